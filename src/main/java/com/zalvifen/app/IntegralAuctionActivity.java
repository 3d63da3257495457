/*
 * Shows the auction list for the user's estate in a pull-to-refresh list. A successful request
 * forwards the raw reply to a Handler as message 0, which parses it and either attaches a fresh
 * adapter or shows the no-content view. The title's right text opens the history screen, and
 * tapping a row opens the detail screen with that row's id. The adapter receives this activity as
 * its OnConnectListener, so its onChanged calls reload the whole list, and finish tells the
 * adapter to stop running.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFromAdClickActivity;
import com.zalvifen.app.home.adapter.IntegralAuctionAdapter;
import com.zalvifen.listener2.OnConnectListener;
import com.zalvifen.entity.IntegralAuctionEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class IntegralAuctionActivity extends BaseFromAdClickActivity implements OnConnectListener{
	public static final String EXTRA_ID = "id";

    
    private Logger logger = LoggerFactory.getLogger();
    /**
     * Logs the raw reply, while logger logs the body extracted from it.
     */
    private Logger responseLogger = LoggerFactory.getLogger();
	private LoadingDialog loadingDialog;
	private ImageButton backButton;
	private TextView titleText;
	private TextView titleRightText;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	/**
	 * Stays null until a non-empty list arrives; finish relies on its try block for that case.
	 */
	private IntegralAuctionAdapter adapter = null;
	private ArrayList<IntegralAuctionEntity> auctionList;
	private TextView noContentView;
	private UserPreferences userManager;
	
	
	/**
	 * Must run before initData, because setListeners and loadAuctionList use the views found here.
	 */
	private void initRightTextView() {
		backButton = (ImageButton)findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView)findViewById(R.id.textView_titleBarTitle);
		titleRightText = (TextView)findViewById(R.id.textView_titleBarRight);
		refreshListView = (PullToRefreshListView)findViewById(R.id.integral_auction_lv);
		// Adapters and item listeners attach to this inner ListView, where the refresh header
		// takes position 0.
		listView = refreshListView.getRefreshableView();
		listView.setSelector(R.color.transparent);
		listView.setDividerHeight(0);
		noContentView = (TextView)findViewById(R.id.integral_auction_no_content_iv);
		noContentView.setVisibility(View.GONE);
    }
	/**
	 * Hides the empty view and shows the refresh indicator, then requests the list for the current
	 * estate id. On success the raw reply goes to the Handler; on failure the refresh ends, the
	 * dialog closes if it is showing, and a toast appears. The type argument is not read.
	 */
	private void loadAuctionList(int type){
		noContentView.setVisibility(View.GONE);
		refreshListView.setRefreshing(true);
		RequestParams params = RequestHelper.createParams(this);
		// userManager must already be set; onCreate assigns it before initData.
		params.put("eid", "" + userManager.getEstateIdInt());
		RequestHelper.sendRequest(this, UrlData.INGEGRAL_AUCTION_LIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				refreshListView.onRefreshComplete();
				if ((loadingDialog != null) && (loadingDialog.isShowing())) {
					loadingDialog.dismiss();
				}
				ToastUtils.showToastText(IntegralAuctionActivity.this, "请求失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}


			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				responseLogger.logInfo("积分拍卖列表：" + content);
				// Parsing and view updates happen in the Handler, which is built without a Looper
				// and so uses the thread that created the activity.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = content;
				handler.sendMessage(msg);
			}
		});
	}
	
	private void initData() {
		titleText.setText(getResources().getString(R.string.today_integral_auction_title));
		titleRightText.setText(getResources().getString(R.string.integral_auction_top_right_title));
		titleRightText.setTextColor(getResources().getColor(R.color.common_red));
		titleRightText.setVisibility(View.VISIBLE);
		// Starts from an empty list, wires the listeners, and then starts the first load.
		auctionList = new ArrayList<IntegralAuctionEntity>();
		setListeners();
		loadAuctionList(0);
	}
	
	
	private void setListeners() {
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleRightText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegralAuctionActivity.this , IntegralAuctionHistoryActivity.class);
				startActivity(intent);
			}
		});
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadAuctionList(0);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies position 0
				Intent intent = new Intent(IntegralAuctionActivity.this, IntegralAuctionDetailActivity.class);
				// Tapping the first row gives position 1, which reads auctionList index 0.
				intent.putExtra("id", auctionList.get(position-1).getId());
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Each negative code ends the refresh and shows a toast, and code 0 parses the reply.
	 * Returning false lets the Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case -3:
				refreshListView.onRefreshComplete();
				ToastUtils.showToast(IntegralAuctionActivity.this, R.string.network_is_busy);
				break;
			case -2:
				refreshListView.onRefreshComplete();
				ToastUtils.showToast(IntegralAuctionActivity.this, R.string.getdata_exception);
				break;
			case -1:
				refreshListView.onRefreshComplete();
				ToastUtils.showToast(IntegralAuctionActivity.this, R.string.network_is_disabled);
				break;
			case 0:
				refreshListView.onRefreshComplete();
				// Closes the dialog opened in onCreate; on later refreshes it is already hidden.
				loadingDialog.dismiss();
				String orignData = (String)msg.obj;
				String data = JsonUtils2.extractJsonBody(orignData);
				logger.logInfo("data---->" + data);
				// Replaces the list that the item click reads; a null or empty result clears the
				// adapter and shows the no-content view.
				auctionList = JsonResponseParser.parseIntegralAuctionList(data);
				if (auctionList != null && auctionList.size() > 0) {
					// A new adapter is built for each non-empty load and set running before it is
					// attached.
					adapter = new IntegralAuctionAdapter(IntegralAuctionActivity.this, auctionList, listView, IntegralAuctionActivity.this);
					adapter.setRunStop(true);
					listView.setAdapter(adapter);
				}else {
					listView.setAdapter(null);
					noContentView.setVisibility(View.VISIBLE);
				}
				
				break;
			default:
				break;
			}
			return false;
		}
	});

	
	@Override
	public void onChanged() {
		// Called back by the adapter through OnConnectListener and reloads the full list.
		loadAuctionList(0);
	}

	@Override
	public void finish() {
		super.finish();
		try {
			adapter.setRunStop(false);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_auction);
		AnalyticsUtils.onEventWithLabel(this, "V50_Point_Auction", "0");
		loadingDialog = new LoadingDialog(this);
		// Stays open until the first reply: the Handler's case 0 or onFailure dismisses it.
		loadingDialog.show();

		auctionList = new ArrayList<IntegralAuctionEntity>();
    	String auctionType = getIntent().getStringExtra("type");
    	if(auctionType != null && auctionType.equals("paimai")){
			
		}
        // Must be set before initData, because loadAuctionList reads the estate id from it.
        userManager = UserPreferences.getInstance(this);
        
        // 初始化UI控件
        initRightTextView();
        // 初始化数据
        initData();

		AnalyticsUtils.onEventWithLabel(this, "V45_send_paimai", "0");
		
	}
	
}
