/*
 * Shows the property contacts for the user's estate in a pull-to-refresh list and sends the user
 * on to chat, repairs, profile completion or owner verification. onCreate binds the views,
 * attaches the listeners, sets the title from the launching intent and then calls loadContactList;
 * every pull on the list calls it again. A successful response stores the owner status in
 * ownerStatus and in prefs. It then either installs a PropertyContactAdapter or clears the list.
 * The adapter's onPause and onDestroy callbacks call back into onChanged and initRightTextView.
 * When the launching intent asks to forward, the loaded contacts are searched for a matching f_id
 * and ChatActivity is opened for that contact.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.PropertyContactAdapter;
import com.zalvifen.app.CompleteUserInfoActivity;
import com.zalvifen.app.OnlineRepairsListActivity;
import com.zalvifen.app.VerifyInfoActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.neighbor.ChatActivity;
import com.zalvifen.entity.ContactWuYeData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ContactPropertyActivity extends BaseActivity {
    private TextView titleView;
    private ImageButton leftButton;
    private TextView repairsButton;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View loadingView;
    /**
     * Taken from the "is_yezhu" field of each successful load and set to "2" in onActivityResult;
     * initRightTextView branches on the values "2" and "3".
     */
    private String ownerStatus;// 业主审核状态 2：认证中 3：认证失败
    private Logger logger = LoggerFactory.getLogger();
    private Context context;
    /**
     * Overwritten from the "is_open_oldcomplain" field on each successful load.
     */
    private String openOldComplain;
    /**
     * Request code used when opening CompleteUserInfoActivity; onActivityResult compares the
     * returned resultCode with this value.
     */
    public static final int REQUEST_COMPLETE_INFO = 1;
    /**
     * Request code used when opening VerifyInfoActivity; onActivityResult compares the returned
     * resultCode with this value.
     */
    public static final int REQUEST_VERIFY_INFO = 2;

    /**
     * A pull reloads the whole list from the server; the request's onFinish ends the refresh
     * indicator.
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            loadContactList();
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.imageButton_titleBarLeft) {
                finish();

            } else if (view.getId() == R.id.textView_titleBarRight) {
                // The repairs list opens only when AccountUtils.checkIdentity(context, 2) returns
                // true; otherwise the click does nothing here.
                if (AccountUtils.checkIdentity(context, 2)) {
                    startActivity(new Intent(context,
                            OnlineRepairsListActivity.class));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_property);
        // context must be set before initViews, which uses it to load the repairs label.
        // initActions must follow initViews because it attaches listeners to the views found
        // there.
        context = this;
        initViews();
        initActions();
        initData();
    }



    /**
     * 转发聊天
     *
     * @param list
     */
    private void forwardToChat(ArrayList<ContactWuYeData> list) {
        // Does nothing unless the launching intent has isForward set to true and a non-empty f_id.
        // The first contact whose f_id equals that id opens ChatActivity with the contact and its
        // type, and no other contact is checked. If nothing matches, the screen simply stays on
        // the list.
        Intent intent1 = getIntent();
        boolean isForward = intent1.getBooleanExtra("isForward", false);
        if(isForward) {
            String chatId = intent1.getStringExtra("f_id");
            if (chatId == null || "".equals(chatId)) {
                return;
            }
            for (ContactWuYeData data : list) {
                if (chatId.equals(data.getF_id())) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("ContactWuYeData", data);
                    intent.putExtra("type", data.getTypes());
                    context.startActivity(intent);
                    return;
                }
            }
        }
    }

    private void initActions() {
        refreshListView.setOnRefreshListener(refreshListener);
        leftButton.setOnClickListener(clickListener);
        repairsButton.setOnClickListener(clickListener);
    }

    private void initData() {
        // A failure while setting the title is printed and ignored, so the list still loads.
        try {
            titleView.setText(getIntent().getStringExtra("title"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // listView must be assigned before the request starts, because the success handler sets
        // its adapter.
        listView = refreshListView.getRefreshableView();
        loadContactList();
    }

    private void loadContactList() {
        RequestParams params = RequestHelper.createParams(this);
        // An empty eid from prefs is sent as "0"; any other value is sent as its string form.
        if ("".equals(prefs.getEid())) {
            params.put("eid", "0");
        } else {
            params.put("eid", "" + prefs.getEid());
        }
        params.put("mid", "" + prefs.getMid());
        RequestHelper.request(this, UrlData.CONTACT_WUYE_LIST_URL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Hides the loading view and shows a failure toast; the list keeps
                        // whatever rows an earlier load left.
                        super.onFailure(error, content);
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.showToast(ContactPropertyActivity.this,
                                R.string.get_data_failure);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The AsyncHttpResponseHandler calls onFinish after both success and
                        // failure, so the loading view and the pull indicator always stop here.
                        loadingView.setVisibility(View.GONE);
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        try {
                            // The body is cut down to its JSON part before parsing. A top-level
                            // value that is not an object makes the cast throw, and the catch
                            // below handles it.
                            arg0 = JsonUtils2.extractJsonBody(arg0);
                            JSONObject obj = (JSONObject) new JSONTokener(
                                    arg0).nextValue();
                            openOldComplain = obj
                                    .optString("is_open_oldcomplain");
                            // optString gives "" when the key is missing. In that case
                            // initRightTextView takes its last branch and opens verification.
                            ownerStatus = obj.optString("is_yezhu");
                            prefs.saveVerifyYezhu(ownerStatus);
                            logger.logInfo("contact--------------"
                                    + ownerStatus);
                            Gson gson = new Gson();
                            ArrayList<ContactWuYeData> list = null;
                            Type type = new TypeToken<ArrayList<ContactWuYeData>>() {
                            }.getType();
                            // A missing or JSON-null "list" yields an empty list and skips
                            // forwarding. Otherwise Gson parses the list text into ContactWuYeData
                            // items.
                            if (obj.isNull("list")) {
                                list = new ArrayList<ContactWuYeData>();
                            } else {
                                list = (ArrayList<ContactWuYeData>) gson
                                        .fromJson(obj.getString("list"), type);
                                forwardToChat(list);
                            }
                            logger.logInfo("size:" + list.size());
                            // An empty list clears the rows of an earlier load.
                            if (list.size() > 0) {
                                // The anonymous adapter links the rows back to this screen: its
                                // onPause opens profile completion through onChanged, and its
                                // onDestroy runs the owner-status check in initRightTextView.
                                PropertyContactAdapter adapter = new PropertyContactAdapter(ContactPropertyActivity.this, listView, list) {

                                    @Override
                                    public void onPause() {
                                        ContactPropertyActivity.this.onChanged();
                                    }

                                    @Override
                                    public void onDestroy() {
                                        ContactPropertyActivity.this.initRightTextView();
                                    }
                                };
                                listView.setAdapter(adapter);
                            } else {
                                listView.setAdapter(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void onChanged() {
        // Opens CompleteUserInfoActivity for a result tagged with REQUEST_COMPLETE_INFO.
        startActivityForResult(new Intent(context,
                CompleteUserInfoActivity.class), REQUEST_COMPLETE_INFO);
    }

    public void showTipDialog(String message) {
        DefaultDialog dialog = new DefaultDialog(this);
        dialog.setTitle(context.getString(R.string.title_tip));
        dialog.setMessage(message);
        // The single confirm button has an empty listener, so the dialog only shows the message.
        dialog.setOneButton(context.getString(R.string.sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dialog.create().show();
    }

    public void initRightTextView() {
        // Status "2" shows the verifying tip and "3" shows the refused tip. Any other value opens
        // VerifyInfoActivity for a result.
        if (ownerStatus.equals("2")) {
            showTipDialog(context.getString(R.string.verifying));
        } else if (ownerStatus.equals("3")) {
            showTipDialog(getString(R.string.verify_refused));
        } else {
            startActivityForResult(new Intent(context,
                    VerifyInfoActivity.class), REQUEST_VERIFY_INFO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode equal to 1 opens VerifyInfoActivity. A resultCode equal to 2 sets
        // ownerStatus to "2", so the next initRightTextView call shows the verifying tip instead
        // of reopening verification.
        if (resultCode == REQUEST_COMPLETE_INFO) {
            startActivity(new Intent(context, VerifyInfoActivity.class));
        } else if (resultCode == REQUEST_VERIFY_INFO) {
            ownerStatus = "2";
            showTipDialog(context
                    .getString(R.string.please_wait_to_verify));
        }
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) findView(R.id.pullToRefreshListView_property);
        loadingView = findView(R.id.view_loading);
        leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        repairsButton = (TextView) findView(R.id.textView_titleBarRight);
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        // The repairs button starts hidden; its label and red colour are still set so it is ready
        // if it becomes visible.
        repairsButton.setVisibility(View.GONE);
        repairsButton.setText(context.getString(R.string.repairs));
        repairsButton.setTextColor(getResources().getColor(
                R.color.common_red));
    }
}
