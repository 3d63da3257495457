/*
 * Lets the user add or edit a shop item with a picture, a name and a price, sent as a multipart
 * post to the server. Intent extras pick the mode and prefill the fields. The picture comes from
 * the camera or the gallery and is passed through the system crop activity into a new cache file
 * held in imageFile, and the returned bitmap is shown as a preview. On a "0" status the screen
 * broadcasts an update action, deletes the cropped file and closes. onCreate must read the extras
 * and find the views before fillViews and setListeners use them.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.ActionSheetDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加、编辑和上传商品
 *
 *
 */
public class AddCommodityActivity extends Activity implements View.OnTouchListener {
	/**
	 * Request codes that let onActivityResult tell camera, gallery and crop results apart.
	 */
	public static final int REQUEST_IMAGE_CAPTURE = 1;
	public static final int REQUEST_PICK_IMAGE = 2;
	public static final int REQUEST_CROP_IMAGE = 3;
	public static final String IMAGE_TYPE = "image/*";

	/**
	 * A fixed name, so every capture overwrites the same file in external storage.
	 */
	private String captureFileName = "tempFileName.jpg";
	private File captureFile;
	/**
	 * Target of the crop. It is set just before each crop starts, and adding an item requires it.
	 */
	private File imageFile;

	private TextView titleView;
	private TextView rightButton;
	private ImageButton backButton;
	private ImageView imageView;
	private EditText nameEdit;
	private EditText priceEdit;
	private Bitmap bitmap;

	private String goodsId;
	private String shopId;
	private String imageUrl;
	private String goodsTitle;
	private String price;
	private String editType;

	private ActionSheetDialog imageChooserDialog;

	private LoadingDialog loadingDialog;

	/**
	 * Formats the current time to the millisecond, giving 17 digits plus ".jpg", 21 characters in
	 * all; two calls within the same millisecond give the same name.
	 */
	public static String generateFileName() {
		Date date = new Date();

		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String results = fmt.format(date) + ".jpg";

		return results;
	}

	private void readIntentExtras() {
		this.goodsId = getIntent().getStringExtra("id");
		this.shopId = getIntent().getStringExtra("sid");
		this.imageUrl = getIntent().getStringExtra("url");
		this.goodsTitle = getIntent().getStringExtra("title");
		this.price = getIntent().getStringExtra("price");// 编辑商品下取得商品价格

		// Expected to be "add" or "update", and setListeners chooses the request from it. Missing
		// extras stay null, and fillViews leaves the matching fields empty.
		this.editType = getIntent().getStringExtra("type");
	}

	private void updateCommodity() {
		RequestParams params = RequestHelper.createParams(this);

		params.put("id", this.goodsId);

		// Unlike the add request, this one also carries the shop id.
		params.put("sid", shopId);

		// The picture is optional when editing; if the file cannot be opened, the request is still
		// sent without it.
		if (this.imageFile != null) {
			try {
				params.put("picurl", this.imageFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		params.put("title", this.nameEdit.getText().toString());
		params.put("price", this.priceEdit.getText().toString());

		RequestHelper.post(AddCommodityActivity.this, UrlData.ShopAddShangPin, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

			}

			@Override
			public void onStart() {

				super.onStart();
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				Gson gson = new Gson();

				MsgEntity msgEntity = gson.fromJson(
						(JsonObject) new JsonParser().parse(content), MsgEntity.class);

				// On success, a broadcast with this action lets listeners refresh, the local image
				// is removed if one was chosen, and the screen closes. Any other status only shows
				// a toast and keeps the input.
				if (msgEntity.getStatus().equals("0")) {
					Intent intent = new Intent("com.qimeilife.createshop.add.commodity");
					sendBroadcast(intent);

					if (AddCommodityActivity.this.imageFile != null) {
						AddCommodityActivity.this.imageFile.delete();
					}

					AddCommodityActivity.this.finish();
				} else {
					ToastUtils.showToastText(AddCommodityActivity.this, "添加失败");
				}
			}
		});
	}

	private void addCommodity() {
		RequestParams params = RequestHelper.createParams(this);

		params.put("id", this.goodsId);

		if (this.imageFile != null) {
			try {
				params.put("picurl", this.imageFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Here a file that cannot be opened stops the request, since adding needs a
				// picture.
				ToastUtils.showToastText(AddCommodityActivity.this, "请上传商品图片");
				return;
			}
		}

		params.put("title", this.nameEdit.getText().toString());
		params.put("price", this.priceEdit.getText().toString());

		RequestHelper.post(AddCommodityActivity.this, UrlData.ShopAddShangPin, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

			}

			@Override
			public void onStart() {

				super.onStart();
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				Gson gson = new Gson();

				MsgEntity msgEntity = gson.fromJson(
						(JsonObject) new JsonParser().parse(content), MsgEntity.class);

				// Only on status "0" is the screen closed. imageFile is non-null, because the add
				// path only calls this method after the check in setListeners.
				if (msgEntity.getStatus().equals("0")) {
					Intent intent = new Intent("com.qimeilife.createshop.add.commodity");
					sendBroadcast(intent);

					AddCommodityActivity.this.imageFile.delete();

					AddCommodityActivity.this.finish();
				} else {
					ToastUtils.showToastText(AddCommodityActivity.this, "添加失败");
				}
			}
		});
	}

	private void showImageChooser() {
		// Created lazily and reused, while the title and items are set again on every call.
		if (imageChooserDialog == null) {
			imageChooserDialog = new ActionSheetDialog(this);

		}
		imageChooserDialog.setTitle(R.string.please_select_the_style_of_adding_image);
		imageChooserDialog.setItems(R.string.take_a_picture, R.string.select_picture_from_gallery, R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == ActionSheetDialog.ITEM_TAKE_PICTURE) {
							// The old capture is deleted first, so a zero length after the camera
							// returns means nothing was written.
							captureFile = new File(Environment.getExternalStorageDirectory(), captureFileName);
							if (captureFile.exists()) {
								captureFile.delete();
							}
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
							startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);

						} else if (item == ActionSheetDialog.ITEM_PICK_GALLERY) {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, REQUEST_PICK_IMAGE);
						}

					}
				});

		imageChooserDialog.build().show();
	}

	public void initViews() {
		this.imageView = ((ImageView) findViewById(R.id.iv_add_commodity_pic));
		this.nameEdit = ((EditText) findViewById(R.id.ed_add_commodity_name));
		this.nameEdit.setOnTouchListener(this);
		this.priceEdit = ((EditText) findViewById(R.id.ed_add_commodity_price));

		this.titleView = ((TextView) findViewById(R.id.textView_titleBarTitle));
		this.backButton = ((ImageButton) findViewById(R.id.imageButton_titleBarLeft));
		this.rightButton = ((TextView) findViewById(R.id.textView_titleBarRight));
	}

	/**
	 * Asks the crop activity for a square 1:1 crop scaled to 320 by 320, written to outputUri and
	 * also returned as a bitmap in the "data" extra.
	 */
	public void cropImage(Uri uri, Uri outputUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	public void fillViews() {
		// With no title extra the screen title is "添加商品"; in edit mode the item title also serves
		// as the screen title.
		String title = this.goodsTitle == null ? "添加商品" : this.goodsTitle;

		this.titleView.setText(title);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText(R.string.complete);

		if (this.imageUrl != null) {
			// The extra holds a path relative to the server image root.
			ImageLoader2.getInstance().display(this.imageView, UrlData.SERVER_IMAGE_URL + this.imageUrl);
			this.imageView.setBackgroundColor(getResources().getColor(R.color.gray));
		}

		if (this.goodsTitle != null) {
			this.nameEdit.setText(this.goodsTitle);
		}

		if (this.price != null) {
			this.priceEdit.setText(this.price);
		}
	}

	public void setListeners() {
		this.backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AddCommodityActivity.this.finish();
			}
		});
		this.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showImageChooser();
			}
		});
		this.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: name, then price, then, only when adding, the picture.
				// Editing skips the picture check and sends no picture unless a new one was
				// chosen.
				if ("".equals(AddCommodityActivity.this.nameEdit.getText().toString().trim())) {
					ToastUtils.showToastText(AddCommodityActivity.this, "请输入商品名");
				}

				else if ("".equals(AddCommodityActivity.this.priceEdit.getText().toString().trim())) {
					ToastUtils.showToastText(AddCommodityActivity.this, "请输入商品价格");
				}

				else if (AddCommodityActivity.this.editType.equals("add")) {
					if (AddCommodityActivity.this.imageFile == null) {
						ToastUtils.showToastText(AddCommodityActivity.this, "请上传商品图片");
					} else {
						addCommodity();
					}
				} else if (AddCommodityActivity.this.editType.equals("update")) {
					updateCommodity();
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. A camera result returns early if captureFile is empty and
		// otherwise crops it; a gallery result crops the returned URI. Both create a fresh file
		// name first, so each crop targets a new cache file.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_IMAGE_CAPTURE) {
				if (captureFile.length() == 0) {
					return;
				}
				imageFile = new File(getExternalCacheDir(), generateFileName());
				cropImage(Uri.fromFile(captureFile), Uri.fromFile(imageFile));
			}
			if (data != null) {
				if (requestCode == REQUEST_PICK_IMAGE) {
					imageFile = new File(getExternalCacheDir(), generateFileName());

					cropImage(data.getData(), Uri.fromFile(imageFile));
				}
				if (requestCode == REQUEST_CROP_IMAGE) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The cropped bitmap serves only as the preview; the upload sends
						// imageFile.
						bitmap = (Bitmap) extras.get("data");
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
							imageView.setBackgroundColor(getResources().getColor(R.color.gray));
						}
					}
				}
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_add_commodity);

		loadingDialog = new LoadingDialog(this);

		readIntentExtras();
		initViews();
		fillViews();
		setListeners();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Frees the preview bitmap's pixels when the screen is destroyed.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stops parent views from intercepting touches on the name field; returning false lets the
		// field still handle the event.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
