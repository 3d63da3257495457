/*
 * Static wrappers for the cloud calls used when adding and securing cameras. Each method fills a
 * request object, converts its annotated fields to JSON with ReflectionUtils, sends that string
 * through EzvizAPI.transferAPI, and passes the reply to parseResult. Calls that carry an access
 * token read it from the EzvizAPI singleton at call time, so the SDK must already hold one. The
 * two service-opening calls send only a phone number and a code.
 */
package com.zalvifen.device.cam2.api;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.ReflectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceApi {
    public static final int SUCCESS_CODE = 200;

    public static final String RESULT_KEY = "result";
    public static final String CODE_KEY = "code";
    public static final String MSG_KEY = "msg";

    /**
     * Returns true or throws, and never returns false. A reply without a result object makes
     * getJSONObject throw JSONException. A missing code falls back to 10000, and a missing msg
     * falls back to "Resp Error:" plus the code. For example, {"result":{"code":200}} returns
     * true, while {"result":{"code":401,"msg":"x"}} throws BaseException("x", 401).
     */
    public static boolean parseResult(String result) throws BaseException, JSONException {
        JSONObject jsonObject = new JSONObject(result);
        JSONObject room = jsonObject.getJSONObject(RESULT_KEY);
        int code = room.optInt(CODE_KEY, 10000);
        String msg = room.optString(MSG_KEY, "Resp Error:" + code);
        if (code != SUCCESS_CODE) {
            throw new BaseException(msg, code);
        }
        return true;
    }

    public static boolean sendSecureSmsCode() throws BaseException, JSONException {
        SecureSmsCodeRequest request = new SecureSmsCodeRequest();
        request.params.accessToken = EzvizAPI.getInstance().getAccessToken();
        JSONObject jsonObject = ReflectionUtils.convObjectToJSON(request);
        String value = EzvizAPI.getInstance().transferAPI(jsonObject.toString());
        return parseResult(value);
    }

    /**
     * isDef is sent unchanged as the isDefence integer, with no range check here.
     */
    public static boolean updateDefence(String deviceSerial, int isDef) throws BaseException, JSONException {
        UpdateDefenceRequest request = new UpdateDefenceRequest();
        request.params.accessToken = EzvizAPI.getInstance().getAccessToken();
        request.params.deviceSerial = deviceSerial;
        request.params.isDefence = isDef;
        JSONObject jsonObject = ReflectionUtils.convObjectToJSON(request);
        String value = EzvizAPI.getInstance().transferAPI(jsonObject.toString());
        return parseResult(value);
    }

    /**
     * No access token is attached; the params hold only the phone and the SMS code.
     */
    public static boolean openYsService(String phone, String smsCode) throws BaseException, JSONException {
        OpenYsServiceRequest request = new OpenYsServiceRequest();
        request.params.phone = phone;
        request.params.smsCode = smsCode;
        JSONObject jsonObject = ReflectionUtils.convObjectToJSON(request);
        String value = EzvizAPI.getInstance().transferAPI(jsonObject.toString());
        return parseResult(value);
    }

    public static boolean sendOpenYsSmsCode(String phone) throws BaseException, JSONException {
        OpenYsServiceSmsRequest request = new OpenYsServiceSmsRequest();
        request.params.phone = phone;
        JSONObject jsonObject = ReflectionUtils.convObjectToJSON(request);
        String value = EzvizAPI.getInstance().transferAPI(jsonObject.toString());
        return parseResult(value);
    }

    /**
     * The serial and validate code are sent as given, without trimming or checks.
     */
    public static boolean addDevice(String deviceSerial, String validateCode) throws BaseException, JSONException {
        AddDeviceRequest request = new AddDeviceRequest();
        request.params.deviceSerial = deviceSerial;
        request.params.validateCode = validateCode;
        request.params.accessToken = EzvizAPI.getInstance().getAccessToken();
        JSONObject jsonObject = ReflectionUtils.convObjectToJSON(request);
        String value = EzvizAPI.getInstance().transferAPI(jsonObject.toString());
        return parseResult(value);
    }

    public static boolean validateSecureSmsCode(String smsCode) throws BaseException, JSONException {
        SecureValidateRequest request = new SecureValidateRequest();
        request.params.smsCode = smsCode;
        request.params.accessToken = EzvizAPI.getInstance().getAccessToken();

        JSONObject jo = ReflectionUtils.convObjectToJSON(request);
        String response = EzvizAPI.getInstance().transferAPI(jo.toString());
        return parseResult(response);
    }
}
