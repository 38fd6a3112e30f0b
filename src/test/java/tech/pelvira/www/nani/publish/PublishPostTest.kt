/*
 * Tests publishing a post from PublishXindeFragment, hosted in a WebActivity, through the wizard's
 * tag step. The composer is reached from the voice hall tab, from a subject's share menu, or
 * directly through composer(). next() taps the next step and launches the tag step, and pickTags
 * and submitTags finish it. The stored post is then read from Subjects.subjects by its author.
 * Other tests check mentions, voice drafts, saved drafts, the anonymous toggle and when its row is
 * hidden.
 */
package tech.pelvira.www.nani.publish

import android.app.Activity
import android.content.Intent
import android.view.View
import backend.Backend
import backend.Subjects
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import tech.pelvira.www.nani.MainActivity
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.confirmDialog
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.answer
import tech.pelvira.www.nani.handBack
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.launch
import tech.pelvira.www.nani.launchNext
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.draftbox
import tech.pelvira.www.nani.publish.subject.pickTags
import tech.pelvira.www.nani.publish.subject.submitTags
import tech.pelvira.www.nani.shown
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.tapText
import tech.pelvira.www.nani.yuyin.FindFragment

/** Publishing a post (动态): PublishXindeFragment, then the wizard's tag step with typeS 5. */
@RunWith(RobolectricTestRunner::class)
class PublishPostTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The composer is chosen by the fabudongtai type extra; extras adds the other extras some
     * tests need.
     */
    private fun composer(extras: Intent.() -> Unit = {}): WebActivity =
        launch(Intent(app, WebActivity::class.java).putExtra("type", app.getString(R.string.fabudongtai)).apply(extras))

    /** 下一步: the tag step the composer starts. */
    private fun next(host: WebActivity): Pair<WebActivity, ShadowActivity.IntentForResult> {
        // The tag step is started for a result; launchNext launches it and returns it with the
        // intent-for-result that started it.
        host.binding.navi.binding.nextStep.performClick()
        return launchNext(host)
    }

    /**
     * Posts are found by their author, since each test signs in a member with a phone of its own.
     */
    private fun postsOf(memberId: Int) = Subjects.subjects.where { it.memberId == memberId }

    @Test
    fun aPostFromTheVoiceHallIsStoredAsType5AndOpens() {
        val me = signIn("13800021001")
        val main = launch<MainActivity>(Intent(app, MainActivity::class.java))
        main.binding.navigation.selectedItemId = R.id.navigation_yuyin
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Tapping the voice hall's publish button starts the composer, which launchNext then
        // opens.
        main.shown<FindFragment>(R.id.fragment_id).binding.publishBtn.performClick()
        val (host, started) = launchNext<WebActivity>(main)
        host.shown<PublishXindeFragment>().binding.text.setText("今天的辩论很精彩")
        val (tagStep, tagStarted) = next(host)
        pickTags(tagStep, "日常")
        submitTags(tagStep)

        // Submitting the tags stores the post: type 5, the typed text as description, contentType
        // "text".
        val post = postsOf(me.id).single()
        assertEquals(5, post.type)
        assertEquals("今天的辩论很精彩", post.description)
        assertEquals("text", post.contentType)
        // Results are handed back innermost first: the tag step to the composer, then the composer
        // to MainActivity. Only then does main open the new post.
        handBack(host, tagStarted, tagStep)
        handBack(main, started, host)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(XindeActivity::class.java.name, opened.component!!.className)
        // MainActivity opens XindeActivity with the stored post's id as subjectId.
        assertEquals(post.id, opened.getIntExtra("subjectId", 0))
    }

    @Test
    fun mentionsStillInTheTextAreSentInAtOne() {
        val me = signIn("13800021002")
        val host = composer()
        val f = host.shown<PublishXindeFragment>()
        for ((id, name) in listOf(71 to "小明", 72 to "小红")) {
            // Putting the cursor at the end makes each picked mention append after the last.
            f.binding.text.setSelection(f.binding.text.length())
            f.binding.aite.performClick()
            val follows = shadowOf(host).nextStartedActivityForResult
            assertEquals(app.getString(R.string.guanzhuliebiao), follows.intent.getStringExtra("type"))
            // The mention button starts the follow list for a result, marked with typeS "aite".
            assertEquals("aite", follows.intent.getStringExtra("typeS"))
            answer(host, follows, Activity.RESULT_OK,
                Intent().putExtra("userinfo", Userinfo().apply { this.id = id; nickname = name }))
        }
        // Each returned member is written as "@name " into the text.
        assertEquals("@小明 @小红 ", f.binding.text.text.toString())
        // The text is replaced so only @小明 is left; 小红's mention is no longer in it.
        f.binding.text.setText("你好 @小明 ")
        val (tagStep, _) = next(host)
        pickTags(tagStep, "点名")
        submitTags(tagStep)
        // atOne holds just the mentions still in the text, as a JSON map from id to name:
        // {"71":"小明"}.
        assertEquals("{\"71\":\"小明\"}", postsOf(me.id).single().atOne)
    }

    @Test
    fun aSubjectForwardedFromItsShareMenuArrivesWithItsType() {
        val me = signIn("13800021003")
        val s = Subjects.add(Subjects.Subject().apply { memberId = me.id; title = "被转发的辩题标题" }, "正", "反")
        val detail = launch<SubjectDetailActivity>(Intent(app, SubjectDetailActivity::class.java).putExtra("subjectId", s.id))
        idleUntil { detail.subData.id == s.id }
        detail.showShare()
        // The forward entry of the share dialog starts the composer for a result; it is launched
        // from that intent.
        tapText(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.zhuanfadongtai))
        val host = launch<WebActivity>(shadowOf(detail).nextStartedActivityForResult.intent)
        host.shown<PublishXindeFragment>().binding.text.setText("转发一下")
        val (tagStep, _) = next(host)
        pickTags(tagStep, "转发")
        submitTags(tagStep)
        // Filtered on type 5 because Subjects.add also stored the member's forwarded subject under
        // the same author.
        val post = postsOf(me.id).single { it.type == 5 }
        assertEquals("subject", post.transferType)
        assertEquals(s.id, post.transferId)
        // The forwarded post records the subject as its transfer, with the subject's title as its
        // quote.
        assertEquals("被转发的辩题标题", post.quote)
    }

    @Test
    fun aVoiceDraftIsUploadedAndPostedWithItsSeconds() {
        val me = signIn("13800021004")
        val clip = File(app.cacheDir, "clip.m4a").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // A stored voice draft of 12 seconds, pointing at a 2048-byte clip in the cache dir; the
        // composer loads it and shows voiceBtn.
        DraftBoxDao().adddraftbox(draftbox().apply { type = "publish_xinde"; voicePath = clip.path; voiceTime = "12" })
        val host = composer()
        assertEquals(View.VISIBLE, host.shown<PublishXindeFragment>().binding.voiceBtn.visibility)
        val (tagStep, _) = next(host)
        pickTags(tagStep, "语音")
        submitTags(tagStep)
        val post = postsOf(me.id).single()
        assertEquals("audio", post.contentType)
        assertEquals("12", post.seconds)
        // attachImg must be one uploaded file under the static URL, no commas, whose name ends in
        // _12, the draft's voiceTime. attachImg is also the failure message.
        assertTrue(post.attachImg, post.attachImg.matches(Regex(Regex.escape(Backend.staticUrl()) + "/[^,]+_12")))
    }

    @Test
    fun oneDraftIsKeptAndComesBack() {
        signIn("13800021005")
        val host = composer()
        val f = host.shown<PublishXindeFragment>()
        f.binding.text.setText("存一下")
        // The first save; the text is then changed and the back button leaves the composer.
        host.binding.navi.binding.saveBtn.performClick()
        f.binding.text.setText("再存一下")
        host.binding.navi.binding.back.performClick()
        confirmDialog()
        assertTrue(host.isFinishing)
        // Only one draft remains, holding the later text, so the second save replaced the first
        // rather than adding to it.
        assertEquals(listOf("再存一下"), DraftBoxDao().querydraftbox(mapOf("type" to "publish_xinde")).map { it.content })
        // A new composer fills its text from that draft.
        assertEquals("再存一下", composer().shown<PublishXindeFragment>().binding.text.text.toString())
    }

    @Test
    fun theAnonymousLabelDecidesIsSecret() {
        signIn("13800021006")
        val host = composer()
        val f = host.shown<PublishXindeFragment>()
        f.binding.text.setText("匿名与否")
        host.binding.navi.binding.nextStep.performClick()
        // Before the label is tapped the tag step is started with isPublic 0. The -1 default shows
        // whether the extra is missing.
        assertEquals(0, shadowOf(host).nextStartedActivityForResult.intent.getIntExtra("isPublic", -1))
        f.binding.isPublic.performClick()
        assertEquals(app.getString(R.string.niming), f.binding.isPublic.text.toString())
        host.binding.navi.binding.nextStep.performClick()
        // After one tap the label reads niming and the next tag step gets isPublic 1.
        assertEquals(1, shadowOf(host).nextStartedActivityForResult.intent.getIntExtra("isPublic", -1))
    }

    @Test
    fun groupLibraryAndTypeS6PostsHaveNoAnonymousRow() {
        signIn("13800021007")
        assertEquals(View.VISIBLE, composer().shown<PublishXindeFragment>().binding.isP.visibility)
        for (extra in listOf("groupId" to 3, "libraryId" to 2, "typeS" to 6)) {
            val f = composer { putExtra(extra.first, extra.second) }.shown<PublishXindeFragment>()
            // extra.first names the failing extra in the message; each of groupId, libraryId and
            // typeS 6 hides the isP row.
            assertEquals(extra.first, View.GONE, f.binding.isP.visibility)
        }
    }
}
