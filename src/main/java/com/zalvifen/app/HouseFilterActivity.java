/*
 * Lets the user pick house-listing filters and sends them back as a broadcast. onCreate reads the
 * listing category ("flag") and the current area, price and room labels, then shows them. It
 * leaves the long-rent tab selected unless flag is not "租房", in which case it selects the sell
 * tab. Tapping the area, room or price row opens a ContentPickerDialog with a type code and the
 * label now shown. The dialog's callback writes the choice back into the label. The done row turns
 * the labels into request values, adds the houseType/isNo pair set by the tabs, broadcasts them
 * and closes the screen.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.widget.dateview.ContentPickerDialog;

/**
 * 房源筛选页面，筛选条件以广播返回
 */
public class HouseFilterActivity extends Activity implements
		android.view.View.OnClickListener {
	// 房源类别，"租房"时使用租房的价格选项
	String flag;
	/**
	 * Each *Filter field starts as the label passed in. It is overwritten with the shown label
	 * just before its picker opens, so a null pick restores what was shown.
	 */
	String areaFilter;
	String priceFilter;
	String roomFilter;

	// 标题
	private ImageButton backButton;
	private TextView titleView;

	private TextView longRentView;
	private TextView sortRentView;
	private TextView sellView;
	private EditText keywordEdit;
	private LinearLayout filterLayout;
	private LinearLayout areaLayout, priceLayout, roomLayout;
	/**
	 * These defaults match the long-rent tab. The tab methods keep the pair in step: long rent is
	 * 1/0, short rent is 2/0 and sell is 3/1.
	 */
	String houseType = "1";
	String isNo = "0";

	private TextView areaText, priceText, roomText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_filter);
		flag = this.getIntent().getExtras().getString("flag");
		areaFilter = this.getIntent().getExtras().getString("area");
		priceFilter = this.getIntent().getExtras().getString("price");
		roomFilter = this.getIntent().getExtras().getString("room");

		initViews();

		// Requires the "flag" extra. Flag, not the selected tab, also decides the price picker and
		// how the price label is parsed later.
		if (!flag.equals("租房")) {
			// 初始化点击事件，选择出售
			selectSellTab();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		keywordEdit = (EditText) this.findViewById(R.id.editText_keywordSearch);
		areaLayout = (LinearLayout) this.findViewById(R.id.linearLayout_area);
		priceLayout = (LinearLayout) this.findViewById(R.id.linearLayout_price);
		roomLayout = (LinearLayout) this.findViewById(R.id.linearLayout_room);

		areaText = (TextView) this.findViewById(R.id.tv_area);
		priceText = (TextView) this.findViewById(R.id.tv_price);
		roomText = (TextView) this.findViewById(R.id.tv_room);

		filterLayout = (LinearLayout) this
				.findViewById(R.id.ll_filter_house);
		longRentView = (TextView) this.findViewById(R.id.textView_longRent);
		sortRentView = (TextView) this.findViewById(R.id.textView_sortRent);
		sellView = (TextView) this.findViewById(R.id.textView_sell);

		backButton = (ImageButton) this
				.findViewById(R.id.imageButton_titleBarLeft);
		titleView = (TextView) this.findViewById(R.id.textView_titleBarTitle);
		titleView.setText("筛选");

		// Labels are seeded from the extras; a missing extra leaves that label empty.
		priceText.setText(priceFilter);
		roomText.setText(roomFilter);
		areaText.setText(areaFilter);

		areaLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		roomLayout.setOnClickListener(this);
		longRentView.setOnClickListener(this);
		sortRentView.setOnClickListener(this);
		sellView.setOnClickListener(this);
		backButton.setOnClickListener(this);
		filterLayout.setOnClickListener(this);
	}

	/**
	 * 长租标签的点击事件
	 */
	private void selectLongRentTab() {

		// Each tab method sets the houseType/isNo pair and highlights only its own view.
		houseType = "1";
		isNo = "0";
		longRentView.setBackgroundResource(R.color.red_types);
		longRentView.setTextColor(getResources().getColor(R.color.white));
		sortRentView.setBackgroundResource(R.color.white);
		sortRentView.setTextColor(getResources().getColor(R.color.gray_payment));
		sellView.setBackgroundResource(R.color.white);
		sellView.setTextColor(getResources().getColor(R.color.gray_payment));
	}

	/**
	 * 短租标签的点击事件
	 */
	private void selectSortRentTab() {

		houseType = "2";
		isNo = "0";
		sortRentView.setBackgroundResource(R.color.red_types);
		sortRentView.setTextColor(getResources().getColor(R.color.white));
		longRentView.setBackgroundResource(R.color.white);
		longRentView.setTextColor(getResources().getColor(R.color.gray_payment));
		sellView.setBackgroundResource(R.color.white);
		sellView.setTextColor(getResources().getColor(R.color.gray_payment));
	}

	/**
	 * 出售标签的点击事件
	 */
	private void selectSellTab() {

		houseType = "3";
		isNo = "1";
		sellView.setBackgroundResource(R.color.red_types);
		sellView.setTextColor(getResources().getColor(R.color.white));
		longRentView.setBackgroundResource(R.color.white);
		longRentView.setTextColor(getResources().getColor(R.color.gray_payment));
		sortRentView.setBackgroundResource(R.color.white);
		sortRentView.setTextColor(getResources().getColor(R.color.gray_payment));
	}
	
	/**
	 * 展示选择窗口
	 * 
	 * @param type
	 *            选择类型
	 * @param selected
	 *            当前选中的内容
	 */
	public void showPicker(final int type, String selected) {
		// The screen size in pixels is passed to the dialog together with the current label and
		// the type code.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		ContentPickerDialog datePickerDialog = new ContentPickerDialog(this,
				new ContentPickerDialog.OnContentSelectListener() {

					@Override
					public void onSelected(String content) {
						// Type codes: 4 is rent price, 8 is sale price, 5 is rooms and 6 is area;
						// any other code ignores the selection.
						if (type == 4) {
							// 租房价格
							if (content == null) {
								// A null selection means nothing was chosen, so the label goes
								// back to the value saved when the picker opened.
								priceText.setText(priceFilter);
							} else {
								priceText.setText(content);
							}
						} else if (type == 8) {
							// 售房价格
							if (content == null) {
								priceText.setText(priceFilter);
							} else {
								priceText.setText(content);
							}
						} else if (type == 5) {
							// 居室
							if (content == null) {
								roomText.setText(roomFilter);
							} else {
								roomText.setText(content);
							}
						} else if (type == 6) {
							// 地区
							if (content == null) {
								areaText.setText(areaFilter);
							} else {
								areaText.setText(content);
							}
						}
					}
				}, screenWidth, screenHeight, selected, type);

		Window window = datePickerDialog.getWindow();
		// The dialog is anchored to the bottom of the screen with the dialogstyle animations and
		// can be dismissed by back.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		datePickerDialog.setCancelable(true);
		datePickerDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 选择地区
		case R.id.linearLayout_area:
			// Saves the shown label first, so the picker starts on it and a null pick can restore
			// it.
			areaFilter = areaText.getText().toString();
			showPicker(6, areaFilter);
			break;
		// 选择居室
		case R.id.linearLayout_room:
			roomFilter = roomText.getText().toString();
			showPicker(5, roomFilter);
			break;
		// 点击返回键
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		// 选择价格
		case R.id.linearLayout_price:
			priceFilter = priceText.getText().toString();
			// The price options are chosen by flag, so a "租房" screen shows rent prices even while
			// the sell tab is selected.
			if (flag.equals("租房")) {
				showPicker(4, priceFilter);
			} else {
				showPicker(8, priceFilter);
			}
			break;
		case R.id.textView_longRent:
			selectLongRentTab();
			break;
		case R.id.textView_sortRent:
			selectSortRentTab();
			break;
		case R.id.textView_sell:
			selectSellTab();
			break;
		// 点击完成按钮
		case R.id.ll_filter_house:
			Intent intent = new Intent("com.qimeilife.house.filter");
			// Labels are trimmed before they are compared with the fixed option texts below.
			String quyu = areaText.getText().toString().trim();
			String room = roomText.getText().toString().trim();
			String price = priceText.getText().toString().trim();
			intent.putExtra("intro", keywordEdit.getText().toString().trim());
			intent.putExtra("types", houseType);
			intent.putExtra("isno", isNo);
			// 区域
			if (quyu.equals("不限")) {
				intent.putExtra("quyu", "");
			} else {
				intent.putExtra("quyu", quyu);
			}
			// 间数
			if (room.equals("全部")) {
				intent.putExtra("room", "");
			} else if (room.equals("四室以上")) {
				intent.putExtra("room", "5");
			} else if (room.equals("一室")) {
				intent.putExtra("room", "1");
			} else if (room.equals("二室")) {
				intent.putExtra("room", "2");
			} else if (room.equals("三室")) {
				intent.putExtra("room", "3");
			} else if (room.equals("四室")) {
				intent.putExtra("room", "4");
			}
			// 价格
			if (flag.equals("租房")) {
				if (price.equals("全部")) {
					intent.putExtra("price_min", "");
					intent.putExtra("price_max", "");
				} else if (price.equals("8000以上")) {
					intent.putExtra("price_min", "8000");
					intent.putExtra("price_max", "");
				} else {
					String[] prices = price.split("-");
					intent.putExtra("price_min", prices[0]);
					intent.putExtra("price_max", prices[1]);
				}

			} else {
				// Sale prices: "60万以下" sets only max "60" and "1000万以上" sets only min "1000".
				// Other labels are split on "-", and the last character of the upper bound is
				// dropped.
				if (price.equals("全部")) {
					intent.putExtra("price_min", "");
					intent.putExtra("price_max", "");
				} else if (price.equals("60万以下")) {
					intent.putExtra("price_min", "");
					intent.putExtra("price_max", "60");
				} else if (price.equals("1000万以上")) {
					intent.putExtra("price_min", "1000");
					intent.putExtra("price_max", "");
				} else {
					String[] prices = price.split("-");
					intent.putExtra("price_min", prices[0]);
					intent.putExtra(
							"price_max",
							prices[1].substring(0, +prices[1].length() - 1));
				}
			}

			// The receiver gets intro, types, isno, quyu, room, price_min and price_max, and the
			// screen closes at once.
			sendBroadcast(intent);
			HouseFilterActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
