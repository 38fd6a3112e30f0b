/*
 * Drives a SmartRefreshLayout with synthetic touch drags under Robolectric and counts its refresh
 * and load-more listener calls. drag sends a down, two moves and an up, then idles the main looper
 * so posted work and animations finish before each assert. The steps cover a short pull, a long
 * pull, a pull while refreshing, autoRefresh, and load-more being blocked by
 * finishLoadMoreWithNoMoreData and then released by resetNoMoreData.
 */
package com.scwang.smartrefresh.layout

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmartRefreshLayoutTest {
    private fun drag(view: View, fromY: Float, toY: Float) {
        // The first move goes to the midpoint: a drag from 10 to 300 sends moves at y 155 and 300,
        // all at x 50.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to (fromY + toY) / 2,
                MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))
        }
        // Idling runs what the layout posted in response to the drag, so the listener counts are
        // settled.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pullsAndAutoRefreshCallTheListeners() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A plain View is given as content so the layout has something to pull.
        val layout = SmartRefreshLayout(activity).apply { addView(View(activity)) }
        activity.setContentView(layout)
        var refreshes = 0
        var loads = 0
        layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) { refreshes++ }
        })
        layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) { loads++ }
        })
        // Lets the work posted during setup run before the first drag.
        shadowOf(Looper.getMainLooper()).idle()

        // Moves only 30 px, while the next drag moves 290 px and does refresh.
        drag(layout, 10f, 40f) // not pulled far enough
        assertEquals(0, refreshes)
        drag(layout, 10f, 300f)
        assertEquals(1, refreshes)
        // No second refresh starts until finishRefresh is called.
        drag(layout, 10f, 300f) // still refreshing
        assertEquals(1, refreshes)
        // Ends the current refresh, and autoRefresh then calls the listener with no touch once the
        // looper idles.
        layout.finishRefresh()
        layout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, refreshes)
        layout.finishRefresh()

        // Dragging upward from 400 to 100, with moves at 250 and then 100, pulls from the bottom
        // and loads more.
        drag(layout, 400f, 100f)
        assertEquals(1, loads)
        // After this call, upward drags no longer call onLoadMore until resetNoMoreData.
        layout.finishLoadMoreWithNoMoreData()
        drag(layout, 400f, 100f)
        assertEquals(1, loads)
        layout.resetNoMoreData()
        drag(layout, 400f, 100f)
        assertEquals(2, loads)
    }
}
