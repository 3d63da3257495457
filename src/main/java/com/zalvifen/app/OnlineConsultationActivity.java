/*
 * Shows the consultation questions for one government service and lets the user open one or start
 * a new one. onCreate reads the service id and name from the intent, binds views in onChanged,
 * then loads the list with initRightTextView, which also runs on pull-to-refresh and when a new
 * consultation returns with ret 1. The loaded list is kept in the questions field, which both the
 * adapter and onItemClick read. Tapping a row opens its detail screen, and the title-bar button
 * opens OnlineRepairsActivity to add a question.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.QuestionListAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.QuestionListEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class OnlineConsultationActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View loadingView;
    private RelativeLayout translucenceLayout;
    /**
     * Null until the first response with a volist field; a later response without volist leaves
     * the previous list in place.
     */
    private ArrayList<QuestionListEntity> questions;
    private ImageButton leftButton;
	private TextView rightButton;
    private TextView titleView6;	
    private QuestionListAdapter listAdapter;
	private String govId;
	private String serviceName;
	private String rateService;
    
    /**
     * With no network the refresh spinner is stopped in a posted Runnable; initRightTextView still
     * runs and itself shows the network toast and returns.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener=new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!NetworkUtils.isNetworkAvailable(OnlineConsultationActivity.this)) {
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }
            initRightTextView();
        }
    };
    /**
     * Must run before initRightTextView, since the request callbacks use loadingView and
     * refreshListView, which are set here.
     */
    private void onChanged(){
        translucenceLayout = (RelativeLayout) findView(R.id.relativeLayout_translucence);
        translucenceLayout.setVisibility(View.GONE);
        loadingView = findView(R.id.view_loading);

        // 返回按钮
        leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        leftButton.setOnClickListener(this);
        
        rightButton = (TextView) findView(R.id.textView_titleBarRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("咨询");
        rightButton.setOnClickListener(this);
        
        titleView6 = (TextView) findView(R.id.textView_titleBarTitle);
        // The name extra, when present, replaces the default online-consultation title.
        if (serviceName!=null) {
        	titleView6.setText(serviceName);		
		}else {
			titleView6.setText(getString(R.string.consultant_online));
		}
        
        refreshListView = (PullToRefreshListView) findView(R.id.pullToRefreshListView_repairs);
        refreshListView.setOnRefreshListener(refreshListener);
        
        refreshListView.setEmptyView(this.findViewById(R.id.business_comment_empty_view));
        
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
    }
    
    /**
     * Posts the user's mid and the service id and, on success, rebuilds the adapter with the
     * parsed questions. Whatever the outcome, onFinish ends the pull-to-refresh animation and
     * hides the loading view.
     */
    private void initRightTextView(){
    	if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
			loadingView.setVisibility(View.GONE);
			return;
		}
    	RequestParams params=RequestHelper.createParams(this);
    	params.put("mid", ""+prefs.getMid2());
    	params.put("govid",govId);
    	RequestHelper.post(this, UrlData.OnlineConsultationQuestionList,params,new AsyncHttpResponseHandler(){
    		@Override
    		public void onFailure(Throwable error, String content) {
    			super.onFailure(error, content);
				ToastUtils.showToast(OnlineConsultationActivity.this, R.string.get_data_failure);
			}
    		@Override
    		public void onFinish() {
    				super.onFinish();
					refreshListView.onRefreshComplete();
					if (loadingView.getVisibility() == View.VISIBLE) {
						loadingView.setVisibility(View.GONE);
					}
			}
			@Override
    		public void onSuccess(String content) {
    			super.onSuccess(content);
    			try {
    				Logger.printDebug("在线咨询---------------------------"+content);
    				 String body = JsonUtils2.extractJsonBody(content);
				 // The extracted body must be a JSON object; anything else throws, and the catch
				 // below only logs it, leaving the list unchanged.
				 JSONObject json = (JSONObject) new JSONTokener(body).nextValue();
				 Gson gson = new Gson();
				 Type type = new TypeToken<ArrayList<QuestionListEntity>>(){}.getType();
				 if(!json.isNull("volist")){
					 questions= (ArrayList<QuestionListEntity>) gson.fromJson(json
								.getString("volist"), type);
					}
				// An empty or missing list shows a toast instead of replacing the adapter, so rows
				// from an earlier load stay on screen.
				if (questions!=null&&questions.size()>0)
				 {
					listAdapter=new QuestionListAdapter(OnlineConsultationActivity.this,listView,questions);
					listView.setAdapter(listAdapter);
				}else {
					ToastUtils.showToastText(OnlineConsultationActivity.this, getString(R.string.no_citizen_msg));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    		}
    	});
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the new-consultation screen; the list reloads only when it returns
        // RESULT_OK with ret equal to 1. Results for code 1 from the detail screen fall through.
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 0:
                	if(data.getIntExtra("ret",0)==1){
                		initRightTextView();
                	}
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
	        case R.id.imageButton_titleBarLeft:
	            finish();
	            break;
	        case R.id.textView_titleBarRight:
	        	Intent intent=new Intent(this,OnlineRepairsActivity.class);
	        	intent.putExtra("gov_id", govId);
	        	// Request code 0 ties the result back to the reload in onActivityResult.
	        	intent.putExtra("flag", "新增咨询");
	            startActivityForResult(intent, 0);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tousu);
        try {
            govId=this.getIntent().getStringExtra("id");
            serviceName=this.getIntent().getStringExtra("name");
            rateService=this.getIntent().getStringExtra("rateservice");
            // rateservice equal to ok makes the stored government id replace the id extra. If that
            // extra is absent the call throws, the catch logs it, and the id and name read just
            // before are kept.
            if (rateService.equals("ok")) {
            	govId=prefs.getGovId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        Logger.printDebug("qqqqqqq=------------------"+govId+"  "+rateService);
        onChanged();
        initRightTextView();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicked positions are one ahead of list indexes, so position 1 maps to questions[0];
		// positions outside the list are ignored.
		if (position-1 >= 0 && position-1 < questions.size() && (questions.size() + 1 != position)) {
			QuestionListEntity entity=questions.get(position-1);
			Intent intent=new Intent(this,OnlineConsultationDetailActivity.class);
			intent.putExtra("entity", entity);
			// Opened with request code 1, which onActivityResult does not act on.
			startActivityForResult(intent,1);
		}
	}
}
