/*
 * Lists service businesses in a ListView: each row shows a picture, rating stars, name, address,
 * booking count, a door-service label and an order button. getView reuses a holder kept as the
 * row's tag and tags the order button with its row position. Button clicks go through the
 * adapter's own onClick to onOrderClick, which is empty here, so an override supplies the action
 * and reads the tapped position from the button's tag.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.ServiceBusinessListEntry;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.widget.StarsView;
import com.zalvifen.widget.ViewCache;

import java.io.Serializable;
import java.util.List;

public class ServiceBusinessListAdapter extends BaseAdapter implements View.OnClickListener, Serializable {
    private Context context;
    private List<ServiceBusinessListEntry> entries;
    /**
     * Holds the holder of the row most recently bound; each getView call overwrites it before
     * using it.
     */
    private BusinessViewHolder holder;
    private ListView listView;

    public ServiceBusinessListAdapter(Context context, ListView listView,
                                      List<ServiceBusinessListEntry> entries) {
        this.context = context;
        this.listView = listView;
        this.entries = entries;
    }


    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 获得ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_sh_choose, null);
            holder = new BusinessViewHolder();
            holder.iconView = (ImageView) ViewCache.findCachedView(view, R.id.iv_choose);

            holder.shangmenLabel = (TextView) ViewCache.findCachedView(view, R.id.textview_shangmen);
            holder.nameView = (TextView) ViewCache.findCachedView(view, R.id.tv_item_title);
            holder.addressView = (TextView) ViewCache.findCachedView(view, R.id.tv_address);
            holder.starsView = (StarsView) ViewCache.findCachedView(view, R.id.item_choose_stars);
            holder.orderCountView = (TextView) ViewCache.findCachedView(view, R.id.tv_order);
            holder.orderButton = (Button) ViewCache.findCachedView(view, R.id.button_order);
            view.setTag(holder);
        } else {
            holder = (BusinessViewHolder) view.getTag();
        }

        // This Integer tag is how onOrderClick learns which entry was tapped, through v.getTag().
        // It is set on every bind because a recycled button would otherwise keep an earlier row's
        // position.
        holder.orderButton.setTag(Integer.valueOf(position));

        ImageLoader2.withPlaceholder(R.drawable.default_icon_1).display(holder.iconView,
                entries.get(position).getPicurl());
        // Integer.parseInt needs the rating text to be a whole number such as "4"; text like
        // "4.5", or null, throws and aborts drawing the row.
        holder.starsView.setVisbleStars(Integer.parseInt(entries
                .get(position).getPingfen()));
        holder.nameView.setText(entries.get(position).getName());
        holder.addressView.setText(entries.get(position).getAddress());
        // For a booking count of 12 this shows "12人已预约".
        holder.orderCountView.setText(String.format("%s人已预约", entries.get(position)
                .getFuwunum()));
        holder.orderButton.setOnClickListener(this);

        // An is_shangmen of "1" shows 上门, "0" shows 非上门, and any other value, including null,
        // hides the label.
        if ("1".equals(entries.get(position).getIs_shangmen())) {
            holder.shangmenLabel.setVisibility(View.VISIBLE);
            holder.shangmenLabel.setText("上门");
        } else if ("0".equals(entries.get(position).getIs_shangmen())) {
            holder.shangmenLabel.setVisibility(View.VISIBLE);
            holder.shangmenLabel.setText("非上门");
        } else {
            holder.shangmenLabel.setVisibility(View.GONE);
        }

        return view;
    }

    class BusinessViewHolder {
        ImageView iconView;
        TextView shangmenLabel;
        TextView nameView;
        TextView addressView;
        StarsView starsView;
        TextView orderCountView;
        Button orderButton;
    }

    /**
     * Hook with no body; override it to act on order-button clicks.
     */
    public void onOrderClick(View v) {
    }

    @Override
    public void onClick(View v) {
        onOrderClick(v);
    }
}
