/*
 * Binds comments on a notification to ListView rows that show an avatar, a nickname, a relative
 * time, the content passed through SmileyParser.replaceSmileys, and a reply button. The user
 * preferences instance is fetched once in the constructor. Each bind uses it to hide the reply
 * button on the current user's own comments. Rows are recycled through a holder in the view tag,
 * and nothing is rebound when the entry at a position is null.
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
import com.zalvifen.entity.NotificationReviewListResponseEntity;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class ReviewAdapter extends BaseAdapter{

    private final Context context;

    private final ArrayList<NotificationReviewListResponseEntity.NotificationReview> reviews;

    private final UserPreferences session;

    public ReviewAdapter(Context context, ArrayList<NotificationReviewListResponseEntity.NotificationReview> data){

        this.context = context;
        this.reviews = data;
        this.session = UserPreferences.getInstance(context);
    }

    /**
     * Casts the found view to the caller's expected type without a check; a mismatch fails with
     * ClassCastException where the view is used.
     */
    public <V extends View> V findView(View view, int id) {
        final View v = view.findViewById(id);

        return (V) v;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so getView never reaches its unchecked get.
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

        ReviewViewHolder holder;

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_review_list, parent, false);
            holder = new ReviewViewHolder();
            holder.image = (ImageView)findView(convertView, R.id.imageView_dynamicPic);
            holder.nicknameText = (TextView)findView(convertView, R.id.textView_nickname);
            holder.contentText = (TextView)findView(convertView, R.id.textView_reviewContent);
            holder.timeText = (TextView)findView(convertView, R.id.textView_reviewTime);
            holder.reviewButton = (Button)findView(convertView, R.id.button_review);
            convertView.setTag(holder);
        }else{
            holder = (ReviewViewHolder)convertView.getTag();
        }

        NotificationReviewListResponseEntity.NotificationReview review = reviews.get(position);
        if(review != null){
            ImageLoader2.getInstance().displayImage(holder.image, "http://www.images.example" + review.getS_comface());
            holder.nicknameText.setText(review.getNickname());

            // createtime must be a decimal epoch string, or Long.valueOf throws; it is formatted
            // against the current clock, with MM-dd passed as the pattern.
            String formatDate = TimeFormatUtils.formatRelativeTime(Long.valueOf(review.getCreatetime()),System.currentTimeMillis(),"MM-dd");
            holder.timeText.setText(formatDate);
            
            SmileyParser parser = new SmileyParser(context);
            holder.contentText.setText(parser.replaceSmileys(review.getContent()));
            
            // The session's mid is turned into a string before the comparison, so mid "42" with a
            // session value of 42 matches and hides the reply button, while any other commenter
            // shows it. Both branches set visibility because rows are recycled.
            if(review.getMid().equals("" + session.getMid2())){
                holder.reviewButton.setVisibility(View.GONE);
            }else{
                holder.reviewButton.setVisibility(View.VISIBLE);
            }
            
        }

        return convertView;
    }


    class ReviewViewHolder{
        public ImageView image;
        public TextView nicknameText;
        public TextView contentText;
        public TextView timeText;
        public Button reviewButton;
    }
}
