/*
 * Shows a list of vouchers passed in through the intent and lets the user pick one to hand back to
 * the caller. onCreate binds the views, reads the parcelable list and runs onChanged, which sets
 * the title, the empty message and the RecyclerView. The adapter renders each entity through
 * bindVoucherItem. Clicks on a row or on its expand arrow arrive in onClick, which either returns
 * the chosen voucher and finishes, or toggles the state text between one line and full length.
 * That expanded flag is kept on the entity, so recycled rows redraw it.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.entity.TescoVoucherEntity;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;

import java.util.List;

public class TescoVoucherListActivity extends BaseActivity {
    /**
     * Set to this in onCreate before onChanged, because item binding reads colors through it.
     */
    private Activity activity;
    @Bind(R.id.ry_view)
    RecyclerView ryView;
    @Bind(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    private LinearLayoutManager layoutManager;
    @Bind(R.id.ll_no_data_parent)
    LinearLayout llNoDataParent;
    /**
     * Handed to the adapter in initRightTextView; it is null when the intent has no "voucher"
     * extra, and then the no-data layout is shown.
     */
    private List<TescoVoucherEntity> voucherList;

    private void onChanged() {
        setTitleResource(R.string.voucher);
        initLeftButton();
        textViewNoOrderMsg.setText(R.string.temporarily_no_use_kims_securities);
        initRightTextView();
    }

    /**
     * 是否显示更多信息
     */
    private void toggleDetails(ImageView imageView) {
        // Both tags were set in bindVoucherItem: the id tag holds the entity and the plain tag
        // holds the state TextView, so this works only on an arrow bound there.
        TescoVoucherEntity entity = (TescoVoucherEntity) imageView.getTag(R.id.view_tag_first);
        boolean isDetails = entity.isDetails();
        TextView textView = (TextView) imageView.getTag();
        // Flipping the entity's flag, not just the view, lets a recycled row redraw the same
        // expanded or collapsed state.
        if (isDetails) {
            textView.setSingleLine(true);
            entity.setIsDetails(false);//显示部分
            imageView.setImageResource(R.drawable.blackdown);
        } else {
            textView.setSingleLine(false);
            entity.setIsDetails(true);//显示全部
            imageView.setImageResource(R.drawable.blackup);
        }
    }

    private void bindVoucherItem(RecyclerViewHolder holder, TescoVoucherEntity item) {
        // The price size is getPriceTextSize plus 10, so "12.50" gets 18 + 10 = 28. The end time
        // is parsed as a long, so it must be a numeric string or parseLong throws.
        holder.setText(R.id.textView_voucherPrice, getString(R.string.yuan) + item.getPrice())
                .setTextSize(R.id.textView_voucherPrice, getPriceTextSize(item.getPrice()) + 10)
                .setText(R.id.textView_storeName, item.getName())
                .setText(R.id.textView_voucherNum, item.getVid())
                .setText(R.id.textView_validityTo, getString(R.string.voucher_validity_to) + TimeFormatUtils.formatDate(Long.parseLong(item.getEnd_time())))
                .setText(R.id.textView_voucherState, item.getText())
                .setVisible(R.id.textView_voucherPrice_desc, false)
                .setOnClickListener(R.id.parent, this)
                .setTag(R.id.parent, item);
        TextView tvState = (TextView) holder.getView(R.id.textView_voucherState);
        ImageView imageView = (ImageView) holder.getView(R.id.expand_view);
        String s = item.getText();
        // Only a state text longer than 12 characters after trimming gets the expand arrow;
        // shorter text hides the arrow and needs no toggle.
        if (s.trim().length() > 12) {
            tvState.setText(s);
            imageView.setVisibility(View.VISIBLE);
            if (item.isDetails()) {
                tvState.setSingleLine(false);
                imageView.setImageResource(R.drawable.blackup);
            } else {
                tvState.setSingleLine(true);
                imageView.setImageResource(R.drawable.blackdown);
            }
            imageView.setOnClickListener(this);
            // Rebinding overwrites both tags, so a recycled arrow always points at the current
            // row's view and entity.
            imageView.setTag(tvState);
            imageView.setTag(R.id.view_tag_first, item);
        } else {
            imageView.setVisibility(View.GONE);
        }
        //是否被选中，选中的优惠卷不允许再被选
        if (item.isSelected()) {
            // Gray text and the used badge mark a selected voucher; onClick refuses such a voucher
            // with a toast instead of returning it.
            int color = ContextCompat.getColor(activity, R.color.common_text_gray_thin);
            holder.setTextRes(R.id.textView_state, R.string.voucher_used2)
                    .setBackgroundRes(R.id.linearLayout_state, R.drawable.state_voucher_2)
                    .setTextColor(R.id.textView_state, color)
                    .setTextColor(R.id.textView_voucherPrice, color)
                    .setTextColor(R.id.textView_voucherPrice_desc, color)
                    .setTextColor(R.id.textView_storeName, color)
            ;
        } else {
            holder.setTextRes(R.id.textView_state, R.string.voucher_available)
                    .setBackgroundRes(R.id.linearLayout_state, R.drawable.state_voucher_1)
                    .setTextColor(R.id.textView_state, ContextCompat.getColor(activity, R.color.common_yellow_2))
                    .setTextColor(R.id.textView_voucherPrice, ContextCompat.getColor(activity, R.color.common_red))
                    .setTextColor(R.id.textView_voucherPrice_desc, ContextCompat.getColor(activity, R.color.common_red))
                    .setTextColor(R.id.textView_storeName, ContextCompat.getColor(activity, R.color.common_yellow_2))
            ;
        }
    }

    private void initRightTextView() {
        // The layout manager is kept in a field because convert reads its item count to find the
        // last row.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        RecyclerAdapter2 adapter = new RecyclerAdapter2<TescoVoucherEntity>(R.layout.item_my_voucher, voucherList) {

            @Override
            public void convert(RecyclerViewHolder holder, final TescoVoucherEntity item, int position) {
                bindVoucherItem(holder, item);

                // 最后一项显示底部提示
                if (layoutManager.getItemCount() - 1 == position) {
                    holder.setVisible(R.id.tv_bottom, true);
                } else {
                    holder.setVisible(R.id.tv_bottom, false);
                }
            }
        };
        ryView.setLayoutManager(layoutManager);
        ryView.setAdapter(adapter);
        // The empty state is decided once, here, when the adapter is attached.
        if (voucherList == null || voucherList.size() == 0) {
            llNoDataParent.setVisibility(View.VISIBLE);
        } else {
            llNoDataParent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取金额文本的大小
     * @param price 金额
     * @return 文本大小显示大小
     */
    public float getPriceTextSize(String price){
        // Keys on the index of the last dot, which is the number of characters before it: "5.00"
        // gives 20, "12.50" gives 18, "100.00" gives 14, while null, no dot or four or more
        // leading characters keep 12.
        int pointIndex =-1;
        float priceFont = 12;
        if(price != null && (pointIndex = price.lastIndexOf("."))>-1){
            switch (pointIndex){
                case 1:
                    priceFont = 20;
                    break;
                case 2:
                    priceFont = 18;
                    break;
                case 3:
                    priceFont = 14;
                    break;
            }
        }
        return priceFont;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.parent:
                // The row tag is the entity set in bindVoucherItem.
                TescoVoucherEntity entity = (TescoVoucherEntity) v.getTag();
                if (entity.isSelected()) {
                    ToastUtils.showToast(activity, R.string.voucher_have_been_used);
                } else {
                    // An unselected voucher goes back under the extra "voucher" with
                    // RESULT_CANCELED, and the screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("voucher",  entity);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
                break;
            case R.id.expand_view:
                toggleDetails((ImageView) v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_voucher_list);
        // Binding must come before onChanged, which writes to textViewNoOrderMsg and the
        // RecyclerView.
        ButterKnife.bind(this);
        activity = this;
        // Read before onChanged because the adapter is built on this list.
        voucherList = getIntent().getParcelableArrayListExtra("voucher");
        onChanged();
    }

}
