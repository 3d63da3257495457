/*
 * Sends either a comment on a post or a reply to someone else's comment, then reports the outcome.
 * The submit override reads the intent extras and builds the request parameters. Replies also get
 * a nickname prefix and a parent id. The response handler shows and hides the inherited loading
 * dialog. On success it may broadcast a score gain, and it returns result 1 before closing.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.TieziMessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;

/**
 * 帖子评论界面
 */
public class TieziReviewActivity extends BaseReviewActivity {

	// 登录信息
	private UserPreferences userManager;

	/**
	 * 设置界面标题
	 * 
	 * @param textView
	 */
	@Override
	protected void setTitleText(TextView textView) {
		super.setTitleText(textView);
		Intent intent = getIntent();
		// 0为评论，1为回复别人的评论
		int type = intent.getIntExtra("reviewOrReply", 0);
		// reviewOrReply defaults to 0 when absent, so only an explicit 1 replaces the base title
		// with "回复 " plus the nickname.
		if (type == 1) {
			textView.setText("回复 " + intent.getStringExtra("nickname"));
		}
	}



	/**
	 * 点击了提交按钮
	 * 
	 * @param content
	 *            提交给服务端的内容
	 */
	@Override
	protected void onReviewSubmit(String content) {
		// Fetched on each submit because its mid value goes into the request below.
		userManager = UserPreferences.getInstance(this);
		Intent intent = getIntent();

		// 0为评论，1为回复别人的评论
		final int type = intent.getIntExtra("reviewOrReply", 0);
		final String id = intent.getStringExtra("id");
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loadingDialog.dismiss();
				ToastUtils.showToastText(
						TieziReviewActivity.this, "评论失败");
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				TieziMessageResponseEntity entity = TieziMessageResponseEntity
						.getInstance(content);
				if (entity == null) {
					ToastUtils.showToastText(TieziReviewActivity.this, "操作失败");
				} else {
					// The score check reads the nested score status on its own, apart from the
					// outer status. A nested status of "0" broadcasts the add-score action with
					// "5" even if the outer status later keeps the screen open.
					if (entity.getScore() != null
							&& "0".equals(entity.getScore().getStatus())) {
						Intent send = new Intent();
						send.putExtra("score", "5");
						send.setAction("com.qimeilife.add.score");
						sendBroadcast(send);
						ToastUtils.showToastText(TieziReviewActivity.this, "增加5积分");
					}
					ToastUtils
							.showToastText(TieziReviewActivity.this, entity.getMsg());
					// Only an outer status of "0" hands result code 1 and the "success" extra back
					// to the caller and closes. Any other status leaves the user on this screen
					// after the message toast.
					if ("0".equals(entity.getStatus())) {
						// 返回和刷新状态给评论列表界面
						Intent intent = new Intent();
						intent.putExtra("success", "success");
						TieziReviewActivity.this.setResult(1, intent);
						TieziReviewActivity.this.finish();
					}
				}
			}
		};
		RequestParams params = RequestParamsBuilder
				.buildParams(TieziReviewActivity.this);
		params.put("mid", "" + userManager.getMid2());

		if (type == 1) {// 回复评论
			String nickname = intent.getStringExtra("nickname");
			// 拼接一些字符串，表示回复XXX的评论：
			content = getResources().getString(R.string.reply_prefix).replace(
					"*", nickname)
					+ content;
			params.put("parentid", intent.getStringExtra("parentid"));// 评论id
		}
		params.put("qid", id);
		params.put("comment", content);
		RequestParamsBuilder.post(
				this, UrlData.TIEZI_COMMENT_URL, params, handler);
		// The base class is notified after the request is queued, and it receives the prefixed
		// content rather than the raw input.
		super.onReviewSubmit(content);
	}
}
