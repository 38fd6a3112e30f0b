package tech.pelvira.www.nani.gold

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import backend.Account
import backend.Member
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.activitys.GoldChongZhi
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tapText

/** Starts the activity an app screen asked for, with the intent it sent. */
fun <T : android.app.Activity> started(type: Class<T>, intent: Intent): T {
    val a = Robolectric.buildActivity(type, Intent(intent).setClass(AppApplication.instance, type)).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return a
}

/** The root host as the intent starts it. */
fun host(intent: Intent): WebActivity = started(WebActivity::class.java, intent)

/** The host's fragment in R.id.fragment. */
inline fun <reified T> WebActivity.hosted(): T = supportFragmentManager.findFragmentById(R.id.fragment) as T

/** The main screen on a bottom tab. */
fun tab(item: Int): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.binding.navigation.selectedItemId = item
    shadowOf(Looper.getMainLooper()).idle()
    return main
}

/** A signed-in member and the backend's record of him, with coins in his wallet. */
fun member(phone: String, coins: Int = 0): Member {
    val m = Account.members.get(signIn(phone).id)
    m.bug_gold = coins
    AppApplication.userinfo.bug_gold = coins
    return m
}

/** Taps the view showing text in root (its clickable parent) and runs what the tap started. */
fun clickText(root: View, text: String) {
    tapText(root, text)
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Has the Alipay SDK take the next payment for one asked again at once, which it answers unpaid
 * (5000, a repeated request) before it does anything else. Past that guard it would call Alipay's
 * servers and start its own worker threads, so how soon it answered would rest on the network.
 */
fun alipayAnswersAtOnce() {
    // the time of the last payment the SDK's guard keeps; one within 3 s after it is a repeat
    com.alipay.sdk.m.y.c.b = SystemClock.elapsedRealtime() + 600_000
}

/** The views of the dialog or sheet shown last, laid out. */
fun lastDialog(): View {
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowDialog.getLatestDialog().window!!.decorView
}

/** The top-up panel in the sheet shown last (util.showChongzhi), or null. */
fun topUpSheet(v: View = lastDialog()): GoldChongZhi? = when (v) {
    is GoldChongZhi -> v
    is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { topUpSheet(v.getChildAt(it)) }
    else -> null
}
