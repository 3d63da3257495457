/*
 * Shows a server snapshot of smart-home scenes and control groups, and lets the user reorder
 * scenes and add groups. requestSmartHome posts the stored credentials, and onSuccess2 passes the
 * response to loadSmartHome. loadSmartHome pads every list with a blank placeholder entry, builds
 * the group adapter and puts a four-column scene grid in as its header. onToggle sets the dirty
 * flag, and leaving while dirty runs collectSortIds and then saveSort; the screen closes only
 * after the server accepts the order. Adding a group, or receiving the refresh broadcast, triggers
 * a fresh load.
 */
package com.zalvifen.app.ohh;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.ohh.adapter.EditButtonAdapter;
import com.zalvifen.app.ohh.adapter.SmartHomeGroupEditAdapter;
import com.zalvifen.app.ohh.adapter.SmartHomeSceneAdapter;
import com.zalvifen.app.ohh.entity.OhhAddControlGroupEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomeEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomebutonlistEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomesceneEntity;
import com.zalvifen.app.ohh.touch.GestureTouchListener;
import com.zalvifen.app.ohh.touch.SwipeCallback;
import com.zalvifen.app.ohh.touch.ToggleListener;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.OhhGridview;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.EditTextDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class OhhSortEditSettingActivity extends BaseActivity implements SwipeCallback.ClearViewListener,ToggleListener,RequestListener{
    @Bind(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * addButtonAction is both sent by sendRefreshBroadcast and listened for by ActionReceiver, and
     * it makes listeners reload. closeAction makes this screen finish.
     */
    public static String addButtonAction="com.qimeilife.send.addbutton";
    public static String deleteAction="com.qimeilife.send.delect";
    public static String closeAction="com.qimeilife.send.close.action";
    // 保存排序的两个类型ID
    private StringBuffer sceneIds;
    /**
     * Comma-terminated id lists that collectSortIds rebuilds on each save, e.g. "5,9,".
     */
    private StringBuffer buttonIds;
    /**
     * Created by setupSceneGrid on each successful load and null before the first one, which is
     * why the scroll listener checks it.
     */
    private SmartHomeSceneAdapter sortAdapter;
    // 长按排序
    private RecyclerView sceneRecycler;
    // 保存了群组中的所有数据
    private  SmartHomeGroupEditAdapter groupAdapter;
    /**
     * Last parsed snapshot. collectSortIds reads its scene and group lists when the user leaves
     * while dirty, so that path expects a load to have succeeded.
     */
    private OhhSmartHomeEntity smartHome;
    @Bind(R.id.activity_button_add_control_device)
    Button activityButtonAddControlDevice;
    /**
     * The list the group adapter shows. Adapter position i maps to index i-1 here because position
     * 0 is the scene header.
     */
    private ArrayList<OhhSmartHomeGroupEntity> groupList;
    private OhhSortEditSettingActivity activity;
    private String groupId;
    /**
     * groupId and groupRecordId are taken from a successful add-group response.
     */
    private String groupRecordId;
    private ActionReceiver receiver;
    /**
     * Built only when the server returns no scenes. It holds one blank scene whose button list
     * holds one blank button.
     */
    private ArrayList<OhhSmartHomesceneEntity> sceneList;
    /**
     * Created lazily and shared by the save-failure prompt and the lock prompt. Each use sets the
     * title, message and buttons again before showing it.
     */
    private DefaultDialog warnDialog;
    /**
     * Created in initViews before any request is sent, so the request callbacks can show and
     * dismiss it.
     */
    private LoadingDialog loadingDialog;
	@Bind(R.id.tv_reload)
	TextView tvReload;
	@Bind(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;
	@Bind(R.id.ll_no_data_parent)
	LinearLayout ll_no_data;
	@Bind(R.id.textView_noOrderMsg)
	TextView text_no_data;
	@Bind(R.id.imageButton_titleBarRight)
	ImageButton imageButtonTitleBarRight;
	@Bind(R.id.imageButton_lock)
	ImageButton imageButtonLock;
	/**
	 * True once onToggle reports a change. It decides whether back and the left title button save
	 * the order or just close the screen.
	 */
	private Boolean dirty=false;

	/**
	 * The order of these steps matters. ButterKnife.bind must fill the fields before initViews
	 * uses recycleView, and activity must be set before it is used as a Context. initViews creates
	 * the receiver that initRightTextView registers.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ohh_sort_edit_setting);
        ButterKnife.bind(this);
        activity=this;
        initViews();
        requestSmartHome(Boolean.FALSE);
        initRightTextView();
    }


    /**
     * A null parse leaves the screen unchanged, and any status other than "200" shows the no-data
     * panel. On success, each list gets a trailing blank-named entry. With no scenes, a separate
     * one-scene sceneList is shown; otherwise a blank scene is added to the end of the server's
     * scene list. For example, two scenes from the server become three cells, the last one blank.
     */
    private void loadSmartHome(String json) {
        smartHome = JsonUtils.fromJson(json, OhhSmartHomeEntity.class);
        if (null != smartHome) {
            if (smartHome.getStatus().equals("200")){
            	ll_no_data.setVisibility(View.GONE);
            	ArrayList<OhhSmartHomesceneEntity> scene = smartHome.getScene();
				groupList = smartHome.getGroup();
				if (scene==null||scene.isEmpty()){
					OhhSmartHomebuttonlistEntity button=new OhhSmartHomebuttonlistEntity();
					button.setName("");
					ArrayList<OhhSmartHomebuttonlistEntity> buttonArrayList=new ArrayList<>();
					buttonArrayList.add(button);
					sceneList=new ArrayList<>();
					OhhSmartHomesceneEntity scenes=new OhhSmartHomesceneEntity();
					scenes.setName("");
					scenes.setButtonlist(buttonArrayList);
					sceneList.add(scenes);
				}else{
					OhhSmartHomesceneEntity scenes=new OhhSmartHomesceneEntity();
					scenes.setName("");
					scene.add(scenes);

				}

				//判断有无群组
				if (groupList!=null&&!groupList.isEmpty()){
					for (int i=0;i<groupList.size();i++){
						OhhSmartHomebutonlistEntity ohhSmartHomebutonlistEntity = new OhhSmartHomebutonlistEntity();
						ohhSmartHomebutonlistEntity.setName("");
						if (groupList.get(i).getButtonlist()!=null){
							groupList.get(i).getButtonlist().add(ohhSmartHomebutonlistEntity);
						}else{
							OhhSmartHomebutonlistEntity ohhSmartHomebutonlist=new OhhSmartHomebutonlistEntity();
							ohhSmartHomebutonlist.setName("");
							ArrayList<OhhSmartHomebutonlistEntity> buttonlist=new ArrayList<>();
							buttonlist.add(ohhSmartHomebutonlist);
							groupList.get(i).setButtonlist(buttonlist);
						}

					}
				}

                // 群组
                groupAdapter = new SmartHomeGroupEditAdapter(activity,groupList,R.layout.add_recycle_view,this);
				// The scene grid is inflated as the header of the group list, so it scrolls with
				// the groups and takes adapter position 0.
				if (scene==null||scene.isEmpty()) {
					View gridview = LayoutInflater.from(activity).inflate(R.layout.item_ohh_gridview_two, null);
					setupSceneGrid(sceneList, gridview);
					groupAdapter.addHeaderView(gridview);
				}else{
					if (groupAdapter!=null){
						View gridview = LayoutInflater.from(activity).inflate(R.layout.item_ohh_gridview_two, null);
						this.setupSceneGrid(scene, gridview);
						groupAdapter.addHeaderView(gridview);
						// Only the non-empty branch installs this: tapping the header outside a
						// cell leaves scene select mode.
						gridview.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if (sortAdapter.isSelectMode()){
									sortAdapter.setSelectMode(false);
								}
							}
						});
					}
				}
                // Setting a new adapter on each load rebuilds both the groups and the header from
                // the latest snapshot.
                recycleView.setAdapter(groupAdapter);
            }else{
                ll_no_data.setVisibility(View.VISIBLE);
                text_no_data.setText(R.string.no_data);
            }
        }
    }
    
    /**
     * Posts both id lists as "scene" and "button". The buffers are captured so that the failure
     * dialog can resend the same lists.
     */
    private void saveSort(final StringBuffer sceneBuf,final StringBuffer buttonBuf){
        RequestParams params = RequestHelper.createParams(this);
        params.put("scene", sceneBuf.toString());
        params.put("button", buttonBuf.toString());
        RequestHelper.post(activity, UrlData.OHH_SORT_BUTTON, params, new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loadingDialog.dismiss();
                if (warnDialog == null) {
                    warnDialog = new DefaultDialog(activity);
                }
                warnDialog.setTitle(R.string.error_save);
                warnDialog.setMessage(R.string.continue_save_error);
                warnDialog.setTwoButtons(R.string.cancel, R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which == 2 is treated as the confirm button, and a retry calls
                                // saveSort again with the same buffers. Cancelling keeps the
                                // screen open with dirty still set.
                                if (which == 2) {
                                    saveSort(sceneBuf,buttonBuf);
                                }
                            }
                        });
                warnDialog.create().show();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (null != loadingDialog)
                    loadingDialog.show();
            }
            
            // Only status "200" broadcasts a refresh, shows the server message and finishes. Any
            // other status leaves the screen open, and onFinish closes the loading dialog.
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity entity = JsonUtils.fromJson(content,MessageResponseEntity.class);
                if (entity.getStatus().equals("200")) {
                    sendRefreshBroadcast();
                    ToastUtils.showToastText(activity, entity.getMsg());
                    finish();
                }
            }
        });
    }

    /**
     * Binds the scene list to a four-column grid inside the header view and sets up reordering.
     * ItemTouchHelper with SwipeCallback performs the drags, while GestureTouchListener turns long
     * presses and empty-area taps into select-mode changes. Each call replaces sceneRecycler and
     * sortAdapter, so both fields refer to the grid built by the latest load.
     */
    private void setupSceneGrid(final ArrayList<OhhSmartHomesceneEntity> scene, View v) {
        sceneRecycler = (RecyclerView) v.findViewById(R.id.recycler_view);
        OhhGridview gridview  = new OhhGridview(activity, 4);
        sceneRecycler.setLayoutManager(gridview);
        sortAdapter = new SmartHomeSceneAdapter(R.layout.item_ohh_set_main, activity, scene, smartHome,this,sceneRecycler);
        sceneRecycler.setAdapter(sortAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeCallback(sortAdapter).setClearListener(this));
        itemTouchHelper.attachToRecyclerView(sceneRecycler);
        sceneRecycler.addOnItemTouchListener(new GestureTouchListener(sceneRecycler) {
            @Override
            public void onLongPressAt(final float x, final float y) {
                View targetView = sceneRecycler.findChildViewUnder(x, y);
                final RecyclerView.ViewHolder viewHolder = sceneRecycler.getChildViewHolder(targetView);
                // The last position holds the blank placeholder, so a long press there neither
                // starts a drag nor enters select mode. With scenes A and B plus the blank, only
                // positions 0 and 1 react.
                if ((viewHolder.getLayoutPosition()!=scene.size()-1)){
                    if (!sortAdapter.isSelectMode()){
                        sortAdapter.setSelectMode(true);
                        // Select mode is switched on first. After 100 ms the child under the same
                        // point is looked up again, so the drag starts on whichever holder sits
                        // there after the mode change, not on the one found before it.
                        sceneRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View targetView = sceneRecycler.findChildViewUnder(x, y);
                                RecyclerView.ViewHolder viewHolder1 = sceneRecycler.getChildViewHolder(targetView);
                                if ((viewHolder1.getLayoutPosition()!=scene.size()-1)){
                                    itemTouchHelper.startDrag(viewHolder1);
                                }
                            }
                        },100);
                    }else{
                        // In select mode already, the drag starts at once on the pressed cell.
                        itemTouchHelper.startDrag(viewHolder);
                    }
                }
            }

            @Override
            public void onEmptyAreaTap(RecyclerView view) {
                super.onEmptyAreaTap(view);
                if (sortAdapter.isSelectMode()){
                    sortAdapter.setSelectMode(false);
                }
            }
        });
    }
    
    /**
     * Needed for SwipeCallback.ClearViewListener, but nothing is done when it fires.
     */
    @Override
    public void onChanged() {
        
    }
    /**
     * Builds the id lists in display order and sends them through saveSort. Both loops stop one
     * short of the list size, so the blank entry that loadSmartHome put at the end is left out.
     * Ids are joined with a trailing comma: scenes with ids 5 and 9 plus the blank give "5,9,".
     * Buttons from all groups go into one flat list, group after group.
     */
    private void collectSortIds(ArrayList<OhhSmartHomesceneEntity> scene,ArrayList<OhhSmartHomeGroupEntity> groups){
        sceneIds=new StringBuffer();
        buttonIds=new StringBuffer();
        // A null group list adds nothing to buttonIds.
        for (int i=0;groups!=null&&i<groups.size();i++){
        	for(int j=0;j<groups.get(i).getButtonlist().size()-1;j++){
				String button_id = groups.get(i).getButtonlist().get(j).getButton_id();
				buttonIds.append(button_id+",");
			}
		}
        for (int i=0;i<scene.size()-1;i++){
           sceneIds.append(scene.get(i).getId()+",");
        }
        saveSort(sceneIds,buttonIds);
    }
    
    /**
     * Without a network, the offline panel is shown and nothing is sent; tv_reload calls this
     * again. The request carries mid, sid and password from prefs, and the result comes back
     * through onSuccess2 or onFailure2.
     */
    private void requestSmartHome(boolean showLoading) {
    	if (!NetworkUtils.isNetworkAvailable(activity)) {
    		llNetWorkParent.setVisibility(View.VISIBLE);
    		return;
    	} else {
    	    llNetWorkParent.setVisibility(View.GONE);	
    	}
    	RequestManager requestManager = new RequestManager(activity, this);
    	RequestParams params = RequestHelper.createParams(activity);
    	params.put("mid",""+prefs.getMid2());
    	params.put("sid",""+prefs.getOohSid());
    	params.put("password",""+prefs.getOohPassword());
    	// The third RequestInfo argument is the inverse of showLoading. Every call in this class
    	// passes false, so it receives true.
    	RequestInfo requestInfo=new RequestInfo(UrlData.OHH_GET_ALL_INFO,params,!showLoading?true:false);
        requestManager.postRequest(requestInfo);
    }

    /**
     * This all-info request is the only one sent through RequestManager here, so every response is
     * treated as a snapshot.
     */
    @Override
    public void onSuccess2(RequestInfo requestInfo, String response) {
        loadSmartHome(response);
    }

    /**
     * Creates a named group on the server with the same credentials as the load. Status "200"
     * stores the returned ids, reloads and broadcasts addButtonAction. The broadcast also reaches
     * this activity's own ActionReceiver, which requests the data once more. Any other status
     * shows a retry toast, and a network failure only closes the loading dialog.
     */
    private void addControlGroup(final String name){
        RequestParams params = RequestHelper.createParams(this);
        params.put("sid", prefs.getOohSid());
        params.put("mid", prefs.getMid2()+"");
        params.put("password", prefs.getOohPassword());
        params.put("name",name);
        RequestHelper.post(activity, UrlData.OHH_ADD_CONTROL_GROUP, params, new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error, final String content) {
                super.onFailure(error, content);
                loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (null != loadingDialog)
                    loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                OhhAddControlGroupEntity addControlGroupEntity = JsonUtils.fromJson(content,OhhAddControlGroupEntity.class);
                if (addControlGroupEntity.getStatus().equals("200")) {
                   groupId = addControlGroupEntity.getGroup_id();
                   groupRecordId = addControlGroupEntity.getId();
                   reloadData();
                    sendRefreshBroadcast();
                    ToastUtils.showToastText(activity,"添加成功");
                }
                else {
                    ToastUtils.showToastText(activity,"添加失败，请重试");
                }
            }
        });
    }

    /**
     * Sets up a vertical list for groups, the receiver that initRightTextView registers later, and
     * the shared loading dialog.
     */
    private void initViews() {
        this.setTitleResource(R.string.setting);
        final LinearLayoutManager layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        recycleView.setLayoutManager(layoutManager);
        receiver=new ActionReceiver();
        if (loadingDialog == null) {
            loadingDialog  = new LoadingDialog(this);
        }

        // When scrolling stops, each visible row is checked. Position 0 is the scene header: if
        // sortAdapter is in select mode and its first cell has no animation, selectVisibleItems is
        // called. Any other position i is group i-1: if that group shows delete, and the first
        // child of its inner list has no animation, that row's EditButtonAdapter gets resetViews
        // called.
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    int firstChildViewPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastChildViewPosition = layoutManager.findLastVisibleItemPosition();
                    for (int i=firstChildViewPosition;i<=lastChildViewPosition;i++){
                        if (i==0){
                            if (sortAdapter!=null&&sortAdapter.isSelectMode()){
                                View v = sceneRecycler.getChildAt(0);
                                Animation animation = v.getAnimation();
                                if (animation==null){
                                    sortAdapter.selectVisibleItems();
                                }
                            }
                        }else{
                            // The minus one skips the header row at position 0.
                            if (groupList.get(i-1).isShowDelect()){
                                RecyclerView recycleView= (RecyclerView) recyclerView.findViewHolderForLayoutPosition(i).itemView.findViewById(R.id.recycler_view);
                                Animation animation = recycleView.getChildAt(0).getAnimation();
                                if (animation==null){
                                    LogUtils.log("TAG","动画被暂停了");
                                    ((EditButtonAdapter) recycleView.getAdapter()).resetViews();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    
    /**
     * Reloads with the same request as the first load.
     */
    private  void reloadData(){
        requestSmartHome(Boolean.FALSE);
    }

    /**
     * Receivers of addButtonAction reload, including this activity's own ActionReceiver.
     */
    private void sendRefreshBroadcast(){
        Intent intent=new Intent();
        intent.setAction(addButtonAction);
        activity.sendBroadcast(intent);
    }

    /**
     * Only a toast is shown; the list already displayed stays as it is.
     */
    @Override
    public void onFailure2(RequestInfo requestInfo, String response) {
        ToastUtils.showToast(activity, R.string.network_is_error);
    }

    /**
     * Keeps the last reported value, so a later false clears the need to save.
     */
    @Override
    public void onToggle(Boolean toggled) {
        dirty=toggled;
    }

    /**
     * Registers receiver for addButtonAction and closeAction; onDestroy unregisters it. It must
     * run after initViews has created the receiver.
     */
    public void initRightTextView(){
        IntentFilter filter=new IntentFilter();
        filter.addAction(addButtonAction);
        filter.addAction(closeAction);
        registerReceiver(receiver,filter);
    }

    /**
     * addButtonAction reloads the snapshot and closeAction finishes the screen. These are the only
     * two actions registered for it.
     */
    class ActionReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(addButtonAction)){
                requestSmartHome(Boolean.FALSE);
            }
            if (intent.getAction().equals(closeAction)){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration made in onCreate through initRightTextView.
        unregisterReceiver(receiver);
    }

    /**
     * When dirty, the order is saved and the screen closes only after saveSort succeeds; otherwise
     * it finishes at once. The left title button behaves the same way.
     */
    @Override
	public void onBackPressed() {
        if (dirty) {
            collectSortIds(smartHome.getScene(), smartHome.getGroup());
        } else {
            finish();
        }
    }

    /**
     * One handler for the five views bound with listeners, told apart by view id.
     */
    @Override
    @OnClick({R.id.imageButton_titleBarLeft, R.id.imageButton_titleBarRight,
    R.id.imageButton_lock, R.id.activity_button_add_control_device, R.id.tv_reload})
	public void onClick(View v) {
        Intent intent;
        WebIntentEntity entity;
		switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                if (dirty) {
                    collectSortIds(smartHome.getScene(), smartHome.getGroup());
                } else {
                    finish();
                }
                break;
            // Opens the help page in CommonWebViewActivity2 with its panel hidden.
            case R.id.imageButton_titleBarRight:
                entity = new WebIntentEntity(UrlData.OHH_HELPER, getString(R.string.using_help));
                intent = new Intent(this, CommonWebViewActivity2.class);
				intent.putExtra("webIntentEntity", entity);
				intent.putExtra("isHidePanel", true);
                startActivity(intent);
                break;
            // After confirmation (which == 2), opens OhhBoundOhhDeviceActivity with the "unwrap"
            // extra, and this screen stays open.
            case R.id.imageButton_lock:
                if (warnDialog == null) {
                    warnDialog = new DefaultDialog(activity);
                }
                warnDialog.setTitle(R.string.voucher_notice);
                warnDialog.setMessage(R.string.unwrap_bound);
                warnDialog.setTwoButtons(R.string.cancel, R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (2 == which) {
                                    Intent intent = new Intent(activity, OhhBoundOhhDeviceActivity.class);
                                    intent.putExtra("unwrap", "unwrap");
                                    startActivity(intent);
                                }

                            }
                        });
                warnDialog.create().show();
                break;
            // Asks for a group name of at most four characters. An empty name only shows a toast
            // and sends nothing, and a non-empty one goes to addControlGroup.
            case R.id.activity_button_add_control_device:
                EditTextDialog inputdialog = new EditTextDialog(this);
                inputdialog.setTitle(getString(R.string.smart_home_control_item_name));
                inputdialog.setMaxLength(4);
                inputdialog.setInputType(InputType.TYPE_CLASS_TEXT);
                inputdialog.setTwoButtons(R.string.cancel, R.string.sure, new EditTextDialog.OnInputDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which, String text) {
                        if (which == 2) {
                            if (text.length() == 0) {
                                ToastUtils.showToast(OhhSortEditSettingActivity.this,
                                        R.string.input_not_empty);
                                return;
                            }
                            addControlGroup(text);
                        }
                    }
                });
                inputdialog.create().show();
                break;
            // Retries the load after the offline panel was shown.
            case R.id.tv_reload:
                requestSmartHome(false);
                break;
		}
	}
}
