/*
 * Binds argument rows and lets each row open its history inline. chooseItem holds the ids of rows
 * whose history is open, and it decides each row's toggle label and arrow. Opening a row fetches
 * the history with Fuel and Gson and splices the entries into the shared list right after that
 * row. Closing a row removes history entries by the same member. Each change redraws the whole
 * list.
 */
package tech.pelvira.www.nani.home.quick

import android.view.View
import android.view.ViewGroup

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.net.res_argumentlist
import tech.pelvira.www.nani.utils.util

class ArgumentViewLAdapter : BaseListAdapter<argument>() {
    override fun getItemView(viewGroup: ViewGroup, models: List<argument>, i: Int): View {
        return PopArgumentItem(viewGroup.context)
    }

    /**
     * Ids of expanded rows. The list is never cleared here, so the state lasts as long as the
     * adapter.
     */
    var chooseItem = ArrayList<Int>()

    override fun refreshItemView(itemView: View, models: List<argument>, i: Int) {
        val model = models[i]
        var item = itemView as PopArgumentItem
        item.setData(model)
        if (!chooseItem.contains(model.id)) {
            item.binding.moreT.setText("历史观点")
            item.binding.moreI.setImageResource(R.drawable.more_down)
        } else {
            item.binding.moreT.setText("收回")
            item.binding.moreI.setImageResource(R.drawable.more_up)
        }
        // The history toggle appears only on rows that are not history themselves and that have
        // more than one argument.
        if (model.argumentNums > 1 && model.isHistory() != 1)
            item.binding.moreH.visibility = View.VISIBLE
        else
            item.binding.moreH.visibility = View.GONE
        // The listener is set again on every bind, so it always uses this row's current model.
        item.binding.moreH.setOnClickListener {
            if (chooseItem.contains(model.id)) {
                // indexes keeps the starting size, so indexes - list.size is the number removed so
                // far, and each index is shifted back by that count. For [A, h1, h2, B], removing
                // h1 at 1 moves h2 to 1, and i=2 minus 1 reaches it.
                var indexes=list.size
                // The range is computed once, at the starting size, which is fine because the
                // offset shrinks every later index by the number of removals.
                for (i in 0..list.size - 1 - (indexes- list.size)) {//list的大小一直会变
                    if (list[i - (indexes- list.size)].memberId == model.memberId&& list[i - (indexes- list.size)].isHistory()==1) {
                        list.removeAt(i - (indexes- list.size))
                    }
                }
                // The id is dropped before the redraw, so the row rebinds in its collapsed state.
                chooseItem.remove(model.id)
                notifyDataSetChanged()
                item.binding.moreT.setText("历史观点")
                item.binding.moreI.setImageResource(R.drawable.more_down)

            } else {
                // The button stays disabled while the request is in flight, to block duplicate
                // fetches, and both callback branches enable it again.
                item.binding.moreH.isEnabled = false
                val gson = Gson()
                Fuel.get(UrlList.SUBARGUMENTS + "/history?subjectId=${model.subjectId}&argumentId=${model.id}")
                        .response(object : ResponseDeserializable<res_argumentlist> {
                            override fun deserialize(reader: Reader): res_argumentlist? {
                                return gson.fromJson(reader, object : TypeToken<res_argumentlist>() {}.type)
                            }
                        }) { req, res, result ->
                            when (result) {
                                is Result.Failure -> {
                                    val error = result.error
                                    item.binding.moreH.isEnabled = true
                                    val errorMsg = error.localizedMessage ?: error.toString()
                                    // A failed host lookup gets a short network tip; any other
                                    // error shows its message.
                                    if (errorMsg?.contains("Unable to resolve host") == true) {
                                        util.showTip("网络可能断开了", 1)
                                    } else {
                                        util.showTip(errorMsg ?: error.toString())
                                    }
                                }
                                is Result.Success -> {
                                    val dt = result.value
                                    item.binding.moreH.isEnabled = true
                                    // The body's own status field decides success, so an HTTP
                                    // success with another status shows dt.msg instead.
                                    if (dt.status == 200) {
                                        // The history entries are inserted directly after the
                                        // clicked item's current position in the list.
                                        val pos = list.indexOf(model)
                                        // The position is looked up again at response time, since
                                        // the list may have changed during the request; if the
                                        // model is gone, nothing is inserted.
                                        if (pos >= 0) list.addAll(pos + 1, dt.data)
                                        notifyDataSetChanged()
                                        item.binding.moreT.setText("收回")
                                        item.binding.moreI.setImageResource(R.drawable.more_up)
                                        // The id is recorded only after a successful insert, so a
                                        // failed fetch leaves the row collapsed.
                                        chooseItem.add(model.id)
                                    } else {
                                        util.showTip(dt.msg, 1)
                                    }
                                }
                            }
                        }
            }
        }
    }

    fun getMoreA(subjectId: Int, argumentId: Int) {

    }
}
