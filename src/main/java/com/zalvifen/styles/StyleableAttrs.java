package com.zalvifen.styles;

/**
 * com.zalvifen.res.StyleableAttrs under the name some views use.
 */
public class StyleableAttrs extends com.zalvifen.res.StyleableAttrs {
}
