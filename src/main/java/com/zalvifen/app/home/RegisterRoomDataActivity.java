/*
 * Last step of the picker chain. It lists the rooms of the building chosen on the previous screen
 * and, on a tap, saves the room name and id to preferences. It then reopens
 * RegisterFangWuActivity1, calls finishAllExcept on ActivityStack for this class and finishes
 * itself.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.adapter.RoomAdapter;
import com.zalvifen.app.home.entity.RoomEntity;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ActivityStack;
import com.zalvifen.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterRoomDataActivity extends Activity{
	private ListView listView=null;
	/**
	 * Starts empty but is replaced in setupListeners by the list taken from the intent.
	 */
	private List<RoomEntity>roomList=new ArrayList<RoomEntity>();
	private ImageButton backButton =null;
	private TextView titleView;
	private UserPreferences prefs;
	
	private void bindViews(){
		backButton=(ImageButton)findViewById(R.id.public_top_bar_left_btn);
		listView=(ListView)findViewById(R.id.lv_data);
		titleView=(TextView)findViewById(R.id.public_top_bar_title);
	}
	private void setupListeners(){
		titleView.setText("选择房间");
		// Requires the "rList" extra set by RegisterBuildingDataActivity; when the intent has no
		// extras, getExtras returns null and this line throws.
		roomList=(List<RoomEntity>) getIntent().getExtras().getSerializable("rList");
		RoomAdapter adapter=new RoomAdapter(roomList,RegisterRoomDataActivity.this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			@Override 
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) { 
               
				// Both values are saved before the form starts, because RegisterFangWuActivity1
				// reads the room back from preferences when it fills its fields.
				prefs.saveJzyRoom(roomList.get(position).getName());  
				prefs.saveJzyHid(roomList.get(position).getId());
				LogUtils.debug("RegisterRoomDataActivity类保存了房间HID",roomList.get(position).getId());
				Intent intent = new Intent(RegisterRoomDataActivity.this,RegisterFangWuActivity1.class);
				Bundle bundle=new Bundle();
				bundle.putString("tag", "notNull");
				intent.putExtras(bundle);
				startActivity(intent);
				// The city and building screens added themselves to ActivityStack; this call
				// excludes only this class, and the finish below ends this screen itself.
				ActivityStack.getInstance().finishAllExcept(RegisterRoomDataActivity.class);
				finish();
			}   
        });
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
	}
	@Override
	public void onPause() {
		super.onPause();
		UMengHelper.onPause(this);
		UMengHelper.onPageEnd("RegisterRoomDataActivity");
	}
	@Override
	public void onResume() {
		super.onResume();
		UMengHelper.onResume(this);
		UMengHelper.onPageStart("RegisterRoomDataActivity");
	}
}
