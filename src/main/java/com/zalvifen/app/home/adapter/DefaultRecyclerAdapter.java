/*
 * A RecyclerView adapter that always reports zero items. Creating a row inflates the default item
 * layout into a DefaultViewHolder, and binding forwards to an empty bindViewHolder hook, so a
 * subclass that reports a count and overrides the hook supplies the content.
 */
package com.zalvifen.app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvifen.R;

/**
 * 默认实现
 */
public class DefaultRecyclerAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        // With a count of zero, RecyclerView never asks this adapter to create or bind holders, so
        // those paths run only when a subclass returns a larger count.
        return 0;
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public DefaultViewHolder createDefaultViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ohh_main_defult, parent, false);
        DefaultViewHolder holder = new DefaultViewHolder(inflate);

        return holder;
    }

    public void bindViewHolder(DefaultViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((DefaultViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDefaultViewHolder(parent, viewType);
    }
}
