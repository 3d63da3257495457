/*
 * Wires the payment screen's layout to its fields and click handler. bind looks up each required
 * view in the source and casts it into the matching field of the target. For five clickable views
 * it also attaches a listener that forwards to the target's single onClick. unbind nulls the ten
 * fields again so the target drops its view references; it does not detach the listeners. bind
 * must run after the layout exists, because every lookup is required.
 */
package com.zalvifen.app.ketuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class KetuoOrderPlaymentActivity$$ViewBinder<T extends KetuoOrderPlaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each assignment replaces the previous view before
    // its cast or listener is set up.
    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout missing
    // any of these ids stops binding instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = finder.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
    // The debouncing wrapper calls doClick, which passes the actual clicked view to onClick so the
    // target can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewParkingName, "field 'textViewParkingName'");
    target.textViewParkingName = finder.castView(view, R.id.textViewParkingName, "field 'textViewParkingName'");
    view = finder.findRequiredView(source, R.id.textViewEnterTime, "field 'textViewEnterTime'");
    target.textViewEnterTime = finder.castView(view, R.id.textViewEnterTime, "field 'textViewEnterTime'");
    view = finder.findRequiredView(source, R.id.textViewPayTime, "field 'textViewPayTime'");
    target.textViewPayTime = finder.castView(view, R.id.textViewPayTime, "field 'textViewPayTime'");
    view = finder.findRequiredView(source, R.id.textViewPrice, "field 'textViewPrice'");
    target.textViewPrice = finder.castView(view, R.id.textViewPrice, "field 'textViewPrice'");
    view = finder.findRequiredView(source, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient'");
    target.checkBoxUseAlipayClient = finder.castView(view, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient'");
    view = finder.findRequiredView(source, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay'");
    target.checkBoxWechatPay = finder.castView(view, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay'");
    view = finder.findRequiredView(source, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay'");
    target.checkBoxUseUnionPay = finder.castView(view, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay'");
    view = finder.findRequiredView(source, R.id.buttonConfirm, "field 'buttonConfirm' and method 'onClick'");
    target.buttonConfirm = finder.castView(view, R.id.buttonConfirm, "field 'buttonConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewDelayTime, "field 'textViewDelayTime'");
    target.textViewDelayTime = finder.castView(view, R.id.textViewDelayTime, "field 'textViewDelayTime'");
    // The three payment rows are looked up only to attach listeners; no field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.view_alipay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.view_wechat, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.view_unionPay, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields that bind assigned are cleared, and the same ten are listed here; adding a
    // bound field needs a matching line in both methods.
    target.imageButtonTitleBarLeft = null;
    target.textViewParkingName = null;
    target.textViewEnterTime = null;
    target.textViewPayTime = null;
    target.textViewPrice = null;
    target.checkBoxUseAlipayClient = null;
    target.checkBoxWechatPay = null;
    target.checkBoxUseUnionPay = null;
    target.buttonConfirm = null;
    target.textViewDelayTime = null;
  }
}
