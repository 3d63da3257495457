/*
 * Shows a chat conversation in which each ChatDateEntity is a text, voice or image message.
 * getView picks the incoming or outgoing layout by state, loads the avatar through the shared
 * ImageLoader, and shows one of three content areas by message type. Voice and image payloads
 * arrive base64-encoded. When the named file lies inside the expected folder but is missing, it is
 * written there first. A voice file then gets its own MediaPlayer, held by the row's holder and
 * driven by the three listener classes. An image is decoded and opens a full-screen view on tap.
 * Rows whose send failed show an icon that asks for confirmation and then broadcasts the row
 * position.
 */
package com.zalvifen.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.ChatPhotoViewActivity;
import com.zalvifen.app.neighbor.ChatActivity;
import com.zalvifen.codec.Base64Encoder;
import com.zalvifen.entity.ChatDateEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 聊天记录适配器
 * 
 * @ClassName ChatListAdapter.java
 */
public class ChatListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, and a null list shows zero rows.
	 */
	private List<ChatDateEntity> chatList;
	private LayoutInflater inflater;
	private SmileyParser chatHelper;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ChatListAdapter(Context context, List<ChatDateEntity> chatList) {
		this.context = context;
		this.chatList = chatList;
		this.chatHelper = new SmileyParser(context);
		inflater = LayoutInflater.from(context);
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait)
				.showImageForEmptyUri(R.drawable.portrait)
				.showImageOnFail(R.drawable.portrait).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return chatList == null ? 0 : chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList == null ? null : chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return chatList == null ? 0 : position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types match the 0 and 1 values returned by getItemViewType, so the list
		// recycles views only among rows of the same type.
		return 2;
	}

	/**
	 * 根据数据源的来源返回 Item 的样式/类型 由于有两种显示样式，所以viewType的值为0或1 0代表正常显示的视图
	 * 1表示另外一种不同样式的视图
	 */
	@Override
	public int getItemViewType(int position) {
		// Only a state equal to VIEW_TYPE_SELF (1) gives type 1. Every other state, including 2,
		// gives VIEW_TYPE_OTHER (0).
		ChatDateEntity dEntity = chatList.get(position);
		return dEntity.getState() == ChatItemType.VIEW_TYPE_SELF ? ChatItemType.VIEW_TYPE_SELF
				: ChatItemType.VIEW_TYPE_OTHER;
	}

	DisplayImageOptions displayOptions;

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatDateEntity chatDate = chatList.get(position);
		ChatViewHolder holder = null;
		if (convertView == null) {
			// 状态 2 为收到的消息
			if ((chatDate.getState() == 2)) {
				// The layout is chosen only when a row is first inflated. A state of 2 gives the
				// incoming layout, and any other state gives the outgoing one.
				convertView = inflater.inflate(
						R.layout.chat_listview_from_item, null);
			} else {
				convertView = inflater.inflate(R.layout.chat_listview_to_item,
						null);
			}

			holder = new ChatViewHolder();
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			holder.sendTimeView = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.imageContainer = (FrameLayout) convertView
					.findViewById(R.id.fl_chatcontent_image);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_chatcontent_image);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.audioContainer = (FrameLayout) convertView.findViewById(R.id.framelayout_audio_content);
			holder.audioIcon = (ImageView) convertView.findViewById(R.id.chat_audio_controller);
			holder.sendFailIcon = (ImageView) convertView.findViewById(R.id.iv_send_fail);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		String pic = UrlData.SERVER_IMAGE_URL + chatDate.getPic();
		if( pic.contains("cnhttp") ) {
			int index = pic.lastIndexOf(":");
			String suffix = pic.substring(index);
			pic = "http"+suffix;
		}
		imageLoader.displayImage(pic, holder.avatarView , displayOptions);
		// updatetime is read as epoch seconds and shown as month.day hour:minute.
		holder.sendTimeView.setText(TimeFormatUtils.formatEpochSeconds(
				chatDate.getUpdatetime(), "MM.dd HH:mm"));
		// 1 文字, 2 语音, 3 图片
		if (chatDate.getTypes() == 1) {
			// Type 1 is text, and SmileyParser turns smiley codes into images before display. Each
			// branch sets the visibility of all four areas, because a recycled row may still carry
			// another message type's state.
			holder.contentView.setVisibility(View.VISIBLE);
			holder.audioContainer.setVisibility(View.GONE);
			holder.imageContainer.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			holder.contentView.setText(chatHelper.replaceSmileys(chatDate
					.getContent()));
		} else if (chatDate.getTypes() == 2) {
			holder.contentView.setVisibility(View.GONE);
			holder.audioContainer.setVisibility(View.VISIBLE);
			holder.imageContainer.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.VISIBLE);
			// The voice file is used only when vodurl resolves inside VOICE_PATH. Otherwise no
			// file is written and no new player is created.
			if (isInFolder(ChatActivity.VOICE_PATH, chatDate.getVodurl())) {
				File file = new File(ChatActivity.VOICE_PATH, chatDate.getVodurl());
				// The base64 vod payload is decoded and saved only the first time. Later binds
				// reuse the file on disk.
				if( !file.exists() ) {
					FileDownloader.saveFile(Base64Encoder.decode(chatDate.getVod()),ChatActivity.VOICE_PATH, chatDate.getVodurl());
				}
				// A recycled row may still own the player of an earlier voice message. That player
				// is released before the new one replaces it, so each holder owns at most one
				// player.
				if (holder.player != null) {
					holder.player.release();
					holder.player = null;
				}
				MediaPlayer player = new MediaPlayer();
				holder.player = player;
				try {
					player.setDataSource(ChatActivity.VOICE_PATH + chatDate.getVodurl());
					// prepare() is synchronous, so an unreadable file throws here and lands in the
					// catch.
					player.prepare();
					// The row's audio icon must hold an AnimationDrawable. It is set to loop and
					// rewound to its first frame, so a recycled row does not show a running
					// animation.
					AnimationDrawable drawable = (AnimationDrawable) holder.audioIcon.getDrawable();
					drawable.setOneShot(false);
					drawable.stop();
					drawable.selectDrawable(0);
					holder.audioContainer.setOnClickListener(new AudioClickListener(player, drawable));
					player.setOnPreparedListener(new AudioPreparedListener(
							holder.timeView, holder.audioContainer));
					player.setOnCompletionListener(new AudioCompletionListener(
							ChatActivity.VOICE_PATH + chatDate.getVodurl(), drawable));
				}catch (Exception e) {
					// On failure the new player is released and the click listener cleared, so
					// tapping the audio area does nothing.
					player.release();
					holder.player = null;
					holder.audioContainer.setOnClickListener(null);
					ToastUtils.showToast(context, R.string.msg_load_audio_fail);
				}
			}

		} else if (chatDate.getTypes() == 3) {
			holder.contentView.setVisibility(View.GONE);
			holder.audioContainer.setVisibility(View.GONE);
			holder.imageContainer.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.GONE);
			// Images use the same folder check and first-time write as voice, but against
			// FILE_PATH.
			if (isInFolder(ChatActivity.FILE_PATH, chatDate.getVodurl())) {
				if (!new File(ChatActivity.FILE_PATH, chatDate.getVodurl()).exists()) {
					FileDownloader.saveFile(Base64Encoder.decode(chatDate.getVod()),ChatActivity.FILE_PATH, chatDate.getVodurl());
				}
				// decodeFile returns null for data it cannot decode. In that case, and when the
				// name is rejected, the image view is cleared.
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(ChatActivity.FILE_PATH
							+ chatDate.getVodurl());
				} catch (Exception e) {
				}
				if (bitmap != null) {
					holder.imageView.setImageBitmap(bitmap);
					// Tapping passes the file path to ChatPhotoViewActivity as the "filePath"
					// extra.
					holder.imageContainer.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, ChatPhotoViewActivity.class);
							intent.putExtra("filePath", ChatActivity.FILE_PATH+chatDate.getVodurl());
							context.startActivity(intent);
						}
					});
				}else {
					holder.imageView.setImageBitmap(null);
				}
			} else {
				holder.imageView.setImageBitmap(null);
			}

		}


		// Only the exact send_flag "send_fail" shows the retry icon, while null or any other value
		// hides it.
		if(  chatDate.getSend_flag()!=null && chatDate.getSend_flag().equals("send_fail") ) {
			holder.sendFailIcon.setVisibility(View.VISIBLE);
			holder.sendFailIcon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Cancel only closes the dialog. Confirm sends a broadcast whose position
					// extra is this row's index in chatList at bind time.
					final Dialog dialog = new Dialog(context, R.style.loading_dialog);
					dialog.setContentView(R.layout.chat_send_again_alert_dialog);
					TextView hintTV = (TextView)dialog.findViewById(R.id.hint_tv);
					hintTV.setText("确定重新发送消息吗？");
					dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.findViewById(R.id.comfirm_btn).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("position",position);
							intent.setAction("com.qimeilife.send.chat");
							context.sendBroadcast(intent);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
		}else {
			holder.sendFailIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Returns true only when name, resolved against folder and made canonical, lands strictly
	 * inside folder. The separator is appended so that a base of "/d/voice" does not accept
	 * "/d/voice2/a.amr". A name of "../x.amr" resolves to the parent and gives false. A null name
	 * or an IOException also gives false.
	 */
	private static boolean isInFolder(String folder, String name) {
		if (name == null) {
			return false;
		}
		try {
			File base = new File(folder).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Row views plus the MediaPlayer currently attached to the row, kept so that player can be
	 * released when the row is reused.
	 */
	class ChatViewHolder {
		ImageView avatarView;
		TextView sendTimeView;
		TextView nameView;
		TextView contentView;
		FrameLayout imageContainer;
		ImageView imageView;
		TextView timeView;
		FrameLayout audioContainer;
		ImageView audioIcon;
		ImageView sendFailIcon;
		MediaPlayer player;
	}

	/**
	 * 聊天语音
	 * 
	 * 
	 */
	class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

		String path;
		AnimationDrawable drawable;
		public AudioCompletionListener(String path, AnimationDrawable drawable) {
			this.path = path;
			this.drawable =drawable;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			// After playback ends, the player is prepared again from the same path so the next tap
			// can start it from the beginning. The animation also goes back to its first frame.
			try{
				mp.stop();
				mp.reset();// 不调用reset，prepare无法走到Prepare的监听方法
				mp.setDataSource(path);
				mp.prepare();
				drawable.stop();
				drawable.selectDrawable(0);
			}catch (Exception e) {
				ToastUtils.showToast(context, R.string.msg_load_audio_fail);
			}

		}

	}

	/**
	 * 
	 * 聊天语音
	 * 
	 * 
	 */
	class AudioClickListener implements View.OnClickListener {

		MediaPlayer mediaPlayer;
		AnimationDrawable drawable;

		public AudioClickListener(MediaPlayer mediaPlayer,
				AnimationDrawable drawable) {
			this.mediaPlayer = mediaPlayer;
			this.drawable = drawable;
		}

		@Override
		public void onClick(View v) {
			// Toggles on the player's current state. A playing clip is paused and its animation
			// stopped; otherwise playback starts or resumes with the animation.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				drawable.stop();
			}else {
				mediaPlayer.start();
				drawable.start();
			}
		}

	}

	/**
	 * 
	 * 
	 * 聊天语音
	 * 
	 */
	class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
		TextView durationView;
		FrameLayout container;

		public AudioPreparedListener(TextView durationView,
				FrameLayout container) {
			this.durationView = durationView;
			this.container = container;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Duration is truncated to whole seconds: 5400 ms gives 5, shown as "5s". The
			// container width is that count plus 70 dp, so this clip is 75 dp wide, and longer
			// clips grow by 1 dp per second.
			int duration = mp.getDuration() / 1000;
			durationView.setText(duration + "s");
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, duration + 70, context
							.getResources().getDisplayMetrics());

			ViewGroup.LayoutParams params = container.getLayoutParams();
			params.width = px;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			container.setLayoutParams(params);
		}

	}

	/**
	 * Values returned by getItemViewType. They must stay within 0 to getViewTypeCount() - 1.
	 */
	public interface ChatItemType {
		int VIEW_TYPE_SELF = 1;

		int VIEW_TYPE_OTHER = 0;
	}
}
