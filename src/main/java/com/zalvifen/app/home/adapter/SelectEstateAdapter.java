/*
 * Shows estate search results grouped by group title. The first entry of each group uses a layout
 * with a group header, and the rest use a plain row. Group starts come from comparing each entry's
 * group title with the previous entry's, and that same test picks both the view type and the
 * layout inflated. Each row shows name, address and picture, plus an arrow only in the group equal
 * to currentGroupTitle, the is_hezuo_tv label when getIs_hezuo() is "1", and a marker when the
 * entry's id equals getCureId(). For an empty list, getView builds a centred notice instead.
 */
package com.zalvifen.app.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.SelectEstateEntity;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;

/**
 * 类说明：查找小区搜索适配器
 */
@SuppressLint("InflateParams")
public class SelectEstateAdapter extends BaseAdapter {

	private ArrayList<SelectEstateEntity> entities;
	private Activity activity;
	private boolean checked;
	private String currentGroupTitle = "切换记录";

	public SelectEstateAdapter(Activity activity, ArrayList<SelectEstateEntity> json) {
		if (json == null) {
			json = new ArrayList<SelectEstateEntity>();
		}

		this.activity = activity;
		this.entities = json;
	}

	/**
	 * 判断position位置的item是否为分组标题（即是否是该分组第一次出现）
	 * @param position
	 * @return
	 */
	private boolean isGroupStart(int position) {
		// Position 0 always starts a group. A later position starts one when its group title
		// differs from the previous entry's, so titles A, A, B give true, false, true.
		boolean flag = false;
		SelectEstateEntity entity = getEntity(position);
		if (entity != null) {
			if (position > 0) {
				String preGroupTitle = getEntity(position - 1).getGroupTitle();
				String title = entity.getGroupTitle();
				flag = title.equals(preGroupTitle) ? false : true;
			} else if (position == 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 获取实体对象，并进行强制转型
	 * @param position
	 * @return
	 */
	public SelectEstateEntity getEntity(int position) {
		return entities.get(position);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int pos) {
		return getEntity(pos);
	}

	@Override
	public long getItemId(int pos) {
		
		return pos;
	}

	@Override
	public int getViewTypeCount() {

		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Splitting the two layouts into separate view types means the ListView hands each
		// position only a recycled view of the matching layout.
		return isGroupStart(position) ? 0 : 1;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;

		if (entities.size() == 0) {
			// The notice is built fresh on every call and is never reused. Its empty click
			// listener swallows taps.
			TextView tv = new TextView(activity);
			view = tv;
			tv.setPadding(10, 30, 10, 30);
			tv.setText("没有搜索到结果，请输入全名再试");
			tv.setTextSize(16);
			tv.setTextColor(0xff404040);
			tv.setGravity(Gravity.CENTER);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 拦截点击，不做处理
				}
			});
			return view;
		}
		if (view == null) {
			if (isGroupStart(pos)) {
				view = LayoutInflater.from(activity).inflate(R.layout.choice_estate_item2, null);
			} else {
				view = LayoutInflater.from(activity).inflate(R.layout.choice_estate_item, null);
			}
		}

		TextView tv_name = (TextView) ViewCache.findCachedView(view, R.id.name_tv);
		TextView tv_address = (TextView) ViewCache.findCachedView(view, R.id.address_tv);
		// 获取图标
		ImageView imageview_img = (ImageView) ViewCache.findCachedView(view, R.id.imageView_img);
		// The title, the is_hezuo label and the current-estate marker are checked for null before
		// use.
		TextView tv_Is_Hezuo = (TextView) ViewCache.findCachedView(view, R.id.is_hezuo_tv);

		SelectEstateEntity entity = getEntity(pos);
		if (entity != null) {
			tv_name.setText(entity.getName());
			tv_address.setText(entity.getAddress());

			ImageLoader2.getInstance().displayImage(imageview_img, entity.getPic());

			boolean groupStart = isGroupStart(pos);
			TextView textView_title = (TextView) ViewCache.findCachedView(view, R.id.textView_title);
			final ImageView imageView_arrow = (ImageView) ViewCache.findCachedView(view, R.id.imageView_title_arrow);//获取分组标题底下的箭头图标
			if (textView_title != null && groupStart) {
				textView_title.setText(entity.getGroupTitle());
			}
			// The arrow is shown for rows in the group equal to currentGroupTitle. For others it
			// is made INVISIBLE, which keeps its space in the layout.
			if(currentGroupTitle.equals(entity.getGroupTitle())){//分组为“切换记录”时显示箭头
				imageView_arrow.setVisibility(View.VISIBLE);
			}else{
				imageView_arrow.setVisibility(View.INVISIBLE);
			}
			
			if(tv_Is_Hezuo != null){
				// A null is_hezuo leaves the label's visibility unchanged. "1" shows the label,
				// and any other value sets it to GONE.
				if(entity.getIs_hezuo()!=null){//判断是不是已经在使用，如果在使用，那么 设置显示
					if(entity.getIs_hezuo().equals("1")){
						tv_Is_Hezuo.setVisibility(View.VISIBLE);
					}else{
						tv_Is_Hezuo.setVisibility(View.GONE);
					}
				}
			}
			//获取当前小区，然后拿其id与搜索到的结果集对比，当该小区存在集合中时，则显示该文字
			View tv_isCurrEstate = ViewCache.findCachedView(view, R.id.textView_isCurrEstate);
			if(tv_isCurrEstate != null){
				UserPreferences pre =	UserPreferences.getInstance(activity);
				
				String id = entity.getId();
				// Equal ids show the marker and anything else hides it with GONE. entity.getId()
				// must not be null, since equals is called on it.
				String communityid = pre.getCureId();
				
				if(id.equals(communityid)){
					tv_isCurrEstate.setVisibility(View.VISIBLE);
				}else{
					tv_isCurrEstate.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

}
