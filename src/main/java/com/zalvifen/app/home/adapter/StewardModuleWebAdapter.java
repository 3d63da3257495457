/*
 * Card adapter for Data items under one shared header made of an icon URL and a title. It uses the
 * item_d5 layout for position 0 and item_d6 for the rest, and two view types keep recycled rows on
 * the matching layout. The "more" view is hidden. Tapping an item's image opens a web page in one
 * of two activities, chosen by the constructor's type. For type "4", the URL is built from the
 * item's link plus query values read from UserPreferences. Any other type opens the item's URL and
 * title in CommonWebViewActivity2.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.home.entity.Data;
import com.zalvifen.app.selfget.SellVegetableWebViewActivity;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 物业推荐的数据列表适配器
 */
public class StewardModuleWebAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Data> dataList;
    private String type;
    private String title;
    private String iconUrl;
    private String subtitle;
    /**
     * Taken once in the constructor, while the session values are read again on each click, so the
     * query string uses the values current at tap time.
     */
    private UserPreferences userSession ;

    public StewardModuleWebAdapter(Context context, String type, String title, String iconUrl, String subtitle, ArrayList<Data> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<Data>();
        this.context = context;
        this.type = type;
        this.title = title;
        this.iconUrl = iconUrl;
        this.subtitle = subtitle;
        userSession = UserPreferences.getInstance(context);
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

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0, 1, 2 map to types 0, 1, 1, the same split the inflation below
        // uses.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(final int position, View parent, ViewGroup container) {
        final Data data = getData(position);
        if (data != null) {
            ViewHolder viewHolder;
            if (parent == null) {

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
                // Hidden only when the row is inflated. Recycled rows come from this adapter's own
                // rows, so "more" stays hidden.
                viewHolder.more.setVisibility(View.GONE);
                viewHolder.moduleImage = findView(parent, R.id.imageView_module_image);
                viewHolder.theme = findView(parent, R.id.textView_theme);
                viewHolder.date = findView(parent, R.id.textView_date);
                parent.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)parent.getTag();
            }
            // The date is cleared first. Any exception stops binding at the failing step, and other
            // fields after it keep what the view already showed. Createtime must parse as a long.
            viewHolder.date.setText("");
            // Exceptions are swallowed without logging, so a failed bind leaves no trace.
            try {
                //设置ICON
                ImageLoader2.a(R.drawable.default_head_circle).a(viewHolder.icon, iconUrl);
                //设置title
                viewHolder.cardTitle.setText(title);
                //设置图片
                ImageLoader2.a(R.drawable.default_icon_2).a(viewHolder.moduleImage, data.getImg1());
                viewHolder.theme.setText(data.getTitle());
                viewHolder.date.setText(TimeFormatUtils.formatDay(Long.
                    parseLong(data.getCreatetime())));
            } catch (Exception e) {

            }
            // The header gets a position tag here, but no click listener.
            viewHolder.titleLayout.setTag(position);



            viewHolder.moduleImage.setTag(position);
            viewHolder.moduleImage.setOnClickListener(new View.OnClickListener() {
                Intent intent;
                @Override
                public void onClick(View view) {
                    Data clickData = getData(position);
                    // The type is compared when the image is tapped, not at bind, and it must be
                    // non-null or equals throws.
                    if(type.equals("4")){
                        // Example: a link "u" becomes "u?mid=…&lng=…&lat=…&eid=…&userid=…&city=…",
                        // with each value taken from UserPreferences and added as-is.
                        String url = clickData.getUrl() +  "?mid="+userSession.getMid2()+"&lng="
                            + userSession.getEstateLongitude() + "&lat=" + userSession.getEstateLatitude()+"&eid="+userSession.getEstateIdInt()+
                            "&userid="+userSession.getUserId()+"&city=" +userSession.getCity();

                        WebIntentEntity webIntentEntity = new WebIntentEntity(url);
                        intent = new Intent(context, SellVegetableWebViewActivity.class);
                        intent.putExtra("webIntentEntity",webIntentEntity);
                        // Both branches send isHidePanel true; they differ only in the target
                        // activity and in how the WebIntentEntity is built.
                        intent.putExtra("isHidePanel", true);
                        context.startActivity(intent);

                    }else{
                        // Unlike the type "4" branch, this one adds no query values and passes the
                        // item's title with its URL.
                        WebIntentEntity webIntentEntity = new WebIntentEntity(clickData.getUrl(), clickData.getTitle());
                        intent = new Intent(context, CommonWebViewActivity2.class);
                        intent.putExtra("webIntentEntity",webIntentEntity);
                        intent.putExtra("isHidePanel", true);
                        context.startActivity(intent);
                    }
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
