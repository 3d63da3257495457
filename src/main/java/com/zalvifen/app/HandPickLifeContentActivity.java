/*
 * Screen that shows one curated life article as a list header, with its reviews paged underneath.
 * It loads the next page when the list is scrolled to the bottom, and lets the user add, reply to
 * or delete reviews and share the article. loadReviews posts the article id and current page; the
 * first successful page builds the header from the returned detail, and appendReviews merges rows
 * and advances page. detail, reviews and page are shared by the scroll listener, network callbacks
 * and dialogs; a new review resets page to 0 to reload, and both back paths return the current
 * review count to the caller.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvifen.adapter.HandPickReviewAdapter;
import com.zalvifen.entity.HandPickLifeReview;
import com.zalvifen.entity.HandpickLifeEntity;
import com.zalvifen.entity.HandpickLifeReviewListResponse;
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

/**
 * 精选生活
 */
public class HandPickLifeContentActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private LinearLayout loadingLayout;
	private ListView listView;
	private ProgressBar footerProgress;
	/**
	 * Next page to request; advanced only when a page returns rows, and reset to 0 after a new
	 * review.
	 */
	private int page = 0;
	/**
	 * Position and top offset saved from scrolling, so the list can be restored after the adapter
	 * changes.
	 */
	private int firstVisible, listTop, visibleCount, totalCount;
	/**
	 * Ensures the article header is added only once, even when page 0 is reloaded.
	 */
	private boolean headerAdded;
	/**
	 * Header text view showing the review count; it is null until the header is built.
	 */
	private TextView reviewCountView;
	private HandpickLifeEntity detail;
	private ArrayList<HandPickLifeReview> reviews;
	private HandPickReviewAdapter reviewAdapter;
	private DefaultDialog dialog;
	private UserPreferences userInfo;

	/**
	 * Replaces every '0' character in the resource text with the count in red, so any other zero
	 * in that text would be replaced too; for example, a count of "12" is inserted in red.
	 */
	private Spanned highlightCount(int textResId, String reviewCount) {
		String count = "<font color='red'>" + reviewCount + "</font>";
		return Html.fromHtml(getResources().getString(textResId).replace("0", count));
	}

	private void initViews() {
		TextView right = findView(R.id.textView_titleBarRight);
		right.setText(R.string.title_review);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);

		ImageButton button = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		button.setOnClickListener(this);

		TextView title = (TextView) findView(R.id.textView_titleBarTitle);
		title.setText("生活精选");

		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		listView = (ListView) findView(R.id.refreshView_detailContent);
		listView.setOnItemClickListener(this);
		setupScrollListener();
		// The footer is added before setAdapter, which older ListView versions require.
		View footer = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footer);

		reviews = new ArrayList<HandPickLifeReview>();
		reviewAdapter = new HandPickReviewAdapter(this, reviews);
		listView.setAdapter(reviewAdapter);
	}

	private void appendReviews(ArrayList<HandPickLifeReview> newReviews) {
		// An empty page leaves page unchanged, so the next scroll to the bottom asks for the same
		// page again.
		if (null == newReviews || newReviews.isEmpty()) {
			ToastUtils.showToast(this, R.string.no_more_data);
			footerProgress.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
		} else {
			// 刷新的时候,先清空原有元素
			if (page == 0) {
				reviews.clear();
			}

			++page;
			reviews.addAll(newReviews);
			reviewAdapter.notifyDataSetChanged();
			// Restores the scroll position saved by the scroll listener so appending rows does not
			// jump the list.
			listView.setSelectionFromTop(firstVisible, listTop);
		}
	}

	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;
				totalCount = totalItemCount;
				firstVisible = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops, records the first child's top offset, then loads more if
				// the last item, which is the footer, is visible.
				case SCROLL_STATE_IDLE:
					ViewGroup vg = (ViewGroup) listView.getChildAt(0);
					if (vg != null) {
						listTop = vg.getTop();
					}

					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// A visible footer spinner means a load is already running, so it doubles
						// as a guard against duplicate requests; the callbacks hide it again.
						if (footerProgress.getVisibility() == View.GONE) {
							footerProgress.setVisibility(View.VISIBLE);
							loadReviews();
						}
					}

					// All items fit on screen, so the full-screen loading layout is hidden.
					if (visibleCount == totalCount) {
						loadingLayout.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
	}

	private void loadReviews() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
			loadingLayout.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
			return;
		}

		// The article id is read from the "handpickLife" extra on every call; a null id is sent as
		// an empty string.
		String id = ((HandpickLifeEntity) getIntent().getSerializableExtra("handpickLife")).getId();
		RequestParams params = RequestHelper.createParams(this);
		params.put("eid", "" + userInfo.getEstateIdInt());
		params.put("curpage", "" + page);
		params.put("id", (id == null) ? "" : id);
		RequestHelper.post(this, UrlData.HANDPICK_LIFE_REVIEWLIST_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				footerProgress.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingLayout.setVisibility(View.GONE);
				footerProgress.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				HandpickLifeReviewListResponse responseEntity = HandpickLifeReviewListResponse.getInstance(content);
				if (responseEntity != null) {
					if ("0".equals(responseEntity.getStatus())) {
						ArrayList<HandPickLifeReview> reviews = responseEntity.getRevList();
						// The header uses the detail from the response, not the intent extra, and
						// detail stays null until this first page arrives.
						if (page == 0 && !headerAdded) {
							headerAdded = true;
							detail = responseEntity.getDetail();
							View header = buildHeaderView(detail);
							listView.addHeaderView(header);
						}
						appendReviews(reviews);
					} else {
						// A non-"0" status means there are no rows: "no reviews yet" if the list
						// is empty, otherwise the no-more-data toast.
						if (reviews.isEmpty()) {
							ToastUtils.showToastText(HandPickLifeContentActivity.this, "还没有评论");
						} else {
							ToastUtils.showToast(HandPickLifeContentActivity.this, R.string.no_more_data);
						}
						footerProgress.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	/**
	 * The share text and image in the header route their clicks to onClick; the review text view
	 * is kept so later count changes can update it.
	 */
	public View buildHeaderView(HandpickLifeEntity detail) {
		View header = getLayoutInflater().inflate(R.layout.top_detail_content, null);
		TextView title = (TextView) header.findViewById(R.id.textView_title);
		TextView content = (TextView) header.findViewById(R.id.textView_content);
		TextView review = (TextView) header.findViewById(R.id.textView_review);
		TextView share = (TextView) header.findViewById(R.id.textView_share);
		share.setOnClickListener(this);
		ImageView image = (ImageView) header.findViewById(R.id.imageView_image);
		image.setOnClickListener(this);

		title.setText(detail.getTitle());
		content.setText(detail.getContent());
		review.setText(highlightCount(R.string.life_review, detail.getReview()));
		ImageLoader2.load(R.drawable.default_icon_2).display(image, UrlData.SERVER_IMAGE_URL + detail.getB_picture());

		reviewCountView = review;
		return header;
	}

	/**
	 * The dialog instance is reused, and each call replaces its message and button listener; the
	 * reply screen uses request code 0 so onActivityResult reloads on success.
	 */
	public void showReplyDialog(final HandPickLifeReview review) {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage("回复评论？");
		dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(HandPickLifeContentActivity.this, HandpickLifeReviewActivity.class);
				intent.putExtra("id", detail.getId());
				intent.putExtra("reviewOrReply", 1);
				intent.putExtra("nickname", review.getNickname());
				startActivityForResult(intent, 0);
			}
		});
		dialog.create().show();
	}

	public void showDeleteDialog(final HandPickLifeReview review) {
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

	/**
	 * On status "0" the review is removed locally and the count is decremented, e.g. "5" becomes
	 * "4"; the server message is shown whatever the status.
	 */
	protected void deleteReview(final HandPickLifeReview review) {
		RequestParams params = RequestHelper.createParams(this);
		params.put("id", review.getId());
		params.put("rvtype", "knowledge");
		params.put("cid", detail.getId());
		RequestHelper.post(this, UrlData.NOTIFICATION_DELETE_REVIEW_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(content);
				if (responseEntity != null) {
					if ("0".equals(responseEntity.getStatus())) {
						if (reviews.contains(review)) {
							reviews.remove(review);
						}

						reviewAdapter.notifyDataSetChanged();
						int count = Integer.valueOf(detail.getReview()) - 1;
						detail.setReview("" + count);
						reviewCountView.setText(highlightCount(R.string.life_review, detail.getReview()));
					}
					ToastUtils.showToastText(HandPickLifeContentActivity.this, responseEntity.getMsg());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new review reports "success"; the count goes up by one, e.g. "4" becomes "5", and page
		// 0 is reloaded so appendReviews clears and refills the list while the header stays.
		if (data != null && requestCode == 0) {
			String review = data.getStringExtra("success");
			if (review != null && "success".equals(review)) {
				loadingLayout.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.VISIBLE);

				int count = Integer.valueOf(detail.getReview()) + 1;
				detail.setReview("" + count);
				reviewCountView.setText(highlightCount(R.string.life_review, detail.getReview()));

				page = 0;
				loadReviews();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the current review count under "success" with result code 0; nothing is returned
		// if detail never loaded. The title-bar back button does the same.
		if (detail != null) {
			Intent data = new Intent();
			data.putExtra("success", detail.getReview());
			setResult(0, data);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_image:
			Intent intent = new Intent(HandPickLifeContentActivity.this, PhotoViewActivity.class);
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(UrlData.SERVER_IMAGE_URL + detail.getB_picture());
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", 0);
			startActivity(intent);
			break;

		case R.id.imageButton_titleBarLeft:
			if (detail != null) {
				Intent data = new Intent();
				data.putExtra("success", detail.getReview());
				setResult(0, data);
			}
			finish();
			break;

		case R.id.textView_titleBarRight:
			// The review screen opens only when AccountUtils.ensureLoggedIn returns false, and
			// only after detail has loaded.
			if (!AccountUtils.ensureLoggedIn(this)) {
				if (detail != null) {
					Intent i = new Intent(this, HandpickLifeReviewActivity.class);
					i.putExtra("id", detail.getId());
					i.putExtra("reviewOrReply", 0);
					i.putExtra("rvtype", "knowledge");
					startActivityForResult(i, 0);
				}
			}
			break;

		case R.id.textView_share:
			if (detail == null) {
				ToastUtils.showToast(this, R.string.error_share);
				return;
			}

			String title = getResources().getString(R.string.title_handpick_life) + "\n" + detail.getTitle();
			String url = UrlData.HANDPICK_LIFE_SHARE_URL + detail.getId();

			// Share text is the article content, then " 详情", then the share URL; the small picture
			// is passed as the image.
			StringBuilder builder = new StringBuilder();
			builder.append(detail.getContent());
			builder.append(" 详情");
			builder.append(url);
			String text = builder.toString();

			ShareBitmapTask shareFarmTittle = new ShareBitmapTask(this, title, text, url, UrlData.SERVER_IMAGE_URL
					+ detail.getS_picture());
			shareFarmTittle.execute();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_content);
		userInfo = UserPreferences.getInstance(this);
		initViews();

		loadingLayout.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		loadReviews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API tied to this activity.
		UMShareAPI.get(this).release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same gate as the review button, i.e. it proceeds only when ensureLoggedIn
		// returns false.
		if (!AccountUtils.ensureLoggedIn(this)) {
			// Position 0 is the header and reviews.size() + 1 is the footer, so neither is treated
			// as a review.
			if (position == 0 || reviews.size() + 1 == position) {
				return;
			}
			ListView listView = (ListView) parent;
			HandPickLifeReview review = (HandPickLifeReview) listView.getItemAtPosition(position);
			if (review != null) {
				// A review whose mid matches the current user's mid2 offers deletion; any other
				// review offers a reply.
				if (review.getMid().equals("" + userInfo.getMid2())) {
					showDeleteDialog(review);
				} else {
					showReplyDialog(review);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are paired with the activity lifecycle.
		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
	}
}
