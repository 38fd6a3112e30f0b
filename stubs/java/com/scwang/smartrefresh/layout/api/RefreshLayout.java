// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves;
// its layouts are 2.x layouts (see ../SmartRefreshLayout.java).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
