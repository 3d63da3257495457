/*
 * Collects and sends one property repair request. It takes the repair type, item, content and
 * voice-note location from the launching intent, and fills the contact name and phone from the
 * stored user profile. The user picks a visit time in a bottom date-time dialog and an address
 * from AddressListOfServiceActivity. On confirm, submitRepair sends the form together with the
 * cached bitmaps, saved as JPEG files, and the voice file encoded as Base64. A status "0" reply
 * carrying estate contact details sets RESULT_REPAIR_SUBMITTED, opens WuyeRepairDetialActivity and
 * closes this screen; a network failure offers to rebuild and resend the whole request.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.codec.Base64Encoder;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.ChatDataEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.MsginfoEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.utils.ImageCache;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DateTimeSelectDialog;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WuyeRepairQuerenActivity extends BaseActivity implements DateTimeSelectDialog.OnDateTimeSelectListener {
	private EditText nameEditText;
	private TextView repairTypeText, repairItemText, serviceTimeText,
			serviceAddressText, phoneNumberText, cancelText, titleText;

	private Button confirmButton;

	private ImageView leftButton6;

	/**
	 * Created fresh on every showTimePicker call; the confirm handler reads it, which only works
	 * once a time has been picked through it.
	 */
	private DateTimeSelectDialog dialog;
	private UserPreferences userInfo;
	private DefaultDialog messageDialog;
	private LoadingDialog loadingDialog;

	public static final int REQUEST_ADDRESS = 10;
	public static final int RESULT_REPAIR_SUBMITTED = 201;
	public static final int RESULT_CODE_ALT = 202;
	/**
	 * The four address parts start empty and are replaced only by the address screen's result;
	 * submitRepair joins them in province, city, district, detail order.
	 */
	private String addressDetail = "";
	private String addressProvince = "";
	private String addressCity = "";
	private String addressDistrict = "";

	/**
	 * voiceSavePath and voiceFileName together locate the recorded voice file that submitRepair
	 * tries to attach; fileName is not read in this class.
	 */
	private String repairType, repairTypeName, repairTypeId, repairContent,
			voiceSavePath, fileName, voiceFileName;

	// 图片保存目录
	public static final String ESTATE_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "estate" + File.separator;

	/**
	 * Wraps a voice name and its URL in a new ChatDataEntity without touching any activity state.
	 */
	private ChatDataEntity buildChatData(String vod, String vodUrl) {
		ChatDataEntity chatdata = new ChatDataEntity();
		chatdata.setVod(vod);
		chatdata.setVodurl(vodUrl);
		return chatdata;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unrepairs_queren);
		// The order matters: views and intent extras must be loaded before initRightTextView fills
		// them and before listeners are attached to them.
		onChanged();
		initRightTextView();
		setListeners();
	}

	/**
	 * 初始化控件
	 */
	private void onChanged() {
		userInfo = UserPreferences.getInstance(this);

		leftButton6 = (ImageView) findViewById(R.id.imageButton_titleBarLeft);

		repairTypeText = (TextView) findViewById(R.id.person_public_repair);
		repairItemText = (TextView) findViewById(R.id.repair_item);
		phoneNumberText = (TextView) findViewById(R.id.repair_phone_number);
		cancelText = (TextView) findViewById(R.id.again_selctor);
		nameEditText = (EditText) findViewById(R.id.repair_you_name);
		serviceTimeText = (TextView) findViewById(R.id.textView_choose_service_time);
		serviceAddressText = (TextView) findViewById(R.id.textView_choose_service_address);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);

		confirmButton = (Button) findViewById(R.id.btn_repair_queren);

		// repairType "1" means a personal repair; any other value is treated as a public-area
		// repair here and in submitRepair.
		Intent intent = getIntent();
		repairTypeName = intent.getStringExtra("typename");
		repairTypeId = intent.getStringExtra("typeid");
		repairType = intent.getStringExtra("typeitem");
		repairContent = intent.getStringExtra("content");
		voiceSavePath = intent.getStringExtra("savePath");
		voiceFileName = intent.getStringExtra("fileName");

	}

	private void initRightTextView() {

		titleText.setText("物业报修");
		// A verified owner ("1") with a non-null, non-empty surname gets the surname; every other
		// case falls back to the nickname.
		if (userInfo.getVerifyYezhu().equals("1")) {// 认证用户显示真实姓名
			if (userInfo.getSurName() == null) {
				nameEditText.setText(userInfo.getNickName());
			} else if (userInfo.getSurName().equals("")) {
				nameEditText.setText(userInfo.getNickName());
			} else {
				nameEditText.setText(userInfo.getSurName());
			}
		} else {
			nameEditText.setText(userInfo.getNickName());
		}
		// The stored user id doubles as the phone number shown and later sent as "userid".
		phoneNumberText.setText(userInfo.getUserId());
		if (repairType.equals("1")) {
			repairTypeText.setText("个人报修");
		} else {
			repairTypeText.setText("公共区域");
		}
		// The item text is only set when a type id was passed, so a public-area request without
		// one leaves the field as laid out.
		if (repairTypeId != null) {
			repairItemText.setText(repairTypeName);

		}

	}

	private void setListeners() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		leftButton6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		serviceTimeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 弹出日期选择窗口，强制让用户输入日期
				imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
				showTimePicker();

			}
		});
		serviceAddressText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent1 = new Intent(getApplicationContext(),
						AddressListOfServiceActivity.class);
				startActivityForResult(intent1, REQUEST_ADDRESS);

			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Both fields are only filled by callbacks (onDateTimeSelected and the address
				// result), so empty text means the user never chose a value.
				if (serviceTimeText.getText().equals("")) {
					ToastUtils.showToastText(getApplicationContext(), "请选择服务时间");
					return;
				} else if (serviceAddressText.getText().equals("")) {
					ToastUtils.showToastText(getApplicationContext(), "请选择服务地址");
					return;
				} else {
					// dialog is non-null here because a non-empty time text can only come from the
					// picker; when its isTimeValid check returns true the error dialog reopens the
					// picker instead of submitting.
					if (dialog.isTimeValid()) {
						showTimeErrorDialog();
						return;
					}

				}

				submitRepair();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ADDRESS:
			// data is null when the address screen closes without setting a result, in which case
			// the previous address is kept.
			if (data != null) {
				addressDetail = data.getStringExtra("address");
				addressProvince = data.getStringExtra("sheng");
				addressCity = data.getStringExtra("shi");
				addressDistrict = data.getStringExtra("qu");
				// Only a returned detail line updates the display; the parts are concatenated with
				// no separator.
				if (addressDetail != null) {
					serviceAddressText.setText(addressProvince + addressCity
							+ addressDistrict + addressDetail);
				}
			}
			break;

		default:
			break;
		}
	}

	private void submitRepair() {
		// A new LoadingDialog replaces the previous one on each submit, including retries, and is
		// shown from onStart.
		RequestParams params = RequestHelper.createParams(this);
		loadingDialog = new LoadingDialog(this);

		params.put("mid", userInfo.getMid2() + "");
		params.put("eid", userInfo.getCureId());
		params.put("type", repairType);
		// Only personal repairs send the item id as "pjid"; other types send an empty value.
		if (repairType.equals("1")) {
			params.put("pjid", repairTypeId);
		} else {
			params.put("pjid", "");
		}

		// An empty description is replaced by a default label for type "1" or "2", so the server
		// never receives an empty content for those types.
		if (repairContent.isEmpty() && repairType.equals("1")) {
			params.put("content", "个人住宅");// 报修内容
		} else if (repairContent.isEmpty() && repairType.equals("2")) {
			params.put("content", "公共区域");// 报修内容
		} else {
			params.put("content", repairContent);// 报修内容
		}

		params.put("username", nameEditText.getText().toString());// 姓名
		params.put("userid", phoneNumberText.getText().toString());// 手机号码
		// The displayed time looks like "date week HH:mm" (see onDateTimeSelected); it goes
		// through stripSymbols before being parsed with the "yyyy-MM-dd HH:mm" pattern into a
		// timestamp.
		params.put("ordertime", DateUtils.parseToTimestamp(
				DateUtils.stripSymbols(serviceTimeText.getText().toString()),
				"yyyy-MM-dd HH:mm"));// 上门时间
		params.put("serviceadd", addressProvince + addressCity + addressDistrict
				+ addressDetail);// 服务地址
		// Images come from the shared static ImageCache list; each is written to disk again on
		// every submit, retries included.
		if (ImageCache.bitmaps != null && ImageCache.bitmaps.size() > 0) {
			for (int i = 0; i < ImageCache.bitmaps.size(); i++) {
				File pathfile = null;
				try {
					String savedPath = saveBitmapToFile(ImageCache.bitmaps
							.get(i));
					if (savedPath == null) {
						continue;
					}
					pathfile = new File(savedPath);
					// Keys follow the list index, so if the second of three bitmaps fails to save,
					// only img1 and img3 are sent.
					params.put("img" + (i + 1), pathfile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		// Any failure reading or encoding the voice file is caught, and the request is sent
		// without "vods" and "vodurl".
		try {
			byte[] vodbyte = FileDownloader.readFileBytes(new File(voiceSavePath,
					voiceFileName));
			String vodfile = Base64Encoder.encode(vodbyte);
			if (vodfile != null) {
				params.put("vods", vodfile);
				params.put("vodurl", voiceFileName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestHelper.sendRequest(this, UrlData.URL_online_repair,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						// The loading dialog is dismissed here and in onFailure, not in onFinish.
						super.onSuccess(content);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						MessageResponseEntity response = MessageResponseEntity
								.getInstance(content);
						if (response != null && response.getStatus().equals("0")) {
							MsginfoEntity mid = JsonUtils
									.fromJson(content, MsginfoEntity.class);
							// Both estate contact fields must be present before leaving; otherwise
							// the screen stays open and the reply's status text is shown as a
							// toast.
							if (mid.getEinfo().getTel() != null && mid.getEinfo().getName() != null) {

								Intent intent = new Intent(
										WuyeRepairQuerenActivity.this,
										WuyeRepairDetialActivity.class);
								intent.putExtra("address", mid.getEinfo()
										.getName());
								intent.putExtra("tel", mid.getEinfo().getTel());
								intent.putExtra("id", mid.getId());
								// The result is set before finish so the caller receives
								// RESULT_REPAIR_SUBMITTED with no data intent.
								setResult(RESULT_REPAIR_SUBMITTED, null);
								startActivity(intent);
								finish();
							} else {
								ToastUtils.showToastText(
										WuyeRepairQuerenActivity.this,
										mid.getStatus());
							}

						} else {
							ToastUtils.showToastText(
									WuyeRepairQuerenActivity.this, "提交报修失败");
						}

					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						DefaultDialog msgDialog = new DefaultDialog(
								WuyeRepairQuerenActivity.this);
						msgDialog.setTitle(R.string.title_tip);
						msgDialog.setMessage(R.string.repair_uploading_fail);
						msgDialog.setTwoButtons("取消", "确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// 点击“确认”后重新提交
								if (arg1 == 2) {
									// Resubmitting runs the whole of submitRepair again,
									// rebuilding parameters, re-saving images and re-reading the
									// voice file.
									submitRepair();
								}
							}
						});
						msgDialog.create().show();
					}
				});
	}

	private void showTimePicker() {
		// The screen size is handed to the dialog so it can size itself; the window is then
		// anchored to the bottom with the dialogstyle animation.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		dialog = new DateTimeSelectDialog(this, this, screenWidth, screenHeight);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle);
		dialog.setCancelable(true);
		dialog.show();
	}

	private void showTimeErrorDialog() {
		// The error dialog is reused, but its title, message and button are set again each time
		// before showing.
		if (messageDialog == null) {
			messageDialog = new DefaultDialog(this);
		}
		messageDialog.setTitle(R.string.title_tip);
		messageDialog.setMessage("您选择的上门时间不正确，请重新选择");
		messageDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				showTimePicker();

			}
		});
		messageDialog.create().show();
	}

	// 保存图片到指定的路径
	private String photoFileName = null;

	public String saveBitmapToFile(Bitmap bitmap) {
		String filepath = null;
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
			// Names come from the current time down to milliseconds with a "home_" prefix, e.g.
			// "home_" + 17 digits + ".jpg".
			photoFileName = "home_" + sDateFormat.format(new Date()) + ".jpg";
			FileDownloader.saveBitmap(bitmap, ESTATE_DIR, photoFileName);

			// Any exception from formatting or saving is swallowed and null is returned, which
			// submitRepair treats as "skip this image".
			filepath = new File(ESTATE_DIR, photoFileName).getPath();
		} catch (Exception e) {

		}
		return filepath;
	}

	@Override
	public void onDateTimeSelected(String weekStr, String dateStr,
			String hourStr, String minuteStr) {
		// The week string sits between date and time in the displayed text, which is why
		// submitRepair runs it through stripSymbols before parsing.
		serviceTimeText.setText(dateStr + " " + weekStr + " " + hourStr + ":"
				+ minuteStr);
	}
}
