/*
 * Binds a list of ManageMessageEntity records to list rows, each showing a remotely loaded icon,
 * the message type name, the content, the creation date and an unread badge. The constructor
 * initializes the shared ImageLoader and builds one set of display options that getView reuses for
 * every icon. getView follows the view-holder pattern: a row is inflated and its children looked
 * up once, then the holder kept in the view's tag is refilled each time the list recycles that row
 * for another position.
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
import com.zalvifen.app.mine.entity.ManageMessageEntity;
import com.zalvifen.entity.UrlData;

import java.util.ArrayList;

public class ManageMessageAdapter extends BaseAdapter {
    private DisplayImageOptions imageOptions;
    /**
     * Process-wide Universal Image Loader singleton, so the configuration passed to init applies
     * to every user of it, not just this adapter.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private Context context;
    private ArrayList messages;
    private LayoutInflater inflater;

    public ManageMessageAdapter(Context context, ArrayList<ManageMessageEntity> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
        initImageLoader();
    }

    private void initImageLoader() {
        // The loader must be initialized before displayImage is called in getView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Built once and shared by all rows: the portrait drawable stands in while loading, for an
        // empty URI and on failure, and RGB_565 stores 2 bytes per pixel instead of 4, with no
        // alpha channel.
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
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means the list has no row to recycle, so a new one is inflated and
        // its holder attached; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
            holder.desc = (TextView) convertView.findViewById(R.id.textView_desc0);
            holder.title = (TextView) convertView.findViewById(R.id.textView_title0);
            holder.unread = (TextView) convertView.findViewById(R.id.textView_unread);

            holder.time = (TextView) convertView.findViewById(R.id.tv_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ManageMessageEntity message = (ManageMessageEntity) messages.get(position);
        // The entity holds a relative picture path that is appended to the server base URL.
        imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + message.getMessage_picurl(), holder.icon, imageOptions);
        holder.title.setText(message.getMessage_type_name());
        holder.desc.setText(message.getMessage_content());
        holder.time.setText(message.getCreatedate());
        // A positive red-point count shows the badge with that count; zero or less hides it with
        // INVISIBLE, which keeps its space in the row so the layout does not shift.
        if (Integer.valueOf(message.getRedpoint()) > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(message.getRedpoint());
        } else {
            holder.unread.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView desc;
        public TextView unread;
        public TextView time;
    }
}
