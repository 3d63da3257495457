/*
 * Request body asking for an SMS code to be sent to a phone. DeviceApi.sendOpenYsSmsCode sets
 * phone, and the object is then serialised to JSON.
 */
package com.zalvifen.device.cam2.api;

import com.videogo.openapi.annotation.Serializable;

public class OpenYsServiceSmsRequest {
    @Serializable(name = "method")
    public String method = "msg/smsCode/openYSService";

    @Serializable(name = "params")
    public OpenYsServiceSmsParams params = new OpenYsServiceSmsParams();

    @Serializable
    public class OpenYsServiceSmsParams {
        @Serializable(name = "phone")
        public String phone;
    }
}
