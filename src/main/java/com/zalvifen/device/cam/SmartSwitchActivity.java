/*
 * Shows a smart-switch panel with three parts: a cover-flow of positions fetched over SOAP, a grid
 * of the switches at the selected position that the user can toggle, and a gallery of the network
 * cameras stored in the local database for that position. RpcClient replies arrive on
 * requestHandler as numbered messages. Code 0 asks for positions, 1 parses them and starts a
 * 30-second switch poll, 2 parses switches, and 3 filters them for the selected position and, on
 * first load, builds the camera list. Cameras are held in two static lists, cameraDevices and
 * cameraSessions, which are filled in step so one index refers to one camera. Camera SDK callbacks
 * are forwarded to deviceEventHandler, which updates status text, offers SD-card formatting and
 * posts event notifications. The add, live-view and edit screens report back through
 * onActivityResult under request codes 0, 1 and 2.
 */
package com.zalvifen.device.cam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AsyncImageLoader;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.DeviceDao;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RpcClient;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

/**
 * 新智能开关实现类
 */
public class SmartSwitchActivity extends Activity implements IRegisterIOTCListener
{
	private Logger logger = LoggerFactory.getLogger();
	
	private static final String webServiceUrl = "http://203.0.113.10/webservice/";
    private static final String loginServiceName  = "LoginSys";
    
    /**
     * Limits the add-device path: a tap past the last camera opens AddDeviceActivity only while
     * fewer than this many sessions exist. With ten sessions open, the tap does nothing except log
     * the analytics event.
     */
    public static final int maxCameras = 10;
    private static final int maxPositions=14;
    private static final int stateIdle = 0;
    private static final int stateLoading = 1;
    private static final int stateReady = 2;
    private static final int stateError = 3;
    
    private static final int sourceLive = 1;
    private static final int sourcePlayback = 2;
    private static final int sourceCloud = 3;
    private static final int sourceLocal = 4;
    private static final int sourceRemote = 5;

    private static final int typeVideo = 1;
    private static final int typeAudio = 2;
    private static final int typeSnapshot = 3;
   
    /**
     * Process-wide lists shared by every instance of this activity. cameraSessions.get(i) must be
     * the session for cameraDevices.get(i), because the gallery adapter and the long-click
     * listener read both lists at the same position. Only cameraDevices is wrapped for
     * synchronized access.
     */
    public static List<CameraSession> cameraSessions = new ArrayList<CameraSession>();
    public static List<CameraDevice> cameraDevices = Collections.synchronizedList(new ArrayList<CameraDevice>());
    private static final String DEFAULT_WEB_SERVICE2_URL="http://203.0.113.10/webservice2/Service.asmx";
    /**
     * Replaced in onCreate by an address built from the saved server, then handed to every
     * RpcClient created here.
     */
    private static String webService2Url=DEFAULT_WEB_SERVICE2_URL;
    private static String webServiceAltUrl = "http://203.0.113.10/webservice/";
    private final 	 int startMode = 1;
	/**
	 * Remote method names; each RpcClient is built for a single call and given the name of the
	 * method it invokes.
	 */
	private static String getDevInfosMethod = "GetDevInfos";
	private static String getAllKeyInfoMethod = "GetAllKeyInfo";
	private static String changeKeyStateMethod = "ChangeKeyState";
	private static String getPositionInfoMethod = "GetPositionInfo";
    
    /**
     * Created on the first long-click and reused afterwards; showCameraMenu clears and refills its
     * items on every call.
     */
    private ActionMenu contextMenu = null;
    /**
     * When true, the next message 3 builds the camera gallery for the selected position and resets
     * the flag. PositionSelectListener sets it again for each new selection.
     */
    private boolean firstLoad = true;
    /**
     * The device and session chosen by the last long-click, taken from the same index of the two
     * static lists; every context-menu action works on this pair.
     */
    private CameraDevice selectedDevice = null;
    private CameraSession selectedCamera = null;
    
    private UserPreferences prefs;
    AsyncImageLoader appHelper=null;
    private CameraAdapter 		 cameraAdapter;
    private GridView switchGrid;
    private Gallery coverFlow;
    private Gallery cameraGallery;
   
    private PositionGalleryAdapter coverFlowAdapter;
    private TextView titleView;
    private Button backButton;
    private Button addCameraButton;
    private int custId;
    private ProgressBar loadingBar;
    /**
     * Position ids in cover-flow order, so a cover-flow index is also an index here; null until
     * the first position reply is parsed.
     */
    private ArrayList<String> positionIds;
    /**
     * Three parallel lists built from every switch record in the last poll: the position id, name
     * and state at one index all belong to the same switch.
     */
    private ArrayList<String> switchPositionIds;
    private ArrayList<String> switchNames;
    private ArrayList<String> switchStates;
    /**
     * Switches of the selected position only, and the data behind the grid. A tap changes the
     * state entry here before the server answers.
     */
    private ArrayList<String> currentSwitchNames;
	private ArrayList<String> currentSwitchStates;
	private Handler requestHandler;
    /**
     * Set by a switch tap so that the next message 3 keeps the current grid instead of replacing
     * its adapter; message 3 clears it again.
     */
    private boolean skipRefresh;
    /**
     * Polls switch info every 30 seconds once the positions are known; cancelled in onDestroy.
     */
    private Timer refreshTimer=new Timer();
	private TimerTask refreshTask=null;
	private boolean destroyed;
    /**
     * Index into positionIds of the cover-flow item in focus; starts at 0.
     */
    private int selectedPosition=0;
	private Object lock;
	private String userName;

  
    /**
     * Binds the toolbar, switch grid and position cover-flow. It reads prefs and userName, so
     * onCreate sets both before calling it.
     */
    private void initViews()
    {
    	titleView=(TextView) findViewById(R.id.smart_switch_top_mid);
    	titleView.setText(userName);
    	addCameraButton = (Button) findViewById(R.id.smart_switch_top_add_camera);
    	ToolbarClickListener toolbarClickListener = new ToolbarClickListener();
    	addCameraButton.setOnClickListener(toolbarClickListener);
    	
    	switchGrid=(GridView) findViewById(R.id.smart_switch_grid);
    	switchGrid.setOnItemClickListener(new SwitchClickListener());
    	loadingBar=(ProgressBar) findViewById(R.id.ssg_load_pb);
    	backButton=(Button) findViewById(R.id.smart_switch_back);
    	backButton.setOnClickListener(toolbarClickListener);
    	
    	
    	coverFlow = (Gallery) findViewById(R.id.coverFlow);
    	// Spacing is 25 density-independent pixels converted to device pixels and truncated by the
    	// int cast; for example, a density of 2.0 gives 50.
    	coverFlow.setSpacing((int)(25*prefs.getDisplayDensity()));
    	logger.logInfo("density--->"+prefs.getDisplayDensity());
    	// Selecting a position sends message 3, which refilters the switch grid for that position.
    	coverFlow.setOnItemSelectedListener(new PositionSelectListener());
    	
    }
    
    /**
     * Builds the handler that receives every RpcClient reply; it is created on the main thread, so
     * each case may touch views directly. The loading bar shown here is hidden when message 3 sets
     * a grid adapter.
     */
    private void initRequestHandler()
    {
    	loadingBar.setVisibility(View.VISIBLE);
    	requestHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				// Sent once by onCreate. When the launch intent carries no custId, which leaves 0,
				// nothing is requested and the loading bar stays up.
				case 0:
					if(custId!=0)
					{
						Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
						// The last argument is the message code the reply comes back under; here
						// it is 1, which is parsed by the next case.
						new RpcClient(webServiceUrl, webService2Url, getPositionInfoMethod, webServiceAltUrl, requestHandler)
						.reportDeviceInfo(custId, "*",null,0,null,1);
					}
					break;
				case 1://获取面板数据信息返回结果；
				{
					// Property 0 carries the record text and property 1 the error code. Only error
					// code "0" together with non-empty text counts as success; anything else shows
					// the panel-error toast.
					SoapObject soap = (SoapObject) msg.obj;
					String positionInfo = soap.getProperty(0).toString();
					String positionErrorCode=soap.getProperty(1).toString();
					if(positionInfo!=null&&!positionInfo.equals("")&&positionErrorCode.equals("0"))
					{
						// Drops everything up to and including the first '*'; with no '*', indexOf
						// gives -1 and the whole text is kept. For "n*7,a,Hall;8,b,Den" the
						// records are "7,a,Hall" and "8,b,Den", giving ids 7 and 8 and names Hall
						// and Den.
						positionInfo = positionInfo.substring(positionInfo.indexOf("*") + 1);
						
						String[] positionData = positionInfo.split(";");
						logger.logInfo("位置信息--->"+positionInfo);
						
						positionIds = new ArrayList<String>();
						ArrayList<String> positionNames = new ArrayList<String>();
						ArrayList<Integer> positionBitmaps=new ArrayList<Integer>();
						for(int i=0;i<positionData.length;i++)
						{
							String[] fields = positionData[i].split(",");
							// Records with fewer than three fields are skipped, so the id, name
							// and image lists always stay the same length.
							if(fields.length < 3)
								continue;
							positionIds.add(fields[0]);
							positionNames.add(fields[2]);
							// Images are picked by the count of positions already kept, so skipped
							// records leave no gaps. The array has 48 entries, so the 49th
							// position wraps around to entry 0.
							positionBitmaps.add(coverImages[positionBitmaps.size() % coverImages.length]);
							logger.logInfo("位置id--->"+fields[0]);
							logger.logInfo("名称--->"+fields[2]);
						}
						
						coverFlowAdapter = new PositionGalleryAdapter(getApplicationContext(), positionBitmaps, positionNames);
						coverFlow.setAdapter(coverFlowAdapter);
						// With three or more positions, the cover-flow starts on the second one.
						if(positionNames.size()>2)
							coverFlow.setSelection(1);
						
						// The task runs on the Timer's own thread and only starts the request; its
						// reply is parsed by case 2 on the main thread. Scheduled with delay 0 and
						// period 30000 ms, so the first poll runs immediately.
						refreshTask=new TimerTask() {
							
							@Override
							public void run() {
								
								new RpcClient(webServiceUrl, webService2Url, getAllKeyInfoMethod, webServiceAltUrl, requestHandler)
							    .reportKeyInfo(custId, "*", null, 0, null, 2,-1);
								
							}
						};
						// The timer is cancelled in onDestroy, so a reply that comes later starts
						// no polling.
						if(!destroyed)
							refreshTimer.schedule(refreshTask, 0,30*1000);
						
					}else
					{
						ToastUtils.showToastTextWithDuration(SmartSwitchActivity.this, "获取面板信息异常", Toast.LENGTH_SHORT);
					}
				}
					break;
				case 2://获取开关信息
				{
					// Each switch record needs at least 29 comma fields: index 28 is the position
					// id, 5 the name and 7 the state, which the grid reads as on for "255" and off
					// otherwise. Shorter records are skipped.
					SoapObject soap = (SoapObject) msg.obj;
					String switchInfo = soap.getProperty(0).toString();
					String switchInfoErrorCode=soap.getProperty(1).toString();
					logger.logInfo("开关信息--->"+switchInfo);
					logger.logInfo("错误码"+switchInfoErrorCode);
					
					if(switchInfo!=null&&!switchInfo.equals("")&&switchInfoErrorCode.equals("0"))
					{
						switchInfo = switchInfo.substring(switchInfo.indexOf("*")+1);
						String[] infoData = switchInfo.split(";");
						switchPositionIds = new ArrayList<String>();
						switchNames = new ArrayList<String>();
						switchStates = new ArrayList<String>();
						for(int i=0;i<infoData.length;i++)
						{
							String[] fields = infoData[i].split(",");
							if(fields.length < 29)
								continue;
							switchPositionIds.add(fields[28]);
							switchNames.add(fields[5]);
							switchStates.add(fields[7]);
							logger.logInfo("开关对应的位置id-->"+fields[28]);
						}
						// Refilters the fresh lists for the selected position at once, rather than
						// waiting for the next selection change.
						requestHandler.sendEmptyMessage(3);
					}else
					{
						ToastUtils.showToastTextWithDuration(SmartSwitchActivity.this, "获取开关信息异常", Toast.LENGTH_SHORT);
					}
				}
				break;
				case 3:
				{
					// Before the first position reply, or with an index outside positionIds, the
					// message is ignored.
					if(positionIds == null || selectedPosition < 0 || selectedPosition >= positionIds.size())
						break;
					String currentId=positionIds.get(selectedPosition);
					currentSwitchNames=new ArrayList<String>();
					currentSwitchStates=new ArrayList<String>();
					// Example: with switchPositionIds [7, 8, 7] and position 7 selected, entries 0
					// and 2 go into the current lists.
					if(switchPositionIds!=null && !switchPositionIds.equals(""))
					{
						for(int i = 0; i<switchPositionIds.size();i++)
						{
							if(switchPositionIds.get(i).equals(currentId))
							{
								currentSwitchNames.add(switchNames.get(i));
								currentSwitchStates.add(switchStates.get(i));
							}
						}
						// After a tap, skipRefresh is true, so the grid keeps its adapter for this
						// one pass. The flag is then cleared so the following poll rebuilds the
						// grid.
						if(!skipRefresh)
						{
							switchGrid.setAdapter(new SwitchGridAdapter(currentSwitchNames, currentSwitchStates));
							loadingBar.setVisibility(View.GONE);
						}
						skipRefresh=false;						
					}
					// Runs once per selection: builds the camera gallery for the selected
					// position, which reloads both camera lists from the database.
					if(firstLoad)
					{
						initCameraList();
						firstLoad=false;
					}
				}
				break;
				case 4:
				{
					// Reply to a switch-off request. msg.arg1 is the grid index sent as the last
					// argument of reportKeyStatus, which matches the tag SwitchGridAdapter puts on
					// each image. Code "0" gives that image the off background; when no view has
					// the tag, nothing changes.
					SoapObject soap = (SoapObject) msg.obj;
					int index=msg.arg1;
					String stateInfo=soap.getProperty(0).toString();
					if(stateInfo.equals("0"))
					{
						if(switchGrid.findViewWithTag(index)!=null)
						{
							switchGrid.findViewWithTag(index).setBackgroundResource(R.drawable.smart_switch_off_bg);
						}
					}else
					{
						ToastUtils.showToastTextWithDuration(SmartSwitchActivity.this, "切换开关状态出现异常", Toast.LENGTH_SHORT);
					}
				}
				break;
				case 5:
				{
					// Same as case 4, but for a switch-on request, so it sets the on background.
					SoapObject soap = (SoapObject) msg.obj;
					int index=msg.arg1;
					String stateInfo=soap.getProperty(0).toString();
					if(stateInfo.equals("0"))
					{
						if(switchGrid.findViewWithTag(index)!=null)
						{
							switchGrid.findViewWithTag(index).setBackgroundResource(R.drawable.smart_switch_on_bg);
						}
					}else
					{
						ToastUtils.showToastTextWithDuration(SmartSwitchActivity.this, "切换开关状态出现异常", Toast.LENGTH_SHORT);
					}
				
				}
				break;
				case 6:
				{
					// Only logs the reply text.
					SoapObject soap = (SoapObject) msg.obj;
					String positionData1=soap.getProperty(0).toString();
					logger.logInfo("位置信息--->"+positionData1);
				}
					break;
				}
			}
		};
	}
    
    /**
     * Keeps the screen on while this window shows, then builds the camera gallery. refreshRunnable
     * is posted rather than run, so the database load happens after the current message has
     * finished.
     */
    private void initCameraList()
    {
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
    			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	cameraGallery = (Gallery) findViewById(R.id.cameralist_gallery);
        cameraAdapter = new CameraAdapter(this);
        deviceEventHandler.post(refreshRunnable);
		cameraGallery.setAdapter(cameraAdapter);
		cameraGallery.setOnItemClickListener(cameraClickListener);
	    cameraGallery.setOnItemLongClickListener(cameraLongClickListener);
	  
	
	    updateCameraCount();
    }
    
    private boolean isNetworkAvailable()
    {
        ConnectivityManager closeActivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        closeActivity.getActiveNetworkInfo();
        return true;
    }

    /**
     * Maps a camera event code to its display string; codes not listed give an empty string. For
     * the all-events code, inc_all picks the "all" label, otherwise the full-time recording label.
     * Notifications call it with false.
     */
    public final static String eventTypeName(Context context, int type, boolean inc_all)
    {
        String name = "";

        switch (type)
        {
            case AVIOCTRLDEFs.AVIOCTRL_EVENT_ALL :
                name = (inc_all ? context.getText(R.string.evttype_all).toString() : context.getText(R.string.evttype_fulltime_recording).toString());
                break;
            case AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONDECT :
                name = context.getText(R.string.evttype_motion_detection).toString();
                break;
            case AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEOLOST :
                name = context.getText(R.string.evttype_video_lost).toString();
                break;
            case AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARM :
                name = context.getText(R.string.evttype_io_alarm).toString();
                break;
            case AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS :
                name = context.getText(R.string.evttype_motion_pass).toString();
                break;
            case AVIOCTRLDEFs.AVIOCTRL_EVENT_VIDEORESUME :
                name = context.getText(R.string.evttype_video_resume).toString();
                break;
            case AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS :
                name = context.getText(R.string.evttype_io_alarm_pass).toString();
                break;
            case AVIOCTRLDEFs.AVIOCTRL_EVENT_EXPT_REBOOT :
                name = context.getText(R.string.evttype_expt_reboot).toString();
                break;
            case AVIOCTRLDEFs.AVIOCTRL_EVENT_SDFAULT :
                name = context.getText(R.string.evttype_sd_fault).toString();
                break;
        }

        return name;
    }

    /**
     * Reloads the camera lists for the selected position. It queries device rows whose posid is
     * that position's id, asking for at most ten rows ordered by _id, closes every open session,
     * then creates and connects a session and device for each row. Needs positionIds non-null and
     * selectedPosition in range.
     */
    private void loadCamerasFromDb()
    {
        	Cursor cursor = DatabaseHelper.getInstance(this).query("device", new String[] { "_id", "dev_nickname", "dev_uid", "dev_name", "dev_pwd", "view_acc", "view_pwd",
                    "event_notification", "camera_channel", "snapshot", "ask_format_sdcard","serverid" }, "posid=?", new String[] {positionIds.get(selectedPosition)},null, null, "_id LIMIT " + 10);
            // Clearing both lists before adding keeps them aligned with the new rows; without
            // this, cameras of the previous position would stay listed.
            disconnectAllCameras();
            while (cursor.moveToNext())
            {
            	String uid = cursor.getString(cursor.getColumnIndex("dev_uid"));
            	System.out.println("uid=" + uid);
                long dbId = cursor.getLong(cursor.getColumnIndex("_id"));
                int serverId = cursor.getInt(cursor.getColumnIndex("serverid"));
                String nickName = cursor.getString(cursor.getColumnIndex("dev_nickname"));
                String view_acc = cursor.getString(cursor.getColumnIndex("view_acc"));
                String view_pwd = cursor.getString(cursor.getColumnIndex("view_pwd"));
                int ntfEnabled = cursor.getInt(cursor.getColumnIndex("event_notification"));
                int camChannel = cursor.getInt(cursor.getColumnIndex("camera_channel"));
                
                byte[] snapshotBuffer = cursor.getBlob(cursor.getColumnIndex("snapshot"));
                int isAskFormatSDCard = cursor.getInt(cursor.getColumnIndex("ask_format_sdcard"));
                Bitmap bitmap = null;

                // A null or empty snapshot blob leaves the thumbnail null.
                if (snapshotBuffer != null && snapshotBuffer.length > 0)
                {
                    bitmap = DeviceDao.toBitmap(snapshotBuffer);
                }

                
                CameraSession session = new CameraSession(nickName, uid, view_acc, view_pwd);
                // The device takes the session's UUID; deviceEventHandler and onActivityResult use
                // it to match events and results back to this device.
                CameraDevice device = new CameraDevice(dbId, session.getUUID(), nickName, uid, view_acc, view_pwd, "",
                                                        ntfEnabled, camChannel, bitmap);
                logger.logInfo("database uid="+uid);
                device.askFormatSdCard = (isAskFormatSDCard == 1);
                device.serverId=serverId;
                cameraDevices.add(device);
                
                // Opens the connection, starts channel 0 with the view credentials, and requests
                // supported streams, device info and audio format; the device-info reply drives
                // the SD-card check in deviceEventHandler. An exception is only printed, and the
                // session is still added as connecting, which keeps the lists aligned.
                try{
                		session.registerIOTCListener(this);
                		session.connect(uid);
                		session.start(0, view_acc, view_pwd);
                		session.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                		session.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                		session.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                }catch (Exception e) {
					e.printStackTrace();
				}
                
                session.status = Camera.CONNECTION_STATE_CONNECTING;
                cameraSessions.add(session);
            }

            cursor.close();
            if(cameraSessions!=null)
            {
            	logger.logInfo("size="+cameraSessions.size());
            }
    }
    
 class PositionSelectListener implements AdapterView.OnItemSelectedListener
    {
		/**
		 * Records the new position and sends message 3. firstLoad makes that message rebuild the
		 * camera gallery for this position, and clearing skipRefresh makes it replace the grid
		 * even if an earlier tap set the flag.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id)
		{
			if(position>=0&&position<positionIds.size())
			{
				coverFlowAdapter.setSelectedPosition(position);

				firstLoad=true;
				skipRefresh=false;
				selectedPosition=position;
				Message message=requestHandler.obtainMessage();
				message.what=3;
				requestHandler.sendMessage(message);
				
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

			
		}
    	
    }
 
 class SwitchClickListener implements AdapterView.OnItemClickListener
 {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flips one switch. State "255" sends a request for 0 with reply code 4; state "0" sends a
		// request for 255 with code 5. The grid index travels as the last argument, and the local
		// state changes at once, before the reply. Any other state sends nothing but still sets
		// skipRefresh.
		skipRefresh=true;
		RpcClient client=new RpcClient(webServiceUrl, webService2Url, changeKeyStateMethod, webServiceAltUrl, requestHandler);
		if(currentSwitchStates.get(position).equals("255"))
		{
			client.reportKeyStatus(custId, currentSwitchNames.get(position), -1, 0, 0, null, 4, position);
			currentSwitchStates.set(position, "0");
		}else if(currentSwitchStates.get(position).equals("0"))
		{
			client.reportKeyStatus(custId, currentSwitchNames.get(position), -1, 255, 0, null, 5, position);
			currentSwitchStates.set(position, "255");
		}
	}
	 
 }
 
 /**
  * Grid over two parallel lists, name and state per switch. It keeps the list references it is
  * given, so state changes made by taps appear when an item is redrawn.
  */
 class SwitchGridAdapter extends BaseAdapter
 {
	 private ArrayList<String> names;
	 private ArrayList<String> states;
	 public SwitchGridAdapter()
	 {
		 
	 }
	 public SwitchGridAdapter(ArrayList<String> names, ArrayList<String> states)
	 {
		 this.names=names;
		 this.states=states;
	 }
	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh item view is inflated on every call, so no reused view carries an old tag. The
		// image is tagged with its position so cases 4 and 5 of requestHandler can find it with
		// findViewWithTag. Only "255" shows as on; every other state shows as off.
		View view=LayoutInflater.from(SmartSwitchActivity.this).inflate(R.layout.smart_switch_grid_item, null);
		TextView textView=(TextView) view.findViewById(R.id.ssg_grid_tv);
		ImageView imageView=(ImageView) view.findViewById(R.id.ssg_grid_iv);
		imageView.setTag(position);
		if(states.get(position).equals("255"))
		{
			imageView.setBackgroundResource(R.drawable.smart_switch_on_bg);
		}else
		{
			imageView.setBackgroundResource(R.drawable.smart_switch_off_bg);
		}
		textView.setText(names.get(position));
		return view;
	}
	 
 }
 
 class ToolbarClickListener implements View.OnClickListener
 {

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		// Needs a selected position. AddDeviceActivity gets flag true and the position id, and its
		// result returns under request code 0.
		case R.id.smart_switch_top_add_camera:
			
			if(positionIds == null || selectedPosition >= positionIds.size())
				break;
			Intent intent=new Intent(getApplicationContext(),AddDeviceActivity.class);
			intent.putExtra("flag",true);
	    	intent.putExtra("posid", positionIds.get(selectedPosition));
	    	startActivityForResult(intent,0);
			break;
		case R.id.smart_switch_back:
			finish();
			break;
		}
	}
	 
 }
    
    /**
     * Stops channel 0, disconnects and unregisters this activity from every session, then empties
     * both static lists. Used before reloading a position and again in onDestroy.
     */
    private void disconnectAllCameras()
    {
        cameraDevices.clear();
        logger.logInfo("cameralist.size="+cameraSessions.size());
        
        for (CameraSession session : cameraSessions)
        {
            session.stop(0);
            session.disconnect();
            session.unregisterIOTCListener(this);
            logger.logInfo("cameralist");
        }

        cameraSessions.clear();
    }

    /**
     * Rebuilds the long-click menu for selectedCamera and selectedDevice. Action ids 1 to 5 mean
     * reconnect, edit, event list, snapshots and remove; the event-list item is added only when
     * channel 0 supports it.
     */
    private void showCameraMenu()
    {    	
        Resources resource = getResources();

        if (contextMenu == null)
        {
            contextMenu = new ActionMenu(this, 1);
        }

        contextMenu.clearItems();
        contextMenu.addMenuItem(resource, getText(R.string.ctxReconnect), R.drawable.ic_reconnect_camera, 1);
        contextMenu.addMenuItem(resource, getText(R.string.ctxEditCamera), R.drawable.ic_edit_camera, 2);

        if (selectedCamera.isEventListSupported(0))
        {
            contextMenu.addMenuItem(resource, getText(R.string.ctxViewEvent), R.drawable.ic_view_event, 3);
        }
        contextMenu.addMenuItem(resource, getText(R.string.ctxViewSnapshot), R.drawable.ic_album, 4);
        contextMenu.addMenuItem(resource, getText(R.string.ctxRemoveCamera), R.drawable.ic_delete_camera, 5);
        
        contextMenu.setOnMenuClickListener(new ActionMenu.CameraMenuClickListener()
        {

            public void onClick(int selectedAction)
            {
                // Each action first refuses a device without a uid and shows a toast instead.
                Bundle bundle = new Bundle();
                Intent intent = new Intent();

                switch (selectedAction)
                {

                    case 1 :
                    	if(null == selectedDevice.uid)
                    	{
                    		ToastUtils.showToastText(SmartSwitchActivity.this, "该设备ID不存在");
                    		break;
                    	}
                        // Reconnect tears the session down and repeats the startup sequence of
                        // loadCamerasFromDb with the stored uid and view credentials, this time
                        // without a try block.
                        selectedCamera.disconnect();
                        selectedCamera.connect(selectedDevice.uid);
                        selectedCamera.start(0, selectedDevice.viewAccount, selectedDevice.viewPassword);
                        selectedCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                        selectedCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                        selectedCamera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                        
                        break;

                    case 2 :
                        if(null == selectedDevice.uid)
                    	{
                    		ToastUtils.showToastText(SmartSwitchActivity.this, "该设备ID不存在");
                    		break;
                    	}
                        // The edit screen returns under request code 2, handled in
                        // onActivityResult.
                        bundle.putLong("db_id", selectedDevice.dbId);
                        bundle.putString("dev_uuid", selectedDevice.uuid);
                        bundle.putString("dev_uid", selectedDevice.uid);
                        bundle.putString("view_acc", selectedDevice.viewAccount);
                        bundle.putString("view_pwd", selectedDevice.viewPassword);
                        bundle.putString("dev_nickname", selectedDevice.nickname);
                        bundle.putInt("camera_channel", selectedDevice.cameraChannel);
                        bundle.putBoolean("flag",true);
                        intent.putExtras(bundle);
                        intent.setClass(SmartSwitchActivity.this, EditDeviceActivity.class);
                        startActivityForResult(intent, 2);
                        break;

                    case 3 :
                        if(null == selectedDevice.uid)
                    	{
                    		ToastUtils.showToastText(SmartSwitchActivity.this, "该设备ID不存在");
                    		break;
                    	}
                        bundle.putString("dev_uuid", selectedDevice.uuid);
                        bundle.putString("dev_uid", selectedDevice.uid);
                        bundle.putString("dev_nickname", selectedDevice.nickname);
                        bundle.putString("view_acc", selectedDevice.viewAccount);
                        bundle.putString("view_pwd", selectedDevice.viewPassword);
                        bundle.putInt("camera_channel", selectedDevice.cameraChannel);
                        intent.putExtras(bundle);
                        intent.setClass(SmartSwitchActivity.this, EventListActivity.class);
                        startActivity(intent);
                        break;

                    case 4 :
                    	if(null == selectedDevice.uid)
                    	{
                    		ToastUtils.showToastText(SmartSwitchActivity.this, "该设备ID不存在");
                    		break;
                    	}
                    	// Snapshots are looked for under Snapshot/<uid> on external storage. The
                    	// gallery opens only when the folder lists at least one file; otherwise a
                    	// tip is shown. A missing folder makes list() return null, which counts as
                    	// empty.
                    	File images = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/" + selectedDevice.uid);
                        String[] imagesIndex = images.list();

                        if (imagesIndex != null && imagesIndex.length > 0)
                        {
                            String lastImage = images.getAbsolutePath() + "/" + imagesIndex[imagesIndex.length - 1];
                            
                            Intent intent1 = new Intent(SmartSwitchActivity.this,GridViewGalleryActivity.class);
                            intent1.putExtra("snap", selectedDevice.uid);
                            intent1.putExtra("images_path", images.getAbsolutePath());
                            startActivity(intent1);
                        }
                        else
                        {
                            String content = getText(R.string.tips_no_snapshot_found).toString();
                            Toast.makeText(SmartSwitchActivity.this, content, Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 5 :
                    	if(null == selectedDevice.uid)
                    	{
                    		ToastUtils.showToastText(SmartSwitchActivity.this, "该设备ID不存在");
                    		break;
                    	}
                        new AlertDialog.Builder(SmartSwitchActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle(getText(R.string.tips_warning))
                                        .setMessage(getText(R.string.tips_remove_camera_confirm))
                                        .setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener()
                                        {

                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // Removal order: stop and disconnect the session and
                                                // drop it from the list, delete the snapshot files
                                                // recorded for the uid, delete the device row by its
                                                // database id, then drop the device from the list
                                                // and redraw the gallery.
                                                selectedCamera.stop(0);
                                                selectedCamera.disconnect();
                                                selectedCamera.unregisterIOTCListener(SmartSwitchActivity.this);
                                                cameraSessions.remove(selectedCamera);

                                                DeviceDao dao = new DeviceDao(SmartSwitchActivity.this);
                                                // Reads at most ten snapshot rows ordered by _id;
                                                // the file path is column 2 of the projection.
                                                Cursor c = DatabaseHelper.getInstance(SmartSwitchActivity.this).query("snapshot", new String[] { "_id", "dev_uid", "file_path", "time" },
                                                                                                            "dev_uid = ?", new String[] { selectedDevice.uid }, null, null, "_id LIMIT " + 10);

                                                while (c.moveToNext())
                                                {
                                                    String filePath = c.getString(2);
                                                    File file = new File(filePath);
                                                    if (file.exists())
                                                        file.delete();
                                                }
                                                c.close();
                                                DatabaseHelper.getInstance(SmartSwitchActivity.this).delete("device", "_id=?", new String[] { "" + selectedDevice.dbId });

                                                cameraDevices.remove(selectedDevice);
                                                cameraAdapter.notifyDataSetChanged();

                                                if(cameraSessions.size() == 0)
                                                {
                                                		String appRunningTitle =String.format(getText(R.string.ntfAppRunning).toString(), getText(R.string.app_name).toString());
                                                }else
                                                {
                                                	String cameraRunningTitle =String.format(getText(R.string.ntfCameraRunning).toString(),cameraSessions.size());
                                                }
                                                updateCameraCount();
                                            }
                                        }).setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener()
                                        {

                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                            }
                                        }).show();
                        break;
                }
            }
        });
    }
    
    private AdapterView.OnItemLongClickListener cameraLongClickListener = new AdapterView.OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			AnalyticsUtils.onEventWithMap(SmartSwitchActivity.this, "new_cam_setting_longbtn", map);

			// Only a position present in both lists opens the menu. Returning true consumes the
			// long press; false leaves it to the gallery.
			if (position < cameraDevices.size() && position < cameraSessions.size())
			{
				selectedCamera = cameraSessions.get(position);
	            selectedDevice = cameraDevices.get(position);
	            
	            showCameraMenu();
	            contextMenu.createDialog("").show();

	            return true;
			}

			return false;
			
		}
	};
  
    // Opens the live view of the tapped camera, or the add-device screen
    private AdapterView.OnItemClickListener cameraClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
        	// A position inside the device list opens live view, but a null uid returns here
        	// before the analytics event is logged. A position past the last device opens the add
        	// screen, subject to maxCameras.
        	if (position < cameraDevices.size())
            {
        		if(null == cameraDevices.get(position).uid)
        		{
        			ToastUtils.showToastText(SmartSwitchActivity.this, "该设备ID不存在");
        			return ;
        		}
        		
        		// On a network that is not Wi-Fi, and unless the user chose never to be asked, a
        		// data-usage dialog comes first.
        		if (NetworkUtils.isNetworkAvailable(SmartSwitchActivity.this) && !NetworkUtils.isWifiConnected(SmartSwitchActivity.this)&&!prefs.isNeverAlert())
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SmartSwitchActivity.this);

                    LayoutInflater inflater = LayoutInflater.from(SmartSwitchActivity.this);
                    View layout = inflater.inflate(R.layout.never_alert_dialog_view, null);
                    final ImageView checkIcon=(ImageView) layout.findViewById(R.id.choice_iv);

                    final TextView checkText=(TextView)layout.findViewById(R.id.choice_tv);
                    // Tapping the icon or the text toggles the saved never-alert choice and swaps
                    // the check image to match the new value.
                    checkIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

				
							if(prefs.isNeverAlert())
							{
								checkIcon.setImageResource(R.drawable.icon_mrkuang01);
								prefs.saveNeverAlert(false);
							}else {
								checkIcon.setImageResource(R.drawable.icon_mrkuang02);
								prefs.saveNeverAlert(true);
							}
						}
					});
                    checkText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(prefs.isNeverAlert())
							{
								checkIcon.setImageResource(R.drawable.icon_mrkuang01);
								prefs.saveNeverAlert(false);
							}else {
								checkIcon.setImageResource(R.drawable.icon_mrkuang02);
								prefs.saveNeverAlert(true);
							}
						}
					});
                    builder.setView(layout);
                    builder.setTitle("提示");
                    builder.setMessage("您正处于2G/3G网络，继续观看会产生流量，是否继续？");
                    builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        	
                        	// Continuing launches live view under request code 1; unlike the
                        	// direct path, this bundle carries no "flag" extra.
                        	Bundle bundle = new Bundle();
                            bundle.putString("serverid", ""+cameraDevices.get(position).serverId);
                            bundle.putString("dev_uid", cameraDevices.get(position).uid);
                            bundle.putString("dev_uuid", cameraDevices.get(position).uuid);
                            bundle.putString("dev_nickname", cameraDevices.get(position).nickname);
                            bundle.putString("conn_status", cameraDevices.get(position).connStatus);
                            bundle.putString("view_acc", cameraDevices.get(position).viewAccount);
                            bundle.putString("view_pwd", cameraDevices.get(position).viewPassword);
                            bundle.putInt("camera_channel", cameraDevices.get(position).cameraChannel);

                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(SmartSwitchActivity.this, LiveViewActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    });
                    builder.setNegativeButton("Wifi下再观看", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else
                {
                    // Direct path: the same extras plus flag true. The result comes back under
                    // request code 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("serverid", ""+cameraDevices.get(position).serverId);
                    bundle.putString("dev_uid", cameraDevices.get(position).uid);
                    bundle.putString("dev_uuid", cameraDevices.get(position).uuid);
                    bundle.putString("dev_nickname", cameraDevices.get(position).nickname);
                    bundle.putString("conn_status", cameraDevices.get(position).connStatus);
                    bundle.putString("view_acc", cameraDevices.get(position).viewAccount);
                    bundle.putString("view_pwd", cameraDevices.get(position).viewPassword);
                    bundle.putInt("camera_channel", cameraDevices.get(position).cameraChannel);
                    bundle.putBoolean("flag", true);

                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(SmartSwitchActivity.this, LiveViewActivity.class);
                    startActivityForResult(intent, 1);
                }
        	
            	
            }
            else if (cameraSessions.size() < maxCameras)
            {
                Intent intent = new Intent();
                intent.setClass(SmartSwitchActivity.this, AddDeviceActivity.class);
                startActivityForResult(intent, 0);
            }

            HashMap<String, String> map = new HashMap<String, String>();
            AnalyticsUtils.onEventWithMap(SmartSwitchActivity.this, "new_cam_detail", map);
        }
	};

    /**
     * Returns the uids in device-list order, or null when there are no devices, so callers must
     * check for null.
     */
    protected ArrayList<String> getCameraUids()
    {
        ArrayList<String> uidList = null;

        if (cameraDevices != null && cameraDevices.size() > 0)
        {
            uidList = new ArrayList<String>();
            for (int i = 0; i < cameraDevices.size(); i++)
            {
                uidList.add(cameraDevices.get(i).uid);
                logger.logInfo("get uid="+cameraDevices.get(i).uid);
            }

        }
        return uidList;
    }


    /**
     * Posts the event notification under id 1, so a newer event replaces the older one. The
     * PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so it carries the newest extras.
     * Any exception, including one from a null device, is only printed.
     */
    private void showEventNotification(CameraDevice c, int channel, int eventTypeName, long eventTime)
    {
        try
        {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Bundle bundle = new Bundle();
            bundle.putString("dev_uuid", c.uuid);
            bundle.putString("dev_uid", c.uid);
            bundle.putString("dev_nickname", c.nickname);
            bundle.putInt("camera_channel", channel);
            bundle.putString("view_acc", c.viewAccount);
            bundle.putString("view_pwd", c.viewPassword);

            Intent intent = new Intent(this, CamMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);

            PendingIntent appIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getDefault());
            cal.setTimeInMillis(eventTime);
            // The event time is moved back one calendar month before it becomes the notification
            // time.
            cal.add(Calendar.MONTH, -1);

            android.app.Notification.Builder builder = new Notification.Builder(SmartSwitchActivity.this);
            builder.setSmallIcon(R.drawable.nty_alert).setTicker(String.format(getText(R.string.ntfIncomingEvent).toString(), c.nickname)).setWhen(cal.getTimeInMillis())
                    .setContentTitle(String.format(getText(R.string.ntfIncomingEvent).toString(), c.nickname))
                    .setContentText(String.format(getText(R.string.ntfLastEventIs).toString(), eventTypeName(this, eventTypeName, false))).setContentIntent(appIntent);

            android.app.Notification notification = builder.getNotification();
            // With auto-cancel and no-clear set, tapping the notification removes it, but clearing
            // all notifications does not.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_NO_CLEAR;

            // eventNotification picks the alert: 0 lights, 1 sound, 2 vibrate, and any other value
            // all three. Devices added in onActivityResult use 3.
            if (c.eventNotification == 0)
                notification.defaults = Notification.DEFAULT_LIGHTS;
            else if (c.eventNotification == 1)
                notification.defaults = Notification.DEFAULT_SOUND;
            else if (c.eventNotification == 2)
                notification.defaults = Notification.DEFAULT_VIBRATE;
            else
                notification.defaults = Notification.DEFAULT_ALL;

            notificationManager.notify(1, notification);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons store the checkbox as askFormatSdCard, in memory and in the database, so
     * leaving it unchecked stops the dialog on later device-info replies. Only the format button
     * sends the format request for storage 0 on channel 0; its answer arrives as
     * FORMATEXTSTORAGE_RESP.
     */
    private void showFormatSdCardDialog(Camera camera, CameraDevice device)
    {
        final Camera c = camera;
        final CameraDevice d = device;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(R.string.dialog_FormatSDCard);
        dialog.setIcon(android.R.drawable.ic_menu_more);
        View layout = dialog.getLayoutInflater().inflate(R.layout.format_sdcard, null);
        dialog.setView(layout);
        final CheckBox chbShowTipsFormatSDCard = (CheckBox) layout.findViewById(R.id.chbShowTipsFormatSDCard);
        Button btnFormatSDCard = (Button) layout.findViewById(R.id.btnFormatSDCard);
        Button btnClose = (Button) layout.findViewById(R.id.btnClose);

        btnFormatSDCard.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                c.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
                d.askFormatSdCard = chbShowTipsFormatSDCard.isChecked();
                DeviceDao dao = new DeviceDao(SmartSwitchActivity.this);
                dao.updateAskFormatSdCard(d.uid, d.askFormatSdCard ? 1 : 0);
                dialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                d.askFormatSdCard = chbShowTipsFormatSDCard.isChecked();
                DeviceDao dao = new DeviceDao(SmartSwitchActivity.this);
                dao.updateAskFormatSdCard(d.uid, d.askFormatSdCard ? 1 : 0);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    
    /**
     * Shows a one-button alert; the button only closes it.
     */
    public static void showMessageDialog(Context context, CharSequence title, CharSequence body, CharSequence closeText)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(title);
        builder.setMessage(body);
        builder.setPositiveButton(closeText, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {

            }

        }).show();
    }
    
    /**
     * Posts an ongoing notification under id 0, the id that cancelNotifications clears together
     * with the event id 1.
     */
    private void showRunningNotification(String title){
    	
    	NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

    	try{
    		Intent intent = new Intent(this, CamMainActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    		
    		Notification notify = new Notification(R.drawable.nty_app,
    				String.format(getText(R.string.ntfAppRunning).toString(), getText(R.string.app_name).toString()), 0L);
    		notify.flags |= Notification.FLAG_ONGOING_EVENT;
    		
    		notificationManager.notify(0, notify);
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    private void cancelNotifications(){
    	NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    	notificationManager.cancel(0);
    	notificationManager.cancel(1);
    }
	
	/**
	 * Reloads the cameras of the selected position and redraws the gallery. It is posted to
	 * deviceEventHandler, so it runs on the main thread after the current message.
	 */
	private Runnable refreshRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			loadCamerasFromDb();
			cameraAdapter.notifyDataSetChanged();
		}
	};
    
	/**
	 * Handles camera-list download results: negative codes show error toasts, code 0 merges the
	 * list into the database, and codes 1 and 2 only log.
	 */
	private Handler listHandler = new Handler()
	 {
		 @Override
		 public void handleMessage(Message msg)
		 {
			 switch (msg.what)
			 {
				 case -3:
					 ToastUtils.showToastTextWithDuration(SmartSwitchActivity.this, "网络连接异常", Toast.LENGTH_SHORT);
					 break;
				 case -2:
					 ToastUtils.showToastTextWithDuration(SmartSwitchActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
					 break;
				 case -1:
					 ToastUtils.showToastTextWithDuration(SmartSwitchActivity.this, "网络不可用", Toast.LENGTH_SHORT);
					 break;
				 case 0:
				 {
					 byte[] data = (byte[]) msg.obj;
					 // The bytes are decoded with the platform default charset and passed through
					 // extractJsonBody before parsing.
					 String jsonStr = new String(data);
					 jsonStr = JsonUtils2.extractJsonBody(jsonStr);
					 logger.logInfo("HomeJsonData--->"+jsonStr);
					 ArrayList<CameraDevice> cameras = JsonResponseParser.parseCameraList(jsonStr);
	                 
					 if(cameras != null)
	                 {

	                	// A null or empty list only shows the no-new-device toast.
	                	if(cameras.size() > 0)
	                	{
	                		ArrayList<String> uids = getCameraUids();
	                		
	                		// A uid already in the device list updates its database row. Any other
	                		// uid is added with account "admin" and notification mode 3 under
	                		// prefs.getMid2().
	                		for (int i = 0; i < cameras.size(); i++)
	 		                {
	                			CameraDevice cam = cameras.get(i);
	 	                    	DeviceDao db = new DeviceDao(SmartSwitchActivity.this);
					              if(uids != null&&uids.contains(cam.uid)) 		
	 	                    	  {
						              logger.logInfo("contain uid="+cam.uid);
					        	      db.updateDevice(cam.uid,cam.serverId,cam.nickname, cam.deviceName, cam.devPassword, 
					        			cam.viewAccount, cam.viewPassword, 
									    cam.eventNotification, cam.cameraChannel);	 	                    	
	 	                    	  }else
	 	                    	 {
						              logger.logInfo("Cam.Uid="+cam.uid); 
						              db.addDevice("" + prefs.getMid2(), cam.nickname, cam.uid, "", "", 
						    			 "admin", cam.viewPassword, 
						    			 cam.serverId, 3, cam.cameraChannel);
	 	                    	 }
	 		                }
	                		
	                		// refreshRunnable reloads from the database on a later loop pass, and
	                		// the fresh adapter redraws the gallery with the result.
	                		deviceEventHandler.post(refreshRunnable);
	                		cameraAdapter = new CameraAdapter(SmartSwitchActivity.this);
	                		cameraGallery.setAdapter(cameraAdapter);
	                	}
	                	else
	                		ToastUtils.showToastText(SmartSwitchActivity.this, "没有新设备");
	                 }
					 else
					ToastUtils.showToastText(SmartSwitchActivity.this, "没有新设备");
					 break;
				 }
				 case 1:
				 {
					 byte[] data = (byte[]) msg.obj;
					 String jsonStr = new String(data);
					 JsonUtils2.extractJsonBody(jsonStr);
					 logger.logInfo("HomeJsonData--->"+jsonStr);
					 break;
				 }
				 case 2:
				 {
					 byte[] data = (byte[]) msg.obj;
					 String jsonStr = new String(data);
					 jsonStr = JsonUtils2.extractJsonBody(jsonStr);		
					 logger.logInfo("HomeJsonData--->"+jsonStr);
					 break;
				 }
				 default:
					 break;
			 }
		 }
	 };
	 
	/**
	 * Request codes match the launches in this class: 0 add device, 1 live view, 2 edit.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);

	    if(requestCode == 0)
	    {
	    	if(prefs == null)
	    		return;
	
	        switch (resultCode)
	        {
	            case RESULT_OK :
	                Bundle bundle = data.getExtras();
	                long dbId = bundle.getLong("db_id");
	                String camName = bundle.getString("dev_nickname");
	                String camUid = bundle.getString("dev_uid");
	                String view_acc = bundle.getString("view_acc");
	                String view_pwd = bundle.getString("view_pwd");
	                int camChannel = bundle.getInt("camera_channel");
	
	                // A newly added camera gets a session and a device appended together, keeping
	                // the lists aligned. It connects the same way loadCamerasFromDb does, but
	                // without the try block, and its notification mode is fixed at 3.
	                CameraSession session = new CameraSession(camName, camUid, view_acc, view_pwd);
	                CameraDevice device = new CameraDevice(dbId, session.getUUID(), camName, camUid, view_acc, view_pwd, "",
	                									   3, camChannel, null);
	                cameraDevices.add(device);
	                session.registerIOTCListener(this);
	                session.connect(camUid);
	                session.start(0, view_acc, view_pwd);
	                session.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
	                session.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
	                session.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
	                session.status = Camera.CONNECTION_STATE_CONNECTING;
	                cameraSessions.add(session);
	                cameraAdapter.notifyDataSetChanged();
	                
	                if(cameraSessions.size() == 0)
                    {
                  		String appRunningTitle =String.format(getText(R.string.ntfAppRunning).toString(), getText(R.string.app_name).toString());
                    }else
                    {
                    	String cameraRunningTitle =String.format(getText(R.string.ntfCameraRunning).toString(),cameraSessions.size());
                    }
	
	                updateCameraCount();
	                break;
	        }
	    }
	    else if(requestCode == 1)
	    {
	        switch (resultCode)
	        {
	            case RESULT_OK :
	                Bundle bundle = data.getExtras();
	                String devUUID = bundle.getString("dev_uuid");
	                String devUID = bundle.getString("dev_uid");
	                byte[] snapshotBuffer = bundle.getByteArray("snapshot");
	                int camChannel = bundle.getInt("camera_channel");
	                Bitmap bitmap = null;
	
	                if (snapshotBuffer != null && snapshotBuffer.length > 0)
	                {
	                    bitmap = DeviceDao.toBitmap(snapshotBuffer);
	                }
	
	                // Finds the device by both uuid and uid, compared ignoring case, and updates
	                // its channel and, when a snapshot came back, its thumbnail. devUUID must be
	                // non-null, or equalsIgnoreCase throws.
	                for (int i = 0; i < cameraDevices.size(); i++)
	                {
	                    if (devUUID.equalsIgnoreCase(cameraDevices.get(i).uuid) && devUID.equalsIgnoreCase(cameraDevices.get(i).uid))
	                    {
	                        cameraDevices.get(i).cameraChannel = camChannel;
	                        if (bitmap != null)
	                            cameraDevices.get(i).snapshot = bitmap;
	                        cameraAdapter.notifyDataSetChanged();
	                        break;
	                    }
	                }
	                break;
	        }
	    }
	    else if(requestCode == 2)
	    {
	     switch (resultCode)
	        {
	         case RESULT_OK:
	        	 
	            // Only redraws the gallery when the edit screen reports retflag; the returned
	            // nickname is just logged.
	            boolean returnFlag = data.getBooleanExtra("retflag", false);
	            if(returnFlag)
	            {
	            	String nickName = data.getStringExtra("nickname");
		            String newViewPwd = data.getStringExtra("view_pwd");
		            cameraAdapter.notifyDataSetChanged();
		        
		            logger.logInfo("nickname="+nickName);
	            }
	            break;
	        }
	    }
	}
	
	 /**
	  * Reached only when the manifest lets the activity handle configuration changes itself; it
	  * just logs the orientation.
	  */
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);
	
	  Configuration config = getResources().getConfiguration();
	
	  if(config.orientation==Configuration.ORIENTATION_LANDSCAPE){
	   System.out.println("ORIENTATION_LANDSCAPE");
	  } else if (config.orientation==Configuration.ORIENTATION_PORTRAIT){
	   System.out.println("ORIENTATION_PORTRAIT");
	  }
	 }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters here. prefs must exist before initViews reads the density; custId and
        // userName must be set before the title is shown and before message 0 checks custId; and
        // initRequestHandler must assign requestHandler before message 0 is sent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_switch_main);
        prefs = UserPreferences.getInstance(this);
        // When the saved server is empty, the default address is used unchanged; otherwise its
        // host part is replaced by the saved server.
        webService2Url = "".equals(prefs.getHaoenServer()) ? DEFAULT_WEB_SERVICE2_URL : DEFAULT_WEB_SERVICE2_URL.replace("203.0.113.10", prefs.getHaoenServer());
        appHelper=AsyncImageLoader.getInstance(this);
        custId=getIntent().getIntExtra("custId", 0);
        userName=getIntent().getStringExtra("userName");
        initViews();
        initRequestHandler();
        requestHandler.sendEmptyMessage(0);
        
        CameraSession.init();
    }
    
    /**
     * 48 entries repeating four drawables; case 1 of requestHandler indexes it modulo its length.
     */
    private Integer[] coverImages= {
    		R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,			
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
		 	R.drawable.tu1, R.drawable.tu2, R.drawable.tu3, R.drawable.tu4,
	};
   

	@Override
	protected Dialog onCreateDialog(int id)
    {
        // Dialog id 1 is the camera context menu; contextMenu must already exist, which the first
        // long-click ensures.
        if (id == 1)
            return contextMenu.createDialog("");

        return super.onCreateDialog(id);
    }
	
	 @Override
	 protected void onDestroy()
	 {
		 // Cancelling the timer stops the switch poll; disconnecting releases every camera session
		 // and empties the shared lists.
		 super.onDestroy();
	
	     destroyed = true;
	     refreshTimer.cancel();
	     disconnectAllCameras();
	 }
	 
	 @Override
	 public void receiveChannelInfo(Camera camera, int sessionChannel, int i)
	 {
		 // The three SDK callbacks forward to deviceEventHandler, keyed by the session's UUID.
		 // Their message codes are connection states or I/O-control types, and these share one
		 // switch there.
		 Bundle bundle = new Bundle();
		 CameraSession session = (CameraSession) camera;
       bundle.putString("requestDevice", session.getUUID());
       bundle.putInt("sessionChannel", sessionChannel);
       Message message = deviceEventHandler.obtainMessage();
       message.what = i;
       message.setData(bundle);
       deviceEventHandler.sendMessage(message);
	 }
	
	 /**
	  * Frame callbacks are ignored; this screen shows no video.
	  */
	 @Override
	 public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {}
	
	 @Override
	 public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate, int frameRate, int onlineNum, int incompleteFrameCount, int lostIncompleteFrameCount) {}
	
	 @Override
	 public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data)
	 {
		 // The raw I/O-control payload travels in the bundle under "data" for the type-specific
		 // cases.
		 Bundle bundle = new Bundle();
		 CameraSession session = (CameraSession)camera;
        bundle.putString("requestDevice", session.getUUID());
        bundle.putInt("sessionChannel", sessionChannel);
        bundle.putByteArray("data", data);
        Message message = deviceEventHandler.obtainMessage();
        message.what = avIOCtrlMsgType;
        message.setData(bundle);
        deviceEventHandler.sendMessage(message);
	 }
	
	 @Override
	 public void receiveSessionInfo(Camera camera, int resultCode)
	 {
		 Bundle bundle = new Bundle();
		 CameraSession session = (CameraSession)camera;
        bundle.putString("requestDevice", session.getUUID());
        Message message = deviceEventHandler.obtainMessage();
        message.what = resultCode;
        message.setData(bundle);
        deviceEventHandler.sendMessage(message);
	 }
        
    /**
     * Handles each camera event on the main thread. It finds the device and the session whose UUID
     * matches the event, ignoring case, updates the connection text and online flag or handles a
     * payload, then redraws the gallery. Either lookup may find nothing, which each case checks.
     */
    private Handler deviceEventHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	Bundle bundle = msg.getData();
        	String evtUuid = bundle.getString("requestDevice");
        	byte[] data = bundle.getByteArray("data");
            CameraDevice camera = null;

            for (int i = 0; i < cameraDevices.size(); i++)
            {
                if (cameraDevices.get(i).uuid.equalsIgnoreCase(evtUuid))
                {
                    camera = cameraDevices.get(i);
                    break;
                }
            }

            CameraSession session = null;

            for (int i = 0; i < cameraSessions.size(); i++)
            {
                if (cameraSessions.get(i).getUUID().equalsIgnoreCase(evtUuid))
                {
                    session = cameraSessions.get(i);
                    break;
                }
            }

            switch (msg.what)
            {
                case Camera.CONNECTION_STATE_CONNECTING : // connecting
                    // Connecting is shown only while the session or channel 0 is not yet up, so a
                    // late connecting event cannot overwrite a connected state.
                    if (session != null && (!session.isSessionConnected() || !session.isChannelConnected(0)) && camera != null)
                    {
                        camera.connStatus = getText(R.string.connstus_connecting).toString();
                        camera.online = false;
                    }
                    break;

                case Camera.CONNECTION_STATE_CONNECTED : // connected
                    // Connected is shown only when both the session and channel 0 report
                    // connected.
                    if (session != null && session.isSessionConnected() && session.isChannelConnected(0) && camera != null)
                    {
                        camera.connStatus = getText(R.string.connstus_connected).toString();
                        camera.online = true;
                    }
                    break;

                case Camera.CONNECTION_STATE_DISCONNECTED : // disconnected
                    if (camera != null)
                    {
                        camera.connStatus = getText(R.string.connstus_disconnect).toString();
                        camera.online = false;
                    }

                    // Disconnected and wrong-password events also close the session; the timeout,
                    // unknown-device and failed states leave it open.
                    if (session != null)
                    {
                        session.disconnect();
                    }
                    break;

                case Camera.CONNECTION_STATE_UNKNOWN_DEVICE : // unknown device
                    if (camera != null)
                    {
                        camera.connStatus = getText(R.string.connstus_unknown_device).toString();
                        camera.online = false;
                    }
                    break;

                case Camera.CONNECTION_STATE_WRONG_PASSWORD : // wrong password
                    if (camera != null)
                    {
                        camera.connStatus = getText(R.string.connstus_wrong_password).toString();
                        camera.online = false;
                    }
                    if (session != null)
                    {
                        session.disconnect();
                    }
                    break;

                case Camera.CONNECTION_STATE_TIMEOUT : // timeout
                    if (camera != null)
                    {
                        camera.connStatus = getText(R.string.connstus_disconnect).toString();
                        camera.online = false;
                    }
                    break;

                case Camera.CONNECTION_STATE_CONNECT_FAILED : // connection failed
                    if (camera != null)
                    {
                        camera.connStatus = getText(R.string.connstus_connection_failed).toString();
                        camera.online = false;
                    }
                    break;

                // At least 44 bytes are needed for the 4-byte little-endian read at offset 40. The
                // dialog also needs format support on channel 0 and askFormatSdCard set.
                case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_RESP :
                    // -1 at offset 40 means the SD card needs formatting
                    if (data != null && data.length >= 44 && Packet.byteArrayToInt_Little(data, 40) == -1 && session != null && session.isSdCardFormatSupported(0)
                            && camera != null && camera.askFormatSdCard)
                    {
                        showFormatSdCardDialog(session, camera);
                    }
                    break;

                case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP :
                    // Byte 4 of the reply is the result. 0 means success; any other value, or a
                    // reply of four bytes or fewer, shows the failure tip.
                    if (data != null && data.length > 4 && data[4] == 0)
                    {
                        String content = getText(R.string.tips_format_sdcard_success).toString();
                        Toast.makeText(SmartSwitchActivity.this, content, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        String content = getText(R.string.tips_format_sdcard_failed).toString();
                        Toast.makeText(SmartSwitchActivity.this, content, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_EVENT_REPORT :
                    // Event reports need at least 20 bytes: the first 8 hold the event time, and
                    // the little-endian ints at offsets 12 and 16 hold the channel and event type.
                    // Motion-pass and I/O-alarm-pass events raise no notification.
                    if (data == null || data.length < 20)
                        break;
                    byte[] t = new byte[8];
                    System.arraycopy(data, 0, t, 0, 8);
                    AVIOCTRLDEFs.STimeDay std = new AVIOCTRLDEFs.STimeDay(t);

                    int channel = Packet.byteArrayToInt_Little(data, 12);
                    int eventType = Packet.byteArrayToInt_Little(data, 16);

                    if (eventType != AVIOCTRLDEFs.AVIOCTRL_EVENT_MOTIONPASS && eventType != AVIOCTRLDEFs.AVIOCTRL_EVENT_IOALARMPASS)
                    {
                        showEventNotification(camera, channel, eventType, std.getTimeInMillis());
                    }

                    break;

            }
            
        	// Copies the session's mode onto the matched device.
        	if (camera != null)
        	{
        		camera.sessionMode = session.getSessionMode();
        	}

            // Update the connection status indicator for all cameras
            cameraAdapter.notifyDataSetChanged();
            
            super.handleMessage(msg);
        }
    };
  
    /**
     * Gallery adapter over the static device list. The row count follows cameraDevices, and each
     * row also reads the session at the same index, so the two lists must stay aligned.
     */
    private class CameraAdapter extends BaseAdapter
	{
		public final class ViewHolder
		{
			public ImageView thumbnail;
			public TextView titleText;
			public TextView infoText;
			public TextView statusText;
			public FrameLayout eventLayout;
			public LinearLayout deviceLayout;
			public TextView cameraCountText;
		}

		private LayoutInflater inflater;

		public CameraAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return cameraDevices.size();
		}

		@Override
		public Object getItem(int position)
		{
			return cameraDevices.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;

			
				CameraDevice info = cameraDevices.get(position);
				CameraSession session = cameraSessions.get(position);
                logger.logInfo("position dev uid="+info.uid);

				// A null device or session yields no view for that row.
				if (info == null || session == null)
					return null;
                
                // A recycled view already holds its ViewHolder in the tag, so the child lookups
                // happen only once per inflated view.
                if (convertView == null)
				{
					convertView = inflater.inflate(R.layout.device_list, null);
					holder = new ViewHolder();

					holder.thumbnail = (ImageView)convertView.findViewById(R.id.img);
					holder.titleText = (TextView)convertView.findViewById(R.id.title);
					holder.infoText = (TextView)convertView.findViewById(R.id.info);
					holder.statusText = (TextView)convertView.findViewById(R.id.status);
					holder.eventLayout = (FrameLayout)convertView.findViewById(R.id.eventLayout);
					holder.deviceLayout = (LinearLayout)convertView.findViewById(R.id.device_ll);
					holder.cameraCountText = (TextView)convertView.findViewById(R.id.total_camera_tv);

					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder)convertView.getTag();
				}

				if(null != holder)
				{
					// Each item is made to fill the gallery's width.
					holder.deviceLayout.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
					holder.thumbnail.setImageBitmap(info.snapshot);
					holder.titleText.setText(info.nickname);
					holder.infoText.setText(info.uid);
					holder.statusText.setText(info.connStatus);
					holder.eventLayout.setVisibility(View.INVISIBLE);
	
					holder.cameraCountText.setVisibility(View.VISIBLE);
					// Shows a 1-based counter; for example, the first of three cameras reads 1/3.
					holder.cameraCountText.setText("" + (position+1) + "/" + cameraDevices.size());
				}
			
			return convertView;
		}
	}

	private void updateCameraCount()
	{
	}
    
    public void refresh() {
    }
	
}
