/*
 * Lets the user fill in a service order (content, time, address, a remark and up to three photos),
 * submit it, and then go on to payment. readIntentData seeds the ids, time window, price and
 * chosen services from the launching intent. Row clicks open the content picker, a date dialog or
 * the address list, and their results arrive through onActivityResult and onDateSelected.
 * submitOrder validates the form and posts the request; photos are compressed into temporary files
 * on a background thread first. onSuccess2 and onFailure2 hide the loading dialog and delete those
 * files, then open payment or show an error.
 */
package com.zalvifen.app.lifeSteward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BasePhotoActivity;
import com.zalvifen.app.home.AddressListOfServiceActivity;
import com.zalvifen.app.lifeSteward.entity.SelectServiceContentEntity;
import com.zalvifen.app.lifeSteward.entity.ServiceContentEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ViewUtils;
import com.zalvifen.widget.dialog.CommonDateSelectDialog;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.selectimagehelper.adapter.ImageGridAdapter;
import com.zalvifen.widget.selectimagehelper.widget.LimitMaxHeightGridView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择服务时间、地点、服务内容
 */
public class ChooseServiceTimeAndPlaceActivity extends BasePhotoActivity implements RequestListener, CommonDateSelectDialog.OnDateSelectedListener {
    private final int defaultMode = 1;
    private boolean isEnabled = true;
    /**
     * Created in readIntentData and cleared by showDatePicker after each show, so every later tap
     * builds a fresh dialog.
     */
    private CommonDateSelectDialog dateDialog;

    @Bind(R.id.tv_service_content)
    TextView tvServiceContent;

    @Bind(R.id.rl_service_content)
    RelativeLayout rlServiceContent;

    @Bind(R.id.tv_service_time)
    TextView tvServiceTime;

    @Bind(R.id.rl_service_time)
    RelativeLayout rlServiceTime;

    @Bind(R.id.tv_service_address)
    TextView tvServiceAddress;

    @Bind(R.id.rl_service_address)
    RelativeLayout rlServiceAddress;

    @Bind(R.id.et_comment_info)
    EditText etCommentInfo;

    @Bind(R.id.gv_option)
    LimitMaxHeightGridView gvOption;

    @Bind(R.id.cb_read_terms)
    CheckBox cbReadTerms;

    @Bind(R.id.tv_agreement)
    TextView tvAgreement;

    @Bind(R.id.tv_money)
    TextView tvMoney;

    @Bind(R.id.bt_subscribe)
    Button btSubscribe;

    private Activity activity;
    /**
     * Full address sent as the "address" param: province, city and area, then the street address,
     * joined with no separators; tvServiceAddress shows only the street part.
     */
    private StringBuilder addressBuilder;
    // 图片操作
    private ArrayList<File> imageFiles;
    /**
     * Paths shown in the photo grid and uploaded on submit; the add cell limits each pick to 3
     * minus the current count.
     */
    private ArrayList<String> imagePaths;
    private ImageGridAdapter<String> imageAdapter;

    private String modId;
    private String shopId;
    private String startTime;
    private String endTime;
    // 生活管家下订单时需要支付的金额
    private double totalPrice;
    /**
     * Second argument of onDateSelected; submitOrder parses it with the pattern yyyy-MM-dd HH:mm,
     * and a blank value blocks submission.
     */
    private String selectedTime;

    /**
     * Each entry contributes its service id and num to the "serve_list" array, and the list is
     * handed back to the caller on back press when it has changed.
     */
    private ArrayList<SelectServiceContentEntity> selectedServices;

    /**
     * Request code for the content picker; the address list uses the literal 1, which matches case
     * 1 in onActivityResult.
     */
    private static final int REQUEST_CODE_SERVICE_CONTENT = 2;
    private LoadingDialog loadingDialog;
    /**
     * Created on the first submission and released in onDestroy.
     */
    private RequestManager submitter;

    private DefaultDialog payDialog;

    /**
     * Passed back to the content picker so it can reuse what it loaded before.
     */
    private ArrayList<ServiceContentEntity> serviceContents;

    /**
     * 用来表示是否改变过服务内容
     */
    private boolean hasSelectionChanged;

    /**
     * 数据更新结束以后，删除相关缓存
     */
    private void onChanged() {
        // Deletes each temporary upload file that still exists; the list itself keeps its entries.
        if (imageFiles != null && imageFiles.size() > 0) {
            for (final File one : imageFiles) {
                if (one.exists()) {
                    one.delete();
                }
            }
        }
    }

    private void loadSelectedContent(Intent data) {
        // Without a "data" extra the text is left unchanged. An empty list clears it, which makes
        // submitOrder reject the order.
        if (data.hasExtra("data")) {
            ArrayList<String> mSelectedServiceContent = data.getStringArrayListExtra("data");
            if (mSelectedServiceContent.size() == 0) {
                tvServiceContent.setText("");
            } else {
                StringBuilder sb = new StringBuilder();
                for (String one : mSelectedServiceContent) {
                    sb.append(one + "、");
                }
                String content = sb.toString();
                // Every name is followed by "、", e.g. ["A","B"] gives "A、B、", and dropping the
                // last character leaves "A、B".
                tvServiceContent.setText(content.substring(0, content.length() - 1));
            }
        }
    }

    /**
     * One dialog is reused across calls. It is not cancelable, so its single button is the only
     * way out, and it opens the payment screen with the same three extras as the direct path in
     * onSuccess2.
     */
    private void showPayConfirm(String tip, final String orderId, final Double payPrice, final Long countdown) {
        if (payDialog == null) {
            payDialog = new DefaultDialog(this, R.style.CustomDialog);
        }
        payDialog.setCancelable(false);
        payDialog.setMessage(tip);
        payDialog.setOneButton(
getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, LifeStewardOrderPay.class);
                intent.putExtra("orderid", orderId);
                intent.putExtra("pay_price", payPrice);
                intent.putExtra("stime", countdown);
                startActivity(intent);
            }
        });
        payDialog.create().show();
    }

    /**
     * Decodes a size-limited bitmap, compresses it to JPEG and saves it in the album directory
     * under a name built from mMood. Any exception makes it return null, and the caller then skips
     * that photo.
     */
    private File buildImageFile(String path, String mMood) {
        File mSuccess = null;
        try {
            // 处理选中的图片并保存为上传用的临时文件
            String filePath = BitmapUtils.getAlbumDirectory() + BitmapUtils.createHomeFileNameWithSuffix(mMood);
            // Photos are re-encoded before upload rather than sent as the original file.
            Bitmap fitSizeBitmap = BitmapUtils.decodeSampledBitmap(path);
            Bitmap compressBitmap = BitmapUtils.compressJpeg(fitSizeBitmap);
            mSuccess = FileDownloader.saveFile(compressBitmap, filePath);
        } catch (Exception e) {
        }
        return mSuccess;
    }

    /**
     * Shows the loading dialog, creating it once on first use. Nothing is shown while the activity
     * is finishing, and a dialog that is already showing is not shown again.
     */
    private void initRightTextView() {
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (!loadingDialog.isShowing()) loadingDialog.show();
        }
    }

    /**
     * Safe to call whether or not the dialog was ever created or shown.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Registers the activity as click listener for the three rows, the submit button and the
     * agreement link; onClick dispatches on the view id. The grid adapter is capped at 3 images
     * and shares the imagePaths list, so changing that list and notifying the adapter updates the
     * grid.
     */
    private void initViews() {
        setTitleResource(R.string.service_time_place);
        initLeftButton();
        loadAddress();
        rlServiceContent.setOnClickListener(this);
        rlServiceTime.setOnClickListener(this);
        rlServiceAddress.setOnClickListener(this);
        btSubscribe.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        imagePaths = new ArrayList<String>();
        imageAdapter = new ImageGridAdapter<String>(3, imagePaths, activity, R.layout.item_image_uploading) {
            @Override
            public ImageView findImageView(View target) {
                return ViewUtils.findViewCached(target, R.id.iv_grid_iamge);
            }

            @Override
            public String getImagePath(String data) {
                return data;
            }
        };
        gvOption.setAdapter(imageAdapter);
        gvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell follows the last photo, at index imagePaths.size(). With 2 photos,
                // position 2 opens the picker limited to 3 - 2 = 1 more; lower positions open a
                // preview of the existing photos.
                if (position == imagePaths.size()) {
                    setMaxCount(3 - imagePaths.size());
                    showPhotoDialog();
                } else {
                    previewImages(imagePaths, position);
                }
            }
        });
    }

    /**
     * Resets the builder and pre-fills the address from stored preferences only when the stored
     * city or area contains the current city.
     */
    private void loadAddress() {
        addressBuilder = new StringBuilder();
        String province = prefs.getStringByKey("shopping_province");
        String city = prefs.getStringByKey("shopping_city");
        String area = prefs.getStringByKey("shopping_area");
        String currentCity = prefs.getCity();
        if (city.contains(currentCity) || area.contains(currentCity)) {
            // The province, city and area prefix is added only when all three are non-blank; the
            // home address is appended and shown only when non-blank.
            if (!DataUtils.isBlank(province) && !DataUtils.isBlank(city) && !DataUtils.isBlank(area)) addressBuilder.append(province).append(city).append(area);
            String address = prefs.getHomeAddress()
;
            if (!DataUtils.isBlank(address)) {
                tvServiceAddress.setText(address);
                addressBuilder.append(address);
            }
        }
    }

    /**
     * Runs after initViews in onCreate, so the bound views and the activity reference already
     * exist.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        modId = intent.getStringExtra("mod_id");
        shopId = intent.getStringExtra("shop_id");
        startTime = intent.getStringExtra("start_time");
        endTime = intent.getStringExtra("end_time");

        // The dialog offers times within the start and end window passed in the intent.
        dateDialog = new CommonDateSelectDialog(activity, startTime, endTime, this, false);
        dateDialog.refresh();

        loadSelectedContent(intent);

        // Without a "money" extra the price stays 0 and the label keeps its layout text.
        if (intent.hasExtra("money")) {
            totalPrice = intent.getDoubleExtra("money", 0);
            tvMoney.setText(getString(R.string.yuan) + DataUtils.createOptionalDecimalFormat().format(totalPrice));
        }

        if (intent.hasExtra("DATA_KEY")) {
            selectedServices = intent.getParcelableArrayListExtra("DATA_KEY");
        }

        if (intent.hasExtra("datas")) {
            serviceContents = intent.getParcelableArrayListExtra("datas");
        }
    }

    /**
     * The checks run in order, and the first one that fails shows its toast and nothing is sent.
     * Only when all pass is the loading dialog shown and the request posted.
     */
    private void submitOrder() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_is_disabled);
        } else if (DataUtils.isBlank(tvServiceContent.getText().toString().trim())) {
            ToastUtils.showToast(activity, R.string.please_select_a_service_content);
        } else if (DataUtils.isBlank(selectedTime)) {
            ToastUtils.showToast(activity, R.string.please_select_the_service_time);
        } else if (DataUtils.isBlank(tvServiceAddress.getText().toString().trim())) {
            ToastUtils.showToast(activity, R.string.please_select_a_service_address);
        } else if (!cbReadTerms.isChecked()) {
            ToastUtils.showToast(activity, R.string.please_agree_with_butle_service_agreement);
        } else {
            initRightTextView();
            // With photos, the params are built and the images compressed on a new thread; without
            // photos, the same params are built on the calling thread.
            if (imagePaths != null && !imagePaths.isEmpty()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String info = etCommentInfo.getText().toString().trim();
                        RequestParams params = RequestHelper.createParams(activity);
                        params.put("address", addressBuilder.toString());
                        params.put("shop_id", shopId);
                        params.put("types", modId);
                        params.put("mid", prefs.getMemberId() + "");
                        // The chosen time string is converted to a timestamp using the same
                        // pattern the date dialog is expected to produce.
                        params.put("subscribe_time", DateUtils.parseToTimestamp(selectedTime, "yyyy-MM-dd HH:mm"));
                        params.put("price", DataUtils.createOptionalDecimalFormat().format(totalPrice) + "");
                        JsonArray mServeItemLists = new JsonArray();
                        // One {"id","num"} object per selected service, e.g. two services give a
                        // two-element JSON array sent as "serve_list".
                        for (SelectServiceContentEntity mServiceContent : selectedServices) {
                            JsonObject oneItem = new JsonObject();
                            oneItem.addProperty("id", mServiceContent.getServiceId());
                            oneItem.addProperty("num", mServiceContent.getNum());
                            mServeItemLists.add(oneItem);
                        }
                        params.put("serve_list", mServeItemLists.toString());
                        if (!DataUtils.isBlank(info)) {
                            params.put("remark", info);
                        }
                        // The first submission creates the list; later ones first delete the files
                        // left by the previous attempt.
                        if (imageFiles == null) {
                            imageFiles = new ArrayList<File>();
                        } else {
                            onChanged();
                        }
                        try {
                            // Photos are numbered from 1 as img1 to img3. A photo that fails to
                            // build is skipped, but the counter still advances, so a failed second
                            // photo sends img1 and img3.
                            int i = 1;
                            for (final String one : imagePaths) {
                                final String mMood = i + "";
                                final File onePicture = buildImageFile(one, mMood);
                                if (onePicture != null) {
                                    params.put("img" + mMood, onePicture);
                                    imageFiles.add(onePicture);
                                }
                                i++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (submitter == null) {
                            submitter = new RequestManager(activity, ChooseServiceTimeAndPlaceActivity.this);
                        }
                        RequestInfo sendRequest = new RequestInfo(UrlData.URL_LIFE_SUBMIT_ORDER, params, false);
                        submitter.postRequest(sendRequest);
                    }
                }).start();
            } else {
                String info = etCommentInfo.getText().toString().trim();
                RequestParams params = RequestHelper.createParams(activity);
                params.put("address", addressBuilder.toString());
                params.put("shop_id", shopId);
                params.put("types", modId);
                params.put("mid", prefs.getMemberId() + "");
                params.put("subscribe_time", DateUtils.parseToTimestamp(selectedTime, "yyyy-MM-dd HH:mm"));
                params.put("price", DataUtils.createOptionalDecimalFormat().format(totalPrice) + "");
                JsonArray mServeItemLists = new JsonArray();
                for (SelectServiceContentEntity mServiceContent : selectedServices) {
                    JsonObject oneItem = new JsonObject();
                    oneItem.addProperty("id", mServiceContent.getServiceId());
                    oneItem.addProperty("num", mServiceContent.getNum());
                    mServeItemLists.add(oneItem);
                }
                params.put("serve_list", mServeItemLists.toString());
                if (!DataUtils.isBlank(info)) {
                    params.put("remark", info);
                }
                if (submitter == null) {
                    submitter = new RequestManager(activity, ChooseServiceTimeAndPlaceActivity.this);
                }
                RequestInfo sendRequest = new RequestInfo(UrlData.URL_LIFE_SUBMIT_ORDER, params, false);
                submitter.postRequest(sendRequest);
            }
        }
    }

    /**
     * The first tap shows the dialog built in readIntentData. Clearing the field after show means
     * each later tap builds a new dialog, which is made cancelable.
     */
    private void showDatePicker() {
        if (dateDialog == null) {
            dateDialog = new CommonDateSelectDialog(activity, startTime, endTime, this, false);
            dateDialog.setCancelable(true);
        }
        dateDialog.show();
        dateDialog = null;
    }

    /**
     * Shows the error toast, hides the loading dialog and deletes the temporary upload files.
     */
    @Override
    public void onFailure2(RequestInfo request, String e) {
        ToastUtils.showToast(activity, R.string.network_is_error);
        hideLoading();
        onChanged();
    }

    /**
     * A captured photo is appended to the grid's list, and the adapter is notified so the new cell
     * appears.
     */
    @Override
    public void onPhotoCaptured(String result) {
        imagePaths.add(result);
        imageAdapter.notifyDataSetChanged();

    }

    /**
     * Stores the value used for submission and shows the display text in the time row.
     */
    @Override
    public void onDateSelected(String data, String timestamp) {
        selectedTime = timestamp;
        tvServiceTime.setText(data);
    }

    /**
     * All picked paths are appended; the picker was limited to the remaining count before it
     * opened.
     */
    @Override
    public void onPhotosSelected(ArrayList<String> photos) {
        imagePaths.addAll(photos);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * The loading dialog and temporary files are handled before parsing, so they are cleared even
     * when the response is malformed.
     */
    @Override
    public void onSuccess2(RequestInfo request, String json) {
        try {
            hideLoading();
            onChanged();
            JSONObject jsonObject = new JSONObject(json);
            // Only status "200" proceeds; any other status leaves the screen as it is, with no
            // message.
            if (jsonObject != null && jsonObject.getString("status").equals("200")) {
                JSONObject firstNodeObject = jsonObject.getJSONObject("data");
                // pid, payprice and countdown are required; a missing one throws JSONException and
                // shows the error toast.
                String jipin_id = firstNodeObject.getString("pid");
                double pay_price = firstNodeObject.getDouble("payprice");
                Long stime = firstNodeObject.getLong("countdown");
                String first_oder = "";
                if (firstNodeObject.has("first_order")) {
                    first_oder = firstNodeObject.getString("first_order");
                }
                // first_order defaults to "", so only an explicit "1" shows the tip dialog before
                // payment; otherwise the payment screen opens directly.
                if (first_oder.equals("1")) {
                    String tip = firstNodeObject.getString("tip");
                    showPayConfirm(tip, jipin_id, pay_price, stime);
                } else {
                    Intent intent = new Intent(activity, LifeStewardOrderPay.class);
                    intent.putExtra("orderid", jipin_id);
                    intent.putExtra("pay_price", pay_price);
                    intent.putExtra("stime", stime);
                    startActivity(intent);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, R.string.network_is_error);
        }
    }

    @Override
    public void onPhotoCropped(String photo) {

    }

    /**
     * The returned paths are removed from the grid, which is how photos are deleted from the
     * preview.
     */
    @Override
    public void onPhotosPreviewed(ArrayList<String> photos) {
        for (String photo : photos) {
            imagePaths.remove(photo);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Results are matched by request code only; resultCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // 如果携带地址位置信息
                if (data != null && data.hasExtra("address")) {
                    String address = data.getStringExtra("address");
                    addressBuilder = new StringBuilder();
                    // The builder is rebuilt from the "sheng", "shi" and "qu" extras plus the
                    // street address, replacing any earlier value.
                    addressBuilder.append(data.getStringExtra("sheng")).append(data.getStringExtra("shi")).append(data.getStringExtra("qu"));
                    addressBuilder.append(address);
                    tvServiceAddress.setText(address);
                } else {
                    // Without a chosen address, the address is reloaded from preferences only if
                    // none is set yet.
                    if (DataUtils.isBlank(addressBuilder.toString())) {
                        loadAddress();
                    }
                }
                break;
            case REQUEST_CODE_SERVICE_CONTENT:
                if (data != null) {
                    loadSelectedContent(data);
                    // -1 marks a missing "money" extra, and in that case the current price is
                    // kept.
                    double money = data.getDoubleExtra("money", -1);
                    if (money != -1) {
                        totalPrice = money;
                        tvMoney.setText(getString(R.string.yuan) + DataUtils.createOptionalDecimalFormat().format(totalPrice));
                    }
                    // Both lists are replaced with what the picker returned.
                    selectedServices = data.getParcelableArrayListExtra("DATA_KEY");
                    serviceContents = data.getParcelableArrayListExtra("datas");

                    // Makes onBackPressed return the new selection to the caller.
                    hasSelectionChanged = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the selection changed, it returns the selected services and price with RESULT_CANCELED
     * and finishes; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (hasSelectionChanged) {
            Intent intent = new Intent();
            intent.putExtra("DATA_KEY", selectedServices);
            intent.putExtra("money", totalPrice);
            setResult(RESULT_CANCELED, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The base class handles the click first, then this switch handles the ids registered in
     * initViews.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_service_content:
                Intent intentServiceContent = new Intent(activity, ChooseServiceContentActivity.class);
                intentServiceContent.putExtra("is_finish", true);
                // With no selection the picker gets the mod and shop ids to load services;
                // otherwise it gets the current selection instead.
                if (selectedServices == null || selectedServices.isEmpty()) {
                    intentServiceContent.putExtra("mod_id", modId);
                    intentServiceContent.putExtra("shop_id", shopId);
                } else {
                    intentServiceContent.putParcelableArrayListExtra("DATA_KEY", selectedServices);
                }
                if (totalPrice > 0) intentServiceContent.putExtra("money", totalPrice);
                if (serviceContents != null && !serviceContents.isEmpty()) intentServiceContent.putExtra("datas", serviceContents);
                // The time window is read again from the launching intent rather than from the
                // stored fields.
                intentServiceContent.putExtra("start_time", getIntent().getStringExtra("start_time"));
                intentServiceContent.putExtra("end_time", getIntent().getStringExtra("end_time"));
                startActivityForResult(intentServiceContent, REQUEST_CODE_SERVICE_CONTENT);
                break;
            case R.id.rl_service_time:
                // The keyboard from the remark field is hidden before the date dialog opens.
                CommonUtils.hideKeyboard(activity, false);
                showDatePicker();
                break;
            case R.id.rl_service_address:
                startActivityForResult(new Intent(activity, AddressListOfServiceActivity.class), 1);
                break;
            case R.id.tv_agreement:
                // Opens the service agreement page in the app's web view with its panel hidden.
                WebIntentEntity webEntity = new WebIntentEntity(UrlData.URL_FUWUXIEYI, getString(R.string.title_service_agreement));
                Intent intent = new Intent(this, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", webEntity);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                break;
            case R.id.bt_subscribe:
                submitOrder();
                break;
        }
    }

    /**
     * Order matters: the layout must be set before ButterKnife binds, and activity must be set
     * before initViews builds the adapter and readIntentData builds the date dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_time_and_place);
        ButterKnife.bind(this);
        activity = this;
        initViews();
        readIntentData();
    }

    @Override
    protected void onDestroy() {
        // Releases the request manager if a submission ever created it.
        super.onDestroy();
        if (submitter != null) {
            submitter.release();
        }
    }
}
