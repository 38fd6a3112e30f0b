package tech.pelvira.www.nani.ui.fragments.msg

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class GlobalLayoutListener(private val weakReference: WeakReference<GroupSessionFragment>): ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * One Rect is reused for every layout pass.
     */
    private val r: Rect = Rect()
    override fun onGlobalLayout() {
        // Stops if the fragment has been collected or has no context.
        val activity = weakReference.get().takeIf{ it != null&&it.context!=null}?:return
        weakReference.get()?.requireView()?.findViewById<RecyclerView>(R.id.recyclerView)?.getGlobalVisibleRect(r)
        val rootHeight = activity.activity?.window?.decorView?.rootView?.height ?:0
        // The gap is the space below the list, less the navigation bar and 50dp. For example, root
        // 2000, list bottom 1200, bar 100 and 50dp = 150 give 550.
        var gap = rootHeight - r.bottom
        gap-=util.getNavigationBarHeight(activity.requireContext())
        gap-=dp2px(50, activity.requireContext())
        val size=activity.adapterS.list.size
        // Any gap over 100 px snaps to index 0, but only if the list has items.
        if (size>0&&gap> 100) {
            activity.requireView().findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(0)
        }
    }
}
