/*
 * Shows one section of key entries as a grid in a RecyclerView nested inside a row of the key
 * management list. Each cell is sized to a third of the display width, shows the entry's name, and
 * shows its icon only when home_show is "1". The section index given to the constructor is kept
 * and passed, together with the tapped cell's layout position, to a KeyGridItemClickListener.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.SmartHomeKeyManageGridInfoEntity;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class SmartHomeKeyGridAdapter extends RecyclerView.Adapter {
    private ArrayList<SmartHomeKeyManageGridInfoEntity> items;
    private KeyGridItemClickListener itemClickListener;
    /**
     * Index of this grid's section in the outer list, fixed at construction. It is not a cell
     * position; inside bindViewHolder the parameter of the same name shadows it.
     */
    private int position;
    private Context context;

    public SmartHomeKeyGridAdapter(Context context, ArrayList<SmartHomeKeyManageGridInfoEntity> items, int position) {
        this.position = position;
        this.items = items;
        this.context = context;
    }

    class KeyGridViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final RelativeLayout container;
        public final ImageView iconView;

        public KeyGridViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.smart_home_item_key_name);
            this.container = (RelativeLayout) view.findViewById(R.id.relative_item);
            this.iconView = (ImageView) view.findViewById(R.id.smart_home_item_key_image);
        }
    }

    public KeyGridViewHolder createKeyViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smart_key_grid_key, parent, false);
        KeyGridViewHolder holder = new KeyGridViewHolder(inflate);

        return holder;
    }

    public void bindViewHolder(final KeyGridViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getName_show());

        // 每项占屏幕宽度的三分之一
        ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
        // A display width of 1080 px gives cells 360 px wide; integer division drops the
        // remainder, so 1000 px gives 333 px.
        layoutParams.width = UserPreferences.getInstance(context).getDisplayWidth() / 3;
        holder.container.setLayoutParams(layoutParams);

        // equals is called on getHome_show, so that value must be non-null; any text other than
        // "1" hides the icon.
        if (items.get(position).getHome_show().equals("1")) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }


        // Only holders bound after setItemClickListener get a click handler, so the listener has
        // to be set before the grid's first layout pass.
        if (itemClickListener != null) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getLayoutPosition();
                    // section comes from the field, this grid's index in the outer list, and
                    // position is the cell's layout position read at click time.
                    itemClickListener.onItemClick(holder.itemView, SmartHomeKeyGridAdapter.this.position, position, SmartHomeKeyGridAdapter.this);
                }
            });
        }
    }

    public void setItemClickListener(KeyGridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback for a tapped key cell, carrying the section index, the cell's layout position and
     * the adapter that reported the tap.
     */
    public static interface KeyGridItemClickListener {
        void onItemClick(View view, int section, int position, SmartHomeKeyGridAdapter adapter);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((KeyGridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createKeyViewHolder(parent, viewType);
    }
}
