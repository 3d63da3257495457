/*
 * Fetches the user's rooms from the bill room list endpoint and shows them in a pull-to-refresh
 * list; tapping a room opens BillPaymentzActivity with this screen's title and that room.
 * onChanged sends the request both at start and on each pull. Its handler rebuilds the adapter
 * from a successful reply, then hides the loading view and ends the refresh animation.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.zalvifen.adapter.BillRoomListAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.BillRoomListEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class BillRoomListActivity extends BaseActivity{

    private Activity x = this;
    /**
     * Null until the first reply with status "0" and a non-empty list; each such reply replaces it
     * with a new list.
     */
    private List<BillRoomListEntity> rooms;
    private BillRoomListAdapter roomAdapter;
    private PullToRefreshListView listView;
    private ListView list;
    private TextView titleText;
    private ImageButton backButton;
    private View loadingView;
    private String title;
    private LoadingDialog loadingDialog;

    @SuppressLint("NewApi")
    private void initRightTextView() {

        backButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        titleText = (TextView) findView(R.id.textView_titleBarTitle);
        titleText.setText("房间列表");
        listView = (PullToRefreshListView) findView(R.id.lv_business_comment);
        listView.setEmptyView(findView(R.id.business_comment_empty_view));
        loadingView = findView(R.id.loadingView);
        list = listView.getRefreshableView();
        showLoadingIfNeeded();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reruns the same request used at start.
                onChanged();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position p maps to rooms[p - 1], position 0 being a non-room row; with 5
                // rooms, positions 1 to 5 open rooms 0 to 4 and positions 0 or 6 do nothing.
                if(position - 1 >= 0 && position - 1 < rooms.size() && (BillRoomListActivity.this.rooms.size() + 1) != position) {
                    BillRoomListEntity temp = rooms.get(position - 1);
                    Logger.printDebug("building---------------" + temp.getBalcony());
                    Intent intent = new Intent(BillRoomListActivity.this,BillPaymentzActivity.class);
                    // Passes on the title this screen received, which may be null; the payment
                    // screen then uses its default.
                    intent.putExtra("title", title);
                    intent.putExtra("entity", temp);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The loading view is made visible only when a network is available; without one it keeps its
     * layout state.
     */
    private void showLoadingIfNeeded() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void onChanged(){
        RequestParams params = RequestHelper.createParams(this);
        // The user id from prefs is sent as a string.
        params.put("userid", "" + prefs.getUserId()
);
        Logger.printDebug(params.toString());
        RequestHelper.sendRequest(this, UrlData.BILL_ROOM_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs once the request completes, whether it succeeded or failed, so the spinner
                // and the pull animation are stopped here.
                if(loadingView.getVisibility() == View.VISIBLE){
                    loadingView.setVisibility(View.GONE);
                }
                if(listView.isRefreshing()){
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JsonUtils2.extractJsonBody(content);
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // The cast requires the reply to be a JSON object; status and list are read from
                // its top level.
                JsonObject obj = (JsonObject) parser.parse(content);
                MsgEntity msg = gson.fromJson(obj, MsgEntity.class);
                // rooms is replaced only with a non-empty list, so after a non-zero status or an
                // empty list the rooms shown stay tappable.
                // The code treats status "0" as success.
                if(msg.getStatus().equals("0")){
                    JsonArray array = obj.getAsJsonArray("list");
                    if(array != null && array.size() > 0){
                        // A fresh list and adapter are built each time rather than updating the
                        // old ones.
                        rooms = new ArrayList<BillRoomListEntity>();
                        for(int i=0; i < array.size(); i++){
                            BillRoomListEntity temp = gson.fromJson(array.get(i),BillRoomListEntity.class);
                            rooms.add(temp);
                        }
                        roomAdapter = new BillRoomListAdapter(rooms,BillRoomListActivity.this);
                        list.setAdapter(roomAdapter);
                    }
                }else{
                    // Hides the loading view straight away when the status is not "0".
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        title = getIntent().getStringExtra("title");
        initRightTextView();
        onChanged();
    }
}
