/*
 * Lists partner shops for the service type passed as extra "data", and lets the user open a shop's
 * page or book the service. onCreate reads that ServiceDataEntity first, since onChanged, the
 * request and the click handlers all dereference it. onChanged wires the views and hides the
 * instruction rows when the service is not open. initRightTextView then fetches shops for the
 * saved city, the type id and the user id. On success it sets a new adapter and sizes the list to
 * fit all rows. A shop tap opens its URL in a web view screen, and the booking button picks a
 * screen by type id.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.OtherShopAdapter;
import com.zalvifen.app.home.entity.OtherShopEntity;
import com.zalvifen.app.home.entity.OtherShopResponseEntity;
import com.zalvifen.entity.ServiceDataEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

//其他店铺
public class OtherShopActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView shopListView;
    /**
     * Copy of the fetched shops, used by onItemClick to skip the position equal to its size plus
     * one; onChanged replaces this instance with a new empty list.
     */
    private ArrayList<OtherShopEntity> shopList = new ArrayList<>();
    private RelativeLayout line1Layout;
    private RelativeLayout instructionsLayout;
    private RelativeLayout line2Layout;
    private RelativeLayout line3Layout;
    private ServiceDataEntity serviceData;
    private OtherShopAdapter shopAdapter;
    private OtherShopEntity selectedShop;
    private LoadingDialog loadingDialog;

    private void onChanged() {
        ((TextView)findView(R.id.textView_titleBarTitle)).setText(serviceData.getName());

        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this); // 返回
        shopListView = (ListView) findView(R.id.listView_all_othershops);
        shopListView.setOnItemClickListener(this);

        shopList = new ArrayList<>();
        findView(R.id.imageButton_appointment).setOnClickListener(this);

        instructionsLayout = (RelativeLayout)findView(R.id.relativeLayout_instructions);
        instructionsLayout.setOnClickListener(this);
        line1Layout = (RelativeLayout)findView(R.id.relativeLayout_line1);
        line2Layout = (RelativeLayout)findView(R.id.relativeLayout_line2);
        line3Layout = (RelativeLayout)findView(R.id.relativeLayout_line3);
        // An isopen value of "0" hides the usage instructions and the three row layouts around
        // them; any other value leaves them shown.
        if (serviceData.getIsopen().equals("0")) {
            instructionsLayout.setVisibility(View.GONE);
            line1Layout.setVisibility(View.GONE);
            line2Layout.setVisibility(View.GONE);
            line3Layout.setVisibility(View.GONE);
        }
    }

    private void initRightTextView() {
        RequestParams requestParams = RequestHelper.createParams(this);
        requestParams.put("city", prefs.getCity() + "");
        requestParams.put("typeid",serviceData.getId());
        LogUtils.log("-类别id-", serviceData.getId());
        requestParams.put("userid",prefs.getUserId());
        // The loading dialog is shown on start and dismissed on failure and on finish, each call
        // guarded by a null check.
        RequestHelper.sendRequest(this, UrlData.URL_HOME_LIVEMANAGER_GET_OTHERSHOP, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                super.onSuccess(responseString);
                LogUtils.log("-第三方合作服务商列表-", responseString);
                OtherShopResponseEntity responseEntity = OtherShopResponseEntity.getIntance(responseString);
                if (responseEntity != null) {
                    // Only status "0" fills the list; any other status or a body that does not
                    // parse leaves it empty with no message.
                    if ("0".equals(responseEntity.getStatus())) { //获取数据成功
                        // The adapter is given the response list itself, while shopList keeps its
                        // own copy of the entries for the click check.
                        shopAdapter = new OtherShopAdapter(OtherShopActivity.this, responseEntity.getVolist());
                        shopListView.setAdapter(shopAdapter);

                        if (responseEntity.getVolist().size() != 0){
                            shopList.addAll(responseEntity.getVolist());
                        }
                        shopAdapter.notifyDataSetChanged();
                        // Sizing comes after the adapter is attached, because setListViewHeight
                        // counts rows through listView.getAdapter().
                        setListViewHeight(shopListView);
                    }
                }
            }
        });
    }

    /**
     * Converts dp to pixels, rounding half up by adding 0.5 before truncating: 150 dp at density
     * 0.75 is 112.5, plus 0.5 gives 113.
     */
    public int dpToPx(Context c, float dp) {
        final float scale = c.getResources().getDisplayMetrics().density;
        return  (int) (dp * scale + 0.5f);
    }

    /** 设置ListView的高度 */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to count, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        // Each row counts as a fixed 150 dp rather than its measured height, plus one divider: 3
        // rows at density 2 with a 1 px divider give 3 × (300 + 1) = 903 px.
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // 每个子项按150dp计算高度
            totalHeight += dpToPx(getApplicationContext(),150);
            totalHeight += listView.getDividerHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // The list is given a height large enough for every row at that fixed size.
        params.height = totalHeight;

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.relativeLayout_instructions:// 服务保障-使用说明
                WebIntentEntity webIntent = new WebIntentEntity(UrlData.URL_FUWUBAOZHANG, "服务保障");
                Intent intent = new Intent(this, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", webIntent);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                break;
            case R.id.imageButton_appointment: // 预约
                // Ids "1" to "4" open the matching booking screen and close this one, "5" only
                // shows a not-yet-available toast when isopen is "0", and any other id does
                // nothing.
                switch (serviceData.getId()){
                    case "1": //家政
                        AnalyticsUtils.onEventWithLabel(this, "V50_PartTime", "0");
                        startActivity(new Intent(this, HourlyEmployeeActivity.class));
                        finish();
                        break;
                    case "2": //干洗
                        startActivity(new Intent(this, DryCleanActivity.class));
                        finish();
                        break;
                    case "3": //家电清洗
                        startActivity(new Intent(this, AppliancesCleanActivity.class));
                        finish();
                        break;
                    case "4": //家电维修
                        startActivity(new Intent(this, AppliancesMaintainActivity.class));
                        finish();
                        break;
                    case "5":
                        if ("0".equals(serviceData.getIsopen())){
                            ToastUtils.showToastText(this, "该功能暂未开通");
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othershop);
        serviceData = (ServiceDataEntity) getIntent().getSerializableExtra("data");
        onChanged();
        initRightTextView(); // 获取数据
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Goes on when either network check passes; otherwise a long toast reports that the
        // network is disabled.
        if (NetworkUtils.isNetworkAvailable(this)
                || NetworkUtils.isWifiConnected(this)) {
            if (shopList.size() + 1 != position) {
                Intent intent = new Intent(this, WelfareDetailActivity.class);
                selectedShop = (OtherShopEntity) parent.getItemAtPosition(position);//获取Item数据对象
                intent.putExtra("url", selectedShop.getUrl());
                LogUtils.log("-url-", selectedShop.getUrl());
                // The shop's URL and name open the web view screen with its panel hidden.
                WebIntentEntity webIntent = new WebIntentEntity(selectedShop.getUrl(), selectedShop.getName());
                Intent intent1 = new Intent(this, CommonWebViewActivity2.class);
                intent1.putExtra("webIntentEntity", webIntent);
                intent1.putExtra("isHidePanel", true);
                startActivity(intent1);
            }
        } else {
            ToastUtils
                    .showToastWithDuration(this, R.string.network_is_disabled,
                            Toast.LENGTH_LONG);
        }
    }
}
