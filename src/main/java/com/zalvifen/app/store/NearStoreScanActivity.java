/*
 * A camera QR scanner for nearby stores, built on CaptureActivity. For each decoded text it reads
 * a type between the last "type" and the last "&". Goods codes add to goodsCounts and open a
 * prompt; merchant codes send a collect request and, if it succeeds, open a merchant prompt. The
 * collected goods counts go out in one batch request when the user picks checkout, retries,
 * presses back or taps the title-bar back button. Each prompt restarts scanning when it is
 * dismissed, unless its flag says the dismissal leads elsewhere. Each flag resets to false on
 * dismiss.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.Result;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CaptureActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.store.entity.NearStoreGoodsSubmitEntity;
import com.zalvifen.app.store.entity.NearStoreShopsSubmitGoodsEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.device.zxing.ViewfinderView;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.CustomViewfinderView;
import com.zalvifen.widget.dialog.DefaultDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class NearStoreScanActivity extends CaptureActivity implements RequestListener{

	private Activity activity;
	/**
	 * Set when the merchant prompt's listener gets which == 2, so dismissing that prompt does not
	 * restart the scan.
	 */
	private boolean merchantDialogHandled;// 商户提示框已处理，关闭时不重新扫描
	/**
	 * Set when checkout is chosen, because the result of the submit decides what happens next.
	 */
	private boolean continueShopping;// 去结算标识，关闭提示框时不重新扫描
	/**
	 * true finishes the activity after a successful submit. false opens the shopping cart instead.
	 */
	private boolean finishAfterSubmit;// 提交商品数据成功后直接finish标识
	/**
	 * Set when the user retries after a failed update, so dismissing the prompt does not restart
	 * the scan.
	 */
	private boolean updateFailedRetry;// 更新购物车商品数量-失败，重新获取数据标识

	// 页面参数
    private int memberId;// 谁登录了 添加购物 添加收藏
	/**
	 * Maps each goods id, as scanned, to how many times it was scanned. Created in
	 * checkCameraPermission.
	 */
	public HashMap<String, Integer> goodsCounts; // 扫描商品二维码产生的购物车记录
	private RequestManager executor;
	private RequestInfo request;
	private String merchantId = "";// 扫描商户二维码后，保存商户Id
	private final int typeCollect = 0;
	private final int typeAddCart = 1;
    /**
     * With memberId 7, id "42" and type "merchant_id" this gives
     * {"mid":7,"merchant_id":42,"type":1}. A non-numeric id throws NumberFormatException.
     */
    private String buildParamJson(String id, String type) {
        return "{\"mid\":" + memberId + "," + "\"" + type + "\":" + Long.parseLong(id) + ",\"type\":1}";
    }

	/**
	 * Reuses one RequestManager; each call builds a new RequestInfo with its url, params, dialog
	 * flag and request code.
	 */
	private void sendRequest(RequestParams params, String url, boolean isShowDialog, int requestType) {
		if (executor == null) {
			executor = new RequestManager(activity, this);
		}
		// Unlike the order-details screen, each call here builds a new RequestInfo.
		request = new RequestInfo(url, params, isShowDialog);
		request.setRequestCode(requestType);
		executor.postRequest(request);
	}

    private void collectMerchant(String id) {
		RequestParams params = RequestHelper.createParams(activity);
        String data = buildParamJson(id, "merchant_id");
        String token = CommonUtils.encryptParam(activity, data);
        params.put("token", token);
        params.put("data", data);
        // Sent without a dialog. A non-numeric merchant id throws here, inside onDecodeResult's
        // try, which restarts the capture.
        sendRequest(params, UrlData.URL_COLLECT_MERCHANT, false, typeCollect);
	}

	private CustomViewfinderView viewfinderView2;
    /**
     * 初始化控件
     */
	private void checkCameraPermission() {
        viewfinderView2=(CustomViewfinderView) findView(R.id.custom_view_finder);
        initLeftButton();
        setTitleResource(R.string.shopping_scan);
        viewfinderView2.setHintText(getString(R.string.the_qr_code_in_the_box_can_automatically_scan));
		if (goodsCounts == null) {
			goodsCounts = new HashMap<String, Integer>();
		}
	}
    
    /**
     * 成功扫描商户二维码后提示框（已收藏过）
     */
	private void resumeCapture() {
		Dialog dialog = null;
		DefaultDialogBuilder builder = new DefaultDialogBuilder(activity, R.style.CustomDialog);
		dialog = builder.setTitle(R.string.title_tip).setMessage(R.string.you_have_already_collection_business)
					.setTwoButtons(R.string.richscan_shopping, R.string.in_view_the_corporation, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 2) {
								merchantDialogHandled = true;// 关闭提示框时不重新扫描
								String merchantId2 = getIntent().getStringExtra("merchant_id");
								boolean isBlank = DataUtils.isBlank(merchantId2);

								if (!isBlank && merchantId2.equals(merchantId)) {
									finish();
								} else {
									Intent intent = new Intent(activity, NearStoreGoodsListActivity.class);
									intent.putExtra("merchant_id", merchantId);
									startActivity(intent);
									if (!isBlank) {
										Intent intentResult = new Intent();
										intentResult.putExtra("is_finish", true);
										activity.setResult(Activity.RESULT_CANCELED, intentResult);
									}
									finish();
								}
							}
						}
					}).create();
		dialog.show();
		// The dismiss listener is attached after show(). It restarts capture unless the button
		// handler already moved on, and then clears the flag for the next prompt.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (handler != null && !merchantDialogHandled) {
					handler.restartCapture();
				}
				merchantDialogHandled = false;
			}
		});
    }
    
	/**
	 * 商品已加入购物车 提示框
	 */
	private void initBeep() {
		Dialog dialog = null;
		DefaultDialogBuilder builder = new DefaultDialogBuilder(activity, R.style.CustomDialog);
		builder.setTitle(R.string.title_tip);
		builder.setMessage(R.string.you_have_add_goods_to_cart);
		builder.setTwoButtons(R.string.go_clearing, R.string.continue_shopping, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only which == 1 submits. Any other dismissal restarts capture and keeps the
				// scanned counts for later.
				if (which == 1) {// 去结算
					continueShopping = true;// 不需要restartCapture，在submit结果反馈中处理
					finishAfterSubmit = false;// 跳转到结算中心
					submitCartGoods();
				}
			}
		});
		dialog = builder.create();
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (handler != null && !continueShopping) {
					handler.restartCapture();
				}
				continueShopping = false;
			}
		});
	}

	/**
	 * 更新购物车商品数量-失败 提示框
	 */
	private void playBeepAndVibrate() {
		Dialog dialog = null;
		DefaultDialogBuilder builder = new DefaultDialogBuilder(activity, R.style.CustomDialog);
		builder.setTitle(R.string.title_tip);
		builder.setMessage(R.string.shoppping_cart_number_update_failue);
		builder.setTwoButtons(R.string.no, R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which == 2 retries the batch submit. Any other button finishes the activity
				// without submitting.
				if (which == 2) {// 重试
					updateFailedRetry = true;
					finishAfterSubmit = false;// 提交成功后跳转到购物车
					submitCartGoods();
				} else {
					finish();
				}
			}
		});
		dialog = builder.create();
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (handler != null && !updateFailedRetry) {
					handler.restartCapture();
				}
				updateFailedRetry = false;
			}
		});
	}
    
	/**
	 * 向服务器发送数据 批量购买
	 */
	private void submitCartGoods() {
		try {
			// Offline, the failure prompt is shown instead of sending anything.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				playBeepAndVibrate();
				return;
			}
			ArrayList<NearStoreShopsSubmitGoodsEntity> goodsEntities = new ArrayList<NearStoreShopsSubmitGoodsEntity>();
			Set<Entry<String, Integer>> set = goodsCounts.entrySet();
			Iterator<Entry<String, Integer>> it = set.iterator();
			while (it.hasNext()) {
				Entry<String, Integer> entry = it.next();
				String goodsId = entry.getKey();
				int quantity = entry.getValue();
				// Goods ids must parse as int. For example, {"12":2,"30":1} becomes two entities.
				// A non-numeric id lands in the catch, which shows a toast and finishes.
				NearStoreShopsSubmitGoodsEntity entity = new NearStoreShopsSubmitGoodsEntity(Integer.parseInt(goodsId), quantity);
				goodsEntities.add(entity);
			}
			
			NearStoreGoodsSubmitEntity submitEntity = new NearStoreGoodsSubmitEntity(goodsEntities, memberId);
			String data = JsonUtils.toJson(submitEntity);
			String token = CommonUtils.encryptParam(activity, data);
			
			RequestParams params = RequestHelper.createParams(activity);
	        params.put("token", token);
	        params.put("data", data);
	        sendRequest(params, UrlData.URL_STORE_ADD_CART_BATCH_QR, true, typeAddCart);
	        
	        // The list is cleared only after it has been turned into JSON. goodsCounts keeps its
	        // counts, so a retry sends the same quantities.
	        goodsEntities.clear();
		} catch (Exception e) {
			ToastUtils.showToast(activity, R.string.info_error);
			finish();
		}
	}

    @Override
	public void onFailure2(RequestInfo request, String msg) {
		int requestType = request.getRequestCode();
		switch (requestType) {
		case typeCollect:
			handler.restartCapture();
			ToastUtils.showToast(activity, R.string.failure_collect);
			break;
		// A failed batch submit opens the retry-or-finish prompt.
		case typeAddCart:
			playBeepAndVibrate();
			break;
		default:
			break;
		}
	}

    /**
     * @param result 二维码结果
     * @param barcode 二维码位图
     */
	@Override
	protected void onDecodeResult(final Result result, Bitmap barcode) {
		try {
			String resultString = result.getText().toString().trim();
			if (DataUtils.isBlank(resultString)) {
				ToastUtils.showToast(activity, R.string.obtain_info_empty);
				return;
			}
			if (!resultString.contains("type") || !resultString.contains("&")) {
				ToastUtils.showToast(activity, R.string.info_error);
				if (handler != null) {
					handler.restartCapture();
				}
				return;
			}
			String befor = "type";
			String after = "&";
			// For "a?type=goods&id=15", the last "type" starts at index 2, so the substring runs
			// from 7 (just past "=") to the "&" at 12 and gives "goods". If the "&" comes before
			// "type", this throws and the catch restarts capture.
			String type = resultString.substring(resultString.lastIndexOf(befor) + befor.length() + 1, resultString.lastIndexOf(after));
			if (type.contains("goods")) {
				String condition = "=";
				// The id is everything after the last "=", so the example gives "15".
				String goodsId = resultString.substring(resultString.lastIndexOf(condition) + condition.length());
				
				int count;
				// Scanning the same id again increments its count, for example from 1 to 2. A new
				// id starts at 1.
				if (goodsCounts.containsKey(goodsId)) {
					count = goodsCounts.get(goodsId) + 1;
					goodsCounts.remove(goodsId);
				} else {
					count = 1;
				}
				goodsCounts.put(goodsId, count);
				
				// Every goods scan opens the checkout-or-continue prompt, and dismissing that
				// prompt resumes scanning.
				initBeep();
			} else if (type.contains("merchant")) {// 扫描商户二维码，收藏商户信息
				String condition = "=";
				// Kept in the field so the merchant prompt can compare it with the launching
				// intent's merchant_id.
				merchantId = resultString.substring(resultString.lastIndexOf(condition) + condition.length());
				collectMerchant(merchantId);
			} else {
				ToastUtils.showToast(activity, R.string.info_error);
				if (handler != null) {
					handler.restartCapture();
				}
			}
		} catch (Exception e) {
			ToastUtils.showToast(activity, R.string.info_error);
			if (handler != null) {
				handler.restartCapture();
			}
		}
	}

    @Override
	public void onSuccess2(RequestInfo request, String msg) {
		switch (request.getRequestCode()) {
		case typeCollect:// 扫描商户二维码，收藏商户信息
			InfoResponseEntity entity2 = InfoResponseEntity.getInstance(msg);
			// A failed or non-"200" collect shows any server info and resumes scanning.
			if (entity2 == null || !entity2.getStatus().equals("200")) {
				if (entity2 != null) {
					ToastUtils.showToastText(activity, entity2.getInfo());
				}
				if (handler != null) {
					handler.restartCapture();
				}
				return;
			} else {
				resumeCapture();
			}
			break;
		case typeAddCart:// 扫描商品二维码，添加到购物车
			InfoResponseEntity entity = InfoResponseEntity.getInstance(msg);
			// A reply that cannot be parsed is treated like a failed submit.
			if (entity == null) {
				playBeepAndVibrate();
				return;
			}
            ToastUtils.showToastText(activity, entity.getInfo());
            if (entity.getStatus().equals("200")) {
            	// After a back press, a successful submit just finishes. After checkout or retry
            	// it opens the cart, passing on the launching merchant_id when there is one.
            	if (finishAfterSubmit) {
            		finish();
            	} else {
            		String merchantId = getIntent().getStringExtra("merchant_id");
                    Intent intent = new Intent(activity, NearStoreShoppingCartActivity.class);
                    if (!DataUtils.isBlank(merchantId)) {
                    	intent.putExtra("merchant_id", merchantId);
                    }
                    startActivity(intent);
                    finish();
            	}
            } else if (handler != null) {
            	handler.restartCapture();
            }
			break;
		default:
			break;
		}
	}

	@Override
	protected SurfaceHolder getSurfaceHolder() {
		return ((SurfaceView) findView(R.id.surface_view)).getHolder();
	}

	@Override
	public ViewfinderView createViewfinderView() {
		return viewfinderView2;
	}
	
	@Override
	public void onBackPressed() {
		// With goods pending, back submits them first. The submit reply or the failure prompt then
		// finishes the screen.
		if (goodsCounts.size() > 0) {
			finishAfterSubmit = true;
			submitCartGoods();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title-bar back button works like the back key: it submits pending goods first.
		case R.id.imageButton_titleBarLeft:
			if (goodsCounts.size() > 0) {
				finishAfterSubmit = true;
				submitCartGoods();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_store_scan);
        activity = this;
		// The member id is read once here and used in every request this screen builds.
		memberId = prefs.getMemberId();
        
        checkCameraPermission();
    }
}
