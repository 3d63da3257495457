/*
 * Lists a user's published house listings, showing each one's picture, title and review status,
 * with row actions to edit, view or delete. getView binds every row through a cached ViewHolder
 * and wires its click handlers. The delete action opens a bottom action sheet whose confirm button
 * posts a delete request. When the server answers with status "0", the matching entry is removed
 * from houseList, the list is refreshed and resetSlide is called. Removing the last listing sends
 * the user to HouseRentSellActivity and finishes this activity. houseList is the caller's own list
 * object, so every add and remove here also changes the caller's list.
 */
package com.zalvifen.widget.deleteslide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.HousePublishActivity;
import com.zalvifen.app.HouseRentSellActivity;
import com.zalvifen.app.HouseRentSellInfoActivity;
import com.zalvifen.entity.HouseLookPublishEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.List;

public class DelSlideAdapter extends BaseAdapter{

    /**
     * getCount treats a null list as empty, but getItem, getView and the delete handler index into
     * the list directly.
     */
    private List<HouseLookPublishEntity> houseList = null;
    private ItemDeleteListener listener = null;
    private boolean editable = false;
    private Activity activity;
    private DelSlideListView listView;
    private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    DisplayImageOptions displayOptions;
    /**
     * Supplies the member id (getMid2) that is sent with each delete request.
     */
    private UserPreferences userSession =null;


    public DelSlideAdapter(DelSlideListView listView, Activity activity, List<HouseLookPublishEntity> houseList) {
        userSession =UserPreferences.getInstance(activity);
        this.activity = activity;
        this.houseList = houseList;
        this.listView = listView;
        // One default icon serves for loading, empty URI and failure. Images are cached in memory
        // and on disk. RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap
        // memory.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon_1)
                .showImageForEmptyUri(R.drawable.default_icon_1)
                .showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Sends mid and hid as strings. The listing whose id matches hid is removed only on status
     * "0".
     */
    private void deleteHouse(final int hid,final  int position){
        // The base params come from RequestHelper, and mid and hid are added as strings, so hid 12
        // is sent as "12".
        RequestParams params = RequestHelper.getParams(activity);
        params.put("mid",userSession.getMid2()+"");
        params.put("hid",hid+"");

        RequestHelper.post(activity, UrlData.DEL_HOUSE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The reply is parsed as a JSON object and mapped to MsgEntity. Only "0" and "401"
                // are handled, and any other status leaves the list and screen unchanged.
                JsonObject infoJson = (JsonObject) new JsonParser().parse(content);
                Gson gson = new Gson();
                MsgEntity publishEntity =gson.fromJson(infoJson, MsgEntity.class);
                if(publishEntity.getStatus().equals("0")){
                    // The entry is matched by parsed id, not by position, so the right listing is
                    // removed even if the list shifted while the request was pending. The break
                    // means only the first match is removed.
                    for (int i = 0; i < houseList.size(); i++) {
                        if (Integer.parseInt(houseList.get(i).getId()) == hid) {
                            houseList.remove(i);
                            break;
                        }
                    }
                    // The adapter is refreshed from the shortened list before resetSlide is called
                    // on the owning list view.
                    notifyDataSetChanged();
                    listView.resetSlide();
                    ToastUtils.showToastText(activity, "删除成功");
                    // With no listings left, FLAG_ACTIVITY_CLEAR_TOP closes any activities above
                    // an existing HouseRentSellActivity in the task, and finish() then ends this
                    // screen.
                    if(houseList.size()==0){
                        Intent intent = new Intent(activity, HouseRentSellActivity.class);
                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }else if(publishEntity.getStatus().equals("401")){
                    ToastUtils.showToastText(activity, "删除失败");
                }
            }
        });

    }
    /**
     * The content row acts as the confirm button, content2 is hidden, and cancel only dismisses
     * the dialog.
     */
    private void showDeleteDialog(final int hid,final int position){
        final Dialog dialog = new Dialog(activity,R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.actionsheet, null);
        // A minimum width far wider than any screen makes the sheet fill the full width of the
        // dialog window.
        layout.setMinimumWidth(10000);

        TextView content =(TextView)layout.findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);
        TextView content2 =(TextView)layout.findViewById(R.id.content2);
        content2.setVisibility(View.GONE);
        TextView cancel =(TextView)layout.findViewById(R.id.cancel);

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously, so its result reaches deleteHouse's handler
                // after this dialog has been dismissed.
                deleteHouse(hid,position);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        // The window is anchored to the bottom edge with x 0. The changed attributes are applied
        // before the content is set and the dialog is shown.
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        // A tap outside the sheet closes it just like cancel, and nothing is deleted.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
    }
    /**
     * Appends to the shared list and redraws the rows.
     */
    public void addItem(HouseLookPublishEntity entity) {
        houseList.add(entity);
        notifyDataSetChanged();
    }

    public void setListener(ItemDeleteListener listener) {
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public int getCount() {
        return houseList != null ? houseList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return houseList.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row id is just the position, so ids shift when an earlier row is removed.
        return id;
    }

    /**
     * Holds a row's child views so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public LinearLayout deleteAction;
        public LinearLayout updateLayout;
        public TextView itemText;
        public TextView title;
        public TextView checkState;
        public TextView deleteText;
        public TextView infoText;
        public ImageView picture;
        public LinearLayout questionLayout;
        public TextView questionLabel;
        public TextView questionContent;
        public LinearLayout noQuestionLayout;
        public TextView noQuestionText;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Only a new row inflates the layout and looks up its children. A recycled row reuses
            // the holder stored as its tag.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_house_publish_check, null);
            holder = new ViewHolder();
            holder.itemText = (TextView) convertView.findViewById(R.id.item_text);
            holder.deleteAction = (LinearLayout) convertView.findViewById(R.id.delete_action);
            holder.updateLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_update);
            holder.title = (TextView)convertView.findViewById(R.id.textview_title);
            holder.checkState = (TextView)convertView.findViewById(R.id.textview_isCheck);
            holder.deleteText = (TextView)convertView.findViewById(R.id.textView_delete);
            holder.infoText = (TextView)convertView.findViewById(R.id.textView_info);
            holder.picture = (ImageView)convertView.findViewById(R.id.imageView1);
            holder.questionLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_question);
            holder.questionLabel = (TextView)convertView.findViewById(R.id.textView_question);
            holder.questionContent = (TextView)convertView.findViewById(R.id.textView_question_content);
            holder.noQuestionLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_noQuestion);
            holder.noQuestionText = (TextView)convertView.findViewById(R.id.textView_noQuestionContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HouseLookPublishEntity entity = houseList.get(position);
        // The id is parsed to an int once for the delete path, while the edit and view intents
        // pass the string id.
        final int hid = Integer.parseInt(entity.getId());
        // Listeners are set again on every bind because a recycled row may have shown another
        // listing. The final entity and hid tie each click to this row.
        holder.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(activity,HousePublishActivity.class);
                intent.putExtra("sign","修改");
                intent.putExtra("hid",entity.getId());
                activity.startActivity(intent);

            }
        });
        holder.infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, HouseRentSellInfoActivity.class);
                intent.putExtra("id", entity.getId());
                intent.putExtra("flag","查看");
                activity.startActivity(intent);

            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDeleteDialog(hid,position);

            }
        });
        // A non-empty picurl is appended to SERVER_IMAGE_URL, so "a.jpg" loads SERVER_IMAGE_URL +
        // "a.jpg". An empty picurl shows the default icon directly.
        if(!entity.getPicurl().equals("")){
            imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(), holder.picture, displayOptions);
        }else {
            holder.picture.setImageResource(R.drawable.default_icon_1);
        }
        holder.title.setText(entity.getTitle());

        // "0" and "1" each set their own status label and show the explanatory panel. Any other
        // value is treated as rejected and shows the question panel instead.
        if(entity.getIs_check().equals("0")){
            holder.checkState.setText("待审核");
            holder.noQuestionLayout.setVisibility(View.VISIBLE);
            holder.questionLayout.setVisibility(View.GONE);
            holder.noQuestionText.setText("为了确保房源真实性，我们会对你提交的房屋信息进行人工审核，审核通过之前不会对外显示!");
        }else  if(entity.getIs_check().equals("1")){
            holder.checkState.setText("审核通过");
            holder.noQuestionLayout.setVisibility(View.VISIBLE);
            holder.questionLayout.setVisibility(View.GONE);
            holder.noQuestionText.setText("您的信息已审核通过并发布成功，请保持手机畅通，便于买主快速与你联系!");
        }else {
            // Every branch sets both panels' visibility, because a recycled row keeps the state
            // left by its previous listing.
            holder.questionLayout.setVisibility(View.VISIBLE);
            holder.noQuestionLayout.setVisibility(View.GONE);
            holder.checkState.setText("审核未通过");
            // If there is a review comment, it is shown under the label. If the comment is empty,
            // the question panel is hidden again, so a rejected listing without a comment shows
            // neither panel.
            if(!entity.getCheckcom().equals("")) {
                holder.questionLayout.setVisibility(View.VISIBLE);
                holder.questionLabel.setVisibility(View.VISIBLE);
                holder.questionLabel.setText("我们在审核中发现您的房源存在以下问题：");
                holder.questionContent.setText(entity.getCheckcom());
            }else{
                holder.questionLayout.setVisibility(View.GONE);
                holder.questionLabel.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
