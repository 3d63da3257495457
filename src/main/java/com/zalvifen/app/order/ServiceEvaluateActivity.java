/*
 * Shows a service order either as a form for rating and commenting on it or as a read-only view of
 * an evaluation already given, depending on whether the launching intent carries a "flag" extra.
 * onCreate reads the intent through onChanged, then initRightTextView fills the order summary and
 * sets up the chosen mode. In view mode, loadEvaluation fetches the saved evaluation, and its
 * response travels through resultHandler to fill the stars, comment and score label. In form mode,
 * the submit button runs submitEvaluation, which checks the input, posts it, and on success sets a
 * result and finishes. The integer score is shared by the rating listeners, showScoreText and
 * submitEvaluation.
 */
package com.zalvifen.app.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.order.entity.ServiceOrderEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.SeeValuationResponEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

public class ServiceEvaluateActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	/**
	 * The what code that tells resultHandler a message carries a parsed evaluation response.
	 */
	private static final int MSG_LOAD_EVALUATION = 1;

	/**
	 * Held per instance. onChanged sets it in each onCreate, and it must
	 * be set before initRightTextView picks a branch.
	 */
	private int viewMode = 0;

	/**
	 * Kept so the anonymous HTTP handlers can build the LoadingDialog with the activity, where
	 * this would mean the handler.
	 */
	private Activity activity = this;

	/**
	 * Read from the "service_order_entity" extra. Both branches of initRightTextView and both
	 * requests dereference it, so the screen needs that extra.
	 */
	private ServiceOrderEntity serviceOrder;
	private TextView orderTotalView;
	private TextView consumeView;
	private RatingBar ratingBar;
	private TextView commentsView;
	private EditText commentContent;
	private CheckBox anonymousCheck;

	/**
	 * Whole stars from 1 to 5, starting at 1, so a submit without touching the bar sends 1. The
	 * listeners truncate the float rating into it, for example 3.5 becomes 3. submitEvaluation
	 * sends it as "pingfen" and refuses 0.
	 */
	private int score = 1;
	/**
	 * The server's rating in view mode; onRatingChanged puts it back whenever the bar changes, so
	 * the shown stars stay fixed.
	 */
	private float savedRating;
	private String commentText = "";

	private LoadingDialog loadingDialog;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. Any
	 * parse or lookup failure while filling the views is caught and printed, which leaves the
	 * fields as initRightTextView set them.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_LOAD_EVALUATION: {
					try {
						SeeValuationResponEntity result = (SeeValuationResponEntity) msg.obj;
						SeeValuationResponEntity.EvaluationEntity entity = result.getVo();
						// A non-numeric pingfen throws here and is caught below, before any view
						// changes.
						savedRating = Float.parseFloat(entity.getPingfen());
						ratingBar.setRating(savedRating);

						commentContent.setTextColor(getResources().getColor(R.color.common_text_gray_dark));
						// createtime is taken as epoch seconds and formatted with two spaces
						// between date and time.
						String timeStr = TimeFormatUtils.formatEpochSeconds(Long.parseLong(entity.getCreatetime())
								, "yyyy-MM-dd  HH:mm:ss");
						// The comment text is followed by two line breaks and the time in gray,
						// and Html.fromHtml turns this into styled text.
						String content = entity.getContent() + "<br/><br/><font color='#989898'>" + timeStr + "</font>";
						commentContent.setText(Html.fromHtml(content));
						commentContent.setMinLines(2);

						// Also sets score as a side effect, for example pingfen "4.0" gives score
						// 4 and "4分-比较满意".
						showScoreText(commentsView, Float.parseFloat(entity.getPingfen()));

						commentContent.setEnabled(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_evalutate);

		onChanged();

		initRightTextView();
	}

	/**
	 * Truncates the rating into score and shows the matching label. Any value outside 1 to 5, such
	 * as 0, clears the label.
	 */
	private void showScoreText(TextView commentsView, float pingfen) {
		score = (int) pingfen;
		switch (score) {
			case 1:
				commentsView.setText("1分-非常不满意");
				break;
			case 2:
				commentsView.setText("2分-不满意");
				break;
			case 3:
				commentsView.setText("3分-马马虎虎");
				break;
			case 4:
				commentsView.setText("4分-比较满意");
				break;
			case 5:
				commentsView.setText("5分-非常满意");
				break;
			default:
				commentsView.setText("");
		}
	}

	/**
	 * View mode is chosen whenever a "flag" extra is present, whatever its value. The order is
	 * only replaced when its extra exists.
	 */
	private void onChanged() {
		Intent intent = getIntent();
		if (intent.hasExtra("service_order_entity")) {
			serviceOrder = (ServiceOrderEntity) intent
					.getSerializableExtra("service_order_entity");
		}
		if (intent.hasExtra("flag"))
			viewMode = 1;
		else
			viewMode = 0;
	}

	
	/**
	 * Looks up every view, then branches on viewMode. Mode 0 wires the submit button and a live
	 * rating label. Mode 1 hides the submit controls and the anonymous option, locks the comment,
	 * and starts loading the saved evaluation.
	 */
	private void initRightTextView() {
		TextView titleView = (TextView) findView(R.id.textView_titleBarTitle);
		anonymousCheck = (CheckBox) findView(R.id.checkBox_isNiMing);
		
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		commentsView = (TextView) findView(R.id.textView_comments);
		TextView isCommentsTextView = (TextView) findView(R.id.textView_is_comments_desc);
		TextView orderTypeView = (TextView) findView(R.id.textView_dingdan_type);
		TextView priceLabelView = (TextView) findView(R.id.textView_order_money_desc);
		TextView priceView = (TextView) findView(R.id.textView_order_money);
		TextView timeLabelView = (TextView) findView(R.id.textView_service_duration_desc);
		TextView timeView = (TextView) findView(R.id.textView_service_YuYueTime);
		
		
		orderTotalView = (TextView) findView(R.id.textView_dingdan_total);
		consumeView = (TextView) findView(R.id.textView_xiaofei);
		ratingBar = (RatingBar) findView(R.id.ratingBar_comments);
		commentContent = (EditText) findView(R.id.textView_comments_content);
		commentContent.clearFocus();
		Button submitBut = (Button) findView(R.id.button_submit_comments);
		// In mode 0 this listener is replaced below. In mode 1 it stays, so onRatingChanged keeps
		// the server rating on the bar.
		ratingBar.setOnRatingBarChangeListener(this);
		switch (viewMode) {
			case 0: { // evaluate service
				titleView.setText(R.string.service_evaluate);
				submitBut.setOnClickListener(this);
				orderTypeView.setText(serviceOrder.getTypename());
				// Types "5", "6" and "7" reuse the price row for the address, label the time as an
				// interview time, and hide the total and consumption views. Any other type shows
				// "￥" plus the price in orderTotalView.
				if (serviceOrder.getTypes().equals("5") || serviceOrder.getTypes().equals("6")|| serviceOrder.getTypes().equals("7")) {
					priceLabelView.setText("服务地址:");
					priceView.setText(serviceOrder.getAddress());
					priceView.setVisibility(View.VISIBLE);
					timeLabelView.setText("面试时间:");
					ServiceOrderDetailActivity.setTimeText(timeView, serviceOrder);

					orderTotalView.setVisibility(View.GONE);
					consumeView.setVisibility(View.GONE);
				} else {
					priceLabelView.setText("订单金额:");
					priceView.setVisibility(View.GONE);
					timeLabelView.setText("预约时间:");
					ServiceOrderDetailActivity.setTimeText(timeView, serviceOrder);
					orderTotalView.setText("￥" + serviceOrder.getPrice());
				}

				// Keeps score and the label in step with the stars as the user changes them. For
				// example, 4.5 stars gives score 4 and "4分-比较满意".
				ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating
							, boolean fromUser) {
						score = (int) rating;
						switch (score) {
							case 1:
								commentsView.setText("1分-非常不满意");
								break;
							case 2:
								commentsView.setText("2分-不满意");
								break;
							case 3:
								commentsView.setText("3分-马马虎虎");
								break;
							case 4:
								commentsView.setText("4分-比较满意");
								break;
							case 5:
								commentsView.setText("5分-非常满意");
								break;
							default:
								commentsView.setText("");
						}
					}
				});

				break;
			}
			case 1: {// see evaluate
				titleView.setText(R.string.see_evaluate);

				submitBut.setVisibility(View.GONE);
				findView(R.id.view_submit).setVisibility(View.GONE);

				orderTypeView.setText(serviceOrder.getTypename());
				if (serviceOrder.getTypes().equals("5") || serviceOrder.getTypes().equals("6")|| serviceOrder.getTypes().equals("7")) {
					priceLabelView.setText("服务地址:");
					timeLabelView.setText("面试时间:");
					priceView.setText(serviceOrder.getAddress());
					priceView.setVisibility(View.VISIBLE);
					ServiceOrderDetailActivity.setTimeText(timeView, serviceOrder);

					orderTotalView.setVisibility(View.GONE);
					consumeView.setVisibility(View.GONE);
				} else {
					priceLabelView.setText("订单金额:");
					timeLabelView.setText("预约时间:");
					ServiceOrderDetailActivity.setTimeText(timeView, serviceOrder);
					priceView.setVisibility(View.GONE);
					orderTotalView.setText("￥" + serviceOrder.getPrice());
				}

				anonymousCheck.setVisibility(View.GONE);
				isCommentsTextView.setVisibility(View.GONE);

				commentContent.setHint("");
				// The comment box stays disabled until the loaded evaluation fills it.
				commentContent.setEnabled(false);

				// Asynchronous: the stars, comment and label stay empty until resultHandler gets
				// the response.
				loadEvaluation();
				break;
			}
		}
	}

	/**
	 * Posts the order id. The dialog shows in onStart and is dismissed in onFinish. Status "0"
	 * forwards the parsed response to resultHandler, and any other status shows a toast. A null
	 * parse result is dropped without a message, and a request failure only dismisses the dialog,
	 * since onFailure is not overridden.
	 */
	private void loadEvaluation() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("orderid", serviceOrder.getId());
		RequestHelper.sendRequest(this, UrlData.GET_EVALUATION, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				// Created lazily on the first request and then reused by both the load and submit
				// requests.
				if (loadingDialog == null)
					loadingDialog = new LoadingDialog(activity);
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				SeeValuationResponEntity result = SeeValuationResponEntity.getInstance(content);
				if (result != null) {
					if ("0".equals(result.getStatus())) {
						Message msg = resultHandler.obtainMessage();
						msg.what = MSG_LOAD_EVALUATION;
						msg.obj = result;
						resultHandler.sendMessage(msg);
					} else
						ToastUtils.showToast(ServiceEvaluateActivity.this, R.string.download_data_failed);
				}
			}
		});
	}

	/**
	 * Reads the comment, rejects blank text and a zero score with toasts, then posts the member
	 * id, order, worker, score, text and anonymity flag.
	 */
	private void submitEvaluation() {
		commentText = commentContent.getText().toString();

		// Text made only of whitespace counts as empty.
		if (commentText.trim().equals("")) {
			ToastUtils.showToastText(this, "请输入评论内容");
			return;
		}
		if (score == 0) {
			ToastUtils.showToastText(this, "请添加服务满意度");
			return;
		}
		RequestParams params = RequestHelper.createParams(this);
		// The member id is taken from prefs and turned into a string by concatenation.
		params.put("mid", "" + prefs.getMid());
		params.put("orderid", serviceOrder.getId());
		params.put("worker_id", serviceOrder.getWorkerid());
		params.put("pingfen", "" + score);
		params.put("content", commentText);
		// Anonymity is sent as "1" when the box is checked and "0" otherwise.
		params.put("isniming", anonymousCheck.isChecked() ? "1" : "0");
		RequestHelper.sendRequest(this, UrlData.EVALUATE_ORDER, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable throwable) {
				super.onFailure(throwable);
				ToastUtils.showToast(ServiceEvaluateActivity.this, R.string.failed_operate);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}

			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null)
					loadingDialog = new LoadingDialog(activity);
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageResponseEntity result
						= MessageResponseEntity.getInstance(content);
				if (result != null) {
					if ("0".equals(result.getStatus())) {
						ToastUtils.showToast(ServiceEvaluateActivity.this
								, R.string.success_operate);
						// ServiceOrderDetailActivity.REQUEST_CODE_EVALUATE is passed as the result
						// code, so the caller can detect a successful submission.
						setResult(ServiceOrderDetailActivity.REQUEST_CODE_EVALUATE);
						finish();
					} else
						ToastUtils.showToast(ServiceEvaluateActivity.this, R.string.failed_operate);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButton_titleBarLeft: {
				finish();
				break;
			}
			case R.id.button_submit_comments: {
				// The event is logged before validation, so rejected submissions are counted too.
				AnalyticsUtils.onEventWithLabel(this
						, "V50_WaitOrder_Submit_Evaluation", "0");
				submitEvaluation();
				break;
			}
		}
	}

	/**
	 * Only registered while viewMode is 1, and restores savedRating on every change.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		if (viewMode == 1) {
			ratingBar.setRating(savedRating);
		}
	}
}
