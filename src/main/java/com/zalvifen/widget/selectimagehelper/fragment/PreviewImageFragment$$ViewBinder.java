/*
 * Looks up each of ten views by id in the preview layout and assigns it, cast to the declared type
 * of the matching field, onto the target fragment. unbind clears the same ten fields.
 */
package com.zalvifen.widget.selectimagehelper.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvifen.R;

public class PreviewImageFragment$$ViewBinder<T extends com.zalvifen.widget.selectimagehelper.fragment.PreviewImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. findRequiredView fails, quoting the field
    // description, when the id is absent from the source view.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    // castView converts the found view to the field's declared type, such as ImageButton for
    // ivBack.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_indicator, "field 'tvIndicator'");
    target.tvIndicator = finder.castView(view, R.id.tv_indicator, "field 'tvIndicator'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.vp_image, "field 'vpImage'");
    target.vpImage = finder.castView(view, R.id.vp_image, "field 'vpImage'");
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.rl_perview, "field 'rlPerview'");
    target.rlPerview = finder.castView(view, R.id.rl_perview, "field 'rlPerview'");
    view = finder.findRequiredView(source, R.id.bt_single_send, "field 'btSingleSend'");
    target.btSingleSend = finder.castView(view, R.id.bt_single_send, "field 'btSingleSend'");
    view = finder.findRequiredView(source, R.id.bt_send, "field 'btSend'");
    target.btSend = finder.castView(view, R.id.bt_send, "field 'btSend'");
    view = finder.findRequiredView(source, R.id.rl_anim_parent, "field 'rlAnimParent'");
    target.rlAnimParent = finder.castView(view, R.id.rl_anim_parent, "field 'rlAnimParent'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, so the fragment keeps no view references once
    // unbound. Keep this list in step with bind when a field is added.
    target.ivBack = null;
    target.tvIndicator = null;
    target.rlTitle = null;
    target.vpImage = null;
    target.ivSelect = null;
    target.rlPerview = null;
    target.btSingleSend = null;
    target.btSend = null;
    target.rlAnimParent = null;
    target.tvConfirm = null;
  }
}
