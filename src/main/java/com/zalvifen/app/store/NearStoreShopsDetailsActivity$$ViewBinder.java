/*
 * Wires the shop detail screen's widgets for ButterKnife. bind looks up each resource id in source
 * through the finder and stores the view, cast to the field's type, on the target activity. unbind
 * clears the same fifteen fields. The two methods must stay in step, so a field added to bind also
 * needs a null assignment in unbind.
 */
package com.zalvifen.app.store;

import android.view.View;

import com.zalvifen.R;

public class NearStoreShopsDetailsActivity$$ViewBinder<T extends com.zalvifen.app.store.NearStoreShopsDetailsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so if the inflated layout lacks an id, binding stops with
   * an error that quotes the field description. castView likewise names the field when the view's
   * class does not match the declared type. Call this only after the target's layout has been set.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shops_logo, "field 'ivShopsLogo'");
    target.ivShopsLogo = finder.castView(view, R.id.iv_shops_logo, "field 'ivShopsLogo'");
    view = finder.findRequiredView(source, R.id.tv_shops_name, "field 'tvShopsName'");
    target.tvShopsName = finder.castView(view, R.id.tv_shops_name, "field 'tvShopsName'");
    view = finder.findRequiredView(source, R.id.tv_servicing_time, "field 'tvServicingTime'");
    target.tvServicingTime = finder.castView(view, R.id.tv_servicing_time, "field 'tvServicingTime'");
    view = finder.findRequiredView(source, R.id.tv_rest, "field 'tvRest'");
    target.tvRest = finder.castView(view, R.id.tv_rest, "field 'tvRest'");
    view = finder.findRequiredView(source, R.id.tv_postage, "field 'tvPostage'");
    target.tvPostage = finder.castView(view, R.id.tv_postage, "field 'tvPostage'");
    view = finder.findRequiredView(source, R.id.ib_phone, "field 'ibPhone'");
    target.ibPhone = finder.castView(view, R.id.ib_phone, "field 'ibPhone'");
    view = finder.findRequiredView(source, R.id.ll_favorable_parent, "field 'llFavorableParent'");
    target.llFavorableParent = finder.castView(view, R.id.ll_favorable_parent, "field 'llFavorableParent'");
    view = finder.findRequiredView(source, R.id.rl_barcode, "field 'rlBarcode'");
    target.rlBarcode = finder.castView(view, R.id.rl_barcode, "field 'rlBarcode'");
    view = finder.findRequiredView(source, R.id.rl_credentials, "field 'rlCredentials'");
    target.rlCredentials = finder.castView(view, R.id.rl_credentials, "field 'rlCredentials'");
    view = finder.findRequiredView(source, R.id.rl_complaint, "field 'rlComplaint'");
    target.rlComplaint = finder.castView(view, R.id.rl_complaint, "field 'rlComplaint'");
    view = finder.findRequiredView(source, R.id.tv_shop_address, "field 'tvShopAddress'");
    target.tvShopAddress = finder.castView(view, R.id.tv_shop_address, "field 'tvShopAddress'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    // The line field is declared as a plain View, so the found view needs no cast and is assigned
    // directly.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  /**
   * Nulling the fields drops the activity's references to its views, and any later access through
   * them would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.ivShopsLogo = null;
    target.tvShopsName = null;
    target.tvServicingTime = null;
    target.tvRest = null;
    target.tvPostage = null;
    target.ibPhone = null;
    target.llFavorableParent = null;
    target.rlBarcode = null;
    target.rlCredentials = null;
    target.rlComplaint = null;
    target.tvShopAddress = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.llLoading = null;
    target.line = null;
  }
}
