/*
 * Binds MyCarActivity's pull-to-refresh list and empty-message text to their layout ids, so both
 * fields are set before the activity uses them. unbind clears the same two fields.
 */
package com.zalvifen.app.mycar;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class MyCarActivity$$ViewBinder<T extends MyCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is not in the layout,
    // so a renamed id is caught at bind time and not later as a null field.
    view = finder.findRequiredView(source, R.id.lv_refresh_view, "field 'lvRefreshView'");
    target.lvRefreshView = finder.castView(view, R.id.lv_refresh_view, "field 'lvRefreshView'");
    view = finder.findRequiredView(source, R.id.textView_no_empty_msg, "field 'textViewEmpty'");
    target.textViewEmpty = finder.castView(view, R.id.textView_no_empty_msg, "field 'textViewEmpty'");
  }

  @Override public void unbind(T target) {
    target.lvRefreshView = null;
    target.textViewEmpty = null;
  }
}
