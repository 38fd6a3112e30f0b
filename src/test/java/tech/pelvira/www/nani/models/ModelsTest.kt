package tech.pelvira.www.nani.models

import com.google.gson.Gson
import java.io.StringReader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.pelvira.www.nani.models.urls.datamodel.chanagequit
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.presenters.SubmitResponse

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /** The server's envelope: status and msg always, id where something was created; fields the
     * reply has beyond them are skipped. */
    @Test
    fun resGeneralReadsTheServersReplies() {
        val done = SubmitResponse(Gson()).deserialize(StringReader("""{"status":200,"msg":"","id":7,"data":[{"id":7}]}"""))
        assertEquals(200, done.status)
        assertEquals(7, done.id)
        val refused = SubmitResponse(Gson()).deserialize(StringReader("""{"status":401,"msg":"请先登录"}"""))
        assertEquals(401, refused.status)
        assertEquals("请先登录", refused.msg)
        assertEquals(0, refused.id)
    }

    class Screen {
        val seen = ArrayList<noticeEvent>()
        @Subscribe
        fun onMessageEvent(msg: noticeEvent) {
            seen.add(msg)
        }
    }

    /** The socket re-posts an event as noticeEvent(name, its JSON text); a screen reads the text
     * back into the event's model. Local events carry no data. */
    @Test
    fun noticeEventCarriesTheSocketsJsonToTheScreens() {
        val screen = Screen()
        EventBus.getDefault().register(screen)
        try {
            val sent = JSONObject().put("id", 3).put("chanageId", 12).put("memberType", 1).put("type", "outline").put("msg", "离场")
            EventBus.getDefault().post(noticeEvent("chanagequit", sent.toString()))
            EventBus.getDefault().post(noticeEvent("updateUser"))
        } finally {
            EventBus.getDefault().unregister(screen)
        }
        assertEquals(listOf("chanagequit", "updateUser"), screen.seen.map { it.type })
        val quit = Gson().fromJson(screen.seen[0].data, chanagequit::class.java)
        assertEquals(12, quit.chanageId)
        assertEquals(1, quit.memberType)
        assertEquals("outline", quit.type)
        assertNull(screen.seen[1].data)
    }
}
