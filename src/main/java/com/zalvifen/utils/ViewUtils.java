/*
 * Caches child view lookups in a SparseArray kept as the parent's tag.
 */
package com.zalvifen.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewUtils {
	@SuppressWarnings("unchecked")
	public static <V extends View> V findViewCached(View parent, int id) {
		// The parent's tag must be empty or this cache; any other tag object fails the cast.
		SparseArray<View> viewsBucket = (SparseArray<View>) parent.getTag();
		if (viewsBucket == null) {
			viewsBucket = new SparseArray<View>();
			parent.setTag(viewsBucket);
		}
		View cachedView = viewsBucket.get(id);
		// A null lookup result is stored as null, so it is retried next time.
		if (cachedView == null) {
			cachedView = parent.findViewById(id);
			viewsBucket.put(id, cachedView);
		}
		return (V) cachedView;
	}
}
