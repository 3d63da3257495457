/*
 * Lets the user pick one of six fixed report reasons and submit a report for the item whose "id"
 * and "type" extras started the activity. Tapping a row marks it with an icon and stores its text.
 * The confirm button posts id, type and reason together. On a reply with status "0", the activity
 * returns result 123 with "DATA_KEY" set to true and finishes.
 */
package com.zalvifen.app.neighbor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.neighbor.adapter.ReportAdapter;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

public class ReportActivity extends BaseActivity {

    private Activity activity = this;
    /**
     * The array order is the row order given to ReportAdapter; the chosen row's text is sent, not
     * its index.
     */
    private String[] reasons = new String[]{"色情", "广告", "反动", "暴力", "侵犯版权", "其他"};
    private ListView reasonList;
    private ImageView selectedIcon;
    private String selectedReason;
    private String reportId;
    private String reportType;
    private Dialog progressDialog = null;
    private boolean reported = false;
    
    /**
     * Installs the row click handler. The previously marked icon is hidden before the new one is
     * shown, so at most one row appears selected, and the reason is read from that row's text
     * view.
     */
    private void onChanged() {
        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedIcon != null) {                    
                    selectedIcon.setVisibility(View.GONE);
                }
                ImageView icon = (ImageView) view.findViewById(R.id.imageview_report);
                TextView reason = (TextView) view.findViewById(R.id.textView_report);
                selectedReason = (String) reason.getText();
                icon.setVisibility(View.VISIBLE);
                selectedIcon = icon;
            }
        });
        
    }

    /**
     * With no reason chosen, it shows a toast and sends nothing. The progress dialog is created on
     * the first submit and reused for later ones.
     */
    private void submitReport(String reportId, String reportType, String selectedReason) {
        if (selectedReason == null) {
            ToastUtils.showToastText(activity, "请选择举报内容");
        } else {
            // 帖子举报 参数qid 帖子id， type 操作参数 account 举报内容

            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(activity, "正在提交中");       
            }
            
            RequestParams params = RequestHelper.createParams(this);
            params.put("qid", reportId);
            params.put("type", reportType);
            params.put("account", selectedReason);
            Logger.printDebug(selectedReason);
            
            RequestHelper.post(activity, UrlData.TIEZI_JUBAO_URL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    progressDialog.dismiss();
                    ToastUtils.showToast(activity, R.string.activity_report_no_net);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    progressDialog.dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    progressDialog.show();
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    // Any RuntimeException while parsing or casting the reply turns it into a null
                    // entity, which leads to the generic failure toast.
                    JsonParser parser = new JsonParser();
                    MsgEntity msgEntity = null;
                    try {
                        JsonObject jsonObject = (JsonObject) parser.parse(data);

                        Gson gson = new Gson();
                        msgEntity = gson.fromJson(jsonObject, MsgEntity.class);
                    } catch (RuntimeException e) {
                        msgEntity = null;
                    }
                    
                    // Status "0" counts as success. Otherwise the server's msg is shown if there
                    // is one, and the generic failure text if not.
                    if (msgEntity != null && "0".equals(msgEntity.getStatus())) {
                        ToastUtils.showToastText(activity, msgEntity.getMsg());
                        
                        reported = true;
                        Intent intent = new Intent();
                        intent.putExtra("DATA_KEY",reported);
                        // The caller receives result code 123 with "DATA_KEY" = true; no result is
                        // set on any other path.
                        setResult(123,intent);
                        
                        finish();
                        
                    } else if (msgEntity!=null && msgEntity.getMsg() != null){
                        ToastUtils.showToastText(activity, msgEntity.getMsg() + "");
                    } else {
                        ToastUtils.showToast(activity,R.string.report_failure);
                    }
                }
            });
        }
    }

    private void initRightTextView() {
        setTitleResource(R.string.activity_report);
        initLeftButton();
        
        findView(R.id.button_sure).setOnClickListener(this);
        reasonList = (ListView) findView(R.id.listview_report);
        reasonList.setAdapter(new ReportAdapter(activity, reasons));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
            finish();
            break;
            case R.id.button_sure:
                submitReport(reportId, reportType ,selectedReason);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initRightTextView();
        onChanged();

        Intent intent = getIntent();
        // Read once here, after the views are wired, and passed unchanged to every submit.
        reportId = intent.getStringExtra("id");
        reportType = intent.getStringExtra("type");
    }
}
