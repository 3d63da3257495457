/*
 * Shows the call-center phone list read from the cached home module in AppCache, with a back
 * button in the title bar. onCreate sets the layout, then onChanged binds the title, the back
 * listener and the list adapter.
 */
package com.zalvifen.app.home;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.PhoneCenterAdapter;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity;
import com.zalvifen.app.home.entity.PhoneEntity;
import com.zalvifen.utils.AppCache;

import java.util.ArrayList;

public class CallCenterActivity extends BaseActivity implements OnClickListener {

    /**
     * Must run after setContentView, because it looks up views in that layout.
     */
    private void onChanged() {
        TextView textViewTitle = (TextView) findView(R.id.textView_titleBarTitle);
        textViewTitle.setText(R.string.title_phone_center);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        ListView listViewPhone = (ListView) findView(R.id.listView_phone);
        listViewPhone.setAdapter(new PhoneCenterAdapter(this,
                initRightTextView()));
    }

    /** 获取缓存中的电话列表 */
    private ArrayList<PhoneEntity> initRightTextView() {
        // Returns null when no home module is cached, and the adapter then receives null;
        // otherwise it gets the module's getCallCenter list as is.
        AppCache appCache = AppCache.getInstance(this);
        HomeModuleResponseEntity homeModuleResponseEntity = appCache
                .getTabHomeModule();
        if (homeModuleResponseEntity == null) {
            return null;
        }
        ArrayList<PhoneEntity> listCall = homeModuleResponseEntity
                .getCallCenter();
        return listCall;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_center);
        onChanged();

    }
}
