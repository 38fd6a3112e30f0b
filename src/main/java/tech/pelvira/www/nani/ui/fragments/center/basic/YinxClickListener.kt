/*
 * When a tag is clicked, posts to /addLike with the tag's id and a type of 0 if it is already
 * liked, else 1, then hands the parsed reply to LikeResponseHandler with the same shared state.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.MemberTag
import tech.pelvira.www.nani.ui.activitys.PopYinxiangListAdapter

class YinxClickListener(private val arr: Ref.ObjectRef<ArrayList<MemberTag>>, private val adapter: Ref.ObjectRef<PopYinxiangListAdapter>, private val basicAdapter: BasicInfoAdapter, private val holder: BasicInfoAdapter.recyclerViewHolder) : OnItemClickListener {

    override fun onclick(text: String, index: Int) {
        // arr.element must be non-null and index must be a valid position in it.
        Fuel.post("/addLike",
                listOf(
                        "id" to arr.element!![index].id,
                        "type" to if (arr.element!![index].isLike == 1) 0 else 1
                ))
                .response(GeneralResponseDeserializer(Gson()), LikeResponseHandler(arr, index, adapter, basicAdapter, holder))

    }
}
