/*
 * Loads pages of argument records over HTTP and reports them to a view held only weakly. getData
 * runs one request at a time and builds its URL from url, type, limit and the remembered first id.
 * The Fuel callback clears the busy flag, then passes the items or an error text to the view if it
 * still exists.
 */
package tech.pelvira.www.nani.zhihupagelikedemo

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.presenters.UrlList

class PagePresenter(val delegate:WeakReference<PageIntl>) {
    var isRequest:Boolean = false
    var loadFinished:Boolean = false
    var p:Int    = 1
    var limit:Int= 5
    var firstId:Int = 0
    @set:JvmName("typeValue")
    var type:Int = 3;
    @set:JvmName("urlValue")
    var url:String = UrlList.ANSWER

    /**
     * The older screens hand the view itself; it is held weakly all the same.
     */
    constructor(delegate: PageIntl) : this(WeakReference(delegate))

    fun setType(type: Int) {
        this.type = type
    }

    fun setUrl(url: String) {
        this.url = url
    }



    fun getData(id: Int,p: Int,isFirst:Int = 0) {

        // Drops calls made while a request is in flight or after a short page has ended the list.
        if (isRequest || loadFinished) return

        // Only a first-page call updates firstId; later pages keep sending that stored value.
        if(isFirst==1)
        {
            firstId = id
        }

        isRequest = true

        // For example, id 7 and page 2 with the defaults give
        // url/list/7/2/5?type=3&isFirst=0&firstId=7.
        Fuel.get(url+"/list/"+id+"/"+p+"/"+limit+"?type="+type+"&isFirst="+isFirst+"&firstId="+firstId)
            .response(GsonResponseDeserializer(Gson()))
        {
                request, response, result: Result<res_argumentlist, com.github.kittinunf.fuel.core.FuelError> ->

            isRequest=false
            when(result){
                is Result.Failure -> {

                    val ex = result.error
                    // A failed host lookup gets a fixed connectivity message; other failures pass
                    // on their own text.
                    if(ex.localizedMessage?.contains("Unable to resolve host") == true)
                    {
                        delegate.get()?.onError("网络可能断开了")
                    }
                    else
                    {
                        delegate.get()?.onError(ex.localizedMessage ?: ex.toString())
                    }

                }
                is Result.Success -> {



                    val data = result.get()
                    if(data.status==200) {

                        // A non-first page that returns fewer than limit items, say 3 of 5, marks
                        // the end of the list.
                        if(data.data.size < limit&&isFirst==0) //说明数据加载结束了
                        {
                            loadFinished = true
                        }
                        delegate.get()?.loadSuccess(data.data,isFirst)

                    }
                    else
                    {
                        delegate.get()?.onError(data.msg)
                    }
                }
            }
        }

    }
}
