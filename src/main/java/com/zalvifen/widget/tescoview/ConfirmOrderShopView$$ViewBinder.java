/*
 * Binds the eleven view fields of ConfirmOrderShopView from its inflated layout and nulls them on
 * unbind, following the same ButterKnife contract as the good view binder.
 */
package com.zalvifen.widget.tescoview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class ConfirmOrderShopView$$ViewBinder<T extends ConfirmOrderShopView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks the id up in source and then casts it to the field's type. A missing view or a
   * wrong type makes bind throw, naming the quoted field, so a layout change that drops or retypes
   * any of these ids breaks construction of the shop view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.ll_good_parent, "field 'llGoodParent'");
    target.llGoodParent = finder.castView(view, R.id.ll_good_parent, "field 'llGoodParent'");
    view = finder.findRequiredView(source, R.id.tv_postage, "field 'tvPostage'");
    target.tvPostage = finder.castView(view, R.id.tv_postage, "field 'tvPostage'");
    view = finder.findRequiredView(source, R.id.et_message, "field 'etMessage'");
    target.etMessage = finder.castView(view, R.id.et_message, "field 'etMessage'");
    view = finder.findRequiredView(source, R.id.tv_good_count, "field 'tvGoodCount'");
    target.tvGoodCount = finder.castView(view, R.id.tv_good_count, "field 'tvGoodCount'");
    view = finder.findRequiredView(source, R.id.tv_good_money, "field 'tvGoodMoney'");
    target.tvGoodMoney = finder.castView(view, R.id.tv_good_money, "field 'tvGoodMoney'");
    view = finder.findRequiredView(source, R.id.tv_voucher_count, "field 'tvVoucherCount'");
    target.tvVoucherCount = finder.castView(view, R.id.tv_voucher_count, "field 'tvVoucherCount'");
    // From here on, layout ids and field names differ; for example, textView_voucher_state fills
    // tvVoucherState. When the layout is renamed, the id in this file and the @Bind annotation in
    // the view must change together.
    view = finder.findRequiredView(source, R.id.textView_voucher_state, "field 'tvVoucherState'");
    target.tvVoucherState = finder.castView(view, R.id.textView_voucher_state, "field 'tvVoucherState'");
    view = finder.findRequiredView(source, R.id.textView_useVoucher, "field 'tvUseVoucher'");
    target.tvUseVoucher = finder.castView(view, R.id.textView_useVoucher, "field 'tvUseVoucher'");
    view = finder.findRequiredView(source, R.id.relativeLayout_useVoucher, "field 'rlUseVoucher'");
    target.rlUseVoucher = finder.castView(view, R.id.relativeLayout_useVoucher, "field 'rlUseVoucher'");
    view = finder.findRequiredView(source, R.id.imageView_toCheckVoucher, "field 'ivToCheckVoucher'");
    target.ivToCheckVoucher = finder.castView(view, R.id.imageView_toCheckVoucher, "field 'ivToCheckVoucher'");
  }

  /**
   * Clears every field set in bind, in the same order, so the view holds no stale references; a
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tvShopName = null;
    target.llGoodParent = null;
    target.tvPostage = null;
    target.etMessage = null;
    target.tvGoodCount = null;
    target.tvGoodMoney = null;
    target.tvVoucherCount = null;
    target.tvVoucherState = null;
    target.tvUseVoucher = null;
    target.rlUseVoucher = null;
    target.ivToCheckVoucher = null;
  }
}
