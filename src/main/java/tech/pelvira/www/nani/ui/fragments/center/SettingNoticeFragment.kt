/*
 * Builds the notice settings screen: a RecyclerView of labelled switches made from two parallel
 * lists, then a GET to MEMBERNOTICE that fills the adapter's typed list with the types the server
 * reports as off. Rows render before the response arrives, so server-backed switches show checked
 * until the data lands. The last key is stored locally by the adapter rather than on the server.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.net.res_setting
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

class SettingNoticeFragment : BaseFragment() {
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
    }

    /**
     * Row labels. Each must sit at the same index as its key in type, because the adapter pairs
     * the two lists by position; both lists hold 13 entries.
     */
    var list: List<String> = listOf(
        "观点",
        "质询",
        "质询回复",
        "问答评论",
        "问答回复",
        "动态回复",
        "关注",
        "赞",
        "系统",
        "群申请",
        "私信",
        "群消息",
        "本地通知弹出"
    )
    /**
     * Keys the adapter sends as the "type" parameter, except localNotice, which the adapter saves
     * through UserDao instead.
     */
    var type: List<String> = listOf(
        "argus",
        "reply",
        "replyTo",
        "replyAn",
        "replyToAn",
        "xinde",
        "focus",
        "like",
        "sys",
        "req",
        "msg",
        "groupmsg",
        "localNotice"
    )


    override fun initData() {

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // The adapter is created and attached before the request, so the list appears at once and
        // is updated in place later.
        val settingAdapter = SettingAdapter(list, type)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = settingAdapter


        val gson = Gson()
        Fuel.get(UrlList.MEMBERNOTICE)
            .response(object : ResponseDeserializable<res_setting> {
                override fun deserialize(reader: Reader): res_setting? =
                    gson.fromJson(reader, object : TypeToken<res_setting>() {}.type)
            }) { _, _, result ->

                when (result) {
                    is Result.Success -> {
                        val (bean, _) = result
                        if (bean!!.status == 200) {
                            // Replaces the whole list rather than merging, and
                            // notifyDataSetChanged rebinds every visible row so the reported types
                            // show unchecked.
                            settingAdapter.typed = bean.data!!
                            settingAdapter.notifyDataSetChanged()

                        } else {
                            util.showTip(bean.msg, 1)
                        }
                    }
                    is Result.Failure -> {
                        val (_, error) = result
                        // On failure the typed list stays empty and every server-backed switch
                        // stays checked; only a tip is shown.
                        error!!.localizedMessage.let {
                            if (it.contains("Unable to resolve host"))
                                util.showTip("网络可能断开了", 1)
                            else
                                util.showTip(error.localizedMessage)
                        }
                    }
                }
            }


    }


}
