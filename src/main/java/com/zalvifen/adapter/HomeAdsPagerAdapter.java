/*
 * Shows ad banners as pager pages and acts on taps. The constructor builds one ImageView per ad
 * with the ad as its tag, and the pages reuse those views, loading each picture when the pager
 * instantiates the page. A tap reads the tag back. Ads of type "5" start a request for the
 * questionnaire list, and the others go to AdsJumpType and are counted in analytics. The request's
 * callbacks show a shared loading dialog while it runs and, on success, open either the single
 * questionnaire or a list screen.
 */
package com.zalvifen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.YouJiangWenDaActivity;
import com.zalvifen.app.mine.DaJuanListActivity;
import com.zalvifen.entity.AdsJumpType;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.YouJiangWenDaBEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeAdsPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * One view per ad, in the order given, so a pager position indexes both this list and the ad
     * it shows.
     */
    private ArrayList<View> views;
    private Activity activity;
    /**
     * Created on the first request and reused for later ones.
     */
    private LoadingDialog loadingDialog;

    private UserPreferences userManager;

    public HomeAdsPagerAdapter(Activity activity,
                               ArrayList<CommonAdsEntity> ads) {
        // A null list gives an adapter with zero pages.
        if (ads == null) {
            ads = new ArrayList<>();
        }
        ArrayList<View> views = new ArrayList<View>();
        for (CommonAdsEntity ad : ads) {

            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(this);
            // The tag is the only link from a view back to its ad, and both instantiateItem and
            // onClick read it.
            imageView.setTag(ad);
            views.add(imageView);
        }
        this.views = views;
        this.activity = activity;
        userManager = UserPreferences.getInstance(activity);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = (ImageView) views.get(position);
        CommonAdsEntity ad = (CommonAdsEntity) imageView.getTag();
        if (ad != null) {
            // A light gray background fills the page until the image arrives. The image address is
            // the server image prefix followed by the ad's picture path.
            imageView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            ImageLoader2.withPlaceholder(R.drawable.default_icon_2).display(imageView, UrlData.SERVER_IMAGE_URL + ad.getPicture());
        }
        // Views are never recreated, so a page that is destroyed and then instantiated again
        // reattaches the same ImageView.
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View item = (View) object;
        // Only detaches the view, which stays in the list for reuse.
        container.removeView(item);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void onClick(View view) {
        CommonAdsEntity ad = (CommonAdsEntity) view.getTag();
        if (ad != null) {

            if ((ad.getUrl() != null && !ad.getUrl().equals(""))
                    ||  (ad.getContent() != null && !ad.getContent().equals(""))) {
            }
            // Comparing from the literal sends a null type to the else branch instead of throwing.
            if ("5".equals(ad.getType())){
                requestQuestions();
            }else{
                AdsJumpType.jumpTo(activity,ad);
                // The ad title is the only attribute sent with the home_ads event.
                HashMap<String, String> m = new HashMap<String, String>();
                m.put("title", ad.getTitle());
                AnalyticsUtils.onEventWithMap(activity, "home_ads", m);
            }
        }
    }

    private void requestQuestions() {
        RequestParams mParams = null;
        mParams = RequestHelper.createParams(activity);
        // The estate id is sent as a decimal string, so 42 becomes "42".
        mParams.put("eid", "" + userManager.getEstateIdInt());
        RequestHelper.request(activity, UrlData.YOUJIANGWENDA_LIST, mParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Created lazily, so repeated taps share one dialog.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Gson gson = new Gson();
                JsonParser jsonParser = new JsonParser();
                try {
                    // A response that is not a JSON object throws here; the catch below shows
                    // an error toast, so nothing opens.
                    JsonObject jo = (JsonObject) jsonParser.parse(result);
                    if (jo != null) {
                        YouJiangWenDaBEntity questionList = gson.fromJson(jo, YouJiangWenDaBEntity.class);
                        //进入问卷页面
                        if (questionList.getQlist() != null) {
                            // Exactly one entry opens that questionnaire directly. Its id serves
                            // as both id and sid, and the title is its subtitle, or a fixed
                            // fallback when the subtitle is blank.
                            if (questionList.getQlist().size() == 1) {

                                Intent intent = new Intent(activity, YouJiangWenDaActivity.class);
                                intent.putExtra("id", questionList.getQlist().get(0).getId());
                                intent.putExtra("sid", questionList.getQlist().get(0).getId());
                                if (questionList.getQlist().get(0).getSubtitle() != null && !questionList.getQlist().get(0).getSubtitle().equals("")) {
                                    intent.putExtra("title", questionList.getQlist().get(0).getSubtitle());
                                } else {
                                    intent.putExtra("title", "问卷");
                                }
                                activity.startActivity(intent);
                            } else {
                                // Any other size, including an empty but non-null list, opens the
                                // list screen with the whole entity passed as a serializable
                                // extra.
                                Intent intent = new Intent(activity, DaJuanListActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", questionList);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        } else {
                            // A missing list shows a no-questionnaires toast.
                            ToastUtils.showToastText(activity, "暂无答卷");
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or opening a screen ends in a retry-later toast
                    // instead of propagating.
                    e.printStackTrace();
                    ToastUtils.showToastText(activity, "加载失败，请稍后重试");
                }
            }

        });
    }


}
