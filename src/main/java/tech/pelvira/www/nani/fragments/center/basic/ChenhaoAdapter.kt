/*
 * Fills a RecyclerView with one header row followed by a fixed list of tier rows, where every
 * row's content is hard-coded by its position rather than read from a data list. The constructor's
 * type selects which of two content sets is shown (0 versus anything else) and also sets the row
 * count, while level is only displayed in the header. Because getItemViewType returns the position
 * itself, onCreateViewHolder picks the header layout only for view type 0. onBindViewHolder can
 * then cast by position, since a position always maps to the holder class created for it.
 */
package tech.pelvira.www.nani.fragments.center.basic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

/**
 * type picks the content set and the row count; level is shown as text in the header row.
 */
class ChenhaoAdapter
    (private val type: Int, private val level: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Returning the position makes every row its own view type, so RecyclerView, which pools
    // holders by view type, never hands a holder bound for one position to another position.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    // View type equals position here, so 0 is the header and every other value builds a list row.
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.chenhao_top, viewGroup, false)
            recyclerViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.chenhao_list, viewGroup, false)
            recyclerViewHolder1(view)
        }
    }

    // The casts hold only because view type equals position, so position 0 always received a
    // recyclerViewHolder and every other position a recyclerViewHolder1.
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0)
            (viewHolder as recyclerViewHolder).bindData()
        else
            (viewHolder as recyclerViewHolder1).bindData(position)
    }

    // With type 0 there are 10 rows (the header plus positions 1 to 9); any other type gives 12,
    // which adds positions 10 and 11.
    override fun getItemCount(): Int {
        return if (type == 0) {
            10
        } else 12

    }


    // Holds one tier row: two image slots, a main text and a secondary text, all looked up once in
    // init.
    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {

        lateinit var img1: ImageView
        lateinit var img2: ImageView
        lateinit var des: MyTextView
        lateinit var des11: MyTextView


        init {
            img1 = itemView.findViewById(R.id.img1)
            img2 = itemView.findViewById(R.id.img2)
            des = itemView.findViewById(R.id.des)
            des11 = itemView.findViewById(R.id.des11)


        }

        /**
         * Each branch writes des as ">=" followed by a number, e.g. position 3 gives ">=1500".
         * With type 0 both images are set; otherwise only img2 is set, leaving img1 as the layout
         * left it. Positions beyond 11 match no branch and only get des11 cleared.
         */
        fun bindData(position: Int) {
            // Clears the secondary text first so that rows whose branch sets nothing there, such
            // as positions 1, 2 and 9, show it empty.
            des11.setText("")
            when (position) {
                1 -> {
                    des.text = ">=" + 200
                    if (type == 0) {
                        img2.setImageResource(R.drawable.zuojiajiaonv)
                        img1.setImageResource(R.drawable.yibiaorencai)
                    } else {
                        img2.setImageResource(R.drawable.xiaokangzhijia)
                    }
                }
                2 -> {
                    des.text = ">=" + 500
                    if (type == 0) {
                        img2.setImageResource(R.drawable.chuchudongren)
                        img1.setImageResource(R.drawable.fengdupianpian)
                    } else {
                        img2.setImageResource(R.drawable.fengyizushi)
                    }
                }
                3 -> {
                    des.text = ">=" + 1500
                    if (type == 0) {
                        img2.setImageResource(R.drawable.huarongyuemao)
                        img1.setImageResource(R.drawable.xiangmaotangtang)
                    } else {
                        img2.setImageResource(R.drawable.tuhaoxiangshen)
                    }
                    // Image choice splits on type 0 versus anything else, but this text is set
                    // only when type is exactly 1, so other non-zero types keep des11 empty.
                    if (type == 1) {

                        des11.text = itemView.context.getString(R.string.nichengbianse)
                    }
                }
                4 -> {
                    des.text = ">=" + 5000
                    if (type == 0) {
                        img2.setImageResource(R.drawable.fengzizuoyue)
                        img1.setImageResource(R.drawable.yinzhishashuang)
                    } else {
                        img2.setImageResource(R.drawable.duijinjiyu)
                    }
                    if (type == 1) {
                        des11.text = itemView.context.getString(R.string.shuibowenbianse)
                    }
                }
                5 -> {
                    des.text = ">=" + 12000
                    if (type == 0) {
                        img2.setImageResource(R.drawable.lanzhihuixin)
                        img1.setImageResource(R.drawable.yushulinfeng)
                    } else {
                        img2.setImageResource(R.drawable.zumenxiuhu)
                    }
                    if (type == 1) {
                        des11.text = itemView.context.getString(R.string.zhichishezhiyuyinfangyinsheng)

                    }
                }
                6 -> {
                    des.text = ">=" + 30000
                    if (type == 0) {
                        img2.setImageResource(R.drawable.zhonglingyuxiu)
                        img1.setImageResource(R.drawable.helijiqun)
                    } else {
                        img2.setImageResource(R.drawable.huijinrutu)

                    }
                    if (type == 1) {
                        des11.text = itemView.context.getString(R.string.haoyouguanxibushuaijian)
                    }
                }
                7 -> {
                    des.text = ">=" + 100000
                    if (type == 0) {
                        img2.setImageResource(R.drawable.huijinpuyu)
                        img1.setImageResource(R.drawable.caimaoshuangjue)
                    } else {
                        img2.setImageResource(R.drawable.yaocanwanguan)
                    }
                    if (type == 1) {
                        des11.text = itemView.context.getString(R.string.dongtaizhiding)
                    }
                }
                8 -> {
                    des.text = ">=" + 500000
                    if (type == 0) {
                        img2.setImageResource(R.drawable.fenghuajuedai)
                        img1.setImageResource(R.drawable.haineiwushuang)
                    } else {
                        img2.setImageResource(R.drawable.yizhiqianjin)
                    }
                    if (type == 1) {
                        des11.text = ""
                    }
                }
                9 -> {
                    des.text = ">=" + 2000000
                    if (type == 0) {
                        img2.setImageResource(R.drawable.qingguoqincheng)
                        img1.setImageResource(R.drawable.qingchengjueshi)
                    } else {
                        img2.setImageResource(R.drawable.fujiatianxia)
                    }
                }
                // Positions 10 and 11 exist only when type is not 0, so they ignore type and set
                // only img2; des becomes the literal text followed by the number, e.g. 188.
                10 -> {
                    des.text = "首充" + 188
                    img2.setImageResource(R.drawable.youqianrenxing)
                }
                11 -> {
                    des.text = "首充" + 388
                    img2.setImageResource(R.drawable.jialiyoukuang)
                }
            }
        }
    }

    // Header row holder showing the level and three texts whose resources depend on type.
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        lateinit var titles: MyTextView
        lateinit var level1: MyTextView
        lateinit var des: MyTextView
        lateinit var des11: MyTextView


        init {
            level1 = itemView.findViewById(R.id.level)
            des = itemView.findViewById(R.id.des)
            des11 = itemView.findViewById(R.id.des11)
            titles = itemView.findViewById(R.id.titles)

        }

        /**
         * type 0 takes one set of three string resources, and any other value takes the second
         * set.
         */
        fun bindData() {
            // level comes from the adapter constructor and is not changed by this adapter.
            level1.text = level.toString()
            if (type == 0) {
                des.text = itemView.context.getString(R.string.meilizhi)
                des11.text = itemView.context.getString(R.string.shouliyueduomeilizhi)
                titles.text = itemView.context.getString(R.string.dengjiruxianannv)

            } else {
                des.text = itemView.context.getString(R.string.gongxianzhi)
                des11.text = itemView.context.getString(R.string.songliyueduogongxianzhi)
                titles.text = itemView.context.getString(R.string.dengjiruxia)
            }

        }
    }


}
