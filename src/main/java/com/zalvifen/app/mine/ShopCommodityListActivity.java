/*
 * Shows the goods of one shop as a list and lets the user add, edit and delete them. The shop id
 * comes from the launching intent in onCreate and is sent with every list load and every add or
 * edit launch. loadCommodityList fills the shared commodityList, which the click handlers and
 * deleteCommodity also read. A tap opens the editor in update mode, a long press asks for
 * confirmation and then deletes on the server, and "添加" in the title bar opens the editor in add
 * mode. A broadcast receiver, registered in onCreate and unregistered in onDestroy, reloads the
 * list when the add-commodity action arrives.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ShopGoodsAdapter;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.ShopGoodsEntity;
import com.zalvifen.entity.ShopGoodsResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**
 * 商品列表界面
 */
public class ShopCommodityListActivity extends Activity {

    /**
     * Holds the activity so the anonymous HTTP and click handlers can pass it where a Context is
     * needed, since their own this is the handler.
     */
    private Context context = this;

    private ListView commodityListView;
    private View loadingView;
    private ShopGoodsAdapter adapter;

    private DefaultDialog confirmDialog;
    private UserPreferences prefs;

    private ShopCommodityRefreshReceiver addReceiver;
    /**
     * Stays null until the first successful load; the item handlers check for null before indexing
     * into it.
     */
    private ArrayList<ShopGoodsEntity> commodityList;

    private TextView titleView, rightTextView;
    private ImageButton leftButton;
    private String shopId;

    /**
     * Shows the loading view at once; only the onFinish callback of the list request hides it
     * again. Also creates the receiver that registerAddReceiver later registers.
     */
    public void initViews() {
        prefs = UserPreferences.getInstance(this);
        loadingView = findViewById(R.id.linearLayout_loading);
        DialogUtils.showLoading(this, loadingView);
        addReceiver = new ShopCommodityRefreshReceiver();
        commodityListView = (ListView) findViewById(R.id.lv_shop_commodity_list);
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        rightTextView = (TextView) findViewById(R.id.textView_titleBarRight);
    }

    //打开编辑商品界面
    public void openCommodityEditor(ShopGoodsEntity shopGoodsInfo) {
        // A null entity does nothing. Every extra is a String, so numeric id and price are turned
        // into text by concatenation.
        if (shopGoodsInfo != null) {
            Intent intent = new Intent(ShopCommodityListActivity.this, AddCommodityActivity.class);
            intent.putExtra("type", "update");
            intent.putExtra("id", shopId);
            intent.putExtra("sid", shopGoodsInfo.getId() + "");
            // Picture URL and title are only added when non-null, so the editor may receive no
            // extra at all for them.
            if (shopGoodsInfo.getPicurl() != null) {
                intent.putExtra("url", shopGoodsInfo.getPicurl());
            }
            if (shopGoodsInfo.getTitle() != null) {
                intent.putExtra("title", shopGoodsInfo.getTitle());
            }
            if (String.valueOf(shopGoodsInfo.getPrice()) != null) {
                intent.putExtra("price", shopGoodsInfo.getPrice() + "");
            }
            startActivity(intent);
        }
    }

    /**
     * Posts the shop id and, when the response status is "0", refills commodityList and binds a
     * new adapter built on it.
     */
    public void loadCommodityList() {
        RequestParams requestParams = RequestHelper.createParams(this);
        requestParams.put("id", shopId);
        RequestHelper.send(this, UrlData.ShopShangPinList, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and after failure alike, so the loading view is hidden
                // whatever the outcome.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ShopGoodsResponseEntity responseEntity = ShopGoodsResponseEntity.getInstance(s);
                // An unparseable response shows an error toast; a parsed response whose status is
                // not "0" is ignored without a message.
                if (responseEntity == null) {
                    ToastUtils.showToast(context, R.string.get_data_error);
                } else if ("0".equals(responseEntity.getStatus())) {
                    ArrayList<ShopGoodsEntity> data = responseEntity.getVolist();
                    if (commodityList == null) {
                        commodityList = new ArrayList<ShopGoodsEntity>();
                    }
                    // Clearing and refilling keeps the same list object, so references held by the
                    // handlers and deleteCommodity stay valid; if volist is null, the previous
                    // items are kept.
                    if (data != null) {
                        commodityList.clear();
                        commodityList.addAll(data);
                    }
                    // A fresh adapter is created on every successful load rather than notifying
                    // the old one.
                    adapter = new ShopGoodsAdapter(context, commodityList);
                    commodityListView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Sends the goods id, not the shop id, and on status "0" removes the entity locally so the
     * list updates without a reload.
     */
    public void deleteCommodity(final ShopGoodsEntity shopGoodsInfo) {
        if (shopGoodsInfo != null) {
            RequestParams requestParams = RequestHelper.createParams(this);
            requestParams.put("id", shopGoodsInfo.getId());
            RequestHelper.send(this, UrlData.ShopDeleteShangPin, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(s);
                    if (responseEntity == null || !"0".equals(responseEntity.getStatus())) {
                        ToastUtils.showToast(context, R.string.error_delete);
                    } else {
                        ToastUtils.showToast(context, R.string.success_delete);
                        // The list and adapter are only changed when the list still contains the
                        // entity; contains and remove compare with equals.
                        if (commodityList.contains(shopGoodsInfo)) {
                            commodityList.remove(shopGoodsInfo);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    public void initTitleBar() {
        titleView.setText("商品列表");
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("添加");
    }

    public void setListeners() {
        commodityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (commodityList != null) {
                    // The position is used directly as an index into commodityList, which is the
                    // list the adapter was built from.
                    openCommodityEditor(commodityList.get(position));
                }
            }
        });
        commodityListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // One dialog is created lazily and reused; its title, message and buttons are set
                // again on every long press.
                if (confirmDialog == null) {
                    confirmDialog = new DefaultDialog(ShopCommodityListActivity.this);
                }
                confirmDialog.setTitle("提示");
                confirmDialog.setMessage("确认要删除此商品么");
                confirmDialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion runs only when the callback reports which equal to 2; any other
                        // value does nothing here.
                        if (which == 2) {
                            if (commodityList != null && commodityList.get(position) != null) {
                                deleteCommodity(commodityList.get(position));
                            } else {
                                ToastUtils.showToastText(context, "删除失败！");
                            }
                        }
                    }
                });
                confirmDialog.create().show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire and open the editor.
                return true;
            }
        });
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopCommodityListActivity.this, AddCommodityActivity.class);
                intent.putExtra("id", shopId);
                // Add mode passes an empty goods id, in contrast to the update launch, which
                // passes the item's id.
                intent.putExtra("sid", "");
                intent.putExtra("type", "add");
                startActivity(intent);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCommodityListActivity.this.finish();
            }
        });
    }

    public void registerAddReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying exactly this action reach the receiver and trigger a reload.
        intentFilter.addAction("com.qimeilife.createshop.add.commodity");
        registerReceiver(addReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_commodity_list);
        shopId = getIntent().getStringExtra("id");
        initViews();
        initTitleBar();
        loadCommodityList();
        // Listeners are set after initViews because they use its views, and the receiver is
        // registered last because initViews creates it.
        setListeners();
        registerAddReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(addReceiver);
    }


    /**
     * Inner (non-static) class so onReceive can call the enclosing activity's loadCommodityList.
     */
    class ShopCommodityRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.qimeilife.createshop.add.commodity")) {
                loadCommodityList();
            }
        }
    }
}
