/*
 * Opens either the welfare list or the points auction screen when the welfare or score item is
 * tapped; the choice comes from the type string given at construction, not from which of the two
 * views was tapped.
 */
package com.zalvifen.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvifen.R;
import com.zalvifen.app.IntegralAuctionActivity;
import com.zalvifen.app.home.WelfareListActivity;
import com.zalvifen.utils.UserPreferences;

/**
 * 福利积分单击事件
 */
public class WelfareScoreClickListener implements View.OnClickListener {

	private Context context;
    private UserPreferences userInfo;
    private String type;
	
	public WelfareScoreClickListener(Context context, String type) {
		this.context = context;
	    this.type = type;
		if (this.context != null) {
			userInfo = UserPreferences.getInstance(this.context);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
	    case R.id.relative_welfare_index:  //我的福利
	    case R.id.relative_score_index:    //我的积分	
			// Type "1" opens the welfare list and "2" the auction screen; any other type does
			// nothing, and type must not be null.
			if(type.equals("1")){
				intent = new Intent(context,WelfareListActivity.class);
				context.startActivity(intent);
			}
			else if(type.equals("2")){
				intent = new Intent(context, IntegralAuctionActivity.class);
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}

		
	}
}
