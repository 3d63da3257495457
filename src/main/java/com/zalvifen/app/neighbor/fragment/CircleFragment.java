/*
 * Shows a paged feed of posts for one post type at a time in a pull-to-refresh list, with the row
 * of type tabs drawn twice: once as a list header and once in a pinned container that onScroll
 * shows when the headers scroll away. loadCircleData sends mid, type and page, and passes the
 * parsed reply to showPosts or showEmptyState. Callers set the refreshing and fromRefresh flags
 * before each request, and these flags decide whether a dialog is shown and whether the list is
 * rebuilt, cleared or appended to. pageMap holds the page number for each type name. onCreateView
 * must run before ensureInitialized, because initData uses the views it creates.
 */
package com.zalvifen.app.neighbor.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity.PostType;
import com.zalvifen.app.neighbor.PersonalIndexActivity;
import com.zalvifen.app.neighbor.TieZiMessageCenterActivity;
import com.zalvifen.app.neighbor.entity.CircleResponseEntity;
import com.zalvifen.app.neighbor.entity.PostEntity;
import com.zalvifen.app.order.adapter.NeighborPostAdapter;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.MyHScrollView;
import com.zalvifen.widget.NotMoveViewPager;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own list scrolling, tab clicks, both horizontal tab strips, the
 * adapter's position callback and the reply count from type fragments.
 */
public class CircleFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
		CircleTypeFragment.ReplyListener, NeighborPostAdapter.PositionCallback, MyHScrollView.ScrollChangeListener {
	private ArrayList<Fragment> typeFragments;
	@SuppressWarnings("unused")
	private  int count=0;
 // 当前被选中的类型
	private String selectedType = "";

	private TabNeighborFragment parentFragment;

	private int firstVisibleItem;

	private Dialog dialog;
	private View mainTabView;
	private TextView mainTabText;
	private View navTabView;
	private View firstTabView;
	private View secondTabView;

	private TextView navTabText;

	private View firstTabText;
	private boolean initialized;

	private Button button;
	// 邻圈分页
	private PullToRefreshListView refreshListView;
	private LoadingDialog loadingDialog;

	private RelativeLayout stickyContainer;
	private ListView listView;

	/**
	 * topPosition and topOffset restore the scroll position after a fresh load while the pinned
	 * tab row is showing: list position 2, placed 6 px above the top.
	 */
	private int topOffset = -6;
	private int topPosition = 2;
	/**
	 * Top of the first visible list child, taken when scrolling stops with the pinned row hidden,
	 * and used to put the list back after reloads.
	 */
	private int savedScrollTop;
	private int scrollPosition;

	private NeighborPostAdapter adapter;
	private View headerView;
	/**
	 * The type of the request being sent; selectedType only takes this value in onSuccess, so a
	 * failed request leaves the previous type as the selected one.
	 */
	private String currentType;
	private int offset = 0;
	private NotMoveViewPager viewPager;

	private ArrayList<PostEntity> posts;
	private Map<String, List<PostEntity>> postCache;

	private LinearLayout navTabLayout;
	private LinearLayout mainTabLayout;
	/**
	 * true means a new type or initial load, which shows a dialog and gets a new adapter. It is
	 * false with fromRefresh true for pull-to-refresh, which clears the list and notifies the
	 * adapter. Both false means load-more, which appends.
	 */
	private boolean refreshing = true;// 判断是刷新还是加载更多
	/**
	 * Stops load-more at the bottom of the list; only an empty result in refreshing mode sets it,
	 * and any non-empty result clears it.
	 */
	private boolean noMoreData = false;
	private LinearLayout hintLayout;
	/**
	 * Page last requested for each type name; buildTabs resets every listed type to 0.
	 */
	private Map<String, Integer> pageMap = new HashMap<String, Integer>();
	private int page;
	private boolean fromRefresh = false;
	private ImageView headImage;
	private TextView messageTip;
	private UpdateReceiver updateReceiver;
	private ArrayList<String> typeNames = new ArrayList<String>();
	private ArrayList<PostType> postTypes;
	private MyHScrollView mainScrollView;
	private MyHScrollView navScrollView;
	private ProgressBar footerProgress;

	/**
	 * Returns child 0 (type 0) or child 3 (type 1) of the RelativeLayout tab at index; any other
	 * type gives null.
	 */
	private View getTabView(LinearLayout layout, int index, int type) {
		View tabView = null;
		if (type == 0)// 第一个是图片
		{
			tabView = ((RelativeLayout) layout.getChildAt(index)).getChildAt(0);
		} else if (type == 1)// 第2个是文字
		{
			tabView = ((RelativeLayout) layout.getChildAt(index)).getChildAt(3);
		}
		return tabView;
	}

	/**
	 * Handles the result of request code 1, where DATA_KEY is the position in posts of the edited
	 * post.
	 */
	private void handleRefreshResult(final Intent data) {
		if (data == null) {
			return;
		}
		final boolean isRefresh = data.getBooleanExtra("isRefresh", false);
		if (!isRefresh) {
			return;
		}
		int index = data.getIntExtra("DATA_KEY", -1);
		if (index == -1) {
			return;
		}

		PostEntity tieZiRequestEntity = posts.get(index);  //修改的原始帖子

		PostEntity e = (PostEntity) data.getSerializableExtra("content");// 新贴子
		boolean isExcception = data.getBooleanExtra("is_exception", false);

		// With no returned post, or an exception flag, a full pull-to-refresh of the current type
		// is started instead of a single-item update.
		if (e == null || isExcception) {
			// 刷新
			refreshListView.setRefreshing(true);

		} else {
			// 只更新item

			// 拿到之后需要跟之前的进行比较

			String oldId = tieZiRequestEntity.getId(); // 我修改的帖子id
			String newId = e.getId();// 服务器返回的帖子ID
			// The returned post gets its like-list status forced to "0" before it replaces the old
			// one.
			e.getZanlist().setStatus("0");
			// Replaces the post only when the server id matches the stored one; otherwise the list
			// stays as it is.
			if (oldId.equals(newId)) {
				posts.set(index, e);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Must run after loadTypes, because adding the navigation header builds its tabs from
	 * postTypes.
	 */
	private void initViews(View rootView, View headerView) {
		updateReceiver = new UpdateReceiver();

		headImage = (ImageView) findChildView(headerView, R.id.imageView_head);
		messageTip = (TextView) findChildView(headerView,
				R.id.textView_messageTip);
		refreshListView = (PullToRefreshListView) findChildView(rootView,
				R.id.refreshListView_circle);
		stickyContainer = (RelativeLayout) findChildView(rootView,
				R.id.relativeLayout);
		initScrollView(rootView);

		listView = refreshListView.getRefreshableView();
		// Header order matters: position 0 is the avatar header and position 1 is the tab header,
		// and onScroll and the scroll restores depend on these positions.
		listView.addHeaderView(headerView);
		listView.addHeaderView(createNavHeader());
		listView.setOnScrollListener(this);
		listView.setSelected(true);

		// The footer spinner shows only while a load-more request is pending; onScrollStateChanged
		// checks that it is GONE so that a second page request cannot start.
		View footerView = LayoutInflater.from(activity).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		footerProgress.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		messageTip.setOnClickListener(this);
		headImage.setOnClickListener(this);
		ImageLoader2.load(R.drawable.default_head_circle).into(
				headImage, prefs.getMComfaceUrl());
	}

	/**
	 * Rebuilds one tab strip from postTypes and resets the page of each type to 0. Each tab is
	 * screen width divided by the type count wide, so 1080 px with 6 types gives 180 px.
	 */
	private void buildTabs(LinearLayout layout) {
		if (layout == null) {
			return;
		}
		layout.removeAllViews();

		for (int i = 0; i < postTypes.size(); i++) {  //构建tabs
			if (pageMap == null) {
				pageMap = new HashMap<String, Integer>();
			}
			pageMap.put(postTypes.get(i).getType(), 0);

			View convertView = View.inflate(activity,
					R.layout.item_ninliqun, null);
			TextView typeTv = (TextView) convertView.findViewById(R.id.textView_tab);

			typeTv.setText(postTypes.get(i).getType());
			// Tab clicks reach the default branch of onClick, which finds the type by the tab's
			// child index.
			convertView.setOnClickListener(this);
			convertView.setLayoutParams(new ViewGroup.LayoutParams(getScreenWidth()
					/ postTypes.size(), ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(convertView);
		}
	}

	/**
	 * A null list goes the same way as an empty one; otherwise the posts are added to the list and
	 * the adapter is recreated or notified, based on the mode flags.
	 */
	private void showPosts(ArrayList<PostEntity> posts) {
		if (posts == null) {
			showEmptyState();
		} else {

				this.noMoreData = false;
				// In both refresh modes the old posts are dropped first; load-more keeps them and
				// appends the new ones.
				if (this.posts == null ) {
					this.posts = new ArrayList<PostEntity>();
				} else if(refreshing || fromRefresh) {
					this.posts.clear();
				}

				if (postCache == null) {
					postCache = new HashMap<String, List<PostEntity>>();
				}

				this.posts.addAll(posts);

			if (refreshing) {
				this.adapter = new NeighborPostAdapter(activity, this.posts,
						this);
				listView.setAdapter(adapter);
			} else {
				if (adapter == null) {
					this.adapter = new NeighborPostAdapter(activity,
							this.posts, this);
					listView.setAdapter(adapter);
					// When load-more finds no adapter, it creates one and returns without
					// restoring the scroll position.
					return;
				} else {
					this.adapter.notifyDataSetChanged();
				}

			}

			// With the pinned row hidden, the tab header goes back to its saved offset. With the
			// row showing, only a type switch jumps to position 2, so the tabs stay pinned.
			if (stickyContainer.getVisibility() == View.GONE) {
				if (savedScrollTop != 0) {
					refreshListView.getRefreshableView().setSelectionFromTop(1,
							savedScrollTop);
				}
			} else {
				if (refreshing) {
					refreshListView.getRefreshableView().setSelectionFromTop(
							topPosition, topOffset);
				}
			}

		}

	}

	private View initScrollView(View rootView) {
		mainScrollView = (MyHScrollView) findChildView(rootView,
				R.id.scrollView);
		mainScrollView.setOnScrollListener(this);
		mainTabLayout = (LinearLayout) findChildView(rootView,
				R.id.view_group);
		return mainTabLayout;
	}

	/**
	 * Clears the old highlight in both strips, then marks the tab at index in both: the image is
	 * set selected and the text gets a red background.
	 */
	private void selectTab(int index) {
		updateTabSelection(index);
		navTabView.setSelected(true);
		mainTabView.setSelected(true);
		mainTabText.setBackgroundResource(R.color.common_red);
		navTabText.setBackgroundResource(R.color.common_red);
	}

	/**
	 * Reset the previous tab views to white before looking up the views at index in both strips.
	 */
	private void updateTabSelection(int index) {
		if (mainTabView != null && navTabView != null) {
			mainTabView.setSelected(false);
			navTabView.setSelected(false);
		}
		if (navTabText != null && mainTabText != null) {
			navTabText.setBackgroundResource(R.color.white);
			mainTabText.setBackgroundResource(R.color.white);
		}
		mainTabView = getTabView(mainTabLayout, index, 0);
		mainTabText = (TextView) getTabView(mainTabLayout, index, 1);
		navTabView = getTabView(navTabLayout, index, 0);
		navTabText = (TextView) getTabView(navTabLayout, index, 1);
	}

	private void setupRefresh() {
		// 下拉刷新当前类型
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-to-refresh always reloads page 0 of the last loaded type, without a
						// dialog.
						currentType = selectedType;
						page = 0;

						pageMap.remove(currentType);
						pageMap.put(currentType, page);
						refreshing = false;
						fromRefresh = true;
						loadCircleData();
					}

				});
	}

	private View createNavHeader() {
		View convertView = View
				.inflate(activity,
						R.layout.item_neighbor_circle_dynamic_navigation, null);

		navScrollView = (MyHScrollView) convertView
				.findViewById(R.id.scrollView);
		navScrollView.setOnScrollListener(this);

		navTabLayout = (LinearLayout) convertView.findViewById(R.id.view_group);
		buildTabs(navTabLayout);
		return convertView;
	}

	/**
	 * Creates one CircleTypeFragment for each of the first six post types, so postTypes needs at
	 * least six entries.
	 */
	private ArrayList<Fragment> createTypeFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();

		for (int i = 0; i < 6; i++) {
			CircleTypeFragment fragment = new CircleTypeFragment();

			fragment.setParentView(headerView);
			fragment.viewPager = viewPager;
			fragment.tabIndex = i;
			fragment.hasLoaded = true;
			Bundle args = new Bundle();
			args.putString("type", postTypes.get(i).getType());

			fragment.setArguments(args);
			fragment.setReplyListener(this);
			fragments.add(fragment);
		}
		typeFragments = fragments;
		return fragments;

	}

	private void resetAdapter() {
		adapter = new NeighborPostAdapter(activity, this.posts, this);
		listView.setAdapter(adapter);
	}

	/**
	 * Reloads the avatar from preferences when the action registered in registerUpdateReceiver
	 * arrives; any error is printed and ignored.
	 */
	class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action != null
						&& action
								.equals("com.qimeilife.app.neighbor.fragment.circlefragment.update_mcomface")) {
					ImageLoader2.load(R.drawable.default_head_circle).into(
							headImage, prefs.getMComfaceUrl());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Loads the first type, or the empty type name when no types are cached. Then switchType("0")
	 * only highlights the tab, because that type already equals selectedType, so no second request
	 * is sent.
	 */
	private void initData() {
		// 初始化数据
		ImageLoader2.load(R.drawable.default_head_circle).into(
				headImage, prefs.getMComfaceUrl());

		loadTypes();
		buildTabs(navTabLayout);
		stickyContainer.setVisibility(View.GONE);
		buildTabs(mainTabLayout);
		if (!postTypes.isEmpty()) {
			selectedType = this.postTypes.get(0).getType();
		}
		page = 0;
		currentType = selectedType;
		loadCircleData();
		// With no types there is no tab to select; the list pages as the one type it shows.
		if (postTypes.isEmpty()) {
			pageMap.put(currentType, page);
			return;
		}

		firstTabView = getTabView(mainTabLayout, 0, 0);
		firstTabText = getTabView(mainTabLayout, 0, 1);

		updateTabSelection(0);
		mainTabView = firstTabView;
		mainTabText = (TextView) firstTabText;
		switchType("0");
	}

	/**
	 * Each callback first calls the superclass. The footer, the pull indicator and the dialog are
	 * always reset on failure or finish, so none of them stays visible after a request.
	 */
	private void loadCircleData() {
		RequestParams params = RequestHelper.newParams(activity);
		params.put("mid", prefs.getMid2() + "");
		params.put("type", currentType);
		params.put("page", page + "");

		RequestHelper.send(activity, UrlData.URL_NEIGHBOR_CIRCLE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						footerProgress.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						if (parentFragment != null) {
							parentFragment.showHint();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						footerProgress.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
						if (loadingDialog != null) {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}

							if (parentFragment != null) {
								parentFragment.showHint();
							}
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// Only a type switch or an initial load shows the blocking dialog;
						// pull-to-refresh and load-more use their own indicators.
						if (refreshing) {
							if (loadingDialog == null) {
								loadingDialog = new LoadingDialog(
										getActivity());
							}
							if (!loadingDialog.isShowing()) {
								loadingDialog.show();
							}
						}
					}

					@Override
					public void onSuccess(String content) {

						super.onSuccess(content);
						// The type is only committed as selected on a successful response,
						// whatever the status turns out to be.
						selectedType = currentType;

						CircleResponseEntity responseEntity = CircleResponseEntity
								.getInstance(content);

						if (responseEntity != null) {
							String flag = responseEntity.getStatus();

							// Status "0" with posts shows them; status "0" with an empty or null
							// list, any other status, or an unparsable reply all end in
							// showEmptyState.
							if ("0".equals(flag)) {
								ArrayList<PostEntity> posts = responseEntity
										.getList();
								if (posts != null && !posts.isEmpty()) {
									showPosts(posts);
								} else if (posts != null && posts.isEmpty()) {
									showEmptyState();
								} else {
									showEmptyState();
								}
							} else {
								showPosts(null);
							}
						} else {
							showPosts(null);
						}

					}

				});
	}

	/**
	 * In refreshing mode it shows an empty list and ends paging. For pull-to-refresh and load-more
	 * it only shows a toast, and the current posts stay.
	 */
	private void showEmptyState() {
		if (refreshing) {

			this.noMoreData = true;
			// 清空ArrayList
			this.posts = new ArrayList<PostEntity>();
			this.adapter = new NeighborPostAdapter(this.activity, this.posts,
					this);
			listView.setAdapter(adapter);
			stickyContainer.setVisibility(View.GONE);
			listView.setSelectionFromTop(1, savedScrollTop);
			footerProgress.setVisibility(View.GONE);
		} else {
			// 加载更多时没有数据
			ToastUtils.showToastText(activity, "没有更多数据了");
		}

	}

	/**
	 * Refills postTypes from the cached home module when one exists, then adds each type name to
	 * typeNames, which selectTypeByName searches.
	 */
	public ArrayList<PostType> loadTypes() {

		if (postTypes == null) {
			postTypes = new ArrayList<PostType>();
		}
		HomeModuleResponseEntity entity = AppCache.getInstance(activity)
				.getTabHomeModule();
		if (entity != null) {
			postTypes.clear();
			typeNames.clear();
			postTypes.addAll(entity.getHdTypeV5_1());
		}

		for (PostType type : postTypes) {
			typeNames.add(type.getType());
		}
		return postTypes;
	}

	/**
	 * Index 1 or 2 hides the avatar header; any other value does nothing.
	 */
	public void hideHeader(int index) {

		switch (index) {
		case 1:
			headerView.setVisibility(View.GONE);
			break;
		case 2:
			headerView.setVisibility(View.GONE);
			break;
		default:
			break;

		}
	}

	@Override
	public void onItemChanged(int index) {
	}

	/**
	 * content is an unread count as decimal text: null, empty or "0" hides the tip, and "3" shows
	 * "你有3条新的消息". Text that is not a number throws, is caught, and leaves the tip as it was.
	 */
	@Override
	public void onReply(String content) {
		try {
			if (content == null || "".equals(content)) {
				messageTip.setVisibility(View.GONE);
			} else {
				if (Integer.valueOf(content) == 0) {
					messageTip.setVisibility(View.GONE);
				} else {
					messageTip.setVisibility(View.VISIBLE);
					messageTip.setText("你有" + content + "条新的消息");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.app.neighbor.fragment.circlefragment.update_mcomface");
		getActivity().registerReceiver(updateReceiver, filter);
	}

	/**
	 * Keeps the two tab strips aligned: while the pinned row shows, the header strip follows;
	 * otherwise the pinned strip follows.
	 */
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (stickyContainer != null) {
			if (stickyContainer.getVisibility() == View.VISIBLE) {
				navScrollView.smoothScrollTo(l, t);
			} else {
				mainScrollView.smoothScrollTo(l, t);
			}
		}
	}

	/**
	 * Sizes the cursor to a sixth of the screen minus 5 px, so 1080 px gives 175 px.
	 */
	public void setCursorSize(View cursorView) {
		int tabWidth = (getScreenWidth() / 6) - 5;
		int dest = (int) getResources().getDimension(R.dimen.cursor_height);

		ViewGroup.LayoutParams params = cursorView.getLayoutParams();
		params.height = dest;
		params.width = tabWidth;
		cursorView.setLayoutParams(params);
	}

	public void setParentFragment(TabNeighborFragment neighborFragment) {

		this.parentFragment = neighborFragment;
	}

	/**
	 * Ignores names that are not in typeNames. A match rebuilds both strips, which resets all
	 * pages to 0, and then loads page 0 of that type with the dialog.
	 */
	public void selectTypeByName(String type) {
		if (typeNames.isEmpty()) {
			return;
		}
		if (typeNames.contains(type)) {
			buildTabs(navTabLayout);
			stickyContainer.setVisibility(View.GONE);
			buildTabs(mainTabLayout);
			page = 0;
			refreshing = true;
			fromRefresh = false;
			int index = typeNames.indexOf(type);
			currentType = postTypes.get(index).getType();
			loadCircleData();
			selectTab(index);
		}
	}

	/**
	 * index is a decimal position in postTypes. A request is sent only when that type differs from
	 * the last loaded type, but the tab is always highlighted.
	 */
	public void switchType(String index) {
		String currentType = postTypes.get(Integer.parseInt(index)).getType();

		refreshing = true;
		fromRefresh = false;
		if (!currentType.equals(selectedType)) {
			page = 0;
			this.currentType = postTypes.get(Integer.parseInt(index)).getType();
			pageMap.remove(this.currentType);
			pageMap.put(this.currentType, page);
			loadCircleData();
		}
		selectTab(Integer.parseInt(index));
	}

	/**
	 * Calls initData only once until resetInitialized clears the flag.
	 */
	public void ensureInitialized() {
		// 保证只初始化一次
		if (!initialized) {

			initData();
			initialized = true;
		}

	}

	public void resetInitialized() {
		initialized = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			handleRefreshResult(data);
			break;
		// Request 321 is the personal page; when it reports isRefresh, page 0 of the selected type
		// is reloaded with the dialog.
		case 321: // 个人中心返回
			if (data != null) {
			boolean isRefresh = data.getBooleanExtra("isRefresh",false);
			if (isRefresh) {
				currentType = selectedType;
				page = 0;
				if (pageMap == null) {
					pageMap = new HashMap<String, Integer>();
				} else {
					pageMap.remove(currentType);
				}
				pageMap.put(currentType, page);
				refreshing = true;
				fromRefresh = false;
				loadCircleData();
			}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int index;
		switch (id) {
		case R.id.imageView_head:
			// 跳转到个人中心
			if(!AccountUtils.ensureLoggedIn(activity)){
				// Opened only when AccountUtils.ensureLoggedIn returns false, and started through
				// the hosting activity.
				Intent intent = new Intent(activity, PersonalIndexActivity.class);
				getActivity().startActivityForResult(intent, 321);
			}
			break;
		case R.id.button_hint:

			listView.setFocusable(false);

			hintLayout.setVisibility(View.GONE);

			break;
		case R.id.textView_messageTip: // 跳转到我的信息中心

			messageTip.setVisibility(View.GONE);
			startActivity(new Intent(activity, TieZiMessageCenterActivity.class));
			break;
		default:
			// 点击类型
			LinearLayout layout = null;
			// The tab index comes from the pinned strip while it is visible and from the header
			// strip otherwise; both strips have the same order.
			if (stickyContainer.getVisibility() == View.VISIBLE) {
				layout = mainTabLayout;
			} else {
				layout = navTabLayout;
			}
			index = layout.indexOfChild(v);

			switchType(String.valueOf(index));

			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Types must be loaded before initViews, which builds the header tabs from them.
		loadTypes();
		View rootView = inflater.inflate(R.layout.fragment_circle, container,
				false);
		headerView = inflater.inflate(R.layout.item_circle_header, null);

		if (!postTypes.isEmpty()) {
			selectedType = this.postTypes.get(0).getType();
		}
		page = 0;
		currentType = selectedType;
		initViews(rootView, headerView);

		setupRefresh();

		registerUpdateReceiver();

		return rootView;
	}

	/**
	 * Unregisters the avatar receiver that onCreateView registered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if (stickyContainer != null) {
			// The pinned tab row appears once the list has scrolled past the two headers and hides
			// again at position 1; position 0 leaves it unchanged.
			if (firstVisibleItem > 1) {
				stickyContainer.setVisibility(View.VISIBLE);
			} else if (firstVisibleItem == 1) {
				stickyContainer.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 当不滚动时
		case SCROLL_STATE_IDLE:

			// getChildAt(0) is the first visible row, so its top is the scroll offset that
			// showPosts and showEmptyState restore.
			if (stickyContainer.getVisibility() == View.GONE) {
				savedScrollTop = listView.getChildAt(0).getTop();
			}

			// 滚动到底部时加载更多
			if (!noMoreData && view != null
					&& view.getLastVisiblePosition() == view.getCount() - 1
					&& !refreshListView.isRefreshing()
					&& footerProgress.getVisibility() == View.GONE) {
				footerProgress.setVisibility(View.VISIBLE);
				refreshing = false;
				fromRefresh = false;
				currentType = selectedType;
				// Takes the next page of the selected type, so a type at page 0 requests page 1,
				// which is appended without a dialog.
				page = pageMap.get(selectedType);
				page++;
				pageMap.remove(selectedType);
				pageMap.put(selectedType, page);
				loadCircleData();
			}

			break;

		}
	}

}
