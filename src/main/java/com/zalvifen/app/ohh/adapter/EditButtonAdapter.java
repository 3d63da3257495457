/*
 * Backs the editing grid for one group's buttons: convert binds each name, drags reorder the bound
 * list with adjacent swaps, swipes remove entries, and setShowDelete switches the delete handles
 * for the whole grid. The last entry acts as an add button: moves from or onto it are ignored, it
 * shows no delete handle, it gets its own background, and its whole row takes clicks, while other
 * rows take clicks only on their delete handle. The delete-mode flag is stored on the group
 * entity, and rows in delete mode run a shake animation.
 */
package com.zalvifen.app.ohh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvifen.R;
import com.zalvifen.animation.IconShakeAnimator;
import com.zalvifen.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomebutonlistEntity;
import com.zalvifen.app.ohh.touch.SwipeCallback;
import com.zalvifen.app.ohh.touch.ToggleListener;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class EditButtonAdapter extends RecyclerAdapter2<OhhSmartHomebutonlistEntity>implements SwipeCallback.SwipeActionListener {

    private EditClickListener listener;
    private ArrayList<OhhSmartHomebutonlistEntity> buttons;
    private int groupIndex;
    private OhhSmartHomeGroupEntity group;
    private ToggleListener changeListener;
    private RecyclerView recyclerView;
    /**
     * Starts the shake on rows bound in delete mode; setShowDelete stops it when delete mode is
     * switched off.
     */
    private IconShakeAnimator itemHelper;


    public EditButtonAdapter(OhhSmartHomeGroupEntity group, int groupIndex, ToggleListener changeListener, RecyclerView recyclerView) {
        super(R.layout.item_ohh_set_main, group.getButtonlist());
        this.groupIndex = groupIndex;
        this.buttons = group.getButtonlist();
        this.recyclerView = recyclerView;
        this.changeListener = changeListener;
        this.group = group;
        itemHelper = new IconShakeAnimator();
    }
    public void resetViews(){
        for (int k = 0; k < recyclerView.getChildCount()-1; k++) {
            itemHelper.start(recyclerView.getChildAt(k));
        }
    }
    @Override
    public void onSwiped2(int position) {
        buttons.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Moves from or onto the last index are ignored, so the add entry stays at the end of the
        // list.
        if(fromPosition==buttons.size()-1||toPosition==buttons.size()-1){
        }else{
            // Adjacent swaps walk the dragged entry to its target and shift every entry in between
            // by one; moving index 1 to 3 in [a,b,c,d,e] swaps (1,2) then (2,3), giving
            // [a,c,d,b,e].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(buttons, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(buttons, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            // Only moves that actually change the order reach the toggle listener.
            changeListener.onToggle(true);
        }
    }

    public void releaseView(View v) {//释放视图
        this.itemHelper.clearRepeatFlag(v);
    }

    public void setOnItemClickListener(EditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final OhhSmartHomebutonlistEntity button, final int position) {
        holder.setText(R.id.text, button.getName());
        // Delete mode is read from the group on every bind, so notifying rows after setShowDelete
        // is enough to update their handles.
        final boolean isVisible = group.isShowDelect();

        // 最后一项为添加按钮,不显示删除
        if (position == buttons.size() - 1) {
            holder.setVisible(R.id.linear_handle_delect, false);
        } else {
            holder.setVisible(R.id.linear_handle_delect, isVisible);
        }
        if (isVisible && position != buttons.size() - 1) {
            itemHelper.start(holder.itemView);
        }

        // Handlers are set only when a listener exists at bind time; the add entry reports taps on
        // its whole row and the other entries only on the delete handle, and both pass the
        // holder's layout position at tap time.
        if (listener != null) {
            if(position==buttons.size()-1){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, groupIndex, pos, EditButtonAdapter.this);
                    }
                });
            }else{
                holder. getView(R.id.linear_handle_delect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, groupIndex, pos, EditButtonAdapter.this);
                    }
                });
            }
        }
        if(position==buttons.size()-1){
            holder.getView(R.id.text).setBackgroundResource(R.drawable.ohh_last_add_item);
        }else{
            holder.getView(R.id.text).setBackgroundResource(R.drawable.ooh_item_select_big_gray_background);
        }
    }
    public void setShowDelete(boolean b){
        group.setShowDelect(b);
        if (!b) {
            itemHelper.stop();
        }
        // Rebinds every row except the add entry, which never shows a delete handle; with 4
        // entries this rebinds positions 0 to 2.
        notifyItemRangeChanged(0, buttons.size()-1);
    }
    public boolean isShowDelete() {
        return group.isShowDelect();
    }

    public interface EditClickListener {
        void onItemClick(View view, int groupIndex, int itemIndex, EditButtonAdapter adapter);
    }
}
