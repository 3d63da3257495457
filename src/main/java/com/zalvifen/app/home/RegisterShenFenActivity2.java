/*
 * Walks a user through confirming they own a room by matching one of the owner phone numbers on
 * file. It loads the numbers for the room id stored in preferences and shows the first four and
 * last three digits of one number, and the user types the four middle digits. Tapping the number
 * area cycles through the numbers. Each number is tied to the bill entry at the same position, and
 * cycling copies that entry's ids into fields and preferences. When the typed number matches a
 * number on file, those ids go to a validation request. On success the verified flag is saved and
 * the next screen is chosen from a stored type code.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.FangKeTongXingNewActivity;
import com.zalvifen.app.WuyeComplainActivity;
import com.zalvifen.app.neighbor.ChatActivity;
import com.zalvifen.entity.HttpUtils;
import com.zalvifen.entity.JzyHttpUtils;
import com.zalvifen.entity.OwnerEntity;
import com.zalvifen.entity.PhoneEntity;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.entity.ZhangDanJiaoFeiListEntity;
import com.zalvifen.entity.ZhangDanJiaoFeiResponseEntity;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity is the click listener for the back button and the number area, while btn_next is
 * handled separately in btnClick.
 */
public class RegisterShenFenActivity2 extends Activity implements View.OnClickListener {
    /**
     * The full number, made from the four shown digits, the four typed digits and the last three
     * shown digits, is passed to the next screen as the Ophone extra.
     */
    String inputPhone;
    // 手机号中间四位的输入框
    private EditText etDigit1, etDigit2, etDigit3;
    // 手机号前四位与后三位的显示
    private TextView tvDigit1, tvDigit2, tvDigit3, tvDigit4, tvDigit5, tvDigit6, tvDigit7;
    /**
     * Holds the ids of the currently selected bill entry, the user's ids and the building and room
     * names. The load response and cycling fill them, and submitOwnerValidation sends them.
     */
    private String userId, memberId, hid, uid, cttid, ownerPhone, eid, roomName, build;
    UserPreferences userPrefs;
    /**
     * Holds the entries of the owner-number response. While the list has been loaded once, entry i
     * matches phoneList entry i, which lets cycling look up ids by phoneIndex.
     */
    private ArrayList<ZhangDanJiaoFeiListEntity> billList;
    /**
     * Holds the first phone of the entry being processed, or an empty string when that entry has
     * none, so each bill entry adds exactly one PhoneEntity.
     */
    private String reservedPhone;

    /**
     * The stored room id is sent as hid, and a null id is sent as the text "null" because of the
     * string concatenation.
     */
    private RequestParams buildRoomParams() {
        RequestParams params = HttpUtils.getParams();
        String s = prefs.getJzyHid();
        LogUtils.debug("RegisterShenFenActivity2-----------------房间id", s + "");
        params.put("hid", "" + s);
        return params;
    }

    /**
     * onStart shows a loading dialog. onFinish runs after both success and failure, dismisses the
     * dialog and displays whatever number was loaded.
     */
    private void loadOwnerPhones() {
        HttpUtils.post(this, "http://app.property.example:7012/index.php/Member/reg3", buildRoomParams(), new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ToastUtils.showToast(RegisterShenFenActivity2.this, R.string.get_data_failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Warns when nothing was loaded, for example after a failed request or a non-zero
                // status.
                if (phoneList.size() > 0) {
                } else {
                    ToastUtils.showToastText(RegisterShenFenActivity2.this, "号码为空，请联系物业");
                }
                // This runs in every outcome, and with an empty list it leaves the digit views as
                // they were.
                showFirstPhone();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog = new LoadingDialog(RegisterShenFenActivity2.this);
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                final ZhangDanJiaoFeiResponseEntity jsondata = JsonUtils.parseObject(arg0,
                        ZhangDanJiaoFeiResponseEntity.class);
                // Only status "0" is treated as success, and any other status leaves billList,
                // ownerList and phoneList untouched.
                if (jsondata.getStatus().equals("0")) {
                    billList = jsondata.getList();
                    ownerList = new ArrayList<OwnerEntity>();
                    for (int i = 0; i < billList.size(); i++) {

                        reservedPhone = billList.get(i).getPhone().isEmpty() ? "" : billList.get(i).getPhone().get(0);
                        PhoneEntity p = new PhoneEntity();
                        p.setPhone(reservedPhone);

                        LogUtils.debug("业主预留号码：------------>", reservedPhone);
                        phoneList.add(p);

                    }
                    // No bill entries means there is nothing to select, so the ids below stay
                    // unset.
                    if (phoneList.isEmpty()) {
                        return;
                    }
                    // The first entry is the default selection, which matches the number that
                    // showFirstPhone displays from onFinish.
                    build = prefs.getJzyBalcony();
                    roomName = prefs.getJzyRoom();
                    userId = userPrefs.getUserId();
                    memberId = "" + userPrefs.getMemberId();
                    ownerPhone = phoneList.get(0).getPhone();
                    hid = billList.get(0).getHid();
                    uid = billList.get(0).getUid();
                    cttid = billList.get(0).getCttid();
                    eid = billList.get(0).getEid();
                    LogUtils.debug("电话验证后获得的参数======》", "yphone=" + ownerPhone + "======hid=" + hid + "======uid=" + uid
                            + "======cttid=" + cttid + "======eid=" + eid);
                    OwnerEntity zddata = new OwnerEntity();
                    zddata.setEid(eid);
                    zddata.setHid(hid);
                    zddata.setUid(uid);
                    zddata.setCttid(cttid);
                    // These ids are saved so later screens can read the selected entry's ids from
                    // preferences.
                    prefs.saveJzyUid(uid);
                    prefs.saveJzyCttId(cttid);
                    prefs.saveJzyEid(eid);
                    prefs.saveJzyHid(hid);
                    zddata.setPhones(phoneList);

                    ownerList.add(zddata);
                }
            }
        });
    }

    // 显示第一个预留号码的前四位和后三位
    private void showFirstPhone() {
        // Example: for 12345678901 the views show 1, 2, 3, 4 and 9, 0, 1, and positions 4 to 7 are
        // left for the user to type.
        if (phoneList.size() > 0) {
            String phone = phoneList.get(0).getPhone();
            tvDigit1.setText(digitAt(phone, 0));
            tvDigit2.setText(digitAt(phone, 1));
            tvDigit3.setText(digitAt(phone, 2));
            tvDigit4.setText(digitAt(phone, 3));
            tvDigit5.setText(digitAt(phone, 8));
            tvDigit6.setText(digitAt(phone, 9));
            tvDigit7.setText(digitAt(phone, 10));
        }
    }

    /**
     * Past the end of the string this returns an empty string, so a number shorter than eleven
     * characters leaves blank views instead of throwing.
     */
    private String digitAt(String phone, int index) {
        return index < phone.length() ? phone.charAt(index) + "" : "";
    }

    /**
     * Holds the position in phoneList, and in billList, of the number on screen, and starts at 0
     * to match showFirstPhone.
     */
    private int phoneIndex = 0;
    private LoadingDialog loadingDialog;
    private UserPreferences prefs;

    /**
     * Each successful load appends to this list and never clears it.
     */
    private List<PhoneEntity> phoneList = new ArrayList<PhoneEntity>();

    /**
     * The four input boxes share the same textWatcher, and the number area and the back button are
     * routed to onClick.
     */
    private void initViews() {
        nextBtn = (Button) findViewById(R.id.btn_next);
        this.backBtn = (ImageButton) this.findViewById(R.id.public_top_bar_left_btn);
        etDigit1 = (EditText) findViewById(R.id.et_1);
        etDigit1.addTextChangedListener(this.textWatcher);
        etDigit2 = (EditText) findViewById(R.id.et_2);
        etDigit2.addTextChangedListener(this.textWatcher);
        etDigit3 = (EditText) findViewById(R.id.et_3);
        etDigit3.addTextChangedListener(this.textWatcher);
        etDigit4 = (EditText) findViewById(R.id.et_4);
        etDigit4.addTextChangedListener(this.textWatcher);

        titleView = (TextView) findViewById(R.id.public_top_bar_title);
        titleView.setText("注册");

        tvDigit1 = (TextView) findViewById(R.id.tv_1);
        tvDigit2 = (TextView) findViewById(R.id.tv_2);
        tvDigit3 = (TextView) findViewById(R.id.tv_3);
        tvDigit4 = (TextView) findViewById(R.id.tv_4);
        tvDigit5 = (TextView) findViewById(R.id.tv_5);
        tvDigit6 = (TextView) findViewById(R.id.tv_6);
        tvDigit7 = (TextView) findViewById(R.id.tv_7);

        shenfenLayout = (FrameLayout) findViewById(R.id.fl_shenfen);
        shenfenLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    private ImageButton backBtn = null;
    private EditText etDigit4;
    private FrameLayout shenfenLayout;
    private TextView titleView;
    Button nextBtn = null;


    /**
     * Sends the selected entry's ids and the building and room names for owner validation.
     */
    private void submitOwnerValidation() {
        RequestParams params2 = JzyHttpUtils.getParams2();

        params2.put("userid", userId);
        params2.put("mid", memberId);
        params2.put("hid", hid);
        params2.put("uid", uid);
        params2.put("cttid", cttid);
        // The estate id sent here is the integer estate id from preferences, not the eid field of
        // the selected entry.
        params2.put("eid", String.valueOf(userPrefs.getEstateIdInt()));
        params2.put("yphone", ownerPhone);
        // 楼幢、房间名
        params2.put("build", build);

        params2.put("hname", roomName);

        LogUtils.debug("RegisterShenFenActivity2上行", "==>userid（手机号）==>" + userId + "mid用户ID==>" + memberId
                + "==>hid房间id==>" + hid + "==>用户id—uid==>" + uid + "==>合同cttid==>" + cttid + "==>yphone==>"
                + ownerPhone + "====小区eid(初始注册)=====>" + String.valueOf(userPrefs.getEstateIdInt()) + "build==>" + build
                + "hname(房间名)" + roomName);

        JzyHttpUtils.post(RegisterShenFenActivity2.this, "http://api.homeservice.example/index.php/Home/Member/jzy_yz_validate",
                params2, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // A failed request shows a toast and closes the screen, while a rejected status
                // keeps the screen open.
                Toast.makeText(RegisterShenFenActivity2.this, "业主认证失败,请重试!", Toast.LENGTH_SHORT).show();
                finish();
                super.onFailure(arg0, arg1);
            }

            @Override
            public void onFinish() {
                // There is no null check here, because this relies on onStart of the same request
                // having created the dialog.
                RegisterShenFenActivity2.this.loadingDialog.dismiss();
                super.onFinish();
            }

            @Override
            public void onStart() {
                loadingDialog = new LoadingDialog(RegisterShenFenActivity2.this);
                RegisterShenFenActivity2.this.loadingDialog.show();
                super.onStart();
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                JSONTokener jsonParser = new JSONTokener(arg0);
                try {
                    JSONObject dataJson = (JSONObject) jsonParser.nextValue();
                    String status = dataJson.getString("status");
                    String msg = dataJson.getString("msg");
                    LogUtils.debug("RegisterShenFenActivity2下行", "==>status==>" + status + "==>msg==>" + msg);
                    // Any status other than "0" shows the server's message and leaves the screen
                    // open for another try.
                    if (!"0".equals(status)) {
                        ToastUtils.showToastText(RegisterShenFenActivity2.this, msg);
                        return;
                    }
                    Intent intent = new Intent();

                    // The verified flag is stored before routing, so it is kept even when no next
                    // screen is chosen.
                    UserPreferences.getInstance(
                            RegisterShenFenActivity2.this).saveVerifyYezhu("1");
                    // The stored type code picks the next screen, and a blank or unmatched code
                    // closes this screen without starting another.
                    String jfBxType = UserPreferences.getJfBxType();
                    if (!DataUtils.isBlank(jfBxType) && "1002".equals(jfBxType)) {
                        intent.setClass(RegisterShenFenActivity2.this,
                                ZhangDanJiaoHuiActivity.class);
                    } else if (!DataUtils.isBlank(jfBxType)
                            && "1001".equals(jfBxType)) {
                        intent.setClass(RegisterShenFenActivity2.this,
                                WuyeComplainActivity.class);
                    } else if (!DataUtils.isBlank(jfBxType)
                            && "1000".equals(jfBxType)) {
                        intent.setClass(RegisterShenFenActivity2.this,
                                RepairsOnlineActivity.class);
                    } else if (!DataUtils.isBlank(jfBxType)
                            && "1003".equals(jfBxType)) {
                        intent.setClass(RegisterShenFenActivity2.this,
                                ChatActivity.class);
                    } else if (!DataUtils.isBlank(jfBxType)
                            && "1004".equals(jfBxType)) {
                        intent.setClass(RegisterShenFenActivity2.this,
                                FangKeTongXingNewActivity.class);
                    } else {
                        finish();
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // 把输入的手机号码传给下一个页面
                    bundle.putString("Ophone", inputPhone);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    // Finishing after startActivity takes this form off the back stack, so Back
                    // does not return to it.
                    finish();

                } catch (JSONException e1) {
                    // Malformed JSON or a missing status or msg key ends up here, and the screen
                    // stays open.
                    e1.printStackTrace();
                    Toast.makeText(RegisterShenFenActivity2.this, "业主认证失败,请重试!", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    /**
     * Handles only btn_next. The number is saved to preferences before any check, and it is
     * submitted only when all four boxes are filled and the number equals one of the loaded
     * numbers.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Example: with 1234 shown, 5678 typed and 901 shown, inputPhone becomes
                // 12345678901.
                inputPhone = tvDigit1.getText().toString() + tvDigit2.getText().toString() + tvDigit3.getText().toString()
                        + tvDigit4.getText().toString() + etDigit1.getText().toString() + etDigit2.getText().toString()
                        + etDigit3.getText().toString() + etDigit4.getText().toString() + tvDigit5.getText().toString()
                        + tvDigit6.getText().toString() + tvDigit7.getText().toString();
                //存到配置
                prefs.saveJzyPhone(inputPhone);
                // 此时应该和初始判断的做比较，如不一致则不通过认证
                if (!etDigit1.getText().toString().trim().equals("") && !etDigit2.getText().toString().trim().equals("")
                        && !etDigit3.getText().toString().trim().equals("")
                        && !etDigit4.getText().toString().trim().equals("")) {
                    if (phoneList != null) {
                        boolean ischeck = false;
                        for (int i = 0; i < phoneList.size(); i++) {

                            // The typed number may match any loaded number, but
                            // submitOwnerValidation sends the ids of the currently selected entry.
                            if (phoneList.get(i).getPhone().equals(inputPhone)) {
                                ischeck = true;
                            }
                        }

                        if (ischeck) {
                            submitOwnerValidation();
                        } else {
                            ToastUtils.showToastText(this, "输入有误，与房屋业主号码不符！");
                        }
                    } else {
                        ToastUtils.showToastText(this, "如显示手机号码错误或验证失败，请联系物业服务中心更新相关业主信息");
                    }
                } else {
                    ToastUtils.showToastText(this, "请补全号码！");
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_top_bar_left_btn:
                finish();
                break;
            // 这个控件负责循环显示业主的不同预留手机号码
            case R.id.fl_shenfen:
                if (phoneList.size() > 0) {
                    int width = phoneList.size();

                    // Advances and wraps around, so with three numbers the index goes 0, 1, 2, 0.
                    // The first tap shows the second number, since the first is already on screen.
                    phoneIndex += 1;
                    if (phoneIndex == width) {
                        phoneIndex = 0;
                    }
                    String phone = phoneList.get(phoneIndex).getPhone();
                    LogUtils.debug("--------------> 业主预留手机号", phone);
                    tvDigit1.setText(digitAt(phone, 0));
                    tvDigit2.setText(digitAt(phone, 1));
                    tvDigit3.setText(digitAt(phone, 2));
                    tvDigit4.setText(digitAt(phone, 3));

                    // The typed digits are cleared because they belonged to the previous number.
                    etDigit1.setText("");
                    etDigit2.setText("");
                    etDigit3.setText("");
                    etDigit4.setText("");

                    tvDigit5.setText(digitAt(phone, 8));
                    tvDigit6.setText(digitAt(phone, 9));
                    tvDigit7.setText(digitAt(phone, 10));

                    ownerPhone = phoneList.get(phoneIndex).getPhone();
                    // billList is read at the same index, which depends on its one-to-one order
                    // with phoneList.
                    hid = billList.get(phoneIndex).getHid();
                    uid = billList.get(phoneIndex).getUid();
                    cttid = billList.get(phoneIndex).getCttid();
                    eid = billList.get(phoneIndex).getEid();
                    LogUtils.debug("循环参数======》", "yphone=" + ownerPhone + "======hid=" + hid + "======uid=" + uid
                            + "======cttid=" + cttid + "======eid=" + eid);
                    OwnerEntity zddata = new OwnerEntity();
                    zddata.setEid(eid);
                    zddata.setHid(hid);
                    zddata.setUid(uid);
                    zddata.setCttid(cttid);
                    prefs.saveJzyUid(uid);
                    prefs.saveJzyCttId(cttid);
                    prefs.saveJzyEid(eid);
                    prefs.saveJzyHid(hid);
                    zddata.setPhones(phoneList);

                    ownerList.add(zddata);
                    // With a single number the index stays at 0, and the same number is drawn
                    // again.
                    if (width == 1) {
                        showFirstPhone();
                    }
                } else {
                    ToastUtils.showToastText(this, "号码为空！");
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_shenfen_activity);
        prefs = UserPreferences.getInstance(this);
        userPrefs = UserPreferences.getInstance(this);
        try {
            // Any exception from starting the load or binding the views is only printed, and the
            // screen is left as far as it got.
            loadOwnerPhones();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each successful load sets this to a new list, and it stays null until then.
     */
    private List<OwnerEntity> ownerList = null;
    // 输入一位后自动跳到下一个输入框
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus moves on once a box holds exactly one character, and clearing a box does not
            // move it back. The fourth box, or any other focused view, just loses focus.
            if (s.toString().length() == 1) {
                if (etDigit1.isFocused()) {
                    etDigit1.clearFocus();
                    etDigit2.requestFocus();
                } else if (etDigit2.isFocused()) {
                    etDigit2.clearFocus();
                    etDigit3.requestFocus();
                } else if (etDigit3.isFocused()) {
                    etDigit3.clearFocus();
                    etDigit4.requestFocus();
                } else {
                    etDigit4.clearFocus();
                }
            }

        }
    };

    @Override
    public void onPause() {
        // Pairs with onResume to report this screen's end and start to UMengHelper, using the same
        // page name in both.
        super.onPause();
        UMengHelper.onPause(this);
        UMengHelper.onPageEnd("RegisterShenFenActivity2");
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengHelper.onResume(this);
        UMengHelper.onPageStart("RegisterShenFenActivity2");
    }
}
