/*
 * Renders a feed of posts, each row showing the author, title, content, post time, image
 * thumbnails, a praise count and up to four praiser avatars; a null or empty list renders one
 * no-data row instead. Row clicks go through one listener that picks the action by view id. The
 * praise area sends a toggle request and updates the post in place, the row or reply area opens
 * the post detail, the head image opens the author's page, and a thumbnail opens a photo viewer.
 * The context is cast to Activity and BaseActivity, so it must be one.
 */
package com.zalvifen.app.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.PostImageAdapter;
import com.zalvifen.adapter.MyGridView;
import com.zalvifen.app.PhotoViewActivity;
import com.zalvifen.app.PostDetailActivity;
import com.zalvifen.app.TieziReviewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.neighbor.PersonalIndexActivity;
import com.zalvifen.app.neighbor.entity.CancelPraiseEntity;
import com.zalvifen.app.neighbor.entity.PostEntity;
import com.zalvifen.app.neighbor.entity.PraiseEntity;
import com.zalvifen.app.neighbor.entity.PraiseResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class NeighborPostAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Shared by every praise request: it is created when the first request starts, then reused and
	 * dismissed as each request finishes.
	 */
	private LoadingDialog loadingDialog;

	public interface PositionCallback {

		void onItemChanged(int position);
	}

	private PositionCallback callback;

	private ArrayList<PostEntity> posts;

	private Context context;

	/**
	 * Set by getCount and read by getView, so getView relies on getCount having run since the list
	 * last changed.
	 */
	private boolean isEmpty = false;

	public NeighborPostAdapter(Context context, ArrayList<PostEntity> posts,
			PositionCallback callback) {

		if (posts == null) {
			posts = new ArrayList<PostEntity>();
		}

		this.posts = posts;
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Walks the eight image slots in order, prefixing each non-empty name with the server image
	 * URL and skipping null or empty ones. If only img1 and img3 are set, the list holds two URLs
	 * and img3 sits at index 1. A null post returns null rather than an empty list.
	 */
	private ArrayList<String> getImageUrls(PostEntity post) {
		ArrayList<String> pics = new ArrayList<String>();

		if (post == null) {

			pics = null;
		} else {

			if (post.getImg1() != null && !"".equals(post.getImg1())) {
				pics.add(UrlData.SERVER_IMAGE_URL + post.getImg1());
			}

			if (post.getImg2() != null && !"".equals(post.getImg2())) {
				pics.add(UrlData.SERVER_IMAGE_URL + post.getImg2());
			}

			if (post.getImg3() != null && !"".equals(post.getImg3())) {
				pics.add(UrlData.SERVER_IMAGE_URL + post.getImg3());
			}

			if (post.getImg4() != null && !"".equals(post.getImg4())) {
				pics.add(UrlData.SERVER_IMAGE_URL + post.getImg4());
			}

			if (post.getImg5() != null && !"".equals(post.getImg5())) {
				pics.add(UrlData.SERVER_IMAGE_URL + post.getImg5());
			}

			if (post.getImg6() != null && !"".equals(post.getImg6())) {
				pics.add(UrlData.SERVER_IMAGE_URL + post.getImg6());
			}

			if (post.getImg7() != null && !"".equals(post.getImg7())) {
				pics.add(UrlData.SERVER_IMAGE_URL + post.getImg7());
			}

			if (post.getImg8() != null && !"".equals(post.getImg8())) {
				pics.add(UrlData.SERVER_IMAGE_URL + post.getImg8());
			}

		}

		return pics;
	}

	/**
	 * Sends the praise toggle for the post at index. The is_zan value in the reply decides whether
	 * the count goes up or down, and the post is changed in memory rather than reloaded. With no
	 * network it only shows a toast.
	 */
	private void praisePost(int index, View view) {

		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.tips_new_passwords_net_is_unable);
			return;
		}

		final PostEntity post = posts.get(index);

		if (post != null) {
			RequestParams params = RequestHelper.createParams(context);
			params.put("qid", post.getId());
			params.put("mid", "" + UserPreferences.getInstance(context).getMid2());
			params.put("type", post.getType());
			RequestHelper.sendRequest(context, UrlData.TIEZI_LIST_ZAN_URL, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFinish() {
							super.onFinish();

							if (null != loadingDialog)
								loadingDialog.dismiss();
						}

						@Override
						public void onStart() {
							super.onStart();

							if (null == loadingDialog)
								loadingDialog = new LoadingDialog((Activity) context);

							loadingDialog.show();
						}

						@Override
						public void onSuccess( String response) {
							super.onSuccess(response);

							CancelPraiseEntity entity = CancelPraiseEntity
									.getInstance(response);

							// Only a status of "0" changes the post; any other reply leaves the
							// row as it was.
							if (entity.getStatus().equals("0")) {

								post.setIsZan(entity.getIs_zan());

								ArrayList<PraiseEntity> entities = post
										.getZanlist().getList();
								// Setting the list status to "0" lets bindPraiseAvatars draw the
								// avatars on the next redraw.
								post.getZanlist().setStatus("0");

								if (entity.getIs_zan().equals("1")) {// 点赞

									// The count is stored as a string, so "5" becomes "6"; a
									// non-numeric value throws NumberFormatException.
									int num = Integer.valueOf(post.getZan());
									num++;
									post.setZan(num + "");

									// Avatar and nickname come from the activity's prefs, and the
									// nickname is what the cancel branch later matches on to
									// remove this entry.
									PraiseEntity prai = new PraiseEntity();
				
									prai.setS_comface(((BaseActivity) context).prefs.getMComfaceUrl());
									
									prai.setNickname(((BaseActivity) context).prefs.getNickName());
									
									if (entities == null) {
										entities = new ArrayList<PraiseEntity>();
									}

									// The first praiser is appended; any later one goes to the
									// front, so it shows as the first avatar.
									if (entities.size() == 0) {
										entities.add(prai);
										ToastUtils.showToastText(context,
												"点赞成功，数量+1");

									} else {
										entities.add(0, prai);
										ToastUtils.showToastText(context,
												"点赞成功");
									}

								} else if (entity.getIs_zan().equals("0")) {// 取消点赞

									// Same string round trip as for a praise, so "6" becomes "5".
									int num = Integer.valueOf(post.getZan());
									num--;
									post.setZan(num + "");

									String name = ((BaseActivity) context).prefs.getNickName();
									// Removes only the first entry whose nickname equals the
									// current user's; with no match the list is left unchanged.
									for (int i = 0; entities != null && name != null && i < entities.size(); i++) {
										if (entities.get(i) != null && name.equals(entities.get(i).getNickname())) {
											entities.remove(i);
											break;
										}
									}

									ToastUtils.showToastText(context,
											"取消点赞成功");
								}

								// The list is stored back in case it was created above, then the
								// redraw updates the count, icon and avatars.
								post.getZanlist().setList(entities);

								notifyDataSetChanged();
							}
						}
					});
		}
	}

	/**
	 * The index refers to the URL list of the tapped post only.
	 */
	private void openPhotoView(int position, ArrayList<String> imageUrls) {
		Intent photoView = new Intent(context, PhotoViewActivity.class);
		photoView.putExtra("image_urls", imageUrls);
		photoView.putExtra("image_index", position);
		context.startActivity(photoView);
	}

	/**
	 * Opens the review screen for the post held in the view's tag, passing 0 as reviewOrReply and
	 * expecting a result under request code 1.
	 */
	private void openReview(View view) {

		PostEntity entity = (PostEntity) view.getTag();

		if (entity != null) {
			Intent intent = new Intent(context,
					TieziReviewActivity.class);
			intent.putExtra("id", entity.getId());
			intent.putExtra("reviewOrReply", 0);
			((Activity) context).startActivityForResult(intent, 1);
		}

	}

	/**
	 * Hides all four avatars when the praise data is missing or empty. When the status is "0" it
	 * hides them and then shows one per praiser, in list order. The loop stops at eight entries,
	 * but indices 4 to 7 fall to the default case, so six praisers still show four avatars.
	 */
	private void bindPraiseAvatars(PraiseResponseEntity entity, PostViewHolder holder) {

		String status = entity == null ? null : entity.getStatus();

		if(entity == null || entity.getList() == null || entity.getList().size()==0){
			holder.avatar0.setVisibility(View.GONE);
			holder.avatar1.setVisibility(View.GONE);
			holder.avatar2.setVisibility(View.GONE);
			holder.avatar3.setVisibility(View.GONE);
		}
		
		if (entity != null && "0".equals(status)) {

			holder.avatar0.setVisibility(View.GONE);
			holder.avatar1.setVisibility(View.GONE);
			holder.avatar2.setVisibility(View.GONE);
			holder.avatar3.setVisibility(View.GONE);

			ArrayList<PraiseEntity> praiseAvatars = entity.getList();

			if (praiseAvatars != null) {

				int size = praiseAvatars.size();

				if (size > 8) {
					size = 8;
				}

				for (int i = 0; i < size; i++) {

					PraiseEntity pEntity = praiseAvatars.get(i);

					if (pEntity != null) {

						switch (i) {
						case 0:
							ImageLoader2.withDefault(R.drawable.default_head_circle).display(holder.avatar0, pEntity.S_comface());
							holder.avatar0.setVisibility(View.VISIBLE);
							break;

						case 1:
							ImageLoader2.withDefault(R.drawable.default_head_circle).display(holder.avatar1, pEntity.S_comface());
							holder.avatar1.setVisibility(View.VISIBLE);
							break;

						case 2:
							ImageLoader2.withDefault(R.drawable.default_head_circle).display(holder.avatar2, pEntity.S_comface());
							holder.avatar2.setVisibility(View.VISIBLE);
							break;

						case 3:
							ImageLoader2.withDefault(R.drawable.default_head_circle).display(holder.avatar3, pEntity.S_comface());
							holder.avatar3.setVisibility(View.VISIBLE);
							break;

						default:
							break;
						}

					}
				}

			}

		}
	}

	/**
	 * The cast takes whatever view type the assignment expects, so a mismatched type fails with
	 * ClassCastException at the assignment.
	 */
	public <V extends View> V findView(View parent, int viewId) {
		return (V) parent.findViewById(viewId);
	}// end of findView(View parent, int viewId)

	/**
	 * Returns a blank PostEntity when there are no posts, so the placeholder row's item is
	 * non-null.
	 */
	public PostEntity getPost(int position) {

		if (posts == null || posts.size() == 0) {
			return new PostEntity();
		}

		return posts.get(position);
	}

	@Override
	public int getCount() {
		// Reports one row when there are no posts, so the list shows the no-data layout instead of
		// nothing.
		int count = 1;

		if (posts == null || posts.size() == 0) {
			isEmpty = true;

		} else {
			isEmpty = false;
			count = posts.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	@Override
	public long getItemId(int position) {

		if (posts == null || posts.size() == 0) {
			// The single placeholder row gets id 1.
			return 1;
		}

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (isEmpty) {
			// The placeholder layout is inflated on every call and never recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_nodata, null);
		} else {

			PostViewHolder holder = null;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_neighbor_circle, parent, false);

				holder = new PostViewHolder();

				// 帖子昵称和标题
				holder.nameView = findView(convertView, R.id.textView_name);
				holder.titleView = findView(convertView, R.id.textView_title);

				// 帖子内容
				holder.detailView = findView(convertView, R.id.textView_detail);
				holder.headView = findView(convertView, R.id.imageView_head);
				holder.headView.setOnClickListener(this);
				// 发帖时间
				holder.timeView = findView(convertView, R.id.textView_time);

				// 点赞和回复
				holder.praiseView = findView(convertView, R.id.view_praise);
				holder.reviewView = findView(convertView, R.id.view_review);

				holder.itemView = findView(convertView, R.id.view_item);

				holder.praiseView.setOnClickListener(this);
				holder.reviewView.setOnClickListener(this);
				holder.itemView.setOnClickListener(this);

				holder.praiseTextView = findView(convertView, R.id.textView_praise);
				holder.imageGrid = findView(convertView, R.id.gridView_img);
				holder.imageGrid.setOnItemClickListener(this);

				// 点赞标志
				holder.praiseIcon = (ImageView) findView(convertView, R.id.imageview_parise);
				holder.praiseCountView = (TextView) findView(convertView, R.id.textView_praiseNum);

				// 点赞头像
				holder.avatar0 = findView(convertView, R.id.imageView_img0);
				holder.avatar1 = findView(convertView, R.id.imageView_img1);
				holder.avatar2 = findView(convertView, R.id.imageView_img2);
				holder.avatar3 = findView(convertView, R.id.imageView_img3);

				convertView.setTag(holder);
			} else {
				holder = (PostViewHolder) convertView.getTag();
			}

			PostEntity post = getPost(position);

			if (post != null) {

				// The row and reply areas carry the post and the praise area carries the position;
				// onClick casts these tags back, so each type must match what its case expects.
				holder.itemView.setTag(post);

				holder.praiseView.setTag(position);

				// 板块标题和信息
				holder.headView.setTag(post);
				holder.reviewView.setTag(post);
				holder.nameView.setText(post.getNickname());
				holder.titleView.setText(post.getTitle());

				// 设置信息内容和标题
				holder.detailView.setText(post.getContent());
				ImageLoader2.withDefault(R.drawable.default_head_circle).display(holder.headView, post.getS_comface());

				// 设置发表时间
				holder.timeView.setText(TimeFormatUtils.formatRelativeTime(

						Long.parseLong(post.getCreatetime()),
						System.currentTimeMillis(), "MM-dd HH:mm"));

				// The icon's selected state follows isZan being "1", and it is only updated when
				// the praise area is a LinearLayout.
				if (holder.praiseView instanceof LinearLayout) {// 点赞

					if (post.getIsZan().equals("1")) {

						holder.praiseIcon.setSelected(true);

					} else {

						holder.praiseIcon.setSelected(false);
					}
				}

				// 设置图片列表
				ArrayList<String> urls = getImageUrls(post);

				// A post without images hides the grid; otherwise the grid's tag holds the URL
				// list that onItemClick reads back.
				if (urls.size() > 0) {

					holder.imageGrid.setVisibility(View.VISIBLE);
					holder.imageGrid.setAdapter(new PostImageAdapter(urls, context));
					holder.imageGrid.setTag(urls);

				} else {

					holder.imageGrid.setVisibility(View.GONE);
				}

				// 设置点赞数(总数)

				holder.praiseCountView.setText("(" + post.getZan() + ")");

				PraiseResponseEntity entity = post.getZanlist();

				bindPraiseAvatars(entity, holder);
			}

		}

		return convertView;
	}

	@Override
	public void onClick(View v) {

		// Every row shares this listener, so the clicked view's id picks the action and its tag
		// carries that row's data.
		switch (v.getId()) {

		case R.id.view_praise:// 点赞
			if (!AccountUtils.ensureLoggedIn(context)) {
				// The tag is the Integer position set in getView, unboxed by the cast.
				int index = (int) v.getTag();
				praisePost(index, v);
			}
			break;

		case R.id.view_review:// 回复
		case R.id.view_item:
			PostEntity entity = (PostEntity) v.getTag();

			if (entity != null) {

				// Finds the post's position by equality and passes -1 when it is no longer in the
				// list; the detail screen is started for a result under request code 1.
				int index = posts.indexOf(entity);

				Intent intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("flag",
						"tiezi");
				intent.putExtra("id", entity.getId());
				intent.putExtra("DATA_KEY", index);

				((Activity) context).startActivityForResult(intent, 1);

			}
			break;

		case R.id.imageView_head:
			PostEntity entities = (PostEntity) v.getTag();

			if (entities != null) {

				// Opens the author's page with their mid and nickname, expecting a result under
				// request code 321.
				Intent intent = new Intent(context, PersonalIndexActivity.class);
				intent.putExtra("mid", entities.getMid());
				intent.putExtra("nickname", entities.getNickname());
				((Activity) context).startActivityForResult(intent, 321);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The parent is the tapped grid, whose tag holds its own post's URLs, so position indexes
		// straight into that list.
		@SuppressWarnings("unchecked")
		ArrayList<String> urls = (ArrayList<String>) parent.getTag();

		if (urls != null) {

			openPhotoView(position, urls);
		}

	}

	class PostViewHolder {

		// 板块昵称和标题
		TextView nameView;
		TextView titleView;

		// 板块详情
		TextView detailView;

		// 板块头像和时间
		TextView timeView;
		CircularImage headView;

		// 点赞和回复
		View praiseView;
		TextView praiseTextView;
		View reviewView;

		// 板块图片
		MyGridView imageGrid;

		// 点赞人数和图标(前四个头像)
		TextView praiseCountView;
		CircularImage avatar0;
		CircularImage avatar1;
		CircularImage avatar2;
		CircularImage avatar3;
		ImageView praiseIcon;
		
		ImageView praiseBadge;
		
		View itemView;
	}

}
