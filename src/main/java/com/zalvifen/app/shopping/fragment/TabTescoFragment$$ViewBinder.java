/*
 * Wires a fragment's layout views into its fields and clears them again. bind looks up each of 28
 * view ids in source through the finder, casts the found view to the field's declared type and
 * assigns it to the target. unbind sets the same 28 fields back to null. The fragment calls
 * ButterKnife.bind after inflating its layout and ButterKnife.unbind in onDestroyView, so these
 * fields are non-null only between those two calls, and any fragment code that can run outside
 * that window has to test them for null.
 */
package com.zalvifen.app.shopping.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.convenientbanner.ConvenientBanner;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.zalvifen.widget.scrollableLayout.ScrollableLayout;

/**
 * The type bound lets this binder serve the fragment class or any subclass of it, since every
 * assignment goes through fields that T inherits.
 */
public class TabTescoFragment$$ViewBinder<T extends TabTescoFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: if source has no view with the id, findRequiredView throws with a
     * message that includes the quoted field description. A layout missing any one of these ids
     * therefore aborts the whole bind, leaving the fields after it unset while earlier ones are
     * already assigned. The single local view is reused for each lookup.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView checks the found view against the field's type and reports a mismatch using the
        // same field description, so a wrong widget class in the layout fails here rather than at
        // first use.
        view = (View) finder.findRequiredView(source, R.id.textView_titleBarLeft, "field 'textViewTitleBarLeft'");
        target.textViewTitleBarLeft = (TextView) finder.castView(view, R.id.textView_titleBarLeft, "field 'textViewTitleBarLeft'");
        view = (View) finder.findRequiredView(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
        target.textViewTitleBarTitle = (TextView) finder.castView(view, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
        view = (View) finder.findRequiredView(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'");
        target.imageButtonTitleBarRight = (ImageButton) finder.castView(view, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'");
        view = (View) finder.findRequiredView(source, R.id.vp_tesco_home_ad, "field 'convenientBanner'");
        // Only the ConvenientBanner class is checked at run time; the String element type is
        // erased, and the fragment later hands this banner a list of image URL strings.
        target.convenientBanner = (ConvenientBanner<String>) finder.castView(view, R.id.vp_tesco_home_ad, "field 'convenientBanner'");
        view = (View) finder.findRequiredView(source, R.id.tv_will_rob_more, "field 'tvWillRobMore'");
        target.tvWillRobMore = (TextView) finder.castView(view, R.id.tv_will_rob_more, "field 'tvWillRobMore'");
        view = (View) finder.findRequiredView(source, R.id.rv_will_rob, "field 'rvWillRob'");
        target.rvWillRob = (RecyclerView) finder.castView(view, R.id.rv_will_rob, "field 'rvWillRob'");
        view = (View) finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
        target.tvMore = (TextView) finder.castView(view, R.id.tv_more, "field 'tvMore'");
        view = (View) finder.findRequiredView(source, R.id.rv_shop, "field 'rvShop'");
        target.rvShop = (RecyclerView) finder.castView(view, R.id.rv_shop, "field 'rvShop'");
        view = (View) finder.findRequiredView(source, R.id.tab_tesco_topics, "field 'tabTescoTopics'");
        target.tabTescoTopics = (TabLayout) finder.castView(view, R.id.tab_tesco_topics, "field 'tabTescoTopics'");
        view = (View) finder.findRequiredView(source, R.id.vp_tesco_topics, "field 'vpTescoTopics'");
        target.vpTescoTopics = (ViewPager) finder.castView(view, R.id.vp_tesco_topics, "field 'vpTescoTopics'");
        view = (View) finder.findRequiredView(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
        target.ptrFragmeLayout = (MyPrtPutoRefresh) finder.castView(view, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
        view = (View) finder.findRequiredView(source, R.id.scrollable, "field 'mScrollable'");
        target.mScrollable = (ScrollableLayout) finder.castView(view, R.id.scrollable, "field 'mScrollable'");
        view = (View) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
        target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_curr_page, "field 'tvCurrPage'");
        target.tvCurrPage = (TextView) finder.castView(view, R.id.tv_curr_page, "field 'tvCurrPage'");
        view = (View) finder.findRequiredView(source, R.id.rl_show_page, "field 'rlShowPage'");
        target.rlShowPage = (RelativeLayout) finder.castView(view, R.id.rl_show_page, "field 'rlShowPage'");
        view = (View) finder.findRequiredView(source, R.id.tv_all_count, "field 'tvAllCount'");
        target.tvAllCount = (TextView) finder.castView(view, R.id.tv_all_count, "field 'tvAllCount'");
        view = (View) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
        target.rlTop = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'rlTop'");
        view = (View) finder.findRequiredView(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
        target.rlShoppingCart = (RelativeLayout) finder.castView(view, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
        view = (View) finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
        target.imageButtonTitleBarLeft = (ImageButton) finder.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
        view = (View) finder.findRequiredView(source, R.id.tv_will_rob_hint, "field 'tvWillRobHint'");
        target.tvWillRobHint = (TextView) finder.castView(view, R.id.tv_will_rob_hint, "field 'tvWillRobHint'");
        view = (View) finder.findRequiredView(source, R.id.tv_time_hour, "field 'tvTimeHour'");
        target.tvTimeHour = (TextView) finder.castView(view, R.id.tv_time_hour, "field 'tvTimeHour'");
        view = (View) finder.findRequiredView(source, R.id.tv_time_minute, "field 'tvTimeMinute'");
        target.tvTimeMinute = (TextView) finder.castView(view, R.id.tv_time_minute, "field 'tvTimeMinute'");
        view = (View) finder.findRequiredView(source, R.id.tv_time_secnd, "field 'tvTimeSecnd'");
        target.tvTimeSecnd = (TextView) finder.castView(view, R.id.tv_time_secnd, "field 'tvTimeSecnd'");
        view = (View) finder.findRequiredView(source, R.id.ll_will_rob_parent, "field 'llWillRobParent'");
        target.llWillRobParent = (LinearLayout) finder.castView(view, R.id.ll_will_rob_parent, "field 'llWillRobParent'");
        view = (View) finder.findRequiredView(source, R.id.ll_integral_parent, "field 'llIntegralParent'");
        target.llIntegralParent = (LinearLayout) finder.castView(view, R.id.ll_integral_parent, "field 'llIntegralParent'");
        view = (View) finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        target.llNetWorkParent = (LinearLayout) finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        view = (View) finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
        target.tvReload = (TextView) finder.castView(view, R.id.tv_reload, "field 'tvReload'");
        view = (View) finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
        target.llLoading = (LinearLayout) finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    }

    /**
     * Nulls the fields assigned in bind, so the fragment drops its references to the destroyed
     * view hierarchy. Fragment code that can still run afterwards, such as countdown ticks,
     * resetScroll and onPause, tests these fields for null.
     */
    @Override
    public void unbind(T target) {
        // Keeps the same field order as bind; a field added to bind without a matching line here
        // would go on holding a view from the old layout.
        target.textViewTitleBarLeft = null;
        target.textViewTitleBarTitle = null;
        target.imageButtonTitleBarRight = null;
        target.convenientBanner = null;
        target.tvWillRobMore = null;
        target.rvWillRob = null;
        target.tvMore = null;
        target.rvShop = null;
        target.tabTescoTopics = null;
        target.vpTescoTopics = null;
        target.ptrFragmeLayout = null;
        target.mScrollable = null;
        target.tvCount = null;
        target.tvCurrPage = null;
        target.rlShowPage = null;
        target.tvAllCount = null;
        target.rlTop = null;
        target.rlShoppingCart = null;
        target.imageButtonTitleBarLeft = null;
        target.tvWillRobHint = null;
        target.tvTimeHour = null;
        target.tvTimeMinute = null;
        target.tvTimeSecnd = null;
        target.llWillRobParent = null;
        target.llIntegralParent = null;
        target.llNetWorkParent = null;
        target.tvReload = null;
        target.llLoading = null;
    }
}
