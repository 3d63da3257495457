/*
 * Caches child views per parent in a SparseArray kept as the parent's tag, so later lookups of the
 * same id skip findViewById.
 */
package com.zalvifen.widget;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

    public static <V extends View> V findCachedView(View parentView, int id) {
        // Any other tag object on the parent makes this cast fail.
        SparseArray<View> cachedViews = (SparseArray<View>) parentView.getTag();
        if (cachedViews == null) {
            cachedViews = new SparseArray<View>();
            parentView.setTag(cachedViews);
        }

        View childView = cachedViews.get(id);
        if (childView == null) {
            childView = parentView.findViewById(id);
            cachedViews.put(id, childView);
        }
        return (V) childView;
    }

}
