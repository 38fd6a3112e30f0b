/*
 * Shows a fixed list of six rows: five card rows built from the card_list layout, then one plain
 * text footer. The card rows draw their quantities and day counts from the shared `list` of `Card`
 * entries, which the owner replaces through `setList`, while each row's image, texts and fixed
 * number depend only on its position. Clicks on a card row go to the `OnItemClickListener` as a
 * code plus the row's 1-based card type. `getItemViewType` returns the position itself, so
 * `onCreateViewHolder` and `onBindViewHolder` choose the layout and binding from the view type.
 */
package tech.pelvira.www.nani.fragments.center.basic

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Card
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.MyTextView

class CardAdapter(private val context: Context, var listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The property accessors are renamed on the JVM so they don't clash with the explicit
     * `getList`/`setList` methods below, which would otherwise have the same JVM signatures.
     */
    @get:JvmName("listValue")
    @set:JvmName("listValue")
    var list = ArrayList<Card>()

    fun getList(): ArrayList<Card> = list

    /**
     * Swaps the reference only and does not notify the adapter, so the caller must trigger a
     * refresh for rows to rebind.
     */
    fun setList(list: ArrayList<Card>) {
        this.list = list
    }

    /**
     * Holds the views of one card row, looked up once when the holder is created and reused every
     * time the row is rebound.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var numT: MyTextView
        var card_des: MyTextView
        var btn: LinearLayout
        var submitBtn: MyTextView
        var goldT: MyTextView
        var des11: MyTextView

        init {
            img = itemView.findViewById(R.id.img)
            numT = itemView.findViewById(R.id.card)
            card_des = itemView.findViewById(R.id.card_des)
            btn = itemView.findViewById(R.id.btn)
            submitBtn = itemView.findViewById(R.id.useBtn)
            goldT = itemView.findViewById(R.id.btn_des)
            des11 = itemView.findViewById(R.id.card_use)
        }

        /**
         * Fills every view of the row on each bind, because recycled holders keep whatever text,
         * visibility and listeners an earlier bind left.
         */
        fun bindData(position: Int) {
            // Card types are 1-based; the last matching entry wins
            val myCard = list.lastOrNull { it.type == position + 1 }
            if (myCard == null) {
                card_des.text = ""
            } else {
                // This local string shadows the `card_des` view, which is why the result is
                // written through `this.card_des`.
                var card_des = ""
                // Joins the non-zero day counts with a comma. For example, days7 = 2 and days3 = 1
                // give "2 <zhangkaqiri text>,1 <zhangkasanri text>", and both at 0 give an empty
                // string.
                if (myCard.days7 > 0) {
                    card_des = "" + myCard.days7 + " " + context.getString(R.string.zhangkaqiri)
                }
                if (myCard.days3 > 0) {
                    if (card_des == "")
                        card_des = "" + myCard.days3 + " " + context.getString(R.string.zhangkasanri)
                    else
                        card_des =
                            card_des + "," + "" + myCard.days3 + " " + context.getString(R.string.zhangkasanri)
                }
                this.card_des.text = card_des
            }

            // Resets visibility first so that only position 2 with an owned card shows
            // `submitBtn`, and only position 4 hides `btn`.
            submitBtn.visibility = View.GONE
            btn.visibility = View.VISIBLE
            // The number written before `lunfoubigoumai` is fixed per row: 10, 20, 50 and 30 for
            // positions 0 to 3, with no such text at position 4.
            if (position == 0) {
                img.setImageResource(R.drawable.qiangzuo)
                des11.text = context.getString(R.string.zaiyuyinfangshiyong)
                if (myCard == null) {
                    numT.text = context.getString(R.string.fangkashangzuoka)
                } else {
                    numT.text = context.getString(R.string.fangkashangzuoka) + "×" + myCard.num
                }
                goldT.text = "10 " + context.getString(R.string.lunfoubigoumai)
            } else if (position == 1) {
                img.setImageResource(R.drawable.jiashi)
                des11.text = context.getString(R.string.yongyuyanchangyuyinfang)
                if (myCard == null) {
                    numT.text = context.getString(R.string.jiashika)
                } else {
                    numT.text = context.getString(R.string.jiashika) + "×" + myCard.num
                }
                goldT.text = "20 " + context.getString(R.string.lunfoubigoumai)
            } else if (position == 2) {
                img.setImageResource(R.drawable.yinshen)
                des11.text = context.getString(R.string.yuyinfangyinshengshuomin)
                if (myCard == null) {
                    numT.text = context.getString(R.string.yinshenka)
                } else {
                    submitBtn.visibility = View.VISIBLE
                    // `submitBtn` reports code "1" and `btn` reports code "0", both with position
                    // + 1, so the listener receives the same 1-based type used to look up the
                    // card.
                    submitBtn.setOnClickListener {
                        listener?.onclick("1", position + 1)
                    }
                    numT.text = context.getString(R.string.yinshenka) + "×" + myCard.num
                }
                goldT.text = "50 " + context.getString(R.string.lunfoubigoumai)
            } else if (position == 3) {
                img.setImageResource(R.drawable.ziliao)
                des11.text = context.getString(R.string.xiugaigerenziliao)

                if (myCard == null) {
                    numT.text = context.getString(R.string.ziliaoxiugaika)
                } else {
                    numT.text = context.getString(R.string.ziliaoxiugaika) + "×" + myCard.num
                }
                goldT.text = "30 " + context.getString(R.string.lunfoubigoumai)
            } else if (position == 4) {
                img.setImageResource(R.drawable.huifang1)
                des11.text = context.getString(R.string.xiazaiyuyinhuifang)
                if (myCard == null) {
                    numT.text = context.getString(R.string.yuyinxiazaika)
                } else {
                    numT.text = context.getString(R.string.yuyinxiazaika) + "×" + myCard.num
                }
                btn.visibility = View.GONE
            }
            // Set for every position, including 4, where `btn` is hidden and so cannot be tapped.
            btn.setOnClickListener {
                listener?.onclick("0", position + 1)
            }
        }
    }

    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * View types 0 to 4 get the inflated card layout. The only other type the adapter produces
         * is 5, which gets the footer text view built in code.
         */
        return if (viewType < 5) {
            val itemView = LayoutInflater.from(
                viewGroup.context
            )
                .inflate(R.layout.card_list, viewGroup, false)
            recyclerViewHolder(itemView)
        } else {
            val tv = TextView(context)
            tv.text = context.getString(R.string.lianxudenglu)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            tv.setTextColor(context.getColor(R.color.lightColor))
            val linearLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Puts a 15 dp margin on every side of the footer text.
            linearLayoutParams.setMargins(dp2px(15, context), dp2px(15, context), dp2px(15, context), dp2px(15, context))
            tv.layoutParams = linearLayoutParams
            recyclerViewHolder1(tv)
        }

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Type 5 needs no binding because its text is set once, when the view is created.
        val itemType = getItemViewType(position)
        when (itemType) {
            in 0..4 -> {
                (viewHolder as recyclerViewHolder).bindData(position)
            }
            else -> {
            }
        }
    }

    /**
     * The count stays at 6 whatever `list` holds. Cards that are missing only leave a row's
     * quantity and day texts blank.
     */
    override fun getItemCount(): Int {
        return 6
    }

    // Positions 0..4 are cards, position 5 is the footer text
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
