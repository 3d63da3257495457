/*
 * Lists the health section of the cached home module data and opens the chosen option's URL in the
 * common web page with the panel hidden. The names shown and options share one order, so a clicked
 * position indexes straight into options.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.HomeModuleResponseEntity;
import com.zalvifen.app.home.entity.HomeOptionEntity;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AppCache;

import java.util.ArrayList;

/**
 * 健康管家：列出首页数据中健康模块的选项，点击打开其网页。
 */
public class HealthyStewardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Starts empty, so the screen shows no rows when the cache has no health data.
	 */
	private ArrayList<HomeOptionEntity> options = new ArrayList<HomeOptionEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthy_steward);
		// A title passed by the caller replaces the default title resource.
		if (getIntent().hasExtra("module_title_key")) {
			setTitleText(getIntent().getStringExtra("module_title_key"));
		} else {
			setTitleResource(R.string.title_healthy_steward);
		}
		initLeftButton();

		HomeModuleResponseEntity data = AppCache.getInstance(this).getTabHomeModule();
		// Each level is checked for null, so a missing cache, section or list leaves options
		// empty.
		if (data != null && data.getHealthy() != null && data.getHealthy().getData() != null) {
			options = data.getHealthy().getData();
		}
		ArrayList<String> names = new ArrayList<String>();
		for (HomeOptionEntity option : options) {
			names.add(option.getName());
		}
		ListView listView = findView(R.id.listView_healthy);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeOptionEntity option = options.get(position);
		// A click on an option with a null or empty URL does nothing.
		if (option.getUrl() == null || "".equals(option.getUrl())) {
			return;
		}
		Intent intent = new Intent(this, CommonWebViewActivity2.class);
		intent.putExtra("webIntentEntity", new WebIntentEntity(option.getUrl(), option.getName(), true));
		intent.putExtra("isHidePanel", true);
		startActivity(intent);
	}
}
