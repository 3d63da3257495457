/*
 * Lets a user replace their avatar. A picker sheet offers camera or gallery, checks runtime
 * permissions on Android 6.0 and above, and each choice launches an external Activity under one of
 * the request codes below. The host Activity receives those results. startCrop turns a chosen
 * image into a square 320x320 crop whose bitmap comes back in the result extras under "data".
 * uploadAvatar takes those extras, writes the bitmap as a JPEG on external storage and posts it
 * with the member id. On a "0" status it shows the image in the avatar view and deletes the local
 * files.
 */
package com.zalvifen.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.permissions.PermissionChecker;
import com.zalvifen.permissions.PermissionsApplyActivity;
import com.zalvifen.permissions.PermissionsInfoEntiy;
import com.zalvifen.widget.dialog.ActionSheetDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AvatarUploader {

	/* CONSTANTS */
	public static final int REQUEST_CODE_PICK = 199;
	/**
	 * The three request codes let the host Activity's result callback tell camera, gallery and
	 * crop results apart. The gallery permission screen uses its own code, 1092, which is set in
	 * showPickerDialog.
	 */
	public static final int REQUEST_CODE_CAMERA = 200;
	public static final int REQUEST_CODE_CROP = 198;

	/* fields */
	private Activity activity;
	private ActionSheetDialog actionSheet;
	private LoadingDialog loadingDialog;
	/**
	 * Reused across picker clicks. It is cleared rather than reallocated, so each permission
	 * request carries only the entries added for that click.
	 */
	private ArrayList<PermissionsInfoEntiy> permissionInfos;

	/**
	 * Set by takePhoto with a leading "/" and resolved against the external storage root, so a
	 * caller can find the full-size picture the camera wrote.
	 */
	public String photoFileName;

	/**
	 * Not assigned in this class; if set, it is deleted after a successful upload.
	 */
	public File tempFile;
	/**
	 * The JPEG written by uploadAvatar and sent as the "comface" part; it is deleted once the
	 * server reports success.
	 */
	public File uploadFile;

	/**
	 * Fetched lazily on the first upload and kept for later ones.
	 */
	private UserPreferences userPreferences;

	/**
	 * CONSTRUCTOR
	 */
	public AvatarUploader(Activity activity, ActionSheetDialog actionSheet) {
		this.activity = activity;
		this.actionSheet = actionSheet;
	}

	/**
	 * show picker dialog
	 */
	public void showPickerDialog() {
		// A sheet passed to the constructor is reused; otherwise one is built here.
		if (actionSheet == null) {
			actionSheet = new ActionSheetDialog(activity);
		}

		actionSheet.setTitle(R.string.please_select_the_style_of_adding_image);
		actionSheet.addItems(R.string.take_a_picture, R.string.select_picture_from_gallery, R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Camera branch: when a permission is missing, the permission screen is opened and
				// the method returns without calling takePhoto, so the user has to choose the item
				// again after granting.
				if (which == ActionSheetDialog.TAKE_PHOTO_ITEM) {
					if (Build.VERSION.SDK_INT >= 23) {
						// 6.0以上的版本
						if (!PermissionChecker.hasPermissions(activity, new String[] {Manifest.permission.CAMERA})) {
							if (permissionInfos == null) {
								permissionInfos = new ArrayList<>();
							} else {
								permissionInfos.clear();
							}
							// The camera entry goes first in the list, optionally followed by the
							// storage entry, so the permission screen asks for both in one pass.
							PermissionsInfoEntiy permissionsInfoEntiy1 = new PermissionsInfoEntiy(Manifest.permission.CAMERA, R.string.request_permissions_camera_hint, R.string.request_permissions_camera_denied_hint); // 相机权限
							permissionInfos.add(permissionsInfoEntiy1);
							if (!PermissionChecker.hasPermissions(activity, new String[] {})) {
								PermissionsInfoEntiy permissionsInfoEntiy2 = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint); // 外存储权限
								permissionInfos.add(permissionsInfoEntiy2);
							}
							PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
							return;
						} else {
							if (!PermissionChecker.hasPermissions(activity, new String[] {})) {
								if (permissionInfos == null) {
									permissionInfos = new ArrayList<>();
								} else {
									permissionInfos.clear();
								}
								PermissionsInfoEntiy permissionsInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
								permissionInfos.add(permissionsInfoEntiy);
								PermissionsApplyActivity.startPermissionsApplyActivity2(activity, false, false, permissionInfos);
								return;
							}
						}

					}
					takePhoto();
				} else if (which == ActionSheetDialog.PICK_PHOTO_ITEM) {
					// Gallery branch: unlike the camera branch, the permission screen is started
					// for a result with code 1092. Below API 23 the gallery opens directly.
					if (Build.VERSION.SDK_INT >= 23) {// 6.0以上的版本
						if (!PermissionChecker.hasPermissions(activity, new String[] {})) {
							if (permissionInfos == null) {
								permissionInfos = new ArrayList<>();
							} else {
								permissionInfos.clear();
							}
							PermissionsInfoEntiy permissionsInfoEntiy = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
							permissionInfos.add(permissionsInfoEntiy);
							PermissionsApplyActivity.startPermissionsApplyActivityForResult(activity, false, false, permissionInfos, 1092);
						} else {
							pickFromGallery();
						}
					} else {
						pickFromGallery();
					}
				}
			}
		});
		actionSheet.getDialog().show();
	}

	/**
	 * start to crop
	 */
	public void startCrop(Uri uri) {
		// Uses the crop action. aspectX/aspectY of 1 force a square, outputX/outputY scale it to
		// 320 by 320 pixels, and return-data asks for the bitmap inside the result Intent instead
		// of a file, which is where uploadAvatar looks for it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	/**
	 * upload avatar to remote server
	 */
	public void uploadAvatar(Bundle bundle, final LoadingDialog dialog, final CircularImage avatarView) {

		// Without a network the upload is abandoned before any file is written.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, R.string.network_is_disabled);
			return;
		}

		// A null bundle returns silently, with no toast.
		if (bundle != null) {
			final Bitmap bitmap;
			FileOutputStream fos;
			{
				// The crop result carries the bitmap under "data"; BitmapUtils recompresses it
				// before it is saved.
				Bitmap bm = (Bitmap) bundle.getParcelable("data");
				bitmap = BitmapUtils.compressJpeg(bm);
			}

			{
				try {
					String timeStamp = BitmapUtils.createHomeFileName();

					// The file goes in the external storage root under a generated name. If it
					// cannot be opened, fos becomes null and the error toast below is shown
					// instead of uploading.
					uploadFile = new File(Environment.getExternalStorageDirectory() + "/" + timeStamp);
					fos = new FileOutputStream(uploadFile);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					fos = null;
				}
			}

			if (bitmap == null || fos == null) {
				ToastUtils.showToast(activity, R.string.error_update);
			} else {
				// Writes at JPEG quality 100 into uploadFile, which must hold the image before it
				// is attached as the "comface" part below.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				RequestParams params = RequestHelper.createParams(activity);

				if (userPreferences == null) {
					userPreferences = UserPreferences.getInstance(activity);
				}
				// The member id is sent as a string next to the image file.
				params.put("mid", "" + userPreferences.getMid2());

				try {
					// A failure to attach is only logged, so the request is still posted without
					// the file.
					params.put("comface", uploadFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				RequestHelper.post(activity, UrlData.UPDATE_USER_HEAD_IMG, params, new AsyncHttpResponseHandler() {

					// onFinish dismisses the dialog that onStart stored in the field, so it
					// depends on onStart having run first for this request.
					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						// The caller's dialog is used when given; otherwise a new LoadingDialog is
						// created and kept in the field.
						loadingDialog = dialog;
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(activity);
						}
						loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
						if (entity != null) {
							String status = entity.getStatus();
							// Only status "0" counts as success. A null entity or any other status
							// shows the same error toast and leaves the files in place.
							if ("0".equals(status)) {
								ToastUtils.showToast(activity, R.string.success_update);
								// The view shows the local bitmap, not anything returned by the
								// server.
								avatarView.setImageBitmap(bitmap);

								if (uploadFile != null && uploadFile.exists()) {
									uploadFile.delete();
								}
								if (tempFile != null) {
									tempFile.delete();
								}
							} else {
								ToastUtils.showToast(activity, R.string.error_update);
							}
						} else {
							ToastUtils.showToast(activity, R.string.error_update);
						}
					}

				});
			}
		}
	}

	/**
	 * take a photo
	 */
	public void takePhoto() {
		// photoFileName keeps the leading "/", and new File(parent, child) joins it onto the
		// external storage root.
		photoFileName = "/" + BitmapUtils.createHomeFileName();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the picture to that file, so the result has to be
		// read from photoFileName rather than from the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName)));
		activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	/**
	 * pick a photo from gallery
	 */
	public void pickFromGallery() {
		// The gallery result arrives under REQUEST_CODE_PICK and carries the picked image's
		// content URI.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, REQUEST_CODE_PICK);
	}

}
