/*
 * Binds the activity's view fields to views found by resource id and clears them again. bind looks
 * up each of the fourteen fields in the given source and casts it to that field's type. unbind
 * sets the same fields back to null, so the target no longer holds the views.
 */
package com.zalvifen.app.shopping;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * The type parameter lets one binder serve the activity and any subclass of it, since only the
 * fields declared on the activity are touched.
 */
public class TescoConfirmOrderActivity$$ViewBinder<T extends TescoConfirmOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with an exception naming the quoted field when the id is absent from
    // the source, and castView does the same when the view found has the wrong type. A layout
    // missing any of these ids therefore stops binding at that field.
    target.rlConsigneeInfoDefault = finder.castView((View) finder.findRequiredView(source, R.id.rl_consignee_info_default,
        "field 'rlConsigneeInfoDefault'"), R.id.rl_consignee_info_default, "field 'rlConsigneeInfoDefault'");
    target.tvConsigneeName = finder.castView((View) finder.findRequiredView(source, R.id.tv_consignee_name, "field 'tvConsigneeName'"),
        R.id.tv_consignee_name, "field 'tvConsigneeName'");
    target.tvConsigneePhone = finder.castView((View) finder.findRequiredView(source, R.id.tv_consignee_phone, "field 'tvConsigneePhone'"),
        R.id.tv_consignee_phone, "field 'tvConsigneePhone'");
    target.tvConsigneesAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_consignee_address, "field 'tvConsigneesAddress'"),
        R.id.tv_consignee_address, "field 'tvConsigneesAddress'");
    target.tvShopConfirmNoAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_shop_confirm_no_address, "field 'tvShopConfirmNoAddress'"),
        R.id.tv_shop_confirm_no_address, "field 'tvShopConfirmNoAddress'");
    target.rlConsigneeInfo = finder.castView((View) finder.findRequiredView(source, R.id.rl_consignee_info, "field 'rlConsigneeInfo'"),
        R.id.rl_consignee_info, "field 'rlConsigneeInfo'");
    target.llShoppingCart = finder.castView((View) finder.findRequiredView(source, R.id.linearLayout_shoppingCart, "field 'llShoppingCart'"),
        R.id.linearLayout_shoppingCart, "field 'llShoppingCart'");
    target.tvUseVoucher = finder.castView((View) finder.findRequiredView(source, R.id.textView_useVoucher, "field 'tvUseVoucher'"),
        R.id.textView_useVoucher, "field 'tvUseVoucher'");
    target.tvVoucherCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_voucher_count, "field 'tvVoucherCount'"),
        R.id.tv_voucher_count, "field 'tvVoucherCount'");
    target.tvVoucherState = finder.castView((View) finder.findRequiredView(source, R.id.textView_voucher_state, "field 'tvVoucherState'"),
        R.id.textView_voucher_state, "field 'tvVoucherState'");
    target.tvRealPay = finder.castView((View) finder.findRequiredView(source, R.id.textView_real_pay, "field 'tvRealPay'"),
        R.id.textView_real_pay, "field 'tvRealPay'");
    // The field name and the resource id differ here, so renaming the id in the layout must be
    // matched both here and in the annotation on the activity's field.
    target.btConfirmSubmit = finder.castView((View) finder.findRequiredView(source, R.id.btn_zhongdiangong_confirm_submit,
        "field 'btConfirmSubmit'"), R.id.btn_zhongdiangong_confirm_submit, "field 'btConfirmSubmit'");
    target.rlUseVoucher = finder.castView((View) finder.findRequiredView(source, R.id.relativeLayout_useVoucher, "field 'rlUseVoucher'"),
        R.id.relativeLayout_useVoucher, "field 'rlUseVoucher'");
    target.ivToCheckVoucher = finder.castView((View) finder.findRequiredView(source, R.id.imageView_toCheckVoucher, "field 'ivToCheckVoucher'"),
        R.id.imageView_toCheckVoucher, "field 'ivToCheckVoucher'");
  }

  /**
   * Must mirror bind field for field; a field bound above but not cleared here keeps its view
   * referenced after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.rlConsigneeInfoDefault = null;
    target.tvConsigneeName = null;
    target.tvConsigneePhone = null;
    target.tvConsigneesAddress = null;
    target.tvShopConfirmNoAddress = null;
    target.rlConsigneeInfo = null;
    target.llShoppingCart = null;
    target.tvUseVoucher = null;
    target.tvVoucherCount = null;
    target.tvVoucherState = null;
    target.tvRealPay = null;
    target.btConfirmSubmit = null;
    target.rlUseVoucher = null;
    target.ivToCheckVoucher = null;
  }
}
