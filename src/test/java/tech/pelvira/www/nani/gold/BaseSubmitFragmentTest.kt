/*
 * Checks the shared compose rules through the reason form that WebActivity shows for type 说明.
 * Empty text, over-long text, too many images, and images mixed with a voice clip each end in a
 * tip and send nothing. The recorder sheet's clip must also be handed back to the form. The tests
 * fill the fragment's adapter list and voicePath directly instead of picking files, then click the
 * real buttons and read shownTip. The recording tests share recording(), which grants permissions,
 * opens the sheet and starts recording, and each test then moves the recorder's time.
 */
package tech.pelvira.www.nani.gold

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import backend.Subjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.grantAllFilesAccess
import tech.pelvira.www.nani.idleUntil
import tech.pelvira.www.nani.launch
import tech.pelvira.www.nani.shown
import tech.pelvira.www.nani.shownTip
import tech.pelvira.www.nani.signIn
import tech.pelvira.www.nani.ui.fragments.SubmitReasonFragment
import tech.pelvira.www.nani.widget.Recorder

/** The compose base's checks, through the reason form (WebActivity "说明"): none of them sends. */
@RunWith(RobolectricTestRunner::class)
class BaseSubmitFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun tooLongNoContentTooManyImagesAndImagesWithVoiceAreRefused() {
        signIn("13800021101")
        // The argument belongs to member 999, not the signed-in one. Its id lets the last
        // assertion look for reasons stored against it.
        val a = Subjects.arguments.add(Subjects.Argument().apply { memberId = 999; title = "一个论点" })
        val host = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("type", "说明")
            .putExtra("typeS", 1).putExtra("argumentId", a.id))
        val f = host.shown<SubmitReasonFragment>()
        val submit = host.binding.navi.binding.submitBtn

        submit.performClick()
        assertEquals(app.getString(R.string.neirongbuweikong), shownTip())
        // 10001 characters makes the text no longer empty, so the next click reaches the length
        // check instead.
        f.binding.text.setText("长".repeat(10001))
        submit.performClick()
        assertEquals(app.getString(R.string.chaoguoxianzhi), shownTip())

        // With nine images already in the list, adding another is refused. With images present,
        // the voice button is refused too.
        repeat(9) { f.adapter.list.add(Uri.parse("file:///sdcard/$it.jpg")) }
        f.binding.imageC.performClick()
        assertEquals(app.getString(R.string.xuanzejiuzhang), shownTip())
        f.binding.voice.performClick()
        assertEquals(app.getString(R.string.bunengtongshixuanze), shownTip())
        // The list is cleared and a voice path is set, so the image button is now refused for the
        // reverse reason. This checks the mix rule in both directions.
        f.adapter.list.clear()
        f.voicePath = "/sdcard/clip.m4a"
        f.binding.imageC.performClick()
        assertEquals(app.getString(R.string.bunengtongshixuanze), shownTip())

        // No click started a send: the button is not loading and no reason exists for the
        // argument.
        assertFalse(submit.isLoading)
        assertTrue(Subjects.reasons.where { it.argumentId == a.id }.isEmpty())
    }

    @Test
    fun startingARecordingAsksForTheMicrophone() {
        signIn("13800021102")
        // Files access is granted but RECORD_AUDIO is not. Pressing the record control therefore
        // brings up a different dialog, and the identity check shows the sheet is no longer the
        // latest one.
        grantAllFilesAccess() // the microphone is not granted
        val host = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("type", "说明").putExtra("typeS", 1))
        host.shown<SubmitReasonFragment>().binding.voice.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<android.view.View>(R.id.currentTime).performClick()
        assertTrue(ShadowDialog.getLatestDialog() !== sheet)
    }

    @Test
    fun aRecordingThatReachesTheLimitCanBeSubmitted() {
        val (f, recorder) = recording("13800021103")
        // time is set to limitTime × 10, the value this test treats as reaching the limit. The
        // submit button is enabled only once the recorder's timer notices this.
        recorder.time = recorder.limitTime * 10
        val submit = recorder.findViewById<View>(R.id.submitBtn)
        idleUntil { submit.isEnabled } // the recorder's timer ticks every 100 ms, on its own thread
        submit.performClick()
        // The form must take the recorder's file path, and "600" is the duration it is expected to
        // keep in timeD.
        assertEquals(recorder.filePath, f.voicePath)
        assertEquals("600", f.timeD)
    }

    @Test
    fun aPausedRecordingIsEndedBeforeItIsHandedOver() {
        val (f, recorder) = recording("13800021104")
        // The shadow is taken before pausing so the recorder's state can still be read after the
        // hand-over.
        val media = shadowOf(recorder.mRecorder)
        recorder.findViewById<View>(R.id.currentTime).performClick() // pause
        recorder.time = 100
        // Submitting straight from the paused state is the case where the form must end the
        // recording before taking its file.
        recorder.findViewById<View>(R.id.submitBtn).performClick()
        assertEquals(recorder.filePath, f.voicePath)
        // STATE_RELEASED shows that the MediaRecorder was released by the time the path reached
        // the form.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, media.state)
    }

    /** The reason form's recorder sheet, recording, with the microphone granted. */
    private fun recording(phone: String): Pair<SubmitReasonFragment, Recorder> {
        signIn(phone)
        grantAllFilesAccess()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val host = launch<WebActivity>(Intent(app, WebActivity::class.java).putExtra("type", "说明").putExtra("typeS", 1))
        val f = host.shown<SubmitReasonFragment>()
        f.binding.voice.performClick()
        // The sheet's mainView sits directly inside the Recorder, so its parent is the recorder
        // widget itself.
        val recorder = ShadowDialog.getLatestDialog().findViewById<View>(R.id.mainView).parent as Recorder
        // currentTime is the start/pause control, and one click here starts recording.
        recorder.findViewById<View>(R.id.currentTime).performClick()
        // Idling lets the start complete, so mRecorder exists before it is asserted and returned.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(recorder.mRecorder != null)
        return f to recorder
    }
}
