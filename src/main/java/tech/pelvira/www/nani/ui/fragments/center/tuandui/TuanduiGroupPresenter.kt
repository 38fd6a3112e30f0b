/*
 * Fetches pages of group records over HTTP with Fuel, parses each JSON reply with Gson into
 * res_group, and hands the list to an optional BaseView. loadDatas always asks for page 1 and, on
 * a status-200 reply, resets the page counter p to 1. loadMore asks for page p + 1 and advances p
 * only when that page comes back with status 200, so paging starts correctly only after a
 * loadDatas call. Transport failures and non-200 replies both go to onError. Once destoryView
 * clears the view, the safe calls turn any late responses into no-ops.
 */
package tech.pelvira.www.nani.ui.fragments.center.tuandui

import android.util.Log
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.group
import tech.pelvira.www.nani.models.urls.net.res_group

class TuanduiGroupPresenter(var itemView: BaseView<MutableList<group>>?, val url: String, val fragment: TuanduiCenterFragment) : BaseListPresenter<group> {
   /**
    * Extra query parameters sent with every request; empty unless a caller assigns a list.
    */
   var params = listOf<Pair<String, Any?>>()
    /**
     * Number of the last page loaded. For example, after loadDatas p is 1, the next loadMore
     * requests url/2/PAGELIMIT, and on success p becomes 2.
     */
    var p = 1


    override fun loadDatas(arr: ArrayList<group>) {
        Log.e("url", url)
        // The path is the base url, then the page number, then the page size.
        Fuel.get(url + "/1/" + AppConfig.PAGELIMIT, params)
                .response(object : ResponseDeserializable<res_group> {
                    override fun deserialize(reader: Reader): res_group? {
                        // The anonymous TypeToken subclass keeps the full type of res_group so
                        // Gson can read it.
                        var res = Gson().fromJson<res_group>(reader, object : TypeToken<res_group>() {

                        }.type)
                        return res
                    }

                }, { req, res, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            // A failed host lookup is shown as a fixed message; any other failure
                            // passes its own message through.
                            if ((ex.localizedMessage).contains("Unable to resolve host")) {
                                itemView?.onError("网络可能断开了")
                            } else {
                                itemView?.onError(ex.localizedMessage)
                            }
                        }
                        is Result.Success -> {
                            val data = result.get();
                            Log.e("res111", data.toString())
                            if (data.status == 200) {
                                // A reply with no items still counts as a success and delivers an
                                // empty list.
                                if (data.data.size > 0) {
                                    itemView?.loadSuccess(data.data, true)
                                } else {
                                    itemView?.loadSuccess(ArrayList<group>(), true)
                                }
                                // Resetting here makes the next loadMore ask for page 2.
                                p = 1
                            } else {

                                itemView?.onError(data.msg)
                            }

                        }
                    }
                }
                )
    }

    override fun loadMore(arr: ArrayList<group>) {
        Fuel.get(url + "/" + (p + 1) + "/" + AppConfig.PAGELIMIT, params)
                .response(object : ResponseDeserializable<res_group> {
                    override fun deserialize(reader: Reader): res_group? {
                        var res = Gson().fromJson<res_group>(reader, object : TypeToken<res_group>() {

                        }.type)
                        return res
                    }

                }, { req, res, result ->
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            if ((ex.localizedMessage).contains("Unable to resolve host")) {
                                itemView?.onError("网络可能断开了")
                            } else {
                                itemView?.onError(ex.localizedMessage)
                            }
                        }
                        is Result.Success -> {
                            val data = result.get();
                            Log.e("res111", data.toString())
                            if (data.status == 200) {

                                itemView?.loadMore(data.data)
                                // The counter moves only after a page arrives, so a failed
                                // loadMore retries the same page number.
                                p += 1
                            } else {

                                itemView?.onError(data.msg)
                            }
                        }
                    }
                }

                )
    }


    /**
     * Once this is null, responses that arrive afterward reach no view.
     */
    override fun destoryView() {
        if (itemView != null) {
            itemView = null
        }
    }


}
