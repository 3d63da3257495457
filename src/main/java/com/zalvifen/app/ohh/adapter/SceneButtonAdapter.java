/*
 * Shows the ordered buttons of one scene, lets the user drag to reorder them and swipe to remove
 * them, and saveScene sends the current order to the scene-modify endpoint. saveScene joins the
 * button ids in list order with commas, attaches the user's stored credentials and the scene id,
 * and shows a loading dialog while the request runs. On a "200" status it toasts, broadcasts the
 * add-button action and finishes the activity. Any other status shows the server's message and
 * leaves the screen open.
 */
package com.zalvifen.app.ohh.adapter;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.ohh.OhhSceneModeSettingActivity;
import com.zalvifen.app.ohh.OhhSortEditSettingActivity;
import com.zalvifen.app.ohh.entity.OhhSmartHomeEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomebutonlistEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.app.ohh.touch.SwipeCallback;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;

public class SceneButtonAdapter extends RecyclerAdapter2<OhhSmartHomebutonlistEntity> implements SwipeCallback.SwipeActionListener {

        private OhhSceneModeSettingActivity activity;
        private OhhSmartHomeEntity home;
        private ArrayList<OhhSmartHomebutonlistEntity> buttons;
        /**
         * Rebuilt from buttons at the start of every saveScene call, so it mirrors the list order
         * at the moment of saving.
         */
        private ArrayList<String> buttonIds;//场景按键的id集合
        private String sceneId;
        private LoadingDialog loadingDialog;
        private UserPreferences userInfo;

        public SceneButtonAdapter(int layoutResId, OhhSceneModeSettingActivity activity, ArrayList<OhhSmartHomebutonlistEntity> data, OhhSmartHomeEntity home, String sceneId) {
                super(layoutResId, data);
                userInfo=UserPreferences.getInstance(activity);
                this.activity = activity;
                this.buttons = data;
                this.home = home;
                this.sceneId = sceneId;
                if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(activity);
                }
                if(buttonIds==null){
                        buttonIds = new ArrayList<String>();
                }
        }

        /**
         * The intent carries only OhhSortEditSettingActivity.addButtonAction and no extras.
         */
        private void sendUpdateBroadcast() {
                Intent mIntent = new Intent();
                mIntent.setAction(OhhSortEditSettingActivity.addButtonAction);
                activity.sendBroadcast(mIntent);
        }

        @Override
        public void onSwiped2(int position) {
                // The removed entry is gone from buttons, so the next saveScene leaves out its id.
                buttons.remove(position);
                notifyItemRemoved(position);
        }

        @Override
        public void onMoved(int fromPosition, int toPosition) {
                if(fromPosition==buttons.size()||toPosition==buttons.size()){
                }else{
                        // Adjacent swaps carry the dragged entry to its target; moving 3 to 0 in
                        // [a,b,c,d] swaps (3,2), (2,1), (1,0), giving [d,a,b,c].
                        if (fromPosition < toPosition) {
                                for (int i = fromPosition; i < toPosition; i++) {
                                        Collections.swap(buttons, i, i + 1);
                                }
                        } else {
                                for (int i = fromPosition; i > toPosition; i--) {
                                        Collections.swap(buttons, i, i - 1);
                                }
                        }
                        // The new order exists only in buttons until saveScene sends it.
                        notifyItemMoved(fromPosition, toPosition);
                }

        }

        @Override
        public void convert(final RecyclerViewHolder holder, final OhhSmartHomebutonlistEntity button, final int position) {
                holder.setText(R.id.text, button.getName());
        }
        public void saveScene(final String sceneName){
                buttonIds.clear();
                // Ids are taken in the current list order, so a drag changes the order sent to the
                // server.
                for(int i=0;i<buttons.size();i++){
                        buttonIds.add(buttons.get(i).getButton_id());
                }
                StringBuffer buttonStr = new StringBuffer();
                StringBuffer buttonNameStr = new StringBuffer();
                // Commas go only between entries: ids 7, 9 and 12 become "7,9,12", and an empty
                // list sends an empty string.
                for(int i=0;i<buttonIds.size();i++){
                        if(i!=buttonIds.size()-1){
                                buttonStr.append(buttonIds.get(i)+",");
                                buttonNameStr.append(buttons.get(i).getName()+",");
                        }else{
                                buttonStr.append(buttonIds.get(i));
                                buttonNameStr.append(buttons.get(i).getName());
                        }
                }
                        //提交修改场景
                        RequestParams params = RequestHelper.createParams(activity);
                        params.put("sid",userInfo.getOohSid());
                        // The stored mid is sent with one comma appended, so 5 becomes "5,".
                        params.put("mid", userInfo.getMid2()+",");
                        params.put("password", userInfo.getOohPassword());
                        // A null scene id is sent as an empty string rather than left out.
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
                                        // only then does the activity finish.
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

        }
}
