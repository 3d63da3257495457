package com.zalvifen.widget.convenientbanner.holder;

/**
 * A CBViewHolderCreator of picture holders.
 */
public interface HolderCreator extends CBViewHolderCreator<Holder<String>> {
}
