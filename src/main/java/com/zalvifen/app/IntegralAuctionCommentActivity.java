/*
 * Shows the comments for one points-auction item and lets the user post a new comment or reply to
 * another user's comment. onCreate sets up the views, reads the auction id from the intent, builds
 * a Handler and attaches listeners, then starts loading. The list request goes through
 * RequestSender and comes back to the Handler, which rebuilds the list adapter from the parsed
 * JSON. Posting shares the fields replyMode, replyTargetId, replyPrefixLength and submitting:
 * tapping another user's row switches to reply mode with an "@nickname:" prefix, and the commit
 * button picks submitComment or submitReply by that mode. An emoticon grid inserts smiley text at
 * the cursor, and an InputFilter caps the input length.
 */
package com.zalvifen.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.IntegralAuctionCommentAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.IntegralAuctionCommentData;
import com.zalvifen.entity.IntegralAuctionResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.EmojiChecker;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RequestSender;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 积分竞拍评论列表
 */
public class IntegralAuctionCommentActivity extends BaseActivity {

	/**
	 * Intent extra key read in initRightTextView for the auction id, which is sent both with the
	 * list request and with new comments.
	 */
	public static final String EXTRA_ID = "id";

	private TextView commitButton;
	private TextView emoticonToggle;
	private EditText commentInput;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	private ImageButton backButton;
	private TextView titleText;
	private LinearLayout loadingLayout;
	/** 无记录提示 */
	private TextView noRecordText;
	/** 总布局 */
	private LinearLayout totalLayout;
	private Handler handler;
	private Logger logger = LoggerFactory.getLogger();
	/**
	 * Set once from the launching intent; both loadComments and submitComment send it as the id
	 * parameter.
	 */
	private String auctionId; //竞拍id

	/**
	 * Replaced by each parsed load result and read by the row click listener to find the tapped
	 * comment.
	 */
	private ArrayList<IntegralAuctionCommentData> commentList = null;
	private IntegralAuctionCommentAdapter commentAdapter = null;
	/** 回复内容前缀 */
	private String replyPrefix;
	/**
	 * 0 means a plain comment and 1 a reply; a row tap sets it to 1, and resetInput or deleting
	 * into the prefix sets it back to 0.
	 */
	private int replyMode = 0;
	private int replyPrefixLength = 0;
	/** 回复目标id */
	private String replyTargetId;
	/**
	 * Set at the start of each submit and cleared on failed validation, on a null reply target, or
	 * in the request's onFinish; onClick ignores commit taps while it is true.
	 */
	private boolean submitting = false;

	/**
	 * 表情gridView
	 */
	protected GridView emoticonGridView;
	/**
	 * Created once by LengthLimitFilter's constructor and shown again on each over-long edit, so
	 * repeated overflows reuse one Toast instance.
	 */
	private Toast toast;

	/** 表情文字 */
	protected String[] emoticonNames = { "开心", "喜欢", "飞吻",
			"鬼脸", "冷汗", "呲牙", "阴险", "亲亲","眨眼", "脸红", "害羞",
			"纠结", "难过", "失望", "想想", "苦脸", "吃惊", "大哭", "害怕", "糟糕", "惊恐"};

	/** 表情图标 */
	protected int[] emoticonIcons = { R.drawable.kaixin, R.drawable.xihuan, R.drawable.feiwen,
			R.drawable.guilian, R.drawable.lenhan, R.drawable.ciya, R.drawable.yinxian,
			R.drawable.qinqin, R.drawable.zhayan, R.drawable.lianhong,
			R.drawable.haixiu, R.drawable.jiujie, R.drawable.nanguo, R.drawable.shiwang,
			R.drawable.xiangxiang, R.drawable.kulian, R.drawable.chijing,
			R.drawable.daku, R.drawable.haipa, R.drawable.zaogao,
			R.drawable.jingkong };

	/**
	 * Fills every view field; it must run before initListeners and loadComments, which use these
	 * fields.
	 */
	private void initViews() {

		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		emoticonToggle = (TextView) findViewById(R.id.editext_review_commit_img);

		refreshListView = (PullToRefreshListView) findViewById(R.id.integral_comment_lv);
		// While the list has no rows, the pull-to-refresh view shows this empty view instead.
		refreshListView.setEmptyView(findViewById(R.id.sl_bussines));
		listView = refreshListView.getRefreshableView();

		// 输入框相关view
		commentInput = (EditText) findViewById(R.id.editext_review_reply);
		commitButton = (TextView) findViewById(R.id.editext_review_commit_iv);
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		noRecordText = (TextView) findView(R.id.textView_no_record_msg);
		totalLayout = (LinearLayout) findView(R.id.LinearLayout_total);

		// Both clicks are dispatched by view id in onClick below.
		commitButton.setOnClickListener(this);
		emoticonToggle.setOnClickListener(this);

		// init表情布局
		emoticonGridView = (GridView) findViewById(R.id.emoticonGridView);
		// The tag holds the grid's shown state as a Boolean; onClick casts it back, so it must be
		// set before the first toggle tap.
		emoticonGridView.setTag(false);
		SimpleAdapter da = buildEmoticonAdapter(emoticonNames, emoticonIcons);
		emoticonGridView.setAdapter(da);
		emoticonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each tap wraps the chosen name in square brackets, for example "[开心]", passes it
				// through SmileyParser.replaceSmileys and puts the result into the input.
				SmileyParser sp = new SmileyParser(IntegralAuctionCommentActivity.this);
				try {
					CharSequence smiledText = sp
							.replaceSmileys("[" + emoticonNames[position] + "]");
					final int index = commentInput.getSelectionStart();
					final Editable edit = commentInput.getEditableText();
					// A negative selection start means there is no cursor, and a start at the end
					// is the same as appending; any other position inserts at the cursor so the
					// text after it is kept.
					if (index < 0 || index >= edit.length()) {
						commentInput.append(smiledText);
					} else {
						edit.insert(index, smiledText);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only a warning once the trimmed text reaches 120 characters; the hard cap comes
				// from LengthLimitFilter.
				if (commentInput.getText().toString().trim().length() >= 120) {
					ToastUtils.showToast(IntegralAuctionCommentActivity.this,
							R.string.input_limit_tip);
				}
			}
		});
	}

	/**
	 * 初始化标题和数据
	 */
	private void initRightTextView() {

		titleText.setText("评论列表");

		// getStringExtra gives null when the launching intent carried no id.
		auctionId = getIntent().getStringExtra(EXTRA_ID);

		commentList = new ArrayList<IntegralAuctionCommentData>();
	}

	/**
	 * 加载评论列表
	 */
	private void loadComments(int action) {
		// Shows the refresh spinner; the handler ends it with onRefreshComplete in each of its
		// four cases. The action argument is passed to RequestSender unchanged.
		refreshListView.setRefreshing(true);
		// The common parameters come from prefs, and the auction id is added after them.
		Map<String, String> map = RequestHelper.buildParamMap(prefs);
		map.put("id", auctionId);
		RequestSender.getInstance().request(IntegralAuctionCommentActivity.this,
				UrlData.IntegralAuctionDetailCommentListUrl, map, handler, 2, action);
	}

	/**
	 * handler初始化
	 */
	private void initHandler() {
		// The Handler is built in onCreate, so its callback runs on the main thread's Looper and
		// can touch the views directly.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				byte[] data = null;
				switch (msg.what) {
				// Each of the three error cases ends the refresh and shows its own message without
				// touching the current list.
				case StaticData.NETWORK_IS_BUSY:
					refreshListView.onRefreshComplete();
					ToastUtils.showToast(IntegralAuctionCommentActivity.this,
							R.string.network_is_busy);
					break;
				case StaticData.GET_DATA_EXCEPTION:
					refreshListView.onRefreshComplete();
					ToastUtils.showToast(IntegralAuctionCommentActivity.this,
							R.string.getdata_exception);
					break;
				case StaticData.NETWORK_IS_DISABLED:
					refreshListView.onRefreshComplete();
					ToastUtils.showToast(IntegralAuctionCommentActivity.this,
							R.string.network_is_disabled);
					break;
				case 0:
					refreshListView.onRefreshComplete();
					// The payload is raw response bytes; new String decodes them with the platform
					// default charset before the JSON body is extracted and parsed.
					data = ((byte[]) msg.obj);
					String json = JsonUtils2.extractJsonBody(new String(data));
					logger.logInfo((Object) ("data---->" + json));
					commentList = JsonResponseParser
							.parseIntegralAuctionComments(json);

					// A null or empty parse result shows the no-record text and a toast; otherwise
					// a new adapter is built and set on each load.
					if (commentList != null && commentList.size() > 0) {
						commentAdapter = new IntegralAuctionCommentAdapter(IntegralAuctionCommentActivity.this, commentList, false);
						listView.setAdapter(commentAdapter);
						noRecordText.setVisibility(View.GONE);
					} else {
						noRecordText.setVisibility(View.VISIBLE);
						ToastUtils.showToast(IntegralAuctionCommentActivity.this,
								R.string.no_data_found);
					}
					break;
				}
				// Runs after every message, including ones that match no case, so the loading
				// overlay shown in onCreate is hidden once any message arrives.
				loadingLayout.setVisibility(View.GONE);
				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing by default.
				return false;
			}
		});
	}

	private void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-to-refresh reloads the whole list with the same action value as the
						// first load.
						loadComments(0);
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position - 1 turns the clicked row into a commentList index, which assumes one
				// row above the comments. That header row never starts a reply here.
				if (position - 1 >= 0) {
					// A row whose mid equals the logged-in user's mid2 is skipped, so only other
					// users' comments start a reply.
					if (commentList.get(position - 1).getMid() != prefs.getMid2()) {
						replyMode = 1;
						replyTargetId = commentList.get(position - 1).getId();
						replyPrefix = "@"
								+ commentList.get(position - 1).getNickname() + ":";
						replyPrefixLength = replyPrefix.length();
						// replyPrefixLength must already be updated before this setText, because
						// the text watcher runs during it. Switching from "@Alexander:" (11) to
						// "@Amy:" (5) with the old length still stored would find 5 below 11 and
						// clear the input.
						commentInput.setText(replyPrefix);
						commentInput.setSelection(replyPrefixLength);
					}
				}
			}
		});
		
		commentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Deleting any character of the reply prefix drops back to comment mode and wipes
				// the input. With prefix "@Amy:" (5), backspacing to "@Amy" (4) clears everything.
				// The nested setText re-enters this watcher with length 0, which is not below the
				// now-zero prefix length, so it stops there.
				if (commentInput.getText().length() < replyPrefixLength) {
					replyPrefixLength = 0;
					commentInput.setText("");
					replyMode = 0;
				}
			}
		});

		// LengthLimitFilter subtracts one from its argument, so 141 allows at most 140 characters.
		commentInput.setFilters(new InputFilter[] { new LengthLimitFilter(141) });
	}

	/**
	 * 提交商品评论
	 */
	private void submitComment() {
		// Empty text or text with emoji shows a message and clears submitting at once; otherwise
		// the flag stays set until the request's onFinish.
		submitting = true;
		if (commentInput.getText().length() == 0) {
			ToastUtils.showToast(
					IntegralAuctionCommentActivity.this,
					R.string.Please_enter_a_comment);
			submitting = false;
		} else if (EmojiChecker.containsEmoji(commentInput.getText()
				.toString())) {
			ToastUtils.showToast(
					IntegralAuctionCommentActivity.this,
					R.string.unable_contains_emoji);
			submitting = false;
		} else {
			RequestParams params = RequestHelper
					.buildRequestParams(this);

			// Ties the new comment to the auction id; submitReply posts to the same URL but sends
			// the tapped comment's id instead.
			params.put("id", auctionId);
			params.put("mid", prefs.getMid2()+"");
			params.put("content", commentInput.getText().toString());
			RequestHelper.sendRequest(
					this,
					UrlData.INTEGRAL_AUCTION_DETAIL_COMMENT_URL, params,
					new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error,
						String content) {
					super.onFailure(error, content);
					ToastUtils.showToastText(IntegralAuctionCommentActivity.this, "评论失败");
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					submitting = false;
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					IntegralAuctionResponseEntity entity = IntegralAuctionResponseEntity.getInstance(content);
					if (entity == null) {
						ToastUtils.showToastText(IntegralAuctionCommentActivity.this, "操作失败");
					} else {
						// A status of "0" counts as success; isadd "1" also broadcasts the points
						// gained under the score extra and shows the amount in the toast.
						if (entity.getStatus().equals("0")) {
							if (entity.getIsadd().equals("1")) {
								Intent intent = new Intent();
								intent.putExtra("score", entity.getJifen()+"");
								intent.setAction("com.qimeilife.add.score");
								sendBroadcast(intent);
								ToastUtils.showToastText(IntegralAuctionCommentActivity.this, "每天首次发表评论，+"+entity.getJifen()+"积分");
							} else {
								ToastUtils.showToastTextWithDuration(IntegralAuctionCommentActivity.this, "发表成功", Toast.LENGTH_SHORT);
							}
						} else {
							ToastUtils.showToastText(IntegralAuctionCommentActivity.this, "发表失败");
						}
						// Runs for any parsed response, success or not. A request failure or an
						// unparsable response skips it, so the typed text stays in the box.
						resetInput();
					}
				}
			});
		}
	}

	/**
	 * 提交商品回复
	 */
	private void submitReply() {
		submitting = true;
		// Text beyond the prefix is required: with prefix "@Amy:" (5), any text of length 5 or
		// less is refused.
		if (commentInput.getText().length() <= replyPrefixLength) {
			ToastUtils.showToast(this, R.string.Please_enter_the_content);
			submitting = false;
		} else if (EmojiChecker.containsEmoji(commentInput.getText().toString())) {
			ToastUtils.showToast(this, R.string.unable_contains_emoji);
			submitting = false;
		} else {
			// The reply target id is the one saved from the tapped row. When it is null, no
			// request is sent and the submitting flag is cleared.
			String f_id = replyTargetId;
			if (f_id != null) {

				RequestParams params = RequestHelper
						.buildRequestParams(this);
				params.put("id", f_id);
				params.put("mid", prefs.getMid2()+"");
				// The sent content still begins with the "@nickname:" prefix.
				params.put("content", commentInput.getText().toString());
				RequestHelper.sendRequest(
						this,
						UrlData.INTEGRAL_AUCTION_DETAIL_COMMENT_URL, params,
						new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error,
							String content) {
						super.onFailure(error, content);
						ToastUtils.showToastText(IntegralAuctionCommentActivity.this, "评论失败");
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						submitting = false;
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						IntegralAuctionResponseEntity entity = IntegralAuctionResponseEntity.getInstance(content);
						if (entity == null) {
							ToastUtils.showToastText(IntegralAuctionCommentActivity.this, "操作失败");
						} else {
							if (entity.getStatus().equals("0")) {
								if (entity.getIsadd().equals("1")) {
									Intent intent = new Intent();
									intent.putExtra("score", entity.getJifen()+"");
									intent.setAction("com.qimeilife.add.score");
									sendBroadcast(intent);
									ToastUtils.showToastText(IntegralAuctionCommentActivity.this, "每天首次发表评论，+"+entity.getJifen()+"积分");
								} else {
									ToastUtils.showToastTextWithDuration(IntegralAuctionCommentActivity.this, "发表成功", Toast.LENGTH_SHORT);
								}
							} else {
								ToastUtils.showToastText(IntegralAuctionCommentActivity.this, "发表失败");
							}
							resetInput();
						}
					}
				});

			} else {
				submitting = false;
			}
		}
	}

	/**
	 * 重置
	 */
	private void resetInput() {
		// Hides the keyboard, empties the input, returns to comment mode and hides the emoticon
		// grid. The setText("") also fires the text watcher, which zeroes a non-zero
		// replyPrefixLength.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		commentInput.setText("");
		replyMode = 0;
		refreshListView.setRefreshing(false);
		emoticonGridView.setVisibility(View.GONE);
	}

	/**
	 * 表情建造adapter
	 */
	public SimpleAdapter buildEmoticonAdapter(String[] emotions,
			int[] emotionIcons) {
		// Builds one map per item by pairing names and icons by index under the keys itemImage and
		// itemText, which SimpleAdapter binds to item_image and item_text. The icon array must be
		// at least as long as the name array.
		ArrayList<HashMap<String, Object>> menuList = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < emotions.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", emotionIcons[i]);
			map.put("itemText", emotions[i]);
			menuList.add(map);
		}
		SimpleAdapter ad = new SimpleAdapter(this, menuList,
				R.layout.item_kuaiping,
				new String[] { "itemImage", "itemText" }, new int[] {
						R.id.item_image, R.id.item_text });
		return ad;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Commit taps are dropped while a post is in flight; replyMode 0 posts a comment and 1
		// posts a reply.
		case R.id.editext_review_commit_iv:
			if (!submitting) {
				if (replyMode == 0) {
					submitComment();
				}
				if (replyMode == 1) {
					submitReply();
				}
			}
			break;
		case R.id.editext_review_commit_img:
			// Reads the stored shown state, flips it, shows or hides the grid to match, and hides
			// the keyboard.
			boolean isShow = (Boolean) emoticonGridView.getTag();
			emoticonGridView.setTag(!isShow);
			emoticonGridView.setVisibility(isShow ? View.GONE
					: View.VISIBLE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_auction_comment);
		// Order matters: initViews fills the fields the later steps use, and initHandler must run
		// before loadComments because the request is given the handler.
		initViews();
		// The overlay stays until the handler processes its first message.
		loadingLayout.setVisibility(View.VISIBLE);
		initRightTextView();
		initHandler();
		initListeners();
		loadComments(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open emoticon grid and finishes the activity only when the grid is
		// hidden. Other keys skip the Activity's default handling and report not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (emoticonGridView.getVisibility() == View.VISIBLE) {
				emoticonGridView.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		}
		return false;
	}

	/**
	 * InputFilter that cuts each edit down to the room left under the length cap and shows the
	 * shared toast when input is cut.
	 */
	class LengthLimitFilter implements InputFilter {

		private int maxLength;

		public LengthLimitFilter(int maxLength) {
			// Stores one less than the given limit, so new LengthLimitFilter(141) caps the text at
			// 140 characters.
			this.maxLength = maxLength - 1;
			// Also assigns the activity's shared toast field.
			toast = Toast.makeText(IntegralAuctionCommentActivity.this,
					R.string.input_limit_tip, Toast.LENGTH_SHORT);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// total is the room left once the replaced range is removed. With a cap of 140 and 138
			// characters, typing 5 over a 1-character selection gives 140 - (138 - 1) = 3, so 3 of
			// the 5 are kept and the toast shows.
			int total = maxLength - (dest.length() - (dend - dstart));
			if (total < end - start) {
				toast.show();
			}

			// With no room left, the whole insertion is dropped.
			if (total <= 0) {
				return "";
			}

			// Returning null keeps the source unchanged; otherwise only its first total characters
			// are kept.
			return (total >= end - start) ? null : source.subSequence(start,
					start + total);
		}
	}
}
