/*
 * Connects the order details screen's eight view fields to the views in its layout, and later
 * clears them. bind looks up each view by id through the Finder in the given source, then casts it
 * to the field's type and assigns it on the target. unbind sets the same eight fields back to
 * null, so the target stops holding the views. bind has to run before the target reads any of
 * these fields.
 */
package com.zalvifen.app.shopping;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class TescoOrderDetailsActivity$$ViewBinder<T extends TescoOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup names its field in the description string, so a missing id reports
        // which field failed. castView then produces the field's own view type.
        view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
        target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
        view = finder.findRequiredView(source, R.id.bt_cancelOrder, "field 'btCancelOrder'");
        target.btCancelOrder = finder.castView(view, R.id.bt_cancelOrder, "field 'btCancelOrder'");
        view = finder.findRequiredView(source, R.id.bt_pay, "field 'btPay'");
        target.btPay = finder.castView(view, R.id.bt_pay, "field 'btPay'");
        view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
        target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
        view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
        target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
        view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.ll_buttons, "field 'llButtons'");
        target.llButtons = finder.castView(view, R.id.ll_buttons, "field 'llButtons'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind assigned, in the same order.
        target.lvOrder = null;
        target.btCancelOrder = null;
        target.btPay = null;
        target.llLoading = null;
        target.tvReload = null;
        target.llNetWorkParent = null;
        target.tvTime = null;
        target.llButtons = null;
    }
}
