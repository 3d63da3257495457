/*
 * Shows a screen listing order addresses under a title bar whose left button closes the screen.
 * onCreate sets the layout and then calls initViews, which takes the inner ListView from the
 * BoundListView and binds an OrderAddressAdapter to a list of four blank OrderAddressEntity rows;
 * nothing is fetched or read from elsewhere.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.adapter.OrderAddressAdapter;
import com.zalvifen.entity.OrderAddressEntity;
import com.zalvifen.widget.BoundListView;

import java.util.ArrayList;

/**
 * 地址管理页面
 *
 */
public class OrderAddressListActivity extends Activity implements View.OnClickListener {
    private ListView listView;
    private OrderAddressAdapter adapter;

    private ArrayList<OrderAddressEntity> orderAddresses;


    /**
     * 获取控件
     *
     * @param id 控件ID
     * @return 控件对象
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    /**
     * Must run after setContentView, because every findView lookup here depends on the inflated
     * layout.
     */
    public void initViews() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.submit_order);

        BoundListView addressListView = findView(R.id.listView_addressList);
        listView = addressListView.getRefreshableView();

        // Four default-constructed entities are added, so the adapter renders exactly four rows,
        // whatever their fields hold.
        orderAddresses = new ArrayList<>();
        orderAddresses.add(new OrderAddressEntity());
        orderAddresses.add(new OrderAddressEntity());
        orderAddresses.add(new OrderAddressEntity());
        orderAddresses.add(new OrderAddressEntity());

        adapter = new OrderAddressAdapter(this, orderAddresses);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left button is the only view handled here, and it simply finishes
            // the activity.
            case R.id.imageButton_titleBarLeft:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_address_list);

        initViews();
    }

}
