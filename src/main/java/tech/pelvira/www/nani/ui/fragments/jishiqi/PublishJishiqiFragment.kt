/*
 * Reuses the publish form as a timer setup step. It hides every input except the title, then makes
 * the host's nextStep button check the trimmed title and open WebActivity with it. The check runs
 * on each click, so edits made after setup are picked up.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.edittextView

class PublishJishiqiFragment : BaseFragment() {
    /**
     * The cast runs on first access, in initData, and throws ClassCastException if the host is not
     * a BaseReturnActivity.
     */
    val parentActivity: BaseReturnActivity by lazy {
        activity as BaseReturnActivity
    }
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_publish_sub, null)
    }

    override fun initData() {
        activity?.let { act ->
            act.findViewById<MyTextView>(R.id.mtitle).setText("")
        }
        view!!.findViewById<edittextView>(R.id.des).visibility = View.GONE
        view!!.findViewById<edittextView>(R.id.arg).visibility = View.GONE
        view!!.findViewById<edittextView>(R.id.opp).visibility = View.GONE
        view!!.findViewById<edittextView>(R.id.answers).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.fufei).visibility = View.GONE
        parentActivity.findViewById<MyTextView>(R.id.nextStep).visibility = View.VISIBLE
        parentActivity.findViewById<MyTextView>(R.id.nextStep).setOnClickListener {
            // Whitespace-only input trims to empty, so it is rejected like an empty field: a toast
            // shows and nothing launches.
            val title= view!!.findViewById<edittextView>(R.id.titles).text.trim().toString()
            if(title == ""){
                myToast("辩题不能为空")
                return@setOnClickListener
            }
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "预定义赛制")
            intent.putExtra("title",title)
            intent.putExtra("isJishiqi",true)
            // Request code 20 is the same value MoshiVoiceFragment passes for its launch.
            startActivityForResult(intent, 20)
        }
    }
}
