/*
 * Copies the views of an AddAddressOfServiceActivity layout into the activity's eight view fields,
 * and later clears them. bind looks up each view by id in source through the finder, then casts it
 * to the field's type. The quoted field description is passed along for the finder's error
 * messages. unbind sets the same eight fields back to null.
 */
package com.zalvifen.app.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class AddAddressOfServiceActivity$$ViewBinder<T extends AddAddressOfServiceActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each pair of calls finds one required view and casts it to its field's type.
     * findRequiredView throws when an id is absent from source, so the layout must contain all
     * eight ids.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.editText_name, "field 'editTextName'");
        target.editTextName = finder.castView(view, R.id.editText_name, "field 'editTextName'");
        view = finder.findRequiredView(source, R.id.editText_phone, "field 'editTextPhone'");
        target.editTextPhone = finder.castView(view, R.id.editText_phone, "field 'editTextPhone'");
        view = finder.findRequiredView(source, R.id.textView_area, "field 'tvArea'");
        target.tvArea = finder.castView(view, R.id.textView_area, "field 'tvArea'");
        view = finder.findRequiredView(source, R.id.editText_address, "field 'editTextAddress'");
        target.editTextAddress = finder.castView(view, R.id.editText_address, "field 'editTextAddress'");
        view = finder.findRequiredView(source, R.id.tv_default, "field 'tvDefault'");
        target.tvDefault = finder.castView(view, R.id.tv_default, "field 'tvDefault'");
        view = finder.findRequiredView(source, R.id.rl_set_default, "field 'rlSetDefault'");
        target.rlSetDefault = finder.castView(view, R.id.rl_set_default, "field 'rlSetDefault'");
        view = finder.findRequiredView(source, R.id.button_save, "field 'buttonSave'");
        target.buttonSave = finder.castView(view, R.id.button_save, "field 'buttonSave'");
        view = finder.findRequiredView(source, R.id.relativeLayout_select_area, "field 'relativeLayoutSelectArea'");
        target.relativeLayoutSelectArea = finder.castView(view, R.id.relativeLayout_select_area, "field 'relativeLayoutSelectArea'");
    }

    /**
     * Nulls exactly the fields that bind set, so any later use of these views in the activity
     * meets null.
     */
    @Override public void unbind(T target) {
        target.editTextName = null;
        target.editTextPhone = null;
        target.tvArea = null;
        target.editTextAddress = null;
        target.tvDefault = null;
        target.rlSetDefault = null;
        target.buttonSave = null;
        target.relativeLayoutSelectArea = null;
    }
}
