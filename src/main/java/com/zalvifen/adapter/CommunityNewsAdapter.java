/*
 * Shows community news in a list where each row is one group of up to four news entries, so the
 * backing data is a list of lists. getView inflates a row once, stores the found views in a holder
 * and calls bindGroup, which fills four fixed slots by index and hides unused ones. Each visible
 * slot layout carries its news id as a tag. The adapter itself is the click listener for all
 * slots: onClick reads that tag and opens the detail screen with it. The date line of a row is
 * taken from the group's first entry only.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.neighbor.CommunityNewsDetailActivity;
import com.zalvifen.entity.CommunityNewsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.ArrayList;

public class CommunityNewsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Four image and title pairs, one layout per slot for visibility and click tags, and one date
     * text shared by the whole row.
     */
    class CommunityNewsViewHolder {

        public TextView timeText;

        public ImageView image1;
        public TextView title1;

        public ImageView image2;
        public TextView title2;

        public ImageView image3;
        public TextView title3;

        public ImageView image4;
        public TextView title4;

        public LinearLayout news1Layout;
        public LinearLayout news2Layout;
        public LinearLayout news3Layout;
        public LinearLayout news4Layout;

    }

    private Context context;
    /**
     * Each inner list fills one row. getCount counts groups, not individual news entries.
     */
    private ArrayList<ArrayList<CommunityNewsEntity>> newsGroups;
    private ImageLoader2 imageLoader;

    public CommunityNewsAdapter(Context context, ArrayList<ArrayList<CommunityNewsEntity>> newsGroups) {

        // A null argument becomes an empty list, so getCount returns 0 instead of failing.
        this.newsGroups = newsGroups == null ? new ArrayList<ArrayList<CommunityNewsEntity>>() : newsGroups;
        this.context = context;
        this.imageLoader = ImageLoader2.getInstance();
    }

    /**
     * The cast is unchecked, so assigning the result to the wrong view type fails with
     * ClassCastException at the call site.
     */
    public <V extends View> V findView(View view, int id) {
        return (V) view.findViewById(id);
    }

    /**
     * 为每一条新闻填充数据
     */
    private void bindNews(ImageView imageView, TextView textView, CommunityNewsEntity newsEntity) {

        // A null entry leaves the image and title as they were. bindGroup only calls this with
        // non-null entries.
        if (newsEntity != null) {
            // 图片显示
            imageLoader.displayImage(imageView, UrlData.SERVER_IMAGE_URL + newsEntity.getM_picurl());
            // 文字显示
            textView.setText(newsEntity.getTitle());
        }
    }

    /**
     * Binds entries to slots by index: entry 0 to slot 1, up to entry 3 to slot 4. Entries past
     * the fourth are ignored. Slots whose index does not exist in the group are hidden.
     */
    private void bindGroup(ArrayList<CommunityNewsEntity> newsGroup, CommunityNewsViewHolder viewHolder) {

        // A null group changes nothing, so a recycled row keeps the slots and date it showed last.
        if (newsGroup != null) {

            int size = newsGroup.size();

            // Always visits all four slots. For a group of size 2, i = 0 and 1 get entries, while
            // i = 2 and 3 get null and their layouts become GONE.
            for (int i = 0; i < 4; i++) {

                CommunityNewsEntity communityNewsEntity = i < size ? newsGroup.get(i) : null;

                switch (i) {

                    case 0:

                        if (communityNewsEntity == null) {
                            viewHolder.news1Layout.setVisibility(View.GONE);
                        } else {
                            // Visibility is set back to VISIBLE because a recycled row may have
                            // had this slot hidden.
                            viewHolder.news1Layout.setVisibility(View.VISIBLE);

                            // onClick reads this tag back with a cast to String to pick the news
                            // item to open.
                            viewHolder.news1Layout.setTag(communityNewsEntity.getId());
                            // Only slot 1 sets the row's date, from an updatetime in epoch seconds
                            // formatted as month and day. An empty group leaves the date text
                            // untouched, and a non-numeric value throws NumberFormatException.
                            long time = Long.valueOf(communityNewsEntity.getUpdatetime());
                            viewHolder.timeText.setText(TimeFormatUtils.formatEpochSeconds(time, "MM月dd日"));
                            bindNews(viewHolder.image1, viewHolder.title1, communityNewsEntity);
                        }
                        break;

                    case 1:
                        if (communityNewsEntity == null) {
                            viewHolder.news2Layout.setVisibility(View.GONE);
                        } else {
                            viewHolder.news2Layout.setVisibility(View.VISIBLE);

                            viewHolder.news2Layout.setTag(communityNewsEntity.getId());
                            bindNews(viewHolder.image2, viewHolder.title2, communityNewsEntity);
                        }
                        break;

                    case 2:
                        if (communityNewsEntity == null) {
                            viewHolder.news3Layout.setVisibility(View.GONE);
                        } else {
                            viewHolder.news3Layout.setVisibility(View.VISIBLE);

                            viewHolder.news3Layout.setTag(communityNewsEntity.getId());
                            bindNews(viewHolder.image3, viewHolder.title3, communityNewsEntity);
                        }
                        break;

                    case 3:
                        if (communityNewsEntity == null) {
                            viewHolder.news4Layout.setVisibility(View.GONE);
                        } else {
                            viewHolder.news4Layout.setVisibility(View.VISIBLE);

                            viewHolder.news4Layout.setTag(communityNewsEntity.getId());
                            bindNews(viewHolder.image4, viewHolder.title4, communityNewsEntity);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return newsGroups.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the whole group for the row, not a single news entry.
        return newsGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommunityNewsViewHolder viewHolder = null;

        if (convertView == null) {

            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // while leaving attachment to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_community_news, parent, false);
            viewHolder = new CommunityNewsViewHolder();

            // 新闻1
            viewHolder.image1 = findView(convertView, R.id.imageView_imageNews1);
            viewHolder.title1 = findView(convertView, R.id.textView_titleNews1);
            // 新闻2
            viewHolder.image2 = findView(convertView, R.id.imageView_imageNews2);
            viewHolder.title2 = findView(convertView, R.id.textView_titleNews2);
            // 新闻3
            viewHolder.image3 = findView(convertView, R.id.imageView_imageNews3);
            viewHolder.title3 = findView(convertView, R.id.textView_titleNews3);
            // 新闻4
            viewHolder.image4 = findView(convertView, R.id.imageView_imageNews4);
            viewHolder.title4 = findView(convertView, R.id.textView_titleNews4);
            // 日期
            viewHolder.timeText = findView(convertView, R.id.textView_time);
            // 4个布局
            viewHolder.news1Layout = findView(convertView, R.id.linearLayout_news1);
            viewHolder.news2Layout = findView(convertView, R.id.linearLayout_news2);
            viewHolder.news3Layout = findView(convertView, R.id.linearLayout_news3);
            viewHolder.news4Layout = findView(convertView, R.id.linearLayout_news4);

            // 设置监听
            viewHolder.news1Layout.setOnClickListener(this);
            viewHolder.news2Layout.setOnClickListener(this);
            viewHolder.news3Layout.setOnClickListener(this);
            viewHolder.news4Layout.setOnClickListener(this);

            // 设置标签
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (CommunityNewsViewHolder)convertView.getTag();
        }

        // Runs on every call, so recycled rows are refilled with the current group.
        bindGroup(newsGroups.get(position), viewHolder);

        return convertView;
    }

    @Override
    public void onClick(View v) {

        // 新闻id
        String newsId = (String)v.getTag();
        // 新闻详情
        Intent intent = new Intent(context, CommunityNewsDetailActivity.class);
        intent.putExtra("id", newsId);
        context.startActivity(intent);
    }
}
