/*
 * Stand-in for EasyFloat (com.lzf.easyfloat; the library is not served here): a float is the given
 * layout laid over the activity passed to with(), at setLocation's x/y, draggable if enabled,
 * kept by tag until dismiss(tag) removes it. Creating one on a context that is not an activity
 * fails through createResult(false, ...).
 */
package com.lzf.easyfloat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.interfaces.OnInvokeView

class EasyFloat {
    class Builder internal constructor(private val context: Context) {
        private var tag: String? = null
        private var layoutId = 0
        private var invokeView: OnInvokeView? = null
        private var dragEnable = true
        private var x = 0
        private var y = 0
        private val callbacks = FloatCallbacks()

        fun setTag(tag: String?): Builder = apply { this.tag = tag }

        fun setLayout(layoutId: Int, invokeView: OnInvokeView? = null): Builder = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        fun setShowPattern(showPattern: ShowPattern): Builder = this

        fun registerCallback(builder: FloatCallbacks.Builder.() -> Unit): Builder = apply {
            callbacks.Builder().builder()
        }

        fun setDragEnable(dragEnable: Boolean): Builder = apply { this.dragEnable = dragEnable }

        fun setLocation(x: Int, y: Int): Builder = apply {
            this.x = x
            this.y = y
        }

        @SuppressLint("ClickableViewAccessibility")
        fun show() {
            val activity = context as? Activity
            if (activity == null || layoutId == 0) {
                callbacks.createResult?.invoke(false, "EasyFloat needs an activity and a layout", null)
                return
            }
            dismiss(tag)
            val decor = activity.window.decorView as ViewGroup
            val view = LayoutInflater.from(activity).inflate(layoutId, decor, false)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.leftMargin = x
            params.topMargin = y
            var lastX = 0f
            var lastY = 0f
            view.setOnTouchListener { v, event ->
                callbacks.touchEvent?.invoke(v, event)
                if (dragEnable) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY }
                        MotionEvent.ACTION_MOVE -> {
                            v.translationX += event.rawX - lastX
                            v.translationY += event.rawY - lastY
                            lastX = event.rawX
                            lastY = event.rawY
                            callbacks.drag?.invoke(v, event)
                        }
                        MotionEvent.ACTION_UP -> callbacks.dragEnd?.invoke(v)
                    }
                }
                dragEnable
            }
            decor.addView(view, params)
            floats[tag] = Pair(view, callbacks)
            invokeView?.invoke(view)
            callbacks.createResult?.invoke(true, null, view)
            callbacks.show?.invoke(view)
        }
    }

    companion object {
        private val floats = HashMap<String?, Pair<View, FloatCallbacks>>()

        @JvmStatic
        fun with(context: Context): Builder = Builder(context)

        @JvmStatic
        @JvmOverloads
        fun dismiss(tag: String? = null) {
            val float = floats.remove(tag) ?: return
            (float.first.parent as? ViewGroup)?.removeView(float.first)
            float.second.dismiss?.invoke()
        }
    }
}
