/*
 * Binds to one inflated row view and stores itself as that view's tag, so a recycled row hands
 * back the same holder. Child views are cached by id in a SparseArray, so findViewById runs once
 * for each id that is found. The setters resolve the child through findView, cast it to the type
 * they need, apply one property and return this, so calls can be chained inside an adapter's
 * convert.
 */
package com.zalvifen.utils.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvifen.utils.ImageLoader2;

/**
 * 视图管理
 */
public class ViewHolder {

	/**
	 * Child views keyed by id; this cache lives as long as the row view the holder is tagged on.
	 */
	private SparseArray<View> views;
	private Context context;
	private View convertView;
	private int position;
	private int layoutId;

	private ViewHolder(Context context, ViewGroup parent, int position, int layoutId) {
		this.context = context;
		this.position = position;
		this.layoutId = layoutId;
		this.views = new SparseArray<View>();
		// attachToRoot is false, so the view gets the parent's layout params but comes back
		// unattached, and the list view adds it itself.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static ViewHolder obtain(Context context, ViewGroup parent, View convertView, int position, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, position, layoutId);
		}
		// Assumes the recycled view's tag is the ViewHolder set in the constructor; only position
		// is refreshed, and the layout and view cache are kept.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}

	private int getPosition() {
		return position;
	}

	private int getLayoutId() {
		return layoutId;
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			// A missing id yields null, which is stored but counts as a miss, so the lookup
			// repeats on the next call.
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: asking for the wrong view class fails with ClassCastException at the
		// caller's assignment.
		return (T) view;
	}

	public <T extends View> T getView(int viewId) {
		return findView(viewId);
	}

	public ViewHolder setText(int viewId, String text) {
		return setText2(viewId, text);
	}

	public ViewHolder setImageUrl(int viewId, String url) {
		return loadImage(viewId, url);
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener l) {
		return setOnClickListener2(viewId, l);
	}

	public ViewHolder setTag(int viewId, Object t) {
		return setTag2(viewId, t);
	}

	@SuppressLint("NewApi")
    public ViewHolder setAlpha2(int viewId,float value){
		// View.setAlpha exists from API 11; older versions fall back to a zero-length
		// AlphaAnimation.
		if(android.os.Build.VERSION.SDK_INT>=11){
			findView(viewId).setAlpha(value);
		}else{			
			// 3.0版本之前不能使用setAlpha方法
			AlphaAnimation alphaS = new AlphaAnimation(value, value);
			alphaS.setDuration(0);// 设置动画持续时间
			// Keeps the end state so the view stays at the given alpha after the instant animation
			// ends.
			alphaS.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
			findView(viewId).startAnimation(alphaS);
		}
		return this;
	}

	public ViewHolder setRatingMax(int viewId, float rating, int max) {
		RatingBar view = findView(viewId);
		// Max is set before the rating for the same clamping reason as in setProgressWithMax.
		view.setMax(max);
		view.setRating(rating);
		return this;
	}

	public ViewHolder setImageResource2(int viewId, int resId) {
		ImageView view = findView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
		ProgressBar view = findView(viewId);
		// Max goes first because setProgress clamps to the current max: with old max 100, progress
		// 150 and new max 200, the reverse order would leave progress at 100.
		view.setMax(max);
		view.setProgress(progress);
		return this;
	}

	public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
		View view = findView(viewId);
		view.setTag(key, tag);
		return this;
	}

	public ViewHolder setImageBitmap2(int viewId, Bitmap bm) {
		ImageView view = findView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
		ImageView view = findView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	public ViewHolder setOnClickListener2(int viewId, View.OnClickListener l) {
		View view = findView(viewId);
		view.setOnClickListener(l);
		return this;
	}

	public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener l) {
		View view = findView(viewId);
		view.setOnLongClickListener(l);
		return this;
	}

	public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener l) {
		View view = findView(viewId);
		view.setOnTouchListener(l);
		return this;
	}

	public ViewHolder setTag2(int viewId, Object t) {
		View view = findView(viewId);
		view.setTag(t);
		return this;
	}

	public ViewHolder setText2(int viewId, String text) {
		TextView tv = findView(viewId);
		tv.setText(text);
		return this;
	}

	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = findView(viewId);
		// GONE, not INVISIBLE, so a hidden view also gives up its space in the layout.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder setTypeface(Typeface typeFace, int... viewIds) {
		for (int viewId : viewIds) {
			TextView view = findView(viewId);
			view.setTypeface(typeFace);
			// ORs in subpixel text positioning and keeps the flags already on the paint.
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	public ViewHolder linkify(int viewId) {
		TextView view = findView(viewId);
		// Turns every pattern Linkify.ALL covers in the current text into clickable links.
		Linkify.addLinks(view, Linkify.ALL);
		return this;
	}

	public ViewHolder setRating2(int viewId, float rating) {
		RatingBar view = findView(viewId);
		view.setRating(rating);
		return this;
	}

	public ViewHolder setBackgroundColor2(int viewId, int color) {
		View view = findView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	public ViewHolder loadImage(int viewId, String url) {
		ImageView view = findView(viewId);
		ImageLoader2.getInstance().displayImage(view, url);
		return this;
	}

	/** CompoundButton **/
	/** CheckBox 、RadioButton 、Switch **/
	public ViewHolder setChecked2(int viewId, boolean checked) {
		// Casting to Checkable lets any checkable widget work, not only CompoundButton subclasses.
		Checkable view = (Checkable) findView(viewId);
		view.setChecked(checked);
		return this;
	}

	public ViewHolder setBackgroundRes(int viewId, int resId) {
		View view = findView(viewId);
		view.setBackgroundResource(resId);
		return this;
	}
	
	public ViewHolder setTextColor2(int viewId, int color) {
		TextView view = findView(viewId);
		view.setTextColor(color);
		return this;
	}
	
	public ViewHolder setTextColorRes(int viewId, int colorRes) {
		TextView view = findView(viewId);
		// Resolves the colour resource through the context that was captured when the holder was
		// created.
		view.setTextColor(context.getResources().getColor(colorRes));
		return this;
	}

	public ViewHolder setProgress2(int viewId, int progress) {
		ProgressBar view = findView(viewId);
		view.setProgress(progress);
		return this;
	}

	public ViewHolder setMax2(int viewId, int max) {
		ProgressBar view = findView(viewId);
		view.setMax(max);
		return this;
	}

}
