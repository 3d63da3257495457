/*
 * Builds a list dialog whose rows are text with an icon on the left, taken from three parallel
 * lists that addMenuItem fills. The dialog maps a tapped row back to the menu id given for it and
 * passes that id to the listener. clearItems and addMenuItem keep the three lists the same length,
 * which the adapter and click handler rely on to index them together.
 */
package com.zalvifen.device.cam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机长按弹出的操作菜单：带图标的菜单项列表，点击后把菜单项编号交给监听者
 */
public class ActionMenu {

	public interface CameraMenuClickListener {
		void onClick(int menuId);
	}

	private final Context context;
	private final int menuType;// 菜单类别
	/**
	 * Position i in titles, icons and ids describes one menu item.
	 */
	private final List<CharSequence> titles = new ArrayList<CharSequence>();
	private final List<Drawable> icons = new ArrayList<Drawable>();
	private final List<Integer> ids = new ArrayList<Integer>();
	private CameraMenuClickListener listener;

	public ActionMenu(Context context, int menuType) {
		this.context = context;
		this.menuType = menuType;
	}

	public int getMenuType() {
		return menuType;
	}

	public void clearItems() {
		titles.clear();
		icons.clear();
		ids.clear();
	}

	public void addMenuItem(Resources res, CharSequence title, int iconRes, int menuId) {
		titles.add(title);
		// The drawable is resolved now, so an unknown iconRes fails here rather than at draw time.
		icons.add(res.getDrawable(iconRes));
		ids.add(menuId);
	}

	public void setOnMenuClickListener(CameraMenuClickListener listener) {
		this.listener = listener;
	}

	public Dialog createDialog(String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null or empty title leaves the dialog without a title bar.
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setAdapter(new MenuAdapter(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Bounds-checking which means a stale index after clearItems is ignored instead of
				// failing.
				if (listener != null && which >= 0 && which < ids.size()) {
					listener.onClick(ids.get(which));
				}
			}
		});
		return builder.create();
	}

	private class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the caller's menu id, not the row position.
			return ids.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused only when it is already a TextView; otherwise a new one is
			// made.
			TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			// 12 dp converted to pixels. At density 2.0 this gives 24 px of padding and a 48 by 48
			// px icon.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			item.setPadding(padding, padding, padding, padding);
			item.setCompoundDrawablePadding(padding);
			item.setText(titles.get(position));
			Drawable icon = icons.get(position);
			if (icon != null) {
				// Bounds must be set because setCompoundDrawables draws the drawable at its
				// current bounds and does not use its intrinsic size.
				icon.setBounds(0, 0, padding * 2, padding * 2);
			}
			item.setCompoundDrawables(icon, null, null, null);
			return item;
		}
	}
}
