/*
 * Binds one user's posts to rows of item_personal_index, showing the same nickname and avatar on
 * every row plus each post's title, text, elapsed time, up to eight images, praise count and up to
 * four praiser avatars. The adapter is itself the click listener for the avatar, praise area, row
 * body and delete icon, and the item-click listener for each image grid. getView stores the post
 * or its position in view tags so onClick and onItemClick can find it again. Praising and deleting
 * post to the server, then change the shared posts list in place and call notifyDataSetChanged.
 * Both also cast the context to PersonalIndexActivity to set its isRefresh flag, so the adapter
 * must be built with that activity.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.PostDetailActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.neighbor.PersonalIndexActivity;
import com.zalvifen.app.neighbor.entity.CancelPraiseEntity;
import com.zalvifen.app.neighbor.entity.PostEntity;
import com.zalvifen.app.neighbor.entity.PraiseEntity;
import com.zalvifen.app.neighbor.entity.PraiseResponseEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.widget.CircularImage;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class PersonalPostAdapter extends BaseAdapter implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Held by reference when non-null, so removals made by deletePost also show up in the list the
     * caller passed in.
     */
    private ArrayList<PostEntity> posts;
    private Context context;
    /**
     * Shown on every row whatever the post; setHeadUrl and setUserName only take effect the next
     * time rows are bound.
     */
    private String headUrl, userName;

    public ImageLoader2 imageLoader;
    /**
     * deletePost reads this view's text as a String and parses it as an int, so it must hold plain
     * decimal digits.
     */
    private TextView praiseCountView;// 删除帖子成功后数量减一的View

    private Callback callback;
    private FollowUpAdapter actionHelper;
    private ListView listView;

    private ArrayList<PraiseEntity> praiseList;
    /**
     * 1 shows the delete icon, 2 hides it, and 0 or any other value keeps the layout's own
     * visibility; it is applied only when a row is inflated, which is enough because it is set
     * only in the constructor.
     */
    private int deleteMode = 0;
    /**
     * Created on the first delete request and reused for later ones, while each praise request
     * builds its own dialog.
     */
    private LoadingDialog progressDialog;
    public interface Callback {
        public void onChanged();
    }

    public PersonalPostAdapter(Context c, ArrayList<PostEntity> posts, String headUrl, String name,
                               int deleteMode, Callback callback, TextView textView) {
        // A null list becomes an empty one so getCount returns 0 instead of throwing.
        this.posts = posts == null ? new ArrayList<PostEntity>() : posts;

        this.context = c;
        this.headUrl = headUrl;
        this.userName = name;

        // default_head_circle is the placeholder for the owner avatar and the praiser avatars
        // drawn through this loader.
        imageLoader = ImageLoader2.forDrawable(R.drawable.default_head_circle);
        this.deleteMode = deleteMode;
        this.callback = callback;
        this.praiseCountView = textView;
    }

    // 未被调用；自身递归
    private ArrayList<String> getImageUrls() {
        return getImageUrls();
    }

    /**
     * Collects the image paths img1 to img8 in that order, skipping null or empty ones and
     * prefixing each with SERVER_IMAGE_URL; for example img1 "a.jpg", img2 "" and img3 "b.jpg"
     * give two URLs, and grid positions index this list. A null post gives null rather than an
     * empty list.
     */
    private ArrayList<String> loadImageUrls(PostEntity dto) {
        ArrayList<String> images = new ArrayList<String>();
        if (dto == null) {
            return null;
        }

        if (dto.getImg1() != null && !"".equals(dto.getImg1())) {
            images.add(UrlData.SERVER_IMAGE_URL + dto.getImg1());
        }
        if (dto.getImg2() != null && !"".equals(dto.getImg2())) {
            images.add(UrlData.SERVER_IMAGE_URL + dto.getImg2());
        }
        if (dto.getImg3() != null && !"".equals(dto.getImg3())) {
            images.add(UrlData.SERVER_IMAGE_URL + dto.getImg3());
        }
        if (dto.getImg4() != null && !"".equals(dto.getImg4())) {
            images.add(UrlData.SERVER_IMAGE_URL + dto.getImg4());
        }
        if (dto.getImg5() != null && !"".equals(dto.getImg5())) {
            images.add(UrlData.SERVER_IMAGE_URL + dto.getImg5());
        }
        if (dto.getImg6() != null && !"".equals(dto.getImg6())) {
            images.add(UrlData.SERVER_IMAGE_URL + dto.getImg6());
        }
        if (dto.getImg7() != null && !"".equals(dto.getImg7())) {
            images.add(UrlData.SERVER_IMAGE_URL + dto.getImg7());
        }
        if (dto.getImg8() != null && !"".equals(dto.getImg8())) {
            images.add(UrlData.SERVER_IMAGE_URL + dto.getImg8());
        }
        return images;
    }

    /**
     * 点赞操作
     */
    private void togglePraise(final int position, View view) {
        //点赞
        PostEntity post = posts.get(position);

        // Sends the post id, the current user's mid and the post type to the praise URL; the
        // server's is_zan answer decides whether the local count goes up or down, so the client
        // never decides the direction itself.
        if (post != null) {
            String qid = post.getId();
            String type = post.getType();

            RequestParams params = RequestHelper.createParams(context);
            params.put("qid", qid);
            params.put("mid", "" + UserPreferences.getInstance(context).getMid2());
            params.put("type", type);

            RequestHelper.post(context, UrlData.TIEZI_LIST_ZAN_URL, params,
                    new AsyncHttpResponseHandler() {
                        // One dialog per request, shown in onStart and dismissed in onFinish; the
                        // cast below requires the context to be an Activity.
                        private LoadingDialog dialog;

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            if (dialog == null) {
                                dialog = new LoadingDialog((Activity) context);
                            }
                            dialog.show();
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            CancelPraiseEntity entity = CancelPraiseEntity.getInstance(content);
                            // Only status "0" changes anything; any other status leaves the post
                            // as it was and shows no toast.
                            if (entity.getStatus().equals("" + 0)) {
                                //已经有新的数据
                                ((PersonalIndexActivity) context)
                                .isRefresh = true;
                                // The post is looked up again by the position captured when the
                                // request was sent.
                                PostEntity post = posts.get(position);
                                post.setIsZan(entity.getIs_zan());

                                // The list may be null here; a newly created one is kept only
                                // because setList stores it back after the branches below.
                                ArrayList<PraiseEntity> praiseList = post
                                        .getZanlist().getList();
                                // Setting status "0" is what lets bindPraiseAvatars draw this list
                                // on the next bind.
                                post.getZanlist().setStatus("" + 0);
                                // is_zan "1" means now praised: a count of "5" becomes "6" and the
                                // user's avatar and nickname go to index 0, so they fill the first
                                // of the four avatar slots. A non-numeric count makes
                                // Integer.valueOf throw.
                                if (entity.getIs_zan().equals("" + 1)) {
                                    post.setZan(""
                                            + (Integer.valueOf(post.getZan()) + 1));
                                    PraiseEntity p = new PraiseEntity();
                                    p.setS_comface(((BaseActivity) context).prefs
                                            .getMComfaceUrl());
                                    p.setNickname(((BaseActivity) context).prefs
                                            .getNickName());
                                    if (praiseList == null) {
                                        praiseList = new ArrayList<PraiseEntity>();
                                    }
                                    // Both branches leave the new entry first in the list.
                                    if (praiseList.size() == 0) {
                                        praiseList.add(p);
                                    } else {
                                        praiseList.add(0, p);
                                    }
                                    ToastUtils.showToastText(context,"点赞成功，数量+1");
                                } else if (entity.getIs_zan().equals("" + 0)) {
                                    // is_zan "0": "6" becomes "5" and the first entry whose
                                    // nickname equals the user's nickname is removed; matching is
                                    // by nickname only and stops at the first hit.
                                    post.setZan(""
                                            + (Integer.valueOf(post.getZan()) - 1));
                                    if (praiseList != null) {
                                        String name = ((BaseActivity) context).prefs
                                                .getNickName();
                                        for (int i = 0; i < praiseList.size(); i++) {
                                            PraiseEntity p = praiseList.get(i);
                                            if (p != null && name != null
                                                    && name.equals(p.getNickname())) {
                                                praiseList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    ToastUtils.showToastText(context,"取消点赞成功");
                                }
                                post.getZanlist().setList(praiseList);
                                // Redraws the row with the new count, selected state and avatars.
                                notifyDataSetChanged();

                            }
                        }
                    }
            );
        }
    }

    // 打开图片浏览器
    private void openPhotoViewer(int position, ArrayList<String> urls) {
        // The tapped index and the full URL list go out as the image_index and image_urls extras.
        Intent photoListIntent = new Intent(context, PhotoViewActivity.class);
        photoListIntent.putExtra("image_urls", urls);
        photoListIntent.putExtra("image_index", position);
        context.startActivity(photoListIntent);
    }

    /**
     * Hides all four avatars when the list is missing or empty, and draws only when status is "0".
     * A non-empty list with any other status changes nothing here, so the slots keep their state
     * from the row's previous binding.
     */
    private void bindPraiseAvatars(PraiseResponseEntity praise, ViewHolder holder) {

        if (praise == null || praise.getList() == null || praise.getList().size() == 0) {
            holder.praiseAvatar0.setVisibility(View.GONE);
            holder.praiseAvatar1.setVisibility(View.GONE);
            holder.praiseAvatar2.setVisibility(View.GONE);
            holder.praiseAvatar3.setVisibility(View.GONE);
        }

        if (praise == null || praise.getList() == null) {
            return;
        }
        if ("0".equals(praise.getStatus())) {
            holder.praiseAvatar0.setVisibility(View.GONE);
            holder.praiseAvatar1.setVisibility(View.GONE);
            holder.praiseAvatar2.setVisibility(View.GONE);
            holder.praiseAvatar3.setVisibility(View.GONE);


            // Slots fill in list order from the first min(size, 4) entries; a null entry leaves
            // its slot hidden, so [A, null, C] shows avatar 0 and avatar 2 only.
            ArrayList<PraiseEntity> list = praise.getList();
            int size = list.size();
            // 最多4个
            size = size > 4 ? 4 : size;

            for (int i = 0; i < size; i++) {
                PraiseEntity dto = list.get(i);
                if (dto == null) {
                    continue;
                }

                String url = dto.S_comface();
                switch (i) {
                    case 0:
                        imageLoader.display(holder.praiseAvatar0, url);
                        holder.praiseAvatar0.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        imageLoader.display(holder.praiseAvatar1, url);
                        holder.praiseAvatar1.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        imageLoader.display(holder.praiseAvatar2, url);
                        holder.praiseAvatar2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        imageLoader.display(holder.praiseAvatar3, url);
                        holder.praiseAvatar3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * The post object is passed along with its id so that, on success, remove(Object) drops the
     * first list element equal to it, regardless of its current position.
     */
    private void deletePost(String qid, String type, final PostEntity post) {
        RequestParams params = RequestHelper.createParams(context);
        params.put("qid", qid);
        params.put("type", type);
        RequestHelper.post(context, UrlData.TIEZI_LIST_DELETE_ITEM_URL,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (progressDialog == null) {
                            progressDialog = new LoadingDialog(
                                    (Activity) context);
                        }
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        Gson gson = new Gson();
                        JsonObject jsonObject = (JsonObject) new JsonParser()
                                .parse(content);
                        MsgEntity msgEntity = gson.fromJson(jsonObject,
                                MsgEntity.class);
                        // On status "0" the row disappears and the counter drops by one, e.g. "3"
                        // becomes "2", while "0" stays "0"; the server's message is toasted
                        // whatever the status.
                        if (msgEntity.getStatus().equals("" + 0)) {
                            ((PersonalIndexActivity) context)
                                    .isRefresh = true;
                            // 删除成功，刷新页面,同时数量减一
                            posts.remove(post);
                            notifyDataSetChanged();
                            int condition = Integer.parseInt((String) praiseCountView.getText());
                            if (condition != 0) {
                                condition--;
                                praiseCountView.setText("" + condition);
                            }
                        }
                        ToastUtils.showToastText(context,msgEntity.getMsg());
                    }
                }
        );
    }

    /**
     * The unchecked cast lets callers assign the result to any View subtype; a wrong type throws
     * ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View main, int id) {
        return (V) main.findViewById(id);
    }

    public PostEntity getPost(int index) {
        return posts.get(index);
    }

    public void setHeadUrl(String url) {
        this.headUrl = url;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return getPost(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a post is removed.
        return position;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup parent) {

        ViewHolder holder;
        // Listeners are attached once per inflated row because the adapter itself handles every
        // click; the tags set further down are refreshed on each bind, so a recycled row resolves
        // clicks to its current post.
        if (reuseView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            reuseView = inflater.inflate(R.layout.item_personal_index, parent, false);
            holder = new ViewHolder();
            holder.nameView = findView(reuseView, R.id.textView_name);
            holder.titleView = findView(reuseView, R.id.textView_title);
            holder.contentView = findView(reuseView, R.id.textView_detail);
            holder.headView = findView(reuseView, R.id.imageView_head);
            holder.headView.setOnClickListener(this);
            holder.timeView = findView(reuseView, R.id.textView_time);

            holder.praiseContainer = findView(reuseView, R.id.view_praise);
            holder.itemView = findView(reuseView, R.id.view_item);

            holder.praiseContainer.setOnClickListener(this);
            holder.itemView.setOnClickListener(this);
            holder.praiseView = findView(reuseView, R.id.textView_praise);
            holder.imageGrid = findView(reuseView, R.id.gridView_img);
            holder.imageGrid.setOnItemClickListener(this);
            holder.praiseNumView = findView(reuseView, R.id.textView_praiseNum);
            holder.deleteView = findView(reuseView, R.id.imageView_delete);
            switch (deleteMode) {
                case 0:
                    break;
                case 1:
                    holder.deleteView.setVisibility(View.VISIBLE);// 删除标签显示
                    break;
                case 2:
                    holder.deleteView.setVisibility(View.GONE);// 删除标签隐藏
                    break;
            }
            holder.gentieListView = findView(reuseView,
                    R.id.refreshView_personal_gentie_list);

            holder.praiseAvatar0 = findView(reuseView, R.id.imageView_img0);
            holder.praiseAvatar1 = findView(reuseView, R.id.imageView_img1);
            holder.praiseAvatar2 = findView(reuseView, R.id.imageView_img2);
            holder.praiseAvatar3 = findView(reuseView, R.id.imageView_img3);

            reuseView.setTag(holder);
        } else {
            holder = (ViewHolder) reuseView.getTag();
        }
        // 获取当前需要显示的数据
        PostEntity post = getPost(position);

        if (post != null) {

            // The row body, avatar and delete icon carry the post; the praise area carries the
            // Integer position that onClick casts back for togglePraise.
            holder.itemView.setTag(post);
            holder.praiseContainer.setTag(position);
            holder.headView.setTag(post);
            holder.deleteView.setOnClickListener(this);
            holder.deleteView.setTag(post);
            // 显示昵称
            holder.nameView.setText(userName);
            // 显示标题
            holder.titleView.setText(post.getTitle());

            // 显示内容
            holder.contentView.setText(post.getContent());

            // 加载头像
            imageLoader.display(holder.headView, headUrl);

            // 设置时间
            String timeText = TimeFormatUtils.formatElapsedSince(Long
                    .valueOf(post.getCmttime()));
            holder.timeView.setText(timeText);

            // A new PostImageAdapter is built on each bind, and the URL list is also stored as the
            // grid's tag for onItemClick; when the grid is hidden its old tag stays but a gone
            // view gets no taps.
            ArrayList<String> mImagesUrlList = loadImageUrls(post);
            if (mImagesUrlList.size() > 0) {
                holder.imageGrid.setVisibility(View.VISIBLE);
                PostImageAdapter adapter = new PostImageAdapter(mImagesUrlList,
                        context);

                holder.imageGrid.setAdapter(adapter);
                holder.imageGrid.setTag(mImagesUrlList);
            } else {
                holder.imageGrid.setVisibility(View.GONE);
            }

            // 设置赞
            holder.praiseNumView.setText("(" + post.getZan() + ")");

            // Only is_zan "1" marks the praise view selected; any other value clears it, which
            // also resets a recycled row.
            if (post.getIsZan().equals("" + 1)) {
                holder.praiseView.setSelected(true);
            } else {
                // 未点赞
                holder.praiseView.setSelected(false);
            }

            // 加载动态点赞头像列表
            bindPraiseAvatars(post.getZanlist(), holder);

        }
        return reuseView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // One handler for all row views, dispatched by view id; ids without a case, such as the
        // avatar's, fall to default and do nothing.
        int id = v.getId();
        switch (id) {
            default:
                break;
            case R.id.view_praise:
                // 点赞
                if (AccountUtils.ensureLoggedIn(context)) {
                    return;
                }

                togglePraise((Integer) v.getTag(), v);

                break;
            case R.id.view_item:
                PostEntity post = (PostEntity) v.getTag();
                if (post != null) {
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    // The detail screen gets the extras flag "tiezi" and the post id.
                    intent.putExtra("flag", "tiezi");
                    intent.putExtra("id", post.getId());
                    context.startActivity(intent);
                }
                break;
            case R.id.imageView_delete:
                // 删除此条帖子
                post = (PostEntity) v.getTag();

                deletePost(post.getId(), post.getType(), post);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // parent is the image grid, whose tag getView set to that post's URL list; position
        // indexes that list.
        ArrayList<String> urls = (ArrayList<String>) parent.getTag();
        if (urls != null) {
            openPhotoViewer(position, urls);
        }
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; the four avatar fields are
     * filled in praise-list order by bindPraiseAvatars.
     */
    class ViewHolder {
        TextView nameView;// 发帖人昵称
        TextView titleView;// 帖子主题
        TextView contentView;// 发帖人内容
        CircularImage headView;// 发帖人头像
        TextView timeView;// 帖子发表时间
        MyGridView imageGrid;// 图片网格
        TextView praiseView;// 点赞标志
        TextView praiseNumView;// 点赞数
        ImageView deleteView;// 删除
        View praiseContainer;
        View itemView;
        ListView gentieListView;// 跟帖列表

        // 点赞人头像ImageView
        CircularImage praiseAvatar0, praiseAvatar1, praiseAvatar2, praiseAvatar3;
    }
}
