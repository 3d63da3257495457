/*
 * Base for screens opened from an ad. When is_to_frame_activity is set, finish first clears the
 * flag and opens FrameActivity with the alpha transition, so leaving the ad target returns to
 * FrameActivity.
 */
package com.zalvifen.app.base;

import android.content.Intent;

import com.zalvifen.R;
import com.zalvifen.app.FrameActivity;

/**
 * 从广告来的页面基类
 */
public class BaseFromAdClickActivity extends BaseActivity {


    @Override
    public void finish() {
        // The flag is cleared before FrameActivity starts, so only the first finish after an ad
        // tap does this.
        if (prefs.getBooleanByKey("is_to_frame_activity", false)) {
            prefs.putBooleanByKey("is_to_frame_activity", false);
            Intent intent = new Intent(this, FrameActivity.class);
            startActivity(intent);
            overridePendingTransition(
                    R.anim.alpha_0_to_1_duration_200,
                    R.anim.alpha_1_to_0_duration_200);
        }
        super.finish();
    }
}
