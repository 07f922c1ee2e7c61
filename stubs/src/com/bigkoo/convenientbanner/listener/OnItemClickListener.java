/*
 * Stand-in for ConvenientBanner 2.0's listener.OnItemClickListener, not served by Maven Central.
 * Own code written from the app's callers: position is the index into the list given to setPages.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
