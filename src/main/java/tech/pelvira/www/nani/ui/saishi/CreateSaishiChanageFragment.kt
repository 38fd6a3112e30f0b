/*
 * Loads the groups signed up for a saishi, lets the user pick one group for each side, and posts
 * that pairing. initData reads saishiId from the host activity's intent and fetches the group list
 * with Fuel. On a 200 reply it stores the list in groupList and only then calls initView1, which
 * shows the host's submit button and wires the two pickers. The pickers set agr_group_id1 and
 * opp_group_id1, which the submit handler checks before posting; a 200 reply to the post sets
 * RESULT_OK and finishes the activity.
 */
package tech.pelvira.www.nani.ui.saishi

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.net.res_group
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

class CreateSaishiChanageFragment: BaseFragment() {
    /**
     * Resolved on first use; the cast throws if the fragment is not attached to a WebActivity.
     */
    val parentActivity: WebActivity by lazy {activity as WebActivity}

    /**
     * Stays 0 when the intent carries no "saishiId" extra, and that 0 is still sent in both
     * requests.
     */
    var saishiId:Int  = 0
    var alert: AlertDialog? = null
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_chanage_saishi,null)
    }

    var groupList = ArrayList<group>()
    /**
     * 0 means no group picked yet; submit refuses to post while either id is 0.
     */
    var agr_group_id1:Int = 0
    var opp_group_id1:Int = 0

    override fun initData() {
        saishiId = activity?.intent?.getIntExtra("saishiId",0) ?:0
        // Only the groups returned by this single request are offered in the pickers.
        val url = UrlList.SAISHIGROUP + "/1/100?saishiId=${saishiId}"
        val test_get = Fuel.get(url)
        val gson = Gson()
        test_get.response(object : ResponseDeserializable<res_group> {
            // Gson maps the whole response body onto res_group through the TypeToken.
            override fun deserialize(reader: Reader) = gson.fromJson<res_group>(reader, object: TypeToken<res_group>() {}.type)
        })
        { request, response, result ->
            when (result){
                is Result.Success -> {
                    val res = result.value
                    if(res.status == 200 ){
                        // groupList is replaced before initView1 runs, so picker indexes refer to
                        // this reply's order.
                        groupList = res.data
                        initView1()
                    }else
                        myToast(res.msg)
                }
                is Result.Failure -> {
                    val ex = result.error
                    // A failed host lookup is told apart by its message text; every other failure
                    // gets the generic toast.
                    if(ex.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast( "网络可能断开了")
                    }else
                        myToast( "服务器开小差了")

                }
            }
        }
    }

    fun initView1(){
        // The reply can arrive after the fragment has detached, so view setup is skipped then.
        if(context == null)return
        // The submit button is in the activity's layout, not in this fragment's view, so it is
        // looked up on parentActivity.
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn).visibility = View.VISIBLE
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn).setOnClickListener { view ->
            if(agr_group_id1 == 0){
                myToast("请选择正方社团")
                return@setOnClickListener
            }
            if(opp_group_id1 == 0){
                myToast("请选择反方社团")
                return@setOnClickListener
            }

            val url = UrlList.SAISHICHANAGE
           
            val test_get = Fuel.post(url,
                listOf("saishiId" to saishiId,
                    "agr_group_id" to agr_group_id1,
                    "opp_group_id" to opp_group_id1,
                    "chanageId" to activity?.intent?.getIntExtra("chanageId",0)))
            val gson = Gson()
            test_get.response(object : ResponseDeserializable<res_userinfo> {
                override fun deserialize(reader: Reader) = gson.fromJson<res_userinfo>(reader, object: TypeToken<res_userinfo>() {}.type)
            })
            { request, response, result ->
                when (result){
                    is Result.Success -> {
                        val res = result.value
                        if(res.status == 200 ){
                            // The caller learns of success through RESULT_OK before the activity
                            // closes.
                            activity?.setResult(Activity.RESULT_OK)
                            activity?.finish()
                        }else
                            myToast(res.msg)
                    }
                    is Result.Failure -> {
                        val ex = result.error
                        if(ex.localizedMessage?.contains("Unable to resolve host") == true){
                            myToast( "网络可能断开了")
                        }else
                            myToast( "服务器开小差了")

                    }
                }
            }
        }

        val agrList = ArrayList<String>()
        val oppList = ArrayList<String>()

        // Both lists copy names in groupList order, so a picker index maps straight to
        // groupList[index].
        for (item in groupList){
            agrList.add(item.name)
            oppList.add(item.name)
        }
        requireView().findViewById<MyTextView>(R.id.agr_group_id).setOnClickListener { view ->
            if(agrList.size == 0){
                myToast("没有报名社团可选")
                return@setOnClickListener
            }
            // The list pops up on ActivityUtil's top activity, or on a new bare Activity when
            // there is none.
            util.popBottomView(ActivityUtil.getInstance().topActivity?:Activity(),agrList,object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // For example, choosing index 2 stores groupList[2].id and shows agrList[2] as
                    // the label.
                    agr_group_id1 = groupList[index].id
                    requireView().findViewById<MyTextView>(R.id.agr_group_id).text =  agrList[index]
                }
            })
        }
        requireView().findViewById<MyTextView>(R.id.opp_group_id).setOnClickListener { view ->
            if(oppList.size == 0){
                myToast("没有报名社团可选")
                return@setOnClickListener
            }
            util.popBottomView(ActivityUtil.getInstance().topActivity?:Activity(),oppList,object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // Nothing here stops the same group from being picked on both sides.
                    opp_group_id1 = groupList[index].id
                    requireView().findViewById<MyTextView>(R.id.opp_group_id).text =  oppList[index]
                }
            })
        }


    }



}
