/*
 * Holds the add-device step names, the cloud endpoint addresses and the app key, plus URLs on the
 * app's own server.
 */
package com.zalvifen.device.cam2.util;

import com.zalvifen.entity.UrlData;

public class AddDeviceConstants {
    public static final String INPUT_STEP = "ADD_DEVICE_INPUT";
    public static final String SCAN_STEP = "ADD_DEVICE_SCAN";
    public static final String DISCOVER_STEP = "ADD_DEVICE_DISCOVER";

    public static String appKey = "YOUR_EZVIZ_APP_KEY";

    public static String openApiUrl = "https://open.ys7.com";
    public static String authUrl = "https://auth.ys7.com";
    public static String apiMethodUrl = "https://open.ys7.com/api/method";

    // 前缀，调用我们自己服务器
    public static String tokenUrl = UrlData.SERVER_URL + "/index.php/Home/Ys/get_token";
    /**
     * Like tokenUrl, these strings are concatenated from UrlData.SERVER_URL once, when the class
     * initialises. Changing that value afterwards does not update them. None of these fields is
     * final, so any code can reassign them.
     */
    public static String userDevicesUrl = UrlData.SERVER_URL + "/index.php/Home/Devices/get_user_devices_list";
    public static String devicesConfUrl = UrlData.SERVER_URL + "/index.php/Home/Devices/get_devices_conf";
    public static String addDevicesUrl = UrlData.SERVER_URL + "/index.php/Home/Devices/add_devices";
    public static String deleteDevicesUrl = UrlData.SERVER_URL + "/index.php/Home/Devices/delete_devices";
}
