/*
 * Shows the user's neighbors under a header of shortcut rows, with a letter bar for jumping
 * through the list. onCreate builds the views, shows the loading layout and calls loadNeighbors,
 * which requests the list using the session's sns id and estate id. On success showNeighbors sorts
 * the entries, moves "#" entries to the front and appends them to the neighbors list given to the
 * adapter. It then rebuilds letterIndex, which maps each title to its first position. Picking a
 * letter scrolls to that position, and tapping a row opens that neighbor's profile.
 */
package com.zalvifen.app.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.adapter.NeighborAdapter2;
import com.zalvifen.app.MyRemindNeighborActivity;
import com.zalvifen.app.NearNeighborActivity;
import com.zalvifen.app.NeighborPersonalInfoActivity;
import com.zalvifen.app.NeighborSearchActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MyNeighborEntity;
import com.zalvifen.entity.MyNeighborResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.NavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 我的邻居界面
 */
public class MyNeighborActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NavigationView.OnNavigationWordChangeListener {

	private NavigationView navigationView;
	private ArrayList<MyNeighborEntity> neighbors;// 我的邻居
	private NeighborAdapter2 adapter;
	private ListView listView;

	/**
	 * Maps a title letter to the index of its first neighbor in neighbors; header rows are not
	 * counted.
	 */
	private HashMap<String, Integer> letterIndex;// 索引字母
	private LinearLayout loadingView;

	private TextView newFansView;
	private UserPreferences userSession;
	/**
	 * Read in loadNeighbors and passed to the profile screen in onItemClick.
	 */
	private String password;
	private Logger imageLoader = LoggerFactory.getLogger();

	private void loadNeighbors() {
		// 获取用户的密码
		password = userSession.getPassword();

		// 检查网络
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// Hiding the loading layout here, as on failure, lets the header shortcuts react
			// again, since onClick ignores them while it is visible.
			navigationView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			ToastUtils.showToast(this, R.string.network_is_disabled);
			return;
		}

		// 取得数据
		RequestParams params = RequestHelper.createParams(this);
		params.put("my_snsid", userSession.getSnsId());
		params.put("eid", "" + userSession.getEstateIdInt());
		RequestHelper.sendRequest(this, UrlData.MY_NEIGHBOR_LIST, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				navigationView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				ToastUtils.showToast(MyNeighborActivity.this, R.string.get_data_failure);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure, so the loading layout never stays up once the
				// request ends.
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				MyNeighborResponseEntity entity = MyNeighborResponseEntity.getInstance(arg0);
				if (entity != null) {
					showNeighbors(entity);
				} else {
					ToastUtils.showToast(MyNeighborActivity.this, R.string.get_data_error);
				}
			}
		});
	}

	private void buildLetterIndex() {
		// Created on first use and reused afterwards; it is cleared before each rebuild, so stale
		// letters do not remain.
		if (letterIndex == null) {
			letterIndex = new HashMap<String, Integer>();
		}

		if (neighbors != null) {
			letterIndex.clear();
			String letter;
			for (int i = 0, size = neighbors.size(); i < size; i++) {
				letter = neighbors.get(i).getTitle();
				// Only the first index for each letter is kept, which is the start of that
				// letter's group in the sorted list; titles [#, A, A, B] give {#=0, A=1, B=3}.
				if (!letterIndex.containsKey(letter)) {
					letterIndex.put(letter, i);
				}
			}

			// 有邻居时才显示索引字母
			navigationView.setVisibility(neighbors.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * 邻居部分list的头部
	 * 
	 */
	private View createHeaderView() {
		View topView = LayoutInflater.from(this).inflate(R.layout.top_my_neighbor, listView, true);
		// 搜索
		topView.findViewById(R.id.linearLayout_search).setOnClickListener(this);
		// 邻居提醒
		topView.findViewById(R.id.relativeLayout_Remind).setOnClickListener(this);
		// 您有X位新粉丝
		topView.findViewById(R.id.relativeLayout_Fans).setOnClickListener(this);
		// 附近的人
		topView.findViewById(R.id.relativeLayout_Near).setOnClickListener(this);
		// 黑名单
		topView.findViewById(R.id.relativeLayout_BlackList).setOnClickListener(this);

		// Kept so showNeighbors can show the new fans count and onActivityResult can hide it.
		newFansView = (TextView) topView.findViewById(R.id.testView_newFans);

		return topView;
	}

	public void initView() {
		// 获取界面标题
		TextView titleTextView = (TextView) findView(R.id.textView_titleBarTitle);

		// 获取标题中传来的数据
		String title = getIntent().getStringExtra("title");

		if (title == null) {
			titleTextView.setText(R.string.title_my_neighbor);
		} else {
			titleTextView.setText(title);
		}

		// 返回按钮的点击
		ImageButton back = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		back.setOnClickListener(this);

		// 索引字母
		navigationView = (NavigationView) findViewById(R.id.navigation);

		// 正在加载的布局
		loadingView = (LinearLayout) findView(R.id.linearLayout_loading);

		// 索引字母变更监听事件
		navigationView.setOnNavigationWordChangeListener(this);

		// 邻居列表中添加头部（创建头部时 listView 尚未赋值）
		ListView neighborListView = (ListView) findView(R.id.listView_myNeighbor);
		neighborListView.addHeaderView(createHeaderView());

		// 显示我的邻居
		neighbors = new ArrayList<MyNeighborEntity>();
		// This is the same list object that showNeighbors appends to before calling
		// notifyDataSetChanged.
		adapter = new NeighborAdapter2(this, neighbors);
		neighborListView.setAdapter(adapter);

		// 列表点击事件
		neighborListView.setOnItemClickListener(this);

		// Universal Image Loader's listener pauses image loading while the list scrolls and while
		// it flings, as set by the two true flags.
		neighborListView.setOnScrollListener(new PauseOnScrollListener(adapter.imageLoader, true, true));
		// Assigned only after the header and adapter are set up; onWordChanged relies on it.
		listView = neighborListView;
	}

	public void showNeighbors(MyNeighborResponseEntity task) {
		try {
			// Status "0" means the list was returned; any other status only hides the letter bar.
			if ("0".equals(task.getStatus())) {

				// 显示新关注人数
				String newCount = task.getNewfans();
				if (null != newCount && null != newFansView) {
					// A count of "0" leaves the view as it was, so the badge appears only for a
					// nonzero count.
					if (!"0".equals(newCount)) {
						newFansView.setText(newCount);
						newFansView.setVisibility(View.VISIBLE);
					}
				}

				ArrayList<MyNeighborEntity> dataList = task.getVolist();

				if (dataList != null) {

					// 这里排序，把“#”都放在最前面
					MyNeighborEntity entity;
					for (Iterator<MyNeighborEntity> iterator = dataList.iterator(); iterator.hasNext();) {
						entity = iterator.next();
						// Every entity gets its sort name set before Collections.sort orders the
						// list.
						entity.setSortName();
					}

					Collections.sort(dataList);
					for (int i = 0; i < dataList.size(); i++) {
						entity = dataList.get(i);
						// Each entity titled "#" is removed from its place and inserted at index
						// 0, so these entries come before the lettered groups.
						if ("#".equals(entity.getTitle())) {
							dataList.remove(i);
							dataList.add(0, entity);
						}
					}
					// Appends to the list, which starts empty from initView, and then rebuilds the
					// index and refreshes the adapter.
					neighbors.addAll(dataList);
					buildLetterIndex();
					adapter.notifyDataSetChanged();
					navigationView.setVisibility(neighbors.isEmpty() ? View.GONE : View.VISIBLE);

				}

			} else {
				navigationView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any exception while handling the response also hides the letter bar instead of
			// leaving it in a partial state.
			e.printStackTrace();
			navigationView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onWordChanged(String word) {
		if (letterIndex != null) {
			Integer position = letterIndex.get(word);
			if (position != null) {
				// Header rows come before the data rows, so their count is added; with one header,
				// the letter at index 3 selects row 4.
				listView.setSelection(position + listView.getHeaderViewsCount());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the fans screen opened from the header. The badge is hidden on return
		// whatever result code comes back.
		if (requestCode == 0) {
			newFansView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		case R.id.linearLayout_search:
			// Each shortcut is ignored while the loading layout is visible, that is, until the
			// neighbor request has finished.
			if (loadingView.getVisibility() != View.VISIBLE) {
				intent = new Intent(this, NeighborSearchActivity.class);
				startActivity(intent);
			}
			break;

		// 邻居提醒
		case R.id.relativeLayout_Remind:
			if (loadingView.getVisibility() != View.VISIBLE) {
				intent.setClass(this, MyRemindNeighborActivity.class);
				startActivity(intent);
			}
			break;

		// 您有X位新粉丝
		case R.id.relativeLayout_Fans:
			if (loadingView.getVisibility() != View.VISIBLE) {
				intent.setClass(this, FansNeighborActivity.class);
				startActivityForResult(intent, 0);
			}
			break;

		// 附近的人
		case R.id.relativeLayout_Near:
			if (loadingView.getVisibility() != View.VISIBLE) {
				intent.setClass(this, NearNeighborActivity.class);
				startActivity(intent);
			}
			break;

		// 黑名单
		case R.id.relativeLayout_BlackList:
			if (loadingView.getVisibility() != View.VISIBLE) {
				intent.setClass(this, BlackListActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_neighbor);
		userSession = UserPreferences.getInstance(this);
		initView();
		// 显示正在加载的布局
		loadingView.setVisibility(View.VISIBLE);
		loadNeighbors();

		// ---------------------------我的我的邻居→点击我的邻居-------------------------------------------
		AnalyticsUtils.onEventWithLabel(this, "V45_mine_linju", "0");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header row, which has no neighbor behind it.
		if (position == 0) {
			return;
		}
		Intent intent = new Intent(this, NeighborPersonalInfoActivity.class);
		// Positions passed to onItemClick include the header, and getItemAtPosition maps them back
		// to the matching neighbor entity.
		MyNeighborEntity entity = (MyNeighborEntity) parent.getItemAtPosition(position);
		if (entity != null) {
			intent.putExtra("friend_snsid", entity.getSnsid());
			intent.putExtra("password", password);
			startActivity(intent);
		}
	}
}
