/*
 * Shows one home-screen ad as an image loaded from the server, above a grid of options built from
 * the same ad entity. The entity must be set through setAdsEntity before the view is created,
 * because onCreateView reads it and newInstance passes nothing in. Tapping the image routes by the
 * ad's pjson type: type "0" opens a web page and any other type opens an order screen. Separately,
 * an ad whose own type is "5" fetches the estate's questionnaires and opens either the single one
 * or a list of them.
 */
package com.zalvifen.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.adapter.AdsImageAdapter;
import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.app.ServiceOrderActivity1;
import com.zalvifen.app.YouJiangWenDaActivity;
import com.zalvifen.app.mine.DaJuanListActivity;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.YouJiangWenDaBEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import java.util.HashMap;

/**
 * 存放广告图Fragment
 *
 *
 */
public class ServiceImageFragment extends Fragment {

    /**
     * Created anew in each questionnaire request's onStart and dismissed in its onFinish.
     */
    private Dialog loadingDialog = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in onCreate, which runs before initAdImage uses it from onCreateView.
     */
    DisplayImageOptions displayOptions;
    /**
     * Set in onAttach and used as the context for the grid adapter and for the intents started on
     * tap.
     */
    private Activity hostActivity;
    private GridView optionGrid;
    private CommonAdsEntity adsEntity;
    private UserPreferences userSession;
    /**
     * The last parsed questionnaire response, kept so that the whole object can be handed to the
     * list screen.
     */
    private YouJiangWenDaBEntity questionnaire;

    private void initOptions(View view) {
        optionGrid = (GridView) view.findViewById(R.id.gv_option);
        // The grid adapter gets the same ad entity, which is still null if no ad was set.
        optionGrid.setAdapter(new AdsImageAdapter(adsEntity, hostActivity));
    }

    /**
     * Takes no arguments; callers set the ad afterwards with setAdsEntity.
     */
    public static ServiceImageFragment newInstance() {
        return new ServiceImageFragment();
    }

    private void initAdImage(View view) {
        ImageView adsImage = (ImageView) view
                .findViewById(R.id.iv_fragment_viewpager_home);
        // With no ad entity, the image keeps its layout default and gets no click listener.
        if (adsEntity != null) {
            if (adsEntity.getPicture() != null) {
                // The picture field is a path appended to the server's image base URL.
                imageLoader.displayImage(UrlData.SERVER_IMAGE_URL
                        + adsEntity.getPicture(), adsImage, displayOptions);
            }
            // 点击事件
            adsImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A missing or empty pjson type skips the routing below but still reaches the
                    // questionnaire check.
                    if (adsEntity != null && adsEntity.getPjson() != null && adsEntity.getPjson().getType() != null
                            && !adsEntity.getPjson().getType().equals("")) {
                        Logger.printDebug("type-------------------->"+adsEntity.getPjson().getType());
                        if (adsEntity.getPjson().getType().equals("0")) {
                            // Type "0" opens the web view only when there is a URL or inline
                            // content to show. Only in that case is the ad title logged as a
                            // home_ads event.
                            if ((adsEntity.getUrl() != null && !adsEntity
                                    .getUrl().equals(""))
                                    || (adsEntity.getContent() != null && !adsEntity
                                    .getContent().equals(""))) {
                                Intent intent = new Intent(hostActivity,
                                        CommonWebViewActivity.class);
                                intent.putExtra("flag", "main");
                                intent.putExtra("data", adsEntity);
                                startActivity(intent);
                                // 统计广告被点击的次数
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("title", adsEntity.getTitle());
                                AnalyticsUtils.onEventWithMap(hostActivity,
                                        "home_ads", map);
                            }
                        } else {
                            // Any other non-empty type opens the order screen and passes the whole
                            // ad entity.
                            Intent intent = new Intent(hostActivity,
                                    ServiceOrderActivity1.class);
                            intent.putExtra("data", adsEntity);
                            startActivity(intent);
                        }
                    }
                    // This is checked separately from the routing above, so one tap can both open
                    // a screen and start this request.
                    if (adsEntity != null && "5".equals(adsEntity.getType())) {
                        RequestParams params = RequestHelper.createParams(getActivity());
                        // The estate id from the user's preferences selects which questionnaires
                        // are listed.
                        params.put("eid", userSession.getEstateIdInt() + "");
                        RequestHelper.sendRequest(getActivity(), UrlData.YOUJIANGWENDA_LIST, params,
                                new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        loadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        loadingDialog = DialogUtils.createLoadingDialog(getActivity(), "正在加载...");
                                        loadingDialog.show();
                                    }

                                    @Override
                                    public void onSuccess(String content) {
                                        super.onSuccess(content);
                                        try {
                                            Gson gson = new Gson();
                                            // A body that is not a JSON object makes this cast
                                            // throw, and the catch below drops the response
                                            // without a message.
                                            JsonObject jo = (JsonObject) new JsonParser().parse(content);
                                            if (jo != null) {
                                                questionnaire = gson.fromJson(jo, YouJiangWenDaBEntity.class);
                                                if (questionnaire.getQlist() != null) {
                                                    // Exactly one questionnaire opens directly, titled
                                                    // with its subtitle or with the fallback when the
                                                    // subtitle is empty. Any other count, including
                                                    // zero, goes to the list screen.
                                                    if (questionnaire.getQlist().size() == 1) {
                                                        Intent intent = new Intent(getActivity(), YouJiangWenDaActivity.class);
                                                        intent.putExtra("id", questionnaire.getQlist().get(0).getId());
                                                        intent.putExtra("sid", questionnaire.getQlist().get(0).getId());
                                                        if (questionnaire.getQlist().get(0).getSubtitle() != null && !questionnaire.getQlist().get(0).getSubtitle().equals("")) {
                                                            intent.putExtra("title", questionnaire.getQlist().get(0).getSubtitle());
                                                        } else {
                                                            intent.putExtra("title", "问卷");
                                                        }
                                                        getActivity().startActivity(intent);
                                                    } else {
                                                        Intent intent = new Intent(getActivity(), DaJuanListActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putSerializable("data", questionnaire);
                                                        intent.putExtras(bundle);
                                                        getActivity().startActivity(intent);
                                                    }
                                                } else {
                                                    // Only a missing qlist reaches this toast; an empty
                                                    // list takes the list-screen branch above.
                                                    Toast.makeText(getActivity(), "暂无答卷", 2000).show();
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }

    public CommonAdsEntity getAdsEntity() {
        return adsEntity;
    }

    public void setAdsEntity(CommonAdsEntity adsEntity) {
        // The session is looked up with getActivity() at the moment the ad is set, not when the
        // view is built.
        userSession = UserPreferences.getInstance(getActivity());
        this.adsEntity = adsEntity;
    }

    @Override
    public void onAttach(Activity activity) {
        hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One placeholder covers loading, empty and failed images. RGB_565 stores 2 bytes per
        // pixel instead of 4, so a 1000 by 500 picture takes about 1 MB in memory instead of 2 MB.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon_2)
                .showImageForEmptyUri(R.drawable.default_icon_2)
                .showImageOnFail(R.drawable.default_icon_2).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_viewpager_main_home_ads_image, container,
                false);
        // Builds the grid first and then the image; both read adsEntity as set before this call.
        initOptions(rootView);
        initAdImage(rootView);
        return rootView;
    }

}
