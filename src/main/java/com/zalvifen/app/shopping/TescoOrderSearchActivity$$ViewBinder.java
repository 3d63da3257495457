/*
 * Finds each required view of the order search screen in the given source by its id, casts it to
 * the type of the matching field on the target and stores it there; unbind clears the same fields.
 * ButterKnife's findRequiredView throws if an id is absent, so binding stops at the first missing
 * view.
 */
package com.zalvifen.app.shopping;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class TescoOrderSearchActivity$$ViewBinder<T extends TescoOrderSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_titleBarLeft, "field 'ibTitleBarLeft'");
    target.ibTitleBarLeft = finder.castView(view, R.id.ib_titleBarLeft, "field 'ibTitleBarLeft'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
    view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
    target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
    view = finder.findRequiredView(source, R.id.view_close, "field 'viewClose'");
    // No cast is needed here because the field is a plain View.
    target.viewClose = view;
  }

  /**
   * Nulls every field that bind set, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.ibTitleBarLeft = null;
    target.etSearch = null;
    target.btCancel = null;
    target.lvOrder = null;
    target.viewClose = null;
  }
}
