/*
 * Displays a grid of home-page ad entries inside a pager page. The host creates the fragment with
 * newInstance and hands it a CommonAdsEntity through setAdsEntity. The entity stays in a field
 * until the view is built. onCreateView then inflates the layout and binds the grid to an
 * AdsAdapter made from that entity and the activity captured in onAttach. onCreate prepares image
 * display options that use one placeholder drawable for loading, empty and failed images.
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
import com.zalvifen.adapter.AdsAdapter;
import com.zalvifen.app.CommonWebViewActivity;
import com.zalvifen.app.YouJiangWenDaActivity;
import com.zalvifen.app.mine.DaJuanListActivity;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.YouJiangWenDaBEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DialogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import java.util.HashMap;

/**
 * The data for an instance lives in fields set after construction, not in an arguments bundle, so
 * the grid shows whatever those fields hold when the view is created.
 */
public class HomeImageFragment extends Fragment {

    /**
     * Host activity, stored in onAttach and passed to the adapter as its context; onAttach runs
     * before onCreateView, so it is set by the time the grid is bound.
     */
    private Activity activity;
    private GridView gridView;
    /**
     * Ad data for the grid; null until setAdsEntity is called, and the adapter receives whatever
     * value the field holds at view creation.
     */
    private CommonAdsEntity adsEntity = null;

    /**
     * Process-wide loader singleton, shared with every other caller of getInstance.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Built in onCreate, which the lifecycle runs before onCreateView, so it exists before any
     * image is requested through it.
     */
    DisplayImageOptions imageOptions;
    private UserPreferences userInfo;

    private Dialog loadingDialog = null;
    private YouJiangWenDaBEntity wenDaData;

    /**
     * Gives the grid a new adapter each time the view is created; a later setAdsEntity call does
     * not reach an adapter that already exists.
     */
    private void setupGridView(View view) {
        gridView = (GridView) view.findViewById(R.id.gv_option);
        gridView.setAdapter(new AdsAdapter(adsEntity, activity));
    }

    /**
     * Plain factory with no arguments; data is supplied afterwards through setAdsEntity.
     */
    public static HomeImageFragment newInstance() {
        return new HomeImageFragment();
    }

    private void setupAdsImage(View view) {
        ImageView iv = (ImageView) view.findViewById(R.id.iv_fragment_viewpager_home);

        if (adsEntity != null) {
            if (adsEntity.getPicture() != null)
                imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + adsEntity.getPicture(), iv, imageOptions);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adsEntity != null && ((adsEntity.getUrl() != null && !adsEntity.getUrl().equals("")) || (adsEntity.getContent() != null && !adsEntity.getContent().equals("")))) {
                        Intent i = new Intent(activity, CommonWebViewActivity.class);
                        i.putExtra("flag", "main");
                        i.putExtra("data", adsEntity);
                        startActivity(i);

                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("title", adsEntity.getTitle());
                        AnalyticsUtils.onEventWithMap(activity, "home_ads", hashMap);
                    }

                    if (adsEntity != null && "5".equals(adsEntity.getType())) {
                        RequestParams params = RequestHelper.getRequestParams(getActivity());
                        params.put("eid", userInfo.getEstateIdInt() + "");
                        RequestHelper.sendRequest(getActivity(), UrlData.YOUJIANGWENDA_LIST, params, new AsyncHttpResponseHandler() {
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
                                Gson gson = new Gson();
                                JsonParser jsonParse = new JsonParser();
                                JsonObject jsonObject;
                                try {
                                    jsonObject = (JsonObject) jsonParse.parse(content);
                                    if (jsonObject != null) {
                                        wenDaData = gson.fromJson(jsonObject, YouJiangWenDaBEntity.class);

                                        if (wenDaData.getQlist() != null) {
                                            if (wenDaData.getQlist().size() == 1) {
                                                Intent into = new Intent(getActivity(), YouJiangWenDaActivity.class);
                                                into.putExtra("id", wenDaData.getQlist().get(0).getId());
                                                into.putExtra("sid", wenDaData.getQlist().get(0).getId());
                                                if (wenDaData.getQlist().get(0).getSubtitle() != null && !wenDaData.getQlist().get(0).getSubtitle().equals(""))
                                                    into.putExtra("title", wenDaData.getQlist().get(0).getSubtitle());
                                                else
                                                    into.putExtra("title", "问卷");
                                                getActivity().startActivity(into);
                                            } else {
                                                Intent into = new Intent(getActivity(), DaJuanListActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("data", wenDaData);
                                                into.putExtras(bundle);
                                                getActivity().startActivity(into);
                                            }
                                        } else
                                            Toast.makeText(getActivity(), "暂无答卷", 2000).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "加载失败", 2000).show();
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

    /**
     * Must be called before the view is created for the grid to show this entity, because
     * setupGridView reads the field only once. It also fetches the preferences singleton for the
     * current activity.
     */
    public void setAdsEntity(CommonAdsEntity adsEntity) {
        userInfo = UserPreferences.getInstance(getActivity());
        this.adsEntity = adsEntity;
    }

    @Override
    public void onAttach(Activity activity) {
        // Saved before calling through to the superclass, so later lifecycle methods can use the
        // reference.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One default icon covers loading, empty-URI and failure states. Memory and disk caching
        // avoid fetching the same URL again, and EXIF orientation is honoured. RGB_565 stores two
        // bytes per pixel instead of four, which halves bitmap memory but drops alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon_2)
                .showImageForEmptyUri(R.drawable.default_icon_2)
                .showImageOnFail(R.drawable.default_icon_2).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passes the container so the XML layout parameters resolve against it, but does not
        // attach, since the framework adds the returned view itself.
        View view = inflater.inflate(
                R.layout.fragment_viewpager_main_home_ads_image, container,
                false);

        setupGridView(view);

        return view;
    }
}
