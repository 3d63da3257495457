/*
 * Lets the user type a search term, choose goods or shop search, and open the matching result
 * screen, while keeping a newest-first history of past searches. The history is one JSON list of
 * strings stored in prefs, and each entry is the search text followed by the goods or shop marker,
 * so the same text can be stored under either type. searchType holds a marker, not the shown
 * label: the dropdown menu changes it, and a history tag swaps in its own type for a single
 * search. Typed searches are saved through saveSearchRecord and tag clicks through saveRecord with
 * a null list. Both then start a result screen, and its reply decides whether this screen closes
 * or rebuilds its tags.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalvifen.widget.tagview.TagListView;
import com.zalvifen.widget.tagview.TagView;
import com.zalvifen.widget.tagview.SearchRecordTag;

import java.util.ArrayList;
import java.util.List;

public class TescoSearchGoodsActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, TagListView.OnTagClickListener {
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

    private Activity activity;
    // 搜索内容的类型码
    private String searchType;
    // 点击历史标签的请求码
    private final int tagClickRequestCode = 121;
    // 输入框搜索的请求码
    private final int searchRequestCode = 122;
    // 搜索商品类型
    private final String goodsTypeMarker = "search_type_good_....++--";
    // 搜索商家类型
    private final String shopTypeMarker = "search_type_shop_....++--";
    // 标记后缀长度减一
    private final int markerSuffixLength = 24;
    // 历史标签集合
    private List<SearchRecordTag> historyTags;

    /** 页面控件初始化 **/
    private void onChanged() {
        String hintSearch = getString(R.string.the_search_merchants_or_commodity);
        String replaceImg = getString(R.string.replace_search_icon);
        // The hint starts with the placeholder text, whose characters the image span below draws
        // as the search icon.
        SpannableString hint = new SpannableString(replaceImg + hintSearch);
        Drawable d = getResources().getDrawable(R.drawable.tesco_search);
        // Bounds must be set because ImageSpan draws the drawable at its bounds, which are empty
        // by default.
        d.setBounds(0, 0, d.getIntrinsicWidth(),
                d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d,
                ImageSpan.ALIGN_BASELINE);
        // The span covers exactly the placeholder's length, so the hint text after it stays plain
        // text.
        hint.setSpan(span, 0, replaceImg.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        edSearch.setHint(hint);
        // 添加监听
        imgReturn.setOnClickListener(this);
        llSearchType.setOnClickListener(this);
        edSearch.setOnEditorActionListener(this);
        tvClear.setOnClickListener(this);
        tagListview.setOnTagClickListener(this);
        edSearch.addTextChangedListener(this);
        ivClose.setOnClickListener(this);
        // 设置初始搜索类型为商品
        searchType = goodsTypeMarker;
    }

    /** 选择搜索类型 **/
    private void showSearchTypeMenu(View anchor) {
        try {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.up_rotatee);
            // setFillAfter keeps the arrow in its rotated pose until the dismiss listener plays
            // the opposite animation.
            animation.setFillAfter(true);
            imgSelect.startAnimation(animation);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_search_type, null, false);
            // The last argument makes the popup focusable, so it takes touches and key presses
            // while it is open.
            final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // 设置触摸点击外部可关闭
            popupWindow.setTouchable(true);
            // The popup needs a background so that a touch outside it dismisses it.
            popupWindow.setBackgroundDrawable(new PaintDrawable());
            popupWindow.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
            popupWindow.showAsDropDown(anchor);
            // 商品
            view.findViewById(R.id.tv_commodity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    // The tapped option's own text becomes the label, while searchType gets the
                    // marker, so the shown label and the stored type are kept apart.
                    String typeText = tv.getText().toString();
                    tvSearchType.setText(typeText);
                    searchType = goodsTypeMarker;
                    popupWindow.dismiss();
                }
            });
            // 商家
            view.findViewById(R.id.tv_merchant).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    String typeText = tv.getText().toString();
                    tvSearchType.setText(typeText);
                    searchType = shopTypeMarker;
                    popupWindow.dismiss();
                }
            });
            // 消失监听 恢复图标方向
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.down_rotatee);
                    animation.setFillAfter(true);
                    imgSelect.startAnimation(animation);
                }
            });
        } catch (Exception e) {
            // A failure while building the menu is only logged, and the screen stays usable
            // without the menu.
            userDataManager.logError("this is searchGoodsActivity showGoodType Exception" + e);
        }
    }

    /** 保存搜索记录 **/
    private void saveSearchRecord(String search) {
        try {
            // Reads the whole stored history; a blank value starts an empty list.
            String searchRecord = prefs.getValue("get_tesco_search_record");
            Gson gson = new Gson();
            List<String> records = null;
            if (!DataUtils.isBlank(searchRecord)) {
                records = gson.fromJson(searchRecord, new TypeToken<List<String>>() {
                }.getType());
            } else
                records = new ArrayList<String>();
            // Both tagged forms are built because the same text may already be stored under either
            // type.
            String searchRecordGoods = search + goodsTypeMarker;
            String searchRecordShop = search + shopTypeMarker;
            // 如果已存在该内容的商品类型记录
            if (records.contains(searchRecordGoods)) {
                // The old entry is removed and saveRecord puts the text back at the head under the
                // current type, so repeating a search moves it to the front instead of duplicating
                // it, and the list size stays the same.
                records.remove(searchRecordGoods);
                saveRecord(records, searchType.endsWith(shopTypeMarker) ? searchRecordShop : searchRecordGoods);
            } else if (records.contains(searchRecordShop)) {
                // Does the same move to the front when the text was stored as a shop search.
                records.remove(searchRecordShop);
                saveRecord(records, searchType.endsWith(goodsTypeMarker) ? searchRecordGoods : searchRecordShop);
            } else {
                String cacheRecord = searchType.equals(goodsTypeMarker) ? search + goodsTypeMarker : search + shopTypeMarker;
                // The list is capped at 10 entries. With exactly 10 stored, the oldest one at
                // index 9 is dropped before the new entry goes to index 0; for example, a search
                // for "tea" removes the old tenth entry and "tea" plus its marker becomes the
                // first.
                if (records.size() == 10) {
                    records.remove(9);
                }
                saveRecord(records, cacheRecord);
            }
        } catch (Exception e) {
            userDataManager.logError("this is TescoSearchGoodsActivity saveSearchRecord Exception" + e);
        }
    }

    /** 设置最近搜索记录 **/
    private void saveRecord(List<String> records, String searchRecord) {
        // With a non-null list, the record is already tagged and is simply put first and saved.
        // With null, as from a tag click, the list is read again from prefs before the record is
        // added.
        try {
            // 集合为空时从缓存读取
            Gson gson = new Gson();
            if (records == null) {
                String recordCollection = prefs.getValue("get_tesco_search_record");
                if (!DataUtils.isBlank(recordCollection)) {
                    records = gson.fromJson(recordCollection,
                            new TypeToken<List<String>>() {
                            }.getType());
                } else
                    records = new ArrayList<String>();
                // On this path the caller passes bare text, so the current searchType marker is
                // added here, and any equal entry is removed to keep one copy.
                searchRecord = searchRecord + searchType;
                // 如果已经存在 集合中就移除掉
                if (records.contains(searchRecord)) {
                    records.remove(searchRecord);
                }
            }
            // 添加到头
            records.add(0, searchRecord);
            // The whole list is written back as one JSON string under the same key it was read
            // from.
            String saveRecord = gson.toJson(records);
            prefs.putValue("get_tesco_search_record", saveRecord);
        } catch (Exception e) {
            userDataManager.logError("this is TescoSearchGoodsActivity setFirstRecord Exception " + e);
        }
    }

    /**
     * 初始化搜索记录
     */
    private void initRightTextView() {
        try {
            // A blank stored value hides the history section; an empty JSON list leaves the
            // section's visibility as it was.
            String recordsValue = prefs.getValue("get_tesco_search_record");
            if (DataUtils.isBlank(recordsValue)) {
                llHistorySearch.setVisibility(View.GONE);
            } else {
                Gson gson = new Gson();
                List<String> records = gson.fromJson(recordsValue, new TypeToken<List<String>>() {
                }.getType());
                Log.e("set", "" + records);
                if (!records.isEmpty()) {
                    // Tags are appended to historyTags, so a reload must clear it first, as
                    // onActivityResult does.
                    if (historyTags == null)
                        historyTags = new ArrayList<>();
                    for (String recordSearch : records) {
                        // Both markers are 25 characters long, so cutting at length - 24 - 1
                        // splits off exactly one marker. For "milk" plus a marker (29 characters),
                        // the type starts at index 4 and the shown text is "milk". A record
                        // shorter than 25 characters makes substring throw; the catch below logs
                        // this, and the tags are not set.
                        String searchType = recordSearch.substring(recordSearch.length() - markerSuffixLength - 1);
                        SearchRecordTag tag = new SearchRecordTag();
                        tag.setSearchType(searchType);
                        tag.setText(recordSearch.substring(0, recordSearch.length() - markerSuffixLength - 1));
                        historyTags.add(tag);
                    }
                    // Tags are set once, after the loop, in stored order, so the newest search is
                    // shown first.
                    tagListview.setTags(historyTags);
                    llHistorySearch.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            userDataManager.logError("this is TescoSearchGoodsActivity initSearchRecord Exception" + e);
        }
    }

    /**
     * 清空搜索历史的确认
     */
    private void confirmClearHistory() {
        DefaultDialog mDialogManager = new DefaultDialog(activity);
        mDialogManager.setTitle(R.string.title_tip);
        mDialogManager.setMessage(R.string.confirm_clear_search_history);
        mDialogManager.setTwoButtons(R.string.cancel, R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a which value of 2 clears the history; any other value leaves it as
                        // it is. The stored value, the tag view and the section are cleared
                        // together, while historyTags itself is left until the next reload clears
                        // it.
                        if (2 == which) {
                            // 清除缓存
                            prefs.putValue("get_tesco_search_record", "");
                            tagListview.clearTags();
                            llHistorySearch.setVisibility(View.GONE);
                        }
                    }
                });
        mDialogManager.create().show();
    }

    @Override
    public void onTagClick(TagView view, SearchRecordTag tag) {
        // The tag view's own text is searched, after trimming.
        String SearchValue = view.getText().toString().trim();
        // The dropdown choice is saved and restored around the call, so a tag of the other type
        // does not change the user's selected type. While the tag's type is set, toSearch uses it
        // both to tag the saved record and to pick the result screen.
        String selectedType = searchType;
        searchType = tag.getSearchType();
        toSearch(SearchValue, tagClickRequestCode);
        searchType = selectedType;
    }

    /**
     * Returns true only when search is blank, after showing a toast. It returns false once the
     * result screen is started, and also when an exception is caught and logged.
     */
    public boolean toSearch(String search, int requestCode) {
        boolean result = false;
        try {
            if (DataUtils.isBlank(search)) {
                ToastUtils.showToast(activity, R.string.search_neighbor_by_number1);
                return true;
            }
            // The keyboard is hidden before moving to the result screen.
            CommonUtils.toggleKeyboard(activity, edSearch, false);
            // 是从输入框搜索过来的就要重查且保存记录
            if (requestCode == searchRequestCode) {
                // 保存搜索记录
                saveSearchRecord(search);
            } else if (requestCode == tagClickRequestCode) {
                // Tag searches pass null, so saveRecord reloads the stored list and adds the
                // current marker itself.
                saveRecord(null, search);
            }
            final Intent intent;
            // Any value other than the goods marker opens the shop result screen; both screens get
            // the bare text as content.
            if (searchType.equals(goodsTypeMarker)) {
                intent = new Intent(activity, TescoSearchGoodsResultActivity.class);
                intent.putExtra("content", search);
            } else {
                intent = new Intent(activity, TescoSearchShopResultActivity.class);
                intent.putExtra("content", search);
            }
            // The same request code comes back to onActivityResult, which treats both codes the
            // same way.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            userDataManager.logError("this is TescoSearchGoodsActivity toSearch Exception" + e);
        }
        return result;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ivClose only flips between VISIBLE and INVISIBLE; in any other state it is left
        // unchanged.
        if (s.toString().trim().length() > 0) {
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
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result screen that returns no data closes this screen as well.
        if (data == null) {
            finish();
            return;
        }
        // DATA_KEY defaults to true, so only an explicit false keeps this screen open. In that
        // case the tags are rebuilt from the stored history, which the search has just updated.
        boolean isBack = data.getBooleanExtra("DATA_KEY", true);
        if (isBack) {
            finish();
        } else {
            if (historyTags != null)
                historyTags.clear();
            // Both are cleared first because initRightTextView appends to historyTags.
            if (tagListview != null)
                tagListview.clearTags();
            initRightTextView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                // Going back closes the screen without setting a result.
                finish();
                break;
            case R.id.ll_search_type:
                showSearchTypeMenu(v);
                break;
            case R.id.tv_clear:
                confirmClearHistory();
                break;
            case R.id.iv_close:
                // Clearing the text fires afterTextChanged, which hides this button.
                edSearch.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        ButterKnife.bind(this);
        activity = this;
        onChanged();
        // History is loaded after onChanged has attached the tag click listener.
        initRightTextView();
        // 弹出输入键盘
        CommonUtils.toggleKeyboard(activity, edSearch, true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = edSearch.getText().toString().trim();
            // Input that already ends in either marker is rejected, because stored records use
            // that ending to carry their type.
            if (search.endsWith(goodsTypeMarker) || search.endsWith(shopTypeMarker)) {
                ToastUtils.showToast(activity, R.string.search_content_error);
            } else
                result = toSearch(search, searchRequestCode);
        }
        // toSearch's result becomes the consumed flag: it is true only for blank input, and false
        // after a real search or for actions other than search.
        return result;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
