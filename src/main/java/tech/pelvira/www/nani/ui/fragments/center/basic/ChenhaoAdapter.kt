/*
 * Builds a fixed table of level thresholds for a RecyclerView, with one header row followed by
 * threshold rows whose text and images are chosen entirely from the adapter's type value. Because
 * each row's view type equals its position, onCreateViewHolder receives that position, creates the
 * header holder for 0 and the list holder for every other row. onBindViewHolder then fills each
 * holder from the same position. No data list is involved: both the row count and every string and
 * image are hard-coded here.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Type 0 selects one variant; any other value selects the second variant's images, and only
 * exactly 1 also gets the privilege lines. Level is shown as plain text in the header.
 */
class ChenhaoAdapter(private val type:Int,private val level:Int):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // The second parameter is the view type, not a position, but getItemViewType makes the two
        // equal, so 0 means the header row.
        if (position == 0) {
            var view=LayoutInflater.from(viewGroup.context).inflate(R.layout.chenhao_top,viewGroup,false)
           return  recyclerViewHolder(view)
        } else {
            var view=LayoutInflater.from(viewGroup.context).inflate(R.layout.chenhao_list,viewGroup,false)
            return recyclerViewHolder1(view)

        }
    }

    /**
     * Each holder is cast back to the class onCreateViewHolder built for the same number, which
     * relies on view type matching position.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (viewHolder as recyclerViewHolder).bindData()
        } else {
            (viewHolder as recyclerViewHolder1).bindData(position)

        }
    }

    /**
     * Type 0 shows the header plus threshold rows 1 to 9. Any other type also shows rows 10 and
     * 11, the two first-recharge rows, for 12 in total.
     */
    override fun getItemCount(): Int {
        if (type == 0)
        return 10
        else
            return 12

    }

    /**
     * Returning the position gives every row its own view type, so a holder is never recycled into
     * a row at a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class recyclerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        lateinit var level1:MyTextView
        lateinit var  des:MyTextView
        lateinit var des11:MyTextView
        lateinit var titles:MyTextView
        init {
            level1=itemView.findViewById(R.id.level)
            des=itemView.findViewById(R.id.des)
            des11=itemView.findViewById(R.id.des11)
            titles=itemView.findViewById(R.id.titles)
        }
        /**
         * Writes the level number, then picks one of two sets of label texts by type.
         */
        fun bindData(){
            level1.text=this@ChenhaoAdapter.level.toString()
            // Only 0 takes the first branch; every other type, not just 1, gets the second set of
            // labels.
            if (type == 0) {
                des.text = "魅力值"
                des11.text = "收礼越多，魅力值越高，对应魅力勋章等级越高"
                titles.text="等级(男/女)"
            } else {
                des.text = "贡献值"
                des11.text = "送礼越多，贡献值越高，对应贡献勋章等级越高"
                titles.text="等级"
            }
        }
    }






    /**
     * Holder for rows 1 to 11, each showing a threshold or recharge label, up to two images and an
     * optional extra line.
     */
    inner class recyclerViewHolder1(itemView: View):RecyclerView.ViewHolder(itemView) {
        lateinit var img1:ImageView
        lateinit var img2:ImageView
        lateinit var  des:MyTextView
        lateinit var des11:MyTextView
        init {
            img1=itemView.findViewById(R.id.img1)
            img2=itemView.findViewById(R.id.img2)
            des=itemView.findViewById(R.id.des)
            des11=itemView.findViewById(R.id.des11)

        }
        fun bindData(position: Int){
            // Cleared first so rows without a privilege line, and every row when type is not 1,
            // show nothing there.
            des11.text=""
            // Rows 1 to 9 carry rising thresholds from 200 to 2000000. Rows 10 and 11 are recharge
            // labels. A position outside 1 to 11 leaves des and both images as bound before.
            when (position) {
                1 -> {
                    des.text = ">=200"
                        // Type 0 sets both images. Otherwise only img2 is set, and img1 keeps
                        // whatever the layout gives it.
                        if (type==0) {
                            img2.setImageResource(R.drawable.zuojiajiaonv)
                            img1.setImageResource(R.drawable.yibiaorencai)
                        }else{

                                img2.setImageResource(R.drawable.xiaokangzhijia)

                        }
                }
                2 -> {
                    des.text = ">=500"
                    if (type==0) {
                        img2.setImageResource(R.drawable.chuchudongren)
                        img1.setImageResource(R.drawable.fengdupianpian)
                    }else{

                            img2.setImageResource(R.drawable.fengyizushi)

                    }

                }
                3 -> {
                    des.text = ">=1500"
                    if (type==0) {
                        img2.setImageResource(R.drawable.huarongyuemao)
                        img1.setImageResource(R.drawable.xiangmaotangtang)
                    }else{

                            img2.setImageResource(R.drawable.tuhaoxiangshen)

                    }
                    // Privilege text is added only when type is exactly 1, starting at row 3 and
                    // ending at row 8. For example, type 1 at position 4 gets the threshold 5000
                    // plus its line.
                    if (type == 1)
                        des11.text = "新增特权:昵称变色"


                }
                4 -> {
                    des.text = ">=5000"
                    if (type==0) {
                        img2.setImageResource(R.drawable.fengzizuoyue)
                        img1.setImageResource(R.drawable.yinzhishashuang)
                    }else{

                            img2.setImageResource(R.drawable.duijinjiyu)

                    }

                    if (type == 1)
                        des11.text = "新增特权:语音水波纹变色，可上传动态头像"


                }
                5 -> {
                    des.text = ">=12000"
                    if (type==0) {
                        img2.setImageResource(R.drawable.lanzhihuixin)
                        img1.setImageResource(R.drawable.yushulinfeng)
                    }else{

                            img2.setImageResource(R.drawable.zumenxiuhu)

                    }
                    if (type == 1)
                        des11.text = "新增特权:支持设置语音房隐身功能(在个人中心-设置页面)"

                }
                6 -> {
                    des.text = ">=30000"
                    if (type==0) {
                        img2.setImageResource(R.drawable.zhonglingyuxiu)
                        img1.setImageResource(R.drawable.helijiqun)
                    }else{

                            img2.setImageResource(R.drawable.huijinrutu)

                    }
                    if (type == 1)
                        des11.text = "新增特权:好友关系永不衰减"

                }
                7 -> {
                    des.text = ">=100000"
                    if (type==0){
                        img2.setImageResource(R.drawable.huijinpuyu)
                        img1.setImageResource(R.drawable.caimaoshuangjue)
                    }else {

                            img2.setImageResource(R.drawable.yaocanwanguan)

                    }

                    if (type == 1)
                        des11.text = "新增特权:动态置顶48小时"


                }
                8 -> {
                    des.text = ">=500000"
                    if (type==0) {
                        img2.setImageResource(R.drawable.fenghuajuedai)
                        img1.setImageResource(R.drawable.haineiwushuang)
                    }else{

                            img2.setImageResource(R.drawable.yizhiqianjin)

                    }
                    if (type == 1)
                        des11.text = "新增特权:专属礼物定制"


                }
                // Row 9 has no privilege line for either type, so des11 stays empty from the clear
                // above.
                9 -> {
                    des.text = ">=2000000"
                    if (type==0) {
                        img2.setImageResource(R.drawable.qingguoqincheng)
                        img1.setImageResource(R.drawable.qingchengjueshi)
                    }else{
                        img2.setImageResource(R.drawable.fujiatianxia)
                    }
                }
                // Rows 10 and 11 exist only when type is not 0, per getItemCount, so they set img2
                // without checking type.
                10 -> {
                    des.text = "首充188"

                    img2.setImageResource(R.drawable.youqianrenxing)


                }
                11 -> {
                    des.text = "首充388"
                    img2.setImageResource(R.drawable.jialiyoukuang)
                }
            }
        }
    }
}
