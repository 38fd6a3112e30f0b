/*
 * Shows the notification settings in a vertical RecyclerView and fills in their current values
 * from the server. The labels and type keys go to SettingNoticeAdapter, and then a Fuel GET on
 * UrlList.MEMBERNOTICE is parsed with Gson into res_setting. A body status of 200 passes its data
 * to the adapter and redraws the rows; any other outcome only shows a tip. The binding is set in
 * initView and read in initData, so initView must run first.
 */
package tech.pelvira.www.nani.center.setting

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.models.urls.net.res_setting
import tech.pelvira.www.nani.utils.util

class SettingNoticeFragment : BaseFragment() {
    lateinit var binding: FragmentTiaozhanSubBinding
    /**
     * Lazy because getString needs the fragment attached to a context; reading the list earlier
     * would throw.
     */
    val list: List<String> by lazy {
        listOf(
            getString(R.string.guandian),
            getString(R.string.dongtaireply),
            getString(R.string.system),
            getString(R.string.qunshenqing),
            getString(R.string.sixin),
            getString(R.string.groupmsg),
            getString(R.string.shifoubenditanchutongzhi)
        )
    }
    /**
     * Keys are in the same order as the labels in list, seven each, so index 6 pairs the local
     * notice label with "localNotice".
     */
    var type = listOf("argus", "xinde", "sys", "req", "msg", "groupmsg", "localNotice")

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = SettingNoticeAdapter(list, type)
        binding.recyclerView.adapter = adapter
        val gson = Gson()
        Fuel.get(UrlList.MEMBERNOTICE).response(object :
            ResponseDeserializable<res_setting> {
            override fun deserialize(reader: Reader): res_setting? {
                return gson.fromJson(reader, object :
                    TypeToken<res_setting>() {}.type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    result.value.let {
                        // This is the status field in the parsed body, separate from the HTTP
                        // result that Fuel reports.
                        if (200 == it.status) {
                            adapter.setTyped(it.data)
                            adapter.notifyDataSetChanged()
                        } else {
                            util.showTip(it.msg, 1)
                        }
                    }
                }
                is Result.Failure -> {
                    result.error.localizedMessage.let {
                        // A failed DNS lookup gets a localized network message; if the fragment is
                        // detached, context is null and no tip appears.
                        if (it.contains("Unable to resolve host")) {
                            val msg = context?.getString(R.string.wangluokenengduankaile)
                            if (msg != null) util.showTip(msg, 1)
                        } else {
                            util.showTip(result.error.localizedMessage)
                        }

                    }
                }
            }
        }
    }
}
