/*
 * Request body for the secure SMS code call. DeviceApi.sendSecureSmsCode fills only the current
 * SDK access token before serialising it.
 */
package com.zalvifen.device.cam2.api;

import com.videogo.openapi.annotation.Serializable;

public class SecureSmsCodeRequest {
    @Serializable(name = "method")
    public String method = "msg/smsCode/secure";

    @Serializable(name = "params")
    public SecureSmsCodeParams params = new SecureSmsCodeParams();

    @Serializable
    public class SecureSmsCodeParams {
        @Serializable(name = "accessToken")
        public String accessToken;
    }
}
