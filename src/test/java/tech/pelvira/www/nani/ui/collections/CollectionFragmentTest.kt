/*
 * Tests the "我的收藏" list hosted in WebActivity, used both as a picker the reason room opens and as
 * a plain list. Collections are stored straight in the backend, and each row is tapped through its
 * RecyclerView holder. The tap opens a dialog whose buttons are found by their text. A picked
 * collection travels back to the chat as an activity result and is then stored as a comment of the
 * reason.
 */
package tech.pelvira.www.nani.ui.collections

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import backend.ReasonTalk
import backend.Subjects
import backend.Collections as Saved
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.handBack
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.roomOf
import tech.pelvira.www.nani.launch
import tech.pelvira.www.nani.layOut
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.shown
import tech.pelvira.www.nani.shownTip
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tapText
import tech.pelvira.www.nani.ui.activitys.ReasonChatActivity
import tech.pelvira.www.nani.utils.util

/** 我的收藏 as the chat screens' picker, and collecting an image from a long press. */
@RunWith(RobolectricTestRunner::class)
class CollectionFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The title is built from the type, so an "image" item is titled "收藏的image".
     */
    private fun collected(owner: Int, type: String, content: String) =
        Saved.items.add(Saved.Item().apply { memberId = owner; this.type = type; this.content = content; title = "收藏的$type" })

    private fun picker(extras: Intent.() -> Unit = {}): Pair<WebActivity, CollectionFragment> {
        val host = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("type", "我的收藏").apply(extras))
        return host to host.shown()
    }

    /** Taps the row of a collection. */
    private fun tap(list: CollectionFragment, item: (Collections) -> Boolean) {
        val rv = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        layOut(rv)
        // Adapter positions run one ahead of list indices, so the item at list index 0 is at
        // position 1; layOut first gives the holders a size so they exist.
        rv.findViewHolderForAdapterPosition(list.adapter.list.indexOfFirst(item) + 1)!!.itemView.performClick()
    }

    @Test
    fun aCollectionIsSentIntoTheReasonRoomAndAnotherDeleted() {
        val me = signIn("13800019001")
        val s = Subjects.add(Subjects.Subject().apply { memberId = 999; title = "收藏用的辩题" }, "正")
        val a = Subjects.arguments.add(Subjects.Argument().apply { memberId = 999; subjectId = s.id; title = "论点" })
        val x = Subjects.reasons.add(Subjects.Reason().apply { memberId = 999; subjectId = s.id; argumentId = a.id; text = "质询" })
        val image = collected(me.id, "image", "http://127.0.0.1/files/pic.jpg")
        val link = collected(me.id, "url", "https://example.com/read")
        val chat = roomOf(x.id).get()
        // The reason room starts the picker for a result; the test launches that started intent
        // itself so the result can be handed back.
        chat.onMediaClick(2)
        val started = shadowOf(chat).nextStartedActivityForResult
        val host = launch<WebActivity>(started.intent)
        val list = host.shown<CollectionFragment>()
        // Both of the member's collections are listed.
        idleUntil { list.adapter.list.size == 2 }

        tap(list) { it.id == link.id }
        // Deleting a link removes it from the list and from the backend store.
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        idleUntil { list.adapter.list.size == 1 }
        assertNull(Saved.items.get(link.id))

        tap(list) { it.id == image.id }
        // Sending closes the picker with RESULT_OK; handBack then delivers that result to the
        // waiting chat.
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "发送")
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        handBack(chat, started, host)
        idleUntil { ReasonTalk.comments.where { it.reasonId == x.id }.isNotEmpty() }
        val sent = ReasonTalk.comments.where { it.reasonId == x.id }.single()
        assertEquals("image", sent.type)
        // A sent image becomes an "image" comment whose text is the collection's content.
        assertEquals(image.content, sent.comment)
    }

    @Test
    fun aLongPressedImageIsCollectedAndListed() {
        val me = signIn("13800019002")
        val (host, _) = picker()
        // The long-press menu on an image offers "收藏图片", which stores the image for the signed-in
        // member.
        util.ImageLong(host, "http://127.0.0.1/files/seen.jpg")
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "收藏图片")
        idleUntil { Saved.items.where { it.memberId == me.id }.isNotEmpty() }
        // A second picker is opened so the list loads after the item exists.
        val (_, list) = picker()
        idleUntil { list.adapter.list.isNotEmpty() }
        assertEquals(listOf("http://127.0.0.1/files/seen.jpg"), list.adapter.list.map { it.content })
    }

    @Test
    fun aPopPickerOffersOnlyDeleteAndARefusalShowsItsMessage() {
        val me = signIn("13800019003")
        val gone = collected(me.id, "image", "http://127.0.0.1/files/gone.jpg")
        // With isPop set to 1 the row's dialog has no send button.
        val (_, list) = picker { putExtra("isPop", 1) }
        idleUntil { list.adapter.list.size == 1 }
        tap(list) { it.id == gone.id }
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // tapText fails when no view has the text, so a failed tap proves "发送" is absent.
        assertFalse(runCatching { tapText(sheet, "发送") }.isSuccess)
        // Removing the item first makes the server refuse the delete, and its message is shown as
        // a tip.
        Saved.items.remove(gone.id)
        tapText(sheet, "删除")
        idleUntil { shownTip() == "收藏不存在" }
    }
}
