/*
 * Lists consultation contacts for the current estate and the cateid category passed in, with
 * pull-to-refresh. onCreate reads the title and cateid, wires up the list and calls
 * loadConsultList, which the refresh listener calls again. Each successful response replaces the
 * list and its adapter. The loading view and the refresh spinner are cleared whenever a request
 * finishes.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.PropertyAdapter;
import com.zalvifen.entity.CitizenConsultPerson;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CitizenHomeActivity extends Activity {
	
	private ImageButton backButton;
	private TextView titleView;
    private PullToRefreshListView pullToRefreshList;
    private ListView listView;
    private View loadingView;
	/**
	 * Replaced by a fresh list on every successful load.
	 */
	List<CitizenConsultPerson> consultPersons;
	private Context context;
    private UserPreferences userInfo;

    private String cateId;

	private Logger logger = LoggerFactory.getLogger();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citizenhome);
		context=this;
        userInfo = UserPreferences.getInstance(this);
		backButton=(ImageButton)findViewById(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(backClickListener);
		titleView=(TextView)findViewById(R.id.textView_titleBarTitle);
        try {
            titleView.setText(getIntent().getStringExtra("title"));
            cateId = getIntent().getStringExtra("cateid");
        } catch (Exception e) {
            e.printStackTrace();
        }
		pullToRefreshList=(PullToRefreshListView)findViewById(R.id.pullToRefreshListView_citizenHome);
		pullToRefreshList.setOnRefreshListener(refreshListener);
		// Shown in place of the list while the adapter has no rows.
		pullToRefreshList.setEmptyView(findViewById(R.id.business_comment_empty_view));
		listView=pullToRefreshList.getRefreshableView();

        loadingView = findViewById(R.id.view_loading);

		loadConsultList();
	}
	
	View.OnClickListener backClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private void loadConsultList(){
		RequestParams params= RequestHelper.createParams(this);
		// The estate id comes from preferences as an int and is sent as a string, together with
		// cateid.
		params.put("eid", "" + userInfo.getEstateIdInt());
		params.put("cateid", cateId);
		RequestHelper.request(context, UrlData.CONTACT_CITIZEN_HOME_LIST_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Failure hides the loading view and shows a toast; onFinish then also ends the
				// refresh.
				loadingView.setVisibility(View.GONE);
				ToastUtils.showToast(context,R.string.get_data_failure );
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingView.setVisibility(View.GONE);
				// Ends the pull-to-refresh animation on every outcome so the next pull can start.
				pullToRefreshList.onRefreshComplete();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				logger.logInfo("市民之家咨询列表:"+arg0);
				try {
					JSONObject root=new JSONObject(arg0);
					// Only status "0" is handled; any other status leaves the current list
					// unchanged and shows no message.
					if(root.getString("status").equals("0")){
						// volist is read as JSON text and parsed again by Gson, with a TypeToken
						// supplying the generic list type.
						String dataString=root.getString("volist");
						Gson gson=new Gson();
						Type t=new TypeToken<ArrayList<CitizenConsultPerson>>(){}.getType();
						consultPersons=gson.fromJson(dataString, t);
						logger.logInfo("list size:"+consultPersons.size());
						// A new adapter is built on each load, so a refresh redraws the whole
						// list.
						PropertyAdapter adapter=new PropertyAdapter(context, listView, consultPersons);
						listView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(context,R.string.get_data_failure );
				}
			}});
	}
	
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener=new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Reruns the same request with the same estate and category.
			loadConsultList();
		}
	};
}
