/*
 * Shows one complaint or repair item as a list header above a paged list of comments, and offers
 * follow-up and close actions until the item is resolved. onCreate reads the "data" bundle and the
 * serializable "entity", then finds the views, builds the response handler and header, and
 * requests the first page. List, load-more and delete results come back on responseHandler and are
 * told apart by message.what. currentPage, totalPages and loadingMore together decide whether the
 * load-more footer is attached. The follow-up and close screens are started for a result, and a
 * successful return reloads the comments from the start.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.adapter.MyGridView;
import com.zalvifen.adapter.ReviewListAdapter2;
import com.zalvifen.adapter.ImageGridAdapter2;
import com.zalvifen.entity.ReviewData;
import com.zalvifen.entity.SquareDetailData;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestSender;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.JsonUtils2;

import java.util.ArrayList;
import java.util.Map;

/**
 * 投诉详情页面
 */
public class TouSuDetailActivity extends Activity {

	private TextView titleView;
	private ImageButton backButton;
	private RelativeLayout continueAskLayout;
	private RelativeLayout closeQuestionLayout;
	private LinearLayout bottomLayout;
	private View loadingView;
	private ListView listView;
	private View footerView;
	private TextView loadMoreText;
	/** 保存评论列表的每项数据 */
	private ArrayList<ReviewData> reviews;
	private UserPreferences userManager;
	/**
	 * Page count as reported by the server. The first load raises 0 to 1, but each later page
	 * stores the reported value unchanged.
	 */
	private int totalPages;
	/**
	 * Next page to request. It is set to 2 after a non-empty first page and incremented after each
	 * appended page.
	 */
	private int currentPage;
	/**
	 * True while the footer is attached. It stops the footer from being added twice or removed
	 * when it is absent.
	 */
	private boolean loadingMore;
	/** 当前是第几项帖子评论。注意，不要混淆了listView的项与帖子评论的项 */
	private int selectedPosition;
	/** listView的Adapter */
	private ReviewListAdapter2 adapter;
	/**
	 * Handles comment-list and delete responses, switching on message.what.
	 */
	private Handler responseHandler;
	private Logger logger = LoggerFactory.getLogger();
	private AsyncImageLoader loader;
	/**
	 * Bundle from the "data" extra. The header, the request parameters and the buttons all read
	 * keys such as id, flagstr, content, createtime, isreply, scomface and bpicture from it.
	 */
	private Bundle detailData;
	/**
	 * Read only to build the thumbnail URL list for the header grid.
	 */
	private SquareDetailData entity;

	/**
	 * Returns a new ARGB_8888 bitmap of the same size with corners rounded by roundPx, or null for
	 * a null input. It first fills a rounded rectangle, then draws the source with SRC_IN, so only
	 * source pixels inside that shape are kept.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int roundPx) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// Only the opacity of this color matters. SRC_IN puts the bitmap's own colors wherever the
		// rounded shape was drawn.
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPxs = roundPx;
		paint.setAntiAlias(true);
		// The canvas starts fully transparent, and the corners outside the rounded rectangle stay
		// that way.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPxs, roundPxs, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Builds URLs by prefixing SERVER_IMAGE_URL to each non-null, non-empty field in the order
	 * b_picture, picture2, picture3, picture4. For example, if only picture2 and picture4 are set,
	 * the list has two entries and index 0 is picture2. A null entity gives null.
	 */
	private ArrayList<String> getPictureUrls(SquareDetailData entity) {
		if (entity == null) {
			return null;
		}
		ArrayList<String> imageUrls = new ArrayList<String>();
		if (entity.getB_picture() != null && !"".equals(entity.getB_picture())) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL
					+ entity.getB_picture());
		}
		if (entity.getPicture2() != null && !"".equals(entity.getPicture2())) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL + entity.getPicture2());
		}
		if (entity.getPicture3() != null && !"".equals(entity.getPicture3())) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL + entity.getPicture3());
		}
		if (entity.getPicture4() != null && !"".equals(entity.getPicture4())) {
			imageUrls.add(UrlData.SERVER_IMAGE_URL + entity.getPicture4());
		}
		return imageUrls;
	}

	/**
	 * Finds the title-bar and list views and inflates the footer without attaching it. The footer
	 * is added only once the first page reports more than one page. Each view gets its own
	 * DetailClickListener, which switches on the view id.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setText(getString(R.string.repairs_online));
		listView = (ListView) findViewById(R.id.tousu_detail_lv);
		loadingView = findViewById(R.id.view_loading);
		backButton.setOnClickListener(new DetailClickListener());
		bottomLayout = (LinearLayout) findViewById(R.id.linearLayout_bottomView);
		footerView = LayoutInflater.from(this).inflate(R.layout.zhoukan_list_last, null);
		loadMoreText = (TextView) footerView.findViewById(R.id.get_old);
		loadMoreText.setOnClickListener(new DetailClickListener());
	}

	/**
	 * 从第一页加载评论列表
	 */
	private void loadReviews(int startRow) {
		// Requests the comment list for this item (cid) and review type (flagstr) with no curpage
		// parameter. The last send argument is 0 here and 1 in requestNextPage, matching the
		// handler's first-load and load-more cases.
		Map params = RequestParamsBuilder
				.buildParamMap(userManager);

		params.put("eid", "" + userManager.getEstateIdInt());
		params.put("rvtype", detailData.getString("flagstr"));
		// 帖子编号
		params.put("cid", "" + detailData.getInt("id"));
		RequestSender.getInstance().send(this, UrlData.REVIEW_URL,
				params, responseHandler, 2, 0);
		// The handler hides this view again in the first-load case and in each error case.
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Passes the whole URL list and the tapped index, so the viewer opens on the chosen picture.
	 */
	private void openPhotoViewer(int index, ArrayList<String> urls) {
		Intent intent = new Intent(this, PhotoViewActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", index);
		startActivity(intent);
	}

	/**
	 * Must run after initViews, because the handler and the header use listView, loadingView and
	 * the footer. It also creates userManager, which the request methods need.
	 */
	private void setupList() {
		loader = AsyncImageLoader.getInstance(this);
		userManager = UserPreferences.getInstance(this);
		// handleMessage returns true for every message, so the Handler's own handleMessage is
		// never reached.
		responseHandler = new Handler(
				new Handler.Callback() {
					/**
					 * 处理Handler消息队列中的消息
					 * 
					 * @param message
					 * @return
					 */
					@Override
					public boolean handleMessage(Message message) {
						switch (message.what) {
						// Each error case hides the loading view and shows a toast, leaving the
						// list and paging state unchanged.
						case StaticData.NETWORK_IS_DISABLED:
							loadingView.setVisibility(View.GONE);
							ToastUtils
									.showToastWithDuration(
											TouSuDetailActivity.this,
											R.string.network_is_disabled,
											Toast.LENGTH_SHORT);
							break;
						case StaticData.GET_DATA_EXCEPTION:
							loadingView.setVisibility(View.GONE);
							ToastUtils
									.showToastWithDuration(
											TouSuDetailActivity.this,
											R.string.getdata_exception,
											Toast.LENGTH_SHORT);
							break;
						case StaticData.NETWORK_IS_BUSY:
							loadingView.setVisibility(View.GONE);
							ToastUtils
									.showToastWithDuration(
											TouSuDetailActivity.this,
											R.string.network_is_busy,
											Toast.LENGTH_SHORT);
							break;
						case 0:
							// 首次加载评论数据
							loadingView.setVisibility(View.GONE);
							byte[] jsondata = (byte[]) message.obj;
							String detailJsonData = new String(jsondata);
							System.out.println("detailJsonData--->"
									+ detailJsonData);
							logger.logInfo("detail:" + detailJsonData);

							// parseReviewList reports the page count through this one-element
							// array. A response with 3 pages, for example, leaves totalPage[0] at
							// 3.
							int[] totalPage = new int[1];
							String jsonBody = JsonUtils2.extractJsonBody(detailJsonData);
							reviews = JsonResponseParser.parseReviewList(
									jsonBody, totalPage);
							totalPages = totalPage[0];
							// Counting 0 as 1 means currentPage 2 is already past the end after
							// the first load, so loadMore reports no older comments.
							if (totalPages == 0) {
								totalPages = 1;
							}
							if (reviews != null && reviews.size() != 0) {
								// Page 1 is now shown, so the next request asks for page 2.
								currentPage = 2;
								// The footer is attached only when more pages exist. loadingMore
								// keeps a later reload from attaching it a second time.
								if (totalPages > 1 && !loadingMore) {
									showBottomActions();
									listView.addFooterView(footerView);
									loadingMore = true;
								}

								// 倒序排列整个列表
								ArrayList<ReviewData> tempReviews = new ArrayList<ReviewData>();
								// Reverses the first page: server order [a, b, c] is shown as [c,
								// b, a]. Later pages are appended without reversing.
								for (int i = reviews.size() - 1; i > -1; i--) {
									tempReviews.add(reviews.get(i));
								}
								reviews = tempReviews;
								// 创建评论列表
								adapter = new ReviewListAdapter2(
										TouSuDetailActivity.this, reviews,
										listView, detailData.getInt("id"),
										detailData.getString("flagstr"), 1, 1);
								// This new adapter replaces the empty one set in setupList.
								listView.setAdapter(adapter);
								System.out.println("保存到数据库  条数："
										+ reviews.size());
							}
							break;
						case 1:
							// 加载更多的评论
							loadMoreText.setText("加载更多...");
							byte[] jsondata1 = (byte[]) message.obj;
							String detailJsonData1 = new String(jsondata1);
							System.out.println("detailJsonData--->"
									+ detailJsonData1);
							int[] totalPage1 = new int[1];
							String jsonBody1 = JsonUtils2
									.extractJsonBody(detailJsonData1);
							ArrayList<ReviewData> moreReviews = JsonResponseParser
									.parseReviewList(jsonBody1, totalPage1);
							// Stored without the 0-to-1 adjustment made on the first load.
							totalPages = totalPage1[0];

							// A null parse result means there are no older comments, so the list
							// and currentPage stay as they are.
							if (moreReviews == null) {
								ToastUtils.showToastTextWithDuration(
										TouSuDetailActivity.this, "没有更早了",
										Toast.LENGTH_SHORT);
							} else {
								// 如果reviews为空则表示当前没有评论数据，直接添加数据即可
								if (reviews == null || reviews.size() == 0) {
									// No earlier rows exist, so this page becomes the whole list
									// and gets its own adapter.
									reviews = moreReviews;
									adapter = new ReviewListAdapter2(
											TouSuDetailActivity.this, reviews,
											listView, detailData.getInt("id"),
											detailData.getString("flagstr"), 1, 1);
									listView.setAdapter(adapter);
								} else {
									// Appends the new page after the existing rows, in server
									// order.
									for (int i = 0; i < moreReviews.size(); i++) {
										reviews.add(moreReviews.get(i));
									}
								}
								// With totalPages 3, for example, loading page 3 moves currentPage
								// to 4. The footer is then removed and loadMore refuses further
								// requests.
								currentPage++;
								// 已加载到最后一页时移除footer
								if (currentPage > totalPages && loadingMore) {
									listView.removeFooterView(footerView);
									loadingMore = false;
								}
								adapter.notifyDataSetChanged();
								System.out.println("保存到数据库  条数："
										+ reviews.size());
							}
							break;
						case 2:
							// 删除一条评论项
							byte[] jsondata2 = (byte[]) message.obj;
							String detailJsonData2 = new String(jsondata2);
							System.out.println("detailJsonData--->"
									+ detailJsonData2);
							Bundle result = JsonResponseParser
									.parseStatusResult(JsonUtils2
											.extractJsonBody(detailJsonData2));
							// Only an unparseable result shows a failure toast; a parsed result
							// with a nonzero ret shows nothing.
							if (result != null) {
								if (result.getInt("ret") == 0) {
									// List position 0 is the header, so tapping list row 3 removes
									// reviews index 2.
									reviews.remove(selectedPosition - 1);
									adapter.notifyDataSetChanged();
									// 提示删除成功。
									ToastUtils.showToastTextWithDuration(
											TouSuDetailActivity.this, "删除成功",
											Toast.LENGTH_SHORT);
								}
							} else {
								// 解析删除结果出错。
								ToastUtils.showToastTextWithDuration(
										TouSuDetailActivity.this, "删除失败",
										Toast.LENGTH_SHORT);
							}
							break;
						}
						return true;
					}
				});

		buildHeader();
		showBottomActions();
		
		// An adapter with no data is set first so the list and its header appear before the first
		// page arrives. The first-load case later replaces it.
		ReviewListAdapter2 adapter = new ReviewListAdapter2(this,
				null, listView, detailData.getInt("id"),
				detailData.getString("flagstr"), 1);
		if (listView == null) {
			System.out.println("h");
		}
		listView.setAdapter(adapter);
		// Records the tapped row so a later delete result knows which comment to remove. Taps on
		// the header keep the previous value.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("position -->" + position);
				// 屏蔽header
				if (position != 0) {
					// listView的0项是header，所以position的值为1时为真正的第一项
					selectedPosition = position;
				}
			}
		});
	}

	/**
	 * Inflates and fills the header from detailData, loads the avatar and pictures, and attaches
	 * the header. setupList calls it before setAdapter, which is when addHeaderView must run on
	 * older Android versions.
	 */
	private void buildHeader() {
		// 创建一个header
		View header = LayoutInflater.from(this)
				.inflate(R.layout.tousu_detail_head, null);
		// 初始化内容的view
		TextView content = (TextView) header
				.findViewById(R.id.square_detail_item_content);
		TextView times = (TextView) header
				.findViewById(R.id.square_detail_time);
		TextView reviews = (TextView) header
				.findViewById(R.id.square_detail_review);
		ImageView imageCircle = (ImageView) header
				.findViewById(R.id.square_detail_portrait);
		ImageView imageIb = (ImageView) header
				.findViewById(R.id.square_detail_item_ib);
		imageIb.setVisibility(View.GONE);
		final MyGridView gv = (MyGridView) header
				.findViewById(R.id.tiezi_item_image_gridview);
		// 设置内容
		content.setText(detailData.getString("content"));
		times.setText("发布时间：" + TimeFormatUtils.formatRelativeTime(detailData.getInt("createtime"),
			System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		// isreply values 0, 1 and 2 mean waiting for a reply, replied, and resolved. Any other
		// value leaves the layout's own text.
		if (detailData.getInt("isreply") == 0) {
			reviews.setText("等待管理处回复");
		} else if (detailData.getInt("isreply") == 1) {
			reviews.setText("管理处已回复");
		} else if (detailData.getInt("isreply") == 2) {
			reviews.setText("问题已解决");
		}
		// Only names ending in .jpg, .png, .jpeg or .gif are fetched from the server. The check is
		// case-sensitive, so a name ending in .JPG shows the default portrait.
		if (detailData.getString("scomface").endsWith(".jpg")
				|| detailData.getString("scomface").endsWith(".png")
				|| detailData.getString("scomface").endsWith(".jpeg")
				|| detailData.getString("scomface").endsWith(".gif")) {
			ImageLoader2.getInstance().displayImage(imageCircle,
					UrlData.SERVER_IMAGE_URL + detailData.getString("scomface"));
		} else {// 不是图片时加载缺省头像
			imageCircle.setImageResource(R.drawable.portrait);
		}

		// 帖子大图片
		if (detailData.getString("bpicture").endsWith(".jpg")
				|| detailData.getString("bpicture").endsWith(".png")
				|| detailData.getString("bpicture").endsWith(".jpeg")
				|| detailData.getString("bpicture").endsWith(".gif")) {
			ImageLoader2.getInstance().displayImage(imageIb,
					UrlData.SERVER_IMAGE_URL
							+ detailData.getString("bpicture"));
		}

		// 帖子中四张缩略图
		final ArrayList<String> pictureUrls = getPictureUrls(entity);
		if (pictureUrls.size() > 0) {
			gv.setVisibility(View.VISIBLE);
			gv.setAdapter(new ImageGridAdapter2(pictureUrls, this,
					2));
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tapped grid position is used as the start index into the same list the
					// grid adapter shows.
					openPhotoViewer(position, pictureUrls);
				}
			});
		} else {
			gv.setVisibility(View.GONE);
		}
		// 设置监听
		imageIb.setOnClickListener(new DetailClickListener());
		listView.addHeaderView(header);
	}

	/**
	 * Shows the follow-up and close buttons unless isreply is 2. It runs from setupList and again
	 * after a multi-page first load, attaching fresh listeners each time.
	 */
	private void showBottomActions() {
		// 只要不是已经解决的问题，就显示继续提问和关闭问题按钮
		if (detailData.getInt("isreply") != 2) {
			bottomLayout.setVisibility(View.VISIBLE);
			continueAskLayout = (RelativeLayout) findViewById(R.id.relativeLayout_continueAsk);
			closeQuestionLayout = (RelativeLayout) findViewById(R.id.relativeLayout_closeQuestion);
			continueAskLayout.setOnClickListener(new DetailClickListener());
			closeQuestionLayout.setOnClickListener(new DetailClickListener());
		}
	}

	/**
	 * 加载更多数据
	 */
	private void loadMore() {
		// currentPage past totalPages means every page has been fetched. Otherwise the footer
		// reads "正在加载..." until the load-more case resets it.
		if (currentPage > totalPages) {
			ToastUtils.showToastTextWithDuration(TouSuDetailActivity.this,
					"没有更早了", Toast.LENGTH_SHORT);
		} else {
			loadMoreText.setText("正在加载...");
			requestNextPage();
		}
	}

	/**
	 * 请求下一页数据。数据将被追加。
	 */
	private void requestNextPage() {
		// 从currentpage开始加载的。
		Map params = RequestParamsBuilder
				.buildParamMap(userManager);
		// Uses the same parameters as loadReviews but adds currentPage to the URL query.
		// currentPage itself advances only when the handler receives the page.
		params.put("eid", "" + userManager.getEstateIdInt());
		params.put("rvtype", detailData.getString("flagstr"));
		params.put("cid", "" + detailData.getInt("id"));
		RequestSender sender = RequestSender.getInstance();
		System.out.println("curPage--->" + currentPage);
		sender.send(TouSuDetailActivity.this,
				UrlData.REVIEW_URL + "?curpage=" + currentPage, params,
				responseHandler, 2, 1);
	}

	/**
	 * Both the follow-up and the close screens use request code 0. RESULT_OK with ret 1 reloads
	 * the list from the first page. Result code 2 closes this screen and passes 2 back to the
	 * caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK 等于 -1
		if (resultCode == RESULT_OK) {
			// 判断用户是否有效
			if (userManager == null) {
				// userManager is assigned in setupList, and the reload builds its parameters from
				// it.
				return;
			}
			switch (requestCode) {
			case 0:
				// 继续提问和关闭问题成功之后 重新加载评论列表。
				int result = data.getIntExtra("ret", 0); // 判断是否成功
				if (result == 1) {
					// The reload goes through the first-load case, which builds a new adapter and
					// resets currentPage to 2.
					loadReviews(1); // 成功，重新加载评论列表
				}
				break;
			}
		} else if (resultCode == 2) {
			// 返回结果为2时，关闭当前界面并把结果传给上一界面
			setResult(2);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tousu_detail);
		// 获取intent的数据
		Intent intent = getIntent();
		// Both extras are read before any view setup, because setupList and buildHeader use them.
		detailData = intent.getBundleExtra("data");
		entity = (SquareDetailData) intent
				.getSerializableExtra("entity");
		// Order matters: setupList needs the views found by initViews, and loadReviews needs the
		// handler and userManager created in setupList.
		initViews();
		setupList();
		// 加载评论
		loadReviews(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This and the matching call in onResume keep analytics tracking in step with the screen's
		// visibility.
		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
	}

	/**
	 * Handles clicks on the back button, the footer, the two bottom buttons and the large image,
	 * switching on view id. ratingHandler maps negative message codes to error toasts, and maps 0
	 * to a parsed status result.
	 */
	class DetailClickListener implements View.OnClickListener {
		protected ProgressDialog progressDialog;
		int submitCount = 0;
		Handler ratingHandler = new Handler(new Handler.Callback() {

			/**
			 * 处理Handler消息队列中的消息
			 * 
			 * @param message
			 * @return
			 */
			@Override
			public boolean handleMessage(Message message) {
				switch (message.what) {
				case -1:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastWithDuration(TouSuDetailActivity.this,
							R.string.network_is_disabled, Toast.LENGTH_SHORT);
					break;
				case -2:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastWithDuration(TouSuDetailActivity.this,
							R.string.getdata_exception, Toast.LENGTH_SHORT);
					break;
				case -3:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ToastUtils.showToastWithDuration(TouSuDetailActivity.this,
							R.string.network_is_busy, Toast.LENGTH_SHORT);
					break;
				case 0:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					byte[] jsondata = (byte[]) message.obj;
					String detailJsonData = new String(jsondata);
					System.out.println("detailJsonData--->" + detailJsonData);
					Bundle result = JsonResponseParser
							.parseStatusResult(JsonUtils2
									.extractJsonBody(detailJsonData));
					// ret 0 finishes with RESULT_OK and extra ret 1, the same pair this screen's
					// onActivityResult treats as success. Any other ret shows the server's msg.
					if (result.getInt("ret") == 0) {
						submitCount = 0;
						// 评分操作成功
						ToastUtils.showToastTextWithDuration(
								TouSuDetailActivity.this, "打分成功",
								Toast.LENGTH_SHORT);
						// 退回到上一个页面
						Intent intent2 = new Intent();
						intent2.putExtra("ret", 1);
						TouSuDetailActivity.this.setResult(RESULT_OK, intent2);
						TouSuDetailActivity.this.finish();
					} else {
						ToastUtils.showToastTextWithDuration(
								TouSuDetailActivity.this,
								result.getString("msg"), Toast.LENGTH_SHORT);
					}
					break;
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			case R.id.get_old:
				loadMore();
				break;
			// Both bottom buttons use request code 0, so onActivityResult handles their results in
			// one case.
			case R.id.relativeLayout_continueAsk:
				Intent intent = new Intent(TouSuDetailActivity.this,
						OnlineRepairsActivity.class);
				intent.putExtra("flag", "继续追问");
				intent.putExtra("cid", "" + detailData.getInt("id"));
				startActivityForResult(intent, 0);
				break;
			case R.id.relativeLayout_closeQuestion:
				// 关闭问题
				Intent intent1 = new Intent();
				intent1.putExtra("id", "" + detailData.getInt("id"));
				intent1.putExtra("type", "type_repairs");
				intent1.setClass(TouSuDetailActivity.this,
						RateServiceActivity.class);
				startActivityForResult(intent1, 0);
				break;
			// Only shows a toast when bpicture is null or lacks an image extension. A valid name
			// does nothing here.
			case R.id.square_detail_item_ib:
				// 原图不存在时给出提示
				if (detailData.getString("bpicture") == null
						|| (!detailData.getString("bpicture").endsWith(".jpg")
						&& !detailData.getString("bpicture").endsWith(".png")
						&& !detailData.getString("bpicture").endsWith(".jpeg") 
						&& !detailData.getString("bpicture").endsWith(".gif"))) {
					ToastUtils.showToastTextWithDuration(TouSuDetailActivity.this, "原图不存在",
							Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
			}
		}
	}

}
