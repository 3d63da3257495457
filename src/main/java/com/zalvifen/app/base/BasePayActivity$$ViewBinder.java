/*
 * Binds the nine payment-screen views of a BasePayActivity by resource id and releases them again.
 * bind looks up each required view in the source through the finder and casts it into the matching
 * target field, so a missing id or a wrong view type fails at bind time with the quoted field name
 * in the message. unbind sets the same nine fields back to null so the target stops holding the
 * views.
 */
package com.zalvifen.app.base;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class BasePayActivity$$ViewBinder<T extends BasePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every field: each id is looked up and then cast before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.bt_pay, "field 'btPay'");
    target.btPay = finder.castView(view, R.id.bt_pay, "field 'btPay'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ll_tiem_parent, "field 'llTiemParent'");
    target.llTiemParent = finder.castView(view, R.id.ll_tiem_parent, "field 'llTiemParent'");
    view = finder.findRequiredView(source, R.id.tv_actual_money, "field 'tvActualMoney'");
    target.tvActualMoney = finder.castView(view, R.id.tv_actual_money, "field 'tvActualMoney'");
    view = finder.findRequiredView(source, R.id.rb_banlance_pay, "field 'rbBanlancePay'");
    target.rbBanlancePay = finder.castView(view, R.id.rb_banlance_pay, "field 'rbBanlancePay'");
    view = finder.findRequiredView(source, R.id.rg_parent, "field 'rgParent'");
    target.rgParent = finder.castView(view, R.id.rg_parent, "field 'rgParent'");
    view = finder.findRequiredView(source, R.id.bt_to_pay, "field 'btToPay'");
    target.btToPay = finder.castView(view, R.id.bt_to_pay, "field 'btToPay'");
    view = finder.findRequiredView(source, R.id.rl_to_pay, "field 'rlToPay'");
    target.rlToPay = finder.castView(view, R.id.rl_to_pay, "field 'rlToPay'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
  }

  /**
   * Must stay in step with bind: every field assigned there is nulled here, so a new binding needs
   * a line in both methods.
   */
  @Override public void unbind(T target) {
    target.btPay = null;
    target.tvTime = null;
    target.llTiemParent = null;
    target.tvActualMoney = null;
    target.rbBanlancePay = null;
    target.rgParent = null;
    target.btToPay = null;
    target.rlToPay = null;
    target.llLoading = null;
  }
}
