/*
 * Robolectric tests walk the subject wizard end to end. A WebActivity hosting PublishSubFragment
 * takes a title, sides and media. 下一步 starts a second WebActivity hosting PublishTagFragment, and
 * 提交 posts to the Subjects backend. Tests then check the stored subject, its sides, tags, media
 * addresses and quote, the drafts in DraftBoxDao, edits and refusals, and the tips shown for
 * invalid input. The top-level pickTags and submitTags are used to drive the tag step.
 */
package tech.pelvira.www.nani.publish.subject

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import backend.Backend
import backend.Subjects
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.handBack
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.launch
import tech.pelvira.www.nani.launchNext
import tech.pelvira.www.nani.layOut
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.Argus
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.shown
import tech.pelvira.www.nani.shownTip
import tech.pelvira.www.nani.signIn

/**
 * The subject wizard: tab 0 → 辩题 → publish (PublishSubFragment) → 下一步 (PublishTagFragment) →
 * 提交, against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PublishSubjectTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Opens the compose step with type set to the publish string. The extras lambda adds per-test
     * extras, such as data for an edit or typeS for drafts.
     */
    private fun compose(extras: Intent.() -> Unit = {}): WebActivity =
        launch(Intent(app, WebActivity::class.java).putExtra("type", app.getString(R.string.publish)).apply(extras))

    /** Fills the compose step: the title and one side per text. */
    private fun fill(host: WebActivity, title: String, vararg sides: String): PublishSubFragment {
        // Sets the title and appends one side per text. notifyDataSetChanged then rebinds the
        // list. With no sides, items are left as they were.
        val f = host.shown<PublishSubFragment>()
        f.adapter1.sub.binding.titles.setText(title)
        sides.forEach { text -> f.items.add(f.createChifangItemView().apply { setDefaultData(text) }) }
        f.adapter1.notifyDataSetChanged()
        return f
    }

    /** 下一步 on the compose step: the tag step it starts. */
    private fun next(host: WebActivity): Pair<WebActivity, ShadowActivity.IntentForResult> {
        // Taps 下一步 and returns the tag step that launchNext starts, together with its for-result
        // record.
        host.binding.navi.binding.nextStep.performClick()
        return launchNext(host)
    }

    /**
     * Writes a real 40×30 blue PNG to the cache dir, so the upload has image bytes, and returns
     * its file Uri.
     */
    private fun image(name: String): Uri {
        val file = File(app.cacheDir, name)
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun aTextSubjectIsStoredAndOpensFromTheSubjectList() {
        val me = signIn("13800020001")
        val list = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("type", app.getString(R.string.subject)))
        // btnM on the subject list starts the compose step. The started record is kept so the
        // result can be handed back later.
        list.binding.navi.binding.btnM.performClick()
        val (host, started) = launchNext<WebActivity>(list)
        fill(host, "人工智能会取代教师吗", "会", "不会")
        // Saving stores one draft of type publish_subject. A successful submit removes it.
        host.binding.navi.binding.saveBtn.performClick()
        assertEquals(1, DraftBoxDao().querydraftbox(mapOf("type" to "publish_subject")).size)
        val (tagStep, tagStarted) = next(host)
        // Tags are stored comma-joined in the order they were picked, giving "教育,科技".
        pickTags(tagStep, "教育", "科技")
        submitTags(tagStep)

        val s = Subjects.subjects.where { it.memberId == me.id }.single()
        assertEquals("人工智能会取代教师吗", s.title)
        assertEquals("教育,科技", s.tags)
        assertEquals(listOf("会", "不会"), Subjects.sides.where { it.subjectId == s.id }.map { it.text })
        assertTrue(DraftBoxDao().querydraftbox(mapOf("type" to "publish_subject")).isEmpty())
        // the compose step hands the tag step's answer on and ends; the list opens the subject
        handBack(host, tagStarted, tagStep)
        assertTrue(host.isFinishing)
        handBack(list, started, host)
        val opened = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(SubjectDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(s.id, opened.getIntExtra("subjectId", 0))
    }

    @Test
    fun imagesGoUpToTheMediaHostAndTheirAddressesArePosted() {
        val me = signIn("13800020002")
        val host = compose()
        val f = fill(host, "城市应当限制私家车吗", "应当", "不应当")
        // The two local files are uploaded. attachImg then holds two comma-separated addresses,
        // each under staticUrl, with contentType image.
        f.adapter1.sub.adapter.list.addAll(listOf(image("a.png"), image("b.png")))
        val tagStep = next(host).first
        pickTags(tagStep, "交通")
        submitTags(tagStep)

        val names = Subjects.subjects.where { it.memberId == me.id }.single().attachImg.split(",")
        assertEquals(2, names.size)
        assertTrue(names.all { it.startsWith(Backend.staticUrl() + "/") })
        assertEquals("image", Subjects.subjects.where { it.memberId == me.id }.single().contentType)
    }

    @Test
    fun aVideoIsUploadedAndPostedAsAVideoSubject() {
        val me = signIn("13800020009")
        // Registering mp4 lets the 4096-byte file be typed as video/mp4. The tag step then gets
        // contentType video, and attachImg is a single staticUrl address with no comma.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        val host = compose()
        fill(host, "短视频应当限制时长吗", "应当", "不应当").adapter1.sub.adapter.list.add(Uri.fromFile(clip))
        val tagStep = next(host).first
        assertEquals("video", tagStep.intent.getStringExtra("contentType"))
        pickTags(tagStep, "视频")
        submitTags(tagStep)

        val s = Subjects.subjects.where { it.memberId == me.id }.single()
        assertEquals("video", s.contentType)
        assertTrue(s.attachImg, s.attachImg.matches(Regex(Regex.escape(Backend.staticUrl()) + "/[^,]+")))
    }

    @Test
    fun anEditPostsTheSubjectsIdAndClosesAfterTheTip() {
        val me = signIn("13800020003")
        val s = Subjects.add(Subjects.Subject().apply { memberId = me.id; title = "旧的标题旧的标题"; tags = "旧" }, "正", "反")
        // Mirrors the stored subject as the data extra, with side ids and texts, so the compose
        // step opens filled in for editing.
        val data = subject().apply {
            id = s.id; title = s.title; tags = s.tags
            argus = ArrayList(Subjects.sides.where { it.subjectId == s.id }.map { x -> Argus().apply { id = x.id; text = x.text } })
        }
        val host = compose { putExtra("data", data) }
        val f = host.shown<PublishSubFragment>()
        assertEquals("旧的标题旧的标题", f.adapter1.sub.binding.titles.getText())
        assertEquals(listOf("正", "反"), f.items.map { it.text })
        f.adapter1.sub.binding.titles.setText("新的标题新的标题")
        val (tagStep, _) = next(host)
        assertEquals(s.id, tagStep.intent.getIntExtra("id", 0))
        // No tags are picked here, unlike for a new subject, and the submit still succeeds with
        // 修改成功.
        tagStep.binding.navi.binding.submitBtn.performClick()
        idleUntil { shownTip() == "修改成功" }
        assertEquals("新的标题新的标题", s.title)
        // The tag step only finishes after a delay following the tip, so the looper is advanced
        // 1100 ms before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(tagStep.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(tagStep).resultCode)
        assertEquals(1, Subjects.histories.where { it.historyId == s.id }.size)
    }

    @Test
    fun aDraftComesBackWhenTheWizardOpensAgain() {
        signIn("13800020004")
        // typeS 3 makes the next compose step read the saved draft back. typeS 0 opens with an
        // empty title.
        val host = compose { putExtra("typeS", 3) }
        fill(host, "草稿里的辩题标题", "甲方")
        host.binding.navi.binding.saveBtn.performClick()
        val again = compose { putExtra("typeS", 3) }.shown<PublishSubFragment>()
        assertEquals("草稿里的辩题标题", again.adapter1.sub.binding.titles.getText())
        assertEquals(listOf("甲方"), again.items.map { it.text })
        assertEquals("", compose { putExtra("typeS", 0) }.shown<PublishSubFragment>().adapter1.sub.binding.titles.getText())
    }

    @Test
    fun theComposeStepRefusesAShortTitleOrNoSide() {
        signIn("13800020005")
        val host = compose()
        // The three-character title is refused with biaotibunengweikong. With a longer title but
        // no side, qingshuruchifang is shown, and nothing is started.
        fill(host, "太短了")
        host.binding.navi.binding.nextStep.performClick()
        assertEquals(app.getString(R.string.biaotibunengweikong), shownTip())
        host.shown<PublishSubFragment>().adapter1.sub.binding.titles.setText("足够长的一个标题")
        host.binding.navi.binding.nextStep.performClick()
        assertEquals(app.getString(R.string.qingshuruchifang), shownTip())
        assertNull(shadowOf(host).nextStartedActivityForResult)
    }

    @Test
    fun theTagStepKeepsToFiveTagsEachOnceAndSendsNoneWithoutOne() {
        val me = signIn("13800020006")
        val host = compose()
        fill(host, "标签规则的辩题标题", "是")
        val tagStep = next(host).first
        val f = tagStep.shown<PublishTagFragment>()
        tagStep.binding.navi.binding.submitBtn.performClick()
        assertEquals(app.getString(R.string.qingzhishaoyigebiaoqian), shownTip())
        // A 20-character search is refused with wenbenguochang.
        f.binding.searchInput.setText("一二三四五六七八九十一二三四五六七八九十")
        f.binding.searchBtn.performClick()
        assertEquals(app.getString(R.string.wenbenguochang), shownTip())
        pickTags(tagStep, "甲", "乙", "丙", "丁", "戊")
        assertEquals(listOf("甲", "乙", "丙", "丁", "戊"), f.binding.testTag1.mAllSelectedWords)
        // A sixth tag is refused with tianjiafivege. Tapping child 4 removes the fifth tag, and
        // re-picking 甲 is refused as a duplicate, leaving 4 tags.
        pickTags(tagStep, "己")
        assertEquals(app.getString(R.string.tianjiafivege), shownTip())
        f.binding.testTag1.getChildAt(4).performClick()
        pickTags(tagStep, "甲")
        assertEquals(app.getString(R.string.qingbuyaochongfu), shownTip())
        assertEquals(4, f.binding.testTag1.mAllSelectedWords.size)
        assertTrue(Subjects.subjects.where { it.memberId == me.id }.isEmpty())
    }

    @Test
    fun storedMediaAndTheLinkGoAsTheyAre() {
        val me = signIn("13800020007")
        val host = compose()
        val f = fill(host, "已有图片和链接的辩题", "是", "否")
        // An address already under staticUrl is posted unchanged. The link entered through
        // submitUrl is stored as quote.
        f.adapter1.sub.adapter.list.add(Uri.parse(Backend.staticUrl() + "/old.png"))
        f.binding.replyInput.setText("https://example.com/read")
        f.binding.submitUrl.performClick()
        val tagStep = next(host).first
        pickTags(tagStep, "链接")
        submitTags(tagStep)
        val s = Subjects.subjects.where { it.memberId == me.id }.single()
        assertEquals(Backend.staticUrl() + "/old.png", s.attachImg)
        assertEquals("https://example.com/read", s.quote)
    }

    @Test
    fun aRefusalShowsTheServersMessageAndEnablesSubmitAgain() {
        signIn("13800020008")
        // The subject belongs to member 999, so the edit is refused. The refusal text is shown,
        // the submit button stops loading, the step stays open and the title keeps its old value.
        val other = Subjects.add(Subjects.Subject().apply { memberId = 999; title = "别人的辩题别人的辩题" }, "正")
        val data = subject().apply { id = other.id; title = other.title; argus = arrayListOf(Argus().apply { text = "正" }) }
        val host = compose { putExtra("data", data) }
        val tagStep = next(host).first
        pickTags(tagStep, "别人")
        tagStep.binding.navi.binding.submitBtn.performClick()
        idleUntil { shownTip() == "没有权限修改" }
        assertFalse(tagStep.binding.navi.binding.submitBtn.isLoading)
        assertFalse(tagStep.isFinishing)
        assertEquals("别人的辩题别人的辩题", other.title)
    }
}

/** Picks tags on the tag step by searching each (a text no tag has is offered as the tag). */
fun pickTags(tagStep: WebActivity, vararg tags: String) {
    // For each tag, searches it and waits until resultData has an entry with that exact text. It
    // then lays out the list so that row's view holder exists and taps its addBtn. Without layOut,
    // findViewHolderForAdapterPosition could return null and the !! would throw.
    val f = tagStep.shown<PublishTagFragment>()
    for (t in tags) {
        f.binding.searchInput.setText(t)
        f.binding.searchBtn.performClick()
        idleUntil { f.resultData.any { it.tag == t } }
        layOut(f.binding.resultList)
        val row = f.binding.resultList.findViewHolderForAdapterPosition(f.resultData.indexOfFirst { it.tag == t })!!
        row.itemView.findViewById<View>(R.id.addBtn).performClick()
    }
}

/** 提交 on the tag step, until the post is answered and the step ends. */
fun submitTags(tagStep: WebActivity) {
    // Returns once the tag step is finishing, which a successful post brings about.
    tagStep.binding.navi.binding.submitBtn.performClick()
    idleUntil { tagStep.isFinishing }
}
