/*
 * Pre-builds one view per service type, each holding the type title and a GridView of that type's
 * common services, sized at four items per row. setData replaces the stored views, and getView
 * returns the stored view for a position while ignoring convertView, so views are never recycled.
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
import com.zalvifen.adapter.ServiceDataListAdapter;
import com.zalvifen.entity.ServiceDataEntity;
import com.zalvifen.entity.ServiceTypeDataEntity;
import com.zalvifen.listener.ServiceDataClickListener;

import java.util.ArrayList;

/**
 * @ClassName ServiceTypeAdapter
 * @Description 滚动列表的Adapter
 */
public class ServiceTypeAdapter extends BaseAdapter {
	/**
	 * Holds every pre-built row; getCount, getItem and getView read from it directly.
	 */
	private ArrayList<View> views;
	private Activity activity;

	/**
	 * ServiceTypeAdapter
	 * 
	 * @param activity
	 * @param list
	 */
	public ServiceTypeAdapter(Activity activity,
			ArrayList<ServiceTypeDataEntity> list) {
		this.activity = activity;
		setData(list);
	}

	/**
	 * 根据子项目数量调整高度
	 * @param grid
	 * @param subSize
	 */
	private void adjustGridHeight(GridView grid, int subSize) {
		// An empty service list leaves the grid's layout params untouched.
		if (subSize == 0) {
			return;
		}
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) grid
		.getLayoutParams();
		params.width = android.widget.LinearLayout.LayoutParams.MATCH_PARENT;
		// 每行4个，按行数计算高度
		int oneHeight = activity.getResources().getDimensionPixelSize(
				R.dimen.service_option_height);
		// The row count is rounded up: 9 services give more 2 and remain 1, so the grid is three
		// rows tall.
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
	public void setData(ArrayList<ServiceTypeDataEntity> list) {
		// A null list is treated as empty, which clears all rows.
		if (list == null) {
			list = new ArrayList<ServiceTypeDataEntity>();
		}

		if (views == null) {
			views = new ArrayList<View>();
		}

		// The views are replaced in place without notifyDataSetChanged, so a caller that updates
		// data after construction must call it.
		ArrayList<View> newViews = buildViews(list);
		if (newViews != null) {
			views.clear();
			views.addAll(newViews);
		}
	}

	/**
	 * 构建View
	 */
	public ArrayList<View> buildViews(ArrayList<ServiceTypeDataEntity> list) {
		ArrayList<View> views = new ArrayList<View>();

		for (ServiceTypeDataEntity entity : list) {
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
			// 绑定常用服务
			ArrayList<ServiceDataEntity> commonService = entity
					.getCommonService();
			// Every common service is shown; unlike the main service adapter, no isshow filter is
			// applied.
			adjustGridHeight(grid_commonService, commonService.size());
			grid_commonService.setAdapter(new ServiceDataListAdapter(
					commonService, activity));
			// The grid adapter and its click listener share the same commonService list.
			grid_commonService
					.setOnItemClickListener(new ServiceDataClickListener(
							activity, commonService, false));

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
