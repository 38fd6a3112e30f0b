/*
 * Shows the reward list for one saishi and lets the list's owner delete entries. The base list
 * fragment gets its adapter and presenter from getSpecialAdapter and getSpecialPresenter. The
 * presenter loads from a path built from the activity's saishiId extra, and the adapter gets this
 * fragment so rows can call removeOne. A delete asks for confirmation, sends a DELETE request and
 * reads the reply with Gson. Status 200 reloads the list through updateData, and any other outcome
 * shows a message.
 */
package tech.pelvira.www.nani.ui.saishi.reward

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.SaishiReward
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class RewardListFragment : BaseListFragment<SaishiReward>() {
    var bottomSheetView: View? = null
    /**
     * Set only when the base class calls getSpecialAdapter, so reading it before then throws.
     */
    lateinit var adapterS: RewardListAdapter
    /**
     * Uses the server's list as it comes, without filtering or reordering.
     */
    override fun getList(response :List<SaishiReward> ):List<SaishiReward>{

        return  response
    }
    fun removeOne(item:SaishiReward){
        // only the owner of the list may delete an entry
        if (this.arguments?.getInt("memberId") ==AppApplication.userinfo.id){
            // If arguments is null the comparison is false and no dialog opens; a bundle without
            // memberId reads as 0.
            AlertDialog.Builder(context)
                .setMessage("确认删除该荣誉？")
                .setNegativeButton("取消", object :DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog!!.dismiss()
                    }

                })
                .setPositiveButton("确定", object :DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // The request goes out only after the user confirms, with the item's id as
                        // the last path segment.
                        Fuel.delete("/deleteReward/"+item.id)
                            .response(object : ResponseDeserializable<res_general> {
                                override fun deserialize(reader: Reader): res_general {
                                    // The TypeToken gives Gson the full type of res_general to
                                    // build the reply.
                                    return Gson().fromJson(
                                        reader,
                                        object : TypeToken<res_general>() {}.type
                                    )
                                }
                            }) { request , response, result ->
                                when (result) {
                                    is Result.Success -> {
                                        val data = result.get()
                                        // This is the status field in the reply body, not the HTTP
                                        // code; HTTP errors arrive as Result.Failure instead.
                                        if (data.status==200) {
                                            myToast("移除成功")
                                            // Reloading the list makes the deleted entry disappear
                                            // from the adapter.
                                            updateData()
                                        }else{
                                            util.showTip(data.msg,1)
                                        }
                                    }
                                    is Result.Failure -> {
                                        // A null message fails the == true test, so it falls
                                        // through to the general server-error toast.
                                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                                            myToast("网络可能断开了")
                                        }else{
                                            myToast("服务器开小差了")
                                        }
                                    }
                                }
                            }
                    }

                })
                .show()
        }

    }

    override fun getSpecialAdapter(): BaseListAdapter<SaishiReward> {
        // Passing this fragment lets each row reach removeOne when clicked.
        adapterS = RewardListAdapter(this)
        return adapterS
    }

    lateinit var pres:RewardListPresenter
    override fun getSpecialPresenter(): BaseListPresenter<SaishiReward> {

        // A missing saishiId extra defaults to 0, giving the path "/saishiReward/0".
        pres= RewardListPresenter(this,  url="/saishiReward/"+activity?.intent?.getIntExtra("saishiId",0))
        return pres
    }

    override fun initData() {
        super.initData()
    }
    override fun refreshData() {
        // The list scrolls back to the top before the refresh starts. A page without a view has
        // nothing to refresh: it loads when it is first shown.
        if (view == null) return
        // requireView cannot throw here because the null check above has already returned.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}
