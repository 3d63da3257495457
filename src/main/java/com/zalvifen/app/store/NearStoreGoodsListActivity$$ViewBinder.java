/*
 * Looks up every view the store goods screen needs in the given source by resource id and writes
 * each one into the matching package-visible field of the target activity, and unbind sets those
 * same fields back to null. bind runs all lookups in one fixed sequence and reuses a single local
 * view variable. Each lookup is required, so the label string passed with an id names the field
 * the finder reports when that view is missing or has the wrong type. Any field added to bind
 * needs a matching null assignment in unbind to keep the two methods in step.
 */
package com.zalvifen.app.store;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.AlwaysMarqueeTextView;

/**
 * T is bounded by the activity so the assignments below reach its fields directly, and a subclass
 * of the activity can be bound with the same binder.
 */
public class NearStoreGoodsListActivity$$ViewBinder<T extends NearStoreGoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value is consumed by the cast on the next line
    // before the following lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.iv_shops_bg, "field 'ivShopsBg'");
    // castView converts the found view to the type of the field it is assigned to. The id and
    // label are passed again so a type mismatch reports the same field name.
    target.ivShopsBg = finder.castView(view, R.id.iv_shops_bg, "field 'ivShopsBg'");
    view = finder.findRequiredView(source, R.id.iv_shops_logo, "field 'ivShopsLogo'");
    target.ivShopsLogo = finder.castView(view, R.id.iv_shops_logo, "field 'ivShopsLogo'");
    view = finder.findRequiredView(source, R.id.tv_shops_name, "field 'tvShopsName'");
    target.tvShopsName = finder.castView(view, R.id.tv_shops_name, "field 'tvShopsName'");
    view = finder.findRequiredView(source, R.id.tv_rich_scan, "field 'tvRichScan'");
    target.tvRichScan = finder.castView(view, R.id.tv_rich_scan, "field 'tvRichScan'");
    view = finder.findRequiredView(source, R.id.rl_rich_scan, "field 'rlRichScan'");
    target.rlRichScan = finder.castView(view, R.id.rl_rich_scan, "field 'rlRichScan'");
    view = finder.findRequiredView(source, R.id.tv_store_notification, "field 'tvStoreNotification'");
    target.tvStoreNotification = finder.castView(view, R.id.tv_store_notification, "field 'tvStoreNotification'");
    view = finder.findRequiredView(source, R.id.rv_left, "field 'rvLeft'");
    target.rvLeft = finder.castView(view, R.id.rv_left, "field 'rvLeft'");
    view = finder.findRequiredView(source, R.id.iv_take_a_break, "field 'ivTakeABreak'");
    target.ivTakeABreak = finder.castView(view, R.id.iv_take_a_break, "field 'ivTakeABreak'");
    view = finder.findRequiredView(source, R.id.ll_favorable, "field 'llFavorable'");
    target.llFavorable = finder.castView(view, R.id.ll_favorable, "field 'llFavorable'");
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");
    target.tvTotalMoney = finder.castView(view, R.id.tv_total_money, "field 'tvTotalMoney'");
    view = finder.findRequiredView(source, R.id.bt_settle_accuonts, "field 'btSettleAccuonts'");
    target.btSettleAccuonts = finder.castView(view, R.id.bt_settle_accuonts, "field 'btSettleAccuonts'");
    view = finder.findRequiredView(source, R.id.rl_buttom, "field 'rlButtom'");
    target.rlButtom = finder.castView(view, R.id.rl_buttom, "field 'rlButtom'");
    view = finder.findRequiredView(source, R.id.ib_shopping, "field 'ibShopping'");
    target.ibShopping = finder.castView(view, R.id.ib_shopping, "field 'ibShopping'");
    // The label follows the field name rlShoppingParent rather than the id, so error messages name
    // the activity field.
    view = finder.findRequiredView(source, R.id.rl_shopping_parnet, "field 'rlShoppingParent'");
    target.rlShoppingParent = finder.castView(view, R.id.rl_shopping_parnet, "field 'rlShoppingParent'");
    view = finder.findRequiredView(source, R.id.rv_right, "field 'rvRight'");
    target.rvRight = finder.castView(view, R.id.rv_right, "field 'rvRight'");
    view = finder.findRequiredView(source, R.id.top_rl, "field 'topRl'");
    target.topRl = finder.castView(view, R.id.top_rl, "field 'topRl'");
    view = finder.findRequiredView(source, R.id.tv_reload, "field 'tvReload'");
    target.tvReload = finder.castView(view, R.id.tv_reload, "field 'tvReload'");
    view = finder.findRequiredView(source, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    target.llNetWorkParent = finder.castView(view, R.id.ll_net_work_parent, "field 'llNetWorkParent'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.tv_rich_scan_hint, "field 'tvRichScanHint'");
    target.tvRichScanHint = finder.castView(view, R.id.tv_rich_scan_hint, "field 'tvRichScanHint'");
    view = finder.findRequiredView(source, R.id.appbar_layout, "field 'appbarLayout'");
    target.appbarLayout = finder.castView(view, R.id.appbar_layout, "field 'appbarLayout'");
    view = finder.findRequiredView(source, R.id.tv_shopNum, "field 'tvShopNum'");
    target.tvShopNum = finder.castView(view, R.id.tv_shopNum, "field 'tvShopNum'");
    view = finder.findRequiredView(source, R.id.tv_yuan, "field 'tvYuan'");
    target.tvYuan = finder.castView(view, R.id.tv_yuan, "field 'tvYuan'");
    view = finder.findRequiredView(source, R.id.rl_root_view, "field 'rlRootView'");
    target.rlRootView = finder.castView(view, R.id.rl_root_view, "field 'rlRootView'");
    view = finder.findRequiredView(source, R.id.tv_shops_favorable, "field 'tvShopsFavorable'");
    target.tvShopsFavorable = finder.castView(view, R.id.tv_shops_favorable, "field 'tvShopsFavorable'");
    // The id ll_recyclerview_parent is bound into rlRecyclerviewParent, which is declared as a
    // RelativeLayout. The view with that id in the layout must therefore be a RelativeLayout for
    // the cast to succeed.
    view = finder.findRequiredView(source, R.id.ll_recyclerview_parent, "field 'rlRecyclerviewParent'");
    target.rlRecyclerviewParent = finder.castView(view, R.id.ll_recyclerview_parent, "field 'rlRecyclerviewParent'");
    view = finder.findRequiredView(source, R.id.rl_favorable_parent, "field 'rlFavorableParent'");
    target.rlFavorableParent = finder.castView(view, R.id.rl_favorable_parent, "field 'rlFavorableParent'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'llCollect'");
    target.llCollect = finder.castView(view, R.id.ll_collect, "field 'llCollect'");
    view = finder.findRequiredView(source, R.id.mian_content, "field 'mianContent'");
    target.mianContent = finder.castView(view, R.id.mian_content, "field 'mianContent'");
    view = finder.findRequiredView(source, R.id.tv_no_data_msg, "field 'tvNoDataMsg'");
    target.tvNoDataMsg = finder.castView(view, R.id.tv_no_data_msg, "field 'tvNoDataMsg'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    // No cast is needed because viewLine is declared as a plain View, so any view type under this
    // id is accepted.
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.tv_collect_hint, "field 'tvCollectHint'");
    target.tvCollectHint = finder.castView(view, R.id.tv_collect_hint, "field 'tvCollectHint'");
  }

  @Override
  public void unbind(T target) {
    target.ivShopsBg = null;
    target.ivShopsLogo = null;
    target.tvShopsName = null;
    target.tvRichScan = null;
    target.rlRichScan = null;
    target.tvStoreNotification = null;
    target.rvLeft = null;
    target.ivTakeABreak = null;
    target.llFavorable = null;
    target.tvTotalMoney = null;
    target.btSettleAccuonts = null;
    target.rlButtom = null;
    target.ibShopping = null;
    target.rlShoppingParent = null;
    target.rvRight = null;
    target.topRl = null;
    target.tvReload = null;
    target.llNetWorkParent = null;
    target.llLoading = null;
    target.tvRichScanHint = null;
    target.appbarLayout = null;
    target.tvShopNum = null;
    target.tvYuan = null;
    target.rlRootView = null;
    target.tvShopsFavorable = null;
    target.rlRecyclerviewParent = null;
    target.rlFavorableParent = null;
    target.ivCollect = null;
    target.llCollect = null;
    target.mianContent = null;
    target.tvNoDataMsg = null;
    target.viewLine = null;
    target.tvCollectHint = null;
  }
}
