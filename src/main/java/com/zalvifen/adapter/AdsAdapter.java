/*
 * Shows one ad banner through a list adapter and turns a tap on it into navigation. getView sizes
 * the image from the screen width, loads the picture from the image server, and sets a click
 * listener. For an ad with a URL or content, the listener opens a web view. For a type "5" ad, it
 * fetches the estate's Q&A list and then opens either the single questionnaire or a list of them.
 * The loading dialog and the parsed response live in fields, so they persist across clicks.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.app.YouJiangWenDaActivity;
import com.zalvifen.app.mine.DaJuanListActivity;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.YouJiangWenDaBEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.HashMap;

public class AdsAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Null means the adapter is empty: getCount reports no row and a tap does nothing.
	 */
	private CommonAdsEntity adData = null;
	/**
	 * Created on the first request start and reused by every later request from this adapter.
	 */
	private Dialog loadingDialog = null;
	private UserPreferences appConfig;
	/**
	 * Last parsed Q&A list response, replaced on each successful fetch.
	 */
	private YouJiangWenDaBEntity wenDaData;
	public AdsAdapter(CommonAdsEntity adData, Activity activity){
		super();
		this.appConfig = UserPreferences.getInstance(activity);
		this.activity = activity;
		this.adData = adData;

	}

	@Override
	public int getCount() {
		// At most one row, because the adapter represents a single ad.
		return adData==null?0:1;
	}

	@Override
	public Object getItem(int position) {
		return adData==null?null:1;
	}

	@Override
	public long getItemId(int position) {
		return adData==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.fragment_ads_image, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_fragment_viewpager_home);
			ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams(); // 获取当前控件的布局对象
			// Set only when a row is inflated, because a recycled view keeps its layout params;
			// for example, a 1080-pixel-wide display gives a 450-pixel-tall banner.
			int appHeight = (int) (appConfig.getDisplayWidth() / 2.4);// 宽高比固定为 2.4:1
			lp.height = appHeight;
			holder.imageView.setLayoutParams(lp);// 设置图片视图layout参数
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Loads only a non-null, non-empty picture path, which is appended to the image server
		// base URL.
		if(adData!=null&&adData.getPicture()!=null&&!adData.getPicture().equals("")){
			ImageLoader2.withDefaultImage(R.drawable.default_icon_2).displayImage(holder.imageView, UrlData.SERVER_IMAGE_URL+adData.getPicture());
		}
		// The listener reads the adapter fields at click time, and its two checks are independent,
		// so an ad that has a URL and type "5" both opens the web view and starts the request.
		holder.imageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(adData!=null&&((adData.getUrl()!=null&&!adData.getUrl().equals(""))||(adData.getContent()!=null&&!adData.getContent().equals("")))){
					// For the award-score ad, when AccountUtils.ensureLoggedIn returns true the
					// click ends here, which skips both the web view and the type "5" request.
					if (activity.getString(R.string.title_award_score).equals(adData.getTitle())) {
						if (AccountUtils.ensureLoggedIn(activity)) {
							return;
						}
					}
					Intent intent = new Intent(activity, CommonWebViewActivity.class);
					intent.putExtra("flag", "main");
					intent.putExtra("data", adData);
					activity.startActivity(intent);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", adData.getTitle());// 统计分析
					AnalyticsUtils.onEventWithMap(activity, "home_ads", map);// 统计分析
				}
				if(adData!=null&&"5".equals(adData.getType())){
					RequestParams rp = RequestHelper.createParams(activity);
					// The estate id is sent as a string built from the int preference.
					rp.put("eid", "" + appConfig.getEstateIdInt());
					RequestHelper.sendRequest(activity, UrlData.YOUJIANGWENDA_LIST,rp, new AsyncHttpResponseHandler(){
						@Override
						public void onFinish() {
							super.onFinish();
							// Dismisses the dialog that onStart created and showed.
							loadingDialog.dismiss();
						}

						@Override
						public void onStart() {
							super.onStart();
							if(loadingDialog==null){
								loadingDialog = new LoadingDialog(activity);
							}
							loadingDialog.show();
						}

						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							try {
								// A response that is not a JSON object makes the cast throw, so it
								// reaches the catch and shows the failure toast.
								JsonObject json = (JsonObject) parser.parse(response);
								if(json!=null){
									wenDaData= gson.fromJson(json, YouJiangWenDaBEntity.class);
									if(wenDaData.getQlist()!=null){
										// Exactly one questionnaire is opened directly; any other
										// size, including an empty list, opens the list screen
										// with the whole parsed entity.
										if(wenDaData.getQlist().size()==1){
											Intent intent = new Intent(activity, YouJiangWenDaActivity.class);
											intent.putExtra("id", wenDaData.getQlist().get(0).getId());
											// The same id is passed as both id and sid.
											intent.putExtra("sid", wenDaData.getQlist().get(0).getId());
											if(wenDaData.getQlist().get(0).getSubtitle()!=null&&!wenDaData.getQlist().get(0).getSubtitle().equals("")){
												intent.putExtra("title", wenDaData.getQlist().get(0).getSubtitle());
											}else{
												// A null or empty subtitle falls back to a fixed
												// title.
												intent.putExtra("title", "问卷");
											}
											activity.startActivity(intent);
										}else{
											Intent intent = new Intent(activity, DaJuanListActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("data", wenDaData);
											intent.putExtras(bundle);
											activity.startActivity(intent);
										}
									}else{
										// A missing list, unlike an empty one, shows a toast
										// instead of navigating.
										ToastUtils.showToastText(activity, "暂无答卷");
									}
								}
							} catch (Exception e) {
								ToastUtils.showToastText(activity, "加载失败");
							}
						}
			    	});
				}
			}});
		return convertView;
	}
	
	class ViewHolder {
		public ImageView imageView;
	}

}
