/*
 * Loads the signed-in user's service requests from a SOAP web service and lists them, with
 * pull-to-refresh. requestData runs the call on a new thread and hands the JSON result, or a
 * failure flag, to handler. handler runs on the main thread, flattens the grouped reply into
 * listEntries and sets a fresh adapter. The list also reloads when a broadcast with action
 * fuwushenqing arrives. Tapping an item opens the detail screen with that entry's ID, and the
 * right button opens the form for a new request.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;
import com.zalvifen.adapter.ApplyListAdapter;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.entity.WoDeShenQingEntity;
import com.zalvifen.entity.WoDeShenQingListEntity;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 我的申请首页
 * 
 */
public class WoDeShenQingActivity extends Activity {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String DEFAULT_SERVICE_URL = "http://203.0.113.10:7011/NetApp/CstService.asmx";
	/**
	 * Static, so the address chosen in initViews is shared by every instance and outlives the
	 * activity.
	 */
	private static String serviceUrl = DEFAULT_SERVICE_URL;
	private ImageButton leftButton;
	private Button rightButton;
	private ListView listView;
	private ApplyListAdapter adapter;
	private ArrayList<WoDeShenQingListEntity> listEntries;
	private UserPreferences userPrefs;
	private UserPreferences orgPrefs;
	private WoDeShenQingEntity entity;
	private RefreshReceiver receiver;
	private TextView titleView;
	private PullToRefreshListView refreshListView;

	public void initViews() {
		receiver = new RefreshReceiver();
		userPrefs = UserPreferences.getInstance(this);
		orgPrefs = UserPreferences.getInstance(this);
		// 已保存合作物业服务器地址时，用它替换默认地址中的主机
		String server = orgPrefs.getHaoenServer();
		// A missing or empty saved server keeps the default address; otherwise only the host part
		// of the default address is swapped for the saved value.
		serviceUrl = (server == null || "".equals(server)) ? DEFAULT_SERVICE_URL : DEFAULT_SERVICE_URL.replace("203.0.113.10", server);
		rightButton = (Button) findViewById(R.id.public_top_bar_right_btn);
		titleView = (TextView) findViewById(R.id.public_top_bar_title);
		leftButton = (ImageButton) findViewById(R.id.public_top_bar_left_btn);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_wodeshenqing);

		listView = refreshListView.getRefreshableView();

	}

	public void setupTopBar() {

		rightButton.setText("申请");
		rightButton.setTextSize(16);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("投诉报修");
	}

	/**
	 * Network work runs off the main thread. Results go back through handler with arg1 0 and the
	 * JSON text, or with arg1 1 on any exception.
	 */
	public void requestData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpTransportSE transport = new HttpTransportSE(serviceUrl);
					// Parameters p0 to p7 are positional: p0 names the server-side operation, p1
					// and p2 carry the user ids, p5 the organisation id, and the rest are sent
					// empty.
					SoapObject rpc = new SoapObject(NAMESPACE, "GetService");
					rpc.addProperty("p0",
							"User_GetServiceByMonth");
					rpc.addProperty("p1",
							userPrefs.getJzyUid());
					rpc.addProperty("p2",
							userPrefs.getJzyHid());
					rpc.addProperty("p3", "");
					rpc.addProperty("p4", "");
					rpc.addProperty("p5",
							orgPrefs.getOrgId());
					rpc.addProperty("p6", "");
					rpc.addProperty("p7", "");
					String uid = userPrefs.getJzyUid();
					String hid = userPrefs.getJzyHid();
					String orgId = orgPrefs.getOrgId();
					LogUtils.log("WoDeShenQingActivity上行UID===>","" + uid + "HID===>"
							+ hid + "ORGID===>" + orgId);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = rpc;
					// dotNet tells ksoap2 to write the parameters in the form .NET web services
					// expect.
					envelope.dotNet = true;
					transport.call(NAMESPACE + "GetService", envelope);
					// Only the first property of the reply body is read, and it holds the JSON
					// string. With a null response no message is posted.
					if (envelope.getResponse() != null) {
						String result = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
						LogUtils.log("wodeshenqingActivity类josn返回========", ""
								+ result);
						Message msg = handler.obtainMessage();
						msg.arg1 = 0;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created during field initialization on the main thread, so it is tied to the main looper and
	 * its callback may touch views.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				String jjosn = (String) msg.obj;
				try {
					Gson gson = new Gson();
					JsonObject object = (JsonObject) new JsonParser()
							.parse(jjosn);
					if (object != null) {
						entity = gson
								.fromJson(object, WoDeShenQingEntity.class);
						listEntries = new ArrayList<WoDeShenQingListEntity>();
						// Flattens the month groups into one list in order. Example: groups of 2
						// and 3 entries give 5 rows, the first two from the first group.
						for (int i = 0; i < entity.getUser_GetServiceByMonth()
								.size(); i++) {
							for (int j = 0; j < entity
									.getUser_GetServiceByMonth().get(i)
									.getList().size(); j++) {
								listEntries.add(entity
										.getUser_GetServiceByMonth().get(i)
										.getList().get(j));
							}
						}
						// A new adapter replaces the old one on each successful load, so a refresh
						// rebuilds the whole list.
						adapter = new ApplyListAdapter(WoDeShenQingActivity.this,
								listEntries);
						listView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(WoDeShenQingActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				Toast.makeText(WoDeShenQingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// in the base class.
			return false;
		}
	});

	public void bindListeners() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						requestData();
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WoDeShenQingActivity.this,
						FuWuShenQingInfoActivity.class);
				// position includes one header row ahead of the entries, so 1 is subtracted to
				// index listEntries.
				intent.putExtra("id", listEntries.get(position - 1).getID());
				startActivity(intent);
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WoDeShenQingActivity.this,
						FuWuShenQingActivity.class);
				startActivity(intent);
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WoDeShenQingActivity.this.finish();
			}
		});
	}

	/**
	 * Reloads the list whenever a broadcast with action fuwushenqing is received.
	 */
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("fuwushenqing")) {
				requestData();
			}
		}

	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as long
	 * as the activity.
	 */
	public void registerFuwuReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("fuwushenqing");
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodeshenqing);
		// initViews comes first because requestData needs serviceUrl and the preferences, and
		// bindListeners needs the views.
		initViews();
		requestData();
		setupTopBar();
		registerFuwuReceiver();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		UMengHelper.onPause(this);
		UMengHelper.onPageEnd("WoDeShenQingActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		UMengHelper.onResume(this);
		UMengHelper.onPageStart("WoDeShenQingActivity");
	}
}
