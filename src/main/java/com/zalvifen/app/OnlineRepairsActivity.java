/*
 * Lets the user write a text submission with optional photos in one of four modes, chosen by the
 * "flag" intent extra, which defaults to the repair mode. onCreate reads the extras, then
 * onChanged wires the views and sets the title and visible sections for that mode. Photos come
 * back through the BasePhotoActivity callbacks into selectedImages, which is shown either in the
 * grid (repair mode) or in the single picView (new-question mode). Publishing checks that the text
 * is not blank, shows the loading dialog and calls one of four submit methods, each posting to its
 * own URL. A status of "0" returns RESULT_OK with "ret" = 1 and closes the screen.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BasePhotoActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.BitmapFileSaver;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ViewUtils;
import com.zalvifen.widget.GrapeGridview;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.selectimagehelper.adapter.ImageGridAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 在线报修
 */
public class OnlineRepairsActivity extends BasePhotoActivity implements
        View.OnClickListener {

    /**
     * Created on first use by initRightTextView and reused afterwards. Only hideLoading dismisses
     * it, which every request's onFinish calls, whatever the answer.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set to this in onCreate; initRightTextView checks that it is non-null and not finishing
     * before it shows the loading dialog.
     */
    private Activity activity;

    /**
     * Photo grid shown only in repair mode; its item clicks are wired in onCreate.
     */
    private GrapeGridview imageGridView;
    /**
     * null or item-data, 添加按钮占用多加一个
     */
    private ImageGridAdapter<String> imageAdapter;

    /**
     * Assigned in onCreate before onChanged runs, because onChanged reads the stored quotation
     * from it; it also supplies the estate and member ids sent with requests.
     */
    private UserPreferences userSession;

    /**
     * The grid and single-image sections are never both visible; the photo callbacks test
     * imageLayout's visibility to decide whether to redraw picView or refresh the grid adapter.
     */
    private LinearLayout gridLayout, imageLayout;
    /**
     * Single picture slot used in new-question mode; a click picks or previews and a long press
     * clears it.
     */
    private ImageView picView;

    private ImageButton leftButton;
    private TextView rightText, titleText;
    private Button publishButton;
    private EditText contentEdit;

    /**
     * 报修需要的字段
     */
    private String flag;

    /**
     * Read from the "gov_id" extra and sent by submitQuestion and submitFollowUp; it stays null
     * when the extra is absent.
     */
    private String govId;

    /**
     * The same list is handed to the grid adapter in onCreate, so every change made here must be
     * followed by notifyDataSetChanged for the grid to redraw.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();
    // 最大添加张数
    private final int maxImageCount = 4;

    /**
     * Looks up the views, attaches listeners and applies the per-mode layout; it reads flag and
     * userSession, so it must run after onCreate has set both.
     */
    private void onChanged() {
        imageGridView = (GrapeGridview) findViewById(R.id.noScrollgridview);
        leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        leftButton.setOnClickListener(this);

        rightText = (TextView) findViewById(R.id.textView_titleBarRight);
        // The quotation link appears only when a price sheet has been saved (the list screen
        // stores the server's "m_pricesheet"), and clicking it opens QuotationActivity.
        if (!"".equals(userSession.getQuotation())) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(getString(R.string.bill_repairs));
            rightText.setOnClickListener(this);
        } else {
            rightText.setVisibility(View.GONE);
        }

        // Follow-up mode hides the quotation link even when a quotation exists, overriding the
        // check above.
        if ("继续追问".equals(flag)) {
            rightText.setVisibility(View.GONE);
        }

        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        publishButton = (Button) findViewById(R.id.button_publish);
        publishButton.setOnClickListener(this);
        picView = (ImageView) findViewById(R.id.imageView);
        picView.setOnClickListener(this);
        gridLayout = (LinearLayout) findViewById(R.id.linearLayout_gridview);
        imageLayout = (LinearLayout) findViewById(R.id.linearLayout_imageView);

        contentEdit = (EditText) findViewById(R.id.editText_content);
        contentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stops the parent container from taking over the gesture, so a long text can
                // scroll inside the field; returning false keeps the EditText's own touch
                // handling.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // onCreate defaults a missing flag to repair mode, so an unknown value matches no branch
        // and keeps the layout's default visibility and title.
        if (flag.equals("在线报修")) {
            titleText.setText(getString(R.string.repairs_online));
            gridLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        } else if (flag.equals("继续追问")) {
            gridLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.continue_ask));
        } else if (flag.equals("新增咨询")) {
            contentEdit.setHint("");
            imageLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            titleText.setText(getString(R.string.add_ask));
        } else if (flag.equals("咨询详情")) {
            contentEdit.setHint("");
            rightText.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.continue_ask));
        }

        // The long press does nothing while no photo is chosen; otherwise it asks for confirmation
        // before removing the photo.
        picView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (selectedImages.size() > 0) {
                    new AlertDialog.Builder(OnlineRepairsActivity.this)
                            .setTitle("操作提示").setMessage("确认要删除此照片么")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // In single-image mode the list holds the one picture, so
                                    // clearing it removes that photo and the slot shows the add
                                    // icon again.
                                    selectedImages.clear();
                                    picView.setImageResource(R.drawable.pic_add);
                                }
                            }).setNegativeButton("取消", null).create().show();
                }
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });

    }

    /**
     * Shows the shared loading dialog, creating it on the first call and skipping show when it is
     * already visible or the screen is finishing.
     */
    private void initRightTextView() {
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Is called both from the success branch and from onFinish, so the isShowing check makes the
     * second call a no-op.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Decodes a downsampled bitmap from path, compresses it, and saves it in the album directory
     * under a name built from the suffix i. Any exception is swallowed and null is returned.
     */
    private File onDateSelected(String path, String i) {
        Bitmap bitmap;
        File file = null;
        try {

            String albumFilePath = BitmapUtils.getAlbumDirectory()
                    + BitmapUtils.createHomeFileNameWithSuffix(i);
            bitmap = BitmapUtils.compressJpeg(BitmapUtils
                    .decodeSampledBitmap(path));
            file = BitmapFileSaver.saveBitmap(bitmap, albumFilePath);
        } catch (Exception e) {

        }
        return file;
    }

    /**
     * 提交报修信息
     */
    private void submitRepair() {
        // Builds and sends the repair request with up to maxImageCount pictures. With pictures it
        // runs on the worker thread started in onClick, and the send is posted back to the UI
        // thread below.
        final RequestParams params = RequestHelper.createParams(this);
        params.put("eid", userSession.getEstateIdInt() + "");
        params.put("mid", userSession.getMid2() + "");
        // Type id "9" is the same value the list screen uses to query repairs.
        params.put("typeid", "9");
        params.put("subtype", "cnt");
        params.put("content", contentEdit.getText().toString());
        int sum = selectedImages.size();
        if (selectedImages != null && selectedImages.size() > 0) {
            // 为图片重命名
            for (int i = 0; i < sum; i++) {
                if (i < maxImageCount) {
                    if (i + 1 == 1) {
                        try {
                            // RequestParams.put with a File declares FileNotFoundException, which
                            // is why each put is wrapped in a try.
                            params.put("picture", onDateSelected(selectedImages.get(i), i + ""));
                        } catch (FileNotFoundException e) {

                        }
                    } else {
                        try {
                            params.put("picture" + (i + 1), onDateSelected(selectedImages.get(i), i + ""));
                        } catch (FileNotFoundException e) {

                        }
                    }

                }
            }

        }
        // The request is sent from the UI thread, so its handler is made there and the answer is
        // handled there too, also when the pictures above were prepared on a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RequestHelper.sendRequest(OnlineRepairsActivity.this, UrlData.OnlineRepairsUrl, params,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                MessageResponseEntity messageResponse = MessageResponseEntity
                                        .getInstance(response);
                                if (messageResponse != null) {
                                    ToastUtils.showToastText(OnlineRepairsActivity.this,
                                            messageResponse.getMsg());
                                    // Only status "0" sets the result and closes the screen; any
                                    // other status just shows the server message, and onFinish
                                    // dismisses the loading dialog.
                                    if ("0".equals(messageResponse.getStatus())) {
                                        Intent mIntent = new Intent();
                                        // The "ret" value of 1 is what
                                        // OnlineRepairsListActivity.onActivityResult checks before
                                        // it reloads the list.
                                        mIntent.putExtra("ret", 1);
                                        setResult(RESULT_OK, mIntent);
                                        hideLoading();
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                hideLoading();
                            }
                        });
            }
        });
    }

    /**
     * 提交新增咨询
     */
    private void submitQuestion() {
        // Used in new-question mode; it sends the member id, govId and text to the add-question
        // URL.
        initRightTextView();
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", userSession.getMid2() + "");
        params.put("gov_id", govId);
        params.put("content", contentEdit.getText().toString());
        if (selectedImages.size() > 0) {
            try {
                // Only the first selected image is sent, under "picurl", which matches the single
                // picture slot of this mode.
                params.put("picurl", onDateSelected(selectedImages.get(0), "0"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }
        }
        RequestHelper.sendRequest(this, UrlData.AddQuestionUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        MessageResponseEntity messageResponse = MessageResponseEntity
                                .getInstance(response);
                        if (messageResponse != null) {
                            ToastUtils.showToastText(OnlineRepairsActivity.this,
                                    messageResponse.getMsg());
                            if ("0".equals(messageResponse.getStatus())) {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("ret", 1);
                                setResult(RESULT_OK, mIntent);
                                hideLoading();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * 提交意见和建议
     */
    private void submitReview() {
        // Called from publish when flag is the follow-up value; it sends the text as a "suggest"
        // review tied to cid.
        initRightTextView();
        RequestParams params = RequestHelper.createParams(this);
        params.put("eid", userSession.getEstateIdInt() + "");
        params.put("mid", userSession.getMid2() + "");
        params.put("rvtype", "suggest");
        params.put("cid", cid);
        params.put("content", contentEdit.getText().toString());
        RequestHelper.sendRequest(this, UrlData.SendReviewUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        MessageResponseEntity messageResponse = MessageResponseEntity
                                .getInstance(response);
                        if (messageResponse != null) {
                            ToastUtils.showToastText(OnlineRepairsActivity.this,
                                    messageResponse.getMsg());
                            if ("0".equals(messageResponse.getStatus())) {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("ret", 1);
                                setResult(RESULT_OK, mIntent);
                                hideLoading();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * Read from the "cid" extra; submitReview sends it as "cid" and submitFollowUp sends it as
     * "gmid".
     */
    private String cid;

    /**
     * Called from publish in consultation-detail mode; it posts govId, the member id, cid as
     * "gmid" and the text to the follow-up URL.
     */
    private void submitFollowUp() {
        initRightTextView();
        RequestParams params = RequestHelper.createParams(this);
        params.put("gov_id", govId);
        params.put("mid", userSession.getMid2() + "");
        params.put("gmid", cid);
        params.put("content", contentEdit.getText().toString());
        Logger.printDebug("继续追问OnlineRepairsActivity--------------------" + params.toString());
        RequestHelper.sendRequest(this, UrlData.ZhuiWenUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        MessageResponseEntity messageResponse = MessageResponseEntity
                                .getInstance(response);
                        if (messageResponse != null) {
                            ToastUtils.showToastText(OnlineRepairsActivity.this,
                                    messageResponse.getMsg());
                            if ("0".equals(messageResponse.getStatus())) {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("ret", 1);
                                setResult(RESULT_OK, mIntent);
                                hideLoading();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_repairs);
        activity = this;
        userSession = UserPreferences.getInstance(this);
        try {
            // A missing "flag" extra falls back to repair mode; cid and govId may stay null.
            flag = getIntent().getStringExtra("flag");
            if (flag == null) {
                flag = "在线报修";
            }
            cid = getIntent().getStringExtra("cid");
            govId = getIntent().getStringExtra("gov_id");
        } catch (Exception e) {

        }
        // Runs after the extras are read because the per-mode layout depends on flag.
        onChanged();
        // The adapter receives the shared selectedImages list and maxImageCount; the paths are
        // local files, so getImagePath returns them unchanged.
        imageAdapter = new ImageGridAdapter<String>(maxImageCount,
                selectedImages, this, R.layout.item_published_post) {
            @Override
            public ImageView findImageView(View convertView) {
                return ViewUtils.findViewCached(convertView,
                        R.id.item_grida_image);
            }

            @Override
            public String getImagePath(String path) {
                return path;
            }
        };
        imageGridView.setAdapter(imageAdapter);
        imageGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        // The add cell sits just after the last photo: with 2 photos, position 2
                        // opens the picker limited to 4 - 2 = 2 more images, while positions 0 and
                        // 1 open the preview.
                        if (position == selectedImages.size()) {
                            setMaxCount(maxImageCount - selectedImages.size());
                            showPhotoDialog();
                        } else {
                            previewImages(selectedImages, position);
                        }
                    }
                });
    }

    /**
     * Appends the captured photo, then either draws it in the single slot or refreshes the grid,
     * depending on which section is visible.
     */
    @Override
    public void onPhotoCaptured(String imagePath) {
        // 照相完成...
        selectedImages.add(imagePath);
        if (imageLayout.getVisibility() == View.VISIBLE) {
            picView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends all returned paths; in single-image mode the first returned path is drawn in
     * picView.
     */
    @Override
    public void onPhotosSelected(ArrayList<String> images) {
        // 选择完成...
        selectedImages.addAll(images);
        if (imageLayout.getVisibility() == View.VISIBLE) {
            picView.setImageBitmap(BitmapFactory.decodeFile(images.get(0)));
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cropping is not used by this screen, so the result is ignored.
     */
    @Override
    public void onPhotoCropped(String path) {
        // 剪切完成...
    }

    /**
     * Each path returned by the preview is removed from the selection. In single-image mode the
     * add icon returns only once the list is empty.
     */
    @Override
    public void onPhotosPreviewed(ArrayList<String> images) {
        // 预览完成...
        for (String path : images) {
            selectedImages.remove(path);
        }
        if (imageLayout.getVisibility() == View.VISIBLE) {
            if (selectedImages.isEmpty()) {
                picView.setImageResource(R.drawable.pic_add);
            }
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                // The single slot allows one image (setMaxCount(1)); once it holds one, a click
                // opens the preview from index 0.
                if (selectedImages.isEmpty()) {
                    setMaxCount(1);
                    showPhotoDialog();
                } else {
                    previewImages(selectedImages, 0);
                }
                break;
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_titleBarRight:
                startActivity(new Intent(this, QuotationActivity.class));
                break;
            // Each mode rejects blank or whitespace-only text (trimmed) before sending.
            case R.id.button_publish:
                if (flag.equals("在线报修")) {
                    if (contentEdit.getText().toString().trim().equals("")) {
                        ToastUtils.showToastText(this, "亲，请先填写要维修的项目");
                        return;
                    }
                    // The loading dialog is shown here for repair mode, whereas the other modes'
                    // submit methods show it themselves.
                    initRightTextView();
                    // Without photos nothing slow happens, so the request is sent directly; with
                    // photos, decoding, compressing and saving run on a new thread before
                    // submitRepair posts the send back to the UI thread.
                    if (selectedImages == null || selectedImages.isEmpty()) {
                        submitRepair();
                        return;
                    }
                    Thread t = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            submitRepair();
                        }
                    });
                    t.start();
                } else if (flag.equals("继续追问")) {
                    if (contentEdit.getText().toString().trim().equals("")) {
                        ToastUtils.showToastText(this, "亲，请先填写要维修的项目");
                        return;
                    }
                    // In this mode publish sends a review rather than a follow-up; submitFollowUp
                    // is used by the consultation-detail mode below.
                    submitReview();
                } else if (flag.equals("新增咨询")) {
                    if (contentEdit.getText().toString().trim().equals("")) {
                        ToastUtils.showToastText(this, "亲，请先填写要咨询的问题");
                        return;
                    }
                    submitQuestion();
                } else if (flag.equals("咨询详情")) {
                    if (contentEdit.getText().toString().trim().equals("")) {
                        ToastUtils.showToastText(this, "亲，请先填写要咨询的问题");
                        return;
                    }
                    submitFollowUp();
                }
                break;
            default:
                break;
        }
    }
}
