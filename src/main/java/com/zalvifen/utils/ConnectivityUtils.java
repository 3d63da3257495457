package com.zalvifen.utils;

/**
 * NetworkUtil under the name some screens use.
 */
public class ConnectivityUtils extends NetworkUtil {
}
