/*
 * Shows a list of button entities as name labels and reports a tap on a label to one registered
 * listener, together with the group index given at construction. The adapter keeps the caller's
 * list rather than a copy, so changes to that list appear after a notify call. bindHolder sets
 * each label's text and attaches its click handler.
 */
package com.zalvifen.app.ohh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.ohh.entity.OhhSmartHomebutonlistEntity;

import java.util.ArrayList;

public class ButtonAdapter extends RecyclerView.Adapter {

    private Context context;
    private ButtonClickListener listener;
    private ArrayList<OhhSmartHomebutonlistEntity> items;
    /**
     * Passed back unchanged in every click callback, so one listener shared by several group
     * adapters can tell which group was tapped.
     */
    private int groupIndex;

    public ButtonAdapter(Context context,ArrayList<OhhSmartHomebutonlistEntity> items,int groupIndex) {
        this.groupIndex = groupIndex;
        this.items = items;
        this.context = context;
    }

    @Override
    public ButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ohh_main_ooh, parent, false);
        return new ButtonHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ButtonHolder)holder, position);

    }
    public void bindHolder(final ButtonHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getName());

        // Checked at bind time, so a listener set after rows are bound reaches only rows bound
        // later.
        if(listener != null) {
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's layout position at tap time instead of the captured
                    // position, which can be stale once items move.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView,groupIndex, pos, ButtonAdapter.this);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ButtonHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final LinearLayout itemLayout;
        public ButtonHolder(View view) {
            super(view);
            this.nameText = (TextView)view.findViewById(R.id.text);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.item);
        }
    }

    public void setOnItemClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }
    public interface ButtonClickListener {
        void onItemClick(View view, int groupIndex, int itemIndex, ButtonAdapter adapter);
    }
}
