/*
 * Shows a house-viewing appointment form for one house, whose id arrives in the launching intent's
 * extras under "id". On create it records today's date, binds the views and listeners, then asks
 * the server for an existing appointment for this house and member and fills the contact, phone
 * and time fields from its "info" object. Tapping the time row opens a date picker anchored at the
 * bottom, seeded from the shown date or from today, and an accepted pick is written back as
 * year-month-day text. Tapping commit runs the field checks and posts the form only when every
 * check passes, then shows a success dialog or a toast.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.OrderLookHouseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dateview.DatePickerDialog;
import com.zalvifen.widget.dialog.CommitSuccessDialog;

import java.util.Calendar;

public class HouseOrderLookActivity extends Activity {

    private ImageButton backButton;
    private TextView titleText;
    private EditText linkManInput, phoneInput;
    private TextView timeText;
    private LinearLayout commitButton, timeLayout;
    private UserPreferences session;
    private RelativeLayout topLayout;

    private String houseId;
    /**
     * Today's date with a 1-based month, set once by initDate; the time row falls back to it when
     * the shown text is the placeholder or cannot be parsed.
     */
    int year = 0;
    int month = 0;
    int day = 0;

    /**
     * Posts hid and mid to the HOUSECAT endpoint and, on status "0", copies the returned username,
     * mobile and createtime into the form. A non-object reply, a missing "info" object or any
     * other exception is caught, and the fields keep whatever they held.
     */
    private void loadOrderInfo() {
        RequestParams params = RequestHelper.createParams(HouseOrderLookActivity.this);
        params.put("hid", houseId);
        params.put("mid", session.getMid2() + "");
        RequestHelper.sendRequest(HouseOrderLookActivity.this, UrlData.HOUSECAT, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject obj = (JsonObject) parser.parse(response);
                    Gson gson = new Gson();
                    MsgEntity msgEntity = gson.fromJson(obj, MsgEntity.class);
                    if (msgEntity.getStatus().equals("0")) {
                        JsonObject dataObj = obj.getAsJsonObject("info");
                        OrderLookHouseEntity entity = gson.fromJson(dataObj, OrderLookHouseEntity.class);
                        // 刷新界面
                        linkManInput.setText(entity.getUsername());
                        phoneInput.setText(entity.getMobile());
                        // A loaded createtime replaces the "请选择" placeholder, so validateInput's
                        // time check passes without the user opening the picker.
                        timeText.setText(entity.getCreatetime());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12; the picker and the "y-m-d" text
        // both use that range. For example, a MONTH value of 2 becomes 3.
        month = 1 + calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        Logger.printDebug(year + "   " + month + "    " + day);
    }

    private void initViews() {
        linkManInput = (EditText) findViewById(R.id.editText_linkMan);
        phoneInput = (EditText) findViewById(R.id.editText_phone);
        topLayout = (RelativeLayout) findViewById(R.id.top_rl);
        timeText = (TextView) findViewById(R.id.tv_select);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleText.setText("预约看房");
        commitButton = (LinearLayout) findViewById(R.id.linearLayout_commit);
        timeLayout = (LinearLayout) findViewById(R.id.linearLayout_houseOrderTime);
    }

    /**
     * Returns true when a check fails, after showing a toast for it, and false when all checks
     * pass. The checks run in this order: contact empty, phone empty, phone not matching
     * FieldValidator's mobile rule, time still the placeholder. Only the first failure is
     * reported.
     */
    private boolean validateInput() {
        if (linkManInput.getText().toString().trim().equals("")) {
            ToastUtils.showToastText(HouseOrderLookActivity.this, "请输入联系人");
            return true;
        } else {
            FieldValidator validator = new FieldValidator();
            if (phoneInput.getText().toString().trim().equals("")) {
                ToastUtils.showToastText(HouseOrderLookActivity.this, "请输入手机号");
                return true;
            } else if (!validator.isMobilePhone(phoneInput.getText().toString().trim())) {
                ToastUtils.showToastText(HouseOrderLookActivity.this, "手机号输入错误");
                return true;
            } else if (timeText.getText().toString().trim().equals("请选择")) {
                ToastUtils.showToastText(HouseOrderLookActivity.this, "请选择预约时间");
                return true;
            }
            return false;
        }
    }

    /**
     * Posts the house id, the estate id and member id from the session, and the form text to
     * CommitHouseCat. The text is sent untrimmed, even though validation trimmed it.
     */
    private void commitOrder() {
        RequestParams params = RequestHelper.createParams(HouseOrderLookActivity.this);
        params.put("hid", houseId);
        params.put("eid", session.getEstateIdInt() + "");
        params.put("mid", session.getMid2() + "");
        params.put("username", linkManInput.getText().toString());
        params.put("mobile", phoneInput.getText().toString());
        params.put("createtime", timeText.getText().toString());
        RequestHelper.sendRequest(HouseOrderLookActivity.this, UrlData.CommitHouseCat, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    Logger.printDebug(response);
                    JsonObject obj = (JsonObject) parser.parse(response);
                    MsgEntity entity = gson.fromJson(obj, MsgEntity.class);
                    if (entity.getStatus().equals("0")) {
                        final CommitSuccessDialog dialog = new CommitSuccessDialog(HouseOrderLookActivity.this);
                        // The dialog's window width is set to the display width stored in the
                        // session before it is shown; attachActivity is called only after show().
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = session.getDisplayWidth();
                        dialog.getWindow().setAttributes(params);
                        dialog.show();
                        dialog.attachActivity(HouseOrderLookActivity.this);
                    } else {
                        // Every status other than "0" gets the same duplicate-submission toast,
                        // whatever the server's reason.
                        ToastUtils.showToastText(HouseOrderLookActivity.this, "不可以重复提交");
                    }
                } catch (Exception e) {
                    // Parse failures, such as a non-object reply, are logged and reported with a
                    // failure toast instead of escaping the callback.
                    Logger.printDebug(e.toString());
                    ToastUtils.showToastText(HouseOrderLookActivity.this, "提交失败");
                }
            }
        });
    }

    private void bindListeners() {
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the placeholder still shown, the picker opens on today; otherwise the shown
                // date seeds it.
                if (!timeText.getText().toString().equals("请选择")) {
                    // A clock part is ignored; text that cannot be read opens on today.
                    int y = year, m = month, d = day;
                    try {
                        // Takes the text before the first space and splits it on "-". It needs at
                        // least three integer parts: too few parts throws
                        // ArrayIndexOutOfBoundsException and a non-number throws
                        // NumberFormatException, and the catch below handles both.
                        String[] s = timeText.getText().toString().trim().split(" ")[0].split("-");
                        int py = Integer.parseInt(s[0]);
                        int pm = Integer.parseInt(s[1]);
                        int pd = Integer.parseInt(s[2]);
                        // The locals are assigned only after all three parses succeed, so a partly
                        // parsed date never mixes with today's values.
                        y = py;
                        m = pm;
                        d = pd;
                    } catch (RuntimeException e) {
                        Logger.printDebug(e.toString());
                    }
                    showDatePicker(y, m, d);
                } else {
                    showDatePicker(year, month, day);
                }

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!validateInput()) {
                    commitOrder();
                }
            }
        });
    }

    /**
     * Reads the screen's pixel size and passes it, together with the initial year, 1-based month
     * and day, to the date dialog. The dialog window is placed at the bottom with the dialogstyle
     * animation and can be cancelled.
     */
    public void showDatePicker(int y, int m, int d) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int showWidth = metrics.widthPixels;
        int showHeight = metrics.heightPixels;

        DatePickerDialog picker = new DatePickerDialog(HouseOrderLookActivity.this,
                new DatePickerDialog.OnDateSelectListener() {
                    @Override
                    public void onSelected(String year, String month, String day) {
                        final Calendar calendar = Calendar.getInstance();
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = 1 + calendar.get(Calendar.MONTH);
                        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                        // A pick in the current year with an earlier month is refused with a
                        // toast, and the shown time stays unchanged. For example, if the current
                        // month is 6, a month of 5 in the same year is refused.
                        if (Integer.parseInt(year) == currentYear && Integer.parseInt(month) < currentMonth) {
                            ToastUtils.showToastText(HouseOrderLookActivity.this,
                                    "预约时间不合理，请重新设置！");
                        } else if (Integer.parseInt(year) == currentYear && Integer.parseInt(month) == currentMonth && Integer.parseInt(day) < currentDay) {
                            ToastUtils.showToastText(HouseOrderLookActivity.this,
                                    "预约时间不合理，请重新设置！");
                        } else {
                            // Joins the three strings exactly as the dialog delivered them,
                            // separated by "-". The time-row handler splits this same form to
                            // reopen the picker on the chosen date.
                            timeText.setText(year + "-" + month + "-" + day);
                        }

                    }
                }, showWidth, showHeight, y, m, d);
        Window window = picker.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        picker.setCancelable(true);
        picker.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_order_look);
        session = UserPreferences.getInstance(this);
        // Assumes the launching intent carries extras; the house id is used by both the load and
        // the commit requests.
        houseId = getIntent().getExtras().getString("id");
        // initDate must run before the listeners can open the picker, and initViews must run
        // before bindListeners and loadOrderInfo, because both use the view fields.
        initDate();
        initViews();
        bindListeners();
        loadOrderInfo();
    }

}
