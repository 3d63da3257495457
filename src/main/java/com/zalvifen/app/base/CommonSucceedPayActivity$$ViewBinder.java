/*
 * Connects ten text views of the payment-success layout to the matching fields of the target
 * activity, and clears them again on unbind.
 */
package com.zalvifen.app.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * ButterKnife finds this class by its name, placed next to the activity, when the activity calls
 * ButterKnife.bind.
 */
public class CommonSucceedPayActivity$$ViewBinder<T extends CommonSucceedPayActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the source, using the quoted field
        // name in its message; castView then casts the view to the field's type.
        target.tvManner = finder.castView((View) finder.findRequiredView(source, R.id.tv_manner, "field 'tvManner'"), R.id.tv_manner, "field 'tvManner'");
        target.tvType = finder.castView((View) finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
        target.tvNumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'"), R.id.tv_number, "field 'tvNumber'");
        target.tvTotalMoney = finder.castView((View) finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'"), R.id.tv_total_money, "field 'tvTotalMoney'");
        target.tvToOrder = finder.castView((View) finder.findRequiredView(source, R.id.tv_to_order, "field 'tvToOrder'"), R.id.tv_to_order, "field 'tvToOrder'");
        target.tvToHome = finder.castView((View) finder.findRequiredView(source, R.id.tv_to_home, "field 'tvToHome'"), R.id.tv_to_home, "field 'tvToHome'");
        target.tvToWillRob = finder.castView((View) finder.findRequiredView(source, R.id.tv_to_will_rob, ""), R.id.tv_to_will_rob, "");
        target.tvIntegral = finder.castView((View) finder.findRequiredView(source, R.id.tv_integral, "field 'tvIntegral'"), R.id.tv_integral, "field 'tvIntegral'");
        target.tvGetIntegral = finder.castView((View) finder.findRequiredView(source, R.id.tv_get_integral, "field 'tvGetIntegral'"), R.id.tv_get_integral, "field 'tvGetIntegral'");
        target.tvSucceedHint = finder.castView((View) finder.findRequiredView(source, R.id.tv_succeed_hint, "field 'tvSucceedHint'"), R.id.tv_succeed_hint, "field 'tvSucceedHint'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field drops this object's references to the views, so a detached layout is
        // not held through the activity.
        target.tvManner = null;
        target.tvType = null;
        target.tvNumber = null;
        target.tvTotalMoney = null;
        target.tvToOrder = null;
        target.tvToHome = null;
        target.tvToWillRob = null;
        target.tvIntegral = null;
        target.tvGetIntegral = null;
        target.tvSucceedHint = null;
    }
}
