/*
 * Connects SelfGetOrderPayActivity's layout views to its fields and later clears them. bind looks
 * up each of thirteen view ids in the given source through the ButterKnife finder and casts each
 * result into the matching field. unbind sets the same thirteen fields back to null. The activity
 * calls ButterKnife.bind in onCreate only after setContentView, so the views exist when bind looks
 * them up.
 */
package com.zalvifen.app.selfget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * Generic over T so subclasses of the activity can reuse this binder; it writes the activity's
 * fields directly from the same package, so those fields cannot be private.
 */
public class SelfGetOrderPayActivity$$ViewBinder<T extends SelfGetOrderPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an error naming the quoted field text when
   * the id is missing from source, so every one of these ids must exist in the inflated layout;
   * castView then converts the found view to the field's declared type, for example
   * R.id.btn_confirm_pay to Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_pay_type_one, "field 'rlPayTypeOne'");
    target.rlPayTypeOne = finder.castView(view, R.id.rl_pay_type_one, "field 'rlPayTypeOne'");
    view = finder.findRequiredView(source, R.id.rl_pay_type_two, "field 'rlPayTypeTwo'");
    target.rlPayTypeTwo = finder.castView(view, R.id.rl_pay_type_two, "field 'rlPayTypeTwo'");
    view = finder.findRequiredView(source, R.id.rl_pay_type_three, "field 'rlPayTypeThree'");
    target.rlPayTypeThree = finder.castView(view, R.id.rl_pay_type_three, "field 'rlPayTypeThree'");
    view = finder.findRequiredView(source, R.id.rl_pay_type_four, "field 'rlPayTypeFour'");
    target.rlPayTypeFour = finder.castView(view, R.id.rl_pay_type_four, "field 'rlPayTypeFour'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_actual_money, "field 'tvActualMoney'");
    target.tvActualMoney = finder.castView(view, R.id.tv_actual_money, "field 'tvActualMoney'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.iv_pay_type_one, "field 'ivPayTypeOne'");
    target.ivPayTypeOne = finder.castView(view, R.id.iv_pay_type_one, "field 'ivPayTypeOne'");
    view = finder.findRequiredView(source, R.id.iv_pay_type_two, "field 'ivPayTypeTwo'");
    target.ivPayTypeTwo = finder.castView(view, R.id.iv_pay_type_two, "field 'ivPayTypeTwo'");
    view = finder.findRequiredView(source, R.id.iv_pay_type_three, "field 'ivPayTypeThree'");
    target.ivPayTypeThree = finder.castView(view, R.id.iv_pay_type_three, "field 'ivPayTypeThree'");
    view = finder.findRequiredView(source, R.id.iv_pay_type_four, "field 'ivPayTypeFour'");
    target.ivPayTypeFour = finder.castView(view, R.id.iv_pay_type_four, "field 'ivPayTypeFour'");
    view = finder.findRequiredView(source, R.id.btn_confirm_pay, "field 'btnConfirmPay'");
    target.btnConfirmPay = finder.castView(view, R.id.btn_confirm_pay, "field 'btnConfirmPay'");
  }

  /**
   * Nulls exactly the fields bind assigned, so the activity keeps no view references after
   * unbinding; any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.rlPayTypeOne = null;
    target.rlPayTypeTwo = null;
    target.rlPayTypeThree = null;
    target.rlPayTypeFour = null;
    target.tvTime = null;
    target.tvOrderNumber = null;
    target.tvActualMoney = null;
    target.tvBalance = null;
    target.ivPayTypeOne = null;
    target.ivPayTypeTwo = null;
    target.ivPayTypeThree = null;
    target.ivPayTypeFour = null;
    target.btnConfirmPay = null;
  }
}
