/*
 * Loads a thumbnail in the background and then opens a web-page share for the given activity.
 * onPreExecute shows a loading dialog, doInBackground fetches the bitmap from bitmapUrl, and
 * onPostExecute dismisses the dialog, picks a fallback image and hands off to the ShareUtils
 * method chosen by the activity's class.
 */
package com.zalvifen.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import com.zalvifen.R;
import com.zalvifen.app.home.SmartHomeKingRootAddPersonActvity;
import com.zalvifen.app.selfget.SellVegetableWebViewActivity;
import com.zalvifen.widget.dialog.LoadingDialog;

public class ShareBitmapTask extends AsyncTask<Void, Void, Bitmap>{
	private Activity activity;
	private String description;
	private String title;
	private String imageUrl;
	private LoadingDialog progressDialog;
	private String bitmapUrl;
	private Bitmap bitmap;
	private boolean showProgress = true;
	   
	public ShareBitmapTask(Activity activity, String description,
			String title, String imageUrl,String bitmapUrl) {
		super();
		this.activity = activity;
		this.description = description;
		this.title = title;
		this.imageUrl = imageUrl;
		this.bitmapUrl = bitmapUrl;
	}
	 
	//加载位图
	protected Bitmap loadBitmap(Void... params){
		Bitmap bitmap = null;
		// Frees the bitmap kept from an earlier load before it is replaced.
		if(this.bitmap != null && !this.bitmap.isRecycled()){
			this.bitmap.recycle();
			this.bitmap = null;
		}
		this.bitmap = ImageLoader2.getInstance().loadBitmap(bitmapUrl);
		// The fetched bitmap is returned only for a non-empty bitmapUrl; otherwise the result is
		// null even though a fetch was made.
		if(bitmapUrl != null && !"".equals(bitmapUrl)){
			bitmap = this.bitmap;
		}
		return bitmap;
	}
	
    protected void shareWithBitmap(Bitmap result){
    	super.onPostExecute(result);
		// Nothing is shown if the activity is going away; isDestroyed only exists from API 17, so
		// older devices check isFinishing alone.
		if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
			return;
		}
		if (showProgress) {
			progressDialog.dismiss();
		}
		Bitmap bitmap = result;
		// Falls back to the bundled image only when a page URL exists; with no URL a null bitmap
		// goes on and the share method picks its own default.
		if (imageUrl != null && !"".equals(imageUrl)) {
			if (result == null) {
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launch_jpg);
			}
		}
		if (activity instanceof SellVegetableWebViewActivity) {
			ShareUtils.shareWebPageThird(activity, title, description, bitmap,
					imageUrl);
		}
		else if(activity instanceof SmartHomeKingRootAddPersonActvity){
			ShareUtils.shareWebPageFourth(activity, title, description, bitmap, imageUrl);
		}
		else{
			ShareUtils.shareWebPage(activity, title, description, bitmap, imageUrl);
		}
	}
    
	/**
	 * Call before execute(): the dialog is created in onPreExecute only when this is true, and
	 * shareWithBitmap dismisses it under the same test.
	 */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
	
	@Override
    protected Bitmap doInBackground(Void... params) {
		return loadBitmap(params);
    }
	
	@Override
	protected void onPostExecute(Bitmap result) {
		shareWithBitmap(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress) {
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(activity);
			}
			if (!activity.isFinishing()) {
				progressDialog.show();
			}
		}
	}
}
