/*
 * Connects the settings screen's three switches, two seek bars, a panel and a list to their fields
 * by resource id, and clears them again. bind finds each required view in source, casts it to the
 * field type and assigns it to target; unbind nulls the same seven fields. No click listeners are
 * attached here, because the settings screen attaches its own in code.
 */
package com.zalvifen.app.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.ShSwitchView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SmartHomeSettingActivity$$ViewBinder<T extends SmartHomeSettingActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * A missing id makes the required lookup fail at bind time and name the field in the message,
   * instead of leaving the field null for later code to trip over.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_auto_open_door, "field 'switchAutoOpenDoor'");
    target.switchAutoOpenDoor = finder.castView(view, R.id.switch_auto_open_door, "field 'switchAutoOpenDoor'");
    view = finder.findRequiredView(source, R.id.switch_open_door, "field 'switchOpenDoor'");
    target.switchOpenDoor = finder.castView(view, R.id.switch_open_door, "field 'switchOpenDoor'");
    view = finder.findRequiredView(source, R.id.switch_open_door_sound, "field 'switchOpenDoorSound'");
    target.switchOpenDoorSound = finder.castView(view, R.id.switch_open_door_sound, "field 'switchOpenDoorSound'");
    view = finder.findRequiredView(source, R.id.discrete_distance, "field 'discreteDistance'");
    target.discreteDistance = finder.castView(view, R.id.discrete_distance, "field 'discreteDistance'");
    view = finder.findRequiredView(source, R.id.discrete_space, "field 'discreteSpace'");
    target.discreteSpace = finder.castView(view, R.id.discrete_space, "field 'discreteSpace'");
    view = finder.findRequiredView(source, R.id.linear_parent_invisible_view, "field 'linearParentInvisibleView'");
    target.linearParentInvisibleView = finder.castView(view, R.id.linear_parent_invisible_view, "field 'linearParentInvisibleView'");
    view = finder.findRequiredView(source, R.id.invisible_RecycleView, "field 'invisible_RecycleView'");
    target.invisible_RecycleView = finder.castView(view, R.id.invisible_RecycleView, "field 'invisible_RecycleView'");
  }

  /**
   * Nulls every field that bind assigned, so the target holds no view references after unbinding;
   * this list must match the one in bind.
   */
  @Override public void unbind(T target) {
    target.switchAutoOpenDoor = null;
    target.switchOpenDoor = null;
    target.switchOpenDoorSound = null;
    target.discreteDistance = null;
    target.discreteSpace = null;
    target.linearParentInvisibleView = null;
    target.invisible_RecycleView = null;
  }
}
