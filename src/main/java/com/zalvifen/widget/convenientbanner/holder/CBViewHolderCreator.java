package com.zalvifen.widget.convenientbanner.holder;

import android.content.Context;

/**
 * Makes a new holder for each banner page.
 */
public interface CBViewHolderCreator<H> {
	H createHolder(Context context);
}
