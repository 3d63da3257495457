/*
 * Connects a CommonDateSelectDialog to its inflated views. bind looks up six required views by id
 * in source, casts each one and stores it in the matching target field, and unbind clears those
 * same fields.
 */
package com.zalvifen.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class CommonDateSelectDialog$$ViewBinder<T extends com.zalvifen.widget.dialog.CommonDateSelectDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses the required variant, so every one of these six ids must be present in
    // source for binding to complete.
    view = finder.findRequiredView(source, R.id.wheel_day, "field 'wheelday'");
    target.wheelday = finder.castView(view, R.id.wheel_day, "field 'wheelday'");
    view = finder.findRequiredView(source, R.id.wheel_hour, "field 'wheelHour'");
    target.wheelHour = finder.castView(view, R.id.wheel_hour, "field 'wheelHour'");
    view = finder.findRequiredView(source, R.id.wheel_minute, "field 'wheelMinute'");
    target.wheelMinute = finder.castView(view, R.id.wheel_minute, "field 'wheelMinute'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm'");
    target.btConfirm = finder.castView(view, R.id.bt_confirm, "field 'btConfirm'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
  }

  /**
   * Nulls every bound field so the target no longer holds views; they must not be used again until
   * bind runs.
   */
  @Override
  public void unbind(T target) {
    target.wheelday = null;
    target.wheelHour = null;
    target.wheelMinute = null;
    target.btCancel = null;
    target.btConfirm = null;
    target.llContent = null;
  }
}
