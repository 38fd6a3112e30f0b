// Stands in for SmartRefreshLayout 2.x's RefreshLayout (io.github.scwang90:refresh-layout-kernel),
// whose served builds are support-library builds (android.support.*, made for Gradle's jetifier).
package com.scwang.smart.refresh.layout.api;

/** The refresh layout as its listeners see it. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    boolean autoRefresh();
}
