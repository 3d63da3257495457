/*
 * Binds the order submission screen's list, amount label, submit button and loading panel from the
 * layout into its fields, failing when any of them is missing.
 */
package com.zalvifen.app.store;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class NearStoreOrderCommitActivity$$ViewBinder<T extends NearStoreOrderCommitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'myRecyclerView'");
    target.myRecyclerView = finder.castView(view, R.id.my_recycler_view, "field 'myRecyclerView'");
    view = finder.findRequiredView(source, R.id.textView_real_pay, "field 'tvRealPay'");
    target.tvRealPay = finder.castView(view, R.id.textView_real_pay, "field 'tvRealPay'");
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit'");
    target.btCommit = finder.castView(view, R.id.bt_commit, "field 'btCommit'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
  }

  /**
   * Clears all four view references so the activity no longer holds the views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.myRecyclerView = null;
    target.tvRealPay = null;
    target.btCommit = null;
    target.llLoading = null;
  }
}
