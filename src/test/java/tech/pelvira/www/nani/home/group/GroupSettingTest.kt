/*
 * Drives a group's page and its settings against the in-process backend's Groups store. Each test
 * seeds a Groups.Group directly, opens GroupCenterActivity by its id and presses buttons, then
 * checks both the screens and the seeded record, which shows whatever the screens sent to the
 * backend. Navigation always starts at the page: its edit button leads to a WebActivity with
 * EditGroupFragment, and its more button leads to GroupSettingActivity, whose first row opens the
 * members list in another WebActivity. Every next screen is taken from the activity that started
 * it through Kit.next. Confirmation dialogs are answered by confirm, which presses the newest
 * AlertDialog's positive button.
 */
package tech.pelvira.www.nani.home.group

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Groups
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.msg.Kit
import tech.pelvira.www.nani.msg.Kit.member
import tech.pelvira.www.nani.publishSub.GroupTagFragment
import com.kyleduo.switchbutton.SwitchButton
import tech.pelvira.www.nani.widget.useritem

/** A group's settings from its page: edit, tags, members, transfer, the message switch, dissolving. */
@RunWith(RobolectricTestRunner::class)
class GroupSettingTest {

    /**
     * The owner becomes memberId. A nonzero club goes into tuanduiId, which these tests use to
     * tell a club (theOwnerEditsAClub passes 1) from a plain group. The extra member ids are
     * appended to memberIds after Groups.add returns, in the order given.
     */
    private fun group(owner: Int, name: String, vararg members: Int, club: Int = 0) = Groups.add(Groups.Group().apply {
        memberId = owner
        this.name = name
        tuanduiId = club
        head = "g.png"
    }).also { g -> members.forEach { g.memberIds.add(it) } }

    /**
     * Passes the id as the "groupId" extra and returns only once groupInfo.id matches it, so
     * callers can read the loaded group's views at once.
     */
    private fun page(groupId: Int): GroupCenterActivity {
        val page = Kit.open<GroupCenterActivity>(Intent(Kit.app(), GroupCenterActivity::class.java).putExtra("groupId", groupId))
        Kit.waitUntil("group page") { page.groupInfo.id == groupId }
        return page
    }

    /** The page's edit form (修改组资料). */
    private fun editForm(page: GroupCenterActivity): Pair<WebActivity, EditGroupFragment> {
        // The edit button starts a WebActivity, which Kit.next takes from the page; the form
        // inside it is EditGroupFragment.
        page.binding.editBtn.performClick()
        val form = Kit.next<WebActivity>(page)
        return form to Kit.shown(form)
    }

    /** The settings screen (more), its rows laid out. */
    private fun settings(page: GroupCenterActivity): Pair<GroupSettingActivity, RecyclerView> {
        // The settings rows are only usable once the recycler has an adapter, so the helper waits
        // for that before it hands the recycler back.
        page.binding.more.performClick()
        val settings = Kit.next<GroupSettingActivity>(page)
        Kit.waitUntil("settings") { settings.binding.recyclerView.adapter != null }
        return settings to settings.binding.recyclerView
    }

    /**
     * Searches depth first, starting with view itself, and returns the first view that is an
     * instance of cls, or null if the tree holds none. It finds the switch inside a settings row
     * and the list inside the dissolve sheet.
     */
    private fun <T : View> find(view: View, cls: Class<T>): T? {
        if (cls.isInstance(view)) return cls.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), cls)?.let { return it }
        return null
    }

    /**
     * Casts the newest dialog to the framework AlertDialog, so it throws if the newest dialog is
     * of another kind. Kit.idle then runs the work the click posted.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Kit.idle()
    }

    /** The members list (组成员) from the settings' first row. */
    private fun members(page: GroupCenterActivity, n: Int): Pair<GroupMemberFragment, RecyclerView> {
        // Row 0 of the settings list opens the members list. n is the number of rows that Kit.rows
        // is asked to lay out.
        val (settings, rows) = settings(page)
        Kit.row<View>(rows, 0).performClick()
        val web = Kit.next<WebActivity>(settings)
        val list = Kit.shown<GroupMemberFragment>(web)
        return list to Kit.rows(list, n)
    }

    @Test
    fun theOwnerEditsAClub() {
        val me = Kit.me()
        val club = group(me, "旧名", club = 1)
        val page = page(club.id)
        val (form, edit) = editForm(page)
        assertEquals("旧名", edit.binding.name.text.toString())
        edit.binding.name.setText("新名")
        edit.binding.brief.setText("新简介")
        // On a club the navigation bar's submit sends the edit at once. The plain-group tests go
        // through nextStep to a tag step instead.
        form.binding.navi.binding.submitBtn.performClick()
        Kit.waitTip("修改成功")
        assertEquals("新名", club.name)
        assertEquals("新简介", club.brief)
        // The page's own name label follows the saved record.
        Kit.waitUntil("the page updated") { page.binding.name.text.toString() == "新名" }
    }

    @Test
    fun aPlainGroupIsEditedWithTags() {
        val me = Kit.me()
        // The second group's tags feed the hot tags that the tag step offers. The edited group
        // itself starts with no tags.
        group(me, "有标签", club = 0).tags = "标签甲,标签乙"
        val plain = group(me, "无标签")
        val (form, edit) = editForm(page(plain.id))
        // On a plain group nextStep starts the tag step for a result, and Kit.open builds that
        // screen from the recorded intent.
        form.binding.navi.binding.nextStep.performClick()
        val tagStep = Kit.open<WebActivity>(shadowOf(form).nextStartedActivityForResult.intent)
        val tags = Kit.shown<GroupTagFragment>(tagStep)
        // Submitting with no tag chosen only shows the "标签必选" tip.
        tagStep.binding.navi.binding.submitBtn.performClick()
        Kit.waitTip("标签必选")
        // The hot tags load into testTag later. Clicking the one that contains "标签甲" puts it into
        // testTag1's selected words.
        Kit.waitUntil("hot tags") { (0 until tags.binding.testTag.childCount).any { (tags.binding.testTag.getChildAt(it) as TextView).text.contains("标签甲") } }
        (0 until tags.binding.testTag.childCount).map { tags.binding.testTag.getChildAt(it) as TextView }
            .first { it.text.contains("标签甲") }.performClick()
        assertEquals(listOf("标签甲"), tags.binding.testTag1.mAllSelectedWords)
        tagStep.binding.navi.binding.submitBtn.performClick()
        Kit.waitTip("修改成功")
        assertEquals("标签甲", plain.tags)
        assertEquals("无标签", plain.name)
        assertTrue(edit.isAdded)
    }

    @Test
    fun theEditFormChecksAndItsLabelsRoundTrip() {
        val me = Kit.me()
        val plain = group(me, "组").apply { needAudit = 1; isPublic = 1 }
        val (form, edit) = editForm(page(plain.id))
        assertEquals("需要", edit.binding.audit.text.toString())
        assertEquals("私密", edit.binding.audit1.text.toString())
        // Each triple is a name, a brief and the tip expected. Sixteen characters is one past the
        // name limit and 51 is one past this form's brief limit; the create form in GroupsTest
        // allows 100.
        for ((name, brief, tip) in listOf(
            Triple("", "", "名称不能为空"),
            Triple("名".repeat(16), "", "名称不超过15个字符"),
            Triple("组", "简".repeat(51), "简介不超过50个字符"))) {
            edit.binding.name.setText(name)
            edit.binding.brief.setText(brief)
            form.binding.navi.binding.nextStep.performClick()
            Kit.waitTip(tip)
        }
        // No case passed the checks, so no tag step was started.
        assertNull(shadowOf(form).nextStartedActivity)
        edit.binding.brief.setText("简介")
        // Each click flips its field: seeded as 1/1, the intent to the tag step then carries 0/0.
        edit.binding.audit.performClick()
        edit.binding.audit1.performClick()
        form.binding.navi.binding.nextStep.performClick()
        val tagStep = shadowOf(form).nextStartedActivityForResult.intent
        assertEquals(0, tagStep.getIntExtra("needAudit", -1))
        assertEquals(0, tagStep.getIntExtra("isPublic", -1))
        // A second click flips each field back, and the labels return to the ones shown for the
        // seeded values.
        assertEquals("需要", edit.binding.audit.apply { performClick() }.text.toString())
        assertEquals("私密", edit.binding.audit1.apply { performClick() }.text.toString())
    }

    @Test
    fun theOwnerRemovesAMemberAndHandsTheGroupOver() {
        val me = Kit.me()
        // Kit.member returns a pair whose first value is the member's id; GroupsTest also uses the
        // second, a token.
        val bai = member("小白").first
        val hei = member("小黑").first
        val g = group(me, "三人组", bai, hei)
        // Three rows: the owner (me), 小白 and 小黑.
        val (list, rows) = members(page(g.id), 3)
        val nick = { i: Int -> Kit.row<useritem>(rows, i).findViewById<TextView>(R.id.nicknameT).text.toString() }
        // The owner's row is labelled as the owner and has no remove button.
        assertEquals("我(群主)", nick(0))
        assertEquals(View.GONE, Kit.row<useritem>(rows, 0).findViewById<View>(R.id.removeBtn).visibility)
        // Removes row 1, 小白, after confirming.
        Kit.row<useritem>(rows, 1).findViewById<View>(R.id.removeBtn).performClick()
        confirm()
        Kit.waitTip("删除成功")
        Kit.waitUntil("row gone") { list.adapter.list.size == 2 }
        assertEquals(listOf(me, hei), g.memberIds.toList())
        // After the removal, row 1 is 小黑. Transferring to him makes him the group's memberId.
        Kit.row<useritem>(rows, 1).findViewById<View>(R.id.transferBtn).performClick()
        confirm()
        Kit.waitTip("操作成功,需重新进入群主页可见更新")
        assertEquals(hei, g.memberId)
    }

    @Test
    fun aMemberWhoIsNotTheOwnerSeesNoRemoveOrTransfer() {
        val me = Kit.me()
        val owner = member("组长").first
        val g = group(owner, "别人的组", me)
        val (_, rows) = members(page(g.id), 2)
        // Here me is a plain member, so neither row offers remove or transfer.
        for (i in 0..1) {
            assertEquals(View.GONE, Kit.row<useritem>(rows, i).findViewById<View>(R.id.removeBtn).visibility)
            assertEquals(View.GONE, Kit.row<useritem>(rows, i).findViewById<View>(R.id.transferBtn).visibility)
        }
    }

    @Test
    fun theMessageSwitchFlipsOnTheServerAndAFailureKeepsIt() {
        val me = Kit.me()
        val g = group(member("组长").first, "组", me)
        val (_, rows) = settings(page(g.id))
        // The message switch sits in row 2 of the settings list and starts unchecked.
        val switch = find(Kit.row(rows, 2), SwitchButton::class.java)!!
        assertFalse(switch.isChecked)
        switch.performClick()
        // Passes only when the switch is enabled again and the backend's GET for the group, made
        // with me's token, reports isReceiveMsg 0. A checked switch thus stands for isReceiveMsg
        // 0.
        Kit.waitUntil("switched") { switch.isEnabled && Kit.call("GET", "/group/${g.id}", tokenOf(me), listOf())
            .getAsJsonObject("data").get("isReceiveMsg").asInt == 0 }
        assertTrue(switch.isChecked)
        // Taking me out of the group on the backend makes the next flip fail with "不是小组成员". The
        // switch must then stay checked.
        g.memberIds.remove(me as Any)
        switch.performClick()
        Kit.waitTip("不是小组成员")
        assertTrue(switch.isChecked)
    }

    @Test
    fun theOwnerDissolvesTheGroup() {
        val me = Kit.me()
        val g = group(me, "要解散的组")
        val (settings, _) = settings(page(g.id))
        // For the owner, more opens a sheet, and its first item dissolves the group after a
        // confirm.
        settings.binding.more.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val items = find(sheet.window!!.decorView, RecyclerView::class.java)!!
        Kit.row<View>(items, 0).performClick()
        confirm()
        // Once the group is dissolved, the settings screen finishes and the backend no longer
        // holds the group.
        Kit.waitUntil("dissolved") { settings.isFinishing }
        assertNull(Groups.groups.get(g.id))
    }

    @Test
    fun aMemberGetsNoDissolveMenu() {
        val me = Kit.me()
        val g = group(member("组长").first, "组", me)
        val (settings, _) = settings(page(g.id))
        // For a non-owner the more button is hidden. Clicking it anyway opens no dialog, and the
        // group is still there.
        assertEquals(View.GONE, settings.binding.more.visibility)
        val before = ShadowDialog.getShownDialogs().size
        settings.binding.more.performClick()
        Kit.idle()
        assertEquals(before, ShadowDialog.getShownDialogs().size)
        assertTrue(Groups.groups.get(g.id) != null)
    }

    /**
     * Reads the signed-in userinfo's token and asserts that it belongs to me, so the backend call
     * is made as that member; !! throws if there is no token.
     */
    private fun tokenOf(me: Int) = tech.pelvira.www.nani.AppApplication.userinfo.also { assertEquals(me, it.id) }.token!!
}
