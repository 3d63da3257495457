/*
 * Looks up the seven text views of RenewPaySuccessActivity in a source view by resource id and
 * stores each one, cast to its field's type, in the matching field of the activity. The activity's
 * onCreate calls bind right after setContentView, so the fields are filled before onChanged and
 * the payment request use them. Each lookup is a required one: an id missing from the layout makes
 * bind fail, with the quoted field description naming the binding. unbind sets the same seven
 * fields back to null.
 */
package com.zalvifen.app.mycar;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class RenewPaySuccessActivity$$ViewBinder<T extends com.zalvifen.app.mycar.RenewPaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView_car_num, "field 'textViewCarNum'");
    target.textViewCarNum = finder.castView(view, R.id.textView_car_num, "field 'textViewCarNum'");
    view = finder.findRequiredView(source, R.id.textView_time_out, "field 'textViewTimeOut'");
    target.textViewTimeOut = finder.castView(view, R.id.textView_time_out, "field 'textViewTimeOut'");
    view = finder.findRequiredView(source, R.id.textView_txpire_time, "field 'textViewTxpireTime'");
    target.textViewTxpireTime = finder.castView(view, R.id.textView_txpire_time, "field 'textViewTxpireTime'");
    view = finder.findRequiredView(source, R.id.textView_pay_type, "field 'textViewPayType'");
    target.textViewPayType = finder.castView(view, R.id.textView_pay_type, "field 'textViewPayType'");
    view = finder.findRequiredView(source, R.id.textView_pay_money, "field 'textViewPayMoney'");
    target.textViewPayMoney = finder.castView(view, R.id.textView_pay_money, "field 'textViewPayMoney'");
    view = finder.findRequiredView(source, R.id.textView_pay_success_time, "field 'textViewPaySuccessTime'");
    target.textViewPaySuccessTime = finder.castView(view, R.id.textView_pay_success_time, "field 'textViewPaySuccessTime'");
    view = finder.findRequiredView(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
    target.textViewTitleBarTitle = finder.castView(view, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
  }

  /**
   * Runs from ButterKnife.unbind in the activity's onDestroy; the fields stay null afterwards,
   * since the activity is not bound again.
   */
  @Override public void unbind(T target) {
    target.textViewCarNum = null;
    target.textViewTimeOut = null;
    target.textViewTxpireTime = null;
    target.textViewPayType = null;
    target.textViewPayMoney = null;
    target.textViewPaySuccessTime = null;
    target.textViewTitleBarTitle = null;
  }
}
