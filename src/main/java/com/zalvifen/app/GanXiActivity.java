/*
 * Lets the user choose quantities of items from a two-level list of categories loaded from the
 * server, keeps a running item count and price, and passes the selection to the order screen.
 * onCreate builds the views, starts the request, registers the broadcast receiver and wires the
 * clicks. A successful response runs buildData, which fills parallel lists indexed by group and
 * child and gives them to GanXiAdapter. The adapter's "jia" and "jian" buttons write the new count
 * into childCounts and broadcast it, and CountChangeReceiver then recomputes the group total,
 * totalCount and totalPrice. submitOrder gathers every child with a nonzero count.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvifen.R;
import com.zalvifen.entity.GanXiChildEntity;
import com.zalvifen.entity.GanXiEntity;
import com.zalvifen.entity.GanXiOrderInfoEntity;
import com.zalvifen.entity.GanXiTypesEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GanXiActivity extends Activity implements View.OnClickListener{
	private View loadingView;
	
	private ExpandableListView expandableList;
	private LinearLayout submitLayout,nextLayout;
	private TextView priceView,itemCountView,titleView;
	private ImageButton backButton;
	
	/**
	 * Parallel lists indexed by group position, and for the nested ones by child position; all
	 * stay null until buildData runs, and the adapter holds the same list objects, so its writes
	 * are seen here without copying.
	 */
	private List<List<Map<String,GanXiChildEntity>>>childData;
	private List<Map<String,String>>groupTitles,groupCounts;
	private List<List<Map<String,String>>>childCounts;
	private List<Map<String,String>>groupImages;
	
	/**
	 * Changed by exactly one on each broadcast the receiver accepts, so it stays equal to the sum
	 * of all child counts.
	 */
	private int totalCount=0;
	/**
	 * Kept rounded to two decimals by the format-and-parse step in the receiver.
	 */
	private double totalPrice=0;			//总共“干洗”项目的价格
	
	private CountChangeReceiver countReceiver;	
	private UserPreferences userSession;
	private GanXiEntity data;
	private Logger logger=LoggerFactory.getLogger();
	
	/**
	 * Built in initViews with "#.00" and US symbols, so the formatted text always uses '.' as the
	 * decimal point, which Double.parseDouble needs; under a locale with a ',' separator the parse
	 * would fail.
	 */
	DecimalFormat priceFormat;
	/**
	 * Set from the server response and only forwarded to the order screen in submitOrder.
	 */
	private String balance;//余额
	
	//监听数量和价格的变化
	class CountChangeReceiver extends BroadcastReceiver{		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The adapter writes the new count into childCounts before broadcasting, so this
			// handler sums that list rather than relying on the intent's "num".
			if (intent.getAction().equals("com.qimeilife.service.update.number.ganxi")) {
				// Any type other than "jia" is treated as a decrease.
				if ("jia".equals(intent.getStringExtra("type"))) {
					int count=intent.getIntExtra("num", 0);
					int groupPosition=intent.getIntExtra("groupPosition", 0);	//标识更改的是哪一个group的数量
					int childPosition=intent.getIntExtra("childPosition", 0);	//表示更改child列表的位置,
					// The broadcast is ignored unless its positions are in range.
					if (!isValidUpdate(groupPosition, childPosition, count)) {
						return;
					}
					
					totalCount=totalCount+1;
					
					Map<String,String>map=new HashMap<String,String>();			//更新数量
					map.put("num", childCounts.get(groupPosition).get(childPosition).get("num"));
					
					int total=0;
					// Group total, e.g. child counts "2", "0", "1" give 3, stored as "3" in
					// groupCounts, which getGroupView reads when the group row is next built.
					for(int i=0;i<childCounts.get(groupPosition).size();i++){	//计算每一个分类下面的总件数
						total=total+Integer.parseInt(childCounts.get(groupPosition).get(i).get("num"));
					}
					
					Map<String,String> cntMap=new HashMap<String,String>();       //更新分类下面的总件数
					cntMap.put("num",total+"");
					groupCounts.set(groupPosition, cntMap);
					
					childCounts.get(groupPosition).set(childPosition, map);
					
					//修改价格
					GanXiChildEntity child=childData.get(groupPosition).get(childPosition).get("child");									
					
					
					// Formatting to "#.00" and parsing back removes binary drift: 10.1 + 20.2
					// gives 30.299999999999997, formats to "30.30" and parses to 30.3.
					totalPrice=Double.parseDouble(priceFormat.format(totalPrice+Double.parseDouble(child.getPrice())));							
					// Shows the double's own string form, so 30.3 appears as one decimal digit.
					priceView.setText("￥"+totalPrice);
					itemCountView.setText("共计"+totalCount+"件商品");				
				}else{
					int count=intent.getIntExtra("num", 0);
					int groupPosition=intent.getIntExtra("groupPosition", 0);	//标识更改的是哪一个group的数量
					int childPosition=intent.getIntExtra("childPosition", 0);	//表示更改child列表的位置.											
					if (!isValidUpdate(groupPosition, childPosition, count)) {
						return;
					}
						
					totalCount=totalCount-1;
					int total=0;
					for(int i=0;i<childCounts.get(groupPosition).size();i++){
						total=total+Integer.parseInt(childCounts.get(groupPosition).get(i).get("num"));
					}
					Map<String,String> cntMap=new HashMap<String,String>();       //更新分类下面的总件数
					cntMap.put("num",total+"");
					groupCounts.set(groupPosition, cntMap);
					
					Map<String,String> map=new HashMap<String,String>();			//更新数量
					map.put("num", childCounts.get(groupPosition).get(childPosition).get("num"));
					childCounts.get(groupPosition).set(childPosition, map);
					GanXiChildEntity child=childData.get(groupPosition).get(childPosition).get("child");
					
					// Same rounding as the increase branch, applied to the subtracted price.
					totalPrice=Double.parseDouble(priceFormat.format(totalPrice-Double.parseDouble(child.getPrice())));										
					priceView.setText("￥"+totalPrice);
					itemCountView.setText("共计"+totalCount+"件商品");
				}
			}
		}
	}
	
	private void showLoading() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns false before buildData has run and for positions outside any of the parallel lists.
	 */
	private boolean isValidUpdate(int groupPosition,int childPosition,int count){
		if(childCounts==null||childData==null||groupCounts==null){
			return false;
		}
		// Each list is checked separately because they are distinct objects; all of them are sized
		// from the same types list in buildData.
		if(groupPosition<0||groupPosition>=childCounts.size()||groupPosition>=childData.size()||groupPosition>=groupCounts.size()){
			return false;
		}
		// Guards both nested get calls the receiver makes with these positions.
		if(childPosition<0||childPosition>=childCounts.get(groupPosition).size()||childPosition>=childData.get(groupPosition).size()){
			return false;
		}
		return true;
	}
	
	public void initViews() {
		priceFormat=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		countReceiver=new CountChangeReceiver();
		submitLayout=(LinearLayout) findViewById(R.id.ll_ganxi_submit);
		
		nextLayout=(LinearLayout) findViewById(R.id.ll_ganxi_next);
		// Hidden until the request finishes; onFinish shows it after both success and failure.
		nextLayout.setVisibility(View.GONE);
		
		backButton=(ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		expandableList=(ExpandableListView) findViewById(R.id.expandableListView_ganxi);
		expandableList.setGroupIndicator(null);
		loadingView=findViewById(R.id.loadingView_ganxi);
		userSession=UserPreferences.getInstance(this);
		
		priceView=(TextView) findViewById(R.id.tv_ganxi_price_n);
		itemCountView=(TextView) findViewById(R.id.tv_ganxi_shangpinsize_n);
		titleView=(TextView) findViewById(R.id.textView_titleBarTitle);
		
		priceView.setText("￥"+totalPrice);
		itemCountView.setText("共计"+totalCount+"件商品");
		
		// An empty or missing "title" extra falls back to the default title.
		try{
			String title=getIntent().getStringExtra("title");
			if(title!=null&&!"".equals(title)){
				titleView.setText(title);
			}else{
				titleView.setText("干洗");
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Sends the session's mid; onStart shows the loading view and onFinish hides it again.
	 */
	public void loadData(){
		RequestParams params=RequestHelper.createParams(this);
		params.put("mid", ""+userSession.getMid2());
		RequestHelper.sendRequest(this, UrlData.SERVICE_GANXI_LIST,params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				nextLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Gson gson=new Gson();
				JsonObject root=(JsonObject) new JsonParser().parse(arg0);
				data=gson.fromJson(root, GanXiEntity.class);
				
				// Only status "0" builds the lists; balance is kept for the intent submitOrder
				// builds.
				if(data.getStatus().equals("0")){
					buildData();
					balance=data.getBalance();
				}else{
					Toast.makeText(GanXiActivity.this, "数据获取失败", 2000).show();
				}
			}
		});
	}
	
	public void bindListeners(){
		backButton.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
	}
	
	/**
	 * Returns without action until buildData has run. Builds one GanXiOrderInfoEntity per group,
	 * appending each selected child and its count in step, so index j of getEntities matches index
	 * j of getCount; e.g. a group with counts "0","2" yields one entity with count "2", and groups
	 * with nothing selected are dropped.
	 */
	public void submitOrder(){
		if(childCounts==null){
			return;
		}
		ArrayList<GanXiOrderInfoEntity>selectedData=new ArrayList<GanXiOrderInfoEntity>();
		for(int i=0;i<childCounts.size();i++){
			GanXiOrderInfoEntity orderInfo=new GanXiOrderInfoEntity();
			for(int j=0;j<childCounts.get(i).size();j++){
				// Counts are stored as decimal strings written by the adapter, so the string "0"
				// marks an unselected child.
				if(!(childCounts.get(i).get(j).get("num").equals("0"))){
					orderInfo.getEntities().add(childData.get(i).get(j).get("child"));
					orderInfo.getCount().add(""+childCounts.get(i).get(j).get("num"));
				}
			}
			orderInfo.setName(groupTitles.get(i).get("group"));
			if(orderInfo.getEntities().size()!=0){
				selectedData.add(orderInfo);
			}			
		}
		
		// If nothing is selected a toast is shown instead of opening the order screen; count and
		// price are passed as strings.
		if(selectedData.size()!=0){
			Intent intent=new Intent(GanXiActivity.this,GanXiOrderInfoActivity.class);
			intent.putExtra("data", selectedData);
			intent.putExtra("type", "ganxi");
			intent.putExtra("count", ""+totalCount);
			intent.putExtra("price", ""+totalPrice);
			intent.putExtra("balance", balance);
			intent.putExtra("detail",data.getIntro());
			startActivity(intent);
		}else{
			Toast.makeText(this, "请选择服务项目", 2000).show();
		}
	}
	
	/**
	 * Every list is indexed by the position of the category in data.getInfo(): groupCounts,
	 * groupTitles and groupImages hold one map per group, while childData and childCounts hold one
	 * list per group with one map per item, each count starting at "0".
	 */
	public void buildData() {
		Logger.printDebug("size=============="+data.getInfo().size());
		
		ArrayList<GanXiTypesEntity>types=data.getInfo();
		groupCounts=new ArrayList<Map<String,String>>();     //初始化每个分类的已选件数
		for(int i=0;i<types.size();i++){
			Map<String,String>map=new HashMap<String,String>();
			map.put("num","0");
			groupCounts.add(map);
		}
		
		groupTitles=new ArrayList<Map<String,String>>();     //初始化一级列表的项目标题
		for(int i=0;i<types.size();i++){
			Map<String,String>map=new HashMap<String,String>();
			map.put("group",types.get(i).getTitle());
			groupTitles.add(map);
		}			

		groupImages=new ArrayList<Map<String,String>>();
		for(int i=0;i<types.size();i++){
			Map<String,String>map=new HashMap<String,String>();
			map.put("img",types.get(i).getImg());
			groupImages.add(map);
		}
		
		childData=new ArrayList<List<Map<String,GanXiChildEntity>>>();			//初始化二级列表的项目  即单个商品信息表
		for(int i=0;i<types.size();i++){
			List<Map<String,GanXiChildEntity>> allGroups=new ArrayList<Map<String,GanXiChildEntity>>();
			for(int k=0;k<types.get(i).getTypes().size();k++){
				Map<String,GanXiChildEntity> map=new HashMap<String,GanXiChildEntity>();
				map.put("child",types.get(i).getTypes().get(k));
				allGroups.add(map);
			}
			childData.add(allGroups);										
		}
		
		childCounts=new ArrayList<List<Map<String,String>>>();				//初始化二级列表每一个商品的数量
		for(int i=0;i<types.size();i++){
			List<Map<String,String>> allGroups=new ArrayList<Map<String,String>>();
			for(int k=0;k<types.get(i).getTypes().size();k++){
				Map<String,String> map=new HashMap<String,String>();
				map.put("num","0");
				allGroups.add(map);
			}
			childCounts.add(allGroups);										
		}
		
		// groupCounts is not passed in; the inner adapter reads the activity's groupCounts field
		// directly, which is the list the receiver updates.
		GanXiAdapter adapter=new GanXiAdapter(this, groupTitles, childData, childCounts, groupImages);
		expandableList.setAdapter(adapter);
	}
	
	/**
	 * The action must match the one the adapter broadcasts exactly; the receiver is removed in
	 * onDestroy.
	 */
	public void registerUpdateReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.qimeilife.service.update.number.ganxi");
		registerReceiver(countReceiver, filter);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){		
			case R.id.ll_ganxi_submit:{		
				LoggerFactory.getLogger().logInfo("login");
				submitOrder();
			}break;
			case R.id.imageButton_titleBarLeft:{
				finish();
			}
			break;	
			
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qingxi);
		
		initViews();
		loadData();
		// Registered after loadData starts; any broadcast before buildData completes is rejected
		// by isValidUpdate.
		registerUpdateReceiver();
		bindListeners();
		
		AnalyticsUtils.onEventWithLabel(GanXiActivity.this, "V45_service_gx_type", "0");
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(countReceiver);
	}
	
	/**
	 * Renders the lists built by buildData and edits childCounts in place; the activity's receiver
	 * and submitOrder read the same list objects.
	 */
	class GanXiAdapter extends BaseExpandableListAdapter{

		private ImageLoader imageLoader=ImageLoader.getInstance();
		List<Map<String,String>>groupData;
		List<List<Map<String,GanXiChildEntity>>>childData;
		List<List<Map<String,String>>> childCounts;
		List<Map<String,String>>groupImages;
		private Context context;
		DisplayImageOptions displayOptions;
		
		
		public GanXiAdapter(Context ctx,List<Map<String,String>> g,List<List<Map<String,GanXiChildEntity>>> c,
				List<List<Map<String,String>>> cnt,List<Map<String,String>>images){	
			imageLoader.init(ImageLoaderConfiguration.createDefault(ctx));
			// Every state, loading, empty URI and failure, shows the same default icon.
			displayOptions=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();   
			groupData=g;
			childData=c;
			context=ctx;		
			childCounts=cnt;
			groupImages=images;
		}
		
		public Map<String,GanXiChildEntity> getChildMap(int groupPosition,int childPosition){
			return childData.get(groupPosition).get(childPosition);
		}
		
		@Override
		public Object getChild(int arg0, int arg1) {
			return getChildMap(arg0, arg1);	
		}

		@Override
		public long getChildId(int arg0, int arg1) {
			// Ids are positions; hasStableIds holds because buildData never resizes the lists
			// afterwards.
			return arg1;
		}

		//groupPosition, childPosition表示要显示的子项位置
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			final String cloth=getChildMap(groupPosition, childPosition).get("child").getClothName();
			final String price=getChildMap(groupPosition, childPosition).get("child").getPrice();
			
			LinearLayout layout;
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout=(LinearLayout) inflater.inflate(R.layout.item_service_child, null);
			
			final TextView nameView;  //商品的名字
			final TextView countView; //商品的数量
			final TextView priceView; //商品的价格
			LinearLayout jiaView;     //加商品的layout
			LinearLayout jianView;    //减商品的layout
			
			// Read on every bind, so a rebuilt row shows the stored count rather than an old one.
			final String count=childCounts.get(groupPosition).get(childPosition).get("num");
			
			nameView=(TextView) layout.findViewById(R.id.tv_service_child_name);
			countView=(TextView) layout.findViewById(R.id.tv_service_child_number);
			priceView=(TextView) layout.findViewById(R.id.tv_service_child_price);
			jiaView=(LinearLayout) layout.findViewById(R.id.ll_service_child_jia);
			jianView=(LinearLayout) layout.findViewById(R.id.ll_service_child_jian);
				
			nameView.setText(cloth);
			priceView.setText(price);
			countView.setText(count);
				
			jiaView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts from the stored value, not the text shown; e.g. stored "3" becomes
					// "4" and is written back as a new map.
					int num=Integer.parseInt(childCounts.get(groupPosition).get(childPosition).get("num"))+1;
					Map<String,String> map=new HashMap<String,String>();
					map.put("num",num+"");
					childCounts.get(groupPosition).set(childPosition, map);
					countView.setText(num+"");
					
					// Sent only after the list has been written, so the receiver's sums include
					// this change.
					Intent intent=new Intent("com.qimeilife.service.update.number.ganxi");
					intent.putExtra("num", num);
					intent.putExtra("type", "jia");
					intent.putExtra("groupPosition", groupPosition);
					intent.putExtra("childPosition", childPosition);
					sendBroadcast(intent);      //发送广播，传递更新后的加商品的数量
					
					// Recomputes the group total from the activity's list, the same object the
					// adapter holds, to update the group row directly.
					int total=0;
					for(int i=0;i<GanXiActivity.this.childCounts.get(groupPosition).size();i++){
						total=total+Integer.parseInt(GanXiActivity.this.childCounts.get(groupPosition).get(i).get("num"));
					}
					logger.logInfo("total cnt:"+total);
					
					// The tag is set in getGroupView; the lookup gives null when that group row is
					// not attached, and the row then shows the new total when it is next built.
					TextView tv1=(TextView) expandableList.findViewWithTag("edCount"+groupPosition);  //更新对应位置的数量
					if(tv1!=null){
						tv1.setText(""+total);
					}										
				}
			});
				
			jianView.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					String cnt=childCounts.get(groupPosition).get(childPosition).get("num");
					// At zero nothing is stored or broadcast, so the count never goes negative and
					// the receiver's totals stay unchanged.
					if(Integer.parseInt(cnt)==0){  //商品的数量已经为0，不能够再减
						countView.setText("0");
					}else{
						int num=Integer.parseInt(cnt)-1;
						Map<String,String> map=new HashMap<String,String>();
						map.put("num",num+"");
						childCounts.get(groupPosition).set(childPosition, map);
						countView.setText(num+"");
						
						Intent intent=new Intent("com.qimeilife.service.update.number.ganxi");
						intent.putExtra("num", num);
						intent.putExtra("type", "jian");
						intent.putExtra("groupPosition", groupPosition);
						intent.putExtra("childPosition", childPosition);
						sendBroadcast(intent);     //发送广播，传递更新后的减商品的数量
						
						int total=0;
						for(int i=0;i<GanXiActivity.this.childCounts.get(groupPosition).size();i++){
							total=total+Integer.parseInt(GanXiActivity.this.childCounts.get(groupPosition).get(i).get("num"));
						}
						logger.logInfo("total cnt:"+total);
						
						TextView tv1=(TextView) expandableList.findViewWithTag("edCount"+groupPosition);  //更新对应位置的数量
						if(tv1!=null){
							tv1.setText(""+total);
						}
					}	
				}
			});					
			return layout;  //最后返回二级元素
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childData.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int arg0) {
			return groupData.get(arg0);
		}

		@Override
		public int getGroupCount() {
			return groupData.size();
		}

		@Override
		public long getGroupId(int arg0) {
			return arg0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TextView nameView;    //服务分类的名字
			TextView edCount;     //已选中的件数
			 String group=groupData.get(groupPosition).get("group");
			 String imageUrl=groupImages.get(groupPosition).get("img");
			 
			// Read from the activity's groupCounts, which the receiver replaces after each change.
			final String cnt=groupCounts.get(groupPosition).get("num");
			
			LayoutInflater inflater=LayoutInflater.from(context);
			LinearLayout groupView;	
			groupView=(LinearLayout) inflater.inflate(R.layout.item_service_grade, null);
			
			nameView=(TextView) groupView.findViewById(R.id.tv_item_grade_name);
			ImageView imageView=(ImageView) groupView.findViewById(R.id.iv_ganxi_img);
			
			edCount=(TextView) groupView.findViewById(R.id.ed_item_grade_count);
			// The position-based tag lets the child click handlers find this count view and
			// refresh it without rebuilding the list.
			edCount.setTag("edCount"+groupPosition);
			
			//设置imageView
			imageLoader.displayImage(UrlData.SERVER_IMAGE_URL+imageUrl, imageView,displayOptions);
			
			nameView.setText(group);
			edCount.setText(cnt);			
			
			return groupView;   //最后返回一级元素
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}		
	}
}
