/*
 * Backs a RecyclerView with one text row per door entity, showing each entity's display name.
 * onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder. The cast in
 * onBindViewHolder holds because onCreateViewHolder only ever returns DoorHolder instances.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.device.door.entiy.SmartDoorEntity;

import java.util.ArrayList;

/**
 * 隐形门列表适配器
 */
public class InvisibleDoorsAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final ArrayList<SmartDoorEntity> items;


    public InvisibleDoorsAdapter(Context context, ArrayList<SmartDoorEntity> items) {
        this.context = context;
        this.items = items;
    }

    public DoorHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets layout params suited to
        // the RecyclerView; viewType plays no part since there is one row type.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invisible_doors, parent, false);
        return new DoorHolder(rootView);
    }

    public void bindHolder(DoorHolder holder, int position) {
        // Only the name is bound; the list must hold an entry at every position below
        // getItemCount.
        holder.nameView.setText(items.get(position).getName_show());

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holder视图
     */
    public class DoorHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public DoorHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView.findViewById(R.id.textview);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((DoorHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
