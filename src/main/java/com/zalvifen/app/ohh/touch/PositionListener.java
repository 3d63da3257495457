/*
 * Callback contract that hands a single int position to its implementer.
 */
package com.zalvifen.app.ohh.touch;

public interface PositionListener {
    void onPosition(int position);
}
