package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import android.os.Parcelable
import android.view.View
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.widget.MyTextView

class MoshiVoiceFragment : BaseFragment() {
    private var lastPool: SoundPool? = null

    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_voice_moshi, null)
    }

    override fun onDestroy() {
        lastPool?.release()
        lastPool = null
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        view!!.findViewById<MyTextView>(R.id.fiveS).setOnClickListener {
            playDaojishi5()
        }
        view!!.findViewById<MyTextView>(R.id.thirtyS).setOnClickListener {
            playDaojishi30()
        }
        view!!.findViewById<MyTextView>(R.id.danci).setOnClickListener {
            playDanci()
        }
        view!!.findViewById<MyTextView>(R.id.finish).setOnClickListener {
            playFinish()
        }
        // nextStep is in the host activity's layout, not this fragment's. The host's "extraKey"
        // parcelable is forwarded to the next screen under the same key.
        activity?.let { act ->
            activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
            activity?.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener {
                val intent = Intent(context, BaseReturnActivity::class.java)
                intent.putExtra("type", "计时器")
                intent.putExtra("extraKey", act.intent.getParcelableExtra<Parcelable>("extraKey"))
                startActivityForResult(intent, 20)
            }
        }
    }

    fun playFinish() {
        // Each tap builds its own SoundPool on the alarm stream, so this cue follows the alarm
        // volume rather than the media volume.
        lastPool?.release()
        val sp = SoundPool(5, AudioManager.STREAM_ALARM, 5)
        lastPool = sp
        val soundId = sp.load(context, R.raw.finish, 1)
        // load() returns before the sample is decoded, and playing soundId right away would be
        // silent, so play waits for the load-complete callback. 0.6f is the volume on both
        // channels, loop 0 plays once, and rate 1f is normal speed.
        sp.setOnLoadCompleteListener { soundPool, sampleId, status ->
            soundPool.play(soundId, 0.6f, 0.6f, 1, 0, 1f)
        }
    }

    fun playDaojishi5() {
        lastPool?.release()
        val sp = SoundPool(5, AudioManager.STREAM_ALARM, 5)
        lastPool = sp
        val soundId = sp.load(context, R.raw.daojishi5, 1)
        sp.setOnLoadCompleteListener { soundPool, sampleId, status ->
            soundPool.play(soundId, 0.6f, 0.6f, 1, 0, 1f)
        }
    }

    fun playDaojishi30() {
        lastPool?.release()
        val sp = SoundPool(5, AudioManager.STREAM_ALARM, 5)
        lastPool = sp
        val soundId = sp.load(context, R.raw.daojishi30, 1)
        sp.setOnLoadCompleteListener { soundPool, sampleId, status ->
            soundPool.play(soundId, 0.6f, 0.6f, 1, 0, 1f)
        }
    }

    fun playDanci() {
        lastPool?.release()
        val sp = SoundPool(5, AudioManager.STREAM_ALARM, 5)
        lastPool = sp
        val soundId = sp.load(context, R.raw.danci, 1)
        sp.setOnLoadCompleteListener { soundPool, sampleId, status ->
            soundPool.play(soundId, 0.6f, 0.6f, 1, 0, 1f)
        }
    }
}
