package com.zalvifen.utils.magnarecyclerviewadapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.utils.ImageLoader2;

/**
 * The holder the list adapters bind through; each setter works on the view with the given id and
 * returns the holder, so calls can be chained.
 */
public class RecyclerViewHolder extends BaseViewHolder {

	public RecyclerViewHolder(View itemView) {
		super(itemView);
	}

	public RecyclerViewHolder setText(int viewId, CharSequence text) {
		TextView view = findView(viewId);
		view.setText(text);
		return this;
	}

	public RecyclerViewHolder setText(int viewId, int textRes) {
		return setTextRes(viewId, textRes);
	}

	public RecyclerViewHolder setTextRes(int viewId, int textRes) {
		TextView view = findView(viewId);
		view.setText(textRes);
		return this;
	}

	public RecyclerViewHolder setTextColor(int viewId, int color) {
		TextView view = findView(viewId);
		view.setTextColor(color);
		return this;
	}

	/** The size is in sp. */
	public RecyclerViewHolder setTextSize(int viewId, float size) {
		TextView view = findView(viewId);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		return this;
	}

	/** Shows the view, or hides it leaving no space. */
	public RecyclerViewHolder setVisible(int viewId, boolean visible) {
		findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public RecyclerViewHolder setVisibility(int viewId, boolean visible) {
		return setVisible(viewId, visible);
	}

	public RecyclerViewHolder setTag(int viewId, Object tag) {
		findView(viewId).setTag(tag);
		return this;
	}

	/** Sets a keyed tag (View.setTag(key, tag)) on the view. */
	public RecyclerViewHolder setTag(int viewId, int key, Object tag) {
		findView(viewId).setTag(key, tag);
		return this;
	}

	public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		findView(viewId).setOnClickListener(listener);
		return this;
	}

	public RecyclerViewHolder setChecked(int viewId, boolean checked) {
		View view = findView(viewId);
		((Checkable) view).setChecked(checked);
		return this;
	}

	public RecyclerViewHolder setImageResource(int viewId, int drawableRes) {
		ImageView view = findView(viewId);
		view.setImageResource(drawableRes);
		return this;
	}

	public RecyclerViewHolder setBackgroundRes(int viewId, int drawableRes) {
		findView(viewId).setBackgroundResource(drawableRes);
		return this;
	}

	public RecyclerViewHolder setBackgroundResource(int viewId, int drawableRes) {
		return setBackgroundRes(viewId, drawableRes);
	}

	public RecyclerViewHolder setBackgroundColorRes(int viewId, int colorRes) {
		View view = findView(viewId);
		view.setBackgroundColor(view.getResources().getColor(colorRes));
		return this;
	}

	/** Loads the picture at url into the image view, without a placeholder. */
	public RecyclerViewHolder setImageUrl(int viewId, String url) {
		ImageView view = findView(viewId);
		ImageLoader2.getInstance().display(view, url);
		return this;
	}

	/** Loads the picture at url into the image view, showing placeholderRes until it is there. */
	public RecyclerViewHolder loadImage(int placeholderRes, int viewId, String url) {
		ImageView view = findView(viewId);
		ImageLoader2.withPlaceholder(placeholderRes).display(view, url);
		return this;
	}

	public RecyclerViewHolder setImageUrl(int placeholderRes, int viewId, String url) {
		return loadImage(placeholderRes, viewId, url);
	}
}
