/*
 * Shows another user's profile, fetched from the server, and lets the viewer chat, send a friend
 * reminder, blacklist or report them, set a remark name, and open their photos or dynamics list.
 * onCreate binds the views in onChanged, reads the target id and password from the launching
 * Intent, shows the loading layout and posts the profile request. A success status hands the
 * parsed response to bindPersonalInfo, which fills the views and collects picture URLs. The
 * selected state of remindTaView and reportView serves as the friend and blacklist flags that
 * later clicks check, and the blacklist and reminder responses flip them. lastResult records the
 * latest change and goes back to the caller as the "success" extra when the screen is left by back
 * or the title bar button.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.NeighborPersonalDynamicEntity;
import com.zalvifen.entity.NeighborPersonalInfoEntity;
import com.zalvifen.entity.NeighborPersonalInfoPictureEntity;
import com.zalvifen.entity.NeighborPersonalInfoResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.ActionSheetDialog;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.EditTextDialog;

import java.util.ArrayList;

/**
 * 邻居个人信息界面
 */
public class NeighborPersonalInfoActivity extends BaseActivity implements View.OnClickListener
{
	// 我的ID
	private String mySnsid;
	// 邻居（朋友）ID
	private String friendSnsid;
	// 邻居的备注名
	private String remarkName = "";
	
	// 我的登录密码
	private String password;
	
	// 返回给上一界面的结果
    private String lastResult;
	
	// 加黑并举报dialog
	private ActionSheetDialog blacklistDialog;
	// 举报理由dialog
	private EditTextDialog reportReasonDialog;
	// 提醒他（友）dialog
	private DefaultDialog remindDialog;
	
	// 邻居个人信息响应数据实体
	private NeighborPersonalInfoResponseEntity responseEntity;
	// 邻居个人信息数据实体
	private NeighborPersonalInfoEntity infoEntity;
	
	// 邻居个人信息图片地址集合
	private ArrayList<String> pictureUrls;
	
	// ui
	private Context appContext;
	private Logger appManager;
	/**
	 * Selected means the target is already a friend; the remark button and the remind click read
	 * this state instead of re-querying the server.
	 */
	private TextView remindTaView;
	/**
	 * Selected means the target is blacklisted; this blocks private chat and repeat blacklisting.
	 */
	private TextView reportView;
	/**
	 * The four picture slots are made visible and clickable only in bindPersonalInfo, one per
	 * picture index 0 to 3; each slot's tag holds that index for the preview screen.
	 */
	private ImageView firstPictureView;
	private ImageView secondPictureView;
	private ImageView thirdPictureView;
	private ImageView fourthPictureView;
	private TextView nicknameView;
	private TextView neighborNumView;
	private Button addRemarkButton;
	private TextView dynamicNumView;
	private ImageView dynamicPicView;
	/**
	 * Shows the title of the latest dynamic, filled only when the dynamic section is shown.
	 */
	private TextView titleView5;
	private TextView contentView;
	private TextView affectiveStateView;
	private TextView constellationView;
	private EditText hobbyEdit;
	private EditText hometownEdit;
	private EditText jobEdit;
	private EditText personalSignEdit;
	/**
	 * Made visible in onCreate before the request and hidden again by the request's onFinish and
	 * onFailure handlers.
	 */
	private LinearLayout loadingLayout;
	// 个人动态整体
	private LinearLayout personalDynamicLayout;
	/**
	 * Action panel, hidden when the profile is the user's own or the stored shield flag is "1".
	 */
	private LinearLayout panelLayout;
	
	/**
	 * The logger is taken at construction, so it exists before onCreate runs.
	 */
	public NeighborPersonalInfoActivity()
	{
		appManager = LoggerFactory.getLogger();
	}
	
	/**
	 * 数据绑定
	 * @param	entity
	 */
	private void bindPersonalInfo(NeighborPersonalInfoResponseEntity entity)
	{
		// vo, pic and trend are each checked on their own, so a response missing any part leaves
		// that section with its layout defaults.
		infoEntity = entity.getVo();
		ArrayList<NeighborPersonalInfoPictureEntity> pic = entity.getPic();
		NeighborPersonalDynamicEntity trend = entity.getTrend();
		
		// 个人动态数据
		if (trend != null)
		{
			// Hidden only when the title is null or blank and the content is exactly "": a null
			// content with a blank title still shows the section, because "".equals(null) is
			// false.
			if ((trend.getTitle() == null || "".equals(trend.getTitle().trim())) && "".equals(trend.getContent()))
			{
				personalDynamicLayout.setVisibility(View.GONE);
			}
			else
			{
				personalDynamicLayout.setVisibility(View.VISIBLE);
				String imageUrl;
				// With no img1 the user's face image is used; for example img1 "" gives the
				// m_comface path. When vo is null, only the server base URL is passed to the
				// loader.
				if (trend.getImg1() != null && !"".equals(trend.getImg1()))
				{
					imageUrl = trend.getImg1();
				}
				else
				{
					imageUrl = infoEntity == null ? "" : infoEntity.getM_comface();
				}
				
				// 个人动态图片
				ImageLoader2.getInstance().displayImage(dynamicPicView, UrlData.SERVER_IMAGE_URL + imageUrl);
				titleView5.setText(trend.getTitle());
				contentView.setText(trend.getContent());
			}
		}
		
		// 个人信息数据
		if (infoEntity != null)
		{
			// The remark replaces the nickname only for a friend ("1") with a non-blank remark;
			// remarkName is then kept so RemarkNameActivity opens pre-filled. Otherwise remarkName
			// keeps its earlier value.
			if (infoEntity.getRemark() != null && !"".equals(infoEntity.getRemark().trim()) && "1".equals(infoEntity.getIsmyfriend()))
			{
				nicknameView.setText(infoEntity.getRemark());
				addRemarkButton.setText(R.string.set_remark);
				remarkName = infoEntity.getRemark();
			}
			else
			{
				nicknameView.setText(infoEntity.getNickname());
				addRemarkButton.setText(R.string.add_remark);
			}
			
			// 如果没有获得个人动态的数据，需要显示一个默认值（0）
			if (infoEntity.getTrendnum() != null)
			{
				// Both null and "" show "0"; any other string is shown as sent, without parsing.
				dynamicNumView.setText("".equals(infoEntity.getTrendnum()) ? "0" : infoEntity.getTrendnum());
			}
			else
			{
				dynamicNumView.setText("0");
			}
			
			neighborNumView.setText(infoEntity.getSnsid());
			affectiveStateView.setText(infoEntity.getQinggan());
			constellationView.setText(infoEntity.getXingzuo());
			hobbyEdit.setText(infoEntity.getXingqu());
			hometownEdit.setText(infoEntity.getJiaxiang());
			jobEdit.setText(infoEntity.getHangye());
			personalSignEdit.setText(infoEntity.getQianming());
			
			// 如果邻居个人中心是自己的，隐藏加备注按钮
			if (mySnsid.equals(friendSnsid))
			{
				addRemarkButton.setVisibility(View.GONE);
			}
			
			// 如果已经加为黑名单
			if ("1".equals(infoEntity.getIsmyblack()))
			{
				// These flags only ever set the selected state to true here; a "0" from the server
				// leaves the layout's default state.
				reportView.setSelected(true);
			}
			
			// 如果已经加为好友
			if ("1".equals(infoEntity.getIsmyfriend()))
			{
				remindTaView.setSelected(true);
			}
			
			// 如果是自己的信息，隐藏操作面板
			String id = infoEntity.getId();
			// The record id is compared with the stored mid as a decimal string; for example mid
			// 42 matches id "42".
			int mid = UserPreferences.getInstance(this).getMid2();
			if (id != null && id.equals("" + mid))
			{
				panelLayout.setVisibility(View.GONE);
			}
			// 如果被屏蔽，隐藏操作面板
			String s = UserPreferences.getInstance(this).getIsShield();
			if(s !=null && "1".equals(s)){
				panelLayout.setVisibility(View.GONE);
			}
			
		}
		
		// 个人信息图片数据
		if (pic != null)
		{
			// Only indexes 0 to 3 get a view; a fifth picture is not shown but still goes into
			// pictureUrls, so the preview can page to it.
			int size = pic.size();
			for (int i = 0; i < size; i++)
			{
				NeighborPersonalInfoPictureEntity entity1 = pic.get(i);
				switch (i)
				{
					case 0:
						firstPictureView.setVisibility(View.VISIBLE);
						firstPictureView.setOnClickListener(this);
						// The tag is the index into pictureUrls that onClick passes to the preview
						// as "position".
						firstPictureView.setTag(0);
						ImageLoader2.getInstance().displayImage(firstPictureView, UrlData.SERVER_IMAGE_URL + entity1.getPicurl());
						break;
					
					case 1:
						secondPictureView.setVisibility(View.VISIBLE);
						secondPictureView.setOnClickListener(this);
						secondPictureView.setTag(1);
						ImageLoader2.getInstance().displayImage(secondPictureView, UrlData.SERVER_IMAGE_URL + entity1.getPicurl());
						break;
						
					case 2:
						thirdPictureView.setVisibility(View.VISIBLE);
						thirdPictureView.setOnClickListener(this);
						thirdPictureView.setTag(2);
						ImageLoader2.getInstance().displayImage(thirdPictureView, UrlData.SERVER_IMAGE_URL + entity1.getPicurl());
						break;
					
					case 3:
						fourthPictureView.setVisibility(View.VISIBLE);
						fourthPictureView.setOnClickListener(this);
						fourthPictureView.setTag(3);
						ImageLoader2.getInstance().displayImage(fourthPictureView, UrlData.SERVER_IMAGE_URL + entity1.getPicurl());
						break;
						
					default:
						break;
				}
			}
		}
		// Runs even when pic is null, in which case pictureUrls keeps its previous value, which is
		// null on a first load.
		collectPictureUrls(pic);
	}
	
	/**
	 * 显示错误dialog
	 * @param	errorMessage
	 */
	private void showErrorDialog(String errorMessage)
	{
		// Not cancelable, so the only exit is the OK button, which closes the screen rather than
		// leaving it without profile data.
		DefaultDialog dialog = new DefaultDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage(errorMessage);
		dialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		dialog.create().show();
	}
	
	/**
	 * 加黑并举报请求
	 * @param	isReport		是否举报标志
	 * @param	reportReason	举报原因
	 */
	private void addToBlacklist(String isReport, final String reportReason)
	{
		// isReport "0" with an empty reason is a plain blacklist; "1" with the typed reason is
		// blacklist plus report. On a status of "0", lastResult becomes "addBlack" and the friend
		// style is cleared, so blacklist and friend never show selected together.
		RequestParams params = RequestHelper.createParams(this);
		params.put("my_snsid", mySnsid);
		params.put("black_snsid", friendSnsid);
		params.put("password", password);
		params.put("is_report", isReport);
		params.put("report_reason", reportReason);
		RequestHelper.post(this, UrlData.ADD_TO_BLACKLIST_URL, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(Throwable t, String strMsg)
			{
				super.onFailure(t, strMsg);
				ToastUtils.showToast(NeighborPersonalInfoActivity.this, R.string.error_report);
			}
			
			@Override
			public void onSuccess(String response)
			{
				super.onSuccess(response);
				
				MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(response);
				// A response that cannot be parsed produces no toast and no state change.
				if (responseEntity != null)
				{
					String status = responseEntity.getStatus();
					if ("0".equals(status))
					{
						lastResult = "addBlack";
						
						// 设置加黑成功并举报的样式
						reportView.setSelected(true);
						
						// 取消已加好友的样式
						remindTaView.setSelected(false);
						
						// The empty reason comes only from the plain blacklist button, so it picks
						// the blacklist toast; a typed reason shows the report text.
						if ("".equals(reportReason))
						{
							ToastUtils.showToast(NeighborPersonalInfoActivity.this, R.string.success_report);
						}
						else
						{
							ToastUtils.showToastText(NeighborPersonalInfoActivity.this, "拉黑并举报成功");
						}
					}
					else
					{
						ToastUtils.showToast(NeighborPersonalInfoActivity.this, R.string.error_report);
					}
				}
			}
		});
	}
	
	/**
	 * 收集图片Url地址
	 * @param	pictureEntities
	 */
	private void collectPictureUrls(ArrayList<NeighborPersonalInfoPictureEntity> pictureEntities)
	{
		// The list is rebuilt only for a non-empty input, in the same order as the slot tags set
		// in bindPersonalInfo.
		if (pictureEntities != null && !pictureEntities.isEmpty())
		{
			pictureUrls = new ArrayList<String>();
			for (NeighborPersonalInfoPictureEntity pictureEntity : pictureEntities)
			{
				pictureUrls.add(pictureEntity.getPicurl());
			}
		}
	}
	
	/**
	 * 读取传递过来的数据
	 */
	private void readIntentExtras()
	{
		// Both extras are null when absent; the click handlers check friendSnsid before sending
		// any request.
		Intent intent = getIntent();
		friendSnsid = intent.getStringExtra("friend_snsid");
		password = intent.getStringExtra("password");
	}

	/**
	 * 请求网络获取数据
	 */
	private void loadPersonalInfo()
	{
		// 我的ID
		mySnsid = UserPreferences.getInstance(this).getSnsId();
		// With no stored own id, no request is posted and the views stay unbound.
		if (mySnsid != null)
		{
			RequestParams params = RequestHelper.createParams(this);
			params.put("my_snsid", mySnsid);
			params.put("friend_snsid", friendSnsid);
			RequestHelper.post(this, UrlData.NEIGHBOR_PERSONAL_INFO_URL, params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onFailure(Throwable t, String strMsg)
				{
					super.onFailure(t, strMsg);
					// Failure hides the loading layout directly as well as through onFinish, then
					// shows a toast; the screen stays open.
					loadingLayout.setVisibility(View.GONE);
					ToastUtils.showToast(NeighborPersonalInfoActivity.this, R.string.get_data_failure);
				}
				
				@Override
				public void onFinish()
				{
					super.onFinish();
					loadingLayout.setVisibility(View.GONE);
				}
				
				@Override
				public void onSuccess(String response)
				{
					super.onSuccess(response);
					// Stored in the field so initRightTextView can later read vo when the chat
					// button is tapped.
					responseEntity = NeighborPersonalInfoResponseEntity.getInstance(response);
					if (responseEntity != null)
					{
						String status = responseEntity.getStatus();
						if ("0".equals(status))
						{
							bindPersonalInfo(responseEntity);
						}
						else
						{
							String errorMessage = responseEntity.getMsg();
							// A null or empty server message falls back to a generic failure text
							// for the closing dialog.
							if (errorMessage == null || "".equals(errorMessage))
							{
								errorMessage = "操作失败";
							}
							
							showErrorDialog(errorMessage);
						}
					}
				}
			});
		}
	}
	
	/**
	 * 显示加黑并举报的对话框
	 */
	private void showBlacklistDialog()
	{
		// The dialog object is reused, but its title and buttons are set again on each call. The
		// first button blacklists at once, the second asks for a report reason, and cancel sends
		// nothing.
		if (blacklistDialog == null)
		{
			blacklistDialog = new ActionSheetDialog(this);
		}
		
		blacklistDialog.setTitle(getString(R.string.tip_to_black));
		blacklistDialog.setButtons(R.string.to_black, R.string.report1, R.string.cancel, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == ActionSheetDialog.BUTTON_FIRST)
				{
					addToBlacklist("0", "");
				}
				else if (which == ActionSheetDialog.BUTTON_SECOND)
				{
					showReportDialog();
				}
			}
		});
		blacklistDialog.create().show();
	}
	
	/**
	 * 显示输入举报理由Dialog
	 */
	private void showReportDialog()
	{
		// The reason dialog is reused across taps; in its listener, which == 2 is the confirm
		// button.
		if (reportReasonDialog == null)
		{
			reportReasonDialog = new EditTextDialog(this);
		}
		
		reportReasonDialog.setTitle("举报的理由");
		reportReasonDialog.setTwoButtons(R.string.cancel, R.string.sure, new EditTextDialog.OnInputDialogClickListener()
		{
			@Override
			public void onClick(Dialog dialog, int which, String inputText)
			{
				// 2 为确定按钮
				if (which == 2)
				{
					if (inputText == null || "".equals(inputText))
					{
						ToastUtils.showToastText(appContext, "请输入举报的理由");	
						// Returning before dismiss keeps the dialog open, so the user can type a
						// reason after the toast.
						return;
					}
					
					addToBlacklist("1", inputText);
				}
				// Reached on cancel and on a confirmed report, so both close the dialog.
				dialog.dismiss();
			}
		});
		Dialog reasonDialog = reportReasonDialog.create();
		// Not cancelable, so the dialog closes only through its own buttons.
		reasonDialog.setCancelable(false);
		reasonDialog.show();
	}
	
	/**
	 * 发送提醒好友请求
	 */
	private void addRemindRequest()
	{
		// Mirrors addToBlacklist: on a status of "0", lastResult becomes "addRemind", the friend
		// style is set and the blacklist style is cleared.
		RequestParams params = RequestHelper.createParams(this);
		params.put("my_snsid", mySnsid);
		params.put("friend_snsid", friendSnsid);
		params.put("password", password);
		RequestHelper.post(this, UrlData.ADD_NEIGHBOR_REMIND_URL, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(Throwable t, String strMsg)
			{
				super.onFailure(t, strMsg);
				ToastUtils.showToast(NeighborPersonalInfoActivity.this, R.string.error_remind_ta);
			}
			
			@Override
			public void onSuccess(String response)
			{
				super.onSuccess(response);
				
				MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(response);
				if (responseEntity != null)
				{
					String status = responseEntity.getStatus();
					if ("0".equals(status))
					{
						lastResult = "addRemind";
						
						// 设置已经好友的样式
						remindTaView.setSelected(true);
						
						// 取消已加黑的样式
						reportView.setSelected(false);
						
						ToastUtils.showToast(NeighborPersonalInfoActivity.this, R.string.success_remind_ta);
					}
					else
					{
						ToastUtils.showToast(NeighborPersonalInfoActivity.this, R.string.error_remind_ta);
					}
				}
			}
		});
	}
	
	/**
	 * Must run after setContentView and before any response is bound, since bindPersonalInfo
	 * writes to these fields. Picture listeners are not set here; bindPersonalInfo adds them only
	 * for slots that get a picture.
	 */
	public void onChanged()
	{
		TextView titleView = (TextView)findView(R.id.textView_titleBarTitle);
		titleView.setText(R.string.title_neighbor_personal_info);
		
		((ImageButton)findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);
		
		TextView dialogueView = (TextView)findView(R.id.textView_dialogue);
		remindTaView = (TextView)findView(R.id.textView_remindTa);
		reportView = (TextView)findView(R.id.textView_report);
		
		dialogueView.setOnClickListener(this);
		remindTaView.setOnClickListener(this);
		reportView.setOnClickListener(this);
		
		firstPictureView = (ImageView)findView(R.id.imageView_image1);
		secondPictureView = (ImageView)findView(R.id.imageView_image2);
		thirdPictureView = (ImageView)findView(R.id.imageView_image3);
		fourthPictureView = (ImageView)findView(R.id.imageView_image4);
		nicknameView = (TextView)findView(R.id.textView_nickname);
		neighborNumView = (TextView)findView(R.id.textView_neighborNum);
		addRemarkButton = (Button)findView(R.id.button_addRemark);
		addRemarkButton.setOnClickListener(this);
		dynamicNumView = (TextView)findView(R.id.textView_personalDynamicNum);
		dynamicPicView = (ImageView)findView(R.id.imageView_dynamicPic);
		titleView5 = (TextView)findView(R.id.textView_title);
		contentView = (TextView)findView(R.id.textView_content);
		affectiveStateView = (TextView)findView(R.id.textView_affectiveState);
		constellationView = (TextView)findView(R.id.textView_constellation);
		hobbyEdit = (EditText)findView(R.id.editText_hobby);
		hometownEdit = (EditText)findView(R.id.editText_hometown);
		jobEdit = (EditText)findView(R.id.editText_job);
		personalSignEdit = (EditText)findView(R.id.editText_personalSign);
		
		personalDynamicLayout = (LinearLayout)findView(R.id.linearLayout_personalDynamic);
		personalDynamicLayout.setOnClickListener(this);
		
		loadingLayout = (LinearLayout)findView(R.id.linearLayout_loading);
		panelLayout = (LinearLayout)findView(R.id.linearLayoutPanel);
	}
	
	/**
	 * Opens chat only after the profile response has arrived: with responseEntity still null,
	 * nothing happens. A null vo, or any null among nickname, f_id, unread and snsid, shows the
	 * can't-chat toast instead.
	 */
	public void initRightTextView(){		
		if(responseEntity!=null){ 
			if(responseEntity.getVo()==null){
				ToastUtils.showToastText(NeighborPersonalInfoActivity.this, appContext.getString(R.string.can_not_chat));
			}else{
				String mTargetName=responseEntity.getVo().getNickname();
				String mTargetId=responseEntity.getVo().getF_id();
				String unread=responseEntity.getVo().getUnread();
				String snsid=responseEntity.getVo().getSnsid();
				if(mTargetName==null||mTargetId==null||unread==null||snsid==null){
					ToastUtils.showToastText(appContext, appContext.getString(R.string.can_not_chat));
				}else{
					Intent intent=new Intent();
					intent.putExtra("name", mTargetName);
					intent.putExtra("fid", mTargetId);
					intent.putExtra("unread", unread);
					intent.putExtra("snsid", snsid);
					intent.setClass(this, com.zalvifen.app.NeighborChatActivity.class);
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * The result code is ignored; any non-null data triggers the update for its request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data != null)
		{
			switch (requestCode)
			{
				// 添加备注名
				case 0:
					// Request 0 comes from RemarkNameActivity; its "success" extra is the new
					// remark, which also becomes lastResult for the caller.
					String remarkName = data.getStringExtra("success");
					if (remarkName != null)
					{
						nicknameView.setText(remarkName);
						addRemarkButton.setText(R.string.set_remark);
						this.remarkName = remarkName;
						lastResult=remarkName;
					}
					break;
					
				case 1:
					// Request 1 comes from PersonalDynamicActivity; any returned data resets the
					// shown count to "0".
					infoEntity.setTrendnum("0");
					dynamicNumView.setText("" + infoEntity.getTrendnum());
					break;
					
				default:
					break;
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Always RESULT_CANCELED, with lastResult as the extra; it is null when nothing changed on
		// this screen.
		Intent data = new Intent();
		data.putExtra("success", lastResult);
		setResult(Activity.RESULT_CANCELED, data);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			// 返回按钮
			case R.id.imageButton_titleBarLeft:
				// Same result as onBackPressed, so the title bar back button reports changes the
				// same way.
				Intent data = new Intent();
				data.putExtra("success", lastResult);
				setResult(Activity.RESULT_CANCELED, data);
				finish();
				break;
				
			// 私聊按钮
			case R.id.textView_dialogue:
				// Each action on the target requires a non-empty target id from the Intent.
				if (friendSnsid == null || "".equals(friendSnsid))
				{
					ToastUtils.showToastText(this, "操作失败");
					return;
				}
				
				// 如果未被加黑
				if (!reportView.isSelected())
				{
					initRightTextView();
				}
				else
				{
					ToastUtils.showToast(this, R.string.error_add_blacklist);
				}
				break;
				
			// 提醒他按钮
			case R.id.textView_remindTa:
				if (friendSnsid == null || "".equals(friendSnsid))
				{
					ToastUtils.showToastText(this, "操作失败");
					return;
				}
				
				// 如果已经添加，弹Toast提示
				if (remindTaView.isSelected())
				{
					ToastUtils.showToast(this, R.string.tip_is_add);
				}
				// 不是自己，则发消息给服务器
				else if (!mySnsid.equals(friendSnsid))
				{
					if (remindDialog == null)
					{
						remindDialog = new DefaultDialog(this);
					}
					
					remindDialog.setCancelable(false);
					remindDialog.setMessage(R.string.tip_remind_ta);
					
					// Only the confirm button sends the reminder; the dialog cannot be dismissed
					// another way.
					remindDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							addRemindRequest();
						}
					});
					
					remindDialog.create().show();
				}
				else
				{
					ToastUtils.showToast(this, R.string.tip_not_remind_yourself);
				}
				break;
				
			// 举报
			case R.id.textView_report:
				if (friendSnsid == null || "".equals(friendSnsid))
				{
					ToastUtils.showToastText(this, "操作失败");
					return;
				}
				
				// 如果已经加黑，弹Toast提示
				if (reportView.isSelected())
				{
					ToastUtils.showToast(this, R.string.tip_is_black);
				}
				else
				{
					if (mySnsid.equals(friendSnsid))
					{
						ToastUtils.showToast(this, R.string.tip_not_black_yourself);
					}
					else
					{
						// 加黑并举报
						showBlacklistDialog();
					}
				}
				break;
				
			// 图片1
			case R.id.imageView_image1:
			// 图片2
			case R.id.imageView_image2:
			// 图片3
			case R.id.imageView_image3:
			// 图片4
			case R.id.imageView_image4:
				// The tag is present only on slots bound in bindPersonalInfo, and only those slots
				// have this listener.
				int position = (Integer)v.getTag();
				
				intent = new Intent(this, PreviewImageActivity.class);
				intent.putExtra("list", pictureUrls);
				intent.putExtra("position", position);
				startActivity(intent);
				break;
			
			// 添加备注
			case R.id.button_addRemark:
				// 必须是好友才可以添加备注
				if (!remindTaView.isSelected())
				{
					ToastUtils.showToast(this, R.string.tip_not_have_add_remind);
					return;
				}
				
				intent = new Intent(this, RemarkNameActivity.class);
				intent.putExtra("my_snsid", mySnsid);
				intent.putExtra("friend_snsid", friendSnsid);
				intent.putExtra("remarkName", remarkName);
				// Request code 0 ties this launch to the remark branch of onActivityResult.
				startActivityForResult(intent, 0);
				break;
			
			// 个人动态
			case R.id.linearLayout_personalDynamic:
				if (infoEntity == null)
				{
					break;
				}
				// Passes the record id, not the snsid, as "fmid"; request code 1 ties the result
				// to the count reset.
				String snsid = infoEntity.getId();
				
				intent = new Intent(this, PersonalDynamicActivity.class);
				intent.putExtra("fmid", snsid);
				startActivityForResult(intent, 1);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_neighbor_personal_info);
		// Set before any dialog or toast uses appContext.
		appContext=this;
		onChanged();
		// onChanged must run first because the loading layout is shown next, and readIntentExtras
		// must run before the request because the request sends friendSnsid.
		readIntentExtras();
		loadingLayout.setVisibility(View.VISIBLE);
		loadPersonalInfo();
	}
}
