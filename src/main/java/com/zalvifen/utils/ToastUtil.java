package com.zalvifen.utils;

/**
 * ToastUtils under the name some screens use.
 */
public class ToastUtil extends ToastUtils {
}
