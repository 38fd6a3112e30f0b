/*
 * Keeps the group chat list on its newest message when a layout pass leaves a large gap below the
 * list. The fragment registers this on its refresh layout's view tree and passes itself through a
 * weak reference. Each pass compares the list's on-screen rectangle with the window root's height.
 */
package tech.pelvira.www.nani.chat.group

import android.graphics.Rect
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class GlobalLayoutListener(private var weakReference: Ref.ObjectRef<WeakReference<GroupSessionFragment>>) :
    ViewTreeObserver.OnGlobalLayoutListener {
    // 列表在屏幕上的可见区域
    private val r = Rect()
    override fun onGlobalLayout() {
        var viewWeakReference = weakReference.element?.get()
        viewWeakReference?.let { weakReference ->
            if (weakReference.context != null) {
                viewWeakReference = this.weakReference.element?.get()
                viewWeakReference?.binding?.recyclerView?.getGlobalVisibleRect(r)
                var rootViewHeight =
                    weakReference.activity?.window?.decorView?.rootView?.height?:0
                var subViewBottom = r.bottom
                // 列表底部到根视图底部的距离，再扣除导航栏高度和50dp
                var delHeight = rootViewHeight - subViewBottom
                var delHeightNew = delHeight - util.getNavigationBarHeight(weakReference.requireContext())
                var public_sizeDp = dp2px(50, weakReference.requireContext())
                var publicHeightKey_board = delHeightNew - public_sizeDp
                // Example: with a root of 2000px, a list bottom of 1200, a navigation bar of 100
                // and a dp2px result of 150, the remaining gap is 550. That is over 100, so a
                // non-empty list jumps to position 0, where the newest message sits.
                if (weakReference.adapterS.list.size > 0 && publicHeightKey_board > 100) {
                    weakReference.binding?.recyclerView?.scrollToPosition(0)
                }
            }

        }

    }

}
