/*
 * Single-image picker: shows the image named by the "path" extra, from a local file if one exists
 * or else from the server URL. The user can replace it through the camera or the gallery, and the
 * new image is cropped to a 400x400 square JPEG in the external cache dir. cameraFile and
 * galleryFile link each capture or pick result to the crop result that follows it. Nothing is put
 * into saved instance state. On commit, a path that is not a local file is downloaded and saved as
 * a timestamped JPEG, and the final path is returned in the "data" extra.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalvifen.R;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UploadShopLogoActivity extends Activity implements View.OnClickListener {

	private ImageView logoView;
	/**
	 * An empty logoPath means no image, and commit refuses it; photoPath is relative and starts
	 * with "/".
	 */
	private String logoPath = "", photoPath;
	private Bitmap bitmap;
	private ActionSheetDialog pickDialog;
	private Context context = this;

	public final static int cameraCode = 1, galleryCode = 2;
	private static final int cropCameraCode = 18, cropGalleryCode = 19;

	/**
	 * Set when the capture or pick result arrives and read again when the crop result arrives, to
	 * rebuild the "c"-prefixed crop output path.
	 */
	File cameraFile, galleryFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_shop_log);
		initViews();
		loadIntentData();
	}

	public void initViews() {
		TextView title = (TextView) findViewById(R.id.textView_titleBarTitle);
		ImageButton btnBack = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		TextView rightBtn = (TextView) findViewById(R.id.textView_titleBarRight);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		logoView = (ImageView) findViewById(R.id.iv_create_shop_logo);
		logoView.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		rightBtn.setText(R.string.commit);
		title.setText("上传图片");
	}

	public void loadIntentData() {
		String imgPath = getIntent().getStringExtra("path");
		
		if (!"".equals(imgPath)) {
			String uriStr;
			File flie = new File(imgPath);
			String url = UrlData.SERVER_IMAGE_URL + imgPath;
			if (flie.exists()) {
				uriStr = ImageDownloader.Scheme.FILE.wrap(flie.getAbsolutePath());
			} else {
				uriStr = url;
			}
			ImageLoader2.getInstance().displayImage(logoView, uriStr);
			// Keeps the raw extra rather than the wrapped URI so commit can test whether the path
			// is a local file.
			logoPath = imgPath;
		}
	}

	/**
	 * Same crop request as the ID-card screen, but scaled to 400x400.
	 */
	private void startCrop(Uri originFile, Uri outputFile, int code) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(originFile, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFile);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, code);
	}

	public static String createFileName() {
		Date dNow = new Date();
		SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String fileName = ft.format(dNow) + ".jpg";
		return fileName;
	}

	private void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	private void showPickDialog() {
		if (pickDialog == null) {
			pickDialog = new ActionSheetDialog(this);
		}
		pickDialog.setTitle(R.string.please_select_the_style_of_adding_image);
		pickDialog.setItems(R.string.take_a_picture, R.string.select_picture_from_gallery, R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == ActionSheetDialog.BUTTON_FIRST) { // take a picture
					photoPath = "/" + createFileName();
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoPath)));
					startActivityForResult(i, cameraCode);
				} else if (which == ActionSheetDialog.BUTTON_SECOND) { // select from gallery
					// This branch leaves photoPath as it was, so galleryFile later takes its name
					// from whatever photoPath holds.
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, galleryCode);
				}
			}
		});
		pickDialog.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == cameraCode) {
			cameraFile = new File(Environment.getExternalStorageDirectory() + photoPath);
			// A zero-length file means the camera wrote nothing, and no crop is started.
			if (cameraFile.length() == 0) {
				// even though length == 0, take photo still call onActivityResult
				return;
			}
			File outputFile = new File(getExternalCacheDir(), "c" + cameraFile.getName());
			startCrop(Uri.fromFile(cameraFile), Uri.fromFile(outputFile), cropCameraCode);
		}
		if (data != null) {
			if (requestCode == galleryCode) { // choose from gallery
				galleryFile = new File(Environment.getExternalStorageDirectory() + photoPath);
				File outputFile = new File(getExternalCacheDir(), "c" + galleryFile.getName());
				startCrop(data.getData(), Uri.fromFile(outputFile), cropGalleryCode);
			}
			if (requestCode == cropCameraCode) {
				File outputFile = new File(getExternalCacheDir(), "c" + cameraFile.getName());
				// An empty crop output means the crop produced nothing, and the current logo is
				// kept.
				if (outputFile.length() == 0) {
					return;
				}
				String uriStr = ImageDownloader.Scheme.FILE.wrap(outputFile.getAbsolutePath());
				ImageLoader2.getInstance().displayImage(logoView, uriStr);
				logoPath = outputFile.getAbsolutePath();
			}
			if (requestCode == cropGalleryCode) {
				File outputFile = new File(getExternalCacheDir(), "c" + galleryFile.getName());
				if (outputFile.length() != 0) {
					String uriStr = ImageDownloader.Scheme.FILE.wrap(outputFile.getAbsolutePath());
					ImageLoader2.getInstance().displayImage(logoView, uriStr);
					logoPath = outputFile.getAbsolutePath();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_create_shop_logo:
				showPickDialog();
				break;
				
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
				
			case R.id.textView_titleBarRight:
				// The commit path: a logoPath not found on disk is taken as server-relative,
				// downloaded, recompressed and written to a timestamped JPEG at the root of
				// external storage. Any exception is printed and the unchanged logoPath is
				// returned.
				recycleBitmap();
				if ("".equals(logoPath)) {
					ToastUtils.showToastText(context, "请上传图片");
				} else {
					Intent i = new Intent();
					try {
						File file = new File(logoPath);
						if (!file.exists()) {
							bitmap = ImageLoader2.getInstance().loadBitmap(UrlData.SERVER_IMAGE_URL + logoPath);
							bitmap = BitmapUtils.compressJpeg(bitmap);
							String newFileName = createFileName();
							File newFile = new File(Environment.getExternalStorageDirectory() + "/" + newFileName);
							FileOutputStream os = new FileOutputStream(newFile);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
							os.close();
							logoPath = newFile.getAbsolutePath();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					i.putExtra("data", logoPath);
					// The result code is RESULT_CANCELED, and the path is carried in the "data"
					// extra.
					setResult(Activity.RESULT_CANCELED, i);
					finish();
				}
				break;
		}
	}

}
