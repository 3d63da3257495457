/*
 * Static helpers for screens: app version lookup, encryption of request parameters, index letters
 * for sorted lists, showing and hiding the soft keyboard, the device id and URL decoding. Two more
 * support WebViews, sending outside links to the browser and asking before sharing location. The
 * methods share no state. encryptParam runs EncryptUtil.encode, RSA-encrypts the result with the
 * public key string resource and then URI-encodes it; getToken makes the same call.
 */
package com.zalvifen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.widget.EditText;

import com.zalvifen.R;
import com.zalvifen.entity.UrlData;

import java.net.URLDecoder;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Returns "" when the package lookup fails or the version name is unset.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pinfo.versionName == null ? "" : pinfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Uri.encode escapes the ciphertext so it can be placed in a URL.
	 */
	public static String encryptParam(Context context, String param) {
		String tmp = EncryptUtil.encode(param);
		return Uri.encode(RsaCipher.encrypt(context.getString(R.string.rsa_public_key), tmp));
	}

	public static String getToken(Context context, String param) {
		return encryptParam(context, param);
	}

	/**
	 * Maps a string to its list section. "-" gives "&", and null or blank gives "#". An ASCII
	 * letter as the first non-blank character is upper-cased, so " beijing" gives "B". Anything
	 * else, such as a digit or a Chinese character, gives "#".
	 */
	public static String getIndexLetter(String str) {
		String l;
		if ("-".equals(str)) {
			l = "&";
		} else if (str == null) {
			l = "#";
		} else if (str.trim().length() == 0) {
			l = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				l = (c + "").toUpperCase();
			} else {
				l = "#";
			}
		}
		return l;
	}

	/**
	 * Does nothing when no view has focus or the focused view has no window token; flag 0 hides
	 * even a keyboard the user opened, which HIDE_NOT_ALWAYS would leave up.
	 */
	public static void hideKeyboard(Activity activity, boolean explicitlyHide) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view != null) {
			IBinder token = view.getWindowToken();
			if (token != null) {
				if (explicitlyHide) {
					imm.hideSoftInputFromWindow(token, 0);
				} else {
					imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	/**
	 * The field is focused first because showSoftInput acts on a view that has focus.
	 */
	public static void toggleKeyboard(Context context, EditText editText, boolean explicitlyShow) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (explicitlyShow) {
			editText.setFocusable(true);
			editText.requestFocus();
			imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static String getDeviceId3(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * If decoding fails, for example on a malformed % sequence, the input is returned unchanged.
	 */
	public static String urlDecode(String str) {
		try {
		      return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return str;
		}
	}

	/**
	 * Opens an http(s) url in the browser, unless its host is the app's server or the host of
	 * pageUrl (the page the app itself opened, may be null), and returns whether it did. A WebView
	 * with the app's JavaScript bridge leaves the pages of any other site to the browser.
	 */
	public static boolean openOutsideSite(Context context, String url, String pageUrl) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		// && binds tighter than ||, so the url stays with the caller when its scheme is neither
		// http nor https, when it has no host, or when its host is the server's or pageUrl's.
		if (!"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme()) || host == null
				|| host.equalsIgnoreCase(Uri.parse(UrlData.SERVER_IMAGE_URL).getHost())
				|| pageUrl != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
			return false;
		}
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Asks the user whether the page of origin may have the location, and answers the WebView's
	 * callback with the choice, not remembered.
	 */
	public static void askLocation(Context context, final String origin,
			final GeolocationPermissions.Callback callback) {
		// The dialog cannot be cancelled, so the callback is answered only through one of the two
		// buttons.
		new AlertDialog.Builder(context)
				.setMessage("“" + origin + "”请求获取您的位置信息")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
	}

}
