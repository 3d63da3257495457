/*
 * Copies the three views that KetuoRenewalFragment marks with @Bind out of its inflated layout and
 * into its fields. Each id is found with findRequiredView, which fails if the id is missing, and
 * cast to the field's type. unbind nulls the fields again, and the fragment's callbacks test those
 * nulls to know its views are gone.
 */
package com.zalvifen.app.ketuo.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

public class KetuoRenewalFragment$$ViewBinder<T extends KetuoRenewalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.pullToRefreshListView = finder.castView((View) finder.findRequiredView(source, R.id.pullToRefreshListView, "field 'pullToRefreshListView'"), R.id.pullToRefreshListView, "field 'pullToRefreshListView'");
        target.textViewNoOrderMsg = finder.castView((View) finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'"), R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
        target.viewEmpty = finder.castView((View) finder.findRequiredView(source, R.id.view_empty, "field 'viewEmpty'"), R.id.view_empty, "field 'viewEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.pullToRefreshListView = null;
        target.textViewNoOrderMsg = null;
        target.viewEmpty = null;
    }
}
