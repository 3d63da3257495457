/*
 * Binds ParkingActivity's four text views and its top layout by id, each requested under its field
 * name so a missing id fails with that name in the message. castView converts each view to the
 * field's declared type, so linearLayoutMainTop must be a RelativeLayout in the layout. unbind
 * sets all five fields back to null, and ParkingActivity calls it in onDestroy.
 */
package com.zalvifen.app.mycar;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class ParkingActivity$$ViewBinder<T extends ParkingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_stalls_num, "field 'textViewStallsNum'");
    target.textViewStallsNum = finder.castView(view, R.id.textView_stalls_num, "field 'textViewStallsNum'");
    view = finder.findRequiredView(source, R.id.textView_stalls_sum_num, "field 'textViewStallsSumNum'");
    target.textViewStallsSumNum = finder.castView(view, R.id.textView_stalls_sum_num, "field 'textViewStallsSumNum'");
    view = finder.findRequiredView(source, R.id.textView_pay_time, "field 'textViewPayTime'");
    target.textViewPayTime = finder.castView(view, R.id.textView_pay_time, "field 'textViewPayTime'");
    view = finder.findRequiredView(source, R.id.linearLayout_main_top, "field 'linearLayoutMainTop'");
    target.linearLayoutMainTop = finder.castView(view, R.id.linearLayout_main_top, "field 'linearLayoutMainTop'");
    view = finder.findRequiredView(source, R.id.textView_standard_pay, "field 'textViewStandardPay'");
    target.textViewStandardPay = finder.castView(view, R.id.textView_standard_pay, "field 'textViewStandardPay'");
  }

  @Override public void unbind(T target) {
    target.textViewStallsNum = null;
    target.textViewStallsSumNum = null;
    target.textViewPayTime = null;
    target.linearLayoutMainTop = null;
    target.textViewStandardPay = null;
  }
}
