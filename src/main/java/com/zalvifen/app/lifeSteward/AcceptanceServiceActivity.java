/*
 * Shows the acceptance-service screen by setting its layout when created, and adds no behavior of
 * its own to BaseActivity.
 */
package com.zalvifen.app.lifeSteward;

import android.os.Bundle;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

/**
 * 验收服务
 */

public class AcceptanceServiceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance_service);

    }
}
