/*
 * Grid adapter for ListAEntity options: each cell shows the entry's name and passes its picurl to
 * ImageLoader2 next to the cell's ImageView. A new cell is inflated once, and its ImageView and
 * TextView are kept in a ViewHolder stored as the view's tag, so recycled cells skip the lookups.
 * A null list becomes an empty one, giving zero cells.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.ListAEntity;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public class GridOptionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ListAEntity> dataList;
    public GridOptionAdapter(Context context, ArrayList<ListAEntity> dataList) {
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        this.dataList = dataList != null ? dataList : new ArrayList<ListAEntity>();
        this.context = context;
    }

    /**
     * The cast is unchecked: if the found view is not the type the caller expects, the
     * ClassCastException happens at the caller's assignment, not here.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View parent, int resId) {
        return (V) parent.findViewById(resId);
    }

    public ListAEntity getEntry(int position) {
        return dataList.get(position);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View parent, ViewGroup container) {
        final ListAEntity data = getEntry(position);
        if (data != null) {
            ViewHolder viewHolder;
            if (parent == null) {
                // Passing the container with attachToRoot false keeps the layout's root layout
                // params without adding the cell to the grid.
                parent = LayoutInflater.from(context).inflate(R.layout.item_gridview_option, container, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = findView(parent, R.id.imageView_icon);
                viewHolder.name = findView(parent, R.id.textView_name);
                parent.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) parent.getTag();
            }
            viewHolder.name.setText(data.getName());
            // Called on every bind, recycled cells included, with the current entry's picurl and
            // the icon view from the holder.
            ImageLoader2.a(R.drawable.default_head_circle).a(viewHolder.icon,
                data.getPicurl());
        }
        return parent;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
