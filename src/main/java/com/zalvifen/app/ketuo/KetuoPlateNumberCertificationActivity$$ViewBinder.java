/*
 * Binds the certification screen's views into the activity's fields and sends clicks on its three
 * buttons to the activity's onClick; unbind releases those view references. Each required lookup
 * fails with an exception when its id is absent from source, so bind must run after the layout is
 * set.
 */
package com.zalvifen.app.ketuo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class KetuoPlateNumberCertificationActivity$$ViewBinder<T extends com.zalvifen.app.ketuo.KetuoPlateNumberCertificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.textViewPlateNumber = (((TextView) (finder.castView((View) finder.findRequiredView(source, R.id.textViewPlateNumber, "field 'textViewPlateNumber'"), R.id.textViewPlateNumber, "field 'textViewPlateNumber'"))));
    target.textViewPhone = (((TextView) (finder.castView((View) finder.findRequiredView(source, R.id.textViewPhone, "field 'textViewPhone'"), R.id.textViewPhone, "field 'textViewPhone'"))));
    target.editTextAuthcode = (((EditText) (finder.castView((View) finder.findRequiredView(source, R.id.editTextAuthcode, "field 'editTextAuthcode'"), R.id.editTextAuthcode, "field 'editTextAuthcode'"))));
    View view;
    // Each button's view is kept in view so the same instance is both cast into the field and
    // given the listener; the message names both the field and the method because both depend on
    // this one view.
    view = (View) finder.findRequiredView(source, R.id.buttonGetAuthcode, "field 'buttonGetAuthcode' and method 'onClick'");
    target.buttonGetAuthcode = (((Button) (finder.castView(view, R.id.buttonGetAuthcode, "field 'buttonGetAuthcode'"))));
    // DebouncingOnClickListener collapses taps that arrive in quick succession into one doClick,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.buttonConfirm, "field 'buttonConfirm' and method 'onClick'");
    target.buttonConfirm = (((Button) (finder.castView(view, R.id.buttonConfirm, "field 'buttonConfirm'"))));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = (((ImageButton) (finder.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'"))));
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clearing every bound field lets the views be collected while the target lives on; any use of
   * these fields after unbind meets null.
   */
  @Override
  public void unbind(T target) {
    target.textViewPlateNumber = null;
    target.textViewPhone = null;
    target.editTextAuthcode = null;
    target.buttonGetAuthcode = null;
    target.buttonConfirm = null;
    target.imageButtonTitleBarLeft = null;
  }
}
