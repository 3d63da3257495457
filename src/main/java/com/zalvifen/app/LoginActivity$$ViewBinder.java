/*
 * Copies seven views from a layout source into the matching LoginActivity fields and later clears
 * them. bind looks each view up by resource id, leaves it to the finder to fail when a view is
 * absent, and casts the view to the field's type. unbind sets the same seven fields back to null.
 */
package com.zalvifen.app;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup runs before its cast. The quoted field name goes with both calls, so any error
   * from the finder can name the field whose view was missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText_username, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.editText_username, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.ed_log_password, "field 'edPassword'");
    target.edPassword = finder.castView(view, R.id.ed_log_password, "field 'edPassword'");
    view = finder.findRequiredView(source, R.id.btn_log, "field 'btnLog'");
    target.btnLog = finder.castView(view, R.id.btn_log, "field 'btnLog'");
    view = finder.findRequiredView(source, R.id.textViewRegister, "field 'tvRegister'");
    target.tvRegister = finder.castView(view, R.id.textViewRegister, "field 'tvRegister'");
    view = finder.findRequiredView(source, R.id.textView_forgetPwd, "field 'tvLosePwd'");
    target.tvLosePwd = finder.castView(view, R.id.textView_forgetPwd, "field 'tvLosePwd'");
    view = finder.findRequiredView(source, R.id.btn_weixin_login, "field 'btnWeiXinLog'");
    target.btnWeiXinLog = finder.castView(view, R.id.btn_weixin_login, "field 'btnWeiXinLog'");
    view = finder.findRequiredView(source, R.id.btn_qq_login, "field 'btnQQLog'");
    target.btnQQLog = finder.castView(view, R.id.btn_qq_login, "field 'btnQQLog'");
  }

  /**
   * Dropping the references lets the views be collected once the target no longer holds them; it
   * touches exactly the fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.edPhone = null;
    target.edPassword = null;
    target.btnLog = null;
    target.tvRegister = null;
    target.tvLosePwd = null;
    target.btnWeiXinLog = null;
    target.btnQQLog = null;
  }
}
