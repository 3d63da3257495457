/*
 * Lets the user pick at most one life-steward service category and hands the choice back to the
 * caller. onCreate binds the views, reads the preselected "type_id" and starts loading categories
 * from URL_SERVEMODS. Depending on the network and the response, it shows either a loading panel
 * or a reload panel. The adapter marks the row whose id matches selectedTypeId, and row taps keep
 * selectedTypeId, selectedType and each entity's checked flag in step. Tapping the right-hand
 * "complete" text returns the chosen id and name as the result.
 */
package com.zalvifen.app.lifeSteward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.lifeSteward.entity.LifeStewardTypeEntity;
import com.zalvifen.app.lifeSteward.entity.LifeStewardTypeResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;

import java.util.ArrayList;

/**
 * 生活管家类型
 */
public class LifeStewardOrderType extends BaseActivity implements
        RequestListener {

    @Bind(R.id.ry_view)
    RecyclerView ryView;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;

    private RecyclerAdapter2<LifeStewardTypeEntity> adapter;

    private ArrayList<LifeStewardTypeEntity> typeList;

    private RequestManager requestManager;

    /**
     * Id of the chosen category, with 0 meaning none; it starts from the caller's "type_id" and is
     * the key used to mark rows checked.
     */
    private int selectedTypeId;
    /**
     * Entity for selectedTypeId, null until a matching row is bound or after a deselect. It is
     * used to uncheck the old row when another is tapped and to supply the returned name.
     */
    private LifeStewardTypeEntity selectedType;


    private void onChanged() {
        setTitleResource(R.string.type_order);
        initLeftButton();
        setRightTextResource(R.string.complete);
        ryView.setLayoutManager(new LinearLayoutManager(this));
        tvReload.setOnClickListener(this);

        // Read after the views are set up but before the list request is made, so the first bind
        // can already check the matching row.
        selectedTypeId = getIntent().getIntExtra("type_id", 0);
    }

    /**
     * When offline, shows the network error panel without requesting; otherwise shows the loading
     * panel and posts the category request, with this activity receiving onSuccess2 or onFailure2.
     * The reload button also calls this.
     */
    private void initRightTextView() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llLoading.setVisibility(View.VISIBLE);
            llNetWorkParent.setVisibility(View.GONE);
            RequestParams params = RequestHelper.createParams(this);

            // The manager is created once, reused on reloads and released in onDestroy.
            if (requestManager == null) {
                requestManager = new RequestManager(this, this);
            }
            RequestInfo info = new RequestInfo(UrlData.URL_SERVEMODS, params, false);
            requestManager.postRequest(info);
        }

    }

    @Override
    public void onFailure2(RequestInfo info, String content) {
        llLoading.setVisibility(View.GONE);
        llNetWorkParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess2(RequestInfo info, String content) {
        LogUtils.log("订单类别数据 ", content);
        LifeStewardTypeResponseEntity entity = LifeStewardTypeResponseEntity
                .getIntance(content);
        // If the response cannot be parsed or is not status 200, the reload panel is shown
        // and no list is shown.
        if (entity == null || !"200".equals(entity.getStatus())) {
            onFailure2(info, content);
            return;
        }

        llLoading.setVisibility(View.GONE);
        this.typeList = entity.getData();
        // A new adapter is built on every successful load and replaces the previous list.
        adapter = new RecyclerAdapter2<LifeStewardTypeEntity>(R.layout.item_lifesteward_type_service_order, typeList) {
            @Override
            public void convert(RecyclerViewHolder holder, LifeStewardTypeEntity entity, int postion) {
                // Rows are checked and recorded as selectedType while being bound, which is how an
                // incoming type_id shows as selected.
                if (entity.getId() == selectedTypeId) {
                    selectedType = entity;
                    entity.setChecked(true);
                }

                holder.loadImage(R.drawable.default_icon_1, R.id.imageView_type_service_order, UrlData.SERVER_IMAGE_URL + entity.getPicurl())
                        .setText(R.id.textView_type_service_order, entity.getName())
                        .setChecked(R.id.checkBox_type_service_order, entity.isChecked())
                        .setOnClickListener(R.id.ll_item_parent, LifeStewardOrderType.this)
                        .setTag(R.id.ll_item_parent, entity);
            }
        };
        ryView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.start_activity_anim_from_top_to_buttom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                onBackPressed();
                break;
            case R.id.textView_titleBarRight:
                // 订单类别
                Intent intent = new Intent();
                // If no entity was recorded, the incoming id is returned unchanged with an empty
                // name: a caller that passed 5 before the list loaded gets back 5 and "".
                int typeId = selectedTypeId;
                String typeName = "";
                if (selectedType != null) {
                    typeId = selectedType.getId();
                    typeName = selectedType.getName();
                }
                intent.putExtra("type_id", typeId);
                intent.putExtra("typename", typeName);
                // Result code 0 equals RESULT_CANCELED, and a back press sets no result, so the
                // order list tells the two apart only by data being non-null.
                setResult(0, intent);
                onBackPressed();
                break;
            case R.id.tv_reload:
                initRightTextView();
                break;
            case R.id.ll_item_parent:
                LifeStewardTypeEntity entity = (LifeStewardTypeEntity) v.getTag();
                // The tapped entity is toggled first. Tapping the selected row again clears the
                // selection to id 0, while tapping a different row also toggles the previous one
                // off. Example: with 5 selected, tapping 7 leaves only 7 checked and
                // selectedTypeId 7; tapping 7 again leaves none checked and selectedTypeId 0.
                entity.updateCheckedStatus();
                if (selectedTypeId == entity.getId()) {
                    selectedTypeId = 0;
                    selectedType = null;
                    adapter.notifyDataSetChanged();
                } else {
                    if (selectedType != null)
                        selectedType.updateCheckedStatus();

                    selectedType = entity;
                    selectedTypeId = entity.getId();
                    adapter.notifyDataSetChanged();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_steward_order_type);
        ButterKnife.bind(this);
        onChanged();
        initRightTextView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The request manager exists only if a request was started; it stays null, for example,
        // when the screen opened offline and reload was never tapped.
        if (requestManager != null)
            requestManager.release();
    }
}
