/*
 * Shows short messages through one reused plain toast and one reused custom-layout toast held in
 * static fields. The first call creates each toast with its caller's context and later calls only
 * change text and duration, so a new message replaces the one on screen instead of queueing. Every
 * method swallows exceptions, so a failed toast is silent. The many one-line methods at the end
 * are alternative names that route to the four core show methods.
 */
package com.zalvifen.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvifen.R;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.widget.ViewCache;

public class ToastUtils {
	
	/**
	 * Shared by the resource-id and text methods, so either kind replaces the other.
	 */
	private static Toast toast;
	/**
	 * Both custom methods share this toast and customView, which is inflated once and then only
	 * has its text changed.
	 */
	private static Toast customToast;
	private static View customView;
	/*default toast duration is Toast.LENGTH_SHORT*/
	public static void showToast(Context context, int msgId) {
		showToastWithDuration(context, msgId, Toast.LENGTH_SHORT);
	}

	/*
	 * Use this method to adjust toast duration
	 * Toast.LENGTH_LONG||Toast.LENGTH_SHORT
	 */
	public static void showToastWithDuration(Context context, int msgId, int duration) {
		try {
			// Later calls reuse the toast made with the first caller's context; the context passed
			// now is then not used.
			if (toast == null) {
				toast = Toast.makeText(context, msgId, duration);
			} else {
				toast.setText(msgId);
				toast.setDuration(duration);
			}
			toast.show();
		} catch (Exception e) {
		}
	}
	
	/*default toast duration is Toast.LENGTH_SHORT*/
	public static void showToastText(Context context, String text) {
		showToastTextWithDuration(context, text, Toast.LENGTH_SHORT);
	}

	/*
	 * Use this method to adjust toast duration
	 * Toast.LENGTH_LONG || Toast.LENGTH_SHORT
	 */
	public static void showToastTextWithDuration(Context context, String text,
			int duration) {
		try {
			if (toast == null) {
				toast = Toast.makeText(context, text, duration);
			} else {
				toast.setText(text);
				toast.setDuration(duration);
			}
			toast.show();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * show toast response result
	 * @param context current context
	 * @param response message response entity instance
	 * @param succeedTextId shown if the response msg is null or empty and the status is succeed
	 * @param failedTextId shown if the response is null, or its msg is null or empty and the status is failed
	 * @return is execute succeed
	 */
	public static boolean showResponseToast(Context context, MessageResponseEntity response, int succeedTextId, int failedTextId) {
		// Success means status "0", whatever message is shown. For example status "0" with an
		// empty msg shows succeedTextId and returns true, while status "1" with msg "Saved" shows
		// "Saved" and returns false. An exception during the checks leaves false.
		boolean succeed = false;
		try {
			if (response == null) {
				showToast(context, failedTextId);
				succeed = false;
			} else {
				String msg = response.getMsg();
				if (msg == null || "".equals(msg)) {
					if ("0".equals(response.getStatus())) {
						showToast(context, succeedTextId);
					} else {
						showToast(context, failedTextId);
					}
					succeed = "0".equals(response.getStatus()) ? true : false;
				} else {
					showToastText(context, msg);
					succeed = "0".equals(response.getStatus()) ? true : false;
				}
			}
		} catch (Exception e) {
			
		}
		return succeed;
	}
	
	/*show custom toast*/
	public static void showCustomToast(Context context, String text) {
		try {
			if (customToast == null) {
				customToast = new Toast(context);
				customView = LayoutInflater.from(context).inflate(R.layout.item_toast, null);
				TextView textView = (TextView) ViewCache.findCachedView(customView, R.id.textView);
				textView.setText(text);
				// The long duration is set only when the toast is created; after
				// showCustomToastWithDuration has changed it, this method keeps that newer
				// duration.
				customToast.setDuration(Toast.LENGTH_LONG);
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.setView(customView);
			} else {
				TextView textView = (TextView) ViewCache.findCachedView(customView, R.id.textView);
				textView.setText(text);
			}
			customToast.show();
		} catch (Exception e) {
			
		}
	}
	
	public static void showCustomToastWithDuration(Context context, String text, int duration) {
		try {
			if (customToast == null) {
				customToast = new Toast(context);
				customView = LayoutInflater.from(context).inflate(R.layout.item_toast, null);
				TextView textView = (TextView) ViewCache.findCachedView(customView, R.id.textView);
				textView.setText(text);
				customToast.setGravity(Gravity.CENTER, 0, 0);
				customToast.setView(customView);
			} else {
				TextView textView = (TextView) ViewCache.findCachedView(customView, R.id.textView);
				textView.setText(text);
			}
			// Unlike showCustomToast, this sets the duration on every call, and the new value
			// stays for later showCustomToast calls.
			customToast.setDuration(duration);
			customToast.show();
		} catch (Exception e) {
			
		}
	}

	// The names the screens call these toasts by.
	public static void show(Context context, String text) {
		showToastText(context, text);
	}

	/**
	 * An int argument is taken as a string resource id and a String as literal text; Java picks
	 * the overload by argument type.
	 */
	public static void show(Context context, int msgId) {
		showToast(context, msgId);
	}

	public static void show(Context context, String text, int duration) {
		showToastTextWithDuration(context, text, duration);
	}

	public static void show(Context context, int msgId, int duration) {
		showToastWithDuration(context, msgId, duration);
	}

	/**
	 * Same name as the resource-id showToast; this String overload shows the text instead.
	 */
	public static void showToast(Context context, String text) {
		showToastText(context, text);
	}

	public static void showToastText(Context context, int msgId) {
		showToast(context, msgId);
	}

	public static void showToastWithDuration(Context context, String text, int duration) {
		showToastTextWithDuration(context, text, duration);
	}

	public static void showText(Context context, String text) {
		showToastText(context, text);
	}

	/**
	 * The only alias that fixes a long duration.
	 */
	public static void showLong(Context context, String text) {
		showToastTextWithDuration(context, text, Toast.LENGTH_LONG);
	}

	public static void showWithDuration(Context context, String text, int duration) {
		showToastTextWithDuration(context, text, duration);
	}

	public static void showRes(Context context, int msgId) {
		showToast(context, msgId);
	}

	public static void showTextRes(Context context, int msgId) {
		showToast(context, msgId);
	}

	public static void showToastRes(Context context, int msgId) {
		showToast(context, msgId);
	}

	public static void showResource(Context context, int msgId) {
		showToast(context, msgId);
	}
}
