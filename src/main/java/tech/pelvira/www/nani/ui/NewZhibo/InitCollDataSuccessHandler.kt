/*
 * After a member request succeeds, refills the activity's adapter from the response when its
 * status is 200, and otherwise shows the server's msg.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.utils.util

class InitCollDataSuccessHandler(
    private val result: Result<res_chanagemember, FuelError>,
    private val activity: PersonalChannelActivity
) : (res_chanagemember) -> Unit {
    override fun invoke(it: res_chanagemember) {
        val response = result.get()
        if (response.status == 200) {
            // Each adapter step uses a safe call, so with a null adapter they are all skipped but
            // finfishCollection still runs.
            activity.adapter?.subData = activity.subData
            activity.adapter?.joinmemberList?.clear()
            // The list is cleared and refilled in place from a copy of response.data, so the
            // adapter keeps the same list object.
            activity.adapter?.joinmemberList?.addAll(ArrayList<chanagemember>(response.data))
            activity.adapter?.notifyDataSetChanged()
            activity.finfishCollection()
        } else {
            util.showTip(response.msg, 1)
        }
    }
}
