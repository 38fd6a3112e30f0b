// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves;
// its SmartUtil does what 2.x's does.
package com.scwang.smartrefresh.layout.util;

public class SmartUtil {
    public static int dp2px(float dp) {
        return com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(dp);
    }
}
