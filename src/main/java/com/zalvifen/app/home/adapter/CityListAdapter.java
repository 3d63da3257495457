/*
 * Backs a sticky-header, letter-indexed city list whose first two rows are fixed entries, marked
 * by the pinyin values recommendKey and hotKey, placed ahead of the cities passed in. Each of
 * those two rows is drawn as a grid of names: the recommend grid comes from the "data" list in the
 * activity's intent, the hot grid from the hot_citys string array. Every other row shows one city
 * name. Section starts are computed once in the constructor from runs of equal pinyin titles, and
 * they back both the SectionIndexer methods and the header labels. Tapping a name in either grid
 * sends it back as the activity result and finishes the activity.
 */
package com.zalvifen.app.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.CityEntity;
import com.zalvifen.widget.ViewCache;
import com.zalvifen.widget.sticklistview.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 城市列表适配器
 */
@SuppressLint("InflateParams")
public class CityListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, SectionIndexer, StickyHeaderAdapter {

	private ArrayList<CityEntity> cities;
	private int[] sectionPositions;
	private String[] sectionTitles;
	private LayoutInflater inflater;
	private final Activity activity;
	private CityGridAdapter hotAdapter;
	private CityGridAdapter recommendAdapter;
	/**
	 * This key and hotKey, matched against getPinyin(), decide a row's view type, its layout and
	 * its header style.
	 */
	private String recommendKey = "tuijianchengshi";//表示该条目为“推荐城市”
	private String hotKey = "remenchengshi";//表示该条目为“热门城市”
	private ArrayList<String> recentCities;//我的所有城市 （传过来的）

	public CityListAdapter(Activity activity, ArrayList<CityEntity> cities) {
		if (cities == null) {
			cities = new ArrayList<CityEntity>();
		}
		this.activity = activity;
		this.inflater = LayoutInflater.from(this.activity);
		// The field has no initializer and is still null at this point, so this always creates the
		// list that receives the fixed entries and then the passed cities.
		if (this.cities == null) {
			this.cities = new ArrayList<CityEntity>();
		}

		// 添加固定的数据（推荐城市和热门城市）
		this.cities.add(new CityEntity("推荐城市", recommendKey));
		// The two fixed entries go in first, so they sit at positions 0 and 1. Section positions
		// are computed only after the list is complete, and the section titles are read from those
		// positions, so these steps must stay in this order.
		this.cities.add(new CityEntity("热门城市", hotKey));
		// 添加服务端传过来的数据
		this.cities.addAll(cities);

		// 获取接受的Intent数据
		loadIntentData();
		// 获取标记数组
		this.sectionPositions = computeSectionPositions(this.cities);

		// 获取字母标记
		this.sectionTitles = computeSectionTitles();
	}
	
	/**
	 * 设置gridview的高度
	 * @param view
	 */
	private void setGridRowHeight(View view,int size){
		// A size of 0 leaves the grid's layout params untouched.
		if (size != 0) {
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) view.getLayoutParams();
			parms.width = LinearLayout.LayoutParams.MATCH_PARENT;
			int gridView_heiht = activity.getResources().getDimensionPixelSize(R.dimen.city_grid_height2);
			// The height is one city_grid_height2 per row of three, rounded up. 8 names give 8 / 3
			// = 2 full rows plus a remainder of 2, so 3 rows; 6 names give exactly 2.
			int gridView_row = size % 3;

			int gridView_line = size / 3;
			if (gridView_row == 0) {
				// 为0它是正好满行
				parms.height = gridView_heiht * (gridView_line);
			} else {// 少1行
				parms.height = gridView_heiht * (gridView_line + 1);
			}
			view.setLayoutParams(parms);
		}
	}

	/**
	 * Records the index of each entry whose pinyin title differs from the one before it, so titles
	 * X, Y, A, A, B yield [0, 1, 2, 4]. A null or empty list yields an empty array.
	 */
	private int[] computeSectionPositions(ArrayList<CityEntity> cities) {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		int[] buckets = new int[0];
		if (cities == null || cities.size() == 0) {
			return buckets;
		}

		String sectionFlag = "";
		for (CityEntity info : cities) {
			if (!sectionFlag.equals(info.getPinyinTitle())) {
				sectionFlag = info.getPinyinTitle();
				positions.add(cities.indexOf(info));
			}
		}

		buckets = new int[positions.size()];
		for (int i = 0; i < positions.size(); ++i) {
			buckets[i] = positions.get(i).intValue();
		}
		return buckets;
	}

	/**
	 * Reads the pinyin title at each section start, giving one title per section in the same order
	 * as sectionPositions.
	 */
	private String[] computeSectionTitles() {
		String[] titles = new String[0];
		if (this.sectionPositions.length == 0) {
			return titles;
		}

		titles = new String[this.sectionPositions.length];

		for (int i = 0; i < this.sectionPositions.length; ++i) {
			titles[i] = this.cities.get(this.sectionPositions[i]).getPinyinTitle();
		}

		return titles;

	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_header, parent, false);
		}
		TextView name_tv = (TextView) ViewCache.findCachedView(convertView, R.id.tv_food_list_head);
		CityEntity cityEntity = getCityEntity(position);
		if (cityEntity != null) {

			// A header defaults to its pinyin title on a white background at size 20, reset on
			// every bind so a recycled header loses earlier styling. The two fixed rows instead
			// show their name on a grey background at size 18.
			String pinyinTitle = cityEntity.getPinyinTitle();

			// 设置默认颜色和文字大小
			name_tv.setBackgroundColor(Color.parseColor("#ffffff"));
			name_tv.setTextSize(20);
			// 为推荐或者热门城市时
			if (recommendKey.equals(cityEntity.getPinyin()) || hotKey.equals(cityEntity.getPinyin())) {
				// 获取title字符串
				pinyinTitle = getCityEntity(position).getName();
				// 设置颜色和大小
				name_tv.setBackgroundColor(Color.parseColor("#F8F8F8"));
				name_tv.setTextSize(18);
			}
			name_tv.setText(pinyinTitle);
		}
		return convertView;
	}

	public CityEntity getCityEntity(int position) {
		return cities.get(position);
	}

	/**
	 * 获取常用城市
	 */
	public ArrayList<String> getHotCities() {
		ArrayList<String> tempCities = new ArrayList<String>();
		String[] citeis = activity.getResources().getStringArray(R.array.hot_citys);
		tempCities.addAll(Arrays.asList(citeis));
		return tempCities;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose pinyin titles begin with the same character share a header id, and therefore
		// share one sticky header.
		return getCityEntity(position).getPinyinTitle().charAt(0);
	}

	/**
	 * 获取接受的Intent对象
	 */
	public void loadIntentData() {
		Intent intent = activity.getIntent();
		if (intent != null) {
			// The unchecked cast requires the "data" extra to be an ArrayList of strings. With no
			// intent or no extra, recentCities stays null.
			recentCities = (ArrayList<String>) intent.getSerializableExtra("data");
		}
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int pos) {
		return getCityEntity(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is the two fixed grid rows and type 1 is every other city.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return recommendKey.equals(getCityEntity(position).getPinyin()) || hotKey.equals(getCityEntity(position).getPinyin()) ? 0 : 1;// 类型为0的显示的是Grid
	}

	@Override
	public int getPositionForSection(int pos) {
		// With no sections, every section maps to row 0. Otherwise an out-of-range section is
		// clamped: with [0, 1, 2, 4], section 10 maps to row 4 and section -1 to row 0.
		if (this.sectionPositions.length == 0) {
			return 0;
		}

		if (pos >= this.sectionPositions.length) {
			pos = this.sectionPositions.length - 1;
		} else if (pos < 0) {
			pos = 0;
		}

		return this.sectionPositions[pos];
	}

	/**
	 * 返回title的位置
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the last section starting at or before position. With [0, 1, 2, 4], position 3
		// stops at index 3 and yields 2, and any position from 4 on falls through to the last
		// section, 3.
		for (int index = 0; index < this.sectionPositions.length; ++index) {
			if (position < this.sectionPositions[index]) {
				return index - 1;
			}
		}

		return this.sectionPositions.length - 1;
	}

	@Override
	public Object[] getSections() {
		return this.sectionTitles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		String key = getCityEntity(position).getPinyin();
		if (view == null) {

			// The layout is chosen only at inflation. A recycled view already has the right
			// layout, because getItemViewType keeps the fixed rows and the ordinary rows in
			// separate types.
			if (recommendKey.equals(key) || hotKey.equals(key)) {
				// 推荐和热门城市
				view = inflater.inflate(R.layout.item_city_list, parent, false);
			} else {
				// 其他城市
				view = inflater.inflate(R.layout.item_city_list2, parent, false);
			}
		}

		// 根据条目的类型来确定当前的列表项
		if (recommendKey.equals(key)) {// 推荐城市
			// The recommend grid is sized from recentCities.size(), so recentCities must be
			// non-null when this row is bound.
			GridView gridView = (GridView) ViewCache.findCachedView(view, R.id.gridView);
			// 设置gridview高度
			setGridRowHeight(gridView, recentCities.size());
			// Each grid adapter is created only on the first bind; every bind attaches it to the
			// grid being shown.
			if (recommendAdapter == null) {
				recommendAdapter = new CityGridAdapter(activity, recentCities);
			}
			gridView.setAdapter(recommendAdapter);
			// This adapter handles taps in both grids through onItemClick.
			gridView.setOnItemClickListener(this);
		} else if (hotKey.equals(key)) {// 热门城市
			// The hot grid is sized for a fixed 8 names, that is 3 rows of three.
			GridView gridView = (GridView) ViewCache.findCachedView(view, R.id.gridView);
			// 设置gridview高度
			setGridRowHeight(gridView, 8);
			if (hotAdapter == null) {
				hotAdapter = new CityGridAdapter(activity, getHotCities());
			}
			gridView.setAdapter(hotAdapter);
			gridView.setOnItemClickListener(this);
		} else {// 其他城市
			TextView name_tv = (TextView) ViewCache.findCachedView(view, R.id.name);
			name_tv.setText(getCityEntity(position).getName());
		}
		return view;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The grid's adapter is a CityGridAdapter, so the tapped item is the city name as a
		// string.
		String city = (String) parent.getItemAtPosition(position);
		if (city != null) {
			Intent intent = new Intent();
			intent.putExtra("city", city);
			// The name goes back under the extra "city" with result code 0, which equals
			// Activity.RESULT_CANCELED, so the caller has to accept that code to read it.
			activity.setResult(0, intent);
			activity.finish();
		}
	}

}
