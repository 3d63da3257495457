/*
 * Builds bottom-anchored dialogs from the actionsheet layout, through static methods only; the
 * private constructor stops anyone from creating instances. showListSheet shows its dialog at
 * once. A tap on the content row reports index 0, a tap on the cancel row reports 1, and either
 * tap dismisses the dialog. showConfirmSheet fills the title and content rows, hides the second
 * content row and runs its listener only on a content tap. It returns the dialog without showing
 * it, so the caller must call show(). Both keep the dialog open when the user touches outside it.
 */
package com.zalvifen.widget.deleteslide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvifen.R;

public class ActionSheet {
	
	public static interface IndexClickListener{
		public void onClick(int index);
	}
	
	public static interface SimpleClickListener{
		public void onClick();
	}
	
	
	public static interface ConfirmClickListener{
		public void onClick();
	}
	
	private ActionSheet(){
		
	}

	public static Dialog showListSheet(Context context, final IndexClickListener indexListener, DialogInterface.OnCancelListener onCancelListener) {
		final Dialog dialog = new Dialog(context, R.style.ActionSheet);  // 创建一个自定义样式的dialog
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 填充布局
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.actionsheet, null);
		// A minimum much wider than a screen lets the sheet take all the width its window allows.
		final int cFullFillWidth = 10000; // 默认宽度
		layout.setMinimumWidth(cFullFillWidth); // 设置布局最小宽度

		TextView contentText = (TextView) layout.findViewById(R.id.content);
		TextView cancelText = (TextView) layout.findViewById(R.id.cancel);
		
		contentText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				indexListener.onClick(0);
				dialog.dismiss();
			}
		});
		
		cancelText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The cancel row also goes through the index listener, as index 1, rather than a
				// separate callback.
				indexListener.onClick(1);
				dialog.dismiss();
			}
		});
		// 获取Window对象
		Window window = dialog.getWindow();
		// 设置Dialog的布局，位置等属性
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = -1000;
		params.gravity = Gravity.BOTTOM;
		// Pushes the edited position and gravity to the dialog's window.
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(false);
		// Touches outside are ignored, so this optional listener runs only for other cancels, such
		// as the back key.
		if(onCancelListener != null) dialog.setOnCancelListener(onCancelListener);
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
	
	public static Dialog showConfirmSheet(Context context, String title, String content, final ConfirmClickListener listener){
		
		final Dialog dialog = new Dialog(context, R.style.ActionSheet);  // 创建一个自定义样式的dialog
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 填充布局
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.actionsheet, null);
		final int cFullFillWidth = 10000; // 默认宽度
		layout.setMinimumWidth(cFullFillWidth); // 设置布局最小宽度
		TextView content2Text = (TextView) layout.findViewById(R.id.content2);
		content2Text.setVisibility(View.GONE);
		
		TextView titleText = (TextView) layout.findViewById(R.id.title);
		TextView contentText = (TextView) layout.findViewById(R.id.content);
		TextView cancelText = (TextView) layout.findViewById(R.id.cancel);
		
		titleText.setText(title);
		contentText.setText(content);
		

		// 获取Window对象
		Window window = dialog.getWindow();
		// 设置Dialog的布局，位置等属性
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = -1000;
		params.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout);
		contentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick();
				dialog.dismiss();
			}
		});
		
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; the confirm listener is not called.
				dialog.dismiss();
			}
		});
		return dialog;
	}
	
}
