/*
 * A four-row on-screen keyboard with three modes, each built by inflating one button per cell into
 * four horizontal rows and routing every button click through this view's onClick to a single
 * outside listener. The constructor and setMode follow the same order: load the key array for the
 * mode, then find and size the rows (constructor only), then build the rows for the mode. Each
 * build also sums initHeight, the pixel height the keyboard needs, from the key height, the
 * marge_6 spacing, the top bar and the bottom spacer. Blank cells at row ends only pad the layout
 * and take no clicks.
 */
package com.zalvifen.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.listener2.OnViewListener;

/** 自定义键盘 */
public class MyKeyBoard extends FrameLayout implements View.OnClickListener{

	private Context context;

	private View rootView;

	/**车牌键盘*/
	private final int CAR_KEYBOARD=1;
	/**英文字母键盘*/
	private final int Letter_KEYBOARD=2;
	/**数字键盘*/
	private final int NUM_KEYBOARD=3;
	/**
	 * Chooses which key array loadKeyValues picks and which build method runs; it starts in plate
	 * mode, so a keyboard inflated from XML shows that layout until setMode is called.
	 */
	private int mode = CAR_KEYBOARD ;
	private LinearLayout row1Layout ;
	private LinearLayout row2Layout ;
	private LinearLayout row3Layout ;
	private LinearLayout row4Layout ;
	private   TextView cancelView,confirmView;
	/**
	 * Key labels for the current mode, read by index in the build methods; the delete marker is
	 * the last entry of both arrays, which hold 34 entries in plate mode and 37 otherwise.
	 */
	private String[] keys;
	private OnViewListener clickListener;
	private RelativeLayout topView;
	private View bottomView;
	/**
	 * Height in pixels the keyboard needs for the current mode; it is reset to the marge_9
	 * dimension before each build so that repeated builds do not add up.
	 */
	private int initHeight=0;
	/**
	 * Height of one key row, set by setupSize from the screen width; it must be set before any
	 * build method runs, because each build adds it into initHeight.
	 */
	private int keyHeight=0;

	public MyKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHeight = getResources().getDimensionPixelSize(R.dimen.marge_9);
		loadKeyValues();// 加载车牌键盘的内容
		rootView = LayoutInflater.from(context).inflate(R.layout.my_keyboard, this);
		findViews();
		// buildKeys reads keys, the row layouts and keyHeight, so it must come after loadKeyValues
		// and findViews, which also sizes the rows.
		buildKeys();// 创建车牌键盘
	}

	private void buildKeys() {
		// Any mode other than the three constants builds nothing, and loadKeyValues has then left
		// keys null.
		if(mode==CAR_KEYBOARD){
			buildModeOneKeys();
		}else if(mode==Letter_KEYBOARD){
			buildModeTwoKeys();
		}else if(mode==NUM_KEYBOARD){
			buildModeThreeKeys();
		}


	}

	//车牌键盘
	private void buildModeOneKeys() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		row1Layout.setVisibility(VISIBLE);
		// Rows one and two take keys 0 to 9 and 10 to 19 directly, as ten equal-weight cells each.
		for (int i = 0; i < 10; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.weight=1;
			view.setLayoutParams(params);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			keyboardBt.setText(keys[i]);
			keyboardBt.setTag(keys[i]);
			keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
			keyboardBt.setOnClickListener(this);
			row1Layout.addView(view);
		}
		for (int i = 10; i < 20; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.weight=1;
			view.setLayoutParams(params);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			keyboardBt.setText(keys[i]);
			keyboardBt.setTag(keys[i]);
			keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
			keyboardBt.setOnClickListener(this);
			row2Layout.addView(view);
		}

		for (int i = 20; i < 30; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.weight=1;
			view.setLayoutParams(params);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			//左侧空键盘
			if(i==20 || i==29){//左右空格
				keyboardBt.setBackgroundColor(getResources().getColor(R.color.common_bg));
			}else{
				keyboardBt.setText(keys[i-1]);
				keyboardBt.setTag(keys[i-1]);
				keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
				keyboardBt.setOnClickListener(this);
			}
			row3Layout.addView(view);
		}
		for (int i = 30; i < 40; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.weight=1;
			view.setLayoutParams(params);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			// Row four blanks two cells at each end and shows keys[i-4] in cells 32 to 37, that is
			// keys 28 to 33; keys[33] is the delete marker, which gets the delete background and
			// no text but keeps its tag for the listener.
			if(i==30||i==31||i==39||i==38){//左右空格
				keyboardBt.setBackgroundColor(getResources().getColor(R.color.common_bg));
			}else{
				keyboardBt.setTag(keys[i-4]);
				if(("\u5220").equals(keys[i - 4])){
					keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_delete));
				}else{
					keyboardBt.setText(keys[i - 4]);
					keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
				}
				keyboardBt.setOnClickListener(this);

			}

			row4Layout.addView(view);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = getResources().getDimensionPixelSize(R.dimen.marge_10);
		bottomView.setLayoutParams(params);

		ViewGroup.LayoutParams topParams =topView.getLayoutParams();
		int height =getResources().getDimensionPixelSize(R.dimen.marge_6);
		// Example: keyHeight 129, marge_6 of 10, a top bar of 100 and marge_10 of 20 add
		// (129+10)*4+100+20 = 676 to the marge_9 start value.
		initHeight +=(keyHeight+height)*4+topParams.height +getResources().getDimensionPixelSize(R.dimen.marge_10);//4行，高度要加上  B forBottomKeyborad 的高度。

	}

	//英文字母键盘
	private void buildModeTwoKeys() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Row one is hidden and left empty, so only rows two to four hold keys and the height sum
		// below counts three key rows.
		row1Layout.setVisibility(GONE);
		for (int i = 10; i < 20; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.weight=1;
			view.setLayoutParams(params);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			keyboardBt.setText(keys[i]);
			keyboardBt.setTag(keys[i]);
			if("I".equals(keys[i]) || "O".equals(keys[i])){
				keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_touch));
			}else{
				keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
			}

			keyboardBt.setOnClickListener(this);
			row2Layout.addView(view);
		}

		for (int i = 20; i < 31; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			// Width 0 with weights lets the half-weight end cells centre this nine-key row: 0.5 +
			// 9 + 0.5 gives ten units, the same as the full rows; cells 21 to 29 show keys 20 to
			// 28.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			//左侧空键盘
			if(i==20 || i==30){//左右空格
				params.weight=0.5f;
				view.setLayoutParams(params);
				keyboardBt.setBackgroundColor(getResources().getColor(R.color.common_bg));
			}else{
				params.weight=1;
				view.setLayoutParams(params);
				keyboardBt.setText(keys[i-1]);
				keyboardBt.setTag(keys[i-1]);
				keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
				keyboardBt.setOnClickListener(this);
			}
			row3Layout.addView(view);
		}
		for (int i = 31; i < 41; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.weight=1;
			view.setLayoutParams(params);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			// Row four blanks cells 31 and 40 and shows keys[i-3] in cells 32 to 39, that is keys
			// 29 to 36, ending with the delete marker.
			if(i==31||i==40){//左右空格
				keyboardBt.setBackgroundColor(getResources().getColor(R.color.common_bg));
			}else{
				keyboardBt.setTag(keys[i-3]);
				if(("\u5220").equals(keys[i - 3])){
					keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_delete));
				}else{
					keyboardBt.setText(keys[i - 3]);
					keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
				}
				keyboardBt.setOnClickListener(this);

			}

			row4Layout.addView(view);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = getResources().getDimensionPixelSize(R.dimen.marge_15);
		bottomView.setLayoutParams(params);
		ViewGroup.LayoutParams topParams =topView.getLayoutParams();
		int height =getResources().getDimensionPixelSize(R.dimen.marge_6);
		// Only three key heights are counted because row one is hidden, while the marge_6 spacing
		// is still counted four times; the bottom spacer here is marge_15 instead of marge_10.
		initHeight +=keyHeight*3+(height*4)+topParams.height+getResources().getDimensionPixelSize(R.dimen.marge_15);

	}

	//数字键盘
	private void buildModeThreeKeys() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		row1Layout.setVisibility(VISIBLE);
		// Same as letter mode except that row one is shown with the digits 0 to 9, so four key
		// rows and the marge_10 spacer are counted, as in plate mode.
		for (int i = 0; i < 10; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.weight=1;
			view.setLayoutParams(params);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			keyboardBt.setText(keys[i]);
			keyboardBt.setTag(keys[i]);
			keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
			keyboardBt.setOnClickListener(this);
			row1Layout.addView(view);
		}
		for (int i = 10; i < 20; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.weight=1;
			view.setLayoutParams(params);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			keyboardBt.setText(keys[i]);
			keyboardBt.setTag(keys[i]);
			if("I".equals(keys[i]) || "O".equals(keys[i])){
				keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_touch));
			}else{
				keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
			}

			keyboardBt.setOnClickListener(this);
			row2Layout.addView(view);
		}

		for (int i = 20; i < 31; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			//左侧空键盘
			if(i==20 || i==30){//左右空格
				params.weight=0.5f;
				view.setLayoutParams(params);
				keyboardBt.setBackgroundColor(getResources().getColor(R.color.common_bg));
			}else{
				params.weight=1;
				view.setLayoutParams(params);
				keyboardBt.setText(keys[i-1]);
				keyboardBt.setTag(keys[i-1]);
				keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
				keyboardBt.setOnClickListener(this);
			}
			row3Layout.addView(view);
		}
		for (int i = 31; i < 41; i++) {
			View view = mInflater.inflate(R.layout.item_keyboard,null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			params.weight=1;
			view.setLayoutParams(params);
			Button keyboardBt = (Button) ViewCache.findCachedView(view,R.id.button_keyboard);
			if(i==31||i==40){//左右空格
				keyboardBt.setBackgroundColor(getResources().getColor(R.color.common_bg));
			}else{
				keyboardBt.setTag(keys[i-3]);
				if(("\u5220").equals(keys[i - 3])){
					keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_delete));
				}else{
					keyboardBt.setText(keys[i - 3]);
					keyboardBt.setBackground(getResources().getDrawable(R.drawable.bg_keyboard_main));
				}
				keyboardBt.setOnClickListener(this);

			}

			row4Layout.addView(view);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		params.height = getResources().getDimensionPixelSize(R.dimen.marge_10);
		bottomView.setLayoutParams(params);
		ViewGroup.LayoutParams topParams =topView.getLayoutParams();
		int height =getResources().getDimensionPixelSize(R.dimen.marge_6);
		initHeight +=(keyHeight+height)*4+topParams.height +getResources().getDimensionPixelSize(R.dimen.marge_10);//4行，高度要加上  B forBottomKeyborad 的高度。

	}

	// 获取视图，并设置大小
	private void findViews() {
		cancelView= (TextView) ViewCache.findCachedView(rootView,R.id.keyboard_cancle);
		confirmView= (TextView) ViewCache.findCachedView(rootView,R.id.keyboard_confirm);
		// These tags let the listener tell cancel and confirm apart from key clicks, which carry
		// their key label as tag.
		cancelView.setTag("cancle");
		cancelView.setOnClickListener(this);
		confirmView.setTag("confirm");
		confirmView.setOnClickListener(this);
		row1Layout = (LinearLayout) ViewCache.findCachedView(rootView,R.id.linearlayout_buttons1);
		row2Layout = (LinearLayout) ViewCache.findCachedView(rootView,R.id.linearlayout_buttons2);
		row3Layout = (LinearLayout) ViewCache.findCachedView(rootView,R.id.linearlayout_buttons3);
		row4Layout = (LinearLayout) ViewCache.findCachedView(rootView,R.id.linearlayout_buttons4);
		topView = (RelativeLayout)ViewCache.findCachedView(rootView,R.id.view_top);
		bottomView = ViewCache.findCachedView(rootView,R.id.view_bottom);
		// setupSize needs the row layouts found above and sets keyHeight, which every build method
		// reads.
		setupSize();

	}

	// 按屏幕宽度设置每行按键的宽高，并记录按键高度
	private void setupSize() {

		// Precondition: the view's context must be an Activity, otherwise this cast throws.
		Display display = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		ViewGroup.LayoutParams params = row1Layout.getLayoutParams();
		params.width = display.getWidth();
		// Integer division runs before the factor: a 1080-pixel-wide screen gives 1080/10 = 108,
		// times 1.2 = 129.6, truncated to 129, and a width of 1085 gives the same; one params
		// object is then set on all four rows, so they share this size.
		params.height = (int) (params.width/10*1.2);
		keyHeight=	params.height;
		row1Layout.setLayoutParams(params);
		row2Layout.setLayoutParams(params);
		row3Layout.setLayoutParams(params);
		row4Layout.setLayoutParams(params);
	}



	/**
	 * Drops every inflated cell so that setMode can rebuild the rows without new cells being
	 * appended after the old ones.
	 */
	private void clearRows() {
		row1Layout.removeAllViews();
		row2Layout.removeAllViews();
		row3Layout.removeAllViews();
		row4Layout.removeAllViews();

	}

	/**
	 * The letter and number modes share one array; letter mode simply skips its first ten entries,
	 * the digits.
	 */
	private void loadKeyValues() {
		String[] lowKey = null;
		if (mode == CAR_KEYBOARD) {
			lowKey = new String[] { "\u4EAC", "\u6D25", "\u6CF8", "\u6E1D",
					"\u8499", "\u65B0", "\u85CF", "\u5B81", "\u6842", "\u6E2F",
					"\u6FB3", "\u9ED1", "\u5409", "\u8FBD", "\u664B", "\u5180",
					"\u9752", "\u9C81", "\u8C6B", "\u82CF", "\u7696", "\u6D59",
					"\u95FD", "\u8D63", "\u6E58", "\u9102", "\u7CA4", "\u743C",
					"\u7518", "\u9655", "\u9ED4", "\u6EC7", "\u5DDD", "\u5220" };
		} else if (mode == NUM_KEYBOARD || mode == Letter_KEYBOARD) {
			lowKey = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8",
					"9", "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A",
					"S", "D", "F", "G", "H", "J", "K", "L", "Z", "X", "C", "V",
					"B", "N", "M", "\u5220" };
		}
		keys = lowKey;
	}



	//设置键盘模式
	public void setMode(int mode) {
		// Resetting initHeight keeps this build's sum from adding onto the last one, and clearing
		// the rows first keeps old cells out; keyHeight from the constructor's sizing is reused.
		this.mode = mode;
		initHeight = getResources().getDimensionPixelSize(R.dimen.marge_9);
		loadKeyValues();
		clearRows();
		buildKeys();

	}

	//返回初始化高度
	public int getInitHeight() {
		// After setMode with a value that is not one of the three modes, this is only the marge_9
		// base.
		return initHeight;
	}

	//返回键盘模式
	public int getMode() {
		return this.mode;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null && !"I".equals(v.getTag())&& !"O".equals(v.getTag())) {
			clickListener.onViewClick(v);
		}

	}

	/**
	 * Registers the single receiver of key, cancel and confirm clicks; a later call replaces it,
	 * and null stops forwarding.
	 */
	public void setOnClickText(OnViewListener listener) {
		this.clickListener = listener;
	}
}
