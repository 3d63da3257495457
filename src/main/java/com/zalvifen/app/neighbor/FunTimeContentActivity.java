/*
 * Shows one fun-time item and its paged reviews: the item's detail becomes a list header, and each
 * review is a list row that can be replied to or deleted. loadReviews posts the current pageIndex
 * and the item id, onReviewsLoaded appends or replaces rows, and the scroll listener requests the
 * next page when the list rests at its end. Shared state (detail, reviews, pageIndex,
 * reviewCountView) is filled by the first successful load and later updated by deletes and by
 * results from the review screen. The header's comment count is kept in step locally and handed
 * back to the caller as the activity result on exit.
 */
package com.zalvifen.app.neighbor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.FunTimeReviewAdapter;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.FunTimeEntity;
import com.zalvifen.entity.FunTimeReviewEntity;
import com.zalvifen.entity.FunTimeReviewListResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class FunTimeContentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout loadingView;
	private ListView listView;
	private ProgressBar footerProgress;
	/**
	 * Backing list shared with the adapter, so it is mutated in place and the adapter is notified
	 * rather than replaced.
	 */
	private ArrayList<FunTimeReviewEntity> reviews;
	private FunTimeReviewAdapter adapter;
	/**
	 * pageIndex is the next page to request and advances only when a page returns rows; userId is
	 * the member id from preferences.
	 */
	private int pageIndex = 0, userId;
	/**
	 * Header TextView with the comment count, kept so deletes and new reviews can rewrite it
	 * without rebuilding the header.
	 */
	private TextView reviewCountView;
	private String funTimeId;
	/**
	 * One dialog instance reused by both the reply and the delete prompts, reconfigured each time
	 * it is shown.
	 */
	private DefaultDialog dialog;
	/**
	 * Item detail from the first successful load; null until then, and most actions check it
	 * before use.
	 */
	private FunTimeEntity detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_content);
		// Must run before loadReviews, which sends funTimeId as the item id.
		onChanged();
		initViews();

		// Full-screen loading view covers the first load; onFinish or the no-network branch hides
		// it.
		loadingView.setVisibility(View.VISIBLE);
		loadReviews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}

	/**
	 * Reads the member id and the item id; also called from onResume so a login made elsewhere
	 * updates userId.
	 */
	private void onChanged() {
		final UserPreferences preferences = UserPreferences.getInstance(this);
		userId = preferences.getMid2();
		funTimeId = getIntent().getStringExtra("id");
	}

	// Replaces the "0" placeholder of the string resource with the value shown in red.
	private Spanned formatReviewCount(int id, String param) {
		final String p = "<font color='red'>" + param + "</font>";
		final String format = getResources().getString(id);
		// Html.fromHtml turns the font tag into a coloured span, so only the inserted value is
		// red.
		return Html.fromHtml(format.replace("0", p));
	}

	private void onReviewsLoaded(ArrayList<FunTimeReviewEntity> list) {
		// A null or empty page means the end was reached; pageIndex is left unchanged so a later
		// scroll asks for the same page again.
		if (list != null && !list.isEmpty()) {
			// Page 0 replaces the rows, which is how the reload after a new review drops the stale
			// list.
			if (pageIndex == 0) {
				reviews.clear();
			}
			reviews.addAll(list);
			adapter.notifyDataSetChanged();
			if (pageIndex == 0) {
				listView.setSelection(0);
			}

			// For example, after pages 0 and 1 both return rows, pageIndex is 2.
			pageIndex++;
		} else {
			footerProgress.setVisibility(View.GONE);
			ToastUtils.showToastText(this, "没有更多数据了");
		}
	}

	private void initViews() {
		final TextView rightText = (TextView) findView(R.id.textView_titleBarRight);
		rightText.setText(R.string.title_review);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);

		final ImageButton backBtn = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		backBtn.setOnClickListener(this);

		final TextView titleText = (TextView) findView(R.id.textView_titleBarTitle);
		titleText.setText("开心一刻");

		loadingView = (LinearLayout) findView(R.id.linearLayout_loading);
		listView = (ListView) findView(R.id.refreshView_detailContent);

		final View view = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) view.findViewById(R.id.footer_load_pb);

		// The footer holds the paging spinner; as the last list position it shifts the footer
		// index to reviews.size() + 1 once the header exists.
		listView.addFooterView(view);
		listView.setOnItemClickListener(this);

		initScrollListener();

		reviews = new ArrayList<FunTimeReviewEntity>();
		adapter = new FunTimeReviewAdapter(this, reviews);
		listView.setAdapter(adapter);
	}

	// Loads the next page when the list comes to rest at its last item.
	private void initScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// While a load started here runs, the footer is visible, so further idle
						// events at the end do not start a second request; onFinish hides it
						// again.
						if (footerProgress.getVisibility() == View.GONE) {
							footerProgress.setVisibility(View.VISIBLE);
							loadReviews();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	private void loadReviews() {
		// Without a network both indicators are hidden at once, since no request and thus no
		// onFinish follows.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
			footerProgress.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		} else {
			final RequestParams params = RequestHelper.createParams(this);
			params.put("page", "" + pageIndex);
			params.put("id", funTimeId);
			RequestHelper.post(this, UrlData.FUN_TIME_DETAIL_URL, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);

							footerProgress.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							loadingView.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							final FunTimeReviewListResponseEntity entity = FunTimeReviewListResponseEntity
									.getInstance(content);
							// Status "0" means the page was returned; any other status is treated
							// as no rows, with a message chosen by whether any reviews are already
							// shown.
							if ("0".equals(entity.getStatus())) {
								onReviewsLoaded(entity.getAllcomment());
								// The header is added once, on the first load that returns the
								// detail.
								if (detail == null) {
									detail = entity.getDetail();
									listView.addHeaderView(createHeaderView());
								}
							} else {
								footerProgress.setVisibility(View.GONE);
								if (reviews.isEmpty()) {
									ToastUtils.showToastText(FunTimeContentActivity.this, "还没有评论");
								} else {
									ToastUtils
											.showToastText(FunTimeContentActivity.this, "没有更多数据了");
								}
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// The library calls onFinish after success or failure, so both
							// indicators are cleared on every completed request.
							footerProgress.setVisibility(View.GONE);
							loadingView.setVisibility(View.GONE);
						}
					});
		}
	}

	private View createHeaderView() {
		final View view = getLayoutInflater().inflate(R.layout.top_detail_content, null);
		// Returns null when detail is missing; the caller only reaches this after assigning
		// detail.
		if (detail != null && view != null) {
			final TextView title = (TextView) view.findViewById(R.id.textView_title);
			final TextView content = (TextView) view.findViewById(R.id.textView_content);
			final TextView review = (TextView) view.findViewById(R.id.textView_review);
			final TextView share = (TextView) view.findViewById(R.id.textView_share);
			share.setOnClickListener(this);

			final ImageView photo = (ImageView) view.findViewById(R.id.imageView_image);
			photo.setOnClickListener(this);

			title.setText(detail.getTitle());
			content.setText(detail.getContent());
			review.setText(formatReviewCount(R.string.life_review, detail.getCommentnum()));

			// Image URL is the server prefix plus the relative picurl; the same URL is reused for
			// the photo viewer and sharing.
			final String url = UrlData.SERVER_IMAGE_URL + detail.getPicurl();
			final ImageLoader2 loader = ImageLoader2.createLoader(R.drawable.default_icon_2);
			loader.display(photo, url);

			reviewCountView = review;
			return view;
		}

		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and reviews.size() + 1 the footer, e.g. with 3 reviews rows 1
		// to 3 are reviews and 4 is the footer; a true result from ensureLoggedIn also stops the
		// click.
		if (position == 0 || reviews.size() + 1 == position || AccountUtils.ensureLoggedIn(this))
			return;

		final FunTimeReviewEntity review = (FunTimeReviewEntity) ((ListView) parent)
				.getItemAtPosition(position);
		if (null != review) {
			// Own reviews can be deleted, others can be replied to.
			if (review.getMid().equals("" + userId)) {
				showDeleteDialog(review);
			} else {
				showReplyDialog(review);
			}
		}
	}

	public void showReplyDialog(final FunTimeReviewEntity review) {

		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}

		dialog.setTitle(R.string.title_tip);
		dialog.setMessage("回复评论？");
		dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(FunTimeContentActivity.this, FunTimeReviewActivity.class);
				// Request code 0 is shared with the new-review button; onActivityResult handles
				// both the same way.
				intent.putExtra("id", detail.getId());
				intent.putExtra("mid", userId);
				intent.putExtra("nickname", review.getNickname());
				// 1 marks a reply, carrying the replied-to nickname; the title-bar button sends 0
				// for a new review.
				intent.putExtra("reviewOrReply", 1);
				startActivityForResult(intent, 0);
			}
		});

		dialog.create().show();
	}

	public void showDeleteDialog(final FunTimeReviewEntity review) {

		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}

		dialog.setTitle(R.string.title_tip);
		dialog.setMessage("删除评论？");
		dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteReview(review);
			}
		});

		dialog.create().show();
	}

	protected void deleteReview(final FunTimeReviewEntity review) {
		final RequestParams params = RequestHelper.createParams(this);
		// Sends the review id, the item id as qid and the member id; the row is removed only after
		// the server answers status "0".
		params.put("id", review.getId());
		params.put("qid", funTimeId);
		params.put("mid", userId + "");
		RequestHelper.post(this, UrlData.FUN_TIME_REVIEW_DELETE_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						MessageResponseEntity responseEntity = MessageResponseEntity
								.getInstance(response);
						if (responseEntity != null) {
							if ("0".equals(responseEntity.getStatus())) {
								// The row is matched with contains and remove on the review object
								// captured when the dialog was built.
								if (reviews.contains(review)) {
									reviews.remove(review);
								}
								adapter.notifyDataSetChanged();
								// The count is parsed from its string form and lowered by one,
								// e.g. "5" becomes "4", then the header text is rebuilt.
								final int count = Integer.valueOf(detail.getCommentnum()) - 1;
								detail.setCommentnum("" + count);
								reviewCountView.setText(formatReviewCount(R.string.life_review,
										detail.getCommentnum()));

								ToastUtils.showToastText(FunTimeContentActivity.this, "删除成功");
							} else {
								ToastUtils.showToastText(FunTimeContentActivity.this, "删除失败，请重试");
							}
						}

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result counts only when the review screen returns the "success" extra with the value
		// "success".
		if (data != null && requestCode == 0) {
			final String success = data.getStringExtra("success");
			if (success != null && "success".equals(success)) {
				loadingView.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.VISIBLE);
				// Bumps the shown count at once, then resets pageIndex to 0 so the reload replaces
				// the list with fresh rows.
				final int count = Integer.valueOf(detail.getCommentnum()) + 1;
				detail.setCommentnum("" + count);
				reviewCountView
						.setText(formatReviewCount(R.string.life_review, detail.getCommentnum()));
				pageIndex = 0;
				loadReviews();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (detail != null) {
			final Intent intent = new Intent();
			// Returns the current comment count string under result code 1; the title-bar back
			// button does the same before finishing.
			intent.putExtra("success", detail.getCommentnum());
			setResult(1, intent);
		}

		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_image:
			if (detail != null) {
				final Intent intent = new Intent(this, PhotoViewActivity.class);
				final ArrayList<String> photos = new ArrayList<String>();
				photos.add(UrlData.SERVER_IMAGE_URL + detail.getPicurl());
				intent.putExtra("image_urls", photos);
				intent.putExtra("image_index", 0);
				startActivity(intent);
			}
			break;
		case R.id.textView_share:
			if (detail != null) {
				// The share text is the fun-time title resource plus the item title; the content
				// appends the share URL built from the item id.
				final String text = getResources().getString(R.string.title_fun_time) + "\n"
						+ detail.getTitle();
				final String url = UrlData.FUNTIME_CONTENT_SHARE_URL + detail.getId();
				final String content = detail.getContent() + " 详情" + url;
				final String image = UrlData.SERVER_IMAGE_URL + detail.getPicurl();
				new ShareBitmapTask(this, text, content, url, image).execute();
			} else {
				ToastUtils.showToast(this, R.string.error_share);
			}
			break;
		case R.id.textView_titleBarRight:
			// A new review needs a login and a loaded detail, since the item id comes from detail.
			if (!AccountUtils.ensureLoggedIn(this) && detail != null) {
				Intent intent = new Intent(this, FunTimeReviewActivity.class);
				intent.putExtra("id", detail.getId());
				intent.putExtra("mid", userId);
				intent.putExtra("reviewOrReply", 0);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.imageButton_titleBarLeft:
			if (detail != null) {
				final Intent intent = new Intent();
				intent.putExtra("success", detail.getCommentnum());
				setResult(1, intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes userId so ownership checks in onItemClick use the member who is now logged in.
		onChanged();
		AnalyticsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
	}
}
