/*
 * Connects the recharge centre screen's four layout views to the activity's fields, looking each
 * one up by id in the given source and casting it to the field's type, then nulls the same four
 * fields on unbind. Both methods must stay in step with the @Bind fields on the activity.
 */
package com.zalvifen.app.lifeSteward;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class RechargeCentreActivity$$ViewBinder<T extends RechargeCentreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title bar line is stored as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_title_bar_line, "field 'viewTitleBarLine'");
    target.viewTitleBarLine = view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.custom_indicatior, "field 'customIndicatior'");
    target.customIndicatior = finder.castView(view, R.id.custom_indicatior, "field 'customIndicatior'");
  }

  @Override public void unbind(T target) {
    target.viewTitleBarLine = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.customIndicatior = null;
  }
}
