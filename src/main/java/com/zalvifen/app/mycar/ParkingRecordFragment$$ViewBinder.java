/*
 * Looks up the five views that ParkingRecordFragment uses in a source view by resource id and
 * stores each one, cast to its field's type, in the matching field of the fragment. bind must run
 * before the fragment touches any of these fields. unbind clears the same five fields so that the
 * fragment holds no views once its view hierarchy is gone.
 */
package com.zalvifen.app.mycar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

public class ParkingRecordFragment$$ViewBinder<T extends com.zalvifen.app.mycar.ParkingRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null: if the id is absent it fails, and the quoted field
    // description tells which binding was missing.
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    target.viewEmpty = finder.castView(view, R.id.view_empty, "field 'viewEmpty'");
    view = finder.findRequiredView(source, R.id.tv_payment_month, "field 'tvPaymentMonth'");
    target.tvPaymentMonth = finder.castView(view, R.id.tv_payment_month, "field 'tvPaymentMonth'");
    view = finder.findRequiredView(source, R.id.rl_item_header, "field 'rlItemHeader'");
    target.rlItemHeader = finder.castView(view, R.id.rl_item_header, "field 'rlItemHeader'");
  }

  /**
   * Runs from ButterKnife.unbind in the fragment's onDestroyView, after which every bound field is
   * null until the next bind.
   */
  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.textViewNoOrderMsg = null;
    target.viewEmpty = null;
    target.tvPaymentMonth = null;
    target.rlItemHeader = null;
  }
}
