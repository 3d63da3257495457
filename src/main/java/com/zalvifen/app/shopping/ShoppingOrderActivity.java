package com.zalvifen.app.shopping;

import android.os.Bundle;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.fragment.AllShoppingOrderFragment;

/**
 * 历史订单：全部乐购订单列表
 */
public class ShoppingOrderActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_order);
		initLeftButton();
		setTitleText("历史订单");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frameLayout_orders, AllShoppingOrderFragment.newInstance(0, true)).commit();
	}
}
