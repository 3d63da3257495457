/*
 * Shows a pull-to-refresh list of comments fetched from the server for the shop id and score
 * passed in the launching intent. onCreate reads the "id" and "fen" extras, builds the views,
 * shows the loading view when a network is available, sends the first request and then attaches
 * the listeners. Each pull repeats the same request. The response handler parses the status,
 * rebuilds the comment list from "volist" and sets a new adapter, or toasts the server message.
 * onFinish hides the loading view and ends the pull animation in every case.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.zalvifen.adapter.ServiceCommentAdapter;
import com.zalvifen.entity.FuWuCommentEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class FuWuCommentActivity extends Activity implements View.OnClickListener{

	private UserPreferences userSession;
	
	private TextView titleView;	
	private ImageButton backButton;
					
	private View loadingView;			
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ServiceCommentAdapter adapter;
	
	private ArrayList<FuWuCommentEntity>comments;
	private String shopId;
	private String score;
	
	/**
	 * The loading view is shown only when a network is reported available; otherwise it is left as
	 * the layout declares it.
	 */
	private void showLoading() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Must run after setContentView, because every lookup searches the activity's content;
	 * listView is the inner ListView that bindAdapter later fills.
	 */
	public void initViews() {
		userSession=UserPreferences.getInstance(this);
		
		refreshListView=(PullToRefreshListView) findViewById(R.id.lv_fuwu_comment);
		listView=refreshListView.getRefreshableView();
		refreshListView.setEmptyView(findViewById(R.id.fuwu_comment_empty_view));
		
		loadingView=findViewById(R.id.loadingView);
		backButton=(ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		
		titleView=(TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setText("客户评价");
	};
	
	/**
	 * Sends shopId as "jzid" and score as "pingfen", both taken from the intent extras in
	 * onCreate, so onCreate must set them before the first call.
	 */
	public void loadComments(){		
		RequestParams params=RequestHelper.createParams(this);
		params.put("jzid", shopId);
		params.put("pingfen", score);
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(this, UrlData.FUWU_COMMENT_LIST, params, new AsyncHttpResponseHandler() {
			// Runs after success and after failure, so the spinner and the pull animation end even
			// when the request fails.
			public void onFinish() {				
				super.onFinish();
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				refreshListView.onRefreshComplete();
			};

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Gson gson=new Gson();
				JsonObject root=(JsonObject) new JsonParser().parse(arg0);
				MsgEntity statusObj=gson.fromJson(root, MsgEntity.class);			
				// Only status "0" counts as success; any other value shows the server's message
				// and leaves the previously bound list on screen.
				if(statusObj.getStatus().equals("0")){
					// A new list is built on every success, so a refresh replaces the comments
					// instead of appending to them.
					comments=new ArrayList<FuWuCommentEntity>();
					JsonArray array=root.getAsJsonArray("volist");
					//parse the data
					for(int i=0,size=array.size();i<size;i++){
						FuWuCommentEntity comment=gson.fromJson(array.get(i), FuWuCommentEntity.class);
						comments.add(comment);
					}	
					bindAdapter();
				}else{
					ToastUtils.showToastText(FuWuCommentActivity.this, statusObj.getMsg());
				}
			}
		});
	};
	
	/**
	 * A new adapter is created on each call rather than updating the old one, so the list always
	 * shows exactly the latest response.
	 */
	public void bindAdapter(){
		adapter=new ServiceCommentAdapter(this, comments);
		listView.setAdapter(adapter);
	};
	
	public void setListeners(){
		backButton.setOnClickListener(this);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadComments();
				
				// When no network is available the refresh is ended at once; posting to the view
				// defers the call until after this listener returns, so the pull animation does
				// not stay open.
				if (!NetworkUtils.isNetworkAvailable(FuWuCommentActivity.this)) {
					refreshView.post(new Runnable () {
						public void run () {
							refreshListView.onRefreshComplete();
						}
					});
				}
			}});
	};
	
	@Override
	public void onClick(View v) {
		// Only the title-bar back button is wired to this listener, and it closes the screen.
		switch(v.getId()){
			case R.id.imageButton_titleBarLeft:{
				finish();
			}
			break;
			
			default:
				break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwu_comment_list);
		
		shopId=getIntent().getStringExtra("id");
		score=getIntent().getStringExtra("fen");
		
		initViews();		
		showLoading();
		loadComments();
		
		setListeners();
	};	
}
