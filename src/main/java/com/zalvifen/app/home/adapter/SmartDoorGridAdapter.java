/*
 * Shows doors as a grid of selectable chips in a RecyclerView owned by
 * SmartHomeKingRootAddPersonActvity. Each door's click flag decides its look: a selected door gets
 * a visible tick, a red outline and the service text colour, and any other door a gray background
 * and black text. Taps on a chip go to a DoorItemClickListener, which receives the row view, the
 * bind-time position, the current layout position and the adapter itself.
 */
package com.zalvifen.app.home.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.SmartHomeKingRootAddPersonActvity;
import com.zalvifen.device.door.entiy.SmartDoorEntity;

import java.util.ArrayList;

public class SmartDoorGridAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, held by reference; a change to an entity's click flag shows only after
     * that item is bound again, for example after notifyItemChanged.
     */
    private final ArrayList<SmartDoorEntity> doors;
    private final SmartHomeKingRootAddPersonActvity activity;
    private DoorItemClickListener itemClickListener;
    private final RecyclerView recyclerView;

    public SmartDoorGridAdapter(ArrayList<SmartDoorEntity> items, SmartHomeKingRootAddPersonActvity activity, RecyclerView recyclerView) {
        this.doors = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    class SmartDoorViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView selectedIcon;
        public final RelativeLayout container;

        public SmartDoorViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.item_grid_doors_name);
            this.selectedIcon = (TextView) view.findViewById(R.id.item_grid_doors_select);
            this.container = (RelativeLayout) view.findViewById(R.id.relative_item);
        }
    }

    public SmartDoorViewHolder createDoorViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doors_item_grid, parent, false);
        return new SmartDoorViewHolder(inflate);
    }

    public void bindViewHolder(final SmartDoorViewHolder holder, final int position) {
        holder.nameView.setText(doors.get(position).getName_show());
        // Both branches set every styled property, so a recycled holder never keeps the previous
        // door's selected or unselected look.
        if (doors.get(position).getClick()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.nameView.setBackgroundResource(R.drawable.bg_red_hollow_normal);
            holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.rate_service_textcolor));
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.nameView.setBackgroundResource(R.drawable.bg_gray_corner_normal);
            holder.nameView.setTextColor(ContextCompat.getColor(activity, R.color.black));
        }


        // A click handler is attached only if a listener was set before this bind; setting one
        // later reaches only the holders bound afterwards.
        if (itemClickListener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int layoutPosition = holder.getLayoutPosition();
                    // The position captured at bind time goes in as section, and the layout
                    // position read at click time goes in as position. They differ if items moved
                    // since the last bind: a door bound at 2 with one inserted above it, then
                    // tapped, gives section 2 and position 3.
                    itemClickListener.onItemClick(holder.itemView, position, layoutPosition, SmartDoorGridAdapter.this);
                }
            });
        }
    }

    public void setItemClickListener(DoorItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * In the callback, section is the bind-time index and position is the layout index at click
     * time.
     */
    public static interface DoorItemClickListener {
        void onItemClick(View view, int section, int position, SmartDoorGridAdapter adapter);
    }

    @Override
    public int getItemCount() {
        return doors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SmartDoorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDoorViewHolder(parent, viewType);
    }
}
