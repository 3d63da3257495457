/*
 * Shows the message center screen; onCreate, after super.onCreate, only sets up the base
 * activity's back button and title string.
 */
package com.zalvifen.app.mine;

import android.os.Bundle;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

/**
 * 消息中心
 */
public class PrivateMessageActivity extends BaseActivity {

    private void initViews(){
        initLeftButton();
        setTitleResource(R.string.message_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }
}
