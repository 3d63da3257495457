/*
 * Builds the scene editor's group list: each group row holds a nested grid of DefaultButtonAdapter
 * labels, and tapping a label toggles its selector flag and adds or removes that button in the
 * shared selected list and in the id list. After each toggle it notifies the selected-button
 * adapter given to setAdapter and the tapped grid, so setAdapter must be called before the first
 * tap. saveScene joins the collected ids with commas, rejects a name that matches a checked
 * existing scene, and then modifies the scene given by sceneId or adds a new one, depending on the
 * modify flag.
 */
package com.zalvifen.app.ohh.adapter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.ohh.OhhSceneModeSettingActivity;
import com.zalvifen.app.ohh.OhhSortEditSettingActivity;
import com.zalvifen.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomebutonlistEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomesceneEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.OhhGridview;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class SceneGroupAdapter extends RecyclerAdapter<OhhSmartHomeGroupEntity> {

        private OhhSceneModeSettingActivity activity;
        private ArrayList<OhhSmartHomeGroupEntity> groups;
        /**
         * Shared with the caller; entries are added and removed in place, so the caller sees every
         * change.
         */
        private ArrayList<OhhSmartHomebutonlistEntity> selectedButtons;
        /**
         * Existing scenes, used only by saveScene to reject a duplicate name.
         */
        private ArrayList<OhhSmartHomesceneEntity> scenes;
        private LoadingDialog loadingDialog;
        /**
         * Set by setAdapter and notified after every toggle so the selected-button list redraws.
         */
        private RecyclerAdapter2 adapter;
        private RecyclerAdapter2 gridAdapter;
        /**
         * Ids of the chosen buttons in the order they were picked; seeded from selectedButtons in
         * the constructor and kept in step with it on every toggle. saveScene sends this list, not
         * selectedButtons.
         */
        private ArrayList<String> buttonIds;
        private String sceneId;
        /**
         * True when editing the scene named by sceneId; false sends saveScene down the add path,
         * which does not send sceneId.
         */
        private boolean modify;
        /**
         * The selected-button list view, made visible when a button is added to the selection.
         */
        private RecyclerView recyclerView;
        private UserPreferences userInfo;

        public  SceneGroupAdapter(OhhSceneModeSettingActivity activity, ArrayList<OhhSmartHomeGroupEntity> groups, ArrayList<OhhSmartHomesceneEntity> scenes, ArrayList<OhhSmartHomebutonlistEntity> selectedButtons, RecyclerView buttonRecyclerView, boolean modify, String sceneId ) {
                super(R.layout.item_ohh_gridview_three, groups);
                userInfo=UserPreferences.getInstance(activity);
                this.activity = activity;
                this.groups = groups;
                this.scenes = scenes;
                this.selectedButtons = selectedButtons;
                this.recyclerView = buttonRecyclerView;

                this.modify = modify;
                this.sceneId = sceneId;
                if(buttonIds == null){
                        buttonIds = new ArrayList<String>();
                }
                if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(activity);
                }
                // Seeds the ids from the preselected buttons, so editing an existing scene starts
                // with its current buttons in their current order.
                for(int i=0;i<selectedButtons.size();i++){
                        buttonIds.add(selectedButtons.get(i).getButton_id());
                }
        }
        private void sendUpdateBroadcast(){
                Intent mIntent = new Intent();
                mIntent.setAction(OhhSortEditSettingActivity.addButtonAction);
                activity.sendBroadcast(mIntent);
        }
        public void setAdapter(RecyclerAdapter2 adapter){
                this.adapter = adapter;
        }
        /**
         * Matches by button id, so two entity objects with the same id count as one selection.
         */
        private boolean isSelected(String buttonId){
                for(OhhSmartHomebutonlistEntity button : selectedButtons){
                        if(button.getButton_id().equals(buttonId)){
                                return true;
                        }
                }
                return false;
        }
        @Override
        public void convert(final RecyclerViewHolder holder, final OhhSmartHomeGroupEntity group, final int groupIndex) {
                // Each bind gives the row's nested grid a new DefaultButtonAdapter built over the
                // group's own button list.
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
                CardView cardView = (CardView) holder.getView(R.id.smaet_home_cardView);
                final TextView titleText = (TextView) holder.getView(R.id.tv_head_type);
                final ArrayList<OhhSmartHomebutonlistEntity> buttonList = group.getButtonlist();
                holder.getView(R.id.comm_line);
                titleText.setText(group.getName());
                // A group whose list holds a single entry is hidden; otherwise the grid shows
                // every entry but the last, since DefaultButtonAdapter reports size minus one
                // rows.
                if (buttonList.size()==1) {
                        cardView.setVisibility(View.GONE);
                }else {
                        cardView.setVisibility(View.VISIBLE);
                                final DefaultButtonAdapter defaultButtonAdapter = new DefaultButtonAdapter(activity, group.getButtonlist(), groupIndex);
                                recyclerView.setAdapter(defaultButtonAdapter);
                                recyclerView.setLayoutManager(new OhhGridview(activity, 4, GridLayoutManager.VERTICAL, false));
                                defaultButtonAdapter.setOnItemClickListener(new DefaultButtonAdapter.DefaultClickListener() {
                                        @Override
                                        public void onItemClick(View view, int groupIndex, int buttonIndex, DefaultButtonAdapter adapter) {
                                                if(group.getButtonlist().get(buttonIndex).getSelector()){
                                                        group.getButtonlist().get(buttonIndex).setSelector(false);
                                                        //删除选定列表的值
                                                        for(int i=selectedButtons.size()-1;i>=0;i--){
                                                                // The loop runs from the end, so removing index i
                                                                // leaves the indexes still to be visited unchanged;
                                                                // every entry with this id is removed, not just the
                                                                // first.
                                                                if(selectedButtons.get(i).getButton_id().equals(buttonList.get(buttonIndex).getButton_id())){
                                                                        selectedButtons.remove(i);
                                                                }
                                                        }
                                                        // The id list is pruned the same way, so a
                                                        // deselected id is not sent by saveScene.
                                                        for(int i=buttonIds.size()-1;i>=0;i--){
                                                                if(buttonIds.get(i).equals(buttonList.get(buttonIndex).getButton_id())){
                                                                        buttonIds.remove(i);
                                                                }
                                                        }
                                                }else{
                                                        // Both additions are guarded by id, so a button that
                                                        // was preselected under another entity object is not
                                                        // added twice.
                                                        buttonList.get(buttonIndex).setSelector(true);
                                                        if (!isSelected(buttonList.get(buttonIndex).getButton_id())) {
                                                                selectedButtons.add(buttonList.get(buttonIndex));
                                                                // Shown once the selection gains an entry; the
                                                                // deselect branch leaves its visibility as it is.
                                                                SceneGroupAdapter.this.recyclerView.setVisibility(View.VISIBLE);
                                                        }
                                                        if(!buttonIds.contains(buttonList.get(buttonIndex).getButton_id())){
                                                                buttonIds.add(buttonList.get(buttonIndex).getButton_id());
                                                        }
                                                }
                                                // setAdapter must have been called before a tap
                                                // reaches here, since this dereferences that
                                                // adapter.
                                                SceneGroupAdapter.this.adapter.notifyDataSetChanged();
                                                // The tapped grid is rebound in full so the label
                                                // picks up its new background and text color.
                                                defaultButtonAdapter.notifyDataSetChanged();
                                        }
                                });
                }
        }
        /**
         * Joins the ids with commas, so ids 4 and 8 give "4,8"; checks the name against existing
         * scenes; then posts to the modify endpoint when modify is true and to the add endpoint
         * otherwise.
         */
        public void saveScene(final String sceneName){
                StringBuffer buttonStr = new StringBuffer();
                for(int i=0;i<buttonIds.size();i++){
                        if(i!=buttonIds.size()-1){
                                buttonStr.append(buttonIds.get(i)+",");
                        }else{
                                buttonStr.append(buttonIds.get(i));
                        }
                }
                // A name equal to a checked scene name shows a toast and returns before any
                // request is sent.
                if (!scenes.isEmpty()) {
                        for (int i = 0; i < scenes.size()-1; i++) {
                                if (sceneName.equals(scenes.get(i).getName())) {
                                        ToastUtils.showToast(activity, R.string.hava_same_scene);
                                        return;
                                }
                        }
                }

                // Both paths send the same credentials, name and ids; only the modify path also
                // sends the scene id, empty when it is null.
                if (modify) {
                        //提交修改场景
                        RequestParams params = RequestHelper.createParams(activity);
                        params.put("sid", userInfo.getOohSid());
                        // The stored mid is sent with one comma appended.
                        params.put("mid", userInfo.getMid2()+",");
                        params.put("password", userInfo.getOohPassword());
                        params.put("id", sceneId == null ? "" : sceneId);
                        params.put("name", sceneName);
                        params.put("button_id", buttonStr.toString());

                        RequestHelper.sendRequest(activity, UrlData.OHH_MODIFY_SCENE_MODEL, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                        super.onStart();
                                        // The dialog is dismissed in onFinish, which the library
                                        // calls after both success and failure.
                                        if (loadingDialog != null) {
                                                loadingDialog.show();
                                        }
                                }

                                @Override
                                public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        MessageResponseEntity entity = JsonUtils.fromJson(t, MessageResponseEntity.class);
                                        // Success requires the status string to be exactly "200";
                                        // otherwise the server's message is toasted and the
                                        // activity stays open.
                                        if (entity.getStatus().equals("200")) {
                                                ToastUtils.showToast(activity, R.string.scene_modfly_save);
                                                sendUpdateBroadcast();
                                                activity.finish();
                                        } else {
                                                ToastUtils.showToastText(activity, entity.getMsg());
                                        }
                                }

                                @Override
                                public void onFailure(Throwable t, String strMsg) {
                                        super.onFailure(t, strMsg);
                                        loadingDialog.dismiss();
                                }

                                @Override
                                public void onFinish() {
                                        super.onFinish();
                                        loadingDialog.dismiss();
                                }

                        });
                } else {
                        //提交新添场景
                        RequestParams params = RequestHelper.createParams(activity);
                        params.put("sid", userInfo.getOohSid());
                        params.put("mid", userInfo.getMid2()+",");
                        params.put("password", userInfo.getOohPassword());
                        params.put("name", sceneName);
                        params.put("button_id", buttonStr.toString());

                        RequestHelper.sendRequest(activity, UrlData.OHH_ADD_SCENE_MODEL, params, new AsyncHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                        super.onStart();
                                        if (loadingDialog != null) {
                                                loadingDialog.show();
                                        }
                                }

                                @Override
                                public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        MessageResponseEntity entity = JsonUtils.fromJson(t, MessageResponseEntity.class);
                                        if (entity.getStatus().equals("200")) {
                                                // The add path toasts a different success message
                                                // from the modify path before broadcasting and
                                                // finishing.
                                                ToastUtils.showToast(activity, R.string.added_camera_success_txt);
                                                sendUpdateBroadcast();
                                                activity.finish();
                                        } else {
                                                ToastUtils.showToastText(activity, entity.getMsg());
                                        }
                                }

                                @Override
                                public void onFailure(Throwable t, String strMsg) {
                                        super.onFailure(t, strMsg);
                                        loadingDialog.dismiss();

                                }

                                @Override
                                public void onFinish() {
                                        super.onFinish();
                                        loadingDialog.dismiss();
                                }

                        });

                }
        }
}
