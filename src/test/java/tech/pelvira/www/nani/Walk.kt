package tech.pelvira.www.nani

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The walk's checks on a screen as a phone of 360 by 740 dp shows it: each control the code uses
 * (a view that takes taps, a text with words, an image with a picture) that is shown has a size,
 * lies on the screen (or in a list or scroll view that brings it there) and gets a touch at its
 * middle; a view that takes taps shows a word, a shape or a place for a picture.
 */
fun faults(root: View): List<String> {
    val found = mutableListOf<String>()
    val screen = Rect(0, 0, root.width, root.height)
    fun name(v: View) = (if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "#" + v.id } else null)
        ?: (v as? TextView)?.text?.toString()?.let { "\"$it\"" } ?: v.javaClass.simpleName
    fun visit(v: View, scrolled: Boolean) {
        if (v.visibility != View.VISIBLE) return
        val control = v.hasOnClickListeners() || (v is TextView && v.text.isNotEmpty()) || (v is ImageView && v.drawable != null)
        val sized = !scrolled || (v.parent as View).let { it.width > 0 && it.height > 0 }
        if (control && (v.width == 0 || v.height == 0) && sized) found += "${name(v)} is ${v.width}x${v.height} px"
        else if (v.hasOnClickListeners() && views(v).none { it.background != null || (it is TextView && it.text.isNotBlank()) || it is ImageView })
            found += "${name(v)} has no word or picture"
        else if (control && !scrolled) {
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            val box = Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
            if (!screen.contains(box.centerX(), box.centerY())) found += "${name(v)} is off the screen at $box"
            else if (v.hasOnClickListeners()) {
                val hit = hit(root, box.centerX(), box.centerY())
                if (hit != null && !related(hit, v)) found += "${name(v)} is covered by ${name(hit)}"
            }
        }
        if (v is ViewGroup) {
            val scrolls = scrolled || v is ScrollView || v is NestedScrollView || v is HorizontalScrollView ||
                v is RecyclerView || v is AbsListView || v is ViewPager || v.javaClass.name.contains("Refresh")
            for (i in 0 until v.childCount) visit(v.getChildAt(i), scrolls)
        }
    }
    visit(root, false)
    return found
}

private fun related(a: View, b: View) = inside(a, b) || inside(b, a)

private fun inside(v: View, of: View) = generateSequence(v) { it.parent as? View }.any { it === of }

/** The view a touch at (x, y) of the window goes to first: the topmost shown view there that takes taps. */
private fun hit(v: View, x: Int, y: Int): View? {
    if (v.visibility != View.VISIBLE) return null
    val at = IntArray(2).also { v.getLocationInWindow(it) }
    if (x < at[0] || y < at[1] || x >= at[0] + v.width || y >= at[1] + v.height) return null
    if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) hit(v.getChildAt(i), x, y)?.let { return it }
    return if (v.isClickable || v.hasOnClickListeners()) v else null
}

/** Taps the middle of [view] as a finger does, through its window, and lets the app answer. */
fun touch(activity: Activity, view: View) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val root = activity.window.decorView
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        MotionEvent.obtain(time, time, action, x, y, 0).also { root.dispatchTouchEvent(it) }.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Saves what the activity's window shows as the PNG file at [path]. */
fun picture(activity: Activity, path: String) {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    File(path).also { it.parentFile?.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
