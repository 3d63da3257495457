/*
 * Shows an electricity info screen with a fixed title; its click handling closes the screen from
 * the title bar's back button.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

public class BillPowerRateInfoActivity extends Activity  implements View.OnClickListener{


    private LinearLayout paymentLayout;
    private ImageButton backButton;
    private TextView titleText;

    private void initViews() {
        paymentLayout = (LinearLayout) findViewById(R.id.linearLayout_payment);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleText.setText("电费");
        paymentLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button's id has a case, so clicks from any other registered view, such as
        // paymentLayout, take no action.
        switch (v.getId()){
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews needs this layout in place to find its views.
        setContentView(R.layout.activity_bill_power_rate_info);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
