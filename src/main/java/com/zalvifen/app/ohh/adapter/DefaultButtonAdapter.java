/*
 * Renders button entities as tappable name labels styled by each entity's selector flag: a gray
 * background with black text when unselected, and a red background with the top-bar color when
 * selected. Taps go to one listener with the group index and the adapter itself, so the listener
 * can flip the flag and notify to restyle the label. The adapter reports one fewer row than the
 * list holds, so the last entry is not shown.
 */
package com.zalvifen.app.ohh.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.ohh.entity.OhhSmartHomebutonlistEntity;

import java.util.ArrayList;

public class DefaultButtonAdapter extends RecyclerView.Adapter {

        private Context context;
        private DefaultClickListener listener;
        private ArrayList<OhhSmartHomebutonlistEntity> buttons;
        /**
         * Group position handed back in each click callback.
         */
        private int groupIndex;

        public DefaultButtonAdapter(Context context, ArrayList<OhhSmartHomebutonlistEntity> buttons, int groupIndex) {
                this.groupIndex = groupIndex;
                this.buttons = buttons;
                this.context = context;
        }

        @Override
        public DefaultButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ohh_main_defult, parent, false);
                return new DefaultButtonHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((DefaultButtonHolder) holder, position);
        }

        public void bindHolder(final DefaultButtonHolder holder, final int position) {
                holder.nameText.setText(buttons.get(position).getName());

                // The handler is attached only if a listener was set before this row was bound.
                if (listener != null) {
                        holder.nameText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // The layout position is read at tap time, so the index
                                        // matches the row as it is currently laid out.
                                        int pos = holder.getLayoutPosition();
                                        listener.onItemClick(holder.itemView, groupIndex, pos, DefaultButtonAdapter.this);
                                }
                        });
                }
                // Both branches set background and text color, so a recycled holder never keeps
                // the style of the row it showed before.
                if(!buttons.get(position).getSelector()){
                        holder.nameText.setBackgroundResource(R.drawable.ooh_item_select_big_gray_background);
                        holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
                }else{
                        holder.nameText.setBackgroundResource(R.drawable.ooh_item_select_big_red_background);
                        holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.public_top_bar_bg));
                }
        }

        @Override
        public int getItemCount() {
                // A list of 5 entries yields 4 rows (positions 0 to 3), so the entry at index 4 is
                // never bound.
                return buttons.size()-1;
        }

        /**
         * Static nested holder that caches the label and the item container found by id.
         */
        public static class DefaultButtonHolder extends RecyclerView.ViewHolder {

                public final TextView nameText;
                public final LinearLayout itemLayout;

                public DefaultButtonHolder(View view) {
                        super(view);
                        this.nameText = (TextView) view.findViewById(R.id.text);
                        this.itemLayout = (LinearLayout) view.findViewById(R.id.item);
                }
        }

        public void setOnItemClickListener(DefaultClickListener listener) {
                this.listener = listener;
        }

        public interface DefaultClickListener {
                void onItemClick(View view, int groupIndex, int itemIndex, DefaultButtonAdapter adapter);
        }
}
