/*
 * Runs a booking form for a service order of type "7": it collects an expected due date, an
 * interview time range, a live-in choice, a pet choice, a monthly salary band, a service address
 * and a note, then posts them as an order and opens the order confirmation screen. onCreate reads
 * optional business and butler extras from the launching intent, records today's date, binds the
 * views and fetches a category picture. Click, seek-bar, date, time-range and activity-result
 * callbacks each write into shared fields such as customerAddress, atHomeChoice, petChoice and the
 * text of tvInterviewTime and tvPreProductionTime. submitOrder reads those fields when the
 * appointment button passes its checks.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.HourlyEmployeeResponseEntity;
import com.zalvifen.app.home.entity.ServiceBusinessListEntry;
import com.zalvifen.app.home.entity.TypePicutreResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dateview.WheelDateDialog;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.DoorToTimeSelectDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.Calendar;

/**
 * 她
 */
public class HerActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        DoorToTimeSelectDialog.OnTimeSelectListener {
    /**
     * Request code used when opening AddressListOfServiceActivity; onActivityResult reads the
     * returned address only for this code.
     */
    public static final int REQUEST_ADDRESS = 1;

    private Button btnIsPet2;
    private Button btnIsPet3;
    /** 面试时间 */
    private TextView tvInterviewTime;
    /** 服务地址 */
    private RelativeLayout layoutServiceAddress;
    /** 姓名电话地址 */
    private TextView tvNamePhoneAddress;
    /** 选择预约地址指示器 */
    private TextView tvAddressArrow;
    /** 特殊备注 */
    private EditText etNote;
    /** 预约 */
    private Button btnAppointment;
    /** 是否已阅读服务条款 */
    private CheckBox cbReadTerms;
    /**
     * Created once in onCreate and shown or dismissed by the submit request's start, finish and
     * failure callbacks.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created lazily and then reused by showInterviewTimeError, so its title, message and button
     * are set again on every call.
     */
    private DefaultDialog defaultDialog;
    /**
     * Filled from the submit response together with orderId; only orderId is forwarded to the
     * confirmation screen.
     */
    private String sendNum;
    private String orderId;
    /**
     * Optional business from the launching intent. When present, it adds the shopid parameter and
     * supplies the company name and phone shown on the confirmation screen.
     */
    private ServiceBusinessListEntry businessEntry;
    /** 管家名称 */
    private String butlerName;
    /** 管家电话 */
    private String butlerPhone;
    /** 管家开始时间 */
    private String butlerStartTime;
    /** 管家结束时间 */
    private String butlerEndTime;
    /**
     * Holds the most recently created time-range dialog. It stays null until the interview time
     * picker has been opened once, and the appointment button reads its isTimeValid result.
     */
    private DoorToTimeSelectDialog timeRangeDialog;
    /** 类别图片 */
    private ImageView ivPicture;
    /** 预产时间选择 */
    private TextView tvPreProductionTime;
    /** 月薪范围调节 */
    private TextView tvPsychologicalPrice;
    private SeekBar sbPsychologicalPrice;
    /** 是否住家 */
    private Button btnAtHome1;
    private Button btnAtHome2;
    private Button btnIsPet1;
    /** 住家选择 */
    private String atHomeChoice = "住家";
    /** 宠物选择 */
    private String petChoice = "无";
    /** 保存从服务地址信息页面返回的数据 */
    private String customerName = "";
    private String customerPhone = "";
    private String customerAddress = "";
    /** 省市区 */
    private String province = "";
    private String city = "";
    private String district = "";
    /**
     * Today's date, filled by onChanged, with a 1-based month. It is used as the initial position
     * of the due-date wheel picker.
     */
    int year = 0;
    int month = 0;
    int day = 0;

    /**
     * Records the current date into year, month and day. onCreate calls it before the views can be
     * clicked, so the date picker never opens with the zero defaults.
     */
    private void onChanged() {
        Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 stores January as 1, the same numbering the
        // date picker's month strings use.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        // Uses userDataManager, which this class inherits from BaseActivity, to log the three
        // values separated by spaces.
        userDataManager.logInfo(year + "   " + month + "    " + day);
    }

    /**
     * 加载类别图片
     */
    private void initRightTextView() {
        RequestParams params = RequestHelper.createParams(this);
        // Asynchronous request that needs only the common parameters. A reply that does not parse,
        // or has a status other than "0", leaves the image view as it is.
        RequestHelper.sendRequest(this, UrlData.URL_GET_TYPEPICTURE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.debug("--获取类别图片--", content);
                TypePicutreResponseEntity entity = TypePicutreResponseEntity.getIntance(content);
                // On success, the image path from getYs is appended to SERVER_IMAGE_URL, and
                // default_icon_lifesteward is used as the default image.
                if (entity != null && "0".equals(entity.getStatus())) {
                    // 0为成功

                    ImageLoader2.withDefaultImage(R.drawable.default_icon_lifesteward).display(ivPicture,
                            UrlData.SERVER_IMAGE_URL + entity.getYs());
                }
            }
        });
    }

    /**
     * 选择住家
     */
    private void selectAtHome(int id) {
        // 触发不同的选择动作
        switch (id) {
        // The two live-in buttons act as a pair: the tapped one gets the red outline, the other
        // turns white, and the trimmed button label becomes the submitted field003 value.
        case R.id.button_at_home1:
            btnAtHome1.setBackgroundResource(R.drawable.selector_common_red_hollow);
            btnAtHome2.setBackgroundResource(R.drawable.selector_common_white);
            // Storing the button's own label keeps the submitted value in step with the layout
            // text rather than a separate constant.
            atHomeChoice = btnAtHome1.getText().toString().trim();
            break;
        case R.id.button_at_home2:
            btnAtHome1.setBackgroundResource(R.drawable.selector_common_white);
            btnAtHome2.setBackgroundResource(R.drawable.selector_common_red_hollow);
            atHomeChoice = btnAtHome2.getText().toString().trim();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // resultCode is not checked; any returned Intent for this request is taken as an address
        // selection.
        case REQUEST_ADDRESS:
            // The keys sheng, shi and qu carry province, city and district. A missing key gives
            // null for that field.
            if (data != null) {
                customerName = data.getStringExtra("name");
                customerPhone = data.getStringExtra("phone");
                customerAddress = data.getStringExtra("address");
                province = data.getStringExtra("sheng");
                city = data.getStringExtra("shi");
                district = data.getStringExtra("qu");
                // Only the name is tested before display. The text puts name and phone on the
                // first line, separated by four spaces, and province, city, district and address
                // joined without separators on the second.
                if (customerName != null) {
                    // 显示联系人及地址
                    tvNamePhoneAddress.setText(customerName + "    " + customerPhone + "\n" + province
                            + city + district + customerAddress);
                    // 隐藏箭头
                    tvAddressArrow.setPadding(0, 20, 10, 0);
                    // Together with the padding change above, clearing the hint removes the
                    // "choose address" indicator once an address is shown.
                    tvAddressArrow.setHint("");
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * 选择是否带有宠物
     */
    private void selectPetChoice(int id) {
        // The three pet buttons act as a toggle group. Tapping the button whose label equals the
        // current choice clears all highlights and sets petChoice to empty. Tapping any other
        // button highlights only that one and stores its trimmed label.
        switch (id) {
        case R.id.button_is_pet1:
            // The non-empty check stops an already cleared choice from matching a button whose
            // label trims to empty, so such a button can still be selected.
            if (petChoice.equals(btnIsPet1.getText().toString().trim()) && !petChoice.equals("")) {
                btnIsPet1.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet2.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet3.setBackgroundResource(R.drawable.selector_common_white);
                // An empty petChoice is sent as field005 exactly as it is; nothing stops the form
                // from being submitted without a pet choice.
                petChoice = "";
            } else {
                btnIsPet1.setBackgroundResource(R.drawable.selector_common_red_hollow);
                btnIsPet2.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet3.setBackgroundResource(R.drawable.selector_common_white);
                petChoice = btnIsPet1.getText().toString().trim();
            }
            break;
        case R.id.button_is_pet2:
            if (petChoice.equals(btnIsPet2.getText().toString().trim()) && !petChoice.equals("")) {
                btnIsPet1.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet2.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet3.setBackgroundResource(R.drawable.selector_common_white);
                petChoice = "";
            } else {
                btnIsPet1.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet2.setBackgroundResource(R.drawable.selector_common_red_hollow);
                btnIsPet3.setBackgroundResource(R.drawable.selector_common_white);
                petChoice = btnIsPet2.getText().toString().trim();
            }
            break;
        case R.id.button_is_pet3:
            if (petChoice.equals(btnIsPet3.getText().toString().trim()) && !petChoice.equals("")) {
                btnIsPet1.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet2.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet3.setBackgroundResource(R.drawable.selector_common_white);
                petChoice = "";
            } else {
                btnIsPet1.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet2.setBackgroundResource(R.drawable.selector_common_white);
                btnIsPet3.setBackgroundResource(R.drawable.selector_common_red_hollow);
                petChoice = btnIsPet3.getText().toString().trim();
            }
            break;
        }
    }

    /**
     * 显示时间范围选择Dialog
     */
    private void showTimeRangeDialog() {
        // 判断窗口的长宽
        DisplayMetrics dm = new DisplayMetrics();
        // Screen size in pixels is passed to the dialog constructor, which lays itself out from
        // these values.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // A new dialog is built on every call, and the butler start and end times from the intent
        // are passed in; they are null when those extras were absent. The chosen range comes back
        // through onTimeSelected.
        timeRangeDialog =
                new DoorToTimeSelectDialog(HerActivity.this, HerActivity.this, screenWidth,
                        screenHeight, butlerStartTime, butlerEndTime);
        // Anchors the dialog at the bottom of the screen with the dialogstyle animation; the date
        // picker below uses the same setup.
        Window window = timeRangeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        timeRangeDialog.setCancelable(true);
        timeRangeDialog.show();
    }

    /**
     * Shows a one-button tip saying the interview time is wrong. Pressing the button reopens the
     * time-range dialog, so the user is sent straight back to picking a time.
     */
    private void showInterviewTimeError(){
        if (defaultDialog == null) {
            defaultDialog = new DefaultDialog(this);
        }
        defaultDialog.setTitle(R.string.title_tip);
        defaultDialog.setMessage("您选择的面试时间不正确，请重新选择");
        defaultDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showTimeRangeDialog();
            }
        });
        // create() is called on every show, so the dialog is rebuilt with the title, message and
        // listener set just above.
        defaultDialog.create().show();
    }

    /** 提交数据 */
    private void submitOrder() {
        // Builds the order parameters from preferences, the address fields, the note, the two
        // picked dates and the three choice fields. Each value is also written to the debug log.
        RequestParams params = RequestHelper.createParams(this);
        // mid and eid are turned into strings by concatenating them with an empty string.
        params.put("mid", prefs.getMid() + "");
        LogUtils.debug("mid", prefs.getMid() + "");
        params.put("eid", prefs.getEid() + "");
        // shopid is added only when a business was passed in; without one, the order carries no
        // shop parameter.
        if (businessEntry != null) {
            params.put("shopid", businessEntry.getId());
        }
        // 7,她
        params.put("types", "7");
        // 地址(省市区详细地址)
        params.put("address", province + city + district + customerAddress);
        LogUtils.debug("address", province + city + district + customerAddress);
        // 手机号
        params.put("phone", customerPhone);
        LogUtils.debug("phone", customerPhone);
        // 顾客姓名
        params.put("name", customerName);
        LogUtils.debug("name", customerName);
        // 备注
        params.put("beizhu", etNote.getText().toString());
        LogUtils.debug("beizhu", etNote.getText().toString());
        // 经度
        params.put("lng", prefs.getCurrentLongitude());
        LogUtils.debug("lng", prefs.getCurrentLongitude());
        // 纬度
        params.put("lat", prefs.getCurrentLatitude());
        LogUtils.debug("lat", prefs.getCurrentLatitude());
        // 城市
        params.put("city", prefs.getCity());
        LogUtils.debug("city", prefs.getCity());
        // 预约面试时间yyyy-MM-dd HH:mm
        params.put("field001",
                DateUtils.format(DateUtils.parse(tvInterviewTime.getText().toString()), "yyyy-MM-dd HH:mm"));
        // field001 is the interview text parsed by DateUtils and formatted as yyyy-MM-dd HH:mm.
        // The displayed text has the shape produced by onTimeSelected, so its parsing depends on
        // DateUtils.parse.
        LogUtils.debug("field001",
                DateUtils.format(DateUtils.parse(tvInterviewTime.getText().toString()), "yyyy-MM-dd HH:mm"));
        // 预产时间yyyy-MM-dd
        params.put("field002",
                DateUtils.format(DateUtils.parse(tvPreProductionTime.getText().toString().trim()),
                        "yyyy-MM-dd"));
        // field002 reformats the due-date text, for example "Y-3-5" from the date picker, into the
        // zero-padded yyyy-MM-dd form.
        LogUtils.debug("field002",
                DateUtils.format(DateUtils.parse(tvPreProductionTime.getText().toString().trim()),
                        "yyyy-MM-dd"));
        // 住家(传值例如：住家)
        params.put("field003", atHomeChoice);
        // Holds the trimmed label of the selected live-in button, or the initial default when
        // neither button was tapped.
        LogUtils.debug("field003", atHomeChoice);
        // 预期月薪(传值例如：6k-7k/月)
        params.put("field004", tvPsychologicalPrice.getText().toString().trim());
        // Sends the salary band text currently shown by onProgressChanged, such as "6k-7k/月".
        LogUtils.debug("field004", tvPsychologicalPrice.getText().toString().trim());
        // 宠物选择
        params.put("field005", petChoice);
        LogUtils.debug("field005", petChoice);
        // The loading dialog is shown in onStart and dismissed in both onFailure and onFinish, so
        // it is hidden whether the request succeeds or fails.
        RequestHelper.sendRequest(this, UrlData.URL_LIVEMANAGER_SUBMIT_ORDER, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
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
                    public void onStart() {
                        super.onStart();
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.debug("--月嫂订单提交--", content);
                        // A reply that does not parse into an entity is ignored silently; only a
                        // parsed reply with a non-zero status shows the "预约失败" toast.
                        HourlyEmployeeResponseEntity entity =
                                HourlyEmployeeResponseEntity.getInstance(content);
                        if (entity != null) {
                            if ("0".equals(entity.getStatus())) {
                                sendNum = entity.getSendnum();
                                orderId = entity.getOrderid();
                                Intent intent;
                                // Without a business, the company name falls back from the butler
                                // name extra to the share_rank_title string, and the phone falls
                                // back from the butler phone extra to a fixed number.
                                if (businessEntry == null) {
                                    intent = new Intent(HerActivity.this, OrderRegisterActivity.class);
                                    if (butlerName != null) {
                                        intent.putExtra("appliancecompany", butlerName);
                                    } else {
                                        intent.putExtra("appliancecompany", getString(R.string.share_rank_title));
                                    }
                                    intent.putExtra("appliancetime", tvInterviewTime.getText().toString());
                                    if (butlerPhone != null) {
                                        intent.putExtra("appliancetelephone", butlerPhone);
                                    } else {
                                        intent.putExtra("appliancetelephone", "400-0000000");
                                    }
                                    intent.putExtra("orderid", orderId);
                                    intent.putExtra("type", "7");
                                } else {
                                    // With a business, its name and phone are used, and the butler
                                    // extras are ignored.
                                    intent = new Intent(HerActivity.this, OrderRegisterActivity.class);
                                    intent.putExtra("appliancecompany", businessEntry.getName());
                                    intent.putExtra("appliancetime", tvInterviewTime.getText().toString());
                                    intent.putExtra("appliancetelephone", businessEntry.getPhone());
                                    intent.putExtra("orderid", orderId);
                                    intent.putExtra("type", "7");
                                }
                                // Finishing after starting the confirmation screen removes this
                                // form from the back stack, so Back does not return to an already
                                // submitted order.
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.showToastText(HerActivity.this, "预约失败");
                            }
                        }
                    }
                });
    }

    /**
     * 显示预产时间日期选择器
     */
    public void showDatePicker(int inityear, int initMonthOfYear, int initDayOfMonth) {
        // 判断窗口的长宽
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The wheel gives year, month and day as strings. The check only rejects dates earlier
        // than today within the current year: an earlier month, or the same month with an earlier
        // day, shows a toast and leaves the field unchanged.
        WheelDateDialog.OnDateConfirmListener listener = new WheelDateDialog.OnDateConfirmListener() {

            @Override
            public void onDateSelected(String year, String month, String day) {
                Calendar c = Calendar.getInstance();
                int theYear = c.get(Calendar.YEAR);
                int theMonth = c.get(Calendar.MONTH) + 1;
                int theDay = c.get(Calendar.DAY_OF_MONTH);
                // Example: if the current month is 6 in the current year, picking month 4 triggers
                // this toast, while picking month 8 falls through to the else branch.
                if (Integer.parseInt(year) == theYear && Integer.parseInt(month) < theMonth) {
                    ToastUtils.showToastText(HerActivity.this, "时间不合理，请重新选择！");
                } else if (Integer.parseInt(year) == theYear && Integer.parseInt(month) == theMonth
                        && Integer.parseInt(day) < theDay) {
                    ToastUtils.showToastText(HerActivity.this, "时间不合理，请重新选择！");
                } else {
                    // Stores the date without zero padding, so month 3 and day 5 give text ending
                    // in "-3-5". This text is what submitOrder later parses.
                    tvPreProductionTime.setText(year + "-" + month + "-" + day);
                }
            }
        };
        // The initial wheel position comes from the arguments; onClick passes today's date
        // recorded by onChanged.
        WheelDateDialog dateDialog =
                new WheelDateDialog(HerActivity.this, listener, screenWidth, screenHeight,
                        inityear, initMonthOfYear, initDayOfMonth);
        Window window = dateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        dateDialog.setCancelable(true);
        dateDialog.show();
    }

    /**
     * Finds every view after setContentView and routes the clicks of all interactive views to this
     * activity's onClick. The seek bar reports to onProgressChanged.
     */
    private void initViews() {
        // set title
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.her);
        TextView tv = ((TextView) findView(R.id.textView_titleBarRight));
        tv.setText(R.string.service_promise);
        tv.setVisibility(View.VISIBLE);
        // The title bar's left image button closes the activity, and the right text opens the
        // service guarantee page.
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        findView(R.id.textView_titleBarRight).setOnClickListener(this);
        // 类别图片
        ivPicture = (ImageView) findView(R.id.imageView_picture);
        ivPicture.setOnClickListener(this);
        // 预产时间选择
        tvPreProductionTime = (TextView) findView(R.id.textView_choose_pre_production_time);
        tvPreProductionTime.setOnClickListener(this);
        // 月薪范围调节
        tvPsychologicalPrice = (TextView) findView(R.id.textView_psychological_price);
        sbPsychologicalPrice = (SeekBar) findView(R.id.seekbar_psychological_price);
        // The salary text changes only when the bar moves; its text before any movement comes from
        // the layout.
        sbPsychologicalPrice.setOnSeekBarChangeListener(this);
        // 是否住家
        btnAtHome1 = (Button) findView(R.id.button_at_home1);
        btnAtHome1.setOnClickListener(this);
        btnAtHome2 = (Button) findView(R.id.button_at_home2);
        btnAtHome2.setOnClickListener(this);
        // 是否带有宠物
        btnIsPet1 = (Button) findView(R.id.button_is_pet1);
        btnIsPet1.setOnClickListener(this);
        btnIsPet2 = (Button) findView(R.id.button_is_pet2);
        btnIsPet2.setOnClickListener(this);
        btnIsPet3 = (Button) findView(R.id.button_is_pet3);
        btnIsPet3.setOnClickListener(this);
        // 面试时间
        tvInterviewTime = (TextView) findView(R.id.textView_choose_interview_time);
        tvInterviewTime.setOnClickListener(this);
        // 服务地址
        layoutServiceAddress =
                (RelativeLayout) findView(R.id.relativeLayout_serviceAddressList);
        layoutServiceAddress.setOnClickListener(this);
        tvNamePhoneAddress = (TextView) findView(R.id.textView_name_phone_address);
        tvAddressArrow = (TextView) findView(R.id.textView_address_arrow);
        etNote = (EditText) findView(R.id.editText_note);
        btnAppointment = (Button) findView(R.id.button_appointment);
        btnAppointment.setOnClickListener(this);
        cbReadTerms = (CheckBox) findView(R.id.checkBox_is_read_terms);
        cbReadTerms.setOnClickListener(this);
        findView(R.id.textView_service_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before the date and time dialogs open, so the keyboard
        // raised by the note field does not cover them.
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
        // 服务保障
        case R.id.textView_titleBarRight:
            AnalyticsUtils.onEventWithLabel(this, "V50_Dry_Cleaning_Waiter_Security",
                    "0");
            WebIntentEntity entityBZ = new WebIntentEntity(UrlData.URL_FUWUBAOZHANG, "服务保障");
            Intent intentBZ = new Intent(HerActivity.this, CommonWebViewActivity2.class);
            intentBZ.putExtra("webIntentEntity", entityBZ);
            intentBZ.putExtra("isHidePanel", true);
            startActivity(intentBZ);
            break;
        // 图片链接至服务介绍页面
        case R.id.imageView_picture:
            // The service introduction page gets eid and city from preferences added as query
            // parameters.
            WebIntentEntity entity = new WebIntentEntity(UrlData.URL_YUESAO + "?eid="
                    + prefs.getEid() + "&city=" + prefs.getCity(), "服务介绍");
            Intent intent = new Intent(HerActivity.this, CommonWebViewActivity2.class);
            intent.putExtra("webIntentEntity", entity);
            intent.putExtra("isHidePanel", true);
            startActivity(intent);
            break;
        // 预产时间选择
        case R.id.textView_choose_pre_production_time:
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            showDatePicker(year, month, day);
            break;
        // 是否住家
        case R.id.button_at_home1:
        case R.id.button_at_home2:
            selectAtHome(v.getId());
            break;
        // 是否带有宠物
        case R.id.button_is_pet1:
        case R.id.button_is_pet2:
        case R.id.button_is_pet3:
            selectPetChoice(v.getId());
            break;
        // 面试时间
        case R.id.textView_choose_interview_time:
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            showTimeRangeDialog();
            break;
        // 服务地址
        case R.id.relativeLayout_serviceAddressList:
            Intent intent1 =
                    new Intent(HerActivity.this, AddressListOfServiceActivity.class);
            // The chosen address comes back through onActivityResult under REQUEST_ADDRESS.
            startActivityForResult(intent1, REQUEST_ADDRESS);
            break;
        // 预约
        case R.id.button_appointment:
            // 判断预约相关信息是否填写和选择
            if (tvPreProductionTime.getText().equals("")) {
                // 未选择预产期
                ToastUtils.showToastText(this, "请选择预产时间");
            } else if (tvInterviewTime.getText().equals("")) {
                // 未选择面试时间
                ToastUtils.showToastText(this, "请选择面试时间");
            } else if (customerAddress.equals("")) {
                // 未选择服务地址
                ToastUtils.showToastText(this, "请添加服务地址");
            } else if(timeRangeDialog.isTimeValid()){
                // The checks run in order: due date, interview time, address, then the time
                // dialog. timeRangeDialog is read only after the interview text is non-empty, and
                // that text is set only by a dialog created in showTimeRangeDialog. When
                // isTimeValid returns true, the error tip is shown instead of submitting.
                showInterviewTimeError();
            } else {
                submitOrder();
            }
            break;
        // 同意服务条款
        case R.id.checkBox_is_read_terms:
            // Checking the terms box gives the appointment button the red background and its click
            // listener. Unchecking gives it the transparent background and removes the listener,
            // so taps on it do nothing.
            if (cbReadTerms.isChecked()) {
                btnAppointment.setBackground(getResources().getDrawable(
                        R.drawable.selector_common_red));
                btnAppointment.setOnClickListener(HerActivity.this);
            } else {
                btnAppointment.setBackground(getResources().getDrawable(
                        R.drawable.selector_common_transparent));
                btnAppointment.setOnClickListener(null);
            }
            break;
        case R.id.textView_service_agreement:
            // 阅读服务条款
            WebIntentEntity entity2 =
                    new WebIntentEntity(UrlData.URL_FUWUXIEYI,
                            getString(R.string.title_service_agreement));
            Intent intent3 = new Intent(HerActivity.this, CommonWebViewActivity2.class);
            intent3.putExtra("webIntentEntity", entity2);
            intent3.putExtra("isHidePanel", true);
            startActivity(intent3);
            break;
        case R.id.imageButton_titleBarLeft:
            finish();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The business entry and the four butler extras are all optional; each missing extra
        // leaves its field null, and later code has fallbacks for those.
        businessEntry =
                (ServiceBusinessListEntry) getIntent().getSerializableExtra("business_entry");
        butlerName = getIntent().getStringExtra("guanjia_name");
        butlerStartTime = getIntent().getStringExtra("guanjia_stime");
        butlerEndTime = getIntent().getStringExtra("guanjia_etime");
        butlerPhone = getIntent().getStringExtra("guanjia_phone");
        // The layout must be set before initViews, because findView looks up views inside it.
        setContentView(R.layout.activity_her);

        // Created before any request so the submit callbacks have a dialog to show and dismiss.
        loadingDialog = new LoadingDialog(this);
        // Today's date must be set before the due-date field becomes clickable in initViews.
        onChanged();
        initViews();
        // Runs after initViews because its success callback draws into ivPicture.
        initRightTextView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
        case R.id.seekbar_psychological_price:
            // Maps progress in four bands of about a quarter each: 0 to 25, 26 to 50, 51 to 75 and
            // 76 to 100. For example, progress 40 shows "7k-8k/月". A value outside 0 to 100 leaves
            // the text unchanged.
            if (progress >= 0 && progress <= 25) {
                tvPsychologicalPrice.setText("6k-7k/月");
            } else if (progress > 25 && progress <= 50) {
                tvPsychologicalPrice.setText("7k-8k/月");
            } else if (progress > 50 && progress <= 75) {
                tvPsychologicalPrice.setText("8k-9k/月");
            } else if (progress > 75 && progress <= 100) {
                tvPsychologicalPrice.setText("9k-10k/月");
            }
            break;

        default:
            break;
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; the text is updated only in onProgressChanged,
     * so the start and stop of a touch need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onTimeSelected(String startTime, String date, String endTime, String timeLeth) {
        // Joins the selected pieces as date, space, start time, space, end time, colon, length.
        // submitOrder parses this text for field001 and also passes it as appliancetime.
        tvInterviewTime.setText(date + " " + startTime + " " + endTime + ":" + timeLeth);
    }
}
