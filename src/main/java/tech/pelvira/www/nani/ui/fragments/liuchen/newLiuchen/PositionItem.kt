/*
 * A row view that inflates item_position_liuchen, shows one position's role name and a numbered
 * label, and keeps its switch in step with that position's is_need flag (1 when checked, 0 when
 * not). Each constructor gives the row a fresh SaizhiPosition until setDefaultData replaces it,
 * and setIndex records the row's number and the list it belongs to.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen.newLiuchen

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import kotlinx.android.synthetic.main.item_position_liuchen.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition

class PositionItem : RelativeLayout {
    lateinit var data: SaizhiPosition
    var currentIndex = 0
    lateinit var list: ArrayList<PositionItem>

    constructor(context: Context?) : super(context) {
        data = SaizhiPosition()
        View.inflate(this.context, R.layout.item_position_liuchen, this)
        // The listener reads the data field when the switch is toggled, so once setDefaultData
        // swaps in a new object, toggles write to that object.
        ss.setOnCheckedChangeListener { buttonView, isChecked ->
            data.is_need = if (ss.isChecked) 1 else 0
        }
        list = ArrayList<PositionItem>()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        data = SaizhiPosition()
        View.inflate(this.context, R.layout.item_position_liuchen, this)
        ss.setOnCheckedChangeListener { buttonView, isChecked ->
            data.is_need = if (ss.isChecked) 1 else 0
        }
        list = ArrayList<PositionItem>()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        data = SaizhiPosition()
        View.inflate(this.context, R.layout.item_position_liuchen, this)
        ss.setOnCheckedChangeListener { buttonView, isChecked ->
            data.is_need = if (ss.isChecked) 1 else 0
        }
        list = ArrayList<PositionItem>()
    }

    fun setDefaultData(data: SaizhiPosition) {
        this.data = data
        text.text = data.roleName
        // Any is_need other than 1 shows as unchecked; if this changes the switch, the listener
        // runs and writes 1 or 0 back into data.
        ss.isChecked = data.is_need == 1
    }

    fun setIndex(index: Int, list: ArrayList<PositionItem>) {
        // For example, index 3 shows as "3号".
        xuhao.text = "${index}号"
        currentIndex = index
        // The list reference is stored as passed in, so this row shares it with the caller.
        this.list = list
    }
}
