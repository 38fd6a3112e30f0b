/*
 * Lists Collections items loaded by a CollectionPresenter from "/collections" through the shared
 * list base, with CollectionAdapter drawing the rows. Tapping an item opens a bottom menu. "发送"
 * returns the item to the calling activity and closes it. "删除" sends an HTTP DELETE and, on
 * success, drops the item from the adapter. updateData1 works only after getSpecialPresenter has
 * created pres.
 */
package tech.pelvira.www.nani.ui.collections

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Collections
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class CollectionFragment:BaseListFragment<Collections>() {

    lateinit var pres: CollectionPresenter

    override fun getList(response: List<Collections>?) = response

    override fun getSpecialAdapter(): BaseListAdapter<Collections> = CollectionAdapter(this)

    override fun getSpecialPresenter(): BaseListPresenter<Collections> {
        // pres keeps a typed handle on the presenter so updateData1 can set its params and p.
        pres = CollectionPresenter(this,"/collections")
        return pres
    }

    fun updateData1(type: String){
        // Calls made before the presenter exists are ignored without any reload.
        if(::pres.isInitialized){
            pres.params = listOf("type" to type)
            pres.p = 1
            updateData(true)
        }
    }

    override fun initData() {
        super.initData()
        activity?.apply {
            // The cast throws ClassCastException if the host activity is not a WebActivity.
            this as WebActivity
            findViewById<MyTextView>(R.id.nextStep).visibility  = View.VISIBLE
            findViewById<MyTextView>(R.id.nextStep).text = "资料库"
            findViewById<MyTextView>(R.id.nextStep).setOnClickListener {
                val intent = Intent(this,WebActivity::class.java)
                intent.putExtra("type","网页")
                intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/library/home")
                this@CollectionFragment.startActivity(intent)
            }
        }
    }

    fun OnClick(data: Collections){
        activity?.apply {
            // "Send" is only offered when the screen was not opened as a popup
            var list = listOf("删除")
            // A missing "isPop" extra reads as 0, so the menu then offers both actions.
            if(intent.getIntExtra("isPop",0)==0){
                list = listOf("发送","删除")
            }
            util.popBottomView(this,list,object : OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    // The branch matches the shown label text, so these strings must stay
                    // identical to the menu list entries.
                    if(text=="发送"){
                        val intent = Intent()
                        // putExtra accepts the object only if Collections is a type it supports,
                        // such as Serializable or Parcelable.
                        intent.putExtra("collectionData",data)
                        this@CollectionFragment.activity?.setResult(Activity.RESULT_OK,intent)
                        this@CollectionFragment.activity?.finish()
                    }else if(text=="删除"){
                        Fuel.delete("/collections/${data.id}")
                            .responseObject(object :ResponseDeserializable<res_general>{
                                override fun deserialize(reader: Reader): res_general
                                = Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                            }){ _, _, result ->
                                when(result){
                                    is Result.Success ->{
                                        // A successful HTTP exchange is not enough: the body's
                                        // status must equal 200, or else the server's msg is
                                        // shown.
                                        if(result.value.status==200){
                                            myToast("删除成功")
                                            // The item is removed by equality, and the whole list
                                            // is redrawn because every row index is offset by the
                                            // header.
                                            adapter.list.remove(data)
                                            adapter.notifyDataSetChanged()
                                        }else{
                                            util.showTip(result.value.msg, 1)
                                        }
                                    }
                                    is Result.Failure ->{
                                        // A DNS lookup failure is detected from the message text.
                                        // A null message, or any other error, gets the generic
                                        // toast.
                                        if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                                            myToast("网络可能断开了")
                                        }else{
                                            myToast("服务器开小差了")
                                        }
                                    }
                                }
                            }
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    override fun refreshData() {
        // requireView throws IllegalStateException if the fragment has no view yet. The list
        // scrolls to the top before the refresh starts.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

}
