/*
 * Fills the home page weather panel: city, date, temperature, conditions with an icon, air quality
 * and PM2.5, over a city background image. onAttach captures the activity and the preferences
 * store, and onCreate builds the image options. onCreateView binds the views and then calls
 * restoreWeather. If the preferences say weather was saved earlier, the panel is filled from them
 * without a network call. Otherwise requestWeather asks the server, and showWeather fills the
 * views, saves each value back and sets the saved flag so later views use the stored copy.
 */
package com.zalvifen.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.NationEstateMoreActivity;
import com.zalvifen.entity.MainEstate_XiaoQuData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WeatherData;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.UserPreferences;

/**
 * 首页天气展示区
 *
 */
public class HomeWeatherFragment extends Fragment {

	private Activity activity;
	private UserPreferences userInfo;
	private TextView cityText;
	private TextView timeText;
	private TextView pm25Text;
	private TextView qualityText;
	private TextView temperatureText;
	private TextView weatherText;
	private ImageView weatherIcon;
	private ImageView backgroundImage;
	private LinearLayout pm25Layout;
	private Button rankingButton;

	private TextView peopleNumText;//小区评价人数
	private TextView rankText;//小区排名
	private RatingBar ratingBar;//小区评价分数

	/**
	 * Held for the host through its getter and setter; no view in this class reads it.
	 */
	private MainEstate_XiaoQuData xiaoQuData = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Logger logger = LoggerFactory.getLogger();
	
	/**
	 * Null makes setupViews fall back to a bundled background drawable instead of loading from the
	 * server.
	 */
	private String cityImageUrl = null;
	
	DisplayImageOptions imageOptions;
	
	/**
	 * Must run before restoreWeather or showWeather, because those write into the views it looks
	 * up. The background is chosen once here, so a later setCityImageUrl call takes effect only
	 * when the view is rebuilt.
	 */
	private void setupViews(View view) { 
		backgroundImage = (ImageView) view.findViewById(R.id.iv_weahter_layout);
		cityText = (TextView) view.findViewById(R.id.weather_city);
		timeText = (TextView) view.findViewById(R.id.weather_time);
		weatherText = (TextView) view.findViewById(R.id.weather_qingkuang);
		weatherIcon = (ImageView) view.findViewById(R.id.weather_qingkuang_pictrue_iv);
		temperatureText = (TextView) view.findViewById(R.id.weather_wendu);
		qualityText = (TextView) view.findViewById(R.id.weather_quality);
		pm25Text = (TextView) view.findViewById(R.id.weather_pm_25);
		
		rankingButton = (Button) view.findViewById(R.id.button_estateRanking);
		
		peopleNumText = (TextView) view.findViewById(R.id.estate_people_num_tv);
		rankText = (TextView) view.findViewById(R.id.estate_paihang_tv);
		ratingBar = (RatingBar) view.findViewById(R.id.estate_pingjia_ratingbar);

		pm25Layout = (LinearLayout)view.findViewById(R.id.weather_pm_25_ll);
		
		if(cityImageUrl != null)
		{
			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + cityImageUrl, backgroundImage, imageOptions);
			Logger.printDebug("首页城市图片-------------------->" + UrlData.SERVER_IMAGE_URL + cityImageUrl);
		}else
		{
			backgroundImage.setBackgroundResource(R.drawable.c_gd);
		}
		
		// The ranking button opens NationEstateMoreActivity from the attached activity.
		rankingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoggerFactory.getLogger().logInfo("login");
				Intent intent = new Intent(activity, NationEstateMoreActivity.class);
				activity.startActivity(intent);
			}
		});
	}
	
	/**
	 * A null result clears the city and shows placeholder text instead of failing; air quality is
	 * handled afterwards in both cases. The date line is the current time in seconds formatted as
	 * month and day, followed by the weekday label.
	 */
	private void showWeather(WeatherData weatherData) {
		if(weatherData != null) {
			cityText.setText(weatherData.getCity());
			userInfo.saveWeatherCity(weatherData.getCity());

			String today = TimeFormatUtils.formatEpochWithPattern(System.currentTimeMillis()/1000, "MM月dd日");
			String weekDay = TimeFormatUtils.getWeekdayLabel(0, "星期");
			String time = today + "  " + weekDay;
			timeText.setText(time);

			temperatureText.setText(weatherData.getTemperature());
			userInfo.saveWeatherTemperature(weatherData.getTemperature());
			
			// The PM2.5 row is made visible only for a non-empty value. An empty value is neither
			// shown nor saved, so any earlier stored value stays.
			if(weatherData.getPM() != null && !weatherData.getPM().equals("")){
				pm25Text.setText(weatherData.getPM());
				userInfo.saveWeatherPm(weatherData.getPM());
				pm25Layout.setVisibility(View.VISIBLE);
			}
			
			String climate = weatherData.getWeather();
			weatherText.setText(climate);
			weatherIcon.setImageResource(EstateApplication.getInstance().getWeatherIconRes(climate));
			userInfo.saveWeatherClimate(climate);
			
			// Marks the stored copy as filled, so the next restoreWeather reads preferences
			// instead of calling the server.
			userInfo.saveIsSaveWeatherInfo(true);
		} else {
			cityText.setText("");
			timeText.setText("未同步");
			temperatureText.setText("N/A");
			weatherText.setText("N/A");
		}
		showAirQuality(weatherData);
	}
	
	public static HomeWeatherFragment newInstance() {
		return new HomeWeatherFragment();
	}
	
	/**
	 * Maps the numeric AQI onto six labels with strict greater-than bounds of 300, 200, 150, 100
	 * and 50, so a boundary value falls in the milder band. For example, 150 fails the >150 test
	 * and gets the >100 label, while 151 gets the >150 label. A missing or empty AQI clears the
	 * text and saves nothing.
	 */
	private void showAirQuality(WeatherData weatherData) {
		if(weatherData != null && weatherData.getAQI()!=null && !weatherData.getAQI().equals("")) {
			int aqi = Integer.parseInt(weatherData.getAQI());
			String air = "";
			if(aqi > 300) {
				air = "严重污染";
			} else if(aqi > 200) {
				air = "重度污染";
			} else if(aqi > 150) {
				air = "中度污染";
			} else if(aqi > 100) {
				air = "轻度污染";
			} else if(aqi > 50) {
				air = "良";
			} else {
				air = "优";
			}
			qualityText.setText(air);
			userInfo.saveWeatherAqi(air);
		} else {
			qualityText.setText("");
		}
	}
	
	/**
	 * When the saved flag is set, every value comes from preferences, including the AQI label, and
	 * no request is sent. Only the date is recomputed from the current clock.
	 */
	private void restoreWeather() {
		if(userInfo.isSaveWeatherInfo()) {
			cityText.setText(userInfo.getWeatherCity());
			
			String weekDay = TimeFormatUtils.getWeekdayLabel(0, "星期");
			String today = TimeFormatUtils.formatEpochWithPattern(System.currentTimeMillis()/1000, "MM月dd日");
			String time = weekDay + "  " + today;
			timeText.setText(time);
			temperatureText.setText(userInfo.getWeatherTemperature());
			weatherText.setText(userInfo.getWeatherClimate());
			weatherIcon.setImageResource(EstateApplication.getInstance().getWeatherIconRes(userInfo.getWeatherClimate()));
			qualityText.setText(userInfo.getWeatherAqi());
			// The PM2.5 row is shown only if a non-empty value was stored.
			if(!userInfo.getWeatherPm().equals("")){
				pm25Text.setText(userInfo.getWeatherPm());
				if(pm25Layout.getVisibility() != View.VISIBLE)
					pm25Layout.setVisibility(View.VISIBLE);
			}
		} else {
			// Nothing is stored yet, so the server is asked.
			requestWeather();
		}
	}
	
	/**
	 * Sends the estate id under eid for a team estate and under nceid otherwise. On success the
	 * body is extracted, parsed into WeatherData and passed to showWeather, which also accepts a
	 * null result.
	 */
	private void requestWeather() {
		RequestParams params = RequestHelper.getRequestParams(getActivity());
		if(userInfo.isTeamEstate())
			params.put("eid", String.valueOf(userInfo.getEstateIdInt()));
		else
			params.put("nceid", String.valueOf(userInfo.getEstateIdInt()));
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(activity, UrlData.WEATHER_URL,
				params, new AsyncHttpResponseHandler() {
			
			// The failure, start and finish callbacks only call the superclass, so on failure the
			// panel keeps its current text.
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
			public void onSuccess(String res) {
				super.onSuccess(res);
				WeatherData weatherData = WeatherData.parse(JsonUtils2.extractJsonBody(res));
				showWeather(weatherData);
			}
			
		});
	}

	public MainEstate_XiaoQuData getXiaoQuData() {
		return xiaoQuData;
	}

	public void setXiaoQuData(MainEstate_XiaoQuData xiaoQuData) {
		this.xiaoQuData = xiaoQuData;
	}
	
	/**
	 * Read only in setupViews, so it must be set before the view is created.
	 */
	public void setCityImageUrl(String url)
	{
		this.cityImageUrl = url;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		
		this.activity = activity;
		// The preferences are fetched here, before onCreateView, because restoreWeather reads them
		// as soon as the view is built.
		this.userInfo = UserPreferences.getInstance(activity);
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same drawable is used while loading, for an empty URI and on failure. RGB_565 halves
		// bitmap memory compared with four-byte pixels.
		imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.c_gd)
        .showImageForEmptyUri(R.drawable.c_gd)
        .showImageOnFail(R.drawable.c_gd)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(
				R.layout.fragment_viewpager_main_home_weather, container, false);
		
		setupViews(view);
		restoreWeather();
		
		return view;
	}
}
