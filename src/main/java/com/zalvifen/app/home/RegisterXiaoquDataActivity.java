/*
 * Lists the estates passed in through the intent and records the one the user taps, saving its
 * name and id to preferences. A stored guest marker then decides whether the choice ends the flow
 * here or whether the user moves on to choose a building.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.adapter.CommunityAdapter;
import com.zalvifen.app.home.entity.XiaoQuEntity;
import com.zalvifen.entity.UMengHelper;
import com.zalvifen.utils.ActivityStack;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class RegisterXiaoquDataActivity extends Activity {

    private TextView titleView;
    private ImageButton backBtn = null;

    // 列表
    private ListView listView;

    private List<XiaoQuEntity> xiaoquList = new ArrayList<XiaoQuEntity>();
    private UserPreferences xiaoquPrefs;

    /**
     * @category 初始化所有的控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.public_top_bar_title);
        backBtn = (ImageButton) findViewById(R.id.public_top_bar_left_btn);

        listView = (ListView) findViewById(R.id.lv_data);

        Bundle extras = this.getIntent().getExtras();
        // The extras must contain a serialized list under "xlist", and both the adapter and the
        // click handler index this same list.
        xiaoquList = (List<XiaoQuEntity>) extras.getSerializable("xlist");

        listView.setAdapter(new CommunityAdapter(xiaoquList, this));
    }

    private void bindListeners() {
        titleView.setText("选择小区");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // The estate name is stored twice, as the chosen estate and as the estate name,
                // and its id is stored as the eid.
                xiaoquPrefs.saveXiaoQu(xiaoquList.get(position).getShequ());
                xiaoquPrefs.saveJzyEid(xiaoquList.get(position).getId());
                xiaoquPrefs.saveEstateName(xiaoquList.get(position).getShequ());

                // When the marker equals "ok", the guest flag is set, the other tracked screens
                // are finished, and then this screen finishes too.
                if (xiaoquPrefs.getJzyYouKe().equals("ok")) {
                    xiaoquPrefs.setJzyIsYouke(true);

                    ActivityStack.getInstance().finishAllExcept(RegisterXiaoquDataActivity.class);
                    finish();

                } else {
                    // Otherwise this screen is added to the activity stack before the building
                    // list opens, and it stays open under that list.
                    ActivityStack.getInstance().addActivity(RegisterXiaoquDataActivity.this);
                    Intent intent = new Intent(RegisterXiaoquDataActivity.this, RegisterBuildingDataActivity.class);
                    startActivity(intent);
                }
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_city_info);
        xiaoquPrefs = UserPreferences.getInstance(this);
        initViews();
        bindListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        UMengHelper.onPause(this);
        UMengHelper.onPageEnd("RegisterXiaoquDataActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        UMengHelper.onResume(this);
        UMengHelper.onPageStart("RegisterXiaoquDataActivity");
    }
}
