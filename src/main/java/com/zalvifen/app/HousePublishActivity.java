/*
 * Screen for creating a new house listing or editing an existing one, for long rent, short rent or
 * sale. onCreate wires it in a fixed order: views are found, the "sign" extra decides whether an
 * existing listing is fetched, listeners are attached, then a receiver is registered for the
 * details, viewing times and map point that other screens broadcast back. Pictures from the
 * camera, the gallery or the server collect in the static ImageCache bitmap and path lists, which
 * the grid adapter shows and which the request builder writes to files and attaches. Publishing
 * validates the form, builds one parameter set from the views and fields, and posts it to the
 * publish or update endpoint, returning to the listing list on status "0".
 */
package com.zalvifen.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.adapter.ImageGridAdapter;
import com.zalvifen.entity.HouseLookPublishEntity;
import com.zalvifen.entity.HousePublishEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.permissions.PermissionChecker;
import com.zalvifen.permissions.PermissionsApplyActivity;
import com.zalvifen.permissions.PermissionsInfoEntiy;
import com.zalvifen.swipe.HousePublishListActivity;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.FieldValidator;
import com.zalvifen.utils.ImageCache;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.FileDownloader;
import com.zalvifen.widget.GrapeGridview;
import com.zalvifen.widget.dateview.TimeRoomPickerDialog;
import com.zalvifen.widget.dateview.ContentPickerDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HousePublishActivity extends Activity {
	private ImageView mapImage; //地图
	private LinearLayout lineGone;
	private Activity activity;
	private LinearLayout extraLayout; //附加信息
	private LinearLayout addressLayout; //地址
	private GrapeGridview photoGrid;
	private ImageView cameraImage; //照相机图标
	private TextView districtText; //区域
	private LinearLayout areaLayout; //区域布局
	private TextView priceTitleText; //价格标题
	private TextView roomText; //室
	private TextView hallText; //厅
	private TextView orientationText; //朝向
	private TextView houseTypeText; //房屋类型
	private TextView propertyRightText; //产权
	private TextView priceUnitText; //价格单位
	private TextView actionText; //发布 修改
	private EditText estateEdit; //小区
	private EditText priceEdit; //租金 售价
	private EditText areaEdit; //面积
	private EditText floorEdit; //楼层
	private EditText totalFloorEdit; //总楼层
	private EditText buildingEdit; //楼栋
	private EditText roomNumberEdit; //房间号
	private EditText linkManEdit; //联系人
	private EditText phoneEdit; //手机号
	private EditText addressEdit; //地址
	private LinearLayout orientationLayout; //朝向
	private LinearLayout houseTypeLayout; //房屋类型
	private LinearLayout publishLayout; //发布 修改
	private LinearLayout roomLayout; //室、厅
	private LinearLayout descriptionLayout; //房屋描述
	private LinearLayout propertyRightLayout; //产权
	private LinearLayout cardAtHandLayout; //产权
	private LinearLayout lookTimeLayout; //看房时间
	private ImageButton backButton;  //返回按钮
	private TextView titleText;  //标题
	private TextView longRentText; //长租
	private TextView shortRentText; //短租
	private TextView sellText;     //出售
	private RelativeLayout onOffLayout;
	private TextView onOffText;
	/**
	 * Declared width of the on/off slider text, read from its layout params in findViews;
	 * toggleOnOff slides the text by this value plus one pixel.
	 */
	private int sliderWidth;
	private TranslateAnimation slideAnimation;
	private LinearLayout imageLayout; //图片选择布局
	ImageGridAdapter photoAdapter;
	/**
	 * Holds the "sign" extra; wherever it is tested, the value "修改" selects edit mode and any
	 * other value selects publish mode.
	 */
	private String signType; //修改  发布
	private String houseId;
	String houseDescription,lighting,decoration,schooling,advantage,repeatType,
		lookDate,startTime,endTime,buildYear;
	int pageIndex;
	/**
	 * Request codes that onActivityResult switches on to tell camera results from gallery results.
	 */
	private static final int REQUEST_CAMERA = 101;
	private static final int REQUEST_GALLERY = 102;
	/**
	 * Directory on external storage, computed once when the class loads; camera shots and every
	 * re-saved bitmap are written here.
	 */
	public static final String ESTATE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "estate" + File.separator;
	private ActionReceiver actionReceiver;
	public static final String PICTURE_ACTION = "com.qimeilife.ui.picture";
	private ProgressDialog progressDialog;
	String mapAddress;
	/**
	 * Current room and hall text, captured from the views just before showRoomDialog opens; the
	 * start values are replaced on first use.
	 */
	String roomCount = "一";
	String hallCount = "一";
	/**
	 * Defaults shown by findViews and restored when a choice dialog returns null; the click
	 * listeners overwrite them with the current text before each dialog opens.
	 */
	private String defaultOrientation = "南北通透";
	private String defaultType = "普通公寓";
	private String defaultPropertyYears = "30年";
	String districtName = ""; //区域
	/**
	 * Switch state that toggleOnOff flips between 0 and 1; only in sale mode does
	 * buildRequestParams send it, as is_chanzhen "1" for state 0 and "0" for state 1.
	 */
	private int chanzhenState = 0;
	/**
	 * True only after setSellMode; it selects the sale branch of buildRequestParams, where the
	 * price is entered in units of ten thousand.
	 */
	private boolean isSaleMode = false; //出售
	/**
	 * Listing type code sent as "types": "1" long rent, "2" short rent, "3" sale, each set by its
	 * mode method.
	 */
	String saleType = "1"; //长租 短租 出售
	/**
	 * Set by ActionReceiver when the description or viewing-time screen reports back; these flags
	 * decide whether those values are sent and whether they are handed back when the screen is
	 * reopened.
	 */
	private boolean hasDescription = false;
	private boolean hasLookTime = false;
	List<HouseLookPublishEntity> lookEntities = null;
	/**
	 * Listing fetched in edit mode; it stays null in publish mode, and the rent and sale tab
	 * handlers test for that before refilling the price.
	 */
	HousePublishEntity houseEntity = null;
	DisplayImageOptions displayOptions;


	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** 图片文件 */
	private File photoFile = null;
	/** 指定相机拍摄照片保存路径 */
	private File cameraFile = null;
	/** 图片文件名称 */
	private String photoName = null;
	/**
	 * Supplies the estate and member ids that buildRequestParams adds to every request.
	 */
	UserPreferences session = null;
	/**
	 * Coordinates come from the map broadcast or from the fetched listing; they stay null until
	 * then and are sent as lng and lat as they are.
	 */
	String latitude = null;
	String longitude = null;

	/**
	 * Builds a name from the current time down to milliseconds plus ".jpg", which gives 17 digits
	 * before the extension; two calls in the same millisecond give the same name.
	 */
	public static String generateFileName(){
		Date date=new Date();  
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");  
		String imageName = format.format(date) + ".jpg"; 
		return imageName;
	}

	/**
	 * Receives the three actions registered in registerActions and copies their extras into
	 * fields; the look-time and description actions also raise the flags that make
	 * buildRequestParams send those values.
	 */
	class ActionReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Viewing schedule: repeat kind, date and time range, later sent as catdate1 to
			// catdate4.
			if(intent.getAction().equals("com.qimeilife.lookhousetime")){
				hasLookTime = true;
				repeatType = intent.getStringExtra("repeat");
				lookDate = intent.getStringExtra("date");
				startTime = intent.getStringExtra("starttime");
				endTime = intent.getStringExtra("endtime");
				Logger.printDebug("HousePublishActivity------------"+repeatType+"  "+lookDate+"  "+startTime+"  "+endTime);
			}else if(intent.getAction().equals("com.qimeilife.house.description")){
				hasDescription = true;
				buildYear = intent.getExtras().getString("year");
				houseDescription = intent.getExtras().getString("houseDescription");
				lighting = intent.getExtras().getString("lighting");
				decoration = intent.getExtras().getString("descorate");
				schooling = intent.getExtras().getString("schooling");
				advantage = intent.getExtras().getString("advantage");
				Logger.printDebug("HousePublishActivity------------"+buildYear+"  "+houseDescription+"  "+lighting+
						"  "+decoration+"  "+schooling+"  "+advantage);
			}else if(intent.getAction().equals("com.qimeilife.house.publish")){ //地图
				mapAddress = intent.getStringExtra("map");
				latitude = intent.getStringExtra("cLat");
				longitude = intent.getStringExtra("cLon");
				Logger.printDebug("经纬度---------"+latitude+"    "+longitude);
				addressEdit.setText(mapAddress);
			}
		}
	}

	/**
	 * Maps the characters 一 to 六 to "1" to "6" and returns anything else unchanged, so digit text
	 * already in the room and hall views, such as "3", passes straight through.
	 */
	private String chineseToDigit(String chinese){
		String number = "";
		if(chinese.equals("一")){
			number = "1";
		}else if(chinese.equals("二")){
			number = "2";
		}else if(chinese.equals("三")){
			number = "3";
		}else if(chinese.equals("四")){
			number = "4";
		}else if(chinese.equals("五")){
			number = "5";
		}else if(chinese.equals("六")) {
			number = "6";
		}else{
			number = chinese;
		}
		return number;
	}

	private void showPhotoViewer(int position,ArrayList<String> filePaths){
		ArrayList<String> picList = new ArrayList<String>();
		for(String path:filePaths){
			if(!path.startsWith("file://")){
				path = "file://" + path;
			}
			picList.add(path);
		}
		Intent intent = new Intent(this, PhotoViewActivity.class);
		intent.putExtra("image_urls", picList);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Both modes first empty the shared picture cache, since the ImageCache lists are static and
	 * would otherwise still hold pictures from an earlier visit. Edit mode then reads "hid" and
	 * starts the fetch. Both modes start with the camera icon shown and the grid hidden until a
	 * picture arrives.
	 */
	private void initModeState(){
		if(signType.equals("修改")){
			actionText.setText("修改");
			photoGrid.setVisibility(View.GONE);
			cameraImage.setVisibility(View.VISIBLE);
			
			houseId = getIntent().getExtras().getString("hid");
			clearPhotoCache();
			loadHouseData();
		}else{
			clearPhotoCache();
			photoGrid.setVisibility(View.GONE);
			cameraImage.setVisibility(View.VISIBLE);
			actionText.setText("发布");
		}
	}

	// 图片压缩
	private Bitmap compressBitmap(Bitmap image) {
		// Re-encodes the bitmap as JPEG, lowering quality by 10 per pass until the bytes are at
		// most 50 KB, then decodes the result. The first loop pass re-encodes at 100, so quality
		// runs 100, 90, 80 and so on.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Size is counted in whole KB by integer division: 51,199 bytes counts as 49 and 51,200 as
		// 50, so both stop the loop, while 52,224 counts as 51 and continues it.
		while (baos.toByteArray().length / 1024 > 50) { // 循环判断如果压缩后图片是否大于50kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		try {
			baos.flush();
			baos.close();
			isBm.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * Empties both static lists together so that each path stays at the same index as its bitmap.
	 */
	private void clearPhotoCache(){
		ImageCache.bitmaps.clear();
		ImageCache.imagePaths.clear();
	}

	/**
	 * Looks up every view, sets the initial form texts and builds the receiver that
	 * registerActions registers later. It must run before initModeState and setListeners, which
	 * use these fields.
	 */
	private void findViews(){
		mapImage = (ImageView) findViewById(R.id.iv_map);
		lineGone = (LinearLayout) findViewById(R.id.line_gone);
		photoGrid = (GrapeGridview) findViewById(R.id.noScrollgridview);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The activity itself serves as the grid's context-menu listener.
		photoGrid.setOnCreateContextMenuListener(this);
		actionReceiver = new ActionReceiver();
		cameraImage = (ImageView) findViewById(R.id.imageView_cam);
		orientationLayout = (LinearLayout) findViewById(R.id.linearLayout_houseOrientation);
		propertyRightLayout = (LinearLayout) findViewById(R.id.linearLayout_propertyRight);
		cardAtHandLayout = (LinearLayout) findViewById(R.id.linearLayout_propertyRightCardAtHand);
		propertyRightLayout.setVisibility(View.GONE);
		cardAtHandLayout.setVisibility(View.GONE);
		houseTypeLayout = (LinearLayout) findViewById(R.id.linearLayout_houseType);
		priceUnitText = (TextView) findViewById(R.id.textView_priceUnit);
		actionText = (TextView) findViewById(R.id.textView4);
		districtText = (TextView) findViewById(R.id.textView_quyu);
		priceTitleText = (TextView) findViewById(R.id.textView_PriceTitle);
		propertyRightText = (TextView) findViewById(R.id.textView_propertyRight);
		linkManEdit = (EditText) findViewById(R.id.editText_linkMan);
		phoneEdit = (EditText) findViewById(R.id.editText_phone);
		estateEdit = (EditText) findViewById(R.id.editText_estate);
		addressEdit = (EditText) findViewById(R.id.textView_address);
		floorEdit = (EditText) findViewById(R.id.editText_floor);
		totalFloorEdit = (EditText) findViewById(R.id.editText_totalFloor);
		priceEdit = (EditText) findViewById(R.id.editText_price);
		buildingEdit = (EditText) findViewById(R.id.editText_huilding);
		roomNumberEdit = (EditText) findViewById(R.id.editText_roomNumber);
		roomText = (TextView) findViewById(R.id.textView_room);
		hallText = (TextView) findViewById(R.id.textView_hall);
		orientationText = (TextView) findViewById(R.id.textView_houseOrientation);
		houseTypeText = (TextView) findViewById(R.id.textView_houseType);
		areaEdit = (EditText) findViewById(R.id.editText_area);
		imageLayout = (LinearLayout) findViewById(R.id.linearLayout_image);
		onOffText = (TextView) findViewById(R.id.on_off_tv);
		onOffLayout = (RelativeLayout) findViewById(R.id.on_off_layout);
		longRentText = (TextView) findViewById(R.id.textView_longRent);
		shortRentText = (TextView) findViewById(R.id.textView_sortRent);
		sellText = (TextView) findViewById(R.id.textView_sell);
		addressLayout = (LinearLayout) findViewById(R.id.linearLayout_address);
		publishLayout = (LinearLayout) findViewById(R.id.linearLayout_publishHouse);
		roomLayout = (LinearLayout) findViewById(R.id.linearLayout_room);
		areaLayout = (LinearLayout) findViewById(R.id.linearLayout_area);
		descriptionLayout = (LinearLayout) findViewById(R.id.linearLayout_houseDescription);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		lookTimeLayout = (LinearLayout) findViewById(R.id.linearLayout_lookHouseTime);
		titleText.setText("房屋信息");
		// Room and hall start at "1" and "0", the same values showRoomDialog falls back to on a
		// null pick.
		roomText.setText("1");
		hallText.setText("0");
		orientationText.setText(defaultOrientation);
		houseTypeText.setText(defaultType);
		propertyRightText.setText(defaultPropertyYears);
		districtText.setText(districtName);
		sliderWidth = onOffText.getLayoutParams().width;
		// The adapter is given the shared ImageCache lists; later code rebuilds it after each new
		// picture.
		photoAdapter =  new ImageGridAdapter(this,ImageCache.bitmaps,ImageCache.imagePaths);
		photoGrid.setAdapter(photoAdapter);
		// Stops the parent from intercepting touches on the address field so the field's own text
		// can scroll; returning false leaves the normal EditText handling in place.
		addressEdit.setOnTouchListener(new View.OnTouchListener() {
						@Override
					public boolean onTouch(View v, MotionEvent event) {
							v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
	}

	/**
	 * Fetches the listing named by houseId. On status "0" it fills every form field from the
	 * "info" object, sets the rent or sale mode and starts loading up to four pictures.
	 */
	private void loadHouseData(){
		RequestParams params = RequestHelper.createParams(this);
		params.put("hid", houseId);
		System.out.println(params);
		RequestHelper.sendRequest(this, UrlData.HOUSEEDITDATA, params, new AsyncHttpResponseHandler(){
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(HousePublishActivity.this, R.string.get_data_failure);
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
						Gson gson = new Gson();
						JsonParser jsParser = new JsonParser();
						JsonObject jsObject = (JsonObject)jsParser.parse(content);
						System.out.println(content);
						MsgEntity msg = gson.fromJson(jsObject, MsgEntity.class);
						// The form is filled only when status is "0"; any other status leaves it
						// unchanged and shows no message.
						if(msg.getStatus().equals("0")){
							JsonObject infoJson = jsObject.getAsJsonObject("info");
							houseEntity = gson.fromJson(infoJson, HousePublishEntity.class);
							districtText.setText(houseEntity.getQuyu());
							estateEdit.setText(houseEntity.getEname());
							addressEdit.setText(houseEntity.getEaddress());
							// Types "1" and "2" are the rent modes and any other value is treated
							// as a sale. A sale price is shown divided by 10000 with integer
							// arithmetic, so 1,500,000 shows as 150 and 1,234,567 as 123.
							if(houseEntity.getTypes().equals("1")){
								setLongRentMode();
								priceEdit.setText(Integer.parseInt(houseEntity.getPrice())+"");
							}else if(houseEntity.getTypes().equals("2")){
								setShortRentMode();
								priceEdit.setText(Integer.parseInt(houseEntity.getPrice()) +"");
							}else{
								setSellMode();
								priceEdit.setText((Integer.parseInt(houseEntity.getPrice())/10000)+"");
							}
							latitude= houseEntity.getLat();
							longitude = houseEntity.getLng();
							areaEdit.setText(houseEntity.getArea());
							floorEdit.setText(houseEntity.getFloor());
							totalFloorEdit.setText(houseEntity.getTotal_floor());
							buildingEdit.setText(houseEntity.getHuilding());
							roomNumberEdit.setText(houseEntity.getHousenum());
							// Only room values "1" to "6" and hall values "0" to "6" are copied;
							// any other value leaves the text set in findViews, "1" and "0".
							if(houseEntity.getRoom().equals("1")){
								roomText.setText("1");
							}else if(houseEntity.getRoom().equals("2")){
								roomText.setText("2");
							}else if(houseEntity.getRoom().equals("3")){
								roomText.setText("3");
							}else if(houseEntity.getRoom().equals("4")){
								roomText.setText("4");
							}else if(houseEntity.getRoom().equals("5")){
								roomText.setText("5");
							}else if(houseEntity.getRoom().equals("6")){
								roomText.setText("6");
							}
							if(houseEntity.getHall().equals("1")){
								hallText.setText("1");
							}else if(houseEntity.getHall().equals("2")){
								hallText.setText("2");
							}else if(houseEntity.getHall().equals("3")){
								hallText.setText("3");
							}else if(houseEntity.getHall().equals("4")){
								hallText.setText("4");
							}else if(houseEntity.getHall().equals("5")){
								hallText.setText("5");
							}else if(houseEntity.getHall().equals("6")){
								hallText.setText("6");
							}else if(houseEntity.getHall().equals("0")){
								hallText.setText("0");
							}
							Logger.printDebug(houseEntity.getIs_chanzhen()+"----------------------->");
							// chanzhenState is set to the server digit, and toggleOnOff then flips
							// it and animates the slider. Server "0" therefore ends with state 1
							// and server "1" with state 0, and buildRequestParams maps each back
							// to the same is_chanzhen value.
							if(houseEntity.getIs_chanzhen().equals("0")){
								chanzhenState = 0;
								toggleOnOff();
							}else{
								chanzhenState = 1;
								toggleOnOff();
							}
							orientationText.setText(houseEntity.getChaoxiang());
							houseTypeText.setText(houseEntity.getHouse_type());
							linkManEdit.setText(houseEntity.getUsername());
							phoneEdit.setText(houseEntity.getMobile());
							// The adapter is rebuilt over the just-emptied shared lists before the
							// pictures stream in.
							photoAdapter =  new ImageGridAdapter(HousePublishActivity.this,ImageCache.bitmaps,ImageCache.imagePaths);
							photoGrid.setAdapter(photoAdapter);
							// Handler() binds to the looper of the thread running this callback.
							// The worker thread below hands each loaded picture to it, so the grid
							// and the cache are changed on this thread and not on the worker.
							final Handler handler=new Handler(){
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									// arg1 is the picture slot, and only slot 0 swaps the camera
									// icon for the grid. Every slot also saves its bitmap to a new
									// file, so the path list keeps the same length and order as
									// the bitmap list.
									if(msg.arg1 == 0){
										photoGrid.setVisibility(View.VISIBLE);
										cameraImage.setVisibility(View.GONE);
										photoAdapter.addBitmap((Bitmap) msg.obj);
										ImageCache.bitmaps.add((Bitmap) msg.obj);
										ImageCache.imagePaths.add(saveBitmapToFile((Bitmap) msg.obj));
									}else if(msg.arg1 == 1){
										photoAdapter.addBitmap((Bitmap) msg.obj);
										ImageCache.bitmaps.add((Bitmap) msg.obj);
										ImageCache.imagePaths.add(saveBitmapToFile((Bitmap) msg.obj));
									}else if(msg.arg1 == 2){
										photoAdapter.addBitmap((Bitmap) msg.obj);
										ImageCache.bitmaps.add((Bitmap) msg.obj);
										ImageCache.imagePaths.add(saveBitmapToFile((Bitmap) msg.obj));
									}else if(msg.arg1 == 3){
										photoAdapter.addBitmap((Bitmap) msg.obj);
										ImageCache.bitmaps.add((Bitmap) msg.obj);
										ImageCache.imagePaths.add(saveBitmapToFile((Bitmap) msg.obj));
									}
								}
							};

							// loadImageSync blocks, so the four downloads run one after another on
							// a plain thread. An empty picurl means the slot is empty and no
							// message is sent. All messages come from this one thread in slot
							// order, so they arrive in that order.
							new Thread(new Runnable() {
								@Override
								public void run() {
									if(!houseEntity.getPicurl0().equals("")){
										Bitmap bmap0 = imageLoader.loadImageSync(UrlData.SERVER_IMAGE_URL+houseEntity.getPicurl0());
										Message message = new Message();
										message.arg1 = 0;
										message.obj = bmap0;
										handler.sendMessage(message);
									}

									if(!houseEntity.getPicurl1().equals("")){
										Bitmap bmap1 = imageLoader.loadImageSync(UrlData.SERVER_IMAGE_URL+houseEntity.getPicurl1());
										Message message1 = new Message();
										message1.arg1 = 1;
										message1.obj = bmap1;
										handler.sendMessage(message1);
									}

									if(!houseEntity.getPicurl2().equals("")){
										Bitmap bmap2 = imageLoader.loadImageSync(UrlData.SERVER_IMAGE_URL+houseEntity.getPicurl2());
										Message message2 = new Message();
										message2.arg1 = 2;
										message2.obj = bmap2;
										handler.sendMessage(message2);
									}

									if(!houseEntity.getPicurl3().equals("")){
										Bitmap bmap3 = imageLoader.loadImageSync(UrlData.SERVER_IMAGE_URL+houseEntity.getPicurl3());
										Message message3 = new Message();
										message3.arg1 = 3;
										message3.obj = bmap3;
										handler.sendMessage(message3);
									}

								}
							}).start();

						}
					}
		});
	}

	/**
	 * Registers for the three actions that ActionReceiver handles; onDestroy unregisters the same
	 * receiver.
	 */
	private void registerActions(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.qimeilife.lookhousetime");
		intentFilter.addAction("com.qimeilife.house.description");
		intentFilter.addAction("com.qimeilife.house.publish");
		// On Android 13 and later the not-exported flag limits delivery to broadcasts from this
		// app; before that release this overload does not exist, so the plain call is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(actionReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(actionReceiver,intentFilter);
		}
	}

	/**
	 * Each mode method sets saleType, isSaleMode, the price labels and the visibility of the two
	 * property rows, and highlights its own tab while greying the other two. The tab clicks and
	 * loadHouseData both call them.
	 */
	private void setLongRentMode(){  //长租
		saleType = "1";
		isSaleMode = false;
		priceUnitText.setText("元/月");
		priceTitleText.setText("租金");
		propertyRightLayout.setVisibility(View.GONE);
		cardAtHandLayout.setVisibility(View.GONE);
		longRentText.setBackgroundResource(R.color.red_types);
		longRentText.setTextColor(getResources().getColor(R.color.white));
		shortRentText.setBackgroundResource(R.color.white);
		shortRentText.setTextColor(getResources().getColor(R.color.gray_payment));
		sellText.setBackgroundResource(R.color.white);
		sellText.setTextColor(getResources().getColor(R.color.gray_payment));
	}

	private void setShortRentMode(){  //短租
		saleType = "2";
		isSaleMode = false;
		priceUnitText.setText("元/天");
		priceTitleText.setText("租金");
		propertyRightLayout.setVisibility(View.GONE);
		cardAtHandLayout.setVisibility(View.GONE);
		shortRentText.setBackgroundResource(R.color.red_types);
		shortRentText.setTextColor(getResources().getColor(R.color.white));
		longRentText.setBackgroundResource(R.color.white);
		longRentText.setTextColor(getResources().getColor(R.color.gray_payment));
		sellText.setBackgroundResource(R.color.white);
		sellText.setTextColor(getResources().getColor(R.color.gray_payment));
	}

	/**
	 * Sale mode shows the property-right and certificate rows and labels the price in 万元;
	 * buildRequestParams multiplies the entered price by 10000 before sending.
	 */
	private void setSellMode(){ //出售
		saleType = "3";
		isSaleMode = true;
		priceUnitText.setText("万元");
		priceTitleText.setText("售价");
		propertyRightLayout.setVisibility(View.VISIBLE);
		cardAtHandLayout.setVisibility(View.VISIBLE);
		sellText.setBackgroundResource(R.color.red_types);
		sellText.setTextColor(getResources().getColor(R.color.white));
		longRentText.setBackgroundResource(R.color.white);
		longRentText.setTextColor(getResources().getColor(R.color.gray_payment));
		shortRentText.setBackgroundResource(R.color.white);
		shortRentText.setTextColor(getResources().getColor(R.color.gray_payment));
	}

	/**
	 * Flips chanzhenState and slides the slider text by sliderWidth plus one pixel: from state 0
	 * it moves right and becomes 1, from state 1 it moves back and becomes 0. fillAfter keeps the
	 * text at the end position once the animation stops.
	 */
	private void toggleOnOff(){
		if(chanzhenState == 1){
			slideAnimation = new TranslateAnimation(sliderWidth + 1,0,0,0);
			chanzhenState = 0;
		}else{
			slideAnimation = new TranslateAnimation(0,sliderWidth + 1,0,0);
			chanzhenState = 1;
		}
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(slideAnimation);
		animationSet.setFillAfter(true);
		animationSet.setDuration(300);
		onOffText.startAnimation(animationSet);
	}

	/**
	 * Shows a bottom action sheet. Its title row opens the gallery, its first content row opens
	 * the camera, and its second content row is hidden.
	 */
	private void showPhotoPicker(){
		final Dialog dialog = new Dialog(this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet, null);  
		// A minimum width larger than any screen makes the sheet span the full width.
		layout.setMinimumWidth(10000);  

		TextView carmeraText = (TextView) layout.findViewById(R.id.content);
		carmeraText.setVisibility(View.VISIBLE);
		carmeraText.setText("拍照");
		TextView album = (TextView) layout.findViewById(R.id.content2);
		album.setVisibility(View.GONE);
		TextView cancel= (TextView) layout.findViewById(R.id.cancel);  
		TextView title = (TextView) layout.findViewById(R.id.title); 
		title.setTextColor(getResources().getColor(R.color.blue));
		title.setTextSize(18);
		title.setVisibility(View.VISIBLE);  
		title.setText("从手机相册中选择");  
		title.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {  
				dialog.dismiss();
				// Creates ESTATE_DIR when external storage is mounted, so that later saves there
				// have a directory.
				if(Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)){
					File path = new File(ESTATE_DIR);
					if(!path.exists()){
						path.mkdirs();
					}
				}
				Intent photoAlbum;
				// Before KitKat a GET_CONTENT intent with an image type is used, and from KitKat
				// on a PICK on the media store; both results come back under REQUEST_GALLERY.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					photoAlbum = new Intent(Intent.ACTION_GET_CONTENT);
					photoAlbum.setType("image/*");
				} else {
					photoAlbum = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}

				startActivityForResult(photoAlbum, REQUEST_GALLERY);
			} 
		});  
		carmeraText.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				dialog.dismiss();  
				// From Android 6 the camera throws for an app that declares the camera permission without holding it.
				if (Build.VERSION.SDK_INT >= 23 && !PermissionChecker.hasPermissions(HousePublishActivity.this, new String[] {Manifest.permission.CAMERA})) {
					// Without the permission, the request screen opens and the camera is not
					// launched; the user has to tap again after granting.
					ArrayList<PermissionsInfoEntiy> permissions = new ArrayList<PermissionsInfoEntiy>();
					permissions.add(new PermissionsInfoEntiy(Manifest.permission.CAMERA, R.string.request_permissions_camera_hint, R.string.request_permissions_camera_denied_hint));
					PermissionsApplyActivity.startPermissionsApplyActivity2(HousePublishActivity.this, false, false, permissions);
					return;
				}
				if(Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)){
					File path = new File(ESTATE_DIR);
					if(!path.exists()){
						path.mkdirs();
					}
				}
				// The name and file are kept in fields because onActivityResult reads them to find
				// the shot.
				photoName = "home_"+new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
				cameraFile = new File(ESTATE_DIR, photoName);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// From Android 7 a file uri handed to the camera throws, so the file provider's uri is handed there.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
						? FileProvider.getUriForFile(HousePublishActivity.this, getString(R.string.estate_file_provider), cameraFile)
						: Uri.fromFile(cameraFile));
				startActivityForResult(intent, REQUEST_CAMERA);
			}  
		});  
		cancel.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {  
				dialog.dismiss();  
			}  
		});  

		Window dialogWindow = dialog.getWindow();  
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		lp.x = 0; // 新位置X坐标  
		lp.y = -1000; // 新位置Y坐标  
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);  
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);  
		dialog.show();  

	}

	/**
	 * Attaches every click handler. It runs after initModeState, which affects the camera-icon
	 * check further down.
	 */
	private void setListeners(){
		mapImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HousePublishActivity.this,MapActivity.class);
				intent.putExtra("type", "housepublish");
				startActivity(intent);
			}
		});
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// When the count is 4, every cell is treated as a picture and opens the viewer.
				// Below 4, the cell whose index equals the count opens the picker: with 2
				// pictures, cell 2 opens the picker and cells 0 and 1 open the viewer.
				if(photoAdapter.getBitmapCount()== 4){
					if(ImageCache.bitmaps==null){
						ToastUtils.showToastText(HousePublishActivity.this, "图片预览失败");
					}else{
						if(ImageCache.imagePaths!=null){
							showPhotoViewer(position,ImageCache.imagePaths);
						}

					}
				} else {
					if(position==photoAdapter.getBitmapCount()){
						try{
							showPhotoPicker();
						}catch(Exception e){
							
						}
					}else if(ImageCache.bitmaps==null){
						ToastUtils.showToastText(HousePublishActivity.this, "图片预览失败");
					}else{
						if(ImageCache.imagePaths!=null){
							showPhotoViewer(position,ImageCache.imagePaths);
						}

					}
				}
			}
		});

		photoGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
										   final int position, long id) {

				// A long press on a cell beyond the cached bitmaps, such as the add cell, returns
				// false, so no delete dialog appears.
				if(ImageCache.bitmaps.size() <=0){
					return false;
				}
				if(ImageCache.bitmaps.size() >=position+1){
					new AlertDialog.Builder(HousePublishActivity.this)
					.setTitle("操作提示")
					.setMessage("确认要删除此照片么")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removing the same index from both lists keeps paths aligned with
							// bitmaps. When the last picture goes, the grid is hidden again behind
							// the camera icon.
							ImageCache.bitmaps.remove(position);
							ImageCache.imagePaths.remove(position);
							photoAdapter.setData(ImageCache.bitmaps, ImageCache.imagePaths);
							if(ImageCache.bitmaps.size() ==0){
								photoAdapter.clear();
								cameraImage.setVisibility(View.VISIBLE);
								photoGrid.setVisibility(View.GONE);
							}

						}
					})
					.setNegativeButton("取消", null)
					.create().show();
					return true;
				}
				return false;
			}
		});
		// The listener is attached only if the cache is empty at this point; initModeState empties
		// it just before this runs from onCreate.
		if(ImageCache.bitmaps.size() <=0){
			cameraImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPhotoPicker();
					
				}
			});
		}
		// Both the slider track and its text flip the switch.
		onOffLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOnOff();
			}
		});

		onOffText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleOnOff();
			}
		});

		//返回事件
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Reopens the description screen with the values it last broadcast back, so earlier input
		// is kept. In edit mode the fetched listing is passed as well.
		descriptionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HousePublishActivity.this,HouseDescriptionActivity.class);
				intent.putExtra("sign", signType);
				if(signType.equals("修改")){
					intent.putExtra("entity", houseEntity); //发布的实体
				}

				if(hasDescription){
					intent.putExtra("flagDescription", true);
					intent.putExtra("year", buildYear);
					intent.putExtra("houseDescription", houseDescription);
					intent.putExtra("lighting", lighting);
					intent.putExtra("descorate", decoration);
					intent.putExtra("schooling", schooling);
					intent.putExtra("advantage", advantage);
				}else{
					intent.putExtra("flagDescription", false);
				}
				startActivity(intent);
			}
		});

		// Reopens the viewing-time screen with the values it last broadcast back. In edit mode the
		// fetched listing is passed as well.
		lookTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HousePublishActivity.this,HouseLookTimeActivity.class);
				intent.putExtra("type", "地址");
				intent.putExtra("sign", signType);
				if(signType.equals("修改")){
					intent.putExtra("entity", houseEntity);
				}
				if(hasLookTime){
					intent.putExtra("flagLookTime", true);
					intent.putExtra("repeat", repeatType);
					intent.putExtra("date", lookDate);
					intent.putExtra("starttime", startTime);
					intent.putExtra("endtime", endTime);
				
				}else{
					intent.putExtra("flagLookTime", false);
				}
				startActivity(intent);
			}
		});

		// The current text is saved before the dialog opens, so a null pick in showChoiceDialog
		// restores it; 7 is the district code there.
		areaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  //区域
				districtName = districtText.getText().toString(); //当前区域
				showChoiceDialog(7,districtName);
			}
		});

		// The current room and hall texts become the dialog's starting values.
		roomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {  //室、厅
				roomCount = roomText.getText().toString(); //当前室数
				hallCount = hallText.getText().toString(); //当前厅数
				showRoomDialog(0,roomCount,hallCount);
			}
		});

		orientationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { //朝向
				defaultOrientation = orientationText.getText().toString();
				showChoiceDialog(1,defaultOrientation);
			}
		});

		houseTypeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultType = houseTypeText.getText().toString();
				showChoiceDialog(2,defaultType);
			}
		});

		propertyRightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { //产权
				defaultPropertyYears = propertyRightText.getText().toString();
				showChoiceDialog(3,defaultPropertyYears);
			}
		});

		// validateInput returns true when a check fails, so the request is sent only when it
		// returns false.
		publishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isInputOK = validateInput();
				if(!isInputOK){
					if(signType.equals("修改")){
						updateHouse();
					}else{
						publishHouse();
					}

				}
			}
		});

		// The rent tabs hide lineGone, which only sale mode shows. In edit mode the fetched price
		// is put back: a listing stored as a sale gets its full price as an integer, and a rent
		// listing gets its raw string.
		longRentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lineGone.setVisibility(View.GONE);
				setLongRentMode();
				
				if(houseEntity != null){
					if(houseEntity.getTypes().equals("3")){
						int out = Integer.parseInt((houseEntity.getPrice()));
						priceEdit.setText(out+"");
					}else{
						priceEdit.setText(houseEntity.getPrice());
					}
				}
				
			}
		});

		shortRentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lineGone.setVisibility(View.GONE);
				setShortRentMode();
				
				if(houseEntity != null){
					if(houseEntity.getTypes().equals("3")){
						int out = Integer.parseInt((houseEntity.getPrice()));
						priceEdit.setText(out+"");
					}else{
						priceEdit.setText(houseEntity.getPrice());
					}
				}

			}
		});

		// Sale mode refills the field with the fetched price divided by 10000, so 800,000 becomes
		// 80.
		sellText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lineGone.setVisibility(View.VISIBLE);
				setSellMode();
				
				if(houseEntity != null){
					int out = Integer.parseInt(houseEntity.getPrice())/10000;
					priceEdit.setText(out+"");
				}
			}
		});

	}


	/**
	 * Sends the form to the update endpoint. The progress dialog opens in onStart and closes in
	 * onFinish. On status "0" it broadcasts a refresh, clears back to the listing list and
	 * finishes; otherwise it shows the server message. Parsing errors are caught and printed.
	 */
	private void updateHouse(){
		RequestParams params = buildRequestParams();
		// 更新事件
		System.out.println(params.toString());
		RequestHelper.sendRequest(this, UrlData.UPDATE_HOUSE,params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new ProgressDialog(HousePublishActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在修改...");
				progressDialog.show();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					Gson gson = new Gson();
					System.out.println(content);
					JsonParser jsParser = new JsonParser();
					JsonObject jsObject = (JsonObject)jsParser.parse(content);
					MsgEntity itemEntity = gson.fromJson(jsObject, MsgEntity.class);
					if (itemEntity.getStatus().equals("0")) {
						// The refresh broadcast notifies receivers of that action before this
						// screen closes.
						Intent intent = new Intent("com.qimeilife.refresh.house.data");
						sendBroadcast(intent);
						ToastUtils.showToastText(HousePublishActivity.this,itemEntity.getMsg());
						Intent intent2 = new Intent(HousePublishActivity.this, HousePublishListActivity.class); 
						// CLEAR_TOP returns to an existing list screen and removes the screens
						// above it instead of stacking a new one.
						intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent2);
						finish();
					} else {
						ToastUtils.showToastText(HousePublishActivity.this,itemEntity.getMsg() );
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same flow as updateHouse, against the publish endpoint. The response is parsed without a try
	 * block, and a network failure shows a toast through the activity field set in onCreate.
	 */
	private void publishHouse(){
		RequestParams params = buildRequestParams();
		System.out.println(params.toString());
		RequestHelper.sendRequest(HousePublishActivity.this,UrlData.PUBLISH_HOUSE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			@Override
			public void onStart() {
				super.onStart();
				progressDialog = new ProgressDialog(HousePublishActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在发布...");
				progressDialog.show();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Gson gson = new Gson();
				JsonParser jsParser = new JsonParser();
				JsonObject jsObject = (JsonObject)jsParser.parse(content);
				MsgEntity itemEntity = gson.fromJson(jsObject, MsgEntity.class);
				if (itemEntity.getStatus().equals("0")) {
					Intent intent = new Intent("com.qimeilife.refresh.house.data");
					sendBroadcast(intent);
					ToastUtils.showToastText(HousePublishActivity.this,itemEntity.getMsg());
					Intent intent2 = new Intent(HousePublishActivity.this, HousePublishListActivity.class); 
					intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
				} else {
					ToastUtils.showToastText(HousePublishActivity.this,itemEntity.getMsg());
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(activity, R.string.issue_failure_network_errors);
			}
		});
	}

	/**
	 * Runs the checks in order and shows a toast for the first that fails. It returns true on any
	 * failure and false only when every check passes. Floor and total floor are compared as
	 * integers: floor 12 with total 10 fails, and 10 with 10 passes.
	 */
	private boolean validateInput(){
		boolean isInputDataError = true;
		if (districtText.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this,"请先选择区域");
		} else if (estateEdit.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this,"请输入小区");
		}else if (addressEdit.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this,"请先选择地址");
		} else if (priceEdit.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请输入租金");
		} else if (floorEdit.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请输入楼层");
		} else if (totalFloorEdit.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请输入总层数");
		} else if (Integer.parseInt(floorEdit.getText().toString().trim()) >
				Integer.parseInt(totalFloorEdit.getText().toString().trim())) {
			ToastUtils.showToastText(HousePublishActivity.this, "楼层不能超过总楼层");
		} else if (buildingEdit.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请输入楼栋");
		} else if (roomNumberEdit.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请输入房号");
		} else if (roomText.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请先选择户型");
		} else if (hallText.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请先选择户型");
		} else if (orientationText.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请先选择朝向");
		} else if (houseTypeText.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请先选择房屋类型");
		} else if (linkManEdit.getText().toString().trim().equals("")) {
			ToastUtils.showToastText(HousePublishActivity.this, "请输入联系人");
		}else{
			// The phone must be present and accepted by FieldValidator.isMobilePhone.
			FieldValidator fieldValidator = new FieldValidator();
			if(phoneEdit.getText().toString().trim().equals("")){
				isInputDataError = true;
				ToastUtils.showToastText(HousePublishActivity.this, "请输入手机号");
			}else if(!fieldValidator.isMobilePhone(phoneEdit.getText().toString().trim())){
				isInputDataError = true;
				ToastUtils.showToastText(HousePublishActivity.this, "手机号输入错误");
			} else {
				isInputDataError = false;
				Logger.printDebug("HousePublishActivity----------------"+lookDate+"  "+startTime+"  "+endTime);
			}
		}
		return isInputDataError;
	}

	/**
	 * Collects everything the publish and update endpoints take from the views and fields. It
	 * reads session, so onCreate must have set it first.
	 */
	private RequestParams buildRequestParams(){
		RequestParams params = RequestHelper.createParams(this);
		// An empty hid marks a new listing; edit mode sends the fetched id.
		if(signType.equals("修改")){
			params.put("hid",houseId);
		}else{
			params.put("hid","");
		}
		params.put("eid", session.getEstateIdInt() + "");
		params.put("mid", session.getMid2() + "");
		params.put("quyu", districtText.getText().toString()); //区域
		params.put("ename", estateEdit.getText().toString()); //小区
		params.put("eaddress", addressEdit.getText().toString()); //地址
		params.put("types", saleType); // 1 长租 2 短租 3 出售

		params.put("area", areaEdit.getText().toString()); //建筑面积
		params.put("floor", floorEdit.getText().toString()); //楼层
		params.put("total_floor", totalFloorEdit.getText().toString()); //总楼层
		params.put("huilding", buildingEdit.getText().toString()); //楼栋
		params.put("housenum", roomNumberEdit.getText().toString()); //房号

		// Room and hall pass through chineseToDigit, so both digit text and the characters 一 to 六
		// are sent as digits.
		params.put("room", chineseToDigit(roomText.getText().toString()));//室
		params.put("hall", chineseToDigit(hallText.getText().toString()));  //厅
		params.put("chaoxiang", orientationText.getText().toString()); //朝向
		params.put("house_type", houseTypeText.getText().toString()); //类型
		// Sale sends flag "1", the property term, the switch state and the price times 10000, so a
		// typed 150 is sent as 1500000. Rent sends flag "0" and the price text as typed.
		if(isSaleMode){
			if(chanzhenState == 0){
				params.put("is_chanzhen", "1");
			}else{
				params.put("is_chanzhen", "0");
			}
			params.put("chanquan", propertyRightText.getText().toString()); //产权
			params.put("flag", "1"); //出售
			params.put("price", (Integer.parseInt(priceEdit.getText().toString().trim()) * 10000)+"");//价格
		}else{
			params.put("flag", "0"); //出租
			params.put("price",priceEdit.getText().toString().trim()); //价格
		}
		// Extra details and viewing times are sent only once their screens have reported back.
		if(hasDescription){
			params.put("peizhi", houseDescription);
			params.put("years", buildYear);
			params.put("daylight", lighting);
			params.put("decorate",decoration);
			params.put("schooling", schooling);
			params.put("advantage", advantage);
		}
		params.put("username",linkManEdit.getText().toString()); //联系人
		params.put("mobile",phoneEdit.getText().toString()); //手机号
		params.put("lng",longitude); //经度
		params.put("lat", latitude); //纬度
		if(hasLookTime){
			params.put("catdate1", repeatType);
			params.put("catdate2", lookDate);
			params.put("catdate3", startTime);
			params.put("catdate4", endTime);
		}

		//图片
		if (null != ImageCache.bitmaps && ImageCache.bitmaps.size() > 0) {
			for (int index = 0; index < ImageCache.bitmaps.size(); index++) {
				try {
					Bitmap bitmap = ImageCache.bitmaps.get(index);
					String path = bitmap == null ? null : saveBitmapToFile(bitmap);
					if (path != null) {
						params.put("picture" + (index + 1),new File(path));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}

	/**
	 * Writes the bitmap under ESTATE_DIR with a new "home_" timestamp name and returns the path,
	 * or returns null if anything throws. It also overwrites photoName, which the camera result
	 * branch reads.
	 */
	public String saveBitmapToFile(Bitmap bitmap){
		String path = null;
		try {
			/*********** Create unique  file name ************/
			photoName = "home_"+new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
			FileDownloader.saveBitmap(bitmap, ESTATE_DIR, photoName);
			path =   new File(ESTATE_DIR,photoName).getPath();
		} catch (Exception e) {
			
		}
		return path;
	}

	/**
	 * Opens the picker at the bottom of the screen for one field chosen by type: 1 orientation, 2
	 * house type, 3 property term, 7 district. A null selection puts back the value the click
	 * handler saved before the dialog opened.
	 */
	public void showChoiceDialog(final int type,String data){
    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		ContentPickerDialog choiceDialog = new ContentPickerDialog(this, new ContentPickerDialog.OnContentSelectListener() {
			@Override
			public void onSelected(String primaryContent) {
				if(type==1){
					if(primaryContent==null){
						orientationText.setText(defaultOrientation);
					}else{
						orientationText.setText(primaryContent);
					}
				} 
				if(type==2){
					if(primaryContent==null){
						houseTypeText.setText(defaultType);
					}else{
						houseTypeText.setText(primaryContent);
					}
				}
				if(type==3){
					if(primaryContent==null){
						propertyRightText.setText(defaultPropertyYears);
					}else{
						propertyRightText.setText(primaryContent);
					}
				}
				if(type==7){ //区域
					if(primaryContent==null){
						districtText.setText(districtName);
					}else{
						districtText.setText(primaryContent);
					}
				}
			}
		}, screenWidth, screenHeight, data,type);
		Window window = choiceDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);	
		window.setWindowAnimations(R.style.dialogstyle);
		choiceDialog.setCancelable(true);
		choiceDialog.show();
	}

	/**
	 * Opens the room and hall picker with the current values. A null pick resets to "1" room and
	 * "0" halls. A value two or more characters long keeps only its first character, so "3x" shows
	 * as "3".
	 */
	public void showRoomDialog(int type,
							   String roomData,String hallData){
		//设置显示window的参数
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		TimeRoomPickerDialog timepicker = new TimeRoomPickerDialog(this, new TimeRoomPickerDialog.OnTimeRoomSelectListener() {
			@Override
			public void onSelected(String hour, String minute) {
				if(hour == null){
					roomText.setText("1"); //默认值
				}else{
					if(hour.length() < 2){
						roomText.setText(hour);
					}else{
						roomText.setText(hour.substring(0,1));
					}
				}
				if(minute == null){
					hallText.setText("0"); //默认值
				}else{
					if(minute.length() <2){
						hallText.setText(minute);
					}else{
						hallText.setText(minute.substring(0,1));
					}

				}
			}
		},screenWidth,screenHeight,roomData,hallData,0);
		Window window = timepicker.getWindow();
		window.setGravity(Gravity.BOTTOM);	
		window.setWindowAnimations(R.style.dialogstyle);
		timepicker.setCancelable(true);
		timepicker.show();
	}

	/**
	 * Both picture sources end the same way: a downsampled bitmap is compressed and added to the
	 * bitmap list, with its path at the same index. The adapter is then rebuilt over the shared
	 * lists, and the grid replaces the camera icon. Errors are printed and the picture is not
	 * added.
	 */
	@SuppressLint("NewApi")
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CAMERA:
			try {  
				// The camera wrote to cameraFile, chosen when it was launched; the stored path
				// names that same file through photoName.
				Bitmap bmpBitmap = BitmapUtils.decodeSampledBitmap(cameraFile.getPath());
				photoFile = new File(ESTATE_DIR, photoName); //已经得到了文件名称
				ImageCache.bitmaps.add(BitmapUtils.compressJpeg(bmpBitmap));
				ImageCache.imagePaths.add(photoFile.getPath());

				photoAdapter = new ImageGridAdapter(this, ImageCache.bitmaps, ImageCache.imagePaths);
				photoGrid.setAdapter(photoAdapter);
				cameraImage.setVisibility(View.GONE);
				photoGrid.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			} 
			break;
		case REQUEST_GALLERY:
			try {  
				Bitmap bmp  = null;
				String picturePath = "";
				Uri photo = data.getData();

				// Without a content URI, the intent's "data" extra bitmap is used and the stored
				// path stays the empty string.
				if (photo == null){
					bmp = (Bitmap)(data.getExtras()).get("data");
				} else {
					// The media store DATA column gives the file path. A null or "null" value
					// stops with a centred toast and adds nothing.
					Cursor cursor = getContentResolver().query(photo, null, null, null, null);
					try {
						cursor.moveToFirst();
						picturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					} finally {
						cursor.close();
					}
					if (picturePath == null || picturePath.equals("null")) {
						Toast toast = Toast.makeText(HousePublishActivity.this, "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					bmp = BitmapUtils.decodeSampledBitmap(picturePath);
				}
				photoName = "home_"+new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
				photoFile = new File(ESTATE_DIR, photoName);
				ImageCache.bitmaps.add(BitmapUtils.compressJpeg(bmp));
				ImageCache.imagePaths.add(picturePath);

				photoAdapter = new ImageGridAdapter(this, ImageCache.bitmaps, ImageCache.imagePaths);
				photoGrid.setAdapter(photoAdapter);
				cameraImage.setVisibility(View.GONE);
				photoGrid.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();

			} 
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 and returns it as Base64 with the DEFAULT flags,
	 * which insert line breaks. A null bitmap or an IOException gives null.
	 */
	public String encodeBase64(Bitmap bitmapLoaded) {
		String encodeBase64 = null;
		
		ByteArrayOutputStream baos = null;
		try {
			if (bitmapLoaded != null) {
				baos = new ByteArrayOutputStream();
				bitmapLoaded.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				encodeBase64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
				if (baos != null) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		}

		return encodeBase64;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_publish);
		session = UserPreferences.getInstance(this);
		activity = this;
		// Image loader options: one placeholder for loading, empty and failed images, memory and
		// disk caching, EXIF orientation, and RGB_565 bitmaps.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// A missing "sign" extra is swallowed here, which leaves signType null.
		try{
			signType = getIntent().getExtras().getString("sign");;
		}catch(Exception e){}
		Logger.printDebug("housepublishactivity:"+session.getXiaoQu());
		// Order matters. Views come first, then the mode (which clears the cache and may start the
		// fetch), then the listeners, and last the registration of the receiver created in
		// findViews.
		findViews();
		initModeState(); 
		setListeners();
		registerActions();
		
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in registerActions.
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}
	
}
