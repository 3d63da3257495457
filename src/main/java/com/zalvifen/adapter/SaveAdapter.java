/*
 * Shows saved businesses as list rows, each with a name, service hours, a star rating, partner and
 * card badges, and a call button that opens the dialer. Rows reuse their child views through a
 * ViewHolder kept in the view's tag. Every bind resets each badge and the button, because a
 * recycled row keeps the state of its previous position. addItem and removeItem change the backing
 * list and then notify the list so it redraws.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.MySaveEntity;

import java.util.ArrayList;

public class SaveAdapter extends BaseAdapter {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MySaveEntity> items;

    public SaveAdapter(Context context, ArrayList<MySaveEntity> items) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }

        this.context = context;

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon_1)
                .showImageForEmptyUri(R.drawable.default_icon_1)
                .showImageOnFail(R.drawable.default_icon_1) //  图片加载失败显示的图片
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The index must lie between 0 and getCount()-1. An index outside that range makes
     * ArrayList.remove throw before the list is notified.
     */
    public void removeItem(int itemPosition) {
        this.items.remove(itemPosition);
        super.notifyDataSetChanged();
    }

    public void addItem(MySaveEntity item) {
        this.items.add(item);
        super.notifyDataSetChanged();
    }

    public MySaveEntity getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after removeItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On a view's first use, the layout is inflated and each child is looked up once and
        // stored in the holder. Later binds read the children back from the tag instead of
        // searching the view tree.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_save_business_list,
                    null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_business_item_name);
            holder.distanceText = (TextView) convertView
                    .findViewById(R.id.tv_business_item_distance);
            holder.certifiedText = (TextView) convertView
                    .findViewById(R.id.tv_business_item_renzheng);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.tv_business_item_time);
            holder.cardIcon = (ImageView) convertView
                    .findViewById(R.id.iv_business_item_ka);
            holder.certifiedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_business_item_renzheng);
            holder.groupIcon = (ImageView) convertView
                    .findViewById(R.id.iv_business_item_tuan);
            holder.callButton = (Button) convertView
                    .findViewById(R.id.btn_business_item_call);
            holder.ratingBar = (RatingBar) convertView
                    .findViewById(R.id.rb_business_item_ratingbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MySaveEntity entity = items.get(position);
        // The group icon and the distance are hidden on every row.
        holder.groupIcon.setVisibility(View.GONE);
        holder.distanceText.setVisibility(View.GONE);
        // A flag of "0" hides the card badge and both certification views. Any other value shows
        // the certification views, and shows the card badge only when getYezhuyouhui is non-null.
        if (entity.getIshezuo().equals("0")) {
            holder.cardIcon.setVisibility(View.GONE);
            holder.certifiedIcon.setVisibility(View.GONE);
            holder.certifiedText.setVisibility(View.GONE);
        } else {
            // 判断商家是否有卡
            if (entity.getYezhuyouhui() != null) {
                holder.cardIcon.setVisibility(View.VISIBLE);
            } else {
                holder.cardIcon.setVisibility(View.GONE);
            }
            holder.certifiedIcon.setVisibility(View.VISIBLE);
            holder.certifiedText.setVisibility(View.VISIBLE);
        }

        holder.nameText.setText(entity.getName());
        holder.timeText.setText("服务时间    " + entity.getShophours());

        // A non-empty grade is parsed as a float, so "4.5" gives 4.5 stars; a null or empty grade
        // gives 0.
        if (entity.getGrade() != null && !entity.getGrade().equals("")) {
            holder.ratingBar.setRating(Float.parseFloat(entity.getGrade()));
        } else {
            holder.ratingBar.setRating(0);
        }

        // The button appears only when the phone is non-empty and is hidden otherwise, so a
        // recycled row never keeps a button for a business that has no phone.
        if (entity.getPhone() != null && !entity.getPhone().equals("")) {
            if (holder.callButton.getVisibility() == View.GONE) {
                holder.callButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.callButton.setVisibility(View.GONE);
        }
        final ViewHolder capturedHolder = holder;
        // A new listener is set on every bind so that it captures this position's entity; an older
        // listener would dial the number of whatever row the view showed before.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (entity.getPhone() != null
                                && !entity.getPhone().equals("")) {
                            capturedHolder.callButton
                                    .setVisibility(View.VISIBLE);
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call. The NEW_TASK flag lets startActivity run from a
                            // context that is not an Activity.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                    + entity.getPhone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            // If the phone is empty by the time of the click, the button hides
                            // itself instead of dialing.
                            capturedHolder.callButton.setVisibility(View.GONE);
                        }
                    }
                });

        return convertView;
    }

    /**
     * Holds one row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        private TextView nameText;
        private TextView distanceText;
        private TextView certifiedText;
        private TextView timeText;

        private ImageView cardIcon;
        private ImageView certifiedIcon;
        private ImageView groupIcon;

        private Button callButton;

        private RatingBar ratingBar;
    }

}
