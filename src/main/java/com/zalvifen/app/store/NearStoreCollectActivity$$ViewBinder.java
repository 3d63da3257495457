/*
 * Fills the two view fields of NearStoreCollectActivity: bind looks each required view up by id
 * and casts it into the target's field, and unbind sets both fields back to null.
 */
package com.zalvifen.app.store;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class NearStoreCollectActivity$$ViewBinder<T extends com.zalvifen.app.store.NearStoreCollectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from source, and the quoted field name goes into
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tab_times, "field 'tabTimes'");
    target.tabTimes = (TabLayout) finder.castView(view, R.id.tab_times, "field 'tabTimes'");
    view = (View) finder.findRequiredView(source, R.id.vp_get_goods, "field 'viewpage'");
    target.viewpage = (ViewPager) finder.castView(view, R.id.vp_get_goods, "field 'viewpage'");
  }

  @Override public void unbind(T target) {
    target.tabTimes = null;
    target.viewpage = null;
  }
}
