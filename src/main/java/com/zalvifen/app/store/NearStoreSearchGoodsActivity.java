/*
 * Runs a search screen that sends a typed or tapped keyword to a goods-result or shop-result
 * activity and keeps a search history in preferences. The history is a JSON array of strings
 * stored under one key, and each string is the keyword followed by a suffix naming its type.
 * saveSearchRecord and prependRecord write the history, and initRightTextView reads it back into
 * tags. The searchType field picks both the suffix and the result screen; onChanged sets its
 * default, and the popup or a tapped tag changes it. Returning from a result screen either
 * finishes this one or reloads the history.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.tagview.SearchRecordTag;
import com.zalvifen.widget.tagview.TagListView;
import com.zalvifen.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

public class NearStoreSearchGoodsActivity extends BaseActivity implements TextWatcher,
															 TextView.OnEditorActionListener,TagListView.OnTagClickListener{
	
	@Bind(R.id.img_return)
	ImageButton imgReturn;
	@Bind(R.id.ed_search)
	EditText edSearch;
	@Bind(R.id.tv_search_type)
	TextView tvSearchType;
	@Bind(R.id.img_select)
	ImageView imgSelect;
	@Bind(R.id.ll_search_type)
	LinearLayout llSearchType;
	@Bind(R.id.tag_listview)
	TagListView tagListview;
	@Bind(R.id.tv_clear)
	TextView tvClear;
	@Bind(R.id.ll_history_search)
	LinearLayout llHistorySearch;
	@Bind(R.id.iv_close)
	ImageView ivClose;

	/**
	 * Set to this in onCreate before onChanged runs, because onChanged and later handlers use it
	 * as the context for drawables, animations, toasts and dialogs.
	 */
	private Activity activity;
	/**
	 * Holds either goodsTypeTag or shopTypeTag and starts as goodsTypeTag in onChanged.
	 */
	private String searchType;
	/**
	 * toSearch uses the request code to choose how the key is recorded: the tag code goes through
	 * prependRecord and the editor code through saveSearchRecord.
	 */
	private final int tagRequestCode = 121;
	private final int editorRequestCode = 122;
	/**
	 * Both suffixes are 12 characters long. initRightTextView relies on this when it cuts off the
	 * suffix using shopTypeTag's length for either type.
	 */
	private final String goodsTypeTag = "s_s_t_g_..+-";
	private final String shopTypeTag = "s_s_t_s_..+-";
	/**
	 * With a limit of 11, saveSearchRecord trims a 10-entry list to 9 before adding, so new
	 * keywords keep the list at 10 entries.
	 */
	private final int recordLimit = 11;
	private List<SearchRecordTag> searchRecords;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_clear:
				showClearHistoryDialog();
				break;

			case R.id.img_return:
				finish();
				break;
			case R.id.ll_search_type:
				showSearchTypePopup(v);
				break;
			case R.id.iv_close:
				edSearch.setText("");
				break;
		}
	}

	/**
	 * A missing result Intent, or one whose DATA_KEY extra is true or absent, closes this screen.
	 * Only an explicit false reloads the history.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null){
			finish();
		}else {
			if (data.getBooleanExtra("DATA_KEY", true)){
				finish();
			} else {
				// initRightTextView appends to searchRecords, so the list and the tags are both
				// cleared first to avoid showing each record twice.
				if (searchRecords != null) {
					searchRecords.clear();
				}
				if (tagListview != null) {
					tagListview.clearTags();
				}
				initRightTextView();
			}
		}
	}

	private void onChanged() {

		String hintStr = getString(R.string.the_search_merchants_or_commodity);
		String replaceHint = getString(R.string.replace_search_icon);
		// The search icon span covers the replacement text over its own length, and the plain hint
		// follows it.
		SpannableString spannableString = new SpannableString(replaceHint + hintStr);
		Drawable drawable = ContextCompat.getDrawable(activity,
				R.drawable.tesco_search);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		ImageSpan imageSpan = new ImageSpan(drawable,
				ImageSpan.ALIGN_BASELINE);
		spannableString.setSpan(imageSpan, 0, replaceHint.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		edSearch.setHint(spannableString);


		imgReturn.setOnClickListener(this);

		llSearchType.setOnClickListener(this);

		edSearch.setOnEditorActionListener(this);
		tvClear.setOnClickListener(this);
		tagListview.setOnTagClickListener(this);
		edSearch.addTextChangedListener(this);
		ivClose.setOnClickListener(this);

		// Default type, so a search made before the popup is used goes to the goods results.
		searchType = goodsTypeTag;
	}

	/**
	 * Rotates the arrow up and shows the two options below v. The arrow rotates back down whenever
	 * the popup closes, whether by a choice or otherwise. Any failure is only logged.
	 */
	private void showSearchTypePopup(final View v) {
		try {
			Animation animation = AnimationUtils.loadAnimation(activity,
					R.anim.up_rotatee);
			animation.setFillAfter(true);
			imgSelect.startAnimation(animation);

			View contentView = LayoutInflater.from(activity).inflate(
					R.layout.dialog_search_type, null, false);

			final PopupWindow popupWindow = new PopupWindow(contentView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new PaintDrawable());
			popupWindow.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
			popupWindow.showAsDropDown(v);

			final View tvCom = contentView
					.findViewById(R.id.tv_commodity);
			final View tvSto = contentView
					.findViewById(R.id.tv_merchant);

			tvCom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String label = ((TextView)view).getText().toString();
					tvSearchType.setText(label);
					searchType = goodsTypeTag;
					popupWindow.dismiss();
				}
			});

			tvSto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String label = ((TextView)view).getText().toString();
					tvSearchType.setText(label);
					searchType = shopTypeTag;
					popupWindow.dismiss();
				}
			});

			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Animation animation = AnimationUtils.loadAnimation(
							activity, R.anim.down_rotatee);
					animation.setFillAfter(true);
					imgSelect.startAnimation(animation);
				}
			});

		} catch (Exception e){
			userDataManager.logError("this is searchGoodsActivity showGoodType Exception"+e);
		}
	}

	// Each stored record is the keyword followed by its search type tag
	private void saveSearchRecord(String key) {
		// There are three cases. If the key is stored as goods but searched as shop, or the
		// reverse, the entry moves to the front with the new type. If the key is already stored
		// with the current type, the list stays unchanged and nothing is written. A new key is
		// added at the front.
		try {

			String source = prefs
					.getString("get_store_search_record");
			Gson gson = new Gson();
			List<String> contentList = null;
			if (!DataUtils.isBlank(source)) {
				contentList = gson.fromJson(source, new TypeToken<List<String>>() {}.getType());
			} else {
				contentList = new ArrayList<String>();
			}
			String good = key + goodsTypeTag;
			String shop = key + shopTypeTag;
			if (contentList.contains(good)) {
				if (searchType.endsWith(shopTypeTag)) {
					contentList.remove(good);
					prependRecord(contentList, shop);
				}
			} else if (contentList.contains(shop)) {
				if (searchType.endsWith(goodsTypeTag)) {
					contentList.remove(shop);
					prependRecord(contentList, good);
				}
			} else {
				String  add;
				// Any searchType other than goodsTypeTag is saved with the shop suffix.
				if(searchType.equals(goodsTypeTag)){
					add = key+goodsTypeTag;
				}else {
					add = key+shopTypeTag;
				}
				// Example: with 10 stored entries, index 9 is removed and the new one makes 10
				// again.
				if (contentList.size() == recordLimit - 1) {
					contentList.remove(recordLimit - 2);
				}
				prependRecord(contentList, add);
			}
		} catch (Exception e) {
			userDataManager.logError("this is TescoSearchGoodsActivity saveSearchRecord Exception"+e);
		}
	}

	@SuppressWarnings("unchecked")
	private void prependRecord(List<String> list, String record) {
		try {
			String source;
			Gson gson = new Gson();
			List<String> contentList = list;
			if (list == null) {
				source = prefs
						.getString("get_store_search_record");

				if (!DataUtils.isBlank(source)) {
					contentList = gson.fromJson(source, new TypeToken<List<String>>() {}.getType());
				} else {
					contentList = new ArrayList<String>();
				}

				record = record+searchType;

				if (contentList.contains(record)) {
					contentList.remove(record);
				}
			}

			contentList.add(0, record);
			String jsonStr = gson.toJson(contentList);
			prefs.putStringByKey(
					"get_store_search_record", jsonStr);

		} catch (Exception e) {

			userDataManager.logError("this is TescoSearchGoodsActivity setFirstRecord Exception "+e);
		}
	}

	private void initRightTextView() {
		try {
			String source = prefs
					.getString("get_store_search_record");
			if (DataUtils.isBlank(source)) {
				llHistorySearch.setVisibility(View.GONE);
			} else {
				Gson gson = new Gson();
				List<String> contentList = gson.fromJson(source, new TypeToken<List<String>>() {}.getType());
				Log.e("set",""+contentList);
				// An empty JSON array leaves the history section at its current visibility.
				if (!contentList.isEmpty()) {
					if (searchRecords == null){
						searchRecords = new ArrayList<>();
					}
					for (String content : contentList) {
						// Example: "milk" plus a 12-character suffix is 16 characters, so the last
						// 12 become the type and the first 4 become the content. An entry shorter
						// than 12 characters throws here and is only logged.
						String type = content.substring(content.length() - shopTypeTag.length());
						SearchRecordTag searchRecordTag = new SearchRecordTag();
						searchRecordTag.setType(type);
						searchRecordTag.setContent(content.substring(0,content.length() - shopTypeTag.length()));
						searchRecords.add(searchRecordTag);

					}
					tagListview.setTags(searchRecords);
					llHistorySearch.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {

			userDataManager.logError("this is TescoSearchGoodsActivity initSearchRecord Exception"+e);
		}
	}

	private void showClearHistoryDialog() {

		DefaultDialog dialog = new DefaultDialog(activity);
		dialog.setTitle(R.string.title_tip);
		dialog.setMessage(R.string.confirm_clear_search_history);
		dialog.setTwoButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a which value of 2 clears the history. The stored empty string is what
				// initRightTextView treats as no history.
				if (2 == which) {
					prefs.putStringByKey("get_store_search_record", "");
					tagListview.clearTags();
					llHistorySearch.setVisibility(View.GONE);
				}
			}
		});
		dialog.create().show();
	}

	@Override
	public void onTagClick(TagView tagView, SearchRecordTag searchRecord) {
		// The tag's visible text becomes the key. The tag's stored type replaces searchType before
		// prependRecord appends it, so the re-saved entry keeps the tag's own suffix.
		String key = tagView.getText().toString().trim();
		searchType = searchRecord.getType();
		toSearch(key,tagRequestCode);
	}

	/**
	 * Returns true only for a blank key, after showing a toast. A started search, or an exception
	 * that is logged, returns false. A searchType equal to goodsTypeTag opens the goods results,
	 * and any other value opens the shop results. The request code comes back in onActivityResult.
	 */
	public boolean toSearch(String key,int requestCode) {

		try {
			if (DataUtils.isBlank(key)) {
				ToastUtils.showToast(activity, R.string.search_neighbor_by_number1);
			} else {
				if (requestCode == editorRequestCode){
					saveSearchRecord(key);
				}else if (requestCode == tagRequestCode){
					prependRecord(null,key);
				}
				Intent intent;
				if (searchType.equals(goodsTypeTag)) {
					intent = new Intent(activity,
							NearStoreSearchGoodsResultActivity.class);
					intent.putExtra("content", key);
				}
				else {
					intent = new Intent(activity,
							NearStoreSearchShopResultActivity.class);
					intent.putExtra("content", key);
				}
				startActivityForResult(intent, requestCode);
				return false;
			}
			return true;
		} catch (Exception e) {

			userDataManager.logError("this is TescoSearchGoodsActivity toSearch Exception"+e);
			return false;
		}

	}

	@Override
	public void afterTextChanged(Editable editable) {

		// The text is trimmed, so spaces alone hide the clear icon. The icon only flips between
		// VISIBLE and INVISIBLE, so a GONE icon stays hidden.
		String s = editable.toString().trim();
		if (s.length() > 0) {
			if (ivClose.getVisibility() == View.INVISIBLE) {
				ivClose.setVisibility(View.VISIBLE);
			}
		} else {
			if (ivClose.getVisibility() == View.VISIBLE) {
				ivClose.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		// Views must be bound and activity set before onChanged, which uses both.
		// initRightTextView then fills in the history.
		ButterKnife.bind(this);
		activity = this;
		onChanged();
		initRightTextView();
		CommonUtils.toggleKeyboard(activity, edSearch, true);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean b = false;
		// Returns toSearch's result, so a blank key marks the action as handled. Other actions and
		// keys ending in either suffix return false, and those keys are not searched.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String key = edSearch.getText().toString().trim();
			if (key.endsWith(goodsTypeTag) || key.endsWith(shopTypeTag)) {
				ToastUtils.showToast(activity, R.string.search_content_error);
			} else {
				b = toSearch(key,editorRequestCode);
			}
		}

		return b;
	}
}
