package tech.pelvira.www.nani

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import tech.pelvira.www.nani.ui.activitys.ReasonChatActivity
import tech.pelvira.www.nani.widget.TipView

/**
 * Idles the main looper until [done] holds (the app's Fuel and upload callbacks come back to it
 * from other threads), failing after [seconds].
 */
fun idleUntil(seconds: Long = 15, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "not done in $seconds s" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Creates, starts and shows the activity an intent names, as the system does. */
fun <T : Activity> launch(intent: Intent): T {
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent.component!!.className) as Class<T>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The screen an activity started for a result last, launched; [handBack] answers it. */
fun <T : Activity> launchNext(from: Activity): Pair<T, ShadowActivity.IntentForResult> {
    val next = shadowOf(from).nextStartedActivityForResult
    return launch<T>(next.intent) to next
}

/**
 * Hands the result a finished screen set back to the screen that started it, under the request
 * code it was started with (receiveResult looks the code up by the intent's filter, which every
 * WebActivity intent shares).
 */
fun handBack(to: Activity, started: ShadowActivity.IntentForResult, finished: Activity) =
    answer(to, started, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)

/** Answers a screen started for a result with this result, as the started screen would. */
fun answer(to: Activity, started: ShadowActivity.IntentForResult, resultCode: Int, data: Intent?) {
    ReflectionHelpers.callInstanceMethod<Unit>(to, "onActivityResult",
        ClassParameter.from(Int::class.javaPrimitiveType, started.requestCode),
        ClassParameter.from(Int::class.javaPrimitiveType, resultCode),
        ClassParameter.from(Intent::class.java, data))
    shadowOf(Looper.getMainLooper()).idle()
}

/** The fragment a host holds in its container. */
inline fun <reified T : Fragment> FragmentActivity.shown(container: Int = R.id.fragment): T =
    supportFragmentManager.findFragmentById(container) as T

/** The text of the tip util.showTip showed last. */
fun shownTip(): String =
    TipView.getInstance(RuntimeEnvironment.getApplication()).findViewById<TextView>(R.id.text).text.toString()

/** Lays a view out at a fixed size, so a list makes the rows a test taps. */
fun layOut(view: View, width: Int = 1080, height: Int = 4000) {
    view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    view.layout(0, 0, width, height)
}

/** Taps the view showing [text] under [root], or its nearest ancestor that takes taps. */
fun tapText(root: View, text: String) {
    layOut(root)
    // a list makes its rows in its own layout pass; a row may hold a list
    repeat(2) { find(root, { it is RecyclerView }, all = true).forEach { layOut(it) } }
    var v: View = find(root) { it is TextView && it.text.toString() == text } ?: error("\"$text\" is not among ${texts(root)}")
    while (!v.hasOnClickListeners()) v = v.parent as? View ?: error("\"$text\" takes no tap")
    v.performClick()
}

private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else listOfNotNull((v as? TextView)?.text?.toString())

private fun find(v: View, test: (View) -> Boolean): View? = find(v, test, all = false).firstOrNull()

private fun find(v: View, test: (View) -> Boolean, all: Boolean): List<View> {
    val found = mutableListOf<View>()
    if (test(v)) found += v
    if (v is ViewGroup) for (i in 0 until v.childCount) {
        if (found.isNotEmpty() && !all) break
        found += find(v.getChildAt(i), test, all)
    }
    return found
}

/** Presses the positive button of the AlertDialog shown last (its press comes through the looper). */
fun confirmDialog() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * A reason's room (ReasonChatActivity), made, started and resumed but not given a window: its list
 * scrolls to the newest message on every layout while its bottom is out of sight, which the
 * placeholder layouts on a test screen never let settle; tests lay out what they tap by hand.
 */
fun roomOf(reasonId: Int): ActivityController<ReasonChatActivity> =
    Robolectric.buildActivity(ReasonChatActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ReasonChatActivity::class.java).putExtra("reasonId", reasonId))
        .create().start().postCreate(null).resume()

/** Grants all-files access, which the app asks for before it writes files (Robolectric has no external storage yet). */
fun grantAllFilesAccess() {
    val app = RuntimeEnvironment.getApplication()
    ShadowEnvironment.addExternalDir("external")
    shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
    shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
}
