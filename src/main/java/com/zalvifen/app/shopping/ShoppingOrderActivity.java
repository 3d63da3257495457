/*
 * Hosts a single AllShoppingOrderFragment, built with newInstance(0, false), inside
 * fl_order_container under the title bar.
 */
package com.zalvifen.app.shopping;

import android.os.Bundle;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.fragment.AllShoppingOrderFragment;

/**
 * 历史订单：显示全部乐购订单
 */
public class ShoppingOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_order);
        initLeftButton();
        setTitleText("历史订单");
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_order_container, AllShoppingOrderFragment.newInstance(0, false))
                    .commit();
        }
    }
}
