/*
 * Request body for checking a secure SMS code. DeviceApi.validateSecureSmsCode sets smsCode and
 * the current access token, then ReflectionUtils turns it into JSON.
 */
package com.zalvifen.device.cam2.api;

import com.videogo.openapi.annotation.Serializable;

public class SecureValidateRequest {
    @Serializable(name = "method")
    public String method = "msg/sdk/secureValidate";

    @Serializable(name = "params")
    public SecureValidateParams params = new SecureValidateParams();

    @Serializable
    public class SecureValidateParams {
        @Serializable(name = "smsCode")
        public String smsCode;

        @Serializable(name = "accessToken")
        public String accessToken;
    }
}
