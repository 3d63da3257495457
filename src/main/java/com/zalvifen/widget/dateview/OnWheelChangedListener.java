package com.zalvifen.widget.dateview;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {
    /**
     * WheelDateDialog ignores oldValue and newValue and reads getCurrentItem instead.
     */
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
