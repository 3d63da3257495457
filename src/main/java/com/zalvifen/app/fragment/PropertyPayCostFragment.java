/*
 * Shows the property-fee bill for one room inside a pull-to-refresh scroll view. On creation it
 * sends two requests for the current month to the same endpoint: loadBill fills the title, total
 * and pay-button state, and loadLatestBill keeps the entity that the pay button acts on. Both
 * requests post an estate id, an optional balcony and address, the user id and a yyyyMM billdate.
 * Each reply is parsed either with Gson or field by field, depending on is_old. The shared year
 * and month fields are reset to today by initDate, read back from the picker labels by
 * syncDateFromViews, and used by loadBill(1, …) to open a chosen month's details.
 */
package com.zalvifen.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.BillDetailActivity;
import com.zalvifen.app.BillPaymentActivity;
import com.zalvifen.entity.BillRoomListEntity;
import com.zalvifen.entity.SearchBillEntity;
import com.zalvifen.entity.SearchBillEntity.BillEntity.BillListEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dateview.YearMonthPickerDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PropertyPayCostFragment extends Fragment {

	/**
	 * Stored in onAttach and used as the context for requests, dialogs, toasts and intents, so it
	 * is null until the fragment is attached.
	 */
	private Activity activity;
	private PullToRefreshScrollView pullRefreshScrollView;
	private LoadingDialog loadingDialog;
	/**
	 * Assigned in onCreateView before the first request, because both request builders read the
	 * estate id and user id from it.
	 */
	private UserPreferences dataManager;
	private LinearLayout billLayout;
	/**
	 * Holds the calendar year. It is overwritten by initDate and syncDateFromViews, and read when
	 * building billdate and the detail intent.
	 */
	private int year;
	/**
	 * Holds the month as 1 to 12, not the 0-based Calendar value, because initDate adds one.
	 */
	private int month;
	/**
	 * Set only by newInstance. When it is null, requests send the stored estate id and no balcony
	 * or address.
	 */
	private BillRoomListEntity roomEntity;

	/**
	 * Set by each loadBill reply and used only for display and for the detail screen. The pay
	 * button reads latestBill instead.
	 */
	SearchBillEntity monthBill=null;//所选月份
	SearchBillEntity latestBill=null;//最新一期
	private TextView yearText;
	private TextView monthText;
	private Button searchButton;
	private TextView billTitleText;
	private TextView totalMoneyText;
	private Button paymentButton;
	private RelativeLayout yearLayout;
	private RelativeLayout monthLayout;
	private Button paymentOkButton;
	private View loadingView;
	/**
	 * A result code that, like RESULT_CANCELED, makes onActivityResult reload the current month's
	 * bill.
	 */
	public final static int RESULT_CHANGED = 1;

	public static PropertyPayCostFragment newInstance(
			BillRoomListEntity roomEntity) {
		PropertyPayCostFragment fragment = new PropertyPayCostFragment();
		fragment.roomEntity = roomEntity;
		return fragment;
	}

	/**
	 * Calendar.MONTH is 0-based, so March gives 2 and is stored as 3. Calling this discards any
	 * month chosen in the picker from the fields, though not from the labels.
	 */
	private void initDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
	}
	/**
	 * 请求网络
	 * 
	 * @param type
	 *            等于0表示当月的 等于1表示所选年月的(并打开账单详情)
	 * @param showLoading
	 *            是否显示网络加载框
	 */
	private void loadBill(final int type, final boolean showLoading) {
		// Builds the same parameters as loadLatestBill. The eid comes from the room when it has
		// one, otherwise from the stored estate id, and balcony and address are sent only when a
		// room was given.
		RequestParams params = RequestHelper.createParams(getActivity());
		if (roomEntity != null) {
			if (roomEntity.getEid() != null) {
				params.put("eid", "" + roomEntity.getEid());
			} else {
				params.put("eid", "" + dataManager.getEstateIdInt());
			}
			params.put("balcony", roomEntity.getBalcony());
			params.put("address", roomEntity.getAddress());
		} else {
			params.put("eid", "" + dataManager.getEstateIdInt());
		}

		params.put("userid", "" + dataManager.getUserId());
		// Type 0 first resets the date to today. Type 1 keeps whatever the fields hold, which the
		// caller either synced from the labels or reset. Both branches pad the month to two
		// digits, so month 7 yields the year followed by "07" and month 11 yields the year
		// followed by "11".
		if (type == 0) {
			initDate();
			if (month < 10) {
				params.put("billdate", "" + year + "0" + month);
			} else {
				params.put("billdate", "" + year + month);
			}
		} else {
			if (month < 10) {
				params.put("billdate", "" + year + "0" + month);
			} else {
				params.put("billdate", "" + year + month);
			}
		}
		Logger.printDebug(params.toString());
		// The request is asynchronous, so the fields and views touched below change only when the
		// callbacks arrive, not when this method returns.
		RequestHelper.sendRequest(activity, UrlData.NEW_BILL_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// One dialog is created lazily and shared with loadLatestBill. A
						// pull-to-refresh passes showLoading as false, so only the refresh header
						// shows.
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(activity);
						}
						if (showLoading) {
							loadingDialog.show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after the request ends whether it succeeded or not. It stops the
						// pull-refresh header and hides the inline loading view shown on first
						// display.
						if (pullRefreshScrollView.isRefreshing()) {
							pullRefreshScrollView.onRefreshComplete();
						}
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						// monthBill stays null only until some reply reaches its reset in
						// onSuccess. Until then the pay button is grayed and relabelled with
						// bill_state, and the total is written only for a current-month request.
						if (monthBill != null) {
							if (monthBill.getTotal() != null && type == 0) {
								totalMoneyText.setText("￥" + monthBill.getTotal()
										+ "元");
							}
						} else {
							paymentButton.setBackgroundResource(R.drawable.common_biankuang_line_gray);
							paymentButton.setText(R.string.bill_state);
						}
						// Dismissed unconditionally, which relies on onStart having created the
						// dialog.
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							Logger.printDebug(content);
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							JsonObject o = null;
							// The body is parsed twice. The Gson tree feeds the is_old 0 mapping,
							// and the org.json object is used for field-by-field reads. A
							// malformed body or any missing key throws into the catch, which shows
							// get_data_error.
							o = (JsonObject) parser.parse(content);
							JSONObject jsonObject = (JSONObject) new JSONTokener(
									content).nextValue();
							int status = jsonObject.getInt("status");

							// Replaced before status is checked, so a non-zero status leaves an
							// empty entity here rather than the previous month's data.
							monthBill = new SearchBillEntity();
							if (status == 0) {
								// All four flags are required on a status 0 reply, and getInt or
								// getString throws if any one is absent. total is read as a
								// string.
								int is_old = jsonObject.getInt("is_old");
								int is_pay = jsonObject.getInt("is_pay");
								String total = jsonObject.getString("total");
								int is_fee = jsonObject.getInt("is_fee");

								// For is_old 0 the whole reply maps onto SearchBillEntity through
								// Gson. Otherwise the bill object is copied by hand, numeric id,
								// eid, userid and createtime become strings, and the top-level
								// flags are copied as strings.
								if (is_old == 0) {
									monthBill = gson.fromJson(o,
											SearchBillEntity.class);
								} else {
									SearchBillEntity.BillEntity entity = new SearchBillEntity.BillEntity();
									JSONObject jsonObjectBill = jsonObject
											.getJSONObject("bill");
									int id = jsonObjectBill.getInt("id");
									int eid = jsonObjectBill.getInt("eid");
									int userid = jsonObjectBill.getInt("userid");

									String billdate = jsonObjectBill
											.getString("billdate");

									String wuye = jsonObjectBill
											.getString("wuye");
									String benti = jsonObjectBill
											.getString("benti");
									String shuifei = jsonObjectBill
											.getString("shuifei");
									String total1 = jsonObjectBill
											.getString("total");
									String monthTotal = jsonObjectBill.getString("monthTotal");
									String mianji = jsonObjectBill
											.getString("mianji");
									String address = jsonObjectBill
											.getString("address");
									long createtime = jsonObjectBill
											.getLong("createtime");

									// billList is read from the top level of the reply, not from
									// inside bill. Each item contributes only its title and money,
									// and an empty array gives an empty list.
									JSONArray jsonArray = jsonObject
											.getJSONArray("billList");
									ArrayList<BillListEntity> blist = new ArrayList<SearchBillEntity.BillEntity.BillListEntity>();
									for (int i = 0; i < jsonArray.length(); i++) {

										BillListEntity entityBillListEntity = new BillListEntity();
										String titleItem = jsonArray
												.getJSONObject(i).getString(
														"title");
										String money = jsonArray
												.getJSONObject(i).getString(
														"money");
										entityBillListEntity.setTitle(titleItem);
										entityBillListEntity.setMoney(money);
										blist.add(entityBillListEntity);

									}

									entity.setBilldate(billdate);
									entity.setShuifei(shuifei);
									entity.setTotal(total1);
									entity.setMianji(mianji);
									entity.setWuye(wuye);
									entity.setBenti(benti);
									entity.setBillList(blist);
									entity.setId("" + id);
									entity.setUserid("" + userid);
									entity.setEid("" + eid);
									entity.setCreatetime("" + createtime);
									entity.setAddress(address);
									entity.setMothTotal(monthTotal);
									
									monthBill.setBill(entity);
									monthBill.setIs_old("" + is_old);
									monthBill.setIs_pay("" + is_pay);
									monthBill.setTotal("" + total);
									monthBill.setIs_fee("" + is_fee);
								}

								// Once the current month's bill is seen as paid, the pay button is
								// replaced by the paid button, and nothing in this class switches it back.
								if (type == 0 && monthBill.getIs_pay().equals("1")) {
									paymentButton.setVisibility(View.GONE);
									paymentOkButton.setVisibility(View.VISIBLE);
								}
								if (type == 0) {
									totalMoneyText.setText("￥"
											+ monthBill.getTotal() + "元");
								}

								// For a chosen-month request, the parsed bill and the year and
								// month as strings go to the detail screen. Request code 0 brings
								// its result back to onActivityResult.
								if (type == 1) {
									Intent intent = new Intent(activity,
											BillDetailActivity.class);
									intent.putExtra("entity", monthBill);
									intent.putExtra("year", "" + year);
									intent.putExtra("month", "" + month);
									startActivityForResult(intent, 0);
								}

							} else {
								// The message is read only to require the key. If it is absent,
								// the catch shows get_data_error instead of the no-bill toast.
								jsonObject.getString("msg");
								ToastUtils.showToastText(activity, "没有账单信息");

								// Only the current-month request relabels the title as "未出单",
								// grays the pay button and resets the total to zero.
								if (type == 0) {
									totalMoneyText.setText("￥0元");
									billTitleText.setText(year + "年" + month
											+ "月账单 (未出单)");
									paymentButton
											.setBackgroundResource(R.drawable.common_biankuang_line_gray);
								}

							}
						} catch (Exception e) {
							ToastUtils.showToast(activity,
									R.string.get_data_error);
						}

						
					}
				});
	}

	/**
	 * 初始化view
	 * 
	 * @param parentView
	 */
	private void initViews(View parentView) {
		// This expects pullRefreshScrollView to be assigned and initDate to have run, since the
		// title and labels are written from year and month here.
		loadingView = parentView.findViewById(R.id.linearLayout_loading);
		billLayout = (LinearLayout) parentView
				.findViewById(R.id.linearLayout_bill);
		searchButton = (Button) parentView.findViewById(R.id.button_serch);
		billTitleText = (TextView) parentView.findViewById(R.id.tv_zhangdan);
		paymentButton = (Button) parentView.findViewById(R.id.button_payment);
		paymentOkButton = (Button) parentView
				.findViewById(R.id.button_payment_OK);
		// The "年" and "月" suffixes matter: syncDateFromViews strips exactly one trailing character
		// from each label before parsing.
		billTitleText.setText(year + "年" + month + "月账单");

		yearText = (TextView) parentView.findViewById(R.id.tv_year);
		monthText = (TextView) parentView.findViewById(R.id.tv_month);
		totalMoneyText = (TextView) parentView
				.findViewById(R.id.textView_totalMoney);
		yearText.setText(year + "年");

		monthText.setText(month + "月");
		yearLayout = (RelativeLayout) parentView
				.findViewById(R.id.relativeLayout_year);
		monthLayout = (RelativeLayout) parentView
				.findViewById(R.id.relativeLayout_month);

		// Both the year and month rows open the same picker, seeded from the labels rather than
		// from fields a refresh may have reset.
		yearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				syncDateFromViews();
				showDatePicker(year, month);
			}
		});

		monthLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				syncDateFromViews();
				showDatePicker(year, month);
			}
		});

		// Opens details for the month shown in the labels. For example, labels showing a year and
		// "7月" send that year followed by "07".
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				syncDateFromViews();
				loadBill(1, true);
				Logger.printDebug("--------------------->>" + year + "   "
						+ month);
			}
		});

		// Acts on latestBill, so it always pays the current month, whatever the picker shows.
		// is_fee "1" means online payment is enabled and is_pay "0" means unpaid. Only then does
		// it open BillPaymentActivity with the bill id and total. Before the latest-bill reply
		// arrives, a tap does nothing.
		paymentButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (latestBill != null) {
					if (latestBill.getBill() != null) {
						String id = latestBill.getBill().getId();
						String total = latestBill.getTotal();
						Logger.printDebug(latestBill.getIs_fee() + "  "
								+ latestBill.getIs_pay() + "    " + total);

						if (latestBill.getIs_fee().equals("1")) {

							if (latestBill.getIs_pay().equals("0")) {
								Intent i = new Intent(activity,
										BillPaymentActivity.class);
								i.putExtra("flag", "propertypay");
								i.putExtra("id", id);
								i.putExtra("total", total);
								startActivityForResult(i, 0);
							} else {
								ToastUtils.showToastText(activity, "账单已支付");
							}

						} else {
							ToastUtils.showToastText(activity, "该小区还未开通在线缴费功能");
						}
					} else {
						ToastUtils.showToastText(activity, "没有要支付的账单");
					}
				}

			}
		});
		// Tapping the bill card resets the fields to today, ignoring the labels, and opens the
		// current month's details.
		billLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initDate();
				loadBill(1, true);
				Logger.printDebug("--------------------->>" + year + "   "
						+ month);
			}
		});
		// A refresh reloads both requests. loadBill runs without its dialog, but loadLatestBill
		// still shows one. With no network, completing the refresh is posted so it runs after this
		// callback returns, rather than waiting for the requests to end.
		pullRefreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						loadBill(0, false);

						loadLatestBill();
						if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									pullRefreshScrollView.onRefreshComplete();
								}
							});
						}
					}
				});
	}

	/**
	 * 从界面中同步年月日期数据
	 */
	private void syncDateFromViews() {
		// Each label loses its last character before parsing, so "12月" gives 12. A label without
		// that suffix, or with non-digits, throws NumberFormatException.
		String yearStr = yearText.getText().toString().trim();
		String monthStr = monthText.getText().toString().trim();
		int year2 = Integer.parseInt(yearStr.substring(0, yearStr.length() - 1));
		year = year2;

		int month2 = Integer.parseInt(monthStr.substring(0,
				monthStr.length() - 1));
		month = month2;
	}

	private void showLoadingIfConnected() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests the current month with the same parameters as loadBill(0, …). It also resets the
	 * shared year and month to today, so after it runs only the labels keep the user's choice
	 * until the next sync.
	 */
	private void loadLatestBill() {
		RequestParams params = RequestHelper.createParams(getActivity());
		if (roomEntity != null) {
			if (roomEntity.getEid() != null) {
				params.put("eid", "" + roomEntity.getEid());
			} else {
				params.put("eid", "" + dataManager.getEstateIdInt());
			}
			params.put("balcony", roomEntity.getBalcony());
			params.put("address", roomEntity.getAddress());
		} else {
			params.put("eid", "" + dataManager.getEstateIdInt());
		}
		params.put("userid", "" + dataManager.getUserId());
		initDate();
		if (month < 10) {
			params.put("billdate", "" + year + "0" + month);
		} else {
			params.put("billdate", "" + year + month);
		}
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(activity, UrlData.NEW_BILL_LIST, params,
				new AsyncHttpResponseHandler() {
					// The dialog is dismissed here and again in onFinish. The null check covers a
					// failure arriving before onStart created it.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(activity);
						}
						loadingDialog.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();

						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							Logger.printDebug(content);
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							JsonObject o = null;
							o = (JsonObject) parser.parse(content);
							JSONObject jsonObject = (JSONObject) new JSONTokener(
									content).nextValue();
							int status = jsonObject.getInt("status");

							// latestBill is replaced before status is checked. On a non-zero
							// status it stays an empty entity with no bill, so the payment button
							// shows "没有要支付的账单". A parse error is swallowed and leaves whatever
							// was set up to that point.
							latestBill = new SearchBillEntity();
							// Uses the same two parsing paths as loadBill, but only stores the
							// result. Nothing on screen changes until the pay button reads it.
							if (status == 0) {
								int is_old = jsonObject.getInt("is_old");
								int is_pay = jsonObject.getInt("is_pay");
								String total = jsonObject.getString("total");

								int is_fee = jsonObject.getInt("is_fee");

								if (is_old == 0) {
									latestBill = gson.fromJson(o,
											SearchBillEntity.class);
								} else {
									SearchBillEntity.BillEntity entity = new SearchBillEntity.BillEntity();
									JSONObject jsonObjectBill = jsonObject
											.getJSONObject("bill");
									int id = jsonObjectBill.getInt("id");
									int eid = jsonObjectBill.getInt("eid");
									int userid = jsonObjectBill.getInt("userid");

									String billdate = jsonObjectBill
											.getString("billdate");

									String wuye = jsonObjectBill
											.getString("wuye");
									String benti = jsonObjectBill
											.getString("benti");
									String shuifei = jsonObjectBill
											.getString("shuifei");
									String total1 = jsonObjectBill
											.getString("total");
									String monthTotal = jsonObjectBill.getString("monthTotal");
									String mianji = jsonObjectBill
											.getString("mianji");
									String address = jsonObjectBill
											.getString("address");
									long createtime = jsonObjectBill
											.getLong("createtime");

									JSONArray jsonArray = jsonObject
											.getJSONArray("billList");
									ArrayList<BillListEntity> blist = new ArrayList<SearchBillEntity.BillEntity.BillListEntity>();
									for (int i = 0; i < jsonArray.length(); i++) {

										BillListEntity entityBillListEntity = new BillListEntity();
										String titleItem = jsonArray
												.getJSONObject(i).getString(
														"title");
										String money = jsonArray
												.getJSONObject(i).getString(
														"money");
										entityBillListEntity.setTitle(titleItem);
										entityBillListEntity.setMoney(money);
										blist.add(entityBillListEntity);

									}

									entity.setBilldate(billdate);
									entity.setShuifei(shuifei);
									entity.setTotal(total1);
									entity.setMianji(mianji);
									entity.setWuye(wuye);
									entity.setBenti(benti);
									entity.setBillList(blist);
									entity.setId("" + id);
									entity.setUserid("" + userid);
									entity.setEid("" + eid);
									entity.setCreatetime("" + createtime);
									entity.setAddress(address);
									entity.setMothTotal(monthTotal);
									
									latestBill.setBill(entity);
									latestBill.setIs_old("" + is_old);
									latestBill.setIs_pay("" + is_pay);
									latestBill.setTotal("" + total);
									latestBill.setIs_fee("" + is_fee);
								}

							}
						} catch (Exception e) {
						}

					}
				});
	}

	/**
	 * 显示日期选择器
	 */
	public void showDatePicker(int year, int month) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenW = metrics.widthPixels;
		int screenH = metrics.heightPixels;
		YearMonthPickerDialog datePicker = new YearMonthPickerDialog(activity,
				new YearMonthPickerDialog.OnYearMonthSelectListener() {
					@Override
					public void onSelected(String year, String month) {
						yearText.setText(year + "年");
						monthText.setText(month + "月");
					}
				}, screenW, screenH, year, month);
		Window window = datePicker.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		datePicker.setCancelable(true);
		datePicker.show();
	}

	/*
	 * 从其他页面返回后 重新请求网络数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, since both the detail and payment screens are started with
		// 0. The reload uses the dialog.
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED and RESULT_CHANGED both reload the current month, but RESULT_OK does
		// not trigger a reload.
		if (resultCode == Activity.RESULT_CANCELED) {
			loadBill(0, true);

		} else if (resultCode == RESULT_CHANGED) {
			loadBill(0, true);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so the activity is available to every later callback.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The wrapper layout holds the pull-to-refresh view, and the bill layout is added into its
		// inner scroll view. So initViews finds the bill views through parentView.
		View parentView = inflater.inflate(
				R.layout.fragment_main_refresh_scrollview, null);
		pullRefreshScrollView = (PullToRefreshScrollView) parentView
				.findViewById(R.id.pull_refresh_scrollView);
		pullRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		pullRefreshScrollView.getRefreshableView().addView(
				inflater.inflate(
						R.layout.fragment_property_pay_cost, null));
		// Order matters: preferences before any request, initDate before initViews writes the
		// labels, and initViews before the requests whose callbacks touch the views.
		dataManager = UserPreferences.getInstance(activity);
		initDate();
		initViews(parentView);
		loadBill(0, true);
		loadLatestBill();
		return parentView;
	}

}
