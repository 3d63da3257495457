/*
 * Wires the views of a Reg2Activity screen into its fields and clears them again, as a ButterKnife
 * view binder. bind looks up ten view ids in the given source and casts each view into the
 * matching field of the target, and unbind sets the same ten fields back to null. The target's
 * fields must be reachable from this class and of types the casts can satisfy, and bind must run
 * before any code reads them.
 */
package com.zalvifen.app;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class Reg2Activity$$ViewBinder<T extends Reg2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up and then cast before the next one; if a lookup or cast fails, binding
   * stops there and the later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is missing from the source,
    // and the quoted field name is the text used in that error; castView gets the same name, so a
    // type mismatch names the same field.
    view = finder.findRequiredView(source, R.id.ed_reg_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_reg_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.et_reg_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.et_reg_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.tv_reg_get_code, "field 'tvDaojishi'");
    target.tvDaojishi = finder.castView(view, R.id.tv_reg_get_code, "field 'tvDaojishi'");
    view = finder.findRequiredView(source, R.id.tv_reg_voice_code, "field 'tvVoiceCode'");
    target.tvVoiceCode = finder.castView(view, R.id.tv_reg_voice_code, "field 'tvVoiceCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'edPassword'");
    target.edPassword = finder.castView(view, R.id.et_password, "field 'edPassword'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.btn_reg_next, "field 'btnNext'");
    target.btnNext = finder.castView(view, R.id.btn_reg_next, "field 'btnNext'");
    view = finder.findRequiredView(source, R.id.iv_new_reg_aggree, "field 'iView'");
    target.iView = finder.castView(view, R.id.iv_new_reg_aggree, "field 'iView'");
    view = finder.findRequiredView(source, R.id.tv_new_reg_tiaokuan, "field 'tvTiaoKuan'");
    target.tvTiaoKuan = finder.castView(view, R.id.tv_new_reg_tiaokuan, "field 'tvTiaoKuan'");
    view = finder.findRequiredView(source, R.id.linearLayout_agreement, "field 'linearLayoutAgreement'");
    target.linearLayoutAgreement = finder.castView(view, R.id.linearLayout_agreement, "field 'linearLayoutAgreement'");
  }

  /**
   * Nulling the fields drops this activity's references to the views; after this call,
   * dereferencing any of them throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.edPhone = null;
    target.edCode = null;
    target.tvDaojishi = null;
    target.tvVoiceCode = null;
    target.edPassword = null;
    target.checkbox = null;
    target.btnNext = null;
    target.iView = null;
    target.tvTiaoKuan = null;
    target.linearLayoutAgreement = null;
  }
}
