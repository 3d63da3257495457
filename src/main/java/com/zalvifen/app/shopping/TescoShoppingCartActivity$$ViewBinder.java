/*
 * Connects a TescoShoppingCartActivity to its inflated layout and later releases it. bind looks up
 * each required view by id in source and stores it in the matching package-private field of
 * target, casting through the finder where the field has a specific widget type. unbind sets the
 * same twelve fields back to null so the activity no longer holds the views.
 */
package com.zalvifen.app.shopping;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * Generic over T so the same binder also serves subclasses of the activity; the $$ViewBinder
 * suffix is the name ButterKnife looks up for TescoShoppingCartActivity.
 */
public class TescoShoppingCartActivity$$ViewBinder<T extends TescoShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so every one of these twelve views must exist in the layout.
    view = finder.findRequiredView(source, R.id.textView_titleBarRight, "field 'tvTitlebarRight'");
    target.tvTitlebarRight = finder.castView(view, R.id.textView_titleBarRight, "field 'tvTitlebarRight'");
    view = finder.findRequiredView(source, R.id.ptrlistview_shop_cart, "field 'shoppingCartRefreshView'");
    target.shoppingCartRefreshView = finder.castView(view, R.id.ptrlistview_shop_cart, "field 'shoppingCartRefreshView'");
    view = finder.findRequiredView(source, R.id.relativeLayout_cartEmpty, "field 'relativeLayoutEmptyCart'");
    target.relativeLayoutEmptyCart = finder.castView(view, R.id.relativeLayout_cartEmpty, "field 'relativeLayoutEmptyCart'");
    // Both bottom panels are declared as plain View, so they are assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.rl_bottom_accountpanel, "field 'viewBottomAccountPanel'");
    target.viewBottomAccountPanel = view;
    view = finder.findRequiredView(source, R.id.tv_total_score, "field 'tvTotalScore'");
    target.tvTotalScore = finder.castView(view, R.id.tv_total_score, "field 'tvTotalScore'");
    view = finder.findRequiredView(source, R.id.tv_total_pay, "field 'tvTotalPay'");
    target.tvTotalPay = finder.castView(view, R.id.tv_total_pay, "field 'tvTotalPay'");
    view = finder.findRequiredView(source, R.id.checkbox_account_selectAll, "field 'checkBoxAccountSelectAll'");
    target.checkBoxAccountSelectAll = finder.castView(view, R.id.checkbox_account_selectAll, "field 'checkBoxAccountSelectAll'");
    view = finder.findRequiredView(source, R.id.bt_settle_account, "field 'btSelectAccount'");
    target.btSelectAccount = finder.castView(view, R.id.bt_settle_account, "field 'btSelectAccount'");
    view = finder.findRequiredView(source, R.id.rl_bottom_editpanel, "field 'viewBottomEditPanel'");
    target.viewBottomEditPanel = view;
    view = finder.findRequiredView(source, R.id.checkbox_edit_selectAll, "field 'checkBoxEditSelectAll'");
    target.checkBoxEditSelectAll = finder.castView(view, R.id.checkbox_edit_selectAll, "field 'checkBoxEditSelectAll'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
  }

  /**
   * Clears exactly the fields bind set; the activity must not touch them again until it is bound
   * anew.
   */
  @Override public void unbind(T target) {
    target.tvTitlebarRight = null;
    target.shoppingCartRefreshView = null;
    target.relativeLayoutEmptyCart = null;
    target.viewBottomAccountPanel = null;
    target.tvTotalScore = null;
    target.tvTotalPay = null;
    target.checkBoxAccountSelectAll = null;
    target.btSelectAccount = null;
    target.viewBottomEditPanel = null;
    target.checkBoxEditSelectAll = null;
    target.llNetWorkParent = null;
    target.tvReload = null;
  }
}
