/*
 * Shows an editable multi-line text screen and returns its text to the caller. The "signature"
 * extra picks the title and hint, and the "data" extra pre-fills the field. onCreate runs
 * loadIntentExtras, bindViews, bindContent, setupWordLimit and bindListeners in that order,
 * because each step reads fields set by the ones before it. The done button returns the text under
 * "body" with result code 0. The back button only hides the keyboard and finishes.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.utils.TextLimitHelper;

/**
 * 服务描述的布局
 *
 */
public class ShopServiceDescribeActivity extends Activity {
    private TextView titleView;//标题栏标题
    private ImageButton leftButton;//后退按钮
    private TextView rightButtonView; // 标题栏完成
    private EditText inputView; // 输入的信息
    private TextView wordCountView; // 剩余的字
    private String signature; // 描述那一个字段
    private String initialData; // 页面初始的数据

    /**
     * 加载Intent传入的数据
     */
    public void loadIntentExtras() {
        // bindContent calls equals on signature, so callers are expected to supply this extra.
        signature = getIntent().getStringExtra("signature");
        initialData = getIntent().getStringExtra("data");
    }

    /**
     * 绑定页面的内容数据
     */
    public void bindContent() {
        //显示右边完成按钮
        rightButtonView.setVisibility(View.VISIBLE);
        rightButtonView.setText("完成");
        // Any signature other than these two values keeps the layout's own title and hint.
        if (signature.equals("servicedescribe")) { // 服务描述
            titleView.setText("服务描述");
        } else if (signature.equals("yezhuyouhui")) {
            titleView.setText("优惠说明");
            inputView.setHint("请填写业主凭业主会员卡获得的优惠");
            inputView.setHintTextColor(Color.parseColor("#D4D4D4"));
        }
        // Null or empty data leaves the field blank, so the hint stays visible.
        if (initialData != null && !initialData.equals("")) {
            inputView.setText(initialData);
        }
    }

    /**
     * 绑定页面的view
     */
    public void bindViews() {
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        rightButtonView = (TextView) findViewById(R.id.textView_titleBarRight);
        inputView = (EditText) findViewById(R.id.ed_shop_service_describe);
        inputView.setSingleLine(false); //多行显示
        wordCountView = (TextView) findViewById(R.id.tv_shop_service_describe); //显示剩余数字
    }


    /**
     * 绑定各种界面的监听事件
     */
    public void bindListeners() {
        //返回键的监听
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ShopServiceDescribeActivity c = ShopServiceDescribeActivity.this;
                InputMethodManager inputManager =
                        (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
                // No result Intent is set on this path, so the caller receives no "body" extra.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                c.finish();
            }
        });

        rightButtonView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                //点击完成时，业主或者商家增加服务描述内容
                String data = inputView.getText().toString();
                Intent i = new Intent();
                // The text is returned as typed, and may be empty.
                i.putExtra("body", data);
                setResult(0, i);
                //关闭软键盘
                InputMethodManager inputManager =
                        (InputMethodManager) ShopServiceDescribeActivity.this.
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                //关闭软键盘
                InputMethodManager t2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // This second hide call uses the currently focused view's token with
                // HIDE_NOT_ALWAYS, while the call above uses the input field's token.
                t2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                finish();
            }

        });
    }

    /**
     * 设置可见字数
     */
    public void setupWordLimit() {
        TextLimitHelper textLimitHelper = new TextLimitHelper();
        // The limit of 100 passed here must match the 100 used below to compute the remaining
        // count.
        textLimitHelper.attach(inputView, 100, wordCountView);

        Editable editable = inputView.getText();
        if (editable != null) {//已展示的字符
            String text = editable.toString();
            // This runs after bindContent, so pre-filled text is counted. For example, 30
            // pre-filled characters give 100 - 30 = 70.
            textLimitHelper.setRemaining(100 - text.length());//显示剩余字数
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_service_describe);

        // Extras must load before bindContent reads them, and views must be bound before anything
        // touches them.
        loadIntentExtras();
        bindViews();
        bindContent();
        setupWordLimit();
        bindListeners();
    }
}
