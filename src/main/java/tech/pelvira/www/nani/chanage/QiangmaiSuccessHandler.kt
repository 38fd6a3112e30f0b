/*
 * Success callback for a request made from PersonalChannelActivity. On status 200 it calls the
 * activity's syncS; on any other status it shows the server message as a tip with a second
 * argument of 1.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

class QiangmaiSuccessHandler(
    private val result: Result<res_general, FuelError>,
    private val activity: PersonalChannelActivity
) : Function1<res_general, Unit> {
    override fun invoke(it: res_general) {
        // get throws on a failure result, so this must only run from a success branch.
        var res = result.get()
        if (res.status == 200) {
            activity.syncS()
        } else {
            util.showTip(res.msg, 1)
        }
    }
}
