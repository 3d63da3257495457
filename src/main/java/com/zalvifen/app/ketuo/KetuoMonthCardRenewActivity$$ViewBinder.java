/*
 * Binds the views of KetuoMonthCardRenewActivity for ButterKnife. bind looks up each required view
 * by id in the source and casts it into the matching field on the target. For the title-bar
 * button, the three payment checkboxes, their three row layouts and the confirm button, it also
 * installs a debouncing click listener that forwards to the target's single onClick. unbind clears
 * the same ten fields, so the activity keeps no view references after teardown.
 */
package com.zalvifen.app.ketuo;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class KetuoMonthCardRenewActivity$$ViewBinder<T extends com.zalvifen.app.ketuo.KetuoMonthCardRenewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup that also needs a listener, so the same found instance gets
    // both the field and the click handler.
    View view;
    // findRequiredView fails with an error quoting the description string if the layout has no
    // view with this id, so dropping the id from the layout breaks binding at startup rather than
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    // castView checks that the found view has the field's type; the description names the field in
    // any error.
    target.imageButtonTitleBarLeft = (ImageButton) finder.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // Every listener here calls the same target.onClick, which tells the sources apart by view
        // id; DebouncingOnClickListener filters rapid repeat clicks before doClick runs.
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // The price and tips text views get only a field and no listener, so they use the one-line
    // find-and-cast form.
    target.textViewPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewPrice, "field 'textViewPrice'"), R.id.textViewPrice, "field 'textViewPrice'");
    view = finder.findRequiredView(source, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient' and method 'onClick'");
    target.checkBoxUseAlipayClient = (CheckBox) finder.castView(view, R.id.checkBox_useAlipayClient, "field 'checkBoxUseAlipayClient'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // Both each checkbox and its surrounding row are clickable, and both land in the same onClick
    // branch.
    view = finder.findRequiredView(source, R.id.view_alipay, "field 'viewAlipay' and method 'onClick'");
    target.viewAlipay = (RelativeLayout) finder.castView(view, R.id.view_alipay, "field 'viewAlipay'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay' and method 'onClick'");
    target.checkBoxWechatPay = (CheckBox) finder.castView(view, R.id.checkBox_wechatPay, "field 'checkBoxWechatPay'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.view_wechat, "field 'viewWechat' and method 'onClick'");
    target.viewWechat = (RelativeLayout) finder.castView(view, R.id.view_wechat, "field 'viewWechat'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay' and method 'onClick'");
    target.checkBoxUseUnionPay = (CheckBox) finder.castView(view, R.id.checkBox_useUnionPay, "field 'checkBoxUseUnionPay'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.view_unionPay, "field 'viewUnionPay' and method 'onClick'");
    target.viewUnionPay = (RelativeLayout) finder.castView(view, R.id.view_unionPay, "field 'viewUnionPay'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    // A confirm click reaches submitPay through the target's onClick.
    view = finder.findRequiredView(source, R.id.buttonConfirm, "field 'buttonConfirm' and method 'onClick'");
    target.buttonConfirm = (Button) finder.castView(view, R.id.buttonConfirm, "field 'buttonConfirm'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.textViewMonthCardPayTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textViewMonthCardPayTips, "field 'textViewMonthCardPayTips'"), R.id.textViewMonthCardPayTips, "field 'textViewMonthCardPayTips'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the ten fields that bind set; the listeners stay attached to the views
    // themselves.
    target.imageButtonTitleBarLeft = null;
    target.textViewPrice = null;
    target.checkBoxUseAlipayClient = null;
    target.viewAlipay = null;
    target.checkBoxWechatPay = null;
    target.viewWechat = null;
    target.checkBoxUseUnionPay = null;
    target.viewUnionPay = null;
    target.buttonConfirm = null;
    target.textViewMonthCardPayTips = null;
  }
}
