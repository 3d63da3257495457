/*
 * Builds the key management screen as a list of sections, each row holding a heading and a nested
 * three-column grid of that section's keys. For each bound row, convert sets the heading from
 * getEname and gives the inner RecyclerView a new SmartHomeKeyGridAdapter over the section's list.
 * Tapping a key opens SmartHomeKeyEditActivity with that key's id.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvifen.R;
import com.zalvifen.app.home.SmartHomeKeyEditActivity;
import com.zalvifen.app.home.SmartHomeKeyManageActvity;
import com.zalvifen.app.home.entity.SmartHomeKeyManageItemGridEntity;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.OhhGridview;

import java.util.ArrayList;

/*
 * RecyclerView的Adapter
 */
public class SmartHomeKeyManageAdapter extends RecyclerAdapter<SmartHomeKeyManageItemGridEntity> {
    private ArrayList<SmartHomeKeyManageItemGridEntity> items;
    private Context context;

    public SmartHomeKeyManageAdapter(ArrayList<SmartHomeKeyManageItemGridEntity> items, SmartHomeKeyManageActvity activity, RecyclerView rv) {
        super(R.layout.item_smart_key_manager_gridview, items);
        this.items = items;
        this.context = activity;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final SmartHomeKeyManageItemGridEntity entity, final int position) {
        final RecyclerView view = (RecyclerView) holder.getView(R.id.recycler_view);

        holder.setText(R.id.tv_head_type, entity.getEname());

        // A new inner adapter and layout manager are created on every bind, so a recycled row
        // never shows the previous section's keys; the row position becomes the grid's section
        // index.
        SmartHomeKeyGridAdapter adapter = new SmartHomeKeyGridAdapter(context, entity.getList(), position);
        view.setAdapter(adapter);
        view.setLayoutManager(new OhhGridview(context, 3, OrientationHelper.VERTICAL, false));


        adapter.setItemClickListener(new SmartHomeKeyGridAdapter.KeyGridItemClickListener() {
            @Override
            public void onItemClick(View view, int section, int position, SmartHomeKeyGridAdapter adapter) {
                // 跳转到编辑页面
                Intent intent = new Intent(context, SmartHomeKeyEditActivity.class);
                // Here position is the inner grid's layout position, which indexes
                // entity.getList(); the outer row position of the same name is shadowed.
                intent.putExtra("id", entity.getList().get(position).getId());
                context.startActivity(intent);
            }
        });
    }


}
