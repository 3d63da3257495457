/*
 * Lets the user browse device images in a three-column grid, switch between per-directory folders,
 * and pass choices to a host callback. onCreateView binds the views and calls scanImages, which
 * runs MediaScanner on a background thread. MediaScanner queries the media store for JPEG and PNG
 * rows and visits each distinct parent directory once. From these it fills the folder list, the
 * per-directory position ranges and the flat lists of file names. When the scan ends it messages
 * the handler, which sets up the grid, adapter and folder popup in that order. Picking a folder
 * refills imagePaths in place, adapter selection changes update the confirm and preview buttons,
 * and refreshItem redraws one changed cell.
 */
package com.zalvifen.widget.selectimagehelper.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.decoration.GridDividerDecoration;
import com.zalvifen.widget.selectimagehelper.SelectImageActivity;
import com.zalvifen.widget.selectimagehelper.adapter.SelectImageAdapter;
import com.zalvifen.widget.selectimagehelper.entity.ImageFile;
import com.zalvifen.widget.selectimagehelper.entity.ImageInfo;
import com.zalvifen.widget.selectimagehelper.widget.ImageDirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SelectImageFragment extends BaseFragment
        implements View.OnClickListener, SelectImageAdapter.OnImageClickListener,
        SelectImageAdapter.OnSelectChangeListener, ImageDirPopupWindow.DismissListener, ImageDirPopupWindow.DirSelectListener {
    @Bind(R.id.iv_back)
    ImageButton ivBack;
    @Bind(R.id.bt_certain)
    Button btCertain;
    @Bind(R.id.ry_view)
    RecyclerView ryView;
    @Bind(R.id.tv_catalogue)
    TextView tvCatalogue;
    @Bind(R.id.bt_perview)
    Button btPerview;
    @Bind(R.id.rl_buttom)
    RelativeLayout rlButtom;
    @Bind(R.id.rl_parent)
    RelativeLayout rlParent;
    @Bind(R.id.rl_transparent)
    RelativeLayout rlTransparent;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.iv_arrows)
    ImageView ivArrows;
    @Bind(R.id.rl_show_popup)
    RelativeLayout rlShowPopup;
    @Bind(R.id.bt_certain_enabled)
    Button btCertainEnabled;
    // 所有图片的文件夹名称
    private static final String allImagesDir = "/图片";
    /**
     * Full display height in pixels, read in onCreateView. The folder popup is sized to 70 percent
     * of it, so 2000 px gives a 1400 px popup.
     */
    private int screenHeight;
    // RecyclerView的LayoutManager
    private GridLayoutManager layoutManager;
    /**
     * Running count of image names collected during the scan. Each directory's range starts at the
     * current value and ends at the value after its files are added.
     */
    int totalCount = 0;
    /**
     * Built without a Looper argument, so it delivers on the thread that constructs the fragment.
     * MediaScanner sends its single empty message here once the lists are filled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The scan may finish after onDestroyView has nulled the bound views; in that case
            // nothing is set up.
            if (ryView == null) return;
            // initViews must run before initAdapter because it installs the layout manager. The
            // popup is built last, from the folders list the scan has just filled.
            initViews();
            progressBar.setVisibility(View.GONE);
            initAdapter();
            initFolderPopup();
        }
    };
    private Calback callback;
    /**
     * Directories already seen in the current scan, so each parent directory is listed only once.
     * Set to null when the scan ends.
     */
    private HashSet<String> dirSet;
    /**
     * One entry per listed directory, holding that directory's start and end offsets in
     * allImagePaths.
     */
    private ArrayList<ImageInfo> imageInfos;
    /**
     * Bare file names currently shown in the grid. This list object is handed to the adapter, and
     * folder changes clear and refill it in place rather than replacing it.
     */
    private ArrayList<String> imagePaths;
    /**
     * Every file name from the scan, in the order directories were first met. Its indices match
     * the offsets stored in imageInfos.
     */
    private List<String> allImagePaths;
    /**
     * Folder entries for the popup, with the all-images entry placed ahead of every directory
     * entry.
     */
    private List<ImageFile> folders;
    /**
     * Scratch reference used while building folder entries in MediaScanner.
     */
    private ImageFile currentFolder;
    private ImageDirPopupWindow folderPopup;
    private Animation slideInAnim;
    private RotateAnimation arrowUpAnim;
    private SelectImageAdapter imageAdapter;
    /**
     * Upper limit on selectable images, read from the fragment arguments and shown in the confirm
     * button label.
     */
    private int maxCount;
    private RotateAnimation arrowDownAnim;
    /**
     * Directory last chosen in the popup. onImageClick passes its absolute path when a single
     * folder is shown.
     */
    private File currentDir;

    // 在所有图片的前visibleCount个位置中查找与path对应的图片，找到返回其位置，没找到返回-1
    private int findImageIndex(String path, int visibleCount) {
        // Only grid positions from the first visible one up to first + visibleCount - 1 are
        // tested; first 6 with visibleCount 9 tests 6 to 14. A position matches only when the
        // ImageInfo's containsPosition accepts it and that directory path, plus "/", plus the name
        // at that position in allImagePaths equals path exactly.
        int first = layoutManager.findFirstVisibleItemPosition();
        for (ImageInfo imageInfo : imageInfos) {
            for (int i = first; i < first + visibleCount; i++) {
                if (imageInfo.containsPosition(i)) {
                    if (path.equals(imageInfo.getPath() + "/" + allImagePaths.get(i))) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Stores maxCount under "max_count". onCreate rejects a fragment that has no arguments, so
     * instances should come from here.
     */
    public static SelectImageFragment newInstance(int maxCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("max_count", maxCount);
        SelectImageFragment fragment = new SelectImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        // Three columns, vertical, not reversed. findImageIndex and refreshItem read visible
        // positions from this manager, so it must exist before either one runs.
        layoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        GridDividerDecoration divider = new GridDividerDecoration(activity);

        ryView.addItemDecoration(divider);
        ryView.setLayoutManager(layoutManager);

        ivBack.setOnClickListener(this);
        btCertain.setOnClickListener(this);
        btPerview.setOnClickListener(this);
        rlShowPopup.setOnClickListener(this);
        rlButtom.setOnClickListener(this);
    }

    /**
     * When num > 0, the enabled confirm button replaces the disabled one and both labels show
     * counts: num 2 with maxCount 9 gives "(2/9)" on confirm and "(2)" on preview. When num is
     * zero, the disabled button returns and the preview text turns gray with no count.
     */
    private void updateButtons(int num) {
        if (num > 0) {
            btCertainEnabled.setVisibility(View.GONE);
            btCertain.setVisibility(View.VISIBLE);
            btCertain.setText(getString(R.string.certain) + "(" + num + "/" + maxCount + ")");
            btPerview.setTextColor(ContextCompat.getColor(activity, R.color.white));
            btPerview.setText(getString(R.string.preview) + "(" + num + ")");
        } else {
            btCertainEnabled.setVisibility(View.VISIBLE);
            btCertain.setVisibility(View.GONE);
            btPerview.setTextColor(ContextCompat.getColor(activity, R.color.gray));
            btPerview.setText(getString(R.string.preview));
        }
    }

    private void showFolderPopup() {
        // Animations are built on first use and then reused. fillAfter keeps the arrow at 180
        // degrees until onDismissStart rotates it back.
        if (arrowUpAnim == null) {
            arrowUpAnim = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            arrowUpAnim.setFillAfter(true);
            arrowUpAnim.setDuration(200);
        }
        ivArrows.startAnimation(arrowUpAnim);
        View popupAnchorView = folderPopup.anchorView;

        if (slideInAnim == null) {
            slideInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
        }

        // The dim overlay appears only once the popup has finished sliding in; onDismissStart
        // hides it again.
        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlTransparent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Places the popup's bottom edge at the top of the bottom bar. With the bar at y 1800 and
        // a 1400 px popup, the popup is shown at y 400.
        int[] location = new int[2];
        rlButtom.getLocationOnScreen(location);
        folderPopup.showAtLocation(rlButtom, 0, location[0], location[1] - folderPopup.getHeight());
        popupAnchorView.startAnimation(slideInAnim);
    }

    private void scanImages() {
        // Without mounted external storage, no lists are created and no scan starts, so the
        // handler never receives its message.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 没有外部存储空间
            ToastUtils.showToastText(activity, "没有外部存储空间");
            return;
        }
        // Each scan starts with fresh lists. totalCount is reset as well because directory offsets
        // begin from zero.
        folders = new ArrayList<>();
        dirSet = new HashSet<>();
        imageInfos = new ArrayList<>();
        imagePaths = new ArrayList<>();
        allImagePaths = new ArrayList<>();
        totalCount = 0;

        // The media query and directory listing run off the calling thread, and the results come
        // back through handler.
        new Thread(new MediaScanner()).start();
    }

    private void initFolderPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_dir, null);
        // The popup spans the full width and 70 percent of the screen height, and receives the
        // same folders list the scan filled.
        folderPopup = new ImageDirPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), true, folders);
        folderPopup.setDirSelectListener(this);
        folderPopup.setDismissListener(this);
    }

    private void initAdapter() {
        // When no images are found, only a toast is shown and imageAdapter stays null; refreshItem
        // checks for that before notifying.
        if (imagePaths.isEmpty()) {
            ToastUtils.showToastText(activity, "没有找到任何图片");
        } else {
            imageAdapter = new SelectImageAdapter(imagePaths, R.layout.item_select_image, imageInfos, maxCount);
            imageAdapter.setImageClickListener(this);
            imageAdapter.setSelectChangeListener(this);
            ryView.setAdapter(imageAdapter);
        }
    }

    /**
     * Runs as the popup starts to close. The overlay is hidden at once, and the arrow rotates from
     * 180 back to 0 over 200 ms using an animation built once and reused.
     */
    @Override
    public void onDismissStart() {
        rlTransparent.setVisibility(View.GONE);
        if (arrowDownAnim == null) {
            arrowDownAnim = new RotateAnimation(180f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            arrowDownAnim.setDuration(200);
            arrowDownAnim.setFillAfter(true);
        }
        ivArrows.startAnimation(arrowDownAnim);
    }

    @Override
    public void onDirSelected(final ImageFile folder) {
        // The popup is closed first, and the list is rebuilt 200 ms later through the handler.
        folderPopup.dismiss();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String currentDirPath = folder.getPath();
                imagePaths.clear();
                // The all-images entry restores every scanned name in scan order and switches the
                // adapter back to range-based paths through useImageInfos.
                if (currentDirPath.equals(allImagesDir)) {
                    for (String imagePath : allImagePaths) {
                        imagePaths.add(imagePath);
                    }
                    imageAdapter.useImageInfos();
                } else {
                    currentDir = new File(currentDirPath);
                    // A directory that lists as null makes the method return after imagePaths was
                    // already cleared, without setting the label or notifying the adapter.
                    if (currentDir.list() == null) {
                        folderPopup.dismiss();
                        return;
                    }
                    // Keeps only names ending in .jpg, .png, .jpeg or .JPEG. The match is
                    // case-sensitive, so for example .JPG is not kept.
                    List<String> imgList = Arrays.asList(currentDir.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(".jpg") || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg") || filename.endsWith(".JPEG");
                        }
                    }));

                    for (String imagePath : imgList) {
                        imagePaths.add(imagePath);
                    }

                    // Names in imagePaths are bare and relative to this folder, so the adapter is
                    // given the folder's absolute path.
                    imageAdapter.setCurrentFolder(currentDir.getAbsolutePath());
                    // Collections.reverse方法表示集合中的元素顺序倒过来排
                    Collections.reverse(imagePaths);
                }
                tvCatalogue.setText(folder.getFileName());
                imageAdapter.notifyDataSetChanged();
            }
        }, 200);
    }

    public void setCallback(Calback callback) {
        this.callback = callback;
    }

    /**
     * Redraws the grid cell for path after a selection change made elsewhere. It first refreshes
     * the buttons from the shared selected list.
     */
    public void refreshItem(String path) {
        updateButtons(SelectImageActivity.selectedImages.size());
        int idx;
        String currentDir = tvCatalogue.getText().toString();
        // When the label shows the all-images name, positions index allImagePaths directly. A path
        // not found there is searched among the visible cells instead. If that also fails, the
        // whole visible range is refreshed; visible positions 6 to 14 give count 9.
        if (currentDir.equals("图片")) {
            if (allImagePaths.contains(path)) {
                idx = allImagePaths.indexOf(path);
            } else {
                int start = layoutManager.findFirstVisibleItemPosition();
                int end = layoutManager.findLastVisibleItemPosition();
                int count = end - start + 1;
                idx = findImageIndex(path, count);
                if (idx == -1) {
                    imageAdapter.notifyItemRangeChanged(start, count);
                    return;
                }
            }
        } else {
            // In a single folder, the label is found inside path and the bare name after it is
            // looked up. Label Camera with path /sdcard/DCIM/Camera/a.jpg gives lastIndexOf 13;
            // adding 6 and then 1 gives 20, and substring(20) is a.jpg.
            if (path.contains(currentDir)) {
                // 先找到其最后一次出现在字符串中的位置
                int idx2 = path.lastIndexOf(currentDir);
                // 获取字符串截取头位置(此时字符串头位置为/，要+1截取掉/)
                idx2 += currentDir.length() + 1;
                String imagePath = path.substring(idx2);
                idx = imagePaths.indexOf(imagePath);

            } else {
                // Here path is treated as a bare name and looked up directly.
                idx = imagePaths.indexOf(path);

            }
        }
        if (imageAdapter != null) imageAdapter.notifyItemChanged(idx);

    }

    @Override
    public void onSelectChanged(boolean isSelect, int selectCount) {
        updateButtons(selectCount);
    }

    @Override
    public void onImageClick(View view, int position) {
        // In the all-images view the host gets the position together with the name list and the
        // per-directory ranges. In a folder view it gets a preview request with the folder's
        // absolute path.
        if (callback != null) {
            if (tvCatalogue.getText().equals("图片")) callback.onImageClick(position, imagePaths, imageInfos);
            else callback.onPreview(imagePaths, position, currentDir.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.bt_certain:
                if (callback != null) {
                    callback.onCertain();
                }
                break;
            case R.id.rl_show_popup:
                showFolderPopup();
                break;
            case R.id.bt_perview:
                // The selection preview starts at index 0 and passes a null parent path. Nothing
                // happens when no image is selected.
                if (callback != null && SelectImageActivity.selectedImages.size() > 0) {
                    callback.onPreview(SelectImageActivity.selectedImages, 0, null);
                }
                break;
        }
    }

    /**
     * Runs on a background thread. It fills folders, imageInfos, imagePaths and allImagePaths,
     * then signals handler.
     */
    class MediaScanner implements Runnable {
        @Override
        public void run() {
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver cr = activity.getContentResolver();
            String[] projection = null;
            // Selects rows whose MIME type is image/jpeg or image/png, with all columns, ordered
            // by DATE_MODIFIED (ascending, since no direction is given).
            String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
            String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;
            Cursor cursor = cr.query(mImageUri, projection, selection, selectionArgs, sortOrder);
            Log.e("SelectImageActivity", "Cursor Count : " + cursor.getCount());

            String mPath = null;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                Log.e("SelectImageActivity", "mPath : " + cursor.getCount());
                if (null == mPath) mPath = path;
                File parentFile = new File(path).getParentFile();
                // Rows whose path has no parent directory are skipped.
                if (null == parentFile) continue;

                String dirPath = parentFile.getAbsolutePath();

                // 利用一个HashSet防止多次扫描一个目录
                if (dirSet.contains(dirPath)) {
                    continue;
                } else {
                    // Just before the first directory's entry, an all-images entry with path
                    // allImagesDir is added and marked selected, so it precedes every directory
                    // entry.
                    dirSet.add(dirPath);
                    // 第一个目录之前先加入一个代表所有图片的文件夹/图片
                    if (dirSet.size() == 1) {
                        currentFolder = new ImageFile();
                        currentFolder.setPath(allImagesDir);
                        currentFolder.setFolderName(path);
                        currentFolder.setSelected(true);
                        folders.add(currentFolder);
                    }
                    currentFolder = new ImageFile();
                    currentFolder.setPath(dirPath);
                    currentFolder.setFolderName(path);

                    // A directory that cannot be listed stays recorded in dirSet but gets no
                    // folder entry, no range and no names.
                    if (null == parentFile.list()) continue;
                    List<String> fileList = Arrays.asList(parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.endsWith(".jpg") || filename.endsWith(".png")
                                    || filename.endsWith(".jpeg") || filename.endsWith(".JPEG");
                        }
                    }));

                    // Each range covers that directory's names in allImagePaths. A first directory
                    // with 3 files gets start 0 and end 3, and a second with 2 files gets 3 and 5,
                    // so end is one past the last index.
                    ImageInfo imageInfo = new ImageInfo(dirPath);
                    imageInfo.setStart(totalCount);
                    Log.e("JIAOMIN", "totalCount" + totalCount);
                    totalCount += fileList.size();
                    imageInfo.setEnd(totalCount);
                    imageInfos.add(imageInfo);

                    // The folder entry's position field holds its image count.
                    currentFolder.setPosition(fileList.size());

                    folders.add(currentFolder);

                    if (parentFile == null) continue;

                    // Bare file names, not full paths, go into both lists in listing order.
                    for (String imagePath : fileList) {
                        imagePaths.add(imagePath);
                        allImagePaths.add(imagePath);
                    }
                }
            }
            cursor.close();

            // The set is dropped after the scan; the next scanImages creates a new one.
            dirSet = null;
            // Hands control to handler, which builds the UI from the filled lists.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required. A missing max_count key falls back to 3.
        Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("必须使用 SelectImageFragment.newInstance() 方法创建");
        }
        maxCount = bundle.getInt("max_count", 3);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_image, null);
        // Views are bound before the scan starts, so the handler finds them set. The screen height
        // read next is used later to size the popup.
        ButterKnife.bind(this, view);
        // 获取屏幕尺寸
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;

        scanImages();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. A scan still running will then see ryView as null in the handler
        // and skip setup.
        ButterKnife.unbind(this);
    }

    /**
     * Host callbacks: onImageClick for the all-images view, onPreview for folder views and for
     * previewing the selection, and onCertain when the confirm button is pressed.
     */
    public interface Calback {
        void onImageClick(int position, ArrayList<String> imagePaths, ArrayList<ImageInfo> imageInfos);

        void onPreview(ArrayList<String> imagePaths, int index, String parentPath);

        void onCertain();
    }
}
