/*
 * Binds the nine views of the goods search screen. Each required view is found by id in the
 * source, cast to its field's type and stored on the target, and unbind clears the same fields.
 * Binding stops with ButterKnife's exception at the first id that is not present in the layout.
 */
package com.zalvifen.app.shopping;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class TescoSearchGoodsActivity$$ViewBinder<T extends TescoSearchGoodsActivity> implements ButterKnife.ViewBinder<T> {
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
    // The view is cast to the field's own custom list type, so the layout must hold that type at
    // this id or the cast fails.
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
   * Clearing each field drops the view references that bind stored on the target.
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
