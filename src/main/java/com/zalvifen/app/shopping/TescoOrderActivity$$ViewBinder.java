/*
 * Copies the activity's layout views into its package-visible fields and clears them again. bind
 * runs once the layout is set: it looks up each view by resource ID through the finder and casts
 * it to the field's type. unbind sets the same eleven fields to null so the activity no longer
 * holds those views. ButterKnife.bind(this) in the activity's onCreate is what reaches this
 * binder, so the layout must already contain every ID listed here.
 */
package com.zalvifen.app.shopping;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * The type bound T is any TescoOrderActivity, so a subclass gets these same field assignments.
 */
public class TescoOrderActivity$$ViewBinder<T extends TescoOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the field when an ID is absent from
        // source, so a layout missing any of these views stops binding at that point.
        view = finder.findRequiredView(source, R.id.tv_all_order, "field 'tvAllOrder'");
        target.tvAllOrder = finder.castView(view, R.id.tv_all_order, "field 'tvAllOrder'");
        view = finder.findRequiredView(source, R.id.tv_all_order_count, "field 'tvAllOrderCount'");
        target.tvAllOrderCount = finder.castView(view, R.id.tv_all_order_count, "field 'tvAllOrderCount'");
        view = finder.findRequiredView(source, R.id.tv_wait_payment, "field 'tvWaitPayment'");
        target.tvWaitPayment = finder.castView(view, R.id.tv_wait_payment, "field 'tvWaitPayment'");
        view = finder.findRequiredView(source, R.id.tv_wait_payment_count, "field 'tvWaitPaymentCount'");
        target.tvWaitPaymentCount = finder.castView(view, R.id.tv_wait_payment_count, "field 'tvWaitPaymentCount'");
        view = finder.findRequiredView(source, R.id.tv_wait_receiving, "field 'tvWaitReceiving'");
        target.tvWaitReceiving = finder.castView(view, R.id.tv_wait_receiving, "field 'tvWaitReceiving'");
        view = finder.findRequiredView(source, R.id.tv_wait_receiving_count, "field 'tvWaitReceivingCount'");
        target.tvWaitReceivingCount = finder.castView(view, R.id.tv_wait_receiving_count, "field 'tvWaitReceivingCount'");
        view = finder.findRequiredView(source, R.id.tv_wait_evaluate, "field 'tvWaitEvaluate'");
        target.tvWaitEvaluate = finder.castView(view, R.id.tv_wait_evaluate, "field 'tvWaitEvaluate'");
        view = finder.findRequiredView(source, R.id.tv_wait_evaluate_count, "field 'tvWaitEvaluateCount'");
        target.tvWaitEvaluateCount = finder.castView(view, R.id.tv_wait_evaluate_count, "field 'tvWaitEvaluateCount'");
        // vCursor is declared as a plain View, so the found view is stored without a cast.
        view = finder.findRequiredView(source, R.id.v_cursor, "field 'vCursor'");
        target.vCursor = view;
        view = finder.findRequiredView(source, R.id.vp_tesco_order, "field 'vpTescoOrder'");
        target.vpTescoOrder = finder.castView(view, R.id.vp_tesco_order, "field 'vpTescoOrder'");
        view = finder.findRequiredView(source, R.id.bt_to_history_order, "field 'btToHistoryOrder'");
        target.btToHistoryOrder = finder.castView(view, R.id.bt_to_history_order, "field 'btToHistoryOrder'");
    }

    /**
     * Nulls the same set of fields that bind filled; any read of them after this and before a new
     * bind sees null.
     */
    @Override
    public void unbind(T target) {
        target.tvAllOrder = null;
        target.tvAllOrderCount = null;
        target.tvWaitPayment = null;
        target.tvWaitPaymentCount = null;
        target.tvWaitReceiving = null;
        target.tvWaitReceivingCount = null;
        target.tvWaitEvaluate = null;
        target.tvWaitEvaluateCount = null;
        target.vCursor = null;
        target.vpTescoOrder = null;
        target.btToHistoryOrder = null;
    }
}
