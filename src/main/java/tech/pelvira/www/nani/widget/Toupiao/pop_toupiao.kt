/*
 * Builds a poll-creation form in a fragment hosted by WebActivity: roles and positions passed in
 * the activity intent fill a popToupiaoAdapter in the recycler view, and the host's submit button
 * sends the form. The adapter holds the entered views and selections, and the submit handler reads
 * them from it. The form is posted to "/toupiao" and the body is parsed as res_general through
 * GeneralTypeToken. Setup in initData depends on initView's layout already being created, because
 * setData looks up the recycler view through requireView.
 */
package tech.pelvira.www.nani.widget.Toupiao

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.adapters.popToupiaoAdapter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton

class pop_toupiao : BaseFragment() {
    var adapter :popToupiaoAdapter?=null
    override fun initData() {
        // The list is built only when both extras are present; otherwise adapter stays null and
        // the submit handler falls back to empty defaults.
        val roleList = activity?.intent?.getParcelableArrayListExtra<SaizhiRole>("roleList")
        val positionList = activity?.intent?.getParcelableArrayListExtra<SaizhiPosition>("positionList")
        val chanageId = activity?.intent?.getIntExtra("chanageId",0)
        if (roleList!=null && positionList!=null){
            val chanageId = activity?.intent?.getIntExtra("chanageId",0) ?: 0
            setData(chanageId,roleList.toList(),positionList.toList())
        }
        super.initData()
        ((activity) as WebActivity).findViewById<LoadingButton>(R.id.submitBtn)?.visibility = View.VISIBLE
        ((activity) as WebActivity).findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener {
            // Each value falls back to an empty string or 0 when the adapter or its selection is
            // null, so a request can still be built.
            val name =  adapter?.name?.findViewById<EditText>(R.id.text)?.text?.toString()?.trim()?: ""
            val voteTypeType = adapter?.type?.type ?: 0
            val bianma = adapter?.voteType?.type ?: 0
            val ids = adapter?.voteType?.ids ?: ""
            val items = ArrayList<String>()
            for (i in adapter?.list?: ArrayList()){
                items.add(i.findViewById<EditText>(R.id.text).text.trim().toString())
            }
            // A poll needs at least two option rows; with fewer, a toast is shown and nothing is
            // sent.
            if (items.size<2){
                myToast("可选项不少于二项")
                return@setOnClickListener
            }

            val gson = Gson()
            Fuel.post("/toupiao", listOf("items" to items,
                "chanageId" to chanageId,
                "name" to name,
                "vote_type" to voteTypeType,
                "type" to bianma,
                "ids" to ids))
                .response(object :
                    ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general? =
                        gson.fromJson(reader, GeneralTypeToken().type)

                }) { request, response, result ->
                    result.success {
                        // Success is decided by the status field in the parsed body, not by the
                        // HTTP code; on 200 the host activity closes.
                        if (it.status == 200) {
                            myToast("发布成功")

                            activity?.finish()
                        } else {
                            util.showTip(it.msg, 1)
                        }
                    }
                    result.failure {

                        // Host-lookup failures get a fixed network tip; other errors show their
                        // localized message.
                        if (it.localizedMessage?.contains("Unable to resolve host") == true)
                            util.showTip("网络可能断开了", 1)
                        else
                            util.showTip(it.localizedMessage)
                    }
                }
        }
    }
    /**
     * The layout manager is set before the adapter is attached; requireView throws if the view is
     * not yet created.
     */
    fun setData(
        chanageId: Int,
        roleList: List<SaizhiRole>,
        positionList: List<SaizhiPosition>
    ) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        adapter = popToupiaoAdapter(requireContext(), roleList, positionList,object : OnItemClickListener{
            override fun onclick(text: String, index: Int) {
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =adapter
    }

    override fun initView(): View {
        // Inflated with no parent, so the layout's root layout params are not applied from a
        // container.
        return View.inflate(context,R.layout.pop_toupiao,null)
    }
}
