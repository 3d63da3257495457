/*
 * Lets the user pick one value from a list and passes it back in one of two ways, chosen by the
 * type extra. For "shop" the choices come from the caller and return through setResult. Every
 * other type uses a fixed list and broadcasts the choice together with its type. In both cases the
 * screen then closes.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选择一项条件：type为"shop"时从传入的"list"中选服务类别并以"data"返回；
 * type为"address"、"age"、"sallary"、"time"时选家政筛选条件，以广播"com.qimeilife.service.search.user"回传
 */
public class SearchTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * The fixed lists show in the list view in this order, with 不限 first.
	 */
	private static final String[] HOMETOWNS = {"不限", "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江",
			"上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "重庆",
			"四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆"};
	private static final String[] AGES = {"不限", "18-25", "25-30", "30-35", "35-40", "40以上"};
	private static final String[] SALARIES = {"不限", "1000-2000", "2000-3000", "3000-5000", "5000-8000", "8000以上"};
	private static final String[] YEARS = {"不限", "0-1年", "1-3年", "4年以上"};

	private String type;
	private ArrayList<String> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_type);
		initLeftButton();
		type = getIntent().getStringExtra("type");
		if ("shop".equals(type)) {
			items = getIntent().getStringArrayListExtra("list");
			setTitleText("选择服务类别");
		} else if ("address".equals(type)) {
			items = new ArrayList<String>(Arrays.asList(HOMETOWNS));
			setTitleText("选择籍贯");
		} else if ("age".equals(type)) {
			items = new ArrayList<String>(Arrays.asList(AGES));
			setTitleText("选择年龄");
		} else if ("sallary".equals(type)) {
			items = new ArrayList<String>(Arrays.asList(SALARIES));
			setTitleText("选择薪资范围");
		} else {
			// Any type not matched above falls through to the years list, including "time", null
			// or an unknown value.
			items = new ArrayList<String>(Arrays.asList(YEARS));
			setTitleText("选择工作年限");
		}
		// Only the shop branch can leave items null, when the caller sent no list. An empty list
		// then shows no rows.
		if (items == null) {
			items = new ArrayList<String>();
		}
		ListView listView = (ListView) findViewById(R.id.listView_searchType);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes items directly because the adapter shows the same list in the same
		// order.
		String value = items.get(position);
		if ("shop".equals(type)) {
			Intent data = new Intent();
			data.putExtra("data", value);
			setResult(RESULT_OK, data);
		} else {
			Intent intent = new Intent("com.qimeilife.service.search.user");
			// The type travels with the value so the filter it belongs to is known to whoever
			// receives it.
			intent.putExtra("type", type);
			intent.putExtra("data", value);
			sendBroadcast(intent);
		}
		// Closes in both branches right after the pick.
		finish();
	}
}
