/*
 * Collects an infant-nurse booking (child gender, age band, price band, service mode, pet option,
 * interview time and service address) and submits it as an order of type "6". onCreate reads the
 * optional company entry and steward extras, inflates the form, routes every control to this
 * activity, then fetches a header image. Button groups keep their choice in string fields, and the
 * seek bars write their band into text views. The address screen returns contact and address
 * fields through onActivityResult. The appointment button checks time and address, then
 * submitOrder posts every value and, on status "0", opens the confirmation screen and closes this
 * one.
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
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.DoorToTimeSelectDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 育儿嫂
 */
public class InfantsNurseActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        DoorToTimeSelectDialog.OnTimeSelectListener {
    /**
     * Request code for the address picker; onActivityResult handles only this code.
     */
    public static final int REQUEST_ADDRESS = 1;

    private ImageView pictureView;                // 图片
    private Button boyButton;                    // 小孩性别男
    private Button girlButton;                    // 小孩性别女
    private TextView ageText;                    // 年龄
    private SeekBar ageSeekBar;                    // 年龄SeekBar
    private TextView priceText;                    // 心理价位
    private SeekBar priceSeekBar;                // 心理价位SeekBar
    private Button atHomeButton1;                // 服务形式1
    private Button atHomeButton2;                // 服务形式2
    private Button petOption1;                    // 是否宠物1
    private Button petOption2;                    // 是否宠物2
    private Button petOption3;                    // 是否宠物3
    private TextView interviewTimeText;            // 面试时间
    private RelativeLayout addressLayout;        // 服务地址点击跳转布局
    private TextView contactText;                // 联系人电话
    private TextView addressArrow;                // 箭头
    private EditText noteEdit;                    // 服务备注
    private Button appointmentButton;            // 预约按钮
    private CheckBox termsCheckBox;                // 阅读协议

    private LoadingDialog loadingDialog;        // 加载框
    private DefaultDialog tipDialog;            // 提示面试时间框

    /**
     * Sent as-is when neither gender button is tapped; selectGender overwrites it with a fixed
     * literal, not the button text.
     */
    private String gender = "男";                    // 小孩性别
    /**
     * Sent as-is when no service-mode button is tapped; selectServiceMode replaces it with the
     * tapped button's trimmed label.
     */
    private String serviceMode = "住家";            // 服务形式
    /**
     * Default until a pet button is tapped; an empty string means the user has cleared every pet
     * option.
     */
    private String petValue = "无";                    // 是否有宠物
    private String contactName = "";            // 当前联系人
    private String contactPhone = "";            // 当前联系人电话
    /**
     * Stays empty until an address comes back; the appointment check treats an empty value as no
     * address chosen.
     */
    private String detailAddress = "";            // 详细地址
    private String province = "";                    // 省
    private String city = "";                    // 市
    private String district = "";                // 区

    /**
     * Both are filled from a successful order response; orderId is forwarded to the confirmation
     * screen.
     */
    private String sendNum;
    private String orderId;     //订单ID

    /**
     * Holds the most recently opened picker, since showTimePicker replaces it on every call; the
     * appointment handler asks it whether the chosen time is valid.
     */
    private DoorToTimeSelectDialog timePickerDialog;

    /**
     * Optional steward details from the launching intent. Name and phone feed the confirmation
     * screen when no company entry is given, and the start and end times are handed to the time
     * picker.
     */
    private String stewardName;
    private String stewardPhone;
    private String stewardStartTime;            // 面试时间起始
    private String stewardEndTime;                // 面试时间截止

    /**
     * When present, supplies the shopid sent with the order and the company name and phone shown
     * after booking.
     */
    private ServiceBusinessListEntry businessEntry; // 公司详情

    /**
     * 向服务器获取滚动条上面的图片
     */
    private void loadTypePicture() {
        RequestParams params = RequestHelper.createParams(this);
        // Fetches the header image. Only a status of "0" loads it; any other status, or a response
        // that yields no entity, leaves the layout's image as it is.
        RequestHelper.sendRequest(this, UrlData.URL_GET_TYPEPICTURE,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        LogUtils.log("--获取类别图片--", arg0);
                        TypePicutreResponseEntity entity = TypePicutreResponseEntity.getIntance(arg0);
                        if (entity != null) {
                            if ("0".equals(entity.getStatus())) {
                                // The image URL is the server image prefix plus the entity's
                                // value; the placeholder drawable is shown while loading.
                                ImageLoader2.withPlaceholder(R.drawable.default_icon_lifesteward).display(pictureView, UrlData.SERVER_IMAGE_URL + entity.getYes());
                            }
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initRightTextView() {
        // textView_titleBarTitle set text-育儿嫂
        TextView textView_titleBarTitle = (TextView) findView(R.id.textView_titleBarTitle);
        textView_titleBarTitle.setText(R.string.infants_nurse);

        // textView_titleBarRight
        TextView textView_titleBarRight = (TextView) findView(R.id.textView_titleBarRight);
        textView_titleBarRight.setText(R.string.service_promise);
        textView_titleBarRight.setVisibility(View.VISIBLE);
        // Every clickable control is routed to onClick, which dispatches by view id.
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        findView(R.id.textView_titleBarRight).setOnClickListener(this);

        pictureView = (ImageView) findView(R.id.imageView_picture);
        pictureView.setOnClickListener(this);

        boyButton = (Button) findView(R.id.button_boy);
        boyButton.setOnClickListener(this);
        girlButton = (Button) findView(R.id.button_girl);
        girlButton.setOnClickListener(this);

        ageText = (TextView) findView(R.id.textView_age);
        ageSeekBar = (SeekBar) findView(R.id.seekbar_age);
        // Both seek bars share onProgressChanged, which tells them apart by id.
        ageSeekBar.setOnSeekBarChangeListener(this);

        priceText = (TextView) findView(R.id.textView_psychological_price);
        priceSeekBar = (SeekBar) findView(R.id.seekbar_psychological_price);
        priceSeekBar.setOnSeekBarChangeListener(this);

        atHomeButton1 = (Button) findView(R.id.button_at_home1);
        atHomeButton1.setOnClickListener(this);
        atHomeButton2 = (Button) findView(R.id.button_at_home2);
        atHomeButton2.setOnClickListener(this);

        petOption1 = (Button) findView(R.id.button_is_pet1);
        petOption1.setOnClickListener(this);
        petOption2 = (Button) findView(R.id.button_is_pet2);
        petOption2.setOnClickListener(this);
        petOption3 = (Button) findView(R.id.button_is_pet3);
        petOption3.setOnClickListener(this);

        // 面试时间选择
        interviewTimeText = (TextView) findView(R.id.textView_choose_interview_time);
        interviewTimeText.setOnClickListener(this);
        // 服务地址
        addressLayout = (RelativeLayout) findView(R.id.relativeLayout_serviceAddressList);
        addressLayout.setOnClickListener(this);
        contactText = (TextView) findView(R.id.textView_name_phone_address);
        addressArrow = (TextView) findView(R.id.textView_address_arrow);
        // 服务备注
        noteEdit = (EditText) findView(R.id.editText_note);
        // 预约按钮
        appointmentButton = (Button) findView(R.id.button_appointment);
        // The appointment button is active from the start; the terms checkbox later removes or
        // restores this listener.
        appointmentButton.setOnClickListener(this);
        // 协议
        termsCheckBox = (CheckBox) findView(R.id.checkBox_is_read_terms);
        termsCheckBox.setOnClickListener(this);
        findView(R.id.textView_service_agreement).setOnClickListener(this);

    }

    /**
     * 判断哪个性别被点中
     *
     * @param id 性别小孩id
     */
    private void selectGender(int id) {
        // Highlights the tapped button, resets the other and stores a fixed literal rather than
        // the button's text; any other id changes nothing.
        switch (id) {
            case R.id.button_boy:
                boyButton.setBackgroundResource(R.drawable.selector_common_red_hollow);
                girlButton.setBackgroundResource(R.drawable.selector_common_white);
                gender = "男";
                break;
            case R.id.button_girl:
                boyButton.setBackgroundResource(R.drawable.selector_common_white);
                girlButton.setBackgroundResource(R.drawable.selector_common_red_hollow);
                gender = "女";
                break;

            default:
                break;
        }
    }

    /**
     * 弹出面试时间和时间日期选取框
     */
    private void showTimePicker() {
// 获取屏幕的宽、高
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size in pixels is passed to the dialog's constructor along with the steward
        // time window.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // A new dialog is built on every call, so reopening the picker always starts from the
        // steward start and end times.
        timePickerDialog = new DoorToTimeSelectDialog(this,
                this, width, height, stewardStartTime, stewardEndTime);
// 获取对话框窗口
        Window window = timePickerDialog.getWindow();
        // Anchors the dialog to the bottom of the screen and applies the dialogstyle animation.
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        timePickerDialog.setCancelable(true);
        timePickerDialog.show();
    }

    /**
     * 选择服务形式
     *
     * @param id 点中的id
     */
    private void selectServiceMode(int id) {
        switch (id) {
            case R.id.button_at_home1:
                atHomeButton1.setBackgroundResource(R.drawable.selector_common_red_hollow);
                atHomeButton2.setBackgroundResource(R.drawable.selector_common_white);
                // Unlike gender, the stored value is the button's own trimmed label, so editing
                // the label text changes what is sent as field006.
                serviceMode = atHomeButton1.getText().toString().trim();
                break;
            case R.id.button_at_home2:
                atHomeButton1.setBackgroundResource(R.drawable.selector_common_white);
                atHomeButton2.setBackgroundResource(R.drawable.selector_common_red_hollow);
                serviceMode = atHomeButton2.getText().toString().trim();
                break;

            default:
                break;
        }
    }

    /**
     * 时间选择错误 错误提示对话框
     */
    private void showTimeError() {
        // The dialog object is created once and reused; its title, message and button are set
        // again on every call.
        if (tipDialog == null) {
            tipDialog = new DefaultDialog(this);
        }

        tipDialog.setTitle(R.string.title_tip);
        tipDialog.setMessage("您选择的面试时间不正确，请重新选择");
        tipDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the tip opens a fresh time picker so the user can choose again.
                showTimePicker();
            }
        });
        tipDialog.create().show();
    }

    /**
     * 选择是否有宠物
     *
     * @param id 宠物选项id
     */
    private void selectPetOption(int id) {
        switch (id) {
            case R.id.button_is_pet1:
                // Tapping the option that is already selected clears all three highlights and
                // empties petValue. Tapping any other option highlights only that one and stores
                // its trimmed label. For example, with option 2 selected, tapping 2 gives "" and
                // tapping 3 gives option 3's label. The empty check stops an empty petValue from
                // matching an empty label.
                if (petValue.equals(petOption1.getText().toString().trim()) && !petValue.equals("")) {
                    petOption1.setBackgroundResource(R.drawable.selector_common_white);
                    petOption2.setBackgroundResource(R.drawable.selector_common_white);
                    petOption3.setBackgroundResource(R.drawable.selector_common_white);
                    petValue = "";
                } else {
                    petOption1.setBackgroundResource(R.drawable.selector_common_red_hollow);
                    petOption2.setBackgroundResource(R.drawable.selector_common_white);
                    petOption3.setBackgroundResource(R.drawable.selector_common_white);
                    petValue = petOption1.getText().toString().trim();
                }
                break;
            case R.id.button_is_pet2:
                if (petValue.equals(petOption2.getText().toString().trim()) && !petValue.equals("")) {
                    petOption1.setBackgroundResource(R.drawable.selector_common_white);
                    petOption2.setBackgroundResource(R.drawable.selector_common_white);
                    petOption3.setBackgroundResource(R.drawable.selector_common_white);
                    petValue = "";
                } else {
                    petOption1.setBackgroundResource(R.drawable.selector_common_white);
                    petOption2.setBackgroundResource(R.drawable.selector_common_red_hollow);
                    petOption3.setBackgroundResource(R.drawable.selector_common_white);
                    petValue = petOption2.getText().toString().trim();
                }
                break;
            case R.id.button_is_pet3:
                if (petValue.equals(petOption3.getText().toString().trim()) && !petValue.equals("")) {
                    petOption1.setBackgroundResource(R.drawable.selector_common_white);
                    petOption2.setBackgroundResource(R.drawable.selector_common_white);
                    petOption3.setBackgroundResource(R.drawable.selector_common_white);
                    petValue = "";
                } else {
                    petOption1.setBackgroundResource(R.drawable.selector_common_white);
                    petOption2.setBackgroundResource(R.drawable.selector_common_white);
                    petOption3.setBackgroundResource(R.drawable.selector_common_red_hollow);
                    petValue = petOption3.getText().toString().trim();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提交育儿嫂订单
     */
    private void submitOrder() {
        // Order fields are added on top of the base parameters from RequestHelper.
        RequestParams params = RequestHelper.createParams(this);
        // Member and enterprise ids come from stored preferences.
        params.put("mid", "" + prefs.getMemberId()); // 会员编码
        LogUtils.log("mid", "" + prefs.getMemberId());

        params.put("eid", "" + prefs.getEid()); // 企业编码

        // shopid is sent only when the activity was opened with a company entry.
        if (businessEntry != null) {
            params.put("shopid", businessEntry.getId()); // 公司id
        }

        // "6" is this form's order type; the same value is passed to the confirmation screen.
        params.put("types", "6"); // 订单类型

        // The address is a plain join of province, city, district and detail with no separators,
        // using the fields last returned by the address screen.
        params.put("address", province + city + district + detailAddress); // 具体地址
        LogUtils.log("address", province + city + district + detailAddress);

        params.put("phone", contactPhone); // 电话
        LogUtils.log("phone", contactPhone);

        params.put("name", contactName); // 姓名
        LogUtils.log("name", contactName);

        // The note is sent as typed, untrimmed.
        params.put("beizhu", noteEdit.getText().toString()); // 备注
        LogUtils.log("beizhu", noteEdit.getText().toString());

        params.put("lng", prefs.getCurrentLongitude()); // 经度字段
        LogUtils.log("lng", prefs.getCurrentLongitude());

        params.put("lat", prefs.getCurrentLatitude()); // 纬度
        LogUtils.log("lat", prefs.getCurrentLatitude());

        params.put("city", prefs.getCityId()); // 城市ID 编码
        LogUtils.log("city", prefs.getCityId());

        // The displayed interview time goes through stripSymbols and is then parsed with the
        // "yyyy-MM-dd HH:mm" pattern into a timestamp. Any change to the text format in
        // onTimeSelected has to stay parseable here.
        params.put("field001", DateUtils.parseToTimestamp(DateUtils.stripSymbols(interviewTimeText.getText().toString()), "yyyy-MM-dd HH:mm")); // 面试时间
        LogUtils.log("field001", DateUtils.parseToTimestamp(DateUtils.stripSymbols(interviewTimeText.getText().toString()), "yyyy-MM-dd HH:mm"));
        params.put("field002", gender); // 小孩性别
        LogUtils.log("field002", gender);

        // Age and price are sent as the band labels on screen, e.g. "6-12个月" and "5k-6k/月", not as
        // seek-bar positions.
        params.put("field003", ageText.getText().toString().trim()); // 年龄
        LogUtils.log("field003", ageText.getText().toString().trim());

        params.put("field004", priceText.getText().toString().trim()); // 心理价位
        LogUtils.log("field004", priceText.getText().toString().trim());

        params.put("field005", petValue); // 是否有宠物
        LogUtils.log("field005", petValue);

        params.put("field006", serviceMode); // 服务形式
        LogUtils.log("field006", serviceMode);

        RequestHelper.sendRequest(this, UrlData.URL_LIVEMANAGER_SUBMIT_ORDER,
                params, new AsyncHttpResponseHandler() {

                    // The loading dialog is shown in onStart and dismissed in both onFailure and
                    // onFinish, so it covers the whole request.
                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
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
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        LogUtils.log("--育儿嫂订单提交--", arg0);
                        // If the response yields no entity, nothing happens, not even a toast.
                        HourlyEmployeeResponseEntity entity = HourlyEmployeeResponseEntity.getInstance(arg0);
                        if (entity != null) {
                            // Only status "0" counts as success; any other status shows the
                            // failure toast and leaves the form open.
                            if ("0".equals(entity.getStatus())) {
                                sendNum = entity.getSendnum();
                                orderId = entity.getOrderid();

                                Intent intent = null;
                                // Without a company entry, the confirmation uses the steward name
                                // and phone from the intent, falling back to a string resource or
                                // a fixed service number when either is absent. With a company
                                // entry, its name and phone are used.
                                if (businessEntry == null) {
                                    intent = new Intent(InfantsNurseActivity.this, OrderRegisterActivity.class);
                                    if (stewardName != null) {
                                        intent.putExtra("appliancecompany", stewardName);
                                    } else {
                                        intent.putExtra("appliancecompany", getString(R.string.share_rank_title));
                                    }
                                    intent.putExtra("appliancetime", interviewTimeText.getText().toString());

                                    if (stewardPhone != null) {
                                        intent.putExtra("appliancetelephone", stewardPhone);
                                    } else {
                                        intent.putExtra("appliancetelephone", "400-1234567");
                                    }
                                    intent.putExtra("orderid", orderId);
                                    intent.putExtra("type", "6");
                                } else {
                                    intent = new Intent(InfantsNurseActivity.this, OrderRegisterActivity.class);
                                    intent.putExtra("appliancecompany", businessEntry.getName());
                                    intent.putExtra("appliancetime", interviewTimeText.getText().toString());
                                    intent.putExtra("appliancetelephone", businessEntry.getPhone());
                                    intent.putExtra("orderid", orderId);
                                    intent.putExtra("type", "6");
                                }

                                // finish() removes the form, so going back from the confirmation
                                // does not return to a booking that was already submitted.
                                InfantsNurseActivity.this.startActivity(intent);
                                InfantsNurseActivity.this.finish();
                            } else {
                                ToastUtils.showToastText(InfantsNurseActivity.this, "预约失败");
                            }
                        }
                    }
                });

    }

    /**
     * 当面试时间被选择到后面改变显示文字
     */
    @Override
    public void onTimeSelected(String str, String dateFormat, String hour,
                               String minute) {
        // Builds the displayed time as dateFormat, str, then hour:minute, separated by spaces;
        // submitOrder later parses this text, so the two must stay in step.
        interviewTimeText.setText(dateFormat + " " + str + " " + hour + ":" + minute);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every extra is optional and may be null; they are read before the layout is inflated.
        businessEntry = (ServiceBusinessListEntry) getIntent().getSerializableExtra("business_entry");
        stewardName = getIntent().getStringExtra("guanjia_name");
        stewardStartTime = getIntent().getStringExtra("guanjia_stime");
        stewardEndTime = getIntent().getStringExtra("guanjia_etime");
        stewardPhone = getIntent().getStringExtra("guanjia_phone");
        setContentView(R.layout.activity_infants_nurse);

        // Created once here; the callbacks in submitOrder show and dismiss it.
        loadingDialog = new LoadingDialog(this);

        initRightTextView();
        // The picture request starts after the views are bound, because its callback writes into
        // pictureView.
        loadTypePicture();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a null data intent leaves the previous address untouched.
        switch (requestCode) {
            // 返回地址选择的话初始化下面选择的选项
            case REQUEST_ADDRESS:
                if (data != null) {
                    // All six fields are overwritten from the extras, so a missing extra becomes
                    // null. The summary line is refreshed only when a name came back.
                    contactName = data.getStringExtra("name");
                    contactPhone = data.getStringExtra("phone");
                    detailAddress = data.getStringExtra("address");

                    province = data.getStringExtra("sheng");
                    city = data.getStringExtra("shi");
                    district = data.getStringExtra("qu");

                    if (contactName != null) {
                        // The summary shows "name    phone" on one line and the joined address on
                        // the next; the arrow's hint is cleared and its padding changed to fit the
                        // two lines.
                        contactText.setText(contactName + "    " + contactPhone + "\n" + province + city + district + detailAddress);
                        addressArrow.setPadding(0, 20, 10, 0);
                        addressArrow.setHint("");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Fetched on every click but used only to hide the keyboard before the time picker opens.
        InputMethodManager imsg = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (v.getId()) {
            case R.id.textView_titleBarRight:
                // Records an analytics event before opening the service-promise page.
                AnalyticsUtils.onEventWithLabel(this, "V50_Dry_Cleaning_Waiter_Security", "0");
                WebIntentEntity serviceIntentEntity = new WebIntentEntity(UrlData.URL_FUWUBAOZHANG, "服务保障");
                Intent serviceIntent = new Intent(this, CommonWebViewActivity2.class);
                serviceIntent.putExtra("webIntentEntity", serviceIntentEntity);
                serviceIntent.putExtra("isHidePanel", true);
                this.startActivity(serviceIntent);
                break;

            case R.id.imageButton_titleBarLeft:
                InfantsNurseActivity.this.finish();
                break;

            case R.id.button_boy:
            case R.id.button_girl:
                selectGender(v.getId());
                break;

            case R.id.button_at_home1:
            case R.id.button_at_home2:
                selectServiceMode(v.getId());
                break;

            case R.id.button_is_pet1:
            case R.id.button_is_pet2:
            case R.id.button_is_pet3:
                selectPetOption(v.getId());
                break;

            case R.id.relativeLayout_serviceAddressList:
                startActivityForResult(new Intent(InfantsNurseActivity.this, AddressListOfServiceActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.imageView_picture:
                // The introduction page URL carries the enterprise id and city id from preferences
                // as query parameters.
                WebIntentEntity intentEntity = new WebIntentEntity(UrlData.URL_YUERSAO + "?eid=" + prefs.getEid()
                        + "&city=" + prefs.getCityId(), "服务介绍");
                Intent intent = new Intent(InfantsNurseActivity.this, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", intentEntity);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                break;

            case R.id.textView_choose_interview_time:
                // Closes the keyboard the note field may have opened before the picker appears.
                imsg.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏软键盘
                showTimePicker(); // 弹出面试时间日期框
                break;
            case R.id.button_appointment:
                // Checks run in order: interview time, then service address, then the picker's own
                // check. The order is submitted only after all three pass.
                if (interviewTimeText.getText().equals("")) {
                    ToastUtils.showToastText(InfantsNurseActivity.this, "请选择面试时间");
                    break;
                }
                if (detailAddress.equals("")) {
                    ToastUtils.showToastText(InfantsNurseActivity.this, "请添加服务地址");
                    break;
                }

                // 判断面试时间如果不正确才显示
                if (timePickerDialog.isTimeValid()) {
                    showTimeError();
                    break;
                }
                submitOrder(); // 提交订单给服务器
                break;
            case R.id.checkBox_is_read_terms:
                // Checking the terms box turns the appointment button red and restores its
                // listener. Unchecking makes it transparent and removes the listener, so taps do
                // nothing until the box is checked again.
                if (termsCheckBox.isChecked()) {
                    appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_red));
                    appointmentButton.setOnClickListener(this);
                } else {
                    appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_transparent));
                    appointmentButton.setOnClickListener(null);
                }
                break;
            case R.id.textView_service_agreement:
                // This page takes its title from a string resource, while the other two web pages
                // use literal titles.
                WebIntentEntity agreementIntentEntity = new WebIntentEntity(UrlData.URL_FUWUXIEYI, getString(R.string.title_service_agreement));
                Intent agreementIntent = new Intent(this, CommonWebViewActivity2.class);
                agreementIntent.putExtra("webIntentEntity", agreementIntentEntity);
                agreementIntent.putExtra("isHidePanel", true);
                this.startActivity(agreementIntent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bar maps progress 0–100 into four bands of 25: 0–25, 26–50, 51–75 and 76–100. For
        // example, price progress 30 falls in 26–50 and shows "5k-6k/月", and age progress 80 shows
        // ">24个月". Progress outside 0–100 leaves the text unchanged.
        switch (seekBar.getId()) {
            case R.id.seekbar_psychological_price:
                if (progress >= 0 && progress <= 25) {
                    priceText.setText("4k-5k/月");
                } else if (progress > 25 && progress <= 50) {
                    priceText.setText("5k-6k/月");
                } else if (progress > 50 && progress <= 75) {
                    priceText.setText("6k-7k/月");
                } else if (progress > 75 && progress <= 100) {
                    priceText.setText("7k-8k/月");
                }
                break;
            case R.id.seekbar_age:
                if (progress >= 0 && progress <= 25) {
                    ageText.setText("1-6个月");
                } else if (progress > 25 && progress <= 50) {
                    ageText.setText("6-12个月");
                } else if (progress > 50 && progress <= 75) {
                    ageText.setText("12-24个月");
                } else if (progress > 75 && progress <= 100) {
                    ageText.setText(">24个月");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Touch start and stop need no handling; only progress changes update the labels.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
