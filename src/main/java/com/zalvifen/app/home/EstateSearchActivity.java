/*
 * Lets the user search estates by name within a city passed in the intent, and returns the choice
 * to the caller. Each text change and the keyboard search action call searchEstates, which sends
 * the query and city and fills the list through one shared adapter. Picking an estate other than
 * the one stored in prefs finishes with result code 0, and so does tapping the city label. The
 * extras on the result intent tell those two cases apart.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.SelectEstateAdapter;
import com.zalvifen.entity.SelectEstateEntity;
import com.zalvifen.entity.SelectEstateResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/** 查找物业页面 */
public class EstateSearchActivity extends BaseActivity implements
		TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	/**
	 * Activity reference used inside the anonymous response handler for toasts and the adapter.
	 */
	private Activity activity = this;
	private EditText searchEdit;
	private TextView cityView;
	/**
	 * Created together with the adapter on the first successful response; later responses clear
	 * and refill this same list, so the adapter keeps a valid reference.
	 */
	private ArrayList<SelectEstateEntity> estateList;
	private SelectEstateAdapter adapter;
	private ListView estateListView;
	private LoadingDialog loadingDialog;
	private String city;
	private View searchHintView;
	private View clearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_estate_search);

		initViews();
		onChanged();
		CommonUtils.toggleKeyboard(this, searchEdit, true);
	}

	private void initViews() {
		estateListView = (ListView) findView(R.id.estate_lv);
		
		clearButton = findView(R.id.view_close);
		cityView = (TextView) findView(R.id.textView_city);
		searchEdit = (EditText) findView(R.id.editText_search);
		searchHintView = findView(R.id.textView_searchHint);

		cityView.setOnClickListener(this);
		findView(R.id.button_cancel).setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(this);
		estateListView.setOnItemClickListener(this);
	}

	private void onChanged() {
		Intent intent = getIntent();
		String cityName = intent.getStringExtra("city");
		if (cityName != null) {
			cityView.setText(cityName);
		}
		// city stays null when the extra is absent and is sent as region unchanged.
		city = cityName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_city:
			Intent intent1 = new Intent();
			// Marks the result as a request to choose a city instead of an estate.
			intent1.putExtra("isSelectCity", true);
			setResult(0, intent1);
			finish();
			break;
		case R.id.button_cancel:
			finish();
			break;
		case R.id.view_close:
			// setText("") fires onTextChanged, which hides the clear button and hits the
			// empty-query toast in searchEstates.
			searchEdit.setText("");
			clearButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void searchEstates() {
		RequestParams params = RequestHelper.getBaseParams(this);
		// The trimmed query is captured as final for the handler; an empty query shows a toast and
		// sends nothing.
		final String query = searchEdit.getText().toString().trim();
		if ("".equals(query)) {
			ToastUtils.showToastText(activity, "请输入搜索内容");
		} else {
			params.put("region", city);
			params.put("query", query);
			RequestHelper.sendRequest(activity, UrlData.SearchEstateUrl, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// For example, when typing "ab" quickly, a reply for "a" that arrives
							// after "ab" is shown no longer matches the field and is dropped.
							if (!query.equals(searchEdit.getText().toString().trim())) {
								return;
							}
							SelectEstateResponseEntity entity = SelectEstateResponseEntity
									.getInstance(content);
							if (entity != null
									&& "0".equals(entity
											.getStatus())) {
								if ("0".equals(entity
										.getStatus())) {
									if (estateList == null) {
										estateList = new ArrayList<SelectEstateEntity>();
										adapter = new SelectEstateAdapter(
												activity, estateList);
										estateListView.setAdapter(adapter);
									}
									ArrayList<SelectEstateEntity> entities = entity
											.getEstateList(true);
									estateList.clear();
									estateList.addAll(entities);
									adapter.notifyDataSetChanged();
									// An empty result keeps the list hidden and shows the hint
									// view, with a toast asking for the full estate name.
									if (entities.size() == 0) {
										ToastUtils.showToastText(activity,
												"请输入小区全名，再试一次");
									}
									estateListView
											.setVisibility(entities.size() > 0 ? View.VISIBLE
													: View.GONE);
									searchHintView.setVisibility(entities.size() > 0 ? View.GONE
											: View.VISIBLE);
								}
							} else {
								ToastUtils.showToastText(activity,
										"请输入小区全名，再试一次");
								estateListView.setVisibility(View.GONE);
								searchHintView.setVisibility(View.VISIBLE);
							}
						}
					});
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every text change sends a request; only a response for the current text fills the list.
		clearButton.setVisibility("".equals(s.toString().trim()) ? View.GONE : View.VISIBLE);
		searchEstates();
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		boolean handle = false;
		// Only the search action is consumed by returning true; other editor actions fall through
		// to default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 搜索按钮
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); // 让软键盘隐藏
			searchEstates();
			handle = true;
		}
		return handle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SelectEstateEntity entity = (SelectEstateEntity) parent
				.getItemAtPosition(position);
		if (entity != null) {
			// The stored int id is turned into text before it is compared with the entity id;
			// picking the current estate shows a toast and keeps the screen open.
			if (("" + prefs.getEstateIdInt()).equals(entity.getId())) {
				ToastUtils.showToastText(activity, "您已经在"+ prefs.getEstateName() +"了");
			} else {
				Intent intent = new Intent();
				intent.putExtra("data", entity);
				// Result code 0 is used for both an estate choice and a city request, so the
				// caller has to check the extras.
				setResult(0, intent);
				finish();
			}
		}
	}
}
