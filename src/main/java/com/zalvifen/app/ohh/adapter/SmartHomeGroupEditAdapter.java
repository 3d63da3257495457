/*
 * Drives the editing screen for control groups: each row shows a group's name, a four-column grid
 * of its buttons with drag support, and a delete-all control. The last entry of every button list
 * acts as an add tile that opens OhhControlButtonSettingActivity. Tapping any other button deletes
 * it on the server, and long-pressing one switches the row's EditButtonAdapter into delete mode
 * and starts a drag through that row's ItemTouchHelper. Button and group deletions edit the shared
 * groups list only after a status 200 reply, then notify the adapter and broadcast
 * OhhSortEditSettingActivity.deleteAction.
 */
package com.zalvifen.app.ohh.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.ohh.OhhControlButtonSettingActivity;
import com.zalvifen.app.ohh.OhhSortEditSettingActivity;
import com.zalvifen.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.zalvifen.app.ohh.touch.GestureTouchListener;
import com.zalvifen.app.ohh.touch.SwipeCallback;
import com.zalvifen.app.ohh.touch.ToggleListener;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.OhhGridview;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 用于编辑界面
 */
public class SmartHomeGroupEditAdapter extends RecyclerAdapter<OhhSmartHomeGroupEntity> implements SwipeCallback.ClearViewListener {
    /**
     * Shared with the superclass. Click handlers and delete requests index into it, so removals
     * here change what the adapter shows.
     */
    ArrayList<OhhSmartHomeGroupEntity> groups;
    OhhSortEditSettingActivity context;
    UserPreferences session;
    private LoadingDialog loadingDialog;
    /**
     * Handed on to each EditButtonAdapter rather than used by this class directly.
     */
    private ToggleListener callback;
    /**
     * Holds one ItemTouchHelper per inner list. Because it is a WeakHashMap, an entry can go once
     * its RecyclerView is no longer strongly referenced elsewhere.
     */
    private final WeakHashMap<RecyclerView, ItemTouchHelper> touchHelpers = new WeakHashMap<RecyclerView, ItemTouchHelper>();

    public SmartHomeGroupEditAdapter(OhhSortEditSettingActivity context, ArrayList<OhhSmartHomeGroupEntity> smartStoreGroups, int itemLayoutId, ToggleListener callback) {
        super(itemLayoutId, smartStoreGroups);
        session = UserPreferences.getInstance(context);
        this.context = context;
        this.groups = smartStoreGroups;
        this.callback = callback;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final OhhSmartHomeGroupEntity group, final int position) {
        final RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        TextView deleteAll = holder.getView(R.id.tv_item_ohh_delect_all);
        holder.setText(R.id.tv_head_type, group.getName());
        // Only a null button list hides the grid; an empty list still gets an adapter, a touch
        // helper and listeners.
        if (group.getButtonlist() == null) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            LogUtils.log("JIAO", "convert -------- " + position);
            EditButtonAdapter adapter = new EditButtonAdapter(group, position, callback, recyclerView);
            recyclerView.setAdapter(adapter);
            // Rows are recycled, so the inner list may already carry a helper from an earlier
            // bind. Detaching that helper first keeps exactly one per list; otherwise two helpers
            // would both react to the same drags.
            ItemTouchHelper oldTouchHelper = touchHelpers.get(recyclerView);
            if (oldTouchHelper != null) {
                oldTouchHelper.attachToRecyclerView(null);
            }
            ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeCallback(adapter));
            touchHelper.attachToRecyclerView(recyclerView);
            touchHelpers.put(recyclerView, touchHelper);
            //从前调用了一次所以先删除再添加一次
            Object o = recyclerView.getTag(R.id.view_tag_first);
            if (o != null && o instanceof GestureTouchListener) {
                recyclerView.removeOnItemTouchListener((GestureTouchListener) o);
            }
            // These effectively-final copies let the anonymous listener below refer to the adapter
            // and helper from this bind.
            final ItemTouchHelper finalTouchHelper = touchHelper;
            final EditButtonAdapter finalAdapter = adapter;
            GestureTouchListener listener = new GestureTouchListener(recyclerView) {
                @Override
                public void onLongPressAt(final float x, final float y) {
                    LogUtils.log("JIAO", "onLongClick" + " + position : " + position);
                    View itemView = recyclerView.findChildViewUnder(x, y);
                    final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                    // The last position is the add tile, so a long press on it neither enters
                    // delete mode nor starts a drag.
                    if (viewHolder.getLayoutPosition() != group.getButtonlist().size() - 1) {
                        // If delete mode was off, it is switched on first and the drag starts 100
                        // ms later. At that point the child under the press point is looked up
                        // again rather than reusing the holder found before the mode change. If
                        // delete mode is already on, the drag starts at once.
                        if (!finalAdapter.isShowDelete()) {
                            finalAdapter.setShowDelete(true);
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View itemView = recyclerView.findChildViewUnder(x, y);
                                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
                                    finalTouchHelper.startDrag(viewHolder);
                                }
                            }, 100);
                        } else {
                            finalTouchHelper.startDrag(viewHolder);
                        }
                    }
                }
                @Override
                public void onEmptyAreaTap(RecyclerView parent) {
                    super.onEmptyAreaTap(parent);
                    LogUtils.log("JIAO", "onSpaceClick");
                    // A tap on empty grid space leaves delete mode; a tap on the row parent, set
                    // below, does the same.
                    if (finalAdapter.isShowDelete()) {
                        finalAdapter.setShowDelete(false);
                    }
                }
            };
            holder.setOnClickListener(R.id.rl_item_parent, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalAdapter.isShowDelete()) {
                        finalAdapter.setShowDelete(false);
                    }
                }
            });
            recyclerView.addOnItemTouchListener(listener);
            // The listener is stored under view_tag_first so that the next bind of this same list
            // can find and remove it before adding its own.
            recyclerView.setTag(R.id.view_tag_first, listener);
            recyclerView.setLayoutManager(new OhhGridview(context,
                    4, LinearLayoutManager.VERTICAL,
                    false));
            adapter.setOnItemClickListener(new EditButtonAdapter.EditClickListener() {
                @Override
                public void onItemClick(View view, int groupPosition, int buttonPosition, EditButtonAdapter buttonAdapter) {
                    //判断最后一位是否为添加按钮
                    if (buttonPosition == groups.get(groupPosition).getButtonlist().size() - 1) {
                        Intent intent = new Intent(context, OhhControlButtonSettingActivity.class);
                        // The add screen receives the group's group_id, its id and its current
                        // button list, the last under the key group.
                        intent.putExtra("addgroupid", groups.get(groupPosition).getGroup_id());//获取组id
                        intent.putExtra("addid", groups.get(groupPosition).getId());
                        intent.putExtra("group", groups.get(groupPosition).getButtonlist()); //按钮列表
                        context.startActivity(intent);
                    } else {
                        // Tapping any button other than the last deletes it straight away, without
                        // a confirmation dialog.
                        deleteButton(view, groupPosition, buttonPosition, buttonAdapter);
                    }
                }
            });
            deleteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DefaultDialog dialog = new DefaultDialog(context);
                    dialog.setTitle(R.string.title_tip);
                    dialog.setMessage(R.string.delete_group);
                    dialog.setTwoButtons(R.string.cancel, R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only a which value of 2 sends the delete request; any other value
                            // does nothing here. The position used is the row index captured by
                            // this bind.
                            if (which == 2) {
                                deleteGroup(position);
                            }
                        }
                    });
                dialog.create().show();
                }
            });
        }
    }

    /**
     * Required by SwipeCallback.ClearViewListener and left empty, so that callback has no effect
     * on this adapter.
     */
    @Override
    public void onChanged() {
    }


    /**
     * 删除控制组里的这个按钮
     * @param buttonView    当前的按钮看图
     * @param groupPosition 按钮所在的组的index
     * @param buttonPosition 按钮所在组内的index
     * @param buttonAdapter  按钮的adapter
     */
    private void deleteButton(final View buttonView, final int groupPosition, final int buttonPosition, final EditButtonAdapter buttonAdapter) {
        RequestParams params = RequestHelper.createParams(context);
        params.put("mid", "" + session.getMid2());
        params.put("sid", session.getOohSid());
        params.put("password", session.getOohPassword());
        // The button id alone identifies what to delete; the session's mid, sid and password
        // accompany it, as on every request in this class.
        params.put("button_id", groups.get(groupPosition).getButtonlist().get(buttonPosition).getButton_id());
        LogUtils.log("OhhSettingActivity删除的Button=========>",
                groups.get(groupPosition).getButtonlist().get(buttonPosition).getButton_id());
        RequestHelper.sendRequest(context, UrlData.OHH_DELECT_CONTROL_GROUP_BUTTON, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ToastUtils.showToast(context, R.string.error_delete);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is created by whichever request starts first and is then reused by
                // both button and group deletions.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                MessageResponseEntity resp =
                        JsonUtils.fromJson(arg0, MessageResponseEntity.class);
                // A reply that cannot be parsed gets the same toast as a network failure.
                if (resp == null) {
                    ToastUtils.showToast(context, R.string.error_delete);
                    return;
                }
                if (resp.getStatus().equals("200")) {
                    ToastUtils.showToast(context, R.string.delete_success);
                    // The model entry is removed only after the server confirms, using the button
                    // index captured when the tap happened.
                    groups.get(groupPosition).getButtonlist().remove(buttonPosition);
                    buttonAdapter.releaseView(buttonView);
                    buttonAdapter.notifyItemRemoved(buttonPosition);
                    // Broadcasts deleteAction so that receivers registered for it can refresh.
                    sendSortBroadcast();
                } else {
                    ToastUtils.showToastText(context, "" + resp.getMsg());
                }
            }
        });
    }

    private void sendSortBroadcast() {
        Intent intent = new Intent();
        intent.setAction(OhhSortEditSettingActivity.deleteAction);
        context.sendBroadcast(intent);
    }

    private void deleteGroup(final int position) {
        RequestParams params = RequestHelper.createParams(context);
        params.put("mid", "" + session.getMid2());
        params.put("password", session.getOohPassword());
        params.put("sid", session.getOohSid());//用户sid
        // A group is deleted by its group_id alone; its buttons are not sent separately.
        params.put("group_id", groups.get(position).getGroup_id());
        RequestHelper.sendRequest(context, UrlData.OHH_DELECT_CONTROL_GROUP, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ToastUtils.showToast(context, R.string.delete_failed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                MessageResponseEntity resp =
                        JsonUtils.fromJson(arg0, MessageResponseEntity.class);
                if (resp == null) {
                    ToastUtils.showToast(context, R.string.delete_failed);
                    return;
                }
                if (resp.getStatus().equals("200")) {
                    ToastUtils.showToast(context, R.string.delete_success);
                    // Trace with five groups and position 2: the list shrinks to four, item 3 is
                    // reported removed, and a change of 4 - 2 + 1 = 3 items starting at 3 is
                    // reported.
                    groups.remove(position);
                    notifyItemRemoved(position + 1);
                    // When the removed group was last, position equals the new size and the range
                    // call is skipped.
                    if (position != groups.size()) {
                        notifyItemRangeChanged(position + 1, groups.size() - position + 1);
                    }
                    sendSortBroadcast();
                } else {
                    ToastUtils.showToastText(context, "" + resp.getMsg());
                }
            }
        });
    }
}
