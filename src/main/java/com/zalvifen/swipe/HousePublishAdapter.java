/*
 * Backs a swipeable list of the user's published houses, where each row shows a title, picture and
 * review status and reveals delete and edit actions on swipe. generateView builds a row and its
 * click handlers once, while fillValues rebinds the data and stores the current entity as the
 * swipe layout's tag, which the handlers read to find their house. Deleting goes through a bottom
 * action sheet and a server request; on success the entity is removed from the shared list, and
 * when the list becomes empty the user is sent to HouseRentSellActivity. Editing opens
 * HousePublishActivity with the house id.
 */
package com.zalvifen.swipe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.zalvifen.entity.HouseLookPublishEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.swipe.adapters.BaseSwipeAdapter;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.List;

public class HousePublishAdapter extends BaseSwipeAdapter {
    /**
     * Shared loader instance; rows load pictures through it with displayOptions, which use one
     * placeholder for loading, empty URI and failure, and RGB_565 decoding, which takes half the
     * memory per pixel of ARGB_8888.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon_3) // 设置图片下载期间显示的图片
                                                                          .showImageForEmptyUri(R.drawable.default_icon_3)        // 设置图片 Uri 为空或是错误的时候显示的图片
                                                                          .showImageOnFail(R.drawable.default_icon_3)              // 设置图片加载或解码过程中发生错误显示的图片
                                                                          .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                                                                          .cacheOnDisc(true)                          // 设置下载的图片是否缓存在 SD 卡中
                                                                          .considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数( 旋转, 翻转)
                                                                          .bitmapConfig(Bitmap.Config.RGB_565)       // 设置图片的解码类型
                                                                          .build();                                   // 构建完成
    private Activity activity;
    /**
     * The list passed to the constructor is kept as is, so removals here and additions by its
     * owner act on the same list.
     */
    List<HouseLookPublishEntity> entities;

    private UserPreferences userInfo;



    public HousePublishAdapter(List<HouseLookPublishEntity> datas, Activity ac) {
        this.activity = ac;
        this.entities = datas;
        userInfo = UserPreferences.getInstance(activity);
    }

    /**
     * Asks the server to delete the house by id for the current member; only a "0" status changes
     * local state.
     */
    private void deleteHouse(final int houseId, final int position) {
        RequestParams params = RequestHelper.createParams(activity);
        params.put("mid",userInfo.getMid2()+ ""); // MID
        params.put("hid", houseId + "");
        RequestHelper.send(activity, UrlData.DEL_HOUSE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Gson gson = new Gson();
                JsonParser jsonParser = new JsonParser();
                JsonObject object = (JsonObject) jsonParser.parse(content);
                MsgEntity status = gson.fromJson(object, MsgEntity.class);
                if (status.getStatus().equals("0")) { // 请求成功
                    for (int i = 0; i < entities.size(); i++) {
                        // Entity ids are strings and are parsed to match the numeric houseId; only
                        // the first match is removed.
                        if (Integer.parseInt(entities.get(i).getId()) == houseId) {
                            entities.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                    ToastUtils.showToastText(activity, "");

                    // After the last house is deleted, goes to HouseRentSellActivity;
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance and closes activities
                    // above it, and this activity finishes as well.
                    if (entities.size() == 0) {
                        Intent intent = new Intent(activity, HouseRentSellActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else if (status.getStatus().equals("401")) {
                    ToastUtils.showToastText(activity, "");
                }
            }


        });


    }

    /**
     * Builds a bottom action sheet with a delete entry and a cancel entry; the second content
     * entry is hidden.
     */
    private void showDeleteActionSheet(final int houseId, final int position) {
        final Dialog dialog = new Dialog(activity, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet, null);
        // A minimum width far larger than any screen makes the sheet stretch across the whole
        // window width.
        layout.setMinimumWidth(10000);
        TextView deleteTextView = (TextView) layout.findViewById(R.id.content);

        deleteTextView.setVisibility(View.VISIBLE);
        TextView conTextView2 = (TextView) layout.findViewById(R.id.content2);
        conTextView2.setVisibility(View.GONE);
        TextView cancelTextView = (TextView) layout.findViewById(R.id.cancel);

        deleteTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The request is sent and the sheet closes at once; the list only changes when the
                // server answers.
                deleteHouse(houseId, position);
                dialog.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Together with gravity BOTTOM, places the sheet at the bottom of the screen.
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        // Tapping outside the sheet dismisses it without deleting.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever the position.
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View v = LayoutInflater.from(activity).inflate(R.layout.listview_item, parent, false);

        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setTag(entities.get(position));

        v.findViewById(R.id.textView_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HouseLookPublishEntity entity = (HouseLookPublishEntity) swipeLayout.getTag();
                // Passes the id and the entity's current index instead of the position captured
                // when the view was created, which can be stale after a recycle or a deletion.
                showDeleteActionSheet(Integer.parseInt(entity.getId()), entities.indexOf(entity));
                // Closes the swiped row while the sheet is shown.
                swipeLayout.close();
            }
        });


        v.findViewById(R.id.linearLayout_update).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HousePublishActivity.class);
                // Sends the "修改" sign together with the house id, unlike the list activity's add
                // button, which sends an empty sign and no id.
                intent.putExtra("sign", "修改");
                intent.putExtra("hid", ((HouseLookPublishEntity) swipeLayout.getTag()).getId());
                activity.startActivity(intent);
            }
        });

        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        TextView titleTextView = (TextView) convertView.findViewById(R.id.textview_title);
        TextView isCheckTextView = (TextView) convertView.findViewById(R.id.textview_isCheck);
        ImageView pictureImageView = (ImageView) convertView.findViewById(R.id.imageView1);
        LinearLayout questionLinearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_question);
        TextView titleQuestionTextView = (TextView) convertView.findViewById(R.id.textView_question);
        TextView contentQuestionTextView = (TextView) convertView.findViewById(R.id.textView_question_content);
        LinearLayout noQuestionLinearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_noQuestion
        );
        TextView contentNoQuestionTextView = (TextView) convertView.findViewById(R.id.textView_noQuestionContent);
        HouseLookPublishEntity entity = entities.get(position);
        // Re-tags the swipe layout with this position's entity so the row's click handlers and the
        // list activity's findViewWithTag see the current house.
        convertView.findViewById(R.id.swipe).setTag(entity);
        titleTextView.setText(entity.getTitle());


        // A non-empty picture path gets the server image prefix before loading; an empty one shows
        // the placeholder directly without a load.
        if (!entity.getPicurl().equals("")) { // 设置房屋主图

            this.imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(),
                                          pictureImageView,
                                          displayOptions);
        } else {

            pictureImageView.setImageResource(R.drawable.default_icon_3);
        }

        // Review status "0" and "1" show the plain message panel, each with its own text; any
        // other value shows the problem panel instead.
        if (entity.getIs_check().equals("0")) {

            isCheckTextView.setText("");
            noQuestionLinearLayout.setVisibility(View.VISIBLE);
            questionLinearLayout.setVisibility(View.GONE);
            contentNoQuestionTextView.setText("为了确保房源真实性，我们会对你提交的房屋信息进行人工审核，审核通过之前不会对外显示!");
        } else if (entity.getIs_check().equals("1")) {
            isCheckTextView.setText("");
            noQuestionLinearLayout.setVisibility(View.VISIBLE);
            questionLinearLayout.setVisibility(View.GONE);
            contentNoQuestionTextView.setText(
                    "您的信息已审核通过并发布成功，请保持手机畅通，便于买主快速与你联系!");
        } else {

            // In that case the problem panel stays visible only when the server sent a review
            // comment; with an empty comment both panels end up hidden.
            questionLinearLayout.setVisibility(View.VISIBLE);
            noQuestionLinearLayout.setVisibility(View.GONE);
            isCheckTextView.setText("");
            if (!entity.getCheckcom().equals("")) {
                questionLinearLayout.setVisibility(View.VISIBLE);
                titleQuestionTextView.setVisibility(View.VISIBLE);
                titleQuestionTextView.setText("我们在审核中发现您的房源存在以下问题：");
                contentQuestionTextView.setText(entity.getCheckcom());

            } else {

                questionLinearLayout.setVisibility(View.GONE);
                titleQuestionTextView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getCount() {
        // Row count follows the shared list, so deletions here and pages appended by the list
        // activity show up after notifyDataSetChanged.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the entity; callers look the entity up in
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row above is removed.
        return position;
    }

}
