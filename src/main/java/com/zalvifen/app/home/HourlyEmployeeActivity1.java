/*
 * Lets a member book an hourly worker: the screen shows a picture and a per-hour price fetched
 * from the server, lets the user pick a duration of two to eight hours, a service time and an
 * address, then posts the order. onCreate binds the views, then starts two separate requests: one
 * for the picture and one for the unit price, which relabels the seven duration buttons. The
 * checked button, the time text and the address fields from the address list are held in this
 * activity and read back only when submitOrder builds its request. A successful order opens
 * OrderRegisterActivity and closes this screen.
 */
package com.zalvifen.app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.HourlyEmployeeResponseEntity;
import com.zalvifen.app.home.entity.ServiceBusinessListEntry;
import com.zalvifen.app.home.entity.TypePicutreResponseEntity;
import com.zalvifen.app.home.entity.TypePriceResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.DateTimeSelectDialog;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 钟点工页面
 */
public class HourlyEmployeeActivity1 extends BaseActivity implements View.OnClickListener,
        DateTimeSelectDialog.OnDateTimeSelectListener{
    private static final String TAG = "HourlyEmployeeActivity";
    /**
     * Request code used when opening AddressListOfServiceActivity; onActivityResult reads address
     * extras only for this code.
     */
    public static final int ADDRESS_REQUEST_CODE = 1;
    /**
     * Read from the launching intent's "business_entry" extra and null when the caller sent none,
     * in which case the success path uses a string resource and a fixed phone instead.
     */
    private ServiceBusinessListEntry businessEntry;
    private LoadingDialog loadingDialog;
    private DefaultDialog messageDialog;
    private DateTimeSelectDialog timePickerDialog;
    private ImageView pictureView;
    private TextView descriptionView;
    private TextView timeView;
    private TextView addressView;
    private TextView addressArrowView;
    private EditText noteEdit;
    private ImageView turnLeftArrow;
    private ImageView turnRightArrow;
    private Button appointmentButton;
    private CheckBox termsCheckBox;
    private HorizontalScrollView serviceTypeScroll;
    private RadioGroup serviceTypeGroup;
    private RadioButton radioType2;
    private RadioButton radioType3;
    private RadioButton radioType4;
    private RadioButton radioType5;
    private RadioButton radioType6;
    private RadioButton radioType7;
    private RadioButton radioType8;
    /**
     * Price of one hour as parsed from the server; it stays 0 until the price request succeeds,
     * and every duration price is this value times the hours.
     */
    private int unitPrice;
    /**
     * Label of the last checked duration button, copied in serviceTypeListener; it keeps the
     * initial string until the user picks a button.
     */
    private String priceText="2小时60元";
    private int defaultHours=3;

    /**
     * Contact and address parts filled from the address list result; submitOrder joins province,
     * city, district and address into one string, and booking requires address to be non-empty.
     */
    private String name="";
    private String phone="";
    private String address="";
    private String province = "";
    private String city = "";
    private String district = "";

    /**
     * Order price as a string; the price request sets it to the unit price, and submitOrder
     * overwrites it in every branch before sending.
     */
    private String priceValue="90";
    /**
     * Values from a successful order response, stored just before the screen is left.
     */
    private String sendNum;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        businessEntry = (ServiceBusinessListEntry) getIntent().getSerializableExtra("business_entry");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hourly_employee);
        loadingDialog = new LoadingDialog(this);
        initViews();
        onChanged();
        initRightTextView();
    }

    /**
     * 获取类别图片
     */
    private void onChanged() {
        RequestParams params = RequestHelper.createParams(this);
        RequestHelper.request(this, UrlData.URL_GET_TYPEPICTURE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.debug("--获取类别图片--", content);
                TypePicutreResponseEntity intance = TypePicutreResponseEntity.getIntance(content);
                if (intance != null && "0".equals(intance.getStatus())) {
                    // The image URL is the server image base followed by the relative path from
                    // getZdg.
                    ImageLoader2.withDefaultImage(R.drawable.default_icon_lifesteward)
                            .display(pictureView, UrlData.SERVER_IMAGE_URL
                                    + intance.getZdg());
                }
            }
        });
    }

    /**
     * 获取钟点工价格及说明
     */
    private void initRightTextView() {
        RequestParams params = RequestHelper.createParams(this);
        params.put("typeid", "1");
        RequestHelper.request(this, UrlData.URL_GET_TYPEPRICE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.debug("--1钟点工 价格类别--", content);
                TypePriceResponseEntity intance = TypePriceResponseEntity.getIntance(content);
                if (intance != null && "0".equals(intance.getStatus())) {
                    String price=intance.getVolist().getPrice();
                    // Kept as the order price; submitOrder replaces it with the value for the
                    // checked duration before sending.
                    priceValue=price;
                    unitPrice=Integer.parseInt(price);
                    radioType2.setText("2小时\n"+(unitPrice*2)+"元");
                    radioType3.setText("3小时\n"+(unitPrice*3)+"元");
                    radioType4.setText("4小时\n"+(unitPrice*4)+"元");
                    radioType5.setText("5小时\n"+(unitPrice*5)+"元");
                    radioType6.setText("6小时\n"+(unitPrice*6)+"元");
                    radioType7.setText("7小时\n"+(unitPrice*7)+"元");
                    radioType8.setText("8小时\n"+(unitPrice*8)+"元");
                    // An empty description leaves descriptionView with whatever text the layout
                    // gives it.
                    if(!intance.getVolist().getShuoming().equals("")){
                        descriptionView.setText(intance.getVolist().getShuoming());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String res) {
                super.onFailure(e, res);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds every view used later and routes their clicks to onClick. The appointment button gets
     * its listener here whatever state the terms box is in, so it responds until the box is
     * clicked to unchecked.
     */
    private void initViews() {
        TextView titleText = (TextView) findView(R.id.textView_titleBarTitle);
        titleText.setText(R.string.title_hourly_employee);
        TextView promiseText = (TextView) findView(R.id.textView_titleBarRight);
        promiseText.setText(R.string.service_promise);
        promiseText.setVisibility(View.VISIBLE);

        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        findView(R.id.relativeLayout_serviceAddressList).setOnClickListener(this);
        findView(R.id.relativeLayout_serviceIntroduction).setOnClickListener(this);
        appointmentButton = (Button)findView(R.id.button_appointment);
        appointmentButton.setOnClickListener(this);
        promiseText.setOnClickListener(this);
        pictureView = (ImageView) findView(R.id.imageView_picture);
        pictureView.setOnClickListener(this);
        descriptionView = (TextView) findView(R.id.textView_shuoming);
        findView(R.id.textView_service_agreement).setOnClickListener(this);

        serviceTypeScroll = (HorizontalScrollView)findView(R.id.horizontalScrollView_service_type);
        timeView = (TextView)findView(R.id.textView_choose_service_time);
        timeView.setOnClickListener(this);
        turnLeftArrow = (ImageView)findView(R.id.imageView_turn_left);
        turnLeftArrow.setOnClickListener(this);
        turnRightArrow = (ImageView)findView(R.id.imageView_turn_right);
        turnRightArrow.setOnClickListener(this);

        addressArrowView = (TextView)findView(R.id.textView_address_arrow);
        addressView = (TextView)findView(R.id.textView_name_phone_address);
        noteEdit = (EditText)findView(R.id.editText_note);

        serviceTypeGroup = (RadioGroup)findView(R.id.radioGroup_service_type);
        radioType2 = (RadioButton)findView(R.id.radioButton_type2);
        radioType3 = (RadioButton)findView(R.id.radioButton_type3);
        radioType4 = (RadioButton)findView(R.id.radioButton_type4);
        radioType5 = (RadioButton)findView(R.id.radioButton_type5);
        radioType6 = (RadioButton)findView(R.id.radioButton_type6);
        radioType7 = (RadioButton)findView(R.id.radioButton_type7);
        radioType8 = (RadioButton)findView(R.id.radioButton_type8);
        // Duration choice is handled by serviceTypeListener, not by onClick.
        serviceTypeGroup.setOnCheckedChangeListener(serviceTypeListener);
        termsCheckBox = (CheckBox)findView(R.id.checkBox_is_read_terms);
        termsCheckBox.setOnClickListener(this);
    }

    /**
     * Keeps one duration button highlighted: the checked one gets the red hollow background and
     * the other six get the white one. Its label (hours, a newline, the price) is copied into
     * priceText. Every branch logs the same analytics event with label "0", and an id that matches
     * none of the seven changes nothing.
     */
    private RadioGroup.OnCheckedChangeListener serviceTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == radioType2.getId()) {
                AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity1.this, "V50_PartTime_Waiter_Time_Long", "0");
                radioType2.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
                radioType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                priceText=radioType2.getText().toString();
            } else if (checkedId == radioType3.getId()) {
                AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity1.this, "V50_PartTime_Waiter_Time_Long", "0");
                radioType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType3.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
                radioType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                priceText=radioType3.getText().toString();
            }else if (checkedId == radioType4.getId()) {
                AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity1.this, "V50_PartTime_Waiter_Time_Long", "0");
                radioType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType4.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
                radioType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                priceText=radioType4.getText().toString();
            } else if (checkedId == radioType5.getId()) {
                AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity1.this, "V50_PartTime_Waiter_Time_Long", "0");
                radioType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType5.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
                radioType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                priceText=radioType5.getText().toString();
            } else if (checkedId == radioType6.getId()) {
                AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity1.this, "V50_PartTime_Waiter_Time_Long", "0");
                radioType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType6.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
                radioType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                priceText=radioType6.getText().toString();
            } else if (checkedId == radioType7.getId()) {
                AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity1.this, "V50_PartTime_Waiter_Time_Long", "0");
                radioType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType7.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
                radioType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                priceText=radioType7.getText().toString();
            } else if (checkedId == radioType8.getId()) {
                AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity1.this, "V50_PartTime_Waiter_Time_Long", "0");
                radioType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
                radioType8.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
                priceText=radioType8.getText().toString();
            }
        }
    };

    /**
     * HorizontalScrollView.fullScroll treats any direction other than FOCUS_RIGHT as a jump to the
     * left edge, so FOCUS_UP brings the duration strip back to its start.
     */
    private void scrollLeft(){
        serviceTypeScroll.fullScroll(View.FOCUS_UP);
    }

    /**
     * Jumps the duration strip to its right end.
     */
    private void scrollRight(){
        serviceTypeScroll.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Builds a new picker on each call, sized to the full screen width and height, anchored to the
     * bottom and given the dialog animation style. It replaces timePickerDialog, which the
     * appointment check queries later.
     */
    private void showTimePicker(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // This activity is both the context and the listener, so the chosen value comes back
        // through onDateTimeSelected.
        timePickerDialog = new DateTimeSelectDialog(this, this, width, height);
        Window window = timePickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        timePickerDialog.setCancelable(true);
        timePickerDialog.show();
    }

    /**
     * Shows a tip dialog saying the chosen visit time is not correct, and its single button
     * reopens the picker. The DefaultDialog is built once and reused, with its title, message and
     * button set again on each call.
     */
    private void showTimeError(){
        if (messageDialog == null) {
            messageDialog = new DefaultDialog(this);
        }
        messageDialog.setTitle(R.string.title_tip);
        messageDialog.setMessage("您选择的上门时间不正确，请重新选择");
        messageDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                showTimePicker();
            }
        });
        messageDialog.create().show();
    }

    /**
     * Builds the order from the state gathered on screen and posts it while the loading dialog is
     * shown. Member id, coordinates and city come from prefs, inherited from BaseActivity, and the
     * note is sent as typed, even when empty.
     */
    private void submitOrder(){
        RequestParams params = RequestHelper.createParams(HourlyEmployeeActivity1.this);
        params.put("mid", prefs.getMemberId() + "");
        // Type "1" matches the typeid used to fetch the price.
        params.put("types", "1");
        // The address is the four parts joined with no separators.
        params.put("address",province+city+district+address);//服务地址
        params.put("phone", phone);
        params.put("name", name);
        params.put("beizhu", noteEdit.getText().toString());
        // The price is the hours times unitPrice for the checked button. With no button checked it
        // falls back to the two-hour price, so a unitPrice of 30 gives "60".
        if(radioType2.isChecked()){
            priceValue=unitPrice*2+"";
        }else if(radioType3.isChecked()){
            priceValue=unitPrice*3+"";
        }else if(radioType4.isChecked()){
            priceValue=unitPrice*4+"";
        }else if(radioType5.isChecked()){
            priceValue=unitPrice*5+"";
        }else if(radioType6.isChecked()){
            priceValue=unitPrice*6+"";
        }else if(radioType7.isChecked()){
            priceValue=unitPrice*7+"";
        }else if(radioType8.isChecked()){
            priceValue=unitPrice*8+"";
        }else{
            priceValue=unitPrice*2+"";
        }
        params.put("price", priceValue);// 订单价格
        LogUtils.debug("-钟点工提交的价格-",priceValue);
        params.put("lng", prefs.getCurrentLongitude());
        params.put("lat", prefs.getCurrentLatitude());
        params.put("city", prefs.getCity());
        // The service time is the text timeView shows, parsed and reformatted as yyyy-MM-dd HH:mm,
        // so that text must be in a form DateUtils.parseDate accepts.
        params.put("field001", DateUtils.format(DateUtils.parseDate(timeView.getText().toString()), "yyyy-MM-dd HH:mm"));//服务时间
        // Duration in hours, chosen in the same order as the price and with the same two-hour
        // fallback, so price and field002 match: with radioType5 checked this sends "5" and the
        // price is five times unitPrice.
        params.put("field002", radioType2.isChecked()?"2":radioType3.isChecked()?"3":radioType4.isChecked()?"4":radioType5.isChecked()?"5":radioType6.isChecked()?"6":radioType7.isChecked()?"7":radioType8.isChecked()?"8":"2");//订单时长
        RequestHelper.request(HourlyEmployeeActivity1.this, UrlData.URL_LIVEMANAGER_SUBMIT_ORDER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.debug("--钟点工订单提交--", content);
                // A null parse result shows nothing; status "0" is success, and any other status
                // shows the booking-failed toast.
                HourlyEmployeeResponseEntity instance = HourlyEmployeeResponseEntity.getInstance(content);
                if(instance!=null){
                    if("0".equals(instance.getStatus())){
                        sendNum=instance.getSendnum();
                        orderId=instance.getOrderid();
                        Intent intent;
                        // Without a business entry the next screen gets a string resource as the
                        // company and a fixed phone; otherwise it gets the entry's name and phone.
                        if (businessEntry == null) {
                            intent = new Intent(  HourlyEmployeeActivity1.this, OrderRegisterActivity.class);
                            intent.putExtra("appliancecompany", getString(R.string.share_rank_title));
                            intent.putExtra("appliancetime", timeView.getText().toString());
                            intent.putExtra("appliancetelephone", "400-0000000");
                        } else {
                            intent = new Intent(  HourlyEmployeeActivity1.this, OrderRegisterActivity.class);
                            intent.putExtra("appliancecompany", businessEntry.getName());
                            intent.putExtra("appliancetime", timeView.getText().toString());
                            intent.putExtra("appliancetelephone", businessEntry.getPhone());
                        }
                        startActivity(intent);
                        // finish removes this screen, so going back from OrderRegisterActivity
                        // does not return to the filled form.
                        finish();
                    }else{
                            ToastUtils.showToastText(HourlyEmployeeActivity1.this,"预约失败");
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String res) {
                super.onFailure(e, res);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDateTimeSelected(String dateValue, String dateText, String hour, String minute) {
        timeView.setText(dateText + " " + dateValue + " " + hour + ":" + minute);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADDRESS_REQUEST_CODE:
                if (data != null) {
                    name = data.getStringExtra("name");
                    phone = data.getStringExtra("phone");
                    address = data.getStringExtra("address");
                    province = data.getStringExtra("sheng");
                    city = data.getStringExtra("shi");
                    district = data.getStringExtra("qu");
                    if (name != null) {
                        addressView.setText(name + "    " + phone + "\n" + province + city + district + address);
                        // Once an address is shown, the arrow view gets pixel padding and its hint
                        // is cleared.
                        addressArrowView.setPadding(0, 20, 10, 0);
                        addressArrowView.setHint("");
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            // The service-promise link in the title bar opens a web page in CommonWebViewActivity2
            // with its panel hidden.
            case R.id.textView_titleBarRight:
                AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity1.this, "V50_PartTime_Waiter_Security", "0");
                WebIntentEntity entity = new WebIntentEntity(UrlData.URL_FUWUBAOZHANG, "服务保障");
                intent = new Intent(HourlyEmployeeActivity1.this, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", entity);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                break;
            case R.id.imageView_picture:
            case R.id.relativeLayout_serviceIntroduction:
                AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity1.this, "V50_PartTime_Waiter_Introduction", "0");
                // The introduction page URL carries the member's eid and city from prefs as query
                // parameters.
                WebIntentEntity entity1 = new WebIntentEntity(UrlData.URL_ZHONGDIANGONG+ "?eid=" + prefs.getEid() + "&city=" + prefs.getCity(), "服务介绍");
                intent = new Intent(HourlyEmployeeActivity1.this, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", entity1);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                break;
            case R.id.textView_service_agreement:  //服务协议
                WebIntentEntity entity2 = new WebIntentEntity(UrlData.URL_FUWUXIEYI, getString(R.string.title_service_agreement));
                intent = new Intent(HourlyEmployeeActivity1.this, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", entity2);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                break;
            case R.id.imageView_turn_left://左箭头
                scrollLeft();
                break;
            case R.id.imageView_turn_right://右箭头
                scrollRight();
                break;
            case R.id.textView_choose_service_time://更改服务时间
                AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Waiter_Time", "0");
                showTimePicker();
                break;
            case R.id.relativeLayout_serviceAddressList://地址列表
                AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Service_Address", "0");
                startActivityForResult(new Intent(HourlyEmployeeActivity1.this, AddressListOfServiceActivity.class), ADDRESS_REQUEST_CODE);
                break;
            // Checks run in order: a time must be shown, then an address must be set, then the
            // picker's isTimeValid decides. A true result shows the time error and reopens the
            // picker, and a false result submits the order.
            case R.id.button_appointment://立即预约
                AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Appointment_Right_Now", "0");
                if(timeView.getText().equals("")){
                    ToastUtils.showToastText(HourlyEmployeeActivity1.this, "请选择服务时间");
                    return;
                }
                if (address.equals("")) {
                    ToastUtils.showToastText(HourlyEmployeeActivity1.this, "请添加服务地址");
                    return;
                }

                // Reads the dialog built by the most recent showTimePicker call.
                if (timePickerDialog.isTimeValid()) {
                    showTimeError();
                } else {
                    submitOrder();
                }
                break;
            // The terms box turns booking on and off. When checked, the button gets the red
            // background and its click listener back. When unchecked, it gets a transparent
            // background and loses its listener, so taps on it do nothing.
            case R.id.checkBox_is_read_terms://我已阅读//服务条款及保障说明
                if (termsCheckBox.isChecked()) {
                    appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_red));
                    appointmentButton.setOnClickListener(this);
                } else {
                    appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_transparent));
                    appointmentButton.setOnClickListener(null);
                }
                break;

            default: break;
        }
    }
}
