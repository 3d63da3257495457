/*
 * Shows another member's read-only profile, identified by the "mid" extra of the launching Intent.
 * onCreate binds the views in onChanged, starts loadUserInfo, and then sets the listeners and the
 * title. The profile response is parsed in two parts: a "vo" object becomes a
 * MineInformationEntity for the text rows, and a "volist" array becomes picture entities for a
 * grid. Tapping a grid item opens a photo viewer over all picture URLs. The remind button posts a
 * reminder request and shows the message the server returns.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.MyGridView;
import com.zalvifen.adapter.MineInfoPicAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MineInformationEntity;
import com.zalvifen.entity.MineInformationPicEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/******
 * 他人个人资料
 */
public class UserInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView remindView;
	private TextView dialogueView;
	private TextView reportView;

	/**
	 * Starts as an empty entity created in onChanged and is replaced by the parsed profile when
	 * "vo" is present.
	 */
	MineInformationEntity userInfo;
	/**
	 * Member id from the launching Intent; it is sent as me_id when loading the profile and as mid
	 * when sending a reminder.
	 */
	String memberId;
	private View loadingView;
	private ImageButton backButton;
	private TextView neighborNumView;
	private TextView nicknameView;
	private TextView starView;
	private TextView addressView;
	private TextView affectiveView;
	private TextView jobView;
	private TextView homeView;
	private TextView signatureView;
	private TextView hobbyView;
	private TextView descriptionView;
	private UserPreferences userPrefs;
	private TextView titleView10;
	/**
	 * Built from volist when it has entries; otherwise it stays null, which the grid click handler
	 * checks before building URLs.
	 */
	private ArrayList<MineInformationPicEntity> picEntityList;
	private MineInfoPicAdapter gridAdapter;
	private MyGridView picGridView;
	private LinearLayout pictureList;

	/**
	 * 打开图片浏览
	 * 
	 * @param index
	 * @param urlList
	 */
	private void openPhotoActivity(int index, ArrayList<String> urlList) {
		Intent intent = new Intent(this, PhotoViewActivity.class);
		intent.putExtra("image_urls", urlList);
		intent.putExtra("image_index", index);
		startActivity(intent);
	}

	/**
	 * 加载用户信息
	 */

	private void loadUserInfo(String memberId) {
		RequestParams params = RequestHelper.createParams(this);
		params.put("me_id", memberId);
		RequestHelper.request(this, UrlData.MainMineInfo, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(UserInformationActivity.this,
								R.string.get_data_failure);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						loadingView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {

							String jsonbody = JsonUtils2
									.extractJsonBody(content);
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							JsonObject object = (JsonObject) parser
									.parse(jsonbody);
							JsonObject userInfoJson = object.getAsJsonObject("vo");
							JsonArray list = object.getAsJsonArray("volist");
							// The picture section is shown only when volist exists and has at
							// least one entry; a null or empty list hides it.
							if (list != null) {
								if (list.size() != 0) {
									picEntityList = new ArrayList<MineInformationPicEntity>();
									for (int i = 0; i < list.size(); i++) {
										MineInformationPicEntity mineInformationPicEntity = gson
												.fromJson(list.get(i),
														MineInformationPicEntity.class);
										picEntityList
												.add(mineInformationPicEntity);
									}
									gridAdapter = new MineInfoPicAdapter(
											UserInformationActivity.this,
											picEntityList);
									picGridView.setAdapter(gridAdapter);
									pictureList.setVisibility(View.VISIBLE);
								} else {
									pictureList.setVisibility(View.GONE);
								}
							} else {
								pictureList.setVisibility(View.GONE);
							}
							// Text rows are filled only when "vo" is present; without it they keep
							// their previous text.
							if (userInfoJson != null) {
								// 将json数据转化为实体类
								UserInformationActivity.this.userInfo = gson.fromJson(userInfoJson,
										MineInformationEntity.class);
								addressView.setText(UserInformationActivity.this.userInfo
										.getShouhuo_addr());
								// 设置昵称
								nicknameView
										.setText(UserInformationActivity.this.userInfo
												.getNickname());
								// 设置职业
								jobView.setText(UserInformationActivity.this.userInfo
										.getHangye());
								// 设置星座
								starView.setText(UserInformationActivity.this.userInfo
										.getXingzuo());
								// 设置家乡
								homeView.setText(UserInformationActivity.this.userInfo
										.getJiaxiang());
								// 设置个性签名
								signatureView
										.setText(UserInformationActivity.this.userInfo
												.getQianming());
								// 设置感情状态
								affectiveView
										.setText(UserInformationActivity.this.userInfo
												.getQinggan());
								// 设置兴趣爱好
								hobbyView
										.setText(UserInformationActivity.this.userInfo
												.getXingqu());
								// 设置个人说明
								descriptionView
										.setText(UserInformationActivity.this.userInfo
												.getShuoming());
							}

						}

						catch (Exception e) {
							// 解析失败时不更新界面
							ToastUtils.showToast(UserInformationActivity.this,
									R.string.get_data_failure);
						}
					}
				});
	}

	/**
	 * 提醒Ta
	 */
	private void remindUser() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", memberId);
		params.put("my_snsid", userPrefs.getSnsId());
		params.put("password", userPrefs.getPassword());
		RequestHelper.request(this, UrlData.URL_ADD_REMIND, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {

							JsonParser parser = new JsonParser();
							JsonObject object = (JsonObject) parser
									.parse(content);
							Gson gson = new Gson();
							MsgEntity msg = gson.fromJson(object,
									MsgEntity.class);
							if (msg.getStatus().equals("0")) {
								ToastUtils.showToastText(
										UserInformationActivity.this,
										msg.getMsg());
							} else {
								ToastUtils.showToastText(
										UserInformationActivity.this,
										msg.getMsg());
							}

						} catch (Exception e) {
						}
					}
				});

	}

	/**
	 * Binds every view and prepares the preferences and an empty userInfo. This must run before
	 * loadUserInfo and setListeners, which use these fields. The dialogue and report views also
	 * get this activity as their listener.
	 */
	public void onChanged() {
		userPrefs = UserPreferences.getInstance(this);
		userInfo = new MineInformationEntity();
		dialogueView = (TextView) findViewById(R.id.textView_dialogue);
		remindView = (TextView) findViewById(R.id.textView_remindTa);
		reportView = (TextView) findViewById(R.id.textView_report);
		dialogueView.setOnClickListener(this);
		remindView.setOnClickListener(this);
		reportView.setOnClickListener(this);
		loadingView = findViewById(R.id.load_myself_information);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		neighborNumView = (TextView) findViewById(R.id.textView_neighborNum);
		affectiveView = (TextView) findViewById(R.id.textView_affective);
		titleView10 = (TextView) findViewById(R.id.textView_titleBarTitle);
		homeView = (TextView) findViewById(R.id.textView_home);
		jobView = (TextView) findViewById(R.id.textView_job);
		addressView = (TextView) findViewById(R.id.textView_address);
		starView = (TextView) findViewById(R.id.textView_star);
		nicknameView = (TextView) findViewById(R.id.textView_nickname);
		signatureView = (TextView) findViewById(R.id.textView_signature);
		hobbyView = (TextView) findViewById(R.id.textView_hobby);
		descriptionView = (TextView) findViewById(R.id.textView_personalDescription);
		picGridView = (MyGridView) findViewById(R.id.noScrollgridview);
		// A transparent selector removes the grid's highlight on pressed items.
		picGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pictureList = (LinearLayout) findViewById(R.id.listlinear);

	}

	/**
	 * Shows the title bar title and sets its text.
	 */
	public void initRightTextView() {
		titleView10.setVisibility(View.VISIBLE);
		titleView10.setText("个人信息");

	}

	/**
	 * The back button only finishes the activity.
	 */
	public void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 图片列表的点击事件
		picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds absolute URLs by putting the image server prefix before each picurl. For
				// example, with two pictures and a tap on the second, position 1 and a two-item
				// list are passed. Before the list has loaded, a tap does nothing.
				if (picEntityList != null && picEntityList.size() > 0) {
					ArrayList<String> urlList = new ArrayList<String>();
					int size = picEntityList.size();
					for (int i = 0; i < size; i++) {
						urlList.add(UrlData.SERVER_IMAGE_URL
								+ picEntityList
										.get(i).getPicurl());
					}
					openPhotoActivity(position, urlList);
				}
			}
		});
	}

	/**
	 * Only the remind view is acted on; clicks from the other registered views reach the default
	 * branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.textView_remindTa:
			remindUser();
			break;

		default:
			break;
		}
	}

	/**
	 * The mid extra is read before onChanged and loadUserInfo, because the request needs it; the
	 * title is set after the listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_information);
		memberId = getIntent().getStringExtra("mid");
		onChanged();
		loadUserInfo(memberId);
		setListeners();
		initRightTextView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
