/*
 * Runs a screen for filing a complaint against a shop, with a phone number, a complaint type, a
 * description and picked photos, all sent to the server as one multipart request. Photos from the
 * camera or the album pass through this activity's result handler into the static parallel lists
 * ImageCache.bitmaps and ImageCache.imagePaths, which are kept in step index by index and back the
 * photo grid's adapter. The commit button is enabled by a text watcher and then gated by a phone
 * check before the upload. The shared photo lists are cleared on every way out of the screen so
 * the next screen starts with no photos.
 */
package com.zalvifen.app.store;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.RepairPictureAdapter;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TextLimitHelper;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.ImageCache;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.widget.GrapeGridview;
import com.zalvifen.widget.picker.OptionPickerPopup;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 类描述：店铺投诉，举报页面
 */
public class NearStoreComplainActivity extends BaseActivity implements
		TextWatcher, OptionPickerPopup.OptionSelectedListener {

	private static final int REQUEST_NONE = 1;
	/**
	 * 请求码：相机
	 */
	private static final int REQUEST_CAMERA = 121;
	/**
	 * 请求码：相册
	 */
	private static final int REQUEST_ALBUM = 122;
	/**
	 * 请求代码：图片浏览
	 */
	private static final int REQUEST_PHOTO_VIEW = 0;
	/**
	 * 请求代码：相片
	 */
	public static final int REQUEST_PREVIEW = 546;
	/**
	 * 相片保存路径
	 */
	public final static String IMAGE_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "estate" + File.separator;

	/**
	 * Filled with five fixed labels in setupViews; the picker shows them, and the chosen label's
	 * text, not its index, is what gets submitted.
	 */
	private String[] complainTypes;
	private String shopName;
	private String merchantId;

	private Button commitButton;
	private TextView titleText, topText, shopNameText, typeText;
	private EditText phoneEdit, describeEdit;
	/**
	 * Starts at 0, is passed to the picker as the preselected row, and is updated by
	 * onOptionSelected so reopening the picker keeps the last choice.
	 */
	private int selectedTypeIndex;

	private NearStoreComplainActivity activity;

	RepairPictureAdapter photoAdapter;
	private GrapeGridview photoGrid;
	private final int maxImageSize = 400;

	/* 相机拍摄文件路径 */
	private File cameraFile = null;
	/* 拍照文件名 */
	private String imageFileName = null;

	/* 保存的文件 */
	private File savedFile = null;
	/* 保存的bitmap对象 */
	private Bitmap pendingBitmap = null;
	private Uri photoUri;
	/* 显示带预览模式的图片集合 */
	private ArrayList<String> pickedUrls = new ArrayList<String>();
	/* 相册图像Path */
	private String pickedPath = "";

	private Dialog loadingDialog;

	/**
	 * The pattern has a space between date and time, so the result is eight date digits, a space,
	 * six time digits and .jpg.
	 */
	public static String onChanged() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
		String str = format.format(date);
		return str + ".jpg";
	}

	/**
	 * 打开图片浏览器
	 */
	private void openPhotoViewer(int position, ArrayList<String> imagePaths) {
		Intent intent = new Intent(this, PhotoViewActivity.class);
		intent.putExtra("image_urls", imagePaths);
		intent.putExtra("image_index", position);
		intent.putExtra("is_show_delect", true);
		startActivityForResult(intent, REQUEST_PHOTO_VIEW);
	}

	/**
	 * 图片返回
	 */
	private void onPhotosReturned(Intent data) {
		// A null result or an isRefresh flag of false leaves the cached photos unchanged.
		if (data != null) {
			boolean isRefresh = data.getBooleanExtra("isRefresh", false);
			if (isRefresh) {
				// 刷新图片
				ImageCache.imagePaths.clear();
				ImageCache.bitmaps.clear();
				ImageCache.imagePaths.addAll(data
						.getStringArrayListExtra("image_urls"));
				Bitmap _bitmap;
				for (String path : ImageCache.imagePaths) {
					String[] imgPaths = path.split("file://");
					_bitmap = BitmapUtils
							.decodeSampledBitmap(imgPaths[1]);
					_bitmap = BitmapUtils.compressJpeg(_bitmap);
					ImageCache.bitmaps.add(_bitmap);
				}
				photoAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initRightTextView() {
		// Must run before initViews, which writes shopName into its label.
		Intent intent = getIntent();
		shopName = intent.getStringExtra("shopName");
		merchantId = intent.getStringExtra("merchant_id");
	}

	/**
	 * 打开预览
	 */
	private void openPreview(int position, ArrayList<String> imagePaths) {
		Intent intent = new Intent(this, PhotoViewActivity.class);
		intent.putExtra("image_urls", imagePaths);
		intent.putExtra("image_index", position);
		intent.putExtra("is_Prieiew_Picture", true);
		startActivityForResult(intent, REQUEST_PREVIEW);
	}

	private void initViews() {
		titleText = (TextView) findView(R.id.textView_titleBarTitle);
		topText = (TextView) findView(R.id.near_complain_top);
		shopNameText = (TextView) findView(R.id.near_complain_shop_name);
		phoneEdit = (EditText) findView(R.id.near_complain_shop_phone);
		// Phone, description and type all use the same watcher, so any of their edits re-evaluates
		// whether the commit button is enabled.
		phoneEdit.addTextChangedListener(this);
		describeEdit = (EditText) findView(R.id.near_complain_shop_edittext);
		describeEdit.addTextChangedListener(this);
		shopNameText.setText(shopName);
		photoGrid = (GrapeGridview) findViewById(R.id.noScrollgridview1);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photoGrid.setOnCreateContextMenuListener(this);
	}

	/**
	 * 控件的设置
	 */
	private void setupViews() {
		titleText.setText(R.string.complaints_to_the_businessman);
		commitButton = (Button) findView(R.id.near_complain_shop_commit);
		commitButton.setOnClickListener(this);
		typeText = (TextView) findView(R.id.near_complain_shop_select_type);
		typeText.addTextChangedListener(this);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.rl_select_type).setOnClickListener(this);

		complainTypes = new String[5];
		// 店铺刷单、配送价格高于店内价格、商家资质问题、商家质量问题、其它问题
		photoAdapter = new RepairPictureAdapter(this, ImageCache.bitmaps,
				ImageCache.imagePaths);
		photoGrid.setAdapter(photoAdapter);
		complainTypes[0] = "店铺刷单";
		complainTypes[1] = "配送价格高于店内价格";
		complainTypes[2] = "商家资质问题";
		complainTypes[3] = "商家质量问题";
		complainTypes[4] = "其它问题";
		TextLimitHelper limitHelper = new TextLimitHelper();
		// Caps the description at 400 characters.
		limitHelper.bindLimit(describeEdit, 400, null);
	}

	/**
	 * 提交投诉
	 */
	private void submitComplaint() {
		RequestParams params = new RequestParams();
		params.put("merchant_id", merchantId);
		params.put("mid", "" + prefs.getMemberId());
		params.put("phone", phoneEdit.getText().toString().trim());
		// The submitted type is the label text shown in the type field, written there by the
		// picker.
		params.put("complain_type", typeText.getText().toString().trim());
		params.put("describe", describeEdit.getText().toString().trim());
		// Each cached bitmap is written to a new timestamped file and sent as pic1, pic2 and so
		// on. A picture whose save fails or throws FileNotFoundException is left out, and later
		// ones keep their own numbers.
		if (ImageCache.bitmaps != null && ImageCache.bitmaps.size() > 0) {
			for (int i = 0; i < ImageCache.bitmaps.size(); i++) {
				try {
					String absPath = saveBitmapToFile(ImageCache.bitmaps.get(i));
					if (absPath != null) {
						params.put("pic" + (i + 1), new File(absPath));
					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}
		// The loading dialog is created lazily in onStart and dismissed in both onFailure and
		// onFinish.
		RequestHelper.post(this,
				UrlData.URL_SHOPS_MERCHANT_COMPLAIN, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						loadingDialog.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(activity);
						}
						loadingDialog.show();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						InfoResponseEntity responseEntity = InfoResponseEntity
								.getInstance(result);
						// Only a status string of 200 counts as success; any other status shows
						// the server's info text and keeps the form open for another try.
						if (responseEntity.getStatus().equals("200")) {
							ToastUtils.showToastText(activity,
									responseEntity.getInfo());
							// The background thread waits 1000 ms so the toast is visible, then
							// switches to the UI thread, because clearing the adapter's lists and
							// finishing must happen there.
							new Thread() {
								public void run() {
									try {
										sleep(1000);
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										runOnUiThread(new Runnable() {

											@Override
											public void run() {
												ImageCache.bitmaps.clear();
												ImageCache.imagePaths.clear();
												photoAdapter
														.notifyDataSetChanged();
												finish();
											}
										});
									}
								};
							}.start();
						} else {
							ToastUtils.showToastText(activity,
									responseEntity.getInfo());
						}
					}

				});
	}

	private void checkAndSubmit() {
		FieldValidator validator = new FieldValidator();
		// Runs only after the watcher has enabled the button, so type and description are already
		// non-blank; the phone is checked only here.
		if (!validator.isMobilePhone(phoneEdit.getText().toString().trim())) {
			ToastUtils.showToast(this, R.string.hint_input_phone);
			return;
		}
		submitComplaint();
	}

	private void showTypeDialog() {
		new OptionPickerPopup(activity, typeText).setOptions(complainTypes,
				selectedTypeIndex).bindPicker().setListener(this);
	}

	/**
	 * 显示图片选择对话框
	 */
	private void showPhotoSourceDialog() {
		final Dialog actionSheet = new Dialog(this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.actionsheet, null);
		// A minimum width of 10000 pixels is wider than any screen, so the sheet stretches to the
		// full window width.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);

		TextView content = (TextView) layout.findViewById(R.id.content);
		content.setVisibility(View.VISIBLE);
		// The content row launches the camera and the title row opens the album; the second
		// content row is hidden.
		content.setText("拍照");
		((TextView) layout.findViewById(R.id.content2)).setVisibility(View.GONE);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setTextColor(getResources().getColor(R.color.blue));
		title.setTextSize(18);
		title.setVisibility(View.VISIBLE);
		title.setText("从手机相册中选择");

		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSheet.dismiss();
				// The folder is created only when external storage is mounted; otherwise the
				// intent still starts without it.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File fileIMAGE_DIR = new File(IMAGE_DIR);
					if (!fileIMAGE_DIR.exists()) {
						fileIMAGE_DIR.mkdirs();
					}
				}
				Intent intent;
				// Below KitKat a generic image GET_CONTENT picker is used; from KitKat on the
				// media store is picked from directly, and both results arrive under
				// REQUEST_ALBUM.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
				} else {
					intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(intent, REQUEST_ALBUM);
				// Cleared right after launching so the album result appends a single URL, which
				// openPreview then shows at index 0.
				pickedUrls.clear();
			}
		});

		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSheet.dismiss();
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File fileIMAGE_DIR = new File(IMAGE_DIR);
					if (!fileIMAGE_DIR.exists()) {
						fileIMAGE_DIR.mkdirs();
					}
				}
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmssSSS");
				// The millisecond timestamp gives each shot its own name, and the name is kept in
				// imageFileName so the result handler can rebuild the same path.
				imageFileName = "home_" + dateFormat.format(new Date()) + ".jpg";
				cameraFile = new File(IMAGE_DIR, imageFileName);
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full image to cameraFile, which onActivityResult later
				// decodes by path.
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraFile));
				startActivityForResult(cameraIntent, REQUEST_CAMERA);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionSheet.dismiss();
			}
		});

		Window w = actionSheet.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		// Combined with bottom gravity, the large negative offset pins the sheet to the bottom
		// edge of the screen.
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		actionSheet.onWindowAttributesChanged(lp);
		actionSheet.setCanceledOnTouchOutside(true);

		actionSheet.setContentView(layout);
		actionSheet.show();
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid shows one extra add cell right after the last photo while fewer than
				// three photos exist; for example with two photos, position 2 opens the source
				// dialog and positions 0 and 1 open the viewer. With three photos every cell opens
				// the viewer.
				if (photoAdapter.getBitmapCount() != 3
						&& position == photoAdapter.getBitmapCount()) {
					try {
						showPhotoSourceDialog();
					} catch (Exception e) {

					}
				} else {
					if (ImageCache.bitmaps == null) {
						ToastUtils.showToastText(NearStoreComplainActivity.this,
								"图片预览失败");
					} else {
						openPhotoViewer(position, ImageCache.imagePaths);
					}
				}

			}
		});

		photoGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A long press deletes only when the position is a real photo, that is position
				// plus one is at most the photo count, so the add cell is ignored.
				if (ImageCache.bitmaps.size() > 0
						&& ImageCache.bitmaps.size() >= position + 1) {
					new DefaultDialog(activity,
							R.style.CustomDialog).setTitle(R.string.title_tip)
							.setMessage(R.string.is_confirm_to_delete_picture).setTwoButtons(getString(R.string.cancel), getString(R.string.certain), 
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									int whitch = which;
									switch (whitch) {
									// Only a which value of 2 from the dialog removes the photo;
									// any other button leaves the lists as they are.
									case 2:
										// Bitmap and path are removed at the same index so the two
										// lists stay aligned.
										ImageCache.bitmaps.remove(position);
										ImageCache.imagePaths.remove(position);
										photoAdapter.setData(ImageCache.bitmaps,
												ImageCache.imagePaths);
										if (ImageCache.bitmaps.size() == 0)
											photoAdapter.clear();
										break;
									}
								}
							}).create().show();
				}
				return true;
			}
		});
	}

	/**
	 * Writes the bitmap under a fresh millisecond timestamp name in IMAGE_DIR and returns that
	 * path, or null if any exception is thrown, which submitComplaint treats as a skipped picture.
	 */
	public String saveBitmapToFile(Bitmap bitmap) {
		String path = null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
			imageFileName = "home_" + dateFormat.format(new Date()) + ".jpg";
			FileDownloader.saveBitmap(bitmap, IMAGE_DIR, imageFileName);
			path = new File(IMAGE_DIR, imageFileName).getPath();
		} catch (Exception e) {
		}
		return path;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onOptionSelected(int position) {
		selectedTypeIndex = position;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The first switch is keyed on the request code; the second, further down, is keyed on the
		// result code, and both run for every result.
		switch (requestCode) {
		case REQUEST_PHOTO_VIEW:
			onPhotosReturned(data);
			break;
		case REQUEST_CAMERA: {
			try {
				Bitmap _bitmap = BitmapUtils.decodeSampledBitmap(cameraFile
						.getPath());
				// An undecodable or missing shot returns early, so nothing is added and
				// super.onActivityResult is not reached.
				if (_bitmap == null) {
					return;
				}
				// Rebuilt from imageFileName, which still holds the camera name, so the stored URL
				// points at the same file the camera wrote.
				savedFile = new File(IMAGE_DIR, imageFileName);
				ImageCache.bitmaps.add(BitmapUtils.compressJpeg(_bitmap));
				ImageCache.imagePaths.add("file://" + savedFile.getPath());
				// A new adapter is set on the shared lists rather than notifying the old one, so
				// the grid redraws with the added photo.
				photoAdapter = new RepairPictureAdapter(this,
						ImageCache.bitmaps, ImageCache.imagePaths);
				photoGrid.setAdapter(photoAdapter);
				photoGrid.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
			break;
		case REQUEST_ALBUM:
			// 读取相册，并显示到预览模式
			try {
				photoUri = data.getData();
				Cursor cursor = null;
				// A null data URI means the image came back as a bitmap in the extras under data;
				// then pickedPath keeps its previous value and the preview still opens.
				if (photoUri == null) {
					// 这里是有些拍照后的图片是直接存放到Bundle中的所以我们可以从这里面获取Bitmap图片
					Bundle bundle = data.getExtras();
					pendingBitmap = (Bitmap) bundle.get("data");
				} else {
					cursor = getContentResolver().query(photoUri, null, null,
							null, null);
					try {
						cursor.moveToFirst();
						int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						pickedPath = cursor.getString(columnIndex); // 图片文件路径
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
					pickedUrls.add("file://" + pickedPath);
					if (pickedPath == null || pickedPath.equals("null")) {
						Toast toast = Toast.makeText(this, "找不到图片",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
				// 进入预览
				openPreview(0, pickedUrls);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			break;
		}
		switch (resultCode) {
		// The preview screen is recognised by its result code being equal to REQUEST_PREVIEW
		// (546), not by the request code; the picture is then decoded again from pickedPath and
		// added to both lists.
		case REQUEST_PREVIEW:
			// 来自预览模式
			pendingBitmap = BitmapUtils.decodeSampledBitmap(pickedPath);
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
			imageFileName = "home_" + dateFormat.format(new Date()) + ".jpg";
			savedFile = new File(IMAGE_DIR, imageFileName);

			ImageCache.bitmaps
					.add(BitmapUtils.compressJpeg(pendingBitmap));
			ImageCache.imagePaths.add("file://" + pickedPath);
			photoAdapter = new RepairPictureAdapter(this, ImageCache.bitmaps,
					ImageCache.imagePaths);
			photoGrid.setAdapter(photoAdapter);
			photoGrid.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clearing the shared lists after leaving keeps this screen's photos from showing on the
		// next screen that uses ImageCache.
		ImageCache.bitmaps.clear();
		ImageCache.imagePaths.clear();
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			// The title-bar back button does the same clearing as the system back key before
			// finishing.
			ImageCache.imagePaths.clear();
			ImageCache.bitmaps.clear();
			photoAdapter.notifyDataSetChanged();
			finish();
			break;
		case R.id.rl_select_type:
			// The keyboard is hidden before the picker opens.
			CommonUtils.hideKeyboard(activity, false);
			showTypeDialog();
			break;
		case R.id.near_complain_shop_commit:
			checkAndSubmit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_store_complain_shops);
		// Stored first because the listeners, the picker and the loading dialog use this field as
		// their context. The init calls must keep this order: extras first, then views, then the
		// adapter and labels, then the grid listeners that use the adapter.
		activity = this;

		initRightTextView();
		initViews();
		setupViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled only when both the type and the trimmed description are non-blank;
		// a description of only spaces keeps it disabled, and the phone is not checked here.
		String type = typeText.getText().toString().trim();
		String content = describeEdit.getText().toString().trim();

		if (DataUtils.isBlank(content) || DataUtils.isBlank(type)) {
			commitButton.setEnabled(false);
		} else {
			commitButton.setEnabled(true);
		}
	}
}
