/*
 * Looks up each view field of the parking home activity by id through a ButterKnife Finder, casts
 * it to the field's declared type and stores it on the target. It also attaches click forwarding
 * for the views the activity handles. bind needs a source that already holds the layout, since
 * every lookup is required. unbind clears the same fields afterwards. All click listeners route
 * into the single target.onClick(View), so the activity tells the views apart by id.
 */
package com.zalvifen.app.ketuo;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;
import com.zalvifen.widget.MyGallery;
import com.zalvifen.widget.ShSwitchView;

public class ParkingHomeActivity$$ViewBinder<T extends ParkingHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the fields in a fixed order, reusing one local view variable. A missing id makes
   * findRequiredView throw, so bind stops at the first absent view instead of leaving that field
   * null. The quoted description names the field, and the method when one is wired, so the failure
   * message points at the binding that broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both calls receive the id so that an error can report it; castView returns the view as the
    // type of the field being assigned, here an ImageButton.
    view = finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
    target.imageButtonTitleBarLeft = finder.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
    // DebouncingOnClickListener ignores further clicks until the click in progress has been
    // handled, so a quick double tap does not run onClick twice; doClick only forwards the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a listener, such as this title, are only looked up and stored.
    view = finder.findRequiredView(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
    target.textViewTitleBarTitle = finder.castView(view, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
    view = finder.findRequiredView(source, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight' and method 'onClick'");
    target.imageButtonTitleBarRight = finder.castView(view, R.id.imageButton_titleBarRight, "field 'imageButtonTitleBarRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The gallery is only stored here; the activity sets its adapter and selection listener
    // itself.
    view = finder.findRequiredView(source, R.id.myGallery, "field 'myGallery'");
    target.myGallery = finder.castView(view, R.id.myGallery, "field 'myGallery'");
    view = finder.findRequiredView(source, R.id.buttonAddCar, "field 'buttonAddCar' and method 'onClick'");
    target.buttonAddCar = finder.castView(view, R.id.buttonAddCar, "field 'buttonAddCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The payment, renewal and add-car buttons all feed the same onClick, which starts a different
    // screen for each id.
    view = finder.findRequiredView(source, R.id.buttonOrderPlayment, "field 'buttonOrderPlayment' and method 'onClick'");
    target.buttonOrderPlayment = finder.castView(view, R.id.buttonOrderPlayment, "field 'buttonOrderPlayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.buttonMonthCardRenew, "field 'buttonMonthCardRenew' and method 'onClick'");
    target.buttonMonthCardRenew = finder.castView(view, R.id.buttonMonthCardRenew, "field 'buttonMonthCardRenew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The image and text fields from here on are written by the activity after each server
    // response.
    view = finder.findRequiredView(source, R.id.imageViewBanner, "field 'imageViewBanner'");
    target.imageViewBanner = finder.castView(view, R.id.imageViewBanner, "field 'imageViewBanner'");
    view = finder.findRequiredView(source, R.id.textViewRemainingCar, "field 'textViewRemainingCar'");
    target.textViewRemainingCar = finder.castView(view, R.id.textViewRemainingCar, "field 'textViewRemainingCar'");
    view = finder.findRequiredView(source, R.id.textViewAllCar, "field 'textViewAllCar'");
    target.textViewAllCar = finder.castView(view, R.id.textViewAllCar, "field 'textViewAllCar'");
    view = finder.findRequiredView(source, R.id.textViewFreeDetail, "field 'textViewFreeDetail'");
    target.textViewFreeDetail = finder.castView(view, R.id.textViewFreeDetail, "field 'textViewFreeDetail'");
    view = finder.findRequiredView(source, R.id.textViewTime, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.textViewTime, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.textViewEmptyClose, "field 'textViewEmptyClose'");
    target.textViewEmptyClose = finder.castView(view, R.id.textViewEmptyClose, "field 'textViewEmptyClose'");
    // Each of the three lock switches gets its own forwarding listener; onClick treats all three
    // ids alike and sends one toggle request.
    view = finder.findRequiredView(source, R.id.shswitchviewEmptyClose, "field 'shswitchviewEmptyClose' and method 'onClick'");
    target.shswitchviewEmptyClose = finder.castView(view, R.id.shswitchviewEmptyClose, "field 'shswitchviewEmptyClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewTemporarycardClose, "field 'textViewTemporarycardClose'");
    target.textViewTemporarycardClose = finder.castView(view, R.id.textViewTemporarycardClose, "field 'textViewTemporarycardClose'");
    view = finder.findRequiredView(source, R.id.shswitchviewTemporarycardClose, "field 'shswitchviewTemporarycardClose' and method 'onClick'");
    target.shswitchviewTemporarycardClose = finder.castView(view, R.id.shswitchviewTemporarycardClose, "field 'shswitchviewTemporarycardClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewMonthcardClose, "field 'textViewMonthcardClose'");
    target.textViewMonthcardClose = finder.castView(view, R.id.textViewMonthcardClose, "field 'textViewMonthcardClose'");
    view = finder.findRequiredView(source, R.id.shswitchviewMonthcardClose, "field 'shswitchviewMonthcardClose' and method 'onClick'");
    target.shswitchviewMonthcardClose = finder.castView(view, R.id.shswitchviewMonthcardClose, "field 'shswitchviewMonthcardClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These fields make up the countdown and payment area, which the activity rewrites from
    // responses and timer ticks.
    view = finder.findRequiredView(source, R.id.textViewDotUpdateTime, "field 'textViewDotUpdateTime'");
    target.textViewDotUpdateTime = finder.castView(view, R.id.textViewDotUpdateTime, "field 'textViewDotUpdateTime'");
    view = finder.findRequiredView(source, R.id.textViewDotUpdateTimeTips, "field 'textViewDotUpdateTimeTips'");
    target.textViewDotUpdateTimeTips = finder.castView(view, R.id.textViewDotUpdateTimeTips, "field 'textViewDotUpdateTimeTips'");
    view = finder.findRequiredView(source, R.id.textViewDotNeedPay, "field 'textViewDotNeedPay'");
    target.textViewDotNeedPay = finder.castView(view, R.id.textViewDotNeedPay, "field 'textViewDotNeedPay'");
    view = finder.findRequiredView(source, R.id.textViewDotTimeUpTips, "field 'textViewDotTimeUpTips'");
    target.textViewDotTimeUpTips = finder.castView(view, R.id.textViewDotTimeUpTips, "field 'textViewDotTimeUpTips'");
    // Layout containers are bound only so the activity can show or hide them.
    view = finder.findRequiredView(source, R.id.linearLayoutDots, "field 'linearLayoutDots'");
    target.linearLayoutDots = finder.castView(view, R.id.linearLayoutDots, "field 'linearLayoutDots'");
    view = finder.findRequiredView(source, R.id.relativeLayoutEntryTime, "field 'relativeLayoutEntryTime'");
    target.relativeLayoutEntryTime = finder.castView(view, R.id.relativeLayoutEntryTime, "field 'relativeLayoutEntryTime'");
    view = finder.findRequiredView(source, R.id.textViewMonthCardTime, "field 'textViewMonthCardTime'");
    target.textViewMonthCardTime = finder.castView(view, R.id.textViewMonthCardTime, "field 'textViewMonthCardTime'");
    view = finder.findRequiredView(source, R.id.textViewMonthCardDay, "field 'textViewMonthCardDay'");
    target.textViewMonthCardDay = finder.castView(view, R.id.textViewMonthCardDay, "field 'textViewMonthCardDay'");
    view = finder.findRequiredView(source, R.id.textViewDotMonthCardValidTo, "field 'textViewDotMonthCardValidTo'");
    target.textViewDotMonthCardValidTo = finder.castView(view, R.id.textViewDotMonthCardValidTo, "field 'textViewDotMonthCardValidTo'");
    // This title text gets no listener here; the activity attaches its own click handling to it
    // after binding.
    view = finder.findRequiredView(source, R.id.textView_titleBarRight, "field 'textViewTitleBarRight'");
    target.textViewTitleBarRight = finder.castView(view, R.id.textView_titleBarRight, "field 'textViewTitleBarRight'");
  }

  /**
   * Sets back to null each of the 28 fields that bind assigned, so the target stops holding the
   * views; listeners already set on the views are left on them.
   */
  @Override public void unbind(T target) {
    target.imageButtonTitleBarLeft = null;
    target.textViewTitleBarTitle = null;
    target.imageButtonTitleBarRight = null;
    target.myGallery = null;
    target.buttonAddCar = null;
    target.buttonOrderPlayment = null;
    target.buttonMonthCardRenew = null;
    target.imageViewBanner = null;
    target.textViewRemainingCar = null;
    target.textViewAllCar = null;
    target.textViewFreeDetail = null;
    target.textViewTime = null;
    target.textViewEmptyClose = null;
    target.shswitchviewEmptyClose = null;
    target.textViewTemporarycardClose = null;
    target.shswitchviewTemporarycardClose = null;
    target.textViewMonthcardClose = null;
    target.shswitchviewMonthcardClose = null;
    target.textViewDotUpdateTime = null;
    target.textViewDotUpdateTimeTips = null;
    target.textViewDotNeedPay = null;
    target.textViewDotTimeUpTips = null;
    target.linearLayoutDots = null;
    target.relativeLayoutEntryTime = null;
    target.textViewMonthCardTime = null;
    target.textViewMonthCardDay = null;
    target.textViewDotMonthCardValidTo = null;
    // Every field added to bind needs a matching line here, or unbind leaves it pointing at its
    // view.
    target.textViewTitleBarRight = null;
  }
}
