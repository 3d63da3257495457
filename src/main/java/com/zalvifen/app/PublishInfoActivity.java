/*
 * Lets the user compose and submit a post: pick one post type from a radio-style grid, enter a
 * title and content, attach images, and accept the posting rules. onCreate loads the type list
 * from the app cache, drops the "全部" and "关注" entries, builds the views and listeners, and
 * preselects the type at selectedIndex. The publish button runs validateInput and then submitPost,
 * which posts the fields plus any compressed image files through RequestManager. The reply arrives
 * in onSuccess2 or onFailure2, which both hide the loading dialog and delete the compressed files.
 * imagePaths is one list shared by the image grid adapter and every photo callback.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BasePhotoActivity;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.BitmapFileSaver;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ViewUtils;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.selectimagehelper.adapter.ImageGridAdapter;
import com.zalvifen.widget.selectimagehelper.widget.LimitMaxHeightGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 发帖
 */
public class PublishInfoActivity extends BasePhotoActivity implements RequestListener {

    // UI references.
    private GridView typeGridView;//话题类型、已选择类型Grid
    private EditText titleEdit;//发帖标题
    private EditText contentEdit;//发帖内容
    private Button publishButton;//发表按钮
    private LimitMaxHeightGridView imageGridView;
    private ImageGridAdapter imageAdapter;

    // 已选择图片列表
    private ArrayList<String> imagePaths;
    /**
     * Compressed copies of the chosen images written during submitPost; deleteImageFiles removes
     * them once the request succeeds or fails. The list is created once and only ever appended to.
     */
    private List<File> imageFiles;

    // When open the screen
    private String flag;

    // 已选择类型
    private String postType;

    private SimpleAdapter typeAdapter = null;
    private TextView titleBarText;
    private ImageButton backButton;
    private ImageView agreeCheck;// 同意发帖
    private TextView ruleText;// 发帖规则
    private TextView agreeText;// 发帖协议

    private Activity activity;

    // 帖子类型列表
    private ArrayList<HomeModuleResponseEntity.PostType> postTypeList;
    /**
     * Rows backing typeAdapter, built in the same order as postTypes, so a grid position is also
     * an index into postTypes.
     */
    private ArrayList<HashMap<String, Object>> typeItems;

    private Logger logger = LoggerFactory.getLogger();
    /**
     * Position of the checked type row; 0 means the first type is preselected when the grid is
     * built.
     */
    private int selectedIndex = 0;
    private ArrayList<HomeModuleResponseEntity.PostType> postTypes = new ArrayList<HomeModuleResponseEntity.PostType>();
    /**
     * Starts true to match the publish button's initial enabled state; the agree toggle flips both
     * together.
     */
    private boolean agreed = true;// 是否同意发帖规则

    private RequestManager httpSender;
    private LoadingDialog loadingDialog;

    /**
     * Cap on attached images; the image grid's add-photo handler passes maxImages minus the
     * current count as the remaining allowance.
     */
    private final int maxImages = 6; // 默认可显示的图片最大张数

    @SuppressWarnings("rawtypes")
    private void setRadioChecked(SimpleAdapter adapterView, int position, boolean checked) {
        HashMap map = (HashMap) adapterView.getItem(position);
        if (checked) {
            map.put("radioIcon", R.drawable.publish_info_radiobutton_on);
        } else {
            map.put("radioIcon", R.drawable.publish_info_radiobutton_off);
        }
        adapterView.notifyDataSetChanged();
    }

    /**
     * Prepares the title and content fields for the chosen type. A non-empty title is shown as
     * "#title#" and the field is made unfocusable so it cannot be edited. A null or empty title
     * clears the field and makes it editable again.
     */
    private void onDateSelected(String type, String title) {

        if (title == null || title.equals("")) {
            titleEdit.setText(null);
            titleEdit.setFocusable(true);
            titleEdit.setFocusableInTouchMode(true);
        } else {
            titleEdit.setText("#" + title + "#");
            titleEdit.setFocusable(false);
            titleEdit.setFocusableInTouchMode(false);
        }

        // Each known type string gets its own content hint; "话题" and any unmatched type share
        // hint_other_str.
        if (type.equals("互助")) {
            contentEdit.setHint(R.string.hint_huzhu_str);
        } else if (type.equals("活动")) {
            contentEdit.setHint(R.string.hint_huodong_str);
        } else if (type.equals("二手")) {
            contentEdit.setHint(R.string.hint_ershou_str);
        } else if (type.equals("拼车")) {
            contentEdit.setHint(R.string.hint_pinche_str);
        } else if (type.equals("分享")) {
            contentEdit.setHint(R.string.hint_fenxiang_str);
        } else if (type.equals("兼职")) {
            contentEdit.setHint(R.string.hint_jianzhi_str);
        } else if (type.equals("话题")) {
            contentEdit.setHint(R.string.hint_other_str);
        } else {
            contentEdit.setHint(R.string.hint_other_str);
        }
    }


    /**
     * Loads the post types and strips the entries that cannot be posted to, then builds the views,
     * the type grid and the listeners, in that order. The listeners need the views, and
     * initTypeGrid needs titleEdit and contentEdit for its preselection.
     */
    private void initRightTextView() {
        onChanged();
        // postTypes becomes the same list object as postTypeList, so the removals below change
        // postTypeList too.
        postTypes = postTypeList;
        if (postTypes != null) {
            for (int i = 0, size = postTypes.size(); i < size; i++) {
                String type = postTypes.get(i).getType();

                // After a removal, i and size are both decremented so the element that shifted
                // into slot i is checked next. Example: [全部, 互助] removes index 0, i goes back to
                // -1, the loop raises it to 0, size is 1, and 互助 is checked and kept.
                if (type.equals("全部")) {
                    postTypes.remove(i);
                    i--;
                    size--;
                } else if (type.equals("关注")) {
                    postTypes.remove(i);
                    i--;
                    size--;
                }
            }
        }

        // 初始化UI
        initViews();

        // 初始化GridView
        initTypeGrid();

        // 设置监听
        setListeners();

    }

    /**
     * 上传贴子内容到服务器
     *
     */
    private void submitPost(final String title, final String content) {
        // The dialog is shown before either branch runs, and it is hidden only by onSuccess2 or
        // onFailure2.
        showLoading();
        if (imagePaths != null && !imagePaths.isEmpty()) {
            // With images attached, each one is decoded, compressed and written to disk before the
            // request is sent, so this work runs on a separate thread.
            new Thread(new Runnable() {
                public void run() {
                    RequestParams params = RequestHelper.createParams(activity);
                    // etype is "0" for a team estate and "1" otherwise. The same fields are built
                    // again in the branch without images.
                    if (prefs.isTeamEstate()) {
                        params.put("etype", "0");
                    } else {
                        params.put("etype", "1");
                    }
                    params.put("eid", "" + prefs.getEstateIdInt());
                    params.put("mid", "" + prefs.getMid2());
                    params.put("type", postType);
                    params.put("title", title);
                    params.put("content", content);

                    if (imageFiles == null) {
                        imageFiles = new LinkedList<File>();
                    }

                    // Parts are named img0, img1 and so on by list position. An image whose file
                    // cannot be built is skipped, but its index is still used, which leaves a gap
                    // such as img0, img2.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        try {
                            File file = buildImageFile(imagePaths.get(i), i + "");
                            params.put("img" + i, file);
                            imageFiles.add(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // One RequestManager is created lazily and reused; this activity is its
                    // listener, so replies come back through onSuccess2 and onFailure2.
                    if (httpSender == null) {
                        httpSender = new RequestManager(activity, PublishInfoActivity.this);
                    }
                    RequestInfo info = new RequestInfo(UrlData.PUBLISH_TIEZI_URL, params, false);
                    httpSender.postRequest(info);
                }
            }).start();

        } else {
            // Without images, the request is built and sent on the calling thread.
            RequestParams params = RequestHelper.createParams(activity);
            if (prefs.isTeamEstate()) {
                params.put("etype", "0");
            } else {
                params.put("etype", "1");
            }
            params.put("eid", "" + prefs.getEstateIdInt());
            params.put("mid", "" + prefs.getMid2());
            params.put("type", postType);
            params.put("title", title);
            params.put("content", content);

            if (httpSender == null) {
                httpSender = new RequestManager(activity, PublishInfoActivity.this);
            }
            RequestInfo info = new RequestInfo(UrlData.PUBLISH_TIEZI_URL, params, false);
            httpSender.postRequest(info);
        }
    }

    /**
     * Decodes a sampled bitmap from the picked path, compresses it as JPEG, and saves it under the
     * album directory. The file name is derived from the given index, so each image in one
     * submission gets a distinct name.
     */
    private File buildImageFile(String filePath, String index) {
        String albumPath = BitmapUtils.getAlbumDirectory();
        String filename = albumPath + BitmapUtils.createHomeFileNameWithSuffix(index);
        return BitmapFileSaver.saveToFile(BitmapUtils.compressJpeg(BitmapUtils.decodeSampledBitmap(filePath)), filename);
    }

    /**
     * Binds the views and sets up the image grid. It must run after the activity field is
     * assigned, because the adapter is built with it.
     */
    private void initViews() {
        backButton = (ImageButton) this.findViewById(R.id.imageButton_titleBarLeft);
        titleBarText = (TextView) this.findViewById(R.id.textView_titleBarTitle);
        titleBarText.setText(R.string.send_post);

        typeGridView = (GridView) findViewById(R.id.publish_info_gridview);
        titleEdit = (EditText) findViewById(R.id.publish_info_title_edittext);
        contentEdit = (EditText) findViewById(R.id.publish_info_content_edittext);
        publishButton = (Button) findViewById(R.id.publish_info_publish_btn);
        agreeCheck = (ImageView) findViewById(R.id.iv_fabu_check);
        ruleText = (TextView) findViewById(R.id.tv_fabu_guize);
        agreeText = (TextView) findViewById(R.id.tv_fabu_argee);

        imageGridView = (LimitMaxHeightGridView) findViewById(R.id.noScrollgridview);

        // 图片区域 Gridview
        imagePaths = new ArrayList<String>();
        imageAdapter = new ImageGridAdapter<String>(maxImages, imagePaths, activity, R.layout.item_tiezi_post) {
            @Override
            public ImageView findImageView(View view) {
                // findImageView and getImagePath tell the generic adapter how to find the image
                // view in a cell and how to turn a list entry into a path; here the entries are
                // already paths.
                return ViewUtils.findViewCached(view, R.id.item_grida_image);
            }

            @Override
            public String getImagePath(String file) {
                return file;
            }
        };
        imageGridView.setAdapter(imageAdapter);
    }

    /**
     * Builds one unchecked radio row per post type, bound to the radio icon and text views of each
     * grid cell. If the list is not empty, it then checks the row at selectedIndex and applies
     * that type to the title and content fields.
     */
    private void initTypeGrid() {
        typeItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < postTypes.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("radioIcon", R.drawable.publish_info_radiobutton_off);
            map.put("radioText", postTypes.get(i).getType());
            typeItems.add(map);
        }

        typeAdapter = new SimpleAdapter(this, typeItems, R.layout.publish_info_gridview_item, new String[]{"radioIcon",
                "radioText"}, new int[]{R.id.item_RadioImg, R.id.item_RadioText});

        if (typeGridView != null) {
            typeGridView.setAdapter(typeAdapter);
            typeGridView.requestFocus();
            typeGridView.setOnItemClickListener(new RadioItemClickListener());
        }
        // With no types, nothing is preselected and postType stays null, so validateInput will ask
        // the user to pick a type.
        if (postTypes.isEmpty()) {
            return;
        }
        setRadioChecked(typeAdapter, selectedIndex, true);
        // selectedIndex must be a valid index into postTypes here; an empty type list returns
        // above.
        postType = postTypes.get(selectedIndex).getType();
        if (postType != null && !postType.equals("")) {
            // Only the "话题" type carries a preset title, which is read from the PostType at the
            // same index.
            if (postType.equals("话题")) {
                String title = postTypes.get(selectedIndex).getTitle();
                onDateSelected(postType, title);
            } else {
                onDateSelected(postType, null);
            }
        }

    }

    private void setListeners() {
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent from taking touch gestures from the content field, so
                // long text scrolls inside it. Returning false lets the field still handle the
                // touch normally.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        agreeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles agreement and keeps the publish button enabled only while the rules are
                // accepted. The check icon and the agreement text color change with it.
                if (agreed) {
                    agreeCheck.setBackgroundResource(R.drawable.xuanze1);
                    agreeText.setTextColor(Color.parseColor("#D6D5D4"));
                    agreed = false;
                    publishButton.setEnabled(false);

                } else {
                    agreeCheck.setBackgroundResource(R.drawable.xuanze);
                    agreeText.setTextColor(Color.parseColor("#646464"));
                    agreed = true;
                    publishButton.setEnabled(true);
                }

            }
        });

        ruleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the posting rules page in the shared web view activity, passing the rules
                // URL and a "tiezhi" flag as extras.
                Intent intent = new Intent(PublishInfoActivity.this, CommonWebViewActivity.class);
                intent.putExtra("tiezhiurl", UrlData.TIEZI_GUIZHE);
                intent.putExtra("flag", "tiezhi");
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened with flag "main" or "camera", the type grid is
                // rebuilt before the activity finishes.
                if (flag != null && (flag.equals("main") || flag.equals("camera"))) {
                    initTypeGrid();
                }
                finish();
            }
        });

        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果是最后一个Item则显示添加图片窗口
                if (position == imagePaths.size()) {
                    // 设置还可选择的图片数量
                    setMaxCount(maxImages - imagePaths.size());
                    showPhotoDialog(); // 增加图片
                } else { // 预览图片
                    previewImages(imagePaths, position);
                }
            }
        });

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查输入有效性
                if (validateInput() == true) {
                    // Title and content are trimmed here as well, so the submitted text matches
                    // what validateInput measured.
                    String title = titleEdit.getText().toString().trim();
                    String content = contentEdit.getText().toString().trim();
                    // 开始上传内容至服务器
                    submitPost(title, content);
                }
            }
        });
    }

    /**
     * Checks the inputs in a fixed order and shows a toast only for the first failure. Lengths are
     * measured after trimming, so a title of "  ab " has length 2 and is rejected for being under
     * 3 characters. The result is true only when every check passes and the rules are accepted.
     */
    private boolean validateInput() {
        boolean ret = false;

        if (titleEdit.getText().toString().trim().equals("")) {
            ToastUtils.showToastText(this, "标题不能为空");
        } else if ((titleEdit.getText().toString().trim()).length() < 3) {
            ToastUtils.showToastText(this, "标题不能少于3个字");
        } else if (contentEdit.getText().toString().trim().equals("")) {
            ToastUtils.showToastText(this, "内容不能为空");
        } else if ((contentEdit.getText().toString().trim()).length() < 5) {
            ToastUtils.showToastText(this, "内容不能少于5个字");
        } else if (postType == null) {
            ToastUtils.showToastText(this, "请选择帖子类型");
        } else if ((!postType.trim().equals("晒图")) || (imagePaths.size() != 0)) {
            if (agreed) {
                ret = true;
            } else {
                ToastUtils.showToastText(this, "亲，同意本规则方可发布！");
            }
        } else {
            ToastUtils.showToastText(this, "请至少选择一张图片");
        }

        return ret;
    }

    /**
     * 删除上传成功或失败的图片文件
     */
    private void deleteImageFiles() {
        // Called after both success and failure, so the temporary compressed copies do not build
        // up.
        if (imageFiles != null && !imageFiles.isEmpty()) {
            for (File file : imageFiles) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishinfo);

        // UserPreferences
        prefs = UserPreferences.getInstance(this);

        // Get flag from intent
        flag = getIntent().getStringExtra("flag");
        // activity is assigned before initRightTextView, because initViews builds the image
        // adapter with it.
        activity = this;
        initRightTextView();


    }

    private void showLoading() {
        // The dialog is created once and reused. Later calls show it only if it is hidden and the
        // activity is not finishing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }


    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        // Same flag check as the back button: for "main" or "camera", the type grid is rebuilt
        // before destruction.
        if (flag != null && (flag.equals("main") || flag.equals("camera"))) {
            initTypeGrid();
        }

        super.onDestroy();
    }


    /**
     * Reads the post types from the cached home module into postTypeList. It never returns null,
     * because a missing list is replaced with an empty one. When the cache has no module, any
     * earlier value of postTypeList is kept.
     */
    public ArrayList<HomeModuleResponseEntity.PostType> onChanged() {
        HomeModuleResponseEntity CollectionMessage = AppCache.getInstance(PublishInfoActivity.this)
                .getTabHomeModule();
        if (CollectionMessage != null) {
            postTypeList = CollectionMessage.getHdTypeV5_1();
        }
        if (postTypeList == null) {
            postTypeList = new ArrayList<HomeModuleResponseEntity.PostType>();
        }

        return postTypeList;
    }

    class RadioItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        @SuppressWarnings("rawtypes")
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Unchecks the previously chosen row before checking the new one, so only one row
            // looks selected.
            if (selectedIndex != position && selectedIndex >= 0) {
                setRadioChecked(typeAdapter, selectedIndex, false);
            }
            selectedIndex = position;
            setRadioChecked(typeAdapter, position, true);
            HashMap item = (HashMap) typeAdapter.getItem(position);

            // 当前点击的类型
            postType = (String) (item.get("radioText"));
            userDataManager.logDebug("Type string:" + postType);

            if (postType != null && !postType.equals("")) {
                if (postType.equals("话题")) {
                    String title = postTypes.get(selectedIndex).getTitle();
                    onDateSelected(postType, title);
                } else {
                    onDateSelected(postType, null);
                }
            }
        }
    }

    /**
     * 错误
     */
    @Override
    public void onFailure2(RequestInfo info, String errorMsg) {
        // Shows the network-unavailable message for any failure, removes the temporary image
        // files, and hides the dialog.
        ToastUtils.showToast(this, R.string.network_is_disabled);
        deleteImageFiles();
        hideLoading();
    }

    @Override
    public void onPhotoCaptured(String filePath) {
        // Captured and selected photos are appended to the list the grid adapter shows.
        imagePaths.add(filePath);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotosSelected(ArrayList<String> filePaths) {
        imagePaths.addAll(filePaths);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess2(RequestInfo info, String jsonString) {
        logger.logInfo((Object) ("tiezi_result----->" + jsonString));
        hideLoading();
        deleteImageFiles();

        jsonString = JsonUtils2.extractJsonBody(jsonString);
        JSONObject jsonObj = null;
        try {
            JSONTokener jsonParser = new JSONTokener(jsonString);
            jsonObj = (JSONObject) jsonParser.nextValue();

            int status = jsonObj.getInt("status");
            String msg = jsonObj.getString("msg");
            logger.logInfo((Object) ("tiezi_result_status----->" + status));

            // A status of 0 means the post was accepted. If the nested score status is also 0, the
            // score message is shown; otherwise the top-level msg is shown. The activity then
            // returns result code 0 with the chosen type and finishes.
            if (status == 0) {
                int scoreStatus = jsonObj.getJSONObject("score").getInt("status");
                String scoreMsg = jsonObj.getJSONObject("score").optString("msg", "");

                if (scoreStatus == 0) {
                    ToastUtils.showToastText(activity, scoreMsg);
                } else {
                    ToastUtils.showToastText(activity, msg);
                }

                Intent intent = new Intent();
                intent.putExtra("success", true);
                intent.putExtra("DATA_KEY", postType);
                setResult(0, intent);
                finish();
            } else {
                // For any non-zero status, the server message is shown and the screen stays open
                // so the user can retry.
                ToastUtils.showToastText(activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoCropped(String filePath) {
    }

    @Override
    public void onPhotosPreviewed(ArrayList<String> removedImages) {
        // 流程：预览图片-->删除图片-->调用此方法-->更新GridView
        for (String item : removedImages) {
            // Removes by value, so each returned path drops its first matching entry from
            // imagePaths before the grid refreshes.
            imagePaths.remove(item);
        }
        imageAdapter.notifyDataSetChanged();
    }

}
