/*
 * Fetches reason items page by page over HTTP with Fuel, parses each reply with Gson, and passes
 * the results to the attached view. loadDatas asks for page 1 and resets the page counter p.
 * loadMore asks for page p+1 and moves p forward only after a reply with status 200. Both methods
 * build the address as url/page/PAGELIMIT and turn failures into onError messages. destoryView
 * drops the view, so callbacks that arrive later reach nothing.
 */
package tech.pelvira.www.nani.presenters

import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.models.urls.net.res_reasonlist

class MyLikeReasonListPresenter: BaseListPresenter<reason> {
    /**
     * Nullable so destoryView can detach it; every use goes through ?., so a cleared view just
     * skips the call.
     */
    var itemView: BaseView<List<reason>>?=null
    val url:String
    constructor(itemView: BaseView<List<reason>>?,url: String):super(){
        this.itemView = itemView
        this.url = url
    }
    /**
     * Holds the last page that loaded successfully. For example, after a refresh p is 1, so
     * loadMore requests url/2/PAGELIMIT.
     */
    var p:Int = 1//当前页码

    /***
     * 初次(下拉刷新)加载
     */
    override fun loadDatas(arr: ArrayList<reason>) {
        val gson = Gson()

        //用fuel请求第一页数据
        this.url
                .plus("/1/")
                .plus(AppConfig.PAGELIMIT)
                .httpGet()
                .responseObject<res_reasonlist>(gson,{
                    _, response, t ->
                    when(t){
                        is Result.Success -> {//请求成功
                            // A Success result only means the body parsed into res_reasonlist. The
                            // server's own status field still decides whether the data is shown or
                            // its msg is reported.
                            if (t.value.status==200){//服务器正常,并且没有校验失败
                                itemView?.loadSuccess(t.value.data,true)
                                // The reset happens only after a good refresh, so a failed refresh
                                // leaves the paging position unchanged.
                                p=1
                            }else{//服务器正常,但提出异议
                                itemView?.onError(t.value.msg)
                            }

                        }

                        is Result.Failure -> {//请求失败
                            // A failed DNS lookup gets a friendlier offline message. Any other
                            // error falls back to toString when it has no localized message.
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
    override fun loadMore(arr: ArrayList<reason>) {
        val gson = Gson()

        //用fuel请求下一页数据
        this.url
                .plus("/")
                .plus(p+1)
                .plus("/")
                .plus(AppConfig.PAGELIMIT)
                .httpGet()
                .responseObject<res_reasonlist>(gson,{
                    _, response, t ->
                    when(t){
                        is Result.Success -> {//请求成功
                            if (t.value.status==200){//服务器正常,并且没有校验失败
                                itemView?.loadMore(t.value.data)
                                // Because p advances only here, a failed or rejected load-more
                                // leaves p as it was, and the next call asks for the same page
                                // again.
                                p+=1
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
        if (itemView!=null)
            itemView = null
    }
}
