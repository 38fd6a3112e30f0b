/*
 * Applies a confirmed like toggle locally: when the server status is 200, it flips the tag at
 * index in the shared list, refreshes that row, and copies the tag into the basic adapter's
 * tagList so the holder redraws; otherwise it shows the server message.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import tech.pelvira.www.nani.models.urls.datamodel.MemberTag
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.activitys.PopYinxiangListAdapter
import tech.pelvira.www.nani.utils.util

internal class LikeResultHandler(private val result: Result<res_general, FuelError>, private val arr: Ref.ObjectRef<ArrayList<MemberTag>>, private val index: Int, private val adapter: Ref.ObjectRef<PopYinxiangListAdapter>, private val  basicAdapter: BasicInfoAdapter, private val holder: BasicInfoAdapter.recyclerViewHolder) : (res_general) -> Unit {

    override fun invoke(it: res_general) {
        val res = result.get()
        if (res.status == 200) {
            // The toggle matches the type the request sent: a liked tag (isLike 1) loses one like
            // and becomes 0, so likes 5 becomes 4; any other tag gains one like and becomes 1.
            if (arr.element!![index].isLike == 1) {
                arr.element!![index].likes--
                arr.element!![index].isLike = 0
            } else {
                arr.element!![index].likes++
                arr.element!![index].isLike = 1
            }
            adapter.element?.notifyItemChanged(index)

            for (i in 0 until basicAdapter.data.tagList.size) {
                val tag: MemberTag = basicAdapter.data.tagList[i] as MemberTag
                if (tag.id == arr.element!![index].id) {
                    basicAdapter.data.tagList[i] = arr.element!![index]
                    holder.updateYin()
                }
            }
        } else {
            util.showTip(res.msg)
        }
    }
}
