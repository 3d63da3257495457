/*
 * Builds the home-decor picture index: on view creation it posts the user's city to the server,
 * then fills three fixed rows from the categories returned. Entry 0 of the result feeds row one's
 * three child tiles, entry 1 feeds row two's two tiles, and entry 2 feeds the single picture of
 * row three. Missing entries or children hide the matching views. After filling, the loader stores
 * each row's data as view tags and row titles in fields, and onClick reads them back to open
 * LevelOneActivity, LevelTwoActivity or LevelThreeActivity with that data and a page index.
 */
package com.zalvifen.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.LevelOneActivity;
import com.zalvifen.app.home.LevelThreeActivity;
import com.zalvifen.app.home.LevelTwoActivity;
import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.app.home.entity.HouseholdClassResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 家居美图
 */
public class TabHouseholdFragment1 extends Fragment implements View.OnClickListener {


	/**
	 * Read once in onCreateView; its city is sent with the picture request.
	 */
	private UserPreferences	cityInfo;

	/**
	 * Row containers; each is hidden when the response lacks its category, and all three are
	 * hidden when the status is not "0".
	 */
	private LinearLayout	line1Layout, line2Layout, line3Layout;
	private TextView		title1Text;															// 门窗柜
	private ImageView		menchuangImage, yiguiImage, weiyuImage;
	private TextView		menchuangLabel, yiguiLabel, weiyuLabel;
	private TextView		title2Text;															// 中式风格 和欧式风格
	private ImageView		zhongshiImage, oushiImage;
	private TextView		zhongshiLabel, oushiLabel;
	private TextView		title3Text;															// 精美软装
	private ImageView		jingmeiImage;

	// 加载分类间图片
	private void loadHouseholdPics() {

		// Starts from the shared base parameters and adds the city; the city is concatenated onto
		// an empty string, so a null city is sent as the text "null".
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("city", "" + cityInfo.getCity()); // 城市
		LogUtils.debug("--city--", "" + cityInfo.getCity());
		RequestHelper.sendRequest(getActivity(),
			UrlData.URL_HOME_HOMEDECO_HOME_PICS, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

				super.onSuccess(content);
				LogUtils.debug("--家居美图--", content);

				// When parsing yields null, nothing is changed and every row stays as inflated.
				HouseholdClassResponseEntity reponse = HouseholdClassResponseEntity.getIntance(content);
				if (reponse != null) {
					// Only status "0" fills the rows; any other status hides all three row
					// layouts.
					if ("0".equals(reponse.getStatus())) {

						// 页面设置
						if (reponse.getRes().size() >= 1) {
							// 门窗柜
							title1Text.setText(reponse.getRes().get(0).getTitle());
							// Each child slot is filled only if the list is long enough; e.g. with
							// two children the first two tiles get titles and images, and the
							// third tile's label and image are set to GONE.
							if (reponse.getRes().get(0).getChild().size() >= 1) {

								menchuangId = reponse.getRes().get(0).getChild().get(0).getId();
								menchuangTitle = reponse.getRes().get(0).getChild().get(0).getTitle();
								menchuangLabel.setText(menchuangTitle);

								// The image URL is the server image prefix plus the child's
								// picture path; default_icon_1 shows until it loads.
								ImageLoader2.withDefault(R.drawable.default_icon_1).display(menchuangImage,
									UrlData.SERVER_IMAGE_URL +
										reponse.getRes().get(0).getChild().get(0).getPicture());
							} else {
								menchuangLabel.setVisibility(View.GONE);
								menchuangImage.setVisibility(View.GONE);
							}
							if (reponse.getRes().get(0).getChild().size() >= 2) {

								yiguiId = reponse.getRes().get(0).getChild().get(1).getId();
								yiguiTitle = reponse.getRes().get(0).getChild().get(1).getTitle();
								yiguiLabel.setText(yiguiTitle);
								ImageLoader2.withDefault(R.drawable.default_icon_1).display(yiguiImage,
									UrlData.SERVER_IMAGE_URL +
										reponse.getRes().get(0).getChild().get(1).getPicture());
							} else {
								yiguiLabel.setVisibility(View.GONE);
								yiguiImage.setVisibility(View.GONE);
							}
							if (reponse.getRes().get(0).getChild().size() >= 3) {
								weiyuId = reponse.getRes().get(0).getChild().get(2).getId();
								weiyuTitle = reponse.getRes().get(0).getChild().get(2).getTitle();
								weiyuLabel.setText(reponse.getRes().get(0).getChild().get(2).getTitle());
								ImageLoader2.withDefault(R.drawable.default_icon_1).display(weiyuImage,
									UrlData.SERVER_IMAGE_URL +
										reponse.getRes().get(0).getChild().get(2).getPicture());
							} else {
								weiyuLabel.setVisibility(View.GONE);
								weiyuImage.setVisibility(View.GONE);
							}
						} else {
							// With an empty result list the whole first row is hidden.
							line1Layout.setVisibility(View.GONE);
						}

						if (reponse.getRes().size() >= 2) {
							title2Text.setText(reponse.getRes().get(1).getTitle());
							if (reponse.getRes().get(1).getChild().size() >= 1) {
								zhongshiId = reponse.getRes().get(1).getChild().get(0).getId();
								zhongshiTitle = reponse.getRes().get(1).getChild().get(0).getTitle();
								zhongshiLabel.setText(reponse.getRes().get(1).getChild().get(0).getTitle());
								ImageLoader2.withDefault(R.drawable.default_icon_2).display(zhongshiImage,
									UrlData.SERVER_IMAGE_URL +
										reponse.getRes().get(1).getChild().get(0).getPicture());
							} else {
								zhongshiLabel.setVisibility(View.GONE);
								zhongshiImage.setVisibility(View.GONE);
							}
							if (reponse.getRes().get(1).getChild().size() >= 2) {
								oushiId = reponse.getRes().get(1).getChild().get(1).getId();
								oushiTitle = reponse.getRes().get(1).getChild().get(1).getTitle();
								oushiLabel.setText(reponse.getRes().get(1).getChild().get(1).getTitle());
								ImageLoader2.withDefault(R.drawable.default_icon_2).display(oushiImage,
									UrlData.SERVER_IMAGE_URL +
										reponse.getRes().get(1).getChild().get(1).getPicture());
							} else {
								oushiLabel.setVisibility(View.GONE);
								oushiImage.setVisibility(View.GONE);
							}
						} else {
							line2Layout.setVisibility(View.GONE);
						}

						// Row three shows the category's own picture rather than a child's, and
						// has no label to fill.
						if (reponse.getRes().size() >= 3) {
							title3Text.setText(reponse.getRes().get(2).getTitle());

							ImageLoader2.withDefault(R.drawable.default_icon_2).display(jingmeiImage,
								UrlData.SERVER_IMAGE_URL + reponse.getRes().get(2).getPicture());

						} else {
							line3Layout.setVisibility(View.GONE);
						}

						// 数据绑定
						ArrayList<HouseholdClassEntity> categroys = reponse.getRes();
						ArrayList<HouseholdClassEntity> children;
						HouseholdClassEntity category;
						// This second pass stores click data: row one's views get category 0's
						// children list, row two's get category 1's, and row three's image gets
						// category 2 itself.
						int num = categroys.size();
						for (int i = 0; i < num; i++) {
							children = categroys.get(i).getChild();

							category = categroys.get(i);

							// Because case 0 falls into case 1, at i = 0 row2Title and the row-two
							// tags first take category 0's data; a second category overwrites them
							// at i = 1, and with only one category, row two's layout has already
							// been hidden.
							switch (i) {
							case 0:
								// 门窗柜
								row1Title = category.getTitle(); // 分类标题
								menchuangImage.setTag(children);
								yiguiImage.setTag(children);
								weiyuImage.setTag(children);
								menchuangLabel.setTag(children);
								yiguiLabel.setTag(children);
								weiyuLabel.setTag(children);
								// falls through to case 1
							case 1:
								// 中式风格-欧式风格
								row2Title = category.getTitle(); // 分类标题

								zhongshiImage.setTag(children);
								oushiImage.setTag(children);
								zhongshiLabel.setTag(children);
								oushiLabel.setTag(children);
								break;
							case 2:
								// 精美软装
								jingmeiImage.setTag(category);
								break;
							}

						}
					} else {
						line1Layout.setVisibility(View.GONE);
						line2Layout.setVisibility(View.GONE);
						line3Layout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onFailure(Throwable error, String content) {

				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {

				super.onFinish();
			}
		});
	}

	// 门窗柜
	private String	row1Title;
	private String	menchuangId;
	private String	menchuangTitle;

	private String	yiguiId;
	private String	yiguiTitle;

	private String	weiyuId;
	private String	weiyuTitle;

	// 中式风格-欧式风格
	private String	zhongshiId;
	private String	zhongshiTitle;
	private String	oushiId;
	private String	oushiTitle;
	private String	row2Title;										// 分类标题

	// 精美软装
	private String	jingmeiId, jingmeiTitle;

	/**
	 * Looks up every row view and registers this fragment as the click listener on each tile's
	 * image and label; row three listens only on its image. The second argument is not read.
	 */
	private void bindViews(View view, View v) {

		line1Layout = findView(view, R.id.relativeLayout_line1);
		line2Layout = findView(view, R.id.relativeLayout_line2);
		line3Layout = findView(view, R.id.relativeLayout_line3);

		title1Text = findView(view, R.id.textView_title1); // 门窗橱
		menchuangImage = findView(view, R.id.imageView_menchuang);
		menchuangImage.setOnClickListener(this);
		menchuangLabel = findView(view, R.id.textView_menchuang);
		menchuangLabel.setOnClickListener(this);

		yiguiImage = findView(view, R.id.imageView_yigui);
		yiguiImage.setOnClickListener(this);
		yiguiLabel = findView(view, R.id.textView_yigui);
		yiguiLabel.setOnClickListener(this);

		weiyuImage = findView(view, R.id.imageView_weiyu);
		weiyuImage.setOnClickListener(this);
		weiyuLabel = findView(view, R.id.textView_weiyu);
		weiyuLabel.setOnClickListener(this);

		title2Text = findView(view, R.id.textView_title2); // 中式风格-欧式风格
		zhongshiImage = findView(view, R.id.imageView_zhongshifenggge);
		zhongshiImage.setOnClickListener(this);
		zhongshiLabel = findView(view, R.id.textView_zhongshifenggge);
		zhongshiLabel.setOnClickListener(this);

		oushiImage = findView(view, R.id.imageView_oushifengge);
		oushiImage.setOnClickListener(this);
		oushiLabel = findView(view, R.id.textView_oushifengge);
		oushiLabel.setOnClickListener(this);

		title3Text = findView(view, R.id.textView_title3); // 精美软装
		jingmeiImage = findView(view, R.id.imageView_jingmeiruanzhuang);
		jingmeiImage.setOnClickListener(this);

	}

	// 分类页面数据绑定
	private void bindRowTags(ArrayList<HouseholdClassEntity> data) {

		int size = data.size();

		for (int i = 0; i < size && i <= 3; i++) {
			switch (i) {
			case 0:
				menchuangImage.setTag(data.get(i));
				break;
			case 1:
				yiguiImage.setTag(data.get(i));
				break;
			case 2:
				weiyuImage.setTag(data.get(i));
				break;
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Order matters: the preferences and bound views must exist before loadHouseholdPics,
		// because its request reads the city and its callback writes into the views.
		View content = inflater.inflate(R.layout.fragment_tab_household1, container,
			false);
		cityInfo = UserPreferences.getInstance(getActivity());
		bindViews(content, null);
		// 分类间图片 加载
		loadHouseholdPics();
		return content;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {

		// Each tile reads the tag set by the loader; before a successful response the tag is null
		// and the click does nothing.
		switch (v.getId()) {

		case R.id.imageView_menchuang:
		case R.id.textView_menchuang:
			ArrayList<HouseholdClassEntity> chields = (ArrayList<HouseholdClassEntity>) v
				.getTag();
			if (chields != null) {

				Intent intent = new Intent(getActivity(), LevelOneActivity.class);
				intent.putExtra("data", chields);
				intent.putExtra("title", row1Title);
				// page is the tapped tile's position among row one's children (0, 1 or 2), sent
				// together with the whole children list and row1Title.
				intent.putExtra("page", 0);
				startActivity(intent);
			}
			break;
		case R.id.imageView_yigui:
		case R.id.textView_yigui:
			chields = (ArrayList<HouseholdClassEntity>) v.getTag();
			if (chields != null) {

				Intent intent = new Intent(getActivity(), LevelOneActivity.class);
				intent.putExtra("data", chields);
				intent.putExtra("title", row1Title);
				intent.putExtra("page", 1);
				startActivity(intent);
			}
			break;
		case R.id.imageView_weiyu:
		case R.id.textView_weiyu:
			chields = (ArrayList<HouseholdClassEntity>) v.getTag();
			if (chields != null) {

				Intent intent = new Intent(getActivity(), LevelOneActivity.class);
				intent.putExtra("data", chields);
				intent.putExtra("title", row1Title);
				intent.putExtra("page", 2);
				startActivity(intent);
			}
			break;
		case R.id.imageView_zhongshifenggge:
		case R.id.textView_zhongshifenggge:
			chields = (ArrayList<HouseholdClassEntity>) v.getTag();
			if (chields != null) {

				// Row two opens LevelTwoActivity with category 1's children, row2Title and the
				// tile index 0 or 1.
				Intent intent = new Intent(getActivity(), LevelTwoActivity.class);
				intent.putExtra("title", row2Title);
				intent.putExtra("data", chields);
				intent.putExtra("page", 0);
				startActivity(intent);
			}
			break;
		case R.id.imageView_oushifengge:
		case R.id.textView_oushifengge:
			chields = (ArrayList<HouseholdClassEntity>) v.getTag();
			if (chields != null) {

				Intent intent = new Intent(getActivity(), LevelTwoActivity.class);
				intent.putExtra("title", row2Title);
				intent.putExtra("data", chields);
				intent.putExtra("page", 1);
				startActivity(intent);
			}
			break;
		case R.id.imageView_jingmeiruanzhuang:
			// Row three's tag is a single category entity rather than a list, so it is cast to one
			// and sent to LevelThreeActivity without a title.
			HouseholdClassEntity item = (HouseholdClassEntity) v.getTag();
			if (item != null) {
				Intent intent = new Intent(getActivity(), LevelThreeActivity.class);
				intent.putExtra("data", item);
				intent.putExtra("page", 0);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * The generic cast lets callers assign the found view to its concrete type directly; a
	 * mismatched type fails with ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View mainView, int viewId) {

		return (V) mainView.findViewById(viewId);
	}
	@Override

	public void onResume() {

		super.onResume();
		// Paired with the onPause call below, so the analytics helper sees when this fragment is
		// visible.
		AnalyticsUtils.onResume(getActivity());
	}
	@Override

	public void onPause() {

		super.onPause();
		AnalyticsUtils.onPause(getActivity());
	}

}
