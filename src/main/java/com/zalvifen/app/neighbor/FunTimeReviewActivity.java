/*
 * Sends a review, or a reply to another review, on a fun-time item, taking the user id, nickname,
 * reply flag and item id from the launching Intent. A reply gets a prefix from the reply_prefix
 * string, with its "*" replaced by the nickname. The request shows the inherited loadingDialog
 * while it runs and dismisses it when it ends. When the server answers with status "0", the
 * activity sets a result carrying a "success" extra and closes.
 */
package com.zalvifen.app.neighbor;

import android.content.Intent;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.BaseReviewActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

/**
 * 好玩儿的-评论界面
 */
public class FunTimeReviewActivity extends BaseReviewActivity {

	@Override
	protected void setTitleText(TextView titleTextView) {
		super.setTitleText(titleTextView);
	}

	@Override
	protected void onReviewSubmit(String review) {
		Intent it = getIntent();

		// 认证检查
		final int mid = it.getIntExtra("mid", 0);
		// A missing "mid" extra falls back to 0, which is treated as not logged in, so no request
		// is sent.
		if (mid == 0) {
			ToastUtils.showToast(this, R.string.tip_not_login);
			return;
		}

		String nickName = it.getStringExtra("nickname");
		// reviewOrReply-->判断是评论还是回复，默认值:0;值:1代表回复
		int reviewOrReply = it.getIntExtra("reviewOrReply", 0);
		String id = it.getStringExtra("id");
		// 如果是回复评论
		if (reviewOrReply == 1) {

			String head = this.getResources().getString(R.string.reply_prefix);
			// For example, if the prefix were "Reply *: ", the nickname "Li" and the text "hi",
			// the comment sent would be "Reply Li: hi".
			head = head.replace("*", nickName);
			review = head + review;
		}

		// 评论
		RequestParams params = RequestHelper.createParams(this);
		params.put("comment", review);
		params.put("mid", "" + mid);
		params.put("qid", id);
		RequestHelper.sendRequest(FunTimeReviewActivity.this, UrlData.ADD_FUN_TIME_REVIEW, params, new com.loopj.android.http.AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// The dialog is also dismissed in onFinish, so the failure path only adds the
				// toast.
				loadingDialog.dismiss();
				ToastUtils.showToastText(FunTimeReviewActivity.this, "评论失败");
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
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				MessageResponseEntity messageResponseEntity = MessageResponseEntity.getInstance(arg0);
				if (null != messageResponseEntity) {
					// The server message is shown for every parsed response, but only status "0"
					// closes the screen.
					ToastUtils.showToastText(FunTimeReviewActivity.this, messageResponseEntity.getMsg());
					if ("0".equals(messageResponseEntity.getStatus())) {

						Intent it = new Intent();
						it.putExtra("success", "success");
						FunTimeReviewActivity.this.setResult(0, it);
						finish();
					}
				}

			}

		});

	}

}
