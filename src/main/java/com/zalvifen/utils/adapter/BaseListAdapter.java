/*
 * Backs a ListView-style adapter with a list supplied by the caller and inflates one row layout
 * per item through ViewHolder. The subclass does the data-to-view binding in convert. Every
 * mutator edits the list and then calls notifyDataSetChanged so the attached view redraws. getView
 * gets a recycled or new row from ViewHolder.obtain before convert fills it.
 */
package com.zalvifen.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单实现BaseAdapter适配器
 * @param <T>      T javaBean类型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;

    /**
     * The caller's list object itself, not a copy, so edits made here and by the caller are
     * shared; changes made outside must be followed by notifyDataSetChanged.
     */
    protected List<T> items;
    //内容视图ID
    private int layoutId;


    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    
    /**
     * 清空所有内容
     */
    public void clear(){
    	items.clear();
    	notifyDataSetChanged();
    }
    
    
    /**
     * 删除指定位置子条目
     * @param position
     */
    public void removeAt(int position){
    	items.remove(position);
    	notifyDataSetChanged();
    }
    
    /**
     * 设置指定位置子条目
     * @param position
     */
    public void setItem(int position,T item){
    	items.set(position, item);
    	notifyDataSetChanged();
    }
    
    /**
     * 数据填充
     *
     * @param helper ViewHolder
     * @param item   JavaBean
     */
    public abstract void convert(ViewHolder helper, T item);

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }
    
    /**
     * 替换制定条目
     * @param oldItem 	被替换条目
     * @param newItem		替换条目
     */
    public void replaceItem(T oldItem,T newItem){
    	// If oldItem is absent, indexOf returns -1 and List.set throws IndexOutOfBoundsException;
    	// with duplicates only the first equal element is replaced.
    	setItem(items.indexOf(oldItem), newItem);
    }

    
    public void addAll(List<T> t) {
        items.addAll(t);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    
    public void setItems(List<T> items) {
        // Refills the existing list instead of swapping the reference, so anyone else holding that
        // list sees the new contents.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id shifts when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView inflates layoutId; a recycled one gives back its tagged holder with
        // its cached child views.
        ViewHolder helper = ViewHolder.obtain(context, parent, convertView, position, layoutId);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

}
