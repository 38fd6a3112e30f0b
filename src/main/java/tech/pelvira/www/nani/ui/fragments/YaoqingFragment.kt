/*
 * Shows the users the current user follows, fetched by FocusOrFollowPresenter from FOCUSLIST
 * joined with that user's id, as a list whose rows YaoqingAdapter builds with this fragment. The
 * caller can pass a starting selection in the "chooseUser" intent extra. The host activity's
 * nextStep button returns chooseUser as a result.
 */
package tech.pelvira.www.nani.ui.fragments

import android.app.Activity
import android.content.Intent
import android.view.View
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.YaoqingAdapter
import tech.pelvira.www.nani.widget.MyTextView

class YaoqingFragment : BaseListFragment<userinfo>() {
    /**
     * Ids handed back to the caller as the "chooseUser" result; initData replaces it with the
     * caller's list when that extra is present.
     */
    var chooseUser = ArrayList<Int>()
    override fun getList(response: Any?): List<Any?> {
        // Casts the untyped response and delegates to the typed overload, which returns it
        // unchanged.
        return getList(response = response as List<userinfo>)
    }

    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        return YaoqingAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        // For user id 42 the URL becomes FOCUSLIST + "/42".
        return FocusOrFollowPresenter(this as BaseView<List<userinfo>>, UrlList.FOCUSLIST + "/" + AppApplication.userinfo.id)
    }

    override fun initData() {
        super.initData()
        activity?.let {
            if (it.intent.getIntegerArrayListExtra("chooseUser") != null) {
                chooseUser = it.intent.getIntegerArrayListExtra("chooseUser")
            }
        }
        activity?.setTitle("邀请(我的关注)")
        activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
        activity?.findViewById<MyTextView>(R.id.nextStep)?.text = "确定"
        // The confirm button belongs to the host activity's layout, so it is reached through
        // activity rather than the fragment's view.
        activity?.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty selection shows a toast and keeps the screen open.
                if (chooseUser.size == 0) {
                    myToast("请选择一个用户")
                } else {
                    var intent = Intent()
                    intent.putExtra("chooseUser", chooseUser)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                }
            }
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun getList(response: List<userinfo>): List<userinfo> {
        return response
    }
}
