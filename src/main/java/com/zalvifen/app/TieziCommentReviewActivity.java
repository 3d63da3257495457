/*
 * Posts a comment or reply on a post from the review screen that BaseReviewActivity supplies. The
 * intent's qid, id, nickname and reviewOrReply extras drive both the title and the request: when
 * reviewOrReply is 1, the title names the person being answered and the text gets a reply prefix.
 * The post goes through RequestHelper with a handler that shows loadingDialog while the request
 * runs. When the reply reports a score award the handler broadcasts it, and on status 0 it returns
 * result code 2 and closes the screen.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.TieziMessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;

/**
 * 帖子 回复
 */
public class TieziCommentReviewActivity extends BaseReviewActivity {
    /**
     * Looked up in onReviewSubmit and used only for the stored mid.
     */
    private UserPreferences userSession;

    @Override
    protected void setTitleText(TextView tvTitleText) {
        super.setTitleText(tvTitleText);
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("nickname");
        int reviewOrReply = intent.getIntExtra("reviewOrReply", 0);
        // Any other value, including a missing extra (default 0), keeps the title set by the
        // superclass.
        if (reviewOrReply == 1) {
            tvTitleText.setText("回复 "+ nickname);
        }
    }

    /**提交评论回调*/
    @Override
    protected void onReviewSubmit(String text){
        userSession = UserPreferences.getInstance(this);
        Intent intent = getIntent();

        String qid = intent.getStringExtra("qid");
        String id = intent.getStringExtra("id");
        String nickname = intent.getStringExtra("nickname");
        int reviewOrReply = intent.getIntExtra("reviewOrReply", 0);

        if (reviewOrReply == 1) {
            String replyPrefix = getResources().getString(R.string.reply_prefix);
            // Every * in the reply_prefix resource is replaced by the nickname before the text;
            // with a prefix of "to *: ", nickname Ann and text ok, the comment becomes "to Ann:
            // ok".
            text = replyPrefix.replace("*", nickname) + text;
        }

        // parentid takes the intent's id extra, and qid and mid are sent as strings.
        RequestParams params = RequestHelper.buildParams(this);
        params.put("qid", ""+qid);
        params.put("mid", ""+userSession.getMid2());
        params.put("parentid", id);
        params.put("comment", text);

        RequestHelper.post(this, UrlData.TIEZI_COMMENT_URL, params, new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loadingDialog.dismiss();
                ToastUtils.showToastText(TieziCommentReviewActivity.this, "回复失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish dismisses the dialog as well, so it closes whatever the outcome.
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
                TieziMessageResponseEntity response = TieziMessageResponseEntity.getInstance(content);
                if (response == null) {
                    ToastUtils.showToastText(TieziCommentReviewActivity.this, "操作失败");
                }else{
                    // The score award is handled only when the reply carries a score object with
                    // status 0; it broadcasts score 5 and toasts the gain.
                    if (response.getScore() != null && "0".equals(response.getScore().getStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("score", "5");
                        intent.setAction("com.qimeilife.add.score");
                        TieziCommentReviewActivity.this.sendBroadcast(intent);
                        ToastUtils.showToastText(TieziCommentReviewActivity.this, "增加5积分");
                    }
                    ToastUtils.showToastText(TieziCommentReviewActivity.this, response.getMsg());
                    // Only status 0 closes the screen. Other statuses leave it open after the
                    // message toast, so the user can submit again.
                    if ("0".equals(response.getStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("success", "success");
                        // Result code 2 with the success extra tells the calling screen that a
                        // reply was added.
                        TieziCommentReviewActivity.this.setResult(2, intent);
                        TieziCommentReviewActivity.this.finish();
                    }
                }
            }
        });
        super.onReviewSubmit(text);
        super.onReviewSubmit(text);
    }

}
