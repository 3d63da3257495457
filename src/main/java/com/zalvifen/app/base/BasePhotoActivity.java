/*
 * Lets a subclass screen get photos from the camera, the gallery picker or a crop step, and passes
 * each result to one of four abstract callbacks. showPhotoDialog records the chosen source in
 * cameraChosen and calls openCamera or openGallery. On newer systems those first go through the
 * permission activity when a permission is missing. Each launched activity uses its own request
 * code, and onActivityResult dispatches on it. photoPath is the shared state that links a capture
 * or crop launch to the file checked when its result comes back; with crop enabled, a captured or
 * first selected image goes to the crop activity before onPhotoCropped is called.
 */
package com.zalvifen.app.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.zalvifen.R;
import com.zalvifen.permissions.PermissionChecker;
import com.zalvifen.permissions.PermissionsApplyActivity;
import com.zalvifen.permissions.PermissionsInfoEntiy;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.widget.dialog.ActionSheetDialog;
import com.zalvifen.widget.selectimagehelper.SelectImageActivity;

import java.io.File;
import java.util.ArrayList;

public abstract class BasePhotoActivity extends BaseActivity {
    /**
     * 开启裁切活动
     */
    private boolean cropEnabled;
    /**
     * 拍照request
     */
    private final int cameraRequestCode = 2439;
    /**
     * 选择图片requst
     */
    private final int selectRequestCode = 2440;
    /**
     * 裁剪request
     */
    private final int cropRequestCode = 2441;
    /**
     * 预览照片
     */
    private final int previewRequestCode = 2448;
    /**
     * 照片dialog
     */
    private ActionSheetDialog selectDialog;
    /**
     * Set to this in onCreate, so methods that use it must not run before onCreate.
     */
    private Activity hostActivity;
    /**
     * 点击相机按钮
     */
    private boolean cameraChosen;

    /**
     * Reused list of permissions to request; it is cleared before each request so earlier entries
     * are not asked for again.
     */
    private ArrayList<PermissionsInfoEntiy> permissionInfos;


    /**
     * 照片路径
     */
    private String photoPath;

    /**
     * 获取图片URI，媒体库中没有时插入
     *
     * @param photoFile 已经创建的照片文件
     */
    private Uri getMediaUri(File photoFile) {

        // Looks up the media row whose stored file path equals this absolute path, asking only for
        // its id.
        String path = photoFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        Uri uri = null;
        // A matching row gives a media content URI built from its id; with no row, a FileProvider
        // URI is used if the file exists, and otherwise null is returned.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.Images.Media._ID));
            uri = Uri.withAppendedPath(
                    Uri.parse("content://media/external/images/media"), id + "");
        } else {
            if (photoFile.exists()) {
                uri = FileProvider.getUriForFile(hostActivity, getString(R.string.estate_file_provider), photoFile);
            }
        }
        return uri;
    }

    /**
     * 选择拍照
     */
    private void onChanged() {
        // photoPath is set before the camera starts because onActivityResult reads the captured
        // file from this field rather than from the result intent.
        String fileName = BitmapUtils.createHomeFileName();
        String albumDirectory = BitmapUtils.getAlbumDirectory();
        File currentImageFile = new File(albumDirectory, fileName);
        // photoPath is built by plain concatenation, so it names the same file as currentImageFile
        // only when the album directory string ends in a separator.
        photoPath = albumDirectory + fileName;
        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight into this file through a FileProvider URI rather than
        // returning image data.
        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(hostActivity,getString(R.string.estate_file_provider), currentImageFile));
        startActivityForResult(intent_camera, cameraRequestCode);
    }

    /**
     * 裁剪图片
     *
     * @param inputPathPath  待处理文件路径
     * @param outputPathPath 目标路径
     */
    private void onDateSelected(String inputPathPath, String outputPathPath) {
        // Asks a crop activity for a square 1:1 crop scaled to 300 by 300 pixels and written as
        // JPEG to the output file instead of returned as data. After a capture, input and output
        // are the same path, so the crop replaces the captured file.
        Intent intent_camera = new Intent("com.android.camera.action.CROP");
        intent_camera.setDataAndType(getMediaUri(new File(inputPathPath)), "image/*");
        // Lets the crop activity read the input URI, which may come from FileProvider.
        intent_camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent_camera.putExtra("crop", "true");
        intent_camera.putExtra("aspectX", 1);
        intent_camera.putExtra("aspectY", 1);
        intent_camera.putExtra("outputX", 300);
        intent_camera.putExtra("outputY", 300);
        intent_camera.putExtra("scale", true);
        intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputPathPath)));
        intent_camera.putExtra("return-data", false);
        intent_camera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent_camera.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent_camera, cropRequestCode);


    }

    public abstract void onPhotoCaptured(String photoPath);

    public abstract void onPhotoCropped(String photoPath);

    public abstract void onPhotosSelected(ArrayList<String> photoPaths);

    public abstract void onPhotosPreviewed(ArrayList<String> photoPaths);

    /**
     * Opens the in-app image picker, limited to maxCount images; its result comes back under
     * selectRequestCode.
     */
    private void initRightTextView() {
        Intent intent_album = new Intent(hostActivity, SelectImageActivity.class);
        intent_album.putExtra("max_count", maxCount);
        hostActivity.startActivityForResult(intent_album, selectRequestCode);
    }

    /**
     * 预览图片
     */
    protected void previewImages(ArrayList<String> pathList, int currPosition) {
        // Opens the same picker in preview mode at currPosition; the list it returns goes to
        // onPhotosPreviewed.
        Intent intent = new Intent(hostActivity, SelectImageActivity.class);
        intent.putExtra("is_preview_image", true);
        intent.putExtra("DATA_KEY", pathList);
        intent.putExtra("curr_position", currPosition);
        startActivityForResult(intent, previewRequestCode);
    }

    /**
     * 是否裁剪图片
     *
     * @param cropEnabled cropEnabled
     */
    protected void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    /**
     * Upper bound passed to the picker; it defaults to 3 and must be set before openGallery to
     * take effect.
     */
    private int maxCount = 3;

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    protected boolean isCropEnabled() {
        return cropEnabled;
    }

    public int getMaxCount() {
        return maxCount;
    }

    protected void showPhotoDialog() {
        if (selectDialog == null) {
            selectDialog = new ActionSheetDialog(this);
        }
        // The dialog object is reused between calls, but its items and listener are set again each
        // time it is shown.
        selectDialog.setCancelable(false);
        selectDialog.setItems(R.string.take_a_picture, R.string.select_picture_from_gallery,
                R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == ActionSheetDialog.FIRST_ITEM)// 照相
                        {
                            // The flag is set as soon as the launch call returns, well before any
                            // permission result arrives, so the result handler knows which action
                            // to resume.
                            openCamera();
                            cameraChosen = true;
                        } else if (which == ActionSheetDialog.SECOND_ITEM)// 相册
                        {
                            cameraChosen = false;
                            openGallery();
                        }
                    }
                });
        selectDialog.setItemTextColor(R.color.common_gray);
        selectDialog.create().show();
    }

    protected void openGallery() {
        // A permission check is made only on newer systems; when it fails, the permission activity
        // starts and the picker is opened later from onActivityResult.
        if (isAboveMarshmallow()) {
            if (!PermissionChecker.hasPermissions((Context) hostActivity, new String[]{})) {
                if (permissionInfos == null) {
                    permissionInfos = new ArrayList<>();
                } else {
                    permissionInfos.clear();
                }

                PermissionsInfoEntiy wesY = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                permissionInfos.add(wesY);

                PermissionsApplyActivity.startPermissionsApplyActivity2(hostActivity, false, false, permissionInfos);
                return;
            }
        }
        initRightTextView();
    }

    protected void openCamera() {
        // Collects every missing permission into one request so the user sees a single permission
        // flow. The camera launches only when the list stays empty; otherwise onActivityResult
        // restarts capture after a granted result.
        if (isAboveMarshmallow()) {
            if (permissionInfos == null) {
                permissionInfos = new ArrayList<>();
            } else {
                permissionInfos.clear();
            }


            if (!PermissionChecker.hasPermissions((Context) hostActivity, new String[]{Manifest.permission.CAMERA})) {
                PermissionsInfoEntiy camera = new PermissionsInfoEntiy(Manifest.permission.CAMERA, R.string.request_permissions_camera_hint, R.string.request_permissions_camera_denied_hint);
                permissionInfos.add(camera);
            }


            if (!PermissionChecker.hasPermissions((Context) hostActivity, new String[]{})) {
                PermissionsInfoEntiy readEs = new PermissionsInfoEntiy(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.request_permissions_write_external_storage_hint, R.string.request_permissions_write_external_storage_denied_hint);
                permissionInfos.add(readEs);
            }


            if (permissionInfos.size() > 0) {
                PermissionsApplyActivity.startPermissionsApplyActivity2(hostActivity, false, false, permissionInfos);
                return;
            }
        }
        onChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限申请返回
        if (requestCode == 273) {
            // On result code 546 the action the user picked is run again, and any other result
            // ends without a callback. The return below keeps this request code out of the switch.
            if (resultCode == 546) {
                if (cameraChosen) {
                    onChanged();
                } else {
                    openGallery();
                }
            }
            return;

        }

        switch (requestCode) {// 从哪里来

            case selectRequestCode:// 选择相册
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("DATA_KEY");
                    // With crop on, only the first picked image is cropped, into a new file whose
                    // path replaces photoPath; with crop off, the whole list goes to the callback.
                    if (cropEnabled) {
                        String fileName = BitmapUtils.createHomeFileName();
                        photoPath = BitmapUtils.getAlbumDirectory() + fileName;
                        onDateSelected(list.get(0), photoPath);//取相册第一张
                    } else {
                        onPhotosSelected(list);
                    }
                }
                break;
            case cameraRequestCode:// 拍摄图片
                // Success is judged by the file at photoPath being non-empty rather than by
                // resultCode. File.length gives 0 for a missing file, so a cancelled capture that
                // wrote nothing is ignored.
                if (new File(photoPath).length() != 0 && requestCode != 0) {
                    if (cropEnabled) {
                        onDateSelected(photoPath, photoPath);
                    } else {
                        onPhotoCaptured(photoPath);
                    }
                }
                break;
            case cropRequestCode:// 裁剪
                // The crop result is accepted only if the output file at photoPath has content and
                // the crop activity returned an intent.
                if (new File(photoPath).length() != 0 && data != null) {
                    onPhotoCropped(photoPath);
                }
                break;

            case previewRequestCode://预览
                ArrayList<String> mList = data.getStringArrayListExtra("DATA_KEY");
                if (mList != null) {
                    onPhotosPreviewed(mList);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other methods launch activities and build FileProvider URIs through this reference.
        hostActivity = this;
    }
}
