/*
 * Opens a community service screen when one of three item views is tapped; the destination depends
 * only on the type string given at construction, not on which of the three items was tapped.
 */
package com.zalvifen.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalvifen.R;
import com.zalvifen.app.home.CommunityStewardActivity;
import com.zalvifen.app.home.MyIntelligentDeviceActivity;
import com.zalvifen.app.lifeSteward.RechargeCentreActivity;
import com.zalvifen.utils.UserPreferences;

/**
 * 社区服务
 */
public class CommunityServiceClickListener  implements View.OnClickListener {

	private Context context;
    private UserPreferences userInfo;
    private String type;

	public CommunityServiceClickListener(Context context, String type) {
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
	    case R.id.linearLayout_item0:
		case R.id.linearLayout_item1:
		case R.id.linearLayout_item2:
			// Type "1" opens the steward screen, "2" the recharge centre and "3" the intelligent
			// device screen; any other type does nothing, and type must not be null.
			if(type.equals("1")){
				intent = new Intent(context,CommunityStewardActivity.class);
				context.startActivity(intent);
			}else if(type.equals("2")){
				intent = new Intent(context,RechargeCentreActivity.class);
				context.startActivity(intent);
			}else if(type.equals("3")){
				intent = new Intent(context, MyIntelligentDeviceActivity.class);
				context.startActivity(intent);
			}
			break;

		}
	}
}
