/*
 * Binds three views of the voucher list screen into the activity's fields by id and clears them
 * again; the Finder looks each view up in the source and casts it to the field's type.
 */
package com.zalvifen.app.shopping;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class TescoVoucherListActivity$$ViewBinder<T extends com.zalvifen.app.shopping.TescoVoucherListActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A required lookup, so a layout lacking this id fails here, with the quoted field name in
		// the message.
		view = finder.findRequiredView(source, R.id.ry_view, "field 'ryView'");
		target.ryView = finder.castView(view, R.id.ry_view, "field 'ryView'");
		view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
		target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
		view = finder.findRequiredView(source, R.id.ll_no_data_parent, "field 'llNoDataParent'");
		target.llNoDataParent = finder.castView(view, R.id.ll_no_data_parent, "field 'llNoDataParent'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields lets the activity drop its references to the views.
		target.ryView = null;
		target.textViewNoOrderMsg = null;
		target.llNoDataParent = null;
	}
}
