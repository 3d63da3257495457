/*
 * Lists reviews with avatar, nickname, a relative time, the content with smileys rendered, and a
 * reply button that is always hidden. Rows are inflated once and reused through a holder in the
 * view's tag. A null review list makes the adapter report no rows, and getItem returns null.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.CitizenWindowReviewListEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 评论适配器3
 */
public class ReviewListAdapter3 extends BaseAdapter {

    private UserPreferences appHelper;

    /**
     * Unchecked cast, so the caller's target type must match the view's real class, or a
     * ClassCastException follows.
     */
    public <V extends View> V findView(View view, int id) {
        return (V) view.findViewById(id);
    }

    class ReviewViewHolder {

        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public TextView time;
        public Button reviewButton;
    }

    private ArrayList<CitizenWindowReviewListEntity.ReviewListEntity> reviews = null;
    private Context context;

    public ReviewListAdapter3(Context context, ArrayList<CitizenWindowReviewListEntity.ReviewListEntity> reviews) {

        this.context = context;
        this.reviews = reviews;
        appHelper = UserPreferences.getInstance(context);
    }

    @Override
    public int getCount() {
        return reviews == null ? 0 : reviews.size();
    }

    @Override
    public Object getItem(int position) {
        return reviews == null ? null : reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReviewViewHolder viewHolder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_list, parent, false);

            viewHolder = new ReviewViewHolder();
            // 头像
            viewHolder.avatar = findView(convertView, R.id.imageView_dynamicPic);
            // 昵称
            viewHolder.nickname = findView(convertView, R.id.textView_nickname);
            // 评论
            viewHolder.content = findView(convertView, R.id.textView_reviewContent);
            // 评论时间
            viewHolder.time = findView(convertView, R.id.textView_reviewTime);
            // 评论
            viewHolder.reviewButton = findView(convertView, R.id.button_review);
            // 设置标签
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ReviewViewHolder) convertView.getTag();
        }

        // No null check is needed here: getView is only called for positions below getCount, which
        // is 0 while the list is null.
        CitizenWindowReviewListEntity.ReviewListEntity review = reviews.get(position);

        // A null element leaves a recycled row showing the review it held last.
        if (review != null) {

            // 显示头像
            ImageLoader2.getInstance().displayImage(viewHolder.avatar, UrlData.SERVER_URL + review.getS_comface());
            // 显示用户昵称
            viewHolder.nickname.setText(review.getNickname());
            // 显示 时间( 只显示月份和日期 )
            String time = TimeFormatUtils.formatRelativeTime(Long.valueOf(review.getCreatetime()), System.currentTimeMillis(), "MM-dd");
            viewHolder.time.setText(time);
            // A new parser is built for each bound row.
            SmileyParser parser = new SmileyParser(context);
            // 显示评论
            viewHolder.content.setText(parser.replaceSmileys(review.getContent()));

            // 没有评论按钮
            viewHolder.reviewButton.setVisibility(View.GONE);
        }

        return convertView;
    }

}
