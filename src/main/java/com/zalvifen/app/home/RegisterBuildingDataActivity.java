/*
 * Runs the building step of a registration picker. It sends the stored estate id to one endpoint,
 * takes the eid that comes back and asks a second endpoint for that estate's buildings. Parsing of
 * the building response runs on a worker thread, which writes the shared buildings list and then
 * posts message 0 or 1 to uiHandler. The handler, on the main thread, closes the loading dialog
 * and either fills the list or shows a failure toast. Picking a building saves it to preferences
 * and hands its rooms to RegisterRoomDataActivity.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.adapter.BuildingAdapter;
import com.zalvifen.app.home.entity.BuildingEntity;
import com.zalvifen.app.home.entity.RoomEntity;
import com.zalvifen.entity.HttpUtils;
import com.zalvifen.entity.JzyHttpUtils;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ActivityStack;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.NetworkUtils2;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterBuildingDataActivity extends Activity{
	private ListView listView=null;
	private TextView titleView;
	/**
	 * Written by the response callback and by the parse thread, and read by the handler and the
	 * item click; it holds parsed buildings only after a status "0" response.
	 */
	private List<BuildingEntity>buildings=null;
	private List<RoomEntity>rooms=null;
	private UserPreferences prefs;
	private ImageButton backButton =null;
	private void bindViews(){
		titleView=(TextView)findViewById(R.id.public_top_bar_title);
		listView=(ListView)findViewById(R.id.lv_data);
		backButton=(ImageButton)findViewById(R.id.public_top_bar_left_btn);
	}
	/**
	 * Second request in the chain, called only from requestEid with a non-blank eid. On failure it
	 * shows a toast and closes the dialog; on success it hands the raw body to parseBuildings.
	 */
	private void requestBuildings(String eid){
  		RequestParams params =HttpUtils.getParams();
  		params.put("eid", eid);
  		LogUtils.debug("RegisterBuildingDataActivity类示例物业返回的EID去请求别的楼栋======>>", eid);
  		HttpUtils.post(RegisterBuildingDataActivity.this, "http://app.property.example:7012/index.php/Member/reg2", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(RegisterBuildingDataActivity.this, R.string.get_data_failure);
				dismissLoading();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Reset before parsing so the list is empty rather than stale; parseBuildings
				// replaces it only when the response status is "0".
				buildings = new ArrayList();
				parseBuildings(content);
			}
  			
  		});
	}
	private void setupListeners(){
		titleView.setText("选择楼栋");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Bundle bundle=new Bundle();
				// The tapped building's rooms travel as the "rList" extra that
				// RegisterRoomDataActivity reads back; the cast requires the list to be
				// Serializable.
				bundle.putSerializable("rList", (Serializable) buildings.get(position).getList());
               prefs.saveJzyBalcony(buildings.get(position).getBuild());
				Intent intent=new Intent(RegisterBuildingDataActivity.this,RegisterRoomDataActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				// Added to ActivityStack, as the city screen also does, before the room screen
				// later calls finishAllExcept on that stack.
				ActivityStack.getInstance().addActivity(RegisterBuildingDataActivity.this);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The dialog is only created when a network is available, so loadingDialog can stay null
		// and each later close checks for null first.
		if (NetworkUtils2.isNetworkAvailable(this)) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
		}	
	}
	private void parseBuildings(final String result) {
		// Gson parsing runs off the main thread, so results reach the views only through uiHandler
		// messages.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					Gson gson = new Gson();
					JsonParser parse = new JsonParser();  //创建json解析器
					// A malformed body makes parse throw, and the cast throws if the top level is
					// not an object; both land in the catch below and post message 1.
					JsonObject json = (JsonObject) parse.parse(result);  //创建jsonObject对象
					MsgEntity msgEntity = gson.fromJson(json, MsgEntity.class);
					String status = msgEntity.getStatus();
					// Only status "0" posts message 0. A missing status makes equals throw; any
					// other status or parse error posts message 1.
					if (status.equals("0")) {
						JsonArray jsonArray = json.getAsJsonArray("list");
						// The anonymous TypeToken subclass keeps the generic element type, so Gson
						// builds BuildingEntity objects rather than plain maps.
						Type type = new TypeToken<ArrayList<BuildingEntity>>(){}.getType(); 
						buildings = gson.fromJson(jsonArray, type);
					    uiHandler.sendMessage(uiHandler.obtainMessage(0));
					}else{
						uiHandler.sendMessage(uiHandler.obtainMessage(1));
					}
					
				}catch(Exception e){
					e.printStackTrace();
					uiHandler.sendMessage(uiHandler.obtainMessage(1));
				}
			}
		}).start();
	}
	private LoadingDialog loadingDialog;
	private void dismissLoading(){
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	//上行EID
	private void requestEid() {
		// First request of the chain, started from onCreate: the estate id saved in preferences is
		// sent, and the eid in the reply feeds requestBuildings.
		RequestParams params =JzyHttpUtils.getParams2();
		params.put("eid", prefs.getCureId());
		LogUtils.debug("RegisterBuildingDataActivity类上行示例物业的EID======>>", prefs.getCureId());
		JzyHttpUtils.post(this, "http://api.homeservice.example/index.php/Home/Estate/get_partner_eid", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToastText(RegisterBuildingDataActivity.this, "请求失败，请重新请求数据");
						dismissLoading();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);		
						JSONTokener jsonTokener = new JSONTokener(content);
						try {
							//返回json数据解析
							JSONObject json = (JSONObject) jsonTokener
									.nextValue();
							// getString throws when "status" is absent; the catch below then only
							// closes the dialog, with no toast.
							final String status = json.getString("status");
							// msg is optional; a response without "msg" yields an empty string.
							String msg = json.optString("msg");
							if (status == null || "".equals(status)) {
								ToastUtils.showToastText(RegisterBuildingDataActivity.this,"对不起当前服务器异常！");
								dismissLoading();
							} else {
                               if("0".equals(status)){
                            	   String eid = json.getString("eid"); 
                            	   LogUtils.debug("RegisterBuildingDataActivity类返回示例物业的EID======>>", eid);
                            	   // A blank eid stops the chain. No building request is made;
                            	   // a toast is shown and the dialog dismissed.
                            	   if(!DataUtils.isBlank(eid)){
                            		   requestBuildings(eid);
                            	   }else{
                            		   new IllegalArgumentException("eid参数异常!").printStackTrace();
                            		   ToastUtils.showToastText(RegisterBuildingDataActivity.this,"对不起当前服务器异常！");
                            		   dismissLoading();
                            	   }
									
                               }else if("401".equals(status)){
                            	   
                            	   // A 401 status shows the server's own msg text as the toast.
                            	   ToastUtils.showToastText(RegisterBuildingDataActivity.this, msg);
                            	   dismissLoading();
                               }else{
                            	   ToastUtils.showToastText(RegisterBuildingDataActivity.this,"对不起当前服务器异常！");
                            	   dismissLoading();
                               }
							}

						} catch (Exception e) {
							e.printStackTrace();
							dismissLoading();
						}

					}

				});

	}
	 /**
	  * Created in onCreate after requestEid starts. The parse thread that posts to it is only
	  * started from a response callback, which is delivered on the main thread after onCreate
	  * returns, so the handler is set by then.
	  */
	 Handler uiHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_city_info);
		prefs=UserPreferences.getInstance(this);
		bindViews();
		// Runs before requestEid so the loading dialog, when created, exists before any callback
		// tries to close it.
		setupListeners();
		requestEid();
		uiHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {				
				case 0:
					if (loadingDialog != null){
						loadingDialog.dismiss();
					}
							 // Message 0 means buildings now holds the parsed list, so a new
							 // adapter is built over it.
							 BuildingAdapter adapter = new BuildingAdapter(buildings,
									 RegisterBuildingDataActivity.this);
							 listView.setAdapter(adapter);
							 break;	
				case 1:
					dismissLoading();
					ToastUtils.showToast(RegisterBuildingDataActivity.this, R.string.get_data_failure);
					break;
				default:
					break;
				}
				// Returning false lets the Handler fall through to its own handleMessage, which
				// does nothing for a plain Handler.
				return false;
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
		UMengHelper.onPause(this);
		UMengHelper.onPageEnd("RegisterBuildingDataActivity");
	}
	@Override
	public void onResume() {
		super.onResume();
		UMengHelper.onResume(this);
		UMengHelper.onPageStart("RegisterBuildingDataActivity");
	}
	@Override
	protected void onDestroy() {
		// Closes a dialog that is still showing if the activity is destroyed while a request is
		// pending.
		dismissLoading();
		super.onDestroy();
	}
}
