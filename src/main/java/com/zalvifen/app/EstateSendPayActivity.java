/*
 * Reads an order's id, fee, pay type and product type from the launching intent and shows them on
 * a confirmation screen. Payment starts either through WapAlipayActivity (payType 1) or through
 * the Alipay client SDK (payType 2). Client payment builds a quoted key=value order string,
 * RSA-signs it, runs PayTask.pay on a worker thread and posts the raw result to payHandler, which
 * parses it on the main thread. Both paths set a result carrying pay_result=true and finish; the
 * back key and the title-bar button instead route through goBack. onCreate must read the extras
 * before initViews and initHandler, since the views show those fields and a direct payment needs
 * the handler.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalvifen.R;
import com.zalvifen.alipay.PayResult2;
import com.zalvifen.alipay.RsaSigner;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.ToastUtils;

import java.net.URLEncoder;

public class EstateSendPayActivity extends Activity implements OnClickListener
{
	public static final String ALIPAY_SDK_TAG="alipay-sdk";

	private TextView titleView;
	
	
	private ImageButton backButton;
	
	private TextView orderIdView;
	
	private TextView feeView;
	
	private TextView payWayView;
	
	private Button payButton;
	
	private Handler payHandler;
	
	/**
     * 支付类型
     */
    private int payType;
    
    /**
     * 订单号
     */
    private String orderId;
    
    
    private String subject;
    
    private String body;
    
    /**
     * 总费用
     */
    private double totalFee;
    
    /**
     * 订单类型
     */
    private String productType;
    
    /**
     * 来源标志
     */
    private String flag;

	private Logger logger = LoggerFactory.getLogger();
	private static final int MSG_PAY_RESULT = 1;
	private boolean returnHome = false;
	private boolean payDirectly = false;
	private static final int RESULT_PAY_SUCCESS = 0;
	
	/**
	 * Binds the title-bar and order views and fills them from fields onCreate has already set. The
	 * pay button dispatches on payType; a payType other than 1 or 2 is labelled "客户端支付", but the
	 * button then starts nothing.
	 */
	private void initViews()
	{
		
		this.backButton = (ImageButton) this
				.findViewById(R.id.imageButton_titleBarLeft);
		
		this.titleView = (TextView) this
				.findViewById( R.id.textView_titleBarTitle);
		
		this.orderIdView=(TextView)this
				.findViewById(R.id.pay_order_id_tv);
		
		this.feeView=(TextView)this
				.findViewById(R.id.pay_fee_tv);
		
		this.payWayView= (TextView)this.findViewById(R.id.pay_way_tv);
		
		this.payButton=(Button)this.findViewById(R.id.pay_confirm_btn);
		backButton.setOnClickListener(this);
		

		if (payType == 1) {// 在线支付
			this.payWayView.setText("在线支付");
		} else
		{
			this.payWayView.setText("客户端支付");
		}
		
		titleView.setText("订单确认");
		this.orderIdView.setText(orderId);
		// The displayed amount is whatever DataUtils' decimal format produces for totalFee,
		// followed by the yuan suffix.
		this.feeView.setText(DataUtils.getDecimalFormat().format(totalFee)+"元");
		
		this.payButton.setOnClickListener(new OnClickListener() 
		{
		
			@Override
			public void onClick(View v) {
				logger.logInfo("payType:"+payType);
				switch(payType)
				{
				case 1://在线支付
					startWapPay();
					break;
					
				case 2://客户端支付
					startClientPay();
					break;
				}
			}
		});
	}
	
	//alipay 异步回调
	private void initHandler()
	{
		
		// A Handler built without a Looper argument binds to the thread that calls initHandler,
		// here the main thread from onCreate, so results sent from the pay thread are handled
		// where finish and toasts can run.
		payHandler= new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				// A result is parsed only for MSG_PAY_RESULT; when isValid is false it is dropped
				// with no feedback to the user.
				PayResult2 payResult=new PayResult2((String)message.obj);
				switch (message.what) {
				case MSG_PAY_RESULT:
					 payResult.parseResult();
					if(payResult.isValid)
					{
						// Success is recognised only by this exact message text; any other valid
						// result is shown as a long toast and the screen stays open.
						if(payResult.resultMessage.equals("操作成功(9000)"))
						{
							logger.logInfo("客户端支付交易成功"+payResult.resultMessage);
							Intent intent = new Intent();
							intent.putExtra("pay_result", true);
							// RESULT_PAY_SUCCESS is 0, the same value as Activity.RESULT_CANCELED,
							// while the wap path in onActivityResult reports 1, so the two paths
							// return different codes with the same pay_result extra.
							setResult(RESULT_PAY_SUCCESS, intent);
							finish();
						}
						else
						{
							 ToastUtils.showToastTextWithDuration(EstateSendPayActivity.this,payResult.resultMessage,
			  	                    Toast.LENGTH_LONG);
						}
					}
				default:
					break;
				}
				return false;
			}
		});
	}
	
	 /**
	  * Builds the unsigned order string as key="value" pairs joined by &. orderId, subject and
	  * body are inserted as they are, and only the two URLs are URL-encoded. For totalFee 12.5 the
	  * fee part reads total_fee="12.5", because the double is appended in its default string form.
	  */
	 private String buildPayParams()
	 {
		    StringBuilder buffer=new StringBuilder();
	        buffer.append("partner=\"");
	        buffer.append("YOUR_ALIPAY_PARTNER_ID");
	        buffer.append("\"&out_trade_no=\"");
	        buffer.append(this.orderId);
	        buffer.append("\"&subject=\"");
	        buffer.append(subject);
	        buffer.append("\"&body=\"");
	        buffer.append(body);
	        buffer.append("\"&total_fee=\"");
	        buffer.append(totalFee);
	        buffer.append("\"&notify_url=\"");

	        // 网址需要做URL编码
	        buffer.append(URLEncoder.encode(UrlData.URL_ALIPAY));
	        buffer.append("\"&service=\"mobile.securitypay.pay");
	        buffer.append("\"&_input_charset=\"UTF-8");
	        buffer.append("\"&return_url=\"");
	        buffer.append(URLEncoder.encode("http://m.alipay.com"));
	        buffer.append("\"&payment_type=\"1");
	        buffer.append("\"");
	        String info=new String(buffer);
	        return info;
	 }

    /**
     * Appended after the signature, so it is not part of the signed content.
     */
    private String signType() {
        return "sign_type=\"RSA\"";
    }
    
    /**
     * 跳转
     */
    private void goBack()
    {
    	// Picks a destination from productType and starts it with FLAG_ACTIVITY_CLEAR_TOP, so an
    	// existing instance in the task comes forward and the activities above it are cleared. For
    	// 家政保洁 with a non-null flag it only finishes. A null or unmatched productType starts
    	// nothing, and the caller's finish then simply closes this screen.
    	logger.logInfo("back");
		if ("干洗".equals(productType)) 
		{
			Intent intent = new Intent(EstateSendPayActivity.this, GanXiActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if ("家政保洁".equals(productType)) {
			
			if(flag!=null)
			{
				finish();
			}
			else
			{
				Intent intent = new Intent(EstateSendPayActivity.this,
						JiaZhengActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			
		} else if ("家电清洗".equals(productType)) {
			Intent intent = new Intent(EstateSendPayActivity.this,
					QingXiActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} 
		else if("团购".equals(productType))
		{
			Intent intent = new Intent(EstateSendPayActivity.this,
					WebViewActivity.class);
			 intent.putExtra("url", UrlData.GROUP_BUY_LIST);
			 intent.putExtra("title", "小区团购");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		else if ("家政保洁".equals(productType)) 
		{
			Intent intent = new Intent(EstateSendPayActivity.this, JiaZhengActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
    }
    
    /**
     * Signs the buildPayParams output, URL-encodes the signature as UTF-8 and appends it with
     * sign_type to form the string PayTask expects. PayTask.pay blocks, so it runs on a new
     * thread, and its result reaches the UI only through payHandler. An exception while signing or
     * encoding shows a short toast and no thread is started; exceptions inside the thread are not
     * caught here.
     */
    public void startClientPay()
    {
        try 
        {
        	logger.logInfo("客户端支付");
            final String payInfo = buildPayParams();
            String sign = RsaSigner.sign(payInfo, "YOUR_RSA_PRIVATE_KEY");
            String encodedSign=URLEncoder.encode(sign, "UTF-8");
            final String info = payInfo + "&sign=\"" + encodedSign + "\"&" + signType();
            
            logger.logInfo("EstateSendPayActivity start pay");
            logger.logInfo("info = "+info);

            // start the pay.
            Thread payThread = new Thread() {
                public void run() {
                    PayTask task2=new PayTask(EstateSendPayActivity.this);
                    String result = task2.pay(info,true);
                    logger.logInfo("result = " + result);
                    Message msg=new Message();
                    msg.what=MSG_PAY_RESULT;
                    msg.obj=result;
                    payHandler.sendMessage(msg);
                }
            };

            payThread.start();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(EstateSendPayActivity.this,
                    "Failure calling remote service",
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Request code 0 ties the reply from WapAlipayActivity to the case handled in
     * onActivityResult.
     */
    public void startWapPay()
    {
    	Intent intent =new Intent(EstateSendPayActivity.this,WapAlipayActivity.class);
    	intent.putExtra("pid", this.orderId);
    	intent.putExtra("total_fee", this.totalFee);
    	intent.putExtra("type", productType);
    	startActivityForResult(intent, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
  	  super.onActivityResult(requestCode, resultCode, data);
  	  switch (requestCode) 
  	  {
  	    case 0:
  	      // Only RESULT_OK for request 0 counts as paid and is passed on as result code 1 with
  	      // pay_result=true; any other code leaves this screen open.
  	      if(resultCode == Activity.RESULT_OK)
  	      {
  	    
  	           Intent intent = new Intent();
			    intent.putExtra("pay_result", true);
				setResult(1, intent);
				finish();
  	      }
  	      break;
  	    default:
  	      break;
  	  }
  	}

    
    @Override
	public void onBackPressed() {
		super.onBackPressed();		
	}
	
		
	/**
	 * 返回键 事件 - onKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key this finishes and, when back_to_home is set, starts FrameActivity, then
		// calls goBack. It can therefore start both FrameActivity and goBack's destination, the
		// latter last. The super call still runs afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			finish();
			if (returnHome) {
				Intent intent = new Intent(EstateSendPayActivity.this, FrameActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			goBack();
			finish();

			
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// The title-bar button runs goBack and finish but, unlike the back key, makes no
			// FrameActivity jump when returnHome is set.
			case R.id.imageButton_titleBarLeft:
				goBack();
				finish();
				break;
			default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.estate_send_pay);
		
		 Intent intent= getIntent();
		 this.orderId=intent.getStringExtra("pid");
		 logger.logInfo("订单号:"+orderId);
		 // A missing total_fee extra becomes 0.
		 this.totalFee=intent.getDoubleExtra("total_fee", 0);
		 logger.logInfo("订单金额:"+totalFee);
		 
		 try
		 {
		     this.payType=intent.getIntExtra("payType", 0);
		 }catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 
		 try
		 {
			 this.flag=intent.getStringExtra("flag");
		 }catch(Exception e)
		 {

		 }

		 // A payType of 0 means the int extra was absent or of another type, so the value is read
		 // again as a string. A null or non-numeric string falls back to 1. Example: the extra
		 // sent as the string "2" gives getIntExtra 0, then Integer.valueOf yields 2.
		 if(payType==0)
		 {
			 try{
			     
			   this.payType=Integer.valueOf(intent.getStringExtra("payType")); 
			 }
			 catch(Exception e)
			 {
		    	e.printStackTrace();   
		        payType=1;
			 }
		 }

		 
		 this.productType=intent.getStringExtra("type");
		 // Subject and body both take the type extra and go unescaped into the signed order
		 // string.
		 this.subject=this.productType;
		 this.body=this.subject;
		 
		 try
		 {
			this.returnHome=intent.getBooleanExtra("back_to_home",false);
		 }catch(Exception e)
		 {
			 e.printStackTrace();
		 }
		 
		 
		 initViews();
		 initHandler();

		 try
		 {
			// With direct_to_pay true, payment starts as soon as the views and handler exist,
			// skipping the confirm button. Any payType other than 1 or 2 starts nothing here.
			this.payDirectly=intent.getBooleanExtra("direct_to_pay",false);
			if(payDirectly&&payType==1)
			{
				startWapPay();
			}
			else if(payDirectly&&payType==2)
			{
				startClientPay();
			}
		 }catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	}
	
}
