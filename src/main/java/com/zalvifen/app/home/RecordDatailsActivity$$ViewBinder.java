/*
 * Binds the view fields of RecordDatailsActivity to the views in its layout and clears them again.
 * bind runs once per target: for each of the ten ids it asks the ButterKnife Finder for a view in
 * source that must exist, then casts it to the field's declared type. The quoted field name only
 * feeds the error message when a lookup or cast fails. unbind sets the same ten fields to null, so
 * the activity stops holding its views.
 */
package com.zalvifen.app.home;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class RecordDatailsActivity$$ViewBinder<T extends com.zalvifen.app.home.RecordDatailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_phone, "field 'rbPhone'");
    target.rbPhone = finder.castView(view, R.id.rb_phone, "field 'rbPhone'");
    view = finder.findRequiredView(source, R.id.rb_asked, "field 'rbAsked'");
    target.rbAsked = finder.castView(view, R.id.rb_asked, "field 'rbAsked'");
    view = finder.findRequiredView(source, R.id.rb_close, "field 'rbClose'");
    target.rbClose = finder.castView(view, R.id.rb_close, "field 'rbClose'");
    view = finder.findRequiredView(source, R.id.tiezi_detail_pull_refresh_list, "field 'pullRefreshList'");
    target.pullRefreshList = finder.castView(view, R.id.tiezi_detail_pull_refresh_list, "field 'pullRefreshList'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.bt_send, "field 'btSend'");
    target.btSend = finder.castView(view, R.id.bt_send, "field 'btSend'");
    view = finder.findRequiredView(source, R.id.rl_reply, "field 'rlReply'");
    target.rlReply = finder.castView(view, R.id.rl_reply, "field 'rlReply'");
    view = finder.findRequiredView(source, R.id.sl_save_bussines, "field 'slSaveBussines'");
    target.slSaveBussines = finder.castView(view, R.id.sl_save_bussines, "field 'slSaveBussines'");
    view = finder.findRequiredView(source, R.id.rg_parent, "field 'rgParent'");
    target.rgParent = finder.castView(view, R.id.rg_parent, "field 'rgParent'");
    view = finder.findRequiredView(source, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
    target.textViewNoOrderMsg = finder.castView(view, R.id.textView_noOrderMsg, "field 'textViewNoOrderMsg'");
  }

  @Override
  public void unbind(T target) {
    target.rbPhone = null;
    target.rbAsked = null;
    target.rbClose = null;
    target.pullRefreshList = null;
    target.etContent = null;
    target.btSend = null;
    target.rlReply = null;
    target.slSaveBussines = null;
    target.rgParent = null;
    target.textViewNoOrderMsg = null;
  }
}
