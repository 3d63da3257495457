/*
 * Posts a comment or a reply on a points auction from the shared review screen. The intent
 * supplies the auction id, a reviewOrReply flag (1 means reply) and the nickname being answered.
 * setTitleText switches the title for replies, and onReviewSubmit builds the request, prefixes
 * replies and reads the response. Status "0" counts as success: it may broadcast a score award,
 * then returns result 1 and closes the screen.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.IntegralAuctionResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

/**
 * 积分拍卖评论
 * 
 */
public class IntegralAuctionReviewActivity extends BaseReviewActivity {
    /**
     * Assigned at the start of onReviewSubmit, before the request reads the member id from it.
     */
    private UserPreferences appConfig;
    
	@Override
	protected void setTitleText(TextView titleText) {
		super.setTitleText(titleText);
		Intent intent = getIntent();
		// Only reply mode changes the title, to "回复 " plus the nickname; plain comments keep the
		// base title.
		if(intent.getIntExtra("reviewOrReply", 0) == 1){
			titleText.setText("回复 "+intent.getStringExtra("nickname"));
		}
	}
	@Override
	protected void onReviewSubmit(String content) {
		appConfig=UserPreferences.getInstance(this);
		Intent intent = getIntent();
		int reviewOrReply = intent.getIntExtra("reviewOrReply", 0);
		String id = intent.getStringExtra("id");
		RequestParams params = RequestHelper.createParams(this);
		if(reviewOrReply == 1) {
			String nickname = intent.getStringExtra("nickname");
			// Every "*" in the reply_prefix template is replaced by the nickname, and the result
			// is put before the text; a template "to *: " with nickname "nick" and text "hi" sends
			// "to nick: hi".
			content=getResources().getString(R.string.reply_prefix).replace("*", nickname)+content;
		}
		params.put("id", id);
		// The member id is appended to "" so it is sent as a string parameter.
		params.put("mid", appConfig.getMid2()+"");
		params.put("content", content);
		
		// The loading dialog is shown in onStart and dismissed in onFinish, and also on failure.
		RequestHelper.sendRequest(this,UrlData.INTEGRAL_AUCTION_DETAIL_COMMENT_URL , params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loadingDialog.dismiss();
				ToastUtils.showToastText(IntegralAuctionReviewActivity.this,
						"评论失败");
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
				Logger.printDebug("积分拍卖评论-------------------------------"+content);
				IntegralAuctionResponseEntity responseEntity = IntegralAuctionResponseEntity.getInstance(content);
				// An unparseable response shows "操作失败" and leaves the screen open so the text can
				// be sent again.
				if (responseEntity == null) {
					ToastUtils.showToastText(IntegralAuctionReviewActivity.this,
							"操作失败");
					return;
				}
				String status = responseEntity.getStatus();
				if (status.equals("0")) {
					String isadd = responseEntity.getIsadd();
					if (isadd.equals("1")) {
						// A points award on the day's first comment is broadcast with the score as
						// a string extra under the com.qimeilife.add.score action.
						Intent intent = new Intent();
						intent.putExtra("score", ""+responseEntity.getJifen());
						intent.setAction("com.qimeilife.add.score");
						sendBroadcast(intent);
						ToastUtils.showToastText(IntegralAuctionReviewActivity.this,
								"每天首次发表评论，+"+responseEntity.getJifen()+"积分");
					}else {
						ToastUtils.showToastTextWithDuration(IntegralAuctionReviewActivity.this,
								"发表成功", Toast.LENGTH_SHORT);
					}
					Intent intent = new Intent();
					intent.putExtra("success", "success");
					// Result code 1 with the "success" extra tells the caller a comment was
					// posted, both for the first-of-day award and for an ordinary success.
					setResult(1, intent);
					finish();
				}else {
					ToastUtils.showToastText(IntegralAuctionReviewActivity.this,
							"发表失败");
				}
			}
			
		});
		// The request is asynchronous, so the base submit runs before any response arrives.
		super.onReviewSubmit(content);
	}
	
}
