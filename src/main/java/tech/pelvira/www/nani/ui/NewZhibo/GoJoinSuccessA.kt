/*
 * On a non-200 reply, shows msg as a tip, and if msg matches one of three fixed phrases, calls the
 * fragment's popSaishi. Status 200 does nothing.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class GoJoinSuccessA(
    private val result: Result<res_general, FuelError>,
    private val fragment: MainChanageFragment
) : (res_general) -> Unit {
    override fun invoke(value: res_general) {
        val generalData = result.get()
        if (generalData.status != 200) {
            util.showTip(generalData.msg, 1)
            // The first phrase must match exactly, and the other two only as substrings.
            if (generalData.msg == "请先报名赛事" || generalData.msg.contains("请先报名该社团") || generalData.msg.toString()
                    .contains("辩论礼仪测试")
            ) {
                // popSaishi gets 1 for the third phrase and 0 for the other two.
                fragment.popSaishi(if (generalData.msg.contains("辩论礼仪测试")) 1 else 0)
            }
        }
    }
}
