/*
 * Shows the user's cards in a RecyclerView and lets them buy a card or switch one on, calling the
 * server through Fuel and parsing replies with Gson. initView inflates the binding, and initData
 * styles the screen and makes the first getData call, which builds the adapter through updateData.
 * Clicks from the adapter go to bugCard or useCard. A successful buy fetches the whole list again
 * into the same adapter, while a successful use changes counts in place.
 */
package tech.pelvira.www.nani.gold

import android.content.res.ColorStateList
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

class MyCardFragment: BaseFragment() {

    /**
     * Assigned in initView; initData and every network callback read it, so initView must run
     * first.
     */
    lateinit var binding: FragmentTiaozhanSubBinding
    /**
     * With isUpdate false the reply builds a new adapter; with true it refills the existing one,
     * which therefore must already be set.
     */
    fun getData(isUpdate: Boolean = false) {
        Fuel.get("/new/myCard")
            .response(object : ResponseDeserializable<res_card> {
                override fun deserialize(reader: Reader): res_card {
                    return Gson().fromJson(reader, object : TypeToken<res_card>() {}.type)
                }
            }) { request, response, result ->
                when (result) {
                    is Result.Success -> {
                        val res = result.value
                        // A non-200 status shows the server's msg. A success is dropped when the
                        // fragment has no context, so a reply after detach touches no views.
                        if (res.status == 200) {
                            if (context != null) {
                                if (isUpdate)
                                {
                                    adapter.setList(res.data)
                                    adapter.notifyDataSetChanged()
                                }
                                else updateData(res.data)
                            }
                        } else myToast(res.msg)
                    }
                    is Result.Failure -> {
                        // Picks a different message when the failure text says the host could not
                        // be resolved, as when the device is offline; any other failure gets the
                        // generic one.
                        myToast(
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                "网络可能断开了"
                            } else "服务器开小差了"
                        )
                    }
                }
            }
    }
    /**
     * Set only by updateData; bugCard and useCard reach it through getData(true) and adapter.list.
     */
    lateinit var adapter: CardAdapter
    fun updateData(data: ArrayList<Card>) {
        context?.let {
            // Runs inside context?.let, so nothing is bound when the fragment is detached.
            binding.recyclerView?.layoutManager = LinearLayoutManager(context)
            adapter = CardAdapter(it, object : OnItemClickListener {
                // "0" buys the card at the given index, "1" uses the stealth card
                override fun onclick(text: String, index: Int) {
                    when(text){
                        "0"->{
                            bugCard(index)
                        }
                        "1"->{
                            useCard()
                        }
                    }
                }
            })
            adapter.setList(data)
            binding.recyclerView?.adapter = adapter
        }
    }
    /**
     * Makes the content and list transparent over a black page, then fetches the first list.
     */
    override fun initData() {
        super.initData()
        binding.content.setBackgroundColor(requireContext().getColor(R.color.trans))
        binding.recyclerView?.setBackgroundColor(requireContext().getColor(R.color.trans))
        view?.setBackgroundColor(requireContext().getColor(R.color.black0))
        val wweb = activity
        // Only a WebActivity host gets its navigation bar recoloured: black bar, white back icon
        // and title.
        if (wweb is WebActivity){
            wweb.binding.navi.binding.navii.setBackgroundColor(requireContext().getColor(R.color.black0))
            wweb.binding.navi.binding.back.imageTintList = ColorStateList.valueOf(requireContext().getColor(R.color.white))
            wweb.binding.navi.binding.mtitle.setTextColor(requireContext().getColor(R.color.white))
        }
        getData()
    }
    /**
     * The adapter's click index is sent as the server's "type" field.
     */
    fun bugCard(type: Int){
        // A bug_gold of exactly 0 opens util.showChongzhi and sends no request.
        if (AppApplication.userinfo.bug_gold == 0){
            util.showChongzhi(requireContext())
            return
        }
        Fuel.post(UrlList.BUYCARD,
            listOf(
                Pair("type",type)
            ))
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader,object : TypeToken<res_general>(){}.type)
                }
            }) { request, response, result ->
                when (result) {
                    is Result.Success -> {
                        val res = result.value
                        if (res.status == 200) {
                            myToast("购买成功")
                            // Fetches the list again so the counts come from the server and not
                            // from a local guess.
                            getData(true)

                        } else myToast(res.msg)
                    }
                    is Result.Failure -> {
                        myToast(
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                "网络可能断开了"
                            } else "服务器开小差了"
                        )
                    }
                }
            }
    }
    fun useCard(){
        // Always sends type 3, the card type that the success branch decrements.
        Fuel.post("/useCard", listOf(
            Pair("type",3)
        ))
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                }
            }) { request, response, result ->
                when (result) {
                    is Result.Success -> {
                        val res = result.value
                        if (res.status == 200) {
                            myToast("隐身开启成功,一小时内有效")
                            // Lowers num by one on every listed card of type 3 instead of fetching
                            // the list again. For example, a num of 2 becomes 1.
                            for (card in adapter.list){
                                if (card.type == 3){
                                    card.num -= 1
                                }
                            }
                            // Only position 2 is redrawn, so the new count appears only if that
                            // row holds the type 3 card.
                            adapter.notifyItemChanged(2)
                        } else myToast(res.msg)
                    }
                    is Result.Failure -> {
                        myToast(
                            if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                                "网络可能断开了"
                            } else "服务器开小差了"
                        )
                    }
                }
            }
    }

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }
}
