/*
 * Feedback screen built on BaseReviewActivity: onChanged binds the publish button, text box, word
 * counter and emoticon grid, afterTextChanged keeps the counter current, and onReviewSubmit posts
 * the text with the user's estate id, user id, sex, nickname and app version. An emoticon tapped
 * in the grid becomes a "[name]" code that SmileyParser renders and that goes in at the cursor.
 * onCreate caps the text box at 200 characters, the same limit the counter and the limit toast
 * use.
 */
package com.zalvifen.app.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.BaseReviewActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.SmileyParser;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

public class AdviseFeedBackActivity extends BaseReviewActivity {

    /**
     * 功能：初始化控件
     */
    @Override
    public void onChanged() {
        // 右侧tv
        TextView rightText = (TextView) findView(R.id.textView_titleBarRight);
        rightText.setText(R.string.btn_publish);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        // 返回键
        ((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);
        // 标题
        setTitleText((TextView) findView(R.id.textView_titleBarTitle));
        // 字符
        wordCountView = (TextView) findView(R.id.textView_wordCount);
        // 文本框
        reviewEditText = (EditText) findView(R.id.editText_reviewContent);
        reviewEditText.addTextChangedListener(this);
        reviewEditText.setOnClickListener(this);
        // 表情按钮
        ((Button) findView(R.id.button_face)).setOnClickListener(this);

        // 表情
        emoticonGrid = (GridView) findViewById(R.id.emoticonGridView);
        emoticonGrid.setTag(Boolean.valueOf(false));
        emoticonGrid.setAdapter(createFaceAdapter(faceNames, faceIcons));
        emoticonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 更新文本框
                SmileyParser parser = new SmileyParser(
                        AdviseFeedBackActivity.this);
                try {
                    // 在光标处添加表情
                    CharSequence smiledText = parser.replaceSmileys("["
                            + faceNames[position] + "]");

                    // A negative index (no cursor) or one at or past the end appends; otherwise
                    // the emoticon goes in at the cursor, so with "abc" and the cursor at 1 it
                    // lands between "a" and "bc".
                    int index = reviewEditText.getSelectionStart();
                    Editable editable = reviewEditText.getEditableText();

                    if (index < 0 || index >= editable.length()) {
                        reviewEditText.append(smiledText);
                    } else {
                        editable.insert(index, smiledText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 超出限制
                if (reviewEditText.getText().toString().trim().length() >= 200) {
                    // The toast only warns once the trimmed text reaches 200 characters; the
                    // LengthFilter set in onCreate is what caps the length.
                    ToastUtils.showToast(AdviseFeedBackActivity.this,
                            R.string.input_limit_tip_200);
                }
            }

        });

        // Created last in onChanged; the request handlers in onReviewSubmit use it.
        loadingDialog = new LoadingDialog(AdviseFeedBackActivity.this);
    }

    /**
     * 功能：设置标题title
     */
    @Override
    protected void setTitleText(TextView textView) {
        textView.setText(R.string.advise_feedback);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the untrimmed length, emoticon codes included; replace swaps every "0" character
        // in the template string for the count, and counts above 200 leave the label as it was.
        int wordCount = s.toString().length();
        if (wordCount <= 200) {
            String msg = getResources().getString(
                    R.string.input_word_number_tip);
            msg = msg.replace("0", "" + wordCount);
            wordCountView.setText(msg);
        }
    }

    /**
     * 功能：获取版本信息
     */
    public String initRightTextView() {
        // Returned unchanged if the package lookup throws, so the request still carries a version
        // value.
        String version = "0";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 功能：提交意见反馈
     */
    @Override
    protected void onReviewSubmit(String content) {
        // All profile values come from UserPreferences; the estate id is sent as a string.
        UserPreferences prefs = UserPreferences
                .getInstance(AdviseFeedBackActivity.this);
        RequestParams params = RequestHelper.createParams(this);
        params.put("eid", "" + prefs.getEstateIdInt());
        params.put("userid", prefs.getUserId());
        params.put("sex", prefs.getSex());
        params.put("nickname", prefs.getNickName());// 发送昵称
        params.put("version", initRightTextView());// 发送版本型号
        params.put("content", content);// 反馈信息

        RequestHelper.post(AdviseFeedBackActivity.this,
                UrlData.SEND_ADVISE_FEEDBACK_URL, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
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

                        MessageResponseEntity entity = MessageResponseEntity
                                .getInstance(content);
                        if (entity != null) {
                            // Only status "0" acts, with a toast and finish; other statuses or a
                            // null entity leave the screen open with no message once the dialog is
                            // dismissed.
                            if ("0".equals(entity.getStatus())) {
                                ToastUtils.showToastText(
                                        AdviseFeedBackActivity.this, "反馈成功");
                                finish();

                            }
                        }
                    }

                });
    }

    /**
     * 方法：onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 处理InputFilter
        InputFilter[] filter = new InputFilter[1];
        // Assumes reviewEditText was already assigned when super.onCreate returned, since it is
        // set in onChanged; 200 matches the counter and toast limit.
        filter[0] = new InputFilter.LengthFilter(200);
        reviewEditText.setFilters(filter);
    }
}
