/*
 * Builds a repair-request screen with two tabs that send the same form along different routes. The
 * house tab, where repairType is "1", needs an item picked from a grid that loadRepairTypes fills
 * from the server. It turns the form into a JSON entity and posts it on a background thread as a
 * SOAP call, and a Handler takes the result back to the UI thread. The public tab, where
 * repairType is "2", sends form fields and an optional JPEG file as an asynchronous HTTP post.
 * Listeners share repairType, repairItemId, photoBitmap and expairItem, and onCreate must set up
 * userInfo and loadingDialog before any listener can run.
 */
package com.zalvifen.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.RepairPictureAdapter;
import com.zalvifen.adapter.ComplainTypeAdapter;
import com.zalvifen.app.base.BasePhotoActivity;
import com.zalvifen.app.home.WoDeShenQingActivity;
import com.zalvifen.app.home.WuyeRepairDetialActivity;
import com.zalvifen.entity.BillInfoEntity;
import com.zalvifen.entity.ExpairItemEntity;
import com.zalvifen.entity.FuWuShenQingEnd1Entity;
import com.zalvifen.entity.FuWuShenQingEnd2Entity;
import com.zalvifen.entity.FuWuShenQingEndEntity;
import com.zalvifen.entity.LogUtil;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.MsginfoEntity;
import com.zalvifen.entity.TypeArrEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ImageCache;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.widget.RepairGridview;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Leaves photo picking and cropping to BasePhotoActivity and uses only the cropped-photo callback
 * to keep the single image this form sends.
 */
public class WuyeComplainActivity extends BasePhotoActivity {

	/**
	 * Points to an "estate" folder under the external storage root, ending with a separator so a
	 * file name can be appended straight after it.
	 */
	public static final String PHOTO_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "estate" + File.separator;
	private Button finishButton;
	private EditText contentEditText;

	private ImageButton titleBarLeftButton;
	private TextView titleBarTitle;
	private TextView titleBarRight;

	private View loadingView;

	private TextView houseTab;
	private TextView publicTab;
	/**
	 * "1" selects the SOAP route for the house tab and "2" the HTTP route for the public tab. It
	 * starts at "1", matching the house tab shown first.
	 */
	private String repairType = "1";

	private ImageView pictureView;
	private TextView titleInput;

	private RepairGridview repairGridView;

	RepairPictureAdapter photoAdapter;
	ComplainTypeAdapter typeAdapter;
	private ArrayList<TypeArrEntity> typeList;
	private ExpairItemEntity expairItem;

	/**
	 * Stays null until a grid item is tapped, and the house-tab submit refuses to send while it is
	 * null.
	 */
	private String repairItemId = null;
	private RelativeLayout callPhoneButton;

	private File photoFile;

	private static final String TEMPURI_NAMESPACE = "http://tempuri.org/";
	private static final String DEFAULT_SERVICE_URL = "http://203.0.113.10:7011/NetApp/CstService.asmx";
	/**
	 * Static and rewritten on every initViews call, so it holds the host from the most recently
	 * created instance of this screen.
	 */
	private static String SERVICE_URL = DEFAULT_SERVICE_URL;

	private LinearLayout repairItemLayout;

	/**
	 * Formats the current time as "yyyyMMdd HHmmss", with a space between date and time, then
	 * appends ".jpg". Two calls within the same second give the same name.
	 */
	public static String onChanged() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
		String now = sdf.format(d);
		now = now + "." + "jpg";
		return now;

	}
	
	public UserPreferences userInfo;

	/**
	 * 
	 * 用于显示动画等待dialog
	 */
	private LoadingDialog loadingDialog;

	private void initViews() {
		userInfo = UserPreferences.getInstance(this);
		// 已保存合作物业服务器地址时，用它替换默认地址中的主机
		SERVICE_URL = "".equals(userInfo.getHaoenServer()) ? DEFAULT_SERVICE_URL : DEFAULT_SERVICE_URL.replace("203.0.113.10", userInfo.getHaoenServer());
		titleBarLeftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		titleBarTitle = (TextView) findView(R.id.textView_titleBarTitle);
		titleBarRight = (TextView) findView(R.id.textView_titleBarRight);
		houseTab = (TextView) findView(R.id.person_house);
		publicTab = (TextView) findView(R.id.public_unrepair);
		contentEditText = (EditText) findView(R.id.ed_publish_content);
		pictureView = (ImageView) findView(R.id.house_repair_picture);
		repairItemLayout = (LinearLayout) findView(R.id.person_house_item_repair);
		finishButton = (Button) findView(R.id.btn_repair_finish);
		loadingView = findView(R.id.loadingView);
		titleInput = (TextView) findView(R.id.ed_publish_title);
		repairGridView = (RepairGridview) findViewById(R.id.person_house_gradview_repair);
		callPhoneButton = (RelativeLayout) findView(R.id.call_complain_pohone_btn);

		typeList = new ArrayList<TypeArrEntity>();
		typeAdapter = new ComplainTypeAdapter(typeList);
		// Shares the static ImageCache lists. The back handlers clear those lists and notify this
		// adapter.
		photoAdapter = new RepairPictureAdapter(this, ImageCache.bitmaps,
				ImageCache.imagePaths);
		// The grid starts empty and fills when loadRepairTypes appends server items to typeList.
		repairGridView.setAdapter(typeAdapter);
	}

	private void initTitleBar() {
		titleBarTitle.setText("物业报修");
		titleBarRight.setText("报修记录");
		titleBarTitle.setVisibility(View.VISIBLE);
		titleBarRight.setVisibility(View.VISIBLE);
	}

	private void bindListeners() {
		titleBarLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the text and the static image lists before finishing, so the shared cache
				// is empty for the next screen that reads it.
				contentEditText.setText("");
				ImageCache.imagePaths.clear();
				ImageCache.bitmaps.clear();
				photoAdapter.notifyDataSetChanged();
				finish();
			}
		});
		titleBarRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WuyeComplainActivity.this,
						WoDeShenQingActivity.class);
				startActivity(intent);

			}
		});
		// Shows the item grid and the record link, and routes submission through the SOAP branch.
		houseTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				publicTab.setBackgroundResource(R.drawable.bg_gray_red_normal);
				houseTab.setBackgroundResource(R.drawable.bg_gray_red_repair);
				repairItemLayout.setVisibility(View.VISIBLE);
				repairType = "1";
				titleBarRight.setVisibility(View.VISIBLE);
			}
		});
		// Hides the item grid and the record link. repairItemId is not reset here, so an earlier
		// grid choice survives a switch back to the house tab.
		publicTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				publicTab.setBackgroundResource(R.drawable.bg_gray_red_repair);
				houseTab.setBackgroundResource(R.drawable.bg_gray_red_normal);
				repairItemLayout.setVisibility(View.GONE);
				repairType = "2";
				titleBarRight.setVisibility(View.GONE);
			}
		});
		pictureView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the base picker for one photo with cropping enabled. The result handled
				// here comes back through onPhotoCropped.
				setCropEnabled(true);
				setMaxCount(1);
				showPhotoDialog();

			}
		});
		repairGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Takes the id from the tapped item in typeList, whose order matches the adapter
				// because the adapter was built on this same list.
				repairItemId = typeList.get(position).getType_id();
				typeAdapter.setSelectedPosition(position);
				typeAdapter.notifyDataSetChanged();

			}
		});
		finishButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: non-empty content first, then a phone field of exactly 11
				// characters (10 characters is rejected), then the branch chosen by repairType.
				BillInfoEntity entity = new BillInfoEntity();
				if (contentEditText.getText().toString() == null
						|| contentEditText.getText().toString().equals("")) {
					Toast.makeText(WuyeComplainActivity.this, "请填写申请报修内容",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (titleInput.getText().toString().equals("")
						|| titleInput.getText().toString() == null
						|| titleInput.getText().toString().length() != 11) {
					Toast.makeText(WuyeComplainActivity.this, "请填写正确的手机电话",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (repairType.equals("1")) {
						// With no item chosen, only a toast is shown and nothing is sent.
						if (repairItemId == null && repairType.equals("1")) {
							Toast.makeText(WuyeComplainActivity.this,
									"请选择报修项目", Toast.LENGTH_SHORT).show();
						} else {
							entity.setElements(""
									+ contentEditText.getText().toString());
							entity.setCallPhone(""
									+ titleInput.getText().toString());
							entity.setCstID(userInfo.getJzyUid());
							entity.setWOID(userInfo.getJzyHid());
							// The work-order number is the millisecond timestamp from
							// initRightTextView.
							entity.setWONo("" + initRightTextView());
							entity.setWONoBasicID("" + repairItemId);
							entity.setRSWay("APP");
							// expairItem is set by the success handler in loadRepairTypes. Its org
							// id and name are both copied when either one is non-null.
							if (expairItem.getList().getOrg_info().getOrgID() != null
									|| expairItem.getList().getOrg_info()
											.getOrgName() != null) {
								entity.setOrgID(expairItem.getList()
										.getOrg_info().getOrgID());
								entity.setOrgName(expairItem.getList()
										.getOrg_info().getOrgName());
							}

							// CreateTime defaults to empty and carries the Base64 PNG of the
							// cropped photo when one exists.
							entity.setCreateTime("");
							if (photoBitmap != null) {
								entity.setCreateTime(bitmapToBase64(photoBitmap));
							}

							Gson gson = new Gson();
							String json = gson.toJson(entity);
							LogUtil.d("SENDJSION", json);
							// The JSON string is the only form data the SOAP call carries, sent as
							// its p7 argument.
							submitToService(json);
						}

					} else if (repairType.equals("2")) {
						// The public branch sends a form post built from the shared base
						// parameters plus the fields below.
						RequestParams params = RequestHelper
								.buildParams(WuyeComplainActivity.this);

						params.put("mid", "" + userInfo.getMid2());
						params.put("eid", userInfo.getCureId());
						params.put("type", "2");
						params.put("pjid", "");
						params.put("userid", ""
								+ titleInput.getText().toString());
						// Falls back to a fixed area label when the content is empty.
						if (TextUtils.isEmpty(contentEditText.getText())) {
							params.put("content", "公共区域");
						} else {
							params.put("content", ""
									+ contentEditText.getText().toString());
						}
						// A verified owner is sent under the surname, or the nickname if the
						// surname is null. Everyone else is sent under the nickname.
						if (userInfo.getVerifyYezhu().equals("1")) {
							params.put(
									"username",
									userInfo.getSurName() == null ? userInfo
											.getNickName() : userInfo
											.getSurName());
						} else {
							params.put("username", userInfo.getNickName());
						}
						// This second "userid" put uses the stored user id. In RequestParams a
						// later put under the same key replaces the earlier value.
						params.put("userid", userInfo.getUserId());
						params.put("ordertime", "");
						params.put("serviceadd", "");
						// 添加上传的图片
						Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
						// Writes the photo as a quality-100 JPEG into the estate folder and
						// attaches it as "img" only when photoBitmap exists. The file is opened
						// even without a photo. Any exception, such as a missing folder, is
						// printed and the post goes ahead without an image.
						try {
							String filenames = BitmapUtils
									.createHomeFileName();
							File pathphoto = new File(
									(Environment
											.getExternalStorageDirectory())
											+ File.separator
											+ "estate"
											+ File.separator
											+ filenames);

							FileOutputStream fos = new FileOutputStream(
									pathphoto);
							try {
								if (photoBitmap != null) {
									photoBitmap.compress(format, 100, fos);
									params.put("img", pathphoto);
								}
							} finally {
								fos.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// A post needs either text or at least one cached image, otherwise a toast
						// is shown instead.
						if (TextUtils.isEmpty(contentEditText.getText())
								&& ImageCache.bitmaps.size() == 0) {
							ToastUtils.showToast(getApplicationContext(),
									R.string.repair_content);
						} else {

							RequestHelper.post(WuyeComplainActivity.this,
									UrlData.URL_online_repair, params,
									new AsyncHttpResponseHandler() {

										@Override
										public void onFailure(Throwable error,
												String content) {
											super.onFailure(error, content);
											if (loadingDialog != null) {
												loadingDialog.dismiss();
											}
											ToastUtils.showToastText(
													WuyeComplainActivity.this,
													"提交报修失败,请重试");
										}

										@Override
										public void onFinish() {
											super.onFinish();
										}

										@Override
										public void onStart() {
											super.onStart();
											// loadingDialog was created in loadRepairTypes, which
											// onCreate calls before bindListeners.
											loadingDialog.show();
										}

										@Override
										public void onSuccess(String content) {
											super.onSuccess(content);
											if (loadingDialog != null) {
												loadingDialog.dismiss();
											}

											MessageResponseEntity responseEntity = MessageResponseEntity
													.getInstance(content);
											// Status "0" means success: the body is parsed again
											// as MsginfoEntity, and its address, tel and id go to
											// the detail screen together with a marker extra
											// naming this screen. This screen then finishes.
											if (responseEntity.getStatus()
													.equals("0"))
											{
												MsginfoEntity msginfo = JsonUtils
														.parseJson(
																content,
																MsginfoEntity.class);

												Intent intent = new Intent(
														WuyeComplainActivity.this,
														WuyeRepairDetialActivity.class);
												intent.putExtra("address",
														msginfo.getEinfo()
																.getName());
												intent.putExtra("tel", msginfo
														.getEinfo().getTel());
												intent.putExtra("id",
														msginfo.getId());
												intent.putExtra(
														"wuyecomplainactivity",
														"wuyecomplainactivity");

												startActivity(intent);
												finish();
											} else {
												ToastUtils.showToastText(
														WuyeComplainActivity.this,
														"提交报修失败");
											}
										}
									});
						}

					}
				}

			}
		});
		callPhoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DefaultDialog dialog = new DefaultDialog(
						WuyeComplainActivity.this);
				dialog.setTitle(R.string.title_tip);
				dialog.setMessage("确定拨打客服电话:4000000000");
				dialog.setTwoButtons("返回", "确定",

				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// the dialog reports its confirm button as 2
						if (which == 2) {
							// ACTION_DIAL only opens the dialer with the number filled in, and the
							// user still places the call.
							Intent intentnumber = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
							intentnumber
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intentnumber);
						}
					}
				});
				dialog.create().show();

			}
		});

	}

	/**
	 * 
	 * 获取报修类型列表
	 */
	private void loadRepairTypes() {
		// Creates the dialog the public-branch submit shows and dismisses, so this method must run
		// before any submit.
		loadingDialog = new LoadingDialog(this);
		RequestParams params = RequestHelper.buildParams(this);
		params.put("eid", userInfo.getCureId());

		RequestHelper.post(this, UrlData.GET_JZY_ITEM, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity responseEntity = MessageResponseEntity
								.getInstance(content);
						// Status "0" is checked first in the generic response, then again in the
						// typed ExpairItemEntity. Items are appended, so a second successful call
						// would duplicate the grid. A network failure shows nothing.
						if (responseEntity != null
								&& responseEntity.getStatus().equals("0")) {

							expairItem = JsonUtils.parseJson(content,
									ExpairItemEntity.class);
							if (expairItem.getStatus().equals("0")
									&& expairItem.getList().getType_arr() != null) {
								typeList.addAll(expairItem.getList()
										.getType_arr());
								typeAdapter.notifyDataSetChanged();
							}

						} else {
							ToastUtils.showToastText(getApplicationContext(),
									"获取报修类型失败！请稍候重试");

						}
					}

				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain_jzy);
		initViews();
		initTitleBar();
		loadRepairTypes();
		bindListeners();

	}

	/** Bitmap 转换成base64 */
	public String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	@Override
	public void onPhotoCaptured(String photoSrc) {

	}

	@Override
	public void onPhotosSelected(ArrayList<String> photoList) {
	}

	/**
	 * Formats the current time to the millisecond as "yyyyMMdd HHmmssSSS", 18 characters with the
	 * space, and is used as the work-order number.
	 */
	public String initRightTextView() {

		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmssSSS");
		String now = sdf.format(d);

		return now;

	}

	/**
	 * Stays null until a crop succeeds. Both submit branches read it to decide whether to send an
	 * image.
	 */
	private Bitmap photoBitmap = null;

	@Override
	public void onPhotoCropped(String photoSrc) {

		photoBitmap = BitmapUtils.decodeSampledBitmap(photoSrc);

		// The decoded bitmap is kept even when the preview is GONE, in which case it is only not
		// displayed.
		if (photoBitmap != null && pictureView.getVisibility() != View.GONE) {
			pictureView.setImageBitmap(photoBitmap);
		}
	}

	@Override
	public void onPhotosPreviewed(ArrayList<String> photoList) {

	}

	/**
	 * Built at field initialisation on the main thread, so handleMessage runs on the UI thread for
	 * messages sent from the SOAP worker. arg1 0 shows success, opens the request list and
	 * finishes. arg1 1 shows failure, and its missing break only falls into the empty default.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				Toast.makeText(WuyeComplainActivity.this, "发布成功",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(WuyeComplainActivity.this,
						WoDeShenQingActivity.class);
				startActivity(intent);
				finish();
				break;
			case 1:
				Toast.makeText(WuyeComplainActivity.this, "发布失败",
						Toast.LENGTH_SHORT).show();
			default:
				break;
			}

			return false;
		}
	});

	/**
	 * Runs the SOAP call on a new thread because network access is not allowed on the main thread.
	 * The call names the service method in p0, leaves p1 to p6 empty and passes the form JSON in
	 * p7. The first property of the response is parsed as JSON, and its first User_ServiceSave
	 * entry and that entry's first result are read. InfoKey "_DONE" sends arg1 0 and anything else
	 * sends 1. A null response sends no message, and any exception, including an empty list, sends
	 * 1.
	 */
	public void submitToService(final String json) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					HttpTransportSE transport = new HttpTransportSE(SERVICE_URL);
					SoapObject methodReq = new SoapObject(
							TEMPURI_NAMESPACE, "GetService");
					
					
					methodReq.addProperty("p0", "User_ServiceSave");
					methodReq.addProperty("p1", "");
					methodReq.addProperty("p2", "");
					methodReq.addProperty("p3", "");
					methodReq.addProperty("p4", "");
					methodReq.addProperty("p5", "");
					methodReq.addProperty("p6", "");
					methodReq.addProperty("p7", json);
					LogUtils.info("FuWuShenQingActivity类报修内容提交=============>",
							json);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.bodyOut = methodReq;
					// dotNet makes ksoap2 serialise the request in the style ASMX services expect.
					envelope.dotNet = true;
					transport.call(TEMPURI_NAMESPACE
							+ "GetService", envelope);
					if (envelope.getResponse() != null) {
						// 获取返回的数据
						SoapObject object = (SoapObject) envelope.bodyIn;
						// 获取返回的结果
						String result = object.getProperty(0).toString();

						// 将Json数据解析成Java对象
						JsonParser parser = new JsonParser();
						JsonObject jsonObject = (JsonObject) parser
								.parse(result);
						FuWuShenQingEnd1Entity response = new Gson().fromJson(
								jsonObject, FuWuShenQingEnd1Entity.class);
						FuWuShenQingEnd2Entity serviceSave = response.getUser_ServiceSave().get(0);
						FuWuShenQingEndEntity saveResult = serviceSave.getResult().get(0);
						if (saveResult.getInfoKey().equals("_DONE")) {
							Message msg = handler.obtainMessage();
							msg.arg1 = 0;
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage();
							msg.arg1 = 1;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}

			}
		}).start();

	}

	@Override
	public void onBackPressed() {
		// Runs the default back handling, which finishes the screen, then clears the same state as
		// the title-bar back button.
		super.onBackPressed();
		contentEditText.setText("");
		ImageCache.imagePaths.clear();
		ImageCache.bitmaps.clear();
		photoAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
