/*
 * Renders chat messages as list rows. Each message's mid is compared with the logged-in user's mid
 * to pick a layout: one for the user's own messages, with a send-status spinner and icon, and one
 * for other participants. getView inflates or reuses a row and caches its child views and owner id
 * in a DialogViewHolder kept as the row's tag. It then fills in smiley-parsed text, a relative
 * send time and a rounded portrait. Portrait URLs with an image extension go through the shared
 * AsyncImageLoader, whose callback later finds the target ImageView in the ListView by its URL
 * tag.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.DialogDataEntity;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.AsyncImageLoader.ImageLoadListener;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * @Description:对话信息适配器	
 * 
 */
public class DialogItemAdapter extends BaseAdapter {


	/**
	 * Caller-supplied message list, read in place; getCount, getItem and getItemId treat a null
	 * list as empty.
	 */
	private ArrayList<DialogDataEntity> dialogList;

	private LayoutInflater inflater;

	AsyncImageLoader imageLoader = null;
	
	private Context context;
	
	/**
	 * Used only to find a portrait view by its URL tag when an asynchronous image load finishes.
	 */
	private ListView listView;
	
	private UserPreferences userSession;

	/**
	 * Id of the conversation partner; messages with this mid get the partner layout and this
	 * ownerId.
	 */
	private int friendId;

	public DialogItemAdapter(Context context, ArrayList<DialogDataEntity> msgList,ListView listView,int friendId) {
		this.context = context;
		userSession = UserPreferences.getInstance(context);
		this.dialogList = msgList;
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.friendId = friendId;
		imageLoader = AsyncImageLoader.getInstance(context);
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the source's size in which only a rounded rectangle of the
	 * source survives. An opaque rounded rect is drawn first, then SRC_IN keeps source pixels only
	 * where that rect is, so the corners stay transparent. For a 100x100 source and radius 5, each
	 * corner is cut on a 5-pixel arc, and the source bitmap itself is not drawn into.
	 */
	static public Bitmap toRoundedBitmap(Bitmap bitmap, int radius){
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = radius;

		paint.setAntiAlias(true);

		// Clears the new canvas to fully transparent so the area outside the rounded rect stays
		// empty.
		canvas.drawARGB(0, 0, 0, 0);
		// Under SRC_IN only the alpha of this fill matters; its color does not appear in the
		// output.
		paint.setColor(0xff424242);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	@Override
	public int getCount() {
		return dialogList == null ? 0 : dialogList.size();
	}

	@Override
	public Object getItem(int position) {
		return dialogList == null ? null : dialogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// -1 stands for "no list"; otherwise the id comes from the message entity itself.
		return dialogList == null ? -1 : dialogList.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DialogDataEntity dialogEntity = dialogList.get(position);
		DialogViewHolder viewHolder;
		// A fresh row gets dialog_item_me for the user's own messages and dialog_item for anyone
		// else. The holder records that owner so a later reuse can tell whether the layout still
		// fits.
		if(convertView==null){
			viewHolder = new DialogViewHolder();
			//1. 如果对话mid等于自己
			if(dialogEntity.getMid()==userSession.getMid2()){
				convertView = inflater.inflate(R.layout.dialog_item_me, null);
				viewHolder.ownerId = userSession.getMid2();
				viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.dialog_pb);
				viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.dialog_iv);
				//-1:发送消息失败;0:发送消息正常;1:正在发送消息
				if(dialogEntity.getFlag()==-1){
					viewHolder.statusIcon.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setVisibility(View.GONE);
				}else if(dialogEntity.getFlag()==0){
					viewHolder.statusIcon.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.GONE);
				}else if(dialogEntity.getFlag()==1){
					viewHolder.statusIcon.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
					// While a message is sending, the status views get per-position tags; for
					// example, row 3 gets "3iv" and "3pbar".
					viewHolder.statusIcon.setTag(position+"iv");
					viewHolder.progressBar.setTag(position+"pbar");
				}
			}else{
				//2.  如果对话mid等于自己朋友的id
				if(dialogEntity.getMid()==friendId){
					convertView = inflater.inflate(R.layout.dialog_item, null);
					viewHolder.ownerId = friendId;
				}else{
					convertView = inflater.inflate(R.layout.dialog_item, null);
					viewHolder.ownerId = dialogEntity.getMid();
				}
			}
			viewHolder.portraitView = (ImageView)convertView.findViewById(R.id.msg_bill_protrait);
			viewHolder.contentView  = (TextView)convertView.findViewById(R.id.dialog_item_content);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.dialog_item_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (DialogViewHolder)convertView.getTag();
			// A recycled row is kept only if it was built for the same sender, because own and
			// other messages use different layouts; only own messages need their status views
			// refreshed.
			if(viewHolder.ownerId==dialogEntity.getMid()){
				//1. 如果对话mid等于自己
				if(dialogEntity.getMid()==userSession.getMid2()){
					if(dialogEntity.getFlag()==-1){
						viewHolder.statusIcon.setVisibility(View.VISIBLE);
						viewHolder.progressBar.setVisibility(View.GONE);
					}else if(dialogEntity.getFlag()==0){
						viewHolder.statusIcon.setVisibility(View.GONE);
						viewHolder.progressBar.setVisibility(View.GONE);
					}else if(dialogEntity.getFlag()==1){
						viewHolder.statusIcon.setVisibility(View.GONE);
						viewHolder.progressBar.setVisibility(View.VISIBLE);
						viewHolder.statusIcon.setTag(position+"iv");
						viewHolder.progressBar.setTag(position+"pbar");
					}
				}
			}else{
				// The sender differs from the recycled row's owner, so a new holder and layout are
				// built and returned in place of the view passed in.
				viewHolder = new DialogViewHolder();
				//1. 如果对话mid等于自己
				if(dialogEntity.getMid()==userSession.getMid2()){
					convertView = inflater.inflate(R.layout.dialog_item_me, null);
					viewHolder.ownerId = userSession.getMid2();
					viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.dialog_pb);
					viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.dialog_iv);
					//-1:发送消息失败;0:发送消息正常;1:正在发送消息
					if(dialogEntity.getFlag()==-1){
						viewHolder.statusIcon.setVisibility(View.VISIBLE);
						viewHolder.progressBar.setVisibility(View.GONE);
					}else if(dialogEntity.getFlag()==0){
						viewHolder.statusIcon.setVisibility(View.GONE);
						viewHolder.progressBar.setVisibility(View.GONE);
					}else if(dialogEntity.getFlag()==1){
						viewHolder.statusIcon.setVisibility(View.GONE);
						viewHolder.progressBar.setVisibility(View.VISIBLE);
						viewHolder.statusIcon.setTag(position+"iv");
						viewHolder.progressBar.setTag(position+"pbar");
					}
				}else{
					//2. 如果对话mid等于自己朋友的id
					if(dialogEntity.getMid()==friendId){
						convertView = inflater.inflate(R.layout.dialog_item, null);
						viewHolder.ownerId = friendId;
					}
				}
				viewHolder.portraitView = (ImageView)convertView.findViewById(R.id.msg_bill_protrait);
				viewHolder.contentView  = (TextView)convertView.findViewById(R.id.dialog_item_content);
				viewHolder.timeView = (TextView)convertView.findViewById(R.id.dialog_item_time);
				viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.dialog_iv);
				convertView.setTag(viewHolder);
			}
		}
		SmileyParser parser = new SmileyParser(context);
		CharSequence body = parser.replaceSmileys(dialogEntity.getContent());
		viewHolder.contentView.setText(body);
		
		//设置发送时间
		String time = TimeFormatUtils.formatRelativeTime(dialogEntity.getCreatetime(),
				System.currentTimeMillis(), "MM-dd HH:mm");
		// The time is computed against the clock at bind time, so the shown text changes only when
		// the row is bound again.
		viewHolder.timeView.setText(time);
		
		//没有图片就使用默认头像
		viewHolder.portraitView.setTag(dialogEntity.getsComface());
		viewHolder.portraitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		Bitmap bitmap;
		// The extension check is case-sensitive, so ".JPG" does not match. Any URL that fails it
		// gets the bundled default portrait.
		if(dialogEntity.getsComface().endsWith(".jpg")||dialogEntity.getsComface().endsWith(".png")||dialogEntity.getsComface().endsWith(".jpeg")||dialogEntity.getsComface().endsWith(".gif")){
			viewHolder.portraitView.setTag(dialogEntity.getsComface());
			// A non-null result is drawn at once; null shows the default portrait until the
			// listener delivers the image. If the row has since been rebound to another URL,
			// findViewWithTag finds nothing and the late image is dropped.
			bitmap = imageLoader.fetchImage(dialogEntity.getsComface(), new ImageLoadListener(){
				@Override
				public void onImageLoaded(String imageUrl, Bitmap bitmap) {
					ImageView imageView = (ImageView)listView.findViewWithTag(imageUrl);
					if(imageView!=null){
						imageView.setImageBitmap(toRoundedBitmap(bitmap, 5));
						// Clearing the tag after delivery keeps a later callback for the same URL
						// from matching this view again.
						imageView.setTag(null);
					}
				}
			},context,2);
			if(bitmap==null){
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait);
				viewHolder.portraitView.setImageBitmap(toRoundedBitmap(bmp, 5));
			}else{
				viewHolder.portraitView.setImageBitmap(toRoundedBitmap(bitmap, 5));
			}
		}else{
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.portrait);
			viewHolder.portraitView.setImageBitmap(toRoundedBitmap(bitmap, 5));
		}
		return convertView;
	}


	/**
	 * An inner class, so ownerId can default to the logged-in user's mid from the adapter's
	 * userSession; progressBar is set only for own-message rows.
	 */
	class DialogViewHolder{
		int ownerId = userSession.getMid2();
		ImageView portraitView;
		TextView contentView;
		TextView timeView;
		ImageView statusIcon;
		ProgressBar progressBar;
	}
}
