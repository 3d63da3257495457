/*
 * Supplies a counted, index-addressed list of text entries along with a default index.
 */
package com.zalvifen.widget.dialog;

public interface DialogContent {
    int getCount();
    String getText(int index);
    int getDefaultIndex();
}
