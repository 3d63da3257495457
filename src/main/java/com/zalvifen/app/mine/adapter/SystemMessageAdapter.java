/*
 * Binds SystemMessageEntity records to list rows showing an icon, a title, the content and a short
 * date. It initializes the shared ImageLoader in the constructor and reuses one set of display
 * options for all icons. getView recycles rows through a holder in the view tag and reformats the
 * epoch-second creation time into a month and day label followed by the time.
 */
package com.zalvifen.app.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.app.mine.entity.SystemMessageEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

public class SystemMessageAdapter extends BaseAdapter {
    private DisplayImageOptions imageOptions;
    /**
     * Shared Universal Image Loader singleton; init must run before the first displayImage call.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Context context;
    private ArrayList<SystemMessageEntity> messages;
    private LayoutInflater inflater;

    public SystemMessageAdapter(Context context, ArrayList<SystemMessageEntity> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Same options for every row: the portrait drawable covers loading, empty URI and failure,
        // and RGB_565 halves memory per pixel against ARGB_8888 by dropping alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.portrait)
                .showImageForEmptyUri(R.drawable.portrait)
                .showImageOnFail(R.drawable.portrait)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Asking for the position equal to the size returns null instead of throwing; any other
        // out-of-range position still throws IndexOutOfBoundsException from the list.
        if (position == messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_manage_msg, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
            holder.desc = (TextView) convertView.findViewById(R.id.textView_desc0);
            holder.title = (TextView) convertView.findViewById(R.id.textView_title0);
            holder.date = (TextView) convertView.findViewById(R.id.textView_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SystemMessageEntity message = messages.get(position);
        imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + message.getS_picurl(), holder.icon, imageOptions);
        holder.title.setText(message.getTitle());
        holder.desc.setText(message.getContent());
        // createtime is a string of epoch seconds; Long.parseLong throws NumberFormatException if
        // it is not a whole number.
        String timeTemp = TimeFormatUtils.formatEpochSecondsRaw(Long.parseLong(message.getCreatetime()));
        // The code relies on the formatted text having a month before the first dash and the day
        // and time after it separated by a space, for example 03-07 09:15 gives k = [03, 07 09:15]
        // and d = [07, 09:15].
        String[] k = timeTemp.split("-");
        String[] d = k[1].split(" ");
        // Drop leading zeros from month and day
        String month = k[0].startsWith("0") ? k[0].substring(1) : k[0];
        // Only one leading zero is removed, so 07 becomes 7 while 12 is kept; the example above
        // ends up as 3月7日  09:15.
        String day = d[0].startsWith("0") ? d[0].substring(1) : d[0];
        holder.date.setText(month + "月" + day + "日  " + d[1]);
        return convertView;
    }

    public class ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
        TextView date;
    }
}
