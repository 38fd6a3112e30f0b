// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves;
// only a parameter type of the multi-purpose listener here.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
