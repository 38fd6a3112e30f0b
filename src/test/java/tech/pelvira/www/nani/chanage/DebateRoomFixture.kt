package tech.pelvira.www.nani.chanage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Formats
import backend.Rooms
import backend.Sockets
import com.github.kittinunf.fuel.core.Client
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.google.gson.JsonParser
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ThreadPoolExecutor
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.widget.TipView

/**
 * What the rooms' and the timer's tests share: a debate format of two one-seat sides (正方 role 1,
 * 反方 role 2) and a two-step flow, a room made from it in the backend replacement, waiting for the
 * app's background calls, and the tip the app last showed.
 */
object DebateRoomFixture {
    /** Step 1 立论 (one 90 s timer, side 1 speaks, members may step on), step 2 总结 (one 60 s timer). */
    const val FLOW = """[
        {"id":1,"name":"立论","fayan_type":0,"fayan_ids":"1","canStep":1,"shangmai":1,
         "timers":[{"id":11,"liuchenId":1,"name":"正方立论","duration":90,"originDuration":90}]},
        {"id":2,"name":"总结","fayan_type":0,"fayan_ids":"2","canStep":1,"shangmai":1,
         "timers":[{"id":12,"liuchenId":2,"name":"反方总结","duration":60,"originDuration":60}]}]"""

    /** A format of the two sides and [flow], recommended to all or owned by [owner]. */
    fun format(name: String, owner: Int = 0, flow: String = FLOW): Formats.Format {
        val format = Formats.Format()
        format.name = name
        format.memberId = owner
        format.recommend = if (owner == 0) 1 else 0
        format.list = JsonParser.parseString(flow).asJsonArray
        format.roleList = JsonParser.parseString(
            """[{"id":1,"name":"正方","renshu":1},{"id":2,"name":"反方","renshu":1}]"""
        ).asJsonArray
        return Formats.formats.add(format)
    }

    /** A room of [owner]'s made from a new format, the owner on the host seat (type 0). */
    fun room(owner: Int, title: String = "辩论房", format: Formats.Format = format("四人赛")): Rooms.Room {
        val room = Rooms.Room()
        room.memberId = owner
        room.title = title
        room.chanage_title = title
        room.createAt = "2024-01-01 10:00:00"
        Rooms.rooms.add(room)
        Formats.apply(room, format)
        room.seats.add(Rooms.Seat(room.id, owner, 0))
        return room
    }

    /** Seats [member] on [type] (the format's seats are 1 and 2). */
    fun seat(room: Rooms.Room, member: Int, type: Int) {
        room.seats.add(Rooms.Seat(room.id, member, type))
        room.everSeated.add(member)
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /** Opens [type] as the system does (created, started, resumed, shown); [closeScreens] closes it. */
    fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().also { screens += it }.get()

    /**
     * Closes the screens the test opened, as leaving them does: each leaves EventBus and its socket
     * room. The app's calls still out answer first, within the test: else an answer or a room's
     * socket event that comes after it would reach a screen of an earlier test (views laid out
     * while Robolectric sets up the next one, with no application yet).
     */
    fun closeScreens() {
        settle()
        screens.forEach { it.close() }
        screens.clear()
        settle()
    }

    /** Waits until the app's calls still out have answered and the main looper has run their answers. */
    fun settle() {
        val calls = FuelManager.instance.executorService as ThreadPoolExecutor
        waitUntil("the app's calls answered") { calls.activeCount == 0 && shadowOf(Looper.getMainLooper()).isIdle }
    }

    /** The parameters of the app's requests to paths starting with [path] while [block] runs. */
    fun sentTo(path: String, block: () -> Unit): List<Map<String, Any?>> {
        val real = FuelManager.instance.client
        val sent = ArrayList<Map<String, Any?>>()
        FuelManager.instance.client = object : Client {
            override fun executeRequest(request: Request) = real.executeRequest(request).also {
                // a form's fields are in the body by now
                val form = request.body.asString("application/x-www-form-urlencoded").split("&").filter { it.contains("=") }
                    .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                if (request.url.path.startsWith(path)) synchronized(sent) { sent.add(form) }
            }
        }
        try {
            block()
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        } finally {
            FuelManager.instance.client = real
        }
        return sent
    }

    /**
     * Idles the main looper until [done] holds (the app's Fuel calls answer on background threads
     * and hand their results to the main looper), failing after 10 s.
     */
    fun waitUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > deadline) fail("waited 10 s for: $what")
            Thread.sleep(10)
        }
    }

    /**
     * Lays [root] out on a tall screen, so that lists show all their rows (a room's layouts give
     * its lists what room is left), and returns it.
     */
    fun laidOut(root: View): View {
        val spec = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        root.measure(spec(1080), spec(6000))
        root.layout(0, 0, 1080, 6000)
        return root
    }

    /** Clicks the first view under [root] that shows [text] (a popup's button, a sheet's row). */
    fun clickText(root: View, text: String) {
        fun find(v: View): View? {
            if (v is TextView && v.text.toString() == text && v.visibility == View.VISIBLE) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var view = find(laidOut(root)) ?: throw AssertionError("no view shows \"$text\"")
        // the text's own view, or the row holding it, takes the click
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Posts a form to the backend replacement as the member of [token] does from his own phone
     * (another member's action that this app then hears of), and returns the answer.
     */
    fun postAs(token: String, path: String, vararg params: Pair<String, Any>): String {
        val connection = URL(AppConfig.DOMAIN + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", token)
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val form = params.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.inputStream.use { String(it.readBytes()) }
    }

    /** Waits until the app's socket is in the room's socket room, where the room's events go. */
    fun inSocketRoom(chanageId: Int) =
        waitUntil("the socket joined the room") { Sockets.membersIn(Sockets.room("chanage", chanageId)).isNotEmpty() }

    /** The text of the app's last tip (TipView), "" when none was shown. */
    fun lastTip(): String = TipView.getInstance()?.findViewById<TextView>(R.id.text)?.text?.toString() ?: ""

    /** Forgets the last tip, so that a test sees only its own. */
    fun clearTip() {
        TipView.getInstance()?.findViewById<TextView>(R.id.text)?.text = ""
    }
}
