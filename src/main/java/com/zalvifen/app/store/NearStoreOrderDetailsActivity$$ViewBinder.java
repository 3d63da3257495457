/*
 * Binds the order-details screen's six view fields by finding each required view id in the given
 * source and casting it to the field's type, and sets the same six fields back to null on unbind.
 * bind has to run before the activity touches any of these fields. Through ButterKnife,
 * findRequiredView fails with the quoted field description when the layout lacks that id.
 */
package com.zalvifen.app.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class NearStoreOrderDetailsActivity$$ViewBinder<T extends com.zalvifen.app.store.NearStoreOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, because each view is cast and stored before
    // the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'myRecyclerView'");
    // castView converts the found view to the field's declared type, here RecyclerView, using the
    // id and description for its error message.
    target.myRecyclerView = finder.castView(view, R.id.my_recycler_view, "field 'myRecyclerView'");
    view = finder.findRequiredView(source, R.id.textView_real_pay, "field 'textViewRealPay'");
    target.textViewRealPay = finder.castView(view, R.id.textView_real_pay, "field 'textViewRealPay'");
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit'");
    target.btCommit = finder.castView(view, R.id.bt_commit, "field 'btCommit'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views once they are unbound.
    target.myRecyclerView = null;
    target.textViewRealPay = null;
    target.btCommit = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.llLoading = null;
  }
}
