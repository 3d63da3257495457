/*
 * Shows a user ranking list, one row per entry with nickname, score, grade name and a formatted
 * rank. Rows are inflated once and reused through a static holder kept in the view's tag. The
 * grade text comes from GradeUtils mapping the entry's level, and the rank line fills the at_level
 * string resource with the entry's rank. The list passed to the constructor must not be null,
 * because getCount reads its size directly.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.UserRankEntity;
import com.zalvifen.utils.GradeUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.List;

public class UserRankAdapter extends BaseAdapter {
    /**
     * Being static, the holder carries no reference to the adapter.
     */
    static class UserRankViewHolder {
    	private TextView userName;

        private TextView userScore;
        
        private TextView userRank;
        
        private TextView userGrade;
    }

    private Context context;
    private ListView listView;
    private UserPreferences appHelper;

    private List<UserRankEntity> rankList;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.relativeLayout_consultOnline){

            }else if (view.getId() == R.id.relativeLayout_call){

            }else if (view.getId() == R.id.relativeLayout_rateService){

            }
        }
    };
    public void refresh() {
    }

    /**
     * Stores the given list itself, so entries the caller adds appear once the list is notified.
     */
    public UserRankAdapter(Context context, ListView listView, List<UserRankEntity> rankList) {
        this.listView = listView;
        this.context = context;
        this.rankList = rankList;
        appHelper = UserPreferences.getInstance(context);
    }

    public void reset() {
        
    }

    @Override
    public int getCount() {
        return rankList.size();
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

        UserRankViewHolder viewHolder;

        if (convertView == null) {

        	viewHolder = new UserRankViewHolder();
            
            // Inflated with no parent, so the layout's own root layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_more, null);
            
            viewHolder.userName = (TextView)convertView.findViewById(R.id.textView_userName);
            viewHolder.userScore = (TextView)convertView.findViewById(R.id.textView_userScore);
            viewHolder.userRank = (TextView)convertView.findViewById(R.id.textView_userRank);
            viewHolder.userGrade = (TextView)convertView.findViewById(R.id.textView_userGrade);

            convertView.setTag(viewHolder);
            
        }else{
        	viewHolder = (UserRankViewHolder)convertView.getTag();
        }

        UserRankEntity rank = rankList.get(position);
        
        viewHolder.userName.setText(rank.getNickname());
        viewHolder.userScore.setText(rank.getScore());
        // The level value is turned into a display name by GradeUtils instead of being shown raw.
        viewHolder.userGrade.setText(GradeUtils.getGradeName(rank.getGuanjialevel()));
        
        // The at_level resource serves as the format pattern, and the entry's rank fills its
        // placeholder.
        String ranking = String.format(context.getResources().getString(R.string.at_level), rank.getRank());
        viewHolder.userRank.setText(ranking);

        return convertView;
    }
}
