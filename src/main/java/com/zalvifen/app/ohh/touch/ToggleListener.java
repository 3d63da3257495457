/*
 * Callback contract that delivers one boxed Boolean, which may be null.
 */
package com.zalvifen.app.ohh.touch;

public interface ToggleListener {
    void onToggle(Boolean tag);
}
