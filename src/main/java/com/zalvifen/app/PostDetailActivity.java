/*
 * Shows one post's detail screen: it loads the post by the id in the launching intent, fills a
 * list header with title, author, time, text, image grid and a wall of praise avatars, and lists
 * the comments below it. The control path is onCreate, then initViews, then loadDetail; when the
 * detail request finishes, loadCommentList fetches page 0 and bindData draws the header. When the
 * list comes to rest at its last row, loadCommentPage fetches the next page, using the shared
 * nextStart, noMoreData and loadingPage fields. Praise and favorite taps update the server and
 * then patch the local post. New comments, replies and an ACTION_DETAIL broadcast each reload the
 * comments. On back, the result intent tells the caller whether anything changed.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.BadTokenException;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.MyGridView;
import com.zalvifen.adapter.TieziCommentAdapter;
import com.zalvifen.adapter.ImageGridAdapter2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.neighbor.PersonalIndexActivity;
import com.zalvifen.app.neighbor.ReportActivity;
import com.zalvifen.app.neighbor.entity.CancelPraiseEntity;
import com.zalvifen.app.neighbor.entity.CollectEntity;
import com.zalvifen.app.neighbor.entity.PostEntity;
import com.zalvifen.app.neighbor.entity.PraiseEntity;
import com.zalvifen.app.neighbor.entity.PraiseResponseEntity;
import com.zalvifen.entity.TieziCommentEntity;
import com.zalvifen.entity.TieziCommentListResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.EditTextDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * Implements the scroll listener so that resting at the last row loads the next comment page.
 * setOnClickListener(this) and the onClick override only compile if BaseActivity is already a
 * View.OnClickListener.
 */
public class PostDetailActivity extends BaseActivity implements OnScrollListener {

	/** 标题 */
	private TextView titleView;
	/** 昵称 */
	private TextView nameView;
	/** 评论数目 */
	private TextView commentCountView;
	/** 时间 */
	private TextView timeView;
	/** 头像 */
	private ImageView headImageView;
	/** 帖子内容 */
	private TextView contentView;
	/** 帖子图片 */
	private GridView imageGridView;
	/** 返回按钮 */
	private ImageButton backButton;
	/** 提醒评论话题 */
	private LinearLayout remindLayout;
	/** 标题栏右边的view */
	private RelativeLayout favoriteLayout;
	/**
	 * Its selected state shows whether the post is favorited. It is set from isCollect in both the
	 * detail response and the toggle response.
	 */
	private TextView favoriteButton;
	/** 分享 */
	private RelativeLayout shareLayout;
	private TextView unusedTextView;
	/** 点赞数目 */
	private TextView praiseCountView;
	/** 点赞数目 */
	private TextView praiseCountView1;
	/** 评论列表控件 */
	private ListView listView;
	/** 服务器来的数据 */
	private PostEntity post;
	/** 评论列表 */
	private ArrayList<TieziCommentEntity> comments;
	/**
	 * Created lazily over the comments list by the first successful comment response. Both loaders
	 * reuse it, so notifyDataSetChanged shows rows added to that list.
	 */
	private TieziCommentAdapter commentAdapter;
	/**
	 * Read from the intent's "id" extra. Requests send an empty string when it is null.
	 */
	private String postId;
	private EditTextDialog dialog;
	private Dialog alertDialog = null;
	private LinearLayout extraLayout;
	private TextView reportView;
	private TextView praiseButton;
	private RelativeLayout praiseLayout;
	/**
	 * Eight fixed slots for the praise wall. showPraiseAvatars fills them in list order and hides
	 * the rest.
	 */
	CircularImage praiseAvatar0;
	CircularImage praiseAvatar1;
	CircularImage praiseAvatar2;
	CircularImage praiseAvatar3;
	CircularImage praiseAvatar4;
	CircularImage praiseAvatar5;
	CircularImage praiseAvatar6;
	CircularImage praiseAvatar7;
	/**
	 * Rebuilt by collectImageUrls on each bind. The grid adapter and the photo viewer both get
	 * this list.
	 */
	private ArrayList<String> imageUrls;
	private PullToRefreshListView refreshListView;
	/**
	 * Page index for comments. loadCommentList sets it to 1 after fetching page 0, and each
	 * non-empty loadCommentPage adds one, e.g. 0 → 1 → 2 → 3 after two scroll loads.
	 */
	private int nextStart = 0;
	/**
	 * Set when a page comes back empty or with a non-OK status. It blocks further scroll loads
	 * until a successful fetch clears it.
	 */
	private boolean noMoreData;
	/**
	 * True from the scroll trigger until the page request finishes, so a second idle event at the
	 * bottom cannot send a duplicate request.
	 */
	private boolean loadingPage;
	private View footerView;
	private ProgressBar footerProgressBar;
	/**
	 * These two hold the scroll position recorded by the scroll callbacks. setSelectionFromTop
	 * restores it after a page is appended.
	 */
	private int firstVisible;
	private int firstOffset;
	private LoadingDialog progressDialog;
	/**
	 * Both fields point to this activity and serve as the context inside the anonymous handlers.
	 */
	private Activity activity = PostDetailActivity.this;
	private Activity activityContext = PostDetailActivity.this;
	private View loadingView;
	/** 帖子详情 广播 类*/
	private DetailReceiver receiver;
	/** 详情界面刷新动作*/
	public static final String ACTION_DETAIL = "com.qimeilife.tiezi.detail";

	/**
	 * Read from the intent's "flag" extra and null when that extra is absent. Only the value
	 * "save" makes a favorite toggle mark the result as changed.
	 */
	private String flag = "";

	/**
	 * Extra name with two uses: it reads the caller's int key, and it reads the boolean result
	 * returned by the report screen.
	 */
	private static final String DATA_KEY = "DATA_KEY";

	/**
	 * Returned unchanged to the caller in onBackPressed. It is -1 when the intent had no such
	 * extra.
	 */
	private int dataKey;

	/**
	 * Set by praise changes, new comments or replies, favorite changes opened with flag "save",
	 * and the not-found dialog. It is returned as "isRefresh".
	 */
	private boolean resultChanged = false;

	/**
	 * Set when bindData throws, and returned to the caller as "is_exception".
	 */
	private boolean loadFailed;

	private DefaultDialog tipDialog;

	/**
	 * Set on a share tap. The next back press is swallowed once and clears it.
	 */
	private boolean shared;

	/**
	 * 点赞
	 * 
	 */
	private void onChanged() {
		// Without a network only a toast is shown and no request is sent. The server toggles the
		// praise and reports the new state in is_zan; the local post is then patched instead of
		// reloaded.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this,
					R.string.tips_new_passwords_net_is_unable);
		} else {
			if (post != null) {

				// Sends post id, the user's mid and the post type. The server decides whether this
				// is a praise or a cancel.
				RequestParams params = RequestHelper.createParams(activity);
				params.put("qid", post.getId());
				params.put("mid", "" + UserPreferences.getInstance(activity).getMid2());
				params.put("type", post.getType());

				RequestHelper.sendRequest(activity, UrlData.TIEZI_LIST_ZAN_URL, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onFinish() {
								super.onFinish();
								// Guarded because the shared progressDialog field may still be
								// null.
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
							}

							@Override
							public void onStart() {
								super.onStart();
								// The loading dialog is created once and shared with the other
								// requests in this activity.
								if (progressDialog == null) {
									progressDialog = new LoadingDialog(PostDetailActivity.this);

								}
								progressDialog.show();
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);

								CancelPraiseEntity res = CancelPraiseEntity
										.getInstance(content);

								// Only a status equal to STATUS_OK ("0") changes local state.
								// Otherwise bindData just redraws the unchanged post.
								if (res.getStatus().equals(STATUS_OK)) {

									ArrayList<PraiseEntity> temp=post.getZanlist().getList();
									// Sets the list status to "0", which showPraiseAvatars needs
									// before it shows any avatar.
									post.getZanlist().setStatus("0");

									if (res.getIs_zan().equals("1")) {
										// The count is stored as a string, e.g. "4" becomes "5".
										// Integer.valueOf throws NumberFormatException on a
										// non-numeric value.
										int zan = Integer.valueOf(post.getZan());
										post.setZan((zan + 1) + "");
										/*	顶*/
										post.setIsZan("1");

										PraiseEntity obj=new PraiseEntity();
										obj.setS_comface(prefs.getMComfaceUrl());
										obj.setNickname(prefs.getNickName());



										// The user's own avatar goes at the front so it shows
										// first on the wall. A null or empty list simply gets it
										// as the only entry.
										if(temp==null){
											temp=new ArrayList<PraiseEntity>();
										}
										if(temp.size()==0){
											temp.add(obj);
											ToastUtils.showToastText(PostDetailActivity.this,"点赞成功，数量+1");
										}else{
											temp.add(0,obj);
											ToastUtils.showToastText(PostDetailActivity.this,"点赞成功");
										}



										praiseButton.setSelected(true);
									} else if (res.getIs_zan().equals("0")) {
										// The opposite of the praise branch: "5" becomes "4".
										int zan = Integer.valueOf(post.getZan());
										post.setZan((zan - 1) + "");
										/*	取消顶*/
										post.setIsZan("0");
										if (temp != null) {
											// Removes only the first entry whose nickname equals
											// the user's. The break leaves any later entries with
											// that nickname in place.
											for (int i = 0; i < temp.size(); i++) {
												if (temp.get(i) != null && prefs.getNickName() != null
														&& prefs.getNickName().equals(temp.get(i).getNickname())) {
													temp.remove(i);
													break;
												}
											}
										}

										ToastUtils.showToastText(PostDetailActivity.this,"取消点赞成功");

										praiseButton.setSelected(false);
									}
									// Writes the list back so that a list created above takes the
									// place of a null one.
									post.getZanlist().setList(temp);
									resultChanged = true;
								}

								// Runs for every response, so counts and the avatar wall are
								// redrawn whatever the status was.
								bindData();
							}

						});
			}
		}
	}

	/**
	 * 打开查看大图
	 * 
	 * @param position
	 * @param arrayList
	 */
	private void openPhotoView(int position, ArrayList<String> arrayList) {
		// The viewer gets the full URL list and the tapped index, e.g. index 2 opens the third
		// image.
		Intent intent = new Intent(this, PhotoViewActivity.class);
		intent.putExtra("image_urls", arrayList);
		intent.putExtra("image_index", position);
		startActivity(intent);

	}

	/**
	 * 初始化帖子ListView 加头部
	 * 
	 * @param listView
	 */
	private void initListView(ListView listView) {
		// Inflated with no parent and added as a list header, so the post body scrolls with the
		// comments.
		View headerView = inflater.inflate(
				R.layout.tiezi_detail_list_header, null);

		praiseCountView = (TextView) headerView
				.findViewById(R.id.textView_praiseNum);
		praiseCountView1 = (TextView) headerView
				.findViewById(R.id.textView_praiseNum1);

		praiseAvatar0=(CircularImage)headerView.findViewById(R.id.imageView_img0);
		praiseAvatar1=(CircularImage)headerView.findViewById(R.id.imageView_img1);
		praiseAvatar2=(CircularImage)headerView.findViewById(R.id.imageView_img2);
		praiseAvatar3=(CircularImage)headerView.findViewById(R.id.imageView_img3);
		praiseAvatar4=(CircularImage)headerView.findViewById(R.id.imageView_img4);
		praiseAvatar5=(CircularImage)headerView.findViewById(R.id.imageView_img5);
		praiseAvatar6=(CircularImage)headerView.findViewById(R.id.imageView_img6);
		praiseAvatar7=(CircularImage)headerView.findViewById(R.id.imageView_img7);
		titleView = (TextView) headerView.findViewById(R.id.textView_title);
		nameView = (TextView) headerView.findViewById(R.id.textView_name);
		timeView = (TextView) headerView.findViewById(R.id.textView_time);
		commentCountView = (TextView) headerView
				.findViewById(R.id.tiezi_detail_pinglun_num_tv);
		headImageView = (ImageView) headerView
				.findViewById(R.id.imageView_head);
		contentView = (TextView) headerView.findViewById(R.id.textView_detail);
		imageGridView = (MyGridView) headerView
				.findViewById(R.id.gridView_img);
		// Added before setAdapter, which older platform versions require for header views.
		listView.addHeaderView(headerView);
		// An empty placeholder adapter. loadCommentList later sets the adapter that is built over
		// the comments field.
		ArrayList<TieziCommentEntity> emptyComments = new ArrayList<TieziCommentEntity>();
		TieziCommentAdapter commentAdapter = new TieziCommentAdapter(
				activityContext, emptyComments);
		listView.setAdapter(commentAdapter);

		remindLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The review screen opens only when ensureLoggedIn returns false. Request code 1
				// lets onActivityResult reload the comments after a new review.
				if (!AccountUtils.ensureLoggedIn(activity)) {
					if (post != null) {
						Intent intent = new Intent(PostDetailActivity.this,
								TieziReviewActivity.class);
						intent.putExtra("id", post.getId());
						intent.putExtra("reviewOrReply", 0);
						startActivityForResult(intent, 1);
					}
				}
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (!AccountUtils.ensureLoggedIn(activity)) {

					if (comments != null && post != null) {
						// The code treats two leading rows as non-comment rows, so position 2 maps
						// to comments.get(0) and position 5 to comments.get(3). The bound checks
						// ignore taps on the header and footer.
						if ((position - 2) >= 0
								&& (position - 2) < comments.size()
								&& comments.size() + 2 != position) {
							// The comment's mid is parsed as an int and compared with the user's
							// mid, so a reply to one's own comment is refused. parseInt throws on
							// a non-numeric mid.
							if (prefs.getMid2() == Integer
									.parseInt(comments.get(position - 2).getMid())) {
								ToastUtils.showToastText(PostDetailActivity.this, "不能回复自己哦");
							} else {
								Intent intent = new Intent(
										PostDetailActivity.this,
										TieziReviewActivity.class);
								intent.putExtra("parentid", comments
										.get(position - 2).getId());
								intent.putExtra("id", post.getId());
								intent.putExtra("nickname", comments
										.get(position - 2).getNickname());
								intent.putExtra("reviewOrReply", 1);
								// Request code 2 marks a reply. onActivityResult handles it the
								// same way as a new review.
								startActivityForResult(intent, 2);
							}
						}
					}
				}
			}

		});

	}

	/**
	 * 拿数据，整合图片集合
	 * 
	 * @param entity
	 */
	private void collectImageUrls(PostEntity entity) {
		// Checks img1 through img8 in order and skips null or empty ones, so img1 and img3 set
		// give two URLs with no gap. Each URL gets the server image prefix.
		imageUrls = new ArrayList<String>();
		if (entity.getImg1() != null && entity.getImg1().equals("") == false) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL+entity.getImg1());
		}
		if (entity.getImg2() != null && entity.getImg2().equals("") == false) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL+entity.getImg2());
		}
		if (entity.getImg3() != null && entity.getImg3().equals("") == false) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL+entity.getImg3());
		}
		if (entity.getImg4() != null && entity.getImg4().equals("") == false) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL+entity.getImg4());
		}
		if (entity.getImg5() != null && entity.getImg5().equals("") == false) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL+entity.getImg5());
		}
		if (entity.getImg6() != null && entity.getImg6().equals("") == false) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL+entity.getImg6());
		}
		if (entity.getImg7() != null && entity.getImg7().equals("") == false) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL+entity.getImg7());
		}
		if (entity.getImg8() != null && entity.getImg8().equals("") == false) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL+entity.getImg8());
		}
	}

	/**
	 *
	 * 帖子详情页  头像墙
	 */

	private void showPraiseAvatars(PraiseResponseEntity praiseResponseEntity) {

		// A null or empty list hides all eight slots. A non-empty list whose status is not "0"
		// leaves the slots as they were.
		if (praiseResponseEntity.getList() == null || (praiseResponseEntity.getList().size() == 0)) {
			praiseAvatar0.setVisibility(View.GONE);
			praiseAvatar1.setVisibility(View.GONE);
			praiseAvatar2.setVisibility(View.GONE);
			praiseAvatar3.setVisibility(View.GONE);
			praiseAvatar4.setVisibility(View.GONE);
			praiseAvatar5.setVisibility(View.GONE);
			praiseAvatar6.setVisibility(View.GONE);
			praiseAvatar7.setVisibility(View.GONE);


		}


		// Only status "0" shows avatars. Every slot is hidden first and then filled in order, so a
		// list shorter than before leaves no stale avatars.
		if (praiseResponseEntity != null && "0".equals(praiseResponseEntity.getStatus())) {
			praiseAvatar0.setVisibility(View.GONE);
			praiseAvatar1.setVisibility(View.GONE);
			praiseAvatar2.setVisibility(View.GONE);
			praiseAvatar3.setVisibility(View.GONE);
			praiseAvatar4.setVisibility(View.GONE);
			praiseAvatar5.setVisibility(View.GONE);
			praiseAvatar6.setVisibility(View.GONE);
			praiseAvatar7.setVisibility(View.GONE);

			ArrayList<PraiseEntity> list = praiseResponseEntity.getList();
			if (list != null) {
				int count = list.size();
				// Caps the count at eight, e.g. twelve entries show only the first eight.
				if (count > 8) {
					count = 8;
				}
				for (int i = 0; i < count; i++) {

					PraiseEntity obj = list.get(i);
					// A null entry leaves its slot hidden, so the visible avatars can have gaps.
					if (obj != null) {
						switch (i) {
						case 0:
							ImageLoader2.placeholder(R.drawable.default_head_circle).display(praiseAvatar0, obj.S_comface());
							praiseAvatar0.setVisibility(View.VISIBLE);
							break;
						case 1:
							ImageLoader2.placeholder(R.drawable.default_head_circle).display(praiseAvatar1, obj.S_comface());
							praiseAvatar1.setVisibility(View.VISIBLE);
							break;
						case 2:
							ImageLoader2.placeholder(R.drawable.default_head_circle).display(praiseAvatar2, obj.S_comface());
							praiseAvatar2.setVisibility(View.VISIBLE);
							break;
						case 3:
							ImageLoader2.placeholder(R.drawable.default_head_circle).display(praiseAvatar3, obj.S_comface());
							praiseAvatar3.setVisibility(View.VISIBLE);
							break;
						case 4:
							ImageLoader2.placeholder(R.drawable.default_head_circle).display(praiseAvatar4, obj.S_comface());
							praiseAvatar4.setVisibility(View.VISIBLE);
							break;
						case 5:
							ImageLoader2.placeholder(R.drawable.default_head_circle).display(praiseAvatar5, obj.S_comface());
							praiseAvatar5.setVisibility(View.VISIBLE);
							break;
						case 6:
							ImageLoader2.placeholder(R.drawable.default_head_circle).display(praiseAvatar6, obj.S_comface());
							praiseAvatar6.setVisibility(View.VISIBLE);
							break;
						case 7:
							ImageLoader2.placeholder(R.drawable.default_head_circle).display(praiseAvatar7, obj.S_comface());
							praiseAvatar7.setVisibility(View.VISIBLE);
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
	 * 滚动到底部时加载更多评论。
	 * 
	 * @param mid
	 *            帖子id
	 */
	private void loadCommentPage(String mid, String url) {
		// The first argument is sent as qid, the user's own mid as mid, and nextStart as the page
		// index.
		RequestParams params = RequestHelper
				.createParams(PostDetailActivity.this);

		params.put("mid", String.valueOf(prefs.getMid2()));
		params.put("qid", mid);
		params.put("nextstart", nextStart + "");
		com.zalvifen.utils.Logger.printDebug(nextStart + "");
		RequestHelper.sendRequest(this, url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						// On failure the footer is removed but noMoreData is unchanged, so the
						// next stop at the bottom retries the same page.
						listView.removeFooterView(footerView);

					}

					@Override
					public void onFinish() {
						super.onFinish();

						// onFinish runs after both success and failure, so loadingPage is cleared
						// and the next scroll can trigger again.
						footerProgressBar.setVisibility(View.INVISIBLE);
						loadingPage = false;
					}

					@Override
					public void onStart() {
						super.onStart();

						footerProgressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);

						listView.removeFooterView(footerView);
						TieziCommentListResponseEntity result = TieziCommentListResponseEntity
								.getInstance(arg0);
						if (result == null) {

							ToastUtils.showToast(PostDetailActivity.this,
									R.string.get_data_error);
						} else {
							// A non-OK status ends paging. With nothing loaded yet, the server
							// message (or a generic error) is shown; otherwise a no-more-data
							// toast appears.
							if (!STATUS_OK.equals(result.getStatus())) {
								if (comments == null
										|| comments.size() == 0) {
									ToastUtils.showToastText(PostDetailActivity.this, result.getMsg() == null ? getString(R.string.get_data_error)
											: result.getMsg());
								} else {
									ToastUtils.showToast(
											PostDetailActivity.this,
											R.string.no_more_data);
								}

								listView.removeFooterView(footerView);
								noMoreData = true;

							} else {
								// The server's total count replaces the header label, e.g. num 17
								// shows "(17条)".
								commentCountView.setText("("+result.getNum() + "条)");
								if (result.getList() != null) {
									// An empty page with an OK status also ends paging and shows
									// the server's message.
									if (result.getList().size() == 0) {
										ToastUtils.showToastText(activity, result.getMsg());
										noMoreData = true;
									} else {
										comments.addAll(result.getList());
										if (commentAdapter == null) {
											commentAdapter = new TieziCommentAdapter(
													activity, comments);

										}
										// Restores the row and pixel offset saved by the scroll
										// callbacks so the list does not jump when rows are
										// appended.
										listView.setSelectionFromTop(
												firstVisible, firstOffset);
										commentAdapter.notifyDataSetChanged();
										noMoreData = false;
										// Advances only after rows were added, so a failed or
										// empty response leaves the index where it was.
										nextStart += 1;
									}
								}
							}
						}
					}

				});

	}

	/**
	 * Reloads through loadDetail, whose finish step also reloads the comments.
	 */
	private void refreshDetail() {
		loadDetail();
	}

	/**
	 * 收藏/取消收藏
	 */
	private void toggleFavorite() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this,
					R.string.tips_new_passwords_net_is_unable);
		} else {
			RequestParams params = RequestHelper.createParams(this);
			params.put("mid", String.valueOf(prefs.getMid2()));
			// Sends only the post id and the user's mid. The server toggles the favorite and
			// reports the new state in isCollect.
			params.put("id", postId == null ? "" : postId);

			RequestHelper.sendRequest(this, UrlData.TIEZI_SHOUCHANG, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFinish() {
							super.onFinish();
							progressDialog.dismiss();
						}

						@Override
						public void onStart() {
							super.onStart();
							if (progressDialog == null) {
								progressDialog = new LoadingDialog(
										PostDetailActivity.this);

							}
							progressDialog.show();
						}

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);

							CollectEntity collEntity = CollectEntity
									.getInstance(arg0);
							// isCollect "1" selects the button and any other value deselects it. A
							// non-OK status changes nothing and shows no toast.
							if (collEntity.getStatus().equals(STATUS_OK)) {
								if(collEntity.getIsCollect().equals("1")) {
									favoriteButton.setSelected(true);
								}else {
									favoriteButton.setSelected(false);
								}
								ToastUtils.showToastText(
										PostDetailActivity.this,
										collEntity.getMsg());
								// Marks the caller for refresh only when the screen was opened
								// with flag "save".
								if (flag != null && flag.equals("save")) {
									resultChanged = true;
								}

							}
						}
					});

		}
	}

	/**
	 * 帖子详情。
	 */
	private void loadDetail() {
		// Without a network the pull-to-refresh spinner is stopped here, because no request will
		// finish it.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this,
					R.string.tips_new_passwords_net_is_unable);
			refreshListView.onRefreshComplete();
		} else {
			RequestParams params = RequestHelper.createParams(this);
			params.put("id", postId == null ? "" : postId);
			params.put("mid", "" + prefs.getMid2());

			com.zalvifen.utils.Logger.printDebug("帖子id---------" + postId);
			// The response sets post and the states of the praise and favorite buttons. The finish
			// step then chains the comment load and the header bind.
			RequestHelper.sendRequest(this, UrlData.TIEZI_DETAIL_URL_V5, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs after both success and failure, so the comments load
							// and bindData runs even when the detail request fails. bindData does
							// nothing while post is null.
							if (loadingView.getVisibility() == View.VISIBLE) {
								loadingView.setVisibility(View.GONE);
							}
							refreshListView.onRefreshComplete();
							// Comments are requested only after the detail finishes, so every
							// detail load or pull refresh also resets the comments to page 0.
							loadCommentList();
							bindData();

						}

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);

							try {
								post = PostEntity.getInstance(arg0);
								// post keeps the parsed object even when its status is not OK, and
								// bindData then binds it. If parsing throws, the previous post is
								// kept.
								if (post != null && STATUS_OK.equals(post.getStatus())) {
          /*判断点没点过*/
									if("1".equals(post.getIsZan())){
										praiseButton.setSelected(true);
									}else{
										praiseButton.setSelected(false);
									}

          /* ***************判断是否收藏过***********************************************/
									if("1".equals(post.getIsCollect())){
										favoriteButton.setSelected(true);
									}else{
										favoriteButton.setSelected(false);
									}



								} else {
									ToastUtils.showToastText(activityContext, "暂无帖子详情");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	private View loadDefaultView;
	/**
	 * Assigned in initViews before initListView, which inflates the header with it.
	 */
	private LayoutInflater inflater;

	/** 初始化views */
	private void initViews() {

		// Looks up the title bar, bottom bar and list views, and attaches the footer and header in
		// a fixed order.
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);

		favoriteLayout = (RelativeLayout) findViewById(R.id.relative_shouchang);
		// Favorite and praise taps go to this activity's onClick switch by view id.
		favoriteLayout.setOnClickListener(this);
		favoriteButton = (TextView) favoriteLayout
				.findViewById(R.id.textView_titleBarRight);


		TextView title = (TextView) findViewById(R.id.textView_titleBarTitle);



		praiseLayout = (RelativeLayout) findViewById(R.id.relative_dianzan);
		praiseLayout.setOnClickListener(this);
		praiseButton = (TextView) praiseLayout.findViewById(R.id.view_praise);
		shareLayout = (RelativeLayout) findViewById(R.id.relative_fenxing);

		loadingView = findViewById(R.id.linearLayout_loading);
		// The loading overlay stays up until loadDetail's request finishes and hides it.
		showLoading();

		refreshListView = (PullToRefreshListView) findViewById(R.id.tiezi_detail_pull_refresh_list);
		remindLayout = (LinearLayout) findViewById(R.id.linearLayoutRemind);
		reportView = (TextView) findViewById(R.id.textView_jubao);




		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		footerView = LayoutInflater.from(PostDetailActivity.this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		// The footer is attached at setup, so the list starts with a loading row. The first
		// comment response removes it.
		listView.addFooterView(footerView);

		// Must be set before initListView below, which inflates the header with it.
		inflater = LayoutInflater.from(PostDetailActivity.this);

		title.setText("详情");
		initListView(listView);

		 inflater.inflate(R.layout.item_post_empty_view, null);

	}

	/**
	 * 显示加载视图
	 */
	private void showLoading() {
		// Without a network the overlay stays hidden, because loadDetail then sends no request
		// that would hide it.
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/** 设置监听器 */
	private void setListeners() {
		backButton.setOnClickListener(this);
		// Pulling down reloads the detail, which in turn reloads page 0 of the comments.
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDetail();
			}
		});
		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Set before the post check, so even a tap before the post has loaded makes the
				// next back press be ignored once.
				shared = true;
				if (post != null) {
					String url = UrlData.TIEZI_CONTENT_SHARE_URL
							+ post.getId();

					String Content = post.getContent();
					// Longer than 12 characters gives the first 13 characters, e.g. a 30-character
					// post shows 13 characters followed by ".......".
					String desc = "详情:"
							+ (Content.length() > 12 ? Content.substring(0, 13)
							: Content) + ".......";
					String title = post.getType() + "\n" + post.getTitle();

					// The share image URL is built from img1 alone.
					new ShareBitmapTask(activity, title, desc, url,
							UrlData.SERVER_IMAGE_URL + post.getImg1()).execute();

				}
			}
		});

		reportView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AccountUtils.ensureLoggedIn(activity)) {
					if(post==null){
						return;
					}
					// Reporting one's own post opens a dialog whose single button only closes it.
					if(post.getMid().equals(""+prefs.getMid2())){


						DefaultDialog dialog = new DefaultDialog(
								PostDetailActivity.this);
						dialog.setTitle("无法举报自己");
						dialog.setOneButton(R.string.sure,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
														int which) {
									}
								});
						dialog.create().show();
						return;
					}

					// "2" is the value onActivityResult stores after the report screen returns
					// true. Once it is set, further taps only show a toast.
					if (post.getHd_status().equals("2")) {

						ToastUtils
								.showToast(activityContext,R.string.activity_report_erron);
						return;
					} else {
						Intent intent = new Intent(PostDetailActivity.this,
								ReportActivity.class);
						intent.putExtra("id", post.getId());
						intent.putExtra("type", post.getType());
						// Request code 111 is matched in onActivityResult.
						startActivityForResult(intent, 111);
					}
				}
			}
		});

	}

	/** 数据加载好之后的操作 */
	private void bindData() {

		// Any exception while binding, such as a non-numeric createtime, counts as a missing post:
		// loadFailed is set and the not-found dialog appears.
		try {
			if (post != null) {
				//更新点赞头像墙
				showPraiseAvatars(post.getZanlist());

				ImageLoader2.getInstance().display(headImageView, post.getS_comface());

				praiseCountView
						.setText("(" + post.getZan() + ")");
				praiseCountView1
						.setText("(" + post.getZan() + ")");

				headImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(activity,
								PersonalIndexActivity.class);
						// Tapping one's own avatar opens the personal page without mid or nickname
						// extras.
						if (!(prefs.getMid2() + "").equals(post.getMid())) {
							intent.putExtra("mid", post.getMid());
							intent.putExtra("nickname", post.getNickname());
						}
						startActivity(intent);
					}
				});
				titleView.setText(post.getTitle());

				com.zalvifen.utils.Logger.printDebug("nickname------------------------"+post.getNickname());
				nameView.setText(post.getNickname());
				contentView.setText(post.getContent());
				// createtime is parsed as a long and formatted relative to the current time, with
				// "MM-dd HH:mm" as the pattern passed along.
				timeView.setText("发布时间："
						+ TimeFormatUtils.formatRelativeTime(Long.parseLong(post.getCreatetime()),
						System.currentTimeMillis(), "MM-dd HH:mm"));
				collectImageUrls(post);

					/*gridview*/
				if (imageUrls.size() > 0) {
					imageGridView.setVisibility(View.VISIBLE);
					imageGridView.setAdapter(new ImageGridAdapter2(
							imageUrls, PostDetailActivity.this, 1));
					imageGridView
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									openPhotoView(position,
											imageUrls);
								}

							});
				} else {
					imageGridView.setVisibility(View.GONE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = true;
			showNotFoundDialog();
		}
	}

	private void showNotFoundDialog() {
		// The dialog object is reused across calls, and each call sets its title, message and
		// button again.
		if (tipDialog == null) {
			tipDialog = new DefaultDialog(activityContext);
		}


		tipDialog.setTitle(R.string.title_tip);
		tipDialog.setMessage("查询不到该帖子信息");
		tipDialog.setOneButton(R.string.i_know,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming sets resultChanged so the caller refreshes, then sends the
						// result through onBackPressed.
						resultChanged = true;

						onBackPressed();

						finish();
					}
				});
		tipDialog.create().show();
	}

	private void loadCommentList() {

		RequestParams params = RequestHelper
				.createParams(PostDetailActivity.this);

		params.put("mid", String.valueOf(prefs.getMid2()));
		// Always requests page 0 and replaces the list. It serves both as the first load and as
		// the reload after a new comment or a broadcast.
		params.put("qid", postId == null ? "" : postId);
		params.put("nextstart", 0 + "");

		RequestHelper.sendRequest(this,
				UrlData.TIEZI_DETAIL_GET_TIEZI_COMMENT_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();

						if (comments != null && comments.size() <= 0) {
						}
						try {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {
						super.onStart();
						try {
							// The dialog is shown only when this call creates it.
							// BadTokenException, which the platform throws when the window is no
							// longer valid, is caught.
							if (progressDialog == null) {
								progressDialog = new LoadingDialog(
										PostDetailActivity.this);

								progressDialog.show();
							}
						} catch (BadTokenException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);

						TieziCommentListResponseEntity result = TieziCommentListResponseEntity
								.getInstance(arg0);
						if (result != null && STATUS_OK.equals(result.getStatus())) {

							if (result.getList() != null) {

								// The existing list is cleared and refilled in place instead of
								// being replaced.
								if (comments != null && comments.size() != 0) {
									comments.clear();

								}
								if (comments != null) {
									comments.addAll(result.getList());
									commentCountView.setText("("
											+result.getNum() + "条)");
									if (commentAdapter == null) {
										commentAdapter = new TieziCommentAdapter(
												activity, comments);
									}
									// Replaces the empty placeholder adapter that initListView
									// set.
									listView.setAdapter(commentAdapter);
									commentAdapter.notifyDataSetChanged();
									noMoreData = false;
									// Page 0 is now loaded, so the next scroll load asks for page
									// 1.
									nextStart = 1;
									// Drops the footer that was added at setup.
									listView.removeFooterView(footerView);
								}

							}
						} else {
							// A non-OK status keeps any existing comments and only shows a toast.
							if (comments != null && comments.size() != 0) {
								ToastUtils.showToast(PostDetailActivity.this,
										R.string.no_more_data);
							} else {
								ToastUtils.showToastText(PostDetailActivity.this, "还没有评论");
							}

							listView.removeFooterView(footerView);
						}

					}

				});
	}

	/**
	 * Status string that the response handlers treat as success.
	 */
	private static final String STATUS_OK = "0";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result without data is ignored entirely, including the super call.
		if (data == null) {
			return;
		}

		// Codes 1 (new review) and 2 (reply) both reload page 0 of the comments when the "success"
		// extra equals "success".
		if (1 == requestCode) {

			String result = data.getStringExtra("success");
			if (result != null && "success".equals(result)) {
				loadCommentList();
				resultChanged = true;
			}

		}

		if (2 == requestCode) {

			String result = data.getStringExtra("success");
			if (result != null && "success".equals(result)) {
				loadCommentList();
				resultChanged = true;
			}

		}
		if (111 == requestCode) {
			// The report screen returns true under DATA_KEY. hd_status "2" then blocks another
			// report.
			boolean isbol = data.getBooleanExtra(DATA_KEY, false);
			if (isbol) {

				post.setHd_status("2");
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The first back press after a share tap is used up without leaving the screen.
		if(shared){
			shared = false;
			return;
		}
		Intent intent = new Intent();
		// The extras tell the caller whether to refresh, the current post, whether binding failed,
		// and the caller's own key. RESULT_CANCELED is sent even when something changed.
		intent.putExtra("isRefresh", resultChanged);
		intent.putExtra("content", post);
		intent.putExtra("is_exception", loadFailed);
		intent.putExtra(DATA_KEY, dataKey);

		setResult(RESULT_CANCELED, intent);

		finish();
	}

	@Override
	public void onClick(View v) {
		// Favorite and praise return early when ensureLoggedIn returns true, which skips
		// super.onClick. Every other id goes on to super.onClick.
		switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				onBackPressed();
				break;
			case R.id.relative_shouchang:
				if (!AccountUtils.ensureLoggedIn(activity)) {
					toggleFavorite();
					break;
				}
				return;
			case R.id.relative_dianzan:
				if (!AccountUtils.ensureLoggedIn(activity)) {
					onChanged();
					break;
				}
				return;
			default:
				break;
		}
		super.onClick(v);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiezi_detail_layout);
		// comments must exist before initViews and loadDetail, because the response handlers add
		// to it.
		Intent intent = getIntent();
		postId = intent.getStringExtra("id");
		dataKey = intent.getIntExtra(DATA_KEY, -1);
		flag = intent.getStringExtra("flag");
		comments = new ArrayList<TieziCommentEntity>();
		initViews();
		loadDetail();
		setListeners();

		receiver = new DetailReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_DETAIL);
		// Registered here and unregistered in onDestroy. Each ACTION_DETAIL broadcast reloads the
		// comments.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(receiver);
		UMShareAPI.get(this).release();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Only the first visible index is tracked here. The pixel offset is taken when scrolling
		// stops.
		this.firstVisible = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// getChildAt(0) is the top visible row, and its top gives the offset used to restore
			// the position.
			ViewGroup group = (ViewGroup) listView.getChildAt(0);
			if (group != null) {
				firstOffset = group.getTop();
			}

			// A new page is requested only when the list rests at its last row, no page request
			// is in flight, and the previous response did not mark the end of the data.
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& !noMoreData && !loadingPage) {
				// The footer is added here and removed by loadCommentPage's success or failure
				// handler.
				if (post != null) {
					loadingPage = true;
					listView.addFooterView(footerView);
					loadCommentPage(post.getId(),
							UrlData.TIEZI_DETAIL_GET_TIEZI_COMMENT_URL);
				}
			}

		}
	}


	/** 帖子详情刷新广播：收到后重新加载评论 */
	class DetailReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Reloads page 0 of the comments, replacing any pages loaded before.
			loadCommentList();
		}
	}
}
