package tech.pelvira.www.nani.zhuti

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Subjects
import com.github.kittinunf.fuel.core.FuelManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.widget.TipView
import java.time.Duration

/** Idles the main looper, where Fuel answers, until [done] holds; fails after [seconds]. */
fun idleUntil(what: String = "the answer", seconds: Long = 10, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        if (System.currentTimeMillis() > deadline) throw AssertionError("waited in vain for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
}

/** Lets what is under way (a request, its answer) run for a moment: for what should not happen. */
fun settle() {
    val until = System.currentTimeMillis() + 300
    while (System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/** The row the list shows at [position], scrolled into view. */
fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** The first view under this one (itself included) that passes [test]. */
fun View.find(test: (View) -> Boolean): View? = if (test(this)) this
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(test) } }

/** The text view reading [text] under this view. */
fun View.text(text: String): View? = find { it is TextView && it.text.toString() == text }

/** Taps the entry reading [text] in the sheet or dialog shown last. */
fun pick(text: String) {
    shadowOf(Looper.getMainLooper()).idle()
    var entry = ShadowDialog.getLatestDialog().window!!.decorView.text(text) ?: throw AssertionError("no entry $text")
    while (!entry.hasOnClickListeners()) entry = entry.parent as View
    entry.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The user pulls the list's refresh layout up at its end: it loads more. */
fun pullUp(refreshLayout: View) {
    val at = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_MOVE to 100f,
        MotionEvent.ACTION_UP to 100f).forEach { (action, y) ->
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(at, at, action, 100f, y, 0))
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
}

/** Nobody signed in: the app holds a blank member and sends no token (a sign-in outlives its test). */
fun signOut() {
    AppApplication.userinfo = userinfo()
    FuelManager.instance.baseHeaders = emptyMap()
}

/** The text of the tip the app shows last (util.showTip). */
fun tip(): String = TipView.getInstance(AppApplication.instance).findViewById<TextView>(R.id.text).text.toString()

/** A subject (a post for types 5 and 6) of [memberId] in the backend, with its sides. */
fun subject(title: String, type: Int = 0, memberId: Int = 0, vararg sides: String): Subjects.Subject =
    Subjects.add(Subjects.Subject().also {
        it.title = title
        it.description = "$title 的说明"
        it.type = type
        it.memberId = memberId
    }, *sides)

/** A viewpoint of [memberId] on the subject's side [argusId]. */
fun viewpoint(subjectId: Int, memberId: Int, argusId: Int = 0, title: String = "观点$memberId"): Subjects.Argument =
    Subjects.arguments.add(Subjects.Argument().also {
        it.subjectId = subjectId
        it.memberId = memberId
        it.argusId = argusId
        it.title = title
        it.text = "$title 的内容"
    })
