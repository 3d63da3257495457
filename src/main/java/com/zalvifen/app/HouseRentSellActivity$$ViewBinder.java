/*
 * Binds the activity's rental-info and buy-info text views by looking them up by id in the source
 * and casting them to TextView, failing with the quoted field name if either is missing.
 */
package com.zalvifen.app;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class HouseRentSellActivity$$ViewBinder<T extends com.zalvifen.app.HouseRentSellActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_renting_info, "field 'tvRentingInfo'");
    target.tvRentingInfo = (TextView) finder.castView(view, R.id.tv_renting_info, "field 'tvRentingInfo'");
    view = (View) finder.findRequiredView(source, R.id.tv_buy_house_info, "field 'tvBuyHouseInfo'");
    target.tvBuyHouseInfo = (TextView) finder.castView(view, R.id.tv_buy_house_info, "field 'tvBuyHouseInfo'");
  }

  /**
   * Clears both fields so the activity stops holding the views once unbound.
   */
  @Override public void unbind(T target) {
    target.tvRentingInfo = null;
    target.tvBuyHouseInfo = null;
  }
}
