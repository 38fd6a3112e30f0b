/*
 * Tests notes end to end: the ArticleActivity editor, the ArticleInfoActivity page with its
 * ReplyFragment, the tag chooser and the tag diary. Data is seeded into backend.Subjects.arguments
 * and backend.Notes. Screens a tap starts are captured and launched with launchNext, and results
 * go back with handBack, so the editor receives the chosen background and tag as activity results.
 * Each test signs in first and then checks the validation tips, the stored note's fields, drafts,
 * replies, menus, shares and the failure paths.
 */
package tech.pelvira.www.nani.article

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Notes
import backend.Subjects
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.wordpress.aztec.AztecText
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.confirmDialog
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.article.reply.ReplyFragment
import tech.pelvira.www.nani.article.tag.ChooseTagFragment
import tech.pelvira.www.nani.handBack
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.launch
import tech.pelvira.www.nani.launchNext
import tech.pelvira.www.nani.layOut
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.shown
import tech.pelvira.www.nani.shownTip
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.tapText
import tech.pelvira.www.nani.widget.LikeButton
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity

/** Notes (笔记): the editor, the note's page with its replies, and the tag diary. */
@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A note stored as the editor posts it. */
    private fun note(author: Int, tag: String = "日常心事", replies: Boolean = true) =
        Subjects.arguments.add(Subjects.Argument().apply {
            // Stores a public note of type "article" with HTML text; isPinglun is 1 unless replies
            // is false.
            memberId = author; conditionType = "article"; conditionText = "<p>A note of the day, kept.</p>"
            this.tag = tag; isPublic = 1; isPinglun = if (replies) 1 else 0
        })

    /**
     * A reply is tied to the note through articleId.
     */
    private fun reply(to: Subjects.Argument, who: Int, text: String) =
        Notes.replies.add(Notes.NoteReply().apply { articleId = to.id; memberId = who; comment = text })

    private fun page(n: Subjects.Argument): ArticleInfoActivity {
        val page = launch<ArticleInfoActivity>(Intent(app, ArticleInfoActivity::class.java).putExtra("articleId", n.id))
        // Waits for the page's articleData to carry this note's id, which shows its load has
        // finished.
        idleUntil { page.articleData.id == n.id }
        return page
    }

    /**
     * The extras block runs on the intent before launch, for draftId, subjectId or copied extras.
     */
    private fun editor(extras: Intent.() -> Unit = {}) =
        launch<ArticleActivity>(Intent(app, ArticleActivity::class.java).apply(extras))

    @Test
    fun aNoteWrittenOnASubjectsSideIsPostedAndOpens() {
        val me = signIn("13800018001")
        // The subject's author, 999, is not the signed-in member; the two names become its sides
        // in order.
        val s = Subjects.add(Subjects.Subject().apply { memberId = 999; title = "写笔记用的辩题" }, "正方", "反方")
        Notes.backgrounds.add(Notes.Background().apply { url = "http://127.0.0.1/files/back1.jpg"; name = "蓝" })
        val detail = launch<SubjectDetailActivity>(Intent(app, SubjectDetailActivity::class.java).putExtra("subjectId", s.id))
        idleUntil { detail.subData.id == s.id }
        detail.binding.addArg1.performClick()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "反方")
        // launchNext returns the started screen together with the intent that started it; started
        // is needed later to hand the editor's result back to detail.
        val (edit, started) = launchNext<ArticleActivity>(detail)

        edit.findViewById<View>(R.id.imgBtn).performClick()
        val (backs, backsStarted) = launchNext<WebActivity>(edit)
        val grid = backs.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (grid.adapter?.itemCount ?: 0) > 0 }
        layOut(grid)
        // The last background row is tapped; the later backImg check expects it to be the seeded
        // "蓝" background.
        grid.findViewHolderForAdapterPosition(grid.adapter!!.itemCount - 1)!!.itemView.findViewById<View>(R.id.applyBtn).performClick()
        handBack(edit, backsStarted, backs)

        edit.findViewById<View>(R.id.tagBtn).performClick()
        val (tags, tagsStarted) = launchNext<WebActivity>(edit)
        val choose = tags.shown<ChooseTagFragment>()
        choose.requireView().findViewById<EditText>(R.id.search_input).setText("读书")
        choose.requireView().findViewById<View>(R.id.searchBtn).performClick()
        // Polls until the searched tag appears among the results; row 0 of resultList is then
        // tapped to pick it.
        idleUntil { choose.resultData.any { it.tag == "读书" } }
        val list = choose.requireView().findViewById<RecyclerView>(R.id.resultList)
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.addBtn).performClick()
        // handBack passes the chooser's result to the editor, which then shows "读书" in tagT.
        handBack(edit, tagsStarted, tags)
        assertEquals("读书", edit.findViewById<MyTextView>(R.id.tagT).text.toString())

        edit.findViewById<AztecText>(R.id.aztec).setText("Notes are kept per subject")
        edit.findViewById<View>(R.id.submitBtn).performClick()
        idleUntil { edit.isFinishing }
        // single() fails unless exactly one note by this member is stored.
        val n = Subjects.arguments.where { it.memberId == me.id }.single()
        assertEquals(s.id, n.subjectId)
        // "反方" was picked, so the note's argusId is that of sides[1].
        assertEquals(Subjects.sides.where { it.subjectId == s.id }[1].id, n.argusId)
        assertEquals("读书", n.tag)
        assertEquals("http://127.0.0.1/files/back1.jpg", n.backImg)
        assertTrue(n.conditionText, n.conditionText.contains("Notes are kept per subject"))
        // Handing the finished editor back to detail makes detail open the new note's page.
        handBack(detail, started, edit)
        val opened = shadowOf(detail).nextStartedActivity
        assertEquals(ArticleInfoActivity::class.java.name, opened.component!!.className)
        assertEquals(n.id, opened.getIntExtra("articleId", 0))
    }

    @Test
    fun aChineseNoteIsCountedAndTitledByItsCharacters() {
        signIn("13800018008")
        val s = Subjects.add(Subjects.Subject().apply { memberId = 999; title = "中文笔记的辩题" }, "正方", "反方")
        val detail = launch<SubjectDetailActivity>(Intent(app, SubjectDetailActivity::class.java).putExtra("subjectId", s.id))
        idleUntil { detail.subData.id == s.id }
        detail.binding.addArg1.performClick()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "正方")
        val (edit, started) = launchNext<ArticleActivity>(detail)
        edit.findViewById<AztecText>(R.id.aztec).setText("太短")
        edit.findViewById<View>(R.id.submitBtn).performClick()
        // Two characters fall under the 20-character minimum, so the tip shows and nothing is
        // posted.
        assertEquals("内容不能少于20个字符", shownTip())
        // 25 characters, punctuation included, so it passes the minimum; the row's title then
        // shows the whole text.
        val text = "今天读完了一本书，书里讲的是辩论的方法和其中的道理"
        edit.findViewById<AztecText>(R.id.aztec).setText(text)
        edit.findViewById<View>(R.id.submitBtn).performClick()
        idleUntil { edit.isFinishing }
        handBack(detail, started, edit)
        val rows = detail.binding.recyclerView4
        idleUntil { (rows.adapter?.itemCount ?: 0) == 1 }
        layOut(rows)
        assertEquals(text, rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<MyTextView>(R.id.titles).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureThatCannotBeReadFailsTheNoteInsteadOfCrashing() {
        signIn("13800018009")
        val edit = editor()
        // Loading is set on first, so the test can see the failure path turn it off.
        val button = edit.findViewById<LoadingButton>(R.id.submitBtn).apply { setLoading(true) }
        val bad = File(app.cacheDir, "bad.jpg").apply { writeText("not a picture") }
        // The file holds text, not image data; calling the presenter directly sends it as the
        // note's picture, and the tip "创建文件失败" is expected.
        SubmitPresenter(edit).submitWithArtImgs("/article", listOf("content" to bad.path), listOf(bad.path to bad))
        idleUntil { shownTip() == "创建文件失败" }
        assertFalse(button.isLoading)
    }

    @Test
    fun aShortNoteIsRefusedAndADraftComesBack() {
        signIn("13800018002")
        // subjectId 0 opens the editor with no subject.
        val edit = editor { putExtra("subjectId", 0) }
        edit.findViewById<View>(R.id.submitBtn).performClick()
        assertEquals("内容不能少于20个字符", shownTip())
        edit.findViewById<AztecText>(R.id.aztec).setText("Draft of a note to finish later")
        // Back with text in the editor asks to keep a draft; confirming saves it as a draft of
        // type "argument" with typeS 1, and opening the editor with that draftId brings the text
        // back.
        edit.findViewById<View>(R.id.back).performClick()
        confirmDialog()
        assertTrue(edit.isFinishing)
        val draft = DraftBoxDao().querydraftbox(mapOf("type" to "argument", "typeS" to 1)).single()
        val again = editor { putExtra("draftId", draft.id) }
        assertTrue(again.findViewById<AztecText>(R.id.aztec).text.toString().contains("Draft of a note to finish later"))
    }

    @Test
    fun aNotesPageShowsLikesAndRepliesAndTakesAReply() {
        val me = signIn("13800018003")
        val n = note(999)
        reply(n, 998, "第一条回复")
        reply(n, 997, "第二条回复")
        val page = page(n)
        val replies = page.supportFragmentManager.findFragmentById(R.id.replyL) as ReplyFragment
        idleUntil { replies.adapter.list.size == 2 }
        val like = page.findViewById<LikeButton>(R.id.likeBtn)
        assertEquals(View.VISIBLE, like.visibility)
        like.performClick()
        idleUntil { like.isLiked == 1 }

        page.findViewById<EditText>(R.id.replyInput).setText("")
        page.findViewById<View>(R.id.submitReply).performClick()
        // Empty text gives the 1–300 tip; 1001 characters add no reply either, so the store still
        // holds two.
        assertEquals("文本在1～300个字符之间", shownTip())
        page.findViewById<EditText>(R.id.replyInput).setText("长".repeat(1001))
        page.findViewById<View>(R.id.submitReply).performClick()
        assertEquals(2, Notes.replies.where { it.articleId == n.id }.size)

        // clickItem on a reply makes it the target, so the next reply stores its id in replyTo.
        replies.clickItem(replies.adapter.list[0])
        page.findViewById<EditText>(R.id.replyInput).setText("回复第一条")
        page.findViewById<View>(R.id.submitReply).performClick()
        idleUntil { replies.adapter.list.size == 3 }
        val mine = Notes.replies.where { it.memberId == me.id }.single()
        assertEquals(replies.adapter.list[0].id, mine.replyTo)
        // Tapping one's own reply opens a sheet whose "删除" removes it from the list and the store.
        replies.clickItem(replies.adapter.list.first { it.id == mine.id })
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        idleUntil { replies.adapter.list.size == 2 }
        assertNull(Notes.replies.get(mine.id))
    }

    @Test
    fun theOwnerEditsOrDeletesOthersReport() {
        val me = signIn("13800018004")
        val mine = page(note(me.id))
        // The like button is hidden on the member's own note.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.likeBtn).visibility)
        mine.showMenu()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "编辑")
        // Editing starts the editor for a result, passing the note as a parcel under "extraKey".
        val edit = shadowOf(mine).nextStartedActivityForResult.intent
        assertEquals(ArticleActivity::class.java.name, edit.component!!.className)
        assertEquals(mine.articleData.id, edit.getParcelableExtra<tech.pelvira.www.nani.models.urls.datamodel.argument>("extraKey")!!.id)
        mine.showMenu()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "删除")
        confirmDialog()
        idleUntil { mine.isFinishing }
        assertNull(Subjects.arguments.get(mine.articleId))

        val others = page(note(999))
        others.showMenu()
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        tapText(sheet, "举报")
        // On another member's note the menu's report entry starts a screen whose type is
        // R.string.jubao.
        assertEquals(app.getString(R.string.jubao), shadowOf(others).nextStartedActivity.getStringExtra("type"))
    }

    @Test
    fun aNoteIsSharedToAUserOrAsAPost() {
        signIn("13800018005")
        val page = page(note(999))
        page.showShare()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "转发动态")
        val post = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(app.getString(R.string.fabudongtai), post.getStringExtra("type"))
        assertEquals("article", post.getStringExtra("transferType"))
        assertEquals(page.articleId, post.getIntExtra("transferId", 0))
        page.showShare()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "转发给用户")
        val user = shadowOf(page).nextStartedActivity
        assertEquals(ZhuanfaActivity::class.java.name, user.component!!.className)
        assertEquals("article", user.getStringExtra("type"))
    }

    @Test
    fun aTagOpensItsDiaryWhoseEditButtonWritesWithThatTag() {
        signIn("13800018006")
        val tagged = note(999, "旅行")
        note(999, "别的")
        // The diary lists only notes whose tag matches queryStr, so "别的" is left out.
        val diaryIntent = Intent(app, WebActivity::class.java).putExtra("type", "标签日记")
            .putExtra("titles", "旅行").putExtra("queryStr", "tag=旅行")
        val diary = launch<WebActivity>(diaryIntent)
        val list = diary.shown<argumentFragment>()
        idleUntil { list.adapter.list.isNotEmpty() }
        assertEquals(listOf(tagged.id), list.adapter.list.map { it.id })
        diary.findViewById<View>(R.id.more).performClick()
        // more starts the editor for a result with the diary's tag; copying those extras into a
        // new editor shows the tag in tagT.
        val write = shadowOf(diary).nextStartedActivityForResult.intent
        assertEquals("旅行", write.getStringExtra("tag"))
        assertEquals("旅行", editor { putExtras(write) }.findViewById<MyTextView>(R.id.tagT).text.toString())
    }

    @Test
    fun anUnknownNoteSaysSoAndARefusedReplyShowsTheMessage() {
        signIn("13800018007")
        // No note has id 987654, so the page shows "日记不存在".
        launch<ArticleInfoActivity>(Intent(app, ArticleInfoActivity::class.java).putExtra("articleId", 987654))
        idleUntil { shownTip() == "日记不存在" }
        val n = note(999)
        val page = page(n)
        // The note is removed after the page has loaded; the refused reply shows the same message
        // and submit is enabled again.
        Subjects.arguments.remove(n.id)
        page.findViewById<EditText>(R.id.replyInput).setText("还在吗")
        page.findViewById<View>(R.id.submitReply).performClick()
        idleUntil { shownTip() == "日记不存在" && page.findViewById<View>(R.id.submitReply).isEnabled }
    }

    @Test
    fun sharingANoteLeavesTheTitleItsEditorGets() {
        val me = signIn("13800018008")
        // The title is set on the stored note; opening and dismissing the share sheet first must
        // leave the title the edit parcel carries.
        val page = page(note(me.id).apply { title = "我的标题" })
        page.showShare()
        ShadowDialog.getLatestDialog().dismiss()
        page.showMenu()
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, "编辑")
        val edit = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals("我的标题", edit.getParcelableExtra<tech.pelvira.www.nani.models.urls.datamodel.argument>("extraKey")!!.title)
    }

    @Test
    fun aTagPickedAfterASearchIsCancelledIsTheOneShown() {
        signIn("13800018009")
        note(999, "晨跑")
        val tags = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("type", "选择笔记标签"))
        val choose = tags.shown<ChooseTagFragment>()
        // resultDataB holds the existing tags; the search fills resultData, and cancel brings back
        // the existing list, so row 0 returns resultDataB[0]'s tag as the result.
        idleUntil { choose.resultDataB.isNotEmpty() }
        choose.requireView().findViewById<EditText>(R.id.search_input).setText("无此标签")
        choose.requireView().findViewById<View>(R.id.searchBtn).performClick()
        idleUntil { choose.resultData.any { it.tag == "无此标签" } }
        choose.requireView().findViewById<View>(R.id.cancelBtn).performClick()
        val list = choose.requireView().findViewById<RecyclerView>(R.id.resultList)
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.addBtn).performClick()
        assertEquals(choose.resultDataB[0].tag, shadowOf(tags).resultIntent.getStringExtra("tag"))
    }
}
