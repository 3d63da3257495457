/*
 * Fills a ListView with door access records, one row per entry in the list handed to the
 * constructor. getView inflates a row only when no recycled view is offered, keeps its five text
 * views in a RecordViewHolder stored as the view's tag, and on reuse reads that holder back
 * instead of searching the layout again. Each call then writes the record's day, clock time,
 * nickname, gate name and user id into those views.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.SmartHomeDrrosRecordItemListResponseEntity;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能门-我的门-记录
 */
public class DoorRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so entries the caller adds or removes show up on the next
     * getCount/getView once the list view is refreshed.
     */
    private List<SmartHomeDrrosRecordItemListResponseEntity> records;

    public DoorRecordAdapter(Context context, ArrayList<SmartHomeDrrosRecordItemListResponseEntity> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        RecordViewHolder holder;
        if (view == null) {
            holder = new RecordViewHolder();
            // Inflated with a null parent, so the row is not attached here; ListView adds the
            // returned view itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_my_doors_record, null);
            holder.yearView = (TextView) view.findViewById(R.id.smart_home_door_year);
            holder.timeView = (TextView) view.findViewById(R.id.smart_home_door_time);
            holder.doorView = (TextView) view.findViewById(R.id.smart_home_door_door);
            holder.nameView = (TextView) view.findViewById(R.id.smart_home_door_name);
            holder.numView = (TextView) view.findViewById(R.id.smart_home_door_num);
            view.setTag(holder);
        } else {
            holder = (RecordViewHolder) view.getTag();
        }

        SmartHomeDrrosRecordItemListResponseEntity record = records.get(position);
        // The same time value feeds two views: passed through Long.valueOf, it is formatted once
        // as a day here and once as a raw time on the next line.
        holder.yearView.setText(TimeFormatUtils.formatDay(Long.valueOf(record.getTime())));
        holder.timeView.setText(TimeFormatUtils.formatEpochMillisRaw(Long.valueOf(record.getTime())));
        holder.nameView.setText(record.getNickname());
        holder.doorView.setText(record.getGate_name());
        holder.numView.setText(record.getUserid());

        return view;
    }

    static class RecordViewHolder {
        TextView yearView;
        TextView timeView;
        TextView doorView;
        TextView nameView;
        TextView numView;
    }
}
