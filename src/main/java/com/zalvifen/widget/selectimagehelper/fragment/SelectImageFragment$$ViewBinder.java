/*
 * Connects the twelve view fields of the select-image fragment to their views in the inflated
 * layout, and later detaches them. bind looks up each id in source through the finder and casts
 * the view to the field's type. unbind sets every one of those fields back to null.
 * ButterKnife.bind in the fragment's onCreateView leads to bind, and ButterKnife.unbind in its
 * onDestroyView leads to unbind. The fields are therefore non-null only between those two calls.
 */
package com.zalvifen.widget.selectimagehelper.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class SelectImageFragment$$ViewBinder<T extends com.zalvifen.widget.selectimagehelper.fragment.SelectImageFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so an id missing from source makes the bind fail.
     * The quoted field description is the text used in that failure, and castView then assigns the
     * view with the field's declared type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.bt_certain, "field 'btCertain'");
        target.btCertain = finder.castView(view, R.id.bt_certain, "field 'btCertain'");
        view = finder.findRequiredView(source, R.id.ry_view, "field 'ryView'");
        target.ryView = finder.castView(view, R.id.ry_view, "field 'ryView'");
        view = finder.findRequiredView(source, R.id.tv_catalogue, "field 'tvCatalogue'");
        target.tvCatalogue = finder.castView(view, R.id.tv_catalogue, "field 'tvCatalogue'");
        view = finder.findRequiredView(source, R.id.bt_perview, "field 'btPerview'");
        target.btPerview = finder.castView(view, R.id.bt_perview, "field 'btPerview'");
        view = finder.findRequiredView(source, R.id.rl_buttom, "field 'rlButtom'");
        target.rlButtom = finder.castView(view, R.id.rl_buttom, "field 'rlButtom'");
        view = finder.findRequiredView(source, R.id.rl_parent, "field 'rlParent'");
        target.rlParent = finder.castView(view, R.id.rl_parent, "field 'rlParent'");
        view = finder.findRequiredView(source, R.id.rl_transparent, "field 'rlTransparent'");
        target.rlTransparent = finder.castView(view, R.id.rl_transparent, "field 'rlTransparent'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.iv_arrows, "field 'ivArrows'");
        target.ivArrows = finder.castView(view, R.id.iv_arrows, "field 'ivArrows'");
        view = finder.findRequiredView(source, R.id.rl_show_popup, "field 'rlShowPopup'");
        target.rlShowPopup = finder.castView(view, R.id.rl_show_popup, "field 'rlShowPopup'");
        view = finder.findRequiredView(source, R.id.bt_certain_enabled, "field 'btCertainEnabled'");
        target.btCertainEnabled = finder.castView(view, R.id.bt_certain_enabled, "field 'btCertainEnabled'");
    }

    /**
     * Clears every bound field so the fragment keeps no references to the destroyed view
     * hierarchy. Later code touching these fields must check for null first, as the scan handler
     * does with ryView.
     */
    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.btCertain = null;
        target.ryView = null;
        target.tvCatalogue = null;
        target.btPerview = null;
        target.rlButtom = null;
        target.rlParent = null;
        target.rlTransparent = null;
        target.progressBar = null;
        target.ivArrows = null;
        target.rlShowPopup = null;
        target.btCertainEnabled = null;
    }
}
