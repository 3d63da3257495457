/*
 * Lets the user fill three image slots (front, back, license, going by the field names) from the
 * camera or the gallery, crops each to a 300x300 square JPEG, and returns the three paths to the
 * caller. Paths passed in as extras are shown first, from a local file if one exists or else from
 * the server URL. pickTarget records which slot a pick is for, and photoPath names the capture
 * file; onSaveInstanceState and onCreate carry both across recreation. On commit, each path that
 * is not a local file is downloaded and saved as a local JPEG, and all three slots must be filled.
 * When the "isCheck" extra is "1", editing and committing are blocked.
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

public class UploadIdCardActivity extends Activity implements View.OnClickListener {

	public final static int cameraCode = 1, galleryCode = 2;
	/**
	 * Crop results use their own request codes so onActivityResult can tell a crop result apart
	 * from the capture or pick result that started it.
	 */
	public final static int cropCameraCode = 18, cropGalleryCode = 19;
	/**
	 * An empty string means the slot has no image; bindImage and commit both test against "".
	 * photoPath starts with "/" and is appended to the external storage directory.
	 */
	private String backPath = "", frontPath = "", licensePath = "", pickTarget, photoPath, checkStatus;
	private ImageView backView, frontView, licenseView;
	/**
	 * Holds only the bitmap last downloaded by resolveLocalPath; recycleBitmap frees it before the
	 * field is reused.
	 */
	private Bitmap bitmap;
	/**
	 * Its name, prefixed with "c", names the crop output in the external cache dir;
	 * loadCroppedImage rebuilds that same path, so this field must be set before a crop result
	 * arrives.
	 */
	private File imageFile;
	private ActionSheetDialog pickDialog;
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenfenzheng);
		// Restores the slot and capture path so a camera result that arrives after the activity
		// was recreated still finds its file.
		if (savedInstanceState != null) {
			pickTarget = savedInstanceState.getString("pickTarget");
			photoPath = savedInstanceState.getString("photoPath");
			if (photoPath != null) {
				imageFile = new File(Environment.getExternalStorageDirectory() + photoPath);
			}
		}
		initViews();
		loadIntentData();
	}

	public void initViews() {
		TextView rightBtn = (TextView) findViewById(R.id.textView_titleBarRight);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(R.string.commit);
		TextView title = (TextView) findViewById(R.id.textView_titleBarTitle);
		title.setText("身份证营业执照上传");
		
		// Once checked, the commit button is hidden, and onClick and chooseImage also refuse
		// edits.
		if("1".equals(getIntent().getStringExtra("isCheck"))){
			rightBtn.setVisibility(View.GONE);
		}

		backView = (ImageView) findViewById(R.id.iv_shenfenzheng_fanmian);
		frontView = (ImageView) findViewById(R.id.iv_shenfenzheng_zhengmian);
		licenseView = (ImageView) findViewById(R.id.iv_shenfenzheng_zhizhao);

		findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		backView.setOnClickListener(this);
		frontView.setOnClickListener(this);
		licenseView.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
	}

	public void loadIntentData() {
		String idCard1 = getIntent().getStringExtra("idCard1");
		String idCard2 = getIntent().getStringExtra("idCard2");
		String idCard3 = getIntent().getStringExtra("idCard3");
		checkStatus = getIntent().getStringExtra("isCheck");
		// A slot's path is kept only when bindImage showed an image, that is, when the extra was
		// not "".
		if (bindImage(frontView, idCard1)) {
			frontPath = idCard1;
		}
		if (bindImage(backView, idCard2)) {
			backPath = idCard2;
		}
		if (bindImage(licenseView, idCard3)) {
			licensePath = idCard3;
		}
	}
	
	/**
	 * Asks a crop activity for a 1:1 crop scaled to 300x300 JPEG. With "return-data" false the
	 * result is written to outputFile rather than returned in the intent, so it is read back from
	 * disk.
	 */
	private void startCrop(Uri originFile, Uri outputFile, int code) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(originFile, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFile);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, code);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		recycleBitmap();
		if (requestCode == cameraCode) {
			// A zero-length file means the camera wrote nothing, for example after a cancel.
			// Otherwise, for photoPath "/X.jpg" the crop writes to the cache dir as "cX.jpg".
			imageFile = new File(Environment.getExternalStorageDirectory() + photoPath);
			if (imageFile.length() == 0) {
				// even though length == 0, take photo still call onActivityResult
				return;
			}
			File outputFile = new File(getExternalCacheDir(), "c" + imageFile.getName());
			startCrop(Uri.fromFile(imageFile), Uri.fromFile(outputFile), cropCameraCode);
		}
		// The camera branch runs without data because the photo is already on disk; gallery and
		// crop results need data, and both crop codes end in loadCroppedImage.
		if (data != null) {
			if (requestCode == galleryCode) { // choose from gallery
				// Here imageFile only supplies a fresh name for the crop output; the picked image
				// itself comes from data.getData().
				imageFile = new File(Environment.getExternalStorageDirectory() + photoPath);
				File outputFile = new File(getExternalCacheDir(), "c" + imageFile.getName());
				startCrop(data.getData(), Uri.fromFile(outputFile), cropGalleryCode);
			}
			if (requestCode == cropCameraCode) {
				loadCroppedImage();
			}
			if (requestCode == cropGalleryCode) {
				loadCroppedImage();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;

			case R.id.textView_titleBarRight:
				if("1".equals(checkStatus)){
					ToastUtils.showToast(this, R.string.can_not_edit_after_checked);
				}else{
					commit();
				}
				break;

			case R.id.iv_shenfenzheng_zhengmian:
				chooseImage("idCard1");
				break;
			case R.id.iv_shenfenzheng_fanmian:
				chooseImage("idCard2");
				break;
			case R.id.iv_shenfenzheng_zhizhao:
				chooseImage("idCard3");
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pickTarget", pickTarget);
		outState.putString("photoPath", photoPath);
	}

	private void chooseImage(String image) {
		if("1".equals(checkStatus)){
			ToastUtils.showToast(this, R.string.can_not_edit_after_checked);
		}else{
			showPickDialog();
			// Set as soon as the dialog is shown, so it is in place before any camera, gallery or
			// crop result returns.
			pickTarget = image;
		}
	}
	
	/**
	 * Returns true for any path other than ""; a file on disk wins, and otherwise "a.jpg" is
	 * loaded from SERVER_IMAGE_URL + "a.jpg".
	 */
	private boolean bindImage(ImageView imageView, String path) {
		boolean flag = false;
		String uriStr;
		if (!"".equals(path)) {
			File flie = new File(path);
			String url = UrlData.SERVER_IMAGE_URL + path;
			if (flie.exists()) {
				uriStr = ImageDownloader.Scheme.FILE.wrap(path);
			} else {
				uriStr = url;
			}
			ImageLoader2.getInstance().displayImage(imageView, uriStr);
			flag = true;
		}
		return flag;
	}

	// 判断是否本地，若远程则下载到本地，并返回路径
	private String resolveLocalPath(String path) {
		// Stays "" if the bitmap is null or anything throws, and commit then treats the slot as
		// missing.
		String localPath = "";
		try {
			recycleBitmap();
			File fis = new File(path);
			if (fis.exists()) {
				localPath = fis.getAbsolutePath();
			} else {
				// A path not found on disk is taken as server-relative: the image is loaded,
				// recompressed by BitmapUtils.compressJpeg, and kept in the field so recycleBitmap
				// can free it later.
				bitmap = BitmapUtils.compressJpeg(ImageLoader2.getInstance().loadBitmap(UrlData.SERVER_IMAGE_URL + path));
				if (bitmap != null) {
					String newFileName = createFileName();
					File newFile = new File(Environment.getExternalStorageDirectory() + "/" + newFileName);
					FileOutputStream os = new FileOutputStream(newFile);
					// The finally block closes the stream even if compress throws.
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					} finally {
						os.close();
					}
					localPath = newFile.getAbsolutePath();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localPath;
	}

	/**
	 * The name is a 17-digit timestamp to the millisecond plus ".jpg", so two calls within the
	 * same millisecond return the same name.
	 */
	public static String createFileName() {
		Date dNow = new Date();
		SimpleDateFormat ft = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String fileName = ft.format(dNow) + ".jpg";
		return fileName;
	}

	private void showPickDialog() {
		// The dialog is created once and reused; its title and items are set again on every show.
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
					// For a gallery pick, photoPath is set only so the crop output gets a fresh
					// name.
					photoPath = "/" + createFileName();
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, galleryCode);
				}
			}
		});
		pickDialog.create().show();
	}

	private void recycleBitmap() {
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			// Setting the field to null makes a second call do nothing.
			bitmap = null;
		}
	}
	
	private void loadCroppedImage() {
		File outputFile = new File(getExternalCacheDir(), "c" + imageFile.getName());
		// An empty crop output leaves the slot and its image unchanged; pickTarget picks which
		// path and view take the new file.
		if (outputFile.length() != 0) {
			String filePath = outputFile.getAbsolutePath();
			String uriStr = ImageDownloader.Scheme.FILE.wrap(filePath);
			if (pickTarget.equals("idCard1")) {
				frontPath = filePath;
				ImageLoader2.getInstance().displayImage(frontView, uriStr);
			} else if (pickTarget.equals("idCard2")) {
				backPath = filePath;
				ImageLoader2.getInstance().displayImage(backView, uriStr);
			} else if (pickTarget.equals("idCard3")) {
				licensePath = filePath;
				ImageLoader2.getInstance().displayImage(licenseView, uriStr);
			}
		}
	}

	/**
	 * All three paths are resolved first and then checked in order (front, back, license); the
	 * first empty one shows a toast and returns, leaving the screen open.
	 */
	private void commit() {
		try {
			Intent i = new Intent();
			if (!"".equals(frontPath)) {
				frontPath = resolveLocalPath(frontPath);
			}
			if (!"".equals(backPath)) {
				backPath = resolveLocalPath(backPath);
			}
			if (!"".equals(licensePath)) {
				licensePath = resolveLocalPath(licensePath);
			}
			if ("".equals(frontPath)) {
				ToastUtils.showToastText(context, "请上传身份证正面");
				return;
			}
			if ("".equals(backPath)) {
				ToastUtils.showToastText(context, "请上传身份证反面");
				return;
			}
			if ("".equals(licensePath)) {
				ToastUtils.showToastText(context, "请上传营业执照");
				return;
			}

			i.putExtra("idCard1", frontPath);
			i.putExtra("idCard2", backPath);
			i.putExtra("idCard3", licensePath);
			// The paths go back in extras "idCard1" to "idCard3" with result code RESULT_CANCELED.
			setResult(Activity.RESULT_CANCELED, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after a successful commit or after an exception, but not when a validation toast
		// returned early.
		finish();
	}

}
