package com.zalvifen.utils;

/**
 * DensityUtils under the name some screens use.
 */
public class DensityUtil extends DensityUtils {
}
