/*
 * Opens the dialer for a phone number, spacing numbers of seven or more digits into groups of
 * three, four and the rest.
 */
package com.zalvifen.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {
	
	/**
	 * Needs at least seven characters or substring throws; "12345678901" becomes "123 4567 8901".
	 */
	public static String formatPhoneNumber(String phoneNumber) {
		String ret = "";
		String tmp = phoneNumber.substring(0, 3) + " ";
		ret = ret + tmp;
		
		tmp = phoneNumber.substring(3, 7) + " ";
		ret = ret + tmp;
		
		tmp = phoneNumber.substring(7, phoneNumber.length());
		ret = ret + tmp;
		
		return ret;
	}
	
	@SuppressLint("InlinedApi")
	public static void dialPhone(Context context, String phone) {
		if (phone != null && !phone.equals("")) {
			String normalized = DataUtils.extractDigits(phone);
			Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (normalized.length() < 7 ? normalized : formatPhoneNumber(normalized))));
			context.startActivity(i);
		}
	}

	
}
