/*
 * Finds the recycler, the empty-message text and the no-data container by id in the source, casts
 * each into the matching field of the target fragment, and on unbind sets all three fields back to
 * null.
 */
package com.zalvifen.app.shopping.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.MyFootXRecycler;

public class TescoTopicsFragment$$ViewBinder<T extends TescoTopicsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the field description, when the id is absent, so each of
    // the three views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.rv_fg_topics, "field 'rvFgTopics'");
    target.rvFgTopics = finder.castView(view, R.id.rv_fg_topics, "field 'rvFgTopics'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    target.llNoDataParent = finder.castView(view, R.id.ll_no_data_parent, "field 'llNoDataParent'");
  }

  @Override
  public void unbind(T target) {
    target.rvFgTopics = null;
    target.textViewNoOrderMsg = null;
    target.llNoDataParent = null;
  }
}
