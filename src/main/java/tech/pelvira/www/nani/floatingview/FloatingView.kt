package tech.pelvira.www.nani.floatingview

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Keeps one floating view (the voice player) over whichever activity is in front: each activity
 * attaches it when it starts and detaches it when it stops.
 */
class FloatingView private constructor() {

    private var view: FloatingMagnetView? = null
    private var params: ViewGroup.LayoutParams = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )

    fun getView(): FloatingMagnetView? = view

    fun customView(view: FloatingMagnetView): FloatingView {
        this.view = view
        return this
    }

    fun layoutParams(params: ViewGroup.LayoutParams): FloatingView {
        this.params = params
        view?.layoutParams = params
        return this
    }

    /**
     * Moves the floating view into activity's content.
     */
    fun attach(activity: Activity?): FloatingView {
        val floating = view ?: return this
        val container = activity?.findViewById<FrameLayout>(android.R.id.content) ?: return this
        if (floating.parent === container) {
            return this
        }
        (floating.parent as? ViewGroup)?.removeView(floating)
        container.addView(floating, params)
        return this
    }

    fun detach(activity: Activity?): FloatingView {
        val floating = view ?: return this
        val container = activity?.findViewById<FrameLayout>(android.R.id.content) ?: return this
        if (floating.parent === container) {
            container.removeView(floating)
        }
        return this
    }

    /**
     * Takes the floating view off the screen and forgets it.
     */
    fun remove(): FloatingView {
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
        return this
    }

    companion object {
        private val instance = FloatingView()

        @JvmStatic
        fun get(): FloatingView = instance
    }
}
