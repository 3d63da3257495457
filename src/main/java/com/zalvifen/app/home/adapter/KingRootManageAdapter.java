/*
 * Binds authorized-person entries to swipeable rows of item_smart_king_root_layout, showing an
 * avatar, the name, the validity time and a colored type label. The row's delete area asks for
 * confirmation and then posts the entry id to URL_DELETE_AUTH_MANAGER. Request start shows a
 * shared LoadingDialog, and request finish dismisses it. When the response status ends in 200, the
 * entry is removed from the shared list and the RecyclerView is notified. Tapping the row body
 * opens SmartHomeKingRootAddPersonActvity in edit mode for that entry.
 */
package com.zalvifen.app.home.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.SmartHomeKingRootAddPersonActvity;
import com.zalvifen.app.home.SmartHomeKingRootManageActvity;
import com.zalvifen.app.home.entity.SmartHomeKingRootManageItemEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.swipe.SwipeLayout;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * @ClassName KingRootManageAdapter
 * @Description 一键授权-管理
 */
public class KingRootManageAdapter extends
		com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2<SmartHomeKingRootManageItemEntity> {

	/**
	 * The same list passed to the superclass, so removing an item here changes what the base
	 * adapter shows.
	 */
	private ArrayList<SmartHomeKingRootManageItemEntity> entities;
    /**
     * Created on the first request start and reused by later requests.
     */
    private LoadingDialog progressDialog;
    private SmartHomeKingRootManageActvity activity;

	public KingRootManageAdapter(ArrayList<SmartHomeKingRootManageItemEntity> entities, SmartHomeKingRootManageActvity activity) {
		super(R.layout.item_smart_king_root_layout, entities);
		this.entities = entities;
        this.activity = activity;
	}

    /**
     * 解除授权
     */
    private void deleteAuthorization(String id, final int position) {
        // The position argument is the index captured when the row was bound.
        RequestParams params = RequestHelper.createParams(activity);
        params.put("id", id);
        RequestHelper.request(activity, UrlData.URL_DELETE_AUTH_MANAGER, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error,
                                  String errorResponse) {
                super.onFailure(error, errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(activity);
                }
                progressDialog.show();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MessageResponseEntity entity = JsonUtils.fromJson(response, MessageResponseEntity.class);
                // Only a status ending in 200 removes the row; any other status leaves the list
                // unchanged and shows no message.
                if (entity.getStatus().endsWith("200")) {
                    entities.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds every row after the removed one so their click listeners capture
                    // their new positions. With five items and position 1, the list drops to four
                    // items and indices 1 to 3 are rebound.
                    notifyItemRangeChanged(position, entities.size() - position);
                    ToastUtils.showToast(activity, R.string.delete_succeed);
                }
            }
        });
    }


	@Override
	public void convert(
			com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder helper, final SmartHomeKingRootManageItemEntity entity, final int position) {
		ImageView mPic = (ImageView) helper.getView(R.id.item_king_root_img);
		LinearLayout layout=(LinearLayout) helper.getView(R.id.linearLayout_item);
        LinearLayout delete = (LinearLayout) helper.getView(R.id.ll_delect);
        SwipeLayout swipe = (SwipeLayout) helper.getView(R.id.swipe_haoen_smart_2);
        // A null face shows default_icon_1; otherwise the image loads from SERVER_IMAGE_URL
        // followed by the face path.
        if (entity.getFace() != null) {
            ImageLoader2.getInstance().displayImage(
                    mPic,
                    UrlData.SERVER_IMAGE_URL
                            + entity.getFace());
        } else {
            helper.setImageResource(R.id.item_king_root_img, R.drawable.default_icon_1);
        }
        helper.setText(R.id.item_king_root_name, entity.getName());
        helper.setText(R.id.item_king_root_time, entity.getVaild_time());
        // Type 1 shows 家人 on red, type 2 shows 租客 on orange and type 3 shows 访客 on green; other
        // values leave the label unchanged.
        switch (entity.getType()) {
            case "1":
                helper.setText(R.id.item_king_root_name_status, "家人");
                helper.setBackgroundResource(R.id.item_king_root_name_status, R.drawable.background_red);
                break;
            case "2":
                helper.setText(R.id.item_king_root_name_status, "租客");
                helper.setBackgroundResource(R.id.item_king_root_name_status, R.drawable.background_orange);
                break;
            case "3":
                helper.setText(R.id.item_king_root_name_status, "访客");
                helper.setBackgroundResource(R.id.item_king_root_name_status, R.drawable.background_green);
                break;
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultDialog dialog = new DefaultDialog(activity);
                dialog.setTitle(R.string.title_tip);
                dialog.setMessage("确定要删除该授权人？");
                dialog.setTwoButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a callback with which equal to 2 starts the deletion.
                        if (which == 2) {
                            deleteAuthorization(entity.getId(), position);
                        }
                    }
                });
                dialog.create().show();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SmartHomeKingRootAddPersonActvity.class);
                // The opened activity receives the extra type set to edit and this entry's id.
                intent.putExtra("type", "edit");
                intent.putExtra("id", entity.getId());
                activity.startActivity(intent);
            }
        });
	}

}
