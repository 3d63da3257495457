/*
 * Adapter for a list of ReplyInfoEnity replies: each row shows an avatar, nickname, content and a
 * formatted time. An empty list still reports one row, which is drawn as a new disabled blank
 * TextView. Each bound reply row stores its index, and getPosition returns it.
 */
package com.zalvifen.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.home.entity.ReplyInfoEnity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ViewUtils;

import java.util.List;

public class ReplyRecordAdapter extends BaseAdapter{

    /**position:最近一次绑定的回复位置*/
    private int position;
    private Context context;
    private List<ReplyInfoEnity> replies;


    public ReplyRecordAdapter(Context context, List<ReplyInfoEnity> replies){
        this.context = context;
        this.replies = replies;
    }
    /**
     * Returns the index of the last reply row bound in getView. That is the last one drawn, not
     * necessarily one that is visible or selected. It stays 0 until a reply row is bound.
     */
    public int getPosition() {
        return position;
    }

    @Override
    public int getCount() {
        // Example: with 0 replies the count is 1 (the placeholder row); with 3 replies it is 3.
        return  replies.size() == 0 ? 1 :replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.size() == 0 ? null: replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return replies.size() == 0 ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(replies.size() == 0){
            convertView = new TextView(context);
            convertView.setEnabled(false);
        }else {
            // A recycled placeholder TextView has none of the reply views, so it is replaced by
            // the inflated layout, for example on the first bind after replies arrive.
            if (null == convertView || convertView instanceof TextView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_record_reply_adapter, null);
            }
            ReplyInfoEnity replyInfoEnity = replies.get(position);
            ImageView imageView_head = (ImageView) ViewUtils.findViewCached(convertView, R.id.iv_item_head); //头像
            TextView tv_nickname = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_item_nickname);//昵称
            TextView tv_reply_content = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_reply_content);//内容
            TextView tv_reply_time = (TextView) ViewUtils.findViewCached(convertView, R.id.tv_reply_time);//发帖时间

            //加载用户头像s_comface
            String imagePath = replyInfoEnity.getS_comface();
            // Paths that do not start with "http" are treated as relative and get SERVER_IMAGE_URL
            // put in front. The avatar path must not be null, or startsWith throws.
            if(!imagePath.startsWith("http")){
                imagePath = UrlData.SERVER_IMAGE_URL + imagePath;
            }
            ImageLoader2.b().a(imageView_head,imagePath);
            //设置用户昵称
            tv_nickname.setText(replyInfoEnity.getNickname());
            //设置回复内容
            tv_reply_content.setText(replyInfoEnity.getContent());
            //设置时间
            tv_reply_time.setText(TimeFormatUtils.formatEpochSecondsRaw(Long.valueOf(replyInfoEnity.getCtime())));

            // Recorded only for reply rows; the empty-list placeholder leaves the stored index
            // unchanged.
            this.position = position;
        }
        return convertView;
    }
}
