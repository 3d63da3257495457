/*
 * Attaches each view field of the goods search results activity by finding its resource id in the
 * source, then casting it to the field's declared type. unbind later sets the same fields back to
 * null. bind must run before the activity reads any of these fields, and the fields stay null once
 * unbind has run.
 */
package com.zalvifen.app.store;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * T may be the activity or any subclass of it, and the same lookups serve both. The fields are
 * written directly from this class, so in the activity they must stay at least package-visible.
 */
public class NearStoreSearchGoodsResultActivity$$ViewBinder<T extends NearStoreSearchGoodsResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for every lookup. Each pair of lines first requires the view to
        // exist in source, then casts it. The quoted text names the field in the error raised when
        // the view is missing or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.img_return, "field 'imgReturn'");
        // castView takes the same id and field text as the lookup, so a type mismatch is reported
        // against the same field as a missing view would be.
        target.imgReturn = finder.castView(view, R.id.img_return, "field 'imgReturn'");
        view = finder.findRequiredView(source, R.id.tv_search_type, "field 'tvSearchType'");
        target.tvSearchType = finder.castView(view, R.id.tv_search_type, "field 'tvSearchType'");
        view = finder.findRequiredView(source, R.id.img_select, "field 'imgSelect'");
        target.imgSelect = finder.castView(view, R.id.img_select, "field 'imgSelect'");
        view = finder.findRequiredView(source, R.id.ll_search_type, "field 'llSearchType'");
        target.llSearchType = finder.castView(view, R.id.ll_search_type, "field 'llSearchType'");
        view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
        target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
        view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
        target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
        view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
        view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
        target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
        view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'llNoDataParent'");
        target.llNoDataParent = finder.castView(view, R.id.ll_no_data_parent, "field 'llNoDataParent'");
        view = finder.findRequiredView(source, R.id.img_price, "field 'imgPrice'");
        target.imgPrice = finder.castView(view, R.id.img_price, "field 'imgPrice'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
        view = finder.findRequiredView(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
        target.rlShoppingCart = finder.castView(view, R.id.rl_shopping_cart, "field 'rlShoppingCart'");
        view = finder.findRequiredView(source, R.id.ry_view, "field 'ryView'");
        // ryView is cast to the custom recycler type, so the view with id ry_view in the layout
        // must be that class.
        target.ryView = finder.castView(view, R.id.ry_view, "field 'ryView'");
        view = finder.findRequiredView(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
        // The pull-to-refresh container is bound like any other field; its handler is attached
        // only after binding, in the activity's listener setup.
        target.ptrFragmeLayout = finder.castView(view, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
        view = finder.findRequiredView(source, R.id.ll_sort_moods, "field 'llSortMoods'");
        target.llSortMoods = finder.castView(view, R.id.ll_sort_moods, "field 'llSortMoods'");
        view = finder.findRequiredView(source, R.id.ll_sort_pirce, "field 'llSortPirce'");
        target.llSortPirce = finder.castView(view, R.id.ll_sort_pirce, "field 'llSortPirce'");
        view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
        target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
        view = finder.findRequiredView(source, R.id.tv_no_data_hint, "field 'tvNoDataHint'");
        target.tvNoDataHint = finder.castView(view, R.id.tv_no_data_hint, "field 'tvNoDataHint'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the eighteen fields that bind set, in the same order, so views are
        // not held past unbinding.
        target.imgReturn = null;
        target.tvSearchType = null;
        target.imgSelect = null;
        target.llSearchType = null;
        target.edSearch = null;
        target.tvReload = null;
        target.llNetWorkParent = null;
        target.textViewNoOrderMsg = null;
        target.llNoDataParent = null;
        target.imgPrice = null;
        target.tvCount = null;
        target.rlShoppingCart = null;
        target.ryView = null;
        target.ptrFragmeLayout = null;
        target.llSortMoods = null;
        target.llSortPirce = null;
        target.llLoading = null;
        target.tvNoDataHint = null;
    }
}
