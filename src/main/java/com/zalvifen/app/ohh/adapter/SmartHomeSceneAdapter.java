/*
 * Shows a home's scenes as tiles whose last entry is an add tile, and supports an edit mode in
 * which the other tiles shake and show a delete handle. Tapping a normal tile, or the add tile,
 * opens OhhSceneModeSettingActivity with the whole home and the tile's position under the key +;
 * the add tile first checks the home's control groups. Deleting goes through a confirm dialog and
 * a server request, and only a status 200 reply removes the scene from the shared list. Drag moves
 * reorder the list in memory and are reported through the ToggleListener; moves touching the add
 * tile are refused.
 */
package com.zalvifen.app.ohh.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.animation.IconShakeAnimator;
import com.zalvifen.app.ohh.OhhSceneModeSettingActivity;
import com.zalvifen.app.ohh.OhhSortEditSettingActivity;
import com.zalvifen.app.ohh.entity.OhhSmartHomeEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomesceneEntity;
import com.zalvifen.app.ohh.touch.SwipeCallback;
import com.zalvifen.app.ohh.touch.ToggleListener;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;

public class SmartHomeSceneAdapter extends RecyclerAdapter2<OhhSmartHomesceneEntity> implements SwipeCallback.SwipeActionListener {
    /**
     * Shared with RecyclerAdapter2. Every index check against size() - 1 treats this list's last
     * element as the add tile.
     */
    private ArrayList<OhhSmartHomesceneEntity> scenes;
    private ToggleListener callback;
    private Activity activity;
    private OhhSmartHomeEntity home;

    private LoadingDialog loadingDialog;
    private UserPreferences session;
    private RecyclerView recyclerView;
    /**
     * Edit-mode flag, read on every bind to decide whether to show the delete handle and start the
     * shake.
     */
    private boolean selectMode;
    /**
     * Starts and stops the shake on item views; clearRepeatFlag is called on a view when its scene
     * is deleted.
     */
    private IconShakeAnimator selectionHelper;
    private DefaultDialog confirmDialog;

    public SmartHomeSceneAdapter(int resId, Activity context,
                                 ArrayList<OhhSmartHomesceneEntity> scenes,
                                 OhhSmartHomeEntity home, ToggleListener callback, RecyclerView recyclerView) {
        super(resId,scenes);
        this.activity = context;
        this.scenes = scenes;
        this.home = home;
        this.callback = callback;
        this.recyclerView = recyclerView;
        // The dialog is created here, so each delete request's onStart can show it and its
        // onFinish can dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        session = UserPreferences.getInstance(context);
        selectionHelper = new IconShakeAnimator();
    }

    @Override
    public void convert(final RecyclerViewHolder holder, OhhSmartHomesceneEntity scene, final int position) {
        holder.setText( R.id.text, scene.getName());
        final TextView sceneTextView = holder.getView(R.id.text);
        // position is this bind's index, so which tile counts as the add tile relies on rows being
        // rebound after removals, as deleteScene does.
        if (position == scenes.size() - 1) {
            holder.setOnClickListener(R.id.text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (scenes.size() - 1 == position) {
                        if (!home.getGroup().isEmpty()) {
                            for (int i = 0; i < home.getGroup().size(); i++) {
                                // The first group whose button list size is not exactly one opens
                                // the editor and returns. If every group has exactly one entry, or
                                // there are no groups, the same toast asks the user to add a
                                // control group first.
                                if (home.getGroup().get(i).getButtonlist().size()!=1){
                                    //创建情景模式创建的界面,传递当前所有控制组信息
                                    Intent intent = new Intent(activity,OhhSceneModeSettingActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("entity",home);
                                    bundle.putString("+", "" + position);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    return;
                                }
                            }
                            ToastUtils.showToast(activity, R.string.first_add_controlGroup);
                        } else {
                            ToastUtils.showToast(activity, R.string.first_add_controlGroup);
                        }
                    }
                }
            });
            // The add tile hides the delete handle even in edit mode, and this bind does not start
            // it shaking.
            holder.setVisible(R.id.linear_handle_delect, false);
            Drawable currentDrawable = sceneTextView.getBackground();
            Drawable targetDrawable =
                    ContextCompat.getDrawable(activity, R.drawable.ohh_last_add_item);
            // The background is replaced only when the view already has one and it is a different
            // Drawable object from the one just loaded; a view with no background keeps none.
            if (currentDrawable != null && targetDrawable != currentDrawable) {
                holder.setBackgroundRes(R.id.text, R.drawable.ohh_last_add_item);
            }
        } else {
            Drawable currentDrawable = sceneTextView.getBackground();
            Drawable targetDrawable =
                    ContextCompat.getDrawable(activity, R.drawable.ooh_item_select_big_gray_background);
            if (currentDrawable != null && targetDrawable != currentDrawable) {
                holder.setBackgroundRes(R.id.text, R.drawable.ooh_item_select_big_gray_background);
            }
            holder.setOnClickListener(R.id.text,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,OhhSceneModeSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("entity",home);
                    // getAdapterPosition is read at tap time rather than using the bind-time
                    // position, so it reflects moves made since binding.
                    bundle.putString("+", "" + holder.getAdapterPosition());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
            holder.setOnClickListener(R.id.linear_handle_delect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog = new DefaultDialog(activity);
                    confirmDialog.setTitle(R.string.title_tip);
                    confirmDialog.setMessage(R.string.delete_scene);
                    confirmDialog.setTwoButtons(R.string.cancel,R.string.ok,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only a which value of 2 deletes. The adapter position and item view
                            // are taken at the moment the button is pressed.
                            if (which == 2) {
                                deleteScene(holder.getAdapterPosition(), holder.itemView);
                            }
                        }
                    });
                    confirmDialog.create().show();
                }
            });
            holder.setVisible(R.id.linear_handle_delect,selectMode);
            if (selectMode) {
                selectionHelper.start(holder.itemView);
            }
        }
    }

    private void deleteScene(final int position, final View view) {
        RequestParams params = RequestHelper.createParams(activity);
        params.put("mid", "" + session.getMid2());
        params.put("sid", session.getOohSid());
        params.put("password", session.getOohPassword());
        // The name and id sent come from the home's scene list at this adapter position, not from
        // the scenes field.
        params.put("name",home.getScene().get(position).getName());
        params.put("id",home.getScene().get(position).getId());

        RequestHelper.sendRequest(activity, UrlData.OHH_DELECT_SCENE_MODEL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                ToastUtils.showToast(activity, R.string.failed_operate);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                MessageResponseEntity resp =
                        JsonUtils.fromJson(arg0, MessageResponseEntity.class);
                if (resp == null) {
                    ToastUtils.showToast(activity, R.string.failed_operate);
                    return;
                }
                if (resp.getStatus().equals("200")) {
                    ToastUtils.showToastText(activity, resp.getMsg());
                    // On status 200 the broadcast goes out first, and then the scene is removed
                    // locally.
                    sendSortBroadcast();
                    scenes.remove(position);
                    selectionHelper.clearRepeatFlag(view);
                    // Trace with five scenes and position 1: the list drops to four, item 1 is
                    // reported removed, and items 1 to 3 are rebound so that the positions
                    // captured in their listeners refresh. Removing at the end skips the range
                    // call.
                    notifyItemRemoved(position);
                    if (position != scenes.size()) {
                        notifyItemRangeChanged(position,scenes.size() - position);
                    }
                } else {
                    ToastUtils.showToastText(activity, resp.getMsg());
                }
            }
        });

    }

    /**
     * 删除后发送更新广播
     */
    private void sendSortBroadcast() {
        Intent intent = new Intent();
        intent.setAction(OhhSortEditSettingActivity.deleteAction);
        activity.sendBroadcast(intent);
    }

    @Override
    public void onSwiped2(int position) {
        // A swipe removes the scene locally only; no server request or broadcast is made.
        scenes.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Any move from or to the add tile's position is ignored, so the add tile stays last.
        if (fromPosition == scenes.size() - 1 || toPosition == scenes.size() - 1) {
            return;
        }
        // Adjacent swaps shift the moved scene one step at a time. For example, a move from 1 to 3
        // swaps (1,2) and then (2,3), so the scene at 1 ends at 3 and the two after it each move
        // up by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(scenes, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(scenes, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Reports that the order changed; this method only reorders the list in memory.
        callback.onToggle(true);
    }

    /**
     * 设置动画模式,也是编辑模式
     */
    public void setSelectMode(boolean flag) {
        this.selectMode = flag;
        if (!flag) {
            selectionHelper.stop();
        }
        // The range starts at 0 and covers size - 1 items, so every tile except the last (add)
        // tile is rebound to show or hide its handle and shake state.
        notifyItemRangeChanged(0, scenes.size() - 1);
    }

    /**
     * 返回当前模式,编辑模式或正常模式
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * 震动当前可见的情景
     */
    public void selectVisibleItems() {
        // The child bound to the add tile is skipped, so that child never starts shaking.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            if (recyclerView.getChildAdapterPosition(view) != scenes.size() - 1) {
                selectionHelper.start(view);
            }
        }
    }
}
