/*
 * Fills each view field of AddressListOfServiceActivity from the inflated layout, and clears those
 * fields again. bind looks up each id through the finder, which throws if a required view is
 * missing, and casts the view to the field's type. unbind nulls the same eight fields so the
 * activity stops holding its views.
 */
package com.zalvifen.app.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

public class AddressListOfServiceActivity$$ViewBinder<T extends AddressListOfServiceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted text names the target field so a missing-view error says which binding
        // failed. Each new binding needs a line here and a matching null in unbind.
        target.tvCreateAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_create_address, "field 'tvCreateAddress'"), R.id.tv_create_address, "field 'tvCreateAddress'");
        target.rlAddress = finder.castView((View) finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'"), R.id.rl_address, "field 'rlAddress'");
        target.tvReload = finder.castView((View) finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'"), R.id.tv_reload, "field 'tvReload'");
        target.llNetWorkParent = finder.castView((View) finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'"), R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        target.pullToRefresh = finder.castView((View) finder.findRequiredView(source, R.id.pull_to_refresh, "field 'pullToRefresh'"), R.id.pull_to_refresh, "field 'pullToRefresh'");
        target.tvAdd = finder.castView((View) finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'"), R.id.tv_add, "field 'tvAdd'");
        target.textViewNoOrderMsg = finder.castView((View) finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'"), R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
        target.llNoDataParent = finder.castView((View) finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'llNoDataParent'"), R.id.ll_no_data_parent, "field 'llNoDataParent'");
    }

    @Override
    public void unbind(T target) {
        // Must clear every field that bind assigns; a field left out here keeps its view reachable
        // after unbinding.
        target.tvCreateAddress = null;
        target.rlAddress = null;
        target.tvReload = null;
        target.llNetWorkParent = null;
        target.pullToRefresh = null;
        target.tvAdd = null;
        target.textViewNoOrderMsg = null;
        target.llNoDataParent = null;
    }
}
