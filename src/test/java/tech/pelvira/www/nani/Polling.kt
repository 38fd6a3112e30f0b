package tech.pelvira.www.nani

import android.content.Intent
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.widget.TipView

/**
 * Idles the main looper until [done] holds, while Fuel's background calls and the socket answer;
 * fails with [what] after 10 s.
 */
fun pollUntil(what: String = "the condition", done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (done()) return
        if (System.currentTimeMillis() > deadline) fail("waited 10 s for $what")
        Thread.sleep(10)
    }
}

/** The tips (util.showTip, BaseActivity.myToast) shown since [clearTip], oldest first. */
val tips = mutableListOf<String>()

private fun tipText(): TextView = TipView.getInstance(RuntimeEnvironment.getApplication()).findViewById(R.id.text)

/** Starts collecting the tips shown from now on (an unrelated late answer may show one too). */
fun clearTip() {
    val text = tipText()
    if (text.getTag(R.id.text) == null) {
        text.setTag(R.id.text, true)
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) tips += s.toString()
            }
        })
    }
    text.text = ""
    tips.clear()
}

/** Whether a tip shown since [clearTip] is [text] (or starts with it, with [prefix]). */
fun tipShown(text: String, prefix: Boolean = false) = tips.any { if (prefix) it.startsWith(text) else it == text }

/** Posts [params] to the backend as the member whose login token is [token] (another member's app). */
fun postAs(token: String, path: String, vararg params: Pair<String, Any>): String {
    val c = java.net.URL(tech.pelvira.www.nani.config.AppConfig.DOMAIN + path).openConnection() as java.net.HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Authorization", token)
    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    val body = params.joinToString("&") { (k, v) -> k + "=" + java.net.URLEncoder.encode(v.toString(), "UTF-8") }
    c.outputStream.use { it.write(body.toByteArray()) }
    return c.inputStream.bufferedReader().readText()
}

/** Starts [intent]'s activity as the system does, up to resumed and visible. */
fun <T : FragmentActivity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

/** The first list fragment of type F the activity holds. */
inline fun <reified F : BaseListFragment<*>> FragmentActivity.list(): F? =
    supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()

/** Row [position] of the list, made and bound as the list shows it. */
fun row(list: RecyclerView, position: Int): View {
    val adapter = list.adapter!!
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView
}

/** Binds row [position] of the list and clicks it (or the part [target] picks) as a tap does. */
fun clickRow(list: RecyclerView, position: Int, target: (View) -> View = { it }) {
    target(row(list, position)).performClick()
}

/** The list in the newest dialog (a bottom sheet of choices). */
fun sheetList(): RecyclerView = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<RecyclerView>()
    .first { it.adapter != null && it.adapter!!.itemCount > 0 }

/** The view and all views under it. */
fun views(v: View): List<View> =
    listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
