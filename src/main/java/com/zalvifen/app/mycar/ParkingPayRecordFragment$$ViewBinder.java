/*
 * Connects the fragment's four view fields to the views with matching ids in its inflated layout,
 * and clears them again. bind looks up each id with findRequiredView, which throws if the layout
 * lacks that view, then casts the view to the field's type.
 */
package com.zalvifen.app.mycar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

public class ParkingPayRecordFragment$$ViewBinder<T extends ParkingPayRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'");
    target.viewEmpty = finder.castView(view, R.id.view_empty, "field 'viewEmpty'");
    view = finder.findRequiredView(source, R.id.rl_item_header, "field 'rlItemHeader'");
    target.rlItemHeader = finder.castView(view, R.id.rl_item_header, "field 'rlItemHeader'");
  }

  /**
   * Nulls the same four fields that bind set, which is why ParkingPayRecordFragment.onFinish
   * checks pullToRefreshListView for null before using it.
   */
  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.textViewNoOrderMsg = null;
    target.viewEmpty = null;
    target.rlItemHeader = null;
  }
}
