/*
 * Stand-in for ConvenientBanner 2.0's holder.Holder, not served by Maven Central. Own code written
 * from the app's callers: one holder per page, createView is called before UpdateUI.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
