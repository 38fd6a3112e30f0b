package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.ui.fragments.liuchen.DismissOnCancel

/**
 * Opens the speakers picker of a flow row; 确定 stores the picked seats (in list order) as the
 * step's canyu, label and role code (index + 1), and shows their labels.
 */
class FayanClickListener(
    private val item: CreateLiuchenItem,
    private val picker: View,
    private val choose: ArrayList<String>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        (picker.parent as? ViewGroup)?.removeView(picker)
        AlertDialog.Builder(item.context).setView(picker)
            .setNegativeButton("取消", DismissOnCancel())
            .setPositiveButton("确定") { dialog, _ ->
                val canyu = ArrayList<keyvalues>()
                for (position in item.chooseRenshu.sorted()) {
                    if (position < choose.size) canyu.add(keyvalues(choose[position], position + 1))
                }
                item.data.canyu = canyu
                item.findViewById<TextView>(R.id.fayan).text = canyu.joinToString(",") { it.key }
                dialog.dismiss()
            }.show()
    }
}
