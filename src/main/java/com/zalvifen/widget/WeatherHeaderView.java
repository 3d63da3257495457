/*
 * Shows a weather header along with a button that opens the estate ranking screen. On construction
 * it fills the views from weather values saved in UserPreferences, or, when no saved weather is
 * flagged, it requests weather for the current estate from the server. A successful response is
 * parsed into WeatherData and shown, and each value is written back to the preferences together
 * with the saved flag, so later headers read the cache instead of sending a request. Air quality
 * is stored as its text label, which the cached path shows as is.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.NationEstateMoreActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WeatherData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.JsonUtils2;

public class WeatherHeaderView extends RelativeLayout {
    /** 显示城市天气的控件 **/
    private TextView cityText,timeText,temperatureText,conditionText,qualityText,pm25Text,peopleNumText,rankText;
    private ImageView conditionIcon,weatherBackground;
    private Button rankingButton;
    private RatingBar ratingBar;

    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String cityImageUrl = null;
    private UserPreferences prefsStore;
    private LinearLayout pm25Layout;

    public WeatherHeaderView(Context context,String cityImageUrl) {
        super(context);

        // initViews reads displayOptions, context and cityImageUrl, so all three are set before it
        // runs.
        prefsStore = UserPreferences.getInstance(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon_1)
                .showImageForEmptyUri(R.drawable.default_icon_1)
                .showImageOnFail(R.drawable.default_icon_1)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
        this.context = context;
        this.cityImageUrl = cityImageUrl;
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_viewpager_main_home_weather, this);

        initViews();

        // Runs after initViews because it writes into the views found there.
        showCachedWeather();
    }

    private void initViews() {
        weatherBackground = (ImageView) findViewById(R.id.iv_weahter_layout);
        cityText = (TextView) findViewById(R.id.weather_city);
        timeText = (TextView) findViewById(R.id.weather_time);
        conditionText = (TextView) findViewById(R.id.weather_qingkuang);
        conditionIcon = (ImageView) findViewById(R.id.weather_qingkuang_pictrue_iv);
        temperatureText = (TextView) findViewById(R.id.weather_wendu);
        qualityText = (TextView) findViewById(R.id.weather_quality);
        pm25Text = (TextView) findViewById(R.id.weather_pm_25);
        rankingButton = (Button) findViewById(R.id.button_estateRanking);
        peopleNumText = (TextView) findViewById(R.id.estate_people_num_tv);
        rankText = (TextView) findViewById(R.id.estate_paihang_tv);
        ratingBar = (RatingBar) findViewById(R.id.estate_pingjia_ratingbar);
        pm25Layout = (LinearLayout) findViewById(R.id.weather_pm_25_ll);

        // Without a city image URL the background falls back to a bundled drawable; with one, the
        // image loads through the shared ImageLoader with the default icon as placeholder.
        if(cityImageUrl != null){
            imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + cityImageUrl,weatherBackground,displayOptions);
            Logger.printDebug("首页城市图片-------------------->" + UrlData.SERVER_IMAGE_URL + cityImageUrl);
        }else{
            weatherBackground.setBackgroundResource(R.drawable.c_gd);
        }

        rankingButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerFactory.getLogger().logInfo("login");

                Intent intent = new Intent(context,NationEstateMoreActivity.class);
                context.startActivity(intent);
            }
        });
    }

    private void updateWeather(WeatherData weatherData) {
        if (weatherData != null) {
            cityText.setText(weatherData.getCity());
            // Each shown value is also saved, so showCachedWeather can rebuild the header without
            // a request.
            prefsStore.saveWeatherCity(weatherData.getCity());

            // The date comes from the current device time, not from the response: month and day,
            // followed by the weekday label.
            String time = TimeFormatUtils.formatEpochSeconds(
                    System.currentTimeMillis() / 1000, "MM月dd日")
                    + "  "
                    + TimeFormatUtils.getWeekdayLabel(0, "星期");
            timeText.setText(time);

            temperatureText.setText(weatherData.getTemperature());
            prefsStore.saveWeatherTemperature(weatherData.getTemperature());

            // The PM row keeps its layout-defined visibility unless a non-empty value arrives.
            if (weatherData.getPM() != null && !weatherData.getPM().equals("")) {
                pm25Text.setText(weatherData.getPM());
                prefsStore.saveWeatherPm(weatherData.getPM());
                pm25Layout.setVisibility(VISIBLE);
            }


            String weather = weatherData.getWeather();
            conditionText.setText(weather);
            // The icon resource is looked up from the weather text through the application
            // instance.
            conditionIcon.setImageResource(EstateApplication.getAppInstance().getWeatherIconRes(weather));
            prefsStore.saveWeatherClimate(weather);
            // Setting this flag makes the next constructed header take the cached path in
            // showCachedWeather.
            prefsStore.saveIsSaveWeatherInfo(true);

        } else {
            // A null parse result shows placeholder text, saves nothing and leaves the flag as it
            // was.
            cityText.setText("");
            timeText.setText("未同步");
            temperatureText.setText("N/A");
            conditionText.setText("N/A");
        }

        // Runs after both branches, so a null result also clears the quality text.
        updateAirQuality(weatherData);

    }

    private void showCachedWeather() {

        // A false flag is the only case here that sends a network request.
        if (prefsStore.isSaveWeatherInfo()) {
            cityText.setText(prefsStore.getWeatherCity());
            String time = TimeFormatUtils.getWeekdayLabel(0, "星期")+"  "+
                    TimeFormatUtils.formatEpochSeconds(
                            System.currentTimeMillis() / 1000, "MM月dd日");
            timeText.setText(time);
            temperatureText.setText(prefsStore.getWeatherTemperature());
            conditionText.setText(prefsStore.getWeatherClimate());
            conditionIcon.setImageResource(EstateApplication.getAppInstance().getWeatherIconRes(prefsStore.getWeatherClimate()));
            qualityText.setText(prefsStore.getWeatherAqi());
            // getWeatherPm must return a non-null string here, and an empty value leaves the PM
            // row as it was.
            if(!prefsStore.getWeatherPm().equals("")){
                pm25Text.setText(prefsStore.getWeatherPm());
                if (pm25Layout.getVisibility() != VISIBLE){
                    pm25Layout.setVisibility(VISIBLE);
                }
            }
        }else {
            getWeatherData();
        }

    }

    private void updateAirQuality(WeatherData weatherData) {
        if (weatherData != null && weatherData.getAQI() != null && !weatherData.getAQI().equals("")) {
            // AQI must be an integer string, otherwise parseInt throws. Thresholds above 300, 200,
            // 150, 100 and 50 pick progressively milder labels, and 50 or below keeps the first
            // label. For example, 120 fails the first three tests and passes > 100.
            int aqi = Integer.parseInt(weatherData.getAQI());
            String quality = "优";
            if (aqi > 300)
                quality = "严重污染";
            else if (aqi > 200)
                quality = "重度污染";
            else if (aqi > 150)
                quality = "中度污染";
            else if (aqi > 100)
                quality = "轻度污染";
            else if (aqi > 50)
                quality = "良";
            qualityText.setText(quality);
            // The label is cached instead of the number, and showCachedWeather displays it as
            // stored.
            prefsStore.saveWeatherAqi(quality);
        } else {
            qualityText.setText("");
        }
    }

    private void getWeatherData() {
        RequestParams params = RequestHelper.createParams(context);
        // The estate id goes under "eid" for team estates and under "nceid" otherwise.
        if (prefsStore.isTeamEstate())
            params.put("eid", String.valueOf(prefsStore.getEstateIdInt()));
        else
            params.put("nceid", String.valueOf(prefsStore.getEstateIdInt()));

        Logger.printDebug(params.toString());
        RequestHelper.sendGet(context, UrlData.WEATHER_URL, params, new AsyncHttpResponseHandler() {
            // On failure only the default handling runs, so the views keep whatever they showed
            // before.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The response content is reduced to its JSON body and parsed, and whatever parse
                // returns goes to updateWeather.
                WeatherData weatherData = WeatherData.parse(JsonUtils2.extractJsonBody(content));
                updateWeather(weatherData);
            }
        });


    }

    /**
     * Built once in the constructor and used by the background image load in initViews.
     */
    DisplayImageOptions displayOptions;
}
