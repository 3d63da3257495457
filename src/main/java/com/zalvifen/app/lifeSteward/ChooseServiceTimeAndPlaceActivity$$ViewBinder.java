/*
 * Connects the activity's twelve view fields to the views with matching layout ids, and clears
 * them again. bind looks up each view in the source through the ButterKnife finder and casts it to
 * the field's type. unbind sets the same twelve fields to null, so the target keeps no view
 * references afterwards. bind must run after the layout is set, because every lookup is a required
 * one.
 */
package com.zalvifen.app.lifeSteward;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.selectimagehelper.widget.LimitMaxHeightGridView;

/**
 * The type parameter accepts the activity or any subclass; the binder writes the activity's
 * package-visible fields directly.
 */
public class ChooseServiceTimeAndPlaceActivity$$ViewBinder<T extends ChooseServiceTimeAndPlaceActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails if the id is not present in source, and castView checks the
     * type; the quoted field description is only used in those failure messages.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvServiceContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_service_content, "field 'tvServiceContent'"), R.id.tv_service_content, "field 'tvServiceContent'");
        target.rlServiceContent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_service_content, "field 'rlServiceContent'"), R.id.rl_service_content, "field 'rlServiceContent'");
        target.tvServiceTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_service_time, "field 'tvServiceTime'"), R.id.tv_service_time, "field 'tvServiceTime'");
        target.rlServiceTime = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_service_time, "field 'rlServiceTime'"), R.id.rl_service_time, "field 'rlServiceTime'");
        target.tvServiceAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_service_address, "field 'tvServiceAddress'"), R.id.tv_service_address, "field 'tvServiceAddress'");
        target.rlServiceAddress = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_service_address, "field 'rlServiceAddress'"), R.id.rl_service_address, "field 'rlServiceAddress'");
        target.etCommentInfo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_comment_info, "field 'etCommentInfo'"), R.id.et_comment_info, "field 'etCommentInfo'");
        // The grid is cast to the app's own grid view subclass, so the layout must declare that
        // class for this id.
        target.gvOption = (LimitMaxHeightGridView) finder.castView((View) finder.findRequiredView(source, R.id.gv_option, "field 'gvOption'"), R.id.gv_option, "field 'gvOption'");
        target.cbReadTerms = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cb_read_terms, "field 'cbReadTerms'"), R.id.cb_read_terms, "field 'cbReadTerms'");
        target.tvAgreement = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'"), R.id.tv_agreement, "field 'tvAgreement'");
        target.tvMoney = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
        target.btSubscribe = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_subscribe, "field 'btSubscribe'"), R.id.bt_subscribe, "field 'btSubscribe'");
    }

    /**
     * Nulls every field that bind set; after this, activity code that touches these views will see
     * null.
     */
    @Override
    public void unbind(T target) {
        target.tvServiceContent = null;
        target.rlServiceContent = null;
        target.tvServiceTime = null;
        target.rlServiceTime = null;
        target.tvServiceAddress = null;
        target.rlServiceAddress = null;
        target.etCommentInfo = null;
        target.gvOption = null;
        target.cbReadTerms = null;
        target.tvAgreement = null;
        target.tvMoney = null;
        target.btSubscribe = null;
    }
}
