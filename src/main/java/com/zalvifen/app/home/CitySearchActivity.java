/*
 * Lets the user filter a list of cities passed in by the launching intent, then returns the chosen
 * city. Each text change runs searchCities. On first use it reads the full list from the "data"
 * extra. It then keeps the cities whose trimmed name or pinyin contains the keyword and refills
 * the single matchedCities list that the adapter holds. Tapping a result puts that CityEntity back
 * under "data" in the result intent and finishes. The cancel button finishes without setting a
 * result.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.CityNameAdapter;
import com.zalvifen.entity.CityEntity;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 类描述 ：城市搜索
 */
public class CitySearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	private Activity     activity = this;
	private ListView     resultListView;
	private ArrayList<CityEntity> allCities;
	private CityNameAdapter         adapter;
	private View                   closeView;
	private View                   searchHint;
	private EditText               searchEditText;
	private ArrayList<CityEntity> matchedCities;

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Binds views and listeners, so it must run after setContentView and before any typing, since
	 * onTextChanged uses closeView and searchCities uses the list views.
	 */
	private void onChanged() {
		resultListView = (ListView) findView(R.id.listView);
		closeView = findView(R.id.view_close);
		searchEditText = (EditText) findView(R.id.editText_search);
		searchHint = findView(R.id.textView_searchHint);

		findView(R.id.button_cancel).setOnClickListener(this);
		closeView.setOnClickListener(this);
		searchEditText.setOnEditorActionListener(this);
		searchEditText.addTextChangedListener(this);
		resultListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_cancel:
				finish();
				break;
			case R.id.view_close:
				// Clearing the text fires onTextChanged with an empty string, which also empties
				// and hides the results.
				searchEditText.setText("");
				closeView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_search);
		onChanged();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			CommonUtils.hideKeyboard(activity, false);
			String keyword = v.getText().toString().trim();

			// An empty keyword still reaches searchCities, whose empty branch hides both the list
			// and the no-result hint.
			if ("".equals(keyword)) {
				ToastUtils.showToast(activity, R.string.please_input_search_content);
			}

			searchCities(keyword);
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		CityEntity entity =  (CityEntity) parent.getItemAtPosition(position);

		if(null !=entity){
			Intent intent =new Intent();
			intent.putExtra("data",entity);
			// Returns result code 0 with the chosen city under "data", the same key the caller
			// uses to pass the full list in.
			setResult(0,intent);
			finish();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean isEmpty = "".equals(s.toString().trim());
		closeView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

		// Passes the untrimmed text, so a trailing space becomes part of the substring match,
		// unlike the trimmed keyword from the search key.
		searchCities(s.toString());
	}

	private void searchCities(final String keyword) {
		if(null != keyword && !"".equals(keyword)){
			// The full list is read only on the first non-empty keyword, and matchedCities is
			// created at the same point, so the adapter is only ever built around this one list.
			// If the extra is missing, allCities stays null and the read is tried again on the
			// next keyword.
			if (null == allCities) {
				matchedCities = new ArrayList<CityEntity>();
				allCities = (ArrayList<CityEntity>) getIntent().getSerializableExtra("data");
				if (null == allCities) {
					return;
				}
			}
			
			ArrayList<CityEntity> temp =new ArrayList<CityEntity>();
			
			for(CityEntity en : allCities){
				String name = en.getName().trim();
				String pinyin = en.getPinyin().trim();
				// Case-sensitive substring test: keyword "bei" matches a pinyin of "beijing", but
				// "Bei" does not.
				if(name.contains(keyword) || pinyin.contains(keyword)){
					temp.add(en);
				}
			}
			
			// The contents are replaced in place rather than swapping the list, because the
			// adapter keeps a reference to matchedCities and notifyDataSetChanged below must see
			// the new matches.
			matchedCities.clear();
			matchedCities.addAll(temp);
			resultListView.setVisibility(temp.size()>0 ? View.VISIBLE : View.GONE);
			searchHint.setVisibility(temp.size() > 0 ? View.GONE : View.VISIBLE);
			
			if (null == adapter) {
				adapter = new CityNameAdapter(activity, matchedCities);
				resultListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}else{
			if(null != matchedCities && adapter != null){
				matchedCities.clear();
				adapter.notifyDataSetChanged();
			}
			resultListView.setVisibility(View.GONE);
			searchHint.setVisibility(View.GONE);
		}
	}
}
