/*
 * Binds twelve views from a layout source onto the matching fields of a
 * StopCarOrderDatailsActivity, and clears them again. bind looks up each id with findRequiredView,
 * which throws when the id is absent, and then castView casts the result to the field's declared
 * type. unbind sets the same twelve fields back to null so the target stops holding the views.
 */
package com.zalvifen.app.mycar;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class StopCarOrderDatailsActivity$$ViewBinder<T extends StopCarOrderDatailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The layout must already be attached to source before this runs, since every lookup is
   * required. The quoted string on each call only serves as the field description in the error
   * raised when an id is missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines follows the same pattern: look up the view by id, then cast it and assign
    // it to the field of the same description.
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_car_number, "field 'tvCarNumber'");
    target.tvCarNumber = finder.castView(view, R.id.tv_car_number, "field 'tvCarNumber'");
    view = finder.findRequiredView(source, R.id.tv_parking_lot, "field 'tvParkingLot'");
    target.tvParkingLot = finder.castView(view, R.id.tv_parking_lot, "field 'tvParkingLot'");
    view = finder.findRequiredView(source, R.id.tv_einlass, "field 'tvEinlass'");
    target.tvEinlass = finder.castView(view, R.id.tv_einlass, "field 'tvEinlass'");
    view = finder.findRequiredView(source, R.id.tv_payment_time, "field 'tvPaymentTime'");
    target.tvPaymentTime = finder.castView(view, R.id.tv_payment_time, "field 'tvPaymentTime'");
    view = finder.findRequiredView(source, R.id.tv_amount_payable, "field 'tvAmountPayable'");
    target.tvAmountPayable = finder.castView(view, R.id.tv_amount_payable, "field 'tvAmountPayable'");
    view = finder.findRequiredView(source, R.id.tv_ahsr_money, "field 'tvAhsrMoney'");
    target.tvAhsrMoney = finder.castView(view, R.id.tv_ahsr_money, "field 'tvAhsrMoney'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_payment, "field 'tvPayment'");
    target.tvPayment = finder.castView(view, R.id.tv_payment, "field 'tvPayment'");
    view = finder.findRequiredView(source, R.id.tv_delect_order, "field 'tvDelectOrder'");
    target.tvDelectOrder = finder.castView(view, R.id.tv_delect_order, "field 'tvDelectOrder'");
    view = finder.findRequiredView(source, R.id.bt_payment, "field 'btPayment'");
    target.btPayment = finder.castView(view, R.id.bt_payment, "field 'btPayment'");
    view = finder.findRequiredView(source, R.id.imageView_pay_statue, "field 'imageView_pay_statue'");
    target.imageView_pay_statue = finder.castView(view, R.id.imageView_pay_statue, "field 'imageView_pay_statue'");
  }

  /**
   * Nulls exactly the fields assigned in bind. A field added to one method must be added to the
   * other as well, or it keeps a stale view.
   */
  @Override public void unbind(T target) {
    target.tvOrderNumber = null;
    target.tvCarNumber = null;
    target.tvParkingLot = null;
    target.tvEinlass = null;
    target.tvPaymentTime = null;
    target.tvAmountPayable = null;
    target.tvAhsrMoney = null;
    target.tvStatus = null;
    target.tvPayment = null;
    target.tvDelectOrder = null;
    target.btPayment = null;
    target.imageView_pay_statue = null;
  }
}
