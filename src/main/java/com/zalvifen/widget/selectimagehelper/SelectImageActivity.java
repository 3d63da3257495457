/*
 * Hosts the picker in a frame built in code and chooses the first fragment from the intent. It
 * shows a preview of the passed paths when "is_preview_image" is true, and otherwise the selection
 * grid limited by "max_count" (default 9). Grid taps and previews push a PreviewImageFragment on
 * the back stack. Confirm, send and (in preview mode) back all end with RESULT_OK and a path list
 * under "DATA_KEY". selectedImages is static, so it outlives the activity and is emptied whenever
 * a fresh grid opens; previewPaths is this activity's own list, which deletions shrink.
 */
package com.zalvifen.widget.selectimagehelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvifen.widget.selectimagehelper.entity.ImageInfo;
import com.zalvifen.widget.selectimagehelper.fragment.PreviewImageFragment;
import com.zalvifen.widget.selectimagehelper.fragment.SelectImageFragment;
import com.zalvifen.widget.selectimagehelper.loader.LocalImageLoader;

import java.util.ArrayList;

/**
 * Picks pictures from the device, or previews pictures already picked. Picking ("max_count")
 * shows the picture grid; a tap previews, and confirming returns the chosen paths under
 * "DATA_KEY". Previewing ("is_preview_image" with "DATA_KEY" and "curr_position") lets pictures be
 * removed and returns the ones left under "DATA_KEY". The chosen paths are shared by the grid and
 * the preview through selectedImages (also named selectedImagePaths).
 */
public class SelectImageActivity extends FragmentActivity implements SelectImageFragment.Calback,
		PreviewImageFragment.OnPreviewActionListener {
	public static final int DEFAULT_MAX_COUNT = 9;

	/**
	 * Both static names point to the same list object, so clearing or adding through either one
	 * changes both.
	 */
	public static ArrayList<String> selectedImages = new ArrayList<String>();
	public static ArrayList<String> selectedImagePaths = selectedImages;
	/**
	 * Created once when the class loads; getInstance returns an existing loader unchanged, so
	 * these arguments apply only if none exists yet.
	 */
	public static LocalImageLoader previewLoader = LocalImageLoader.getInstance(3, LocalImageLoader.QueueType.LIFO);

	private int containerId;
	private int maxCount;
	private boolean previewOnly;
	private ArrayList<String> previewPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout container = new FrameLayout(this);
		// The generated id lets the fragment transactions below target this container.
		containerId = View.generateViewId();
		container.setId(containerId);
		setContentView(container);

		Intent intent = getIntent();
		maxCount = intent.getIntExtra("max_count", DEFAULT_MAX_COUNT);
		previewOnly = intent.getBooleanExtra("is_preview_image", false);
		// On re-creation the fragment manager restores the shown fragments itself, so only
		// previewPaths is recovered; adding a first fragment again would stack a duplicate.
		if (savedInstanceState != null) {
			previewPaths = savedInstanceState.getStringArrayList("preview_paths");
			return;
		}
		Fragment first;
		if (previewOnly) {
			ArrayList<String> paths = intent.getStringArrayListExtra("DATA_KEY");
			// Copied so removals never touch the caller's list; a missing extra becomes an empty
			// list.
			previewPaths = paths == null ? new ArrayList<String>() : new ArrayList<String>(paths);
			PreviewImageFragment preview = PreviewImageFragment.newInstance(new ArrayList<String>(previewPaths),
					null, intent.getIntExtra("curr_position", 0), true, maxCount);
			preview.setOnPreviewActionListener(this);
			first = preview;
		} else {
			// Emptied so picks from an earlier opening of the grid do not carry over.
			selectedImages.clear();
			SelectImageFragment select = SelectImageFragment.newInstance(maxCount);
			select.setCallback(this);
			first = select;
		}
		getSupportFragmentManager().beginTransaction().add(containerId, first).commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("preview_paths", previewPaths);
	}

	private void showPreview(PreviewImageFragment preview) {
		preview.setOnPreviewActionListener(this);
		// Added to the back stack, so back returns from the preview to the grid instead of
		// finishing.
		getSupportFragmentManager().beginTransaction().replace(containerId, preview)
				.addToBackStack(null).commit();
	}

	@Override
	public void onImageClick(int position, ArrayList<String> imagePaths, ArrayList<ImageInfo> imageInfos) {
		showPreview(PreviewImageFragment.newInstance(new ArrayList<String>(imagePaths), position, imageInfos, maxCount));
	}

	@Override
	public void onPreview(ArrayList<String> imagePaths, int index, String parentPath) {
		showPreview(PreviewImageFragment.newInstance(new ArrayList<String>(imagePaths), parentPath, index, false, maxCount));
	}

	@Override
	public void onCertain() {
		// Copied so later changes to the static list cannot alter the returned result.
		finishWith(new ArrayList<String>(selectedImages));
	}

	@Override
	public void onSendClick() {
		finishWith(previewOnly ? previewPaths : new ArrayList<String>(selectedImages));
	}

	@Override
	public void onImageSelected(String path) {
	}

	@Override
	public void onImageDeleted(String path) {
		if (previewOnly) {
			// Removes the first equal path. The result is set here too, so however the activity
			// ends, the caller gets the remaining paths.
			previewPaths.remove(path);
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("DATA_KEY", previewPaths));
		}
	}

	@Override
	public void onBackPressed() {
		// In preview mode back is not a cancel: it returns RESULT_OK with whatever paths are left.
		if (previewOnly) {
			finishWith(previewPaths);
			return;
		}
		super.onBackPressed();
	}

	private void finishWith(ArrayList<String> paths) {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("DATA_KEY", paths));
		finish();
	}
}
