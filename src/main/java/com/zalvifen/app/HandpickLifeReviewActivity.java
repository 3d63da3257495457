/*
 * Submits a review or a reply to a review through the base review screen. setTitleText reads the
 * launching intent, stores it, records whether this is a reply and switches the title in that
 * case. onReviewSubmit later uses that stored intent and mode to build a POST with the user's ids
 * from UserPreferences. It then drives the loading dialog from the request callbacks. A response
 * with status "0" returns a "success" result and closes the screen, and a successful reply that
 * carries a score also broadcasts that score. requestIntent is assigned only in setTitleText, so
 * that method must have run before any submit.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;

public class HandpickLifeReviewActivity extends BaseReviewActivity {

	/**
	 * 请求用到的intent
	 */
	private Intent requestIntent;

	/**
	 * 普通评论或回复
	 */
	private int replyMode;

	/**
	 * 设置标题
	 */
	@Override
	protected void setTitleText(TextView titleView) {

		super.setTitleText(titleView);

		// Kept in a field because onReviewSubmit reads the "id" and "nickname" extras from it
		// later.
		requestIntent = getIntent();
		// 普通评论
		replyMode = requestIntent.getIntExtra("reviewOrReply", 0);
		// 回复模式
		if (replyMode == 1) {
			// Only the value 1 means reply; the default 0, or any other value, keeps the base
			// title.
			titleView.setText(R.string.title_review_reply);
		}
	}

	/**
	 * 评论提交
	 * 
	 * @param reviewContent
	 *            评论内容
	 */
	@Override
	protected void onReviewSubmit(String reviewContent) {

		UserPreferences userPreferencesInstance = UserPreferences
				.getInstance(this);
		// 被评论内容的id
		String id = requestIntent.getStringExtra("id");
		// Without an id the submit does nothing at all: no request is sent and no dialog is shown.
		if (id == null) {
			return;
		}
		// Concatenating with "" turns the numeric preference values into strings for the request
		// params.
		String mid = "" + userPreferencesInstance.getMid2();
		String eid = "" + userPreferencesInstance.getEstateIdInt();
		RequestParams params = RequestHelper.createParams(this);

		// 回复模式
		if (replyMode == 1) {
			// 回复对象
			String nickname = requestIntent.getStringExtra("nickname");
			// In reply mode, every "*" in the prefix resource is replaced by the nickname, and the
			// result is put in front of the text. For example, a prefix "to *: " with nickname
			// "Li" turns "ok" into "to Li: ok".
			reviewContent = getResources()
					.getString(R.string.reply_prefix).replace("*", nickname)
					+ reviewContent;
		}

		params.put("mid", mid);
		params.put("eid", eid);
		params.put("content", reviewContent);
		params.put("rvtype", "knowledge");
		params.put("cid", id);
		RequestHelper.post(this, UrlData.NOTIFICATION_REVIEW_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Both failure and finish dismiss the dialog that onStart showed.
						loadingDialog.dismiss();
						ToastUtils.showToastText(HandpickLifeReviewActivity.this, "评论失败");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(content);
						if (entity == null) {
							// If the response can't be parsed, the screen stays open; onFinish
							// still dismisses the dialog.
							return;
						}
						ToastUtils.showToastText(HandpickLifeReviewActivity.this, entity.getMsg());
						// Any status other than "0" only shows the server message and keeps the
						// screen open for another try.
						if ("0".equals(entity.getStatus())) {

							// 放在结果中返回给调用者
							Intent intent = new Intent();
							intent.putExtra("success", "success");
							// The result code passed is 0, so callers recognise a posted review by
							// the "success" extra.
							HandpickLifeReviewActivity.this.setResult(0, intent);

							// 增加积分
							if (entity.getScore() != null && replyMode == 1) {
								Intent intent2 = new Intent();
								intent2.putExtra("score", entity.getScore());
								intent2.setAction("com.qimeilife.add.score");
								HandpickLifeReviewActivity.this.sendBroadcast(intent2);
								ToastUtils.showToastText(HandpickLifeReviewActivity.this, "增加"
												+ entity.getScore() + "积分");
							}
							HandpickLifeReviewActivity.this.finish();
						}

					}
				});
	}
}
