/*
 * Shows a single image whose path is fetched from the server. onCreate wires the back button and
 * image options, creates the Handler, then calls requestQrCode. requestQrCode shows the progress
 * bar and hands the Handler to RequestSender, and results come back as Messages on that Handler. A
 * what of 0 carries the response bytes, from which a JSON body and picture path are extracted and
 * loaded with SERVER_IMAGE_URL as the prefix. The StaticData codes show network or data error
 * toasts.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestSender;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.JsonUtils2;

import java.util.Map;

public class AppErWeiMaActivity extends Activity {

	private ImageButton backButton;
	private TextView titleView;
	private ImageView qrImageView;
	private ProgressBar loadingBar;
	private Handler handler;
	DisplayImageOptions displayOptions;
	private Logger logger = LoggerFactory.getLogger();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private UserPreferences userSession;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_erweima);
		userSession = UserPreferences.getInstance(this);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setText("应用二维码");
		qrImageView = (ImageView) findViewById(R.id.erwerma_iv);
		loadingBar = (ProgressBar) findViewById(R.id.load_pb);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Images are cached in memory and on disk, rotated by their EXIF data, and decoded as
		// RGB_565 at two bytes per pixel.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The Handler must exist before requestQrCode, which passes it to the sender.
		initHandler();
		requestQrCode();
	}
	
	/**
	 * 初始化Handler
	 */
	private void initHandler(){
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0: //成功
					byte[] bytes = (byte[]) msg.obj;
					// The bytes are decoded with the platform default charset before the JSON body
					// is extracted.
					String json = JsonUtils2.extractJsonBody(new String(bytes));
					logger.logInfo("picurl---->"+json);
					String qrurl = JsonResponseParser.parsePicUrl(json);
					// A null path means parsing found no picture, so only an error toast is shown.
					if(qrurl!=null){
						imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+qrurl, qrImageView, displayOptions);
					}else{
						ToastUtils.showToastText(AppErWeiMaActivity.this, "获取数据异常，请重试");
					}
					break;
				case StaticData.NETWORK_IS_DISABLED: //网络关闭
					ToastUtils.showToastWithDuration(AppErWeiMaActivity.this, R.string.network_is_disabled, Toast.LENGTH_SHORT);
					break;		
				case StaticData.NETWORK_IS_BUSY: //网络繁忙
					ToastUtils.showToastWithDuration(AppErWeiMaActivity.this, R.string.network_is_busy, Toast.LENGTH_SHORT);
					break;
				case StaticData.GET_DATA_EXCEPTION: //获取数据异常
					ToastUtils.showToastWithDuration(AppErWeiMaActivity.this, R.string.getdata_exception, Toast.LENGTH_SHORT);
					break;
				}
				// The progress bar is hidden only when arg1 is 0; other values leave it visible.
				if (msg.arg1 == 0) {
					loadingBar.setVisibility(View.GONE);
				}
				// Returning true marks each message as handled, so Handler.handleMessage is not
				// called.
				return true;
			}
		});
	}
	
	private void requestQrCode() {
		loadingBar.setVisibility(View.VISIBLE);
		Map<String, String> params = RequestParamsBuilder.createParamMap(userSession);
		RequestSender.getInstance().sendRequest(this, UrlData.ErWeiMaUrl, params, handler, 2, 0, 0);
	}
}
