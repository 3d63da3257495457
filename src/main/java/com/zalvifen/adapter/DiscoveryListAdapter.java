/*
 * Binds discovery entities to rows of item_discovery_list, each showing a server image, a title
 * and a creation date, with a view holder kept in the row tag for reuse. The constructor sizes a
 * single layout-params object that gives every row image the same height. Tapping a row's read-all
 * area opens ActivityDetailActivity for that entity and passes its id and a fixed type label as
 * extras.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.neighbor.ActivityDetailActivity;
import com.zalvifen.entity.DiscoveryEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

public class DiscoveryListAdapter extends BaseAdapter {
    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    class DiscoveryViewHolder {
        public ImageView image;
        public TextView title;
        public TextView time;
        public LinearLayout allReadLayout;
    }

    private LinearLayout.LayoutParams imageLayoutParams;
    private Context context;
    private ArrayList<DiscoveryEntity> discoveries;

    public DiscoveryListAdapter(Context context, ArrayList<DiscoveryEntity> discoveries) {
        this.discoveries = discoveries;
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The height is half the screen width, for example 540 px on a 1080 px
        // screen. One params object is shared by every row's image.
        imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dm.widthPixels / 2);
    }

    @Override
    public int getCount() {
        return discoveries == null ? 0 : discoveries.size();
    }

    @Override
    public Object getItem(int position) {
        return discoveries == null ? null : discoveries.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        DiscoveryViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discovery_list, viewGroup, false);

            viewHolder = new DiscoveryViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imageViewDiscovery);
            // Applied only when a row is first inflated; recycled rows keep the params they
            // already have.
            viewHolder.image.setLayoutParams(imageLayoutParams);
            viewHolder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
            viewHolder.time = (TextView) convertView.findViewById(R.id.textViewTime);
            viewHolder.allReadLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_allRead);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DiscoveryViewHolder) convertView.getTag();
        }
        final DiscoveryEntity discoveryEntity = discoveries.get(position);
        // The entity's img1 value is appended to the server image base URL, and the loader is
        // configured with default_icon_2 as its default image.
        ImageLoader2.withDefaultImage(R.drawable.default_icon_2).displayImage(viewHolder.image, UrlData.SERVER_IMAGE_URL + discoveryEntity.getImg1());
        viewHolder.title.setText(discoveryEntity.getTitle());
        // createtime is parsed with Long.valueOf, which throws NumberFormatException if the text
        // is not a whole number; the result is printed as year-month-day.
        viewHolder.time.setText(TimeFormatUtils.formatEpochWithPattern(Long.valueOf(discoveryEntity.getCreatetime()), "yyyy-MM-dd"));
        // A new listener is set on every bind, so a recycled row opens the entity now at this
        // position rather than the one it showed before. The entity is captured through the final
        // local.
        viewHolder.allReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转至活动详情
                Intent intent = new Intent(context, ActivityDetailActivity.class);
                intent.putExtra("id", discoveryEntity.getId());
                intent.putExtra("type", "发现·活动");
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
