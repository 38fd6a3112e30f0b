/*
 * Lists notification settings, each row a label with a SwitchButton kept in step with where that
 * setting is stored. The keys "localNotice" and "publicMsg" live on AppApplication.userinfo and
 * are saved through UserDao. Every other key is posted to UrlList.MEMBERNOTICE with Fuel and
 * flipped back when the server refuses or the request fails. The typed list, set through setTyped,
 * marks which keys start switched off.
 */
package tech.pelvira.www.nani.center.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kyleduo.switchbutton.SwitchButton

import java.io.Reader

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.settingtype
import tech.pelvira.www.nani.models.urls.net.res_library
import tech.pelvira.www.nani.utils.util

/**
 * list holds the row labels and list1 the matching keys at the same index; only list's size sets
 * the row count, so list1 must be at least as long or binding throws IndexOutOfBoundsException.
 */
class SettingNoticeAdapter(private val list: List<String>, private val list1: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Renaming the property's JVM setter stops it clashing with the explicit setTyped below, which
     * would otherwise have the same JVM signature.
     */
    @set:JvmName("typed")
    var typed = ArrayList<settingtype>()

    /** The Java-style form the fragment calls. */
    fun setTyped(value: ArrayList<settingtype>) {
        typed = value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.center_list, parent, false)
        return recyclerViewHolder2(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as recyclerViewHolder2
        h.bindData(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }


    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        internal val switch: SwitchButton = itemView.findViewById(R.id.switchB)

        init {
            switch.visibility = View.VISIBLE
        }

        fun bindData(position: Int) {
            val setName = list[position]
            textView.text = setName
            // Each switch starts on and is turned off when any typed entry's type equals this
            // row's key; for example key "k" with a typed entry of type "k" binds unchecked.
            switch.isChecked = true
            for (i in typed) {
                if (i.type == list1[position]) {
                    switch.isChecked = false
                }
            }
            // For the two locally stored keys, a stored value of 1 also turns the switch off, on
            // top of the typed check above.
            if (list1[position] == "localNotice") {
                if (AppApplication.userinfo.localNotice == 1) {
                    switch.isChecked = false
                }
                // Each bind replaces the click listener, so a recycled holder acts only on the key
                // of its current position.
                switch.setOnClickListener { view: View? ->
                    val userDao = UserDao()
                    // Writes 0 while checked and 1 otherwise, matching the read above where 1
                    // means off; a failed save shows a tip but leaves the in-memory value changed.
                    AppApplication.userinfo.localNotice = if (switch.isChecked) 0 else 1
                    if (!userDao.updateuserinfo(AppApplication.userinfo)) {
                        util.showTip("更新用户数据失败")
                    }
                    return@setOnClickListener
                }
            } else if (list1[position] == "publicMsg") {
                if (AppApplication.userinfo.publicMsg == 1) {
                    switch.isChecked = false
                }
                switch.setOnClickListener { view: View? ->
                    val userDao = UserDao()
                    AppApplication.userinfo.publicMsg = if (switch.isChecked) 0 else 1
                    if (!userDao.updateuserinfo(AppApplication.userinfo)) {
                        util.showTip("更新用户数据失败")
                    }
                    return@setOnClickListener
                }
            } else {
                switch.setOnClickListener { view: View? ->
                    switch.isEnabled = false
                    val gson = Gson()
                    // isSwitch sends 1 for checked and 0 for unchecked, the reverse of the
                    // encoding used for the local keys.
                    Fuel.post(
                        UrlList.MEMBERNOTICE, arrayListOf(
                            Pair("type", list1[position]),
                            Pair("isSwitch", if (switch.isChecked) 1 else 0)
                        )
                    ).response(object :
                            ResponseDeserializable<res_library> {
                            override fun deserialize(reader: Reader): res_library {
                                return gson.fromJson(
                                    reader,
                                    object : TypeToken<res_library>() {}.type
                                )
                            }
                        }) { request: Request, response: Response, result: Result<res_library, FuelError> ->
                        when (result) {
                            is Result.Success -> {
                                val result2: res_library = result.get()
                                // A parsed reply with any status other than 200 counts as refused:
                                // its msg is shown and the switch flipped back.
                                if (result2.status != 200) {
                                    util.showTip(result2.msg)
                                    switch.isChecked = !switch.isChecked
                                }
                            }
                            is Result.Failure -> {
                                val error = result.error //异常
                                // A failed request also flips the switch back; an unresolved host
                                // shows one string resource, every other error the other.
                                switch.isChecked = !switch.isChecked
                                if (error.localizedMessage?.contains("Unable to resolve host") == true) {
                                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile), 1)
                                } else {
                                    util.showTip(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile), 1)
                                }
                            }
                        }
                        // Reached after either outcome, re-enabling the switch disabled when the
                        // click started.
                        switch.isEnabled = true
                    }
                }

            }
        }
    }
}
