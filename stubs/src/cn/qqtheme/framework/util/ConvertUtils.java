/*
 * Stand-in for AndroidPicker's util.ConvertUtils, not served by Maven Central. Own code written
 * from the app's callers: only dp-to-pixel conversion is used.
 */
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    private ConvertUtils() {
    }

    /** dpValue density-independent pixels in pixels of this device, rounded. */
    public static int toPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
