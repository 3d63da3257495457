/*
 * Shows one system message passed through the intent as a Serializable under "DATA_KEY": its
 * title, a short date, an image and the content. onCreate finds the views first, then sets up the
 * image loader, and only then binds the data, because bindData needs both.
 */
package com.zalvifen.app.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.entity.SystemMessageEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.TimeFormatUtils;

public class SystemDetailsActivity extends BaseActivity {
    /**
     * Shared ImageLoader singleton; initImageLoader initializes it with a default configuration on
     * each create.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
	private TextView nameView,dateView,contentView,titleView;
	private ImageView iconView;

    private void initImageLoader() {
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The portrait drawable stands in while loading, for an empty URI and on failure. RGB_565
        // uses less memory than ARGB_8888 by dropping alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.portrait)
                .showImageForEmptyUri(R.drawable.portrait)
                .showImageOnFail(R.drawable.portrait)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    private void bindData(){
		// The extra must be present and a SystemMessageEntity; createtime must hold epoch seconds
		// as a decimal string for parseLong.
		SystemMessageEntity entity=(SystemMessageEntity) getIntent().getSerializableExtra("DATA_KEY");
		nameView.setText(entity.getTitle());
		String dateTime=TimeFormatUtils.formatEpochSecondsRaw(Long.parseLong(entity.getCreatetime()));
		// Expects a string shaped like MM-dd followed by a space and the time; for example "03-07
		// 14:05" gives month "03", day "07" and time "14:05".
		String str[]=dateTime.split("-");
		String dayAndTime[]=str[1].split(" ");
		String month=str[0];
		// Leading zeros are dropped, so the example above is shown as "3月7日  14:05".
		if (month.startsWith("0")) {
			month=month.substring(1);
		}
		String day=dayAndTime[0];
		if (day.startsWith("0")) {
			day=day.substring(1);
		}
		dateView.setText(month+"月"+day+"日  "+dayAndTime[1]);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The stored picture path is relative and is appended to the server image base URL.
        imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(), iconView, displayOptions);
		contentView.setText(entity.getContent());
	}
    private void initViews() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        titleView.setText("齐美生活");
        nameView=(TextView)findView(R.id.textview_name);
        dateView=(TextView)findView(R.id.textview_date);
        iconView=(ImageView)findView(R.id.imageview_icon);
        contentView=(TextView)findView(R.id.textview_content);
	}
    
    @Override
	public void onClick(View v) {
    	super.onClick(v);
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            default:
                break;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_systemdetails);
		initViews();
        initImageLoader();
		bindData();
	}
}
