/*
 * Loads the user's cards from the server, lists them, and lets list rows trigger buying or using a
 * card. initData restyles the views and, when hosted by WebActivity, its navigation bar, then
 * calls getData. The first successful getData builds the adapter through updateData, while later
 * calls with isUpdate true refill that same adapter, so bugCard and useCard depend on it already
 * existing. A successful buy reloads the list, whereas a successful use lowers the count locally.
 * Every request reports a non-200 status with the server's msg and sorts transport failures into
 * one of two toasts.
 */
package tech.pelvira.www.nani.card

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.fragments.center.basic.CardAdapter
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Card
import tech.pelvira.www.nani.models.urls.net.res_card
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class MyCardFragment : BaseFragment() {
    lateinit var binding: FragmentTiaozhanSubBinding
    /**
     * Assigned only in updateData; reading it earlier throws UninitializedPropertyAccessException,
     * as with any lateinit property.
     */
    lateinit var adapter: CardAdapter

    override fun initView(inflater: LayoutInflater): View? {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    /**
     * With isUpdate false a new adapter and layout manager are built; with true the existing
     * adapter's list is replaced and fully redrawn.
     */
    fun getData(isUpdate: Boolean = false) {
        ("/new/myCard").httpGet().
            response(object : ResponseDeserializable<res_card> {
                override fun deserialize(reader: Reader)
                        = Gson().fromJson<res_card>(reader, object : TypeToken<res_card>() {}.type)
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.get()
                        if (data.status == 200) {
                            // The callback arrives asynchronously, so a fragment that has been
                            // detached in the meantime skips the view update.
                            if (context != null) {
                                if (isUpdate) {
                                    adapter.setList(data.data)
                                    adapter.notifyDataSetChanged()
                                } else
                                    updateData(data.data)
                            }
                        } else {
                            myToast(data.msg)
                        }
                    }
                    is Result.Failure -> {
                        // A failure counts as a lost connection only when its message mentions
                        // host resolution; a null message gives null == true, which is false, so
                        // it falls to the second toast.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        } else {
                            myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                        }
                    }
                }
            }
    }

    fun updateData(data: ArrayList<Card>) {
        // With no context nothing is built, and adapter stays uninitialized.
        context?.let {
            binding.recyclerView.layoutManager = LinearLayoutManager(it)
            adapter = CardAdapter(it, object : OnItemClickListener {
                // "0" buys the card at the given index, "1" uses a card
                override fun onclick(text: String, index: Int) {
                    when (text) {
                        "0" -> bugCard(index)
                        "1" -> useCard()
                    }

                }

            })
            adapter.setList(data)
            binding.recyclerView.adapter = adapter
        }
    }

    override fun initData() {
        super.initData()
        // Clearing the content and list backgrounds lets the root view's colour set below show
        // through.
        binding.content.setBackgroundColor(requireContext().getColor(R.color.trans))
        binding.recyclerView.setBackgroundColor(requireContext().getColor(R.color.trans))
        view?.setBackgroundColor(requireContext().getColor(R.color.black0))

        // Other hosts keep their own bar styling.
        if (activity is WebActivity) {
            (activity as WebActivity).binding.navi.setBackgroundColor(requireContext().getColor(R.color.black0))
            (activity as WebActivity).binding.navi.binding.back.setImageResource(R.drawable.back_white)
            (activity as WebActivity).binding.navi.binding.mtitle.setTextColor(requireContext().getColor(R.color.white))
        }

        getData()

    }

    fun bugCard(type: Int) {
        // With a bug_gold of zero, no request is sent and util.showChongzhi is called instead.
        if (AppApplication.userinfo.bug_gold == 0) {
            util.showChongzhi(requireContext())
            return
        }
        // The row index from the click listener is sent as the "type" form field.
        UrlList.BUYCARD.httpPost(listOf("type" to type))
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader)
                        = Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.get()
                        if (data.status == 200) {
                            myToast(AppApplication.instance.getString(R.string.goumaichenggong))
                            // Refreshes the existing adapter in place rather than rebuilding it,
                            // so the RecyclerView keeps its adapter.
                            getData(true)
                        } else {
                            myToast(data.msg)
                        }
                    }
                    is Result.Failure -> {
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        } else {
                            myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                        }
                    }
                }
            }
    }

    fun useCard() {
        // card type 3 is the one used here; it is shown at list position 2
        ("/useCard").httpPost(listOf("type" to 3))
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader)
                        = Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.get()
                        if (data.status == 200) {
                            myToast(AppApplication.instance.getString(R.string.yinshengkaiqichenggong))
                            // Every card whose type is 3 loses one from num, so a count of 5
                            // becomes 4, before the row is redrawn.
                            adapter.getList().forEach {
                                if (it.type == 3) {
                                    it.num -= 1
                                }
                            }
                            adapter.notifyItemChanged(2)
                        } else {
                            myToast(data.msg)
                        }
                    }
                    is Result.Failure -> {
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                            myToast(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                        } else {
                            myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                        }
                    }
                }
            }
    }
}
