/*
 * Handles clicks on items of a popup list of MemberTag entries, where the clicked text picks the
 * action and index picks the item. A "delete" or "caiyong" click posts the item's id, taken from
 * adapter.data.tagList, to a server endpoint. The res_general reply is parsed with Gson. On status
 * 200 the popup adapter held in the Ref is changed, its list is copied back into
 * adapter.data.tagList, and holder.updateYin refreshes the row. Otherwise a tip shows the server
 * message or the request error.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.MemberTag
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.activitys.PopYinxiangListAdapter
import tech.pelvira.www.nani.utils.util

//印象列表项点击：删除或采用印象
class BasicInfoYinxClickListener(val adapter: BasicInfoAdapter, val listAdapterRef: Ref.ObjectRef<PopYinxiangListAdapter>, val holder: BasicInfoAdapter.recyclerViewHolder) : OnItemClickListener{
    override fun onclick(text: String, index: Int) {
        // Any text other than "delete" or "caiyong" does nothing.
        if(text == "delete"){
            // The id is read from adapter.data.tagList, but the removal happens at the same index
            // in the popup list, so both lists must be in the same order; a non-MemberTag element
            // throws ClassCastException here.
            Fuel.post("/deleteYinxiang", listOf("id" to (adapter.data.tagList[index] as MemberTag).id))
                    .response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? {
                            return Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.getType());
                        }
                    }, { request, response, result ->
                        result.success {
                            // Only status 200 counts as success; any other status shows the
                            // server's msg instead.
                            if (result.get().status == 200) {
                                listAdapterRef.element?.list?.removeAt(index)
                                listAdapterRef.element?.notifyDataSetChanged()
                                // The popup list is written back so the adapter's data matches
                                // what the popup shows; an empty Ref sets tagList to an empty
                                // list.
                                adapter.data.tagList = listAdapterRef.element?.list ?: arrayListOf()
                                holder.updateYin()
                            } else {
                                util.showTip(result.get().msg)
                            }
                        }
                        result.failure {
                            // An unresolvable host shows a fixed tip with the extra argument 1,
                            // while any other error shows its raw message.
                            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                util.showTip("网络可能断开了", 1)
                            } else {
                                util.showTip(it.localizedMessage)
                            }
                        }
                    });
        }else if(text == "caiyong"){
            Fuel.post("/caiyongYinxiang", listOf("id" to (adapter.data.tagList[index] as MemberTag).id))
                    .response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? {
                            return Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type);
                        }
                    }, { request, response, result ->
                        result.success {
                            if (result.get().status == 200) {
                                // Unlike the delete branch, the whole update is skipped when the
                                // Ref holds no adapter.
                                listAdapterRef.element?.let {
                                    (it.list[index] as MemberTag).status = 1;
                                    listAdapterRef.element?.notifyItemChanged(index)
                                    adapter.data.tagList = listAdapterRef.element?.list ?: arrayListOf()
                                    holder.updateYin()
                                }
                            } else {
                                util.showTip(result.get().msg)
                            }
                        }
                        result.failure {
                            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                util.showTip("网络可能断开了", 1)
                            } else {
                                util.showTip(it.localizedMessage)
                            }
                        }
                    });
        }
    }
}
