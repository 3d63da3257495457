/*
 * Displays one advert taken from intent extras. When its image is tapped, it opens the advert's
 * target through AdsJumpType according to linkType.
 */
package com.zalvifen.device.door;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.AdsJumpType;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;

/**
 * 开门后展示的门禁广告：图片、标题与内容，点击图片按链接类型跳转
 */
public class EntranceGuardAdvertActivity extends BaseActivity {

    private String content, linkType, picture, title, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrance_guard_advert);
        content = getIntent().getStringExtra("content");
        linkType = getIntent().getStringExtra("linkType");
        // The picture path arrives under the key pic_ture and is appended to the server image base
        // URL.
        picture = getIntent().getStringExtra("pic_ture");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");

        initLeftButton();
        getTitleView().setText(title);
        ((TextView) findView(R.id.textView_advert_content)).setText(content);
        ImageView image = findView(R.id.imageView_advert);
        // A blank picture skips loading, but the image view still takes clicks.
        if (!DataUtils.isBlank(picture)) {
            ImageLoader2.getInstance().displayImage(image, UrlData.SERVER_IMAGE_URL + picture);
        }
        image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.imageView_advert) {
            super.onClick(v);
            return;
        }
        // 链接类型与门禁列表页的广告相同："0" 图文内容，"1"/"3" 网页，"2" 应用内页面
        if ("0".equals(linkType)) {
            // Type 0 passes the text content inside a CommonAdsEntity instead of a URL.
            CommonAdsEntity advertiseInfo = new CommonAdsEntity();
            advertiseInfo.setLinktype("0");
            advertiseInfo.setContent(content);
            AdsJumpType.jumpTo(activity, "0", "", "", "", title, advertiseInfo);
        } else if ("1".equals(linkType) || "3".equals(linkType)) {
            // Types 1 and 3 pass the url as AdsJumpType's third argument.
            AdsJumpType.jumpTo(activity, "0", "", url, "17", title, null);
        } else if ("2".equals(linkType)) {
            // Type 2 passes the url as the second argument instead. Any other linkType, including
            // null, leaves the tap with no effect.
            AdsJumpType.jumpTo(activity, "1", url, "", "6", "", null);
        }
    }
}
