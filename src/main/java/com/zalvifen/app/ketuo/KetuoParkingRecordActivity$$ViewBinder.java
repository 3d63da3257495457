/*
 * Binds and unbinds the five view fields of the parking record activity. bind looks up each view
 * by resource id in source through the Finder, as a required view, and casts it to the field's
 * type. The quoted field names label each lookup in the Finder's errors. unbind sets the same five
 * fields back to null so the activity no longer holds the views.
 */
package com.zalvifen.app.ketuo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class KetuoParkingRecordActivity$$ViewBinder<T extends KetuoParkingRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tab_payment, "field 'tvTabPayment'");
    target.tvTabPayment = finder.castView(view, R.id.tv_tab_payment, "field 'tvTabPayment'");
    view = finder.findRequiredView(source, R.id.tv_tab_parking, "field 'tvTabParking'");
    target.tvTabParking = finder.castView(view, R.id.tv_tab_parking, "field 'tvTabParking'");
    view = finder.findRequiredView(source, R.id.v_cursor, "field 'vCursor'");
    // vCursor is declared as a plain View, so it is assigned without a cast.
    target.vCursor = view;
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.textView_titleBarRight, "field 'textViewTitleBarRight'");
    target.textViewTitleBarRight = finder.castView(view, R.id.textView_titleBarRight, "field 'textViewTitleBarRight'");
  }

  @Override
  public void unbind(T target) {
    target.tvTabPayment = null;
    target.tvTabParking = null;
    target.vCursor = null;
    target.mViewPager = null;
    target.textViewTitleBarRight = null;
  }
}
