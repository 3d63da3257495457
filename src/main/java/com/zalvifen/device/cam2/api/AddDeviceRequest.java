/*
 * Request body for adding a device. DeviceApi.addDevice fills the params fields, and
 * ReflectionUtils then turns the annotated fields into JSON with method and params keys.
 */
package com.zalvifen.device.cam2.api;

import com.videogo.openapi.annotation.Serializable;

public class AddDeviceRequest {
    @Serializable(name = "method")
    public String method = "device/sdk/addDevice";

    @Serializable(name = "params")
    public AddDeviceParams params = new AddDeviceParams();

    @Serializable
    public class AddDeviceParams {
        @Serializable(name = "deviceSerial")
        public String deviceSerial;

        @Serializable(name = "validateCode")
        public String validateCode;

        @Serializable(name = "accessToken")
        public String accessToken;
    }
}
