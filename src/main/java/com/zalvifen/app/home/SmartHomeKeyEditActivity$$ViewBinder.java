/*
 * Binds four views of SmartHomeKeyEditActivity to its fields by id, and routes clicks on the back
 * button and on the sound switch to the activity's onClick. Each lookup uses findRequiredView, and
 * its message string names the field and method being bound.
 */
package com.zalvifen.app.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;
import com.zalvifen.widget.ShSwitchView;

public class SmartHomeKeyEditActivity$$ViewBinder<T extends SmartHomeKeyEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = finder.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
    // Both listeners are DebouncingOnClickListener, so quick repeated taps are collapsed before
    // they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
    target.textViewTitleBarTitle = finder.castView(view, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
    view = finder.findRequiredView(source, R.id.switch_open_door_sound, "field 'switchOpenDoorSound' and method 'onClick'");
    target.switchOpenDoorSound = finder.castView(view, R.id.switch_open_door_sound, "field 'switchOpenDoorSound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editText_name, "field 'editTextName'");
    target.editTextName = finder.castView(view, R.id.editText_name, "field 'editTextName'");
  }

  /**
   * Clears exactly the four fields that bind sets; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarTitle = null;
    target.switchOpenDoorSound = null;
    target.editTextName = null;
  }
}
