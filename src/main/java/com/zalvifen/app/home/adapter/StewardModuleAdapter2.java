/*
 * Card adapter for Data items under one shared header. The icon URL and title come from the
 * constructor, and each item supplies an image, a title and a creation time. Position 0 uses the
 * item_d5 layout and every other position uses item_d6; getItemViewType reports the same split, so
 * the list only recycles rows with a matching layout. Tapping the header sends a broadcast that
 * asks for the shopping tab. Tapping the image passes the item's URL to
 * WebLauncher.openSpecialDetail.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.Data;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.cart.WebLauncher;

import java.util.ArrayList;

/**
 * 物业推荐的数据列表适配器
 */
public class StewardModuleAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<Data> dataList;
    private String type;
    private String title;
    private String iconUrl;
    private String subtitle;

    /**
     * A null list becomes an empty one. The header values are fixed here and are the same for
     * every row.
     */
    public StewardModuleAdapter2(Context context, String type, String title, String iconUrl, String subtitle, ArrayList<Data> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<Data>();
        this.context = context;
        this.type = type;
        this.title = title;
        this.iconUrl = iconUrl;
        this.subtitle = subtitle;
    }
    public <V extends View> V findView(View parent, int resId) {
        return (V)parent.findViewById(resId);
    }
    public Data getData(int position) {
        return dataList.get(position);
    }
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getData(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types are needed because the first row and the rest inflate different layouts.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 1, 2 map to types 0, 1, 1, so row 0 never receives a recycled
        // item_d5 view as an item_d6 row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View parent, ViewGroup container) {
        final Data data = getData(position);
        if (data != null) {
            ViewHolder viewHolder;
            if (parent == null) {
                // The layout choice must match getItemViewType. Otherwise a recycled view could
                // have the other layout.
                if(position == 0){
                    parent = LayoutInflater.from(context).inflate(R.layout.item_d5_steward_module, container, false);
                }else{
                    parent = LayoutInflater.from(context).inflate(R.layout.item_d6_steward_module, container, false);
                }
                viewHolder = new ViewHolder();
                viewHolder.titleLayout = findView(parent, R.id.relativeLayout_title);
                viewHolder.icon = findView(parent, R.id.imageView_icon);
                viewHolder.cardTitle = findView(parent, R.id.textView_cardTitle);
                viewHolder.more = findView(parent, R.id.textView_more);
                viewHolder.moduleImage = findView(parent, R.id.imageView_module_image);
                viewHolder.theme = findView(parent, R.id.textView_theme);
                viewHolder.date = findView(parent, R.id.textView_date);
                parent.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)parent.getTag();
            }
            // Any exception stops binding at the failing step; the theme is then set again and the
            // date cleared. Createtime must be a decimal number string for Long.parseLong.
            try {
                //设置ICON
                ImageLoader2.a(R.drawable.default_icon_option3).a(viewHolder.icon, iconUrl);
                //设置title
                viewHolder.cardTitle.setText(title);
                //设置图片
                ImageLoader2.a(R.drawable.default_icon_2).a(viewHolder.moduleImage, data.getImg1());
                viewHolder.theme.setText(data.getTitle());
                viewHolder.date.setText(TimeFormatUtils.formatDay(Long.
                    parseLong(data.getCreatetime())));
            } catch (Exception e) {
                // Logs with the position and the exception; the binding below then overwrites
                // theme and date.
                Log.w("StewardModuleAdapter2", "bind failed at position " + position, e);
                viewHolder.theme.setText(data.getTitle());
                viewHolder.date.setText("");
            }
            viewHolder.titleLayout.setTag(position);
            // A new listener is attached on every bind. It does not use position, so every header
            // tap sends the same broadcast.
            viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                Intent intent;
                @Override
                public void onClick(View view) {
                    //广播切换到底部乐购标签
                    intent = new Intent();
                    // The broadcast carries the action "tab_legou" and the extra tag
                    // "tabShopping"; a receiver registered for that action handles the tab switch.
                    intent.putExtra("tag", "tabShopping");
                    intent.setAction("tab_legou");
                    context.sendBroadcast(intent);
                }
            });



            viewHolder.moduleImage.setTag(position);
            viewHolder.moduleImage.setOnClickListener(new View.OnClickListener() {
                Intent intent;
                @Override
                public void onClick(View view) {
                    // Looks up the list at click time using the position captured at bind. If the
                    // list changed after binding, the URL is taken from whatever item now sits at
                    // that index.
                    Data clickData = getData(position);
                    WebLauncher.openSpecialDetail(context, clickData.getUrl());
                }
            });
        }
        return parent;
    }

    class ViewHolder {
        RelativeLayout titleLayout;
        ImageView icon;
        TextView cardTitle;
        TextView more;
        ImageView moduleImage;
        TextView theme;
        TextView date;

    }
}
