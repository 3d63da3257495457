/*
 * Shows one handpicked life entry, passed in the launching intent, as a list header and pages its
 * reviews from the server into the list below it. onCreate reads the entry, builds the header,
 * footer and adapter in initViews, and starts the first loadReviews call. Later pages are
 * requested when the list comes to rest on its last row. currentPage, isLoading and reviewList are
 * shared by the scroll listener, the network callbacks and onActivityResult. The review count in
 * the header is kept in step with deletes and new reviews, and it is handed back to the caller on
 * exit.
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
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class HandPickLifeContentActivity2 extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Full-screen loading indicator, shown for the first load and after a new review, and hidden
	 * when a request finishes or fails.
	 */
	private LinearLayout loadingLayout;
	private ListView listView;
	private HandPickReviewAdapter reviewAdapter;
	
	private HandpickLifeEntity lifeEntity;
	private ArrayList<HandPickLifeReview> reviewList;
	
	private UserPreferences userManager;	
	private DefaultDialog messageDialog;
	/**
	 * Next page to request. It starts at 1 and moves on only when a page returns at least one
	 * review, so an empty page leaves it unchanged and the next scroll asks for the same page
	 * again.
	 */
	private int currentPage = 1;
	/**
	 * Set just before a review request is sent and cleared in onFinish, so the scroll listener
	 * does not start a second request while one is still running.
	 */
	private boolean isLoading = false;
	
	/**
	 * Copied from onScroll; firstVisibleItem and headerTop let appendReviews put the list back
	 * where it was after rows are added.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	private int headerTop;
	/**
	 * The header's count view, kept so the count can be rewritten after a delete or a new review
	 * without rebuilding the header.
	 */
	private TextView reviewCountView;
	private ProgressBar footerProgress;
	/**
	 * Replaces "0" in the given string resource with the review count, highlighted in color.
	 */
	private Spanned formatReviewCount(int resId, String reviewNum) {
		String reviewCount = "<font color='#358ef2'>" + reviewNum + "</font>";
		// replace swaps every "0" character, not only the first. For a text "0 reviews" and count
		// "12", the string becomes "<font color='#358ef2'>12</font> reviews", which Html.fromHtml
		// turns into colored text.
		String review = getResources().getString(resId).replace("0", reviewCount);
		return Html.fromHtml(review);
	}
	/**
	 * Page 1 replaces the list and later pages append to it. A null or empty page is taken as the
	 * end of data: it shows a toast, hides both indicators and leaves currentPage as it is.
	 */
	private void appendReviews(ArrayList<HandPickLifeReview> adList) {
		if (adList != null && !adList.isEmpty()) {
			if (currentPage == 1) {
				reviewList.clear();
			}
			currentPage ++;
			reviewList.addAll(adList);
			reviewAdapter.notifyDataSetChanged();

			// Restores the saved first visible row and its pixel offset so the view does not jump
			// after notifyDataSetChanged.
			listView.setSelectionFromTop(firstVisibleItem, headerTop);
		} else {
			ToastUtils.showToast(this, R.string.no_more_data);
			footerProgress.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		TextView reviewView = (TextView) findView(R.id.textView_titleBarRight);
		reviewView.setText(R.string.title_review);
		reviewView.setVisibility(View.VISIBLE);
		reviewView.setOnClickListener(this);

		((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.title_content);

		loadingLayout = findView(R.id.linearLayout_loading);

		// The header is added before setAdapter, which older ListView versions require. The header
		// is row 0 and the footer follows the last review, a layout that onItemClick relies on.
		listView = findView(R.id.refreshView_detailContent);
		listView.setOnItemClickListener(this);
		listView.addHeaderView(createHeaderView());
		setupScrollListener();
		View footer = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footer);
		// The adapter wraps this same list object, so appendReviews and deleteReview change it in
		// place and then call notifyDataSetChanged.
		reviewList = new ArrayList<HandPickLifeReview>();
		reviewAdapter = new HandPickReviewAdapter(this, reviewList);
		listView.setAdapter(reviewAdapter);
	}
	
	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				HandPickLifeContentActivity2.this.visibleItemCount = visibleItemCount;
				HandPickLifeContentActivity2.this.totalItemCount = totalItemCount;
				HandPickLifeContentActivity2.this.firstVisibleItem = firstVisibleItem;
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Remember the offset of the first visible row to restore it after loading
					ViewGroup header = (ViewGroup) listView.getChildAt(0);
					if (header != null) {
						headerTop = header.getTop();
					}
					// The last visible position equals getCount() - 1 only when the footer row is
					// on screen. Together with the isLoading guard, this starts exactly one
					// next-page request at the end of the list.
					if (!isLoading && view.getLastVisiblePosition() == view.getCount() - 1) {
						footerProgress.setVisibility(View.VISIBLE);
						loadReviews();
					}
					
					// When every row fits on screen, the overlay is hidden. Otherwise the footer
					// spinner is shown, even if no request was started.
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}			
			}
		});
	}
	
	/**
	 * Without a network, it shows a toast, hides the overlay and returns with isLoading still
	 * false. With a null lifeEntity, nothing is sent.
	 */
	private void loadReviews() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
			loadingLayout.setVisibility(View.GONE);
			return;
		}
		if (lifeEntity != null) {
			RequestParams params = RequestHelper.createParams(this);
			params.put("eid", "" + userManager.getEstateIdInt());
			isLoading = true;
			params.put("rvtype", "knowledge");
			params.put("cid", lifeEntity.getId());
			// The page number goes in the query string, while estate, type and entry id travel as
			// request params.
			RequestHelper.get(this, UrlData.HANDPICK_LIFE_REVIEWLIST_URL + "?curpage=" + currentPage, params, 
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							footerProgress.setVisibility(View.GONE);
							loadingLayout.setVisibility(View.GONE);
						}						

						// onFinish runs after both success and failure, so clearing isLoading here
						// unlocks paging either way.
						@Override
						public void onFinish() {
							super.onFinish();
							isLoading = false;
							loadingLayout.setVisibility(View.GONE);
						}
			
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							HandpickLifeReviewListResponse reply = HandpickLifeReviewListResponse.getInstance(content);
							if (reply != null) {
								// Status "0" means success. Any other status shows a no-reviews
								// toast when the list is empty, or a no-more-data toast otherwise.
								// A null parse result changes nothing.
								if ("0".equals(reply.getStatus())) {
									ArrayList< HandPickLifeReview> adList = reply.getRevList();
									appendReviews(adList);
								} else {
									if (reviewList.isEmpty()) {
										ToastUtils.showToastText(HandPickLifeContentActivity2.this, "还没有评论");
									} else {
										
										ToastUtils.showToast(HandPickLifeContentActivity2.this, R.string.no_more_data);
									}
									footerProgress.setVisibility(View.GONE);

								}
							}
						}
			});
		}
	}
	
	/**
	 * Returns null when lifeEntity is null. Otherwise the image and share views send clicks to
	 * onClick, and the count view is stored in reviewCountView.
	 */
	public View createHeaderView() {
		View headerView = null;
		if (lifeEntity != null) {
			headerView = getLayoutInflater().inflate(R.layout.top_detail_content, null);
			TextView titleView = (TextView) headerView.findViewById(R.id.textView_title);
			TextView contentView = (TextView) headerView.findViewById(R.id.textView_content);
			TextView reviewView = (TextView) headerView.findViewById(R.id.textView_review);
			TextView shareView = (TextView) headerView.findViewById(R.id.textView_share);
			shareView.setOnClickListener(this);
			ImageView icon = (ImageView) headerView.findViewById(R.id.imageView_image);
			icon.setOnClickListener(this);
			titleView.setText(lifeEntity.getTitle());
			contentView.setText(lifeEntity.getContent());
			reviewView.setText(formatReviewCount(R.string.life_review, lifeEntity.getReview()));
			ImageLoader2.getInstance().displayImage(icon, UrlData.SERVER_IMAGE_URL + lifeEntity.getB_picture());
			reviewCountView = reviewView;
		}
		return headerView;
	}
	
	/**
	 * Casts findViewById's result to the type the caller assigns it to, so a mismatch fails with
	 * ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}
	/**
	 * One DefaultDialog is shared by the reply and delete prompts, and each call resets the title,
	 * message and button. Confirming opens the review screen with reviewOrReply 1 and the
	 * reviewer's nickname, under request code 0.
	 */
	public void showReplyDialog(final HandPickLifeReview review) {
		if (messageDialog == null) {
			messageDialog = new DefaultDialog(this);
		}
		messageDialog.setTitle(R.string.title_tip);
		messageDialog.setMessage("回复评论？");
		messageDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(HandPickLifeContentActivity2.this, HandpickLifeReviewActivity.class);
				intent.putExtra("id", lifeEntity.getId());
				intent.putExtra("reviewOrReply", 1);
				intent.putExtra("nickname", review.getNickname());
				startActivityForResult(intent, 0);
			}
		});
		messageDialog.create().show();
	}
	
	public void showDeleteDialog(final HandPickLifeReview review) {
		if (messageDialog == null) {
			messageDialog = new DefaultDialog(this);
		}
		messageDialog.setTitle(R.string.title_tip);
		messageDialog.setMessage("删除评论？");
		messageDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {				
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteReview(review);
			}
		});
		messageDialog.create().show();
	}
	
	/**
	 * On status "0", the review is removed locally and the header count goes down by one. The
	 * server message is toasted whatever the status. Integer.valueOf throws NumberFormatException
	 * if the stored count is not an integer string.
	 */
	protected void deleteReview(final HandPickLifeReview review) {
		RequestParams params = RequestHelper.createParams(this);
		params.put("id", review.getId());
		params.put("rvtype", "knowledge");
		params.put("cid", lifeEntity.getId());

		RequestHelper.get(this, UrlData.NOTIFICATION_DELETE_REVIEW_URL, params,
				new AsyncHttpResponseHandler() {	
					
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity reply = MessageResponseEntity.getInstance(content);
						if (reply != null) {
							if ("0".equals(reply.getStatus())) {
								if (reviewList.contains(review)) {
									reviewList.remove(review);
								}
								reviewAdapter.notifyDataSetChanged();
								int reviewCount = Integer.valueOf(lifeEntity.getReview()) - 1;
								lifeEntity.setReview("" + reviewCount);
								reviewCountView.setText(formatReviewCount(R.string.life_review, lifeEntity.getReview()));
							}
							ToastUtils.showToastText(HandPickLifeContentActivity2.this, reply.getMsg());
						}
					}			
		});
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 serves both the review and reply screens. A "success" extra means a
		// review was posted: the count goes up and the list reloads from page 1, which
		// appendReviews clears first.
		if (data != null && requestCode == 0) {
			String success = data.getStringExtra("success");
			if (success != null && "success".equals(success)) {
				loadingLayout.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.VISIBLE);
				int reviewCount = Integer.valueOf(lifeEntity.getReview()) + 1;
				lifeEntity.setReview("" + reviewCount);
				reviewCountView.setText(formatReviewCount(R.string.life_review, lifeEntity.getReview()));
				currentPage = 1;
				loadReviews();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if (lifeEntity != null) {
			Intent intent = new Intent();
			intent.putExtra("success", lifeEntity.getReview());
			setResult(Activity.RESULT_CANCELED, intent);
		}
		finish();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			if (lifeEntity != null) {
				Intent intent = new Intent();
				intent.putExtra("success", lifeEntity.getReview());
				setResult(Activity.RESULT_CANCELED, intent);
			}
			finish();
			break;
			
		case R.id.textView_titleBarRight:
			// When ensureLoggedIn returns true, the click is dropped before the review screen
			// opens with reviewOrReply 0.
			if (AccountUtils.ensureLoggedIn(this)) {
				return;
			}
			Intent reviewIntent = new Intent(this, HandpickLifeReviewActivity.class);	
			reviewIntent.putExtra("id", lifeEntity.getId());
			reviewIntent.putExtra("reviewOrReply", 0);
			reviewIntent.putExtra("rvtype", "knowledge");
			startActivityForResult(reviewIntent, 0);
			break;
			
		// Opens the large picture in PhotoViewActivity as a one-item list starting at index 0.
		case R.id.imageView_image:
			Intent imageIntent = new Intent(this, PhotoViewActivity.class);
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(UrlData.SERVER_IMAGE_URL + lifeEntity.getB_picture());
			imageIntent.putExtra("image_urls", imageUrls);
			imageIntent.putExtra("image_index", 0);
			startActivity(imageIntent);
			break;
			
		case R.id.textView_share:
		    if (lifeEntity == null) {
		        ToastUtils.showToast(this, R.string.error_share);
		        return;
		    }
		    String title = getResources().getString(R.string.title_handpick_life)
		            + "\n" + lifeEntity.getTitle();
		    // The share text joins the content with the entry's share URL, and the task is given
		    // the small picture URL.
		    String url = UrlData.HANDPICK_LIFE_SHARE_URL + lifeEntity.getId();
		    String text = lifeEntity.getContent() + " 详情" + url;
		    new ShareBitmapTask(this, title, text, url, UrlData.SERVER_IMAGE_URL + lifeEntity.getS_picture())
             .execute();   
		    
		    break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_content);
		
		Intent intent = getIntent();
		userManager = UserPreferences.getInstance(this);
		// lifeEntity has to be set before initViews, because createHeaderView and loadReviews both
		// read it.
		lifeEntity = (HandpickLifeEntity) intent.getSerializableExtra("handpickLife");
		
		initViews();
		
		loadingLayout.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		loadReviews();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API instance that ShareBitmapTask may have used for this activity.
		UMShareAPI.get(this).release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When ensureLoggedIn returns true, the tap is ignored before any dialog opens.
		if (AccountUtils.ensureLoggedIn(this)) {
			return;
		}
		// Ignore the header and footer rows
		if (position == 0 || reviewList.size() + 1 == position) return;
		// position counts the header row, so the review at list index position - 1 is returned
		// here.
		HandPickLifeReview review = (HandPickLifeReview) ((ListView)parent).getItemAtPosition(position);
		if (review != null) {
			// The review's mid is compared as a string with the signed-in user's getMid2. A match
			// offers a delete and anything else offers a reply.
			if (review.getMid().equals("" + userManager.getMid2())) {					
				showDeleteDialog(review);					
			} else {				
				showReplyDialog(review);
			}
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session calls are paired with the one in onResume.
		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
	}
}
