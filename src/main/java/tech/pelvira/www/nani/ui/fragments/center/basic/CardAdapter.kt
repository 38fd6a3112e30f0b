/*
 * Shows a fixed list of seven rows: six card rows built from the card_list layout, then one plain
 * text row with usage notes. Each position is its own view type, so onCreateViewHolder picks the
 * row kind from the position, and onBindViewHolder fills only the card rows, through
 * recyclerViewHolder.bindData. bindData looks up the matching Card in list by its type, so list
 * should be filled before rows are bound. Taps on a row's buy area or use button go to listener
 * with an action code and the card type.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.jetbrains.anko.setMargin

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Card
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.MyTextView

class CardAdapter(private val context: Context, var listener: OnItemClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Cards that supply each row's count and expiry notes; a row whose type is not in the list
     * shows its bare name and an empty expiry text.
     */
    var list: ArrayList<Card> = ArrayList()

    override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        // Positions 0-5 are card rows; the last item is an info text
        return if (viewType < 6) {
            // Because getItemViewType returns the position, viewType here equals the row position.
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.card_list, viewGroup, false)
            recyclerViewHolder(view)
        } else {
            // The info row is built in code rather than inflated, so its text, size, colour and
            // margins are all set here.
            val view = TextView(context).apply {
                text = "所有语音房会根据消耗房卡上座卡打赏对参与者随机赠送卡\n" +
                        "连续登录5天,可获赠一张上座卡\n" +
                        "所有赠送卡和奖励卡有效期15天"
                textSize = 13f
                setTextColor(context.getColor(R.color.lightColor))
                // -2 is WRAP_CONTENT for both width and height; setMargin applies dp2px(15,
                // context) to all four sides.
                layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                    this.setMargin(dp2px(15, context))
                }
            }
            recyclerViewHolder1(view)
        }
    }

    override fun getItemCount(): Int {
        // The row count is fixed at seven whatever the size of list: six card types plus the info
        // row.
        return 7
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Position 6 is the info row and has nothing to bind; every other position was created as
        // a recyclerViewHolder, so the cast holds.
        if (getItemViewType(position) < 6) {
            (viewHolder as recyclerViewHolder).bindData(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With a distinct type per position, a holder is only reused for the same position, and
        // onCreateViewHolder can tell the rows apart by viewType.
        return position
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var img: ImageView
        lateinit var numT: MyTextView
        lateinit var card_des: MyTextView
        lateinit var btn: LinearLayout
        lateinit var submitBtn: MyTextView
        lateinit var goldT: MyTextView
        lateinit var des11: MyTextView

        init {
            img = itemView.findViewById(R.id.img)
            card_des = itemView.findViewById(R.id.card_des)
            numT = itemView.findViewById(R.id.card)
            btn = itemView.findViewById(R.id.btn)
            submitBtn = itemView.findViewById(R.id.useBtn)
            goldT = itemView.findViewById(R.id.btn_des)
            des11 = itemView.findViewById(R.id.card_use)
        }

        fun bindData(position: Int) {
            // Card types start at 1 while positions start at 0, so row 0 looks for type 1; if
            // several cards share a type, the last one in list wins.
            var card: Card? = null
            for (i in list.indices) {
                if (list[i].type == position + 1) {
                    card = list[i]
                }
            }
            if (card == null) {
                card_des.text = ""
            } else {
                // The seven-day phrase comes first and the three-day phrase follows after a comma;
                // for example, days7 = 2 and days3 = 1 give both phrases, while days7 = 0 and
                // days3 = 1 give only the three-day phrase.
                var str = ""
                if (card.days7 > 0) {
                    str = "${card.days7}张卡将在7日内过期"
                }
                if (card.days3 > 0) {
                    str = if (str == "") {
                        "${card.days3}张卡将在3日内过期"
                    } else {
                        "$str,${card.days3}张卡将在3日内过期"
                    }
                }
                card_des.text = str
            }
            // Visibility is reset on each bind, because only position 2 shows the use button and
            // only position 5 hides the buy area.
            submitBtn.visibility = View.GONE
            btn.visibility = View.VISIBLE
            when (position) {
                0 -> {
                    this.img.setImageResource(R.drawable.qiangzuo)
                    this.des11.text = "在语音房中使用，没有报名的用户或者观众上麦需要使用一张上座卡或者进入房间使用"
                    if (card == null) {
                        this.numT.text = "房卡/上座卡"
                    } else {
                        this.numT.text = "房卡/上座卡×${card.num}"
                    }
                    this.goldT.text = "10论否币/购买"
                }
                1 -> {
                    this.img.setImageResource(R.drawable.jiashi)
                    this.des11.text = "在语音房中使用，可用于延长语音房时长。\n使用方法:在语音房中点击即可使用"
                    if (card == null) {
                        this.numT.text = "加时卡"
                    } else {
                        this.numT.text = "加时卡×${card.num}"
                    }
                    this.goldT.text = "20论否币/购买"
                }
                2 -> {
                    this.img.setImageResource(R.drawable.yinshen)
                    this.des11.text = "在语音房中使用，可用于在语音房隐身进入，时效为一小时。\n使用方法:点击使用即开始隐身"
                    if (card == null) {
                        this.numT.text = "隐身卡"
                    } else {
                        // Only this row offers a direct use action, and only when a card of type 3
                        // exists; a tap reports action "1".
                        this.submitBtn.visibility = View.VISIBLE
                        this.submitBtn.setOnClickListener {
                            listener?.onclick("1", position + 1)
                        }
                        this.numT.text = "隐身卡×${card.num}"
                    }
                    this.goldT.text = "50论否币/购买"
                }
                3 -> {
                    this.img.setImageResource(R.drawable.yinshenkan)
                    this.des11.text = "一次性消耗卡，在语音房中使用，可用于查看房间内有多少隐身人（不能查看具体身份），\n使用方法:在语音房中点击右上角菜单选择查看隐身即可"
                    if (card == null) {
                        this.numT.text = "查看隐身卡"
                    } else {
                        this.numT.text = "查看隐身卡×${card.num}"
                    }
                    this.goldT.text = "30论否币/购买"
                }
                4 -> {
                    this.img.setImageResource(R.drawable.ziliao)
                    this.des11.text = "用于修改个人资料"
                    if (card == null) {
                        this.numT.text = "资料修改卡"
                    } else {
                        this.numT.text = "资料修改卡×${card.num}"
                    }
                    this.goldT.text = "30论否币/购买"
                }
                5 -> {
                    this.img.setImageResource(R.drawable.huifang1)
                    this.des11.text = "用于下载语音回放"
                    if (card == null) {
                        this.numT.text = "语音下载卡"
                    } else {
                        this.numT.text = "语音下载卡×${card.num}"
                    }
                    // This row has no price label, and its buy area is hidden.
                    this.btn.visibility = View.GONE
                }
            }
            // Tapping the buy area of any card row reports action "0" with type position + 1; for
            // example, row 1 sends type 2.
            this.btn.setOnClickListener {
                listener?.onclick("0", position + 1)
            }
        }
    }

    /**
     * Holder for the info text row; it keeps no view references because nothing is bound to it.
     */
    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView)
}
