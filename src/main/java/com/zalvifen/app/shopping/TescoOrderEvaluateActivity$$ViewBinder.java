/*
 * Copies the twenty-one views of the order evaluation screen into the matching fields of a
 * TescoOrderEvaluateActivity, and later clears them. bind runs when the activity calls
 * ButterKnife.bind. Each field is filled in two steps: a lookup by resource id, then a cast to the
 * field's type. unbind sets the same fields back to null. The ids and field names here must stay
 * in step with the @Bind annotations on the activity, because the activity reads these fields
 * right after binding.
 */
package com.zalvifen.app.shopping;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.widget.GrapeGridview;

public class TescoOrderEvaluateActivity$$ViewBinder<T extends TescoOrderEvaluateActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup uses findRequiredView, so all the views are mandatory. If the layout lacks any
	 * of these ids, binding stops at once with an exception whose message carries the field text
	 * from the third argument, rather than leaving a null field behind.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup. It only carries the found view from each lookup to
		// the cast on the following line.
		View view;
		view = finder.findRequiredView(source, R.id.textView_evaluateContentTop, "field 'tvTopHint'");
		target.tvTopHint = finder.castView(view, R.id.textView_evaluateContentTop, "field 'tvTopHint'");
		view = finder.findRequiredView(source, R.id.textView_store, "field 'tvShopName'");
		target.tvShopName = finder.castView(view, R.id.textView_store, "field 'tvShopName'");
		// The three seek bars bound here get listeners in the activity's setup code. That works
		// only because this binding runs before that setup.
		view = finder.findRequiredView(source, R.id.seekBar_serviceValue, "field 'sbServiceValue'");
		target.sbServiceValue = finder.castView(view, R.id.seekBar_serviceValue, "field 'sbServiceValue'");
		view = finder.findRequiredView(source, R.id.textView_serviceValue, "field 'tvServiceValue'");
		target.tvServiceValue = finder.castView(view, R.id.textView_serviceValue, "field 'tvServiceValue'");
		view = finder.findRequiredView(source, R.id.seekBar_sendoutValue, "field 'sbSendoutValue'");
		target.sbSendoutValue = finder.castView(view, R.id.seekBar_sendoutValue, "field 'sbSendoutValue'");
		view = finder.findRequiredView(source, R.id.textView_sendoutValue, "field 'tvSendoutValue'");
		target.tvSendoutValue = finder.castView(view, R.id.textView_sendoutValue, "field 'tvSendoutValue'");
		view = finder.findRequiredView(source, R.id.seekBar_descriptionValue, "field 'sbDescriptionValue'");
		target.sbDescriptionValue = finder.castView(view, R.id.seekBar_descriptionValue, "field 'sbDescriptionValue'");
		view = finder.findRequiredView(source, R.id.textView_descriptionValue, "field 'tvDescriptionValue'");
		target.tvDescriptionValue = finder.castView(view, R.id.textView_descriptionValue, "field 'tvDescriptionValue'");
		view = finder.findRequiredView(source, R.id.linearLayout_storeSatisfaction, "field 'linearLayoutStoreSatisfaction'");
		target.linearLayoutStoreSatisfaction = finder.castView(view, R.id.linearLayout_storeSatisfaction, "field 'linearLayoutStoreSatisfaction'");
		view = finder.findRequiredView(source, R.id.imageView_commodity, "field 'ivGoodsLogo'");
		target.ivGoodsLogo = finder.castView(view, R.id.imageView_commodity, "field 'ivGoodsLogo'");
		view = finder.findRequiredView(source, R.id.textView_commodityName, "field 'tvGoodsName'");
		target.tvGoodsName = finder.castView(view, R.id.textView_commodityName, "field 'tvGoodsName'");
		view = finder.findRequiredView(source, R.id.textView_commodityPrice, "field 'tvGoodsPrice'");
		target.tvGoodsPrice = finder.castView(view, R.id.textView_commodityPrice, "field 'tvGoodsPrice'");
		view = finder.findRequiredView(source, R.id.textView_commodityCount, "field 'tvGoodsCount'");
		target.tvGoodsCount = finder.castView(view, R.id.textView_commodityCount, "field 'tvGoodsCount'");
		view = finder.findRequiredView(source, R.id.textView_satisfaction, "field 'tvSatisfaction'");
		target.tvSatisfaction = finder.castView(view, R.id.textView_satisfaction, "field 'tvSatisfaction'");
		view = finder.findRequiredView(source, R.id.ratingBar_satisfaction, "field 'rbSatisfaction'");
		target.rbSatisfaction = finder.castView(view, R.id.ratingBar_satisfaction, "field 'rbSatisfaction'");
		view = finder.findRequiredView(source, R.id.editText_evaluateContentBottom, "field 'etEvaluate'");
		target.etEvaluate = finder.castView(view, R.id.editText_evaluateContentBottom, "field 'etEvaluate'");
		// The field is a GrapeGridview, so the view under this id must be of that type. A view of
		// another type fails when it is cast.
		view = finder.findRequiredView(source, R.id.noScrollgridview, "field 'noScrollGridview'");
		target.noScrollGridview = finder.castView(view, R.id.noScrollgridview, "field 'noScrollGridview'");
		view = finder.findRequiredView(source, R.id.imageView_evaluateCheck, "field 'ivEvaluateCheck'");
		target.ivEvaluateCheck = finder.castView(view, R.id.imageView_evaluateCheck, "field 'ivEvaluateCheck'");
		view = finder.findRequiredView(source, R.id.relativeLayout_doorToPay, "field 'rlToPay'");
		target.rlToPay = finder.castView(view, R.id.relativeLayout_doorToPay, "field 'rlToPay'");
		view = finder.findRequiredView(source, R.id.button_commitEvaluate, "field 'btCommit'");
		target.btCommit = finder.castView(view, R.id.button_commitEvaluate, "field 'btCommit'");
		view = finder.findRequiredView(source, R.id.scrollView_evaluate, "field 'svEvaluate'");
		target.svEvaluate = finder.castView(view, R.id.scrollView_evaluate, "field 'svEvaluate'");
	}

	/**
	 * Clears exactly the fields that bind fills, dropping the activity's references to its views.
	 * After this runs, any use of those fields throws NullPointerException, so it has to come
	 * after the activity is done with its layout.
	 */
	@Override
	public void unbind(T target) {
		target.tvTopHint = null;
		target.tvShopName = null;
		target.sbServiceValue = null;
		target.tvServiceValue = null;
		target.sbSendoutValue = null;
		target.tvSendoutValue = null;
		target.sbDescriptionValue = null;
		target.tvDescriptionValue = null;
		target.linearLayoutStoreSatisfaction = null;
		target.ivGoodsLogo = null;
		target.tvGoodsName = null;
		target.tvGoodsPrice = null;
		target.tvGoodsCount = null;
		target.tvSatisfaction = null;
		target.rbSatisfaction = null;
		target.etEvaluate = null;
		target.noScrollGridview = null;
		target.ivEvaluateCheck = null;
		target.rlToPay = null;
		target.btCommit = null;
		target.svEvaluate = null;
	}
}
