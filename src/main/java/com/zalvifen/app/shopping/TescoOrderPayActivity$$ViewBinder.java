/*
 * Binds the payment screen's views into TescoOrderPayActivity: bind looks up each required view in
 * source by its resource id, casts it to the field's declared type and stores it on the target
 * activity, and unbind clears the same fields. TescoOrderPayActivity's @Bind fields must match
 * these assignments one for one, since the activity reads them directly once ButterKnife.bind has
 * run.
 */
package com.zalvifen.app.shopping;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class TescoOrderPayActivity$$ViewBinder<T extends TescoOrderPayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local View is reused for every lookup. findRequiredView fails when the id is
        // absent from the layout, and the quoted field description is the text used in that error.
        // castView then narrows the View to the field's declared TextView, RelativeLayout or
        // LinearLayout type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_actual_money, "field 'tvActualMoney'");
        target.tvActualMoney = finder.castView(view, R.id.tv_actual_money, "field 'tvActualMoney'");
        view = finder.findRequiredView(source, R.id.tv_pay_type_one, "field 'tvPayTypeOne'");
        target.tvPayTypeOne = finder.castView(view, R.id.tv_pay_type_one, "field 'tvPayTypeOne'");
        view = finder.findRequiredView(source, R.id.rl_pay_type_one, "field 'rlPayTypeOne'");
        target.rlPayTypeOne = finder.castView(view, R.id.rl_pay_type_one, "field 'rlPayTypeOne'");
        view = finder.findRequiredView(source, R.id.tv_pay_type_two, "field 'tvPayTypeTwo'");
        target.tvPayTypeTwo = finder.castView(view, R.id.tv_pay_type_two, "field 'tvPayTypeTwo'");
        view = finder.findRequiredView(source, R.id.rl_pay_type_two, "field 'rlPayTypeTwo'");
        target.rlPayTypeTwo = finder.castView(view, R.id.rl_pay_type_two, "field 'rlPayTypeTwo'");
        view = finder.findRequiredView(source, R.id.tv_pay_type_three, "field 'tvPayTypeThree'");
        target.tvPayTypeThree = finder.castView(view, R.id.tv_pay_type_three, "field 'tvPayTypeThree'");
        view = finder.findRequiredView(source, R.id.rl_pay_type_three, "field 'rlPayTypeThree'");
        target.rlPayTypeThree = finder.castView(view, R.id.rl_pay_type_three, "field 'rlPayTypeThree'");
        view = finder.findRequiredView(source, R.id.tv_pay_type_four, "field 'tvPayTypeFour'");
        target.tvPayTypeFour = finder.castView(view, R.id.tv_pay_type_four, "field 'tvPayTypeFour'");
        view = finder.findRequiredView(source, R.id.rl_pay_type_four, "field 'rlPayTypeFour'");
        target.rlPayTypeFour = finder.castView(view, R.id.rl_pay_type_four, "field 'rlPayTypeFour'");
        view = finder.findRequiredView(source, R.id.ll_tiem_parent, "field 'llTiemParent'");
        target.llTiemParent = finder.castView(view, R.id.ll_tiem_parent, "field 'llTiemParent'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
        target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind, in the same order, so the activity holds no references
        // to its old views once it is unbound.
        target.tvActualMoney = null;
        target.tvPayTypeOne = null;
        target.rlPayTypeOne = null;
        target.tvPayTypeTwo = null;
        target.rlPayTypeTwo = null;
        target.tvPayTypeThree = null;
        target.rlPayTypeThree = null;
        target.tvPayTypeFour = null;
        target.rlPayTypeFour = null;
        target.llTiemParent = null;
        target.tvTime = null;
        target.llLoading = null;
    }
}
