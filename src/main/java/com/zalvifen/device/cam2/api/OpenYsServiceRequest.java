/*
 * Request body for the call that opens the service for a phone number. DeviceApi.openYsService
 * sets phone and smsCode before ReflectionUtils serialises it to JSON.
 */
package com.zalvifen.device.cam2.api;

import com.videogo.openapi.annotation.Serializable;

public class OpenYsServiceRequest {
    @Serializable(name = "method")
    public String method = "user/sdk/openYSService";

    @Serializable(name = "params")
    public OpenYsServiceParams params = new OpenYsServiceParams();

    @Serializable
    public class OpenYsServiceParams {
        @Serializable(name = "phone")
        public String phone;

        @Serializable(name = "smsCode")
        public String smsCode;
    }
}
