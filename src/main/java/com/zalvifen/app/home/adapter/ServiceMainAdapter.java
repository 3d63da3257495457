/*
 * Pre-builds one view per service category. Each view holds the category title and a GridView of
 * the sub-items whose isshow is "1", sized at four items per row. setData rebuilds the whole view
 * list, and getView hands back the stored view for a position while ignoring convertView, so no
 * rows are recycled.
 */
package com.zalvifen.app.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.adapter.ServiceSubItemsAdapter;
import com.zalvifen.entity.ServiceItemsEntity;
import com.zalvifen.entity.ServiceMainItemsEntity;
import com.zalvifen.listener.ServiceItemClickListener;

import java.util.ArrayList;

/**
 * @ClassName ServiceMainAdapter
 * @Description 服务一级页
 */
public class ServiceMainAdapter extends BaseAdapter {
	/**
	 * Holds every pre-built row; getCount, getItem and getView read from it directly.
	 */
	private ArrayList<View> views;
	private Activity activity;

	/**
	 * ServiceMainAdapter
	 * 
	 * @param activity
	 * @param list
	 */
	public ServiceMainAdapter(Activity activity,
			ArrayList<ServiceMainItemsEntity> list) {
		this.activity = activity;
		setData(list);
	}

	/**
	 * 根据子项目数量调整高度(每行放4个)
	 * 
	 * @param grid
	 * @param subSize
	 */
	private void adjustGridHeight(GridView grid, int subSize) {
		// With no items to show, the grid's layout params are left untouched.
		if (subSize == 0) {
			return;
		}

		// The cast requires the grid's layout params to be LinearLayout.LayoutParams.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) grid.getLayoutParams();
		params.width = android.widget.LinearLayout.LayoutParams.MATCH_PARENT;
		int oneHeight = activity.getResources().getDimensionPixelSize(
				R.dimen.service_option_height);
		// The row count is subSize divided by four, rounded up: 6 items give more 1 and remain 2,
		// so the grid is two rows of service_option_height tall.
		int remain = subSize % 4;
		int more = subSize / 4;

		int height = 0;
		if (remain == 0) {
			height = oneHeight * more;
		} else {
			height = oneHeight * (more + 1);
		}

		params.height = height;
		grid.setLayoutParams(params);
	}

	/**
	 * 获取每一项
	 * 
	 * @param position
	 * @return
	 */
	public View getViewAt(int position) {
		return views.get(position);
	}

	/**
	 * 查找子View
	 * 
	 * @param parent
	 * @param id
	 * @return
	 */
	public <V extends View> V findView(View parent, int id) {
		return (V) parent.findViewById(id);
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setData(ArrayList<ServiceMainItemsEntity> list) {
		// A null list is treated as empty, which clears all rows.
		if (list == null) {
			list = new ArrayList<ServiceMainItemsEntity>();
		}

		if (views == null) {
			views = new ArrayList<View>();
		}

		// The new views are built first and then replace the contents in place. No
		// notifyDataSetChanged is called here, so a caller that updates data after construction
		// must call it.
		ArrayList<View> newViews = buildViews(list);
		if (newViews != null) {
			views.clear();
			views.addAll(newViews);
		}
	}

	/**
	 * 构建View
	 */
	public ArrayList<View> buildViews(ArrayList<ServiceMainItemsEntity> list) {
		ArrayList<View> views = new ArrayList<View>();

		for (ServiceMainItemsEntity entity : list) {
			if (entity == null) {
				continue;
			}

			View parent = LayoutInflater.from(activity).inflate(
					R.layout.item_steward_service, null);
			parent.setTag(entity);

			TextView title = findView(parent, R.id.textView_title);
			// 常用服务
			GridView grid_commonService = findView(parent,
					R.id.gridView_commonService);
			// 绑定标题
			title.setText(entity.getTypename());
			// 获取要显示的子项目
			ArrayList<ServiceItemsEntity> rawSubList = entity.getSub();
			ArrayList<ServiceItemsEntity> subList = new ArrayList<ServiceItemsEntity>();
			// Only sub-items whose isshow equals "1" go into the grid; because the literal is the
			// receiver of equals, a null isshow is skipped rather than throwing.
			for (int index = 0; index < rawSubList.size(); index++) {
				if ("1".equals(rawSubList.get(index)
						.getIsshow())) {
					subList.add(rawSubList.get(index));
				}
			}
			// The height comes from the filtered count, so it matches what the grid shows.
			adjustGridHeight(grid_commonService, subList.size());
			grid_commonService.setAdapter(new ServiceSubItemsAdapter(subList,
					entity, activity));
			// The listener receives both the full category list and this category's filtered
			// items.
			grid_commonService
					.setOnItemClickListener(new ServiceItemClickListener(
							activity, list, subList, false));

			views.add(parent);
		}

		return views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int position) {
		return getViewAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewAt(position);
	}

}
