package com.zalvifen.app;

/**
 * 通用网页（"webIntentEntity"、"isHidePanel"），与物业网页同一页面
 */
public class CommonWebViewActivity2 extends CommunityStewardWebViewActivity {
}
