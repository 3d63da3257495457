/*
 * Connects the shop search result screen's annotated view fields to the views in its layout, and
 * later clears them. bind looks up each layout ID in source through the Finder, casts the found
 * view to the field's declared type and stores it on target. unbind sets the same fourteen fields
 * back to null.
 */
package com.zalvifen.app.shopping;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * T is bounded by the activity so the binder can assign its view fields directly. Those fields
 * therefore need package visibility, not private.
 */
public class TescoSearchShopResultActivity$$ViewBinder<T extends com.zalvifen.app.shopping.TescoSearchShopResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, because each view is only needed until it is cast
    // and stored.
    View view;
    // findRequiredView throws if the ID is not in source. The quoted text names the field in that
    // error, so a layout missing any of these IDs fails at bind time instead of with a null later.
    view = finder.findRequiredView(source, R.id.img_return, "field 'imgReturn'");
    // castView converts the view to the type of the field it is assigned to. A widget of another
    // type in the layout fails here, with the same field name in the message.
    target.imgReturn = finder.castView(view, R.id.img_return, "field 'imgReturn'");
    view = finder.findRequiredView(source, R.id.tv_search_type, "field 'tvSearchType'");
    target.tvSearchType = finder.castView(view, R.id.tv_search_type, "field 'tvSearchType'");
    view = finder.findRequiredView(source, R.id.img_select, "field 'imgSelect'");
    target.imgSelect = finder.castView(view, R.id.img_select, "field 'imgSelect'");
    view = finder.findRequiredView(source, R.id.ll_search_type, "field 'llSearchType'");
    target.llSearchType = finder.castView(view, R.id.ll_search_type, "field 'llSearchType'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
    // lvRefresh is stored as the pull-to-refresh wrapper. The activity takes the inner ListView
    // from it afterwards.
    view = finder.findRequiredView(source, R.id.lv_refresh, "field 'lvRefresh'");
    target.lvRefresh = finder.castView(view, R.id.lv_refresh, "field 'lvRefresh'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    target.llNoDataParent = finder.castView(view, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
    target.rlShoppingCart = finder.castView(view, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
    view = finder.findRequiredView(source, R.id.tv_no_data_hint, "field 'tvNoDataHint'");
    target.tvNoDataHint = finder.castView(view, R.id.tv_no_data_hint, "field 'tvNoDataHint'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are dropped. Listeners the activity set on these views are not touched
    // here.
    target.imgReturn = null;
    target.tvSearchType = null;
    target.imgSelect = null;
    target.llSearchType = null;
    target.edSearch = null;
    target.lvRefresh = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.textViewNoOrderMsg = null;
    target.llNoDataParent = null;
    target.tvCount = null;
    target.rlShoppingCart = null;
    target.tvNoDataHint = null;
    target.llLoading = null;
  }
}
