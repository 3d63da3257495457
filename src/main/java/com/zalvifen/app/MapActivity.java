/*
 * Lets the user pick an address by panning a Baidu map, centring it on a starting point and
 * reverse-geocoding the map centre each time a pan or zoom finishes. The starting point comes from
 * the lat and lng intent extras for the types houseinfo and business, and from the current
 * location stored in UserPreferences for every other type. Each geocode result arrives
 * asynchronously in onGetReverseGeoCodeResult, which writes the address into addressView. On
 * confirm, that text is handed back according to the type extra, as a broadcast for most types or
 * as an activity result for shop, and the activity then finishes. The GeoCoder and MapView are
 * created in onCreate and released in onDestroy.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zalvifen.R;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.UserPreferences;

public class MapActivity extends Activity implements BaiduMap.OnMapStatusChangeListener,
        OnGetGeoCoderResultListener {
    private BaiduMap baiduMap;
    private TextView confirmView;
    private TextView titleView;
    private TextView addressView;
    private ImageButton backButton;
    public MapView mapView = null;
    /**
     * Intent extra that picks both where the starting point comes from and how the chosen address
     * is returned.
     */
    String type;
    private GeoCoder geoCoder;
    /**
     * Starting point built in onCreate from lat and lng, and the target of the first reverse
     * geocode.
     */
    private LatLng location;
    private BaiduMap.OnMapClickListener mapClickListener;
    String hint = "点击、长按、双击地图以获取经纬度和地图状态";
    /**
     * Centre of the map after the last finished pan or zoom. Holds the starting point until
     * onMapStatusChangeFinish first runs.
     */
    double latitude;
    double longitude;
    /**
     * Starting coordinates, read once in onCreate; they stay 0.0 when the intent's coordinate
     * extras are empty.
     */
    double lat;
    double lng;
    UserPreferences settings;

    /**
     * Reads confirmView and backButton, so it must run after onCreate has looked them up.
     */
    public void setupClickListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.printDebug("经纬度-----------" + lng + "   " + lat + "   "
                        + longitude + "   " + latitude);
                // Each listed type returns the address its own way; any other type, including
                // houseinfo and business, sends nothing and only finishes.
                if (type.equals("zhongdiangong")) {

                    Intent intent = new Intent(
                            "com.qimeilife.service.zhongdiangong.getaddress");
                    // The text is whatever the last successful reverse geocode wrote, or the
                    // layout's initial text if none has come back yet.
                    intent.putExtra("map", addressView.getText().toString());
                    sendBroadcast(intent);

                } else if (type.equals("fangke")) {
                    Intent intent = new Intent(
                            "com.qimeilife.service.fangke.getaddress");
                    intent.putExtra("map", addressView.getText().toString());

                    sendBroadcast(intent);
                } else if (type.equals("shop")) {
                    // The address goes back to the starting activity as a result under the extra
                    // "map" rather than as a broadcast.
                    Intent intent = new Intent();
                    intent.putExtra("map", addressView.getText().toString());
                    setResult(0, intent);
                } else if ("housepublish".equals(type)) {
                    Intent intent = new Intent(
                            "com.qimeilife.house.publish");
                    intent.putExtra("map", addressView.getText().toString());
                    // Concatenation turns the double into text, e.g. 31.25 becomes "31.25". Both
                    // values are the starting point if no pan has finished yet.
                    intent.putExtra("cLat", latitude + "");
                    intent.putExtra("cLon", longitude + "");

                    sendBroadcast(intent);
                } else if (type.equals("ganxi")) {
                    Intent intent = new Intent(
                            "com.qimeilife.service.ganxi.getaddress");
                    intent.putExtra("map", addressView.getText().toString());

                    sendBroadcast(intent);
                }
                // Runs after every branch, so the screen closes even when the type matched
                // nothing.
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The GeoCoder and its listener are set up first because the last step of onCreate issues
        // a reverse geocode.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        setContentView(R.layout.geocoder);
        type = getIntent().getStringExtra("type");
        settings = UserPreferences.getInstance(MapActivity.this);
        setTitle("地理编码功能");
        addressView = (TextView) findViewById(R.id.tv_map_address);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        confirmView = (TextView) findViewById(R.id.textView_titleBarRight);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText("确定");
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleView.setText("选择地址");

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        setupClickListeners();

        // For these two types both extras must be non-empty to be used; otherwise lat and lng stay
        // 0.0 and the map opens at 0,0. Text that is not a number makes parseDouble throw
        // NumberFormatException.
        if ((type.equals("houseinfo")) || (type.equals("business"))) {
            String latitudes = getIntent().getStringExtra("lat");
            String longitudes = getIntent().getStringExtra("lng");
            if (!DataUtils.isEmpty(latitudes) && !DataUtils.isEmpty(longitudes)) {
                lat = Double.parseDouble(latitudes);
                lng = Double.parseDouble(longitudes);
            }

            Logger.printDebug(lat + "=========" + lng);

        } else {

            // The stored location is kept as text; parseDouble throws if it does not hold a
            // number.
            lat = Double.parseDouble(settings.getCurrentLatitude());
            lng = Double.parseDouble(settings.getCurrentLongitude());

        }
        location = new LatLng(lat, lng);
        // Seeds the confirmed coordinates so that confirming before any pan sends the starting
        // point.
        latitude = lat;
        longitude = lng;
        Logger.printDebug("进入时经度====" + lat + "纬度=" + lng);
        // Jumps straight to the starting point at zoom level 18.
        MapStatusUpdate mapstatus = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(location)
                        .zoom(18f).build());
        baiduMap.setMapStatus(mapstatus);
        baiduMap.setOnMapClickListener(mapClickListener);
        baiduMap.setOnMapStatusChangeListener(this);
        // Gets an address for the starting point without waiting for a pan; the answer comes back
        // through onGetReverseGeoCodeResult.
        geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(location));
    }

    @Override
    protected void onDestroy() {
        // The MapView's lifecycle is driven from the activity's callbacks here and in onPause,
        // onResume and onSaveInstanceState.
        mapView.onDestroy();
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On a null or failed result only a toast is shown, and addressView keeps its previous
        // address.
        if (reverseGeoCodeResult == null
                || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            addressView.setText(reverseGeoCodeResult.getAddress());
        }
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    /**
     * Called once a gesture ends, so the centre is geocoded once per pan or zoom instead of on
     * every frame; onMapStatusChange and onMapStatusChangeStart do nothing.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        LatLng target = status.target;

        latitude = status.target.latitude;
        longitude = status.target.longitude;

        Logger.printDebug("经度====" + longitude + "纬度=" + latitude);

        geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(target));

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
