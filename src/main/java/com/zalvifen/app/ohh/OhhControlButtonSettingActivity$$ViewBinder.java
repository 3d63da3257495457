/*
 * Fills the button-setting activity's fields with its title, name input, device and operation
 * pickers, reload text, network panel and save text, looking each one up by id in the source.
 * Unlike the binder for the binding screen, it attaches no click listeners; the activity wires
 * those itself in onChanged. unbind nulls all seven fields.
 */
package com.zalvifen.app.ohh;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class OhhControlButtonSettingActivity$$ViewBinder<T extends com.zalvifen.app.ohh.OhhControlButtonSettingActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Each required lookup fails with the quoted field description when the id is missing from
		// the inflated layout. A renamed id therefore surfaces at bind time rather than as a later
		// null.
		target.textViewTitleBarTitle = finder
				.castView(
						(View) finder.findRequiredView(source,
								R.id.textView_titleBarTitle,
								"field 'textViewTitleBarTitle'"),
						R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'");
		target.inputTextViewButtonName = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.input_textView_button_name, "field 'inputTextViewButtonName'"),
				R.id.input_textView_button_name, "field 'inputTextViewButtonName'");
		target.textViewChooseDerviceName = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.textView_choose_dervice_name, "field 'textViewChooseDerviceName'"),
				R.id.textView_choose_dervice_name, "field 'textViewChooseDerviceName'");
		target.textViewChooseDerviceOperation = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.textView_choose_dervice_operation, "field 'textViewChooseDerviceOperation'"),
				R.id.textView_choose_dervice_operation, "field 'textViewChooseDerviceOperation'");
		target.tvReload = finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_reload,
						"field 'tvReload'"), R.id.tv_reload, "field 'tvReload'");
		target.llNetWorkParent = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.ll_net_work_parent, "field 'llNetWorkParent'"),
				R.id.ll_net_work_parent, "field 'llNetWorkParent'");
		target.textViewTitleBarRight = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.textView_titleBarRight, "field 'textViewTitleBarRight'"),
				R.id.textView_titleBarRight, "field 'textViewTitleBarRight'");
	}

	@Override
	public void unbind(T target) {
		// Clearing must cover the same seven fields that bind assigned; after this, the activity's
		// view fields are null.
		target.textViewTitleBarTitle = null;
		target.inputTextViewButtonName = null;
		target.textViewChooseDerviceName = null;
		target.textViewChooseDerviceOperation = null;
		target.tvReload = null;
		target.llNetWorkParent = null;
		target.textViewTitleBarRight = null;
	}
}
