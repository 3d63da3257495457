package com.zalvifen.utils;

/**
 * JsonUtils under the name some screens use.
 */
public class JsonUtil extends JsonUtils {
}
