/*
 * One callback, onViewClick, that receives a View argument.
 */
package com.zalvifen.listener2;

import android.view.View;

/**
 * view监听器
 */
public interface OnViewListener {
	void onViewClick(View view);
}
