package com.zalvifen.utils.magnarecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list, one item layout for every row; subclasses fill a row in
 * convert. The list is shared with the caller, so changes to it show after a notify call.
 */
public abstract class RecyclerAdapter2<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

	protected final int layoutId;
	protected List<T> data;

	public RecyclerAdapter2(int layoutId, List<T> data) {
		this.layoutId = layoutId;
		this.data = data;
	}

	public abstract void convert(RecyclerViewHolder holder, T item, int position);

	protected int getLayoutId(int viewType) {
		return layoutId;
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position) {
		convert(holder, getItem(position), position);
	}

	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}
}
