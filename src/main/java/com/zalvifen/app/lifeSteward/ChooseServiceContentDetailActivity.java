/*
 * Shows one service's HTML description in a WebView with a quantity editor and its price total.
 * From here the user either returns the new quantity or goes straight to the time and place screen
 * with this service alone. The service entity comes from the launching intent under "DATA_KEY" and
 * supplies the id, starting count, unit price and name; the description is fetched by id and
 * loaded when the server answers with status "200". The count can change through the add icon, the
 * plus and minus buttons, the number dialog or the time and place screen's reply. It drives the
 * visible controls and sets countChanged, which decides whether back returns "nums".
 */
package com.zalvifen.app.lifeSteward;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.lifeSteward.entity.SelectServiceContentEntity;
import com.zalvifen.app.lifeSteward.entity.ServiceContentEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.dialog.NumberInputDialog;

import java.util.ArrayList;

public class ChooseServiceContentDetailActivity extends BaseActivity {
	/**
	 * Request code for the time and place screen launched from the confirm button.
	 */
	private final int requestCode = 1;

	private ImageButton backButton;
	private WebView webView;

	private TextView totalMoneyText, countText;

	/**
	 * Current quantity; 0 shows the add icon in place of the edit row and hides the total.
	 */
	private int count;

	/**
	 * Set by every edit path; only then does back report the count to the caller.
	 */
	private boolean countChanged;

	private String serviceId;

	private String serviceName;

	private RelativeLayout layoutEditParent;

	private ImageView addIcon;

	private Double price;

	private ServiceContentEntity serviceEntity;

	private LoadingDialog countDialog;

	private ValueCallback<Uri> fileChooserCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_service_detail);
		// If reading the extra throws, the fields keep their defaults and setup continues.
		try {
			onChanged();
		} catch (Exception e) {
		}
		// Views are set up before the request because its reply loads into webView.
		initRightTextView();
		requestDetail();
	}

	private void onChanged() {
		if (getIntent().hasExtra("DATA_KEY")) {
			serviceEntity = getIntent().getParcelableExtra(
					"DATA_KEY");
			serviceId = serviceEntity.getId();
			count = serviceEntity.getNum();
			price = serviceEntity.getPrice();
			serviceName = serviceEntity.getServe_name();
		}
	}

	/**
	 * Adds sign to oldCount and redraws. From a count of 2 with sign 1, the count becomes 3 and
	 * the total shows price × 3. The edit row and total are shown and the add icon is hidden,
	 * since the count is now above zero.
	 */
	private void increaseCount(int sign, int oldCount) {
		int newCount = oldCount + sign;

		count = newCount;

		countText.setText(newCount + "");

		layoutEditParent.setVisibility(View.VISIBLE);
		addIcon.setVisibility(View.GONE);
		totalMoneyText.setText("￥"
				+ DataUtils.createOptionalDecimalFormat().format(
						price * (newCount)));
		totalMoneyText.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示可输入的数字框
	 */
	private void showCountDialog(View v) {
		NumberInputDialog dialog = new NumberInputDialog(
				ChooseServiceContentDetailActivity.this);
		// The dialog starts from the current count. Its listener updates the count text, the
		// total, count and countChanged together.
		dialog.setCurrentCount(String.valueOf(count));
		dialog.setCountChangeListener(new NumberInputDialog.CountChangeListener() {

			@Override
			public void onCountChanged(int newCount) {
				countText.setText("" + newCount);
				totalMoneyText.setText("￥"
						+ DataUtils.createOptionalDecimalFormat().format(
								price * newCount));
				count = newCount;
				countChanged = true;
			}
		});
	}

	/**
	 * webView设置
	 */
	private void setupWebView(WebView webView) {
		WebSettings settings = webView.getSettings();

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);

		// This client replaces the plain one set above. Every link the page tries to follow opens
		// in CommonWebViewActivity2, and returning true keeps this WebView on the detail page.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				view.getSettings().setJavaScriptEnabled(true);

				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Intent intent = new Intent(ChooseServiceContentDetailActivity.this,
						CommonWebViewActivity2.class);
				WebIntentEntity webIntentEntity = new WebIntentEntity(url);
				intent.putExtra("webIntentEntity",
						webIntentEntity);
				startActivity(intent);

				return true;
			}
		});

		// Also replaces the chrome client set earlier. The openFileChooser overloads carry no
		// @Override; each keeps the callback it receives in fileChooserCallback.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}

			public void openFileChooser(
					android.webkit.ValueCallback<Uri> valueCallback) {
				fileChooserCallback = valueCallback;
			}

			public void openFileChooser(
					android.webkit.ValueCallback<Uri> valueCallback,
					String acceptType) {
				fileChooserCallback = valueCallback;
			}

			public void openFileChooser(
					android.webkit.ValueCallback<Uri> valueCallback,
					String acceptType, String capture) {
				fileChooserCallback = valueCallback;
			}

		});
	}

	private void loadDetailHtml(String htmlStr) {

		// Nothing loads until a service id has been read from the intent. The server image URL is
		// the base, so relative links and images in the HTML resolve against it.
		if (serviceId != null) {
			webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, htmlStr,
					"text/html", "UTF-8", null);
		}
	}

	private void initRightTextView() {
		// 服务内容详情的加入购物车布局
		layoutEditParent = (RelativeLayout) findView(R.id.rl_edit_parent);
		findView(R.id.ib_reduce).setOnClickListener(this);
		findView(R.id.ib_add).setOnClickListener(this);
		countText = (TextView) findView(R.id.tv_count);
		totalMoneyText = (TextView) findView(R.id.tv_total_money);
		countText.setOnClickListener(this);
		addIcon = (ImageView) findView(R.id.iv_add);
		findView(R.id.bt_about_time).setOnClickListener(this);
		addIcon.setOnClickListener(this);
		backButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView_smart_watch);
		setupWebView(webView);
		// 动态加入数据
		setTitleText(serviceName);
		// The controls start from the count passed in: 0 shows only the add icon, and any other
		// value shows the edit row with count and total.
		if (count == 0) {
			layoutEditParent.setVisibility(View.GONE);
			addIcon.setVisibility(View.VISIBLE);
			totalMoneyText.setVisibility(View.GONE);
		} else {
			countText.setText(count + "");
			totalMoneyText.setText("￥"
					+ DataUtils.createOptionalDecimalFormat().format(
							price * count));
			layoutEditParent.setVisibility(View.VISIBLE);
			addIcon.setVisibility(View.GONE);
		}
	}

	private void requestDetail() {

		RequestParams params = new RequestParams();
		// Fetches the description by service id. A reply with status "200" carries the HTML in its
		// message field; any other status or a parse failure leaves the WebView empty.
		params.put("id", serviceId);

		RequestHelper.get(this,
				UrlData.URL_LIFE_GOOD_DETAIL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					public void onSuccess(String content) {
						super.onSuccess(content);

						try {
							MessageResponseEntity entity = MessageResponseEntity
									.getInstance(content);
							if (entity.getStatus().equals("200")) {
								loadDetailHtml(entity.getMsg());
							}
						} catch (Exception e) {
						}

					}
				});

	}

	private void decreaseCount(int sign, int oldCount) {
		// Above 1 the count drops by sign, so from 3 it becomes 2 and the total shows price × 2.
		// At 1 or less the count resets to 0 and the controls return to the add icon.
		if (oldCount > 1) {
			int newCount = oldCount - sign;
			count = newCount;
			countText.setText(newCount + "");
			totalMoneyText.setText("￥"
					+ DataUtils.createOptionalDecimalFormat().format(
							price * (newCount)));
		} else {
			count = 0;
			layoutEditParent.setVisibility(View.GONE);
			addIcon.setVisibility(View.VISIBLE);
			totalMoneyText.setVisibility(View.GONE);
		}

	}

	@Override
	public void onBackPressed() {
		// Without an edit no result is set, so the caller gets no data and keeps its count. With
		// an edit the caller reads "nums", and this count replaces the old one.
		if (countChanged) {
			Intent intent = new Intent();
			intent.putExtra("nums", count);
			setResult(0, intent);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The time and place screen's reply carries the selection under "DATA_KEY". Its first
		// entry's count is taken, written into serviceEntity and shown, and countChanged makes
		// back report it.
		if (requestCode == this.requestCode) {
			if (data != null) {
				ArrayList<SelectServiceContentEntity> selectedEntities = data
						.getParcelableArrayListExtra("DATA_KEY");
				if (!selectedEntities.isEmpty()) {
					count = selectedEntities.get(0).getNum();
					serviceEntity.setNum(count);
					if (count == 0) {
						layoutEditParent.setVisibility(View.GONE);
						addIcon.setVisibility(View.VISIBLE);
						totalMoneyText.setVisibility(View.GONE);
					} else {
						countText.setText(count + "");
						totalMoneyText.setText("￥"
								+ DataUtils.createOptionalDecimalFormat()
										.format(price * count));
						layoutEditParent.setVisibility(View.VISIBLE);
						addIcon.setVisibility(View.GONE);
					}
					countChanged = true;
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_reduce:
			decreaseCount(1, count);
			countChanged = true;
			break;
		case R.id.ib_add:
			increaseCount(1, count);
			countChanged = true;
			break;
		case R.id.tv_count:
			showCountDialog(v);
			break;
		case R.id.imageButton_titleBarLeft:
			onBackPressed();
			break;
		// The add icon starts the quantity at 1 and the total at one unit price.
		case R.id.iv_add:

			layoutEditParent.setVisibility(View.VISIBLE);
			totalMoneyText.setVisibility(View.VISIBLE);
			addIcon.setVisibility(View.GONE);
			countText.setText("1");
			totalMoneyText.setText("￥"
					+ DataUtils.createOptionalDecimalFormat().format(price));
			count = 1;
			countChanged = true;

			break;
		case R.id.bt_about_time:
			// A positive count is required. The forward intent carries only this service: one
			// entity with its id and count, its name from the "name" extra, money as price × count
			// (30 × 2 = 60), the shop and time extras, and serviceEntity with the count written
			// in, under "datas".
			if (count <= 0) {
				ToastUtils.showToastText(this, "请选择服务内容");
			} else {
				Intent intent = new Intent();
				ArrayList<SelectServiceContentEntity> entities = new ArrayList<>();
				entities.add(new SelectServiceContentEntity(serviceId, count));

				ArrayList<String> params = new ArrayList<>();
				params.add(getIntent().getStringExtra("name"));

				intent.setClass(ChooseServiceContentDetailActivity.this,
						ChooseServiceTimeAndPlaceActivity.class);
				intent.putParcelableArrayListExtra("DATA_KEY",
						entities);
				intent.putStringArrayListExtra("data", params);
				intent.putExtra("money", price * count);

				intent.putExtra("mod_id", getIntent()
						.getStringExtra("mod_id"));
				intent.putExtra("shop_id", getIntent()
						.getStringExtra("shop_id"));

				intent.putExtra("start_time", getIntent()
						.getStringExtra("start_time"));
				intent.putExtra("end_time", getIntent()
						.getStringExtra("end_time"));

				intent.putExtra("start_time", getIntent()
						.getStringExtra("start_time"));
				intent.putExtra("end_time", getIntent()
						.getStringExtra("end_time"));
				serviceEntity.setNum(count);
				ArrayList<ServiceContentEntity> arrayList = new ArrayList<>();
				arrayList.add(serviceEntity);
				intent.putParcelableArrayListExtra("datas", arrayList);
				startActivityForResult(intent, requestCode);
			}

			break;
		}
	}

}
