/*
 * Connects the views of the recharge layout to a RechargeCentreFragment and releases them again.
 * bind looks up each id in source through the finder, which throws when a required view is
 * missing, then casts it to the field's declared type; unbind nulls the same four fields.
 */
package com.zalvifen.app.lifeSteward.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class RechargeCentreFragment$$ViewBinder<T extends RechargeCentreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.iv_contacts, "field 'ivContacts'");
    target.ivContacts = finder.castView(view, R.id.iv_contacts, "field 'ivContacts'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint'");
    target.tvHint = finder.castView(view, R.id.tv_hint, "field 'tvHint'");
    view = finder.findRequiredView(source, R.id.ry_view, "field 'ryView'");
    target.ryView = finder.castView(view, R.id.ry_view, "field 'ryView'");
  }

  @Override
  public void unbind(T target) {
    // ButterKnife.unbind in onDestroyView runs this, so the fragment's view fields are null once
    // its view is gone.
    target.etPhone = null;
    target.ivContacts = null;
    target.tvHint = null;
    target.ryView = null;
  }
}
