/*
 * Drives MainActivity under Robolectric as a socket-connected member: a test raises an invitation,
 * relation request or role offer through the backend's stores, waits for the AlertDialog it brings
 * up, presses a button and checks the store's record and any activity started. dialog snapshots
 * the shown dialogs before the event, so only a new one owned by MainActivity counts. started pops
 * the next started intent, so a later assertNull sees only launches after it. The link tests start
 * MainActivity, or SplashActivity, with id and path extras and check the page opened or the first
 * tab kept.
 */
package tech.pelvira.www.nani

import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import backend.Account
import backend.Messages
import backend.Rooms
import com.github.kittinunf.fuel.core.FuelManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.home.QuanziFragment
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.msg.Kit
import java.time.Duration

/**
 * On any tab, the socket's room invitations and notices come up as dialogs on MainActivity, and a
 * link's id and path (from SplashActivity) open the screen the path names.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityNoticesTest {

    /**
     * Builds a new MainActivity for each call, so a test that calls this twice holds two
     * independent activities; the default empty intent carries no link extras.
     */
    private fun main(intent: Intent = Intent()): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * The dialog MainActivity shows for what event sends (older activities may show theirs too,
     * and the first tab its privacy consent).
     */
    private fun dialog(main: MainActivity, event: () -> Unit): AlertDialog {
        // A dialog counts as MainActivity's only if unwrapping its context's ContextWrapper chain
        // reaches this very activity, and it is a showing AlertDialog; dialogs from other
        // activities, or a consent dialog that is not an AlertDialog, are skipped.
        fun mine(d: android.app.Dialog): Boolean {
            var c = d.context
            // Stops either at main or at a context that is not a wrapper; in the second case the
            // identity check below fails.
            while (c is ContextWrapper && c !== main) c = c.baseContext
            return c === main && d is AlertDialog && d.isShowing
        }
        // Dialogs already shown before the event are excluded, so an invitation dialog left from
        // an earlier loop pass in the same test is never picked again.
        val before = ShadowDialog.getShownDialogs().toSet()
        event()
        Kit.waitUntil("a dialog") { ShadowDialog.getShownDialogs().any { it !in before && mine(it) } }
        // last picks the newest qualifying dialog when the event brings up more than one.
        return ShadowDialog.getShownDialogs().last { it !in before && mine(it) } as AlertDialog
    }

    private fun click(dialog: AlertDialog, which: Int) {
        // getButton takes DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL;
        // Kit.idle is called only after the press.
        dialog.getButton(which).performClick()
        Kit.idle()
    }

    /** owner invites me into a new room; the invitation goes out as the socket's "invite". */
    private fun invite(me: Int, personal: Int): Rooms.Invite {
        // The owner is a second member with his own token, so the invitation is sent by someone
        // other than the signed-in member.
        val (owner, token) = Kit.member("房主")
        val room = Rooms.rooms.add(Rooms.Room().apply { memberId = owner; title = "房间"; isPersonal = personal })
        // The invitation is posted with the owner's token and seat position 1; its socket "invite"
        // event is what brings up the dialog.
        Kit.call("POST", "/yaoqing", token, listOf("toMemberId" to me, "chanageId" to room.id, "position" to 1))
        // Looks the invitation up by the room just added, which is new on each call, so it finds
        // the invitation made here.
        return Rooms.invites.find { it.chanageId == room.id }
    }

    private fun started(main: MainActivity, screen: Class<*>, key: String, id: Int) {
        // Waits until some activity has been started; the peek does not consume it, and the next
        // line does.
        Kit.waitUntil("${screen.simpleName} started") { shadowOf(main).peekNextStartedActivity() != null }
        val next = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, next.component!!.className)
        // getIntExtra defaults to 0, so an intent missing the key fails unless the expected id is
        // 0.
        assertEquals(id, next.getIntExtra(key, 0))
    }

    @Test
    fun agreeingAnInvitationEntersThePersonalRoomOrTheRoom() {
        val me = Kit.me(socket = true)
        val main = main()
        // The personal flag picks the screen: 1 expects PersonalChannelActivity and 0 expects
        // ChanageChatActivity, each opened with the invitation's room id under "chanageId".
        for ((personal, screen) in listOf(1 to PersonalChannelActivity::class.java, 0 to ChanageChatActivity::class.java)) {
            lateinit var inv: Rooms.Invite
            click(dialog(main) { inv = invite(me, personal) }, DialogInterface.BUTTON_POSITIVE)
            started(main, screen, "chanageId", inv.chanageId)
            // Agreeing leaves the invitation's status at 1.
            assertEquals(1, Rooms.invites.get(inv.id).status)
        }
    }

    @Test
    fun decliningAnswersAndLookingOnlyOpensTheRoom() {
        val me = Kit.me(socket = true)
        val main = main()
        lateinit var declined: Rooms.Invite
        click(dialog(main) { declined = invite(me, 1) }, DialogInterface.BUTTON_NEGATIVE)
        // Declining leaves status 2 and starts nothing; idling once more lets any late launch show
        // up before the assertNull.
        Kit.waitUntil("declined") { Rooms.invites.get(declined.id).status == 2 }
        Kit.idle()
        assertNull(shadowOf(main).nextStartedActivity)

        lateinit var looked: Rooms.Invite
        click(dialog(main) { looked = invite(me, 0) }, DialogInterface.BUTTON_NEUTRAL)
        started(main, ChanageChatActivity::class.java, "chanageId", looked.chanageId)
        // The neutral button opens the room but leaves the invitation's status at 0, as no answer
        // is sent.
        assertEquals(0, Rooms.invites.get(looked.id).status)
    }

    @Test
    fun anInvitationAnsweredTwiceShowsTheServersWordAndOpensNothing() {
        val me = Kit.me(socket = true)
        val main = main()
        lateinit var inv: Rooms.Invite
        val dialog = dialog(main) { inv = invite(me, 1) }
        // Answers the invitation first with type 0, which the status 2 below bears out, so the
        // positive press meets an invitation already handled and only the tip shows.
        Kit.call("POST", "/acceptYaoqing", AppApplication.userinfo.token!!, listOf("id" to inv.id, "type" to 0))
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        Kit.waitTip("该邀请已处理")
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(2, Rooms.invites.get(inv.id).status)
    }

    @Test
    fun aRelationRequestIsAcceptedOrRejected() {
        val me = Kit.me(socket = true)
        val main = main()
        val (asker, _) = Kit.member("求关系")
        lateinit var accepted: Messages.Relation
        click(dialog(main) { accepted = Messages.relation(Account.members.get(asker), me, 1) }, DialogInterface.BUTTON_POSITIVE)
        Kit.waitTip("操作成功")
        // After accepting, the asker is the single entry in the member's relation list and the
        // relation's status is 1.
        val list = Kit.call("GET", "/relationList", "", listOf("memberId" to me)).getAsJsonArray("data")
        assertEquals(asker, list.single().asJsonObject.get("memberId").asInt)
        assertEquals(1, Messages.relations.get(accepted.id).status)

        lateinit var rejected: Messages.Relation
        click(dialog(main) { rejected = Messages.relation(Account.members.get(asker), me, 2) }, DialogInterface.BUTTON_NEGATIVE)
        // A rejected relation is removed from the store, so the wait ends when get returns null.
        Kit.waitUntil("rejected") { Messages.relations.get(rejected.id) == null }
    }

    @Test
    fun aRelationAnswerThatFailsSaysSoAndStillCloses() {
        val me = Kit.me(socket = true)
        val main = main()
        val (asker, _) = Kit.member("求关系")
        val dialog = dialog(main) { Messages.relation(Account.members.get(asker), me, 0) }
        val base = FuelManager.instance.basePath
        // Points Fuel at a base path with no backend, so the answer call fails; the finally
        // restores the path so later calls reach the backend again.
        FuelManager.instance.basePath = "http://127.0.0.1:1"
        try {
            click(dialog, DialogInterface.BUTTON_POSITIVE)
            Kit.waitTip(main.getString(R.string.fuwuqikaixiaochaile))
        } finally {
            FuelManager.instance.basePath = base
        }
        // Even on failure the press dismisses the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anOfferedRoleIsTaken() {
        val me = Kit.me(socket = true)
        val main = main()
        val (owner, _) = Kit.member("房主")
        // The room offers one role at position 3 with roleId 7; the sys message's canyu_type 7
        // matches that roleId, and accepting must seat the member at type 3 under that role name.
        val room = Rooms.rooms.add(Rooms.Room().apply {
            memberId = owner
            positionList = JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("position", 3); addProperty("roleId", 7); addProperty("roleName", "正方一辩")
                    addProperty("groupId", 1); addProperty("groupName", "正方")
                })
            }
        })
        click(dialog(main) {
            Messages.sys(me, "canyu", "房主邀请你担任正方一辩") { it.chanageId = room.id; it.canyu_type = 7 }
        }, DialogInterface.BUTTON_POSITIVE)
        Kit.waitTip("上麦成功")
        assertTrue(room.seats.any { it.memberId == me && it.type == 3 && it.roleName == "正方一辩" })
    }

    @Test
    fun aSharedGroupLinkOpensTheGroupPage() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("nani://open/group/share?id=7"))).setup().get()
        // Advances the clock 600 ms so the splash's animation ends and it starts MainActivity with
        // the link's id and path.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val main = Kit.next<MainActivity>(splash)
        started(main, GroupCenterActivity::class.java, "groupId", 7)
    }

    @Test
    fun otherLinksOpenTheirPageOrStayOnTheFirstTab() {
        val member = main(Intent().putExtra("id", 5).putExtra("path", "/member/x"))
        started(member, MemberCenterActivity::class.java, "memberId", 5)
        // A path that names no page, or a known path without an id, starts nothing and leaves
        // QuanziFragment in the fragment container.
        for (intent in listOf(Intent().putExtra("id", 5).putExtra("path", "/other"), Intent().putExtra("path", "/group/share"))) {
            val stay = main(intent)
            Kit.idle()
            assertNull(shadowOf(stay).nextStartedActivity)
            assertTrue(stay.supportFragmentManager.findFragmentById(R.id.fragment_id) is QuanziFragment)
        }
    }
}
