/*
 * Shows one business on a map with its logo, name, address, price and rating. The business arrives
 * as a serialized "entity" extra. The map is centred at zoom 18 on the entity's coordinates. If
 * the entity or either of its coordinates is missing, the estate location stored in
 * UserPreferences is used instead. A single marker is placed at that point. The map view's
 * lifecycle is driven by the activity's own lifecycle callbacks.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.entity.BusinessItemEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.UserPreferences;

public class BusinessMapActivity extends Activity {

	/**
	 * Name field; onCreate never assigns it.
	 */
	String name ;
	/**
	 * Map centre. It is filled from the entity, or from the stored estate location.
	 */
	double latitude ;
	double longitude ;
	private ImageButton leftButton;
	private TextView titleView ;
	private TextView titleRightView;
	private TextView addressTitleView;
	private TextView phoneView;
	private TextView addressView;
	private RatingBar ratingBar;
	private ImageView imageView;
	
	DisplayImageOptions imageOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public MapView mapView = null ;
	private BaiduMap baiduMap;
	BMapManager mapManager ;
	private BusinessItemEntity entity =null ;
	
	
	/**
	 * 设置返回按钮的监听事件
	 */
	public void setBackListener(){
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}
	
	UserPreferences userInfo;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialized before setContentView inflates a layout that contains a
		// MapView.
		SDKInitializer.initialize(getApplicationContext());
		
				setContentView(R.layout.business_map);
				try{
					// Stays null when the extra is absent, and the map then falls back to the
					// estate location.
					entity = (BusinessItemEntity) getIntent().getSerializableExtra("entity");
				}catch(Exception e){
					
				}
				
				
				userInfo=UserPreferences.getInstance(this);
				setTitle("地理编码功能");
				imageView = (ImageView)findViewById(R.id.map_iv);			
				phoneView = (TextView) findViewById(R.id.map_phone_tv);
				addressView = (TextView) findViewById(R.id.map_address_tv);
				ratingBar = (RatingBar)findViewById(R.id.con_rating_bar);
				addressTitleView = (TextView) findViewById(R.id.tv_map_address);
				
				leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
				titleRightView = (TextView) findViewById(R.id.textView_titleBarRight);
				titleRightView.setVisibility(View.GONE);
				titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
				mapView = (MapView) findViewById(R.id.bmapView);
				baiduMap = mapView.getMap();
				setBackListener();
				if(entity!=null){
					if(entity.getS_logo()!=null){
						imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+entity.getS_logo(), imageView,imageOptions);
					}
					// The price is shown only when it passes FieldValidator.isNumber. A positive
					// value is shown as text, and zero or a negative value clears the field.
					// Integer.parseInt still throws for a number with a fraction or one beyond int
					// range.
					if(entity.getPrice()!=null&&FieldValidator.isNumber(entity.getPrice())){				
						if(Integer.parseInt(entity.getPrice())>0){
							phoneView.setText(""+entity.getPrice());
						}else{
							phoneView.setText("" );
						}
					}
					if(entity.getName()!=null){
						titleView.setText(entity.getName());
					}
					if(entity.getAddress()!=null){
						addressView.setText(""+entity.getAddress());
					}
					if(entity.getOverall_rating()!=null){
						// A rating that is not a valid float leaves the rating bar unchanged.
						try{
							ratingBar.setRating(Float.parseFloat(entity.getOverall_rating()));
						}catch(Exception e){
							
						}
						
					}
					// Both coordinates must be present to use the entity's position. For example,
					// a lat with a null lng falls back to the estate location. parseDouble throws
					// on text that is not a number.
					if(entity.getLat()!=null&&entity.getLng()!=null){
						latitude = Double.parseDouble(entity.getLat());
						longitude = Double.parseDouble(entity.getLng());
					}else{
						latitude = Double.parseDouble(userInfo.getEstateLatitude());
						longitude = Double.parseDouble(userInfo.getEstateLongitude()) ;
					}
				}else{
					latitude = Double.parseDouble(userInfo.getEstateLatitude());
					longitude = Double.parseDouble(userInfo.getEstateLongitude()) ;
				}
				Logger.printDebug(""+latitude +"----------"+longitude);
				LatLng sourceLatLng = new LatLng(latitude,longitude);		
				MapStatusUpdate m = MapStatusUpdateFactory.newMapStatus(
						new MapStatus.Builder().target(sourceLatLng).zoom(18).build());
				baiduMap.setMapStatus(m);
				BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_markf);
				MarkerOptions ooA = new MarkerOptions().position(sourceLatLng).icon(bdA); 				
				baiduMap.addOverlay(ooA);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView needs its own destroy, pause, resume and save-state calls. These overrides
		// forward each activity lifecycle step to it.
		mapView.onDestroy();
		MapView.setMapCustomEnable(false);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		mapView.onSaveInstanceState(savedInstanceState);
	}
	
	
	

}
