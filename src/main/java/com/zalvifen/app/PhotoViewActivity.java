/*
 * Shows a swipeable gallery of image URLs, one PhotoViewFragment per URL, with a "position of
 * count" indicator. The URL list and start index come from the launching Intent, or from saved
 * state after recreation, which keeps deletions made earlier. Two flags turn on a top bar whose
 * right action either deletes the current image or confirms the preview. The fragments list is
 * shared with the inner pager adapter, and deletion removes the same index from the fragments and
 * the URLs to keep them aligned. Leaving by back returns the remaining URLs and whether anything
 * was deleted.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.fragment.PhotoViewFragment;
import com.zalvifen.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览页面，用HackyViewPager负责页签切换
 * <p/>
 * 调用方式：
 * Intent intent = new Intent(getActivity(), PhotoViewActivity.class);
 * intent.putExtra(PhotoViewActivity.EXTRA_IMAGE_URLS, (ArrayList) imgUrlsList);
 * intent.putExtra(PhotoViewActivity.EXTRA_IMAGE_INDEX, index);
 * getActivity().startActivity(intent);
 */
public class PhotoViewActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Intent and saved-state keys; callers must use these same strings to pass the URL list, start
     * index and the two flags.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_SHOW_DELETE = "is_show_delect";
    public static final String EXTRA_PREVIEW_PICTURE = "is_Prieiew_Picture";

    private static final String STATE_POSITION = "STATE_POSITION";

    private TextView titleText;
    private TextView rightText;
    private RelativeLayout topBar;
    private ImageButton leftButton;
    private HackyViewPager viewPager;
    private TextView indicatorText; // 图片序数提示
    private ArrayList<String> imageUrls;
    private int initialIndex;
    private boolean showDelete;
    private boolean previewOnly;
    /**
     * Set once any image is deleted and returned as "isRefresh" so the caller knows the URL list
     * changed.
     */
    private boolean refreshed;

    /**
     * Built once from imageUrls in initViews; the adapter reads it directly, so any removal must
     * be followed by notifyDataSetChanged.
     */
    private List<Fragment> fragments;
    private PhotoPagerAdapter pagerAdapter;


    /**
     * imageUrls must already be set, because the fragments are built from it before the adapter is
     * attached.
     */
    private void initViews() {
        fragments = new ArrayList<Fragment>();
        for (String url : imageUrls) {
            new PhotoViewFragment();
            fragments.add(PhotoViewFragment.newInstance(url));
        }

        viewPager = (HackyViewPager) findViewById(R.id.pager);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        indicatorText = (TextView) findViewById(R.id.indicator);

        // Always starts at 1; the real start index is shown once onCreate calls setCurrentItem and
        // onPageSelected fires.
        String indicatorString = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        indicatorText.setText(indicatorString);

        // Both flags show the same bar; if both are set, the second block runs last, so the right
        // text reads confirm, and onClick also checks previewOnly first.
        if (showDelete) {
            topBar = (RelativeLayout) findViewById(R.id.top_Bar);
            leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
            titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
            rightText = (TextView) findViewById(R.id.textView_titleBarRight);

            topBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);
            rightText.setOnClickListener(this);
            titleText.setText(R.string.preview);
            rightText.setText(R.string.delete);
        }
        if (previewOnly) {
            topBar = (RelativeLayout) findViewById(R.id.top_Bar);
            leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
            titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
            rightText = (TextView) findViewById(R.id.textView_titleBarRight);

            topBar.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(this);
            leftButton.setOnClickListener(this);
            titleText.setText(R.string.preview);
            rightText.setText(R.string.confirm);
        }


    }


    /**
     * 当前图片删除
     */
    private void deleteCurrent() {
        // Example: with three images and position 1 current, both lists drop index 1, leaving two,
        // and the indicator becomes "2 of 2" because the adapter count reads fragments.size().
        refreshed = true;
        int currentPosition = viewPager.getCurrentItem();
        fragments.remove(currentPosition);
        imageUrls.remove(currentPosition);
        // Removing the last image closes the screen through onBackPressed, which still returns the
        // now-empty URL list.
        if (fragments.size() == 0) {
            onBackPressed();
        } else {
            String indicatorString = getString(R.string.viewpager_indicator, (currentPosition + 1),
                    viewPager.getAdapter().getCount());
            indicatorText.setText(indicatorString);
            pagerAdapter.notifyDataSetChanged();
        }


    }

    /**
     * The result is RESULT_CANCELED even when images were deleted; the caller has to read
     * "isRefresh" and the URL list to see the change.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra("isRefresh", refreshed);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                onBackPressed();
                break;

            case R.id.textView_titleBarRight:
                // The same right-hand view means confirm in preview mode and delete otherwise.
                if (previewOnly) {
                    confirmAndFinish();

                } else {
                    deleteCurrent();
                }


                break;
        }
    }

    /**
     * 选中并关闭
     */
    private void confirmAndFinish() {
        Intent intent = new Intent();
        // Result code 546 with an empty Intent marks a confirmed preview.
        setResult(546, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_view_activity);

        initialIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A saved URL list replaces the Intent's list, so images deleted before recreation stay
        // gone.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_IMAGE_URLS)) {
            imageUrls = savedInstanceState.getStringArrayList(EXTRA_IMAGE_URLS);
            refreshed = savedInstanceState.getBoolean("isRefresh", false);
        }
        showDelete = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE, false);
        previewOnly = getIntent().getBooleanExtra(EXTRA_PREVIEW_PICTURE, false);

        initViews();

        // The listener is registered before setCurrentItem, so moving to a start index other than
        // 0 updates the indicator.
        viewPager.setOnPageChangeListener(this);

        if (savedInstanceState != null) {
            // After recreation, the saved page position overrides the Intent's start index.
            initialIndex = savedInstanceState.getInt(STATE_POSITION);
        }

        viewPager.setCurrentItem(initialIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        String indicatorString = getString(R.string.viewpager_indicator, (position + 1),
                viewPager.getAdapter().getCount());
        indicatorText.setText(indicatorString);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
        outState.putStringArrayList(EXTRA_IMAGE_URLS, imageUrls);
        outState.putBoolean("isRefresh", refreshed);
    }

    class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE when deletion is enabled makes the pager discard and
            // re-request every page after notifyDataSetChanged, so a removed image disappears;
            // otherwise pages keep their positions.
            if (showDelete) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }
    }
}
