/*
 * Start-up advertisement screen. It reads the ad's jump type, URL, title and image file name from
 * preferences, then shows the cached image from AD_IMAGE_DIR. Once the image loads, the views are
 * shown and a circular countdown starts. When the countdown finishes, when it is tapped, or when
 * the image fails to load, goToFrame opens FrameActivity and closes this screen. Tapping the image
 * instead opens the ad target through AdsJumpType and stores the is_to_frame_activity flag, which
 * BaseActivity.onBackPressed and BaseFromAdClickActivity.finish read later.
 */
package com.zalvifen.app.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalvifen.R;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.entity.AdsJumpType;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.widget.CircleCountDownView;

import java.io.File;

public class AdActivity extends BaseActivity {
    /**
     * Directory that holds the ad image; the file name read from preferences is joined to this
     * path.
     */
    public static final String AD_IMAGE_DIR = BitmapUtils
            .getAlbumDirectory() + "AD_IMAGE_PATH/";
    private String imageName;
    private Activity activity22;
    private String jumpType, jumpUrl, adTitle;
    @Bind(R.id.iv_ads)
    ImageView ivAds;
    @Bind(R.id.countDownView)
    CircleCountDownView countDownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);
        // Kept so the anonymous listeners can pass this activity to AdsJumpType.jumpTo.
        activity22 = this;
        // Must run after ButterKnife.bind, because the views must exist, and after super.onCreate,
        // which sets prefs.
        initRightTextView();
        onChanged();
    }

    private void onChanged() {

        countDownView.setCountDownTimerListener(new CircleCountDownView.CountDownListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                goToFrame();
            }
        });
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFrame();
            }
        });
        ivAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isToFrameActivity = false;
                // With a blank jump type, tapping the image does nothing and the countdown keeps
                // running.
                if (!DataUtils.isBlank(jumpType)) {
                    CommonAdsEntity ads = new CommonAdsEntity();
                    switch (jumpType) {
                        // Type "1" wraps the URL in a CommonAdsEntity with link type "0" and hands
                        // it to AdsJumpType.
                        case "1":
                            ads.setContent(jumpUrl);
                            ads.setLinktype("0");
                            AdsJumpType.jumpTo(activity22, "0", "", "", "1000", adTitle, ads);
                            isToFrameActivity = true;
                            break;
                        case "2":
                            // Location, mid, estate id and user id are appended only to URLs
                            // containing one of these two paths. The appended text starts with
                            // "&", so the URL must already carry a query string.
                            if(jumpUrl.contains("/legou/goodsinfo") ||
                                    jumpUrl.contains("/subject/subject")){
                                jumpUrl = jumpUrl + "&lng=" + prefs.getEstateLongitude() + " &lat=" + prefs.getEstateLatitude() + "&mid="
                                        + prefs.getMid2() + "&eid=" + prefs.getEstateIdInt() + "&userid=" + prefs.getUserId() + "&iphone=0";
                            }
                            AdsJumpType.jumpTo(activity22, "0", "", jumpUrl, "17", adTitle, null);
                            isToFrameActivity = true;
                            break;
                        case "3":
                            // Type "3" goes straight to FrameActivity. The return skips the flag
                            // write and the finish below, because goToFrame already finishes this
                            // screen.
                            goToFrame();
                            return;
                        case "4":
                            AdsJumpType.jumpTo(activity22, "1", jumpUrl, " ", "16", adTitle, ads);
                            isToFrameActivity = true;
                            break;
                        // An unknown type still reaches the code below, so the flag is stored as
                        // false and the screen closes without opening anything.
                        default:
                            break;
                    }
                    // When true, BaseActivity.onBackPressed and BaseFromAdClickActivity.finish
                    // bring back FrameActivity as the user leaves the ad target.
                    prefs.putBooleanByKey("is_to_frame_activity", isToFrameActivity);
                    countDownView.stop();
                    finish();
                }
            }
        });


    }

    private void initRightTextView() {
        jumpType = prefs.getStringByKey("start_page_ad_jump_type");
        jumpUrl = prefs.getStringByKey("start_page_ad_jump");
        adTitle = prefs.getStringByKey("start_page_ad_title");
        imageName = prefs.getStringByKey("strart_page_ad_image_name");
        // The image is loaded only when this file exists. The ad views and countdown become
        // visible only in onLoadingComplete.
        if (new File(AD_IMAGE_DIR, imageName).exists()) {
            ImageLoader2.getInstance().displayImage(ivAds,
                    "file://" + AD_IMAGE_DIR + imageName,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            // If the image fails to load, the ad is skipped entirely.
                            goToFrame();
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            ivAds.setVisibility(View.VISIBLE);
                            countDownView.setVisibility(View.VISIBLE);
                            countDownView.start();
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
        }
    }

    /**
     * Shared exit for four cases: the countdown ending, a tap on the countdown, a failed image
     * load, and jump type "3". It hides the countdown, starts FrameActivity with the two alpha
     * animations, and finishes this screen.
     */
    private void goToFrame() {
        countDownView.setVisibility(View.GONE);
        startActivity(new Intent(this, FrameActivity.class));
        overridePendingTransition(
                R.anim.alpha_0_to_1_duration_200,
                R.anim.alpha_1_to_0_duration_200);
        finish();
    }
}
