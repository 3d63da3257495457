/*
 * Shows a loading spinner and logs in to a remote SOAP service with the account, password and
 * gateway of the SmartSwitchUserData passed under "data". onCreate picks the service URL,
 * startLogin shows the dialog and posts loginTask to the handler one second later, and loginTask
 * hands the handler to RpcClient, whose reply is handled as a what-0 message. A nonzero customer
 * id opens SmartSwitchActivity with that id and the user name, and zero shows an error toast; both
 * paths close this screen.
 */
package com.zalvifen.device.cam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.entity.SmartSwitchUserData;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.RpcClient;

import org.ksoap2.serialization.SoapObject;

public class SmartSwitchLoginActivity extends Activity{
	/** rpc server url*/
	private final static String BASE_URL = "http://203.0.113.10/webservice/";
	private static final String DEFAULT_SERVICE_URL = "http://203.0.113.10/webservice2/Service.asmx";
	/**
	 * Static and reassigned in each onCreate, so the last chosen URL is shared by every instance
	 * of this activity.
	 */
	private static String SERVICE_URL = DEFAULT_SERVICE_URL;
	private final static String METHOD = "LoginSys";
	private static String NAMESPACE = "http://203.0.113.10/webservice/"; 
	
	private int custId;
	private SmartSwitchUserData data;
	private UserPreferences helper; 
	private ProgressDialog progress;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity; the delayed loginTask runs there too.
     */
    private Handler handler=new Handler(){
    	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				SoapObject obj = (SoapObject) msg.obj;
				// The reply property is the method name plus "Result"; its text must parse as an
				// int. Example: "57" opens the switch screen with custId 57, while "0" takes the
				// rejection branch.
				Object response = obj.getProperty(METHOD + "Result");
				custId = Integer.parseInt(response.toString());
				if(custId != 0){
					Intent it = new Intent(SmartSwitchLoginActivity.this, SmartSwitchActivity.class);
					it.putExtra("custId", custId);
					it.putExtra("userName", data.getSs_uid());
					startActivity(it);
					finish();
				} else {
					ToastUtils.showToastTextWithDuration(SmartSwitchLoginActivity.this, "您的账户信息不对，请重新登录", Toast.LENGTH_SHORT);
					finish();
				}
				// Dismissal comes after startActivity and finish in both branches, and only when
				// startLogin has created the dialog.
				if (progress != null) {
					progress.dismiss();
				}
				break;
			default:
				break;
			}
		}
    };
    
    private Runnable loginTask = new Runnable() {

		@Override
		public void run() {
			// Posted through the handler, so this call runs on the handler's thread; the gateway
			// goes first, then account and password from the passed record.
			new RpcClient(BASE_URL, SERVICE_URL, METHOD, NAMESPACE, handler)
			.login(data.getSs_gateway(), data.getSs_uid(), data.getSs_password(), 0, null, 0);
		}
    };
    
    private void startLogin(){
    	progress = new ProgressDialog(this);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("正在登录...");
		progress.show();
		// loginTask runs one second after the dialog is shown.
		handler.postDelayed(loginTask, 1000);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_switch_loading);
		helper = UserPreferences.getInstance(SmartSwitchLoginActivity.this);
		// An empty configured server keeps the default URL; any other value replaces the default
		// host in it and keeps the path.
		SERVICE_URL = "".equals(helper.getHaoenServer()) ? DEFAULT_SERVICE_URL : DEFAULT_SERVICE_URL.replace("203.0.113.10", helper.getHaoenServer());
		// data must be set before startLogin, because loginTask and the reply handling both read
		// its fields.
		data = (SmartSwitchUserData) getIntent().getSerializableExtra("data");
		startLogin();
	}
}
