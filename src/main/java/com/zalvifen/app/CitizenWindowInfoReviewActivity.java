/*
 * Posts a new comment, or a reply to another user's comment, on one citizen-window item and
 * returns the outcome to the activity that opened it. onReviewSubmit reads cid, nickname and mid
 * from the launching intent and adds the estate id and user id from UserPreferences. It sends the
 * request with a handler that shows the inherited loadingDialog on start and dismisses it on
 * finish or failure. A status of "0" sets a "successReview" result and closes this screen.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;

public class CitizenWindowInfoReviewActivity extends BaseReviewActivity{

	private UserPreferences userSession;

	@Override
	protected void setTitleText(TextView titleTextView) {
		super.setTitleText(titleTextView);
	}

	@Override
	protected void onReviewSubmit(String content) {
		// The session is fetched on each submit, so the estate id and user id are read fresh every
		// time.
		userSession = UserPreferences.getInstance(this);
		Intent intent = getIntent();
		String cid = intent.getStringExtra("cid");
        String nickname = intent.getStringExtra("nickname");
        String mid = intent.getStringExtra("mid");

		RequestParams params = new RequestParams();

		params.put("eid", "" + userSession.getEstateIdInt());
		params.put("mid", "" + userSession.getMid2());
		params.put("cid", cid);

        // The shown caller sends mid "0" from its title-bar button for a top-level comment and "1"
        // from its reply dialog. In reply mode the nickname is put in front of the text, so
        // nickname "Li" with content "ok" sends "回复@Li:ok".
        if(mid.equals("0")){
            params.put("content", content);
        }else {
            params.put("content", "回复@"+ nickname +":" + content);
        }

		Logger.printDebug(params.toString());

		RequestHelper.sendRequest(this,
                UrlData.CITIZENWINDOW_REVIEW,
                params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}
					
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						loadingDialog.dismiss();
						ToastUtils.showToastText(CitizenWindowInfoReviewActivity.this, "评论失败");
					}
					
					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MsgEntity msgEntity = JsonUtils.parseJson(content, MsgEntity.class);
						if(msgEntity == null) {
							ToastUtils.showToastText(
									CitizenWindowInfoReviewActivity.this, "操作失败");
						} else {
							// Result code 0 with the "successReview" extra is what the list
							// screen's onActivityResult checks before reloading from page 0. The
							// server message toast below shows whether or not the status is "0".
							if(msgEntity.getStatus().equals("0")) {
								Intent intent = new Intent();
								intent.putExtra("successReview", "successReview");
								setResult(0, intent);
								finish();
							}
							ToastUtils.showToastText(
									CitizenWindowInfoReviewActivity.this, msgEntity.getMsg());
						}
					}
					
				});
		super.onReviewSubmit(content);
	}

}
