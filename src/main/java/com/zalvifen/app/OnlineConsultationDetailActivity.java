/*
 * Shows one consultation question and its reply thread, and lets the user continue asking or close
 * the question. onCreate reads the question from the "entity" intent extra, builds the list with a
 * header for the question and an optional footer, and then requests the detail records, which
 * replace the list's adapter on success. Pull-to-refresh and a successful continue-ask result both
 * call the same loader again. Closing goes through a confirm dialog and a separate request, which
 * on success hides the bottom bar and opens the rating screen.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.adapter.QuestionListDetailAdapter;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.QuestionListDetailEntity;
import com.zalvifen.entity.QuestionListEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：在线咨询详情界面
 */
public class OnlineConsultationDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Rebuilt as a new list on every successful detail response, so reloads replace the thread
	 * rather than appending to it.
	 */
	private List<QuestionListDetailEntity> questionDetails;
	private PullToRefreshListView refreshListView; // 刷新视图
	private ListView listView;
	private View loadingView;
	private ImageButton backButton; // 返回按钮
	private TextView titleText;
	private UserPreferences userSession;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
	/**
	 * Deserialized from the "entity" extra in onCreate; initViews and the request methods
	 * dereference it without a null check, so it must be set before they run.
	 */
	private QuestionListEntity question = null;
	private QuestionListDetailAdapter adapter;
	private LinearLayout bottomView;
	private View footerView;
	private RelativeLayout continueAskView, closeQuestionView;
	/**
	 * Created on the first close attempt and reused for later ones.
	 */
	private Dialog progressDialog = null;
	private DefaultDialog confirmDialog = null;
	private String questionId;
	/**
	 * Sent as the curpage query value; it is never assigned here, so it keeps the int default of 0
	 * and every request asks for "?curpage=0".
	 */
	private int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlineconsulationdetail_layout);
		// 此处的ImageLoader配置用于图片的UIL缓存
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		// Runs on every creation of this screen and configures the shared ImageLoader singleton
		// with default settings before any image is displayed.
		imageLoader.init(config);
		// The same placeholder drawable is used while loading, for an empty URI and on failure, so
		// the header image never shows a blank box.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		userSession = UserPreferences.getInstance(this);
		try {
			question = (QuestionListEntity) getIntent().getSerializableExtra("entity");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The views must exist before loading starts, because the loader touches loadingView and
		// refreshListView.
		initViews();
		loadQuestionDetail();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleText.setText("咨询详情");
		refreshListView = (PullToRefreshListView) findViewById(R.id.questioninfo_pull_refresh_list);
		loadingView = findViewById(R.id.linearLayout_loading);
		// The inner ListView takes the header, footer and adapter; the pull-to-refresh wrapper
		// only provides the refresh gesture.
		listView = refreshListView.getRefreshableView();

		// 清空listview上的adapter
		listView.setAdapter(null);
		// 异步加载，显示loading view
		showLoadingIfOnline();
		// The header is added before any adapter is set, and the footer is added right after it.
		addHeaderView();

		bottomView = (LinearLayout) findViewById(R.id.linearLayout_bottomView);
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_layout, null);
		// state 为 "2" 时隐藏底部操作栏
		if (question.getState().equals("2")) {
			bottomView.setVisibility(View.GONE);
			listView.removeFooterView(footerView);
		} else {
			bottomView.setVisibility(View.VISIBLE);
			listView.addFooterView(footerView);
		}

		continueAskView = (RelativeLayout) findViewById(R.id.relativeLayout_continueAsk);
		closeQuestionView = (RelativeLayout) findViewById(R.id.relativeLayout_closeQuestion);

		continueAskView.setOnClickListener(this);
		closeQuestionView.setOnClickListener(this);

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!NetworkUtils.isNetworkAvailable(OnlineConsultationDetailActivity.this)) {
					// When offline, the refresh indicator is stopped on a later UI pass;
					// loadQuestionDetail below then shows the offline toast and returns without
					// sending a request.
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
							loadingView.setVisibility(View.GONE);
						}
					});
				}
				loadQuestionDetail();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void addHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.tousu_detail_head, null);
		TextView content = (TextView) view.findViewById(R.id.square_detail_item_content);
		TextView timeTextView = (TextView) view.findViewById(R.id.square_detail_time);
		TextView reviewTextView = (TextView) view.findViewById(R.id.square_detail_review);
		ImageView portraitImageView = (ImageView) view.findViewById(R.id.square_detail_portrait);
		ImageView squareItemImage = (ImageView) view.findViewById(R.id.square_detail_item_ib);
		if (question != null) {
			content.setText(question.getContent());
			// createtime is parsed as epoch milliseconds and formatted relative to the current
			// time; a non-numeric value throws NumberFormatException, because this parse is
			// outside the try block.
			timeTextView.setText("发布时间："
					+ TimeFormatUtils.formatRelativeTime(Long.parseLong(question.getCreatetime()), System.currentTimeMillis(), "MM-dd HH:mm"));
			try {
				// A null or empty picture path hides the image view; otherwise the path is
				// appended to the image server base URL.
				if (question.getPicurl() != null && !question.getPicurl().equals("")) {
					imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + question.getPicurl(), squareItemImage, displayOptions);
				} else {
					squareItemImage.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		listView.addHeaderView(view);
	}

	/**
	 * 加载咨询详情数据
	 */
	private void loadQuestionDetail() {
		// 如果网络不可用，显示错误提示
		if (!NetworkUtils.isNetworkAvailable(OnlineConsultationDetailActivity.this)) {
			// The loading view is hidden here because onFinish, which normally hides it, never
			// runs when no request is sent.
			ToastUtils.showToast(OnlineConsultationDetailActivity.this, R.string.network_is_disabled);
			loadingView.setVisibility(View.GONE);
			return;
		}
		RequestParams params = RequestHelper.createBaseParams(this);
		// The question id is sent under the key "id"; the close request sends the same id under
		// "gmid".
		params.put("id", question.getId());  // 详情id
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(OnlineConsultationDetailActivity.this, UrlData.QuestiondetailUrl +
				"?curpage=" + pageIndex,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();

						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							// The raw body is trimmed to its JSON part before parsing; the close
							// request parses its response without this step.
							content = JsonUtils2.extractJsonBody(content);
							Gson gson = new Gson();
							JsonParser jsonParser = new JsonParser();
							JsonObject jo = (JsonObject) jsonParser.parse(content);
							MsgEntity msgEntity = gson.fromJson(jo, MsgEntity.class);
							questionDetails = new ArrayList<QuestionListDetailEntity>();

							// Only status "0" is treated as success. With any other status, or an
							// empty or missing "volist", the adapter is left unchanged and the
							// list keeps its earlier rows.
							if (msgEntity.getStatus().equals("0")) {
								// 获取到JsonArray
								JsonArray jsonArray = jo.getAsJsonArray("volist");
								if (jsonArray != null && jsonArray.size() > 0) {
									for (int i = 0; i < jsonArray.size(); i++) {
										QuestionListDetailEntity entity = gson.fromJson(jsonArray.get(i), QuestionListDetailEntity.class);
										questionDetails.add(entity);
									}
									adapter = new QuestionListDetailAdapter(questionDetails, OnlineConsultationDetailActivity.this);
									listView.setAdapter(adapter);
								}
							}
						} catch (Exception e) {
							ToastUtils.showToast(OnlineConsultationDetailActivity.this, R.string.get_data_error);
						}
					}
				});
	}

	/**
	 * 如果网络正常，显示loading View
	 */
	private void showLoadingIfOnline() {
		// When offline, the loading view stays hidden, because the loader will return at once with
		// a toast.
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Results are ignored when there is no session object.
			if (userSession == null) {
				return;
			}
			switch (requestCode) {
				// 继续咨询返回
				case 0:
					int ret = data.getIntExtra("ret", 0);
					if (ret == 1) {
						loadQuestionDetail();
					}
					break;

				default:
					break;
			}
		}
		// The superclass call runs for every result, handled or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 继续咨询
			case R.id.relativeLayout_continueAsk:
				Intent intent = new Intent(OnlineConsultationDetailActivity.this,
						OnlineRepairsActivity.class);
				intent.putExtra("flag", "咨询详情");
				// The question id is passed as "cid" and its gov id as "gov_id", so the follow-up
				// is attached to this question.
				intent.putExtra("cid", question.getId());
				intent.putExtra("gov_id", question.getGovid());
				// Started for result with code 0, which onActivityResult matches to decide whether
				// to reload.
				startActivityForResult(intent, 0);
				break;
			// 关闭问题
			case R.id.relativeLayout_closeQuestion:
				confirmDialog = new DefaultDialog(this);
				confirmDialog.setTitle("提示");
				confirmDialog.setMessage("确定要关闭该问题吗？");
				confirmDialog.setTwoButtons(R.string.cancel, R.string.sure, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the button the dialog reports as 2 starts the close request; any
						// other button just dismisses the dialog.
						if (which == 2) {
							closeQuestion();
						}
					}
				});
				confirmDialog.create().show();
				break;
			default:
				break;
		}
	}

	/**
	 * 关闭问题
	 */
	private void closeQuestion() {
		// Lazy creation means that onStart and onFinish below always show and dismiss the same
		// dialog instance.
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(this, "正在提交中...");
		}

		RequestParams params = RequestHelper.createBaseParams(this);
		params.put("gmid", question.getId());
		RequestHelper.sendRequest(this, UrlData.CloseQuestionUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				progressDialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					Gson gson = new Gson();
					JsonParser jsonParser = new JsonParser();
					JsonObject jo = (JsonObject) jsonParser.parse(content);
					MsgEntity msgEntity = gson.fromJson(jo, MsgEntity.class);

					// On status "0" the bottom actions are hidden, so the same question cannot be
					// closed twice, and the rating screen opens with this question's id as
					// "manage_id".
					if (msgEntity.getStatus().equals("0")) {
						bottomView.setVisibility(View.GONE);

						Intent intent = new Intent(OnlineConsultationDetailActivity.this, RateServiceActivity.class);
						intent.putExtra("type", "type_shenghuo_service");
						intent.putExtra("manage_id", question.getId());
						startActivity(intent);
					} else {
						// On a non-zero status, the server's own message is shown unchanged.
						ToastUtils.showToastText(OnlineConsultationDetailActivity.this, msgEntity.getMsg());
					}
				} catch (Exception e) {
				}
			}
		});
	}
}
