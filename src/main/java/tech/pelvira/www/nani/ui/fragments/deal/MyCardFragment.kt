/*
 * Shows the user's cards in a list and lets them buy or use cards through network calls. initData
 * styles the host views and then calls getData. On the first load, a successful response goes to
 * updateData, which builds the CardAdapter and routes its click callback to bugCard or useCard.
 * After a purchase, getData(true) reloads the list into the existing adapter instead of rebuilding
 * it, and after a use the type-3 card counts are lowered locally. Each request reports failures by
 * toast, with a separate message when the host cannot be resolved.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Card
import tech.pelvira.www.nani.models.urls.net.res_card
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.center.basic.CardAdapter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class MyCardFragment:BaseFragment() {

    override fun initView(): View {
        return View.inflate(activity as Context, R.layout.fragment_tiaozhan_sub,null)
    }


    /**
     * Assigned only in updateData, yet getData(true) and useCard read it, so both depend on a
     * first successful load having built it.
     */
    lateinit var adapter:CardAdapter

    /**
     * With isUpdate false, a new adapter is built through updateData. With true, the new list is
     * put into the existing adapter and every row is refreshed.
     */
    fun getData(isUpdate: Boolean = false) {
        Fuel.get("/new/myCard").responseObject<res_card> { _, response, result ->
            when (result) {
                is Result.Failure -> {
                    // Failures are told apart only by the error text: a message containing the
                    // host-resolution phrase gets the first toast, and any other failure gets the
                    // second.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("\u7f51\u7edc\u53ef\u80fd\u65ad\u5f00\u4e86")
                    } else {
                        myToast("\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86")
                    }
                }
                is Result.Success -> {
                    val data = result.value
                    // Only status 200 counts as success; any other status shows the server's msg
                    // as a toast.
                    when (data.status) {
                        200 -> {
                            // The response can arrive after the fragment has lost its context, and
                            // in that case it returns without touching the adapter or the views.
                            if (null == this.context) return@responseObject
                            if (isUpdate) {
                                adapter.list = data.data
                                adapter.notifyDataSetChanged()
                            } else {
                                updateData(data.data)
                            }
                        }
                        else -> myToast(data.msg)
                    }
                }
            }
        }
    }

    fun updateData(data: java.util.ArrayList<Card>) {
        val _context: Context = this.context ?: return
        // Each call sets a new layout manager and a new adapter, so calling it again replaces the
        // previous adapter.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        // Here let only runs the block and returns the adapter built inside it.
        adapter = let {
            val adapter = CardAdapter(_context, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // The adapter reports clicks as text codes. "0" buys a card, passing the row
                    // index as the purchase type, and "1" uses a card; any other text is ignored.
                    if (text.equals("0")) {
                        bugCard(index)
                    } else if (text.equals("1")) {
                        useCard()
                    }
                }
            })
            adapter
        }
        adapter.list = data
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun initData() {
        super.initData()
        // The content and list backgrounds are made transparent so the black0 root background set
        // below shows through.
        view!!.findViewById<LinearLayout>(R.id.content).setBackgroundColor(requireContext().getColor(R.color.trans))
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(requireContext().getColor(R.color.trans))
        view?.setBackgroundColor(context!!.getColor(R.color.black0))
        val activity = this.activity
        // The title bar, back icon and title are restyled only when the host is a WebActivity.
        if (activity is WebActivity) {
            //修改标题颜色
            activity.findViewById<ConstraintLayout>(R.id.navii).setBackgroundColor(requireContext().getColor(R.color.black0))
            activity.findViewById<ImageView>(R.id.back).imageTintList = ColorStateList.valueOf(context!!.getColor(R.color.white))
            activity.findViewById<MyTextView>(R.id.mtitle).setTextColor(requireContext().getColor(R.color.white))
        }
        getData()
    }

    //购买卡片
    fun bugCard(type: Int) {
        // When bug_gold is zero, the recharge prompt is shown and no request is sent.
        if (AppApplication.userinfo.bug_gold == 0) {
            util.showChongzhi(requireContext())
            return
        }
        Fuel.post(UrlList.BUYCARD, listOf(Pair("type", type))).responseObject<res_general> { _, response, result ->
            when (result) {
                is Result.Failure -> {
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("\u7f51\u7edc\u53ef\u80fd\u65ad\u5f00\u4e86")
                    } else {
                        myToast("\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86")
                    }
                }
                is Result.Success -> {
                    val it = result.value
                    when (it.status) {
                        200 -> {
                            myToast("\u8d2d\u4e70\u6210\u529f")
                            // Reloads with isUpdate true so the new counts come from the server
                            // while the current adapter is kept.
                            getData(true)
                        }
                        else -> myToast(it.msg)
                    }
                }
            }
        }
    }

    //使用卡片，暂时只有隐身可以使用
    fun useCard() {
        // The type is fixed at 3, so this request is the same whichever row was clicked.
        Fuel.post("/useCard", listOf(Pair("type", 3))).responseObject<res_general> { _, response, result ->
            when (result) {
                is Result.Failure -> {
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("\u7f51\u7edc\u53ef\u80fd\u65ad\u5f00\u4e86")
                    } else {
                        myToast("\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86")
                    }
                }
                is Result.Success -> {
                    val it = result.value
                    when (it.status) {
                        200 -> {
                            myToast("\u9690\u8eab\u5f00\u542f\u6210\u529f,\u4e00\u5c0f\u65f6\u5185\u6709\u6548")
                            // Instead of reloading, every card of type 3 has its num lowered by
                            // one in the local list.
                            for (card in adapter.list) {
                                if (card.type == 3) {
                                    card.num = card.num - 1

                                }
                            }
                            // Only the row at position 2 is redrawn; cards changed at other
                            // positions are not refreshed here.
                            adapter.notifyItemChanged(2)
                        }
                        else -> myToast(it.msg)
                    }
                }
            }
        }
    }
}
