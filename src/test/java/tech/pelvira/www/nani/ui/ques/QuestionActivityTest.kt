/*
 * Tests the question screen's answer list and the comment row view. The answers are arguments
 * stored under a question subject. The row tests feed the view JSON parsed by Gson and post
 * EventBus notices to it directly. They do this without going through any server.
 */
package tech.pelvira.www.nani.ui.ques

import android.content.Intent
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import backend.Subjects
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.launch
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.quescomment
import tech.pelvira.www.nani.shown
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.widget.reason.ReasonItemView

/** A question subject's answers, as a room message about it opens them (extra subjectId), and their comments' rows. */
@RunWith(RobolectricTestRunner::class)
class QuestionActivityTest {

    @Test
    fun theAnswersOfTheQuestionAreListed() {
        signIn("13800017201")
        // type = 1 makes the subject a question, which the screen then opens by its subjectId
        // extra.
        val q = Subjects.add(Subjects.Subject().apply { memberId = 999; type = 1; title = "怎样准备一场辩论" })
        listOf(997 to "先读资料", 998 to "再列论点").forEach { (who, text) ->
            Subjects.arguments.add(Subjects.Argument().apply { memberId = who; subjectId = q.id; title = text })
        }
        val page = launch<QuestionActivity>(Intent(RuntimeEnvironment.getApplication(), QuestionActivity::class.java).putExtra("subjectId", q.id))
        val answers = page.shown<QuesAnswListFragment>()
        idleUntil { answers.adapter.list.size == 2 }
        // Answers are listed newest first: "再列论点" was added second and shows first.
        assertEquals(listOf("再列论点", "先读资料"), answers.adapter.list.map { it.title })
    }

    @Test
    fun aCommentWithoutRepliesIsShown() {
        // A comment with commentCount 0 has no replies, so the row's reply list stays empty.
        val noReplies = Gson().fromJson("""{"id":1,"commentCount":0}""", quescomment::class.java)
        val row = ReasonItemView(RuntimeEnvironment.getApplication())
        row.setData(noReplies)
        assertEquals(0, row.adapter.list.size)
    }

    @Test
    fun aReattachedCommentRowStillTakesNewReplies() {
        // A bare AppCompatActivity gives the row a window to attach to and detach from.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = FrameLayout(host).also { host.setContentView(it) }
        val row = ReasonItemView(host)
        row.setData(Gson().fromJson("""{"id":1,"commentCount":0}""", quescomment::class.java))
        // a list recycles the row: it leaves the window and comes back
        list.addView(row)
        list.removeView(row)
        list.addView(row)
        // The notice names commentId 1, the same id as the row's data, so the row must add it as a
        // reply.
        EventBus.getDefault().post(noticeEvent("addComment", """{"commentId":1,"text":"同意"}"""))
        list.removeView(row)
        // One reply after detaching and reattaching shows the row still receives notices after
        // coming back.
        assertEquals(1, row.adapter.list.size)
    }
}
