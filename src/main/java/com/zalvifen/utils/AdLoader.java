/*
 * Fetches the start-page and door-access advertisements and caches them on the device. Each method
 * posts a request only when the network is available, then parses the reply on a new thread. It
 * stores the ad's text fields under fixed UserPreferences keys and downloads the picture into a
 * local directory. A picture is fetched only when the server's file name differs from the stored
 * one or the stored file is missing; after a successful save the new name is recorded and a
 * replaced file is deleted. A reply that is not a success clears the stored keys, while request
 * failures leave them untouched.
 */
package com.zalvifen.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalvifen.app.base.AdActivity;
import com.zalvifen.device.door.DoorListActivity;
import com.zalvifen.device.door.entiy.EntranceGuardAdvertEntiy;
import com.zalvifen.entity.AdsResponseEntity;
import com.zalvifen.entity.AdsResponseListEntity;
import com.zalvifen.entity.DoorRecordResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;

import java.io.File;

public class AdLoader {

	/**
	 * For the start-page ad, the jump type, jump, title and update time are written together with
	 * the image name only after the image is saved. When the image is unchanged, they are written
	 * only if the update time differs.
	 */
	public static void loadStartPageAd(Activity context) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			UserPreferences prefs = UserPreferences.getInstance(context);
			RequestManager mRequestManager = new RequestManager(context,
					new RequestListener() {

						@Override
						public void onSuccess2(RequestInfo requestInfo,
								final String response) {
							// Parsing, preference writes and the image request all start on this
							// new thread rather than in the response callback; the image save
							// itself runs later in the loader's completion callback.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// This is the name of the image saved on an earlier run;
										// it is used both to decide whether to download and to
										// locate the old file to delete afterwards.
										String start_page_ad_image_name_temp = prefs
												.getStringByKey("strart_page_ad_image_name");
										AdsResponseEntity entity = AdsResponseEntity
												.getInstance(response);
										// Any status other than "200" is treated as no ad, and the
										// else branch below blanks all five start-page keys; a 200
										// reply with a null list changes nothing.
										if ("200"
												.equals(entity.getStatus())) {
											AdsResponseListEntity list = entity
													.getList();
											if (list != null) {

												String startPageAdJumpUpdateTimeOld = prefs
														.getStringByKey("start_page_ad_update_time");
												// Only the branch that skips the download reads this
												// flag, since the download branch rewrites the
												// update time anyway.
												boolean needUpdateStartPageAdJumpInfo = !startPageAdJumpUpdateTimeOld
														.equals(list
																.getUpdateTime());
												// 图片名不同或本地图片不存在时重新下载，否则仅在更新时间变化时更新跳转信息
												String imgUrl = list.getImg();
												// The file name is the part after the last slash,
												// e.g. "upload/ad/banner.jpg" gives "banner.jpg"; a
												// URL with no slash skips both the download and the
												// jump-info update.
												if (imgUrl.contains("/")) {
													final String startPageAdImageName = imgUrl.substring(imgUrl
															.lastIndexOf("/") + 1);
													// This points at the previously saved file under the
													// old name, not at the new image.
													final File start_page_ad_bitmap_ = new File(
															AdActivity.AD_IMAGE_DIR,
															start_page_ad_image_name_temp);
													// The test reduces to: names differ, or names match
													// but the file is gone. Stored "a.jpg" with server
													// "b.jpg" downloads; stored "b.jpg" with the file
													// present goes to the update-time check instead.
													if (!start_page_ad_image_name_temp
															.equals(startPageAdImageName)
															|| (start_page_ad_image_name_temp
																	.equals(startPageAdImageName) && !start_page_ad_bitmap_
																	.exists())) {
														// RGB_565 stores two bytes per pixel instead of
														// four, and IN_SAMPLE_INT lets the loader shrink the
														// bitmap by a whole-number factor while decoding.
														DisplayImageOptions options = new DisplayImageOptions.Builder()
																.cacheInMemory(
																		true)
																.cacheOnDisk(
																		true)
																.considerExifParams(
																		true)
																.bitmapConfig(
																		Bitmap.Config.RGB_565)
																.imageScaleType(
																		ImageScaleType.IN_SAMPLE_INT)
																.build();
														// The server gives a relative path, so the base
														// image URL is prefixed; the bitmap arrives
														// asynchronously in the listener below.
														ImageLoader2
																.getInstance()
																.getImageLoader()
																.loadImage(
																		UrlData.SERVER_IMAGE_URL
																				+ imgUrl,
																		options,
																		new ImageLoadingListener() {

																			@Override
																			public void onLoadingStarted(
																					String imageUri,
																					View view) {

																			}

																			// On failure nothing is stored, so the stored name
																			// stays old and the next call tries the download
																			// again.
																			@Override
																			public void onLoadingFailed(
																					String imageUri,
																					View view,
																					FailReason failReason) {
																			}

																			@Override
																			public void onLoadingComplete(
																					String imageUri,
																					View view,
																					Bitmap bitmap) {
																				/* 保存广告图片 */
																				File adImageDir = new File(
																						AdActivity.AD_IMAGE_DIR);
																				// mkdir creates only the last directory level, so
																				// the parent of the ad directory must already exist
																				// for the save to succeed.
																				if (!adImageDir
																						.exists()) {
																					adImageDir
																							.mkdir();
																				}
																				// The bitmap is written under the new name, so the
																				// old file, if its name differs, stays on disk until
																				// the delete below.
																				boolean isSuccessified = BitmapFileSaver
																						.saveBitmap(
																								bitmap,
																								AdActivity.AD_IMAGE_DIR,
																								startPageAdImageName);
																				// Preferences change only after a successful save; a
																				// failed save keeps the old name, so the next call
																				// retries.
																				if (isSuccessified) {
																					prefs.putValue(
																							"strart_page_ad_image_name",
																							startPageAdImageName);
																					prefs.putValue(
																							"start_page_ad_jump_type",
																							list.getJumpType());
																					prefs.putValue(
																							"start_page_ad_jump",
																							list.getJump());
																					prefs.putValue(
																							"start_page_ad_title",
																							list.getTitle());
																					prefs.putValue(
																							"start_page_ad_update_time",
																							list.getUpdateTime());

																					// 删除旧的图片
																					if (!start_page_ad_image_name_temp
																							.equals(startPageAdImageName)
																							&& start_page_ad_bitmap_
																							.exists()) {
																						// The delete requires a changed name: when the name
																						// is unchanged the old path is the file just
																						// written, and deleting it would lose the new image.
																						start_page_ad_bitmap_
																								.delete();
																					}
																				}
																			}

																			@Override
																			public void onLoadingCancelled(
																					String imageUri,
																					View view) {
																			}
																		});
													} else {

														// Here the image on disk is current, so the text
														// fields are rewritten only when the server's update
														// time differs from the stored one.
														if (needUpdateStartPageAdJumpInfo) {
															/* 更新广告 */
															prefs.putValue(
																	"start_page_ad_jump_type",
																	list.getJumpType());
															prefs.putValue(
																	"start_page_ad_jump",
																	list.getJump());
															prefs.putValue(
																	"start_page_ad_title",
																	list.getTitle());
															prefs.putValue(
																	"start_page_ad_update_time",
																	list.getUpdateTime());
														}

													}
												}
											}
										} else {
											// 清除广告
											prefs.putValue(
													"strart_page_ad_image_name",
													"");
											prefs.putValue(
													"start_page_ad_jump_type",
													"");
											prefs.putValue("start_page_ad_jump",
													"");
											prefs.putValue(
													"start_page_ad_title", "");
											prefs.putValue(
													"start_page_ad_update_time",
													"");
										}
									} catch (Exception e) {
									}
								}
							}).start();
						}

						// A failed request leaves every stored start-page key as it was.
						@Override
						public void onFailure2(RequestInfo requestInfo,
								String message) {
						}
					});
			// Besides the common parameters from RequestHelper, the server gets the member id as a
			// string and the estate's longitude and latitude.
			RequestParams requestParams = RequestHelper
					.buildParams(context);
			requestParams.put("mid", prefs.getMid2() + "");
			requestParams.put("lng", prefs.getEstateLongitude());
			requestParams.put("lat", prefs.getEstateLatitude());
			RequestInfo requestInfo = new RequestInfo(
					UrlData.URL_WELCOME_ADS, requestParams, false);
			// The response is handled by the listener passed to the RequestManager above.
			mRequestManager.postRequest(requestInfo);
		}
	}

	/**
	 * Unlike the start-page ad, the door ad's five text fields are stored as soon as a valid reply
	 * arrives, and only the picture name waits for a successful image save.
	 */
	public static void loadDoorAd(Activity context) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			UserPreferences prefs = UserPreferences.getInstance(context);
			RequestManager mRequestManager = new RequestManager(context,
					new RequestListener() {

						@Override
						public void onSuccess2(RequestInfo requestInfo,
								final String response) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										DoorRecordResponseEntity entity = DoorRecordResponseEntity
												.getInstance(response);
										// A reply counts as an ad only when it parses, its code is
										// "200" and it carries an ad; otherwise all six door-ad
										// keys, including the picture name, are blanked.
										if (entity != null && "200"
												.equals(entity.getCode())
												&& entity.getAd() != null) {
											EntranceGuardAdvertEntiy doorAd = entity
													.getAd();
											if (doorAd != null) {
												// These are written before the download, so until
												// the picture is saved the stored text can belong to
												// a newer ad than the stored picture.
												prefs.putValue(
														"door_ad_content",
														doorAd.getContent());
												prefs.putValue(
														"door_ad_content_title",
														doorAd.getContenttitle());
												prefs.putValue(
														"door_ad_link_type",
														doorAd.getLinktype());
												prefs.putValue("door_ad_title",
														doorAd.getTitle());
												prefs.putValue("door_ad_url",
														doorAd.getUrl());

												final String picUrl = doorAd
														.getPicture();
												// Same naming rule as the start-page image: the
												// segment after the last slash, with no download
												// when there is no slash.
												if (picUrl.contains("/")) {
													final String picName = picUrl
															.substring(picUrl
																	.lastIndexOf("/") + 1);
													final String doorAdPicture = prefs
															.getStringByKey("door_ad_picture");
													boolean isSame = picName
															.equals(doorAdPicture);
													// Old file under the stored name, used for the
													// existence check and the later delete.
													final File doorAdPic = new File(
															DoorListActivity.DOOR_AD_PATH,
															doorAdPicture);
													// Download when the name changed or the stored file
													// is missing; an unchanged picture that is present
													// needs nothing more, since the text fields are
													// already written.
													if (!isSame
															|| (isSame && !doorAdPic
																	.exists())) {

														DisplayImageOptions options = new DisplayImageOptions.Builder()
																.cacheInMemory(
																		true)
																.cacheOnDisk(
																		true)
																.considerExifParams(
																		true)
																.bitmapConfig(
																		Bitmap.Config.RGB_565)
																.imageScaleType(
																		ImageScaleType.IN_SAMPLE_INT)
																.build();
														ImageLoader2
																.getInstance()
																.getImageLoader()
																.loadImage(
																		UrlData.SERVER_IMAGE_URL
																				+ picUrl,
																		options,
																		new ImageLoadingListener() {

																			@Override
																			public void onLoadingStarted(
																					String imageUri,
																					View view) {
																			}

																			@Override
																			public void onLoadingFailed(
																					String imageUri,
																					View view,
																					FailReason failReason) {
																			}

																			@Override
																			public void onLoadingComplete(
																					String imageUri,
																					View view,
																					Bitmap bitmap) {
																				File dir = new File(
																						DoorListActivity.DOOR_AD_PATH);
																				if (!dir.exists()) {
																					dir.mkdir();
																				}
																				// Saved under the new name in the door-ad directory,
																				// which mkdir above creates only if its parent
																				// exists.
																				boolean isSuccessify = BitmapFileSaver
																						.saveBitmap(
																								bitmap,
																								DoorListActivity.DOOR_AD_PATH,
																								picName);
																				// Only a successful save records the new name;
																				// otherwise the next call compares against the old
																				// name and downloads again.
																				if (isSuccessify) {
																					prefs.putValue(
																							"door_ad_picture",
																							picName);
																					// Deleting only when names differ keeps the freshly
																					// written file when the name was unchanged.
																					if (!isSame
																							&& doorAdPic
																							.exists()) {
																						doorAdPic
																								.delete();
																					}

																				}
																			}

																			@Override
																			public void onLoadingCancelled(
																					String imageUri,
																					View view) {
																			}
																		});
													}

												}
											}
										} else {
											// 清除广告
											prefs.putValue("door_ad_picture",
													"");
											prefs.putValue("door_ad_content",
													"");
											prefs.putValue(
													"door_ad_content_title", "");
											prefs.putValue("door_ad_link_type",
													"");
											prefs.putValue("door_ad_title", "");
											prefs.putValue("door_ad_url", "");
										}
									} catch (Exception e) {
									}
								}
							}).start();
						}

						// Request failure leaves the stored door-ad keys unchanged.
						@Override
						public void onFailure2(RequestInfo requestInfo,
								String message) {
						}
					});
			// Same parameters as the start-page request, sent to the gate advert URL.
			RequestParams requestParams = RequestHelper
					.buildParams(context);
			requestParams.put("mid", prefs.getMid2() + "");
			requestParams.put("lng", prefs.getEstateLongitude());
			requestParams.put("lat", prefs.getEstateLatitude());
			RequestInfo requestInfo = new RequestInfo(
					UrlData.URL_GET_GATE_ADVERT, requestParams, false);
			mRequestManager.postRequest(requestInfo);
		}
	}

}
