/*
 * Fetches a paged list of Chanage_canyu records over HTTP with Fuel and passes them to a BaseView.
 * loadDatas fetches the first page and, on a status-200 body, sets the page counter p to 2.
 * loadMore then requests page p and advances it after each successful page, so loadDatas must
 * succeed before loadMore pages correctly. Both paths report transport failures and non-200
 * statuses through onError. destoryView drops the view reference, so responses that arrive later
 * go nowhere.
 */
package tech.pelvira.www.nani.fragments.center.sixin

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu
import tech.pelvira.www.nani.models.urls.net.res_chanage_canyu
import java.io.Reader

/**
 * itemView is nullable so that every callback goes through a safe call and is skipped after
 * destoryView. url is the base path that the page number and PAGELIMIT are appended to.
 */
class SixinPresenter(var itemView: BaseView<List<Chanage_canyu>>?, var url: String) : BaseListPresenter<Chanage_canyu> {

    /**
     * Page number that loadMore requests next. It starts at 0, so a loadMore before a successful
     * loadDatas asks for page 0.
     */
    var p = 0
    /**
     * Query parameters sent with every request. The list is empty unless a caller sets it.
     */
    var params: List<Pair<String, Any?>> = listOf()

    override fun loadDatas(arr: ArrayList<Chanage_canyu>) {
        val gson = Gson()
        // Always requests page 1, e.g. url/1/10 with a page limit of 10; params go in the query
        // string and a 200 response resets p to the next page, 2.
        Fuel.get(this.url + "/1/" + AppConfig.PAGELIMIT, params)
                .response(
                        // Parses the response body as res_chanage_canyu with Gson
                        object : ResponseDeserializable<res_chanage_canyu> {
                            override fun deserialize(reader: Reader): res_chanage_canyu? =
                                    gson.fromJson<res_chanage_canyu>(reader, object : TypeToken<res_chanage_canyu>() {}.type)
                        }
                ) { req, res, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.error
                            // A failure whose message contains the host-resolution text is shown
                            // as the app's own string resource. Any other failure shows its
                            // message, or toString when the message is null.
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                itemView?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                            } else {
                                itemView?.onError(ex.localizedMessage ?: ex.toString())
                            }
                        }
                        is Result.Success -> {
                            val res = result.get()
                            if (res.status == 200) {
                                p = 2
                                itemView?.loadSuccess(res.data, true)

                            } else {
                                itemView?.onError(res.msg)
                            }
                        }
                    }
                }
    }

    override fun loadMore(arr: ArrayList<Chanage_canyu>) {
        // An empty list gets an empty result from the view, and no request is sent.
        if (arr.size == 0) {
            itemView?.loadMore(arrayListOf())
            return
        }

        val gson = Gson()
        // A successful loadDatas sets p to 2, so the first call after it requests url/2/LIMIT.
        Fuel.get(this.url + "/" + p + "/" + AppConfig.PAGELIMIT, params)
                .response(
                        // Parses the response body as res_chanage_canyu with Gson
                        object : ResponseDeserializable<res_chanage_canyu> {
                            override fun deserialize(reader: Reader): res_chanage_canyu? =
                                    gson.fromJson<res_chanage_canyu>(reader, object : TypeToken<res_chanage_canyu>() {}.type)
                        }
                ) { req, res, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.error
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                itemView?.onError(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                            } else {
                                itemView?.onError(ex.localizedMessage ?: ex.toString())
                            }
                        }
                        is Result.Success -> {
                            val res = result.get()
                            if (res.status == 200) {
                                itemView?.loadMore(res.data)
                                // p only advances after a 200 response, so a failed page is
                                // requested again on the next loadMore. For example, if page 2
                                // succeeds, the next call asks for page 3.
                                p = p + 1
                            } else {
                                itemView?.onError(res.msg)
                            }
                        }
                    }
                }
    }

    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }
}
