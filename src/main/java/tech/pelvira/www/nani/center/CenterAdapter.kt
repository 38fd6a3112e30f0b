/*
 * Drives a RecyclerView list with one header row, one row per entry of list, and two footer rows,
 * and maps each adapter position to view type 0, 1 or 2. The header shows the shared userinfo:
 * nickname, avatar and membership text, plus entry points to the QR code and web screens. Body
 * rows show an entry's text and icon, a draft count on the drafts row, and a delayed avatar hint
 * popup on the profile-editing row when no avatar is set. Row clicks reach the listener as a text
 * label. The avatarTip field is shared by all body rows, so a new hint dismisses the previous one.
 */
package tech.pelvira.www.nani.center

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zyyoona7.popup.EasyPopup
import tech.pelvira.www.nani.AppApplication.Companion.userinfo
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.home.CreateCodeActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.popupView

class CenterAdapter(
     private val context: CenterFragment,
     private val list: List<selectitem>,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Lives on the adapter, not on a holder, so a hint posted from any row can find and dismiss
     * the popup shown by an earlier bind.
     */
    private var avatarTip: EasyPopup? = null

    // 创建不同的ViewHolder类型
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType; any value other than 0 or 1 (only 2 in practice)
        // gets the footer layout.
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(context.context).inflate(R.layout.center_top, parent, false)
                return recyclerViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(context.context).inflate(R.layout.center_list, parent, false)
                return recyclerViewHolder2(view)
            }
            else -> {
                val view = LayoutInflater.from(context.context).inflate(R.layout.center_bottom, parent, false)
                return recyclerViewHolder3(view)
            }
        }
    }

    // 绑定数据
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are recycled, so a stale listener is cleared first; the header and body binds
        // set their own, and footer rows stay unclickable.
        holder.itemView.setOnClickListener(null) // 清除默认点击监听器
        when (getItemViewType(position)) {
            0 -> { // 对应 onCreateViewHolder 中的第一个 ViewHolder
                val viewHolder = holder as recyclerViewHolder
                viewHolder.bindData()
            }
            1 -> { // 对应 onCreateViewHolder 中的第二个 ViewHolder
                val viewHolder = holder as recyclerViewHolder2
                viewHolder.bindData(position)
            }
            else -> { // 对应 onCreateViewHolder 中的第三个 ViewHolder
                val viewHolder = holder as recyclerViewHolder3
                viewHolder.bindData(position)
            }
        }

    }

    // 获取不同的 ViewHolder 类型
    override fun getItemViewType(position: Int): Int {
        // With 4 entries, position 0 gives 0, positions 1 to 4 give 1, and positions 5 and 6 give
        // 2; this mapping must match the count in getItemCount.
        return when (position) {
            0 -> 0
            list.size + 1 -> 2
            list.size + 2 -> 2
            else -> 1
        }
    }

    // 返回总的 item 数量（包括不同的 ViewHolder）
    override fun getItemCount(): Int {
        // With 4 entries this gives 7 rows, covering positions 0 to 6.
        return list.size + 3 // 3 个额外项：顶部一个，底部两个
    }



    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nickname: NickName = itemView.findViewById(R.id.nickname)
        private val head: ImageView = itemView.findViewById(R.id.head)
        private val qrcode: ImageView = itemView.findViewById(R.id.qrcode)
        private val membertext: MyTextView = itemView.findViewById(R.id.membertext)
        private val membership: LinearLayout = itemView.findViewById(R.id.membership)

        /**
         * The QR click does not depend on bound data, so it is set once when the holder is created
         * instead of on each bind.
         */
        init {
            qrcode.setOnClickListener {
                val intent = Intent(context.context, CreateCodeActivity::class.java)
                context.context?.startActivity(intent)
            }
        }

        // 绑定数据到视图
        fun bindData() {
            nickname.setText(userinfo.nickname,userinfo.level,userinfo.role,userinfo.membership)
            // The !! throws if userinfo.head is null; an empty string passes through to GlideUtil.
            var head_Url = userinfo.head!!

            GlideUtil.loadImage(itemView.context, head_Url, head,true,0,dp2px( 50,itemView.context))

            itemView.setOnClickListener {
                listener?.onclick("个人主页")
            }
            // Any membership value above zero selects the first string resource; zero or negative
            // selects the second.
            if(userinfo.membership > 0){
                membertext.setText(context.getString(R.string.putonghuiyuan))
            }else{
                membertext.setText(context.getString(R.string.kaitonghuiyuan))
            }
            membership.setOnClickListener {
                val intent = Intent(context.context, WebActivity::class.java)
                intent.putExtra("type", context.getString(R.string.huiyuanzhongxin))
                context.startActivity(intent)
            }
        }
    }



    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)
        private val countB : TextView = itemView.findViewById(R.id.countB)
        private val tip : TextView = itemView.findViewById(R.id.tip)
        private val imageView: ImageView = itemView.findViewById(R.id.imageView)

        fun bindData(position: Int) {
            // Position 0 is the header, so position 1 maps to list[0].
            val item = list[position-1]
            textView.text = item.text
            // 设置点击事件
            itemView.setOnClickListener {
                listener?.onclick(item.text)
            }

            // Visibility is reset on every bind, because a recycled holder may carry state from
            // another row.
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(item.image)

            tip.visibility = View.GONE

            if(item.text == itemView.context.getString(R.string.mydraft)){
                countB.visibility = View.VISIBLE
                // When the fragment is detached, the count view is still shown but keeps whatever
                // text the holder had before.
                if(context.context != null){
                    // Queries the DAO on every bind of this row; a null result counts as zero
                    // drafts.
                    var data = DraftBoxDao().queryAllListBy("id")
                    var neededData = ArrayList(data ?: emptyList())
                    countB.text = neededData.size.toString()

                }
            }else{
                countB.visibility = View.GONE
            }

            // 未设置头像时，延迟弹出修改头像的提示
            if(item.text == itemView.context.getString(R.string.bianjiziliao) && userinfo.head ==""){
                // Each bind of this row with an empty head posts the popup again, replacing any
                // earlier one. It is skipped if the fragment has detached within the 200 ms.
                Handler(Looper.getMainLooper()).postDelayed({
                    val ctx = context.context ?: return@postDelayed
                    val popupView = popupView(ctx)
                    popupView.setTint()

                    val text = TextView(context.context)
                    text.setText(itemView.context.getString(R.string.xiugaitouxiang))
                    text.gravity = Gravity.CENTER
                    val integer = context.context?.getColor(R.color.white)
                    text.setTextColor(integer!!)
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        0f
                    )
                    // The hint text gets a fixed 45 dp height, converted to pixels, while its
                    // width matches the popup.
                    val heightPx = dp2px(45,itemView.context)
                    layoutParams.height = heightPx
                    text.layoutParams = layoutParams
                    popupView.apply {
                        addSubview(view = text)
                    }


                    val popup = EasyPopup.create()
                        .setContentView(popupView)
                        .setAnimationStyle(R.style.LeftBottomPopAnim)
                        .setFocusable(false)
                        .apply()

                    // The earlier hint is dismissed before the reference is replaced, so at most
                    // one tracked hint stays on screen.
                    avatarTip?.dismiss()
                    avatarTip = popup
                    // Anchored to the row icon with an x offset of 30 and a y offset of minus 10
                    // dp in pixels, which lifts the popup toward the icon.
                    popup.showAtAnchorView(imageView, 1, 3, 30, -dp2px( 10,itemView.context))

                }, 200)

            }

        }
    }

    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.text)


        fun bindData(position: Int) {

            // The first footer position is list.size + 1; with 4 entries, position 5 gets the
            // version text and position 6 falls to the else branch.
            if(position == list.size + 1){

                // requireActivity throws if the fragment is no longer attached when this row
                // binds.
                textView.text = "版本V" + util.getVersion(context.requireActivity()) + "\n" + "App备案:京ICP备2021005324号-2A"

            }else{
                // The text is cleared explicitly, because a recycled footer holder may still show
                // the version text.
                textView.text = ""

            }

        }
    }



}
