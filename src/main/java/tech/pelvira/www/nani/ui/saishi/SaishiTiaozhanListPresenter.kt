/*
 * Fetches groups and their matches in one GET request and hands them to the view and the fragment.
 * loadDatas builds the paged URL from p and parses the JSON body with Gson into res_fenzu. On
 * status 200 it appends an ungrouped entry, passes the groups to itemView as a first load and
 * passes the matches to frag.setData. Any other status, or a failed request, reaches
 * itemView.onError instead. destoryView drops itemView, so callbacks that arrive later do nothing.
 */
package tech.pelvira.www.nani.ui.saishi

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.models.urls.datamodel.Fenzu
import tech.pelvira.www.nani.models.urls.net.res_fenzu

class SaishiTiaozhanListPresenter(var itemView: BaseView<List<Fenzu>>?,val url:String,val frag:SaishiTiaozhanListFragment) :BaseListPresenter<Fenzu>{
    /**
     * Page number placed in the URL; loadDatas resets it to 1 after a successful load.
     */
    var p = 1
    @set:JvmName("paramsValue")
    var params: List<Pair<String, Any?>> = emptyList()

    fun setParams(params: List<Pair<String, Any?>>) {
        this.params = params
    }
    override fun loadDatas(arr: ArrayList<Fenzu>) {
        // Example: a url of "/a" with p at 1 gives "/a/1/500", and Fuel sends params as query
        // parameters on this GET.
        val url = url+"/$p/500"
        val fuel = Fuel.get(url,params )
        val gson = Gson()
        val deserializ = object : ResponseDeserializable<res_fenzu>{
            override fun deserialize(reader: Reader): res_fenzu? {
                val re  = object : TypeToken<res_fenzu>(){}.type
                return gson.fromJson(reader,re)
            }
        }
        fuel.response (deserializ){req,res,result ->
            when(result){
                is Result.Success -> {
                    val data = result.get()
                    when(data.status){
                        200 -> {
                            // extra group that collects the matches without a group
                            val m = Fenzu()
                            m.name = "未分组"
                            data.fenzuList.add(m)
                            itemView?.loadSuccess(data.fenzuList,isFirst = true)
                            frag.setData(data.data)
                            p = 1
                        }
                        else ->{
                            itemView?.onError(data.msg)
                        }
                    }
                }
                is Result.Failure -> {
                    val ex = result.getException()
                    val errorMsg = ex.localizedMessage ?: ex.toString()
                    when{
                        // A host lookup failure gets a fixed connectivity message, while other
                        // failures pass on the exception's localized message, which may be null.
                        errorMsg?.contains("Unable to resolve host") == true ->{
                            itemView?.onError("网络可能断开了")
                        }
                        else ->{
                            itemView?.onError(ex.localizedMessage)
                        }
                    }
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<Fenzu>) {

    }

    override fun destoryView() {
        if(itemView!=null){
            itemView = null
        }
    }
}
