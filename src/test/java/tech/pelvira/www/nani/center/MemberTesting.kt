package tech.pelvira.www.nani.center

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.core.FuelManager
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import io.socket.client.Socket
import org.robolectric.Robolectric
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.widget.TipView

/*
 * What the member-center, login, settings and report tests share: waiting for the backend's
 * answers, the tip the app last showed, and the root host opened as the program opens it.
 */

/** Runs what is due on the main looper until [done] holds: Fuel answers and socket events come from other threads. */
fun until(seconds: Long = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return
        check(System.currentTimeMillis() < end) { "nothing came in $seconds s" }
        Thread.sleep(20)
    }
}

/** The text of the last tip (util.showTip); [clearTip] empties it. */
fun lastTip(): String = TipView.getInstance(RuntimeEnvironment.getApplication())
    .findViewById<TextView>(R.id.text).text.toString()

fun clearTip() {
    TipView.getInstance(RuntimeEnvironment.getApplication()).findViewById<TextView>(R.id.text).text = ""
}

/** Waits until the tip shows [text] (other screens' tips may come between). */
fun awaitTip(text: String) {
    try {
        until { lastTip() == text }
    } catch (e: IllegalStateException) {
        throw AssertionError("expected the tip \"$text\", the last was \"${lastTip()}\"")
    }
}

/** Nobody is logged in: the app's member and Fuel's headers are cleared (they outlive a test). */
fun signOut() {
    AppApplication.userinfo = userinfo()
    FuelManager.instance.baseHeaders = mapOf()
    clearTip()
}

/** The root host with the fragment of [type] and [extras], as the program starts it. */
fun host(type: String, vararg extras: Pair<String, Any>): WebActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("type", type)
    for ((k, v) in extras) {
        when (v) {
            is Int -> intent.putExtra(k, v)
            is String -> intent.putExtra(k, v)
        }
    }
    val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/**
 * Opens the gallery with [open] (a tap on an add-picture cell) and picks [files] in it, as the
 * member would. The gallery ignores an open within 600 ms of the last one by the test clock, which
 * starts again in every test: its last open is forgotten first.
 */
fun pickInGallery(open: () -> Unit, vararg files: File) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -3_600_000)
    open()
    SelectorProviders.getInstance().selectorConfig.onResultCallListener
        .onResult(ArrayList(files.map { LocalMedia.generateLocalMedia(app, Uri.fromFile(it).toString()) }))
    shadowOf(Looper.getMainLooper()).idle()
}

/** A small picture file in the cache dir, [extra] bytes longer than its PNG. */
fun picture(name: String, extra: Int = 0): File = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
    val png = ByteArrayOutputStream()
    Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
    writeBytes(png.toByteArray() + ByteArray(extra))
}

/** The next activity [from] started. */
fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

/** The first view of [type] in the tree under [root], or null. */
fun <T : View> find(root: View, type: Class<T>): T? {
    if (type.isInstance(root)) return type.cast(root)
    if (root is ViewGroup) {
        for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
    }
    return null
}

/** Every view of [type] in the tree under [root], in order. */
fun <T : View> all(root: View, type: Class<T>): List<T> {
    val out = ArrayList<T>()
    if (type.isInstance(root)) out.add(type.cast(root))
    if (root is ViewGroup) for (i in 0 until root.childCount) out.addAll(all(root.getChildAt(i), type))
    return out
}

/** Taps the row (the nearest view that takes clicks) that shows [text] under [root]. */
fun clickRow(root: View, text: String) {
    var v: View = showRow(root, text)
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The view showing [text] under [root], once a list made its row (scrolling to it). */
fun showRow(root: View, text: String): TextView {
    until(5) { withText(root, text) != null || scrolledTo(root, text) }
    return withText(root, text)!!
}

/** Scrolls the lists under [root] row by row until one shows [text] (only rows on screen are made). */
private fun scrolledTo(root: View, text: String): Boolean {
    if (root is RecyclerView) {
        for (p in 0 until (root.adapter?.itemCount ?: 0)) {
            root.scrollToPosition(p)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (withText(root, text) != null) return true
        }
    } else if (root is ViewGroup) {
        for (i in 0 until root.childCount) if (scrolledTo(root.getChildAt(i), text)) return true
    }
    return false
}

/**
 * As in a fresh process, the socket (one per process, kept between tests) connects anew and the
 * server's randomStr comes with it, which the code screens read (LoginView, ChangePassActivity).
 */
fun freshSocket() {
    socket().disconnect()
    SocketService.instance.randomStr = ""
}

private fun socket() = SocketService::class.java.getDeclaredField("socket")
    .apply { isAccessible = true }.get(SocketService.instance) as Socket

/**
 * Runs [action], which logs the socket in, and waits until the app has taken the server's
 * "userinfo" answer, so that it lands in this test and not in a later one.
 */
fun <T> socketLogin(action: () -> T): T {
    val done = CountDownLatch(1)
    socket().once("userinfo") { done.countDown() }
    val result = action()
    until { done.count == 0L }
    return result
}

/**
 * The randomStr the socket got. The service's Preference keeps the SharedPreferences of the test
 * that made it (the app has one), so a screen is handed the value it would read.
 */
fun socketRandomStr(): String {
    until { SocketService.instance.randomStr != "" }
    return SocketService.instance.randomStr
}

/** The first view under [root] showing [text], or null. */
fun withText(root: View, text: String): TextView? {
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) {
        for (i in 0 until root.childCount) withText(root.getChildAt(i), text)?.let { return it }
    }
    return null
}
