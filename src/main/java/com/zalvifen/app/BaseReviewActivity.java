/*
 * Collects a short review with optional emoticons and hands the text to onReviewSubmit, which does
 * nothing here and is meant to be overridden, as is setTitleText. onCreate finishes at once when
 * AccountUtils.ensureLoggedIn returns true; otherwise it sets the layout and onChanged wires the
 * views. A LengthLimitFilter caps input at 140 characters, and afterTextChanged keeps the count
 * label in step. The emoticon grid's tag holds a Boolean for whether it is shown, and onClick
 * toggles and reads it.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseReviewActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	protected TextView wordCountView;
	protected EditText reviewEditText;
	protected GridView emoticonGrid;
	protected LoadingDialog loadingDialog;
	/** 表情图片 */
	protected int[] faceIcons = { R.drawable.kaixin, R.drawable.xihuan,
			R.drawable.feiwen, R.drawable.guilian, R.drawable.lenhan,
			R.drawable.ciya, R.drawable.yinxian, R.drawable.qinqin,
			R.drawable.zhayan, R.drawable.lianhong, R.drawable.haixiu,
			R.drawable.jiujie, R.drawable.nanguo, R.drawable.shiwang,
			R.drawable.xiangxiang, R.drawable.kulian, R.drawable.chijing,
			R.drawable.daku, R.drawable.haipa, R.drawable.zaogao,
			R.drawable.jingkong };

	/**
	 * A grid position indexes this array, and the name is wrapped in brackets before being passed
	 * to SmileyParser.
	 */
	protected String[] faceNames = { "开心", "喜欢", "飞吻", "鬼脸", "冷汗", "呲牙",
			"阴险", "亲亲", "眨眼", "脸红", "害羞", "纠结", "难过", "失望", "想想", "苦脸",
			"吃惊", "大哭", "害怕", "糟糕", "惊恐" };

	@Override
	@SuppressWarnings(value = { "unchecked" })
	public <V extends View> V findView(int id) {
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// at the caller's assignment.
		return (V) findViewById(id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a true result the layout is never set and onChanged never runs, so the view fields
		// stay null.
		if (AccountUtils.ensureLoggedIn(this)) {
			finish();
		} else {
			setContentView(R.layout.activity_review);
			// Must come after setContentView, because every lookup in onChanged needs the inflated
			// layout.
			onChanged();
		}
	}

	@SuppressLint("NewApi")
	public void onChanged() {

		TextView rightButtonView = (TextView) findView(R.id.textView_titleBarRight);
		rightButtonView.setText(R.string.btn_publish);
		rightButtonView.setVisibility(View.VISIBLE);
		rightButtonView.setOnClickListener(this);

		ImageButton leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		leftButton.setOnClickListener(this);

		TextView titleView = (TextView) findView(R.id.textView_titleBarTitle);
		setTitleText(titleView);

		wordCountView = (TextView) findView(R.id.textView_wordCount);

		reviewEditText = (EditText) findView(R.id.editText_reviewContent);
		reviewEditText.addTextChangedListener(this);
		// The filter subtracts one from its argument, so 141 allows 140 characters, the same limit
		// afterTextChanged checks.
		reviewEditText
				.setFilters(new InputFilter[] { new LengthLimitFilter(141) });
		reviewEditText.setOnClickListener(this);

		Button faceButton = (Button) findView(R.id.button_face);
		faceButton.setOnClickListener(this);
		/**
		 * 表情Adapter
		 */
		emoticonGrid = (GridView) findViewById(R.id.emoticonGridView);
		// The Boolean tag must be set before any click, since the button_face case casts getTag()
		// directly.
		emoticonGrid.setTag(false);
		emoticonGrid.setAdapter(createFaceAdapter(faceNames, faceIcons));
		emoticonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SmileyParser parser = new SmileyParser(BaseReviewActivity.this);
				try {
					CharSequence smiledText = parser
							.replaceSmileys("[" + faceNames[position] + "]");
					int index = reviewEditText.getSelectionStart();
					Editable editable = reviewEditText.getEditableText();
					// With no selection (-1) or the cursor at the end, the smiley is appended;
					// otherwise it goes in at the cursor. Either way it still passes through the
					// length filter.
					if (index < 0 || index >= editable.length()) {
						reviewEditText.append(smiledText);
					} else {
						editable.insert(index, smiledText);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		loadingDialog = new LoadingDialog(this);
	}

	/**
	 * 创建表情Adapter
	 */
	public SimpleAdapter createFaceAdapter(String[] titles, int[] images) {
		// Each map's keys match the from-array given to SimpleAdapter, which binds the image and
		// text to item_image and item_text.
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", images[i]);
			map.put("itemText", titles[i]);
			data.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				R.layout.item_kuaiping, new String[] { "itemImage", "itemText" },
				new int[] { R.id.item_image, R.id.item_text });
		return simpleAdapter;
	}

	protected void setTitleText(TextView titleView) {
		titleView.setText(R.string.title_review);
	}


	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString();
		int count = content.length();
		// Above 140 the label keeps its last value.
		if (count <= 140) {
			String tip = getResources().getString(R.string.input_word_number_tip);
			// Every "0" character in the tip is replaced by the count.
			wordCountView.setText(tip.replace("0", count + ""));
		}

	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	protected void onReviewSubmit(String content) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			// The grid is hidden before the empty check, so it closes even when nothing is
			// submitted.
			emoticonGrid.setTag(false);
			emoticonGrid.setVisibility(View.GONE);
			// Whitespace-only input shows a toast and submits nothing.
			if (reviewEditText.getText().toString().trim().equals("")) {
				ToastUtils.showToast(this, R.string.tip_please_input);
			} else {
				onReviewSubmit(trimEmoticonTag(reviewEditText.getText()
						.toString()));
			}
			break;
		case R.id.editText_reviewContent:
			emoticonGrid.setTag(false);
			emoticonGrid.setVisibility(View.GONE);
			break;
		case R.id.button_face:
			// Reads the previous state, flips it and shows or hides the grid to match; the
			// keyboard is hidden on both opening and closing.
			boolean show = (Boolean) emoticonGrid.getTag();
			emoticonGrid.setTag(!show);
			emoticonGrid.setVisibility(show ? View.GONE : View.VISIBLE);
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		}
	}



	class LengthLimitFilter implements InputFilter {

		private int maxLength;

		public LengthLimitFilter(int maxLength) {
			// One less than the argument is stored, so 141 means 140 allowed characters.
			this.maxLength = maxLength - 1;
			// One toast per filter is reused, so repeated overflows re-show it instead of stacking
			// new toasts.
			limitToast = Toast.makeText(BaseReviewActivity.this,
					R.string.input_limit_tip, Toast.LENGTH_SHORT);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Room left once the replaced range dstart to dend is removed. With a max of 140, 138
			// characters and no selection, keep is 2, so pasting 5 characters keeps the first 2
			// and shows the toast.
			int keep = maxLength - (dest.length() - (dend - dstart));
			if (keep < end - start) {
				limitToast.show();
			}
			// "" rejects the whole insertion, null accepts the source unchanged, and otherwise
			// only the first keep characters are kept.
			return keep <= 0 ? "" : keep >= end - start ? null : source
					.subSequence(start, start + keep);
		}
	}

	/**
	 * Assigned by the LengthLimitFilter constructor and shared by every filter instance.
	 */
	private Toast limitToast = null;

	/**
	 * If the last "[" has fewer than three characters after it, the string is cut at that bracket.
	 * "好[开" becomes "好", while "[开心]" has three characters after the bracket and is kept.
	 */
	public String trimEmoticonTag(String s) {
		if (s.contains("[")) {
			int index = s.lastIndexOf("[");
			if (s.length() - 1 - index < 3) {
				s = s.substring(0, index);
			}
		}
		return s;
	}

	/**
	 * No work here; the count is updated in afterTextChanged.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
