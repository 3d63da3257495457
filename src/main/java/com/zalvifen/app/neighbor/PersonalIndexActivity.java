/*
 * Shows a member's profile page: a header with the avatar, nickname and profile line, a counts
 * header, and a paged list of that member's posts inside a pull-to-refresh list. onCreate inflates
 * the two headers, and initUser uses the "mid" extra to choose between the logged-in user's own
 * page (MODE_SELF) and another member's page (MODE_OTHER). initViews then wires the views and the
 * adapter, and loadPage fetches page 0 behind a dialog. Each successful response fills the count
 * views, follow label, avatar and the chat fields, and adds that page's posts. Pull-to-refresh
 * resets paging to 0, and the scroll listener requests the next page when the list is scrolled to
 * its last row.
 */
package com.zalvifen.app.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.adapter.PersonalPostAdapter;
import com.zalvifen.app.NeighborChatActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.neighbor.entity.PostEntity;
import com.zalvifen.entity.MemberEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.PersonalIndexResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * Acts as the adapter's Callback, so the adapter can ask for a reload through onChanged.
 */
public class PersonalIndexActivity extends BaseActivity implements PersonalPostAdapter.Callback {

    public static final int MODE_SELF = 1;
    public static final int MODE_OTHER = 2;

    /**
     * Static, so every instance of this activity shares it; initUser overwrites it, and initViews
     * passes it to the adapter, so initUser must run first.
     */
    public static int viewMode = 0;

    private Activity activity = this;
    private ArrayList<PostEntity> posts;
    private ListView listView;
    private TextView emptyView;
    private PullToRefreshListView pullToRefreshList;
    private PersonalPostAdapter postAdapter;
    private TextView voucherView ;
    private TextView balanceView ;
    private TextView scoreView;

    private TextView selfScoreView;
    private TextView selfBalanceView;
    private TextView selfVoucherView;

    private TextView postCountView;
    //邻居名前
    private TextView nameView;

    private TextView addFollowView;;
    private View addRemindView;
    private View loggedInHeader;
    private View indexContainer;

    /**
     * Set from each successful page response and read by sendMessage, which refuses to open a chat
     * while unreadCount or snsId is still null.
     */
    private String unreadCount;
    private String friendId;
    private String readId;

    private View typeHeader;

    private ProgressBar footerProgress;

    private String userId;
    private String snsId;
    private String nickname;

    /**
     * Zero-based index of the next page to request; refresh sets it to 0, and only a response that
     * carries posts increments it.
     */
    private int page;
    /**
     * Sent back to the caller under the "isRefresh" extra when the user presses back.
     */
    public boolean isRefresh = false;

    private LoadingDialog loadingDialog;
    
	private View headerView;
	private String followState;
	
	private PersonalIndexResponseEntity response;
	private CircularImage avatar;
	/**
	 * Both are updated by the scroll listener and are reapplied with setSelectionFromTop after a
	 * page is appended, so the list keeps its position.
	 */
	private int scrollTop;
	private int firstVisibleItem;
	private boolean isSelf = false;
	
	private static final int REQUEST_CODE = 0x01;
	
    /**
     * Needs typeHeader to be inflated already, because the self branch hides it. Example: with
     * "mid" = "42" and prefs.getMid2() = 42, loginId becomes "42", so the page is in self mode and
     * uses the stored nickname. Any other id uses the "nickname" extra.
     */
    private void initUser(View headerView) {
    	indexContainer = findChildView(headerView, R.id.linearLayout_indexContainer);
        loggedInHeader = findView(R.id.ll_mine_islog);

        userId = getIntent().getStringExtra("mid");
        
        String loginId = prefs.getMid2() + "";
        if (userId == null || loginId.equals(userId)) {
            userId = loginId;
            viewMode = MODE_SELF;
            
            // In self mode the pinned loggedInHeader replaces the in-list type header, and the
            // index container inside the main header is hidden.
            indexContainer.setVisibility(View.GONE);
            typeHeader.setVisibility(View.GONE);
            loggedInHeader.setVisibility(View.VISIBLE);
            
            isSelf = true;
            nickname = prefs.getNickName();
            
        } else {        	
            viewMode = MODE_OTHER;
            nickname = getIntent().getStringExtra("nickname");
        }
        
    }

    /**
     * 亲亲信息页标题 初始化
     */
    private void initViews(View headerView) {
    	
        //初始化titleBar
        setTitleResource(R.string.personal_index);   //titleText
        initLeftButton();

        loggedInHeader = findView(R.id.ll_mine_islog);
        
        pullToRefreshList = (PullToRefreshListView) findView(R.id.refreshView);
        emptyView = (TextView) findView(R.id.textView_no_data_msg);
        listView = pullToRefreshList.getRefreshableView();
        // Both headers are added before setAdapter, so they sit above the post rows. The scroll
        // listener's firstVisibleItem > 1 test depends on this order.
        listView.addHeaderView(headerView);
        listView.addHeaderView(typeHeader);

        nameView = (TextView) findChildView(headerView, R.id.textView_name);
        nameView.setText(nickname);
        addFollowView = (TextView) findView(R.id.textView_addGuanZhu);
        addRemindView = findView(R.id.view_addRemind);
        addRemindView.setOnClickListener(this);
        
        View sendMessage = findView(R.id.view_sendMessage);
        sendMessage.setOnClickListener(this);

        avatar = (CircularImage) headerView.findViewById(R.id.circularImage_myNeighbor);
        postCountView = (TextView) headerView.findViewById(R.id.textView_tiezi);

        // The count views exist twice, once in the in-list type header and once in the pinned
        // loggedInHeader. loadPage and addRemind write the same values into both, so whichever
        // header is visible shows the same numbers.
        balanceView = (TextView) typeHeader.findViewById(R.id.tv_mine_balance);
        scoreView = (TextView) typeHeader.findViewById(R.id.tv_mine_score);
        voucherView = (TextView) typeHeader.findViewById(R.id.voucher);
        
        selfScoreView = (TextView) loggedInHeader.findViewById(R.id.tv_mine_score);
        selfBalanceView = (TextView) loggedInHeader.findViewById(R.id.tv_mine_balance);
        selfVoucherView = (TextView) loggedInHeader.findViewById(R.id.voucher);
        

        String isShiled = UserPreferences.getInstance(this).getIsShield();
        // When the shield preference is "1", the panel inside the main header is hidden.
        if (isShiled != null && "1".equals(isShiled)) {
            View panelView = findChildView(headerView, R.id.view_panel);
            panelView.setVisibility(View.GONE);
        }
        posts = new ArrayList<PostEntity>();

        // The adapter holds this same posts list, so loadPage changes posts in place and then
        // calls notifyDataSetChanged.
        postAdapter = new PersonalPostAdapter(this, posts, "", nickname, viewMode, this, balanceView);
        listView.setAdapter(postAdapter);
        ImageLoader imageLoader = postAdapter.imageLoader.getImageLoader();

        // The adapter's image loader is handed to the listener so that image tasks pause during
        // scrolls and flings.
        PersonalScrollListener scrollListener = new PersonalScrollListener(imageLoader,
                true, true);
        listView.setOnScrollListener(scrollListener);

        // The footer spinner stays hidden until a scroll-to-end load starts. Its visibility also
        // serves as the "load-more in flight" flag: onScrollStateChanged checks it and onFinish
        // clears it.
        View loadingView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) loadingView.findViewById(R.id.footer_load_pb);
        footerProgress.setVisibility(View.GONE);
        listView.addFooterView(loadingView);
    }

    private void initRefreshListener() {
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page to 0 makes the next successful response clear posts before
                // adding. The request is still sent when offline; in that case the refresh
                // indicator is stopped through the view's message queue and a toast is shown.
                page = 0;
                loadPage(false);
                if (!NetworkUtils.isNetworkAvailable(PersonalIndexActivity.this)) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshList.onRefreshComplete();
                        }
                    });
                    ToastUtils.showToast(PersonalIndexActivity.this, R.string.network_is_disabled);
                }
            }
        });
    }
    
    private View createIndexHeader() {
        return View.inflate(activity, R.layout.item_personal_index_header, null);
    }
    
    private View createTypeHeader() {
		return View.inflate(activity, R.layout.item_personal_type_header, null);
	}

    /**
     * Does nothing until a page response has been stored, and returns early when
     * AccountUtils.ensureLoggedIn returns true. friendId is passed to the chat screen but is not
     * among the values checked.
     */
    private void sendMessage() {
        if (response == null) {
            
        } else {
            if (AccountUtils.ensureLoggedIn(activity)) {
                return;
            }
            if (nickname == null || unreadCount == null || snsId == null) {
                String message = getString(R.string.can_not_chat);
                ToastUtils.showToastText(this, message);
            } else {
                Intent intent = new Intent();
                intent.putExtra("name", nickname);
                intent.putExtra("fid", friendId);
                intent.putExtra("unread", unreadCount);
                intent.putExtra("snsid", snsId);

                intent.setClass(this, NeighborChatActivity.class);
                startActivity(intent);
            }
        }

    }

    private void addRemind() {
        if (AccountUtils.ensureLoggedIn(activity)) {
            return;
        }
        // Reads the raw "mid" extra rather than userId, so a self page opened without "mid" gets
        // the error toast and sends no request.
        String userId = getIntent().getStringExtra("mid");
        
        if (userId == null || "".equals(userId)) {            
            ToastUtils.showToast(this, R.string.error_remind_ta);
        } else {
            
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid", userId);
            params.put("my_snsid", prefs.getSnsId());
            params.put("password", prefs.getPassword());
            
            RequestHelper.post(this, UrlData.URL_ADD_REMIND, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ToastUtils.showToast(PersonalIndexActivity.this, R.string.error_remind_ta);
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);

                            MessageResponseEntity response = MessageResponseEntity.getInstance(content);
                            ToastUtils.showResponseToast(PersonalIndexActivity.this,
                                    response, R.string.success_remind_ta,
                                    R.string.error_remind_ta);
                            // On status "0" with an empty or matching msg, the follow label is
                            // updated and the count shown in voucherView goes up by one in both
                            // headers; for example "12" becomes "13".
                            if ((response.getStatus().equals("0") && ((response.getMsg().equals("")) 
                            		|| (response.getMsg().equals("关注成功"))))) {
                                addFollowView.setText("已关注");
                                CharSequence decreaseText = voucherView.getText();
                                voucherView.setText(Integer.valueOf((String)decreaseText)+1+"");
                                selfVoucherView.setText(Integer.valueOf((String)decreaseText)+1+"");
                            }
                        }
                    });
        }
    }

    /**
     * Posts mid, snsid and the current page index. isShowDialog only controls whether the dialog
     * is shown; the dialog itself is created lazily in onStart on the first request.
     */
    private void loadPage(final boolean isShowDialog) {
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", userId);
        params.put("snsid", prefs.getSnsId());
        params.put("page", page + "");

        RequestHelper.post(this, UrlData.URL_PERSONAL_INDEX, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {

                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either success or failure: it hides the footer spinner, which
                        // reopens load-more, ends any pull-to-refresh animation, and dismisses the
                        // dialog.
                        super.onFinish();
                        footerProgress.setVisibility(View.GONE);

                        if (pullToRefreshList.isRefreshing()) {
                            pullToRefreshList.onRefreshComplete();
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (loadingDialog == null) {                            
                            loadingDialog = new LoadingDialog(activity);
                        }
                        if (isShowDialog) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // The field is replaced even when parsing yields null, so sendMessage then
                        // does nothing until a later load succeeds.
                        response = PersonalIndexResponseEntity.getInstance(content);
                        if (null == response || !"0".equals(response.getStatus())) {
                            return;
                        }
                        ArrayList<PostEntity> userhdlist = response.getHdList();
                        String attention = response.getAttention();
                        String fans = response.getFans();
                        String hdNumber = response.getHdNumber();
                        
                        // fans goes into voucherView, attention into scoreView and hdNumber into
                        // balanceView, regardless of the view names, and the same mapping is used
                        // for the self views below.
                        voucherView.setText(fans);
                        scoreView.setText(attention);
                        balanceView.setText(hdNumber);
                        
                        selfVoucherView.setText(fans);
                        selfScoreView.setText(attention);
                        selfBalanceView.setText(hdNumber);
                        
                        unreadCount = response.getUnread();
                        friendId = response.getF_id();
                        readId = response.getReadid();
                        followState = response.getIsGuanZhu();
                        // A follow state of "1" selects the followed label; any other value
                        // selects the add-follow label.
                        if (followState.equals("1")) {
                        	addFollowView.setText("已关注");
						} else {
							addFollowView.setText("加关注");
						}
                        
                        MemberEntity member = response.getMember();
                        snsId = member.getSnsid();

                        String qinggan = member.getQinggan();
                        String xingzuo = member.getXingzuo();
                        String sex = member.getSex();
                        
                        // The line under the name joins sex, qinggan and xingzuo with single
                        // spaces.
                        postCountView.setText(sex + " " + qinggan + " " + xingzuo);
                        
                        //User defaut head img if member.getM_comface() is empty
                        postAdapter.setHeadUrl(member.getM_comface());
                        ImageLoader2.placeholder(R.drawable.default_head_circle)
                            .display(avatar, member.getM_comface());
                        
                        // An empty page leaves page unchanged, so the next scroll to the end asks
                        // for the same index again. The empty view appears only when no posts are
                        // loaded at all.
                        if (null == userhdlist || userhdlist.isEmpty()) {
                            if (posts.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showToast(PersonalIndexActivity.this, R.string.no_more_data);
                            }
                        } else {
                            // Example: a refresh requests page 0, clears the old posts, adds the
                            // new ones and sets page to 1; the next scroll to the end then
                            // requests page 1 and appends.
                            if (page == 0) {
                                posts.clear();
                            }
                            page++;
                            posts.addAll(userhdlist);
                            postAdapter.notifyDataSetChanged();
                            
                            // Restores the row and pixel offset saved by the scroll listener, so
                            // appending does not move the visible content.
                            listView.setSelectionFromTop(firstVisibleItem, scrollTop);
                        }
                    }
                });
    }

    /**
     * On what 0x1 it redraws the list from the current posts without making a network request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1:
                    postAdapter.notifyDataSetChanged();
                    break;
            }

        }

    };

    @Override
    public void onChanged() {
        loadPage(false);
    }

    @Override
    public void onBackPressed() {
        // Returns result code 2, with the isRefresh flag as an extra, before finishing.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        setResult(2, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                onBackPressed();
                break;
            case R.id.view_sendMessage:
                sendMessage();
                break;
            case R.id.view_addRemind:
            	
                addRemind();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findView call, and the headers must be inflated
        // before initUser and initViews use them; refresh handling is attached only after the
        // first load has started.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_index);

        headerView = createIndexHeader();
        typeHeader = createTypeHeader();
        
        initUser(headerView);
        initViews(headerView);
        loadPage(true);
        initRefreshListener();
    }

    /**
     * Besides pausing image loading, it switches the pinned header according to the scroll
     * position and starts load-more at the end of the list.
     */
    class PersonalScrollListener extends PauseOnScrollListener {

        /**
         * Constructor
         *
         * @param pauseOnScroll  Whether {@link ImageLoader#pause()} pauses tasks during scrolling
         * @param pauseOnFling   Whether {@link ImageLoader#pause()} pauses tasks during fling
         */
        public PersonalScrollListener(ImageLoader imageLoader, boolean pauseOnScroll,
                                      boolean pauseOnFling) {
            super(imageLoader, pauseOnScroll, pauseOnFling);

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // switches the pinned header depending on the scroll position
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        	// Saved so that setSelectionFromTop can restore the position after the next page
        	// arrives.
        	PersonalIndexActivity.this.firstVisibleItem = firstVisibleItem;
        	// Self mode: when firstVisibleItem is 2 or more, the pinned header shows and the
        	// in-list type header hides; otherwise the reverse. Other mode toggles only the pinned
        	// header, and at position 0 its visibility is left unchanged.
        	if (isSelf) {
        		if (firstVisibleItem > 1) {
					loggedInHeader.setVisibility(View.VISIBLE);
					typeHeader.setVisibility(View.GONE);
				} else {					
					loggedInHeader.setVisibility(View.GONE);
					typeHeader.setVisibility(View.VISIBLE);
				}
			} else {				
	            if (loggedInHeader != null) {
	            	if (firstVisibleItem > 1) {
	            		loggedInHeader.setVisibility(View.VISIBLE);
					} else if (firstVisibleItem == 1){
						loggedInHeader.setVisibility(View.GONE);
					}
				}
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
	        // Once scrolling stops, the top offset of the first child is saved. A page load starts
	        // only when the last row, the footer, is visible, no pull-to-refresh is running and no
	        // footer load is already in progress.
	        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
	            ViewGroup viewGroup = (ViewGroup)listView.getChildAt(0);
	            if (viewGroup != null) {					
	            	scrollTop = viewGroup.getTop();
				}
	            if (view.getLastVisiblePosition() == view.getCount() - 1
                        && !pullToRefreshList.isRefreshing() && footerProgress.getVisibility() == View.GONE) {
                    footerProgress.setVisibility(View.VISIBLE);
                    loadPage(false);
                }
            }
        }

    }
    
}
