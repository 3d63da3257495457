/*
 * Shows the signed-in user's bound estates in a pull-to-refresh grid, ending with a placeholder
 * tile for adding one, and lets the user switch to, unbind or add an estate. loadEstateList
 * fetches the list and rebuilds the adapter; a broadcast receiver and the pull gesture both call
 * it again. A tap on the placeholder opens city choice, a tap on another estate calls bindEstate,
 * and a long press leads through showUnbindDialog to deleteEstate. bindEstate's login response
 * overwrites most of the estate and member fields in UserPreferences, starts the session, then
 * moves to FrameActivity and closes this screen.
 */
package com.zalvifen.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.adapter.EstateGridAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.LogAreaEntity;
import com.zalvifen.entity.LogEstateEntity;
import com.zalvifen.entity.LogMemberEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.MultiEstateData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.SessionManager;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class EstateAddActivity extends BaseActivity {		
	
	/**
	 * Registered in onChanged and unregistered in onDestroy; it stays null until registration,
	 * which the null check in onDestroy relies on.
	 */
	private RefreshReceiver refreshReceiver;
	private Handler handler;
	private Logger logger = LoggerFactory.getLogger();
	private PullToRefreshGridView pullRefreshGrid;
	private EstateGridAdapter listAdapter;
	private View loadingView;
	
	/**
	 * Rows behind the grid, read by the click handlers, the unbind dialog and deleteEstate; it is
	 * replaced on each list response and is null after a response that fails to parse.
	 */
	protected MultiEstateData estateData;
	/**
	 * Holds only the local placeholder row; it becomes the grid's data again when the server
	 * answers with a non-zero status.
	 */
	private ArrayList<Bundle> estateList;
	
	/**
	 * Created on first use and then reused by both deleteEstate and bindEstate.
	 */
	protected LoadingDialog loadingDialog;
	
	private GridView gridView;
	
	/**
	 * Created once and then retitled for each unbind request, so only one confirm dialog instance
	 * exists.
	 */
	private DefaultDialog confirmDialog;
	
	private UserPreferences userPrefs;
	private boolean estateFlag;
	private String pendingName;
    /**
     * Filled at the start of bindEstate; password is written back to preferences once the login
     * response includes a member.
     */
    protected String userId;
    protected String password;
	/**
	 * Set by the long press before the dialog opens and read when the delete response arrives, so
	 * the row that is removed is whatever position this field holds at that moment.
	 */
	protected int clickedPosition;
	
	/**
	 * Listens for the refresh action, so another screen can make this grid reload without
	 * recreating the activity.
	 */
	private void onChanged(){		
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.estateAddRefresh");
		registerReceiver(refreshReceiver, filter);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_estate);
		
		// Preferences must be ready before initRightTextView reads the estate name, and
		// initRightTextView must run before setListeners because it assigns gridView and
		// pullRefreshGrid.
		userPrefs = UserPreferences.getInstance(this);
		initRightTextView();
		setListeners();

		// 加载小区列表
		loadEstateList();	
		// The receiver is registered even when loadEstateList has already called finish() for a
		// signed-out user; onDestroy then unregisters it.
		onChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, hence the guard.
		if(refreshReceiver!=null){
			unregisterReceiver(refreshReceiver);
		}	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
	}

	class TitleBarLeftClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				EstateAddActivity.this.finish();
				break;
			default:
				break;
			}
		}
	}
	
	// 初始化标题栏与小区列表
	private void initRightTextView(){
		ImageButton leftImageButton = (ImageButton)findViewById(R.id.imageButton_titleBarLeft);     
        TextView titleBarTitle = (TextView)findViewById(R.id.textView_titleBarTitle);	        	
        // The title shows the estate currently stored in preferences, not the tile the user picks.
        titleBarTitle.setText(userPrefs.getEstateName());
        leftImageButton.setOnClickListener(new TitleBarLeftClickListener());
        
        loadingView = findViewById(R.id.linearLayout_loading);
        // The loading panel is shown only when a network is available, so a request can be
        // expected to hide it in onFinish.
        showLoadingView();
        
        pullRefreshGrid = (PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
        gridView = pullRefreshGrid.getRefreshableView();
        // Pauses image loading while the grid scrolls and while it flings, so thumbnails do not
        // load mid-scroll.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader2.getInstance().getImageLoader(), true, true));
        gridView.setSelector(R.drawable.estate_add);
        // Until the server replies, the grid shows one placeholder row with id -1, and tapping it
        // opens city choice; this row has no "type" key.
        estateList = new ArrayList<Bundle>();
        Bundle estate = new Bundle();
        estate.putInt("id", -1);
        estate.putString("name", "");
        estate.putString("scomface", null);
        estate.putString("mcomface", null);
        estate.putInt("wdtotal", 0);
        estateList.add(estate);
        estateData = new MultiEstateData();
        estateData.setEstate(estateList);      
		setGridAdapter(estateList);
    }
	
	// 显示加载页面
	private void showLoadingView(){
		if(NetworkUtils.isNetworkAvailable(this))
			loadingView.setVisibility(View.VISIBLE);
	}
	
	
	
	private void setListeners(){
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Bundle.getInt returns 0 for a missing key, so the placeholder without "type"
				// counts as type 0.
				if(estateData!=null && estateData.getEstate()!=null){
				  int type = estateData.getEstate().get(position).getInt("type");
				  boolean isCooperative ;
				  // Type 0 counts as non-cooperative and any other value counts as cooperative;
				  // this must match how bindEstate picks nceid or eid.
				  if(type == 0){
					  isCooperative = false;
				  }else{
					  isCooperative = true;
				  }
				  Logger.printDebug(position+"  " + type+"  "+isCooperative+ 
						  "  "+id+"  "+ userPrefs.getEstateIdInt()+
						  "  " + userPrefs.isTeamEstate());
				  // An item id of -1 matches the id put in the placeholder rows and leads to
				  // adding a new estate.
				  if(id == -1){
					  openChoiceCity();
				  }else if(id == userPrefs.getEstateIdInt() && isCooperative == userPrefs.isTeamEstate()){
					  Logger.printDebug("在当前小区");						
				      ToastUtils.showToastTextWithDuration(EstateAddActivity.this, "您已经在"+userPrefs.
				      getEstateName()+"了", Toast.LENGTH_LONG);
				  }else{
					  Logger.printDebug("切换小区");	
					  // type is read again from the same row and passed through, and bindEstate
					  // sends it as nceid or eid.
					  bindEstate(id,estateData.getEstate().get(position).getInt("type"));
				  }
				}
			}
			
		});
		
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
		        Logger.printDebug("id=" + id);
		        if(estateData==null || estateData.getEstate()==null){
		        	// Returning true consumes the long press even when there is no data, so no
		        	// normal click follows it.
		        	return true;
		        }
		        boolean isCooperative ;
				// Same type rule as the tap handler: any non-zero type is cooperative.
				isCooperative = estateData.getEstate().get(position).getInt("type") != 0;
		        // The placeholder (id -1) cannot be unbound, and the current estate is refused
		        // with a toast.
		        if(id!=-1){
		        	if(id == userPrefs.getEstateIdInt()
		        			&& isCooperative == userPrefs.isTeamEstate()){
		        		ToastUtils.showToastTextWithDuration(EstateAddActivity.this, "不能解除当前小区", Toast.LENGTH_LONG);
				
		        	}else{
		        		//解绑小区
		        		clickedPosition = position;
			   		    // The position is stored in clickedPosition first because deleteEstate's
			   		    // response handler removes that row.
			   		    showUnbindDialog(position);	
		        	}
		        }
				// Always consumed, so a long press never also triggers onItemClick.
				return true;
			}		
		});
		
	      //下拉刷新
	      pullRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {	    	  
	     		@Override
				public void onRefresh(PullToRefreshBase<GridView> refreshView) {		
	     			// Offline, the request's onFinish cannot be relied on to stop the spinner, so
	     			// it is closed here, posted so it runs after onRefresh returns.
	     			loadEstateList();
	     			if(!NetworkUtils.isNetworkAvailable(EstateAddActivity.this)){
			    		refreshView.post(new Runnable(){
			    	    	@Override
			    	    	public void run(){		    		   
			    	    		pullRefreshGrid.onRefreshComplete();				    	    		
			    	   	    }
			    	    });		    		
		    	    }
	     		}	     		
	    	});	
	}
	
	private void openChoiceCity(){
			Intent openChoiceCity = new Intent(EstateAddActivity.this, ChoiceCityActivity.class);
			// The extra and the saved estate-add flag both tell the city-choice flow that it was
			// opened from this screen.
			openChoiceCity.putExtra("flag", "estateadd");
			userPrefs.saveEstateAdd(true);
			LoggerFactory.getLogger().logInfo("put flag:" + "estateadd");
			EstateAddActivity.this.startActivity(openChoiceCity);
	}
	
	//获取小区列表请求及处理
	private void loadEstateList(){	
		if(userPrefs!=null){
			// A null or empty user id means signed out: the user is sent to complete their info
			// and this screen closes instead of requesting.
			if(userPrefs.getUserId() != null && !userPrefs.getUserId().equals("")){  //是否登录
			      LoggerFactory.getLogger().logInfo("userid:" + userPrefs.getUserId());
			      RequestParams params = RequestHelper.createParams(EstateAddActivity.this);
			      params.put("userid", userPrefs.getUserId());
			      // getMid2() is appended to "" so it is sent as a string parameter.
			      params.put("mid", userPrefs.getMid2() + "");
			      Logger.printDebug(params.toString());
			      RequestHelper.sendRequest(this, UrlData.GetEstateListUrl, params, new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {				
						super.onFinish();		 
						// onFinish runs after success or failure, so this is where the pull
						// spinner and the loading panel are cleared.
						if (pullRefreshGrid.isRefreshing()) {
							pullRefreshGrid.onRefreshComplete();
						}
						if(loadingView.getVisibility() == View.VISIBLE){
							loadingView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						String body;
						Logger.printDebug("estatelist--->" + result);
						body = JsonUtils2.extractJsonBody(result);
						// estateData is reassigned here before any check, so a null parse result
						// leaves the click handlers with no data until the next successful load.
						estateData = JsonResponseParser.parseMultiEstate(body);
						
						if (estateData != null) {
							// 解析结果
							if (estateData.getStatus() == 0) {
								// A fresh placeholder with type 0 is appended as the last row, so
								// the add tile always follows the server's estates; for example
								// three estates give four tiles.
								Bundle estate = new Bundle();
						        estate.putInt("id", -1);
						        estate.putInt("type", 0);
						        estate.putString("name", "");
						        estate.putString("scomface", null);
						        estate.putString("mcomface", null);
						        estate.putInt("wdtotal", 0);
						        estateData.getEstate().add(estate);
						        // A new adapter is built over the response list, and deleteEstate
						        // later notifies this instance.
						        setGridAdapter(estateData.getEstate());
							} else {
								// On a non-zero status the grid data falls back to the
								// placeholder-only list and the server message is shown.
								estateData.setEstate(estateList);
								ToastUtils.showToastTextWithDuration(
										EstateAddActivity.this,
										estateData.getMsg(), Toast.LENGTH_SHORT);
							}
						} else {
							// 失败
							ToastUtils.showToastTextWithDuration(
									EstateAddActivity.this, "获取数据失败",
									Toast.LENGTH_SHORT);
						}
					}
			      });
			      
			}else{
				  //未登录		      
				  AccountUtils.openCompleteInfoActivity(EstateAddActivity.this);
		          finish();
			}
		}
	}
	
	/**
	 * Asks the server to unbind one estate, sending both the estate's type and whether the current
	 * estate is cooperative, together with the stored credentials.
	 */
	protected void deleteEstate(int estateId,int type){	
		RequestParams params = RequestHelper.createParams(this);
		params.put("userid", userPrefs.getUserId());
		params.put("mid", userPrefs.getMid2()+"");
		params.put("eid", estateId + "");
		params.put("type", type + "");

		params.put("curtype", userPrefs.isTeamEstate()?"1":"0" + "");
		params.put("password", userPrefs.getPassword());
		//显示dialog
		if(loadingDialog==null)
			loadingDialog = new LoadingDialog(this);
		// The loading dialog blocks interaction until onFinish dismisses it.
		loadingDialog.show();
		RequestHelper.sendRequest(this, UrlData.DeleteEstateUrl, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						if(loadingDialog!=null)
							loadingDialog.dismiss();
						
						// A pull refresh may still be running when this request ends, so its
						// spinner is cleared here as well.
						if (pullRefreshGrid.isRefreshing()) {
							pullRefreshGrid.onRefreshComplete();
						}					
					}	
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						Bundle resultData = JsonResponseParser
								.parseStatusResult(JsonUtils2
										.extractJsonBody(result));
						if (resultData != null) {
							// Only ret 0 changes the grid; 401 and any other value just show the
							// server's msg, and an unparsable body shows a fixed failure toast.
							int ret = resultData.getInt("ret");
							if (ret == 0) {												
								// The row is removed from the list the current adapter holds, so
								// notifyDataSetChanged is enough and no reload is needed.
								estateData.getEstate().remove(clickedPosition);
								listAdapter.notifyDataSetChanged();
								ToastUtils.showToastTextWithDuration(
										EstateAddActivity.this,
										resultData.getString("msg"),
										Toast.LENGTH_SHORT);
							} else if (ret == 401) {

								ToastUtils.showToastTextWithDuration(
										EstateAddActivity.this,
										resultData.getString("msg"),
										Toast.LENGTH_SHORT);
							} else {
								ToastUtils.showToastTextWithDuration(
										EstateAddActivity.this,
										resultData.getString("msg"),
										Toast.LENGTH_SHORT);
							}
						} else {
							
							ToastUtils.showToastTextWithDuration(
									EstateAddActivity.this, "删除失败",
									Toast.LENGTH_SHORT);

						}	
					}				
				});
	}
	
	/**
	 * Switches the user to another estate by repeating the login call with the chosen estate, then
	 * saves the response into preferences and restarts the main screen.
	 */
	public void bindEstate(long id,int type){
    	
		userId = userPrefs.getUserId();
	    password = userPrefs.getPassword();
        
        RequestParams params = RequestHelper.createParams(this);
        
        // ANDROID_ID identifies the device to the server as pid.
        String pid = Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        
        String version = android.os.Build.VERSION.RELEASE;
        params.put("userid", userPrefs.getUserId());
        params.put("password", userPrefs.getPassword());
        params.put("pid", pid);
        // Type 0 (non-cooperative) sends the id as nceid; any other type sends it as eid.
        if(type == 0){
        	params.put("nceid", id+"");
        }else{        
        	params.put("eid", id+"");
        }
        params.put("phonetype", "android");
        params.put("version", version);
        params.put("isRevBKPush", "1");
        // 日志中隐藏密码
        String loggedParams = params.toString().replace("password=" + password, "password=***");
        // The password is masked in the logged copy, so "password=abc" is logged as "password=***"
        // while the request still carries the real value.
        Logger.printDebug(loggedParams);
        LoggerFactory.getLogger().logInfo("params------------------" + loggedParams);
        if(loadingDialog==null)
		       loadingDialog = new LoadingDialog(EstateAddActivity.this);
				loadingDialog.show();	
        // The response handler runs on the main thread, so it may update views, preferences and
        // start activities directly.
        RequestHelper.sendRequest(this, UrlData.DO_LOG, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(loadingDialog!=null)
						 	loadingDialog.dismiss();
                        if (pullRefreshGrid.isRefreshing()) {
							pullRefreshGrid.onRefreshComplete();
						}
						
						if(loadingView.getVisibility() == View.VISIBLE){
							loadingView.setVisibility(View.GONE);
						}
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        Logger.printDebug("登录成功返回信息：" + result);
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        // The body is parsed whole with Gson's JsonParser, and a cast failure or
                        // malformed JSON here throws inside the handler.
                        JsonObject obj = (JsonObject) parser.parse(result);

                        MsgEntity msgEntity = gson.fromJson(obj, MsgEntity.class);
                        // Status is compared as the string "0"; any other status shows the server
                        // message and keeps this screen open.
                        if (msgEntity.getStatus().equals("0")) {
                        	userPrefs.saveOrderSettings();
                        	userPrefs.saveFirstOpen(1);
                        	userPrefs.saveLastVersionFirstOpen(1);
                        	
                        	// Local data setup runs on a background thread so the main thread can
                        	// go on saving preferences and switching screens.
                        	new Thread() {
            		    		@Override
            		    		public void run() {
            		    			DatabaseHelper.initData(EstateAddActivity.this);
            		    		}
            		    	}.start();
                        	
                            String src = result;

                            // The body is parsed again with org.json only to test keys, because
                            // isNull is true for both a missing key and an explicit JSON null.
                            JSONTokener json = new JSONTokener(src);
                            JSONObject json1 = null;
                            try {
                                json1 = (JSONObject) json.nextValue();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!json1.isNull("estate")) {
                            	LogEstateEntity estate = gson.fromJson(obj.getAsJsonObject("estate"), LogEstateEntity.class);
                                Logger.printDebug(estate.toString());
                                userPrefs.saveOnSquare(estate.getOn_square());
                                userPrefs.saveCompany(estate.getCompany());
                                // The estate id arrives as a string, so a non-numeric value throws
                                // NumberFormatException here.
                                userPrefs.saveEstateId(Integer.parseInt(estate.getId()));
                                Logger.printDebug("小区id：" + Integer.parseInt(estate.getId()));
                                userPrefs.saveEmComface(estate.getM_comface());
                                userPrefs.saveEsComface(estate.getS_comface());
                                userPrefs.saveRegCode(estate.getRegcode());
                                userPrefs.saveEstateTel(estate.getTel());
                                userPrefs.setCity(estate.getCity());
                                userPrefs.saveEstateName(estate.getName());
                                userPrefs.setEstateLongitude(estate.getLng());
                                userPrefs.setEstateLatitude(estate.getLat());
                                // A cooperative estate block sets the team flag true; if an
                                // ncestate block is also present, the block below runs later and
                                // sets it back to false.
                                userPrefs.saveIsTeamEstate(true);
                                logger.logInfo("所在的小区是合作小区");
                                userPrefs.setIsJzy(estate.getIs_jzy());
                                userPrefs.setOrgId(estate.getOrgID());
                                userPrefs.saveUserName(estate.getName());
                                                       
                            }
                            
                            if (!json1.isNull("ncestate")) {
                            	LogEstateEntity ncestate = gson.fromJson(obj.getAsJsonObject("ncestate"), LogEstateEntity.class);
                                userPrefs.setCity(ncestate.getCity());
                                userPrefs.saveEstateId(Integer.parseInt(ncestate.getId()));
                                userPrefs.saveEstateName(ncestate.getName());     
                                userPrefs.setEstateLongitude(ncestate.getLng());
                                userPrefs.setEstateLatitude(ncestate.getLat());
                                // Non-cooperative estates save only city, id, name and
                                // coordinates, so the other estate fields keep their earlier
                                // values.
                                userPrefs.saveIsTeamEstate(false);               
                                Logger.printDebug("非合作小区");              
                            }

                            if (!json1.isNull("member")) {
                            	LogMemberEntity member = gson.fromJson(obj.getAsJsonObject("member"), LogMemberEntity.class);
                                Logger.printDebug(member.toString());
                                userPrefs.saveUserId(member.getUserid());
                                // The password captured at the start of bindEstate is stored again
                                // alongside the returned member fields.
                                userPrefs.setPassword(password);
                                userPrefs.saveSnsId(member.getSnsid());
                                Logger.printDebug("邻里号：" + member.getSnsid());
                                userPrefs.saveMid(Integer.parseInt(member.getId()));
                                Logger.printDebug("用户id：" + Integer.parseInt(member.getId()));
                                userPrefs.setNickName(member.getNickname());
                                userPrefs.setSurName(member.getName());
                                userPrefs.setMComface(member.getM_comface());
                                userPrefs.saveScomface(member.getS_comface());
                                userPrefs.saveAddress(member.getAddress());
                                userPrefs.saveBalcony(member.getBalcony());
                                userPrefs.saveCureId(member.getCureid());
                                userPrefs.saveSex(member.getSex());
                                
                                userPrefs.saveIsShield(member.getIsshield());
                                userPrefs.saveJzyUid(member.getUid());
                                userPrefs.saveJzyHid(member.getHid());

                                // The member's cureid is written last, so it overrides the estate
                                // id saved above; for example estate id "12" and cureid "15" leave
                                // 15 stored.
                                userPrefs.saveEstateId(Integer.valueOf(member.getCureid()));
                            }
                          
                            // The names in the area array are joined with a trailing comma, so
                            // names A and B are saved as "A,B,", and a missing or empty array
                            // saves "".
                            JsonArray quArr = obj.getAsJsonArray("qu");

                            StringBuilder buildCode = new StringBuilder();
                            if (quArr != null) {
                                if (quArr.size() != 0) {
                                    for (int i = 0; i < quArr.size(); i++) {
                                        LogAreaEntity area = gson.fromJson(quArr.get(i),
                                                LogAreaEntity.class);
                                        buildCode.append(area.getName()).append(",");                                    
                                    }
                                }
                            }
                            Logger.printDebug(buildCode.toString());
                            if(buildCode.toString() != null&&!buildCode.toString().equals("")){
                            userPrefs.saveXiaoQu(buildCode.toString());}else{
                            	userPrefs.saveXiaoQu("");
                            }
                            
                            {
                                // The session starts only after the new user and estate values are
                                // in preferences.
                                SessionManager manager = SessionManager.getInstance(EstateAddActivity.this);
                                manager.start();
                            }
                            
                           Intent openMain = new Intent(EstateAddActivity.this,
                                   FrameActivity.class);
                           // The saved refresh flag tells the main screen to refresh after the
                           // estate change, before this activity finishes.
                           userPrefs.saveRefreshEstateAdd(true);
                           EstateAddActivity.this.startActivity(openMain);
                            
                        	EstateAddActivity.this.finish();

                        } else {
                            Toast.makeText(EstateAddActivity.this, msgEntity.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }	
	
	/**
	 * Builds a new adapter each time instead of updating the old one, and listAdapter always
	 * points to the latest.
	 */
	protected void setGridAdapter(ArrayList<Bundle> estateList){
		listAdapter = new EstateGridAdapter(EstateAddActivity.this, estateList,gridView);	
		gridView.setAdapter(listAdapter);
	}
	
	

	/**
	 * The row's id and type are captured as finals when the dialog is built, so confirming deletes
	 * the estate that was shown even if estateData changes meanwhile.
	 */
	protected void showUnbindDialog(int position){	
		String name = estateData.getEstate().get(position).getString("name");
		final int estateId = estateData.getEstate().get(position).getInt("id");
		final int type = estateData.getEstate().get(position).getInt("type");
		if(confirmDialog == null)
			confirmDialog = new DefaultDialog(this);
		confirmDialog.setTitle(name);
		confirmDialog.setMessage("解除绑定"+name);
		confirmDialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				// Only the button callback with which equal to 2 triggers the delete; any other
				// button closes the dialog without a request.
				if(which==2){
					deleteEstate(estateId, type);
				}	
			}
		});
		confirmDialog.create().show();
	} 
	
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the estate-add refresh action reloads the list, which also rebuilds the adapter
			// on success.
			if (intent.getAction().equals("com.qimeilife.estateAddRefresh")) {
				loadEstateList();
			}
		}
	}
}
