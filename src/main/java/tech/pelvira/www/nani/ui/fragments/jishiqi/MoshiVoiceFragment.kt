/*
 * Plays four timer sound cues from buttons in this fragment's layout, and turns the host
 * activity's nextStep button into a launcher for BaseReturnActivity. Each button calls the
 * matching util function with the fragment's context. nextStep passes the host's extraKey extra on
 * with request code 20.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.content.Intent
import android.os.Parcelable
import android.view.View
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class MoshiVoiceFragment : BaseFragment() {
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_voice_moshi, null)
    }

    override fun initData() {
        super.initData()
        // view!! assumes initData runs after the layout from initView is attached; a null view
        // here throws.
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
        // act is captured so the click handler reads the host's intent when tapped, not when the
        // listener is set.
        activity?.let { act ->
            activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
            activity?.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener {
                val intent = Intent(context, BaseReturnActivity::class.java)
                intent.putExtra("type", "计时器")
                // If the host intent has no extraKey, getParcelableExtra returns null and null is
                // passed on.
                intent.putExtra("extraKey", act.intent.getParcelableExtra<Parcelable>("extraKey"))
                startActivityForResult(intent, 20)
            }
        }
    }

    fun playFinish() {
        // The cues play through util's one shared SoundPool, which loads each sound once.
        util.playFinish(requireContext())
    }

    fun playDaojishi5() {
        // requireContext throws IllegalStateException if the fragment is detached when a cue is
        // tapped.
        util.playDaojishi5(requireContext())
    }

    fun playDaojishi30() {
        util.playDaojishi30(requireContext())
    }

    fun playDanci() {
        util.playDanci(requireContext())
    }
}
