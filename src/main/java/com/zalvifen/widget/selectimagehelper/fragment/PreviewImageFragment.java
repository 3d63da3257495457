/*
 * Shows images full screen in a ViewPager, one LoadImageFragment page per path, in either a select
 * mode or a delete mode. In select mode, tapping the toggle adds or removes the current image's
 * full path in the static SelectImageActivity.selectedImagePaths list, up to maxCount. In delete
 * mode it removes the image and reports it to the listener. onCreate reads the arguments written
 * by one of the two newInstance factories. onCreateView then binds views, wires click and page
 * listeners, and builds the pages. Tapping an image slides the title and bottom bars in or out and
 * toggles the pager's full-screen flag.
 */
package com.zalvifen.widget.selectimagehelper.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.adapter.HackyViewPager;
import com.zalvifen.widget.selectimagehelper.SelectImageActivity;
import com.zalvifen.widget.selectimagehelper.adapter.LoadImageAdapter;
import com.zalvifen.widget.selectimagehelper.entity.ImageInfo;

import java.util.ArrayList;

public class PreviewImageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, LoadImageFragment.OnImageTapListener {

    /**
     * 图片数组地址，类型 ArrayList
     */
    public static final String IMAGE_DATA = "image_data";
    /**
     * Holds either a parcelable list of ImageInfo (show-all factory) or a single folder string
     * (other factory). onCreate picks the getter by IS_SHOW_ALL.
     */
    public static final String PARENT_PATHS = "parent_paths";
    public static final String IS_SHOW_DELETE = "is_show_delete";

    /**
     * Only the show-all factory writes this key, so its absence reads as false.
     */
    private static final String IS_SHOW_ALL = "is_show_all";
    private static final String SAVE_POSITION = "save_position";

    @Bind(R.id.iv_back)
    ImageButton ivBack;
    @Bind(R.id.tv_indicator)
    TextView tvIndicator;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;

    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.vp_image)
    HackyViewPager vpImage;
    @Bind(R.id.iv_select)
    ImageView ivSelect;
    @Bind(R.id.rl_perview)
    RelativeLayout rlPerview;
    @Bind(R.id.bt_single_send)
    Button btSingleSend;
    @Bind(R.id.bt_send)
    Button btSend;
    @Bind(R.id.rl_anim_parent)
    RelativeLayout rlAnimParent;

    /**
     * Mutable copy of the paths, index-aligned with fragments and pager positions. Delete mode
     * removes from both at the same index.
     */
    private ArrayList<String> imagePaths;
    private int currentPosition;
    private ArrayList<LoadImageFragment> fragments;
    private LoadImageAdapter adapter;
    private boolean showDelete;
    /**
     * Selection cap. It reads as 0 when the argument is missing.
     */
    private int maxCount;
    /**
     * Set only in show-all mode, which is the only mode that calls getParentPathAt.
     */
    private ArrayList<ImageInfo> imageInfos;
    private boolean showAll;
    /**
     * Shared folder prefix for the non-show-all mode. It may be null, and then no prefix is added.
     */
    private String parentPath;

    /**
     * Show-all factory: the folder for each image is looked up by position in parentPaths, and
     * delete mode stays off.
     */
    public static PreviewImageFragment newInstance(ArrayList<String> imagePath, int position, ArrayList<ImageInfo> parentPaths, int maxCount) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(IMAGE_DATA, imagePath);
        bundle.putInt("curr_position", position);
        bundle.putParcelableArrayList(PARENT_PATHS, parentPaths);
        bundle.putBoolean(IS_SHOW_ALL, true);
        bundle.putInt("max_count", maxCount);
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * All images share one folder. The key is left out when parentPath is null, so onCreate reads
     * null.
     */
    public static PreviewImageFragment newInstance(ArrayList<String> imagePath, String parentPath, int position, boolean isShowDelete, int maxCount) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(IMAGE_DATA, imagePath);
        bundle.putInt("curr_position", position);
        bundle.putBoolean(IS_SHOW_DELETE, isShowDelete);
        bundle.putInt("max_count", maxCount);
        if (parentPath != null) {
            bundle.putString(PARENT_PATHS, parentPath);
        }
        PreviewImageFragment fragment = new PreviewImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Optional. Every call site checks it for null.
     */
    private OnPreviewActionListener listener;
    public void setOnPreviewActionListener(OnPreviewActionListener listener){
        this.listener = listener;
    }

    public interface OnPreviewActionListener{
        void onSendClick();
        void onImageSelected(String path);
        void onImageDeleted(String path);
    }

    /**
     * Returns the path of the first ImageInfo whose containsPosition matches, or "-1" if none
     * does. initViewPager then builds "-1/" plus the name.
     */
    private String getParentPathAt(int position){
        String parentPath = "-1";
        for (ImageInfo imageInfo : imageInfos) {
            if(imageInfo.containsPosition(position)){
                parentPath = imageInfo.getPath();
                break;
            }
        }
        return parentPath;
    }

    private void setupViews() {
        // Delete mode turns the select icon and confirm label into delete controls. Select mode
        // with an existing selection swaps in btSend with a count, e.g. 2 selected and maxCount 9
        // gives "(2/9)" after the label.
        if(showDelete){
            ivSelect.setImageResource(R.drawable.icon_delect_white);
            tvConfirm.setText(R.string.delete);
        }else{
            int selected = SelectImageActivity.selectedImagePaths.size();
            if(selected > 0){
                btSingleSend.setVisibility(View.GONE);
                btSend.setVisibility(View.VISIBLE);
                btSend.setText(getString(R.string.sure)+"("+selected + "/"+maxCount+")");
            }
        }
        vpImage.addOnPageChangeListener(this);

        ivBack.setOnClickListener(this);
        btSend.setOnClickListener(this);
        btSingleSend.setOnClickListener(this);
        rlPerview.setOnClickListener(this);
    }

    /**
     * Reads the flag kept on the page fragment, not the shared list. toggleCurrentImage keeps the
     * two in step through setSelected.
     */
    private void updateSelectIcon(int currPosition) {
        boolean isSelected = fragments.get(currPosition).isSelected();
        if (isSelected) {
            this.ivSelect.setImageResource(R.drawable.icon_diamond_selected);
        } else {
            this.ivSelect.setImageResource(R.drawable.icon_diamond_no_selected);
        }
    }

    /**
     * Builds each full path. In show-all mode this is "<folder at i>/<name>". Otherwise it is
     * "<parentPath>/<name>", or the bare name when parentPath is null or empty. Example:
     * parentPath "dir" and name "a.jpg" give "dir/a.jpg".
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        StringBuilder sb = new StringBuilder();

        int i = 0;
        for (String path : imagePaths) {
            StringBuilder currentPath = new StringBuilder();
            if(showAll){
                currentPath.append(getParentPathAt(i)+"/");
            }else{
                if (parentPath != null && !parentPath.isEmpty()) {
                    currentPath.append(parentPath+"/");
                }
            }
            currentPath.append(path);
            // sb collects only the starting page's full path, used after the loop to set the
            // initial icon.
            if(currentPosition == i){
                sb.append(currentPath);
            }
            i++;
            // Membership is tested on the full path, so the shared list holds full paths.
            boolean selected = SelectImageActivity.selectedImagePaths.contains(currentPath.toString());
            LoadImageFragment fragment = LoadImageFragment.newInstance(currentPath.toString(),selected);
            fragment.setTapListener(this);
            fragments.add(fragment);
        }

        adapter = new LoadImageAdapter(getChildFragmentManager(), fragments,showDelete);
        vpImage.setOffscreenPageLimit(1);
        vpImage.setAdapter(adapter);
        vpImage.setCurrentItem(currentPosition);

        // The indicator is 1-based, e.g. currentPosition 0 of 5 images passes 1 and 5.
        String indic = getString(R.string.viewpager_indicator, currentPosition + 1, imagePaths.size());
        tvIndicator.setText(indic);
        // Only the selected icon is set here, so an unselected start keeps the layout's default
        // image.
        if(!showDelete){
            if(SelectImageActivity.selectedImagePaths.contains(sb.toString())){
                ivSelect.setImageResource(R.drawable.icon_diamond_selected);
            }
        }
    }

    private void toggleCurrentImage() {
        int currentItem = vpImage.getCurrentItem();
        // A current item past the end of the list closes the activity instead of indexing.
        if (fragments.size() <= currentItem) {
            getActivity().finish();
            return;
        }
        LoadImageFragment fragment = fragments.get(currentItem);
        String path = fragment.getImagePath();
        if(showDelete){
            // The listener is told before removal, while the path is still known. Both lists then
            // drop the same index to stay aligned.
            if(null != listener){
                listener.onImageDeleted(path);
            }
            imagePaths.remove(currentItem);
            fragments.remove(currentItem);

            if (fragments.size() == 0) {
                getActivity().finish();
                return;
            }else{
                // Uses the old index against the new size. For example, deleting index 1 of 3
                // shows "2/2", and the pager moves to the next image.
                String indic = getString(R.string.viewpager_indicator, currentItem+1, imagePaths.size());
                tvIndicator.setText(indic);
                adapter.notifyDataSetChanged();
            }
        }else{
            // Toggles membership in the shared list. Adding at the cap shows a toast and returns
            // with nothing changed.
            boolean selected = SelectImageActivity.selectedImagePaths.contains(path);
            if (selected) {
                SelectImageActivity.selectedImagePaths.remove(path);
                ivSelect.setImageResource(R.drawable.icon_diamond_no_selected);
            } else {
                if (SelectImageActivity.selectedImagePaths.size() == maxCount) {
                    ToastUtils.showToastText(activity, getString(R.string.max_select_hint, "" + maxCount));
                    return;
                }
                SelectImageActivity.selectedImagePaths.add(path);
                ivSelect.setImageResource(R.drawable.icon_diamond_selected);
            }
            // Keeps the page's own flag in step so updateSelectIcon shows the right icon when the
            // user pages back.
            fragment.setSelected(!selected);
            int selected2 = SelectImageActivity.selectedImagePaths.size();
            // A non-empty selection shows btSend with "(n/max)". An empty one restores the
            // single-send button.
            if(selected2 > 0){
                btSend.setText(getString(R.string.certain) + "("+selected2 + "/"+maxCount+")");
                btSingleSend.setVisibility(View.GONE);
                btSend.setVisibility(View.VISIBLE);
            }else{
                btSingleSend.setVisibility(View.VISIBLE);
                btSend.setVisibility(View.GONE);
            }
            if(listener != null){
                // Passes the entry from imagePaths, which is the name as given to the factory
                // rather than the full path stored in the shared list.
                listener.onImageSelected(imagePaths.get(currentItem));
            }
        }
    }

    /**
     * 点击图片后，头部和尾部动画隐入和隐出
     */
    private Animation showBottomAnim, hideBottomAnim;
    /**
     * Four slide animations, built lazily on first use and then reused. Each show or hide pair is
     * built together, so testing one member of the pair is enough.
     */
    private Animation showTitleAnim, hideTitleAnim;
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onImageTapped() {
        // The pager's system UI flag is the toggle state. The test uses ==, so any other flag
        // value counts as bars showing and leads to hiding them.
        if (vpImage.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            // Bars are made visible before sliding in, otherwise the animation would play on
            // hidden views.
            rlTitle.setVisibility(View.VISIBLE);
            rlAnimParent.setVisibility(View.VISIBLE);
            rlPerview.setVisibility(View.VISIBLE);

            if (showTitleAnim == null) {
                // The title slides from one own-height above (-1.0) to rest, and the bottom bar
                // from one height below (1.0). Both take 200 ms and keep their end position.
                showTitleAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f); //显示在头部

                showTitleAnim.setFillAfter(true);
                showTitleAnim.setDuration(200);


                showBottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f); //显示在尾部
                showBottomAnim.setFillAfter(true);
                showBottomAnim.setDuration(200);
            }

            rlTitle.startAnimation(showTitleAnim);
            rlAnimParent.startAnimation(showBottomAnim);
            vpImage.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            if (hideTitleAnim == null) {
                hideTitleAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f); //头部滑出屏幕外

                hideTitleAnim.setFillAfter(true);
                hideTitleAnim.setDuration(200);

                hideBottomAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f); //尾部滑出屏幕外
                hideBottomAnim.setFillAfter(true);
                hideBottomAnim.setDuration(200);
            }
            // The flag is set first, so a tap during the slide-out takes the show branch.
            vpImage.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

            rlTitle.startAnimation(hideTitleAnim);
            rlAnimParent.startAnimation(hideBottomAnim);
            // A new listener replaces the old one on every hide. The bars become GONE only when
            // the bottom slide ends.
            hideBottomAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlTitle.setVisibility(View.GONE);
                    rlAnimParent.setVisibility(View.GONE);
                    rlPerview.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            case R.id.bt_send:
                if(listener!=null){
                    listener.onSendClick();
                }
                break;
            case R.id.bt_single_send:
                if(!showDelete){
                    // In select mode, the current page's full path is added so the send handler
                    // finds it in the shared list.
                    int currentItem = vpImage.getCurrentItem();
                    String path = fragments.get(currentItem).getImagePath();
                    SelectImageActivity.selectedImagePaths.add(path);
                }
                if(listener!=null){
                    listener.onSendClick();
                }
                break;
            case R.id.rl_perview:
                // The bottom toggle area selects or deletes, depending on the mode.
                toggleCurrentImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, none of the fields below can be filled, so creation fails at once.
        if (arguments == null) {
            throw new RuntimeException("必须使用 PreviewImageFragment newInstance 方法初始化");
        }
        showAll = arguments.getBoolean(IS_SHOW_ALL,false);
        if (showAll) {
            imageInfos = arguments.getParcelableArrayList(PARENT_PATHS);
        }else{
            showDelete = arguments.getBoolean(IS_SHOW_DELETE,false);
            parentPath = arguments.getString(PARENT_PATHS);
        }
        // Copying into a new list means deletions do not change the argument list.
        imagePaths = new ArrayList<>();
        imagePaths.addAll(arguments.getStringArrayList(IMAGE_DATA));
        currentPosition = arguments.getInt("curr_position", 0);
        maxCount = arguments.getInt("max_count");
        // Restored state overrides the position, delete mode and image list taken from the arguments.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(SAVE_POSITION);
            showDelete = savedInstanceState.getBoolean(IS_SHOW_DELETE);
            // The restored list replaces the argument copy only when one was saved.
            ArrayList<String> savedPaths = savedInstanceState.getStringArrayList(IMAGE_DATA);
            if (savedPaths != null) {
                imagePaths = savedPaths;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before setupViews and initViewPager, since both use the bound fields and
        // the state read in onCreate.
        View view = inflater.inflate(R.layout.fragment_preview_image, null);
        ButterKnife.bind(this, view);
        setupViews();
        initViewPager();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is destroyed, so none point at the old view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The select icon only matters in select mode; the indicator updates in both modes.
        if(!showDelete){
            updateSelectIcon(position);
        }
        String indic = getString(R.string.viewpager_indicator, position + 1, imagePaths.size());
        tvIndicator.setText(indic);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pager's item, not currentPosition, so a restore reopens on the last page
        // viewed. Saving imagePaths keeps deletions. showAll and the folders are read again from
        // the arguments.
        outState.putInt(SAVE_POSITION, vpImage.getCurrentItem());
        outState.putBoolean(IS_SHOW_DELETE,showDelete);
        outState.putStringArrayList(IMAGE_DATA, imagePaths);
    }
}
