/*
 * Shows a popup with a vertical list of image folders, bound to a RecyclerView found inside the
 * view passed in, which also serves as the popup's content. Tapping a row makes that folder the
 * only selected one, reports it to the DirSelectListener and redraws the list; tapping the already
 * selected row just closes the popup. Closing plays a slide-out animation on that view, notifies
 * the DismissListener when the animation starts, and calls the base dismiss only when it ends. The
 * constructor sets up the window before the list.
 */
package com.zalvifen.widget.selectimagehelper.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalvifen.R;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.selectimagehelper.entity.ImageFile;
import com.zalvifen.widget.selectimagehelper.loader.LocalImageLoader;

import java.util.List;

public class ImageDirPopupWindow extends PopupWindow implements View.OnClickListener {

	protected List<ImageFile> imageFolders;

	private RecyclerView recyclerView;

	private DirSelectListener dirSelectListener;

	private DismissListener dismissListener;

	protected Context context;

	/**
	 * 根View，dismiss动画需要依赖这个View
	 */
	public View anchorView;

	private ImageDirPopupWindow self;

	public ImageDirPopupWindow(View anchorView, int width, int height, boolean focusable) {
		this(anchorView, width, height, focusable, null);
	}

	public ImageDirPopupWindow(View anchorView, int width, int height, boolean focusable, List<ImageFile> imageFolders) {
		this(anchorView, width, height, focusable, imageFolders, new Object[0]);
	}

	public ImageDirPopupWindow(View anchorView, int width, int height, boolean focusable, List<ImageFile> imageFolders, Object... args) {
		super(anchorView, width, height, focusable);
		this.anchorView = anchorView;
		this.context = anchorView.getContext();
		// When null is passed, the field is left unset, and the adapter is built with null.
		if (imageFolders != null) {
			this.imageFolders = imageFolders;
		}
		initPopupWindow();

		initRecyclerView();
	}

	private void clearSelection() {
		for (ImageFile folder : this.imageFolders) {
			folder.setSelected(false);
		}
	}

	private RecyclerAdapter2<ImageFile> adapter;

	public void initRecyclerView() {

		recyclerView = (RecyclerView) anchorView.findViewById(R.id.ry_view_dir);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		adapter = new RecyclerAdapter2<ImageFile>(R.layout.list_dir_item, imageFolders) {

			@Override
			public void convert(RecyclerViewHolder helper, ImageFile item, int position) {
				// 设置目录名
				helper.setText(R.id.id_dir_item_name, item.getFileName());
				// 设置目录图片
				LocalImageLoader.getInstance(3, LocalImageLoader.QueueType.LIFO).loadImage(item.getFolderName(), (ImageView) helper.getView(R.id.id_dir_item_image));

				// 设置图片数量
				if (item.getPosition() == 0) {
					// 数量为0时不显示数量
					helper.setVisibility(R.id.id_dir_item_count, false);
				} else {
					helper.setVisibility(R.id.id_dir_item_count, true);
					// The value from getPosition is shown as the image count with a suffix; for
					// example, 12 becomes "12张".
					helper.setText(R.id.id_dir_item_count, item.getPosition() + "张");
				}

				// The row's adapter position is stored as the tag so that onClick can look up the
				// matching folder in imageFolders.
				helper.setOnClickListener(R.id.rl_parent, ImageDirPopupWindow.this).setTag(R.id.rl_parent, position);

				// The checkmark is visible only on the folder whose selected flag is set.
				helper.setVisibility(R.id.iv_select, item.isSelected());

			}
		};
		recyclerView.setAdapter(adapter);

	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setDirSelectListener(DirSelectListener dirSelectListener) {
		this.dirSelectListener = dirSelectListener;
	}

	/**
	 * 初始化PopupWindow
	 */
	public void initPopupWindow() {
		self = this;
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		// 设置弹出的window外面是否可以点击
		setOutsideTouchable(true);
		// 设置事件监听
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches outside the window use the animated dismiss, not the base one.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});

	}

	public void dismissImmediately() {
		// Skips the animation. The animation-end callback calls this method because calling the
		// overridden dismiss there would start the animation again.
		super.dismiss();
	}

	@Override
	public void dismiss() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (dismissListener != null) {
					dismissListener.onDismissStart();
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismissImmediately();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// The window stays on screen while the animation runs on its content view; it is removed
		// when onAnimationEnd fires.
		anchorView.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_parent:
				// Without a listener, taps on rows do nothing, not even close the popup.
				if (this.dirSelectListener != null) {
					int pos = (Integer) v.getTag();
					ImageFile folder = imageFolders.get(pos);
					// Picking the folder that is already selected only closes the popup, and the
					// listener is not called.
					if (folder.isSelected()) {
						dismiss();
						break;
					}
					// Clearing every flag first keeps at most one folder selected.
					clearSelection();
					folder.setSelected(true);
					dirSelectListener.onDirSelected(folder);
					// Redrawing the rows moves the checkmark to the new folder.
					adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	public interface DirSelectListener {
		void onDirSelected(ImageFile folder);
	}

	public interface DismissListener {
		void onDismissStart();
	}
}
