/*
 * Shows a two-tab recharge screen in which a ViewPager holds two RechargeCentreFragment pages,
 * created with arguments 1 and 2, and both the TabLayout and a CustomIndicator follow that same
 * pager. onCreate binds the views, builds the pages and their adapter, and then wires each
 * fragment's phone-change listener. Each listener routes a callback, by its position argument, to
 * one of the two fragments. The listener wiring must run after the pages are built, because it
 * dereferences both fragment fields.
 */
package com.zalvifen.app.lifeSteward;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.lifeSteward.adapter.RechargeCentreFragmentAdapter;
import com.zalvifen.app.lifeSteward.fragment.RechargeCentreFragment;
import com.zalvifen.widget.indicator.CustomIndicator;

import java.util.ArrayList;

public class RechargeCentreActivity extends BaseActivity {

    @Bind(R.id.view_title_bar_line)
    View viewTitleBarLine;
    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.custom_indicatior)
    CustomIndicator customIndicatior;
    private RechargeCentreFragment firstFragment;
    private RechargeCentreFragment secondFragment;

    /**
     * 根据位置将两个Fragment的回调结果分发给对应的Fragment
     */
    private void onChanged() {
        // Both listeners use the same routing whichever fragment raised the callback: position 1
        // goes to secondFragment and any other value goes to firstFragment. For example,
        // firstFragment reporting position 1 updates the second page.
        firstFragment.setPhoneChangeListener(new RechargeCentreFragment.RechargeResultListener() {
            @Override
            public void onPhoneChanged(String msg, int positon, String mode) {
                if (positon == 1) {
                    secondFragment.setPhoneAndHint(msg, mode);
                } else {
                    firstFragment.setPhoneAndHint(msg, mode);
                }
            }
        });
        secondFragment.setPhoneChangeListener(new RechargeCentreFragment.RechargeResultListener() {
            @Override
            public void onPhoneChanged(String msg, int positon, String mode) {
                if (positon == 1) {
                    secondFragment.setPhoneAndHint(msg, mode);
                } else {
                    firstFragment.setPhoneAndHint(msg, mode);
                }
            }
        });
    }

    private void initRightTextView() {
        initLeftButton();
        setTitleResource(R.string.recharge_centre);
        viewTitleBarLine.setVisibility(View.GONE);
        // Fragments and titles are added in the same order, so index 0 pairs firstFragment with
        // the phone-credit title and index 1 pairs secondFragment with the data title.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        firstFragment = RechargeCentreFragment.newInstance(1);
        secondFragment = RechargeCentreFragment.newInstance(2);
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.recharge_recharge));  //话费充值
        list.add(getString(R.string.traffic_recharge));  //流量充值

        RechargeCentreFragmentAdapter adapter = new RechargeCentreFragmentAdapter(getSupportFragmentManager(), fragments, list);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        customIndicatior.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_centre);
        ButterKnife.bind(this);
        initRightTextView();
        onChanged();
    }

}
