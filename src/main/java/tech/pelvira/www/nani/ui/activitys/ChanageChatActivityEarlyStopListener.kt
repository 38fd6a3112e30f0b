/*
 * Handles taps on the early-stop control of ChanageChatActivity. When the host in zhuchiData is
 * the signed-in user, it shows a bottom sheet asking to confirm the early stop. Choosing "是" posts
 * a stop request, and a rejection or failure is shown as a toast. Any other user stops streaming
 * locally at once. The activity's isStoping flag is shared by the click, the sheet callbacks and
 * the request callback, so only one confirmation or request runs at a time.
 */
package tech.pelvira.www.nani.ui.activitys

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.bottomsheet.OnSheetDismissedListener
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.SubDetailPopAdapter

class ChanageChatActivityEarlyStopListener(private val activity : ChanageChatActivity)
: View.OnClickListener {
    override fun onClick(v: View) {
        // A memberId of 0 never matches, so that case takes the direct-stop branch like any other
        // non-host user.
        if (activity.zhuchiData.memberId != 0 && activity.zhuchiData.memberId == AppApplication.sUser.id) {
            if (activity.adapter == null) {
                return
            }
            // isStoping blocks a second sheet or stop request while one is pending. Choosing any
            // option other than "是" clears it, as does closing the sheet without choosing, and so
            // does the request completing.
            if (activity.isStoping) {
                return
            }

            // Set before the sheet appears, so taps while the sheet is open or the request is
            // pending return early above.
            activity.isStoping = true

            activity. bottomSheetView3 = LayoutInflater.from(activity).inflate(R.layout.sub_detail_pop, activity.window.decorView as ViewGroup, false)

            val stop = activity.bottomSheetView3!!.findViewById<RecyclerView>(R.id.stop)
            // Keeps this click's sheet so the dismiss listener can tell whether a newer sheet has
            // since replaced it.
            val sheetView = activity.bottomSheetView3
            // Marks that an option was tapped, so the dismissal that follows leaves isStoping to
            // the branch that handled the choice.
            var chosen = false

            stop.layoutManager = LinearLayoutManager(activity)
            stop.adapter = SubDetailPopAdapter(activity, "确定提前停止发言？", listOf("是", "否"), object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    chosen = true
                    when(text) {
                        "是" -> {
                            // Sends subData.status and quitType 1 as parameters to a path ending
                            // in chanageId; for example, chanageId 42 gives CHANAGE + "/stop/42".
                            Fuel.post(UrlList.CHANAGE+"/stop/"+activity.chanageId.toString(),
                                listOf(
                                    "status" to activity.subData.status,
                                    "quitType" to 1

                                )).response(StopStreamingResponseDeserializable(), object :(Request, Response, Result<res_general, FuelError>) -> Unit {
                                override fun invoke(req: Request, res: Response, result: Result<res_general, FuelError>) {
                                    // Cleared before checking the result, so success and failure
                                    // both release the guard.
                                    activity.isStoping = false
                                    result.success {
                                        var res_general = result.get()

                                        // A parsed body whose status is not 200 shows the server's
                                        // msg, and status 200 shows nothing.
                                        if (res_general.status != 200) {
                                            Toast.makeText(activity, res_general.msg, Toast.LENGTH_SHORT).show()
                                        }
                                    }

                                    result.failure {
                                        Toast.makeText(activity, "停止失败", Toast.LENGTH_SHORT).show()
                                    }
                                }

                            })


                        }
                        else -> activity.isStoping = false
                    }

                    // Runs for every option, and because chosen is already true, this dismissal
                    // does not reset isStoping.
                    activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).dismissSheet()
                }

            })

            // A listener is added on each host click, and the identity check stops one left from
            // an older sheet from clearing the flag for the current one.
            activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).addOnSheetDismissedListener(object : OnSheetDismissedListener {
                override fun onDismissed(bottomSheetLayout: BottomSheetLayout) {
                    if (!chosen && activity.bottomSheetView3 === sheetView) {
                        activity.isStoping = false
                    }
                }
            })
            activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(activity.bottomSheetView3)
        } else {
            // The non-host path calls both methods in this order, with no confirmation and no
            // isStoping guard.
            activity.stopStreaming()
            activity.tiqianstopStreaming()
        }
    }
}
