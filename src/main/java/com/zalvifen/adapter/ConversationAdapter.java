package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.ConversationEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.TimeFormatUtils;

import java.util.List;

/**
 * Conversation list adapter. It keeps the ListView so an unread badge on screen can be hidden
 * without rebinding the row.
 */
public class ConversationAdapter extends BaseAdapter{
    
    private List<ConversationEntity> conversations;
    
    private Context context;

    private ListView listView;
    
    public ConversationAdapter(Context context, ListView listView, List<ConversationEntity> data){
        this.listView = listView;
        this.context = context;
        this.conversations = data;
    }
    
    public void refresh() {
    }

    @Override
    public int getCount() {
        
        // The conversation list must not be null; unlike the other adapters there is no null check
        // here.
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ConversationViewHolder holder;
        if(convertView == null){
            holder = new ConversationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conversation, null);
            holder.picImage = (ImageView)convertView.findViewById(R.id.imageView_pic);
            holder.nameText = (TextView)convertView.findViewById(R.id.textView_name);
            holder.newMsgText = (TextView)convertView.findViewById(R.id.textView_newMsg);
            holder.msgTimeText = (TextView)convertView.findViewById(R.id.textView_msgTime);
            holder.noReadText = (TextView)convertView.findViewById(R.id.textView_noRead);
            convertView.setTag(holder);
        }else{
            holder = (ConversationViewHolder)convertView.getTag();
        }
        
        ConversationEntity conversation = conversations.get(position);
        holder.nameText.setText(conversation.getNickname());
        
        holder.newMsgText.setText(getPreviewText(conversation));
        // updatetime must parse as a long. Long.valueOf throws NumberFormatException outside the
        // try below, which aborts the row.
        long msgTimeInMillis = Long.valueOf(conversation.getUpdatetime());
        // Formatted relative to the current clock, with "MM-dd HH:mm" as the pattern given to the
        // formatter.
        String msgTime = TimeFormatUtils.formatRelativeTime(msgTimeInMillis, System.currentTimeMillis(), "MM-dd HH:mm");
        holder.msgTimeText.setText(msgTime);

        ImageLoader2.getInstance().displayImage(holder.picImage, UrlData.SERVER_IMAGE_URL + conversation.getPicurl());
        // The tag ties the badge to its current position. A recycled view is retagged, so
        // hideUnreadBadge finds the view now showing that position.
        holder.noReadText.setTag("textViewNoRead" + position);
        // If unread is null or not an integer, the exception is swallowed and the badge keeps the
        // recycled view's text and visibility.
        try {
            int numMsg=Integer.valueOf(conversation.getUnread());
            // Capped for display: 150 unread shows "99". Zero or a negative count hides the badge.
            if (numMsg>99){
                holder.noReadText.setText("99");
            }else{
                holder.noReadText.setText(""+numMsg);
            }
            if(numMsg>0){
                holder.noReadText.setVisibility(View.VISIBLE);
            }else{
                holder.noReadText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    static class ConversationViewHolder{
        ImageView picImage;
        TextView nameText;
        TextView newMsgText;
        TextView msgTimeText;
        TextView noReadText;
    }
    

    

    
    View.OnClickListener emptyClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        }
    };
    
    /**
     * Type "1" and unknown types show the message text; "2" and "3" show fixed voice and picture
     * labels. getTypes() must not be null, because switching on a null String throws
     * NullPointerException.
     */
    private String getPreviewText(ConversationEntity entity) {
        String previewText = "";
        if (entity==null){
            return previewText;
        }
        switch (entity.getTypes()) {
            case "1":
                previewText = entity.getContent();
                break;
            case "2":
                previewText = "【语音】";
                break;
            case "3":
                previewText = "【图片】";
                break;
            default:
                previewText=entity.getContent();
                break;
        }
        return previewText;
    }
    
    /**
     * Acts only on a row currently attached to the list; otherwise nothing happens. The entity's
     * unread value is unchanged, so the next bind shows the badge again.
     */
    public void hideUnreadBadge(int position) {
        TextView unreadBadge = (TextView) listView.findViewWithTag("textViewNoRead" + position);
        if (unreadBadge != null) {
            unreadBadge.setVisibility(View.GONE);
        }
    }
    
}
