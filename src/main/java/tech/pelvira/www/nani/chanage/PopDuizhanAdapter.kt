/*
 * Shows a header row followed by one row per SaizhiRole in a RecyclerView. getItemViewType returns
 * the position itself, so position 0 gets the header layout and every later position gets the list
 * layout. getItemCount adds one for that header. The header holder reads roleName and desStr from
 * the adapter when it binds, and row holders read data shifted back by one.
 */
package tech.pelvira.www.nani.chanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class PopDuizhanAdapter(
    val context: Context,
    var data: ArrayList<SaizhiRole>,
    var desStr: String,
    var roleName: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * p1 is the view type, which equals the position, so only position 0 gets the header layout.
     */
    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): RecyclerView.ViewHolder {
        if (p1 == 0) {
            val inflate =
                LayoutInflater.from(p0.context).inflate(R.layout.pop_duizhan_top, p0, false)
            return recyclerViewHolder1(inflate)
        } else {
            val inflate =
                LayoutInflater.from(p0.context).inflate(R.layout.pop_list_duizhan, p0, false)
            return recyclerViewHolder(inflate)
        }

    }

    override fun onBindViewHolder(
        recyclerViewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (getItemViewType(position) == 0) {
            (recyclerViewHolder as recyclerViewHolder1).bindData()
        } else {
            // row 0 is the header, so list rows are shifted by one
            (recyclerViewHolder as recyclerViewHolder).bindData(position)
        }

    }

    override fun getItemCount(): Int {
        // For example, 3 roles give 4 rows: the header at 0 and the roles at 1 to 3.
        return data.size + 1
    }

    inner class recyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name = view.findViewById<MyTextView>(R.id.name)!!
        var num = view.findViewById<MyTextView>(R.id.num)!!
        var close = view.findViewById<ImageView>(R.id.close)!!

        fun bindData(position: Int) {
            // Position 1 reads data[0]. This holder never binds position 0, because that position
            // is created with the header layout.
            name.text = data[position - 1].name
            num.text = data[position - 1].renshu.toString()
            name.setTextColor(context.getColor(R.color.white))

        }
    }

    inner class recyclerViewHolder1(view: View) : RecyclerView.ViewHolder(view) {
        var role = view.findViewById<MyTextView>(R.id.roleName)!!
        var des = view.findViewById<MyTextView>(R.id.des)!!
        fun bindData() {
            // When util.isEmpty reports roleName as empty, the identity line is removed from the
            // layout, so the header shows only the description.
            if (util.isEmpty(roleName)) {
                role.visibility = View.GONE
            } else {
                role.visibility = View.VISIBLE
                role.text = "您的身份：" + roleName
            }
            des.text = desStr
        }
    }

    /**
     * Every row gets its own type, so RecyclerView only reuses a holder for the same position, and
     * onCreateViewHolder can pick the header by comparing against 0.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
