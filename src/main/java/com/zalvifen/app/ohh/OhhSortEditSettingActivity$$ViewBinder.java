/*
 * Wires OhhSortEditSettingActivity's annotated view fields and its click handler to the inflated
 * layout. bind looks up each id through the ButterKnife Finder against source and casts the view
 * into the matching field on target. It gives five clickable views a debouncing listener that
 * forwards to target.onClick, which tells them apart by view id. unbind clears the eight fields
 * again, but the listeners stay attached to the views.
 */
package com.zalvifen.app.ohh;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class OhhSortEditSettingActivity$$ViewBinder<T extends OhhSortEditSettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description when the id is absent from the layout, so
     * every view named here must exist in the activity's layout. The local view is reused for each
     * clickable lookup, and each listener captures the target that was bound.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_button_add_control_device, "field 'activityButtonAddControlDevice' and method 'onClick'");
        target.activityButtonAddControlDevice = finder.castView(view, R.id.activity_button_add_control_device, "field 'activityButtonAddControlDevice'");
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // reaches target.onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views that only need a field are looked up and cast in one step, with no listener.
        target.recycleView = finder.castView(finder.findRequiredView(source, R.id.recycle_view, "field 'recycleView'"), R.id.recycle_view, "field 'recycleView'");
        view = finder.findRequiredView(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight' and method 'onClick'");
        target.imageButtonTitleBarRight = finder.castView(view, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.imageButton_lock, "field 'imageButtonLock' and method 'onClick'");
        target.imageButtonLock = finder.castView(view, R.id.imageButton_lock, "field 'imageButtonLock'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload' and method 'onClick'");
        target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.llNetWorkParent = finder.castView(finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'"), R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        target.ll_no_data = finder.castView(finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'll_no_data'"), R.id.ll_no_data_parent, "field 'll_no_data'");
        target.text_no_data = finder.castView(finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'text_no_data'"), R.id.textView_noOrderMsg, "field 'text_no_data'");
        // The left title-bar button has no field; it is looked up only so that it gets the shared
        // click handler.
        view = finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the field references are nulled, so the activity drops its view handles; the click
     * listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.activityButtonAddControlDevice = null;
        target.recycleView = null;
        target.imageButtonTitleBarRight = null;
        target.imageButtonLock = null;
        target.tvReload = null;
        target.llNetWorkParent = null;
        target.ll_no_data = null;
        target.text_no_data = null;
    }
}
