/*
 * Request body for changing a device's defence state. DeviceApi.updateDefence sets the access
 * token, the serial and the int isDefence value before ReflectionUtils turns it into JSON.
 */
package com.zalvifen.device.cam2.api;

import com.videogo.openapi.annotation.Serializable;

public class UpdateDefenceRequest {
    @Serializable(name = "method")
    public String method = "updateDefence";

    @Serializable(name = "params")
    public UpdateDefenceParams params = new UpdateDefenceParams();

    @Serializable
    public class UpdateDefenceParams {
        @Serializable(name = "accessToken")
        public String accessToken;

        @Serializable(name = "deviceSerial")
        public String deviceSerial;

        @Serializable(name = "isDefence")
        public int isDefence;
    }
}
