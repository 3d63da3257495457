/*
 * Lets a page running in a WebView read a merchant: setBusinessList stores it, and the annotated
 * getBusinessList returns it serialized to JSON. NAME holds the name string for this object.
 */
package com.zalvifen.app.home.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zalvifen.utils.JsonUtils;

/**
 * <p/>
 * 在js中注册java对象
 */

@SuppressLint("SetJavaScriptEnabled")
public class ServiceJsObject {

    public final static String NAME = "service_object";
    private ServiceBusinessListEntry businessList;

    public ServiceJsObject(Activity activity) {

    }

    public void setBusinessList(ServiceBusinessListEntry businessList) {
        this.businessList = businessList;
    }

    @JavascriptInterface
    public String getBusinessList() {
        return JsonUtils.toJson(businessList);
    }
}
