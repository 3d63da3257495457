/*
 * Connects the activity's layout to its fields. It looks up each view by resource id, casts it to
 * the field's type and stores it in the target. Five of the views also get a debounced click
 * listener, and each of those listeners forwards to the target's one onClick method. unbind clears
 * the same eight fields. The description strings passed to the finder are the text ButterKnife
 * uses in its error when a required view is not in the layout.
 */
package com.zalvifen.app.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class SmartHomeKingRootAddPersonActvity$$ViewBinder<T extends SmartHomeKingRootAddPersonActvity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A view with a click handler is looked up once into the reused local, cast into its
        // field, and then given its listener, so the field and the listener share one instance.
        view = (View) finder.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
        target.imageButtonTitleBarLeft = (ImageButton) finder.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // run onClick twice, for example on the confirm button.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClick(clickedView);
                    }
                });
        // Views with no click handler are found and cast in a single expression and get no
        // listener.
        target.smartKeyYouName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.smart_key_you_name, "field 'smartKeyYouName'"), R.id.smart_key_you_name, "field 'smartKeyYouName'");
        target.smartKeyrPhoneNumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.smart_keyr_phone_number, "field 'smartKeyrPhoneNumber'"), R.id.smart_keyr_phone_number, "field 'smartKeyrPhoneNumber'");
        view = (View) finder.findRequiredView(source, R.id.textView_choose_start_time, "field 'textViewChooseStartTime' and method 'onClick'");
        target.textViewChooseStartTime = (TextView) finder.castView(view, R.id.textView_choose_start_time, "field 'textViewChooseStartTime'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClick(clickedView);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.textView_choose_end_time, "field 'textViewChooseEndTime' and method 'onClick'");
        target.textViewChooseEndTime = (TextView) finder.castView(view, R.id.textView_choose_end_time, "field 'textViewChooseEndTime'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClick(clickedView);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.textView_choose_key_person, "field 'textViewChooseKeyPerson' and method 'onClick'");
        target.textViewChooseKeyPerson = (TextView) finder.castView(view, R.id.textView_choose_key_person, "field 'textViewChooseKeyPerson'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClick(clickedView);
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.smart_home_key_confirm_btn, "field 'smartHomeKeyConfirmBtn' and method 'onClick'");
        target.smartHomeKeyConfirmBtn = (Button) finder.castView(view, R.id.smart_home_key_confirm_btn, "field 'smartHomeKeyConfirmBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clickedView) {
                        target.onClick(clickedView);
                    }
                });
        // The grid is bound without a listener; the activity supplies its layout manager and
        // adapters.
        target.gridRecycleView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.grid_RecycleView, "field 'gridRecycleView'"), R.id.grid_RecycleView, "field 'gridRecycleView'");
    }

    @Override
    public void unbind(T actvity) {
        actvity.imageButtonTitleBarLeft = null;
        actvity.smartKeyYouName = null;
        actvity.smartKeyrPhoneNumber = null;
        actvity.textViewChooseStartTime = null;
        actvity.textViewChooseEndTime = null;
        actvity.textViewChooseKeyPerson = null;
        actvity.smartHomeKeyConfirmBtn = null;
        actvity.gridRecycleView = null;
    }

}
