/*
 * Connects ParkingRecordActivity's tab labels, tab cursor and ViewPager fields to views in its
 * layout and clears them on unbind. Each lookup uses findRequiredView, which throws if the id is
 * missing, so bind fails at once for a layout without these views.
 */
package com.zalvifen.app.mycar;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class ParkingRecordActivity$$ViewBinder<T extends ParkingRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tab_parking, "field 'tvTabParking'");
    target.tvTabParking = finder.castView(view, R.id.tv_tab_parking, "field 'tvTabParking'");
    view = finder.findRequiredView(source, R.id.tv_tab_payment, "field 'tvTabPayment'");
    target.tvTabPayment = finder.castView(view, R.id.tv_tab_payment, "field 'tvTabPayment'");
    view = finder.findRequiredView(source, R.id.v_cursor, "field 'vCursor'");
    // vCursor is declared as a plain View, so it is assigned without a cast.
    target.vCursor = view;
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.tvTabParking = null;
    target.tvTabPayment = null;
    target.vCursor = null;
    target.mViewPager = null;
  }
}
