/*
 * Covers the community tab's 全部社团 list, group pages, club creation and my clubs, against the
 * in-process Groups store. club seeds a record with tuanduiId 1, which the tests treat as a club,
 * and plain seeds one without it; both set quanziId 1. allClubs opens MainActivity, presses
 * QuanziFragment's huifangBtn and returns the WebActivity holding AllZhanduiGroupFragment once its
 * adapter has loaded. Creation starts from that activity's nextStep and runs the form for a
 * result. Picking an image is simulated: the test writes a PNG with ImageIO and hands UCrop's
 * recorded request back to the form as the crop's result.
 */
package tech.pelvira.www.nani.home.group

import android.app.Activity
import android.net.Uri
import android.view.View
import backend.Groups
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.home.QuanziFragment
import tech.pelvira.www.nani.home.Saishi.AllZhanduiGroupFragment
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.msg.Kit
import tech.pelvira.www.nani.msg.Kit.member
import tech.pelvira.www.nani.msg.MsgFragment
import tech.pelvira.www.nani.widget.groupitem
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Groups and clubs from the community tab's 全部社团: browse, create, join and leave, my clubs. */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {

    /**
     * tags is comma-separated, as in "思辨,逻辑", which the page shows as two tag views.
     */
    private fun club(owner: Int, name: String, tags: String = "", needAudit: Int = 0) = Groups.add(Groups.Group().apply {
        memberId = owner
        this.name = name
        this.tags = tags
        this.needAudit = needAudit
        tuanduiId = 1
        quanziId = 1
        head = "club.png"
    })

    private fun plain(owner: Int, name: String) = Groups.add(Groups.Group().apply { memberId = owner; this.name = name; quanziId = 1; needAudit = 0 })

    /** 全部社团, as the community tab's button opens it. */
    private fun allClubs(): Pair<WebActivity, AllZhanduiGroupFragment> {
        // Looks up the fragment in R.id.fragment_id, expects a QuanziFragment and presses its
        // button. The list is returned only after its adapter reports isLoaded.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Kit.idle()
        (main.supportFragmentManager.findFragmentById(R.id.fragment_id) as QuanziFragment).binding.huifangBtn.performClick()
        val web = Kit.next<WebActivity>(main)
        val list = Kit.shown<AllZhanduiGroupFragment>(web)
        Kit.waitUntil("clubs") { list.adapter.isLoaded }
        return web to list
    }

    /** A group's page, loaded. */
    private fun page(groupId: Int): GroupCenterActivity {
        // Returns once groupInfo.id matches the requested id, so the page's views hold the loaded
        // group.
        val page = Kit.open<GroupCenterActivity>(android.content.Intent(Kit.app(), GroupCenterActivity::class.java).putExtra("groupId", groupId))
        Kit.waitUntil("group page") { page.groupInfo.id == groupId }
        return page
    }

    @Test
    fun clubsAreListedAndOpenTheirPage() {
        Kit.me()
        val owner = member("社长").first
        val debate = club(owner, "辩论社", tags = "思辨,逻辑")
        // One more club and one plain group. Only the clubs may appear in the list.
        club(owner, "演讲社")
        plain(owner, "普通组")
        val (web, list) = allClubs()
        val names = list.adapter.list.map { (it as group).name }
        assertTrue(names.containsAll(listOf("辩论社", "演讲社")))
        assertFalse(names.contains("普通组"))
        // Lays out every row, so the row found by its name's index exists to be clicked.
        val view = Kit.rows(list, names.size)
        Kit.row<groupitem>(view, names.indexOf("辩论社")).performClick()
        val page = Kit.next<GroupCenterActivity>(web)
        Kit.waitUntil("the club") { page.binding.name.text.toString() == "辩论社" }
        assertEquals(debate.id, page.groupId)
        // The owner is 社长 and me has not joined. So chat, both publish buttons and the brief are
        // hidden, and the member count is 1.
        for (v in listOf(page.binding.chatBtn, page.binding.publishBtn, page.binding.publishBtn1, page.binding.brief)) assertEquals(View.GONE, v.visibility)
        assertEquals("成员数1", page.binding.des.text.toString())
        assertEquals(View.VISIBLE, page.binding.tagList.visibility)
        // Two tag views, one for each entry in "思辨,逻辑".
        assertEquals(2, page.binding.tagList.childCount)
        assertEquals(listOf(page.getString(R.string.dongtai), page.getString(R.string.yuyinfang)), page.titles)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form shows the cropped picture
    fun aCreatedClubOpensItsPage() {
        val me = Kit.me()
        val (web, _) = allClubs()
        // nextStep on the club list starts the create form for a result.
        web.binding.navi.binding.nextStep.performClick()
        val create = shadowOf(web).nextStartedActivityForResult
        val form = Kit.open<WebActivity>(create.intent)
        val edit = Kit.shown<EditGroupFragment>(form)
        edit.binding.name.setText("新社团")
        edit.binding.brief.setText("一起辩论")
        // An 8×8 PNG stands as the picked picture. It is copied to the crop target so that the
        // crop's output file exists.
        val picture = File(form.cacheDir, "picked.png")
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture)
        val cropped = File(form.cacheDir, "cropped.png")
        picture.copyTo(cropped, overwrite = true)
        UCrop.of(Uri.fromFile(picture), Uri.fromFile(cropped)).start(form, edit)
        val crop = shadowOf(form).nextStartedActivityForResult
        // UCrop.of puts the output Uri on the request intent, so that same intent serves as the
        // crop's result.
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, crop.intent)
        form.binding.navi.binding.submitBtn.performClick()
        // Submitting finishes the form, and its result intent carries the new group's id.
        Kit.waitUntil("created") { form.isFinishing }
        val created = Groups.groups.get(shadowOf(form).resultIntent.getIntExtra("groupId", 0))
        assertEquals("新社团", created.name)
        assertEquals("一起辩论", created.brief)
        assertEquals(me, created.memberId)
        // A group created from the club list is a club (tuanduiId 1), and the cropped picture
        // gives it a head.
        assertEquals(1, created.tuanduiId)
        assertTrue(created.head.isNotEmpty())
        // Passing the form's result back to the list screen makes it open GroupCenterActivity for
        // the new id.
        shadowOf(web).receiveResult(create.intent, Activity.RESULT_OK, shadowOf(form).resultIntent)
        val opened = shadowOf(web).nextStartedActivity
        assertEquals(GroupCenterActivity::class.java.name, opened.component!!.className)
        assertEquals(created.id, opened.getIntExtra("groupId", 0))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form shows the cropped picture
    fun aSecondCropShowsTheNewPicture() {
        Kit.me()
        val (web, _) = allClubs()
        web.binding.navi.binding.nextStep.performClick()
        val form = Kit.open<WebActivity>(shadowOf(web).nextStartedActivityForResult.intent)
        val edit = Kit.shown<EditGroupFragment>(form)
        // the crop writes to the same file each time, as the form asks
        val cropped = File(form.cacheDir, "cropped.png")
        // Both crops write the same file, red first and then blue.
        for (rgb in listOf(0xFF0000, 0x0000FF)) {
            val picture = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 8) for (y in 0 until 8) picture.setRGB(x, y, rgb)
            ImageIO.write(picture, "png", cropped)
            UCrop.of(Uri.fromFile(cropped), Uri.fromFile(cropped)).start(form, edit)
            val crop = shadowOf(form).nextStartedActivityForResult
            shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, crop.intent)
        }
        val shown = (edit.binding.head.drawable as android.graphics.drawable.BitmapDrawable).bitmap
        // 0xFF0000FF is opaque blue in ARGB. The form shows the second picture, not the first one
        // kept from before.
        assertEquals(0xFF0000FF.toInt(), shown.getPixel(0, 0))
    }

    @Test
    fun theCreateFormChecksItsFieldsBeforeSending() {
        Kit.me()
        val (web, _) = allClubs()
        web.binding.navi.binding.nextStep.performClick()
        val form = Kit.open<WebActivity>(shadowOf(web).nextStartedActivityForResult.intent)
        val edit = Kit.shown<EditGroupFragment>(form)
        // Counts every group, so the check at the end shows that nothing was created.
        val before = Groups.groups.where { true }.size
        for ((name, brief, tip) in listOf(
            Triple("", "", "名称不能为空"),
            Triple("名".repeat(16), "", "名称不超过15个字符"),
            Triple("社团", "简".repeat(101), "简介不超过100个字符"),
            Triple("社团", "简介", "头像不能为空"))) {
            edit.binding.name.setText(name)
            edit.binding.brief.setText(brief)
            form.binding.navi.binding.submitBtn.performClick()
            Kit.waitTip(tip)
        }
        assertEquals(before, Groups.groups.where { true }.size)
    }

    @Test
    fun joiningAndLeavingAnOpenGroup() {
        val me = Kit.me()
        val open = plain(member("组长").first, "开放组")
        val page = page(open.id)
        page.binding.addBtn.performClick()
        // isFocus 1 marks the button as joined. Membership then also shows the chat and publish
        // buttons.
        Kit.waitUntil("joined") { page.binding.addBtn.isFocus == 1 }
        assertTrue(open.memberIds.contains(me))
        for (button in listOf(page.binding.chatBtn, page.binding.publishBtn)) assertEquals(View.VISIBLE, button.visibility)
        // The count shown only changes after update reloads the page: the owner plus me makes 2.
        page.update()
        Kit.waitUntil("members counted") { page.binding.des.text.toString() == "成员数2" }
        // A second press leaves the group, and chat is hidden again.
        page.binding.addBtn.performClick()
        Kit.waitUntil("left") { page.binding.addBtn.isFocus == 0 }
        assertFalse(open.memberIds.contains(me))
        assertEquals(View.GONE, page.binding.chatBtn.visibility)
    }

    @Test
    fun aJoinedGroupThatIsNoClubShowsNoChallengeButton() {
        Kit.me()
        val page = page(plain(member("组长").first, "普通组").id)
        page.binding.addBtn.performClick()
        Kit.waitUntil("joined") { page.binding.addBtn.isFocus == 1 }
        // Joining a plain group still shows no publishBtn1.
        assertEquals(View.GONE, page.binding.publishBtn1.visibility)
    }

    @Test
    fun aGroupThatTakesApprovalGetsARequest() {
        val me = Kit.me()
        // Here the token is needed to read the owner's notices.
        val (owner, ownerToken) = member("组长")
        val audited = plain(owner, "审核组").apply { needAudit = 1 }
        val page = page(audited.id)
        page.binding.addBtn.performClick()
        // Approval is required, so pressing join only shows a tip; the button stays unjoined and
        // me is not added.
        Kit.waitTip(page.getString(R.string.shenqingtongguo))
        assertEquals(0, page.binding.addBtn.isFocus)
        assertFalse(audited.memberIds.contains(me))
        val requests = Kit.call("GET", "/group/notice/list/1/20", ownerToken, listOf()).getAsJsonArray("data")
        // The owner's notice list holds a request carrying this groupId and me's memberId.
        assertTrue(requests.any { it.asJsonObject.get("groupId").asInt == audited.id && it.asJsonObject.get("memberId").asInt == me })
    }

    @Test
    fun aFullGroupShowsFullAndTheOwnerSeesEdit() {
        val me = Kit.me()
        // The owner already fills the one place, so the button reads R.string.yiman and keeps
        // groupId 0.
        val full = plain(member("组长").first, "满员组").apply { capacity = 1 }
        val page = page(full.id)
        assertEquals(page.getString(R.string.yiman), page.binding.addBtn.binding.text.text.toString())
        assertEquals(0, page.binding.addBtn.groupId)
        // In my own group the edit button shows in place of join.
        val mine = page(plain(me, "我的组").id)
        assertEquals(View.VISIBLE, mine.binding.editBtn.visibility)
        assertEquals(View.GONE, mine.binding.addBtn.visibility)
    }

    @Test
    fun myClubsAreTheClubsIBelongTo() {
        val me = Kit.me()
        val other = member("社长").first
        club(me, "我的社团")
        club(other, "加入的社团").memberIds.add(me)
        club(other, "别人的社团")
        plain(me, "我的普通组")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.binding.navigation.selectedItemId = R.id.navigation_messages
        Kit.idle()
        (main.supportFragmentManager.findFragmentByTag(R.id.navigation_messages.toString()) as MsgFragment).binding.groups.performClick()
        val web = Kit.next<WebActivity>(main)
        val list = Kit.shown<FocusGroupFragment>(web)
        Kit.rows(list, 2)
        // The two clubs, in this order.
        assertEquals(listOf("加入的社团", "我的社团"), list.adapter.list.map { (it as group).name })
    }
}
