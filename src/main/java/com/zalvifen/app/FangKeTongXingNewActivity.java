/*
 * Collects the details of a visitor pass (community, building unit and room, inviter, phone, use
 * count and last valid day) and passes them as extras to FangKeTongXingNextActivity. onCreate
 * binds the views, builds the date picker, wires the listeners and registers an address broadcast
 * receiver, then fetches the estate's room list when the network is up. The room-list reply either
 * fills one fixed room or fills three index-aligned lists that back a picker dialog, and
 * onItemSelected reads those lists back by position. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.zalvifen.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.ListEntity;
import com.zalvifen.app.home.entity.ListResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.PickerDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is passed to PickerDialog as its selection listener and to the building-unit layout
 * as its click listener, so both callbacks land in this class.
 */
public class FangKeTongXingNewActivity extends BaseActivity implements PickerDialog.OnItemSelectedListener
{
    /*定义广播*/
    class AddressReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action string matches the single action added in registerAddressReceiver, and
            // the "map" extra replaces whatever the community field held.
            if (intent.getAction().equals("com.qimeilife.service.fangke.getaddress"))
            {
            	communityEditText.setText(intent.getStringExtra("map"));
            }
        }
    }

    private TextView historyTextView;
    private LinearLayout dateLayout;
    private LinearLayout countLayout;
    private TextView dateTextView;
    private EditText countEditText;
    private EditText roomNumberEditText;//房号
	private Button generateButton;
	private TextView addressTextView;
	private ImageView mapImageView;
	private ImageButton backButton;
	private TextView titleTextView;
	private EditText communityEditText;//社区名
	private EditText phoneEditText;
	
	private AddressReceiver ar;
	/*时间选择*/
	private TimePickerView da;
	/**
	 * Stays empty until a one-room reply or a picker selection sets it, and is sent unchanged as
	 * "floorAndRoomId".
	 */
	private String roomId = "";
	/**
	 * Seconds since the epoch: the picked date plus one day, minus one second. For a picked date
	 * at 00:00 this is 23:59:59 of that day. It stays 0 until a valid date is picked.
	 */
	long endTime;
	private LoadingDialog dialog;
	private TextView inviterTextView;
	//请求码
	public static final int REQUEST_CODE = 3903;
	//楼宇单元和楼宇地址
	private ArrayList<ListEntity> list;
	private TextView buildingUnitTextView;
	private ArrayList<String> buildingUnitList;//楼宇单元
	private ArrayList<String> roomIdList;  //单元房间id
	/**
	 * Request code handed to PickerDialog; onItemSelected does not branch on it.
	 */
	public static final int BUILDING_UNIT_TYPE = 1;
	private ImageView selectBuildingUnitIcon;
	private LinearLayout buildbuildingUnitLayout;
	
	/**
	 * A null list changes nothing. One entry fills the fields directly. Zero or several entries
	 * build the picker lists, so an empty reply yields an empty picker rather than the "no units"
	 * toast.
	 */
	private void setBuildingUnits(ArrayList<ListEntity> arrayList)
	{
		if (arrayList != null)
		{
			if (arrayList.size() == 1)
			{
				ListEntity entity = arrayList.get(0);
				roomId = entity.getId();
				/* 设置楼宇 */
				buildingUnitTextView.setText(entity.getBalcony());
				/* 设置具体地址 */
				roomNumberEditText.setText(entity.getAddress());
				// 当房间数组为1时 不能点击选择；
				selectBuildingUnitIcon.setVisibility(View.GONE);
				// Placed after setOnClickListener in onChanged has already made the layout
				// clickable, so taps no longer reach onClick and the picker never opens for a
				// single room.
				buildbuildingUnitLayout.setClickable(false);
			} else
			{
				// 初始化保存弹出框的数据数组
				ArrayList<String> address = new ArrayList<String>();
				ArrayList<String> ids = new ArrayList<String>();
				for (ListEntity item : arrayList)
				{
					// Balcony and address are joined by one space. onItemSelected reads the
					// parts back from the matching entity in list.
					address.add(item.getBalcony() + " " + item.getAddress());
					ids.add(item.getId());
				}
				this.buildingUnitList = address;
				this.roomIdList = ids;
				this.list = arrayList;
			}
		}
	}
	/**
	 * 显示楼宇单元弹出框
	 * @param items
	 * @param requestCode
	 */
	private void showBuildingUnitDialog(ArrayList<String> items, int requestCode)
	{
		if (items == null)
		{
			items = new ArrayList<String>();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		PickerDialog pickerDialog = new PickerDialog(this, this, screenWidth, screenHeight, items, requestCode);
		Window dialogWindow = pickerDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle);
		pickerDialog.setCancelable(true);
		pickerDialog.show();
	}
	/*楼宇单元选择*/
	private void loadRoomList()
	{
		RequestParams params = RequestHelper.createParams(this);
		params.put("eid", "" + prefs.getEstateIdInt());
		params.put("userid", prefs.getUserId());	
		RequestHelper.sendRequest(this, UrlData.URL_GET_ESTATE_ROOM, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				dialog.dismiss();
			}
			
			@Override
			public void onFinish()
			{
				super.onFinish();
				dialog.dismiss();
				
			}

			@Override
			public void onStart()
			{
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				LogUtils.log("--获取楼栋单元列表--", content);			
				// A null parse result shows the generic error toast. Status "0" fills the rooms
				// and the inviter, "401" shows the room toast, and any other status shows nothing.
				ListResponseEntity response = ListResponseEntity.getIntance(content);
					if (response != null)
					{
						if ("0".equals(response.getStatus()))
						{
							setBuildingUnits(response.getList());
							// When the reply carries no name, the inviter falls back to the user
							// name stored in prefs.
							if(response.getName()==null){
								inviterTextView.setText(prefs.getUserName());
							}else{
								inviterTextView.setText(response.getName());
							}
						}else if ("401".equals(response.getStatus())){
							ToastUtils.showToast(FangKeTongXingNewActivity.this, R.string.get_data_room);
						}
					} else
					{
						ToastUtils.showToast(FangKeTongXingNewActivity.this, R.string.get_data_error);
					}
			}
		});

	}
    /**
     * Must run first in onCreate: every later setup step, and registerAddressReceiver's use of ar,
     * depends on the fields bound here.
     */
    public void onChanged()
    {
    	ar=new AddressReceiver();
        mapImageView = (ImageView)findView(R.id.iv_map);
        addressTextView = (TextView)findView(R.id.tv_erweima_card_address);
        roomNumberEditText = (EditText)findView(R.id.ed_erweima_fanghao);
        phoneEditText = (EditText)findView(R.id.ed_erweima_phone);
        communityEditText = (EditText)findView(R.id.ed_erweima_xiaoqu);
    	//邀请人
        inviterTextView = (TextView)findView(R.id.ed_erweima_yaoqingren);
        backButton = (ImageButton)findView(R.id.imageButton_titleBarLeft);
        historyTextView = (TextView)findView(R.id.textView_titleBarRight);
        titleTextView = (TextView)findView(R.id.textView_titleBarTitle);
        dateTextView = (TextView)findView(R.id.tv_erweima_date);
        countEditText = (EditText)findView(R.id.tv_erweima_count);
        generateButton = (Button)findView(R.id.btn_erweima_shengcheng);
        dateLayout = (LinearLayout)findView(R.id.ll_erweima_date);
        countLayout = (LinearLayout)findView(R.id.ll_erweima_count);
		buildingUnitTextView = (TextView)findView(R.id.textView_buildingUnits);
		selectBuildingUnitIcon = (ImageView)findView(R.id.imageView_select_buildingUnit);
		buildbuildingUnitLayout = (LinearLayout)findView(R.id.linearLayout_buildingUnit);
		buildbuildingUnitLayout.setOnClickListener(this); 
		
		/* 社区和电话默认 */
		communityEditText.setText(prefs.getEstateName());
		// The phone field is prefilled with the stored user id value.
		phoneEditText.setText(prefs.getUserId());
    }
  
    /**
     * position indexes buildingUnitList, roomIdList and list together, so roomId is updated even
     * when the item text is empty and the fields stay unchanged.
     */
    @Override
	public void onItemSelected(int position, int requestCode)
	{
		// 获取位置为position的item
		String item = buildingUnitList.get(position);
		/* 获取房间id */
		roomId = roomIdList.get(position);
		LogUtils.log("-访客房间号id-", roomId);
		if (!item.equals(""))
		{
			// 根据空格分别楼宇和详细地址
			String[] buildingUnitArray = item.split(" ");
			// "3-2 " splits into one part, because split drops trailing empty strings, so the room
			// number is cleared. "3-2 1201" has two parts, so the text comes from the entity,
			// which keeps any spaces inside balcony or address intact. An item of only spaces
			// splits to zero parts and reaches the error toast.
			if (buildingUnitArray.length == 1)
			{
				buildingUnitTextView.setText(buildingUnitArray[0]);
				roomNumberEditText.setText("");
			} else if (buildingUnitArray.length >= 2)
			{
				buildingUnitTextView.setText(list.get(position).getBalcony());
				roomNumberEditText.setText(list.get(position).getAddress());
			} else
			{
				ToastUtils.showToastText(this, "所选楼栋单元格式不正确！");
			}
		}
		
	}
    
    
    /**
     * Shows the "历史" label and the title from the "title" extra, then builds the day picker used
     * by dateLayout.
     */
    public void initRightTextView()
    {
    	historyTextView.setVisibility(View.VISIBLE);
    	historyTextView.setText("历史");

    	titleTextView.setVisibility(View.VISIBLE);
    	try
    	{
    		titleTextView.setText(getIntent().getStringExtra("title"));
    	} catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	da = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // Limits selection to the current year and the next year.
        da.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR)+1);
        da.setTime(new Date());
        da.setCyclic(false);
        da.setCancelable(true);
        da.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date)
            {
               //小于当前时间!
                if((date.getTime()+24*60*60*1000)/1000-1<System.currentTimeMillis()/1000){
               	 ToastUtils.showToast(activity, R.string.select_date_error);
               	 dateTextView.setText("");
                }
                else if(date != null){
                	
					String strs = TimeFormatUtils.formatDay(date.getTime()/1000);
					dateTextView.setText(strs);
					// The same end-of-day value as in the check above, stored for the "times"
					// extra.
					long time = (date.getTime()+24*60*60*1000)/1000-1;
	               	endTime = time;	
                }
            }
        });
    	
    	
    }
    public void initListeners()
    {
    	mapImageView.setOnClickListener(new View.OnClickListener()
    	{
    		@Override
    		public void onClick(View v) {
    			Intent intent = new Intent(FangKeTongXingNewActivity.this,MapActivity.class);
    			intent.putExtra("type", "fangke");
    			startActivity(intent);
    		}
    	});
    	
    	historyTextView.setOnClickListener(new View.OnClickListener()
    	{

    		@Override
    		public void onClick(View v)
    		{
    			Intent intent = new Intent(FangKeTongXingNewActivity.this, LishiFangKeActivity.class);
    			startActivity(intent);
    		}
    	});
    	
    	dateLayout.setOnClickListener(new View.OnClickListener()
    	{

    		@Override
    		public void onClick(View v)
    		{
    			da.show();
    		}
    	});
    	
    	backButton.setOnClickListener(new View.OnClickListener()
    	{

    		@Override
    		public void onClick(View v)
    		{
    			finish();
    		}
    	});
    	
    	generateButton.setOnClickListener(new View.OnClickListener()
    	{

    		@Override
    		public void onClick(View v)
    		{
    			// Checks run in order and only the first empty field gets a toast. Count text that
    			// parseInt cannot read throws, and the catch below logs it without any toast.
    			try
    			{
    				if("".equals(communityEditText.getText().toString())){
    					ToastUtils.showToastText(FangKeTongXingNewActivity.this, "请填写正确的小区地址");

    				}else if(buildingUnitTextView.getText().toString().equals("")){
    					ToastUtils.showToastText(FangKeTongXingNewActivity.this, "请选择楼栋单元");
    					
    				}else if(roomNumberEditText.getText().toString().equals("")){
    					ToastUtils.showToastText(FangKeTongXingNewActivity.this, "请填写正确的房号");

    				}else if(inviterTextView.getText().toString().equals("")){
    					ToastUtils.showToastText(FangKeTongXingNewActivity.this, "请填写正确的邀请人");

    				}else if(phoneEditText.getText().toString().equals("")){
    					ToastUtils.showToastText(FangKeTongXingNewActivity.this, "请填写正确的手机号码");

    				}else if(countEditText.getText().toString().equals("")){
    					ToastUtils.showToastText(FangKeTongXingNewActivity.this, "请输入正确的次数");
    				}else if (Integer.parseInt(countEditText.getText().toString()) <= 0){
    					ToastUtils.showToastText(FangKeTongXingNewActivity.this, "输入的次数必须大于0");
    				}
    				else if(dateTextView.getText().toString().equals("")){
    					ToastUtils.showToastText(FangKeTongXingNewActivity.this, "请选择正确的日期");
    				}else{
    					
    					
    					// Most fields are sent twice: once with a Chinese label prefix for the
    					// card and once raw. roomId and the endTime seconds go along as well.
    					Intent intent = new Intent(getApplicationContext(), FangKeTongXingNextActivity.class);
    					intent.putExtra("tvCardTime", dateTextView.getText().toString());
    					intent.putExtra("tvCardCount", countEditText.getText().toString());
    					intent.putExtra("tvCardXiaoQu", "小区："+communityEditText.getText().toString());
    					intent.putExtra("tverwimaXiaoQu",communityEditText.getText().toString());
    					intent.putExtra("textviewBuildingUnit", "楼栋单元："+buildingUnitTextView.getText().toString());
    					intent.putExtra("texterwimaBuildingUnit",buildingUnitTextView.getText().toString());
    					intent.putExtra("tvCardFlor", "房号："+roomNumberEditText.getText().toString());
    					intent.putExtra("tverweimaFlor", roomNumberEditText.getText().toString());
    					intent.putExtra("tvCardYaoQingRen", "邀请人："+inviterTextView.getText().toString());
    					intent.putExtra("tverweimaYaoQingRen", inviterTextView.getText().toString());
    					intent.putExtra("tvCardPhone", "手机号："+phoneEditText.getText().toString());
    					intent.putExtra("tverweimaPhone", phoneEditText.getText().toString());
    					intent.putExtra("floorAndRoomId", roomId);
    					intent.putExtra("times", endTime);
    					startActivity(intent);
    				}
    				
    				
    			} catch (Exception e)
    			{
    				userDataManager.logException(e);
    			}
    		}
    	});
    }
    
    /*获取到地址后设置*/
    public void registerAddressReceiver()
    {
        // ar must already exist from onChanged, and this registration is paired with
        // unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter();  
        filter.addAction("com.qimeilife.service.fangke.getaddress");
        registerReceiver(ar, filter);  
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	}
	@Override
	public void onClick(View v)
	{
		// Offline shows a toast. With no picker lists (never loaded, or a one-room reply) it shows
		// the "no units" toast and fetches the room list again.
		switch (v.getId())
		{
			case R.id.linearLayout_buildingUnit:
				if (!NetworkUtils.isNetworkAvailable(this))
				{
					ToastUtils.showToast(this, R.string.network_is_disabled);
				}else{
					if (buildingUnitList != null)
					{
						showBuildingUnitDialog(buildingUnitList, BUILDING_UNIT_TYPE);
					} 
					else
					{
						ToastUtils.showToastText(this, "没有可选楼栋单元");
						loadRoomList();
					}

				}
				break;
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mine_erweima1);
        // Created before loadRoomList, because its request callbacks show and dismiss this dialog.
        this.dialog = new LoadingDialog(this);
        onChanged();
        initRightTextView();
        initListeners();
        registerAddressReceiver();
        if (!NetworkUtils.isNetworkAvailable(this))
		{
			ToastUtils.showToast(this, R.string.network_is_disabled);
		} else
		{
			loadRoomList();
		}
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    	unregisterReceiver(ar); 
    }
}
