/*
 * Connects the search screen's activity fields to views in its layout. bind looks up each of nine
 * views by resource ID through the ButterKnife finder and casts it to the field's declared type,
 * and unbind sets the same nine fields back to null. bind must run before the activity touches any
 * of these fields.
 */
package com.zalvifen.app.store;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.tagview.TagListView;

public class NearStoreSearchGoodsActivity$$ViewBinder<T extends com.zalvifen.app.store.NearStoreSearchGoodsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches. findRequiredView fails with an error naming the field
   * when an ID is missing, so a layout without one of these views stops binding instead of leaving
   * a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_return, "field 'imgReturn'");
    target.imgReturn = finder.castView(view, R.id.img_return, "field 'imgReturn'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
    view = finder.findRequiredView(source, R.id.tv_search_type, "field 'tvSearchType'");
    target.tvSearchType = finder.castView(view, R.id.tv_search_type, "field 'tvSearchType'");
    view = finder.findRequiredView(source, R.id.img_select, "field 'imgSelect'");
    target.imgSelect = finder.castView(view, R.id.img_select, "field 'imgSelect'");
    view = finder.findRequiredView(source, R.id.ll_search_type, "field 'llSearchType'");
    target.llSearchType = finder.castView(view, R.id.ll_search_type, "field 'llSearchType'");
    view = finder.findRequiredView(source, R.id.tag_listview, "field 'tagListview'");
    target.tagListview = finder.castView(view, R.id.tag_listview, "field 'tagListview'");
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear'");
    target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'");
    view = finder.findRequiredView(source, R.id.ll_history_search, "field 'llHistorySearch'");
    target.llHistorySearch = finder.castView(view, R.id.ll_history_search, "field 'llHistorySearch'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
  }

  /**
   * Clears only the view fields that bind set. After this call the activity must not use them
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.imgReturn = null;
    target.edSearch = null;
    target.tvSearchType = null;
    target.imgSelect = null;
    target.llSearchType = null;
    target.tagListview = null;
    target.tvClear = null;
    target.llHistorySearch = null;
    target.ivClose = null;
  }
}
