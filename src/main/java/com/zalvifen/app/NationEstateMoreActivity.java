/*
 * Shows a nationwide ranking of estates in a pull-to-refresh list, fetched page by page from
 * UrlData.ESTATE_RANK. loadData sends the current page number, and on success the parsed rows are
 * appended to estateList and page advances. A tap on the footer asks for the next page, while a
 * pull resets page and the list to start over. The first page creates the adapter; later pages
 * only notify it.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.EstateRankAdapter;
import com.zalvifen.entity.EstateRankEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NationEstateMoreActivity extends Activity
{
	private List<EstateRankEntity> estateList;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private Context context;
	/**
	 * The next page to request, starting at 0. It advances only after a non-empty response that
	 * passes the page limit.
	 */
	private int page = 0;
	private TextView titleText;
	private ImageButton backButton;
	private View loadingView;
	private Logger logger = LoggerFactory.getLogger();
    
    private View headerView;
    
    private View footerView;
	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private EstateRankAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nation_estate_more);
		
		context = this;
		estateList = new ArrayList<EstateRankEntity>();
		
		loadingView = findViewById(R.id.view_loading);
		titleText = (TextView)findViewById(R.id.textView_titleBarTitle);
		titleText.setText(context.getString(R.string.nationwide_estate_order));
		backButton = (ImageButton)findViewById(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(backClickListener);
		
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshListView_estateMore);
		pullToRefreshListView.setOnRefreshListener(refreshListener);
		listView = pullToRefreshListView.getRefreshableView();
		
		initHeaderFooter(); 
		loadData();
	}
	
	/**
	 * The header and footer are added here, before loadData's callback sets an adapter, which
	 * older ListView versions require.
	 */
	private void initHeaderFooter(){
		headerView = LayoutInflater.from(context).inflate(R.layout.headview_nation_estate_more, null);
	
		listView.addHeaderView(headerView);
		
		////上拉加载更多////
		footerView = LayoutInflater.from(context).inflate(R.layout.zhoukan_list_last, null);
		
		footerView.setBackgroundColor(getResources().getColor(R.color.activity_bg));
		loadMoreLayout = (LinearLayout) footerView.findViewById(R.id.getold_ll);
		loadMoreText = (TextView) footerView.findViewById(R.id.get_old);
		loadMoreText.setTextColor(getResources().getColor(R.color.integral_auction_lv_text_color));
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
		
		// The footer is the only way to load more. It switches to the loading text and spinner,
		// then requests the current page.
		loadMoreLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				loadMoreText.setText(context.getString(R.string.loading));
            	loadMoreProgress.setVisibility(View.VISIBLE);
            	loadData();
			}
		});
		
		listView.addFooterView(footerView);
		
	}
	
	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>()
	{
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// A fresh list is used rather than clear(). The old adapter keeps the old list, and
			// the page-0 success builds a new adapter around this one.
			page = 0;
			estateList = new ArrayList<EstateRankEntity>();
			loadData();
		}
	};

	View.OnClickListener backClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.imageButton_titleBarLeft)
			{
				finish();
			}
		}
	};
	
	private void loadData()
	{
		// Sends the common params from RequestHelper plus page as a string.
		RequestParams params = RequestHelper.createParams(NationEstateMoreActivity.this);
		params.put("page", "" + page);
		logger.logInfo("get at page:" + page);
		
		RequestHelper.sendRequest(context, UrlData.ESTATE_RANK, params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(context, R.string.get_data_failure);
			}
			
			@Override
			public void onFinish()
			{
				// Runs after both success and failure, hiding the first-load overlay and ending
				// any pull-to-refresh animation.
				super.onFinish();
				loadingView.setVisibility(View.GONE);
	        	pullToRefreshListView.onRefreshComplete();
			}
			
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				
				logger.logInfo("获取小区排行:" + content);
				try {
					JSONObject json = new JSONObject(content);
					String status = json.getString("status");
					// Only status "0" is handled; any other status leaves the list and the footer
					// text as they are.
					if (status.equals("0"))
					{
						List<EstateRankEntity> subList = null;
						String estaterank  = json.getString("estaterank");
						Gson gson = new Gson();
						Type rankListType = new TypeToken<ArrayList<EstateRankEntity>>(){}.getType();
						subList = gson.fromJson(estaterank, rankListType);
						
						// Stops after five pages. Pages 0 to 4 are appended and page becomes 5;
						// the response for page 5 is then dropped here even if it holds rows, and
						// the footer shows the end text.
						if (subList == null || subList.size() == 0 || page > 4)
						{
							//no more data
							loadMoreText.setText(context.getString(R.string.only_100_estate));
							loadMoreProgress.setVisibility(View.GONE);
						}
						else
						{
							estateList.addAll(subList);
							// Building a new adapter around estateList on page 0 covers both the
							// first load and a pull refresh after estateList was replaced.
							if (page == 0)
							{
								adapter = new EstateRankAdapter(context, listView, estateList);
								listView.setAdapter(adapter);
							}
							else
							{
								adapter.notifyDataSetChanged();
							}
							
							page ++;
							
							loadMoreText.setText(context.getString(R.string.home_get_more));
							loadMoreProgress.setVisibility(View.GONE);
							
							logger.logInfo("list size：" + estateList.size());
							
						}
					}
					
				} catch (JSONException e) {
					// A malformed body or a missing key ends up here and only prints the trace;
					// onFinish still hides the loading views.
					e.printStackTrace();
				}
			}
		});
	}

}
