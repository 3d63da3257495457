/*
 * Shows one supplier's detail screen: onCreate reads the supplier id, name, logo path, description
 * and one welfare item from the launching Intent, binds views in onChanged, then requests the
 * supplier detail from the server. Only after a reply with status "0" are the intent values shown,
 * alongside the phone, address, opening hours and HTML introduction taken from the reply. A
 * LoadingDialog shows while the request runs. Tapping the phone row opens a confirm dialog that
 * starts the dialer with the reply's number.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.WelfareAdapter;
import com.zalvifen.app.home.entity.SupplierDetailEntity;
import com.zalvifen.app.home.entity.SupplierResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class SupplierDetailActivity extends BaseActivity implements View.OnClickListener {

	private ListView welfareListView;
	private WelfareAdapter welfareAdapter;
	/**
	 * Backs the welfare list; onChanged resets it to empty and each successful reply appends one
	 * entry built from the intent's welfare fields.
	 */
	private ArrayList<SupplierDetailEntity> entityList = new ArrayList<SupplierDetailEntity>();
	/**
	 * Built lazily by showCallDialog and set to null on each successful reply, so the next tap
	 * rebuilds it with the fresh number.
	 */
	private DefaultDialog callDialog;
	private ImageView logoImage;
	private LoadingDialog progressDialog;

	private TextView supplierNameView;
	private TextView supplierIntroView;
	private TextView phoneView;
	private TextView addressView;
	private TextView businessHoursView;
	private WebView introWebView;
	private RelativeLayout phoneLayout;
	private RelativeLayout addressLayout;

	/**
	 * onCreate overwrites the first seven with getStringExtra, which yields null for an absent
	 * extra; phoneNumber is set only from the reply.
	 */
	private String supplierId = "";
	private String supplierName = "";
	private String supplierLogoUrl = "";
	private String supplierDesc = "";
	private String welfare = "";
	private String prizeUrl = "";
	private String prizeDesc = "";
	private String phoneNumber = "";

	/**
	 * Must run after setContentView because it looks up views in the inflated layout; it also
	 * makes this activity the click listener for the back button, the hidden share text and the
	 * phone and address rows.
	 */
	private void onChanged() {

		((TextView) findView(R.id.textView_titleBarTitle))
				.setText(R.string.title_welfare_list);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		TextView textView = (TextView) findView(R.id.textView_titleBarRight);
		textView.setText(R.string.share);
		textView.setVisibility(View.GONE);
		textView.setOnClickListener(this);

		logoImage = (ImageView) findViewById(R.id.imageView_logo);
		supplierNameView = (TextView) findViewById(R.id.textView_supplier);
		supplierIntroView = (TextView) findViewById(R.id.textView_supplier_intro);
		welfareListView = (ListView) findViewById(R.id.listView_all_welfares);

		phoneLayout = (RelativeLayout) findViewById(R.id.relativeLayout_phone);
		phoneLayout.setOnClickListener(this);
		phoneView = (TextView) findViewById(R.id.textView_phone);
		addressLayout = (RelativeLayout) findViewById(R.id.relativeLayout_address);
		addressLayout.setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.textView_address);
		businessHoursView = (TextView) findViewById(R.id.textView_business_hours);
		introWebView = (WebView) findViewById(R.id.textView_introduce);
		Proxy.supportWebview(this);
		entityList = new ArrayList<SupplierDetailEntity>();

	}

	private void showCallDialog(final String phone) {
		// The dialog is reused, so its message and the number it dials stay those of the call that
		// built it, until a successful response clears it. phoneNumber is "" until a successful
		// response arrives.
		if (callDialog == null) {
			callDialog = new DefaultDialog(this);
			callDialog.setTitleVisible(false);
			callDialog.setMessage(phone);
			callDialog.setTwoButtons(R.string.cancel, R.string.call_phone,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// Only a click reporting which as 2 dials; ACTION_DIAL opens the
							// dialer with the number filled in but does not place the call.
							case 2:
								Intent intent = new Intent(Intent.ACTION_DIAL,
										Uri.parse("tel:"
												+ DataUtils.extractDigits(phone)));
								startActivity(intent);
								break;
							}
						}
					});
		}
		callDialog.create().show();
	}

	/**
	 * Sends the supplier detail request with the supplier id and member id and fills the screen
	 * from the reply; onStart shows the progress dialog, onFailure and onFinish dismiss it.
	 */
	private void initRightTextView() {
		RequestParams paramsValues = RequestHelper.createParams(this);
		// Concatenating with "" turns a null id into the text "null".
		paramsValues.put("supid", "" + supplierId);
		paramsValues.put("mid", "" + prefs.getMemberId());
		RequestHelper.sendRequest(this, UrlData.URL_SUPPLIER_DETAIL, paramsValues,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (progressDialog != null) {
							progressDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						userDataManager.logInfo(content);
						SupplierResponseEntity entity = SupplierResponseEntity
								.getIntance(content);
						if (entity != null) {
							// Status "0" is the only success; any other status shows the
							// get_data_error toast, and a null entity changes nothing.
							if ("0".equals(entity.getStatus())) {
								// Logo, name and description come from the intent, not the reply;
								// an empty description shows "无".
								ImageLoader2.getInstance().displayImage(logoImage,
										UrlData.SERVER_IMAGE_URL
												+ supplierLogoUrl);
								supplierNameView.setText(supplierName);
								if (!supplierDesc.equals("")) {
									supplierIntroView.setText(supplierDesc);
								} else {
									supplierIntroView.setText("无");
								}
								SupplierDetailEntity welfareentity = new SupplierDetailEntity(
										prizeUrl,
										welfare, prizeDesc);
								entityList.add(welfareentity);
								// A new adapter is built over the grown list each time, then the
								// list height is fixed so every row shows.
								welfareAdapter=new WelfareAdapter(SupplierDetailActivity.this, entityList);
								welfareListView.setAdapter(welfareAdapter);
								welfareAdapter.notifyDataSetChanged();
								setListViewHeight(welfareListView);
								phoneView.setText(entity.getDetail()
										.getPhone());
								phoneNumber = entity.getDetail()
										.getPhone();
								// Drops the cached dialog so the next phone tap builds one for
								// this number.
								callDialog = null;
								addressView.setText(entity.getDetail()
										.getAddress());
								businessHoursView.setText(entity.getDetail()
										.getOp_hours());
								// An empty HTML body is replaced by the text "无".
								if (!entity.getDetail().getContent().equals("")) {
									introWebView.loadDataWithBaseURL("",
											entity.getDetail().getContent(),
											"text/html", "UTF-8", null);
								} else {
									introWebView.loadDataWithBaseURL("", "无",
											"text/html", "UTF-8", null);
								}
							} else {
								ToastUtils.showToast(
										SupplierDetailActivity.this,
										R.string.get_data_error);
							}
						}

					}
				});
	}
	/**
	 * Rounds to the nearest pixel: at density 1.5, 80 dp gives 120 + 0.5 = 120.5, truncated to
	 * 120.
	 */
	public int dpToPx(Context context, float dp) {
	    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Assumes every row is 80 dp instead of measuring it: 3 rows at density 2 with a 1 px divider
	 * give 3 × (160 + 1) = 483 px; no rows give 0, and a null adapter leaves the layout unchanged.
	 */
	public void setListViewHeight(ListView listView) {  
	    // 获取ListView对应的Adapter  
	    ListAdapter listAdapter = listView.getAdapter();   
	    int totalHeight = 0;  
	    if (listAdapter != null) {  
	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
	        	int itemheight=dpToPx(getApplicationContext(), 80);
	        	totalHeight += (itemheight+listView.getDividerHeight());
	        }
	  
	        ViewGroup.LayoutParams params = listView.getLayoutParams();    
	        params.height = totalHeight;
	        listView.setLayoutParams(params);
	    }
	}  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			ToastUtils.showToastTextWithDuration(this, "分享", Toast.LENGTH_LONG);
			break;
		case R.id.relativeLayout_phone:
			showCallDialog(phoneNumber);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before onChanged looks up views, and the progress dialog must
		// exist before the request so onStart can show it.
		setContentView(R.layout.activity_supplier_detail);
		// 初始化进度条
		progressDialog = new LoadingDialog(this);

		Intent intent = getIntent();
		supplierId = intent.getStringExtra("supid");
		supplierName = intent.getStringExtra("supplier");
		supplierLogoUrl = intent.getStringExtra("supplierLogo");
		supplierDesc = intent.getStringExtra("supplierDesc");
		welfare = intent.getStringExtra("welfare");
		prizeUrl = intent.getStringExtra("prizeUrl");
		// The prize description arrives under the key "prince".
		prizeDesc = intent.getStringExtra("prince");
		
		onChanged();
		// The request is sent once per onCreate, so the welfare list holds a single entry after
		// one successful reply.
		initRightTextView();
	}

}
