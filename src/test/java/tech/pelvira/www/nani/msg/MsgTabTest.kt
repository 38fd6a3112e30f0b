/*
 * Tests the messages tab of MainActivity: recent conversations under the notice pad, the pad's
 * notice lists, room invitations, group join requests, and friends. Each test makes its members
 * and data directly in the backend's stores, or through Kit.call as another member's request. It
 * then opens the tab with messagesTab() or a pad list with padList(), and waits with Kit.rows for
 * the server's rows before reading them through Kit.row. Every list here is read newest first: the
 * item added last is at position 0, and the conversations sit after the pad.
 */
package tech.pelvira.www.nani.msg

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Groups
import backend.Messages
import backend.Rooms
import backend.Subjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.msg.Kit.member
import tech.pelvira.www.nani.msg.Kit.rows
import tech.pelvira.www.nani.msg.Kit.row
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.fragments.msg.MsgContentFragment
import tech.pelvira.www.nani.widget.notice.NoticeInviteItem
import tech.pelvira.www.nani.widget.notice.NoticePad

/** The messages tab (bottom item 2): conversations, the notice pad's lists, friends. */
@RunWith(RobolectricTestRunner::class)
class MsgTabTest {

    /** MainActivity on its messages tab. */
    private fun messagesTab(): Pair<MainActivity, MsgFragment> {
        // setup() runs the activity through create, start and resume, so its navigation is ready
        // to switch tabs.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.navigation.selectedItemId = R.id.navigation_messages
        // Idling lets the fragment transaction for the newly selected tab run; without it the
        // lookup below finds nothing.
        Kit.idle()
        // The tab fragment is tagged with its menu item's id as a string.
        return main to main.supportFragmentManager.findFragmentByTag(R.id.navigation_messages.toString()) as MsgFragment
    }

    /** The list a pad entry opens, in the WebActivity it starts. */
    private fun padList(entry: (NoticePad) -> View): Pair<WebActivity, BaseListFragment<*>> {
        val (main, tab) = messagesTab()
        val content = tab.childFragmentManager.findFragmentById(R.id.fragment) as MsgContentFragment
        // Passing the adapter's current size makes the wait stop once the adapter reports loaded.
        // Row 0 is the pad, made and bound fresh by Kit.row.
        val pad = row<NoticePad>(rows(content, content.adapter.list.size), 0)
        entry(pad).performClick()
        // The pad entry only starts a WebActivity; Kit.next opens it and Kit.shown returns the
        // list fragment it hosts.
        val web = Kit.next<WebActivity>(main)
        return web to Kit.shown(web)
    }

    /**
     * Each call adds a new room, titled from its flags, so personal 1 with status 0 gives "房间10".
     */
    private fun room(owner: Int, personal: Int, status: Int) = Rooms.rooms.add(Rooms.Room().apply {
        memberId = owner
        title = "房间$personal$status"
        isPersonal = personal
        this.status = status
    })

    /** owner (token) invites me into a new room. */
    private fun invite(owner: Pair<Int, String>, me: Int, personal: Int = 1, status: Int = 0): Rooms.Invite {
        val room = room(owner.first, personal, status)
        // The invitation goes through the backend's /yaoqing request under the owner's token, as
        // the app would send it for him.
        Kit.call("POST", "/yaoqing", owner.second, listOf("toMemberId" to me, "chanageId" to room.id, "position" to 1, "gold" to 0))
        // Every call makes a new room, so the room id finds exactly this invitation.
        return Rooms.invites.find { it.chanageId == room.id }
    }

    @Test
    fun conversationsListUnderThePadAndOpenTheirChat() {
        val me = Kit.me()
        val bai = member("小白").first
        val hei = member("小黑").first
        Kit.line(bai, me, "你好")
        Kit.line(me, hei, "在吗")
        // Three lines: bai to me, me to hei, then hei to me. So there are two conversations, and
        // hei's holds the newest line.
        Kit.line(hei, me, "在")
        val (main, tab) = messagesTab()
        val content = tab.childFragmentManager.findFragmentById(R.id.fragment) as MsgContentFragment
        // Two conversations are awaited, yet rows 1 and 2 are read below: the pad is position 0
        // and is not in adapter.list.
        val list = rows(content, 2)
        assertTrue(row<View>(list, 0) is NoticePad)
        val first = row<recentchatitem>(list, 1)
        assertEquals("在", first.binding.msg.text.toString())
        // Only hei's "在" was sent to me; my own "在吗" in that conversation is not counted, so the
        // count is 1.
        assertEquals("1", first.binding.noticeNum.text.toString())
        assertEquals("你好", row<recentchatitem>(list, 2).binding.msg.text.toString())
        first.performClick()
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(SessionActivity::class.java.name, chat.component!!.className)
        // The conversation row starts SessionActivity with the other member's id in chatWith and
        // his nickname as the title.
        assertEquals(hei, chat.getIntExtra("chatWith", 0))
        assertEquals("小黑", chat.getStringExtra("title"))
    }

    @Test
    fun padEntriesListTheirNotices() {
        val me = Kit.me()
        val bai = member("小白").first
        // Two system notices for me; the later one ("推荐了") is listed first.
        Messages.sys(me, "attendGroup", "小白 加入了 小组") { it.memberId = bai }
        Messages.sys(me, "yitiLike", "小白 推荐了 题") { it.memberId = bai }
        val (_, sys) = padList { it.binding.sys }
        val sysRows = rows(sys, 2)
        assertEquals("小白 推荐了 题", row<View>(sysRows, 0).findViewById<TextView>(R.id.content).text.toString())

        val subject = Subjects.subjects.add(Subjects.Subject().apply { memberId = me; title = "我的题" })
        Subjects.arguments.add(Subjects.Argument().apply { memberId = bai; subjectId = subject.id; title = "我反对" })
        Subjects.replies.add(Subjects.PostReply().apply { memberId = bai; subjectId = subject.id; comment = "说得好" })
        // One argument and one reply by bai on my subject give the argus and xinde lists one row
        // each.
        rows(padList { it.binding.argus }.second, 1)
        rows(padList { it.binding.xinde }.second, 1)
    }

    @Test
    fun aRoomInvitationIsAgreedOrDeclined() {
        val me = Kit.me()
        val owner = member("房主")
        val first = invite(owner, me)
        val second = invite(owner, me)
        val (_, list) = padList { it.binding.invite }
        val view = rows(list, 2)
        // Position 1 holds the first invitation, since the list puts the newest first.
        row<NoticeInviteItem>(view, 1).findViewById<View>(R.id.agree).performClick()
        // The click's request is answered on the main looper; the adapter's item changes to status
        // 1 once it lands.
        Kit.waitUntil("agreed") { (list.adapter.list[1] as noticelist).status == 1 }
        assertEquals(1, Rooms.invites.get(first.id).status)
        row<NoticeInviteItem>(view, 0).findViewById<View>(R.id.disagree).performClick()
        Kit.waitUntil("declined") { (list.adapter.list[0] as noticelist).status == 2 }
        // Declining stores status 2 on the second invitation, as agreeing stored 1 on the first.
        assertEquals(2, Rooms.invites.get(second.id).status)
        Kit.idle()
        // Rows made again after idling show the result word in place of both buttons: position 0
        // (declined) and position 1 (agreed).
        for ((position, word) in listOf(0 to "已拒绝", 1 to "已同意")) {
            val item = row<NoticeInviteItem>(view, position)
            assertEquals(word, item.findViewById<TextView>(R.id.result).text.toString())
            assertEquals(View.GONE, item.findViewById<View>(R.id.agree).visibility)
            assertEquals(View.GONE, item.findViewById<View>(R.id.disagree).visibility)
        }
    }

    @Test
    fun anInvitationOpensThePersonalRoomThePreviewOrTheRoom() {
        val me = Kit.me()
        val owner = member("房主")
        val personal = invite(owner, me, personal = 1)
        val waiting = invite(owner, me, personal = 0, status = 0)
        val live = invite(owner, me, personal = 0, status = 2)
        val (web, list) = padList { it.binding.invite }
        val view = rows(list, 3)
        // Newest first: the live room (status 2) opens ChanageChatActivity, the waiting one the
        // preview, the personal one PersonalChannelActivity. Each carries its chanageId.
        for ((position, screen, inv) in listOf(
            Triple(0, ChanageChatActivity::class.java, live),
            Triple(1, PreviewChanageChatActivity::class.java, waiting),
            Triple(2, PersonalChannelActivity::class.java, personal))) {
            row<View>(view, position).performClick()
            val started = shadowOf(web).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            assertEquals(inv.chanageId, started.getIntExtra("chanageId", 0))
        }
    }

    @Test
    fun joinRequestsAreAdmittedAndAFailureKeepsTheRow() {
        val me = Kit.me()
        val (asker, askerToken) = member("申请人")
        val mine = Groups.add(Groups.Group().apply { memberId = me; name = "我的组"; needAudit = 1 })
        // The asker asks to join my audited group, so a request reaches me as its owner.
        Kit.call("PUT", "/group/isattend/${mine.id}", askerToken, listOf("isAttend" to 1, "memberId" to asker))
        val (owner, ownerToken) = member("组长")
        // The owner's group has capacity 1 and invites me, which gives the newer row: an
        // invitation whose agree the backend turns down.
        val full = Groups.add(Groups.Group().apply { memberId = owner; name = "满员组"; capacity = 1 })
        Kit.call("PUT", "/group/yaoqing/${full.id}", ownerToken, listOf("memberId" to me))
        val (_, list) = padList { it.binding.req }
        val view = rows(list, 2)
        val invitation = row<NoticeReqItem>(view, 0)
        val request = row<NoticeReqItem>(view, 1)
        assertEquals("邀请你加入", invitation.binding.text.text.toString())
        assertEquals("申请加入 我的组", request.binding.text.text.toString())

        invitation.binding.agree.performClick()
        Kit.waitTip("该小组已满员")
        assertEquals(2, list.adapter.list.size)
        assertFalse(full.memberIds.contains(me))

        request.binding.agree.performClick()
        // Admitting removes the request row, adds the asker to my group and deletes the stored
        // request.
        Kit.waitUntil("request admitted") { list.adapter.list.size == 1 }
        assertTrue(mine.memberIds.contains(asker))
        assertNull(Groups.requests.find { it.groupId == mine.id })
    }

    @Test
    fun theAdmittedRequestLeavesEvenIfItsRowIsReboundMeanwhile() {
        val me = Kit.me()
        val (asker, askerToken) = member("申请人")
        val mine = Groups.add(Groups.Group().apply { memberId = me; name = "我的组"; needAudit = 1 })
        Kit.call("PUT", "/group/isattend/${mine.id}", askerToken, listOf("isAttend" to 1, "memberId" to asker))
        val (owner, ownerToken) = member("组长")
        val theirs = Groups.add(Groups.Group().apply { memberId = owner; name = "他的组" })
        Kit.call("PUT", "/group/yaoqing/${theirs.id}", ownerToken, listOf("memberId" to me))
        val (_, list) = padList { it.binding.req }
        val view = rows(list, 2)
        val request = row<NoticeReqItem>(view, 1)
        request.binding.agree.performClick()
        // Rebinding the clicked row to the invitation's data before the answer lands: the request
        // it clicked must still be the one removed.
        request.setData(row<NoticeReqItem>(view, 0).data, request.adapter)
        Kit.waitUntil("request admitted") { list.adapter.list.size == 1 }
        // Only the invitation from 他的组 is left, so the removal followed the clicked item, not what
        // the row held when the answer came.
        assertEquals("他的组", (list.adapter.list[0] as noticelist).groupName)
    }

    @Test
    fun friendsAreTheFollowsWhoFollowBack() {
        val me = Kit.me()
        val bai = member("小白").first
        val hei = member("小黑").first
        val fan = member("单向").first
        for (other in listOf(bai, hei)) {
            Kit.follow(me, other)
            Kit.follow(other, me)
        }
        // fan is followed only one way, so he is not a friend; bai and hei follow back.
        Kit.follow(me, fan)
        val (main, tab) = messagesTab()
        tab.binding.friends.performClick()
        val web = Kit.next<WebActivity>(main)
        // Two friends are listed: the follows who follow me back.
        val view: RecyclerView = rows(Kit.shown(web), 2)
        assertEquals(2, view.adapter!!.itemCount)
    }
}
