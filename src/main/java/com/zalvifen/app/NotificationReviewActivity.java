/*
 * Lets the user write a comment or, in reply mode, a reply, and post it to the server. onCreate
 * either finishes at once or inflates the layout and calls initViews, which wires the title bar,
 * the text box, a character counter and an emoticon grid. Tapping publish sends the text through
 * submitReview, whose async handler shows a loading dialog while the request runs and passes the
 * parsed response to handleReviewResult; on success that returns a result to the caller and closes
 * the screen. The reviewMode field, read from the launching intent during view setup, decides both
 * the title and how the posted content is built.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.NotificationReviewResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationReviewActivity extends Activity implements TextWatcher,
		View.OnClickListener {
	private EditText contentEdit;
	private TextView wordCountView;
	private LoadingDialog loadingDialog;
	private GridView emoticonGrid;
	/**
	 * 0 means a new comment and any other value a reply; setTitleByMode sets it, so it keeps its
	 * default 0 until initViews has run.
	 */
	private int reviewMode;
	// 表情
	private int[] faceImages = { R.drawable.kaixin, R.drawable.xihuan,
			R.drawable.feiwen, R.drawable.guilian, R.drawable.lenhan,
			R.drawable.ciya, R.drawable.yinxian, R.drawable.qinqin,
			R.drawable.zhayan, R.drawable.lianhong, R.drawable.haixiu,
			R.drawable.jiujie, R.drawable.nanguo, R.drawable.shiwang,
			R.drawable.xiangxiang, R.drawable.kulian, R.drawable.chijing,
			R.drawable.daku, R.drawable.haipa, R.drawable.zaogao,
			R.drawable.jingkong };
	/**
	 * Paired by index with faceImages, so both arrays must keep the same order and length (21
	 * each); a label wrapped in square brackets is the text handed to SmileyParser when its grid
	 * cell is tapped.
	 */
	private String[] faceLabels = { "开心", "喜欢", "飞吻", "鬼脸", "冷汗", "呲牙", "阴险",
			"亲亲", "眨眼", "脸红", "害羞", "纠结", "难过", "失望", "想想", "苦脸", "吃惊", "大哭",
			"害怕", "糟糕", "惊恐" };

	/**
	 * Builds one map per label, keyed so that itemImage fills R.id.item_image and itemText fills
	 * R.id.item_text in each item_kuaiping cell. The loop runs over the label array, so the image
	 * array needs at least as many entries or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private SimpleAdapter buildEmoticonAdapter(String[] faceLabel2,
			int[] faceImage2) {
		ArrayList<HashMap<String, Object>> picList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;

		for (int i = 0; i < faceLabel2.length; i++) {

			map = new HashMap<String, Object>();
			map.put("itemImage", faceImage2[i]);
			map.put("itemText", faceLabel2[i]);
			picList.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, picList,
				R.layout.item_kuaiping, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });

		return adapter;
	}

	/**
	 * 设置标题栏，根据是发表意见还是发表回复
	 */
	private void setTitleByMode(TextView titleTextView) {
		Intent intent = getIntent();
		// A missing extra yields 0, so the screen defaults to posting a new comment.
		reviewMode = intent.getIntExtra("reviewOrReply", 0);
		if (reviewMode == 0) {
			titleTextView.setText(R.string.title_review);
		} else {
			titleTextView.setText(R.string.title_review_reply);
		}
	}

	/**
	 * 处理提交意见或回复提交结果
	 * 
	 * @param fbResponseEntity
	 */
	private void handleReviewResult(NotificationReviewResponseEntity fbResponseEntity) {
		// A null entity, or any status other than 0, 401 or 402, leaves the screen open with no
		// message.
		if (fbResponseEntity != null) {
			String status = fbResponseEntity.getStatus();
			// 成功
			if ("0".equals(status)) {
				ToastUtils
						.showToastText(this, fbResponseEntity.getMsg());
				Intent data=new Intent();
				data.putExtra("successReview", "successReview");
				// Result code 0 with the successReview extra tells the calling activity the post
				// went through; it is set before finish so the caller receives it.
				setResult(0,data);
				// Only replies (reviewMode 1) whose response carries a score broadcast that score
				// and show a toast with the points added.
				if(fbResponseEntity.getScore()!=null&&reviewMode==1){
					Intent intentR = new Intent();
					intentR.putExtra("score", fbResponseEntity.getScore());
					intentR.setAction("com.qimeilife.add.score");
					sendBroadcast(intentR);
					ToastUtils
					.showToastText(this, "增加"+fbResponseEntity.getScore()+"积分");
				}
				finish();
			} else if ("401".equals(status)) {
				ToastUtils.showToastText(this, fbResponseEntity.getMsg());
			} else if ("402".equals(status)) {
				ToastUtils
						.showToastText(this, fbResponseEntity.getMsg());
			}
		}

	}

	/**
	 * Needs the cid and rvtype extras from the launching intent and does nothing when either is
	 * missing; the estate and user ids come from UserPreferences and are sent as strings.
	 */
	private void submitReview(String content) {
		UserPreferences userPrefs = UserPreferences.getInstance(this);
		Intent intent = getIntent();
		String cid = intent.getStringExtra("cid");
		String rvtype = intent.getStringExtra("rvtype");
		if (cid == null || rvtype == null) {
			return;
		}
		RequestParams params = RequestHelper.createParams(this);
		params.put("eid", "" +userPrefs.getEstateIdInt());// 小区ID
		params.put("mid", "" +userPrefs.getMid2());// 用户ID
		params.put("rvtype", rvtype); // 评论类型
		params.put("cid", cid); // 评论关联ID

		if (reviewMode == 1) {
			String nickname = intent.getStringExtra("nickname");
			// In reply mode each '*' in the reply_prefix resource is replaced by the nickname
			// extra, and the result is put before the typed text.
			params.put("content", getResources().getString(R.string.reply_prefix)
					.replace("*", nickname) + content); // 评论内容
		} else if (reviewMode == 0) {
			params.put("content", content); // 评论内容
		}

		RequestHelper.post(this, UrlData.NOTIFICATION_REVIEW_URL,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Both onFailure and onFinish dismiss the dialog that onStart showed, so
						// it closes whatever the outcome.
						loadingDialog.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						NotificationReviewResponseEntity fbResponseEntity = NotificationReviewResponseEntity
								.getInstance(content);
						handleReviewResult(fbResponseEntity);
					}
				});
	}

	/**
	 * Unchecked cast to whatever type the caller assigns to; a mismatch surfaces as a
	 * ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	@SuppressLint("NewApi")
	public void initViews() {
		TextView rightButton = findView(R.id.textView_titleBarRight);
		rightButton.setText(R.string.btn_publish);
		// setBackground needs API 16, which is why the method carries SuppressLint NewApi.
		rightButton.setBackground(null);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		ImageButton leftButton = findView(R.id.imageButton_titleBarLeft);
		leftButton.setOnClickListener(this);
		TextView titleTextView = findView(R.id.textView_titleBarTitle);
		setTitleByMode(titleTextView);

		wordCountView = findView(R.id.textView_wordCount);

		contentEdit = findView(R.id.editText_reviewContent);
		contentEdit.addTextChangedListener(this);
		contentEdit.setOnClickListener(this);

		Button faceButton = findView(R.id.button_face);
		faceButton.setOnClickListener(this);
		emoticonGrid = (GridView) findViewById(R.id.emoticonGridView);
		// The tag holds the grid's shown state as a Boolean and starts false; onClick casts it
		// back, so it has to be set here before any tap.
		emoticonGrid.setTag(false);
		SimpleAdapter mGrid = buildEmoticonAdapter(faceLabels, faceImages);
		emoticonGrid.setAdapter(mGrid);
		emoticonGrid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						SmileyParser parser = new SmileyParser(
								NotificationReviewActivity.this);
						try {

							CharSequence spannable = parser
									.replaceSmileys("["
											+ faceLabels[position] + "]");
							// getSelectionStart is -1 when there is no cursor; then, or with the
							// cursor at the end, the emoticon is appended, otherwise it is
							// inserted at the cursor.
							int index = contentEdit.getSelectionStart();
							Editable editable = contentEdit.getEditableText();
							if (index < 0 || index >= editable.length()) {
								contentEdit.append(spannable);
							} else {
								editable.insert(index, spannable);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Only a tip: the 140-character check runs after insertion and the text is
						// not cut.
						if (contentEdit.getText().toString().trim().length() >= 140) {
							ToastUtils.showToast(
									NotificationReviewActivity.this,
									R.string.input_limit_tip);
						}
					}
				});

		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Despite its name this is the current length of the text, not what remains. Each '0'
		// character in the tip string is replaced by it, so for 12 characters a single 0 becomes
		// 12.
		int lengthRemain = arg0.toString().length();
		String wordCountTip = getResources().getString(
				R.string.input_word_number_tip);
		wordCountView.setText(wordCountTip.replace("0", lengthRemain + ""));
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		// 发表评论,或意见回复
		case R.id.textView_titleBarRight:
			emoticonGrid.setTag(false);
			emoticonGrid.setVisibility(View.GONE);
			// Whitespace-only input is rejected, but accepted text is sent untrimmed.
			if (contentEdit.getText().toString().trim().equals("")) {
				ToastUtils.showToast(this, R.string.tip_please_input);
			} else {
				String content = contentEdit.getText().toString();
				submitReview(content);
			}
			break;
		case R.id.editText_reviewContent:
			emoticonGrid.setTag(false);
			emoticonGrid.setVisibility(View.GONE);
			break;
		case R.id.button_face:
			// The tag is the state before the tap: true hides the grid, false shows it, and the
			// tag is flipped to match. The soft keyboard is hidden either way so it does not cover
			// the grid.
			boolean visibleState = (Boolean) emoticonGrid.getTag();
			emoticonGrid.setTag(!visibleState);
			emoticonGrid.setVisibility(visibleState ? View.GONE
					: View.VISIBLE);
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When ensureLoggedIn returns true the screen closes before any view is built, so
		// initViews and the fields it sets never run.
		if (AccountUtils.ensureLoggedIn(this)) {
			finish();
		} else {
			setContentView(R.layout.activity_review);
			initViews();
		}
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

}
