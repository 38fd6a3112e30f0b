// Stands in for SmartRefreshLayout 2.x's SmartUtil (see api/RefreshLayout.java).
package com.scwang.smart.refresh.layout.util;

import android.content.res.Resources;

public class SmartUtil {
    /** dp to pixels on the system's density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
