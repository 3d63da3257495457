/*
 * Shows a pull-to-refresh, paged list of CitizenHomeEntity items for the "typeid" extra, titled
 * with the "title" extra. loadList posts eid, typeid and the current page and appends the returned
 * list. The field page is the next page to request: pulling down resets it to 0, so the next
 * success clears the list, and each non-empty success advances it. entities is the list the
 * adapter was built with, so handlers change it in place and then notify the adapter. Tapping an
 * item opens JygWindowInfoActivity with that entity as "data".
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.CitizenHomeAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.CitizenHomeEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JygWindowList2Activity extends BaseActivity implements View.OnClickListener {

    /** 回退按钮 */
    private ImageButton backButton;
    
    /** 中间的标题 */
    private TextView titleView14;
    
    private View loadingLayout;
    
    /** 列表的适配器 */
    private CitizenHomeAdapter adapter; 
    private PullToRefreshListView refreshListView;

    private ListView listView;
    /**
     * Shared with the adapter; replacing it instead of mutating it would detach the adapter from
     * the data.
     */
    private List<CitizenHomeEntity> entities;
    private int pageLimit;
    /**
     * Index of the next page to request; it starts at 0 and moves only after a success with items.
     */
    private int page;
    private String title;
    private String typeId;
    private int lastPage;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizenwindow);
        // A missing extra gives null rather than an exception, leaving the title and typeid null.
        try {
            title = getIntent().getStringExtra("title");
            typeId = getIntent().getStringExtra("typeid");
        } catch (Exception e) {
        }
        // Views and the adapter must exist before loadList, which uses loadingLayout and entities.
        onChanged();
        loadList();
    }
    
    private void onChanged() {
        backButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        titleView14 = (TextView) findView(R.id.textView_titleBarTitle);
        titleView14.setText(title);
        loadingLayout = findView(R.id.activity_start_loading_layout);
        initRightTextView();
        refreshListView = (PullToRefreshListView) findView(R.id.citizenhome_pull_refresh_list);
        View emptyView = findView(R.id.empty_view);
        refreshListView.setEmptyView(emptyView);
        // BOTH turns on both pull-down (refresh) and pull-up (next page).
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        backButton.setOnClickListener(this);
        entities = new ArrayList<CitizenHomeEntity>();
        adapter = new CitizenHomeAdapter(this, entities);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh indicator is ended through a post; loadList still
                // runs and shows the offline toast.
                if (!NetworkUtils.isNetworkAvailable(JygWindowList2Activity.this)) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
                // Resetting to 0 makes the next success clear the list before appending, so the
                // list holds only fresh data.
                page = 0;
                loadList();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(JygWindowList2Activity.this)) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
                // Leaves page unchanged, so this requests the page after the last non-empty one.
                loadList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one, so row 0 is not an item; e.g. position 3 opens
                // entities.get(2), and position 0 or any position past the last entity does
                // nothing.
                if ((position - 1) >= 0 && (position - 1) < entities.size() && entities.size() + 1 != position) {
                    Intent intent = new Intent();
                    intent.setClass(JygWindowList2Activity.this, JygWindowInfoActivity.class);
                    intent.putExtra("data", (Serializable) entities.get(position - 1));
                    startActivity(intent);
                } 
            }
        });
    }

    
    
	/**
	 * Recomputes the day label for every entity, including earlier pages; a datetime that is not a
	 * decimal number throws NumberFormatException, which reaches the catch in onSuccess before
	 * page advances.
	 */
	private void setTimeTags(List<CitizenHomeEntity> entitys) {
		for (CitizenHomeEntity e : entitys) {
			String time = TimeFormatUtils.getDayLabel(Long.parseLong(e
					.getDatetime()));
			e.setTimeTag(time);
		}
	}
    
    
    
    /**
     *  有网络时显示加载布局
     */
    private void initRightTextView() {    	
        // Shows the loading layout only when online; loadList or onFinish hides it later.
        if (NetworkUtils.isNetworkAvailable(JygWindowList2Activity.this)) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**************************************************************
     * 获取数据方法区域
     **************************************************************/
    private void loadList() {
        // Offline calls send no request, so onFinish never runs; the layout is hidden here
        // instead.
        if (!NetworkUtils.isNetworkAvailable(JygWindowList2Activity.this)) {
            ToastUtils.showToast(JygWindowList2Activity.this, R.string.network_is_disabled);
            loadingLayout.setVisibility(View.GONE);
        } else {
        	RequestParams params = RequestHelper.buildParams(JygWindowList2Activity.this);
            // prefs comes from BaseActivity; eid and page are sent as strings.
            params.put("eid", ""+prefs.getEid());
            params.put("typeid", typeId);
            params.put("page", ""+page);
            Logger.printDebug(params.toString());
            RequestHelper.post(this, UrlData.CITIZEN_NEW_LIST, params,
                    new AsyncHttpResponseHandler() {  
                    	
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (loadingLayout.getVisibility() == View.VISIBLE) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                            if (refreshListView.isRefreshing()) {
                                refreshListView.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onSuccess(String msg) {
                            super.onSuccess(msg);
                            Logger.printDebug("data------------" + msg);

                            JsonObject data;
                            JsonArray dataArray;
                            try {
                                Gson gson = new Gson();
                                JsonParser parser = new JsonParser();
                                // The cast fails for a body that is not a JSON object; the catch
                                // below then only prints the error.
                                data = (JsonObject) parser.parse(msg);
                                MsgEntity statusEntity = gson.fromJson(data, MsgEntity.class);
                                if (statusEntity.getStatus().equals("0")) {
                                    dataArray = data.getAsJsonArray("list");
                                    // The list is cleared before the empty check, so a refresh
                                    // that returns no items still empties the view.
                                    if(page==0){
                                    	entities.clear();
                                    	adapter.notifyDataSetChanged();
                                    }                                    
                                    // An empty or missing list returns without advancing page, so
                                    // the next pull-up asks for the same page again.
                                    if (null == dataArray || dataArray.size() <= 0) {
                                        return;
                                    }
                                    for (int i = 0; i < dataArray.size(); i++) {
                                        CitizenHomeEntity entity = gson.fromJson(dataArray.get(i),
                                                CitizenHomeEntity.class);
                                        entities.add(entity);
                                    }
                                    setTimeTags(entities);
                                    adapter.notifyDataSetChanged();
                                    // Advanced only after items were appended; e.g. the first load
                                    // fetches page 0 and leaves page at 1 for the next pull-up.
                                    page++;
                                            
                                } else {
                                    // Any status other than "0" shows the server's message and
                                    // leaves the list and page alone.
                                    ToastUtils.showToastText(JygWindowList2Activity.this, statusEntity.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
    
    
    
    /**************************************************************
     * 事件响应方法
     **************************************************************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageButton_titleBarLeft:
        	JygWindowList2Activity.this.finish();
            break;
        default:
            break;
        }
    }
    
}
