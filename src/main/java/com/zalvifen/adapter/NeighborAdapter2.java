/*
 * Binds neighbor entries to list rows that are grouped by title. A row whose title differs from
 * the row above it starts a group and shows a header with that title. isFirstInGroup decides both
 * the view type reported to the list and the layout getView inflates, so a recycled row always
 * comes back with the layout it was built with. Each bind fills the name, id, score rank, grade
 * text and icon, and an owner marker, then asks the shared ImageLoader for the avatar.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalvifen.R;
import com.zalvifen.entity.MyNeighborEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.GradeUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NeighborAdapter2 extends BaseAdapter implements View.OnClickListener {
    private ArrayList<MyNeighborEntity> neighbors;
    private DisplayImageOptions displayOptions;
    public ImageLoader imageLoader;
    private Context context;

    public NeighborAdapter2(Context context, ArrayList<MyNeighborEntity> listData) {
        // A null list is replaced by an empty one, so size and index calls work and the list
        // simply shows no rows.
        this.neighbors = listData == null ? new ArrayList<MyNeighborEntity>() : listData;
        this.context = context;
        initImageLoader();
    }

    /**
     * The same default icon is used while loading, for an empty URI and on failure. Images are
     * cached in memory and on disk, follow their EXIF orientation, and decode as RGB_565, which
     * takes two bytes per pixel instead of the four of ARGB_8888.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon_1) //  资源文件id
                .showImageForEmptyUri(R.drawable.default_icon_1)
                .showImageOnFail(R.drawable.default_icon_1) //  图片加载失败显示的图片
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 判断是否为该组的第一个。
     *
     * @param position 要判断的位置。
     * @return 是为true；否则返回false
     */
    private boolean isFirstInGroup(int position) {
        // Position 0 always starts a group, and any later position starts one when its title
        // differs from the previous row's title. For titles A, A, B this gives true, false, true.
        MyNeighborEntity current = neighbors.get(position);
        boolean b;
        if (position > 0) {
            String previous = neighbors.get(position - 1).getTitle();
            b = !current.getTitle().equals(previous);
        } else {
            // Only position 0 reaches this branch, because a negative index already fails at the
            // get above, so the result here is true.
            b = position == 0;
        }
        return b;
    }

    @Override
    public int getViewTypeCount() {
        // There are two row types, 0 for group heads and 1 for the rest, matching getItemViewType;
        // the list keeps a separate pool of recycled views for each type.
        return 2;
    }

    public void onItemSwap(int first, int second) {
    }

    @Override
    public int getCount() {
        return neighbors == null ? 0 : neighbors.size();
    }

    @Override
    public Object getItem(int position) {
        return neighbors == null ? null : neighbors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return isFirstInGroup(position) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyNeighborEntity entity = neighbors.get(position);
        View view = convertView;

        // A recycled convertView comes from the pool of this position's view type, so it already
        // has the right layout; only a new view has to pick one.
        if (view == null) {
            if (isFirstInGroup(position)) {
                view = LayoutInflater.from(context).inflate(R.layout.item_my_neighbor, parent,
                        false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_my_neighbor2, parent,
                        false);
            }
        }

        final ImageView head = ViewCache.findCachedView(view,
                R.id.imageView_head);
        TextView name = ViewCache.findCachedView(view,
                R.id.textView_name);
        ImageView autIcon = ViewCache.findCachedView(view,
                R.id.imageView_autUser);
        TextView radpairchannel = ViewCache.findCachedView(view,
                R.id.textView_rank);
        TextView snsid = ViewCache.findCachedView(view,
                R.id.textView_neighborNum);
        TextView jifenpaiming = ViewCache.findCachedView(view,
                R.id.textView_scoreOrder);
        RelativeLayout relativeLayoutGuide2 = ViewCache.findCachedView(view,
                R.id.relativeLayoutGuide);
        TextView text2 = ViewCache.findCachedView(view,
                R.id.textViewTitle);
        ImageView grade = ViewCache.findCachedView(view,
                R.id.imageView_grade1);
        ImageView grade2 = ViewCache.findCachedView(view,
                R.id.imageView_grade2);
        ImageView grade3 = ViewCache.findCachedView(view,
                R.id.imageView_grade3);

        // The header is set on every bind, because a recycled view still carries the title of the
        // position it showed before.
        if (isFirstInGroup(position)) {
            relativeLayoutGuide2.setVisibility(View.VISIBLE);
            text2.setText(entity.getTitle());
        } else {
            relativeLayoutGuide2.setVisibility(View.GONE);
        }

        name.setText(entity.getNickname());
        snsid.setText(entity.getSnsid());
        jifenpaiming.setText(entity.rank);

        // The grade name and the grade icon both come from the same level value, so the text and
        // the icon always agree.
        String gradestr = GradeUtils.getGradeName(entity.getGuanjialevel());
        int resid = GradeUtils.getGradeIcon(entity.getGuanjialevel());
        radpairchannel.setText(gradestr);
        grade.setBackgroundResource(resid);
        // Only the exact string "0" hides the owner icon; null or any other value shows it.
        if ("0".equals(entity.isyezhu)) {
            autIcon.setVisibility(View.GONE);
        } else {
            autIcon.setVisibility(View.VISIBLE);
        }

        // The first three positions request the avatar twice, first with the loader's default
        // options and then with displayOptions. Every other position gets only the second request.
        // The URL is the server image base joined directly to the face path.
        if (position < 3) {
            imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getM_comface(), head);
        }
        imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getM_comface(), head, displayOptions);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only a view with the id button_handle shows a toast; every other id is ignored.
        switch (v.getId()) {
            case R.id.button_handle:
                ToastUtils.showToastText(context, "button");
                break;
            default:
                break;
        }
    }

    /**
     * Runs a fade-in the first time each URI finishes loading and records that URI, so later loads
     * of the same URI appear without the animation.
     */
    private static class ImageFadeListener extends SimpleImageLoadingListener {

        /**
         * The field is static, so every listener instance shares the same record. The synchronized
         * wrapper serializes add and contains, and contains walks the whole linked list.
         */
        static final List<String> animatedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !animatedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    animatedUris.add(imageUri);
                }
            }
        }
    }
}
