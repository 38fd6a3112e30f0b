/*
 * Robolectric tests for chat with one member or a group, for forwarding a subject and for inviting
 * follows into a group, run against in-process backend stores through the Kit helpers. Each test
 * first seeds members, follows, stored lines and the "lastGroupId<id>" preference, then opens a
 * screen with intent extras, because the screen reads that state when it loads. It then drives the
 * keyboard or the adapter and polls with Kit.waitUntil or Kit.waitTip until the adapter list or
 * the stores change. A chat adapter's list holds the newest line first, so a line sent or received
 * live appears at index 0.
 */
package tech.pelvira.www.nani.chat

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import backend.Account
import backend.Groups
import backend.Messages
import backend.Sockets
import java.io.File
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.center.pickInGallery
import tech.pelvira.www.nani.center.picture
import tech.pelvira.www.nani.chat.group.GroupSessionActivity
import tech.pelvira.www.nani.chat.group.GroupSessionFragment
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.home.group.GroupSettingActivity
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.models.urls.datamodel.message
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.msg.Kit
import tech.pelvira.www.nani.msg.Kit.member
import tech.pelvira.www.nani.msg.recentchatitem
import tech.pelvira.www.nani.widget.PopGiftView
import tech.pelvira.www.nani.widget.RecorderService
import tech.pelvira.www.nani.widget.useritem
import tech.pelvira.www.nani.zhuanfa.RecentChatFragment
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.zhuanfa.focus.ChooseFocusFragment
import tech.pelvira.www.nani.zhuanfa.focus.YaoqingFocusFragment

/** Chats with a member or a group, forwarding, and inviting followers into a group. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    /** The chat with peer, as a conversation row opens it, its stored lines loaded. */
    private fun chat(peer: Int, lines: Int): SessionActivity {
        // Opens the session directly with the peer's id and a fixed title, the extras a
        // conversation row supplies.
        val chat = Kit.open<SessionActivity>(Intent(Kit.app(), SessionActivity::class.java)
            .putExtra("chatWith", peer).putExtra("title", "对方"))
        return loaded(chat, lines)
    }

    private fun loaded(chat: SessionActivity, lines: Int): SessionActivity {
        // Requires the adapter to be loaded and to hold exactly this many lines, so extra lines
        // keep it waiting as well.
        Kit.waitUntil("$lines lines") { chat.sessionFragment.adapterS.isLoaded && chat.sessionFragment.adapterS.list.size == lines }
        return chat
    }

    /** Types text into the keyboard and presses send. */
    private fun send(keyboard: View, text: String) {
        keyboard.findViewById<EditText>(R.id.et_chat).setText(text)
        keyboard.findViewById<View>(R.id.view_keyboard_send_button).performClick()
    }

    /**
     * Clicks the positive button of the latest dialog; the cast throws if that dialog is not an
     * AlertDialog.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun chattingWithAMemberSendsReceivesAndRecalls() {
        // socket = true, so lines sent by others arrive live in the open chat.
        val me = Kit.me(socket = true)
        val (peer, peerToken) = member("对方")
        // The follow between peer and me spares this chat the two-reply limit that
        // whatAChatRefusesOrIgnores runs into.
        Kit.follow(peer, me)
        Kit.line(peer, me, "早")
        Kit.line(me, peer, "早啊")
        val profile = Kit.open<MemberCenterActivity>(Intent(Kit.app(), MemberCenterActivity::class.java).putExtra("memberId", peer))
        // the chat button answers taps once the member's profile is in (mainC shown)
        Kit.waitUntil("the member page") { profile.binding.mainC.visibility == View.VISIBLE && profile.binding.chat.visibility == View.VISIBLE }
        profile.binding.chat.performClick()
        // Kit.next picks up the chat the profile started; the two stored lines must load first.
        val chat = loaded(Kit.next(profile), 2)
        assertEquals("对方", chat.binding.navi.binding.mtitle.text.toString())
        val lines = chat.sessionFragment.adapterS.list
        send(chat.binding.keyboardLayout, "今天辩什么")
        // My line appears at index 0 as the third line, since the list is newest first.
        Kit.waitUntil("my line live") { lines.size == 3 && lines[0].text == "今天辩什么" }
        // Held by reference, because later lines push it further down the list.
        val mine = lines[0]
        // The peer posts through the backend with its own token, so its line reaches me over the
        // socket.
        Kit.call("POST", "/messageNew", peerToken, listOf("sendTo" to me, "type" to "text", "text" to "辩AI"))
        Kit.waitUntil("the peer's line live") { lines.size == 4 && lines[0].fromMember == peer }
        // Called with 1 and the peer's line, this sets up a reply to that line, as the replyTo
        // check below shows.
        chat.sendRollback(1, lines[0])
        // The input may already hold text set up for the reply, so the new words are appended to
        // it.
        send(chat.binding.keyboardLayout, chat.binding.keyboardLayout.inputEditText.text.toString() + "同意")
        Kit.waitUntil("the reply") { lines.size == 5 }
        // Once the reply sits at index 0, the peer's line is at index 1, and the stored reply
        // points at it.
        assertEquals(lines[1].id, Messages.chats.get(lines[0].id).replyTo)
        // Recalling by id turns the line into "roll_back" both on screen and in the store.
        chat.sendRollback(mine.id)
        Kit.waitUntil("recalled") { lines.first { it.id == mine.id }.type == "roll_back" }
        assertEquals("roll_back", Messages.chats.get(mine.id).type)
    }

    @Test
    fun whatAChatRefusesOrIgnores() {
        val me = Kit.me(socket = true)
        // No follow is set up, so my replies to this peer are limited.
        val (peer, _) = member("不关注我的人")
        val other = member("别人").first
        val chat = chat(peer, 0)
        val lines = chat.sessionFragment.adapterS.list
        // An empty send adds nothing; the count of 2 below relies on that.
        send(chat.binding.keyboardLayout, "")
        // 3001 characters is one over the 3000 limit, so the send is refused with a tip.
        send(chat.binding.keyboardLayout, "长".repeat(3001))
        Kit.waitTip(chat.getString(R.string.huifubuchaoguo3000))
        for (text in listOf("一", "二")) {
            send(chat.binding.keyboardLayout, text)
            // Each line is waited for before the next, so they arrive in order at index 0.
            Kit.waitUntil("line $text") { lines.size > 0 && lines[0].text == text }
        }
        // A message between another member and me, posted on the event bus, must not show in this
        // chat: the list stays at 2.
        EventBus.getDefault().post(message().apply { id = 1_000_000; fromMember = other; toMember = me; text = "别的聊天" })
        Kit.idle()
        assertEquals(2, lines.size)
        send(chat.binding.keyboardLayout, "三")
        // A third reply to a member who does not follow me is refused with this tip, and the gift
        // sheet then opens under the "dialog" tag.
        Kit.waitTip("未被关注用户只能连续回复2条")
        Kit.waitUntil("the gift sheet") { chat.supportFragmentManager.findFragmentByTag("dialog") != null }
        assertEquals(2, Messages.chats.where { it.fromMember == me && it.toMember == peer }.size)
    }

    /** Presses the keyboard's record bar, lets the recorder write a clip of [seconds] (0: none it can read), releases. */
    private fun record(chat: SessionActivity, seconds: Int) {
        val bar = chat.findViewById<View>(R.id.view_keyboard_recording_bar)
        // Pressing the bar starts recording, which gives the recorder the file path written below.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // 64 bytes of zeros only make the file exist; its length comes from the media info that
        // follows.
        val clip = File(RecorderService.getInstance().getFilePath()).apply { writeBytes(ByteArray(64)) }
        // Registers the clip's duration in milliseconds with ShadowMediaPlayer; with 0 nothing is
        // registered, so the player cannot read the file.
        if (seconds > 0) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.path), ShadowMediaPlayer.MediaInfo(seconds * 1000, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun aPictureAndAVoiceClipAreUploadedAndSent() {
        val me = Kit.me(socket = true)
        val peer = member("听众").first
        Kit.follow(peer, me)
        val chat = chat(peer, 0)
        // Choosing a picture in the gallery through media option 0 uploads it and sends an image
        // line whose text is not empty.
        pickInGallery({ chat.onMediaClick(0) }, picture("chat.png"))
        Kit.waitUntil("the picture sent") { Messages.chats.find { it.fromMember == me && it.type == "image" } != null }
        assertTrue(Messages.chats.find { it.fromMember == me && it.type == "image" }.text.isNotEmpty())
        // Recording needs the audio permission, so it is granted before the bar is pressed.
        shadowOf(Kit.app()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        record(chat, 0)
        // A clip the player cannot read is refused with the too-short tip and nothing is sent.
        Kit.waitTip(chat.getString(R.string.luyinshijiantaiduan))
        record(chat, 2)
        Kit.waitUntil("the clip sent") { Messages.chats.find { it.fromMember == me && it.type == "voice" } != null }
        // A 2 second clip is sent as a voice line whose text ends with "_2.0".
        assertTrue(Messages.chats.find { it.fromMember == me && it.type == "voice" }.text.endsWith("_2.0"))
    }

    @Test
    fun aPictureWhoseSizeRunsIntoItsExtensionIsShown() {
        val me = Kit.me()
        val peer = member("发图的").first
        // The URL ends with a size run straight into ".png"; the row must still show its image.
        Messages.chats.add(Messages.Chat().apply { fromMember = peer; toMember = me; type = "image"; text = "http://127.0.0.1/photo_600@400.png" })
        val chat = chat(peer, 1)
        val row = Kit.row<View>(chat.sessionFragment.binding!!.recyclerView, 0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.imageDiv).visibility)
    }

    @Test
    fun aPictureSentInReplyKeepsTheQuote() {
        val me = Kit.me(socket = true)
        val peer = member("听众").first
        Kit.follow(peer, me)
        val quoted = Kit.line(peer, me, "发张图")
        val chat = chat(peer, 1)
        // showReply on the peer's line makes the next message, even a picture, a reply to it.
        chat.showReply(chat.sessionFragment.adapterS.list[0])
        pickInGallery({ chat.onMediaClick(0) }, picture("chat.png"))
        Kit.waitUntil("the picture sent") { Messages.chats.find { it.fromMember == me && it.type == "image" } != null }
        assertEquals(quoted.id, Messages.chats.find { it.fromMember == me && it.type == "image" }.replyTo)
    }

    @Test
    fun aGiftShowsItsBannerAndNoCoinsOpenTheTopUp() {
        val me = Kit.me()
        val (peer, peerToken) = member("送礼的人")
        // Both balances start at 100 in the backend only; the app's copy arrives through the
        // socket login below.
        Account.members.get(me).bug_gold = 100
        Account.members.get(peer).bug_gold = 100
        // the socket's login hands the app the member's balance
        SocketService.getInstance().login(me)
        Kit.waitUntil("the balance") { AppApplication.userinfo.bug_gold == 100 }
        val chat = chat(peer, 0)
        // the keyboard's gift panel hands the chosen gift's coins to onSendGift
        chat.onSendGift(10, 0)
        Kit.waitUntil("coins moved") { Account.members.get(peer).receive_gold == 10 }
        // Sending a 10-coin gift takes my balance from 100 to 90 and gives the peer 10.
        assertEquals(90, Account.members.get(me).bug_gold)
        // the banner can be added and removed inside one idle step, so it is recorded as it is added
        val added = mutableListOf<View>()
        chat.binding.content123.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View) { added.add(child) }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
        // The peer gives 20 coins through the backend, which must both credit me and show a banner
        // in the open chat.
        Kit.call("POST", "/gold/reward", peerToken, listOf("gold" to 20, "type" to "personal", "memberId" to me))
        Kit.waitUntil("the banner") { added.any { it is PopGiftView } }
        assertEquals(20, Account.members.get(me).receive_gold)
        // Only the app's copy is zeroed, while the backend still holds 90, so the top-up sheet
        // comes from the app's own balance check.
        AppApplication.userinfo.bug_gold = 0
        chat.onSendGift(10, 0)
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog)
    }

    @Test
    fun aGroupChatTakesMentionsAndLiveLines() {
        val me = Kit.me(socket = true)
        val (bai, baiToken) = member("小白")
        val g = Groups.add(Groups.Group().apply { memberId = bai; name = "聊天组" }).apply { memberIds.add(me) }
        for ((from, text) in listOf(bai to "大家好", me to "你好")) {
            Messages.chats.add(Messages.Chat().apply { fromMember = from; groupId = g.id; this.text = text })
        }
        // read up to its newest line before (else a gap of 6 to 149 lines jumps back to the last read one)
        Kit.app().getSharedPreferences("nani", 0).edit().putInt("lastGroupId${g.id}", Messages.chats.where { it.groupId == g.id }.last().id).commit()
        val page = Kit.open<GroupCenterActivity>(Intent(Kit.app(), GroupCenterActivity::class.java).putExtra("groupId", g.id))
        Kit.waitUntil("the group page") { page.binding.chatBtn.visibility == View.VISIBLE }
        page.binding.chatBtn.performClick()
        val chat = Kit.next<GroupSessionActivity>(page)
        val fragment = chat.supportFragmentManager.findFragmentById(R.id.fragment) as GroupSessionFragment
        Kit.waitUntil("2 lines") { fragment.adapterS.isLoaded && fragment.adapterS.list.size == 2 }
        // Live group lines only reach me once my socket is in the group's team room.
        Kit.waitUntil("in the team room") { Sockets.membersIn(Sockets.room("team", g.id)).contains(me) }
        // atOpt on bai's line puts a mention of bai into the input; the words are appended and the
        // stored line's atOne becomes bai's id as a string.
        chat.atOpt(fragment.adapterS.list.first { it.memberId == bai })
        send(chat.binding.keyboardLayout, chat.binding.keyboardLayout.inputEditText.text.toString() + "你说呢")
        Kit.waitUntil("the mention sent") { fragment.adapterS.list.size == 3 }
        assertEquals("$bai", Messages.chats.where { it.groupId == g.id }.last().atOne)
        Kit.call("POST", "/groupMessageNew/${g.id}", baiToken, listOf("type" to "text", "text" to "我同意"))
        // bai's line, posted through the backend, arrives live at index 0 as the fourth line.
        Kit.waitUntil("a member's line live") { fragment.adapterS.list.size == 4 && fragment.adapterS.list[0].text == "我同意" }
        // 41 more mentions (ids 10000 to 10040) push past the limit, so the send is refused and
        // the store keeps 4 lines.
        for (id in 10_000..10_040) chat.atOpt(groupmessage().apply { memberId = id; sendnickname = "n$id" })
        send(chat.binding.keyboardLayout, chat.binding.keyboardLayout.inputEditText.text.toString())
        Kit.waitTip("@ " + chat.getString(R.string.chaoguoxianzhi))
        assertEquals(4, Messages.chats.where { it.groupId == g.id }.size)
    }

    @Test
    fun aGroupChatOpensBackToTheLastReadLineShowingEachLineOnce() {
        val me = Kit.me()
        val owner = member("群主").first
        val g = Groups.add(Groups.Group().apply { memberId = owner; name = "跳回组" }).apply { memberIds.add(me) }
        val lines = (1..25).map { i -> Messages.chats.add(Messages.Chat().apply { fromMember = owner; groupId = g.id; text = "第${i}句" }) }
        // read up to its third line before: more than a page of lines came since
        Kit.app().getSharedPreferences("nani", 0).edit().putInt("lastGroupId${g.id}", lines[2].id).commit()
        val page = Kit.open<GroupCenterActivity>(Intent(Kit.app(), GroupCenterActivity::class.java).putExtra("groupId", g.id))
        Kit.waitUntil("the group page") { page.binding.chatBtn.visibility == View.VISIBLE }
        page.binding.chatBtn.performClick()
        val fragment = Kit.next<GroupSessionActivity>(page).supportFragmentManager.findFragmentById(R.id.fragment) as GroupSessionFragment
        Kit.waitUntil("the lines back to the last read one") { fragment.adapterS.list.any { it.id == lines[2].id } }
        // The list must hold all 25 lines exactly once, newest first, with no line repeated after
        // loading back.
        assertEquals(lines.map { it.id }.reversed(), fragment.adapterS.list.map { it.id })
    }

    @Test
    fun aGroupDoesNotJumpToTheLineLastReadInAnotherGroup() {
        val me = Kit.me()
        val owner = member("两组群主").first
        val (read, other) = listOf("读过的组", "另一组").map { n -> Groups.add(Groups.Group().apply { memberId = owner; name = n }).apply { memberIds.add(me) } }
        val last = Messages.chats.add(Messages.Chat().apply { fromMember = owner; groupId = read.id; text = "读到这里" })
        val lines = (1..10).map { i -> Messages.chats.add(Messages.Chat().apply { fromMember = owner; groupId = other.id; text = "第${i}句" }) }
        // both were read up to their newest lines before; the other group's newest is 10 lines after the first's
        Kit.app().getSharedPreferences("nani", 0).edit().putInt("lastGroupId${read.id}", last.id).putInt("lastGroupId${other.id}", lines.last().id).commit()
        for (g in listOf(read, other)) {
            // Tips collected so far are cleared before each group is opened.
            Kit.tips.clear()
            val page = Kit.open<GroupCenterActivity>(Intent(Kit.app(), GroupCenterActivity::class.java).putExtra("groupId", g.id))
            Kit.waitUntil("the group page") { page.binding.chatBtn.visibility == View.VISIBLE }
            page.binding.chatBtn.performClick()
            val fragment = Kit.next<GroupSessionActivity>(page).supportFragmentManager.findFragmentById(R.id.fragment) as GroupSessionFragment
            Kit.waitUntil("its lines") { fragment.adapterS.isLoaded && fragment.adapterS.list.isNotEmpty() }
        }
        // Neither group may show the auto-jump tip.
        assertFalse(Kit.tips.contains(Kit.app().getString(R.string.yizidongtiaozhuan)))
    }

    @Test
    fun aGroupVideoLineOpensItsPreviewOnlyWhenTapped() {
        val me = Kit.me()
        val owner = member("发视频的").first
        val g = Groups.add(Groups.Group().apply { memberId = owner; name = "视频组" }).apply { memberIds.add(me) }
        val video = Messages.chats.add(Messages.Chat().apply { fromMember = owner; groupId = g.id; type = "video"; text = "https://v.example/a.mp4" })
        // The video line is stored as already read, so opening the chat does not load back.
        Kit.app().getSharedPreferences("nani", 0).edit().putInt("lastGroupId${g.id}", video.id).commit()
        val page = Kit.open<GroupCenterActivity>(Intent(Kit.app(), GroupCenterActivity::class.java).putExtra("groupId", g.id))
        Kit.waitUntil("the group page") { page.binding.chatBtn.visibility == View.VISIBLE }
        page.binding.chatBtn.performClick()
        val fragment = Kit.next<GroupSessionActivity>(page).supportFragmentManager.findFragmentById(R.id.fragment) as GroupSessionFragment
        Kit.waitUntil("the video line") { fragment.adapterS.isLoaded && fragment.adapterS.list.size == 1 }
        val row = Kit.row<View>(fragment.binding!!.recyclerView, 0)
        // No dialog before the tap shows the preview is not opened on load.
        assertNull(ShadowDialog.getLatestDialog())
        row.findViewById<View>(R.id.image).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun tappingAQuotedLineBringsTheLinesUpToItOnce() {
        val me = Kit.me()
        val peer = member("老朋友").first
        val lines = (1..25).map { Kit.line(peer, me, "第${it}句") }
        // The 26th line quotes the first one, which is outside the 20 newest that load first.
        val quoting = Messages.chats.add(Messages.Chat().apply { fromMember = peer; toMember = me; text = "还记得吗"; replyTo = lines[0].id })
        val chat = chat(peer, 20)
        // Row 0 is the newest line, the quoting one; tapping its quote loads older lines until the
        // first line is in the list.
        Kit.row<View>(chat.sessionFragment.binding!!.recyclerView, 0).findViewById<View>(R.id.replyView).performClick()
        Kit.waitUntil("the quoted line") { chat.sessionFragment.adapterS.list.any { it.id == lines[0].id } }
        // All 26 lines end up in the list once each, newest first.
        assertEquals((lines + quoting).map { it.id }.reversed(), chat.sessionFragment.adapterS.list.map { it.id })
    }

    @Test
    fun aSubjectIsForwardedToARecentChatAndToAFollow() {
        val me = Kit.me()
        val recent = member("聊过的人").first
        val followed = member("关注的人").first
        Kit.line(recent, me, "在吗")
        Kit.follow(me, followed)
        // Forwards a subject with id 42; both target pages, recent chats and follows, are added as
        // fragments.
        val share = Kit.open<ZhuanfaActivity>(Intent(Kit.app(), ZhuanfaActivity::class.java)
            .putExtra("type", "subject").putExtra("toId", 42).putExtra("text", "人工智能利大于弊"))
        Kit.waitUntil("both pages") { share.supportFragmentManager.fragments.size == 2 }
        val recentList = share.supportFragmentManager.fragments.filterIsInstance<RecentChatFragment>().single()
        Kit.row<recentchatitem>(Kit.rows(recentList, 1), 0).performClick()
        confirm()
        Kit.waitUntil("forwarded to the recent chat") { Kit.tips.count { it == "发送成功" } == 1 }
        // The first confirmed forward finishes the share screen, yet its fragments can still be
        // used below.
        assertTrue(share.isFinishing)
        assertNotNull(Messages.chats.find { it.toMember == recent && it.transferId == 42 })
        val focusList = share.supportFragmentManager.fragments.filterIsInstance<ChooseFocusFragment>().single()
        Kit.row<useritem>(Kit.rows(focusList, 1), 0).performClick()
        confirm()
        // A second "发送成功" tip marks the forward to the follow.
        Kit.waitUntil("forwarded to the follow") { Kit.tips.count { it == "发送成功" } == 2 }
        assertEquals("subject", Messages.chats.find { it.toMember == followed && it.transferId == 42 }.type)
    }

    @Test
    fun followsAreInvitedIntoAGroupFromItsMemberStrip() {
        val me = Kit.me()
        val friend = member("朋友").first
        Kit.follow(me, friend)
        val g = Groups.add(Groups.Group().apply { memberId = me; name = "我的组" })
        val page = Kit.open<GroupCenterActivity>(Intent(Kit.app(), GroupCenterActivity::class.java).putExtra("groupId", g.id))
        // The page is ready once its groupInfo carries this group's id.
        Kit.waitUntil("the group page") { page.groupInfo.id == g.id }
        page.binding.more.performClick()
        val settings = Kit.next<GroupSettingActivity>(page)
        Kit.waitUntil("settings") { settings.binding.recyclerView.adapter != null }
        // The first settings row holds the member strip, whose first cell carries the add button.
        val strip = Kit.row<View>(settings.binding.recyclerView, 0).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.memberList)
        Kit.row<View>(strip, 0).findViewById<View>(R.id.addBtn).performClick()
        val web = Kit.next<WebActivity>(settings)
        val follows = Kit.shown<YaoqingFocusFragment>(web)
        val rows = Kit.rows(follows, 1)
        Kit.row<useritem>(rows, 1).findViewById<View>(R.id.yaoqingBtn).performClick()
        Kit.waitTip("邀请成功")
        // Inviting stores a group request with typeR 1 for the friend, but does not add them to
        // the group's members.
        assertNotNull(Groups.requests.find { it.groupId == g.id && it.memberId == friend && it.typeR == 1 })
        assertFalse(g.memberIds.contains(friend))
    }
}
