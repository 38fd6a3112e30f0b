/*
 * Shows a bottom sheet of ways to leave the room. One button calls the activity's showFloat and
 * one finishes the activity. For the room's owner only, a third deletes the room through
 * subjectDetailPresenter after a confirm dialog. The inflated view is stored on the activity as
 * bottomSheetView4 and displayed in its bottomSheetLayout.
 */
package tech.pelvira.www.nani.ui.activitys

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.flipboard.bottomsheet.BottomSheetLayout
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R

class ChanageChatActivityQuitRoomListener(private val activity : ChanageChatActivity): View.OnClickListener{
    override fun onClick(v: View) {

        // The sheet view is inflated again on every click and replaces any earlier
        // bottomSheetView4.
        activity.bottomSheetView4 = LayoutInflater.from(activity).inflate(R.layout.quit_room, activity.window.decorView as ViewGroup, false)
        // Each of these ids must be present in quit_room, or the later setOnClickListener or
        // visibility call fails on a null view.
        val suoxiao = activity.bottomSheetView4!!.findViewById<ImageView>(R.id.suoxiao)
        val quit = activity.bottomSheetView4!!.findViewById<ImageView>(R.id.quit)
        val deleteDiv = activity.bottomSheetView4!!.findViewById<LinearLayout>(R.id.deleteDiv)
        val delete = activity.bottomSheetView4!!.findViewById<ImageView>(R.id.delete)

        // Only the room's owner, whose subData.memberId matches the signed-in user, sees the
        // delete option.
        if (activity.subData.memberId == AppApplication.sUser.id) {
            deleteDiv.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden row leaves no gap.
            deleteDiv.visibility = View.GONE
        }

        suoxiao.setOnClickListener({
            activity.showFloat()
        })

        quit.setOnClickListener({
            // Closes the activity at once, with no confirmation.
            activity.finish()
        })

        // Deletion needs confirmation; "取消" only closes the dialog.
        delete.setOnClickListener({
            AlertDialog.Builder(activity).setMessage("确认删除该房间？")
                .setNegativeButton("取消"){ dialog , _ ->
                    dialog.dismiss()
                }
                .setPositiveButton("确定"){ _ , _ ->
                    activity.subjectDetailPresenter.deleteSub(activity.subData.id)
                }
                .show()
        })

        // Shown last, after every button is wired.
        activity.findViewById<BottomSheetLayout>(R.id.bottomSheetLayout).showWithSheetView(activity.bottomSheetView4)
    }
}
