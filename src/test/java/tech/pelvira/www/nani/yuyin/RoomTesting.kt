package tech.pelvira.www.nani.yuyin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Rooms
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.TipView

/**
 * The voice-room tests' waits and taps: Fuel answers on its own threads and hands its callbacks to
 * the main looper, so a test idles the looper until what it waits for is there.
 */
fun idleUntil(what: String, seconds: Long = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        if (System.currentTimeMillis() > end) fail("waited in vain for $what")
        Thread.sleep(5)
    }
}

/** A room the backend holds, owned by [owner], live unless [set] says otherwise. */
fun room(owner: Int, set: Rooms.Room.() -> Unit = {}): Rooms.Room =
    Rooms.rooms.add(Rooms.Room().apply {
        memberId = owner
        status = 2
        set()
    })

/** Gives the room one seat (a role of one place) for each name, ids and positions from 1. */
fun Rooms.Room.roles(vararg names: String) = names.forEachIndexed { i, name ->
    roleList.add(JsonObject().apply { addProperty("id", i + 1); addProperty("name", name); addProperty("renshu", 1) })
    positionList.add(JsonObject().apply {
        addProperty("id", i + 1); addProperty("position", i + 1); addProperty("roleId", i + 1)
        addProperty("roleName", name); addProperty("groupId", 0); addProperty("groupName", ""); addProperty("is_need", 1)
    })
}

/** [member] signed up for role [role]. */
fun Rooms.Room.signedUp(member: Int, role: Int) =
    apply.add(Rooms.Seat(id, member, 0).also { it.canyu_type = role; it.roleId = role })

/** Drops the rooms earlier tests left, and the last tip. */
fun noRooms() {
    Rooms.rooms.where { true }.forEach { Rooms.rooms.remove(it.id) }
    clearTip()
}

fun clearTip() {
    TipView.getInstance()?.findViewById<TextView>(R.id.text)?.text = ""
}

/** The text of the last tip (util.showTip) the app showed. */
fun tip(): String = TipView.getInstance()?.findViewById<TextView>(R.id.text)?.text?.toString() ?: ""

fun idleUntilTip(text: String) = idleUntil("the tip $text") { tip() == text }

/** Every view under this one, this one first, in layout order. */
fun View.tree(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).tree() } } ?: listOf())

/** Every view under this one that is a [T] and passes [test], in layout order. */
inline fun <reified T : View> View.all(test: (T) -> Boolean = { true }): List<T> =
    tree().filterIsInstance<T>().filter(test)

/** Every row of a list, each made and bound by its adapter as the list does it, on screen or not. */
fun rowViews(list: RecyclerView): List<View> {
    @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return listOf()
    return (0 until adapter.itemCount).map { i ->
        adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
    }
}

/** Taps the text [text] under [root] or in its lists' rows: the nearest view that listens for clicks gets it. */
fun tap(root: View, text: String) {
    val views = root.tree() + root.all<RecyclerView>().flatMap { rowViews(it).flatMap { row -> row.tree() } }
    var v: View? = views.firstOrNull { it is TextView && it.text.toString() == text } ?: fail("no \"$text\" shown") as Nothing
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    v!!.performClick()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
}

/** The window of the dialog (or bottom sheet) shown last. */
fun dialogView(): View {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    return ShadowDialog.getLatestDialog().window!!.decorView
}

/** The next activity [from] started: its class and chanageId. */
fun started(from: Activity): Pair<String, Int> {
    val next: Intent = shadowOf(from).nextStartedActivity ?: fail("nothing started") as Nothing
    return next.component!!.shortClassName.substringAfterLast('.') to next.getIntExtra("chanageId", -1)
}

fun assertStarted(from: Activity, screen: Class<*>, chanageId: Int) =
    assertEquals(screen.simpleName to chanageId, started(from))
