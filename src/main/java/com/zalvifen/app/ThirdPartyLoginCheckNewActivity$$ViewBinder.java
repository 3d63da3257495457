/*
 * Binds the six widgets of ThirdPartyLoginCheckNewActivity's layout to the activity's matching
 * fields, and clears them again. ButterKnife calls bind with a Finder, which looks up each view by
 * its resource id in the source and casts it to the field's type. unbind nulls the same fields so
 * the activity no longer holds the views.
 */
package com.zalvifen.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class ThirdPartyLoginCheckNewActivity$$ViewBinder<T extends ThirdPartyLoginCheckNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when the id is absent from the
   * source, so every listed id must exist in the inflated layout before bind runs.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.editTextPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editText_phone, "field 'editTextPhone'"), R.id.editText_phone, "field 'editTextPhone'");
    target.editTextAuthcode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editText_authcode, "field 'editTextAuthcode'"), R.id.editText_authcode, "field 'editTextAuthcode'");
    target.textViewVoiceCode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_voice_code, "field 'textViewVoiceCode'"), R.id.textView_voice_code, "field 'textViewVoiceCode'");
    target.buttonLogin = (Button) finder.castView((View) finder.findRequiredView(source, R.id.button_login, "field 'buttonLogin'"), R.id.button_login, "field 'buttonLogin'");
    target.textViewDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.textView_desc, "field 'textViewDesc'"), R.id.textView_desc, "field 'textViewDesc'");
    target.buttonGetAuthcode = (Button) finder.castView((View) finder.findRequiredView(source, R.id.button_get_authcode, "field 'buttonGetAuthcode'"), R.id.button_get_authcode, "field 'buttonGetAuthcode'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity must not touch those widgets after
   * this call.
   */
  @Override public void unbind(T target) {
    target.editTextPhone = null;
    target.editTextAuthcode = null;
    target.textViewVoiceCode = null;
    target.buttonLogin = null;
    target.textViewDesc = null;
    target.buttonGetAuthcode = null;
  }
}
