/*
 * List adapter for PhoneEntity contacts: each row shows a title, two info lines, the number and an
 * avatar, plus a call button. The adapter itself is the click listener of every call button, and
 * each bind puts the current entry in the button's tag. A click reads that tag, shows one lazily
 * created dialog with the number and records an analytics event. Only the dialog's second button
 * starts the dialer.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.PhoneEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * 电话列表适配器
 */
public class PhoneCenterAdapter extends BaseAdapter implements View.OnClickListener {
	
	private Context context;
	private ArrayList<PhoneEntity> phoneList;
    /**
     * Created on the first click and then reused, so its message and buttons are set again before
     * every show.
     */
    private DefaultDialog dialog;
    
    public PhoneCenterAdapter(Context context,ArrayList<PhoneEntity> phoneList) {
    	
    	this.phoneList  = phoneList != null ? phoneList : new ArrayList<PhoneEntity>();
        this.context = context;
           
    }
    
    /**
     * Sets the message and the button listener on each call, so a reused dialog shows the latest
     * number and dials it, not the number from an earlier click.
     */
    private void showCallDialog(final String phone) {
        if (dialog == null) {
            dialog = new DefaultDialog(context);
            dialog.setTitleVisible(false);
        }
        dialog.setMessage(phone);
        dialog.setTwoButtons(R.string.cancel, R.string.call_phone, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 2：拨打按钮
				if(which==2){			
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call. The number passes through DataUtils.extractDigits before it is
					// added after "tel:".
					final Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:"
									+ DataUtils.extractDigits(phone)));
					context.startActivity(intent);      
				}
			}
		});
        dialog.create().show();
    }

    public <V extends View> V findView(View parent, int resId) {
        return (V)parent.findViewById(resId);
    }
    
    public PhoneEntity getEntry(int position) {
        return phoneList.get(position);
    }
    
    @Override
    public int getCount() {
        return phoneList.size();
    }

    @Override
    public Object getItem(int position) {
       return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View parent, ViewGroup container) {
    	
       final PhoneEntity data = getEntry(position);
       if (data != null) {
            ViewHolder viewHolder;
            if (parent == null) {
                // With a null root, the layout's root layout params are not applied when the row
                // is inflated.
                parent = View.inflate(context, R.layout.item_phone_center, null);
                viewHolder = new ViewHolder();
                viewHolder.title=findView(parent,R.id.textView_title);
                viewHolder.desc0=findView(parent,R.id.textView_desc0);
                viewHolder.desc1=findView(parent,R.id.textView_desc1);
                viewHolder.phone=findView(parent,R.id.textView_phone);
                viewHolder.head=findView(parent,R.id.imageView_head);
                viewHolder.callButton = findView(parent, R.id.imageButton_call);
                // The listener is attached only once, when the row is inflated. This is enough
                // because the same adapter handles every button and takes the entry from the tag.
                viewHolder.callButton.setOnClickListener(this);
                parent.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)parent.getTag();
            }
            

            //设置标题
            viewHolder.title.setText(data.getTitle());
            //设置简介1
            viewHolder.desc0.setText(data.getInfo1());
            //设置简介2
            viewHolder.desc1.setText(data.getInfo2());
            //设置电话号码
            viewHolder.phone.setText(data.getPhone());
            // The tag is replaced on every bind, so a recycled row's button always points at the
            // entry it now shows.
            viewHolder.callButton.setTag(data);
            //加载头像
            ImageLoader2.b().a(viewHolder.head, data.getPicurl());
        }
        return parent;
    }

    class ViewHolder {

    	TextView  title;
    	TextView  desc0;
    	TextView desc1;
    	TextView phone;
    	CircularImage head;
        ImageButton callButton;
    }
    
    
   

	@Override
	public void onClick(View v) {
		// The entry is read back from the tag that getView set. A button that was never bound has
		// no tag and goes to the error toast.
		final PhoneEntity phone = (PhoneEntity) v.getTag();
        
        if (phone == null) {
            ToastUtils.showToast(context, R.string.error_call);
            return;
        }

        showCallDialog(phone.getPhone());
        // The event is recorded after the dialog is shown, with the fixed label "0", whether or
        // not the user then dials.
        AnalyticsUtils.onEventWithLabel(context, "V45_top_call_giga", "0");
		
	}
}
