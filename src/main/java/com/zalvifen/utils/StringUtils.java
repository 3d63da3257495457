package com.zalvifen.utils;

/**
 * DataUtils under the name some screens use.
 */
public class StringUtils extends DataUtils {
}
