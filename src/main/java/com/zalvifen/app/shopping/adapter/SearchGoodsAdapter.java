/*
 * Backs a list of SearchGoodsEntity items for a list view: count, item and id are read straight
 * from the list, and each row view is inflated from item_search_shop only when no recycled view is
 * offered. getView sets no per-position data on the row, so every position shows the layout as
 * inflated.
 */
package com.zalvifen.app.shopping.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvifen.R;
import com.zalvifen.app.shopping.entity.SearchGoodsEntity;

import java.util.List;

/*
 * 搜索商品列表
 * */
public class SearchGoodsAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Held by reference from the constructor, not copied, so later changes to the caller's list
     * are seen by getCount and getItem.
     */
    private List<SearchGoodsEntity> goodsList;
    private LayoutInflater inflater;

    public SearchGoodsAdapter(Activity activity, List<SearchGoodsEntity> goodsList) {
        this.goodsList = goodsList;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView is returned as is; a null parent with attachToRoot false means
        // the row's own layout params are not resolved against the list.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_search_shop, null,
                    false);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
