/*
 * Shows a consumption QR code built from Intent extras, together with the supplier name and
 * validity times, and lets the user save a screenshot of the page. onCreate reads the extras,
 * initRightTextView binds the title bar and views, and fillData renders the code. fillData also
 * writes the bitmap as a JPEG into an "estate" folder that onChanged prepares on external storage.
 * The title bar's right text runs saveScreenshot, which writes the window's drawing cache as a
 * timestamped PNG under ScreenImages when storage is mounted.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.QrCodeUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 2维码扫码页面
 */
public class QrCodeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView qrCodeImage;
	private ImageView providerLogo;
	private TextView providerText;
	private TextView startTimeText;
	private TextView endTimeText;
	private TextView qrCodeNumText;
	/**
	 * onCreate overwrites these with getStringExtra results, so any of them can be null when its
	 * extra is missing; fillData checks only qrCodeContent for that.
	 */
	private String supplierName = "";
	private String qrCodeContent = "";
	private String startTime = "";
	private String endTime = "";

	/**
	 * Binds the title bar and content views; it must run after setContentView and before fillData,
	 * which writes to these views.
	 */
	private void initRightTextView() {
		TextView titleText = (TextView) findView(R.id.textView_titleBarTitle);
		titleText.setText(R.string.title_qr_code);
		View backBtn = findView(R.id.imageButton_titleBarLeft);
		backBtn.setOnClickListener(this);
		TextView rightText = (TextView) findView(R.id.textView_titleBarRight);
		rightText.setTextColor(getResources().getColor(R.color.common_red));
		rightText.setText(R.string.save_code_img);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		providerText = (TextView) findViewById(R.id.textView_provider);
		qrCodeImage = (ImageView) findViewById(R.id.imageView_qrcode_img);
		providerLogo = (ImageView) findViewById(R.id.imageView_provider_logo);
		startTimeText = (TextView) findViewById(R.id.textView_start_time);
		endTimeText = (TextView) findViewById(R.id.textView_end_time);
		qrCodeNumText = (TextView) findViewById(R.id.textView_qrcode_num);
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		providerText.setText(supplierName);
		try {
			// 生成二维码
			if (qrCodeContent == null || qrCodeContent.trim().length() <= 0) {
				ToastUtils.showToastTextWithDuration(this, "未能获取消费码", Toast.LENGTH_SHORT);
			} else {
				// The bitmap is written to external storage before it is shown, so each successful
				// fillData leaves a new JPEG behind.
				Bitmap qrCodeBit = QrCodeUtils.createQrCodeBitmap(qrCodeContent, 350);
				saveQrBitmap(qrCodeBit);
				qrCodeImage.setImageBitmap(qrCodeBit);
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		startTimeText.setText(startTime);
		endTimeText.setText(endTime);
		qrCodeNumText.setText(qrCodeContent);
	}

	/**
	 * 保存二维码为图片
	 */
	private void saveScreenshot() {
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		Bitmap screenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		View v1 = getWindow().getDecorView();
		// Enabling the drawing cache lets getDrawingCache return the whole window as drawn, which
		// replaces the blank bitmap created above.
		v1.setDrawingCacheEnabled(true);
		screenBitmap = v1.getDrawingCache();
		
		String sdcardPath = getExternalStorageDirPath();
		// Without mounted external storage the method returns without saving or telling the user.
		if (sdcardPath == null) {
			return;
		}
		String screenImg = sdcardPath + "/ScreenImages";
		try {
			File screenImgFolder = new File(screenImg);
			// Naming by current milliseconds gives each save a new file.
			String screenImgPath = screenImg + "/" + (System.currentTimeMillis()) + ".png";
			File screenImage = new File(screenImgPath);
			if (!screenImgFolder.exists()) {
				screenImgFolder.mkdirs();
			}
			if (!screenImage.exists()) {
				screenImage.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(screenImage);
			// The stream is closed in finally even if compress throws; the success toast appears
			// only after flush, and any exception is caught below and printed.
			try {
				if (out != null) {
					screenBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					ToastUtils.showToastTextWithDuration(this, "二维码图片已保存至SDCard/ScreenImages/目录下", Toast.LENGTH_LONG);
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取外部存储的目录
	 */
	private String getExternalStorageDirPath() {
		// Returns null unless the storage state equals MEDIA_MOUNTED.
		File externalStorageDir = null;
		boolean isExternalStorageMounted;
		String sdCapacity = Environment.getExternalStorageState();
		isExternalStorageMounted = sdCapacity.equals(Environment.MEDIA_MOUNTED);
		if (isExternalStorageMounted) {
			externalStorageDir = Environment.getExternalStorageDirectory();
		}
		return externalStorageDir == null ? null : externalStorageDir.toString();
	}

	/**
	 * Returns the folder path with a trailing slash so a file name can be appended directly; mkdir
	 * creates only the last folder level.
	 */
	public String onChanged() {
		String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/estate/";
		File file = new File(sdCardDir);
		if (!file.exists()) {
			file.mkdir();
		}
		return sdCardDir;

	}

	/**
	 * Writes a JPEG at quality 100, named by current milliseconds inside the onChanged folder; an
	 * IOException is only logged.
	 */
	public void saveQrBitmap(Bitmap bitmap) {
		long filename = System.currentTimeMillis();
		String fileNameString = onChanged() + filename + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(fileNameString);// 创建文件输出流
			BufferedOutputStream bos = new BufferedOutputStream(out);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		// Saves a screenshot of the page, not the separate QR bitmap file.
		case R.id.textView_titleBarRight: // 保存图片
			saveScreenshot();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null for any missing extra, replacing the empty defaults.
		Intent intent = getIntent();
		supplierName = intent.getStringExtra("supplier");
		qrCodeContent = intent.getStringExtra("qr_code");
		startTime = intent.getStringExtra("start_time");
		endTime = intent.getStringExtra("end_time");
		setContentView(R.layout.activity_qr_code);
		initRightTextView();
		fillData();
	}
}
