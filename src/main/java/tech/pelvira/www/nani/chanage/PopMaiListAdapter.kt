/*
 * Lists seats: a host seat built in code at row 0, plus one row per SaizhiPosition in list. Each
 * row looks for any chanagemember in data whose type equals the seat's position. Empty seats show
 * the add icon and the invite button, and occupied seats show des instead. Taps call
 * listener.onclick with a label and the seat's position. isPersonal then decides whether the
 * invite button shows. All rows use one layout.
 */
package tech.pelvira.www.nani.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class PopMaiListAdapter(
    private val context: Context,
    var isPersonal: Boolean = false,
    var list: ArrayList<SaizhiPosition>,
    var data: ArrayList<chanagemember>,
    private val listener: OnItemClickListener?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder3(LayoutInflater.from(context).inflate(R.layout.pop_list_mai, p0, false))
    }

    override fun onBindViewHolder(p0: RecyclerView.ViewHolder, p1: Int) {
        (p0 as recyclerViewHolder3).bindData(p1)
    }

    override fun getItemCount(): Int {
        // The extra row is the host seat. For example, 5 seats in list give 6 rows.
        return list.size + 1
    }

    /**
     * Only one layout is ever inflated, so returning the position only limits holder reuse to the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder3(item: View) : RecyclerView.ViewHolder(item) {

        private val des: MyTextView = item.findViewById(R.id.des)
        private val textView: MyTextView = item.findViewById(R.id.text)
        private val add: ImageView = item.findViewById(R.id.add)
        private val yaoqing: MyTextView = item.findViewById(R.id.yaoqingBtn)
        private val des11: MyTextView = item.findViewById(R.id.des11)


        fun bindData(position: Int) {
            // row 0 is the host seat, the rest come from list
            var item = SaizhiPosition()
            if (position == 0) {
                item.position = 0
                item.roleName = itemView.context.getString(R.string.zhuchiren)

            } else {
                item = list[position - 1]
            }
            if (util.isEmpty(item.roleDes)) {
                des11.visibility = View.GONE
            } else {
                des11.visibility = View.VISIBLE
                des11.text = item.roleDes
            }

            // The anonymous label numbers rows by adapter position, not by item.position. For
            // example, row 2 shows "3" followed by the hao string.
            if (item.is_niming == 1) {
                textView.text = "${position + 1} ${context?.getString(R.string.hao)}"
            } else {
                textView.text = item.roleName
            }
            // Every member is checked, and any single match marks the seat as taken, so duplicate
            // members change nothing.
            var isNoHaveMember = true
            for (index in data) {
                if (index.type == item.position) {
                    isNoHaveMember = false
                }
            }
            if (isNoHaveMember) {
                //设置加号和加人可见
                add.visibility = View.VISIBLE
                yaoqing.visibility = View.VISIBLE
                des.visibility = View.GONE
            } else {
                //设置加号和加人不可见
                add.visibility = View.GONE
                yaoqing.visibility = View.GONE
                des.visibility = View.VISIBLE
            }

            // Each bind captures the current item, so a tap reports the seat this holder was last
            // bound to. The first argument is the label the listener receives.
            add.setOnClickListener { listener?.onclick("加入", item.position) }
            // This runs after the occupancy step and sets the invite button's final visibility,
            // overriding what that step chose.
            if (isPersonal) {
                yaoqing.visibility = View.GONE

            } else {
                yaoqing.visibility = View.VISIBLE

            }
            yaoqing.setOnClickListener { listener?.onclick(context.getString(R.string.yaoqing), item.position) }
        }
    }
}
