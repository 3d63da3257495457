/*
 * Lets the user pick a voucher for an order and returns the chosen voucher to the calling screen.
 * onCreate reads the order id, price and type from the intent, builds the views and calls
 * onChanged. onChanged loads the member's vouchers for that order into a list. A voucher can be
 * chosen by tapping a list row or by typing its number, which initRightTextView looks up on the
 * server. Both paths return the same three extras through setResult, and they finish only when the
 * voucher's canuse flag is 1. The inner adapter draws each voucher row using a reused view holder.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.KimsSecuritieResponseEntity;
import com.zalvifen.app.home.entity.KimsSecuritiesEntity;
import com.zalvifen.app.home.entity.KimsSecuritiesResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

public class KimsSecuritiesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * This is taken from the application instance when the activity object is constructed, which
	 * happens before onCreate.
	 */
	Resources resources = EstateApplication.getInstance().getResources();
	private EditText chitNumberInput;
	private Button useButton;
	private ListView securitiesList;
	private KimsSecuritiesAdapter adapter;
	/**
	 * Replaced by the list from each successful load response, together with a new adapter, so the
	 * size check in onItemClick matches the rows on screen.
	 */
	private ArrayList<KimsSecuritiesEntity> securities = new ArrayList<KimsSecuritiesEntity>();

	private String orderId;
	private String type;
	private String price;
	private KimsSecuritiesEntity selectedEntity;
	private TextView noDataView;

	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.voucher);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		chitNumberInput = (EditText) findView(R.id.editText_kimsSecurities);
		useButton = (Button) findView(R.id.button_useKimsSecurities);
		securitiesList = (ListView) findView(R.id.listView_all_kimsSecurities);
		// A zero-color drawable makes the row selector invisible.
		securitiesList.setSelector(new ColorDrawable(0));
		securities = new ArrayList<KimsSecuritiesEntity>();
		adapter = new KimsSecuritiesAdapter(this, securities);
		securitiesList.setAdapter(adapter);
		securitiesList.setOnItemClickListener(this);

		noDataView = (TextView) findView(R.id.textView_no_data);

		findView(R.id.button_useKimsSecurities).setOnClickListener(this);
	}

	/**
	 * Sends the member id, order id, price and type; the server's answer decides which vouchers
	 * are listed.
	 */
	protected void onChanged() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", prefs.getMemberId() + "");
		params.put("orderid", orderId);
		params.put("price", price);
		params.put("types", type);
		LogUtils.log("mid", prefs.getMemberId() + "");
		LogUtils.log("订单金额", price);
		LogUtils.log("订单类别id", type);

		RequestHelper.send(this, UrlData.URL_LIVEMANAGER_LIVECHILIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseBody) {
				super.onSuccess(responseBody);
				LogUtils.log("--代金劵列表--", responseBody);

				KimsSecuritiesResponseEntity response = KimsSecuritiesResponseEntity.getInstance(responseBody);
				if (response != null) {
					if ("0".equals(response.getStatus())) {
						// A new adapter is built around the returned list instead of updating the
						// old one. If the list is null, the adapter's constructor uses an empty
						// list instead, so no rows are shown.
						securities = response.getVolist();
						adapter = new KimsSecuritiesAdapter(KimsSecuritiesActivity.this, securities);
						securitiesList.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						// Any non-zero status is treated as having no vouchers: the list is hidden
						// and the no-data text is shown. A null response changes nothing on
						// screen.
						securitiesList.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Looks up a single voucher by the typed number, together with the member, price and type.
	 * onClick calls this only after checking that the input is not empty.
	 */
	protected void initRightTextView() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", prefs.getMemberId() + "");
		params.put("price", price);
		params.put("types", type);
		params.put("chitnumber", chitNumberInput.getText().toString().trim() + "");

		RequestHelper.send(this, UrlData.URL_LIVEMANAGER_GET_DAIJINQUAN, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String responseBody) {
				super.onSuccess(responseBody);
				LogUtils.log("--根据代金券号查找代金券--", responseBody);
				KimsSecuritieResponseEntity response = KimsSecuritieResponseEntity.getInstance(responseBody);
				if (response != null) {
					if ("0".equals(response.getStatus())) {
						// A canuse value of 1 means the voucher applies to this order. The result
						// intent then carries the id, name and amount under the same keys that
						// onItemClick uses, with result code 0.
						if (response.getVo().getCanuse() == 1) {

							Intent intent = new Intent();
							intent.putExtra("chitid", response.getVo().getId());
							intent.putExtra("chitname", response.getVo().getChitname());
							intent.putExtra("chitmoney", response.getVo().getChitmoney());
							setResult(0, intent);
							finish();
						} else {
							ToastUtils.showToastText(KimsSecuritiesActivity.this, "此订单不能使用该代金劵！");
						}
					} else {
						// A non-zero status means the typed number matched no voucher the server
						// accepts.
						ToastUtils.showToastText(KimsSecuritiesActivity.this, "代金券无效");

					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.button_useKimsSecurities:
			// Blank input is rejected locally, so no lookup request is sent for it.
			if (TextUtils.isEmpty(chitNumberInput.getText())) {
				ToastUtils.showToastText(this, "请输入代金券号");
			} else {
				initRightTextView();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// getExtras returns null when the intent carries no extras, so the caller must supply the
		// bundle. The values are cast to String, so they must be stored as strings. The price is
		// read under the key prince.
		type = (String) intent.getExtras().get("type");
		price = (String) intent.getExtras().get("prince");
		orderId = (String) intent.getExtras().get("orderid");

		setContentView(R.layout.activity_kims_securities);
		initViews();
		onChanged();
	}

	class KimsSecuritiesAdapter extends BaseAdapter {
		/**
		 * The holder is a shared field that each getView call reassigns, so during binding it
		 * refers only to the row being bound.
		 */
		ViewHolder holder = null;
		private boolean enabled = false;
		private ArrayList<KimsSecuritiesEntity> entities;
		private Context context;

		class ViewHolder {
			ImageView statusImage;
			RelativeLayout detailLayout;
			RelativeLayout lineLayout;
			ImageView arrowImage;
			TextView priceText;
			TextView chitNameText;
			TextView chitNumberText;
			TextView fanweiText;
			TextView detailDicText;
			TextView etimeText;
			TextView detailText;
		}

		/**
		 * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		 */
		public KimsSecuritiesAdapter(Context ctx, ArrayList<KimsSecuritiesEntity> enti) {
			if (enti == null) {
				enti = new ArrayList<KimsSecuritiesEntity>();
			}
			context = ctx;
			entities = enti;
		}

		@Override
		public int getCount() {
			return entities.size();
		}

		@Override
		public Object getItem(int position) {
			return entities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each new row is inflated once, and its child views are cached in a ViewHolder stored
			// as the row's tag. Recycled rows reuse that holder instead of looking the views up
			// again.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_kims_securities, null);
				holder = new ViewHolder();
				holder.statusImage = (ImageView) convertView.findViewById(R.id.imageView_status);
				holder.priceText = (TextView) convertView.findViewById(R.id.textView_price);
				holder.chitNameText = (TextView) convertView.findViewById(R.id.textView_chitname);
				holder.chitNumberText = (TextView) convertView.findViewById(R.id.textView_chitnumber);
				holder.fanweiText = (TextView) convertView.findViewById(R.id.textView_fanwei);
				holder.detailDicText = (TextView) convertView.findViewById(R.id.textView_detail_dic);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.imageView_check_all_arrow);
				holder.etimeText = (TextView) convertView.findViewById(R.id.textView_etime);
				holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_detail);
				holder.detailText = (TextView) convertView.findViewById(R.id.textView_detail);
				holder.lineLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final KimsSecuritiesEntity entity = entities.get(position);
			// A status of "1" selects the available icon and dark detail text, and any other value
			// selects the unavailable icon and light text. This only affects display; whether a
			// row can be chosen depends on canuse.
			if (entity.getStatus().equals("1")) {
				holder.statusImage.setImageResource(R.drawable.icon_kims_securities_available);
			} else {
				holder.statusImage.setImageResource(R.drawable.icon_kims_securities_unavailable);
			}
			holder.priceText.setText("￥" + entity.getChitmoney());
			holder.chitNameText.setText(entity.getChitname());
			holder.chitNumberText.setText("代金劵劵号：" + entity.getChitnumber());
			holder.fanweiText.setText("适用范围：" + entity.getFanwei());
			holder.detailDicText.setTag(position);
			// etime must be a numeric string, because Long.parseLong throws NumberFormatException
			// otherwise.
			holder.etimeText.setText("有效期至" + TimeFormatUtils.formatDay(Long.parseLong(entity.getEtime())));
			holder.detailText.setText(entity.getDetail());
			if (entity.getStatus().equals("1")) {
				holder.detailText.setTextColor(EstateApplication.getAppInstance().getResources().getColor(R.color.common_text_gray_dark));
			} else {
				holder.detailText.setTextColor(EstateApplication.getAppInstance().getResources().getColor(R.color.common_text_gray_thin));
			}
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to size+1 is ignored. Every other position is resolved through
		// parent.getItemAtPosition, which uses the list's own adapter. For example, with 2
		// vouchers, a tap at position 3 does nothing.
		if (securities.size() + 1 != position) {
			selectedEntity = (KimsSecuritiesEntity) parent.getItemAtPosition(position);
			// Only vouchers with canuse 1 are returned to the caller. Others show a toast and keep
			// the screen open.
			if (selectedEntity.getCanuse() == 1) {
				Intent intent = new Intent();
				intent.putExtra("chitid", selectedEntity.getId());
				intent.putExtra("chitname", selectedEntity.getChitname());
				intent.putExtra("chitmoney", selectedEntity.getChitmoney());
				// The position is logged one-based.
				LogUtils.log("--from：第几个代金劵--", (position + 1) + "");
				LogUtils.log("--from：代金劵Id--", selectedEntity.getId());
				LogUtils.log("--from：代金劵金额--", selectedEntity.getChitmoney());
				setResult(0, intent);
				finish();
			} else {
				ToastUtils.showToastText(KimsSecuritiesActivity.this, "此订单不能使用该代金劵！");
			}
		}
	}
}
