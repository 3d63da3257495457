/*
 * Binds every view the order fragment uses from its inflated layout into the fragment's
 * package-visible fields, and clears them again. bind looks up each id with findRequiredView and
 * then checks its type with castView. The quoted field text is what ButterKnife puts in its error
 * when a view is missing or has the wrong type. bind must run on a fully inflated layout before
 * the fragment touches any of these fields. After unbind, every field is null until the next bind.
 */
package com.zalvifen.app.store.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;

public class NearStoreOrderFragment$$ViewBinder<T extends com.zalvifen.app.store.fragment.NearStoreOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds each id in order: find the view in source, then cast it to the field's declared type. A
   * layout without one of these nine ids fails on that id, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
    target.ptrFragmeLayout = (MyPrtPutoRefresh) finder.castView(view, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = (LinearLayout) finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = (TextView) finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = (LinearLayout) finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = (TextView) finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    view = finder.findRequiredView(source, R.id.tv_hint_text, "field 'tvHintText'");
    target.tvHintText = (TextView) finder.castView(view, R.id.tv_hint_text, "field 'tvHintText'");
    view = finder.findRequiredView(source, R.id.button_toBuySome, "field 'buttonToBuySome'");
    target.buttonToBuySome = (Button) finder.castView(view, R.id.button_toBuySome, "field 'buttonToBuySome'");
    view = finder.findRequiredView(source, R.id.rl_view_empty, "field 'rlViewEmpty'");
    target.rlViewEmpty = (RelativeLayout) finder.castView(view, R.id.rl_view_empty, "field 'rlViewEmpty'");
  }

  /**
   * Nulls exactly the nine fields set in bind, so the fragment keeps no references to views from a
   * destroyed layout.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.ptrFragmeLayout = null;
    target.llLoading = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.textViewNoOrderMsg = null;
    target.tvHintText = null;
    target.buttonToBuySome = null;
    target.rlViewEmpty = null;
  }
}
