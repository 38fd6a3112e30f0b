/*
 * Loads the groups of one saishi, lists them with a selector per row and posts the choices when
 * the submit button is pressed. initData runs a GET with the saishiId from the activity intent. On
 * status 200 it stores the groups and calls initView1, which shows and wires the parent activity's
 * submit button and fills the list. Row clicks write into a shared JSONObject keyed by id. The
 * click handler sends that object, so the POST carries every choice made before the press.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.app.Activity
import android.os.Parcelable
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiGroup
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import org.json.JSONObject
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.net.res_group
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.LoadingButton

class SettingSaishiChanageFragment : BaseFragment() {

    /**
     * Cast lazily on first use, so the hosting activity must be a WebActivity.
     */
    val parentActivity by lazy { activity as WebActivity }
    var saishiId = 0

    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
    }


    var groupList: ArrayList<group> = ArrayList()
    override fun initData() {


        // Falls back to 0 when the activity or the extra is missing, and that 0 is still sent in
        // the query.
        saishiId = activity?.intent?.getIntExtra("saishiId", 0) ?: 0
        (UrlList.SAISHIGROUP + "/1/100?saishiId=" + saishiId)
            .httpGet()
            .responseObject<res_group> { _, res, result ->
                result.fold(success = {
                    when (it.status) {
                        200 -> {
                            // Must be set before initView1, because the adapter is built from
                            // groupList there.
                            groupList = it.data
                            initView1()

                        }
                        else -> myToast(it.msg)
                    }
                }, failure = {
                    when (it.localizedMessage?.contains("Unable to resolve host") == true) {
                        // Host-resolution failures get their own toast. Every other failure,
                        // including an empty message, gets the second one.
                        true -> myToast("网络可能断开了")
                        else -> myToast("服务器开小差了")
                    }

                })
            }


    }

    fun initView1() {
        // Row data comes from the launching intent, not from the network response.
        val extraKey = activity?.intent?.getParcelableArrayListExtra<SaizhiGroup>("extraKey")

        val chooseData = JSONObject()
        // The response can arrive after the fragment has detached, so nothing is wired without a
        // context.
        if (context == null) return
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn).visibility = View.VISIBLE
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn).setOnClickListener {
            // Serialised at press time, not at setup, so later row clicks are included.
            val params = chooseData.toString()
            UrlList.SAISHICHANAGE.httpPost(
                listOf(
                    "params" to params,
                    "chanageId" to activity?.intent?.getIntExtra("chanageId", 0),
                    "saishiId" to activity?.intent?.getIntExtra("saishiId", 0)
                )
            ).responseObject<res_userinfo> { _, res, result ->
                result.fold(success = {
                    when (it.status) {
                        200 -> {
                            // The result is set before finish so the caller receives RESULT_OK.
                            activity?.setResult(Activity.RESULT_OK)
                            activity?.finish()
                        }

                        else -> myToast(it.msg)
                    }
                }, failure = {
                    when (it.localizedMessage?.contains("Unable to resolve host") == true) {
                        true -> myToast("网络可能断开了")
                        else -> myToast("服务器开小差了")
                    }

                })
            }

        }
        // Without this extra no list is shown, yet the button stays active and would post "{}".
        extraKey?.let {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(context)
            val adapter1 = SettingSaishiAdapter(it, groupList, object : OnItemInt2ClickListener {
                override fun onclick(id: Int, index: Int) {
                    // Keeps one entry per id, and the last click wins: id 5 at index 2 then index
                    // 3 leaves {"5":3}.
                    chooseData.remove(id.toString())
                    chooseData.put(id.toString(), index)
                }
            })
            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter1
            adapter1.notifyDataSetChanged()
        }

    }
}
