package tech.pelvira.www.nani.msg

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.Messages
import backend.Sockets
import com.github.kittinunf.fuel.Fuel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.widget.TipView
import java.time.Duration
import java.util.concurrent.atomic.AtomicLong

/**
 * What the messages, chats and groups tests share: fresh members, waiting for the backend's
 * answers (Fuel hands them to the main looper), requests made as another member, and reading
 * what the app shows.
 */
object Kit {
    private val phones = AtomicLong(13_100_000_000L + (System.nanoTime() % 1_000_000) * 100)

    /** A phone no member has yet. */
    fun phone() = phones.incrementAndGet().toString()

    /** A new member called nickname, with a login of his own; his id and token. */
    fun member(nickname: String): Pair<Int, String> {
        val o = Account.signIn(phone())
        val id = o.get("id").asInt
        Account.members.get(id).nickname = nickname
        return id to o.get("token").asString
    }

    /** A new member signed in in the app (as a login leaves him), his socket logged in too. */
    fun me(nickname: String = "我", socket: Boolean = false): Int {
        val id = signIn(phone()).id
        Account.members.get(id).nickname = nickname
        tech.pelvira.www.nani.AppApplication.userinfo.nickname = nickname
        watchTips()
        if (socket) {
            SocketService.getInstance().login(id)
            waitUntil("socket login") { Sockets.membersIn("member:$id").contains(id) }
        }
        return id
    }

    /** A private chat line from one member to another, stored as /messageNew stores it. */
    fun line(from: Int, to: Int, text: String): Messages.Chat = Messages.chats.add(Messages.Chat().apply {
        fromMember = from
        toMember = to
        this.text = text
    })

    fun follow(memberId: Int, toId: Int) {
        Messages.follows.add(Messages.Follow().apply { this.memberId = memberId; this.toId = toId })
    }

    /** A request as another member (token): the answer's JSON. */
    fun call(method: String, path: String, token: String, params: List<Pair<String, Any?>>): JsonObject {
        val request = when (method) {
            "PUT" -> Fuel.put(path, params)
            "GET" -> Fuel.get(path, params)
            else -> Fuel.post(path, params)
        }
        val (_, _, result) = request.header("Authorization", token).responseString()
        return JsonParser.parseString(result.get()).asJsonObject
    }

    /** Idles the main looper (where Fuel's answers and socket events land) until done holds. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** The tips util.showTip showed since the test's member signed in, oldest first. */
    val tips = mutableListOf<String>()
    private var watched: TextView? = null

    private fun watchTips() {
        tips.clear()
        val text = TipView.getInstance(RuntimeEnvironment.getApplication()).findViewById<TextView>(R.id.text)
        if (text === watched) return
        watched = text
        text.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) { tips.add(s.toString()) }
        })
    }

    /** Waits for a tip to show text. */
    fun waitTip(text: String) = waitUntil("tip \"$text\" (shown: $tips)") { tips.contains(text) }

    /** Starts the activity the intent names, as the system would after startActivity. */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The next screen the activity started, opened. */
    fun <T : Activity> next(from: Activity): T = open(shadowOf(from).nextStartedActivity)

    /** The fragment a host (WebActivity and the like) shows in R.id.fragment. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> shown(host: FragmentActivity): T = host.supportFragmentManager.findFragmentById(R.id.fragment) as T

    /** Waits until the list fragment holds n rows from the server; its list view. */
    fun rows(list: BaseListFragment<*>, n: Int): RecyclerView {
        waitUntil("${list.javaClass.simpleName} to list $n (has ${list.adapter.list.size})") {
            list.adapter.isLoaded && list.adapter.list.size == n
        }
        return list.binding!!.recyclerView
    }

    /** The row at an adapter position, as the list's adapter makes and binds it now. */
    @Suppress("UNCHECKED_CAST")
    fun <T> row(view: RecyclerView, position: Int): T {
        val adapter = view.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(view, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView as T
    }

    fun app(): android.app.Application = RuntimeEnvironment.getApplication()

}
