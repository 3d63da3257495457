/*
 * Fills the eight view fields of a ConfirmOrderGoodView from its inflated layout, and clears them
 * again; ButterKnife calls bind after the layout is inflated and calls unbind when the binding is
 * released.
 */
package com.zalvifen.widget.tescoview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class ConfirmOrderGoodView$$ViewBinder<T extends ConfirmOrderGoodView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is bound in two steps. findRequiredView looks the id up in source and throws if it
   * is absent. castView then converts the view to the field's type and throws on a mismatch. The
   * quoted field name appears only in those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_good, "field 'imgGood'");
    target.imgGood = finder.castView(view, R.id.img_good, "field 'imgGood'");
    view = finder.findRequiredView(source, R.id.tv_good_name, "field 'tvGoodName'");
    target.tvGoodName = finder.castView(view, R.id.tv_good_name, "field 'tvGoodName'");
    view = finder.findRequiredView(source, R.id.tv_good_money, "field 'tvGoodMoney'");
    target.tvGoodMoney = finder.castView(view, R.id.tv_good_money, "field 'tvGoodMoney'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rl_today_will_rob, "field 'rlTodayWillRob'");
    target.rlTodayWillRob = finder.castView(view, R.id.rl_today_will_rob, "field 'rlTodayWillRob'");
    view = finder.findRequiredView(source, R.id.tv_good_count, "field 'tvGoodCount'");
    target.tvGoodCount = finder.castView(view, R.id.tv_good_count, "field 'tvGoodCount'");
    view = finder.findRequiredView(source, R.id.tv_will_rob_count, "field 'tvWillRobCount'");
    target.tvWillRobCount = finder.castView(view, R.id.tv_will_rob_count, "field 'tvWillRobCount'");
    view = finder.findRequiredView(source, R.id.tv_good_type, "field 'tvGoodType'");
    target.tvGoodType = finder.castView(view, R.id.tv_good_type, "field 'tvGoodType'");
  }

  /**
   * Nulls every field that bind set, so the target keeps no view references after unbinding; any
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.imgGood = null;
    target.tvGoodName = null;
    target.tvGoodMoney = null;
    target.tvTime = null;
    target.rlTodayWillRob = null;
    target.tvGoodCount = null;
    target.tvWillRobCount = null;
    target.tvGoodType = null;
  }
}
