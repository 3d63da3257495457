/*
 * Connects the layout views of LifeStewardOrderType to its @Bind fields. bind looks up each of the
 * four IDs in the given source and casts the view into the matching field, failing with an error
 * that names the field if a view is absent. unbind nulls the same fields so the activity no longer
 * holds the views.
 */
package com.zalvifen.app.lifeSteward;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class LifeStewardOrderType$$ViewBinder<T extends LifeStewardOrderType> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ry_view, "field 'ryView'");
        target.ryView = finder.castView(view, R.id.ry_view, "field 'ryView'");
        view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
        target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
        view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
        target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    }

    @Override
    public void unbind(T target) {
        target.ryView = null;
        target.tvReload = null;
        target.llNetWorkParent = null;
        target.llLoading = null;
    }
}
