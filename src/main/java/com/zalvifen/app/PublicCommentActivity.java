/*
 * Collects a star rating and text comment and posts it to the server as a service, shop, group-buy
 * or goods review, chosen by the Intent's "type" extra. onCreate reads type and the ids that type
 * needs, then wires views and listeners only when type is present. The submit button checks the
 * rating and text before calling submitComment. submitComment builds different form parameters and
 * URLs per type, and each type handles the server reply in its own way before finishing the
 * screen.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 团购评论、商品评论、商家评论、服务评论，
 * 团购/商品评论 id, pid=>产品id
 * 商家评论 id
 * 服务评论 id =>订单id, jzid
 */
public class PublicCommentActivity extends Activity {

	private TextView titleView;
	private ImageButton backButton;
	private TextView submitButton;
	private EditText commentEdit;
	private RatingBar ratingBar;
	private UserPreferences userManager;
	/**
	 * 0 means no rating chosen yet; the rating bar listener overwrites it, and submit refuses
	 * while it is still 0.
	 */
	private float rating = 0f;
	/**
	 * Holds the "id" extra: the order id for service comments, otherwise the shop or item id.
	 */
	private String targetId = null;
    private String productId; // 产品Id;
	private String serviceId = null;
	
	/**
	 * 服务评论类型是"service",商家是"shop";
	 */
	private String type = null;
	/**
	 * Set only for service and shop types; group-buy and goods pick their URL inside
	 * submitComment.
	 */
	private String commentUrl;
	private LoadingDialog loadingDialog;
    private Context context = this;
    private Logger logger = LoggerFactory.getLogger();

	public void initViews(){
		userManager = UserPreferences.getInstance(this);
		titleView = (TextView)findViewById(R.id.textView_titleBarTitle);
		backButton = (ImageButton)findViewById(R.id.imageButton_titleBarLeft);
		submitButton = (TextView)findViewById(R.id.textView_titleBarRight);
		commentEdit = (EditText)findViewById(R.id.editText_comment);
		ratingBar = (RatingBar)findViewById(R.id.ratingBar_value);
	}
	
	public void initTitleBar(){
		titleView.setText("评论");
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText("提交");
	}
	
	public void bindListeners(){
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
				rating = arg1;
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
				
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Rating is checked before text, so with both missing only the rating prompt
				// appears; text counts as empty only when it is exactly "", so whitespace passes.
				if(rating == 0f){
					 Toast.makeText(PublicCommentActivity.this, "请输入评分..", Toast.LENGTH_LONG).show();
				}else{
					Editable text = commentEdit.getText();
					if(text == null || "".equals(text.toString())){
						 Toast.makeText(PublicCommentActivity.this, "请输入评论内容..", Toast.LENGTH_LONG).show();
					}else {
						submitComment();
					}
				}
				
			}
		});
	}
	
	
	
	
	/**
	 * 提交评论.
	 */
	public void submitComment(){
		// type is non-null here because the submit listener is bound only when onCreate found a
		// type.
		if(type.equals("service")){
		    RequestParams params = RequestHelper.createParams(this);
            // Service comments send the order id as "orderid" and the extra service id as "jzid".
            params.put("jzid", serviceId);
            params.put("mid", "" + userManager.getMid2());
            params.put("content", commentEdit.getText().toString());
            params.put("orderid", targetId);
            // The float rating is sent as its string form, for example 4.0 becomes "4.0".
            params.put("pingfen", "" + rating);
            Logger.printDebug(params.toString());
            RequestHelper.sendRequest(this, commentUrl, params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					JsonObject jobj = (JsonObject) new JsonParser().parse(content);
					Gson gson = new Gson();
					StatusEntity status = gson.fromJson(jobj, StatusEntity.class);
					// A status of "0" means success; any other status is reported as a repeated
					// comment.
					if(status.getStatus().equals("0")){
						 Toast.makeText(PublicCommentActivity.this, "评论成功", Toast.LENGTH_LONG).show();
						 
						 // After a successful service comment, a broadcast goes out and the screen
						 // closes without setting a result.
						 Intent intent = new Intent("com.qimeilife.service.delete.dingdan");
						 sendBroadcast(intent);
						 finish();
					}else{
						 Toast.makeText(PublicCommentActivity.this, "您已评论过",Toast.LENGTH_LONG).show();
					}
				}
            	
            });
		}
		else if(type.equals("shop")){
			RequestParams params = RequestHelper.createParams(this);
		    // Shop comments send the rating as "grade", and only a "0" status is acted on.
		    params.put("id", targetId);
		    params.put("mid", "" + userManager.getMid2());
		    params.put("content", commentEdit.getText().toString());
		    params.put("grade", "" + rating);
		    Logger.printDebug(params.toString());
		    RequestHelper.sendRequest(this, commentUrl, params, new AsyncHttpResponseHandler(){
		    	@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					JsonObject jobj = (JsonObject) new JsonParser().parse(content);
					Gson gson = new Gson();
					StatusEntity status = gson.fromJson(jobj, StatusEntity.class);
					if(status.getStatus().equals("0")){
						Toast.makeText(PublicCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent("com.qimeilife.shop.comment.ok");
						intent.putExtra("success", "shopReview");
						sendBroadcast(intent);
						// Result code 1 is Activity.RESULT_FIRST_USER, which the caller can use to
						// tell shop reviews apart.
						setResult(1, intent);
						finish();
					}
				}
		    	
		    });
		} else if (CommentTypeConstants.GROUP_BUY_TYPE.equals(type) || CommentTypeConstants.GOODS_TYPE.equals(type)) {
			// 团购或商品的评论
			RequestParams params = RequestHelper.createParams(this);
			params.put("id", targetId);
			params.put("mid", "" + userManager.getMid2());
			// Group-buy and goods share these parameters; the rating goes as "avgscore" and the
			// text as "comment".
			params.put("pid", productId);
			params.put("avgscore", "" + rating);
			params.put("comment", commentEdit.getText().toString());
			String url = null;
			if (type.equals(CommentTypeConstants.GOODS_TYPE))
				url = UrlData.GOODS_REVIEW_URL;
			else if (type.equals(CommentTypeConstants.GROUP_BUY_TYPE))
				url = UrlData.GROUP_BUY_REVIEW_URL;
			else
				return;
			logger.logInfo("id:" + targetId);
			logger.logInfo("pid:" + productId);
			logger.logInfo("url:" + url);
			// Only this branch shows the loading dialog, from onStart until onFinish.
			RequestHelper.sendRequest(this ,url, params, new AsyncHttpResponseHandler(){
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
					// When the reply cannot be turned into an entity, nothing is shown and the
					// screen stays open.
					MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
					if (null != entity){
						if ("0".equals(entity.getStatus())){
								// 评论成功
								ToastUtils.showToastText(context, null == entity.getMsg() ? "评论成功" : entity.getMsg());
								Intent intent = new Intent();
								intent.putExtra("success", "groupBuyReview");
								// RESULT_FIRST_USER + 1 is 2, which keeps this result distinct
								// from the shop branch's 1.
								setResult(Activity.RESULT_FIRST_USER + 1, intent);
								finish();
						}else{
							// 已经评论过
								ToastUtils.showToastText(context, context.getString(R.string.can_not_comment_again));
						}
					}
				}
			});

		}
		
	}
	
	
	/**
	 * 类型常量.
	 */
	public static class CommentTypeConstants{
		public  final static String GROUP_BUY_TYPE = "comment_type_group_buy";
		public  final static String GOODS_TYPE = "comment_type_goods";
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangjia_comment);
		Intent intent = getIntent();
		loadingDialog = new LoadingDialog(this);
        // The assignment inside the test stores the type; without it, no views are looked up and
        // no listeners are bound.
        if ((type = intent.getStringExtra("type")) != null){
            logger.logInfo("tyep:" + type);
            if (type.equals("service")){
                commentUrl = UrlData.SERVICE_COMMENT;
                targetId = intent.getStringExtra("id");
                serviceId = intent.getStringExtra("jzid");
            }else if (type.equals("shop")){
                commentUrl = UrlData.BUSINESS_COMMET;
                targetId = intent.getStringExtra("id");
            }else if (CommentTypeConstants.GROUP_BUY_TYPE.equals(type)  || CommentTypeConstants.GOODS_TYPE.equals(type)){
                targetId = intent.getStringExtra("id");
                productId = intent.getStringExtra("pid");
                logger.logInfo("id:" + targetId);
                logger.logInfo("pid:" + productId);
            }
            initViews();
            initTitleBar();
            bindListeners();
        }
	}
	
}
