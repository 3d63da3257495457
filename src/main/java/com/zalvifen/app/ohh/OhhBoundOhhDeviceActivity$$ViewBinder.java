/*
 * Connects the views of the device-binding screen to the fields of its activity and routes their
 * clicks to it. bind looks up each required view in the source by resource id, casts it to the
 * field's type and stores it on the target. The title-bar back button and the commit button also
 * get a debouncing click listener that forwards to target.onClick. unbind clears the same six
 * fields so the activity no longer holds the views.
 */
package com.zalvifen.app.ohh;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvifen.R;

public class OhhBoundOhhDeviceActivity$$ViewBinder<T extends com.zalvifen.app.ohh.OhhBoundOhhDeviceActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The view is kept in a local because it is used twice: once for the field and once to
		// attach the click listener. The description string is what ButterKnife reports if the id
		// is absent from the layout.
		view = (View) finder.findRequiredView(source,
				R.id.imageButton_titleBarLeft,
				"field 'imageButtonTitleBarLeft' and method 'onClick'");
		target.imageButtonTitleBarLeft = finder.castView(view,
				R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'");
		// DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap reaches
		// onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.textViewTitleBarTitle = finder
				.castView(
						(View) finder.findRequiredView(source,
								R.id.textView_titleBarTitle,
								"field 'textViewTitleBarTitle'"),
						R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
		target.loadingview = finder.castView(
				(View) finder.findRequiredView(source, R.id.loadingView,
						"field 'loadingview'"), R.id.loadingView, "field 'loadingview'");
		target.inputBuindSerialNumber = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.input_buind_serial_number, "field 'inputBuindSerialNumber'"),
				R.id.input_buind_serial_number, "field 'inputBuindSerialNumber'");
		target.inputBuindSerialPassword = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.input_buind_serial_password, "field 'inputBuindSerialPassword'"),
				R.id.input_buind_serial_password, "field 'inputBuindSerialPassword'");
		view = (View) finder.findRequiredView(source, R.id.btn_commit_bind,
				"field 'btnCommitBind' and method 'onClick'");
		target.btnCommitBind = finder.castView(view, R.id.btn_commit_bind,
				"field 'btnCommitBind'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Clears exactly the set of fields that bind filled; a field added to bind must be nulled
		// here too.
		target.imageButtonTitleBarLeft = null;
		target.textViewTitleBarTitle = null;
		target.loadingview = null;
		target.inputBuindSerialNumber = null;
		target.inputBuindSerialPassword = null;
		target.btnCommitBind = null;
	}
}
