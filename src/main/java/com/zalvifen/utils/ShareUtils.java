/*
 * Opens a share board limited to QQ, WEIXIN and WEIXIN_CIRCLE, builds the chosen web-page or image
 * share, and after a reported success asks the server for a share reward and shows the outcome.
 * Each share method creates a ShareListener with a type code; its onResult maps that code to the
 * which value for rewardShare, which posts the member id and on reply calls showShareResult to
 * show a confirm dialog or call onShareSuccess. The four web-page methods differ only in that type
 * code and in whether they set currentActivity. The listener holds its activity weakly and skips
 * all work once that activity is gone or finishing.
 */
package com.zalvifen.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

public class ShareUtils {
	public static boolean sharing = false;
	/**
	 * Set by the share methods. ShareListener sends the reward request and its dialog to the
	 * activity that started the share.
	 */
	public static Activity currentActivity;
	
	/**
	 * Sends the member id from UserPreferences to the score URL; the result appears only after the
	 * reply. On failure the result is still shown, with an empty score so no points suffix is
	 * added; on success it is shown only when the reply parses and its status is "OK", so any
	 * other status shows nothing.
	 */
	public static void rewardShare(final int shareType,final Activity activity,final SHARE_MEDIA share_media,final int stCode){
		UserPreferences userPreferences=UserPreferences.getInstance(activity);
		// Appending "" turns whatever getMid2 returns into a String for the request parameter.
		String mid=userPreferences.getMid2()+"";
		RequestParams params=RequestHelper.createParams(activity);
		params.put("mid", mid);
		AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showShareResult(shareType,"",activity,share_media,stCode);
			};
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				MessageResponseEntity entity=MessageResponseEntity.getInstance(content);
				if(entity!=null&&"OK".equals(entity.getStatus())){
					String score=entity.getScore();
					showShareResult(shareType,score,activity,share_media,stCode);
				};
			};
		};
		RequestHelper.postRequest(activity, UrlData.URL_SHARE_GET_SCORE, params, responseHandler);
	}
	
	/**
	 * 显示分享结果
	 * @param which 1代表分享获取,2代表直接分享
	 * @param share_media 平台
	 * @param stCode 状态码,200表示成功
	 */
	public static void showShareResult(int which,String score,final Activity activity,SHARE_MEDIA share_media,int stCode){
		String scoreStr="";
		// An empty score comes from the failure path of rewardShare and leaves the message without
		// points; a score of "5" gives the suffix "+5积分".
		if(!"".equals(score)){
			scoreStr="+"+score+"积分";
		}
		// which 1 and 3 show a confirm dialog with the platform's message plus the score, 2 calls
		// onShareSuccess, and any other value does nothing. A stCode other than 200 is only
		// logged.
		switch (which) {
		case 1:
			if(stCode == 200) {
				// Platforms are matched by their toString() text; a platform outside these
				// branches produces no dialog.
				if(SHARE_MEDIA.SINA.toString().equals(share_media.toString())) {
					showConfirmDialog(activity, "新浪微博分享成功"+scoreStr);
				}else if(SHARE_MEDIA.WEIXIN.toString().equals(share_media.toString())) {
					showConfirmDialog(activity, "微信分享成功"+scoreStr);
				}else if(SHARE_MEDIA.WEIXIN_CIRCLE.toString().equals(share_media.toString())){
					showConfirmDialog(activity, "朋友圈分享成功"+scoreStr);
				}
				else if(SHARE_MEDIA.QQ.toString().equals(share_media.toString()) || SHARE_MEDIA.QZONE.toString().equals(share_media.toString())) {
					showConfirmDialog(activity, "qq分享成功"+scoreStr);
				}
				else if(SHARE_MEDIA.EMAIL.toString().equals(share_media.toString())) {
					showConfirmDialog(activity, "邮件分享成功"+scoreStr);
				}
				else if(SHARE_MEDIA.SMS.toString().equals(share_media.toString())) {
					showConfirmDialog(activity, "短信分享成功"+scoreStr);
				}
				else if(SHARE_MEDIA.TENCENT.toString().equals(share_media.toString())) {
					showConfirmDialog(activity, "腾讯微博分享成功"+scoreStr);
				}
				
			} else {
				LogUtils.logMessage("--友盟分享fail--", stCode + "");
			}
			break;
		case 2:
			if (stCode == 200) {
				if(SHARE_MEDIA.SINA.toString().equals(share_media.toString())) {
					onShareSuccess(activity);
				}else if(SHARE_MEDIA.WEIXIN.toString().equals(share_media.toString())) {
					onShareSuccess(activity);
				}else if(SHARE_MEDIA.WEIXIN_CIRCLE.toString().equals(share_media.toString())){
					onShareSuccess(activity);
				}
				else if(SHARE_MEDIA.QQ.toString().equals(share_media.toString()) || SHARE_MEDIA.QZONE.toString().equals(share_media.toString())) {
					onShareSuccess(activity);
				}
				else if(SHARE_MEDIA.EMAIL.toString().equals(share_media.toString())) {
					onShareSuccess(activity);
				}
				else if(SHARE_MEDIA.SMS.toString().equals(share_media.toString())) {
					onShareSuccess(activity);
				}
				else if(SHARE_MEDIA.TENCENT.toString().equals(share_media.toString())) {
					onShareSuccess(activity);
				}
			} else {
				LogUtils.logMessage("--友盟分享fail--", stCode + "");
			}
			break;
		case 3:
			// This case only has messages for WEIXIN and WEIXIN_CIRCLE; other platforms show
			// nothing.
			if(stCode == 200) {
				if(SHARE_MEDIA.WEIXIN.toString().equals(share_media.toString())) {
					showConfirmDialog(activity, "微信分享成功"+scoreStr);
				}else if(SHARE_MEDIA.WEIXIN_CIRCLE.toString().equals(share_media.toString())){
					showConfirmDialog(activity, "朋友圈分享成功"+scoreStr);
				}
			} else {
				LogUtils.logMessage("--友盟分享fail--", stCode + "");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Runs for which 2 after a successful share on any platform listed in showShareResult.
	 */
	public static void onShareSuccess(final Activity activity){
		
	}
	
	/**
	 * Share callback that turns a reported success into a reward request. It keeps the activity in
	 * a WeakReference, so a pending callback does not hold a closed screen in memory, and
	 * shareType records which share method created it.
	 */
	private static class ShareListener implements UMShareListener{
		private WeakReference<Activity> activityRef;
		private int shareType;

		private ShareListener(Activity activity, int shareType) {
			activityRef = new WeakReference<Activity>(activity);
			this.shareType = shareType;
		}
		
		
		@Override
		public void onCancel(SHARE_MEDIA arg0) {
		}

		@Override
		public  void onError(SHARE_MEDIA platform, Throwable t) {
			if (platform != SHARE_MEDIA.MORE &&
					platform != SHARE_MEDIA.SMS &&
					platform != SHARE_MEDIA.EMAIL &&
					platform != SHARE_MEDIA.FLICKR &&
					platform != SHARE_MEDIA.FOURSQUARE &&
					platform != SHARE_MEDIA.TUMBLR &&
					platform != SHARE_MEDIA.POCKET &&
					platform != SHARE_MEDIA.PINTEREST &&
					platform != SHARE_MEDIA.INSTAGRAM &&
					platform != SHARE_MEDIA.GOOGLEPLUS &&
					platform != SHARE_MEDIA.YNOTE &&
					platform != SHARE_MEDIA.EVERNOTE) {
			}
		}

		@Override
		public  void onResult(SHARE_MEDIA platform) {
			// The reward request and its dialog need a live activity, so nothing happens once it
			// has been collected or is finishing.
			Activity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			// Platforms in this list get no reward; WEIXIN_FAVORITE is matched through name().
			if (!((platform.name().equals("WEIXIN_FAVORITE")) ||
					platform == SHARE_MEDIA.MORE ||
					platform == SHARE_MEDIA.SMS ||
					platform == SHARE_MEDIA.EMAIL ||
					platform == SHARE_MEDIA.FLICKR ||
					platform == SHARE_MEDIA.FOURSQUARE ||
					platform == SHARE_MEDIA.TUMBLR ||
					platform == SHARE_MEDIA.POCKET ||
					platform == SHARE_MEDIA.PINTEREST ||
					platform == SHARE_MEDIA.INSTAGRAM ||
					platform == SHARE_MEDIA.GOOGLEPLUS ||
					platform == SHARE_MEDIA.YNOTE ||
					platform == SHARE_MEDIA.EVERNOTE)) {
				// Maps shareType to the which value: 1 and 5 give which 1, 2 gives 2, 4 gives 3,
				// and 3, used by shareBitmap, sends no request. stCode is fixed at 200 on this
				// path.
				if (shareType == 1) {
					rewardShare(1, activity, platform, 200);
				}
				else if (shareType == 2) {
					rewardShare(2, activity, platform, 200);
				}
				else if (shareType == 3) {
					
				}
				else if (shareType == 4) {
					rewardShare(3, activity, platform, 200);
				}
				else if (shareType == 5) {
					rewardShare(1, activity, platform, 200);
				}
			}
		}

		@Override
		public  void onStart(SHARE_MEDIA arg0) {
		}
	}
	
	/**
	 * 显示确认对话框
	 * @param activity
	 * @param msg
	 */
	public static void showConfirmDialog(Activity activity, String msg) {
		// Builds a cancelable, untitled dialog with a single button whose click handler has no
		// body.
		DefaultDialog dialog = new DefaultDialog(activity);
		dialog.setTitleVisible(false);
		dialog.setMessage(msg);
		dialog.setCancelable(true);
		dialog.setOneButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.create().show();
	}
	
	/**
	 * Shares a bitmap as an image to QQ, WEIXIN or WEIXIN_CIRCLE; its listener uses type 3, so no
	 * reward request follows.
	 */
	public static void shareBitmap(final Activity activity, String description,
			final String title, Bitmap bitmap) {
		ShareUtils.currentActivity = activity;
		final UMImage image = new UMImage(activity, bitmap);
		image.a(new UMImage(activity, bitmap));
		
		final UMShareListener listener = new ShareListener(activity, 3);
		new ShareAction(activity).setDisplayList(
				SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(new ShareBoardlistener() {			
			@Override
			public void a(SnsPlatform arg0, SHARE_MEDIA arg1) {
				// Runs for the platform picked on the board and starts the share with that
				// platform, the image and the listener.
				new ShareAction(activity).withMedia(image).setPlatform(arg1).setCallback(listener)
				.share();
			}
		}).open();
	}
	
	/**
	 * 分享指定的网页
	 * @param activity
	 * @param title 该网页的标题
	 * @param description 该网页的简短描述
	 * @param bitmap 该网页所带缩略图对象（存在会作为分享的缩略图显示）
	 * @param imageUrl 分享的网页地址（为null时使用默认地址）
	 */
	public static void shareWebPage(final Activity activity, final String title,
			final String description, Bitmap bitmap, final String imageUrl) {
		ShareUtils.currentActivity = activity;
		// Only null triggers the default; an empty string is passed on as is. Despite its name,
		// this value is the page link being shared.
		final String url = imageUrl == null ? UrlData.SERVER_IMAGE_URL : imageUrl;
		// Without a bitmap the launcher icon serves as the thumbnail.
		final  UMImage thumb  = bitmap != null ? new  UMImage(activity, bitmap) :new  UMImage(activity, R.drawable.ic_launcher);
		thumb.g_3 =  UMImage.CompressStyle.SCALE;
		// Type 1 makes a successful share request a reward and then show its dialog.
		final UMShareListener listener = new ShareListener(activity, 1);
		new ShareAction(activity)
				.setDisplayList(
						SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void a(SnsPlatform arg0, SHARE_MEDIA arg1) {
						UMWeb web = null;
						// QQ and WEIXIN get the page URL directly. Any other platform, which from
						// this display list is WEIXIN_CIRCLE, gets the server share page with the
						// URL as a parameter: every & becomes ^ and every ? becomes ?a=, so
						// p?x=1&y=2 becomes p?a=x=1^y=2.
						if(arg1.toString().equals("QQ")) {
							web = new UMWeb(url);
						} else if (arg1.toString().equals("WEIXIN")) {
							web = new UMWeb(url);
						} else {
							String second = url.replace("&", "^");
							second = second.replace("?", "?a=");
							web = new UMWeb(UrlData.SERVER_URL + "/index.php/Weiapi/share?url="
									+ second);
						}
						web.b(description);
						web.a(thumb);
						web.a(title);

						// A second ShareAction does the actual share for the chosen platform, with
						// the listener attached.
						new ShareAction(activity).withMedia(web).setPlatform(arg1).setCallback(listener)
								.share();
					}
				}).open();
	}
	
	/**
	 * 分享指定的网页
	 * @param activity
	 * @param title 该网页的标题
	 * @param description 该网页的简短描述
	 * @param bitmap 该网页所带缩略图对象（存在会作为分享的缩略图显示）
	 * @param imageUrl 分享的网页地址（为null时使用默认地址）
	 */
	public static void shareWebPageSecond(final Activity activity, final String title,
			final String description, Bitmap bitmap, final String imageUrl) {
		ShareUtils.currentActivity = activity;
		final String url = imageUrl == null ? UrlData.SERVER_IMAGE_URL : imageUrl;
		final UMImage thumb = bitmap != null ? new UMImage(activity, bitmap) : new UMImage(
				activity, R.drawable.ic_launcher);
		thumb.g_3 = UMImage.CompressStyle.SCALE;
		// Type 2 is the only difference from shareWebPage: the reward reply leads to
		// onShareSuccess instead of a dialog.
		final UMShareListener listener = new ShareListener(activity, 2);
		new ShareAction(activity)
				.setDisplayList(
						SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void a(SnsPlatform arg0, SHARE_MEDIA arg1) {
						UMWeb web = null;
						if(arg1.toString().equals("QQ")) {
							web = new UMWeb(url);
						} else if (arg1.toString().equals("WEIXIN")) {
							web = new UMWeb(url);
						} else {
							String second = url.replace("&", "^");
							second = second.replace("?", "?a=");
							web = new UMWeb(UrlData.SERVER_URL + "/index.php/Weiapi/share?url="
									+ second);
						}
						web.b(description);
						web.a(thumb);
						web.a(title);

						new ShareAction(activity).withMedia(web).setPlatform(arg1).setCallback(listener)
								.share();
					}
				}).open();
	}
	
	/**
	 * 分享指定的网页
	 * @param activity
	 * @param title 该网页的标题
	 * @param description 该网页的简短描述
	 * @param bitmap 该网页所带缩略图对象（存在会作为分享的缩略图显示）
	 * @param imageUrl 分享的网页地址（为null时使用默认地址）
	 */
	public static void shareWebPageThird(final Activity activity, final String title,
			final String description, Bitmap bitmap, final String imageUrl) {
		ShareUtils.currentActivity = activity;
		final String url = imageUrl == null ? UrlData.SERVER_IMAGE_URL : imageUrl;
		final UMImage thumb = bitmap != null ? new UMImage(activity, bitmap) : new UMImage(
				activity, R.drawable.ic_launcher);
		thumb.g_3 = UMImage.CompressStyle.SCALE;
		// Type 4 maps to which 3, whose dialog only names WEIXIN and WEIXIN_CIRCLE, so a QQ share
		// here ends without a message.
		final UMShareListener listener = new ShareListener(activity, 4);
		new ShareAction(activity)
				.setDisplayList(
						SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void a(SnsPlatform arg0, SHARE_MEDIA arg1) {
						UMWeb web = null;
						if(arg1.toString().equals("QQ")) {
							web = new UMWeb(url);
						} else if (arg1.toString().equals("WEIXIN")) {
							web = new UMWeb(url);
						} else {
							String second = url.replace("&", "^");
							second = second.replace("?", "?a=");
							web = new UMWeb(UrlData.SERVER_URL + "/index.php/Weiapi/share?url="
									+ second);
						}
						web.b(description);
						web.a(thumb);
						web.a(title);

						new ShareAction(activity).withMedia(web).setPlatform(arg1).setCallback(listener)
								.share();
					}
				}).open();
	}
	
	/**
	 * Unlike the other share methods, this leaves currentActivity unchanged. The reward after
	 * sharing goes to the activity passed here.
	 */
	public static void shareWebPageFourth(final Activity activity, final String title,
			final String description, Bitmap bitmap, String imageUrl) {
		final String url = imageUrl == null ? UrlData.SERVER_IMAGE_URL : imageUrl;
		final UMImage thumb = bitmap != null ? new UMImage(activity, bitmap) : new UMImage(
				activity, R.drawable.ic_launcher);
		thumb.g_3 = UMImage.CompressStyle.SCALE;
		// Type 5 rewards the same way as shareWebPage, with which 1.
		final UMShareListener listener = new ShareListener(activity, 5);
		new ShareAction(activity)
				.setDisplayList(
						SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void a(SnsPlatform arg0, SHARE_MEDIA arg1) {
						UMWeb web = null;
						if(arg1.toString().equals("QQ")) {
							web = new UMWeb(url);
						} else if (arg1.toString().equals("WEIXIN")) {
							web = new UMWeb(url);
						} else {
							// Same URL rewriting as in shareWebPage.
							String second = url.replace("&", "^");
							second = second.replace("?", "?a=");
							web = new UMWeb(UrlData.SERVER_URL + "/index.php/Weiapi/share?url="
									+ second);
						}
						web.b(description);
						web.a(thumb);
						web.a(title);

						new ShareAction(activity).withMedia(web).setPlatform(arg1).setCallback(listener)
								.share();
					}
				}).open();
	}
}
