/*
 * Exercises RelationFragment and RequestFriendsFragment, each hosted in WebActivity and chosen by
 * the "type" extra. The tests seed relations, follows and gifts directly in backend.Messages and
 * backend.Gifts, then drive the screens and poll with until. The scenarios cover a member's
 * relations seen by someone else from MemberCenterActivity, and asking a friend for a relation
 * through the type dialog. They also cover a request whose answer comes after its screen is
 * destroyed, and accepting one pending request while rejecting another. Launched intents are read
 * with started and replayed into a new WebActivity, so each step goes through the same extras the
 * app sends. signOut runs first so no session leaks between tests.
 */
package tech.pelvira.www.nani.fragments.center.basic.Relation

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Account
import backend.Gifts
import backend.Messages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.basic.center.BasicInfoFragment
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.center.awaitTip
import tech.pelvira.www.nani.center.clickRow
import tech.pelvira.www.nani.center.find
import tech.pelvira.www.nani.center.signOut
import tech.pelvira.www.nani.center.started
import tech.pelvira.www.nani.center.until
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.widget.useritem

/** A member's relations (关系): viewing, requesting, accepting and rejecting. */
@RunWith(RobolectricTestRunner::class)
// the placeholder layouts stack every view: a tall screen leaves the lists room
@Config(qualifiers = "h1400dp")
class RelationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = signOut()

    /**
     * Returns only the id field of the backend's sign-in answer. The tests use it for members who
     * are seeded rather than for the viewer.
     */
    private fun member(phone: String) = Account.signIn(phone).get("id").asInt

    /**
     * Stores a relation from one member to another. The assertions read type 0 as "CP", 1 as "闺蜜"
     * and 3 as "师徒", and status 0 as still waiting for an answer. The stored object is returned so
     * a test can look it up again by id.
     */
    private fun relation(from: Int, to: Int, type: Int, status: Int) =
        Messages.relations.add(Messages.Relation().apply { memberId = from; toId = to; this.type = type; this.status = status })

    /**
     * Opens the relations list of memberId the same way the profile does. A non-null adapter marks
     * the point where rows can be counted.
     */
    private fun relations(memberId: Int): Pair<WebActivity, RecyclerView> {
        val host = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java)
            .putExtra("type", app.getString(R.string.guanxi)).putExtra("memberId", memberId)).setup().get()
        val fragment = host.supportFragmentManager.findFragmentById(R.id.fragment) as RelationFragment
        until { fragment.binding.recyclerView.adapter != null }
        return host to fragment.binding.recyclerView
    }

    /**
     * Waits until every adapter item has a child view so the children line up with the list's
     * items. This relies on the tall screen, since rows off screen would never be laid out.
     */
    private fun rows(list: RecyclerView): List<View> {
        until { list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun aMembersRelationsFromTheProfile() {
        val x = member("13900000402")
        // Three relations of x: an accepted type 0, an accepted type 1 that x sent himself, and a
        // pending type 2. Only the first two should be listed.
        relation(member("13900000403"), x, 0, 1)
        relation(x, member("13900000404"), 1, 1)
        relation(member("13900000405"), x, 2, 0)
        // The viewer is a fourth member. Because he is not x, the list must show no answer
        // buttons.
        signIn("13900000401")
        val page = Robolectric.buildActivity(MemberCenterActivity::class.java,
            Intent(app, MemberCenterActivity::class.java).putExtra("memberId", x)).setup().get()
        until { page.binding.mainC.visibility == View.VISIBLE }
        val basic = page.list[0] as BasicInfoFragment
        // The relations entry sits at position 2 of the basic-info list. Scrolling inside each
        // poll makes its holder get bound once the data arrives.
        until {
            basic.isAdded && basic.binding.recyclerView.adapter != null
                && basic.binding.recyclerView.run { scrollToPosition(2); findViewHolderForAdapterPosition(2) != null }
        }
        basic.binding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.sendBtn).performClick()
        val intent = started(page)
        assertEquals(app.getString(R.string.guanxi), intent.getStringExtra("type"))
        assertEquals(x, intent.getIntExtra("memberId", 0))
        val list = (Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
            .supportFragmentManager.findFragmentById(R.id.fragment) as RelationFragment).binding.recyclerView
        until { list.adapter != null }
        // the request still waiting for his answer is not shown to others
        assertEquals(listOf("CP", "闺蜜"), rows(list).map { it.findViewById<TextView>(R.id.type).text.toString() })
        // Both the agree and the reject button stay hidden on every row of another member's list.
        assertTrue(rows(list).all { it.findViewById<View>(R.id.agreeBtn).visibility == View.GONE && it.findViewById<View>(R.id.rejectBtn).visibility == View.GONE })
    }

    @Test
    fun requestARelationOfAFriend() {
        val me = signIn("13900000406").id
        val close = member("13900000407")
        val far = member("13900000408")
        for (f in listOf(close, far)) {
            Messages.follows.add(Messages.Follow().apply { memberId = me; toId = f })
            Messages.follows.add(Messages.Follow().apply { memberId = f; toId = me })
        }
        Gifts.gifts.add(Gifts.Gift().apply { sendId = close; receiveId = me; gold = 1600 })
        val (own, _) = relations(me)
        // btnM opens the relation-type dialog. Picking 闺蜜 launches the request list with typeS 1,
        // the same type value the stored request gets below.
        own.binding.navi.binding.btnM.performClick()
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.guimi))
        val intent = started(own)
        assertEquals(app.getString(R.string.shenqingguanxi), intent.getStringExtra("type"))
        assertEquals(1, intent.getIntExtra("typeS", -1))
        val friends = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertTrue(friends.supportFragmentManager.findFragmentById(R.id.fragment) is RequestFriendsFragment)
        val list = find(friends.window.decorView, RecyclerView::class.java)!!
        until { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        // Finds the row by the member id of its Head view, since row order isn't fixed. It returns
        // that row's chanage_result text, which serves as the apply button.
        fun apply(id: Int) = (0 until 2).map { list.getChildAt(it) as useritem }
            .first { (it.findViewById<View>(R.id.head) as tech.pelvira.www.nani.widget.Head).memberId == id }
            .findViewById<TextView>(R.id.chanage_result)
        assertFalse(apply(far).isEnabled)
        apply(close).performClick()
        awaitTip(app.getString(R.string.shenqingtongguo))
        // Exactly one pending (status 0) type-1 request from me to close was stored.
        assertEquals(1, Messages.relations.where { it.memberId == me && it.toId == close && it.type == 1 && it.status == 0 }.size)
        // asked twice: the server's answer is shown
        apply(close).performClick()
        awaitTip("已经申请过了")
    }

    @Test
    fun aRequestAnsweredAfterLeavingTheListStillTells() {
        val me = signIn("13900000412").id
        val friend = member("13900000413")
        Messages.follows.add(Messages.Follow().apply { memberId = me; toId = friend })
        Messages.follows.add(Messages.Follow().apply { memberId = friend; toId = me })
        Gifts.gifts.add(Gifts.Gift().apply { sendId = friend; receiveId = me; gold = 1600 })
        val friends = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java)
            .putExtra("type", app.getString(R.string.shenqingguanxi)).putExtra("typeS", 1)).setup()
        val list = find(friends.get().window.decorView, RecyclerView::class.java)!!
        until { list.childCount == 1 && list.getChildAt(0).findViewById<View>(R.id.chanage_result) != null }
        list.getChildAt(0).findViewById<TextView>(R.id.chanage_result).performClick()
        friends.pause().stop().destroy()
        awaitTip(app.getString(R.string.shenqingtongguo))
    }

    @Test
    fun acceptOneRequestAndRejectAnother() {
        val me = signIn("13900000409").id
        // Two pending requests to me, one of type 0 (CP) and one of type 3 (师徒).
        val accepted = relation(member("13900000410"), me, 0, 0)
        val rejected = relation(member("13900000411"), me, 3, 0)
        val (_, list) = relations(me)
        // Rows are keyed by their type label before anything changes. These views are tapped as
        // they were first bound.
        val byType = rows(list).associateBy { it.findViewById<TextView>(R.id.type).text.toString() }
        byType["CP"]!!.findViewById<View>(R.id.agreeBtn).performClick()
        // Accepting asks for confirmation first, and the dialog's "是" row confirms it.
        clickRow(ShadowDialog.getLatestDialog().window!!.decorView, "是")
        until { Messages.relations.get(accepted.id).status == 1 }
        // Rows are looked up again here because the accepted row may be rebound with its buttons
        // hidden.
        until { rows(list).first { it.findViewById<TextView>(R.id.type).text == "CP" }.findViewById<View>(R.id.agreeBtn).visibility == View.GONE }

        byType["师徒"]!!.findViewById<View>(R.id.rejectBtn).performClick()
        // Rejecting removes the row (two items become one) and deletes the stored relation, while
        // the accepted one stays.
        until { list.adapter!!.itemCount == 1 }
        assertEquals(null, Messages.relations.get(rejected.id))
        assertEquals(listOf("CP"), rows(list).map { it.findViewById<TextView>(R.id.type).text.toString() })
        assertTrue(Messages.relations.get(accepted.id) != null)
    }
}
