/*
 * Shows one row per label in list, each with a switch keyed by the entry of list1 at the same
 * index. Two keys, localNotice and publicMsg, live on AppApplication.userinfo and are saved
 * through UserDao when toggled. Every other key is posted to MEMBERNOTICE. The typed list, set
 * from outside, names keys that start switched off, and the owner must call notifyDataSetChanged
 * after replacing it so that visible rows bind again.
 */
package tech.pelvira.www.nani.ui.fragments.center

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kyleduo.switchbutton.SwitchButton
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.settingtype
import tech.pelvira.www.nani.models.urls.net.res_library
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

/**
 * Both lists are read with the same index, but getItemCount uses only list.size, so list1 must be
 * at least as long as list or bindData throws IndexOutOfBoundsException.
 */
class SettingAdapter(private val list: List<String>, private val list1: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * An entry whose type equals a row's key makes that row start unchecked; when the list is
     * empty, every server-backed switch starts checked.
     */
    var typed = java.util.ArrayList<settingtype>()

    override
    fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        recyclerViewHolder2(LayoutInflater.from(viewGroup.context).inflate(R.layout.notice_list, viewGroup, false))

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder2).bindData(position)
    }


    override fun getItemCount(): Int {
        return list.size
    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        val switch_: SwitchButton = itemView.findViewById(R.id.switchB)

        fun bindData(position: Int) {

            val text = list[position]
            textView.text = text
            // Checked is the starting state, and the lines below may clear it; setting it on every
            // bind matters because recycled views keep the previous row's switch state.
            switch_.isChecked = true
            for (item in typed) {
                if (item.type == list1[position]) {
                    switch_.isChecked = false
                }

            }

            if (list1[position] == "localNotice") {
                if (AppApplication.userinfo.localNotice == 1) {
                    switch_.isChecked = false
                }
                // A checked switch stores 0 and an unchecked one stores 1, which matches the bind
                // rule where a stored 1 shows the switch off.
                switch_.setOnClickListener {
                    val userDao = UserDao()
                    if (switch_.isChecked) {
                        AppApplication.userinfo.localNotice = 0
                    } else {
                        AppApplication.userinfo.localNotice = 1
                    }
                    // Only the failure is reported; the in-memory userinfo keeps the new value
                    // either way, so the switch and memory still agree.
                    if (!userDao.updateuserinfo(AppApplication.userinfo)) {
                        util.showTip("更新用户数据失败")
                    }
                }

            } else if (list1[position] == "publicMsg") {
                if (AppApplication.userinfo.publicMsg == 1) {
                    switch_.isChecked = false
                }
                switch_.setOnClickListener {
                    val userDao = UserDao()
                    if (switch_.isChecked) {
                        AppApplication.userinfo.publicMsg = 0
                    } else {
                        AppApplication.userinfo.publicMsg = 1
                    }
                    if (!userDao.updateuserinfo(AppApplication.userinfo)) {
                        util.showTip("更新用户数据失败")
                    }
                }
            } else {

                // The switch stays disabled until the response arrives, so a second tap cannot
                // start an overlapping request for the same key.
                switch_.setOnClickListener {

                    switch_.isEnabled = false
                    val gson = Gson()
                    // Sends the row's key and the state after the tap, for example type=like with
                    // isSwitch=0 when the switch is now unchecked.
                    Fuel.post(UrlList.MEMBERNOTICE, listOf("type" to list1[position], "isSwitch" to if (switch_.isChecked) 1 else 0))
                        .response(object : ResponseDeserializable<res_library> {
                            override fun deserialize(reader: Reader): res_library? =
                                gson.fromJson(reader, object : TypeToken<res_library>() {}.type)
                        }) { _, _, result ->

                            when (result) {
                                is Result.Success -> {
                                    val (bean, _) = result

                                    // the server rejected the change, so the switch goes back
                                    if (bean!!.status != 200) {
                                        util.showTip(bean.msg)
                                        // Flipping isChecked back restores the state from before
                                        // the tap, because the server did not store the change.
                                        switch_.isChecked = !switch_.isChecked
                                    }
                                }
                                is Result.Failure -> {
                                    val (_, error) = result
                                    // Any transport failure flips the switch back; the tip shown
                                    // depends on whether the error message contains "Unable to
                                    // resolve host".
                                    switch_.isChecked = !switch_.isChecked
                                    error!!.localizedMessage.let {
                                        if (it.contains("Unable to resolve host"))
                                            util.showTip("网络可能断开了", 1)
                                        else
                                            util.showTip("服务器开小差了", 1)
                                    }
                                }
                            }
                            // Runs after both outcomes, so the switch becomes usable again whether
                            // or not the request worked.
                            switch_.isEnabled = true
                        }
                }
            }
        }
    }
}
