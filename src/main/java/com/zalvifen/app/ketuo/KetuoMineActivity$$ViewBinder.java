/*
 * Binds KetuoMineActivity's three annotated view fields through ButterKnife's finder and clears
 * them on unbind. bind looks up each id with findRequiredView, which fails when the view is
 * absent, then casts it to the field's type. The fields must be reachable from this class in the
 * same package for the assignments to compile.
 */
package com.zalvifen.app.ketuo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

public class KetuoMineActivity$$ViewBinder<T extends KetuoMineActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv_refresh_view, "field 'lvRefreshView'");
        target.lvRefreshView = (PullToRefreshListView) finder.castView(view, R.id.lv_refresh_view,
                "field 'lvRefreshView'");
        view = (View) finder.findRequiredView(source, R.id.textView_no_empty_msg, "field 'textViewEmpty'");
        target.textViewEmpty = (TextView) finder
                .castView(view, R.id.textView_no_empty_msg, "field 'textViewEmpty'");
        view = (View) finder.findRequiredView(source, R.id.buttonAddTheFirstOneCar,
                "field 'buttonAddTheFirstOneCar'");
        target.buttonAddTheFirstOneCar = (Button) finder.castView(view, R.id.buttonAddTheFirstOneCar,
                "field 'buttonAddTheFirstOneCar'");
    }

    /**
     * Nulls the same three fields so the activity no longer holds the views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.lvRefreshView = null;
        target.textViewEmpty = null;
        target.buttonAddTheFirstOneCar = null;
    }
}
