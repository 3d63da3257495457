/*
 * Lets the user add a new service address or edit an existing one, then posts it to the server.
 * onCreate binds the views, fills the form from the launching Intent in edit mode, and requests
 * the province, city and district list; the JSON reply is kept only when its status is "200".
 * Tapping the area row opens AreaPickerPopup, whose three chained wheels write the chosen ids and
 * names into fields that saveAddress later sends. After each edit the save button is enabled only
 * while validateInput passes. A successful save returns isRefresh=true to the caller and closes
 * the page.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.ProvinceResponseEntity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.wheelview.OnWheelChangedListener;
import com.zalvifen.widget.wheelview.WheelView;
import com.zalvifen.widget.wheelview.adapters.ArrayWheelAdapter;

/**
 * 类描述：新增或修改地址页面
 */
public class AddAddressOfServiceActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, RequestListener, OnWheelChangedListener {
	/**
	 * The generated ViewBinder fills these eight fields by direct assignment from the same
	 * package, so they cannot be private.
	 */
	@Bind(R.id.editText_name)
	EditText editTextName;
	@Bind(R.id.editText_phone)
	EditText editTextPhone;
	@Bind(R.id.textView_area)
	TextView tvArea;
	@Bind(R.id.editText_address)
	EditText editTextAddress;
	@Bind(R.id.tv_default)
	TextView tvDefault;
	@Bind(R.id.rl_set_default)
	RelativeLayout rlSetDefault;
	@Bind(R.id.button_save)
	Button buttonSave;
	@Bind(R.id.relativeLayout_select_area)
	RelativeLayout relativeLayoutSelectArea;

	/**
	 * Alias for this, used where a Context or Activity is needed, including inside callbacks.
	 */
	private Activity activity = this;

	/**
	 * Holds the "type" extra. Only TYPE_MODIFY ("2") selects edit mode, and any other value means
	 * add. The launching Intent must supply this extra, because onChanged calls equals on it.
	 */
	private String operationType;// 操作类型
	/**
	 * These ids and names are set by the edit extras and then overwritten by the picker wheels.
	 * saveAddress sends the ids, while the names go to tvArea and, on a default save, to prefs.
	 */
	private String cityId, provinceId;// 市ID,省ID
	private String cityName2, provinceName2;// 市name,省name
	/**
	 * Comes from the IS_FIRST_KEY extra. When true, a successful save stores the address in prefs
	 * even if it is not marked as default.
	 */
	private boolean isFirst;
	private String contactName, contactPhone, detailAddress, districtId,districtName, zoneCode;
	private String addressId;
	/**
	 * Stays null until an area-list reply has been parsed; showAreaPicker refuses to open until
	 * this holds a "200" response.
	 */
	private ProvinceResponseEntity provinceData = null;
	/**
	 * onSuccess2 and onFailure2 use these codes to tell a save reply from an area-list reply, so
	 * the two values must differ.
	 */
	private final int REQUEST_SAVE = 12;
	private final int REQUEST_AREA_LIST = 13;
	private WheelView provinceWheel;//省wheel
	private WheelView cityWheel;//市wheel
	private WheelView districtWheel;//区wheel
	private RequestManager httpRequester;
	private FormValidator phoneValidator;
	
	/**
	 * Either "0" or "1", sent unchanged as the is_use parameter.
	 */
	private String isDefault = "0";//是否设置为默认地址
	/**
	 * Raw area-list JSON, stored only after a "200" reply; each new popup parses it again.
	 */
	private String provinceJson = "";
	public static final String IS_FIRST_KEY = "IS_FIRST";
	public static final String TYPE_MODIFY = "2";

	/**
	 * onChanged touches the bound views, so ButterKnife.bind must run before it. The area list is
	 * requested only here, not on restart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address_of_service);
		ButterKnife.bind(this);

		onChanged();
		requestAreaList();
	}

	/**
	 * Setting the layout again creates new view objects. The views are rebound, and onChanged
	 * refills them from the Intent and attaches the listeners again; provinceJson from onCreate is
	 * kept.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		setContentView(R.layout.activity_add_address_of_service);
		ButterKnife.bind(this);
		onChanged();
	}

	/**
	 * httpRequester exists only after the first sendRequest, hence the null check.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpRequester != null) {
			httpRequester.release();
		}
	}

	/**
	 * In edit mode this fills the form and the picker fields from the extras "id", "name",
	 * "phone", "address", "sheng", "shi", "qu", their "_ID" forms, and "DATA_KEY" for the default
	 * flag. The area text is shown only when the province name is not empty. Edit mode needs the
	 * "sheng" and "DATA_KEY" extras, since equals is called on them.
	 */
	private void onChanged() {
		initLeftButton();
		Intent intent = getIntent();
		operationType = intent.getStringExtra("type");
		isFirst = intent.getBooleanExtra(IS_FIRST_KEY, false);
		String title;
		if (operationType.equals(TYPE_MODIFY)) {// 修改地址
			title = getString(R.string.modification_address);
			addressId = intent.getStringExtra("id");
			editTextName.setText(intent.getStringExtra("name"));
			editTextPhone.setText(intent.getStringExtra("phone"));
			editTextAddress.setText(intent.getStringExtra("address"));
			provinceName2 = intent.getStringExtra("sheng");
			cityName2 = intent.getStringExtra("shi");
			districtName = intent.getStringExtra("qu");
			provinceId = intent.getStringExtra("sheng_ID");
			cityId = intent.getStringExtra("shi_ID");
			districtId = intent.getStringExtra("qu_ID");
			if (!provinceName2.equals("")) {
				tvArea.setText(provinceName2+" "+cityName2+" "+districtName);
			}
			isDefault = intent.getStringExtra("DATA_KEY");
			if (isDefault.equals("1")) {// isDefault=1，已设为默认地址
				tvDefault.setText(R.string.has_been_set_to_the_default_address);
			}

			// Edit mode allows saving at once, before any text change has run validateInput.
			buttonSave.setEnabled(true);
		} else {// 添加地址
			title = getString(R.string.add_address);
			isDefault = "0";
		}
		setTitleText(title);
		buttonSave.setOnClickListener(this);
		relativeLayoutSelectArea.setOnClickListener(this);
		rlSetDefault.setOnClickListener(this);
		// An edit in any of these three fields triggers afterTextChanged, which toggles the save
		// button.
		editTextPhone.addTextChangedListener(this);
		editTextAddress.addTextChangedListener(this);
		editTextName.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * validateInput also refreshes contactName, contactPhone and detailAddress, which saveAddress
	 * and initRightTextView read.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (validateInput()) {
			buttonSave.setEnabled(true);
		} else {
			buttonSave.setEnabled(false);
		}
	}

	/**
	 * Dispatches by the id of the clicked view. Marking as default requires a valid form and only
	 * moves isDefault from "0" to "1"; a second tap just shows a toast, and nothing here sets it
	 * back to "0".
	 */
	@Override
	public void onClick(View v) {
		//若此时是键盘弹出状态，则隐藏键盘
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 操作键盘的类；
		switch (v.getId()) {
			case R.id.relativeLayout_select_area:
				im.hideSoftInputFromWindow(v.getWindowToken(),0);
				showAreaPicker();
				break;
			case R.id.rl_set_default:
				if (validateInput()) {
					if (isDefault.equals("1")) {
						ToastUtils.showToast(activity, R.string.has_been_set_to_the_default_address);
					} else {
						tvDefault.setText(R.string.has_been_set_to_the_default_address);
						isDefault = "1";
					}
				}
				break;
			case R.id.button_save:
				//若此时是键盘弹出状态，则隐藏键盘
				im.hideSoftInputFromWindow(v.getWindowToken(),0);
				// Validation runs right before the save, so the three text fields sent are the
				// current trimmed values.
				if (validateInput()) {
					saveAddress(contactName, contactPhone, detailAddress);
				}
				break;
			case R.id.imageButton_titleBarLeft:
				//若此时是键盘弹出状态，则隐藏键盘
				im.hideSoftInputFromWindow(v.getWindowToken(),0);
				finish();
				break;
			default: break;
		}
	}

	/**
	 * Routes each reply by the request code set in sendRequest; unknown codes are ignored.
	 */
	@Override
	public void onSuccess2(RequestInfo request, String content) {
		switch (request.getRequestCode()) {
			case REQUEST_SAVE:
				handleSaveResult(content);
				break;
			case REQUEST_AREA_LIST:
				parseProvinceData(content);
				break;
			default:
				break;
		}
	}

	/**
	 * Both requests show the same busy toast and nothing is retried. A failed area request
	 * therefore leaves provinceData null, and the picker will not open.
	 */
	@Override
	public void onFailure2(RequestInfo request, String error) {
		switch (request.getRequestCode()) {
			case REQUEST_SAVE:
				ToastUtils.showToast(activity, R.string.network_is_busy);
				break;
			case REQUEST_AREA_LIST:
				ToastUtils.showToast(activity, R.string.network_is_busy);
				break;
			default:
				break;
		}
	}

	/**
	 * 处理保存地址的返回结果
	 */
	private void handleSaveResult(String content) {
		// A null parse shows nothing. Status "200" first updates prefs, then returns result code 0
		// with isRefresh=true and finishes. Any other status shows the server's info text and
		// stays on the page.
		InfoResponseEntity infoRes = InfoResponseEntity.getInstance(content);
		if (infoRes != null) {
			if ("200".equals(infoRes.getStatus())) {
				initRightTextView();
				Intent inte = new Intent();
				inte.putExtra("isRefresh", true);
				setResult(0, inte);
				ToastUtils.showToastText(activity, ""+infoRes.getInfo());
				finish();
			} else {
				ToastUtils.showToastText(activity, ""+infoRes.getInfo());
			}
		}
	}

	/**
	 *  更新默认地址
	 */
	private void initRightTextView() {
		// Only a default address, or the first address, is copied to prefs. The names come from
		// the picker or the edit extras, and the texts from the last validateInput.
		if ("1".equals(isDefault) || isFirst) {
			prefs.setConsignee(contactName);
			prefs.setPhone(contactPhone);
			prefs.setHomeAddress(detailAddress);
			prefs.putValue("shopping_province", provinceName2);
			prefs.putValue("shopping_city", cityName2);
			prefs.putValue("shopping_area", districtName);
		}
	}

	/**
	 * 发送请求
	 */
	private void sendRequest(RequestParams params, String url, int requestCode) {
		// The manager is created on first use and then reused, with this activity as the listener
		// for both kinds of request.
		if (httpRequester == null) {
			httpRequester = new RequestManager(activity, this);
		}
		RequestInfo requestInfo = new RequestInfo(url, params);
		requestInfo.setRequestCode(requestCode);
		httpRequester.postRequest(requestInfo);
	}

	/**
	 *  解析省，市，区数据
	 */
	private void parseProvinceData(String content) {
		LogUtils.debug("--省市区--", "internet data");
		// provinceData is replaced even by a non-200 reply, which showAreaPicker then rejects;
		// only a "200" reply updates provinceJson.
		provinceData = ProvinceResponseEntity.getIntance(content);
		if (provinceData != null && "200".equals(provinceData.getStatus())) {
			provinceJson = content;
		}
	}

	/**
	 * 保存地址
	 */
	private void saveAddress(String name, String phone, String addressString) {
		// address_id is added only in edit mode. The area ids are whatever the picker or the edit
		// extras last set.
		RequestParams params = RequestHelper.getRequestParams(activity);
		params.put("mid", "" + prefs.getMid());
		params.put("name", name);
		params.put("phone", phone);
		params.put("address", addressString);
		params.put("province_id", provinceId);
		params.put("city_id", cityId);
		params.put("area_id",districtId);
		params.put("is_use",isDefault);
		if (operationType.equals(TYPE_MODIFY)) {
			params.put("address_id", addressId);
		}
		sendRequest(params, UrlData.URL_SAVE_ADDRESS, REQUEST_SAVE);
	}

	/**
	 * 初始化省wheel
	 */
	private void setupWheels(ProvinceResponseEntity provinceEntity) {
		// parseRegionData fills the province names array and the lookup maps that the update
		// methods read, so it must run before the adapter is set. Updating the city wheel also
		// updates the district wheel.
		parseRegionData(provinceEntity);
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNames));
		// 设置可见条目数量
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
		updateCityWheel();
		updateDistrictWheel();
	}

	/**
	 * 省市区选择popupWindow
	 */
	public class AreaPickerPopup extends PopupWindow {
		/**
		 * Creating an instance also shows it. The wheels are stored in the activity's fields so
		 * that onWheelChanged can tell them apart, and each new popup replaces them.
		 */
		public AreaPickerPopup(Context context, View parent) {
			super(parent);
			// Setting up and moving the wheels overwrites the ids; Cancel puts these back.
			final String oldProvinceId = provinceId, oldCityId = cityId, oldDistrictId = districtId;
			// 加载地区选择视图
			View popupWindow = View.inflate(context, R.layout.item_area_select, null);
			RelativeLayout relativeLayout_area_picker = (RelativeLayout) popupWindow.findViewById(R.id.relativeLayout_area_picker);
			Button buttonCancle = (Button) popupWindow.findViewById(R.id.button_cancel);
			LinearLayout ll = (LinearLayout) findChildView(popupWindow,R.id.ll_parent);
			ll.setBackgroundResource(R.color.common_bg);
			buttonCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					provinceId = oldProvinceId;
					cityId = oldCityId;
					districtId = oldDistrictId;
					dismiss();
				}
			});
			Button buttonOK = (Button) popupWindow.findViewById(R.id.button_ok);
			buttonOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the names are committed here. The province, city and district IDs are
					// already updated while the wheels move; Cancel restores them.
					tvArea.setText(provinceName + " " + cityName + " " + zoneName);
					provinceName2 = provinceName;
					cityName2 = cityName;
					districtName = zoneName;
					dismiss();
				}
			});

			provinceWheel = (WheelView) popupWindow.findViewById(R.id.id_province);
			cityWheel = (WheelView) popupWindow.findViewById(R.id.id_city);
			districtWheel = (WheelView) popupWindow.findViewById(R.id.id_district);

			// The activity handles changes on all three wheels in onWheelChanged and compares the
			// wheel by identity.
			provinceWheel.addChangingListener(AddAddressOfServiceActivity.this);
			cityWheel.addChangingListener(AddAddressOfServiceActivity.this);
			districtWheel.addChangingListener(AddAddressOfServiceActivity.this);

			// Parses the stored JSON again instead of reusing provinceData. If the parse gives
			// null, the wheels get no adapters.
			provinceData = ProvinceResponseEntity.getIntance(provinceJson);
			if (provinceData != null) {
			    setupWheels(provinceData);
            }
			setAnimationStyle(R.style.dialogstyle);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable combined with outside touchable lets a touch outside the popup
			// dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(popupWindow);
			// Shown at the bottom of the window that holds parent; with MATCH_PARENT width and
			// height it covers that window.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 *  请求地区列表
	 */
	private void requestAreaList() {
		// Sends only the common request params; the reply comes back in onSuccess2 under
		// REQUEST_AREA_LIST.
		RequestParams params = RequestHelper.getRequestParams(activity);
		sendRequest(params, UrlData.URL_ALL_AREA_LIST, REQUEST_AREA_LIST);
	}

	// ************************************************************************* wheel
	/**
	 *  Updates the city wheel
	 */
	private void updateCityWheel() {
		// Moving the province resets the city wheel to 0. An unknown province, or one without
		// cities, gets a single empty entry so the wheel is never empty.
		int pCurrent = provinceWheel.getCurrentItem();
		// Example: with provinceNames {"A","B"} and the wheel on index 1, provinceName becomes "B"
		// and provinceId becomes provinceIds.get("B"), which is null if that key is absent.
		provinceName = provinceNames[pCurrent];
		provinceId = provinceIds.get(provinceName);
		String[] listTemp = provinceToCities.get(provinceName);
		if (listTemp == null || listTemp.length == 0) {
			listTemp = new String[]{""};
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, listTemp));
		// Resetting to index 0 keeps the index valid for the new, possibly shorter, city list.
		cityWheel.setCurrentItem(0);
		updateDistrictWheel();
	}

	/**
	 * Updates the district wheel
	 */
	private void updateDistrictWheel() {
		// Resets the district wheel to 0 and selects its first zone. A city without zones gets a
		// single empty entry, as an unknown province does on the city wheel.
		int pCurrent = cityWheel.getCurrentItem();
		// Reads the provinceName set by updateCityWheel, so the province must be updated first.
		String[] cities = provinceToCities.get(provinceName);
		cityName = cities == null || cities.length == 0 ? "" : cities[pCurrent];
		cityId = cityIds.get(cityName);
		String[] listTemp = cityToZones.get(cityName);
		if (listTemp == null || listTemp.length == 0) {
			listTemp = new String[]{""};
		}
		districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, listTemp));
		districtWheel.setCurrentItem(0);
		zoneName = listTemp[0];
		// zoneIds is keyed by city id plus zone name. For example, cityId "12" with zone "Z" gives
		// the key "12Z", and a null cityId gives "nullZ".
		districtId = zoneIds.get(cityId+zoneName);
	}

	/**
	 * 显示省市选择popupWindow
	 */
	private void showAreaPicker() {
		// Opens the picker only after a "200" area reply. The same failure toast is shown whether
		// no data arrived or the data came with another status.
		if (provinceData == null) {
			ToastUtils.showToastText(this, "省市区数据获取失败");
		} else if (provinceData.getStatus().equals("200")) {
			new AreaPickerPopup(this, tvArea);
		} else {
			ToastUtils.showToastText(this, "省市区数据获取失败");
		}
	}

	/**
	 * 检查联系人姓名、联系电话、地区信息是否为空
	 */
	private boolean validateInput() {
		// Besides checking, this stores the trimmed name, address and phone for saveAddress and
		// initRightTextView. The checks are: name and phone not blank, phone accepted by
		// isValidPhone, and area text and address not blank. The validator is created on first
		// use.
		contactName = editTextName.getText().toString().trim();
		detailAddress = editTextAddress.getText().toString().trim();
		contactPhone = editTextPhone.getText().toString().trim();
		if (DataUtils.isBlank(contactName) || DataUtils.isBlank(contactPhone)) {
			return false;
		}
		if (phoneValidator == null) {
			phoneValidator = new FormValidator();
		}
		if (!phoneValidator.isValidPhone(contactPhone)) {
			return false;
		}
		if (DataUtils.isBlank(tvArea.getText().toString().trim())
				|| DataUtils.isBlank(detailAddress)) {
			return false;
		}
		return true;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change updates both the city and district wheels, and a city change updates
		// the district wheel. A district change only resolves the zone fields, by looking up the
		// new index in the current city's zone list.
		if (wheel == provinceWheel) {// 省wheel改变事件
			updateCityWheel();
		} else if (wheel == cityWheel) {// 市wheel改变事件
			updateDistrictWheel();

		} else if (wheel == districtWheel) {// 区wheel改变事件
			zoneName = cityToZones.get(cityName)[newValue];
			zoneCode = zoneParentIds.get(zoneName);
			districtId = zoneIds.get(cityId+zoneName);
		}
	}
}
