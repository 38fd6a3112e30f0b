/*
 * Lists the user's Chanage_canyu records and lets each one be removed. SixinPresenter loads
 * SIXINLIST into adapterS. A row's delete button calls deleteOne, which offers two options in a
 * bottom popup and sends either a POST to /buySixin or a DELETE to the list URL. Only a body
 * status of 200 drops the row locally through deleteOne1. Other statuses show the server message,
 * and transport failures show a toast. Returning OK for request 20 reloads the list.
 */
package tech.pelvira.www.nani.ui.fragments.center.sixin

import android.app.Activity
import android.content.Intent

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Chanage_canyu
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.util

class SixinFragment : BaseListFragment<Chanage_canyu>() {

    override fun getList(res: Any): MutableList<Chanage_canyu> {
        // The cast smart-casts res, so the next call picks the MutableList overload below instead
        // of calling this method again.
        res as MutableList<Chanage_canyu>
        return getList(res)
    }

    override fun getSpecialAdapter(): BaseListAdapter<Chanage_canyu> {
        // This is the same instance deleteOne1 edits, so removals made there reach the adapter in
        // use.
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<Chanage_canyu> {
        return SixinPresenter(this, UrlList.SIXINLIST)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 20 with RESULT_OK triggers a reload; other results get only the base
        // handling.
        if (resultCode == Activity.RESULT_OK && requestCode == 20) {
            refreshData()
        }
    }

    fun getList(res: MutableList<Chanage_canyu>): MutableList<Chanage_canyu> {
        return res
    }

    /**
     * Removes the first record with this id from the adapter list and stops. Does nothing if no
     * record has that id. Record i sits at adapter position i + count, below the header row.
     */
    fun deleteOne1(id: Int) {
        for (i in 0 until adapterS.list.size) {
            if (adapterS.list[i].id == id) {
                adapterS.list.removeAt(i)
                adapterS.notifyItemRemoved(i + adapterS.count)
                return
            }
        }
    }

    fun deleteOne(item: Chanage_canyu) {
        // Label for levels outside 1 to 5. It also serves as the second popup option and as the
        // key checked in onclick.
        var str = "不能删除"
        when {
            item.level == 1 -> str = "花费30论否币删除"
            item.level == 2 -> str = "花费80论否币删除"
            item.level == 3 -> str = "花费200论否币删除"
            item.level == 4 -> str = "花费380论否币删除"
            item.level == 5 -> str = "花费680论否币删除"
        }
        util.popBottomView(
            activity!!,
            listOf("使用参与纪录删除", str),
            object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // Picking the cost option pays through /buySixin, while the other option
                    // deletes against the participation count.
                    if (text == str) {
                        val gson = Gson()
                        Fuel.post("/buySixin/${item.id}")
                            .response(object : ResponseDeserializable<res_general> {
                                override fun deserialize(reader: Reader): res_general =
                                    gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                            }) { _, _, result ->
                                when (result) {
                                    is Result.Success -> {
                                        val data = result.get()
                                        // Success here means the request completed and parsed, but
                                        // the body's own status must still be 200 before the row
                                        // is removed.
                                        if (data.status == 200) {
                                            // Removes by id rather than by position, so rows that
                                            // shifted since the popup opened still resolve to the
                                            // right record.
                                            deleteOne1(item.id)
                                        } else {
                                            util.showTip(data.msg, 1)
                                        }
                                    }
                                    is Result.Failure -> {
                                        val ex = result.error
                                        // A host lookup failure is reported as a lost connection,
                                        // and any other failure as a server problem.
                                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                            myToast("网络可能断开了")
                                        } else {
                                            myToast("服务器开小差了")
                                        }
                                    }
                                }
                            }
                    } else {
                        val gson = Gson()
                        // Same response handling as the purchase branch, but sent as a DELETE on
                        // the record's URL under SIXINLIST.
                        Fuel.delete("${UrlList.SIXINLIST}/${item.id}")
                            .response(object : ResponseDeserializable<res_general> {
                                override fun deserialize(reader: Reader): res_general =
                                    gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                            }) { _, _, result ->
                                when (result) {
                                    is Result.Success -> {
                                        val data = result.get()
                                        if (data.status == 200) {
                                            deleteOne1(item.id)
                                        } else {
                                            util.showTip(data.msg, 1)
                                        }
                                    }
                                    is Result.Failure -> {
                                        val ex = result.error
                                        if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                            myToast("网络可能断开了")
                                        } else {
                                            myToast("服务器开小差了")
                                        }
                                    }
                                }
                            }
                    }

                }

            })
    }

    /**
     * Created when the fragment is constructed, with this fragment as the rows' delete target.
     */
    var adapterS: SixinAdapter = SixinAdapter(this)
    override fun initData() {
        super.initData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    /**
     * Reloading is delegated to the base class's updateData, and onActivityResult relies on this.
     */
    override fun refreshData() {
        updateData()
    }

}
