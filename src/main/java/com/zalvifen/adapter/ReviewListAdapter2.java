/*
 * Shows a list of reviews, or a single placeholder row when the list is null, and lets the current
 * user delete their own reviews. A row's button opens a reply menu for other users' reviews or a
 * delete menu for the user's own; choosing delete posts a request through RequestSender with the
 * shared handler and shows a progress dialog. The handler callback dismisses that dialog and
 * either removes the entry at deletePosition on success or shows a toast for each failure code, so
 * deletePosition is state shared between the menu click and the response. The mode and hideButton
 * fields change the placeholder's height and the button's visibility.
 */
package com.zalvifen.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.entity.ReviewData;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RequestSender;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Map;

public class ReviewListAdapter2 extends BaseAdapter {
	private ArrayList<ReviewData> reviews;
	private LayoutInflater inflater;
	private UserPreferences userInfo;
	private Context context;
	private int contentId;
	private String replyType;
	/**
	 * Stays null until the first delete, which is why every handler branch checks it before
	 * dismissing.
	 */
	private ProgressDialog progressDialog = null;
	private Handler handler;
	/**
	 * Written when delete is chosen in the review menu and read when the response arrives, to pick
	 * which entry to remove.
	 */
	protected int deletePosition;
	private ListView listView;
	AsyncImageLoader helper = null;
	private EmptyViewListener emptyListener;
	/**
	 * 1 collapses the placeholder row to zero height; other values show the placeholder text.
	 */
	protected int mode = 0;
	/**
	 * 1 hides the reply button on newly inflated rows.
	 */
	private int hideButton = 0;
	private Logger settingsHelper = LoggerFactory.getLogger();
	
	/**
	 * Leaves contentId at 0 and replyType null, so a delete request from this instance sends those
	 * values.
	 */
	public ReviewListAdapter2(Context context, ArrayList<ReviewData> reviews,
			ListView listview) {
		super();
		this.context = context;
		userInfo = UserPreferences.getInstance(context);
		this.reviews = reviews;
		inflater = LayoutInflater.from(context);
		this.listView = listview;
		initHandler();
		helper = AsyncImageLoader.getInstance(context);
	}

	public ReviewListAdapter2(Context context, ArrayList<ReviewData> reviews,
			ListView listView, int id, String replyType) {
		super();
		this.context = context;
		this.reviews = reviews;
		userInfo = UserPreferences.getInstance(context);
		inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.contentId = id;
		this.replyType = replyType;
		// Creates the handler that deleteReview passes along with the request.
		initHandler();
		helper = AsyncImageLoader.getInstance(context);
	}

	public ReviewListAdapter2(Context context, ArrayList<ReviewData> reviews, ListView listView, int contentId, String replyType, int mode) {
		super();
		this.context = context;
		this.reviews = reviews;
		userInfo = UserPreferences.getInstance(context);
		inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.contentId = contentId;
		this.replyType = replyType;
		this.mode = mode;
		initHandler();
		helper = AsyncImageLoader.getInstance(context);
	}
	
	/**
	 * Same as the mode constructor plus hideButton, where 1 hides each row's button.
	 */
	public ReviewListAdapter2(Context context, ArrayList<ReviewData> reviews, ListView listView, int contentId, String replyType, int mode, int hideButton) {
		super();
		this.context = context;
		this.reviews = reviews;
		userInfo = UserPreferences.getInstance(context);
		inflater = LayoutInflater.from(context);
		this.listView = listView;
		this.contentId = contentId;
		this.replyType = replyType;
		this.mode = mode;
		this.hideButton = hideButton;
		initHandler();
		helper = AsyncImageLoader.getInstance(context);
	}
	
	/**
	 * The listener is called when the placeholder text is tapped.
	 */
	public ReviewListAdapter2(Context context, ArrayList<ReviewData> reviews,
			ListView listview, int contentId, String replyType,
			EmptyViewListener listener) {
		super();
		this.context = context;
		this.reviews = reviews;
		userInfo = UserPreferences.getInstance(context);
		inflater = LayoutInflater.from(context);
		this.listView = listview;
		this.contentId = contentId;
		this.replyType = replyType;
		this.emptyListener = listener;
		initHandler();
		helper = AsyncImageLoader.getInstance(context);
	}

	/**
	 * Returns a same-size ARGB_8888 copy whose corners outside a rounded rectangle of the given
	 * radius are transparent; null input gives null. For a 100x100 bitmap, a radius of 50 yields a
	 * circle.
	 */
	public static Bitmap roundBitmap(Bitmap bmp, int radius) {
		if (bmp == null) {
			return null;
		}

		Bitmap sbmp = bmp;// 输入图像
		// 输出图像
		Bitmap output = Bitmap.createBitmap(sbmp.getWidth(), sbmp.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);

		// Clearing to fully transparent makes everything outside the rounded shape end up with
		// alpha 0.
		canvas.drawARGB(0, 0, 0, 0);

		// Only this colour's full alpha matters; SRC_IN below keeps source pixels scaled by the
		// destination alpha, so the RGB here never shows.
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, radius, radius, paint);

		// With SRC_IN the bitmap is drawn only where the rounded rectangle was painted, which cuts
		// off the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sbmp, rect, rect, paint);

		return output;
	}

	/**
	 * The Handler is built without an explicit looper, so it uses the looper of the thread running
	 * the constructor and callbacks run on that thread.
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				// On success the raw response bytes arrive in msg.obj.
				case 0:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					byte[] buffer = (byte[]) msg.obj;
					// Bytes are decoded with the platform default charset before the JSON body is
					// extracted.
					String responseStr = new String(buffer);
					responseStr = JsonUtils2.extractJsonBody(responseStr);
					// A ret of 0 means the server deleted the review; the entry is then removed
					// locally by index and the list refreshed.
					if (JsonResponseParser.parseStatusResult(responseStr).getInt("ret") == 0) {
						reviews.remove(deletePosition);
						notifyDataSetChanged();
						listView.invalidate();
					} else {
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
					break;
				// 2获取数据失败
				case StaticData.GET_DATA_EXCEPTION:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				// 3网络连接异常
				case StaticData.NETWORK_IS_BUSY:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
					break;
				// 1网络错误
				case StaticData.NETWORK_IS_DISABLED:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Builds the post parameters from the user's preferences plus review id, reply type and
	 * content id, sends them with the shared handler, then shows a spinner that the handler
	 * dismisses when a reply or failure code comes back.
	 */
	protected void deleteReview(int id) {
		Map<String, String> post = RequestHelper.createParams(userInfo);
		post.put("id", id + "");
		post.put("rvtype", replyType);
		post.put("cid", contentId + "");
		RequestSender.getInstance().sendRequest(context, UrlData.DELETE_REVIEW_URL, post, handler,
				2, 0);

		// A new dialog is created per call and replaces the field, so the handler only dismisses
		// the latest one.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在删除，请稍候...");
		progressDialog.show();

	}

	/**
	 * The bundle comes from the row button's tag set in getView and carries the review id and row
	 * position.
	 */
	protected void showReviewMenu(final Bundle bundle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("社区助手");
		builder.setItems(new String[] { "删除评论" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("Message which=" + which);
				switch (which) {
				case 0:
					// The handler reads deletePosition only when it processes the response
					// message, so setting it right after the send works as long as that message is
					// delivered later through the looper.
					deleteReview(bundle.getInt("id"));
					deletePosition = bundle.getInt("position");
					break;
				}
			}
		});
		builder.create().show();
	}

	protected void showReplyMenu(Bundle bundle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("社区助手");
		builder.setItems(new String[] { "回复评论" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	public int getCount() {
		// A null list reports one row so the placeholder can be drawn; getItem then returns null
		// and getItemId returns -1.
		return reviews == null ? 1 : reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews == null ? null : reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the reviews' own ids rather than positions.
		return reviews == null ? -1 : reviews.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Because a null list always reports a count of one, this branch runs exactly when the
		// list is null.
		if (reviews == null && getCount() == 1) {
			// The placeholder is a fresh TextView on every call and ignores convertView; it
			// carries no holder tag.
			TextView emptyTextView = new TextView(context);
			convertView = emptyTextView;
			if (mode == 1) {
				emptyTextView.setHeight(0);
			} else {
				emptyTextView.setPadding(10, 15, 10, 50);
				emptyTextView.setText("还没有人评论，快来抢沙发吧~");
				emptyTextView.setTextSize(16);
				emptyTextView.setTextColor(0xff404040);
				emptyTextView.setGravity(Gravity.CENTER);
				emptyTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (emptyListener != null) {
							emptyListener.onEmptyClick();
						}
					}
				});
			}
		} else {
			final ReviewData review = reviews.get(position);
			// 优化ListView启用Holder
			final ReviewHolder holder;
			if (convertView == null) {
				// Inflating with a null parent drops the layout params declared on the row's root
				// element.
				convertView = inflater.inflate(R.layout.review_item, null);
				holder = new ReviewHolder();
				holder.protraitFrame = (FrameLayout) convertView.findViewById(R.id.review_protrait_iv);
				holder.protrait = (ImageView) convertView.findViewById(R.id.review_protrait);
				holder.content = (TextView) convertView.findViewById(R.id.review_content);
				holder.title = (TextView) convertView.findViewById(R.id.review_title);
				if ((mode == 1)
						&& (review.getMid() != userInfo.getMid2())) {
					
				}
				holder.time = (TextView) convertView.findViewById(R.id.review_time);
				holder.replyButton = (Button) convertView
						.findViewById(R.id.review_btn);
				// Applied only when a row is inflated, which is enough because every row from one
				// adapter shares the same hideButton value.
				if (hideButton == 1) {
					holder.replyButton.setVisibility(View.GONE);
				}
				// The listener is attached once per inflated row but reads the tag set on each
				// bind, so it always sees the bundle for the entry currently shown.
				holder.replyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = (Bundle) v.getTag();
						// Reviews by someone else open the reply menu; the user's own reviews open
						// the delete menu.
						if (bundle.getInt("mid") != userInfo.getMid2()) {
							showReplyMenu(bundle);
						} else {
							showReviewMenu(bundle);
						}
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (ReviewHolder) convertView.getTag();
			}
			holder.title.setText(review.getNickname());
			holder.content.setText(new SmileyParser(context).replaceSmileys(review.getContent()));
			holder.time.setText(TimeFormatUtils.formatRelativeTime(
					review.getCreatetime(), System.currentTimeMillis(),
					"MM-dd"));

			// Rebuilt on every bind so the id and position carried to the menus match the entry
			// now in this recycled row.
			Bundle bundle = new Bundle();
			bundle.putInt("id", review.getId());
			bundle.putInt("position", position);
			bundle.putInt("mid", review.getMid());
			bundle.putString("nickname", review.getNickname());
			holder.replyButton.setTag(bundle);
			holder.protraitFrame.setTag(review);

			if (review.getType() == 1) {
			}
			ImageLoader2.getInstance().displayImage(holder.protrait,
						UrlData.SERVER_IMAGE_URL + review.getsComface());
		}
		return convertView;
	}

	class ReviewHolder {
		FrameLayout protraitFrame;
		ImageView protrait;
		TextView content;
		TextView title;
		TextView time;
		Button replyButton;
	}

	/**
	 * Empty View 接口
	 * 
	 */
	public interface EmptyViewListener {
		/**
		 * Called when the user taps the empty-list placeholder.
		 */
		public void onEmptyClick();
	}
}
