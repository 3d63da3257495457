/*
 * Binds DoorListActivity's views for ButterKnife. bind looks up four required views in source,
 * casts them and stores them in the target's ivImage, scrollView, tvNoKeyMsg and llDoors fields.
 * It also gives iv_image, iv_close and tv_key_management click listeners that all forward to
 * target.onClick, so the activity tells the three apart by view id. unbind only clears the four
 * fields.
 */
package com.zalvifen.device.door;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class DoorListActivity$$ViewBinder<T extends DoorListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each looked-up view, because three of them need a listener attached
    // after the lookup.
    View view;
    // The description string only feeds ButterKnife's error message when the required view is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClick'");
    target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
    // DebouncingOnClickListener drops a click that follows another too quickly, which limits
    // repeated door or ad actions from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'");
    target.tvNoKeyMsg = finder.castView(finder.findRequiredView(source, R.id.tv_no_key_msg, "field 'tvNoKeyMsg'"), R.id.tv_no_key_msg, "field 'tvNoKeyMsg'");
    target.llDoors = finder.castView(finder.findRequiredView(source, R.id.ll_doors, "field 'llDoors'"), R.id.ll_doors, "field 'llDoors'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_key_management, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The click listeners set in bind stay attached to their views; only the field references are
   * released.
   */
  @Override public void unbind(T target) {
    target.ivImage = null;
    target.scrollView = null;
    target.tvNoKeyMsg = null;
    target.llDoors = null;
  }
}
