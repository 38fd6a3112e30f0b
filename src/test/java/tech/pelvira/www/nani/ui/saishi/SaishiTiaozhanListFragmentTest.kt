/*
 * Tests the rooms tab of the contest page, where rooms are listed under the contest's groups.
 * Groups are `Contests.fenzus` rows, and a room's group is the entry for its id in
 * `Contests.roomGroups`; a room with no entry is listed under a trailing 未分组 row. `rooms` opens
 * the page on tab 1 and waits for every group row, and `groupRow` and `tapRoom` then reach a
 * group's row and the nested list of its rooms. Actions on a room go through its action sheet, and
 * actions on a group through a long press on the group's header. The checks cover both the stores
 * and the refreshed adapter.
 */
package tech.pelvira.www.nani.ui.saishi

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Account
import backend.Contests
import backend.Rooms
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.clickRow
import tech.pelvira.www.nani.list
import tech.pelvira.www.nani.pollUntil
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.row
import tech.pelvira.www.nani.sheetList
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.views
import tech.pelvira.www.nani.widget.LoadingButton

/** A contest's room groups and their rooms: the 语音房 tab, and the organiser's group and room edits. */
@RunWith(RobolectricTestRunner::class)
class SaishiTiaozhanListFragmentTest {

    /**
     * Group names are not unique; two groups may share one, as the moving test relies on.
     */
    private fun group(c: Contests.Contest, n: String) = Contests.fenzus.add(Contests.Fenzu().apply { saishi_id = c.id; name = n })

    /**
     * A room of the contest owned by `owner`. A null `group` adds no `roomGroups` entry, so the
     * room is listed under 未分组.
     */
    private fun room(c: Contests.Contest, owner: Int, group: Contests.Fenzu?) =
        Rooms.rooms.add(Rooms.Room().apply { saishi_id = c.id; memberId = owner; title = "初赛第${c.id}场" }).also {
            if (group != null) Contests.roomGroups[it.id] = group.id
        }

    /** The contest page on its rooms tab, once its groups are listed. */
    private fun rooms(c: Contests.Contest, groups: Int): Pair<SaishiCenterActivity, SaishiTiaozhanListFragment> {
        val page = contestPage(Intent(RuntimeEnvironment.getApplication(), SaishiCenterActivity::class.java).putExtra("saishiId", c.id))
        page.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        // The list holds one row per group plus the trailing 未分组 row, hence `groups + 1`.
        pollUntil("the groups") { page.list<SaishiTiaozhanListFragment>()?.adapter?.list?.size == groups + 1 }
        return page to page.list<SaishiTiaozhanListFragment>()!!
    }

    /**
     * Finds the first row with that name, so with duplicate names it always returns the earliest
     * one.
     */
    private fun SaishiTiaozhanListFragment.groupRow(name: String): View =
        row(binding!!.recyclerView, adapterS.list.indexOfFirst { it.name == name })

    /** Taps the first room listed under the group row. */
    private fun tapRoom(groupRow: View) = clickRow(groupRow.findViewById(R.id.recyclerView), 0)

    @Test
    fun eachGroupListsItsRoomsAndARoomOpensItsPreview() {
        signIn("13800036701")
        // The owner is a different member from the one signed in, so the viewer is not the
        // organiser.
        val owner = Account.signIn("13800036702").get("id").asInt
        val c = contest(owner)
        val a = group(c, "A组")
        val b = group(c, "B组")
        val first = room(c, owner, a)
        room(c, owner, b)
        val (page, rooms) = rooms(c, 2)
        // Groups are listed in creation order, followed by 未分组.
        assertEquals(listOf("A组", "B组", "未分组"), rooms.adapterS.list.map { it.name })
        // `chanageList` holds every room of the contest, here two, whatever their groups.
        assertEquals(2, rooms.adapterS.chanageList.size)
        val rowA = rooms.groupRow("A组")
        // Each group row has its own nested list; group A has only the first room.
        assertEquals(1, rowA.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        tapRoom(rowA)
        val preview = shadowOf(page).nextStartedActivity
        assertEquals(PreviewChanageChatActivity::class.java.name, preview.component!!.className)
        // Tapping a room opens its preview with the room id as `chanageId`.
        assertEquals(first.id, preview.getIntExtra("chanageId", 0))
        // none but the organiser gets a group's menu
        rowA.findViewById<View>(R.id.groupview).performLongClick()
        assertNull(rooms.bottomSheetView)
    }

    @Test
    fun aRoomMovesToThePickedOfTwoGroupsOfOneName() {
        val me = signIn("13800036901")
        val c = contest(me.id)
        group(c, "A组")
        // Two groups share one name; picking the second sheet row must bind the room to the second
        // group's id, so the choice is made by position and id, not by name.
        val second = group(c, "A组")
        val r = room(c, me.id, null)
        val (_, rooms) = rooms(c, 2)

        tapRoom(rooms.groupRow("未分组"))
        // In a room's sheet, row 1 binds the room to a group and row 2 unbinds it; the next sheet
        // lists the groups in order.
        clickRow(sheetList(), 1) // 分组
        clickRow(sheetList(), 1) // the second A组
        pollUntil("the room in the second A组") { Contests.roomGroups[r.id] == second.id }
    }

    @Test
    fun theOrganiserBindsUnbindsRenamesAndRemoves() {
        val me = signIn("13800036801")
        val c = contest(me.id)
        group(c, "A组")
        val b = group(c, "B组")
        val r = room(c, me.id, null)
        val (_, rooms) = rooms(c, 2)

        tapRoom(rooms.groupRow("未分组"))
        clickRow(sheetList(), 1) // 分组
        clickRow(sheetList(), 1) // B组
        pollUntil("the room in B组") { Contests.roomGroups[r.id] == b.id }
        // The binding is saved first; only then does the refreshed list carry the new `fenzu_id`.
        pollUntil("the list refreshed") { rooms.adapterS.chanageList.firstOrNull()?.fenzu_id == b.id }

        tapRoom(rooms.groupRow("B组"))
        // Unbinding removes the room's `roomGroups` entry rather than setting it to some other
        // value.
        clickRow(sheetList(), 2) // 取消分组
        pollUntil("the room out of its group") { Contests.roomGroups[r.id] == null }

        // The organiser's long press on a group header opens its menu: row 0 renames the group and
        // row 1 removes it.
        rooms.groupRow("B组").findViewById<View>(R.id.groupview).performLongClick()
        clickRow(rooms.bottomSheetView!!.findViewById(R.id.rv_list), 0) // 重命名
        val rename = ShadowDialog.getLatestDialog()
        val views = views(rename.window!!.decorView)
        views.filterIsInstance<EditText>().first().setText("决赛组")
        views.first { it is LoadingButton }.performClick()
        // The rename is saved onto the same `Fenzu` object that `group()` returned.
        pollUntil("the new name") { b.name == "决赛组" }

        // The row is found by its new name only after the list has refreshed; before that,
        // `groupRow` would not find it.
        pollUntil("the renamed group listed") { rooms.adapterS.list.any { it.name == "决赛组" } }
        rooms.groupRow("决赛组").findViewById<View>(R.id.groupview).performLongClick()
        clickRow(rooms.bottomSheetView!!.findViewById(R.id.rv_list), 1) // 删除分组
        pollUntil("the group removed") { Contests.fenzus.get(b.id) == null }
        pollUntil("the list without it") { rooms.adapterS.list.none { it.id == b.id } }
        // Removing one group leaves the contest's other group in place.
        assertFalse(Contests.fenzus.where { it.saishi_id == c.id }.isEmpty())
    }
}
