/*
 * Wires fourteen widget fields of the shop search result screen to views in its layout, and clears
 * them again. bind looks up each view by resource id in the given source through the finder, then
 * casts it to the field's declared type. unbind sets every one of those fields back to null.
 */
package com.zalvifen.app.store;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

/**
 * T is bounded by the activity, so the same binder also serves any subclass that keeps these
 * fields.
 */
public class NearStoreSearchShopResultActivity$$ViewBinder<T extends com.zalvifen.app.store.NearStoreSearchShopResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each found view is cast and stored before the next
    // lookup overwrites it.
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is absent from
    // the layout, so a layout without any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.img_return, "field 'imgReturn'");
    // castView raises an error naming the field if the view found is not an ImageButton. The cast
    // to the field's type therefore cannot fail silently.
    target.imgReturn = (ImageButton) finder.castView(view, R.id.img_return, "field 'imgReturn'");
    view = finder.findRequiredView(source, R.id.tv_search_type, "field 'tvSearchType'");
    target.tvSearchType = (TextView) finder.castView(view, R.id.tv_search_type, "field 'tvSearchType'");
    view = finder.findRequiredView(source, R.id.img_select, "field 'imgSelect'");
    target.imgSelect = (ImageView) finder.castView(view, R.id.img_select, "field 'imgSelect'");
    view = finder.findRequiredView(source, R.id.ll_search_type, "field 'llSearchType'");
    target.llSearchType = (LinearLayout) finder.castView(view, R.id.ll_search_type, "field 'llSearchType'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = (EditText) finder.castView(view, R.id.ed_search, "field 'edSearch'");
    view = finder.findRequiredView(source, R.id.lv_refresh, "field 'lvRefresh'");
    // The pull-to-refresh list comes from an external library but is bound exactly like the
    // framework widgets.
    target.lvRefresh = (PullToRefreshListView) finder.castView(view, R.id.lv_refresh, "field 'lvRefresh'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = (TextView) finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = (LinearLayout) finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = (TextView) finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    target.llNoDataParent = (LinearLayout) finder.castView(view, R.id.ll_no_data_parent, "field 'llNoDataParent'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
    target.rlShoppingCart = (RelativeLayout) finder.castView(view, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
    view = finder.findRequiredView(source, R.id.tv_no_data_hint, "field 'tvNoDataHint'");
    target.tvNoDataHint = (TextView) finder.castView(view, R.id.tv_no_data_hint, "field 'tvNoDataHint'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = (LinearLayout) finder.castView(view, R.id.ll_loading, "field 'llLoading'");
  }

  @Override
  public void unbind(T target) {
    // Only the target's references are cleared; the views themselves are not touched. Any use of
    // these fields after unbind and before the next bind meets null.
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
