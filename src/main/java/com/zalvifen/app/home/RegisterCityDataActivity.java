/*
 * Shows a list of cities for registration. One POST returns every city with its nested estates,
 * and the reply is parsed on the main thread into CityJzyEntity objects holding XiaoQuEntity
 * lists. A spinner dialog covers the request from onStart to onFinish. Picking a city saves its
 * name to preferences and passes its estate list to RegisterXiaoquDataActivity.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.adapter.CityListAdapter2;
import com.zalvifen.app.home.entity.CityJzyEntity;
import com.zalvifen.app.home.entity.XiaoQuEntity;
import com.zalvifen.entity.HttpUtils;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ActivityStack;
import com.zalvifen.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterCityDataActivity extends Activity {
	/**
	 * Created empty in bindViews and only appended to by the response parser, so bindViews must
	 * run before requestCities.
	 */
	List<CityJzyEntity> cityList = null;
	private ListView listView = null;
	private UserPreferences prefs;
	private TextView titleView;
	private ImageButton backButton =null;
	private ProgressDialog progressDialog;
	private void bindViews() {
		backButton=(ImageButton)findViewById(R.id.public_top_bar_left_btn);
		cityList = new ArrayList<CityJzyEntity>();
		listView = (ListView) findViewById(R.id.lv_data);
		titleView = (TextView) findViewById(R.id.public_top_bar_title);
	}
	private void setupListeners(){
        titleView.setText("选择城市");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {			
				prefs.saveJzyCity(cityList.get(position).getCity());
				Bundle bundle=new Bundle();
				// The city's estates travel as the "xlist" extra; the cast requires the list to be
				// Serializable.
				bundle.putSerializable("xlist", (Serializable) cityList.get(position).getxList());
				// Added to ActivityStack before moving on, as the building screen also does, so
				// the later room screen's finishAllExcept call works on a stack that includes it.
				ActivityStack.getInstance().addActivity(RegisterCityDataActivity.this);
				Intent intent=new Intent(RegisterCityDataActivity.this,RegisterXiaoquDataActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	private void requestCities(){
  		RequestParams params = HttpUtils.getParams();
  		HttpUtils.post(RegisterCityDataActivity.this, "http://app.property.example:7012/index.php/Member/reg1", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(RegisterCityDataActivity.this, R.string.get_data_failure);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				 
					JSONTokener jtoker=new JSONTokener(content);
					try {
						JSONObject jobject=(JSONObject)jtoker.nextValue();

						// Only status 0 fills the list; any other value leaves it empty with no
						// message, and the dialog still closes in onFinish.
						int status=jobject.getInt("status");
						if(status==0){
							JSONArray jarray=jobject.getJSONArray("list");
							// Example: a list of [{"city":"A","list":[{"id":"1","name":"B"}]}]
							// gives one CityJzyEntity with city A, whose xList holds one
							// XiaoQuEntity with id 1 and name B stored through setShequ.
							for(int i=0;i<jarray.length();i++){
								CityJzyEntity cityEntity=new CityJzyEntity();		 
								List<XiaoQuEntity> mList=new ArrayList<XiaoQuEntity>();		
								String cityName=jarray.getJSONObject(i).getString("city");
								cityEntity.setCity(cityName);								
								// The nested list is read as text and then parsed again into its
								// own JSONArray.
								String xiaoQuString=jarray.getJSONObject(i).getString("list");
								JSONArray jarray2=new JSONArray(xiaoQuString);
							    for(int j=0;j<jarray2.length();j++){
								JSONObject jobject3= jarray2.getJSONObject(j);
								String id = jobject3.getString("id");
								String name = jobject3.getString("name");
								XiaoQuEntity xiaoQuEntity=new XiaoQuEntity();
								xiaoQuEntity.setId(id);
								xiaoQuEntity.setShequ(name);
								mList.add(xiaoQuEntity);						
							}
							cityEntity.setxList(mList);
							cityList.add(cityEntity);
							}
						    // The adapter is set only after every city has been parsed. A
						    // JSONException partway through leaves the earlier cities in cityList
						    // with no adapter set, and shows the failure toast.
						    CityListAdapter2 adapter2=new CityListAdapter2(cityList, RegisterCityDataActivity.this);
						    listView.setAdapter(adapter2);
							
						}
						     
					} 
					
					catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast(RegisterCityDataActivity.this, R.string.get_data_failure);
					}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new ProgressDialog(RegisterCityDataActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("数据载入中，请稍候...");
				progressDialog.show();
			}
  			
  		});
		}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_city_info);
		prefs=UserPreferences.getInstance(this);
		bindViews();
		setupListeners();
		requestCities();
	}
	@Override
	public void onPause() {
		super.onPause();
		UMengHelper.onPause(this);
		UMengHelper.onPageEnd("RegisterCityDataActivity");
	}
	@Override
	public void onResume() {
		super.onResume();
		UMengHelper.onResume(this);
		UMengHelper.onPageStart("RegisterCityDataActivity");
	}
}
