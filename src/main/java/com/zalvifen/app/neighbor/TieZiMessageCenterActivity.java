/*
 * Shows a paged list of post messages fetched from the server, with a title-bar action that clears
 * them all. onCreate builds the views through onChanged and then requests page 0 through
 * initRightTextView. Each successful load appends to the messages list, which is the same list
 * instance the TieZiMessageAdapter renders, and then advances page. Clicking the footer asks for
 * the next page. ScrollListener records the first visible row and its pixel offset so the position
 * can be restored after rows are appended. Clearing goes through a confirmation dialog to
 * deleteAllMessages, which on success empties the list and resets page.
 */
package com.zalvifen.app.neighbor;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.app.ConversationListActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.neighbor.adapter.TieZiMessageAdapter;
import com.zalvifen.app.neighbor.entity.PingLunEntity;
import com.zalvifen.app.neighbor.entity.TieZiMessageResponEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class TieZiMessageCenterActivity extends BaseActivity {
    /**
     * Kept so the anonymous HTTP handlers and dialog listener can pass the activity where their
     * own this would be the handler.
     */
    private Activity activity = this;
    private TextView footerTextView;
    private View footerView;
    private ImageButton titleBarRightButton;
    private LoadingDialog loadingDialog;
    private ListView listView;
    private TieZiMessageAdapter adapter;
    /**
     * The adapter reads this list in place, so it must be changed here and followed by
     * notifyDataSetChanged, never replaced.
     */
    private ArrayList<PingLunEntity> messages;
    /**
     * Updated on every scroll by ScrollListener and used by setSelectionFromTop after a load.
     */
    private int firstVisibleItem;
    /**
     * Updated only when scrolling settles to idle.
     */
    private int firstItemTop;
    /**
     * Index of the next page to request: it starts at 0, goes up by one after each successful load
     * and is reset to 0 after a successful clear.
     */
    private int page = 0;//分页
    private TextView emptyTextView;
    private View itemView1, itemView2, itemView3;
    private ImageView itemImage1, itemImage2, itemImage3;
    private TextView itemText1, itemText2, itemText3;
    private TextView clearTextView;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textView_titleBarRight://清空消息
                // messages is created in onChanged during onCreate, so it exists before any click
                // arrives.
                if (messages.size() < 1) {
                    ToastUtils.showToastText(this, "您暂时没有消息");
                    return;
                }
                new DefaultDialog(this).setCancelable(false)
                        .setTitle("确定清空所有消息？")
                        .setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog listener treats 1 as the cancel button and 2 as the confirm
                        // button, and ignores every other value.
                        switch (which) {
                            case 1:// 取消
                                dialog.dismiss();
                                break;
                            case 2:// 确定
                                deleteAllMessages();
                                break;
                            default:
                                break;
                        }
                    }
                }).create().show();
                break;
            case R.id.view_item1:
                // Opens the conversation list with type "2", titled with the estate name or a
                // fixed default when that name is null.
                Intent intent = new Intent(activity, ConversationListActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("title", prefs.getEstateName() == null ? "示例应用" : prefs.getEstateName());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onChanged, because onChanged looks up views in this layout.
        setContentView(R.layout.activity_tiezi_message);
        // Must run before the first request, because the response callbacks use listView,
        // messages, adapter and footerView.
        onChanged();
        initRightTextView();
    }

    private void onChanged() {
        initLeftButton();
        setTitleResource(R.string.message_center);
        titleBarRightButton = (ImageButton) findView(R.id.imageButton_titleBarRight);
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview3, null);
        titleBarRightButton.setVisibility(View.GONE);

        listView = (ListView) findView(R.id.listView);
        // The footer is added before setAdapter, which older Android versions require for footers
        // to show.
        listView.addFooterView(footerView);
        messages = new ArrayList<PingLunEntity>();
        adapter = new TieZiMessageAdapter(this, messages);
        listView.setAdapter(adapter);
        ImageLoader imageLoader = ImageLoader2.getInstance().getImageLoader();
        // Pauses image loading while scrolling and flinging; the subclass also records the scroll
        // position.
        PauseOnScrollListener listener = new ScrollListener(imageLoader, true, true);
        listView.setOnScrollListener(listener);
        clearTextView = (TextView) findView(R.id.textView_titleBarRight);
        clearTextView.setCompoundDrawables(null, null, null, null);
        clearTextView.setText("清空");
        clearTextView.setOnClickListener(this);
        // The footer stays hidden until a load returns a full page.
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current page value, so each footer click fetches the page after the
                // last one loaded.
                initRightTextView();
            }
        });
    }

    /**
     * 获取帖子消息列表
     */
    private void initRightTextView() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.tips_new_passwords_net_is_unable);
        } else {
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid", "" + prefs.getMid2());
            params.put("page", "" + page);
            RequestHelper.sendRequest(this, UrlData.NEIGHBOR_MESSAGE_CENTER, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The dialog is created once and reused for later loads and for the clear
                    // request.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(activity);
                    }
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    TieZiMessageResponEntity entity = TieZiMessageResponEntity.getInstance(content);
                    // A null entity means the response could not be parsed.
                    if (entity == null) {
                        ToastUtils.showToast(activity, R.string.get_data_failure);
                    } else if (entity.getStatus() == 0) {
                        ArrayList<PingLunEntity> lists = entity.getMsgList();
                        // Page 0 replaces the list and later pages append. Example: the first load
                        // clears the list, adds 5 rows and sets page to 1, so a footer click then
                        // requests page 1.
                        if (page == 0) {
                            messages.clear();
                        }
                        page++;//加载更多
                        messages.addAll(lists);
                        adapter.notifyDataSetChanged();
                        // Restores the remembered row and offset so appending does not move the
                        // visible rows.
                        listView.setSelectionFromTop(firstVisibleItem, firstItemTop);
                        // Fewer than 5 items is treated as the last page. Example: 5 items show
                        // the footer and 3 hide it. A full final page leaves the footer visible,
                        // and the next click returns fewer items and hides it.
                        if (lists.size() < 5) {
                            footerView.setVisibility(View.GONE);
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A non-zero status shows the server's own message text.
                        ToastUtils.showToastText(activity, entity.getMsg());
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.showToast(activity, R.string.get_data_failure);
                }
            });
        }
    }

    /**
     * 清空所有消息
     */
    private void deleteAllMessages() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.tips_new_passwords_net_is_unable);
        } else {
            RequestParams params = RequestHelper.createParams(this);
            // Only the member id is sent, so the whole message list is removed, not a single page.
            params.put("mid", "" + prefs.getMid2());
            RequestHelper.sendRequest(this, UrlData.NEIGHBOR_DELE_MESSAGE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(activity);
                    }
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(content);
                    if (responseEntity == null) {
                        ToastUtils.showToast(activity, R.string.error_delete);
                    } else if (responseEntity.getStatus().equals("0")) {
                        // Clearing the list and resetting the page empties the list on screen without another request.
                        messages.clear();
                        // With page back at 0, the next load clears the list before it adds rows.
                        page = 0;
                        footerView.setVisibility(View.GONE);
                        // Setting the adapter again redraws the list from the now-empty data.
                        listView.setAdapter(adapter);
                        ToastUtils.showToast(activity, R.string.success_delete);
                    } else {
                        ToastUtils.showToast(activity, R.string.error_delete);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastUtils.showToast(activity, R.string.error_delete);
                }
            });
        }
    }

    /**
     * Keeps the image-loader pausing of PauseOnScrollListener and also records the scroll position
     * used after loads.
     */
    class ScrollListener extends PauseOnScrollListener {

        public ScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            super(imageLoader, pauseOnScroll, pauseOnFling);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The super call must stay so the image loader is still paused and resumed.
            super.onScrollStateChanged(view, scrollState);
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // remember the offset of the first visible row to restore it after loading more
                final ViewGroup itemLayout = (ViewGroup) listView.getChildAt(0);
                // There is no child when the list shows no rows, so the previous offset is kept.
                if (itemLayout != null) {
                    firstItemTop = itemLayout.getTop();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // The parameter hides the field of the same name, so the outer instance is named
            // explicitly.
            TieZiMessageCenterActivity.this.firstVisibleItem = firstVisibleItem;
        }
    }
}
