/*
 * Maps each position and item to a view type and a layout.
 */
package com.zalvifen.utils.adapter;

/**
 * 多条目类型支持接口
 * @param <T> JavaBean
 */
public interface ItemTypeSupport<T> {
    int getTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int pos, T t);
}
