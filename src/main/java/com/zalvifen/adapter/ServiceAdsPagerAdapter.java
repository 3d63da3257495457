/*
 * Banner pager adapter like the home one, but with its own tap handling. Each ad gets one
 * ImageView tagged with the ad, built up front and reused across page instantiations. A tap may
 * open a web page for the ad. Separately, for ads of type "5", it fetches the questionnaire list
 * and opens one questionnaire or a list screen, so the same ad can trigger both.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceAdsPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private ArrayList<View> views;
	private Activity activity;
	private LoadingDialog loadingDialog;
	/**
	 * Holds the latest parsed response, and each successful request replaces it.
	 */
	private YouJiangWenDaBEntity questionList;
	
	public ServiceAdsPagerAdapter(Activity activity, ArrayList<CommonAdsEntity> ads) {
		ArrayList<View> views = new ArrayList<View>();
		// A null ad list leaves the view list empty, giving zero pages.
		if(ads != null){
			for (CommonAdsEntity ad : ads) {
				
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setOnClickListener(this);
				imageView.setTag(ad);
				views.add(imageView);
			}
		}
		this.views = views;
		this.activity = activity;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		ImageView imageView = (ImageView) views.get(position);
		CommonAdsEntity ad = (CommonAdsEntity) imageView.getTag();
        if (ad != null) {
            // The gray background shows until the picture loads from the server prefix plus the
            // ad's picture path.
            imageView.setBackgroundColor(Color.parseColor("#F0F0F0"));

            ImageLoader2.withPlaceholder(R.drawable.default_icon_2).display(imageView, UrlData.SERVER_IMAGE_URL + ad.getPicture());
        }
		container.addView(imageView);

		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view, which is kept for the next instantiation.
			container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}
		
	@Override
	public void onClick(View view) {

		final CommonAdsEntity ad = (CommonAdsEntity) view.getTag();
        UserPreferences userPrefs = UserPreferences.getInstance(activity);
        // The web-page path needs lock_click "0" and a non-blank pjson type. Any other ad skips
        // it.
        if (ad != null && ad.getLock_click().equals("0") && ad.getPjson() != null && ad.getPjson().getType() != null && !ad.getPjson().getType().equals("")) {
					Logger.printDebug("type-------------------->" + ad.getPjson().getType());
					// Type "0" opens the web view only if the ad has a URL or inline content. The
					// ad itself goes along as the data extra.
					if (ad.getPjson().getType().equals("0") && (
							(ad.getUrl() != null && !ad.getUrl().equals(""))
									|| (ad.getContent() != null && !ad.getContent().equals("")))
							) {
								Intent intent = new Intent(activity, CommonWebViewActivity.class);
				intent.putExtra("flag", "main");
                intent.putExtra("data", ad);
                activity.startActivity(intent);
				
				
				// Counted under the same home_ads event name as the home banners.
				HashMap<String, String> m = new HashMap<String, String>();
				m.put("title", ad.getTitle());
				AnalyticsUtils.onEventWithMap(activity, "home_ads", m);
			}
        }
		// Checked independently of the web-page branch, so one ad may both open a page and start
		// this request.
		if (ad != null && "5".equals(ad.getType())){
			RequestParams mParams = null;
			mParams = RequestHelper.createParams(activity);
            // The estate id is sent as a decimal string.
            mParams.put("eid", "" + userPrefs.getEstateIdInt());
			RequestHelper.request(activity, UrlData.YOUJIANGWENDA_LIST, mParams, new AsyncHttpResponseHandler() {
				@Override
				public void onFinish() {
					super.onFinish();
					loadingDialog.dismiss();
				}

				@Override
				public void onStart() {
					super.onStart();
					// The dialog is created once per adapter and reused.
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(activity);
					}
					loadingDialog.show();
				}

				@Override
				public void onSuccess(String result) {
					super.onSuccess(result);
					try {
						Gson gson = new Gson();
						JsonParser jsonParser = new JsonParser();
						JsonObject jo = (JsonObject) jsonParser.parse(result);
						if (jo != null) {
							questionList = gson.fromJson(jo, YouJiangWenDaBEntity.class);
							//进入问卷页面
							if (questionList.getQlist() != null) {
								// A single questionnaire opens directly, with its id used as both
								// id and sid.
								if (questionList.getQlist().size() == 1) {

									Intent intent = new Intent(activity, YouJiangWenDaActivity.class);
									intent.putExtra("id", questionList.getQlist().get(0).getId());
									intent.putExtra("sid", questionList.getQlist().get(0).getId());
									if (questionList.getQlist().get(0).getSubtitle() != null && !questionList.getQlist().get(0).getSubtitle().equals("")) {
										intent.putExtra("title", questionList.getQlist().get(0).getSubtitle());
									} else {
										intent.putExtra("title", "问卷");
									}
									activity.startActivity(intent);
								} else {
									// Any other size, zero included, shows the list screen with
									// the whole response.
									Intent intent = new Intent(activity, DaJuanListActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("data", questionList);
									intent.putExtras(bundle);
									activity.startActivity(intent);
								}
							} else {
								ToastUtils.showToastText(activity, "暂无答卷");
							}
						}
					}catch (Exception e){
						e.printStackTrace();
						// Parse or navigation failures end in a retry toast.
						ToastUtils.showToastText(activity, "加载失败，请稍后重试");
					}
				}

			});
		}
	}
}
