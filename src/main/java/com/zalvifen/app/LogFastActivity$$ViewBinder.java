/*
 * Looks up each of the activity's eight widget fields by resource id when the screen is bound, and
 * sets them all back to null on unbind, so the activity can use its widgets directly after
 * binding.
 */
package com.zalvifen.app;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

/**
 * The type parameter lets the same binder fill any subclass of the activity, since it only touches
 * fields the activity declares.
 */
public class LogFastActivity$$ViewBinder<T extends LogFastActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fetches the view from the source by id and fails
   * with the quoted field description if it is absent. castView then converts it to the field's
   * declared type under the same id and description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText_phone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.editText_phone, "field 'editTextPhone'");
    view = finder.findRequiredView(source, R.id.editText_authcode, "field 'editTextAuthcode'");
    target.editTextAuthcode = finder.castView(view, R.id.editText_authcode, "field 'editTextAuthcode'");
    view = finder.findRequiredView(source, R.id.textView_voice_code, "field 'textViewVoiceCode'");
    target.textViewVoiceCode = finder.castView(view, R.id.textView_voice_code, "field 'textViewVoiceCode'");
    view = finder.findRequiredView(source, R.id.button_login, "field 'buttonLogin'");
    target.buttonLogin = finder.castView(view, R.id.button_login, "field 'buttonLogin'");
    view = finder.findRequiredView(source, R.id.imageButton_weixin_login, "field 'imageButtonWeixinLogin'");
    target.imageButtonWeixinLogin = finder.castView(view, R.id.imageButton_weixin_login, "field 'imageButtonWeixinLogin'");
    view = finder.findRequiredView(source, R.id.imageButton_qq_login, "field 'imageButtonQqLogin'");
    target.imageButtonQqLogin = finder.castView(view, R.id.imageButton_qq_login, "field 'imageButtonQqLogin'");
    view = finder.findRequiredView(source, R.id.textView_desc, "field 'textViewDesc'");
    target.textViewDesc = finder.castView(view, R.id.textView_desc, "field 'textViewDesc'");
    view = finder.findRequiredView(source, R.id.button_get_authcode, "field 'buttonGetAuthcode'");
    target.buttonGetAuthcode = finder.castView(view, R.id.button_get_authcode, "field 'buttonGetAuthcode'");
  }

  /**
   * Clears the same eight fields that bind sets, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.editTextPhone = null;
    target.editTextAuthcode = null;
    target.textViewVoiceCode = null;
    target.buttonLogin = null;
    target.imageButtonWeixinLogin = null;
    target.imageButtonQqLogin = null;
    target.textViewDesc = null;
    target.buttonGetAuthcode = null;
  }
}
