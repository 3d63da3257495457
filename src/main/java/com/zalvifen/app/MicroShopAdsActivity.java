/*
 * Lets a shop owner view, add, delete and resubmit ad images. On create, loadAds posts the member
 * id and passes the returned image list to loadImageList. That method fills imageUrls and the
 * parallel uploadFiles list, then downloads each server image on a worker thread so a handler can
 * save it as a local JPEG for re-upload. Camera or gallery pictures go through a 2:1 crop and are
 * appended to both lists, and a long press removes an image from both. commitAds posts the filled
 * slots as pic0, pic1 and so on, and the add row is shown only while there are fewer than five
 * images.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.adapter.ShopAdsAdapter;
import com.zalvifen.entity.ImgEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.ShopAdsResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.ActionSheetDialog;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MicroShopAdsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    public static final int REQUEST_NONE = 0;
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP_CAMERA = 3;
    private static final int REQUEST_CROP_GALLERY = 4;
    int uploadCount = 0;
    // 现有图片
    private ArrayList<String> imageUrls;
    /**
     * Files sent on commit as pic0, pic1, and so on. Long-press delete removes from this list by
     * the same position it uses for imageUrls, so each server image holds its slot here, empty
     * (null) until its download is saved.
     */
    private ArrayList<File> uploadFiles;
    private ListView adsListView;
    private DefaultDialog confirmDialog;
    private ShopAdsAdapter adapter;
    private View footerView;
    private ActionSheetDialog photoSourceDialog;
    /**
     * Holds "/" plus the timestamped name chosen when the photo source is picked; onActivityResult
     * rebuilds the camera path from it and reuses its name for the crop file.
     */
    private String photoFileName;
    private UserPreferences userManager;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The crop output files are kept in fields because the crop result arrives in a later
     * onActivityResult call, which reads them back.
     */
    private File cameraCropFile;
    private File galleryCropFile;
    private LoadingDialog loadingDialog;
    /**
     * Used inside anonymous callbacks, where this would refer to the callback rather than the
     * activity.
     */
    private Context activityContext = this;
    /**
     * Passes the full URL list and the tapped index, so the viewer can page through server images
     * and local file-scheme images alike.
     */
    private void openPhotoViewer(int position, ArrayList<String> imageUrls) {
        // 点击查看图片
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
    /**
     * Asks an external crop activity for a 2:1 crop scaled to 480 by 240, written as JPEG to
     * output instead of being returned in the intent; the caller reads the file later in
     * onActivityResult under requestCode.
     */
    private void startImageCrop(Uri input, Uri output, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 240);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }
    /**
     * Names a file by the current local time to the second, giving 14 digits plus ".jpg"; two
     * calls within one second give the same name.
     */
    public static String createImageFileName() {
        Date date = new Date();
        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        return name + ".jpg";
    }
    /**
     * Reuses one action sheet. The camera choice writes its capture to a timestamped file under
     * external storage, while the gallery choice only reserves a name that later becomes the crop
     * file name.
     */
    private void showPhotoSourceDialog() {
        if (photoSourceDialog == null) {
            photoSourceDialog = new ActionSheetDialog(this);
        }
        photoSourceDialog.setTitle(R.string.please_select_the_style_of_adding_image);
        photoSourceDialog.setItems(R.string.take_a_picture, R.string.select_picture_from_gallery, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == ActionSheetDialog.ITEM_CAMERA) {
                    // Kept with a leading slash because onActivityResult appends it directly to
                    // the external storage path string.
                    photoFileName = "/" + createImageFileName();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName)));
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (which == ActionSheetDialog.ITEM_GALLERY) {
                    photoFileName = "/" + createImageFileName();
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_GALLERY);
                }

            }
        });
        photoSourceDialog.build().show();
    }

    /**
     * Type safety findView method
     *
     * @param id The id of view to find
     * @param <V> The type of the view.
     * @return An instance of the view.
     */
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    /**
     * Used to init views
     */
    public void initViews() {
        userManager = UserPreferences.getInstance(this);
        TextView confirmButton = (TextView) findViewById(R.id.textView_titleBarRight);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.commit);
        adsListView = findView(R.id.listView_image);
        TextView title = (TextView) findViewById(R.id.textView_titleBarTitle);
        title.setText(R.string.title_upload_asd);
        ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        footerView = LayoutInflater.from(this).inflate(R.layout.add_footer_view, null);
        // The footer is the add-image row. It is added before setAdapter, which older ListView
        // versions require for footers.
        adsListView.addFooterView(footerView);
        // Pauses the image loader while the list scrolls or flings, so thumbnails load only once
        // it settles.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader2.getInstance().getImageLoader(), true, true);
        adsListView.setOnScrollListener(listener);
        adsListView.setOnItemClickListener(this);
        adsListView.setOnItemLongClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
    /**
     * Used to init the image list
     *
     * @param entities all ImageEntity
     */
    public void loadImageList(final ArrayList<ImgEntity> entities) {
        imageUrls = new ArrayList<String>();
        uploadFiles = new ArrayList<File>();
        if (entities != null) {
            for (ImgEntity entity : entities) {
                imageUrls.add(UrlData.SERVER_IMAGE_URL + entity.getImg());
                // The placeholder keeps this slot aligned with its URL until the download handler
                // fills it.
                uploadFiles.add(null);
            }
        }
        adapter = new ShopAdsAdapter(this, imageUrls);
        adsListView.setAdapter(adapter);
        updateFooterVisibility(imageUrls.size());
        if (entities != null) {
            // The downloads run over the list as it is now; each saved image goes to the slot its
            // URL has when it arrives, and to none once the user has deleted it.
            final ArrayList<String> downloads = new ArrayList<String>(imageUrls);
            // A Handler made with no arguments binds to the looper of the calling thread. File
            // writing and updates to uploadFiles therefore happen on that thread, not on the
            // download thread.
            final Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.arg1 == 1) {
                        File newFile = null;
                        // Example: downloads is [A, B, C]. If the user deleted A before B arrives,
                        // imageUrls is [B, C] and B's file goes to slot 0. A deleted URL gives -1,
                        // so nothing is saved.
                        int slot = imageUrls.indexOf(downloads.get(msg.arg2));
                        try {
                            Bitmap bitmap = (Bitmap) msg.obj;
                            if (bitmap != null && slot >= 0) {
                                // The index prefix keeps names apart when several images arrive
                                // within one second; for example, index 2 gives "2" followed by
                                // the timestamp name.
                                newFile = new File(Environment.getExternalStorageDirectory() + "/" + msg.arg2 + createImageFileName());
                                FileOutputStream fos = new FileOutputStream(newFile);
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                } finally {
                                    fos.close();
                                }
                                uploadFiles.set(slot, newFile);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            };
            // loadImageSync blocks, so downloads run here and each bitmap is handed to mHandler in
            // list order. A null bitmap is skipped by the handler and leaves its upload slot empty.
            new Thread(new Runnable() {
                public void run() {
                    // Checked once before the loop starts; the loop does not read it again.
                    if (isActive) {
                        int size = downloads.size();
                        for (int i = 0; i < size; i++) {
                            Message msg = new Message();
                            Bitmap bitmap = imageLoader.loadImageSync(downloads.get(i));
                            msg.arg1 = 1;
                            msg.arg2 = i;
                            msg.obj = bitmap;
                            mHandler.sendMessage(msg);
                        }
                    }

                }
            }).start();
        }
    }
    /**
     * Shows the loading dialog for the life of the request. A status of "0" loads the returned
     * images, and any other status loads an empty list. An unparsable reply only shows a toast and
     * leaves both lists null.
     */
    public void loadAds() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        final int mid = userManager.getMid2();
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", "" + mid);

        RequestHelper.postRequest(this, UrlData.GET_SHOP_GUANGGAO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ShopAdsResponseEntity entity = ShopAdsResponseEntity.getInstance(content);
                if (entity != null) {
                    if ("0".equals(entity.getStatus())) {
                        loadImageList(entity.getInfo());
                    } else {
                        loadImageList(null);
                    }
                } else {
                    ToastUtils.showToast(activityContext, R.string.not_upload_ads);
                }
            }
        });
    }
    /**
     * Example: adding a fifth image removes the add row, and deleting back to four re-adds it. The
     * footer count check keeps the row from being added twice.
     */
    public void updateFooterVisibility(int length) {
        if (length >= 5) {
            adsListView.removeFooterView(footerView);
        } else {
            if (adsListView.getFooterViewsCount() == 0) {
                adsListView.addFooterView(footerView);
            }
        }
    }
    /**
     * Example: slots [f0, null, f2] send f0 as pic0 and f2 as pic1, because count numbers the
     * parts, not i. On status "0" the screen closes; otherwise it stays open so the user can
     * commit again.
     */
    public void commitAds() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        final int mid = userManager.getMid2();
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", "" + mid);
        // put(String, File) can throw for a missing file. Since the loop is inside the try, one
        // failure stops the remaining files from being attached. Empty slots (images whose
        // download failed or is not done) are skipped.
        try {
            if (uploadFiles != null) {
                int size = uploadFiles.size();
                int count = 0;
                for (int i = 0; i < size; i++) {
                    if (uploadFiles.get(i) != null) {
                        params.put("pic" + count++, uploadFiles.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestHelper.postRequest(this, UrlData.SHOP_IMAGE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.show();
            }
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
                if (entity != null && "0".equals(entity.getStatus())) {
                    ToastUtils.showToast(activityContext, R.string.success_commit);
                    finish();
                } else {
                    ToastUtils.showToast(activityContext, R.string.not_upload_ads);
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CAMERA) {
            File path = new File(Environment.getExternalStorageDirectory() + photoFileName);
            // length is 0 both when the camera wrote nothing and when the file does not exist.
            if (path.length() == 0) {
                return;
            }
            // rename and crop
            cameraCropFile = new File(getExternalCacheDir(), "c" + path.getName());
            startImageCrop(Uri.fromFile(path), Uri.fromFile(cameraCropFile), REQUEST_CROP_CAMERA);
        }
        if (requestCode == REQUEST_GALLERY) {
            if (intent == null) {
                return;
            }
            // Only the name is used here; the gallery image itself is read through the picked
            // content Uri.
            File path = new File(Environment.getExternalStorageDirectory() + photoFileName);
            // rename and crop
            galleryCropFile = new File(getExternalCacheDir(), "c" + path.getName());
            startImageCrop(intent.getData(), Uri.fromFile(galleryCropFile), REQUEST_CROP_GALLERY);
        }
        if (requestCode == REQUEST_CROP_CAMERA) {
            if (cameraCropFile == null || cameraCropFile.length() == 0) {
                return;
            }
            // Reads the crop back, recompresses it and saves it to the same path. Its file URL and
            // its file are then appended together, so the two lists keep matching positions.
            Bitmap cameraCropBitmap = ImageLoader2.getInstance().loadBitmap(ImageDownloader.Scheme.FILE.wrap(cameraCropFile.getAbsolutePath()));
            cameraCropBitmap = BitmapUtils.compressJpeg(cameraCropBitmap);
            final File cameraFile = FileDownloader.saveBitmap(cameraCropBitmap, cameraCropFile.getAbsolutePath());
            imageUrls.add(ImageDownloader.Scheme.FILE.wrap(cameraCropFile.getAbsolutePath()));
            adapter.notifyDataSetChanged();
            uploadFiles.add(cameraFile);
        }
        if (requestCode == REQUEST_CROP_GALLERY) {
            if (galleryCropFile == null || galleryCropFile.length() == 0) {
                return;
            }
            // Same steps as the camera crop, keeping imageUrls and uploadFiles the same size.
            Bitmap galleryCropBitmap = ImageLoader2.getInstance().loadBitmap(ImageDownloader.Scheme.FILE.wrap(galleryCropFile.getAbsolutePath()));
            galleryCropBitmap = BitmapUtils.compressJpeg(galleryCropBitmap);
            File galleryFile = FileDownloader.saveBitmap(galleryCropBitmap, galleryCropFile.getAbsolutePath());
            imageUrls.add(ImageDownloader.Scheme.FILE.wrap(galleryCropFile.getAbsolutePath()));
            adapter.notifyDataSetChanged();
            uploadFiles.add(galleryFile);
        }
        updateFooterVisibility(imageUrls.size());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_titleBarRight:
                // upload all files
                commitAds();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_guanggao);
        // The dialog must exist before loadAds runs, because the request callbacks show and
        // dismiss it.
        loadingDialog = new LoadingDialog(this);
        initViews();
        loadAds();
    }
    /**
     * Cleared in onDestroy; the download thread reads it before it starts downloading.
     */
    private boolean isActive = true;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // imageUrls stays null until loadAds gets a parsable reply, so taps do nothing before
        // then.
        if (imageUrls == null) {
            return;
        }
        int index = imageUrls.size();
        // With no header rows, the row after the last image is the add footer; for example, three
        // images put it at position 3.
        if (position == index) {
            // 选择图片来源
            showPhotoSourceDialog();
        } else {
            if (!imageUrls.isEmpty()) {
                openPhotoViewer(position, imageUrls);
            }
        }
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The footer was added without a data object, so a long press on it yields null and does
        // nothing.
        final String selected = (String) parent.getItemAtPosition(position);
        if (selected == null) {
            return true;
        }
        if (confirmDialog == null) {
            confirmDialog = new DefaultDialog(this);
        }
        confirmDialog.setTitle(R.string.title_tip);
        confirmDialog.setMessage(R.string.is_to_delete_ads);
        confirmDialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    // Removes the URL by value and the file by the pressed position, so both lists
                    // shrink together and later slots shift down by one.
                    if (imageUrls.contains(selected)) {
                        imageUrls.remove(selected);
                        uploadFiles.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(activityContext, R.string.error_delete);
                    }
                    updateFooterVisibility(imageUrls.size());
                }
            }
        });
        confirmDialog.create().show();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
