/*
 * Binds each argument row and lets the user expand or collapse that argument's history in place. A
 * tap on a row's toggle either fetches the history over HTTP and inserts the returned entries
 * right after the item in the adapter's list, or removes the history entries again. chooseItem
 * records which argument ids are expanded, so a rebound row shows the matching label and arrow.
 * Each change to the list is followed by notifyDataSetChanged.
 */
package tech.pelvira.www.nani.ui.adapters.argument

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.net.HttpURLConnection
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.argument.PopArgumentItem

/**
 * 观点列表
 * */
class ArgumentViewLAdapter : BaseListAdapter<argument>() {
    /**
     * Holds the ids of arguments whose history is currently inserted; an id is added only after a
     * fetch succeeds, and a fetch starts only when the id is absent.
     */
    var chooseItem = ArrayList<Int>()
    override fun refreshItemView(itemView: View, data: List<argument>, i: Int) {
        val item = data[i] as argument
        (itemView as PopArgumentItem).setData(item)
        // The label and arrow come from chooseItem rather than from view state, so a reused row
        // shows the toggle for its own item.
        if (!chooseItem.contains(item.id)) {
            itemView.findViewById<MyTextView>(R.id.more_t).text = "历史观点"
            itemView.findViewById<ImageView>(R.id.more_i).setImageResource(R.drawable.more_down)
        } else {
            itemView.findViewById<MyTextView>(R.id.more_t).text = "收回"
            itemView.findViewById<ImageView>(R.id.more_i).setImageResource(R.drawable.more_up)
        }
        //有多条观点且不是历史观点时显示历史按钮
        if (item.argumentNums > 1 && item.isHistory != 1) {
            itemView.findViewById<LinearLayout>(R.id.more_h).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.more_h).visibility = View.GONE
        }
        // The listener is set again on every bind and captures this bind's item, so a tap acts on
        // the argument the row currently shows.
        itemView.findViewById<LinearLayout>(R.id.more_h).setOnClickListener {
            val contain = chooseItem.contains(item.id)
            if (!contain) {
                // The toggle stays disabled until the response arrives, which stops repeated taps
                // from starting overlapping fetches for the same item.
                itemView.findViewById<LinearLayout>(R.id.more_h).setEnabled(false)
                val gson = Gson()
                Fuel.get("${UrlList.SUBARGUMENTS}/history?subjectId=${item.subjectId}&argumentId=${item.id}").response(object : ResponseDeserializable<res_argumentlist> {
                    override fun deserialize(reader: Reader): res_argumentlist? {
                        return gson.fromJson(reader, object : TypeToken<res_argumentlist>() {}.type)
                    }
                }) { _, _, result ->
                    when (result) {
                        is Result.Success -> {
                            result.value.let { s ->
                                itemView.findViewById<LinearLayout>(R.id.more_h).setEnabled(true)
                                // Both results re-enable the toggle first; only status 200 changes
                                // the list, and any other status shows the server's msg.
                                if (s.status == HttpURLConnection.HTTP_OK) {
                                    // History goes directly after the clicked item, at its
                                    // position in the list when the response arrives.
                                    val pos = list.indexOf(item)
                                    if (pos >= 0) list.addAll(pos + 1,s.data)
                                    notifyDataSetChanged()
                                    itemView.findViewById<MyTextView>(R.id.more_t).text = "收回"
                                    itemView.findViewById<ImageView>(R.id.more_i).setImageResource(R.drawable.more_up)
                                    chooseItem.add(item.id)
                                } else {
                                    util.showTip(s.msg, 1)
                                }
                            }
                        }
                        is Result.Failure -> {
                            result.error.let { e ->
                                itemView.findViewById<LinearLayout>(R.id.more_h).setEnabled(true)
                                // A message naming an unresolved host is shown as a
                                // network-disconnected tip; otherwise the error's message, or its
                                // toString when that is null, is shown.
                                if (e.localizedMessage?.contains("Unable to resolve host") == true) util.showTip("网络可能断开了", 1) else util.showTip(e.localizedMessage ?: e.toString())
                            }
                        }
                    }
                }
            } else {
                val num = list.size
                val size = list.size
                // Collapsing removes every history entry with the same memberId, not only the ones
                // placed after this item. The index i - (num - list.size) shifts back by the
                // number already removed: with history at 1 and 2, i=1 removes index 1, then i=2
                // checks index 1 again, which now holds the old second entry.
                for (i in 0 until size) {
                    if ((list[i - (num - list.size)] as argument).memberId == item.memberId && (list[i - (num - list.size)] as argument).isHistory == 1)
                        list.removeAt(i - (num - list.size))
                }
                // Clearing the id lets the next tap fetch the history again.
                chooseItem.remove(item.id)
                notifyDataSetChanged()
                itemView.findViewById<MyTextView>(R.id.more_t).text = "历史观点"
                itemView.findViewById<ImageView>(R.id.more_i).setImageResource(R.drawable.more_down)
            }
        }
    }

    /**
     * Every row is a new PopArgumentItem, which is what lets refreshItemView cast to it.
     */
    override fun getItemView(viewGroup: ViewGroup, data: List<argument>, i: Int): View {
        return PopArgumentItem(viewGroup.context)
    }

    fun getMoreA(subjectId: Int, argumentId: Int) {
    }

}
