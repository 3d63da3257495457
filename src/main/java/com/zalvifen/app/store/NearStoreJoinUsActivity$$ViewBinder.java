/*
 * Copies eight views from a layout into the matching fields of a NearStoreJoinUsActivity, and
 * clears those fields again. bind looks up each id through the ButterKnife Finder and casts the
 * view to the field's declared type. unbind sets the same eight fields to null. The quoted field
 * names only label the error message raised when a view is missing or has the wrong type.
 */
package com.zalvifen.app.store;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class NearStoreJoinUsActivity$$ViewBinder<T extends NearStoreJoinUsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source. A layout that lacks any of
        // these eight views therefore fails during binding instead of leaving a field null.
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
        target.etVerificationCode = finder.castView(view, R.id.et_verification_code, "field 'etVerificationCode'");
        view = finder.findRequiredView(source, R.id.bt_get_code, "field 'btGetCode'");
        target.btGetCode = finder.castView(view, R.id.bt_get_code, "field 'btGetCode'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        // btCommit is filled from R.id.button_logout, which matches the @Bind id on that field in
        // the activity.
        view = finder.findRequiredView(source, R.id.button_logout, "field 'btCommit'");
        target.btCommit = finder.castView(view, R.id.button_logout, "field 'btCommit'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
        target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
        view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'");
        target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, so after unbind any use of them by the target
        // sees null.
        target.etName = null;
        target.etPhone = null;
        target.etVerificationCode = null;
        target.btGetCode = null;
        target.tvAddress = null;
        target.btCommit = null;
        target.etAddress = null;
        target.rlAddress = null;
    }
}
