/*
 * Answers two questions about whichever view a ScrollableViewProvider currently returns: whether
 * it is scrolled to its top, and how to fling it. Both ask the provider again on each call, so the
 * view can change between calls. Both branch on the view's concrete type: AdapterView, ScrollView,
 * RecyclerView or WebView. A missing provider or view counts as at the top, while an unsupported
 * type makes isAtTop throw.
 */
package com.zalvifen.widget.scrollableLayout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class ScrollableHelper {
    private ScrollableViewProvider scrollableViewProvider;
    /**
     * Read once per instance; fling2 uses it to choose between fling and smoothScrollBy for list
     * views.
     */
    private int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * 判断RecyclerView是否在顶部
     */
    public static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        // Only LinearLayoutManager and its subclasses are checked, and any other layout manager
        // reports false. An empty list counts as at the top. Otherwise item 0 must be the first
        // visible item with its top at 0, so item 0 at top -5 is not at the top.
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View firstVisibleItemView = recyclerView.getChildAt(0);
                if (firstVisibleItemView == null ||
                        (firstVisibleItemPosition == 0
                                && firstVisibleItemView != null
                                && firstVisibleItemView.getTop() == 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断Webview是否在顶部
     */
    private static boolean isWebViewAtTop(WebView mWebview) {
        // A scrollY of 0 or less counts as the top, which includes negative overscroll.
        if (mWebview != null && mWebview.getScrollY() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断Adapterview是否在顶部
     */
    private static boolean isAdapterViewAtTop(AdapterView adapterView) {
        boolean isAtTop = false;
        if (adapterView != null) {
            int firstVisibleItemPosition = adapterView.getFirstVisiblePosition();
            View firstVisibleItemView = adapterView.getChildAt(0);
            // Same rule as for RecyclerView: no child views, or adapter position 0 showing first
            // with its top edge exactly at 0.
            if (firstVisibleItemView == null ||
                    (firstVisibleItemPosition == 0
                            && firstVisibleItemView != null
                            && firstVisibleItemView.getTop() == 0)) {
                isAtTop = true;
            }
        }
        return isAtTop;
    }

    /**
     * 判断scrollView是否在顶部
     */
    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        if (scrollView != null && scrollView.getScrollY() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前View
     */
    private View currentScrollableView() {
        // Null when no provider is set; isAtTop then reports the top and fling2 does nothing.
        return scrollableViewProvider == null ? null : scrollableViewProvider.getScrollableView();
    }

    @SuppressLint("NewApi")
    public void fling2(int velocityY, int velocityX, int velocityY2) {
        View scrollableView = currentScrollableView();
        if (scrollableView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) scrollableView;
            // AbsListView.fling exists only from Lollipop on; older versions use smoothScrollBy
            // with the other two arguments as the distance and the duration.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                absListView.fling(velocityY);
            } else {
                absListView.smoothScrollBy(velocityX, velocityY2);
            }
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }

    public void setScrollableViewProvider(ScrollableViewProvider scrollableViewProvider) {
        this.scrollableViewProvider = scrollableViewProvider;
    }

    public boolean isAtTop() {
        View scrollableView = currentScrollableView();

        boolean isTop = false;
        // A null view is logged as an error but still reported as being at the top.
        if (scrollableView == null) {
            Log.e("异常异常异常异常 --------", "ScrollableHelper isTop 77 ");
            isTop = true;
        } else if (scrollableView instanceof AdapterView) {
            isTop = isAdapterViewAtTop((AdapterView) scrollableView);
        } else if (scrollableView instanceof ScrollView) {
            isTop = isScrollViewAtTop((ScrollView) scrollableView);
        } else if (scrollableView instanceof RecyclerView) {
            isTop = isRecyclerViewAtTop((RecyclerView) scrollableView);
        } else if (scrollableView instanceof WebView) {
            isTop = isWebViewAtTop((WebView) scrollableView);
        } else {
            // Unlike fling2, which ignores unknown types, this method treats any other view type
            // as a setup error.
            throw new IllegalStateException("scrollableView must be a " +
                    "instance of AdapterView|ScrollView|RecyclerView");
        }
        return isTop;
    }

    public interface ScrollableViewProvider {
        View getScrollableView();
    }
}
