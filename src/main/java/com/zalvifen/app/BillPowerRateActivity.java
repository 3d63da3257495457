/*
 * Shows an electricity agreement screen whose check image toggles an agreed flag; the next button
 * opens BillPowerRateInfoActivity only while agreed is true, and the back button closes the
 * screen.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

public class BillPowerRateActivity extends Activity  implements View.OnClickListener{


    private ImageView agreementCheck;
    private LinearLayout nextButton;
    private ImageButton backButton;
    private TextView titleText;

    /**
     * Starts true, so next works until the check is tapped once; each tap flips it and swaps the
     * check image.
     */
    private boolean agreed = true;

    private void initViews() {
        nextButton = (LinearLayout) findViewById(R.id.linearLayout_next);
        agreementCheck = (ImageView) findViewById(R.id.imageView_agreementCheck);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleText.setText("电费");
        agreementCheck.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_agreementCheck:
                if (agreed){
                    agreementCheck.setBackgroundResource(R.drawable.bill_power_rate_xuanze1);
                    agreed = false;
                }else {
                    agreementCheck.setBackgroundResource(R.drawable.bill_power_rate_xuanze);
                    agreed = true;
                }
                break;
            case R.id.linearLayout_next:
                // When not agreed, the tap does nothing and shows no message.
                if (agreed) {
                    Intent intent = new Intent(BillPowerRateActivity.this,BillPowerRateInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initViews, which looks up its views.
        setContentView(R.layout.activity_bill_power_rate);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
