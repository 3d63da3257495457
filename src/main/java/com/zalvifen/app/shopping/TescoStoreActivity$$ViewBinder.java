/*
 * Binds the store screen's views to fields of the activity. bind looks up each id in source
 * through ButterKnife's Finder, casts the found view to the field's declared type and stores it on
 * the target. unbind sets the same fields back to null. bind therefore has to run after the layout
 * holding these ids is in place. When a required lookup or cast fails, the quoted field text is
 * used to name the field in the error.
 */
package com.zalvifen.app.shopping;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.AlwaysMarqueeTextView;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.zalvifen.widget.scrollableLayout.ScrollableLayout;

/**
 * The bound type is any TescoStoreActivity or subclass, so subclasses with the same fields can use
 * this binder.
 */
public class TescoStoreActivity$$ViewBinder<T extends TescoStoreActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each assignment is independent of the others. When the activity calls
     * ButterKnife.bind(this), source is the activity itself, so lookups search its content view.
     * findRequiredView raises an error instead of returning null when the id is absent, so every
     * field below is non-null once bind returns.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      target.imageButtonTitleBarRight = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'"), R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'");
      target.ivStoreCover = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_store_cover, "field 'ivStoreCover'"), R.id.iv_store_cover, "field 'ivStoreCover'");
      target.ivStoreLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_store_logo, "field 'ivStoreLogo'"), R.id.iv_store_logo, "field 'ivStoreLogo'");
      target.tvStoreName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName'"), R.id.tv_store_name, "field 'tvStoreName'");
      // This field is declared as a plain View, so no castView step is needed and the layout
      // element may be of any view class.
      target.rlStoreFavorite = (View) finder.findRequiredView(source, R.id.rl_store_favorite, "field 'rlStoreFavorite'");
      target.ivStoreFavorite = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_store_favorite, "field 'ivStoreFavorite'"), R.id.iv_store_favorite, "field 'ivStoreFavorite'");
      // The cast goes to the project's marquee text view, so the layout element with this id has
      // to be that widget or a subclass of it, otherwise castView fails and names
      // tvStoreNotification.
      target.tvStoreNotification = (AlwaysMarqueeTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_store_notification, "field 'tvStoreNotification'"), R.id.tv_store_notification, "field 'tvStoreNotification'");
      target.rvStoreVoucher = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_store_voucher, "field 'rvStoreVoucher'"), R.id.rv_store_voucher, "field 'rvStoreVoucher'");
      target.tabStoreTopics = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_store_topics, "field 'tabStoreTopics'"), R.id.tab_store_topics, "field 'tabStoreTopics'");
      target.vpStoreTopics = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_store_topics, "field 'vpStoreTopics'"), R.id.vp_store_topics, "field 'vpStoreTopics'");
      // The pull-to-refresh container is cast to the project's own frame subclass, whose handler
      // the activity sets later.
      target.ptrFragmeLayout = (MyPrtPutoRefresh) finder.castView((View) finder.findRequiredView(source, R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'"), R.id.ptr_fragme_layout, "field 'ptrFragmeLayout'");
      target.rlStoreNotification = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_store_notification, "field 'rlStoreNotification'"), R.id.rl_store_notification, "field 'rlStoreNotification'");
      // mScrollable is bound to the store_scrollable id, so the field name and the id differ here.
      target.mScrollable = (ScrollableLayout) finder.castView((View) finder.findRequiredView(source, R.id.store_scrollable, "field 'mScrollable'"), R.id.store_scrollable, "field 'mScrollable'");
      target.rlShoppingCart = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_shopping_cart, "field 'rlShoppingCart'"), R.id.rl_shopping_cart, "field 'rlShoppingCart'");
      target.tvCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
      target.tvCurrPage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_curr_page, "field 'tvCurrPage'"), R.id.tv_curr_page, "field 'tvCurrPage'");
      target.tvAllCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_all_count, "field 'tvAllCount'"), R.id.tv_all_count, "field 'tvAllCount'");
      target.rlShowPage = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_show_page, "field 'rlShowPage'"), R.id.rl_show_page, "field 'rlShowPage'");
      target.rlTop = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'"), R.id.rl_top, "field 'rlTop'");
      target.tvReload = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'"), R.id.tv_reload, "field 'tvReload'");
      target.llNetWorkParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'"), R.id.ll_net_work_parent, "field 'llNetWorkParent'");
      target.tvFavorite = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_favorite, "field 'tvFavorite'"), R.id.tv_favorite, "field 'tvFavorite'");
      target.llLoading = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'"), R.id.ll_loading, "field 'llLoading'");
    }

    /**
     * Clears exactly the fields that bind filled, in the same order, so the target no longer holds
     * the views. Any use of these fields after unbind sees null.
     */
    @Override public void unbind(T target) {
      target.imageButtonTitleBarRight = null;
      target.ivStoreCover = null;
      target.ivStoreLogo = null;
      target.tvStoreName = null;
      target.rlStoreFavorite = null;
      target.ivStoreFavorite = null;
      target.tvStoreNotification = null;
      target.rvStoreVoucher = null;
      target.tabStoreTopics = null;
      target.vpStoreTopics = null;
      target.ptrFragmeLayout = null;
      target.rlStoreNotification = null;
      target.mScrollable = null;
      target.rlShoppingCart = null;
      target.tvCount = null;
      target.tvCurrPage = null;
      target.tvAllCount = null;
      target.rlShowPage = null;
      target.rlTop = null;
      target.tvReload = null;
      target.llNetWorkParent = null;
      target.tvFavorite = null;
      target.llLoading = null;
    }
  }
