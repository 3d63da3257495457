package com.zalvifen.utils;

/**
 * RequestHelper under the name some screens use; the same base params and the same client.
 */
public class HttpUtil extends RequestHelper {
}
