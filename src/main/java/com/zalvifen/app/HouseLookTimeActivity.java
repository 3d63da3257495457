/*
 * Lets the user set a house-viewing schedule: a repeat switch, a set of weekdays and a start and
 * end time. onCreate reads the "sign" and "flagLookTime" extras, binds the views, then may prefill
 * them, first from a serialized HousePublishEntity in edit mode and then from plain extras.
 * Weekdays travel as dash-joined codes "1" to "7" and are shown as space-separated Chinese names,
 * so loading and confirming convert in opposite directions. The start and end rows open a time
 * picker that refuses a start later than the end, and the date row opens DaySelectPopup. Confirm
 * packs the screen back into a broadcast and finishes.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.HousePublishEntity;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dateview.TimeRoomPickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 约看时间设置Activity
 *
 */
public class HouseLookTimeActivity extends Activity implements View.OnClickListener {
	/** 顶部栏目*/
	private ImageButton backButton;
	private TextView titleView;

	/** 选择日期*/
	private TextView selectDateText;
	/** 开始时间*/
	private TextView startTimeText;
	/** 结束时间*/
	private TextView endTimeText;
	/** 选择日期布局*/
	private LinearLayout selectDateLayout;
	/** 开始时间布局*/
	private LinearLayout startTimeLayout;
	/** 结束时间布局*/
	private LinearLayout endTimeLayout;
	
	/** 确定button*/
	private LinearLayout confirmLayout;
	/** 开关，用text代替*/
	private TextView onOffText;
	/** 开关布局，点击事件*/
	private RelativeLayout onOffLayout;
	
	/** 自定义开关控件宽度*/
	private int switchWidth;
	/**
	 * Rebuilt on every toggle, because the direction depends on the current switch state.
	 */
	private TranslateAnimation slideAnimation;
	/** 是否是重复的默认false每天重复*/
	private boolean isSwitchOn;
	
	/** 修改参数*/
	private String actionSign="";
	/**
	 * Taken from the "flagLookTime" extra; when true, loadFromIntent prefills the screen from the
	 * plain extras.
	 */
	private boolean lookTimeFlag;
	/** 修改参数*/
	private HousePublishEntity publishEntity;
	/** 用来记录开始时间的时和分*/
	String startHour = "12",startMinute = "30";//默认为12.30，可修改
	/** 用来记录结束时间的时和分*/
	String endHour = "12",endMinute = "30";
	
	/** 创建时间布局*/
	private void initViews(){
		/** 开始时间*/
		startTimeText=(TextView) findViewById(R.id.tv_start_time);
		/** 结束时间*/
		endTimeText=(TextView) findViewById(R.id.tv_end_time);
		
		/** 确定*/
		confirmLayout=(LinearLayout) findViewById(R.id.ll_confirm);
		/** 开关屏幕*/
		onOffText=(TextView) findViewById(R.id.on_off_tv);
		onOffLayout=(RelativeLayout) findViewById(R.id.on_off_layout);
		/** 选择日期*/
		selectDateText=(TextView) findViewById(R.id.textView_selectDate);
		// Keeps a long list of weekday names on one line.
		selectDateText.setSingleLine(true);
		/** 选择日期*/
		selectDateLayout=(LinearLayout) findViewById(R.id.linearLayout_selectDate);
		/** 开始时间*/
		startTimeLayout=(LinearLayout) findViewById(R.id.ll_start_time);
		/** 结束时间*/
		endTimeLayout=(LinearLayout) findViewById(R.id.ll_end_time);
		
		/** 顶部栏目标题*/
		backButton=(ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleView=(TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setText("我来定看房时间");
		
		/** 自定义开关控件宽度布局*/
		switchWidth=onOffText.getLayoutParams().width;
		//开始时间布局
		startTimeLayout.setOnClickListener(this);
		//结束时间布局
		endTimeLayout.setOnClickListener(this);
		//确定
		confirmLayout.setOnClickListener(this);
		//开关
		onOffLayout.setOnClickListener(this);
		onOffText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		/** 选择日期点击事件*/
		selectDateLayout.setOnClickListener(this);
	}
	
	/** 开关切换时，滑动动画*/
	private void toggleSwitch(){
		/** 点击，开关切换时，滑动动画*/
		if(isSwitchOn){
			// Turning off slides the text from switchWidth+1 back to 0; turning on does the
			// reverse.
			slideAnimation=new TranslateAnimation(switchWidth+1, 0, 0, 0);
			isSwitchOn=false;
			Logger.printDebug("HouseLookTimeActivity-----------------------false");
		}else{
			slideAnimation=new TranslateAnimation(0, switchWidth+1, 0, 0);
			isSwitchOn=true;
			Logger.printDebug("HouseLookTimeActivity-----------------------true");
		}
		// setFillAfter keeps the text at its end position, because a TranslateAnimation moves only
		// the drawing and not the view itself.
		AnimationSet set=new AnimationSet(true);
		set.addAnimation(slideAnimation);
		set.setFillAfter(true);  
        set.setDuration(300);
        onOffText.startAnimation(set);
	}
	
	/** 修改参数*/
	private void loadFromEntity(){
		// Runs only in edit mode, where the entity carries the repeat flag, weekday codes, start
		// time and end time in catdate1 to catdate4.
		if(actionSign.equals("修改")){
			publishEntity=(HousePublishEntity) getIntent().getExtras().getSerializable("entity");//看房时间的重复选项
			String repeats=publishEntity.getCatdate1();
			// toggleSwitch flips isSwitchOn, so the flag is first set to the opposite of the
			// wanted result: "0" ends with the switch off and any other value ends with it on.
			// Confirm maps off back to "0" and on to "1".
			if(repeats.equals("0")){
				//没数字默认0，重复表，呈开的样子，想达到的效果
				isSwitchOn=true;
				toggleSwitch();
			}else{
				isSwitchOn=false;
				toggleSwitch();
			}
			
			String selectdates=publishEntity.getCatdate2();//日期选项
			//当长度大于2时，说明有多个日期在中间有-分隔符
			if(selectdates.length()>2){
				String[] slctedates=selectdates.split("-");
				/** 多个日期中间用空格分隔，显示为默认*/
				String slctdate="";
				for(int i=0;i<slctedates.length;i++){
					if(slctedates[i].equals("1")){
						slctedates[i]="周一";
					}else if(slctedates[i].equals("2")){
						slctedates[i]="周二";
					}else if(slctedates[i].equals("3")){
						slctedates[i]="周三";
					}else if(slctedates[i].equals("4")){
						slctedates[i]="周四";
					}else if(slctedates[i].equals("5")){
						slctedates[i]="周五";
					}else if(slctedates[i].equals("6")){
						slctedates[i]="周六";
					}else if(slctedates[i].equals("7")){
						slctedates[i]="周日";
					}
					slctdate+=slctedates[i]+" ";
				}
				selectDateText.setText(slctdate);
			}else if(selectdates.length()==1){//当长度为1时表示点击了单个的日子
				if(selectdates.equals("1")){
					selectdates="周一";
				}else if(selectdates.equals("2")){
					selectdates="周二";
				}else if(selectdates.equals("3")){
					selectdates="周三";
				}else if(selectdates.equals("4")){
					selectdates="周四";
				}else if(selectdates.equals("5")){
					selectdates="周五";
				}else if(selectdates.equals("6")){
					selectdates="周六";
				}else if(selectdates.equals("7")){
					selectdates="周日";
				}
				selectDateText.setText(selectdates);
			}else{//长度等于0时，选择日期没有值
				selectDateText.setText("");
			}
			
			/** 开始时间*/
			String startime=publishEntity.getCatdate3();
			startTimeText.setText(startime);
			/** 获得时和分*/
			if(startime.length()>0){
				final String[] starttimes=startime.split(":");
				startHour=starttimes[0];
				startMinute=starttimes[1];
			}
			/** 结束时间*/			
			String endtime=publishEntity.getCatdate4();
			endTimeText.setText(endtime);
			if(endtime.length()>0){
				final String[] endtimes=endtime.split(":");
				endHour=endtimes[0];
				endMinute=endtimes[1];
			}
			System.out.println("HouseLookTimeActivity-----------------时间："+selectdates+"  "+startime+"  "+endtime);
		}
	}
	
	
	/** 加载选择时间*/
	private void loadFromIntent() {
		/**
		 * flagLookTime为true时从Intent读取之前选择的看房时间
		 */
		if(lookTimeFlag){
			// Same decoding as loadFromEntity but from the "repeat", "date", "starttime" and
			// "endtime" extras. Because it runs second, it wins when both sources apply.
			String repeats=getIntent().getExtras().getString("repeat");
			if(repeats.equals("0"))
			{
				//没数字默认0，重复表，呈开的样子
				isSwitchOn=true;
				toggleSwitch();
			}else{
				isSwitchOn=false;
				toggleSwitch();
			}
			/** 日期选项*/
			String selectdates=getIntent().getExtras().getString("date");
			if(selectdates.length()>2){
				final String[] slctedates=selectdates.split("-");
				/** 多个日期中间用空格分隔，显示为默认*/
				String slctdate="";
				for(int i=0;i<slctedates.length;i++){
					if(slctedates[i].equals("1")){
						slctedates[i]="周一";
					}else if(slctedates[i].equals("2")){
						slctedates[i]="周二";
					}else if(slctedates[i].equals("3")){
						slctedates[i]="周三";
					}else if(slctedates[i].equals("4")){
						slctedates[i]="周四";
					}else if(slctedates[i].equals("5")){
						slctedates[i]="周五";
					}else if(slctedates[i].equals("6")){
						slctedates[i]="周六";
					}else if(slctedates[i].equals("7")){
						slctedates[i]="周日";
					}
					slctdate+=slctedates[i]+" ";
				}
				selectDateText.setText(slctdate);
			}else if(selectdates.length()==1){//当长度为1时表示点击了单个的日子
				if(selectdates.equals("1")){
					selectdates="周一";
				}else if(selectdates.equals("2")){
					selectdates="周二";
				}else if(selectdates.equals("3")){
					selectdates="周三";
				}else if(selectdates.equals("4")){
					selectdates="周四";
				}else if(selectdates.equals("5")){
					selectdates="周五";
				}else if(selectdates.equals("6")){
					selectdates="周六";
				}else if(selectdates.equals("7")){
					selectdates="周日";
				}
				selectDateText.setText(selectdates);
			}else{//长度等于0时，选择日期没有值
				selectDateText.setText("");
			}
			
			/** 开始时间*/
			String startime=getIntent().getExtras().getString("starttime");
			startTimeText.setText(startime);
			/** 获得时和分*/
			if(startime.length()>0){
				final String[] starttimes=startime.split(":");
				startHour=starttimes[0];
				startMinute=starttimes[1];
			}
			/** 结束时间*/			
			String endtime=getIntent().getExtras().getString("endtime");
			endTimeText.setText(endtime);
			if(endtime.length()>0){
				final String[] endtimes=endtime.split(":");
				endHour=endtimes[0];
				endMinute=endtimes[1];
			}

			System.out.println("HouseLookTimeActivity------------------"+repeats+"   "+selectdates+"   "+startime+"   "+endtime);
			
		}
	}
	
	/**时间选择器
	 * 
	 * */
	public void showTimePicker(final int type,String hours,String minutes){
		// 得到手机的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// The screen size is handed to the dialog so it can size itself.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		
		TimeRoomPickerDialog dialog = new TimeRoomPickerDialog(this,
				new TimeRoomPickerDialog.OnTimeRoomSelectListener() {
					@Override
					public void onSelected(String hours,String minutes) {
						 // type 1 edits the start time and any other value edits the end time. The
						 // other field is compared only when it holds a real time and not the
						 // "请选择" placeholder or nothing.
						 if(type==1){//开始
							 if(!endTimeText.getText().toString().equals("请选择")&&!endTimeText.getText().toString().equals(""))
							 {
								 // Times are compared as integers of hours and minutes joined: an
								 // end of "18:00" gives 1800 and a pick of 09:30 gives 930, so it
								 // is accepted. This orders correctly only while minutes have two
								 // digits. Equal times pass, since only a strictly greater start
								 // is refused.
								 final int endTimes=Integer.parseInt(endTimeText.getText().toString().replaceAll(":", ""));
								 //开始时间不能比结束时间晚
								 //开始时间小于结束时间则成功设置
								 final int startTimes=Integer.parseInt(hours+minutes);
								 
								 // On rejection the toast is shown and the field keeps its
								 // previous value.
								 if(startTimes>endTimes){
									 ToastUtils.showToastText(HouseLookTimeActivity.this, "开始时间必须小于结束时间");
									 return;
								 }else{
									 startTimeText.setText(hours + ":" + minutes);
								}
							 }else{
								 startTimeText.setText(hours + ":" + minutes);
							 }
						 }else{
							 if(!startTimeText.getText().toString().equals("请选择")&&!startTimeText.getText().toString().equals("")){
									//开始时间不能比结束时间晚
									 //开始时间小于结束时间则成功设置
									 final int startTimes=Integer.parseInt(startTimeText.getText().toString().replaceAll(":", ""));
									 // The mirror of the start case: the new end is compared with
									 // the displayed start, for example start 1400 against a
									 // picked 13:00 (1300) is refused.
									 final int endTimes=Integer.parseInt(hours+minutes);
									 if(startTimes>endTimes){
										 ToastUtils.showToastText(HouseLookTimeActivity.this, "开始时间必须小于结束时间");
										 return;
									 }else{
										 endTimeText.setText(hours + ":" + minutes);
										}
							 }else{
								 endTimeText.setText(hours + ":" + minutes);
							 }
						 }

					}
				}, screenWidth, screenHeight,hours,minutes,1);
		// Shows the dialog at the bottom of the screen with the dialogstyle enter and exit
		// animations; it can be dismissed with back.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		dialog.setCancelable(true);
		dialog.show();
	}
	
	
	/** 完成后把内容提交到发布界面*/
	@Override
	public void onClick(View v) {
		// Both the switch layout and its text toggle the switch. The time rows refresh the picker
		// seeds from the displayed text first, so the picker opens at the shown time.
		switch(v.getId())
		{
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.on_off_layout:
			toggleSwitch();
			break;
		case R.id.on_off_tv:
			toggleSwitch();
			break;
		case R.id.linearLayout_selectDate:
			// The popup shows itself in its constructor, so the reference is never used
			// afterwards.
			@SuppressWarnings("unused")
			DaySelectPopup popup=new DaySelectPopup(this, selectDateLayout);
			break;
		case R.id.ll_start_time:
			/** 记录当前时和分，时间为空或为“请选择”时不读取*/
			if(!startTimeText.getText().toString().trim().equals("请选择")&&startTimeText.getText().toString().trim().length()>0){
				final String[] starttimes=startTimeText.getText().toString().trim().split(":");
				startHour=starttimes[0];
				startMinute=starttimes[1];
			}
			showTimePicker(1,startHour,startMinute);
			break;
		case R.id.ll_end_time:
			if(!endTimeText.getText().toString().trim().equals("请选择")&&endTimeText.getText().toString().trim().length()>0){
				final String[] endtimes=endTimeText.getText().toString().trim().split(":");
				endHour=endtimes[0];
				endMinute=endtimes[1];
			}
			showTimePicker(2,endHour,endMinute);
			break;
			
		// Packs the screen into a broadcast; receivers registered for this action pick up the
		// values after the activity finishes.
		case R.id.ll_confirm:
			//把选择的信息封装成 lookhousetime 广播
			Intent intent=new Intent("com.qimeilife.lookhousetime");
			//开关控件
			if(isSwitchOn){
				// The switch state is sent as "1" for on and "0" for off, matching the decoding in
				// the two load methods.
				intent.putExtra("repeat", "1");
			}else{
				intent.putExtra("repeat", "0");
			}
			/** 选择的日期，封装的格式是1-2-3-4*/
			if(selectDateText.getText().toString().equals("请选择")){
				intent.putExtra("date", "");
			}else{
				final String slctdate=selectDateText.getText().toString();
				final String[] seltedate=slctdate.split(" ");
				String slcteddate="";
				for(int i=0;i<seltedate.length;i++){
					if(seltedate[i].equals("周一")){
						seltedate[i]="1";
					}else if(seltedate[i].equals("周二")){
						seltedate[i]="2";
					}else if(seltedate[i].equals("周三")){
						seltedate[i]="3";
					}else if(seltedate[i].equals("周四")){
						seltedate[i]="4";
					}else if(seltedate[i].equals("周五")){
						seltedate[i]="5";
					}else if(seltedate[i].equals("周六")){
						seltedate[i]="6";
					}else if(seltedate[i].equals("周日")){
						seltedate[i]="7";
					}
					slcteddate+=seltedate[i]+"-";
				}
				// Cuts at the last dash. Empty text splits to one empty string, builds "-" and
				// leaves "", so an empty selection also sends "".
				intent.putExtra("date", slcteddate.substring(0, slcteddate.lastIndexOf("-")));
			}
			
			// Start and end are sent as displayed, in "HH:mm" form, or as "" while still showing
			// the placeholder.
			if(startTimeText.getText().toString().equals("请选择")){
				intent.putExtra("starttime", "");
			}else{
				intent.putExtra("starttime", startTimeText.getText().toString());
			}
			if(endTimeText.getText().toString().equals("请选择")){
				intent.putExtra("endtime", "");
			}else{
				intent.putExtra("endtime", endTimeText.getText().toString());
			}
			sendBroadcast(intent);
			finish();
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_house_time);
		
		// The intent must carry extras; "sign" selects edit mode and "flagLookTime" selects
		// prefilling from extras.
		actionSign=getIntent().getExtras().getString("sign");
		lookTimeFlag=getIntent().getExtras().getBoolean("flagLookTime");
		// The views must be bound before either load method writes into them. The load order lets
		// the extras override the entity.
		initViews();
		loadFromEntity();
		loadFromIntent();
	}
	
	/** 选择日期弹窗*/
	public class DaySelectPopup extends PopupWindow{
		/** 定义一集合，存储选择的日期*/
		List<String> selectedDays=new ArrayList<String>();
		/**
		 * Seven checkboxes, one per weekday, keep selectedDays as codes "1" to "7". Confirm sorts
		 * the codes and writes the names back into selectDateText.
		 */
		public DaySelectPopup (final Context context,final View parent){
			super(parent);
			// The popup content is inflated fresh each time, so every opening starts from the
			// current date text.
			final View view=View.inflate(context, R.layout.checkbox_date, null);
			LinearLayout mainLayout=(LinearLayout) view.findViewById(R.id.ll_pop);
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			final CheckBox week1CheckBox=(CheckBox) view.findViewById(R.id.checkbox1);
			final CheckBox week2CheckBox=(CheckBox) view.findViewById(R.id.checkbox2);
			final CheckBox week3CheckBox=(CheckBox) view.findViewById(R.id.checkbox3);
			final CheckBox week4CheckBox=(CheckBox) view.findViewById(R.id.checkbox4);
			final CheckBox week5CheckBox=(CheckBox) view.findViewById(R.id.checkbox5);
			final CheckBox week6CheckBox=(CheckBox) view.findViewById(R.id.checkbox6);
			final CheckBox week7CheckBox=(CheckBox) view.findViewById(R.id.checkbox7);
			/** 显示各个选项*/
			LinearLayout layout1=(LinearLayout) view.findViewById(R.id.linearLayout_1);
			LinearLayout layout2=(LinearLayout) view.findViewById(R.id.linearLayout_2);
			LinearLayout layout3=(LinearLayout) view.findViewById(R.id.linearLayout_3);
			LinearLayout layout4=(LinearLayout) view.findViewById(R.id.linearLayout_4);
			LinearLayout layout5=(LinearLayout) view.findViewById(R.id.linearLayout_5);
			LinearLayout layout6=(LinearLayout) view.findViewById(R.id.linearLayout_6);
			LinearLayout layout7=(LinearLayout) view.findViewById(R.id.linearLayout_7);
			/** 取消*/
			final TextView cancelTextView=(TextView) view.findViewById(R.id.button_cancel);
			/** 确定*/
			final TextView confirmTextView =(TextView) view.findViewById(R.id.textView_confirm);
			/** 如果原来的编辑框里有数据，把需要的添加到选择框的字符串中*/
			final String today=selectDateText.getText().toString();
			// Pre-checks boxes from the names currently shown and seeds selectedDays. This happens
			// before the listeners are attached, so setChecked does not add the same code a second
			// time.
			final String[] todays=today.split(" ");
			for(int i=0;i<todays.length;i++){
				if(todays[i].equals("周一")){
					week1CheckBox.setChecked(true);
					selectedDays.add("1");
				}else if(todays[i].equals("周二")){
					week2CheckBox.setChecked(true);
					selectedDays.add("2");
				}else if(todays[i].equals("周三")){
					week3CheckBox.setChecked(true);
					selectedDays.add("3");
				}else if(todays[i].equals("周四")){
					week4CheckBox.setChecked(true);
					selectedDays.add("4");
				}else if(todays[i].equals("周五")){
					week5CheckBox.setChecked(true);
					selectedDays.add("5");
				}else if(todays[i].equals("周六")){
					week6CheckBox.setChecked(true);
					selectedDays.add("6");
				}else if(todays[i].equals("周日")){
					week7CheckBox.setChecked(true);
					selectedDays.add("7");
				}
				if(selectedDays.size()>0){
					System.out.println(selectedDays.get(selectedDays.size()-1)+" ---- ");
				}
			}
			/** 点击背景关闭弹窗*/
			mainLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			// Each listener mirrors its box into the list: checking adds the code and unchecking
			// removes one matching entry.
			week1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton confirmButton,
						boolean checked) {
					if(week1CheckBox.isChecked()){
						selectedDays.add("1");
					}else{
						selectedDays.remove("1");
					}
				}
			});
			week2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton confirmButton, 
						boolean checked) {
					if(week2CheckBox.isChecked()){
						selectedDays.add("2");
					}else{
						selectedDays.remove("2");
					}
				}
			});
			week3CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton confirmButton,
						boolean checked) {
					if(week3CheckBox.isChecked()){
						selectedDays.add("3");
					}else{
						selectedDays.remove("3");
					}
				}
			});
			week4CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton confirmButton,
						boolean checked) {
					if(week4CheckBox.isChecked()){
						selectedDays.add("4");
					}else{
						selectedDays.remove("4");
					}
				}
			});
			week5CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton confirmButton,
						boolean checked) {
					if(week5CheckBox.isChecked()){
						selectedDays.add("5");
					}else{
						selectedDays.remove("5");
					}
				}
			});
			week6CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton confirmButton,
						boolean checked) {
					if(week6CheckBox.isChecked()){
						selectedDays.add("6");
					}else{
						selectedDays.remove("6");
					}
				}
			});
			week7CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton confirmButton,
						boolean checked) {
					if(week7CheckBox.isChecked()){
						selectedDays.add("7");
					}else{
						selectedDays.remove("7");
					}
				}
			});
			// The popup fills the screen so that its background can catch taps outside the
			// content.
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A non-null background is needed for outside touches to dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable()); // 支持点击外面使得popwindow消失
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			/** 显示位置*/
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			/** 取消  点击事件*/
			cancelTextView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
			/** 确定  点击事件*/
			confirmTextView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					/** 先按照选中日期的先后排列，再把选中文字显示到控件上面*/
					Collections.sort(selectedDays);		
					String sendText="";
					for(int i=0;i<selectedDays.size();i++){
						/** 每个日期前加一个空格分隔*/
						sendText+=" "+weekdayName(selectedDays.get(i)+"");
					}                               
					                          
					if(sendText.length()>0){
						/** 由于前面多加了一个空格，所以在这里把第一个字符给消去*/
						sendText=sendText.substring(1,sendText.length());
					}
					
					/** 显示选择的日期*/
					System.out.println(" 您选择了，"+sendText);
					selectDateText.setText(sendText);
					dismiss();
				}
			});
		}
	}
	
	/** 转换星期*/
	private String weekdayName(String selectedTime){
		String xingqi=selectedTime;
		if(xingqi.equals("1")){
			xingqi="周一";
		}
		if(xingqi.equals("2")){
			xingqi="周二";
		}
		if(xingqi.equals("3")){
			xingqi="周三";
		}
		if(xingqi.equals("4")){
			xingqi="周四";
		}
		if(xingqi.equals("5")){
			xingqi="周五";
		}
		if(xingqi.equals("6")){
			xingqi="周六";
		}
		if(xingqi.equals("7")){
			xingqi="周日";
		}
		return xingqi;
	}

}
