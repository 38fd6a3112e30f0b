/*
 * Fetches paged lists of reason records from a server URL with Fuel, parses the JSON body into
 * res_reasonhistory with Gson, and hands the data to an optional view. loadDatas always requests
 * page 1 and resets the page counter p, while loadMore requests page p + 1 and moves p forward
 * only after a successful reply. A reply whose status is not 200 goes to the view's onError, and a
 * network or parse failure shows a short toast on the top activity. Every view call uses a safe
 * call, so after destoryView clears itemView, replies still in flight change nothing on screen.
 */
package tech.pelvira.www.nani.presenters

import android.util.Log
import android.widget.Toast
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.util.ArrayList
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.models.urls.net.res_reasonhistory
import tech.pelvira.www.nani.utils.ActivityUtil

class LeitaiPresenter(itemView: BaseView<argument>?,url: String) : BaseListPresenter<reason> {
    var itemView: BaseView<argument>? = itemView
    /**
     * Page number of the last page loaded; it starts at 1, so the first loadMore asks for page 2.
     */
    var p=1;
    val url: String = url

    override fun loadDatas(arr: ArrayList<reason>) {
                // The path is url/page/limit, so with a PAGELIMIT of 10 this asks for
                // "<url>/1/10".
                Fuel
                .get(url + "/1/" + AppConfig.PAGELIMIT)
                .response(object : ResponseDeserializable<res_reasonhistory> {
                    override fun deserialize(reader: Reader): res_reasonhistory? {
                        var type = object : TypeToken<res_reasonhistory>() {
                        }.type

                        return Gson().fromJson<res_reasonhistory>(reader,type)
                    }
                }) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            var res = result.get()
                            Log.e("res111", res.toString())

                            // The status field in the body decides success, even when the HTTP
                            // request itself worked.
                            if (res.status == 200) {
                                itemView?.loadSuccess(res.data)
                                // Resetting p after a refresh makes the next loadMore continue
                                // from page 2 again.
                                p = 1
                            }else{
                                itemView?.apply {
                                    onError(res.msg)
                                }
                            }


                        }
                        is Result.Failure -> {
                            val ex = result.getException()

                            // The toast needs a context, so it is only shown when a top activity
                            // exists; otherwise the failure passes silently.
                            var mContext = ActivityUtil.getInstance().topActivity;
                            if (mContext != null) {
                                var toast =
                                    Toast.makeText(mContext,"\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86", Toast.LENGTH_SHORT)
                                toast.show()
                            }
                        }
                    }

                }

            }


    override fun loadMore(arr: ArrayList<reason>) {


        // With p = 3 this requests "<url>/4/<limit>".
        Fuel
            .get(url + "/" + (p + 1) + "/" + AppConfig.PAGELIMIT)
            .response(object : ResponseDeserializable<res_reasonhistory> {
                override fun deserialize(reader: Reader): res_reasonhistory? {
                    var type = object : TypeToken<res_reasonhistory>() {}.type

                    return Gson().fromJson<res_reasonhistory>(reader,type)
                }
            }) { request, response, result ->
                when (result) {
                    is Result.Success -> {
                        var res = result.get()
                        Log.e("res111", res.toString())

                        if (res.status == 200) {
                            itemView?.loadMore(res.data)

                            // p is advanced only here, so a failed or rejected load leaves p
                            // unchanged and the next call asks for the same page.
                            p += 1;
                        }else{
                            itemView?.apply {
                                onError(res.msg)
                            }
                        }


                    }
                    is Result.Failure -> {
                        val ex = result.getException()

                        var mContext = ActivityUtil.getInstance().topActivity;
                        if (mContext != null) {
                            var toast =
                                Toast.makeText(mContext,"\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }


            }




    }

    override fun destoryView() {
        // Replies that arrive after this see a null view and update nothing.
        if(itemView!=null){
            itemView=null;
        }
    }
}
