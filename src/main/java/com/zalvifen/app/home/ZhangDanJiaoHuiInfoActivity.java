/*
 * Shows one month's bill for the current user, with the month passed in as the "zhangdan" intent
 * extra. A background thread sends a SOAP GetService request and parses the JSON reply with Gson
 * into billList. It then posts message 0 to the handler, which runs on the main thread and fills
 * the list view from the first entry's items. The handler also sums the items' received and
 * outstanding amounts and shows the total and a paid or unpaid label. The content area stays
 * hidden until that message arrives with at least one item.
 */
package com.zalvifen.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zalvifen.R;
import com.zalvifen.app.home.adapter.AccountListAdapter;
import com.zalvifen.app.home.entity.AccoutListEntity;
import com.zalvifen.app.home.entity.UserGetFeeByMonthEntity;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils2;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ZhangDanJiaoHuiInfoActivity extends Activity implements View.OnClickListener{
	private LinearLayout contentLayout=null;//内容布局对象
	private ImageButton backButton=null;//返回按钮
	private Button rightButton=null;//右侧按钮
	private ListView billListView;//账单列表
	
	private Handler handler;//Handler
	private LoadingDialog loadingDialog;//加载条对话框对象
	UserPreferences userInfo;//配置信息对象
	private UserPreferences userConfig;
	
	private TextView titleText;//标题
	
	private TextView totalText;//“共”
	private TextView moneyText;
	private TextView statusText;//是否已经缴费
	private String billMonth;//缴费时间
	private List<UserGetFeeByMonthEntity> billList=null;//账单
	
	 private static final String NAMESPACE = "http://tempuri.org/";
	 private static final String DEFAULT_SERVICE_URL = "http://203.0.113.10:7011/NetApp/CstService.asmx";
	 /**
	  * Static, so the URL chosen in the latest onCreate is shared by every instance of this
	  * activity.
	  */
	 private static String SERVICE_URL;//接口地址
	 
	    static {
	    	SERVICE_URL = DEFAULT_SERVICE_URL;
	    	
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangdanjiaohui_info_activity);
		userInfo=UserPreferences.getInstance(this);
		userConfig=UserPreferences.getInstance(this);
		// 已保存合作物业服务器地址时，用它替换默认地址中的主机
		SERVICE_URL = "".equals(userConfig.getHaoenServer()) ? DEFAULT_SERVICE_URL : DEFAULT_SERVICE_URL.replace("203.0.113.10", userConfig.getHaoenServer());
		billMonth=getIntent().getStringExtra("zhangdan");//获取传递的交费时间
		initViews();//初始化控件
		bindListeners();//绑定监听器
		// loadBillData starts the request on a new thread and returns at once, so the remaining
		// setup runs while the request is in flight.
		loadBillData();
		
		contentLayout.setVisibility(View.GONE);
		handler=new Handler(new Handler.Callback() {

			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
				case 0:
					if(loadingDialog!=null){loadingDialog.dismiss();}//关闭加载条对话框
					// Only the first element of the parsed list is used; the content area appears
					// only when that element has at least one item.
					if(billList.isEmpty()||billList.get(0).getList()==null||billList.get(0).getList().size()<1){
						contentLayout.setVisibility(View.GONE);
					}else{
						contentLayout.setVisibility(View.VISIBLE);
					}
					List<AccoutListEntity> list=billList.isEmpty()?null:billList.get(0).getList();
					AccountListAdapter adapter=new AccountListAdapter(list,ZhangDanJiaoHuiInfoActivity.this);
					billListView.setAdapter(adapter);
					if(list!=null){
						int length=list.size();
						float total=0;
						for(int i=0;i<length;i++){
							// Each received-amount string is expected to hold a label, a colon and
							// a number, e.g. "a: 12.5" splits so that " 12.5" is trimmed and
							// parsed as 12.5.
							String[] amount=list.get(i).getRevMoney().split(":");
							String aname=amount[1].trim();
							float money=Float.parseFloat(aname);
							total=total+money;
						}
						// With "#.00" a total of 12.5 shows as "12.50" and 0.5 as ".50", since the
						// integer part is optional.
						DecimalFormat    df   = new DecimalFormat("#.00");//保留两位小数  
						// An empty item list skips both loops and shows a fixed zero amount
						// instead of a formatted total.
						if(length==0){
							moneyText.setText("¥"+0+".0");
							moneyText.setTextSize(22);
							moneyText.setVisibility(View.VISIBLE);
							totalText.setVisibility(View.VISIBLE);
						}else{
							moneyText.setText("¥"+df.format(total));
							moneyText.setTextSize(22);
							moneyText.setVisibility(View.VISIBLE);
							totalText.setVisibility(View.VISIBLE);
						}
						float left=0;
						for(int i=0;i<length;i++){
							String[] amount=list.get(i).getLeftMoney().split(":");
							String aname=amount[1].trim();
							float leftmoney=Float.parseFloat(aname);
							left=left+leftmoney;
						}
						// The outstanding amounts are summed the same way; a sum of zero or less
						// counts as fully paid, e.g. 0 + 0 is paid and 0 + 3.5 is unpaid.
						if(left<=0){
							statusText.setText("已缴清");
							statusText.setVisibility(View.VISIBLE);
						}else{
							statusText.setText("未缴清");
							}
						statusText.setVisibility(View.VISIBLE);
					}
					

					break;
				}
				return false;
			}
		});
		
		
	}
	
	
	
	
	/**
	 * 初始化控件,并关联布局变量
	 */
	private void initViews() {
		contentLayout=(LinearLayout) findViewById(R.id.ll_all);
		totalText=(TextView) findViewById(R.id.tv_totalize);
		moneyText=(TextView) findViewById(R.id.renmingbi);
		titleText=(TextView) findViewById(R.id.textView_titleBarTitle);
		statusText=(TextView) findViewById(R.id.yijiaoqing);
		billListView=(ListView) findViewById(R.id.lv_zhandan);
		// A month value such as "YYYY-MM" becomes a title with the year and month; the value must
		// contain a hyphen or reading date[1] throws.
		if(billMonth!=null){
			String[] date=billMonth.split("-");
			String year=date[0];
			String month=date[1];
			if(year!=null&&month!=null){
				titleText.setText(year+"年"+month+"月份账单");
			}
		}
		
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		
		rightButton = (Button) findViewById(R.id.public_top_bar_right_btn);
		billListView.setAdapter(null);
	}
	
	
	/**
	 * 绑定视图及界面空间监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		
        // The loading dialog is shown only when a network connection is available; the handler
        // dismisses it when the bill arrives.
        if(NetworkUtils2.isNetworkAvailable(this)){
			loadingDialog=new LoadingDialog(ZhangDanJiaoHuiInfoActivity.this);
			loadingDialog.show();//显示加载条对话框
		}
	}

	
	//查询当前账单信息
	public void loadBillData(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpTransportSE transport;
					transport = new HttpTransportSE(SERVICE_URL);
					SoapObject request = new SoapObject(
							NAMESPACE, "GetService");

					// p0 names the server procedure, p1 and p2 are user ids from preferences, the
					// bill month is sent as both p3 and p4, p5 is the org id, and p6 and p7 are
					// empty.
					request.addProperty("p0",//调用的存储过程方法名
							"User_GetFeeByMonth");//账单查询
					request.addProperty("p1",//用户id
							userInfo.getJzyUid());
					request.addProperty("p2",
							userInfo.getJzyHid());
					request.addProperty(
							"p3",
							billMonth);
					request.addProperty(
							"p4",
							billMonth);
					request.addProperty("p5",//机构id
							userConfig.getOrgId());
					request.addProperty("p6",
							"");
					request.addProperty("p7",
							""
							);
					
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					
					envelope.bodyOut=request;
					// dotNet makes ksoap2 encode the request in the form an .asmx service expects.
					envelope.dotNet = true;
				
					transport.call(NAMESPACE
							+ "GetService", envelope);
					if (envelope.getResponse() != null) {
						// The first property of the response body is a JSON string whose
						// "User_GetFeeByMonth" array is mapped to the entity list.
						String str = (((SoapObject)envelope.bodyIn).getProperty(0).toString());
						LogUtils.log("json-----+++------str:",str);
						
						Gson mGson=new Gson();
						JsonParser parser = new JsonParser();
						JsonObject obj = (JsonObject) parser
								.parse(str);
						JsonArray jArray = obj
								.getAsJsonArray("User_GetFeeByMonth");
						
						billList=new ArrayList<UserGetFeeByMonthEntity>();//新建列表对象
						Type type = new TypeToken<ArrayList<UserGetFeeByMonthEntity>>() {
						}.getType();
						billList=mGson.fromJson(jArray, type);//解析为账单列表
						// Message 0 hands the result to the main thread, where the views may be
						// changed.
						handler.sendMessage(handler.obtainMessage(0));
					}
					
				} catch (Exception e) {
					// Any failure in the call or in parsing is only printed; no message is sent,
					// so the screen is not updated.
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		

			
		default:
			break;
		}
		
	}
	
	
	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Resume and page start are reported under the same page name that onPause ends, so the
		// two must stay matched.
		UMengHelper.onResume(this);
		UMengHelper.onPageStart("ZhangDanJiaoHuiInfoActivity"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		UMengHelper.onPause(this);
		UMengHelper.onPageEnd("ZhangDanJiaoHuiInfoActivity");
	}


}
