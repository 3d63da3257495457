/*
 * Lets the user type a seven-character plate into seven slots with a custom on-screen keyboard,
 * then sends it to the server. onCreate reads the entry flag, finds the views and wires the
 * listeners. Slot taps arrive at onClick, which picks the slot and keyboard mode; key presses
 * arrive at onViewClick, which fills or clears slots. Both handlers share currentIndex as the
 * active slot, and both only call submitCart once cartNumber, rebuilt from the slot buttons, is
 * seven characters long. On a successful reply the screen either returns the plate as a result or
 * opens the plate list, then finishes and broadcasts a refresh.
 */
package com.zalvifen.app.mycar;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.listener2.OnViewListener;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.MyKeyBoard;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * Acts as click listener for its own views and, through OnViewListener, receives key presses from
 * the keyboard.
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener, OnViewListener {
	
	private TextView titleText;
	private Button cartButton1;
	private Button cartButton2;
	private Button cartButton3;
	private Button cartButton4;
	private Button cartButton5;
	private Button cartButton6;
	private Button cartButton7;
 	private Button confirmButton;
	private Button spareButton;
	private TextView cartText1;
	private TextView cartText2;
	private TextView cartText3;
	private TextView cartText4;
	private TextView cartText5;
	private TextView cartText6;
	private TextView cartText7;
	/**
	 * 1-based slot being typed into; the handlers keep it between 1 and 7, and
	 * cartButtons[currentIndex-1] is the slot it names.
	 */
	private int currentIndex = 1;//记录输入到第几位车牌
	private String cartNumber = "";//车牌号码
	/**
	 * Parallel arrays: index i holds slot i+1, and each typed character is written to both the
	 * button and its text view.
	 */
	private TextView[] cartTexts;
	private Button[] cartButtons;
    private MyKeyBoard keyBoard;
	
	private LoadingDialog dialog;
	/**
	 * True only when started with extra parking_to_add equal to "1"; it decides whether success
	 * returns a result or opens MyCarActivity.
	 */
	private boolean fromParking = false;
	/**
	 * Must run after initRightTextView, since it registers listeners on the fields that method
	 * fills; the keyboard callback routes key presses to onViewClick.
	 */
	private void onChanged() {
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		cartButton1.setOnClickListener(this);
		cartButton2.setOnClickListener(this);
		cartButton3.setOnClickListener(this);
		cartButton4.setOnClickListener(this);
		cartButton5.setOnClickListener(this);
		cartButton6.setOnClickListener(this);
		cartButton7.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		keyBoard.setOnClickText(this);
		
	}

	private void initRightTextView() {
		titleText = (TextView)findView(R.id.textView_titleBarTitle);
		titleText.setText(getString(R.string.add_cart));
		cartButton1 = (Button) findView(R.id.button_add_cart1);
		cartButton2 = (Button) findView(R.id.button_add_cart2);
		cartButton3 = (Button) findView(R.id.button_add_cart3);
		cartButton4 = (Button) findView(R.id.button_add_cart4);
		cartButton5 = (Button) findView(R.id.button_add_cart5);
		cartButton6 = (Button) findView(R.id.button_add_cart6);
		cartButton7 = (Button) findView(R.id.button_add_cart7);
		confirmButton = (Button)findView(R.id.button_cart_confirm);
		keyBoard = (MyKeyBoard) findView(R.id.keyboard);
		cartText1 = (TextView) findView(R.id.button_cart_text1);
		cartText2 = (TextView) findView(R.id.button_cart_text2);
		cartText3 = (TextView) findView(R.id.button_cart_text3);
		cartText4 = (TextView) findView(R.id.button_cart_text4);
		cartText5 = (TextView) findView(R.id.button_cart_text5);
		cartText6 = (TextView) findView(R.id.button_cart_text6);
		cartText7 = (TextView) findView(R.id.button_cart_text7);
		// Array order fixes slot order, and cartNumber is concatenated in this order.
		cartTexts = new TextView[]{cartText1,cartText2,cartText3,cartText4,cartText5,cartText6,cartText7};
		cartButtons = new Button[]{cartButton1,cartButton2,cartButton3,cartButton4,cartButton5,cartButton6,cartButton7};
	}
	
	@Override 
	public void onClick(View v) {
		// Clears every highlight first, so only the slot chosen below ends up highlighted; back
		// and confirm taps leave none highlighted.
		resetCartButtons();
		switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			case R.id.button_add_cart1:
				currentIndex = 1;
				// The first two slots always reopen the keyboard in their own mode and slide it
				// in, even if it is already showing.
				keyBoard.setVisibility(View.VISIBLE);
				keyBoard.setMode(1);
				cartButtons[currentIndex-1].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
				slideKeyboard();
				break;
			
			case R.id.button_add_cart2:
				currentIndex = 2;
				keyBoard.setVisibility(View.VISIBLE);
				keyBoard.setMode(2);
				cartButtons[currentIndex-1].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
				slideKeyboard();
				break;
			
			case R.id.button_add_cart3:
				currentIndex = 3;
				cartButtons[currentIndex-1].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
				// Slots 3 to 7 share mode 3, so when the keyboard is already showing in that mode
				// it stays put instead of sliding in again.
				if(keyBoard.getVisibility() == View.VISIBLE && keyBoard.getMode() == 3)
				{
					break;
				}
				else {
					keyBoard.setVisibility(View.VISIBLE);
					keyBoard.setMode(3);
					slideKeyboard();
				}
				break;
				
			case R.id.button_add_cart4:
				currentIndex = 4;
				cartButtons[currentIndex-1].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
				if(keyBoard.getVisibility() == View.VISIBLE && keyBoard.getMode() == 3)
				{
					break;
				}
				else {
					keyBoard.setVisibility(View.VISIBLE);
					keyBoard.setMode(3);
					slideKeyboard();
				}
				break;
				
			case R.id.button_add_cart5:
					currentIndex = 5;
					cartButtons[currentIndex-1].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
					if(keyBoard.getVisibility() == View.VISIBLE && keyBoard.getMode() == 3)
					{
						break;
					}
					else {
						keyBoard.setVisibility(View.VISIBLE);
						keyBoard.setMode(3);
						slideKeyboard();
					}
					break;
						
			case R.id.button_add_cart6:
						currentIndex = 6;
						cartButtons[currentIndex-1].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
						if(keyBoard.getVisibility() == View.VISIBLE && keyBoard.getMode() == 3)
						{
							break;
						}
						else {
							keyBoard.setVisibility(View.VISIBLE);
							keyBoard.setMode(3);
							slideKeyboard();
						}
						break;
					
			case R.id.button_add_cart7:
							currentIndex = 7;
							cartButtons[currentIndex-1].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
							if(keyBoard.getVisibility() == View.VISIBLE && keyBoard.getMode() == 3)
							{
								break;
							}
							else {
								keyBoard.setVisibility(View.VISIBLE);
								keyBoard.setMode(3);
								slideKeyboard();
							}
							break;
						
			case R.id.button_cart_confirm:
				
				// Same length check as the keyboard's confirm key in onViewClick.
				if(cartNumber.length() != 7 )//车牌号格式不正确
				{
				ToastUtils.showToastText(AddCarActivity.this, getString(R.string.cart_num_format_err));
				}
				else 
				{
					submitCart();//提交 
				}                                                                                         
				break;
				
		}		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cart);
		// A missing extra or any value other than "1" leaves fromParking false.
		if(getIntent().hasExtra("parking_to_add")&&"1".equals(getIntent().getStringExtra("parking_to_add"))) {
			fromParking = true;
		}
		// Views must be found before onChanged attaches listeners to them.
		initRightTextView();
		onChanged();
	}
	
	private void submitCart() {
		
		RequestParams params = RequestHelper.createParams(this);
		// The estate id is sent as its decimal string; the plate goes under the key
		// StaticData.CARD.
		params.put("eid", prefs.getEstateIdInt() + "");
		params.put("code", prefs.getUserId());
		params.put(StaticData.CARD, cartNumber);
		RequestHelper.post(this, UrlData.URL_ADD_CARD, params, new AsyncHttpResponseHandler() {
			
			// The failure, finish and start callbacks add no handling of their own beyond the base
			// handler.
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
				try
				{
					MessageResponseEntity addcardentity = JsonUtils.fromJson(content, MessageResponseEntity.class);
					// Only a status string of "200" counts as success; any other status shows the
					// server's message.
					if (addcardentity != null && "200".equals(addcardentity.getStatus())) {//添加车牌成功
						// When not opened from parking, the launching intent is reused as the
						// result with result code 546, carrying the plate and a refresh flag.
						if(!fromParking) {
							Intent i = getIntent();
							i.putExtra("parkingcartnum", cartNumber);
							i.putExtra("isRefresh", true);
							setResult(546, i);
						}else {
							// 跳转到车牌管理页面
							Intent intent = new Intent(AddCarActivity.this, MyCarActivity.class);
							startActivity(intent);
						}
						// 销毁自身
						AddCarActivity.this.finish();
						// 发送通知，刷新车牌列表
						sendRefreshBroadcast();
						
					} else {
						ToastUtils.showToastText(AddCarActivity.this, addcardentity.getMsg());
					}
				}catch(Exception e) {
				}
			}
		});
	}
	 
	/**
	 * Returns all seven slots to the plain background; callers then highlight the one slot that
	 * should be active.
	 */
	private void resetCartButtons()
	{
		for(int i=0,l=cartButtons.length;i<l;i++)
		{
			cartButtons[i].setBackground(getResources().getDrawable(R.drawable.bg_while));
		}
	}
	
	
	//动态滑出键盘
    private void slideKeyboard() {			
		// Animates the keyboard's Y from the bottom of the display up by its initial height over
		// 300 ms; with a 1920 display and a 600 keyboard, Y goes from 1920 to 1320.
		ValueAnimator animator = ValueAnimator.ofFloat(prefs.getDisplayHeight(), prefs.getDisplayHeight() - keyBoard.getInitHeight());
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {						
				keyBoard.setY((Float) animation.getAnimatedValue());
			}
		});
		animator.start();	        
	}
    
    private void sendRefreshBroadcast() {
		// Plain broadcast with this action and no extras.
		Intent broadIntent = new Intent("com.obtain.mycar.back");
		sendBroadcast(broadIntent);
    }
    
	@Override
	public void onViewClick(View v) {
		resetCartButtons();
		// Keys are told apart by their tag string: cancel, confirm and delete tags first, anything
		// else is a character to type.
		if("cancle".equals((String)v.getTag()))//取消按钮
		{
			keyBoard.setVisibility(View.GONE);
		}
		else if("confirm".equals((String)v.getTag()))//确定按钮
		{
			// Unlike the title-bar confirm, a valid plate here also hides the keyboard once the
			// request is sent.
			if(cartNumber.length() != 7 )//车牌号格式不正确
			{
				ToastUtils.showToastText(AddCarActivity.this, getString(R.string.cart_num_format_err));
			}
			else 
			{
				submitCart();//提交 
				keyBoard.setVisibility(View.GONE);
			}

		}
		else if("删".equals((String)v.getTag()))//删除
		{
			// Delete clears the slot at currentIndex, highlights the slot before it and steps back
			// one, never below 1. After the seventh character currentIndex stays 7, so one delete
			// clears slot 7 and moves to 6; at slot 1 it clears slot 1 and stays there.
			if(currentIndex <= 7)
			{
				if(currentIndex > 0)
				{
					cartButtons[currentIndex-1].setText("");
					cartTexts[currentIndex-1].setText("");
					if(currentIndex > 1)
					{
						cartButtons[currentIndex-2].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
					}
					else 
					{
						cartButtons[0].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
					}
					
				}
				if(currentIndex > 1)
				{
					currentIndex --;
				}
				cartNumber = "";
				for(int i=0,l=cartButtons.length;i<l;i++)
				{
					cartNumber = cartNumber+cartButtons[i].getText();
				}
					
				// Moving back into slot 1 or 2 switches the keyboard to that slot's mode and
				// slides it in again, unless it is already in mode 1.
				if(currentIndex<3 && keyBoard.getMode() != 1)
				{
					
					keyBoard.setMode(currentIndex);
					if(currentIndex >0)
					{
						slideKeyboard();
					}
				}
			}
		}
		else//字母和数字
		{
			// Below slot 7 a key fills the current slot, highlights the next one and advances. For
			// example, at index 2 it writes slot 2, highlights slot 3, and index becomes 3, which
			// also sets mode 3; from index 4 on the mode stays 3.
			if(currentIndex < 7)
			{
				if(currentIndex > 0)
				{
					cartButtons[currentIndex-1].setText((String)v.getTag());
					cartTexts[currentIndex-1].setText((String)v.getTag());
					cartButtons[currentIndex].setBackground(getResources().getDrawable(R.drawable.ketuo_bg_add_cart_choose));
				}
				currentIndex++;
				if(currentIndex <= 3)
				{
					keyBoard.setMode(currentIndex);
					slideKeyboard();
					
				}
					
			}
			else//输入到第七位完成输入
			{
				// At slot 7 currentIndex does not advance, so a further key overwrites slot 7.
				cartButtons[currentIndex-1].setText((String)v.getTag());
				cartTexts[currentIndex-1].setText((String)v.getTag());
				keyBoard.setVisibility(View.GONE);//自动隐藏键盘       
			}
			
			cartNumber = "";
			for(int i=0,l=cartButtons.length;i<l;i++)
			{
				// The plate is rebuilt from all seven button texts on every key, so its length is
				// 7 only when each slot holds exactly one character. Deleting rebuilds it the same
				// way.
				cartNumber = cartNumber+cartButtons[i].getText();
			}
		}
		
	}

}
