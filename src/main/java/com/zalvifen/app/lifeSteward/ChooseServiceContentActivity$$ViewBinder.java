/*
 * Copies the views of the service content screen into the activity's fields and clears them again.
 * bind looks up each of nine ids in the given source and casts it to the field's declared type.
 * unbind nulls the same nine fields so the activity stops holding views once it is torn down.
 */
package com.zalvifen.app.lifeSteward;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class ChooseServiceContentActivity$$ViewBinder<T extends ChooseServiceContentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here, with the quoted
   * field name in the message, instead of leaving a null field for later code to hit.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'myRecyclerView'");
    // castView converts the found view to the field's declared type, so a view of a different type
    // under this id fails at this point.
    target.myRecyclerView = finder.castView(view, R.id.my_recycler_view, "field 'myRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");
    target.tvTotalMoney = finder.castView(view, R.id.tv_total_money, "field 'tvTotalMoney'");
    view = finder.findRequiredView(source, R.id.bt_about_time, "field 'btAboutTime'");
    target.btAboutTime = finder.castView(view, R.id.bt_about_time, "field 'btAboutTime'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    target.llNoDataParent = finder.castView(view, R.id.ll_no_data_parent, "field 'llNoDataParent'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order; after this call the activity must not
   * touch these views.
   */
  @Override public void unbind(T target) {
    target.myRecyclerView = null;
    target.tvTotalMoney = null;
    target.btAboutTime = null;
    target.llLoading = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.textViewNoOrderMsg = null;
    target.tvAdd = null;
    target.llNoDataParent = null;
  }
}
