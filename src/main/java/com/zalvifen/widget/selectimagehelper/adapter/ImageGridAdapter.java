/*
 * Backs a grid of image thumbnails built from a list, plus a trailing "add" cell that appears
 * while the list is below capacity. Subclasses supply the item layout's image view and each item's
 * file path. getView loads that path through ImageLoader2 as a file URL, or shows the add drawable
 * in the extra cell.
 */
package com.zalvifen.widget.selectimagehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.utils.ImageLoader2;

import java.util.ArrayList;

public abstract class ImageGridAdapter<T> extends BaseAdapter {
    private int capacity;
    private Context context;
    private ArrayList<T> items;
    private int layoutRes;

    public ImageGridAdapter(int capacity, ArrayList<T> items, Context context, int layoutRes) {
        this.capacity = capacity;
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
    }

    public abstract ImageView findImageView(View itemView);

    public abstract String getImagePath(T data);

    @Override
    public int getCount() {
        // With capacity 9 and 3 items this returns 4, and position 3 is the add cell; with 9 items
        // it returns 9 and no add cell exists.
        int count = items.size();
        // one extra cell for the "add" button while below capacity
        if (count < capacity) {
            ++count;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell, which sits at index items.size().
        return position == items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        ImageView imageView = findImageView(itemView);
        if (position == items.size()) {
            imageView.setImageResource(R.drawable.pic_add);
        } else {
            String url = "file://" + getImagePath(items.get(position));
            ImageLoader2.placeholder(R.drawable.default_icon_1).display(imageView, url);
        }
        return itemView;
    }
}
