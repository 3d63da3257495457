/*
 * Binds a list of chat messages to ListView rows, choosing one of two row layouts by whether the
 * message's user_a matches the logged-in user's SNS id. getView fills a cached ViewHolder with the
 * avatar, the send time and one of three bodies picked by the message type: smiley-parsed text, a
 * voice clip played through a per-row MediaPlayer, or a picture decoded from local storage. When a
 * voice or picture file is missing, it is written from the message's Base64 payload, but only if
 * its file name resolves inside the target directory. Three inner listeners share the row's player
 * and animation to toggle playback, size the bubble from the clip length and rewind the clip after
 * it ends.
 */
package com.zalvifen.adapter;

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
import com.zalvifen.entity.ChatDataEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 聊天消息列表的适配器
 */
public class ChatAdapter extends BaseAdapter {

	/**
	 * Used to start the photo viewer, and by the inner listeners for resources and toasts.
	 */
	private Context context;

	/**
	 * Supplies the logged-in user's SNS id, which decides both the view type and the inflated
	 * layout.
	 */
	private UserPreferences userManager;

	/**
	 * Backing messages. When null the count is zero, but getItemViewType and getView still index
	 * it directly.
	 */
	private List<ChatDataEntity> chatList;

	private LayoutInflater inflater;

	/** ImageLoader对象 */
	private ImageLoader imageLoader;
	/** ImageLoader选项 */
	private DisplayImageOptions displayOptions;


	/**
	 * Turns smiley codes in text messages into displayable content.
	 */
	private SmileyParser contentParser; 

	public ChatAdapter(Context context, List<ChatDataEntity> list) {

		this.context = context;
		this.chatList = list;
		this.contentParser = new SmileyParser(context);
		this.userManager = UserPreferences.getInstance(context);
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();

		// Avatar options: the portrait drawable stands in while loading, for an empty URL and on
		// failure. Images are cached in memory and on disk and decoded as RGB_565, which uses two
		// bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait)
				.showImageForEmptyUri(R.drawable.portrait)
				.showImageOnFail(R.drawable.portrait).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * The given list is held by reference, not copied, and every visible row is rebound.
	 */
	public void setChatList(List<ChatDataEntity> list) {

		this.chatList = list;

		notifyDataSetChanged();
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
		// Matches the two layouts getView inflates, so the list view only hands back a recycled
		// row built for the same side.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ChatDataEntity chat = chatList.get(position);
		// 消息体的用户是否是登陆用户 true：是 false：否
		boolean isFrom = chat.getUser_a().equals(userManager.getSnsId());

		// Own messages map to VIEW_TYPE_TO (1) and others to VIEW_TYPE_FROM (0). getView makes the
		// same comparison when it inflates, so the type and the layout agree.
		return isFrom ? ChatViewType.VIEW_TYPE_TO : ChatViewType.VIEW_TYPE_FROM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		final ChatDataEntity chat = chatList.get(position);

		// A new row inflates the layout for the message's side. A reused row already has the right
		// layout because getItemViewType groups rows by the same test.
		if (convertView == null) {
			if (chat.getUser_a().equals(userManager.getSnsId())) {
				convertView = inflater.inflate(
						R.layout.chat_listview_to_item, null);
			} else {
				convertView = inflater.inflate(
						R.layout.chat_listview_from_item, null);
			}
			viewHolder = new ViewHolder();

			viewHolder.headImage = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			viewHolder.sendTimeText = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			viewHolder.userNameText = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolder.contentText = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			viewHolder.contentContainer = (FrameLayout) convertView
					.findViewById(R.id.fl_chatcontent_image);
			viewHolder.contentImage = (ImageView) convertView
					.findViewById(R.id.iv_chatcontent_image);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.audioContainer = (FrameLayout) convertView
					.findViewById(R.id.framelayout_audio_content);
			viewHolder.audioController = (ImageView) convertView
					.findViewById(R.id.chat_audio_controller);
			viewHolder.failIcon = (ImageView) convertView
					.findViewById(R.id.iv_send_fail);
			convertView.setTag(viewHolder);
		} else {
			// A reused row brings back its views and the MediaPlayer from its last binding through
			// the tag set when it was created.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 头像路径
		String head_url = UrlData.SERVER_IMAGE_URL + chat.getPic();
		// 替换特殊头像路径
		if (head_url.contains("cnhttp")) {
			// Keeps everything from the last colon onward and puts "http" in front of it, dropping
			// the server prefix and the stray text before the embedded address.
			head_url = "http" + head_url.substring(head_url.lastIndexOf(":"));
		}
		// 设置头像显示
		imageLoader.displayImage(head_url, viewHolder.headImage,
				displayOptions);

		// Long.valueOf throws NumberFormatException if updatetime is not a decimal number. The
		// pattern shows month, day, hour and minute.
		viewHolder.sendTimeText.setText(TimeFormatUtils.formatEpochSeconds(
				Long.valueOf(chat.getUpdatetime()), "MM.dd HH:mm"));

		// 判断消息类型是否为文本类型
		if (chat.getTypes().equals("1")) {
			// Each of the three branches sets all four body views, so a recycled row shows only
			// the current message's body.
			viewHolder.contentText.setVisibility(View.VISIBLE);
			viewHolder.audioContainer.setVisibility(View.GONE);
			viewHolder.contentContainer.setVisibility(View.GONE);
			viewHolder.timeText.setVisibility(View.GONE);
			viewHolder.contentText.setText(contentParser
					.replaceSmileys(chat.getContent()));

			// 判断消息类型是否为语音类型
		} else if (chat.getTypes().equals("2")) {
			viewHolder.contentText.setVisibility(View.GONE);
			viewHolder.audioContainer.setVisibility(View.VISIBLE);
			viewHolder.contentContainer.setVisibility(View.GONE);
			viewHolder.timeText.setVisibility(View.VISIBLE);

			File audioFile = new File(ChatActivity.VOICE_PATH,
					chat.getVodurl());

			// A missing clip is written from the decoded Base64 payload, but only when its name
			// stays inside VOICE_PATH. A name such as "../x" is never downloaded.
			if (!audioFile.exists()
					&& isInsideDir(ChatActivity.VOICE_PATH, chat.getVodurl())) {
				FileDownloader.download(Base64Encoder.decode(chat.getVod()),
						ChatActivity.VOICE_PATH, chat.getVodurl());
			}

			// A reused row still holds the player of the message it showed before. Releasing it
			// frees that native player before a new one replaces it.
			if (viewHolder.player != null) {
				viewHolder.player.release();
			}
			MediaPlayer player = new MediaPlayer();
			viewHolder.player = player;
			try {
				player.setDataSource(ChatActivity.VOICE_PATH
						+ chat.getVodurl());
				// prepare() runs synchronously. If the file is absent or unreadable it throws, and
				// the catch below leaves the bubble unclickable.
				player.prepare();

				// The controller's drawable must be an AnimationDrawable, or the cast throws into
				// the same catch. It is set to loop and reset to its first frame, so a recycled
				// row does not show a half-finished animation.
				AnimationDrawable drawable = (AnimationDrawable) viewHolder.audioController
						.getDrawable();
				drawable.setOneShot(false);
				drawable.stop();
				drawable.selectDrawable(0);

				viewHolder.audioContainer.setOnClickListener(new AudioClickListener(
						player, drawable));
				player.setOnPreparedListener(new AudioPreparedListener(
						viewHolder.timeText, viewHolder.audioContainer));
				player.setOnCompletionListener(new AudioCompletionListener(
						ChatActivity.VOICE_PATH + chat.getVodurl(), drawable));
			} catch (Exception e) {
				// With no prepared player, a tap must do nothing, so any listener left from an
				// earlier binding is removed.
				viewHolder.audioContainer.setOnClickListener(null);
			}

			// 判断消息类型是否为图片类型
		} else if (chat.getTypes().equals("3")) {
			viewHolder.contentText.setVisibility(View.GONE);
			viewHolder.audioContainer.setVisibility(View.GONE);
			viewHolder.contentContainer.setVisibility(View.VISIBLE);
			viewHolder.timeText.setVisibility(View.GONE);

			File fileImage = new File(ChatActivity.FILE_PATH,
					chat.getVodurl());
			// Same guarded download as for voice clips, into FILE_PATH.
			if (!fileImage.exists()
					&& isInsideDir(ChatActivity.FILE_PATH, chat.getVodurl())) {
				FileDownloader.download(Base64Encoder.decode(chat.getVod()),
						ChatActivity.FILE_PATH, chat.getVodurl());
			}

			Bitmap bitmapImage = null;
			try {
				// The whole file is decoded at full size. decodeFile returns null for an absent or
				// undecodable file.
				bitmapImage = BitmapFactory
						.decodeFile(ChatActivity.FILE_PATH
								+ chat.getVodurl());
			} catch (Exception e) {
			}

			// 判断图片是否正确确的读取，如果失败显示空图片
			if (bitmapImage != null) {
				viewHolder.contentImage.setImageBitmap(bitmapImage);

				viewHolder.contentContainer
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the full-screen viewer, passing the local file path as the
								// "filePath" extra.
								Intent intent = new Intent(context,
										ChatPhotoViewActivity.class);

								intent.putExtra("filePath",
										ChatActivity.FILE_PATH
												+ chat.getVodurl());
								context.startActivity(intent);
							}
						});

			} else {
				// Clearing both keeps a recycled row from showing or opening the previous
				// message's picture.
				viewHolder.contentImage.setImageBitmap(null);
				viewHolder.contentContainer.setOnClickListener(null);
			}
		}

		// 发送失败后显示自己重新发送消息的图片
		if (chat.getSend_flag() != null
				&& chat.getSend_flag().equals("send_fail")) {
			// Shown only for messages flagged "send_fail". A null flag is treated as sent.
			viewHolder.failIcon.setVisibility(View.VISIBLE);
			viewHolder.failIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else {
			viewHolder.failIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Returns true only when name, resolved against the canonical baseDir, lands strictly below
	 * it. With a base of "/v", "a.amr" gives "/v/a.amr" and passes, and "../x" gives "/x" and
	 * fails. "." resolves to "/v" itself and fails, because a separator is appended to the prefix.
	 * A null name or an I/O error while resolving also fails.
	 */
	private static boolean isInsideDir(String baseDir, String name) {
		if (name == null) {
			return false;
		}
		try {
			File dir = new File(baseDir).getCanonicalFile();
			File target = new File(dir, name).getCanonicalFile();
			return target.getPath().startsWith(dir.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Caches a row's child views, plus the MediaPlayer last bound to it so that player can be
	 * released when the row is reused.
	 */
	class ViewHolder {

		ImageView headImage;
		TextView sendTimeText;
		TextView userNameText;
		TextView contentText;
		FrameLayout contentContainer;
		ImageView contentImage;
		TextView timeText;
		FrameLayout audioContainer;
		ImageView audioController;
		ImageView failIcon;
		MediaPlayer player;
	}

	/**
	 * The values must stay within 0 to getViewTypeCount() - 1, as the list view requires.
	 */
	public interface ChatViewType {

		public static final int VIEW_TYPE_FROM = 0;
		public static final int VIEW_TYPE_TO = 1;
	}

	/**
	 * After a clip ends, it stops, resets and reloads the same file, so the next tap plays it
	 * again from the start, and it puts the animation back on its first frame. Any failure shows a
	 * load-error toast.
	 */
	class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

		String path;
		AnimationDrawable drawable;

		public AudioCompletionListener(String path, AnimationDrawable drawable) {
			this.path = path;
			this.drawable = drawable;
		}

		@Override
		public void onCompletion(MediaPlayer player) {

			try {
				player.stop();
				player.reset();
				player.setDataSource(path);
				player.prepare();
				drawable.stop();
				drawable.selectDrawable(0);
			} catch (Exception e) {

				ToastUtils.showToast(context, R.string.msg_load_audio_fail);
			}
		}
	}

	/**
	 * Shows the clip length in whole seconds and sets the bubble width to that many dp plus 70. A
	 * 5300 ms clip shows "5s" and is 75 dp wide.
	 */
	class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

		TextView durationText;
		FrameLayout audioContainer;

		public AudioPreparedListener(TextView durationText,
				FrameLayout audioContainer) {
			this.durationText = durationText;
			this.audioContainer = audioContainer;
		}

		@Override
		public void onPrepared(MediaPlayer player) {

			// Integer division truncates, so a clip under one second shows "0s" at 70 dp.
			int duration = player.getDuration() / 1000;
			durationText.setText(duration + "s");
			int width = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, duration + 70,
							context.getResources().getDisplayMetrics());
			ViewGroup.LayoutParams params = audioContainer.getLayoutParams();
			params.width = width;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			audioContainer.setLayoutParams(params);
		}
	}

	/**
	 * Toggles the row's player between playing and paused and starts or stops the animation with
	 * it. start() resumes from the pause point.
	 */
	class AudioClickListener implements View.OnClickListener {

		MediaPlayer player;
		AnimationDrawable drawable;

		public AudioClickListener(MediaPlayer player,
				AnimationDrawable drawable) {
			this.player = player;
			this.drawable = drawable;
		}

		@Override
		public void onClick(View v) {

			if (player.isPlaying()) {
				player.pause();
				drawable.stop();
			} else {
				player.start();
				drawable.start();
			}
		}
	}
}
