/*
 * Click listener that posts an assignRole request for one channel member to the tool endpoint for
 * activity.subData.id, decoded by PopHeadResponseDeserializer and handled by PopHeadCallback.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues

/**
 * 弹框选项点击：给成员分配角色
 */
class PopHeadItemClickListener(
    private val activity: PersonalChannelActivity,
    private val item: chanagemember,
    private val items: ArrayList<keyvalues>
) : OnItemClickListener {


    /**
     * index selects the entry in items, so it must lie within the list's bounds; for example,
     * index 1 sends items[1].value as position.
     */
    override fun onclick(text: String, index: Int) {
        //参数（key，value）
        Fuel.post(
            UrlList.CHANAGE + "/tool/" + activity.subData.id,
            listOf("type" to "assignRole", "memberId" to item.memberId, "position" to items[index].value)
        ).response(PopHeadResponseDeserializer(Gson()), PopHeadCallback)
    }
}
