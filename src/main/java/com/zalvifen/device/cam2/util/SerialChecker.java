/*
 * Classifies device serials by splitting them on hyphens and testing which letters appear in the
 * second and third parts.
 */
package com.zalvifen.device.cam2.util;

import android.text.TextUtils;

public class SerialChecker {

    /**
     * Needs at least three parts. For example, "A-B-CW" is true, while "A-D-W" is false because
     * part two holds D. Empty or null input is false.
     */
    public static boolean isWirelessSerial(String deviceSerial) {
        if (!TextUtils.isEmpty(deviceSerial)) {
            String deviceSerialFormat[] = deviceSerial.split("-");
            return deviceSerialFormat != null && deviceSerialFormat.length >= 3 && deviceSerialFormat[2].contains("W")
                    && !deviceSerialFormat[1].contains("D") && !deviceSerialFormat[1].contains("R")
                    && !deviceSerialFormat[1].contains("N");
        }
        return false;
    }

    /**
     * Same three-part rule. An F or A in part two rejects the serial, so "X-F-Y" is false.
     */
    public static boolean isSerialAllowed(String deviceSerial) {
        if (!TextUtils.isEmpty(deviceSerial)) {
            String deviceSerialFormat[] = deviceSerial.split("-");
            return deviceSerialFormat != null && deviceSerialFormat.length >= 3 && !deviceSerialFormat[1].contains("F")
                    && !deviceSerialFormat[1].contains("A");
        }
        return false;
    }
}
