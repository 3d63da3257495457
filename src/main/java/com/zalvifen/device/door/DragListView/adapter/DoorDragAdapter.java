/*
 * Backs a drag-to-reorder ListView of SmartDoorEntity rows. Callers set dragPosition, itemHeight
 * and animDirection while a drag is in progress. getView then blanks the dragged row and slides
 * its neighbours one row height so a gap opens where the item would land. moveItem reorders the
 * live list in place. takeSnapshot, moveSnapshotItem and restoreFromSnapshot let a reorder be
 * worked out on a side copy and then written back.
 */
package com.zalvifen.device.door.DragListView.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.device.door.entiy.SmartDoorEntity;

import java.util.ArrayList;

public class DoorDragAdapter extends BaseAdapter {
	
    /**
     * Holds the constructor's list by reference, so every reorder here also changes the caller's
     * list object.
     */
    public ArrayList<SmartDoorEntity> doorList;
    /**
     * -1 means no row is being dragged; getView compares each row position against it.
     */
    private int dragPosition = -1; 
    /**
     * Pixel distance each neighbour slides. It stays 0, so no visible slide happens, until
     * setItemHeight is called.
     */
    private int itemHeight;
    private Context context;
    /**
     * Starts true and is set true again by both move methods; getView applies the drag styling and
     * slides only while it is true.
     */
    private boolean needsRedraw = true; 
    private boolean hideDragged = false;
    /**
     * Holds the same entity references as doorList, not copies of them.
     */
    private ArrayList<SmartDoorEntity> snapshotList = new ArrayList<SmartDoorEntity>(); 
    private boolean canDrag = true;
    /**
     * 1 slides rows after dragPosition up, 0 slides rows before it down, and any other value
     * slides nothing.
     */
    private int animDirection = -1; 
    private int targetPosition = -1; 
  
    /**
     * 构造函数
     * @param context 上下文
     * @param data 数据
     */
    public DoorDragAdapter(Context context, ArrayList<SmartDoorEntity> data) {
        this.context = context; doorList = data;
    }
  
    /**
     * 获取门集合
     * @return
     */
    public ArrayList<SmartDoorEntity> getDoorList () {
    	return doorList;
    }
    
    /**
     * 删除按钮监听事件
     * @param position
     * @param layout
     */
    private void bindCloseButton(final int position, View layout) {
        if (layout != null) {
            layout.findViewById(R.id.linearLayout_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
        }
    }
    
    /**
     * 设置拖动位置
     * @param position 位置
     */
    public void setDragPosition (int position) {
    	dragPosition = position;
    }
    
    /**
     * 移动逻辑集合中的数据
     * @param oldPosition 开始位置
     * @param newPosition 结束位置
     */
    public void moveItem(int oldPosition, int newPosition) {
        // Inserting before removing keeps the indices valid. Moving 1 to 3 in [A,B,C,D,E] adds B
        // at 4, giving [A,B,C,D,B,E], then removes index 1, giving [A,C,D,B,E]. Moving 3 to 1 adds
        // D at 1, then removes the old copy, now shifted to 4.
        Object temp = getItem(oldPosition);
        if (oldPosition < newPosition) {
            doorList.add(newPosition + 1, (SmartDoorEntity) temp);
            doorList.remove(oldPosition);
        } else {
            doorList.add(newPosition, (SmartDoorEntity) temp);
            doorList.remove(oldPosition + 1);
        }
  
        needsRedraw = true;
    }
  
    /**
     * 替换集合中的数据位置
     * @param position 替换位置
     * @param item 替换对象
     */
    public void replaceItem(int position, Object item) {
    	// Removing and then inserting at the same index keeps the list size and puts the item
    	// exactly at position.
    	doorList.remove(position);
        doorList.add(position, (SmartDoorEntity) item);
    }
  
    public void setHideDragged(boolean hide) {
        hideDragged = hide;
    }
  
    public Object getSnapshotItem(int position) {
        return snapshotList.get(position);
    }
  
    public void takeSnapshot() { 
        // Clearing first keeps the snapshot the same length and order as doorList, not an
        // accumulation of earlier snapshots.
        snapshotList.clear();
        
        for (SmartDoorEntity obj: doorList) {
        	snapshotList.add(obj);
        }
    }
  
    public void moveSnapshotItem(int oldPosition, int newPosition) {
        // Uses the same insert-then-remove index arithmetic as moveItem, applied to the snapshot
        // only.
        Object temp = getSnapshotItem(oldPosition);
        if (oldPosition < newPosition) {
            snapshotList.add(newPosition + 1, (SmartDoorEntity) temp);
            snapshotList.remove(oldPosition);
        } else {
            snapshotList.add(newPosition, (SmartDoorEntity) temp);
            snapshotList.remove(oldPosition + 1);
        }
  
        needsRedraw = true;
    }
  
    public void setCanDrag(boolean candrag) {
        canDrag = candrag;
    }
  
    public void restoreFromSnapshot() {
        // Clears and refills the caller's own list object, so outside holders of it see the
        // restored order.
        doorList.clear();
        
        for (SmartDoorEntity obj: snapshotList) {
        	doorList.add(obj);
        }
    }
  
    public void setAnimDirection(int dir) {
        animDirection = dir;
    }
  
    /**
     * 设置拖动的item高度
     * @param height
     */
    public void setItemHeight(int height) {
        itemHeight = height;
    }
  
    /**
     * 设置目标位置
     * @param position
     */
    public void setTargetPosition(int position) {
        targetPosition = position;
    }
  
    public int getCount() {
        return doorList.size();
    }
  
    public Object getItem(int position) {
        return doorList.get(position);
    }
  
    public long getItemId(int position) {
        // Ids equal positions, so an entity's id changes whenever it is moved.
        return position;
    }
  
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the invisibility and slide applied to one row
        // never carry over to another position.
        convertView  = LayoutInflater.from(context).inflate(R.layout.drag_list_item, null);
        bindCloseButton(position,convertView);
        TextView mDoorNameTextView = (TextView)convertView.findViewById(R.id.textView_door_name);
        mDoorNameTextView.setText(doorList.get(position).getGate_name());
        
        if (needsRedraw) {
        	
            // When hideDragged is false, the dragged row keeps its height but shows nothing,
            // leaving an empty slot.
            if (position == dragPosition && !hideDragged) {
            	convertView.findViewById(R.id.drag_item_layout).setBackgroundColor(Color.TRANSPARENT);
            	convertView.findViewById(R.id.imageView_sort).setVisibility(View.INVISIBLE);
            	convertView.findViewById(R.id.linearLayout_close).setVisibility(View.INVISIBLE);
                mDoorNameTextView.setVisibility(View.INVISIBLE); 
            }
  
            // With dragPosition 2 and direction 1, rows 3 and up slide up by itemHeight; with
            // direction 0, rows 0 and 1 slide down.
            if (animDirection != -1) { 
                if (animDirection == 1) {
                    if (position > dragPosition) {
                        convertView.startAnimation(createSlideAnimation(0, -itemHeight));
                    }
                } else if (animDirection == 0) {
                    if (position < dragPosition) {
                        convertView.startAnimation(createSlideAnimation(0, itemHeight));
                    }
                }
            } 
        }
  
        return convertView;
    }
  
    private Animation createSlideAnimation(int aFromXDelta,
            int aFromYDelta) {        
 
        // Moves the view from its own place to the absolute offset given by the two arguments; a
        // negative y moves it up.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE,
                aFromXDelta, Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, aFromYDelta);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // fillAfter keeps the row at its shifted offset after the 100 ms run. The later
        // setInterpolator call replaces the first, so the accelerate interpolator is the one that
        // applies.
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setInterpolator(new AccelerateInterpolator());
  
        return animation;
    }
}
