/*
 * Renders property-service contacts as rows showing avatar, name, detail, service hours and a star
 * rating, and handles each row's three action areas: online chat, phone dial and service rating.
 * One listener serves all three areas. getView tags each area with a fixed prefix plus the row
 * position, and the listener strips that prefix to find the contact again. Chat and call go ahead
 * only when ensureLoggedIn returns false and checkIdentity(context, 2) returns true; rating needs
 * only the identity check.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.app.RateServiceActivity;
import com.zalvifen.app.neighbor.ChatActivity;
import com.zalvifen.entity.ContactWuYeData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.CircularImage;
import com.zalvifen.widget.StarsLine;

import java.util.List;

public class PropertyContactAdapter extends BaseAdapter {
    private Context context;
    private ListView listView;


    // utils
    private Logger utilsHelper = LoggerFactory.getLogger();

    // data
    private List<ContactWuYeData> contacts;
    private UserPreferences userInfo;

    public PropertyContactAdapter(Context c, ListView lv, List<ContactWuYeData> list) {
        listView = lv;
        context = c;

        // Held by reference and not null-checked, so the list must be non-null, and getCount and
        // the click handlers read its current contents.
        contacts = list;
        userInfo = UserPreferences.getInstance(context);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    /**
     * Contacts are reached through the position tags rather than getItem, which always returns
     * null.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup parent) {

        PropertyHolder holder;
        if (reuseView == null) {
            holder = new PropertyHolder();

            reuseView = LayoutInflater.from(context).inflate(
                    R.layout.item_property, null);// 以下操作都使用holder替代

            // 三个布局使用同一个clickListener
            holder.consultLayout = (RelativeLayout) reuseView
                    .findViewById(R.id.relativeLayout_consultOnline);
            holder.consultLayout.setOnClickListener( clickListener);

            holder.callLayout = (RelativeLayout) reuseView
                    .findViewById( R.id.relativeLayout_call);
            holder.callLayout.setOnClickListener( clickListener);

            holder.rateLayout = (RelativeLayout) reuseView
                    .findViewById( R.id.relativeLayout_rateService);
            holder.rateLayout.setOnClickListener( clickListener);

            holder.avatarView = (CircularImage) reuseView
                    .findViewById( R.id.imageView_property);

            holder.nameView = (TextView) reuseView
                    .findViewById( R.id.textView_property_name);

            holder.msgView = (TextView) reuseView
                    .findViewById( R.id.textView_msg);

            holder.timeView = (TextView) reuseView
                    .findViewById( R.id.textView_time);

            holder.starsLine = (StarsLine) reuseView
                    .findViewById( R.id.starLine);
            // The star line is hidden when the row is created and nothing here shows it again,
            // though setRate still runs on every bind.
            holder.starsLine.setVisibility(View.GONE);

            reuseView.setTag(holder);
        } else {
            holder = (PropertyHolder) reuseView.getTag();
        }

        final ContactWuYeData info = contacts.get(position);

        // 添加Tag，定位
        holder.consultLayout.setTag( "relativeLayoutConsultOnline"
                + position);

        holder.callLayout.setTag( "relativeLayoutCall"
                + position);

        holder.rateLayout.setTag( "relativeLayoutRateService"
                + position);

        // 开始显示数据
        ImageLoader2.getInstance().display(
                holder.avatarView,
                UrlData.SERVER_IMAGE_URL
                        + info.getPicurl());
        holder.nameView.setText(info.getName());
        holder.msgView.setText(info.getDetail());

        // A ':' is inserted after the first two characters of each time, so "0830" and "1730" give
        // "08:30-17:30", shown after the servicing_time string and two spaces; a time shorter than
        // two characters makes insert throw.
        StringBuffer time = new StringBuffer(info.getStime())
                .insert(2, ":");
        time.append("-");
        String endTime = new StringBuffer(info.getEndtime())
                .insert(2, ":").toString();
        time.append(endTime);
        String timeText = context.getString(R.string.servicing_time)+"  "+time;
        holder.timeView.setText(timeText);

        // 设置评分星级
        int rate = (int) Float.valueOf(info.getPingfen()).floatValue();
        if (rate == 0) {
            // 默认4颗星
            holder.starsLine.setRate(4);
        } else {
            holder.starsLine.setRate(rate);
        }

        return reuseView;
    }

    // clickListener for all layouts
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vid = v.getId();

            // 在线商谈
            if (vid == R.id.relativeLayout_consultOnline) {

                // A true result from ensureLoggedIn ends the handler before any identity check.
                if (AccountUtils.ensureLoggedIn(context)) {
                    return;
                }

                if (!AccountUtils.checkIdentity( context, 2)) {
                    return;
                }

                openChat(v);

            }
            // 呼叫物业
            else if (vid == R.id.relativeLayout_call) {
                // 检测是否已经登陆
                if (AccountUtils.ensureLoggedIn(context)) {
                    return;
                }

                if (!AccountUtils.checkIdentity( context, 2)) {
                    return;
                }

                // Stripping the prefix from "relativeLayoutCall3" leaves "3", the contact's index.
                String tag = v.getTag().toString();
                String index = tag.replace("relativeLayoutCall", "");
                String phone = contacts.get(Integer.valueOf(index)).getPhone();
                String name = contacts.get(Integer.valueOf(index)).getName();
                // The raw phone string is toasted first, then either the error toast or the dialer
                // follows.
                ToastUtils.showToastText(context, phone);
                if (phone == null || phone.equals("")) {
                    ToastUtils.showToastText(context, "无法联系物业");
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in from the digits
                    // DataUtils.extractDigits keeps, without placing the call; a long toast then
                    // shows call_property formatted with the contact's name.
                    Intent callIntent = new Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + DataUtils.extractDigits(phone)));
                    context.startActivity(callIntent);
                    String format = context.getResources().getString(R.string.call_property);
                    String msg = String.format(format, name);
                    ToastUtils.showToastTextWithDuration(context, msg, Toast.LENGTH_LONG);
                }
            }

            // 评价
            else if (vid == R.id.relativeLayout_rateService) {

                if (!AccountUtils.checkIdentity( context, 2)) {
                    return;
                }

                openRateService(v);

            }
        }
    };

    // 打开会话
    private void openChat(View v) {
        // Any exception, such as a non-numeric tag suffix or an index out of range, is printed and
        // the tap otherwise ignored. The whole contact object goes into the intent, which putExtra
        // only accepts for Serializable or Parcelable types.
        try {
            Object data = v.getTag();
            if (data != null && contacts != null) {
                String tag = data.toString();
                String index = tag.replace("relativeLayoutConsultOnline", "");

                ContactWuYeData cdto = contacts
                        .get(Integer.valueOf(index));

                if (cdto == null) {
                    ToastUtils.showToast(context,R.string.error_handle);
                } else {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("ContactWuYeData", cdto);
                    intent.putExtra("type",cdto.getTypes());
                    context.startActivity(intent);
                }
            } else {
                ToastUtils.showToast(context,R.string.error_handle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 评价
    private void openRateService(View v) {
        // Unlike openChat there is no try block, so a missing tag or a bad index throws; the
        // rating screen receives the contact's id under "id".
        String tag = v.getTag().toString();
        String index = tag.replace("relativeLayoutRateService", "");
        Intent serviceIntent = new Intent(context, RateServiceActivity.class);
        serviceIntent.putExtra("id", contacts.get(Integer.valueOf(index)).getId());
        context.startActivity(serviceIntent);
    }

    /**
     * Static holder caching the row's views, kept in the row's tag between binds.
     */
    static class PropertyHolder {

        RelativeLayout consultLayout, // 在线商谈
        callLayout, // 呼叫物业
        rateLayout;// 评价物业
        CircularImage avatarView;
        TextView nameView, msgView, timeView;
        StarsLine starsLine;
    }

}
