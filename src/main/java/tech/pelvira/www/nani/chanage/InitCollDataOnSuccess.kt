/*
 * Applies a member-list response to ChanageChatActivity. On status 200 it gives the adapter the
 * activity's subData and the new member list and refreshes it. It then sets the start button from
 * the current user's entry and the subData status, and finally calls finfishCollection. Any other
 * status shows the server msg.
 */
package tech.pelvira.www.nani.chanage

import android.util.Log
import android.view.View
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_chanagemember
import tech.pelvira.www.nani.utils.util

internal class InitCollDataOnSuccess(
    private val result: Result<res_chanagemember, FuelError>,
    private val activity: ChanageChatActivity
) : (res_chanagemember) -> Unit {

    override fun invoke(res_chanagemember: res_chanagemember) {
        val res_chanagemember2 = result.get()
        if (res_chanagemember2.status == 200) {
            // Adapter updates are null-safe, so with no adapter nothing is refreshed, yet the
            // button logic and finfishCollection still run.
            activity.mainChanage.adapter?.subData = activity.mainChanage.subData
            activity.mainChanage.adapter?.joinmemberList?.clear()
            // Clearing and then adding all entries replaces the list, so members missing from the
            // response are dropped.
            activity.mainChanage.adapter?.joinmemberList?.addAll(ArrayList(res_chanagemember2.data))
            Log.e("test11111", "000")
            activity.mainChanage.adapter?.notifyDataSetChanged()

            // Only the current user's own entry decides the start button state
            val it = res_chanagemember2.data.iterator()
            while (true) {
                if (!it.hasNext()) {
                    break
                }
                if (it.next().memberId == AppApplication.userinfo.id) {
                    if (activity.mainChanage.subData.status == 0) {
                        activity.binding.startBtn.setVisibility(View.VISIBLE)
                    }
                    // For example, status 1 sets the text and shows the button only if
                    // renshuStart() is true, while status 2 or higher leaves the button unchanged.
                    if (activity.mainChanage.subData.status < 2) {
                        if (activity.renshuStart()) {
                            activity.binding.startBtn.setText(activity.getString(R.string.kaishi))
                            val string = activity.getString(R.string.renshuyiqi)
                            util.showTip(string)
                            activity.binding.startBtn.setVisibility(View.VISIBLE)
                        } else {
                            activity.binding.startBtn.setText(activity.getString(R.string.kaishi))
                        }
                    }
                    break
                }
            }
            // Runs whether or not the current user appears in the list.
            activity.finfishCollection()
        } else {
            util.showTip(res_chanagemember2.msg, 1)

        }

    }
}
