/*
 * Shows a paged list of reviews for one item named by the Intent extras, lets the user delete
 * their own reviews, reply to other people's, and post new ones. onCreate reads the extras, builds
 * the views and calls loadReviews, which requests page pageIndex. On success, appendReviews adds
 * the rows and moves pageIndex forward. Pull-to-refresh and a successful post both reset pageIndex
 * to 0, so the next page that arrives replaces the list instead of extending it. Item clicks set
 * replyMode and selectedReview, which decide how submitReview builds its content. reviewCount is
 * tracked through deletes and posts and handed back to the caller by the back button.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ReviewListAdapter;
import com.zalvifen.entity.AllReviewListResponseEntity;
import com.zalvifen.entity.AllReviewListResponseEntity.NotificationReview;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.NotificationReviewResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * 评价列表
 * 
 */
public class AllReviewListNewPageActivity extends Activity implements OnClickListener, OnItemClickListener{
	private String reviewType;//业务分类
	private String reviewId;//业务ID
	/**
	 * Starts from the totalReviewCount extra, goes down on each successful delete and up on each
	 * successful post, and is returned as the reviewCount result extra when the back button is
	 * pressed.
	 */
	private int reviewCount = 0;//评论总数
	
	private PullToRefreshListView refreshView;
	private ListView listView;
	private ArrayList<NotificationReview> reviews;
	private ReviewListAdapter adapter;
	/**
	 * Page number sent as curpage. At 0, the next page with rows replaces the list. It goes up by
	 * one only when a page with rows arrives, so empty replies keep asking for the same page.
	 */
	private int pageIndex = 0;
	/**
	 * True from the start of a loadReviews request until onFinish. The end-of-list scroll check
	 * skips loading while it is set.
	 */
	private boolean isLoading;
	/**
	 * Last values reported by onScroll. appendReviews uses firstVisibleItem to restore the
	 * position, and the idle handler compares the two counts.
	 */
	private int visibleItemCount;
	private int totalItemCount;
	private int firstVisibleItem;
	/**
	 * Pixel top of the first visible child, captured when scrolling stops. It is paired with
	 * firstVisibleItem in setSelectionFromTop.
	 */
	private int firstChildTop;
	private LinearLayout loadingLayout;
	private ProgressBar footerProgress;
	private EditText replyInput;
	/** 0：评论     1：回复 */
	private int replyMode;
	private DefaultDialog dialog;
	private UserPreferences userSession;
	/** 点击选择的评论 */
	private NotificationReview selectedReview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_list_new);
		// Extras must be read before initViews, because the adapter is built with reviewType.
		readIntentExtras();
		initViews();
		// The full-screen indicator stays up until the first response, when onFinish or onFailure
		// hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		loadReviews();
	}
	
	/**
	 * 读取Intent传送的数据
	 */
	private void readIntentExtras(){
		if(getIntent().hasExtra("id")){
			reviewId = getIntent().getStringExtra("id");
		}
		if(getIntent().hasExtra("rvtype")){
			reviewType = getIntent().getStringExtra("rvtype");
		}
		if(getIntent().hasExtra("totalReviewCount")){
			String review = getIntent().getStringExtra("totalReviewCount");
			if(review!=null){
				// The extra must be a decimal integer string; Integer.valueOf throws
				// NumberFormatException otherwise.
				reviewCount = Integer.valueOf(review);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id){
		return (V) findViewById(id);
	}
	
	private void initViews(){
		userSession = UserPreferences.getInstance(this);
		replyInput = findView(R.id.editext_review_reply_list);
		((TextView)findView(R.id.editext_review_commit_list)).setOnClickListener(this);
        ((ImageButton)findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);
        ((TextView)findView(R.id.textView_titleBarTitle)).setText(R.string.title_review_list);
		loadingLayout = (LinearLayout)findView(R.id.linearLayout_loading);
		refreshView = (PullToRefreshListView)findView(R.id.refreshViewReviewList);
		setupRefreshListener();
        listView = refreshView.getRefreshableView();
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        listView.addFooterView(footerView);
        reviews = new ArrayList<NotificationReview>();
        // The adapter shares the reviews list, so a change to reviews followed by
        // notifyDataSetChanged is what updates the rows.
        adapter = new ReviewListAdapter(this, reviews, reviewType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setupScrollListener();
	}
	
	private void setupScrollListener(){
		listView.setOnScrollListener(new OnScrollListener() {
            
			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == SCROLL_STATE_IDLE){
					ViewGroup child = (ViewGroup)listView.getChildAt(0);
					if(child!=null){
						firstChildTop = child.getTop();
					}
					// getCount includes the footer, so this fires once the footer row is on
					// screen. For example, with getCount 11, the last visible position must be 10.
					if(view.getLastVisiblePosition()==view.getCount()-1 && !refreshView.isRefreshing() && !isLoading){
						footerProgress.setVisibility(View.VISIBLE);
						loadReviews();
					}
					// When every row fits on screen, the full-screen indicator is hidden.
					// Otherwise the footer progress is shown.
					if(visibleItemCount==totalItemCount){
						loadingLayout.setVisibility(View.GONE);
					}else{
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
            }
			
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	AllReviewListNewPageActivity.this.visibleItemCount = visibleItemCount;
            	AllReviewListNewPageActivity.this.totalItemCount = totalItemCount;
            	AllReviewListNewPageActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });
	}
	
	private void setupRefreshListener(){
		refreshView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page index is reset before the request so that the response replaces the
				// current rows.
				pageIndex = 0;
				loadReviews();
				// Without a network, the pull header is completed in a posted Runnable, which runs
				// after onRefresh returns.
				if(!NetworkUtils.isNetworkAvailable(AllReviewListNewPageActivity.this)){
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							AllReviewListNewPageActivity.this.refreshView.onRefreshComplete();
						}
					});
				}
			}
		});
	}
	
	/**
	 * 加载评论列表数据
	 */
	private void loadReviews(){
		// Without a review id, nothing is requested and isLoading is left as it was.
		if(reviewId!=null){
			RequestParams params = RequestParamsBuilder.createParams(this);
			params.put("eid", ""+ userSession.getEstateIdInt());
			params.put("rvtype", reviewType);
			params.put("cid", reviewId);
			isLoading = true;
			// The page goes in the query string; the other values go in the request params.
			RequestParamsBuilder.sendRequest(this, UrlData.ALL_REVIEW_LIST_URL+"?curpage="+pageIndex, params, new AsyncHttpResponseHandler(){

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					if(refreshView.isRefreshing()){
						refreshView.onRefreshComplete();
					}
					if(loadingLayout.getVisibility()==View.VISIBLE){
						loadingLayout.setVisibility(View.GONE);
					}
					footerProgress.setVisibility(View.GONE);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Clearing the flag here lets the next scroll to the end start another load,
					// whether the request succeeded or failed.
					isLoading = false;
					if(refreshView.isRefreshing()){
						refreshView.onRefreshComplete();
					}
					if(loadingLayout.getVisibility()==View.VISIBLE){
						loadingLayout.setVisibility(View.GONE);
					}
					footerProgress.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					AllReviewListResponseEntity entity = AllReviewListResponseEntity.getInstance(content);
					// An unparsable response changes nothing. A missing list shows the no-review
					// tip when nothing is loaded yet, and the no-more toast otherwise.
					if(entity!=null){
						if(entity.getList()!=null){
							appendReviews(entity.getList());
						}else{
							if(reviews.isEmpty()){
								ToastUtils.showToast(AllReviewListNewPageActivity.this, R.string.tip_no_review);
							}else{
								ToastUtils.showToastText(AllReviewListNewPageActivity.this, "没有更多评论了");
							}
							footerProgress.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}
	
	private void appendReviews(ArrayList<NotificationReview> others){
		if(others==null || others.isEmpty()){
			ToastUtils.showToastText(this, "没有更多评论了");
			footerProgress.setVisibility(View.GONE);
		}else{
			// Page 0 means a first load or a reload, so the old rows are dropped before the new
			// ones are added.
			if(pageIndex==0){
				reviews.clear();
			}
			reviews.addAll(others);
			++pageIndex;
			adapter.notifyDataSetChanged();
			// Restores the saved row and offset so the list does not jump after the data changes.
			listView.setSelectionFromTop(firstVisibleItem, firstChildTop);
		}
	}
	
	/**
	 * A single dialog is reused. Each call replaces the button listener, so confirming deletes the
	 * review passed to the latest call.
	 */
	public void confirmDelete(final NotificationReview review){
		if(dialog==null){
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
	 * The row is removed only when the status is "0". The server message is toasted for any parsed
	 * reply.
	 */
	protected void deleteReview(final NotificationReview review){
		RequestParams params = RequestParamsBuilder.createParams(this);
		params.put("id", review.getId());
		params.put("rvtype", reviewType);
		params.put("cid", reviewId);
		RequestParamsBuilder.sendRequest(this, UrlData.NOTIFICATION_DELETE_REVIEW_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				MessageResponseEntity entity = MessageResponseEntity.getInstance(response);
				if(entity!=null){
					if("0".equals(entity.getStatus())){
						if(reviews.contains(review)){
							reviews.remove(review);
						}
						// The count drops on success even when the review was not found in the
						// list.
						--reviewCount;
						adapter.notifyDataSetChanged();
					}
					ToastUtils.showToastText(AllReviewListNewPageActivity.this, entity.getMsg());
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textView_titleBarRight:
				// Opens NotificationReviewActivity with reviewOrReply 0, rvtype "inform" and this
				// item's id as cid, expecting a result for request code 0.
				Intent intent = new Intent(this, NotificationReviewActivity.class);
				intent.putExtra("reviewOrReply", 0);
				intent.putExtra("rvtype", "inform");
				intent.putExtra("cid", reviewId);
				startActivityForResult(intent, 0);
				break;
			case R.id.imageButton_titleBarLeft:
				Intent intent2 = new Intent();
				// Result code 1 carries the current reviewCount back to the caller. This replaces
				// any earlier result set by handleReviewResult.
				intent2.putExtra("reviewCount", reviewCount);
				setResult(1, intent2);
				finish();
				break;
			case R.id.editext_review_commit_list:
				// Empty input only shows a toast; no request is sent.
				if(replyInput.getText().length()==0){
					ToastUtils.showToastText(getApplicationContext(), "请输入回复内容！");
					return;
				}
				// selectedReview may be null in comment mode, because only reply mode reads it.
				submitReview(selectedReview);
				break;
		}
	}
	
	public void submitReview(final NotificationReview review){
		if(dialog==null){
			dialog = new DefaultDialog(this);
		}
		RequestParams params = RequestParamsBuilder.createParams(this);
		params.put("eid", ""+userSession.getEstateIdInt());
		params.put("mid", ""+userSession.getMid2());
		params.put("rvtype", reviewType);
		params.put("cid", reviewId);
		// In reply mode, every "*" in the reply_prefix string is replaced with the target's
		// nickname, and the typed text is appended. Comment mode sends the typed text unchanged.
		if(replyMode==1){ //回复
			String replyerName = review.getNickname();
			params.put("content", getResources().getString(R.string.reply_prefix).replace("*", replyerName)+ replyInput.getText().toString());
		}else if(replyMode==0){ //评论
			params.put("content", replyInput.getText().toString());
		}
		// onStart shows the loading layout, and onFinish and onFailure hide it.
		RequestParamsBuilder.sendRequest(this, UrlData.ALL_REVIEW_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loadingLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				loadingLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onStart() {
				super.onStart();
				loadingLayout.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				NotificationReviewResponseEntity entity = NotificationReviewResponseEntity.getInstance(response);
				handleReviewResult(entity);
			}
		});
	}
	
	private void handleReviewResult(NotificationReviewResponseEntity entity){
		if(entity!=null){
			String status = entity.getStatus();
			if("0".equals(status)){
				// The mode is saved before being reset, because the score check below must test
				// the mode of the post just sent.
				int postedMode = replyMode;
				replyMode = 0;//恢复为评论模式
				replyInput.setText("");
				replyInput.setHint("说两句，评论一下");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				ToastUtils.showToastText(this, entity.getMsg());
				Intent intent = new Intent();
				intent.putExtra("successReview", "successReview");
				// Result code 0 with the successReview extra. A later back press overrides it with
				// code 1.
				setResult(0, intent);
				// Only a successful reply whose response carries a score broadcasts it and shows
				// the points toast.
				if(entity.getScore()!=null && postedMode==1){ //评论增加积分
					Intent intent2 = new Intent();
					intent2.putExtra("score", entity.getScore());
					intent2.setAction("com.qimeilife.add.score");
					sendBroadcast(intent2);
					ToastUtils.showToastText(this, "增加"+entity.getScore()+"积分");
				}
				// Reloads from page 0 so the new post appears, replacing the current rows.
				pageIndex = 0;
				loadReviews();
				++reviewCount;
			}else if("401".equals(status)){
				ToastUtils.showToastText(this, entity.getMsg());
			}else if("402".equals(status)){
				ToastUtils.showToastText(this, entity.getMsg());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(AccountUtils.ensureLoggedIn(this)){
			return;
		}
		ListView listView = (ListView) parent;
		if(listView!=null){
			// The footer row has no data item, so clicking it gives null and nothing happens.
			NotificationReview review = (NotificationReview)listView.getItemAtPosition(position);
			selectedReview = review;
			if(review!=null){
				// A click on the user's own review offers deletion and switches back to comment
				// mode. Any other review switches to reply mode, focuses the input and opens the
				// keyboard.
				if(review.getMid().equals(""+userSession.getMid2())){
					replyMode = 0;
					replyInput.setText("");
					replyInput.setHint("说两句，评论一下");
					confirmDelete(review);
				}else{
					replyMode = 1;
					replyInput.setHint("回复"+review.getNickname());
					replyInput.setFocusable(true);
			        replyInput.setFocusableInTouchMode(true);
			        replyInput.requestFocus();
			        InputMethodManager imm = (InputMethodManager) replyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.showSoftInput(replyInput, 0);
				}
			}
		}
	}
}
