/*
 * Shows at most one ad banner from a CommonAdsEntity, sized to the display width, and turns a tap
 * on it into navigation. The tap first checks the ad's pjson type: "0" opens a web view when the
 * ad has a url or content and records an analytics event, and any other non-empty type opens the
 * service-order screen. Separately, an ad whose own type is "5" requests the questionnaire list
 * for the user's estate. The response then opens either a single questionnaire or a list screen.
 * The request's handler shows a loading dialog in onStart, dismisses it in onFinish and keeps the
 * parsed response in wenDaData.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.app.ServiceOrderActivity1;
import com.zalvifen.app.YouJiangWenDaActivity;
import com.zalvifen.app.mine.DaJuanListActivity;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.YouJiangWenDaBEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import java.util.HashMap;

public class AdsImageAdapter extends BaseAdapter {
	/**
	 * Shared loader instance; the constructor calls init on it with a default configuration built
	 * from the given activity.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private CommonAdsEntity adsEntity = null;
	/**
	 * Assigned the dialog that each questionnaire request shows in onStart; nothing here reads it.
	 */
	private Dialog loadingDialog = null;
	private UserPreferences settings;
	private Activity activity;
	DisplayImageOptions displayOptions;
	/**
	 * Holds the most recently parsed questionnaire response and is replaced on each successful
	 * request.
	 */
	private YouJiangWenDaBEntity wenDaData;

	public AdsImageAdapter(CommonAdsEntity adsEntity, Activity mActivity) {
		settings = UserPreferences.getInstance(mActivity);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_2)
				.showImageForEmptyUri(R.drawable.default_icon_2)
				.showImageOnFail(R.drawable.default_icon_2).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		activity = mActivity;
		this.adsEntity = adsEntity;
	}

	@Override
	public int getCount() {
		// One row when an ad is present and none otherwise, so getView is only asked for position
		// 0.
		return adsEntity == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer 1 as the item, not the ad entity.
		return adsEntity == null ? null : 1;
	}

	@Override
	public long getItemId(int position) {
		return adsEntity == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_ads_image, null);

			holder.adImage = (ImageView) convertView
					.findViewById(R.id.iv_fragment_viewpager_home);

			ViewGroup.LayoutParams para4 = holder.adImage.getLayoutParams();
			// Banner height is the display width divided by 2.6 and truncated, e.g. a width of
			// 1080 gives (int) 415.38 = 415 pixels.
			para4.height = (int) (settings.getDisplayWidth() / 2.6);

			holder.adImage.setLayoutParams(para4);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty picture skips displayImage entirely, so the placeholder options are not
		// applied in that case.
		if (adsEntity!=null && adsEntity.getPicture() != null
				&& !adsEntity.getPicture().equals("")) {
			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL
					+ adsEntity.getPicture(), holder.adImage, displayOptions);
		}

		// A new listener is attached on every getView call and reads adsEntity when tapped, not
		// when bound.
		holder.adImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (adsEntity!= null && adsEntity.getPjson() != null
						&& adsEntity.getPjson().getType() != null
						&& !adsEntity.getPjson().getType().equals("")) {
					Logger.printDebug("type-------------------->"
							+ adsEntity.getPjson().getType());
					// Type "0" only navigates when there is something for the web view to show;
					// with neither url nor content the tap does nothing in this branch.
					if (adsEntity.getPjson().getType().equals("0")) {
						if ((adsEntity.getUrl() != null && !adsEntity.getUrl()
								.equals(""))
								|| (adsEntity.getContent() != null && !adsEntity
										.getContent().equals(""))) {
							Intent intent = new Intent(activity,
									CommonWebViewActivity.class);
							intent.putExtra("flag", "main");
							// The whole ad is passed as the "data" extra, and "flag" marks the
							// source as "main".
							intent.putExtra("data", adsEntity);
							
							activity.startActivity(intent);
							HashMap<String,String> map = new HashMap<String, String>();
							map.put("title", adsEntity.getTitle());
							AnalyticsUtils.onEventWithMap(activity,"home_ads",map);
						}
					} else {
						Intent intent = new Intent(activity,
								ServiceOrderActivity1.class);
						intent.putExtra("data", adsEntity);
						activity.startActivity(intent);
					}
				}
				// Checked independently of the pjson branch above, so one tap can both start an
				// activity and send this request.
				if (adsEntity!= null && "5".equals(adsEntity.getType())) {

					RequestParams params = RequestHelper.createParams(activity);
					// The estate id is sent as a decimal string.
					params.put("eid", settings.getEstateIdInt() + "");
					RequestHelper.sendRequest(activity, UrlData.YOUJIANGWENDA_LIST, params,
							new AsyncHttpResponseHandler() {

								private Dialog shownDialog;

								@Override
								public void onFinish() {
									super.onFinish();
									// Dismisses the dialog created in onStart for this same
									// request.
									shownDialog.dismiss();
								}

								@Override
								public void onStart() {
									super.onStart();
									shownDialog = DialogUtils.createLoadingDialog(activity,
											"正在加载...");
									loadingDialog = shownDialog;
									shownDialog.show();
								}

								@Override
								public void onSuccess(String response) {
									super.onSuccess(response);
									try {
										Gson gson = new Gson();
										JsonObject result = (JsonObject) new JsonParser()
												.parse(response);
										if (result != null) {
											wenDaData = gson.fromJson(result,
													YouJiangWenDaBEntity.class);
											// A null list shows a toast. Exactly one entry opens
											// it directly. Zero or several entries open the list
											// screen.
											if (wenDaData.getQlist() != null) {
												if (wenDaData.getQlist().size() == 1) {
													// 只有一份问卷
													Intent intent = new Intent(
															activity,
															YouJiangWenDaActivity.class);

													intent.putExtra(
															"id",
															wenDaData
																	.getQlist()
																	.get(0)
																	.getId());
													// Both "id" and "sid" carry the same questionnaire
													// id.
													intent.putExtra("sid",
															wenDaData.getQlist()
																	.get(0)
																	.getId());
													// The questionnaire's subtitle becomes the screen
													// title, with a fixed fallback title when it is null
													// or empty.
													if (wenDaData.getQlist()
															.get(0)
															.getSubtitle() != null
															&& !wenDaData
																	.getQlist()
																	.get(0)
																	.getSubtitle()
																	.equals("")) {
														intent.putExtra(
																"title",
																wenDaData
																		.getQlist()
																		.get(0)
																		.getSubtitle());
													} else {
														intent.putExtra("title",
																"问卷");
													}
													activity.startActivity(intent);

												} else {
													Intent intent = new Intent(
															activity,
															DaJuanListActivity.class);
													// The whole parsed response goes to the list screen
													// as a Serializable under "data".
													Bundle bundle = new Bundle();
													bundle.putSerializable(
															"data",
															wenDaData);
													intent.putExtras(bundle);
													activity.startActivity(intent);
												}

											} else {
												Toast.makeText(activity,
														"暂无答卷", 2000).show();
											}
										}

									} catch (Exception e) {
										// Any exception from parsing or navigation is logged and
										// reported with a short failure toast.
										Logger.printDebug("questionnaire list parse failed: " + e);
										Toast.makeText(activity, "加载失败",
												Toast.LENGTH_SHORT).show();
									}

								}
							});
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		public ImageView adImage;

	}

}
