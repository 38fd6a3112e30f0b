// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here serves;
// a 1.x layout is the 2.x stand-in (com.scwang.smart.refresh.layout), so layouts that both versions'
// code looks up work with either, plus the 1.x multi-purpose listener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Adds the 1.x multi-purpose listener to the 2.x layout and hands it empty header and footer
 * objects, where SmartRefreshLayout 1.x hands the layout's own header and footer.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {
    private final RefreshHeader header = new RefreshHeader() {};
    private final RefreshFooter footer = new RefreshFooter() {};
    private OnMultiPurposeListener multiPurposeListener;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    protected void onHeaderMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        if (multiPurposeListener != null) multiPurposeListener.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
    }

    @Override
    protected void onHeaderReleased(int headerHeight, int maxDragHeight) {
        if (multiPurposeListener != null) multiPurposeListener.onHeaderReleased(header, headerHeight, maxDragHeight);
    }

    @Override
    protected void onFooterReleased(int footerHeight, int maxDragHeight) {
        if (multiPurposeListener != null) multiPurposeListener.onFooterReleased(footer, footerHeight, maxDragHeight);
    }
}
