/*
 * Callbacks that check, report and signal row deletions by position.
 */
package com.zalvifen.widget.deleteslide;

public interface ItemDeleteListener {

    boolean canDelete(int position);

    void onItemDeleted(int position);

    void onDataChanged();
}
