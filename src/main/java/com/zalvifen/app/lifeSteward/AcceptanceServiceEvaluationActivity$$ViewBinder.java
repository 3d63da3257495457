/*
 * Connects each view field of the evaluation screen to its view in the layout, and clears those
 * fields again. bind looks up every id in source and casts the view to the field's type, and
 * unbind sets the same seven fields to null.
 */
package com.zalvifen.app.lifeSteward;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class AcceptanceServiceEvaluationActivity$$ViewBinder<T extends AcceptanceServiceEvaluationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup and holds the untyped view only until the cast that
        // follows.
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field name is
        // used in that error, so binding stops at the first id the layout lacks.
        view = (View) finder.findRequiredView(source, R.id.my_recycler_view, "field 'myRecyclerView'");
        target.myRecyclerView = (RecyclerView) finder.castView(view, R.id.my_recycler_view, "field 'myRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.button_delete_order, "field 'buttonDeleteOrder'");
        target.buttonDeleteOrder = (Button) finder.castView(view, R.id.button_delete_order, "field 'buttonDeleteOrder'");
        view = (View) finder.findRequiredView(source, R.id.button_evaluate, "field 'buttonEvaluate'");
        target.buttonEvaluate = (Button) finder.castView(view, R.id.button_evaluate, "field 'buttonEvaluate'");
        view = (View) finder.findRequiredView(source, R.id.relativeLayout_permissions, "field 'relativeLayoutPermissions'");
        target.relativeLayoutPermissions = (RelativeLayout) finder.castView(view, R.id.relativeLayout_permissions, "field 'relativeLayoutPermissions'");
        view = (View) finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
        target.tvReload = (TextView) finder.castView(view, R.id.tv_reload, "field 'tvReload'");
        view = (View) finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        target.llNetWorkParent = (LinearLayout) finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        view = (View) finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
        target.llLoading = (LinearLayout) finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the references lets the views be released once the screen is torn down, so the
        // target must not touch these fields after unbind.
        target.myRecyclerView = null;
        target.buttonDeleteOrder = null;
        target.buttonEvaluate = null;
        target.relativeLayoutPermissions = null;
        target.tvReload = null;
        target.llNetWorkParent = null;
        target.llLoading = null;
    }
}
