/*
 * Shows a list of service comments, each row giving the content, a masked user id and an update
 * date, with child views cached in a tag holder. The constructor replaces a null list with an
 * empty one, so getCount, getItem and getView can use the list directly.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.FuWuCommentEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ServiceCommentAdapter extends BaseAdapter {

    class CommentViewHolder {
        private TextView contentText;
        private TextView phoneText;
        private TextView timeText;
    }

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<FuWuCommentEntity> comments;

    public ServiceCommentAdapter(Context context, ArrayList<FuWuCommentEntity> navCommentEntitys) {
        this.inflater = LayoutInflater.from(context);
        if (navCommentEntitys != null) {
            this.comments = navCommentEntitys;
        } else {
            this.comments = new ArrayList<FuWuCommentEntity>();
        }
    }

    public FuWuCommentEntity getComment(int position) {
        return this.comments.get(position);
    }

    /**
     * Treats the argument as seconds since the epoch and multiplies it by 1000 for Date. It
     * formats the result as year-month-day in the default time zone.
     */
    public String formatTime(long mseconds) {
        String styleString = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(styleString);
        return formatter.format(new Date(mseconds * 1000L));
    }

    @Override
    public int getCount() {
        return this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = inflater.inflate(R.layout.item_fuwu_comment, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_fuwu_comment_content);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_fuwu_comment_phone);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_fuwu_comment_time);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        FuWuCommentEntity comment = this.comments.get(i);
        holder.contentText.setText(comment.getContent());
        if (comment.getUserid() != null && !comment.getUserid().equals("")) {
            // mask the middle part of the user id
            String userId = comment.getUserid();
            // Keeps the first three and the last four characters around four asterisks, so
            // "12345678901" becomes "123****8901". The user id must be at least four characters
            // long, or substring throws.
            String formartUserId = userId.substring(0, 3) + "****" + userId.substring(userId.length() - 4, userId.length());
            holder.phoneText.setText(formartUserId);
        } else {
            holder.phoneText.setText("");
        }
        // updatetime must be a decimal number of seconds; Long.parseLong throws
        // NumberFormatException otherwise.
        holder.timeText.setText(formatTime(Long.parseLong(comment.getUpdatetime())));
        return convertView;
    }

}
