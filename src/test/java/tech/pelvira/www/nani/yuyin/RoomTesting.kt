package tech.pelvira.www.nani.yuyin

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import com.github.kittinunf.fuel.Fuel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import tech.pelvira.www.nani.chanage.DebateRoomFixture
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.widget.Head
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Rooms
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.utils.ActivityUtil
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

/** A flow of one step, at which the room is, where every seat ([roles]' ids from 1, the host's 0) may speak. */
fun Rooms.Room.freeTalk() {
    val talk = JsonObject().apply {
        addProperty("id", 1); addProperty("name", "自由发言"); addProperty("fayan_type", 0)
        addProperty("fayan_ids", (0..roleList.size()).joinToString(","))
    }
    liuchen.add(talk)
    liuchenStatus = talk.deepCopy().apply { addProperty("liuchenId", 1) }
}

/** [member] signed up for role [role]. */
fun Rooms.Room.signedUp(member: Int, role: Int) =
    apply.add(Rooms.Seat(id, member, 0).also { it.canyu_type = role; it.roleId = role })

/**
 * Drops the rooms earlier tests left, the last tip, the screens they left open (as a logout
 * closes them), and the event bus those screens registered with: its main-thread poster may wait
 * on a message Robolectric dropped from the main looper between tests, and would never deliver again.
 */
fun noRooms() {
    Rooms.rooms.where { true }.forEach { Rooms.rooms.remove(it.id) }
    clearTip()
    ActivityUtil.instance.removeAllActivity()
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
}

fun clearTip() {
    TipView.getInstance()?.findViewById<TextView>(R.id.text)?.text = ""
}

/** The text of the last tip (util.showTip) the app showed. */
fun tip(): String = TipView.getInstance()?.findViewById<TextView>(R.id.text)?.text?.toString() ?: ""

fun idleUntilTip(text: String) = try {
    idleUntil("the tip $text") { tip() == text }
} catch (e: AssertionError) {
    throw AssertionError("${e.message}; the last tip: ${tip()}")
}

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
    val shows = { v: View -> v is TextView && v.text.toString() == text }
    var v: View? = root.tree().firstOrNull(shows)
        ?: root.all<RecyclerView>().flatMap { rowViews(it).flatMap { row -> row.tree() } }.firstOrNull(shows)
        ?: fail("no \"$text\" shown") as Nothing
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

/**
 * The personal room, entered as a member enters it: with a room, its lobby's enter button (which
 * sends the chanageId); with none, the Find tab's yuleBtn (one's own room).
 */
fun enter(room: Rooms.Room?): PersonalChannelActivity {
    val app = RuntimeEnvironment.getApplication()
    val from: Activity = if (room != null) {
        val intent = Intent(app, PreviewChanageChatActivity::class.java).putExtra("chanageId", room.id)
        DebateRoomFixture.open(PreviewChanageChatActivity::class.java, intent).also { lobby ->
            idleUntil("the lobby") { lobby.binding.loading.visibility == View.GONE }
            lobby.binding.goBtn.performClick()
        }
    } else {
        DebateRoomFixture.open(MainActivity::class.java, Intent(app, MainActivity::class.java)).also { main ->
            main.binding.navigation.selectedItemId = R.id.navigation_yuyin
            val find = { main.supportFragmentManager.fragments.filterIsInstance<FindFragment>().firstOrNull { it.isVisible } }
            idleUntil("the Find tab") { find() != null }
            // the button takes no tap within a second (of the wall clock) of the last, or of its setup
            idleUntil("the room started") {
                find()!!.binding.yuleBtn.performClick()
                shadowOf(main).peekNextStartedActivity() != null
            }
        }
    }
    val next = shadowOf(from).nextStartedActivity ?: fail("the room not started") as Nothing
    return DebateRoomFixture.open(PersonalChannelActivity::class.java, next)
}

/** The seats the member grid shows: each seat's name, and whether someone sits there (no "+"). */
fun seats(personal: PersonalChannelActivity) = rowViews(personal.binding.memberList)
    .filter { it.visibility == View.VISIBLE }
    .map { seat ->
        val head = seat.findViewById<Head>(R.id.addBtn).findViewById<ImageView>(R.id.headS)
        seat.findViewById<TextView>(R.id.name).text.toString() to (head.drawable?.let { shadowOf(it).createdFromResId } != R.drawable.add1)
    }

/** The seat the grid shows under [name], as it is on the screen. */
fun seatOnScreen(personal: PersonalChannelActivity, name: String): View {
    // the list lays out its rows in the frame after its data comes
    val shown = { personal.binding.memberList.all<View> { it.id == R.id.chanage }.firstOrNull { it.findViewById<TextView>(R.id.name).text == name } }
    idleUntil("the seat $name on the screen") { shown() != null }
    return shown()!!
}

/** Another member's own call, with his token, as his phone would send it. */
fun asMember(token: String, path: String, vararg params: Pair<String, Any>) =
    Fuel.post(path, params.toList()).header("Authorization", token).response()
