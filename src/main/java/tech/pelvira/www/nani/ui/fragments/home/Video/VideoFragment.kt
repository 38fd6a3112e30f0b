/*
 * Reuses the ZhishiFragment list screen for videos. getData first fetches the category list with
 * type=1. On success it sets params to the first category with type 1 and builds a ZhishiPresenter
 * for the article list from them, so the presenter exists only after that callback. updateData1
 * later switches category by replacing the presenter's params, setting p back to 1 and reloading.
 */
package tech.pelvira.www.nani.ui.fragments.home.Video

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiFragment
import tech.pelvira.www.nani.ui.fragments.home.Zhishi.ZhishiPresenter

class VideoFragment : ZhishiFragment() {

    override fun getSpecialAdapter(): BaseListAdapter<Article> {
        return VideoAdapter(this)
    }

    override fun getSpecialPresenter(): BaseListPresenter<Article> {
        // Kept in pres so updateData1 can change its params and p later.
        this.pres = ZhishiPresenter(this, UrlList.ARTICLELIST)
        pres?.params = getParams()
        return pres!!
    }

    override fun updateData1(type: String) {
        pres?.params = listOf<Pair<String, Any>>(Pair("category", type),Pair("type", 1))
        // Sets p back to 1 before updateData(true) reloads for the new category.
        pres?.p = 1
        updateData(true)
    }

    override fun getData() {
        Fuel.get("${UrlList.ARTICLETITLE}?type=1")
            .response(GsonResponseDeserializable(Gson())) { request, response, result ->

                when (result) {
                    is Result.Success -> {
                        val datas = result.value
                        if(datas.status==200){
                            // Guards the categoryList[0] read below; an empty list goes to onError
                            // instead.
                            if(datas.data.isNotEmpty()){
                                categoryList = datas.data

                                params = listOf<Pair<String, Any>>(Pair("category", categoryList[0].tag),Pair("type", 1))
                                // The callback can arrive after the fragment is detached, so the
                                // presenter is built only while a context exists.
                                if(context!=null){
                                    this.presenter = getSpecialPresenter()
                                    // With isAutoInit the presenter loads starting from an empty
                                    // list; otherwise the adapter's current list is re-applied to
                                    // the recyclerView.
                                    if(this.isAutoInit){
                                        presenter.loadDatas(ArrayList())
                                    }else{
                                        this.adapter.updateList(this.adapter.list,this.view!!.findViewById<RecyclerView>(R.id.recyclerView),true)
                                    }
                                }
                            }else{
                                onError("没有数据")
                            }
                        }else{
                            onError(datas.msg)
                        }
                    }
                    is Result.Failure -> {
                        // Host lookup failures get a dedicated network message; any other failure
                        // passes on the exception's own message.
                        if(result.getException().localizedMessage?.contains("Unable to resolve host") == true){
                            onError("网络可能断开了")
                        }else{
                            onError(result.getException().localizedMessage)
                        }
                    }
                }
        }
    }

    override fun getList(response: List<Article>): List<Article> {
        return response
    }
}
