/*
 * Binds the twelve annotated widget fields of MonthCardRenewActivity to views in its inflated
 * layout and clears them again. bind looks up each resource id in source and stores the result in
 * the matching field on target. unbind sets every one of those fields back to null, so bind must
 * run before the fields are read, and unbind runs once the activity's views are no longer used.
 */
package com.zalvifen.app.mycar;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class MonthCardRenewActivity$$ViewBinder<T extends MonthCardRenewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws an exception naming the quoted field when the id is absent
   * from source, so a layout that drops any of these ids stops binding at that field. castView
   * then converts the found view to the field's declared widget type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_plate_num, "field 'textViewPlateNum'");
    target.textViewPlateNum = finder.castView(view, R.id.textView_plate_num, "field 'textViewPlateNum'");
    view = finder.findRequiredView(source, R.id.textView_actualPrice, "field 'textViewActualPrice'");
    target.textViewActualPrice = finder.castView(view, R.id.textView_actualPrice, "field 'textViewActualPrice'");
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'buttonConfirm'");
    target.buttonConfirm = finder.castView(view, R.id.button_confirm, "field 'buttonConfirm'");
    view = finder.findRequiredView(source, R.id.textView_actualBalance, "field 'textViewActualBalance'");
    target.textViewActualBalance = finder.castView(view, R.id.textView_actualBalance, "field 'textViewActualBalance'");
    view = finder.findRequiredView(source, R.id.textView_pay_money, "field 'textViewPayMoney'");
    target.textViewPayMoney = finder.castView(view, R.id.textView_pay_money, "field 'textViewPayMoney'");
    view = finder.findRequiredView(source, R.id.checkBox_useBalance, "field 'checkBoxUseBalance'");
    target.checkBoxUseBalance = finder.castView(view, R.id.checkBox_useBalance, "field 'checkBoxUseBalance'");
    view = finder.findRequiredView(source, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay'");
    target.checkBoxWechatPay = finder.castView(view, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay'");
    view = finder.findRequiredView(source, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient'");
    target.checkBoxUseAlipayClient = finder.castView(view, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient'");
    view = finder.findRequiredView(source, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay'");
    target.checkBoxUseUnionPay = finder.castView(view, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay'");
    view = finder.findRequiredView(source, R.id.checkBox_cashPay, "field 'checkBoxCashPay'");
    target.checkBoxCashPay = finder.castView(view, R.id.checkBox_cashPay, "field 'checkBoxCashPay'");
    // The two container fields are declared as plain View, so the found view is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.view_balance, "field 'viewBalance'");
    target.viewBalance = view;
    view = finder.findRequiredView(source, R.id.view_alipay, "field 'viewAlipay'");
    target.viewAlipay = view;
  }

  /**
   * Mirrors bind field for field; a field added to bind without a matching line here would keep
   * its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.textViewPlateNum = null;
    target.textViewActualPrice = null;
    target.buttonConfirm = null;
    target.textViewActualBalance = null;
    target.textViewPayMoney = null;
    target.checkBoxUseBalance = null;
    target.checkBoxWechatPay = null;
    target.checkBoxUseAlipayClient = null;
    target.checkBoxUseUnionPay = null;
    target.checkBoxCashPay = null;
    target.viewBalance = null;
    target.viewAlipay = null;
  }
}
