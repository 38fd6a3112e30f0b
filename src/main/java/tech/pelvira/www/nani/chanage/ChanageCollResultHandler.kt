/*
 * Success callback that loads the returned member list into the host activity's adapter when the
 * body's status is 200, and shows the body's msg as a tip otherwise.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.utils.util

class ChanageCollResultHandler(private val result: Result<res_chanagemember, FuelError>, private val host: PersonalChannelActivity) : (res_chanagemember) -> Unit {
    override fun invoke(it: res_chanagemember) {
        // Result.success only runs this for a success, so get() returns the same value as it and
        // does not throw.
        val res = result.get()
        if (res.status == 200) {

            host.adapter?.subData=host.subData
            // The list is refilled with a copy of res.data before notifyDataSetChanged. If adapter
            // is null, these steps are all skipped but finfishCollection still runs.
            host.adapter?.joinmemberList?.clear()
            host.adapter?.joinmemberList?.addAll(ArrayList(res.data))
            host.adapter?.notifyDataSetChanged()
            host.finfishCollection()

        } else {
                util.showTip(res.msg, 1)
        }
    }


}
