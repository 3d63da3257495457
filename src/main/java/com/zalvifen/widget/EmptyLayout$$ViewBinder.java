/*
 * ButterKnife view binder for EmptyLayout. bind finds each of seven required views by id in
 * source, casts it to its field's type and stores it on the target. unbind sets the same fields
 * back to null.
 */
package com.zalvifen.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * <p>Class: EmptyLayout$$ViewBinder</p>
 */
public class EmptyLayout$$ViewBinder<T extends EmptyLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not found in source, and the quoted field name
        // tells which binding failed; castView does the same for a view of the wrong type.
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
        target.tvHint = (TextView) finder.castView(view, R.id.tv_hint, "field 'tvHint'");
        view = finder.findRequiredView(source, R.id.tv_hint_two, "field 'tvHintTwo'");
        target.tvHintTwo = (TextView) finder.castView(view, R.id.tv_hint_two, "field 'tvHintTwo'");
        view = finder.findRequiredView(source, R.id.button, "field 'button'");
        target.button = (Button) finder.castView(view, R.id.button, "field 'button'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        // The view with id loading_view has to be an OwlImageView for this cast.
        target.loadingView = (OwlImageView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
        target.llEmpty = (LinearLayout) finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = (RelativeLayout) finder.castView(view, R.id.empty_view, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.iv_hint, "field 'ivHint'");
        target.ivHint = (ImageView) finder.castView(view, R.id.iv_hint, "field 'ivHint'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the target's references to the inflated views.
        target.tvHint = null;
        target.tvHintTwo = null;
        target.button = null;
        target.loadingView = null;
        target.llEmpty = null;
        target.emptyView = null;
        target.ivHint = null;
    }
}
