/*
 * Stand-in for the ride-hailing SDK's launcher (the outside ride service is not rebuilt here): it
 * only tells the user that the ride page can't be opened.
 */
package com.zalvifen.listener;

import android.content.Context;
import android.widget.Toast;

public class DidiRideLauncher {
	public static void launchDidiPage(Context context) {
		Toast.makeText(context, "打车服务暂不可用", Toast.LENGTH_SHORT).show();
	}
}
