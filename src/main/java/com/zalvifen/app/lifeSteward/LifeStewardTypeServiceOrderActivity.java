/*
 * Shows the life-steward service categories as a single-choice list and returns the tapped
 * category's id. onCreate reads "classType", wires the title bar and list, then requests
 * categories from URL_SERVEMODS. A loading dialog spans the request, and failures are shown as a
 * toast. A status-200 response with a non-null list becomes a TypeServiceOrderAdapter. Tapping a
 * row sends its id back in the "types" extra and closes the screen with a slide-down animation.
 */
package com.zalvifen.app.lifeSteward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.lifeSteward.adapter.TypeServiceOrderAdapter;
import com.zalvifen.app.lifeSteward.entity.LifeStewardTypeEntity;
import com.zalvifen.app.lifeSteward.entity.LifeStewardTypeResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class LifeStewardTypeServiceOrderActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "LifeStewardTypeServiceOrderActivity";

    private ArrayList<LifeStewardTypeEntity> typeList;

    private TypeServiceOrderAdapter adapter = null;
    private ListView typeListView;
    private ImageButton leftButton;
    private LoadingDialog loadingDialog;

    /**
     * Category passed in by the caller; the adapter receives it shifted down by one, so 3 becomes
     * 2 and the default 0 becomes -1.
     */
    private int classType = 0;// 生活管家类别

    private void onChanged() {
        // 标题
        TextView titleView = (TextView) findView(R.id.textView_titleBarTitle);
        titleView.setText(R.string.type_order);

        // 关闭按钮
        leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        // The close button is hidden, so the right-hand cancel text is the only title-bar way out.
        leftButton.setVisibility(View.GONE);
        // 取消按钮
        TextView rightTextView = (TextView) findView(R.id.textView_titleBarRight);
        rightTextView.setText(R.string.cancel);
        rightTextView
                .setTextColor(getResources().getColor(R.color.common_text_gray_thin));
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);

        // 类别列表
        typeListView = (ListView) findView(R.id.listView_type_service_order);
        typeListView.setOnItemClickListener(this);
    }

    private void initRightTextView() {
        RequestParams params = RequestHelper.createParams(this);
        // The handler's callbacks run as onStart, then onSuccess or onFailure, then onFinish, so
        // the dialog is shown once and dismissed at the end; the dismiss in onFailure only closes
        // it earlier.
        RequestHelper.postRequest(this, UrlData.URL_SERVEMODS, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.showToastText(
                                LifeStewardTypeServiceOrderActivity.this, content);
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
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.log("LifeStewardTypeServiceOrderActivity-push服务类别-", content);
                        LifeStewardTypeResponseEntity entity = LifeStewardTypeResponseEntity
                                .getIntance(content);
                        // An unparsable response, a non-200 status or a null list leaves the list
                        // empty with no message.
                        if (entity == null
                                || !"200".equals(entity.getStatus()))
                            return;

                        typeList = entity.getData();
                        if (typeList == null)
                            return;

                        // 添加adapter
                        adapter = new TypeServiceOrderAdapter(
                                LifeStewardTypeServiceOrderActivity.this, typeList, classType - 1);
                        typeListView.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.start_activity_anim_from_top_to_buttom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel finishes without calling setResult, so the caller gets RESULT_CANCELED with
            // no data.
            case R.id.textView_titleBarRight:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_steward_type_service_order);
        // The dialog and classType are set before the request starts, because onStart shows the
        // dialog and onSuccess reads classType.
        loadingDialog = new LoadingDialog(this);
        classType = getIntent().getIntExtra("classType", 0);
        onChanged();
        initRightTextView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
        Object obj = v.getTag();
        // Rows whose view tag is not the adapter's holder are ignored.
        if (obj instanceof TypeServiceOrderAdapter.TypeServiceOrderHolder) {
            TypeServiceOrderAdapter.TypeServiceOrderHolder holder = (TypeServiceOrderAdapter.TypeServiceOrderHolder) obj;
            EstateApplication.isNetworkAvailable = false;
            // The checkbox is flipped only as visual feedback; the result comes from typeList at
            // the clicked position, not from the checkbox.
            holder.checkBox.toggle();// 取反
            LogUtils.log("--onBannerItemClick--", position + "");

            Intent intent = new Intent();
            intent.putExtra("types", typeList.get(position).getId());
            // Result code 0 equals Activity.RESULT_CANCELED, so this result and a cancel differ
            // only in whether data with the "types" extra is present.
            setResult(0, intent);
            onBackPressed();
        }
    }
}
