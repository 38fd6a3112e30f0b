package tech.pelvira.www.nani.ui.fragments.liuchen

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.widget.MyTextView

object Helpers {

    /**
     * Opens the speakers picker of a flow row; 确定 stores the picked seats (in list order) as the
     * step's canyu, label and role code (index + 1, the last entry being the host, 9), and shows
     * their labels.
     */
    class FayanClickListener(
        private val item: CreateLiuchenItem,
        private val picker: View,
        private val renshuList: ArrayList<String>
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            (picker.parent as? ViewGroup)?.removeView(picker)
            AlertDialog.Builder(item.context).setView(picker)
                .setNegativeButton("取消", DismissOnCancel())
                .setPositiveButton("确定") { dialog, _ ->
                    val canyu = ArrayList<keyvalues>()
                    for (position in item.chooseRenshu.sorted()) {
                        if (position >= renshuList.size) continue
                        val code = if (position == renshuList.size - 1) 9 else position + 1
                        canyu.add(keyvalues(renshuList[position], code))
                    }
                    item.data.canyu = canyu
                    item.findViewById<MyTextView>(R.id.fayan).text = canyu.joinToString(",") { it.key }
                    dialog.dismiss()
                }.show()
        }
    }
}
