/*
 * Shows and edits the signed-in user's own profile. onCreate binds the views in onChanged, then
 * loadUserInfo fills them from UserPreferences and from the user info cached in AppCache. Some
 * rows are edited in place: a sex action sheet, and option pickers for star sign and affective
 * status. Other rows start an editor activity, whose result onActivityResult copies into the
 * matching view from the "success" extra. The title-bar button posts every shown field through
 * sendRequest with code 0, and a cropped avatar is uploaded with code 1. onSuccess2 and onFailure2
 * branch on those codes and set dataChanged, which onBackPressed passes back to the caller.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BasePhotoActivity;
import com.zalvifen.app.home.AddressListOfServiceActivity;
import com.zalvifen.app.mine.fragment.TabMineFragment;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.UserInfoEntity;
import com.zalvifen.entity.UserInfoResponseEntity;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.GradeUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.ActionSheetDialog;
import com.zalvifen.widget.picker.OptionPickerPopup;

import java.io.File;
import java.util.ArrayList;

public class UserInfoActivity extends BasePhotoActivity implements
		View.OnClickListener, RequestListener {
	private static final int REQUEST_PICK_PHOTO = 1;
 
	/** 请求码 修改用户昵称 **/
	public static final int REQUEST_NICKNAME = 6;
	/** 请求码 修改用户工作 **/
	public static final int REQUEST_JOB = 7;
	/** 请求码 修改用户星座 **/
	public static final int REQUEST_STAR = 8;
	/** 请求码 修改用户家乡 **/
	public static final int REQUEST_HOME = 9;
	/** 请求码 修改用户地址 **/
	public static final int REQUEST_ADDRESS = 10;
	/** 请求码 修改用户个性签名 **/
	public static final int REQUEST_SIGNATURE = 11;
	/** 请求码 修改用户感情状态 **/
	public static final int REQUEST_AFFECTIVE = 12;
	/**
	 * Request code for the hobby editor; onActivityResult copies its result into hobbyView.
	 */
	public static final int REQUEST_HOBBY = 13;
	/**
	 * Request code for the personal description editor; its result is routed to
	 * personalDescriptionView.
	 */
	public static final int REQUEST_PERSONAL_DESCRIPTION = 14;

	private static final int RESULT_DEFAULT = 0;

	/**
	 * Avatar view, filled from the stored face URL on load and from the cropped file after a
	 * successful upload.
	 */
	private CircularImage headImage;

 
	private TextView nicknameView;  
	private TextView starView;
	private EditText inputField; 
	private EditText homeView;
	private TextView signatureView;
	private TextView affectiveView;
     
 
	private TextView addressView;
	private TextView jobView;
	private TextView sexView;
	private TextView personalDescriptionView;

	private TextView hobbyView;
 
	private TextView gradeView;

	private ActionSheetDialog sexDialog;
	private RequestManager requestManager;
 
	/** 用户头像文件 **/
	private File bitmapFile;
	/**
	 * Holds this activity; sendRequest passes it to the RequestManager it creates on first use.
	 */
	private Activity activity20;
    /**
     * Path of the last cropped avatar, decoded into headImage once the upload response reports
     * status "0".
     */
    private String imagePathFore;
	/**
	 * Set to true only after a successful save or avatar upload; onBackPressed reports it to the
	 * caller as the isRefresh extra.
	 */
	private boolean dataChanged;
   
  
	// 星座
	private String[] zhSign = { "白羊座", "巨蟹座", "天秤座", "摩羯座", "金牛座", "狮子座",
			"天蝎座", "水瓶座", "双子座 ", "处女座", "射手座", "双鱼座" };
	
	/**
	 * Options for the affective-status picker, which opens at index 0.
	 */
	private String[] zhAffective = { "保密", "单身", "热恋中", "同性", "已婚" };
	private View progress;

	/**
	 * Copies the edited value returned under the "success" extra into the given view. A null
	 * Intent (for example, when the editor closes without setting a result) or a missing extra
	 * leaves the view as it was.
	 */
	private void setTextFromResult(Intent data, TextView view) {
		if (data != null) {
			String result = data.getStringExtra("success");
			if (result != null) {
				view.setText(result);
			}
		}
	}

	/**
	 * Creates the RequestManager only on first use, so one instance serves both requests and
	 * onDestroy can release it. The request code (0 for the profile save, 1 for the avatar upload)
	 * is the only way onSuccess2 and onFailure2 tell the responses apart.
	 */
	private void sendRequest(RequestParams params, String urlData, int requestCode) {
		if (requestManager == null) {
			requestManager = new RequestManager(activity20, this);
		}
		RequestInfo requestInfo = new RequestInfo(urlData, params, true);
		requestInfo.setRequestCode(requestCode);
		requestManager.postRequest(requestInfo);
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		UserPreferences prefs = UserPreferences.getInstance(this);
		// 加载头像
		ImageLoader2.withDefault(R.drawable.default_head_circle).display(headImage,prefs.getMComfaceUrl());

		// 用户等级
		String grade = prefs.getGradeText();
		showGrade(grade);

		// When no profile is cached, the text rows keep the values the layout gives them.
		UserInfoResponseEntity  eventEntity= AppCache.getInstance(this).getUserInfo();
		if (eventEntity!=null) {
			UserInfoEntity mineInfoEntity=eventEntity.getVo();
			
			if (mineInfoEntity!=null) {
				// 已有收货地址时显示管理地址
				  String  addr = mineInfoEntity.getShouhuo_addr();
				// A null or empty shouhuo_addr shows the prompt label instead; initRightTextView
				// recognises both labels and leaves them out of the save.
				if (addr!=null&&!addr.equals("")) {
					addressView.setText("管理地址");
				}else
				{
					addressView.setText("方便收货和上门服务");
				}
				
				nicknameView.setText(mineInfoEntity.getNickname());
				sexView.setText(mineInfoEntity.getSex());
				jobView.setText(mineInfoEntity.getHangye());
				starView.setText(mineInfoEntity.getXingzuo());
				signatureView.setText(mineInfoEntity.getQianming());
				affectiveView.setText(mineInfoEntity.getQinggan());
				hobbyView.setText(mineInfoEntity.getXingqu());
			}
		 
		
		progress.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the stored grade text to a display name through GradeUtils and shows it in gradeView.
	 */
	private void showGrade(String grade) {
		String showgrade = GradeUtils.getGradeName(grade);
		this.gradeView.setText(showgrade);
	}

	/**
	 * The dialog object is created once and kept in sexDialog, but its items and listener are set
	 * again on every call. It cannot be dismissed by touching outside, so the user must pick an
	 * entry; index 0 or 1 sets the sex text, and any other index (the cancel entry) leaves it
	 * unchanged.
	 */
	private void showSexDialog() {
		if (sexDialog == null) {
			sexDialog = new ActionSheetDialog(this);
		}
		sexDialog.setCancelable(false);
		sexDialog.setItems("男", "女", "取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									sexView.setText("男");
									break;
								case 1:
									sexView.setText("女");
									break;
								default:
									break;
								}
								// Cancels the sheet after every choice, including the two sex
								// values, so one tap both picks and closes.
								dialog.cancel();
							}
						}).create().show();
	}

 

	/**
	 * Binds the views and registers this activity as the click listener for the title buttons and
	 * each editable row. onCreate must call this before loadUserInfo, which writes into these
	 * fields.
	 */
	public void onChanged() {
		headImage=(CircularImage) findView(R.id.imageView_head);

		
		progress = findView(R.id.load_myself_information);
		
		TextView right_title = (TextView) findView(R.id.textView_titleBarRight);
	TextView neighbor=	(TextView) findView(R.id.textView_neighborNum);
		TextView titleView =(TextView)findView(R.id.textView_titleBarTitle);

		this.affectiveView = (TextView) findView(R.id.textView_affective);
		this.sexView = (TextView) findView(R.id.textView_sex);
		this.jobView = (TextView) findView(R.id.textView_job);
		this.addressView = (TextView) findView(R.id.textView_address);
		this.starView = (TextView) findView(R.id.textView_star);
		this.nicknameView= (TextView) findView(R.id.textView_nickname);
        this.signatureView=(TextView) findView(R.id.textView_signature);
        this.hobbyView=(TextView) findView(R.id.textView_hobby);

		this.gradeView = (TextView) findView(R.id.textView_grade);

		right_title.setOnClickListener(this);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this); 
		findView(R.id.linearLayout_affective).setOnClickListener(this);
		findView(R.id.linearLayout_nickname).setOnClickListener(this);
		findView(R.id.linearLayout_address).setOnClickListener(this);
		findView(R.id.linearLayout_job).setOnClickListener(this);
		findView(R.id.linearLayout_star).setOnClickListener(this);
		findView(R.id.linearLayout_sex).setOnClickListener(this);
		findView(R.id.linearLayout_signature).setOnClickListener(this);
		findView(R.id.linearLayout_grade).setOnClickListener(this);
		findView(R.id.linearLayout_hobby).setOnClickListener(this);
		findView(R.id.linearLayout_head).setOnClickListener(this);
		
		// The right title button becomes the save button; its click runs initRightTextView.
		right_title.setVisibility(View.VISIBLE);
		right_title.setText("完成");
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.title_neighbor_personal_info);
		
		// The neighbor number label shows the stored SNS id.
		neighbor.setText(UserPreferences.getInstance(this).getSnsId());

	}

	/**
	 * Handles a failed request by its code. Code 0 (profile save) only shows an error. Code 1
	 * (avatar upload) also deletes the cropped file held in bitmapFile, if it still exists. Other
	 * codes are ignored.
	 */
	@Override
	public void onFailure2(RequestInfo requestInfo, String errorMsg) {
		switch (requestInfo.getRequestCode()) {
		case 0:// 保存用户信息
			ToastUtils.showToast(this, R.string.error_save);
			break;
		case 1:// 上传用户头像时
			ToastUtils.showToast(this, R.string.error_update);
			// 如果转换后的文件存在， 则删除他
			if (bitmapFile != null && bitmapFile.exists()) {
				bitmapFile.delete();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For a save response (code 0), status "0" sets dataChanged and closes the screen through
	 * onBackPressed, so the caller is told to refresh; any other status, or a body that gives no
	 * entity, shows the save error. For an upload response (code 1), status "0" shows the new
	 * image locally.
	 */
	@Override
	public void onSuccess2(RequestInfo requestInfo, String content) {
		switch (requestInfo.getRequestCode()) {
		case 0:// 保存数据
			MessageResponseEntity responseEntity = MessageResponseEntity
					.getInstance(content);
			if (responseEntity != null
					&& "0".equals(responseEntity.getStatus())) {
				dataChanged = true;
				ToastUtils.showToast(this, R.string.success_save);
				onBackPressed();
			} else {
				ToastUtils.showToast(this, R.string.error_save);
			}
			break;
		case 1:// 上传图片给服务器之后
			responseEntity = MessageResponseEntity.getInstance(content);
			if (responseEntity != null) {
				if ("0".equals(responseEntity.getStatus())) {// 上传头像成功
					dataChanged = true;
					ToastUtils.showToast(this, R.string.success_update);
					// 本地显示
					headImage.setImageBitmap(BitmapFactory.decodeFile(imagePathFore));
					// 如果转换后的文件存在， 则删除他
					if (bitmapFile != null && bitmapFile.exists()) {
						bitmapFile.delete();
					}
				} else {
					ToastUtils.showToast(this, R.string.error_update);
				}
			} else {
				ToastUtils.showToast(this, R.string.error_update);
			}

			break;
		}

	}

	/**
	 * 保存用户信息
	 */
	
	public void initRightTextView(){
		// Posts every text field in one request. shouhuo_addr is sent only once REQUEST_ADDRESS has
		// returned an address: until then addressView shows one of the two labels loadUserInfo sets.
		UserPreferences prefs=UserPreferences.getInstance(this);
		
		// Identity and password come from the stored preferences; mid is converted to a string
		// before it is put in the params.
		RequestParams params=RequestHelper.createParams(this);
		params.put("mid", "" + prefs.getMid2());
		params.put("userid", prefs.getUserId());
		params.put("password", prefs.getPassword());
		params.put("nickname", nicknameView.getText().toString());
		params.put("sex", sexView.getText().toString());
		params.put("qianming", signatureView.getText().toString());
		params.put("hangye", jobView.getText().toString());
		params.put("xingzuo", starView.getText().toString());
		params.put("qinggan", affectiveView.getText().toString());
		params.put("xingqu", hobbyView.getText().toString());
		String address = addressView.getText().toString();
		if (!address.equals("管理地址") && !address.equals("方便收货和上门服务")) {
			params.put("shouhuo_addr", address);
		}
		params.put("ispic", "1");
		// Code 0 routes the response to the save branches of onSuccess2 and onFailure2.
		sendRequest(params, UrlData.UPDATE_USER_INFO_URL, 0);
	}

	/**
	 * Captured, selected and previewed photos are ignored here; only the result delivered to
	 * onPhotoCropped is uploaded.
	 */
	@Override
	public void onPhotoCaptured(String bitmapFilePath) {

	}

	@Override
	public void onPhotosSelected(ArrayList<String> bitmapFilePaths) {
	}

	/**
	 * Uploads the cropped image as the comface file field with code 1. A blank path sends nothing.
	 * The path is kept in both bitmapFile and imagePathFore so the response handlers can show the
	 * image and delete the file. An exception while building the request is printed and not passed
	 * on.
	 */
	@Override
	public void onPhotoCropped(String path) {
		try {
			if (!DataUtils.isBlank(path)) {
				RequestParams params = RequestHelper.createParams(this);
				params.put("mid", "" + prefs.getMid2());
				bitmapFile = new File(path);
				imagePathFore = path;
				params.put("comface", bitmapFile);
				sendRequest(params, UrlData.UPDATE_USER_HEAD_IMG, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPhotosPreviewed(ArrayList<String> bitmapFilePaths) {
	}

	/**
	 * Calls super first, so the base photo activity sees every result, then routes each editor's
	 * result to its view by request code. Unknown codes are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_NICKNAME:// 更改昵称
			setTextFromResult(data, nicknameView);
			break;

		case REQUEST_JOB:// 更改职业
			setTextFromResult(data, jobView);
			break;

		case REQUEST_STAR:// 更改星座
			setTextFromResult(data, starView);
			break;

		case REQUEST_HOME:// 更改家乡
			setTextFromResult(data, homeView);
			break;

		// The address list returns the chosen address text. It replaces the prompt label, so
		// initRightTextView will include it as shouhuo_addr.
		case REQUEST_ADDRESS:// 更改地址
			setTextFromResult(data, addressView);
			break;

		case REQUEST_SIGNATURE:// 更改个性签名
			setTextFromResult(data, signatureView);
			break;

                                       
		case REQUEST_AFFECTIVE:// 更改感情
			setTextFromResult(data, affectiveView);
			break;

		case REQUEST_HOBBY:// 更改兴趣爱好
			setTextFromResult(data, hobbyView);
			break;

		case REQUEST_PERSONAL_DESCRIPTION:// 个人说明
			setTextFromResult(data, personalDescriptionView);
			break;
		default:
			break;
		}
	}

	/**
	 * Always finishes with result code TabMineFragment.REQUEST_USER_INFO. The isRefresh extra is
	 * attached only when dataChanged is true; after a visit with no change, no Intent is returned.
	 */
	@Override
	public void onBackPressed() {
		if (dataChanged) {
			Intent data = new Intent();
			data.putExtra("isRefresh", dataChanged);
			setResult(TabMineFragment.REQUEST_USER_INFO, data);
		} else {
			setResult(TabMineFragment.REQUEST_USER_INFO);
		}
		finish();
	}

	/**
	 * Dispatches by view id. Rows backed by an editor activity start it for result and pass the
	 * current text as "hint" or "name", so the editor opens prefilled.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.textView_titleBarRight:// 完成 保存个人资料
			this.initRightTextView();
			break;
		case R.id.linearLayout_head:// 头像
			// Avatar picking is limited to one photo with cropping enabled, so the chosen image
			// arrives through onPhotoCropped.
			setCropEnabled(true);
			setMaxCount(1);
			showPhotoDialog();
			break;
		case R.id.linearLayout_nickname:// 昵称 跳入修改用户昵称界面
			intent = new Intent(this, UserNicknameActivity.class);
			// 把昵称的内容传入修改用户昵称界面
			intent.putExtra("name", nicknameView.getText().toString());
			startActivityForResult(intent, REQUEST_NICKNAME);
			break;
		case R.id.linearLayout_sex:// 性别
			showSexDialog();
			break;
		case R.id.linearLayout_grade:// 等级 打开等级页面
			// The grade page URL joins stored values, the score and avatar encoded. For example,
			// a score of "120" and mid 5 give a query that starts "?integral=120&avatar=" and
			// contains "&mid=5".
			String intergral = prefs.getScore();
			int mid = prefs.getMid2();
			int eid = prefs.getEstateIdInt();
			String lng = prefs.getCurrentLongitude();
			String lat = prefs.getCurrentLatitude();
			// The avatar URL is the image server prefix followed by the value stored under the
			// MCOMFACE key.
			String  labelPicurl=UrlData.SERVER_IMAGE_URL+prefs.getStringByKey("MCOMFACE");
			String gardeUrl = UrlData.SERVER_URL
					+ "/html5/app/my/grade.html?integral=" + Uri.encode(intergral)
					+ "&avatar=" + Uri.encode(labelPicurl) + "&mid=" + mid + "&eid="
					+ eid + "&lng=" + lng + "&lat=" + lat;

			intent = new Intent(this, CommonWebViewActivity2.class);
			WebIntentEntity webIntentEntity = new WebIntentEntity(gardeUrl, getString(R.string.my_grade));
			intent.putExtra("webIntentEntity", webIntentEntity);
			intent.putExtra("isHidePanel", true);
			startActivity(intent);

			break;
		case R.id.linearLayout_affective:// 情感状态
			// The picker writes the chosen option straight into affectiveView, so no activity
			// result is involved.
			new OptionPickerPopup(this, affectiveView)
			.setOptions(zhAffective, 0).bindPicker();
			break;
		case R.id.linearLayout_job:// 职业 跳入上传职业界面
			intent = new Intent(this, MineNotifationPublicSmallActivity.class);
			intent.putExtra("hint", jobView.getText().toString());
			intent.putExtra("type", "职业");
			intent.putExtra("buttom", "您从事什么职业");
			startActivityForResult(intent, REQUEST_JOB);
			break;
		case R.id.linearLayout_hobby:// 兴趣爱好 跳转到设置兴趣爱好
			intent = new Intent(this, UserPersonalDescription.class);
			intent.putExtra("type", "兴趣爱好");
			intent.putExtra("hint", hobbyView.getText().toString());
			intent.putExtra("buttom", "您对什么感兴趣");
			startActivityForResult(intent, REQUEST_HOBBY);
			break;
		case R.id.linearLayout_star:// 星座
			new OptionPickerPopup(this, starView).setOptions(zhSign, 0)
					.bindPicker();
			break;
		case R.id.linearLayout_address:// 收货地址 跳入收货地址列表
			 
			intent = new Intent(this, AddressListOfServiceActivity.class);
			intent.putExtra("manage_address", "manage_address");
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
		case R.id.linearLayout_signature:// 个性签名 跳入上传个性签名界面
			intent = new Intent(this, UserPersonalDescription.class);
			intent.putExtra("type", "个性签名");
			intent.putExtra("hint", signatureView.getText().toString());
			intent.putExtra("buttom", "添加签名，方便邻里沟通");
			startActivityForResult(intent, REQUEST_SIGNATURE);
			break;
		case R.id.textView_home:// 上传家乡 跳入上传家乡界面
			intent = new Intent(this, MineNotifationPublicSmallActivity.class);
			intent.putExtra("hint", homeView.getText().toString());
			intent.putExtra("type", "家乡");
			intent.putExtra("buttom", "您的家乡在哪里");
			startActivityForResult(intent, REQUEST_HOME);
			break;
		case R.id.textView_personalDescription:// 个人说明 跳转到个人说明界面
			intent = new Intent(this, UserPersonalDescription.class);
			intent.putExtra("type", "个人说明");
			intent.putExtra("hint", personalDescriptionView.getText().toString());
			intent.putExtra("buttom", "关于您更多的说明");
			startActivityForResult(intent, REQUEST_PERSONAL_DESCRIPTION);
			break;
		case R.id.imageButton_titleBarLeft:// 返回
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * The window feature is requested before setContentView, as Android requires. Views are bound
	 * in onChanged before the progress view is shown, and loadUserInfo runs after that to fill
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_info);

		activity20 = this;
		onChanged();
		progress.setVisibility(View.VISIBLE);
		loadUserInfo();
		AnalyticsUtils.onEventWithLabel(this, "V45_mine_userinfo", "0");
	}

	/**
	 * Releases the request manager only if a request created it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestManager != null) {
			requestManager.release();
		}
	}

}
