/*
 * Binds image file names into a selectable recycler grid, building each full path either from the
 * folder ranges in imageInfos (looked up by adapter position) or from one current folder.
 * Selection state lives in the shared static SelectImageActivity.selectedImages collection of
 * paths, so convert and toggleSelection both read and write it directly, and the dimmed look
 * follows membership. Toggling respects maxSelectCount and reports the new count to the
 * select-change listener. Taps on the image itself go to the image-click listener with the item's
 * position.
 */
package com.zalvifen.widget.selectimagehelper.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.selectimagehelper.SelectImageActivity;
import com.zalvifen.widget.selectimagehelper.entity.ImageInfo;
import com.zalvifen.widget.selectimagehelper.loader.LocalImageLoader;

import java.util.ArrayList;

public class SelectImageAdapter extends RecyclerAdapter2<String> {
    public interface OnImageClickListener {
        void onImageClick(View view, int position);
    }

    public interface OnSelectChangeListener {
        void onSelectChanged(boolean selected, int currentCount);
    }

    /**
     * Each ImageInfo covers a half-open range of adapter positions belonging to one folder; these
     * are used while useImageInfos is true.
     */
    private ArrayList<ImageInfo> imageInfos;
    private int maxSelectCount;
    private boolean useImageInfos;
    private OnImageClickListener imageClickListener;
    private OnSelectChangeListener mOnSelectChangeListener;

    private String currentFolder;

    public SelectImageAdapter(ArrayList<String> images, int layoutId, ArrayList<ImageInfo> imageInfos, int maxSelectCount) {
        super(layoutId, images);
        this.imageInfos = imageInfos;
        this.useImageInfos = true;
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * Linear scan for the first range holding position; when none is found, the literal "-1"
     * becomes the folder part of the path.
     */
    private String getFolderPath(int position) {
        for (ImageInfo info : imageInfos) {
            if (info.containsPosition(position)) return info.getPath();
        }
        return "-1";
    }

    public void useImageInfos() {
        this.useImageInfos = true;
    }

    @Override
    public void convert(RecyclerViewHolder holder, String fileName, final int position) {
        // Resets the thumbnail to the default icon before the async load, so a recycled holder
        // does not briefly show an earlier image.
        holder.setImageResource(R.id.id_item_image, R.drawable.default_icon_1);
        final String path;
        if (useImageInfos) {
            path = getFolderPath(position) + "/" + fileName;
        } else {
            path = currentFolder + "/" + fileName;
        }
        final ImageView imageView = (ImageView) holder.getView(R.id.id_item_image);
        imageView.setColorFilter(null);
        LocalImageLoader.getInstance(3, LocalImageLoader.QueueType.LIFO).loadImage(path, imageView);
        final ImageView selectView = (ImageView) holder.getView(R.id.id_item_select);
        // The path tag is what toggleSelection later reads, so the listener works on this row's
        // current path even after rebinding.
        selectView.setTag(path);
        if (SelectImageActivity.selectedImages.contains(path)) {
            selectView.setImageResource(R.drawable.icon_diamond_selected);
            // Selected items get a semi-transparent dark filter over the thumbnail; unselected
            // ones have it cleared.
            imageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
            selectView.setImageResource(R.drawable.icon_diamond_no_selected);
            imageView.setColorFilter(null);
        }
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(imageView, selectView);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(view, position);
                }
            }
        });
    }

    public void setImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setSelectChangeListener(OnSelectChangeListener listener) {
        this.mOnSelectChangeListener = listener;
    }

    /**
     * Switches to single-folder mode; only useImageInfos switches back.
     */
    public void setCurrentFolder(String currentFolder) {
        this.useImageInfos = false;
        this.currentFolder = currentFolder;
    }

    private void toggleSelection(ImageView imageView, ImageView selectView) {
        boolean selected;
        String path = (String) selectView.getTag();
        if (SelectImageActivity.selectedImages.contains(path)) {
            selected = false;
            SelectImageActivity.selectedImages.remove(path);
            selectView.setImageResource(R.drawable.icon_diamond_no_selected);
            imageView.setColorFilter(null);
        } else {
            // Adding is refused at the limit: with maxSelectCount 9 and 9 already selected, a
            // toast shows and the method returns without notifying the listener.
            if (SelectImageActivity.selectedImages.size() == maxSelectCount) {
                EstateApplication application = EstateApplication.getInstance();
                ToastUtils.showToastText(application, application.getString(R.string.max_select_hint, maxSelectCount + ""));
                return;
            }
            selected = true;
            SelectImageActivity.selectedImages.add(path);
            selectView.setImageResource(R.drawable.icon_diamond_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
        // The count passed is the size after the add or remove.
        if (mOnSelectChangeListener != null) {
            mOnSelectChangeListener.onSelectChanged(selected, SelectImageActivity.selectedImages.size());
        }
    }
}
