/*
 * Shows the reply list for one article on top of the shared list fragment base, with
 * ReplyListPresenter fetching from the article's reply path and ReplyAdapter rendering the rows.
 * Tapping a row opens a delete menu for the user's own replies and a reply-or-delete menu when
 * memberId matches the current user; otherwise the tap goes straight to onClick. Deletion sends a
 * Fuel DELETE request and, on status 200, removes the matching row locally instead of reloading.
 * Pull-to-refresh is turned off, and a successful result for request code 20 reloads the list.
 */
package tech.pelvira.www.nani.article.reply

import android.app.Activity
import android.content.Intent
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
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Reply
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class ReplyFragment: BaseListFragment<Reply>()
{
    /**
     * The JVM setter is renamed so that the generated setter does not clash with the explicit
     * setOnClick, which has the same signature.
     */
    @set:JvmName("onClickValue")
    var onClick:OnItemClickListener? = null

    fun setOnClick(onClick: OnItemClickListener?) {
        this.onClick = onClick
    }
    /**
     * Compared with the current user's id in clickItem; when the two are equal, replies by other
     * members also offer deletion.
     */
    var memberId = 0
    var adapterS = ReplyAdapter(this)
    @set:JvmName("articleIdValue")
    var articleId=0

    fun setArticleId(articleId: Int) {
        this.articleId = articleId
    }
    override fun getSpecialAdapter(): BaseListAdapter<Reply> {
        return adapterS
    }

    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode!=Activity.RESULT_OK){
            return
        }
        // Only request code 20 combined with RESULT_OK triggers a reload; every other result is
        // ignored.
        if(requestCode==20)
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
       presenter.destoryView()
    }
    override fun getSpecialPresenter(): BaseListPresenter<Reply>{
        // Reads articleId at the moment of the call, so the path reflects only a value set before
        // the presenter is created.
        return ReplyListPresenter(this,"/article/Reply/$articleId")
    }
    fun clickItem(item:Reply){
        if(item.memberId ==  AppApplication.userinfo.id)
            util.popBottomView(requireActivity(),listOf("删除"),object :OnItemClickListener{
                override fun onclick(text:String, index:Int) {
                    deleteOne(item.id)
                }
            })
        else if (memberId==AppApplication.userinfo.id){
            util.popBottomView(requireActivity(),listOf("回复","删除"),object: OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    if(text == "删除"){
                        deleteOne(item.id)
                    }else if(text=="回复"){
                        // Passes the reply author's nickname and the reply id to the listener;
                        // nothing happens when no listener is set.
                        onClick?.onclick(item.nickname,item.id)
                    }
                }
            })
        }
        else{
            onClick?.onclick(item.nickname,item.id)
        }
    }
    fun deleteOne(i:Int){
        val gson = Gson()
        Fuel.delete("/article/reply/$i").response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general = gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
        }){_, _, result->
            when (result) {
                is Result.Failure -> {
                    val ex =  result.getException()
                    if(ex.getLocalizedMessage().contains("Unable to resolve host")){
                        myToast("网络可能断开了")
                    }else{
                        myToast("服务器开小差了")
                    }
                }
                is Result.Success -> {
                    val data = result.get()
                    if (data.status == 200) {
                        myToast("删除成功")
                        // Removes only the first row with the deleted id; if no row matches, the
                        // list is left as it is.
                        for( index in 0 until adapter.list.size){
                            if(adapter.list[index].id ==  i){
                                adapter.list.removeAt(index)
                                // The adapter position given here is the list index plus one.
                                adapter.notifyItemRemoved(index+1)
                                break
                            }
                        }
                    }else{
                        myToast(data.msg)
                    }
                }
            }}
    }


    override fun initData() {
        super.initData()
        val refs = requireView().findViewById(R.id.refreshLayout) as SmartRefreshLayout
        refs.setEnableRefresh(false)
    }
    override fun refreshData() {
        updateData()
    }
    /**
     * Returns the parsed replies unchanged, with no filtering.
     */
    override fun getList(response: List<Reply>):List<Reply>  {
        return response
    }

}
