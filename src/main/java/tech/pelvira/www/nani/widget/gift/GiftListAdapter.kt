/*
 * Shows a grid of gift rows whose data source and layout depend on `type`. Rows come from the
 * shared `util.giftList`, from the adapter's own `list` of `MemberBag`, or from drawables looked
 * up by name. The inner holder binds each row, and `getItemCount` follows the same `type` branches
 * so that positions stay within what `bindData` indexes. Clicks go to `listener` with two ints
 * whose meaning changes per branch, and `chooseId` marks the highlighted row. `setList` and
 * `setChooseId` do not notify the adapter, so callers must refresh it before changes appear.
 */
package tech.pelvira.www.nani.widget.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.MemberBag
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.utils.GlideApp
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class GiftListAdapter(private val context: Context, var type: Int, var listener: OnItemInt2ClickListener? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var imageView: ImageView
        lateinit var des: TextView
        lateinit var des11: TextView
        lateinit var chanage: LinearLayout
        lateinit var gold: MyTextView
        init {
            imageView = itemView.findViewById(R.id.imageView)
            des = itemView.findViewById(R.id.des)
            des11 = itemView.findViewById(R.id.des11)
            chanage = itemView.findViewById(R.id.chanage)
            gold = itemView.findViewById(R.id.gold)
        }
        /**
         * Picks a branch by `type` and sets the icon, labels, click target and highlight for one
         * adapter position.
         */
        fun bindData(position: Int){
            if (type == 4){
                imageView.layoutParams.height = dp2px(40, context)
                imageView.layoutParams.width = dp2px(40, context)
                imageView.setImageResource(util.giftList[position].value)
                des.text = util.giftList[position].key
                // Charm sign: an `extra` of 5 or 15 shows a minus, so 15 gives "魅力-15" and 10
                // gives "魅力+10".
                des11.text = "魅力" + (if (util.giftList[position].extra == 5 || util.giftList[position].extra == 15) "-" else "+") + util.giftList[position].extra
                gold.text = "${util.giftList[position].extra}币"
                itemView.setOnClickListener {
                    // Here the adapter position is also the index in `giftList`, so both arguments
                    // are the same.
                    listener?.onclick(position, position)
                }
                // `chooseId` holds an adapter position, not a gift id.
                if (chooseId == position){
                    chanage.setBackgroundResource(R.drawable.blue_corner_border_orange)
                }else{
                    chanage.setBackgroundResource(0)
                }
                gold.visibility = View.VISIBLE
            }else if (type == 5){
                imageView.layoutParams.height = dp2px(40, context)
                imageView.layoutParams.width = dp2px(40, context)
                // Looks up the icon and name by the bag entry's `giftId`, and `fenshu` is shown as
                // the count.
                val rq = util.getGift(list[position].giftId)
                imageView.setImageResource(rq.value)
                des.text = rq.key
                des11.text = "${list[position].fenshu}个"
                gold.visibility = View.GONE
                itemView.setOnClickListener {
                    // Unlike the other branches, the first argument is the gift id rather than an
                    // index.
                    listener?.onclick(list[position].giftId, position)
                }
                if (chooseId == position){
                    chanage.setBackgroundResource(R.drawable.blue_corner_border_orange)
                }else{
                    chanage.setBackgroundResource(0)
                }
            }else if (type == 0 || type == 10 || type == 20){
                imageView.layoutParams.height = dp2px(40, context)
                imageView.layoutParams.width = dp2px(40, context)
                var id = position
                // each page holds 12 gifts; type 10 and 20 start at later pages
                id += type / 10 * 12
                // Example: with type 20 at position 3, `id` is 2*12+3 = 27. Rows past the end of
                // `giftList` return before any view is set.
                if (id > util.giftList.size - 1){
                    return
                }
                val rq = util.giftList[id]
                imageView.setImageResource(rq.value)
                des.text = rq.key
                // `extra` values 20 and 33 get fixed labels instead of a charm change.
                if (rq.extra == 20){
                    des11.text = "随机装扮道具"
                }else if (rq.extra == 33){
                    des11.text = "随机礼物"
                }else {
                    des11.text =
                        "魅力" + (if (rq.extra == 5 || rq.extra == 15) "-" else "+") + rq.extra
                }
                gold.text = "${rq.extra}币"
                itemView.setOnClickListener {
                    // Sends the global `giftList` index `id` together with the position within the
                    // page.
                    listener?.onclick(id, position)
                }
                if (chooseId == position){
                    chanage.setBackgroundResource(R.drawable.blue_corner_border_orange)
                }else{
                    chanage.setBackgroundResource(0)
                }
                gold.visibility = View.VISIBLE
            }else{
                // The drawable name is built from the position offset by 61, so position 0 looks
                // up "e61".
                val id = context.resources.getIdentifier("e" + (position + 61).toString(), "drawable", context.packageName)
                GlideApp.with(context).load(id).into(imageView)
                des.visibility = View.GONE
                des11.visibility = View.GONE
                itemView.setOnClickListener {
                    // The first argument is always 2, and the second is the drawable number, not
                    // the position.
                    listener?.onclick(2, position+61)
                }
            }
        }
    }

    /**
     * The JVM name keeps this setter from clashing with the explicit `setList` method.
     */
    @set:JvmName("listValue")
    var list = ArrayList<MemberBag>()

    fun setList(list: ArrayList<MemberBag>) {
        this.list = list
    }

    /**
     * Both accessors are renamed so they do not clash with `setChooseId` and `getChooseId`.
     */
    @get:JvmName("chooseIdValue")
    @set:JvmName("chooseIdValue")
    var chooseId = -1

    fun setChooseId(chooseId: Int) {
        this.chooseId = chooseId
    }

    fun getChooseId(): Int = chooseId

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData(position)
    }

    override fun getItemCount(): Int {
        // The counts match the bind branches. Types 0 and 10 show one page of 12, and type 20
        // shows what is left after 24, so a `giftList` of 30 gives 6.
        if (type == 4){
            return util.giftList.size
        }else if (type == 5) {
            return list.size
        }else if (type == 0 || type == 10){
            return 12
        }else if (type == 20){
            return util.giftList.size - 24
        }
        // The remaining types show 39 rows, which bind drawables "e61" through "e99".
        return 39
    }
}
