/*
 * Shows one repair record fetched by id, with its text, up to three images, an optional voice clip
 * and a reply thread, and lets the user reply, call the record's number or close the record.
 * onCreate binds views, reads the intent extras, starts loadDetails and registers NewMsgReceiver;
 * loadDetails posts the id and hands the response to renderDetails, which builds the list header
 * once, fills it and refills replyList, the list the adapter shows. Replying, closing and
 * new-message broadcasts all work through the shared state recordInfo, replyList, slideMode and
 * isReplying. needRefresh records whether anything changed and goes back to the caller when the
 * screen is left.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.codec.Base64Encoder;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.ReplyRecordAdapter;
import com.zalvifen.app.home.entity.RecordDatailsInfoEntity;
import com.zalvifen.app.home.entity.RecordDatailsParseEntity;
import com.zalvifen.app.home.entity.ReplyInfoEnity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordDatailsActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, TextWatcher, PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String RADIO_GROUP_HEIGHT_KEY = "redio_group_height";
	/**
	 * Values stored in slideMode: renderDetails scrolls to the newest reply when slideMode equals
	 * either one, then resets it to 0.
	 */
	public static final int REQUEST_NEW_MSG = 111;
	public static final String ACTION_NEW_MSG = "action_new_msg";
	public static final int REQUEST_REPLY = 112;
	/**
	 * Intent extra holding the initial slideMode; any nonzero value also sets slideToBottom.
	 */
	public static final String EXTRA_SLIDE_TO_BOTTOM = "slide_to_the_bottom";
	private TextView contentText;
	private TextView audioLengthText;

	private ImageView imageOne;
	private ImageView imageTwo;
	private ImageView imageThree;
	private TextView issueTimeText;
	private MediaPlayer mediaPlayer;
	/**
	 * Null until the first successful load; openImage, callPhone and closeIssue do nothing while
	 * it is null.
	 */
	private RecordDatailsInfoEntity recordInfo;
	private View headerView;
	private DefaultDialog callDialog;
	private TextView moneyText;
	private LinearLayout imageParent;

	private ListView listView;
	private ReplyRecordAdapter replyAdapter;
	private AnimationDrawable audioAnimation;

	private RelativeLayout audioLayout;
	private NewMsgReceiver newMsgReceiver;
	/**
	 * 指定弹出界面并滑动到底部
	 */
	private int slideMode;
	public boolean slideToBottom;
	/**
	 * 表示是否需要刷新工单列表
	 */
	public boolean needRefresh;
	/**
	 * The record id sent with every request, read from the intent extra "id"; loadDetails does
	 * nothing when it is blank.
	 */
	private String recordId;
	private Activity activity;
	@Bind(R.id.rb_phone)
	RadioButton rbPhone;
	@Bind(R.id.rb_asked)
	RadioButton rbAsked;
	@Bind(R.id.rb_close)
	RadioButton rbClose;
	@Bind(R.id.tiezi_detail_pull_refresh_list)
	PullToRefreshListView pullRefreshList;
	@Bind(R.id.et_content)
	EditText etContent;
	@Bind(R.id.bt_send)
	Button btSend;
	@Bind(R.id.rl_reply)
	RelativeLayout rlReply;
	@Bind(R.id.sl_save_bussines)
	ScrollView slSaveBussines;
	@Bind(R.id.rg_parent)
	RadioGroup rgParent;
	private LoadingDialog loadingDialog;
	private ImageLoader2 imageLoader;
	/**
	 * The same list object is handed to ReplyRecordAdapter, so it is refilled in place rather than
	 * replaced, keeping the adapter in sync.
	 */
	private List<ReplyInfoEnity> replyList;
	/**
	 * Status value treated as closed: closing sets it, replying is refused while it is set, and
	 * the close button shows the processed text.
	 */
	private final String defaultStatus = "3";
	/**
	 * True while the reply panel is open; callPhone and closeIssue are ignored and onBackPressed
	 * hides the keyboard during that time.
	 */
	private boolean isReplying;
	@Bind(R.id.textView_noOrderMsg)
	TextView textViewNoOrderMsg;
	private String voiceDir = StaticData.FilePath + "EstateVoice/";

	/**
	 * The receiver registered here is unregistered in onDestroy, so each onCreate needs a matching
	 * onDestroy.
	 */
	private void onChanged() {
		// 注册新消息的监听
		newMsgReceiver = new NewMsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_NEW_MSG);
		registerReceiver(newMsgReceiver, intentFilter);
	}

	/**
	 * 设置回复的内容
	 */
	private void sendReply(final String content) {
		// The reply goes out with the record id, the current user's id as mid and is_admin fixed
		// to "1".
		String userId = prefs.getUserId() + "";
		RequestParams params = new RequestParams();
		params.put("id", recordId);
		params.put("mid", userId);
		params.put("content", content);
		params.put("is_admin", "1");

		RequestHelper.post(activity, UrlData.URL_SET_REPAIR_REPLY, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// loadingDialog is created lazily and shared by every request in this activity,
				// and each request dismisses it in onFinish.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				onReplySuccess(responseString, content);
			}
		});
	}

	private void onReplySuccess(String responseString, String content) {
		// Status "0" counts as success: the reply is appended locally instead of reloading the
		// whole record.
		MessageResponseEntity messageResponse = MessageResponseEntity.getInstance(responseString);
		if (messageResponse != null && messageResponse.getStatus().equals("0")) {
			ReplyInfoEnity replyInfo = new ReplyInfoEnity();
			replyInfo.setContent(content);
			replyInfo.setNickname(prefs.getNickName());
			replyInfo.setS_comface(prefs.getMComfaceUrl());
			// The local entry uses the current user's nickname and avatar URL and the current time
			// in seconds, formatted as the server's ctime strings are.
			replyInfo.setCtime(DateUtils.currentTimeSeconds() + "");

			replyList.add(replyInfo);

			if (replyAdapter != null) {
				replyAdapter.notifyDataSetChanged();
			} else {
				replyAdapter = new ReplyRecordAdapter(activity, replyList);
				listView.setAdapter(replyAdapter);
			}
			// Clearing the text fires onTextChanged, which switches btSend back to the cancel
			// label while the panel stays open.
			etContent.setText("");

			ToastUtils.showToastText(activity, messageResponse.getMsg());

			// Adapter count as list position lands on the last reply because the header takes
			// position 0; with 5 replies the list holds positions 0 to 5 and 5 is the newest.
			listView.setSelection(replyAdapter.getCount());
			if (slideToBottom) {
				slideToBottom = false;
			}
		} else if (messageResponse != null) {
			ToastUtils.showToastText(activity, messageResponse.getMsg());
		}
	}

	/**
	 * 渲染从服务器中获取到的数据
	 * 
	 * @param responseStr
	 * @param isRefresh
	 *            表示是点击下拉刷新
	 */
	private void renderDetails(String responseStr, boolean isRefresh) {
		// A blank response, failed parsing or nonzero status leaves the screen unchanged.
		if (!DataUtils.isBlank(responseStr)) {
			RecordDatailsParseEntity result = JsonUtils.parseObject(responseStr, RecordDatailsParseEntity.class);
			if (result != null && result.getStatus().equals("0")) {
				recordInfo = result.getInfo();
				recordInfo.setTel(result.getTel());
				// The header is inflated only on the first render or if it is missing; a pull
				// refresh reuses the existing header views and only refills them. On the first
				// render the header is added before the adapter is set further down.
				if (!isRefresh || headerView == null) {
					headerView = LayoutInflater.from(activity).inflate(R.layout.head_record_datails, null);
					listView.addHeaderView(headerView);
					contentText = (TextView) findChildView(headerView, R.id.tv_content);
					imageOne = (ImageView) findChildView(headerView, R.id.iv_one);
					imageTwo = (ImageView) findChildView(headerView, R.id.iv_two);
					imageThree = (ImageView) findChildView(headerView, R.id.iv_three);
					audioLayout = (RelativeLayout) findChildView(headerView, R.id.rl_audio_content);
					issueTimeText = (TextView) findChildView(headerView, R.id.tv_issue_time);
					moneyText = (TextView) findChildView(headerView, R.id.tv_money);
					audioLengthText = (TextView) findChildView(headerView, R.id.tv_audio_length);
					imageParent = (LinearLayout) findChildView(headerView, R.id.ll_img_parent);

					ImageView audioImage = (ImageView) findChildView(headerView, R.id.iv_audio_controller);
					// The audio icon's drawable must be an AnimationDrawable; it is reset to frame
					// 0 and set to loop so playback can animate it.
					audioAnimation = (AnimationDrawable) audioImage.getDrawable();
					audioAnimation.setOneShot(false);
					audioAnimation.stop();
					audioAnimation.selectDrawable(0);
				}

				rgParent.setVisibility(View.VISIBLE);

				String money = recordInfo.getPrice();
				// Only the exact string "0.00" hides the price line; "0" or "0.0" would still be
				// shown.
				if (!money.equals("0.00")) {
					moneyText.setText(getString(R.string.record_datails_money) + money);
					moneyText.setVisibility(View.VISIBLE);
				} else {
					moneyText.setVisibility(View.GONE);
				}

				updateStatusButton();
				contentText.setText(recordInfo.getContent());
				String timeText = DateUtils.formatTimestamp(recordInfo.getCtime(), "");
				issueTimeText.setText(getString(R.string.issue_time) + timeText);

				imageLoader = ImageLoader2.getInstance();
				String imageOneUrl = recordInfo.getImg1();
				imageOne.setOnClickListener(this);
				imageTwo.setOnClickListener(this);
				imageThree.setOnClickListener(this);

				// Images with a blank URL keep their layout visibility; the URL is the server
				// image base plus the relative path from the record.
				if (!DataUtils.isBlank(imageOneUrl)) {
					imageOne.setVisibility(View.VISIBLE);
					imageLoader.display(imageOne, UrlData.SERVER_IMAGE_URL + imageOneUrl);
				}
				String imageTwoUrl = recordInfo.getImg2();
				if (!DataUtils.isBlank(imageTwoUrl)) {
					imageTwo.setVisibility(View.VISIBLE);
					imageLoader.display(imageTwo, UrlData.SERVER_IMAGE_URL + imageTwoUrl);
				}
				String imageThreeUrl = recordInfo.getImg3();
				if (!DataUtils.isBlank(imageThreeUrl)) {
					imageThree.setVisibility(View.VISIBLE);
					imageLoader.display(imageThree, UrlData.SERVER_IMAGE_URL + imageThreeUrl);
				}
				// A blank vod hides the audio area; otherwise prepareAudio shows it again, or
				// hides it if preparation fails.
				if (DataUtils.isBlank(recordInfo.getVod())) {
					audioLayout.setVisibility(View.GONE);
				} else {
					prepareAudio();
				}
				audioLayout.setOnClickListener(this);

				if (replyList == null) {
					replyList = new ArrayList<ReplyInfoEnity>();
				}
				// Cleared and refilled in place so the existing adapter sees the new replies
				// through notifyDataSetChanged.
				replyList.clear();
				replyList.addAll(recordInfo.getReply_list());
				if (replyAdapter == null) {
					replyAdapter = new ReplyRecordAdapter(activity, replyList);
					listView.setAdapter(replyAdapter);
				} else {
					replyAdapter.notifyDataSetChanged();
				}
				// slideMode is consumed here and reset to 0, so later refreshes keep the user's
				// scroll position.
				if (RecordDatailsActivity.this.slideMode == REQUEST_REPLY) {
					listView.setSelection(replyAdapter.getCount());
					replyAdapter.getPosition();
					slideMode = 0;
				} else if (RecordDatailsActivity.this.slideMode == REQUEST_NEW_MSG) {
					listView.setSelection(replyAdapter.getCount());
					slideMode = 0;
					if (slideToBottom) {
						slideToBottom = false;
					}
				}
			}
		}
	}

	/**
	 * 从服务器中获取维修详情数据
	 * 
	 * @param isRefresh
	 *            表示是点击下拉刷新
	 */
	private void loadDetails(final boolean isRefresh) {
		if (!DataUtils.isBlank(recordId)) {
			RequestParams params = new RequestParams();
			params.put("id", recordId);
			RequestHelper.post(activity, UrlData.URL_GET_RECORD_DATAILS, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String responseString) {
					super.onFailure(error, responseString);
					// slSaveBussines is also the list's empty view, so it shows on failure as well
					// as when the list is empty.
					slSaveBussines.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					if (isRefresh) {
						pullRefreshList.onRefreshComplete();
					} else if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					if (!isRefresh) {
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(activity);
						}
						loadingDialog.show();
					}
				}

				@Override
				public void onSuccess(String responseString) {
					super.onSuccess(responseString);
					try {
						// Exceptions while rendering are logged instead of crashing the callback,
						// leaving whatever was rendered before.
						renderDetails(responseString, isRefresh);
					} catch (Exception e) {
						userDataManager.logError(e);
					}
				}// onSuccess
			});
		}
	}

	/**
	 * Must run after ButterKnife.bind, because it uses the bound fields.
	 */
	private void initRightTextView() {
		recordId = getIntent().getStringExtra("id");
		slideMode = getIntent().getIntExtra(EXTRA_SLIDE_TO_BOTTOM, 0);
		// Any nonzero extra means the screen was opened to show the newest reply.
		slideToBottom = slideMode == 0 ? false : true;

		setTitleResource(R.string.record_datails);
		initLeftButton();
		listView = pullRefreshList.getRefreshableView();
		// The list shows slSaveBussines whenever it has nothing to display.
		listView.setEmptyView(slSaveBussines);
		// 设置下拉刷新事件
		pullRefreshList.setOnRefreshListener(this);

		rbAsked.setOnClickListener(this);
		rbClose.setOnClickListener(this);
		rbPhone.setOnClickListener(this);
		btSend.setOnClickListener(this);
		etContent.addTextChangedListener(this);

		if (!NetworkUtils.isNetworkAvailable(activity)) {
			textViewNoOrderMsg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 打开图片
	 */
	private void openImage(int position) {
		// position is 0, 1 or 2 for the three header images and indexes into the URLs from
		// recordInfo.getUrls().
		if (recordInfo != null) {
			Intent intent = new Intent(activity, PhotoViewActivity.class);
			intent.putExtra("image_index", position);
			intent.putExtra("image_urls", recordInfo.getUrls());
			startActivity(intent);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * 拨打电话
	 */
	private void callPhone() {
		if (recordInfo != null && !isReplying) {
			final String tel = recordInfo.getTel();
			// The dialog is built once and reused; the message and the button listener are set
			// again on every call so they follow the current tel.
			if (callDialog == null) {
				callDialog = new DefaultDialog(activity);
				callDialog.setTitleVisible(false);
			}
			callDialog.setMessage(tel);
			callDialog.setTwoButtons(R.string.cancel, R.string.call_phone, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 2) {
						// Only the digits of tel go into the tel: URI, and ACTION_DIAL opens the
						// dialer without placing the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DataUtils.extractDigits(tel)));
						startActivity(intent);
					}
				}
			});
			callDialog.create().show();
		}
	}

	/**
	 * 关闭或完成维修
	 */
	private void closeIssue() {
		if (recordInfo != null && !isReplying) {
			// An already closed record gets a toast instead of the confirm dialog.
			if (defaultStatus.equals(recordInfo.getStatus())) {
				ToastUtils.showToast(activity, R.string.record_datails_issue_close);
			} else {
				DefaultDialog closeDialog = new DefaultDialog(activity);
				closeDialog.setTitle(R.string.record_datails_close_issue_dialog_title);
				closeDialog.setMessage(R.string.record_datails_close_issue_dialog_hint);
				closeDialog.setTwoButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 2) {
							requestCloseIssue();
						}
					}
				});
				closeDialog.create().show();
			}
		}
	}

	/**
	 * Runs only from the confirm dialog in closeIssue, so recordInfo is already loaded when the
	 * success path updates it.
	 */
	private void requestCloseIssue() {
		RequestParams params = new RequestParams();
		params.put("id", recordId);
		RequestHelper.post(activity, UrlData.URL_SET_REPAIR_SHUT_DOWN, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(activity);
				}
				loadingDialog.show();
			}

			@Override
			public void onSuccess(String responseString) {
				super.onSuccess(responseString);
				MessageResponseEntity messageResponse = MessageResponseEntity.getInstance(responseString);
				if (messageResponse != null && messageResponse.getStatus().equals("0")) {
					// Updates the local status and button label without reloading, and marks
					// needRefresh so the caller learns the record changed.
					needRefresh = true;
					recordInfo.setStatus(defaultStatus);
					updateStatusButton();
					ToastUtils.showToastText(activity, messageResponse.getMsg());
				} else if (messageResponse != null) {
					ToastUtils.showToastText(activity, messageResponse.getMsg());
				} else {
					ToastUtils.showToast(activity, R.string.record_datails_close_issue_failure);
				}
			}
		});
	}

	/**
	 * 开始回复
	 */
	private void startReply() {
		// If recordInfo is still null, the status check is skipped and the panel opens anyway.
		if (recordInfo != null && recordInfo.getStatus().equals(defaultStatus)) {
			ToastUtils.showToast(activity, R.string.record_datails_issue_close);
		} else {
			isReplying = true;
			rlReply.setVisibility(View.VISIBLE);
			etContent.setFocusable(true);
			etContent.setFocusableInTouchMode(true);
			etContent.requestFocus();
			// btSend starts as cancel because the field may be empty; onTextChanged turns it into
			// send once text is typed.
			btSend.setText(R.string.cancel);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);

			listView.setSelection(replyAdapter.getCount());
		}
	}

	@Override
	public void onBackPressed() {
		if (isReplying) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		Intent rIntent = new Intent();
		// needRefresh goes back under "isRefresh" even though the result code is RESULT_CANCELED,
		// so the caller must read the extra and not the code.
		rIntent.putExtra("isRefresh", needRefresh);
		setResult(RESULT_CANCELED, rIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				onBackPressed();
				break;
			case R.id.iv_one:
				openImage(0);
				break;
			case R.id.iv_two:
				openImage(1);
				break;
			case R.id.iv_three:
				openImage(2);
				break;
			case R.id.rb_phone:
				callPhone();
				break;
			case R.id.rl_audio_content:
				toggleAudio();
				break;
			case R.id.rb_asked:
				startReply();
				break;
			case R.id.rb_close:
				closeIssue();
				break;
			// btSend works as a two-way button: blank content closes the reply panel and hides the
			// keyboard, any other content is trimmed and sent.
			case R.id.bt_send:
				String content = etContent.getText().toString().trim();
				if (DataUtils.isBlank(content)) {
					rlReply.setVisibility(View.GONE);
					etContent.clearFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
					isReplying = false;
				} else {
					sendReply(content);
				}
				break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		audioAnimation.stop();
		audioAnimation.selectDrawable(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_datails);
		// Fields must be bound before initRightTextView and loadDetails use them.
		ButterKnife.bind(this);

		try {
			recordId = getIntent().getStringExtra("id");
			activity = this;

			initRightTextView();
			loadDetails(false);
			onChanged();
		} catch (Exception e) {
			userDataManager.logError(e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is stopped if playing, then released and cleared so its native resources are
		// freed with the activity.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		unregisterReceiver(newMsgReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The application flag is true while this activity is resumed and false after it pauses.
		EstateApplication.getAppInstance().isUpdateChecked = false;
		/**
		 * 保存最后查看的工单
		 */
		prefs.putValue("curr_order_id", recordId);
	}

	/**
	 * 准备好时
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		audioLengthText.setText("");
		// Duration comes in milliseconds and is cut to whole seconds; 2900 ms shows 2".
		int seconds = mp.getDuration() / 1000;
		audioLengthText.setText(seconds + "\"");

		float voiceLength = 85;
		// The audio bubble grows 1 dp per second on top of an 85 dp base: a 10 s clip gives 95 dp,
		// converted to pixels with the display metrics.
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, seconds + voiceLength, getResources().getDisplayMetrics());
		ViewGroup.LayoutParams params = audioLayout.getLayoutParams();
		params.width = w;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		audioLayout.setLayoutParams(params);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			// Posting to the view makes the indicator stop and the toast show after this callback
			// returns.
			refreshView.post(new Runnable() {
				@Override
				public void run() {
					pullRefreshList.onRefreshComplete();
					ToastUtils.showToast(activity, R.string.network_is_disabled);
				}
			});
		}
		loadDetails(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EstateApplication.getAppInstance().isUpdateChecked = true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Whitespace-only text counts as empty, matching the trim in onClick, so the label and the
		// click action agree.
		if (s.toString().trim().equals("")) {
			btSend.setSelected(false);
			btSend.setText(R.string.cancel);
		} else {
			btSend.setSelected(true);
			btSend.setText(R.string.send);
		}
	}

	/**
	 * 预备语音播放
	 */
	private void prepareAudio() {
		try {
			audioLayout.setVisibility(View.VISIBLE);
			String fileName = recordInfo.getVodurl();
			// An empty vodurl makes a local name from the user id and the current time with an
			// .amr extension.
			if (fileName.equals(""))
			{
				String dateStr = new SimpleDateFormat("yyyyMMDDHHmmss").format(new Date());
				fileName = prefs.getUserId() + "_" + dateStr + ".amr";	
			}	
			File file = new File(voiceDir,fileName);
			// Canonical paths resolve ".." and links before the check, so a vodurl that leaves
			// voiceDir raises an IOException and the audio area is hidden.
			if (!isInsideVoiceDir(file)) {
				throw new IOException("Voice file outside voice directory: " + fileName);
			}
			// A file already on disk is reused; otherwise the vod value, decoded by Base64Encoder,
			// is handed to FileDownloader along with the directory and name.
			if( !file.exists()){
				FileDownloader.download(Base64Encoder.decode(recordInfo.getVod()), voiceDir, fileName);
			}	
			// Any earlier player is released and the animation reset before a new player is made,
			// so a refresh never leaves two players.
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				audioAnimation.stop();
				audioAnimation.selectDrawable(0);
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(voiceDir + fileName);
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			userDataManager.logError(e);
			audioLayout.setVisibility(View.GONE);
		}
	}

	private boolean isInsideVoiceDir(File file) throws IOException {
		String base = new File(voiceDir).getCanonicalPath();
		String target = file.getCanonicalPath();
		// A separator is appended to the base before comparing: with base /d/EstateVoice,
		// /d/EstateVoice/a.amr passes but /d/EstateVoiceX/a.amr does not.
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * 切换音频的播放停止状态
	 */
	private void toggleAudio() {
		// Nothing happens until prepareAudio has made a player and renderDetails has set up the
		// animation.
		if (mediaPlayer == null || audioAnimation == null) {
			return;
		}
		if (mediaPlayer.isPlaying()) {
			// pause keeps the playback position and stop leaves the animation on its current
			// frame, so the next tap carries on from there.
			mediaPlayer.pause();
			audioAnimation.stop();
		} else {
			mediaPlayer.start();
			audioAnimation.start();
		}
	}

	/**
	 * 更新状态按钮的文字
	 */
	private void updateStatusButton() {
		if (recordInfo != null) {
			// defaultStatus can be a case label because a final field set from a string literal is
			// a compile-time constant.
			switch (recordInfo.getStatus()) {
				case defaultStatus:
					rbClose.setText(R.string.record_datails_processed);
					break;
				default:
					rbClose.setText(R.string.record_datails_close_issue);
					break;
			}
		}
	}

	private void vibrate3() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Two 400 ms pulses, each after a 100 ms pause, about one second in all.
		long[] pattern = { 100, 400, 100, 400 }; // OFF/ON/OFF/ON...
		vibrator.vibrate(pattern, -1); // -1为不重复，0-n为从哪一位开始重复
	}
	
	class NewMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case ACTION_NEW_MSG:
					// Setting slideMode before the reload makes renderDetails scroll to the newest
					// reply once the refreshed data arrives.
					slideMode = REQUEST_NEW_MSG;
					loadDetails(true);
					vibrate3();
					needRefresh = true;
					break;
			}
		}
	}
}
