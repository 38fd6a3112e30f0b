/*
 * Loads notice entries in pages from a base URL using Fuel, parses each reply into res_notice with
 * Gson, and reports the outcome to an attached view. A refresh through loadDatas always asks for
 * page 1, and p returns to 1 once that succeeds. loadMore asks for page p+1 and increments p only
 * when the server answers with status 200, so pages are never skipped. Both calls send failures to
 * onError. destoryView clears the view reference, and replies that come in after that are ignored.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.models.urls.net.res_notice

class NoticeListPresenter: BaseListPresenter<noticelist> {
    /**
     * The ?. calls in the callbacks do nothing once this is null, which lets a reply arrive after
     * detach without touching a view.
     */
    var itemView: BaseView<List<noticelist>>?=null
    val url:String
    constructor(itemView: BaseView<List<noticelist>>?,url: String):super(){
        this.itemView = itemView
        this.url = url
    }
    /**
     * Page number of the newest notices shown. For example, with p = 3 the next loadMore fetches
     * url/4/PAGELIMIT.
     */
    var p:Int = 1//当前页码

    /***
     * 初次(下拉刷新)加载
     */
    override fun loadDatas(arr: ArrayList<noticelist>) {
        val gson = Gson()

        //用fuel请求第一页数据
        this.url
                .plus("/1/")
                .plus(AppConfig.PAGELIMIT)
                .httpGet()
                .responseObject<res_notice>(gson,{
                    _, response, t ->
                    when(t){
                        is Result.Success -> {//请求成功
                            // Parsing succeeded, but a status other than 200 means the server
                            // rejected the request. Its msg is shown and the page counter stays
                            // unchanged.
                            if (t.value.status==200){//服务器正常,并且没有校验失败
                                itemView?.loadSuccess(t.value.data,true)
                                p=1//重置当前页码
                            }else{//服务器正常,但提出异议
                                itemView?.onError(t.value.msg)
                            }

                        }

                        is Result.Failure -> {//请求失败
                            // Matches the text of a host-resolution failure to report that the
                            // network is down. Other errors show their localized message, or the
                            // exception text when that is null.
                            if (t.error.localizedMessage?.contains("Unable to resolve host") == true)//无法解析主机
                                itemView?.onError("网络可能断开了")
                            else//其他
                                itemView?.onError(t.error.localizedMessage ?: t.error.toString())

                        }
                    }
                })
    }

    /***
     * 加载更多
     */
    override fun loadMore(arr: ArrayList<noticelist>) {
        val gson = Gson()

        //用fuel请求下一页数据
        this.url
                .plus("/")
                .plus(p+1)
                .plus("/")
                .plus(AppConfig.PAGELIMIT)
                .httpGet()
                .responseObject<res_notice>(gson,{
                    _, response, t ->
                    when(t){
                        is Result.Success -> {//请求成功
                            if (t.value.status==200){//服务器正常,并且没有校验失败
                                itemView?.loadMore(t.value.data)
                                // Advancing only on success means a failure or rejection retries
                                // the same page on the next loadMore.
                                p+=1//页码+1
                            }else{//服务器正常,但提出异议
                                itemView?.onError(t.value.msg)
                            }
                        }
                        is Result.Failure -> {//请求失败
                            if (t.error.localizedMessage?.contains("Unable to resolve host") == true)//无法解析主机
                                itemView?.onError("网络可能断开了")
                            else//其他
                                itemView?.onError(t.error.localizedMessage ?: t.error.toString())
                        }
                    }
                })
    }

    override fun destoryView() {
        // Releasing the view here keeps pending requests from delivering data to a destroyed
        // screen.
        if (itemView!=null)
            itemView = null
    }
}
