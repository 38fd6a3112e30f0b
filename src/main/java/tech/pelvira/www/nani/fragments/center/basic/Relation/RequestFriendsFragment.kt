/*
 * A friends list screen built on FocusFragment: it shows users as rank rows and sends a relation
 * request when a row's action fires. initData runs the base setup first, then recolors the
 * fragment and restyles the host WebActivity's navigation bar. getSpecialAdapter reads one
 * relation type from the launching intent. Both the adapter rows and every POST /requestRelation
 * body share that type. getSpecialPresenter supplies the list source, and the outcome of each
 * request is shown only as a tip.
 */
package tech.pelvira.www.nani.fragments.center.basic.Relation

import android.graphics.Color
import android.view.View
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.center.FocusFragment
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class RequestFriendsFragment : FocusFragment() {

    override fun initData() {
        super.initData()
        // The root view can be null when this runs, so the safe call skips the background instead
        // of throwing.
        view?.setBackgroundColor(requireContext().getColor(R.color.black0))
        // The navigation bar changes only apply when hosted by WebActivity; under any other
        // activity only the background above is set.
        if (activity is WebActivity) {
            (activity as WebActivity).binding.navi.binding.btnM.visibility = View.VISIBLE
            (activity as WebActivity).binding.navi.binding.mtitle.text =
                requireContext().getString(R.string.friends)
            (activity as WebActivity).binding.navi.binding.mtitle.setTextColor(
                requireContext().getColor(
                    R.color.white
                )
            )
            (activity as WebActivity).binding.navi.binding.btnT.text =
                requireContext().getString(R.string.haogan)
            (activity as WebActivity).binding.navi.binding.btnT.textSize = 13f
            (activity as WebActivity).binding.navi.binding.btnI.setImageResource(
                R.drawable.question
            )
            (activity as WebActivity).binding.navi.binding.btnM.setBackgroundColor(Color.TRANSPARENT)

            (activity as WebActivity).binding.navi.binding.btnI.setPadding(
                dp2px(
                    4,
                    requireContext()
                ), dp2px(4, requireContext()),
                dp2px(
                    4,
                    requireContext()
                ), dp2px(4, requireContext())
            )


            (activity as WebActivity).binding.navi.setBackgroundColor(
                requireContext().getColor(
                    R.color.black0
                )
            )
            (activity as WebActivity).binding.navi.binding.back.setImageResource(
                R.drawable.back_white
            )


            (activity as WebActivity).binding.navi.binding.btnM.setOnClickListener {
                // Each tap on btnM opens a dialog with R.string.shenqingguanxi as title and
                // R.string.qinmidushuomin as body.
                util.popDialog(
                    requireActivity(),
                    requireContext().getString(R.string.shenqingguanxi),
                    requireContext().getString(R.string.qinmidushuomin)
                )
            }


        }
    }

    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> {
        // The type falls back to 0 when there is no activity or intent, or when the "typeS" extra
        // is absent. It is read once here and captured by both the adapter and the click handler,
        // so it stays fixed for this adapter.
        val type: Int = if (activity?.intent != null)
            requireActivity().intent.getIntExtra("typeS", 0)
        else
            0
        return RequestRankAdapter(type, object : OnItemIntClickListener {
            // Sends a relation request of the current type to the clicked user
            override fun onclick(id: Int) {
                "/requestRelation".httpPost(
                    listOf<Pair<String, Any>>(
                        "type" to type,
                        "toId" to id
                    )
                )
                    .responseObject<res_general>(Gson()) { _, _, result ->
                        result.success {
                            // Inside success, get() returns the decoded res_general rather than
                            // throwing.
                            val res_general = result.get()
                            // Only status 200 counts as accepted; any other status shows the
                            // server's own msg with the second showTip argument set to 1.
                            if (res_general.status == 200){
                                util.showTip(AppApplication.instance.getString(R.string.shenqingtongguo))
                            }else{
                                util.showTip(res_general.msg,1)
                            }
                        }
                        result.failure {
                            // A message containing "Unable to resolve host" (a DNS lookup failure)
                            // selects the network string. A null localizedMessage makes the
                            // comparison false, so it falls to the server string below.
                            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                util.showTip(
                                    AppApplication.instance.getString(R.string.wangluokenengduankaile),
                                    1
                                )
                            } else {
                                util.showTip(
                                    AppApplication.instance.getString(R.string.fuwuqikaixiaochaile),
                                    1
                                )
                            }
                        }
                    }
            }

        })
    }

    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> {
        // The list URL is FRIENDLISTS, a slash and the current user's id, e.g. id 42 gives
        // FRIENDLISTS/42.
        return FocusOrFollowPresenter(
            this,
            UrlList.FRIENDLISTS + "/" + AppApplication.userinfo.id
        )
    }
}
