/*
 * Binds posts to rows in one of two layouts picked by sourceType. For "我的帖子" it builds a compact
 * dated row, where a tap opens PostDetailActivity and a long press asks to delete. For any other
 * source it builds a row with avatar, nickname, relative time and a like bar naming who liked it.
 * Both build an image grid through getImageUrls, and tapping a thumbnail opens PhotoViewActivity
 * at that index. Deletion flows from the confirmation dialog into deleteItem, whose server reply
 * removes the post from the items list and redraws. The inner popup menu sends like and favorite
 * requests and shares, recording the post in the shared currentItem field first.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.PostDetailActivity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.TieziListItemData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.widget.CircularImage;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 帖子列表适配器
 */
public class TieziListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String sourceType;//来源类型
    private Activity activity;
    /**
     * The popup's share, favorite and zan set this before use. zan's success handler reads it
     * again when the reply arrives, so by then it holds whichever post was set most recently.
     */
    private TieziListItemData currentItem;//当前操作数据
    private List<TieziListItemData> items;//数据
    private UserPreferences userManager;
    /**
     * Holds the confirmation dialog most recently built by a long press; each long press replaces
     * it.
     */
    private DefaultDialog dialog;
    private int listType;

    /**
     * @param sourceType 来源类型
     * @param activity   来源activity
     * @param items      帖子列表
     */
    public TieziListAdapter(String sourceType, Activity activity, List<TieziListItemData> items, int type) {
        super();
        this.sourceType = sourceType;
        this.activity = activity;

        inflater = LayoutInflater.from(activity);
        this.items = items;
        this.userManager = UserPreferences.getInstance(activity);
        listType = type;
    }

    @Override
    public int getCount() {
        // Because getCount reports 0 for a null list, the list never asks getView for a row then;
        // getView itself does not check for null.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (items == null) {
            return 0;
        }
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // sourceType is set only in the constructor, so every row of one adapter uses the same
        // layout. A recycled convertView therefore always carries the holder type that matches the
        // branch taken.
        final TieziListItemData item = items.get(position);
        if (item != null) {
            if ("我的帖子".equals(sourceType)) {
                // A new holder is made on each call but is replaced by the tagged one whenever a
                // view is recycled.
                MyTieziHolder holder = new MyTieziHolder();
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_my_tiezi, null);
                    holder.dayView = (TextView) convertView.findViewById(R.id.textView_date);//日期
                    holder.monthView = (TextView) convertView.findViewById(R.id.textView_month);//月份
                    holder.titleView = (TextView) convertView.findViewById(R.id.tiezi_item_title_tv);//标题
                    holder.contentView = (TextView) convertView.findViewById(R.id.tiezi_item_content_tv);//内容
                    holder.zanCountView = (TextView) convertView.findViewById(R.id.textView_zanTotalNum);//点赞总数
                    holder.replyCountView = (TextView) convertView.findViewById(R.id.textView_replaceTotalNum);//回复总数
                    holder.gridView = (MyGridView) convertView.findViewById(R.id.tiezi_item_image_gridview);
                    holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_myTiezi);
                    convertView.setTag(holder);
                } else {
                    holder = (MyTieziHolder) convertView.getTag();
                }
                holder.titleView.setText(item.getTitle());
                //content
                holder.contentView.setText(item.getContent());
                //zan amount
                holder.zanCountView.setText("(" + item.getZan() + ")");
                //reply amount
                holder.replyCountView.setText("(" + item.getCmtnum() + ")");

                //设置日期
                String relTime = TimeFormatUtils.formatEpochSeconds(Long.parseLong(item.getCreatetime()), "MM-dd");
                // relTime is the post's creation day as MM-dd, from createtime parsed as a long; a
                // non-numeric value throws NumberFormatException. date is today in the same
                // pattern in the default time zone. Only month and day are compared, so matching
                // text shows 今天 and hides the month label.
                String date = new SimpleDateFormat("MM-dd").format(new java.sql.Date(System.currentTimeMillis()));
                if (relTime.equals(date)) {
                    holder.dayView.setText("今天");
                    holder.monthView.setVisibility(View.GONE);

                } else {
                    holder.monthView.setVisibility(View.VISIBLE);
                    // For any other day the MM-dd text is split on its hyphen. For example,
                    // "03-15" gives dayView "15" and monthView "03月".
                    String[] split = relTime.split("-");
                    holder.dayView.setText(split[1]);
                    holder.monthView.setText(split[0] + "月");
                }
                // Only non-empty image fields become URLs, so the grid's click index counts
                // filtered images. An item with none hides the grid.
                final ArrayList<String> images = getImageUrls(item);
                if (images.size() > 0) {
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.gridView.setAdapter(new PostImageAltAdapter(images, activity));
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                            openPhotoViewer(index, images);
                        }
                    });
                } else {
                    holder.gridView.setVisibility(View.GONE);
                }
                // Both listeners are rebuilt on every bind with the current item, so a recycled
                // row acts on the post it now shows, not an earlier one.
                holder.layout.setOnClickListener(new OpenDetailListener(item));
                holder.layout.setOnLongClickListener(new DeleteLongClickListener(item));
            } else {
                TieziHolder holder = new TieziHolder();
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.tiezi_list_item, null);
                    holder.avatarImage = (ImageView) convertView.findViewById(R.id.tiezi_item_touxiang_iv);//头像
                    holder.circleAvatar = (CircularImage) convertView.findViewById(R.id.imageView_touxiang);//头像
                    holder.nameView = (TextView) convertView.findViewById(R.id.tiezi_item_name_tv);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tiezi_item_title_tv);//标题
                    holder.typeView = (TextView) convertView.findViewById(R.id.tiezi_item_type_tv);//类型
                    holder.contentView = (TextView) convertView.findViewById(R.id.tiezi_item_content_tv);//内容
                    holder.timeView = (TextView) convertView.findViewById(R.id.tiezi_item_time_tv);//时间
                    holder.joinNumView = (TextView) convertView.findViewById(R.id.tiezi_item_jion_num_tv);//参与人数
                    holder.gridView = (MyGridView) convertView.findViewById(R.id.tiezi_item_image_gridview);
                    holder.zanButton = (Button) convertView.findViewById(R.id.tiezi_item_dianzan_btn);
                    holder.zanManView = (TextView) convertView.findViewById(R.id.tv_zanMan);
                    holder.zanTotalView = (TextView) convertView.findViewById(R.id.tv_zanTotalNum);
                    holder.zanBgLayout = (LinearLayout) convertView.findViewById(R.id.ll_zanBg);
                    convertView.setTag(holder);
                } else {
                    holder = (TieziHolder) convertView.getTag();
                }
                //head icon
                ImageLoader2.getInstance().displayImage(holder.circleAvatar, UrlData.SERVER_IMAGE_URL + item.getS_comface());
                //赞bg

                TieziListItemData.ZanMan zanlist = item.getZanlist();
                // The like bar is bound only when the item has a zanlist.
                    // A status of "0" means there is a like list to show; any other status, or no
                    // zanlist, hides the like bar.
                    if (zanlist != null && "0".equals(zanlist.getStatus())) {
                        holder.zanBgLayout.setVisibility(View.VISIBLE);
                        //设置总赞数
                        holder.zanTotalView.setText("( " + item.getZan() + " ): ");
                        List<TieziListItemData.NickName> list = zanlist.getList();
                        if (list == null) {
                            // No names to list; the name line is left empty here.
                            list = new ArrayList<TieziListItemData.NickName>();
                        }
                        // Each nickname is appended as "name, " and the last two characters are
                        // then cut. For example, [Ann, Bo] builds "Ann, Bo, " and shows "Ann, Bo".
                        // An empty list builds "", which the length check leaves as is.
                        StringBuilder builder = new StringBuilder("");
                        for (TieziListItemData.NickName each : list) {
                            builder.append(each.getNickname()).append(", ");
                        }
                        //去除后面的, ,
                        String joined = builder.toString();
                        String names = joined.length() >= 2 ? joined.substring(0, joined.length() - 2) : joined;
                        holder.zanManView.setText(names);
                    } else {
                        holder.zanBgLayout.setVisibility(View.GONE);
                    }

                    // With exactly one like (zan is the string "1"), status "0" and no name list,
                    // the name line falls back to the nickname stored in UserPreferences instead
                    // of the empty text set above.
                    if (zanlist != null && item.getZan().equals("1") && item.getZanlist().getStatus().equals("0") && item.getZanlist().getList() == null) {
                        holder.zanManView.setText(userManager.getNickName());
                    }
                    //title
                    holder.titleView.setText(item.getTitle());

                    //name
                    holder.nameView.setText(item.getNickname());
                    //time
                    TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-8"));
                    // The line above sets the default time zone for the whole process, not just
                    // this row, to Etc/GMT-8, which under the POSIX sign convention is UTC+8.
                    // formatRelativeTime then gets createtime as a long, the current time in
                    // milliseconds and the MM-dd pattern.
                    holder.timeView.setText(TimeFormatUtils.formatRelativeTime(Long.parseLong(item.getCreatetime()), System.currentTimeMillis(), "MM-dd"));
                    holder.joinNumView.setText("");
                    //type
                    if (sourceType.equals("官方")) {
                        holder.typeView.setVisibility(View.GONE);
                    } else if (item.getType().length() > 0) {
                        holder.typeView.setVisibility(View.VISIBLE);
                        holder.typeView.setText(item.getType());
                        holder.typeView.setBackgroundColor(Color.parseColor("#77BAFF"));
                    } else {
                        holder.typeView.setVisibility(View.GONE);
                    }


                    //content
                    holder.contentView.setText(item.getContent());

                    //footer button
                    holder.zanButton.setOnClickListener(new ZanClickListener(item, holder.zanBgLayout, holder.zanTotalView, holder.zanManView));
                    // A new toggle is made on every bind and starts with expanded true, so the
                    // first tap after a bind lets the liker names wrap to several lines.
                    holder.zanBgLayout.setOnClickListener(new ExpandToggleListener(holder.zanManView));
                    final ArrayList<String> images = getImageUrls(item);

                    // The grid works as in the other layout: thumbnails of the filtered URLs, and
                    // a tap opens the viewer at that filtered index.
                    if (images.size() > 0) {
                        holder.gridView.setVisibility(View.VISIBLE);
                        holder.gridView.setAdapter(new PostImageAltAdapter(images, activity));
                        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                                openPhotoViewer(index, images);
                            }
                        });
                    } else {
                        holder.gridView.setVisibility(View.GONE);
                    }

                    holder.typeView.setVisibility(View.GONE);

            }
        }

        return convertView;
    }

    /**
     * 打开照片浏览器
     *
     * @param index
     * @param images
     */
    private void openPhotoViewer(int index, ArrayList<String> images) {
        // The URL list is sent as a Serializable ArrayList under image_urls and the tapped
        // position under image_index. The index refers to the filtered list from getImageUrls, not
        // to img1 to img8.
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", index);
        activity.startActivity(intent);
    }

    /**
     * 删除指定帖子
     *
     * @param id
     */
    private void deleteItem(String id, String type, final TieziListItemData item) {
        // The success handler removes the item argument, whatever currentItem holds when the
        // reply arrives.
        currentItem = item;
        RequestParams params = RequestHelper.createParams(activity);
        // The post is identified to the server by its id as qid, together with its type.
        params.put("qid", id);
        params.put("type", type);
        RequestHelper.send(activity, UrlData.TIEZI_LIST_DELETE_ITEM_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JsonParser parser = new JsonParser();
                    // The whole response must be a JSON object. It is parsed directly, without
                    // extractJsonBody; a reply that does not parse shows an error toast.
                    JsonObject obj = (JsonObject) parser.parse(response);
                    MsgEntity msgObj = new Gson().fromJson(obj, MsgEntity.class);
                    // Status "0" removes the item through List.remove(Object), which drops the
                    // first element equal to it, and then redraws. The server's msg is shown as a
                    // toast whatever the status.
                    if (msgObj.getStatus().equals("0")) {
                        items.remove(item);
                        notifyDataSetChanged();
                    }
                    ToastUtils.showToastText(activity, msgObj.getMsg());
                } catch (Exception e) {
                    ToastUtils.showToast(activity, R.string.get_data_error);
                }
            }
        });
    }


    /**
     * 获取帖子图片列表
     *
     * @param item 帖子对象
     */
    private ArrayList<String> getImageUrls(TieziListItemData item) {
        ArrayList<String> images;
        // A null item yields null, not an empty list. getView only calls this with a non-null
        // item, so its size() call always gets a list.
        if (item == null) {
            images = null;
        } else {
            images = new ArrayList<String>();
            // The fields are checked in order img1 to img8, skipping null or empty ones. For
            // example, img1 "a.jpg", img2 "" and img3 "b.jpg" give two URLs, the second from img3,
            // so the result holds zero to eight entries.
            if (item.getImg1() != null && !"".equals(item.getImg1())) {
                images.add(UrlData.SERVER_IMAGE_URL + item.getImg1());
            }

            if (item.getImg2() != null && !"".equals(item.getImg2())) {
                images.add(UrlData.SERVER_IMAGE_URL + item.getImg2());
            }

            if (item.getImg3() != null && !"".equals(item.getImg3())) {
                images.add(UrlData.SERVER_IMAGE_URL + item.getImg3());
            }

            if (item.getImg4() != null && !"".equals(item.getImg4())) {
                images.add(UrlData.SERVER_IMAGE_URL + item.getImg4());
            }

            if (item.getImg5() != null && !"".equals(item.getImg5())) {
                images.add(UrlData.SERVER_IMAGE_URL + item.getImg5());
            }

            if (item.getImg6() != null && !"".equals(item.getImg6())) {
                images.add(UrlData.SERVER_IMAGE_URL + item.getImg6());
            }

            if (item.getImg7() != null && !"".equals(item.getImg7())) {
                images.add(UrlData.SERVER_IMAGE_URL + item.getImg7());
            }
            if (item.getImg8() != null && !"".equals(item.getImg8())) {
                images.add(UrlData.SERVER_IMAGE_URL + item.getImg8());
            }
        }
        return images;
    }

    /**
     * add a new item and notify dataset change
     *
     * @param item
     */
    public void addItem(TieziListItemData item) {
        // Appends at the end of the same list passed to the constructor and redraws. Unlike
        // getCount, this needs items to be non-null.
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Switches a TextView between single-line and wrapped display on each tap. expanded is true
     * while the text is single-line, so the next tap turns wrapping on.
     */
    class ExpandToggleListener implements View.OnClickListener {
        boolean expanded = true;

        TextView textView;

        public ExpandToggleListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {
            if (expanded) {
                expanded = false;
                textView.setSingleLine(false);
            } else {
                textView.setSingleLine(true);
                expanded = true;
            }
        }
    }

    /**
     * Caches the views of a tiezi_list_item row, found once at inflation and reused through the
     * view tag when the row is recycled.
     */
    class TieziHolder {
        ImageView avatarImage;//头像
        CircularImage circleAvatar;//头像
        TextView nameView;
        TextView titleView;//标题
        TextView typeView;//类型
        TextView contentView;//内容
        TextView timeView;//时间
        TextView joinNumView;//参与人数

        LinearLayout footerLayout;
        Button replyButton;
        Button shareButton;
        Button collectButton;
        Button reportButton;
        Button zanButton;//赞

        MyGridView gridView;//图片列表
        LinearLayout zanBgLayout;//赞背景view
        TextView zanTotalView;//赞总数
        TextView zanManView;//赞人员
    }

    /**
     * Same role for item_my_tiezi rows; layout is the whole-row container that receives the tap
     * and long-press listeners.
     */
    class MyTieziHolder {
        TextView dayView;//日期
        TextView monthView;//月份
        TextView titleView;//标题
        TextView contentView;//内容
        TextView zanCountView;//点赞总数
        TextView replyCountView;//回复总数
        MyGridView gridView;//图片列表
        LinearLayout layout;
    }

    /**
     * 菜单窗口
     */
    class TieziPopupWindow extends PopupWindow {
        LinearLayout zanBar;//赞栏
        TextView countView;//赞总数
        TextView titleView;
        private LinearLayout zanButton;//赞button
        private LinearLayout favButton;//收藏
        private ImageView zanIcon;//动画赞图标
        private LinearLayout shareButton;//分享
        AnimationDrawable zanAnimation = null;
        private Activity activity;
        DisplayImageOptions displayOptions;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private Bitmap shareBitmap = null;//分享图片
        private UserPreferences userManager;
        private Rect touchRect = new Rect();
        /**
         * location is a reused buffer for getLocationOnScreen, so showing the menu needs no new
         * array.
         */
        private final int[] location = new int[2];
        private TieziListItemData item;//menu选项对应item对象

        public TieziPopupWindow(TextView titleView, TextView countView, LinearLayout zanBar, TieziListItemData item, Activity activity
                , int width, int height) {
            // Focusable and outside-touchable, with a background drawable set so that a touch
            // outside the window dismisses it. The menu's three entries share menuClickListener,
            // which dispatches on view id.
            super();
            userManager = UserPreferences.getInstance(activity);
            this.titleView = titleView;
            this.countView = countView;
            this.zanBar = zanBar;
            this.activity = activity;
            this.item = item;
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            this.setWidth(width);
            this.setHeight(height);
            this.setBackgroundDrawable(new BitmapDrawable());
            View menuView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_tiezi_item, null);
            this.setContentView(menuView);
            favButton = (LinearLayout) menuView.findViewById(R.id.ll_shouchang);
            zanButton = (LinearLayout) menuView.findViewById(R.id.ll_zan);
            shareButton = (LinearLayout) menuView.findViewById(R.id.ll_fenxian);

            zanIcon = (ImageView) menuView.findViewById(R.id.imageView_zan);

            zanButton.setOnClickListener(menuClickListener);
            favButton.setOnClickListener(menuClickListener);
            shareButton.setOnClickListener(menuClickListener);
        }

        /**
         * Adds up every frame's duration and dismisses the window once that time has passed; for
         * example, five frames of 80 ms close it after 400 ms. zanAnimation must already be
         * assigned, as the click handler does just before calling this. The Handler is bound to
         * the calling thread's looper, here the thread of the click.
         */
        private void playZanAnimation() {
            int duration = 0;
            for (int i = 0; i < zanAnimation.getNumberOfFrames(); i++) {
                duration += zanAnimation.getDuration(i);
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TieziPopupWindow.this.dismiss();
                }
            }, duration);
        }

        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_zan:
                        zan(item);
                        // The like icon's background must be an AnimationDrawable, or the cast
                        // throws ClassCastException. A running animation is stopped, an idle one
                        // started, and either way the window closes after one full cycle's time.
                        zanAnimation = (AnimationDrawable) zanIcon.getBackground();
                        if (zanAnimation.isRunning()) {
                            zanAnimation.stop();
                        } else {
                            zanAnimation.start();
                        }
                        playZanAnimation();
                        break;
                    case R.id.ll_shouchang:
                        // Favorite and share close the menu at once, so any reply to the favorite
                        // request arrives after the window is gone.
                        favorite(item);
                        dismiss();
                        break;
                    case R.id.ll_fenxian:
                        share(item);
                        dismiss();
                        break;
                }
            }
        };

        /**
         * 分享
         *
         * @param item
         */
        private void share(TieziListItemData item) {
            currentItem = item;
            // shareBitmap changes only when img1 is non-empty; otherwise the bitmap from an
            // earlier share on this window, or null at first, is passed on. loadImageSync returns
            // only once the load has ended.
            if (currentItem.getImg1() != null && !currentItem.getImg1().equals("")) {
                shareBitmap = imageLoader.loadImageSync(UrlData.SERVER_IMAGE_URL + currentItem.getImg1());
            }

            // The message is the title, then " 详情" and the share URL. For example, id 42 gives
            // title + " 详情" + base + "42". The same URL is also passed separately as the link.
            String substring = " 详情" + UrlData.TIEZI_CONTENT_SHARE_URL + currentItem.getId();

            String tiezi_share_url = UrlData.TIEZI_CONTENT_SHARE_URL + currentItem.getId();
            ShareUtils.shareWebPage(activity, currentItem.getTitle() + substring, "邻里圈", shareBitmap, tiezi_share_url);
        }

        /**
         * 收藏
         *
         * @param item
         */
        private void favorite(TieziListItemData item) {
            currentItem = item;
            RequestParams params = RequestHelper.createParams(activity);
            // The favorite request carries the user's mid from UserPreferences as text and the
            // post id as id.
            params.put("mid", String.valueOf(userManager.getMid2()));
            params.put("id", currentItem.getId());
            RequestHelper.send(activity, UrlData.TIEZI_SHOUCHANG, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    // The response goes through JsonUtils2.extractJsonBody before parsing, unlike
                    // deleteItem. Any parse or mapping failure shows the generic error toast.
                    String json = JsonUtils2.extractJsonBody(response);
                    try {
                        JsonParser parser = new JsonParser();
                        JsonObject obj = (JsonObject) parser.parse(json);
                        MsgEntity msgObj = new Gson().fromJson(obj, MsgEntity.class);
                        if (msgObj.getStatus().equals("0")) {
                        }
                        ToastUtils.showToastText(activity, msgObj.getMsg());
                    } catch (Exception e) {
                        ToastUtils.showToast(TieziPopupWindow.this.activity, R.string.get_data_error);
                    }
                }
            });
        }

        /**
         * 赞
         *
         * @param item
         */
        private void zan(TieziListItemData item) {
            currentItem = item;
            RequestParams params = RequestHelper.createParams(activity);
            // Sends the post id as qid, the user's mid and the post's type, and writes the
            // parameters to the debug log.
            params.put("qid", currentItem.getId());
            params.put("mid", String.valueOf(userManager.getMid2()));
            params.put("type", currentItem.getType());
            Logger.printDebug(params.toString());
            RequestHelper.send(activity, UrlData.TIEZI_LIST_ZAN_URL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    try {
                        String json = JsonUtils2.extractJsonBody(response);
                        JsonParser parser = new JsonParser();
                        JsonObject obj = (JsonObject) parser.parse(json);
                        MsgEntity msgObj = new Gson().fromJson(obj, MsgEntity.class);
                        if (msgObj.getStatus().equals("0")) {
                            //view visible
                            zanBar.setVisibility(View.VISIBLE);
                            // On status "0" the count text is incremented, for example "5" becomes
                            // "6", and notifyDataSetChanged rebinds visible rows so it appears.
                            // The change goes to currentItem as it stands when the reply arrives.
                            // Any exception in this block, including a non-numeric count, ends it
                            // without a toast.
                            int oldZan = Integer.parseInt(currentItem.getZan());
                            int newZan = oldZan + 1;
                            currentItem.setZan("" + newZan);
                            notifyDataSetChanged();
                        }
                        ToastUtils.showToastText(activity, msgObj.getMsg());

                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * Places the menu left of the anchor with a 10 px gap, centred vertically on it, in screen
         * pixels. For example, an anchor at (500, 800) and 60 px high with a 300×100 menu gives
         * offset (100 − 60) / 2 = 20, so the menu shows at (190, 780). touchRect records the
         * anchor's screen bounds.
         */
        public void showAnchoredTo(View anchor) {
            anchor.getLocationOnScreen(location);
            touchRect.set(location[0], location[1],
                    location[0] + anchor.getWidth(), location[1]
                            + anchor.getHeight());
            int anchorHeight = anchor.getHeight();
            int menuHeight = this.getHeight();
            int offset = (menuHeight - anchorHeight) / 2;
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]
                    - this.getWidth() - 10, location[1] - offset);
        }
    }

    class ZanClickListener implements View.OnClickListener {
        TieziListItemData item;
        LinearLayout bgLayout;//底图, 赞view
        TextView totalView;//赞总数
        TextView manView;//赞人员

        public ZanClickListener(TieziListItemData item, LinearLayout bgLayout, TextView totalView, TextView manView) {
            this.item = item;
            this.bgLayout = bgLayout;
            this.totalView = totalView;
            this.manView = manView;
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Asks for confirmation before deleting the post bound to this row. Only the right-hand sure
     * button passes its id and type to deleteItem; cancel just closes the dialog.
     */
    class DeleteLongClickListener implements View.OnLongClickListener {
        TieziListItemData item;

        public DeleteLongClickListener(TieziListItemData item) {
            this.item = item;
        }

        @Override
        public boolean onLongClick(View view) {
            dialog = new DefaultDialog(activity);
            dialog.setTitle("提示");
            dialog.setMessage("确定要删除此贴吗？");
            dialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // second button: confirm
                    if (which == DefaultDialog.BUTTON_RIGHT) {
                        deleteItem(item.getId(), item.getType(), item);
                    }
                }
            });
            dialog.create().show();
            // Returning true consumes the long press, so on release the row's click
            // listener does not run.
            return true;
        }
    }

    /**
     * Opens PostDetailActivity for the bound post, passing flag "tiezi" and the post id, after
     * logging the item's nickname at debug level.
     */
    class OpenDetailListener implements View.OnClickListener {
        TieziListItemData item;

        public OpenDetailListener(TieziListItemData item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, PostDetailActivity.class);
            Logger.printDebug(item.getNickname() + "--------nickname");
            intent.putExtra("flag", "tiezi");
            intent.putExtra("id", item.getId());
            activity.startActivity(intent);
        }
    }

}
