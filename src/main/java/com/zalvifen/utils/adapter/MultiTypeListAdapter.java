/*
 * Extends BaseListAdapter so each row's view type and layout come from an ItemTypeSupport instead
 * of one fixed layout. Without a support object it falls back to the base adapter's behaviour.
 */
package com.zalvifen.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多类型条目适配器
 * @param <T>
 */
public abstract class MultiTypeListAdapter<T> extends BaseListAdapter<T> {

    protected ItemTypeSupport<T> typeSupport;

    public MultiTypeListAdapter(Context context, List<T> items, ItemTypeSupport typeSupport) {
        super(context, items, -1);
        this.typeSupport = typeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        if (typeSupport != null) {
            // Types must lie in 0..getTypeCount()-1, and each type should map to a single layout,
            // because obtain reuses a recycled view of that type without checking its layout.
            return typeSupport.getItemViewType(position, getItem(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        if (typeSupport != null) {
            return typeSupport.getTypeCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (typeSupport == null) {
            return super.getView(position, convertView, parent);
        } else {
            T item = getItem(position);
            // The layout chosen per item is only used when a new row is inflated; obtain ignores
            // it when convertView is recycled.
            ViewHolder helper = ViewHolder.obtain(context, parent, convertView, position, typeSupport.getLayoutId(position, item));
            convert(helper, item);
            return helper.getConvertView();
        }


    }


}
