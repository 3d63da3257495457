/*
 * Copies the six views used by the category screen into the activity's package-private fields on
 * bind, and nulls them on unbind. Each lookup goes through the finder, which reports the quoted
 * field description if the id is absent, and the view is then cast to the field's declared type.
 */
package com.zalvifen.app.shopping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;

public class TescoSortActivity$$ViewBinder<T extends TescoSortActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    target.llNoDataParent = finder.castView(view, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    // The recycler_view id feeds the mRecyclerView field, and myPtrPutoReferesh is cast to the
    // app's own refresh widget, so those views must be of the declared classes.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.my_ptr_puto_referesh, "field 'myPtrPutoReferesh'");
    target.myPtrPutoReferesh = finder.castView(view, R.id.my_ptr_puto_referesh, "field 'myPtrPutoReferesh'");
  }

  /**
   * Clears the same six fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.textViewNoOrderMsg = null;
    target.llNoDataParent = null;
    target.mRecyclerView = null;
    target.myPtrPutoReferesh = null;
  }
}
