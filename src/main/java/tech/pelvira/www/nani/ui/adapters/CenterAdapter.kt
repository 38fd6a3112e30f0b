/*
 * Builds the profile screen list: a header row for the current user, one row per selectitem entry,
 * and two footer rows. getItemViewType maps each position to one of three layouts.
 * onCreateViewHolder inflates the layout and its holder, and onBindViewHolder casts the holder
 * back and calls its bindData. Row clicks reach the optional OnItemClickListener as a text key,
 * and entries are read at position minus one because the header comes first. The CenterFragment
 * passed in supplies the Context for inflating views, starting activities and showing popups, and
 * that Context can be null while the fragment is detached.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zyyoona7.popup.EasyPopup
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.dao.DraftBoxDao
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.ui.fragments.center.CenterFragment
import tech.pelvira.www.nani.ui.qrcode.CreateCodeFragment
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.popupView

class CenterAdapter(val context: CenterFragment, private val list: List<selectitem>,private val listener: OnItemClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The viewType branches must match getItemViewType: 0 uses center_top, 1 uses center_list, and
     * any other value uses center_bottom.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            0 -> {
                view = LayoutInflater.from(context.context)
                    .inflate(R.layout.center_top, viewGroup, false)
                recyclerViewHolder(view)
            }
            1 -> {
                view = LayoutInflater.from(context.context)
                    .inflate(R.layout.center_list, viewGroup, false)
                recyclerViewHolder2(view)
            }
            else -> {
                view =  LayoutInflater.from(context.context)
                    .inflate(R.layout.center_bottom, viewGroup, false)
                recyclerViewHolder3(view)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Recycled item views keep the listener from their last binding, so it is cleared first.
        // The header and entry holders set a new one, and footer rows are left with none.
        viewHolder.itemView.setOnClickListener(null)
        when (getItemViewType(position)) {
            0 -> {
                val recyclerViewHolder = viewHolder as recyclerViewHolder
                recyclerViewHolder.bindData()
            }
            1 -> {
                val recyclerViewHolder2 = viewHolder as recyclerViewHolder2
                recyclerViewHolder2.bindData(position)
            }
            else -> {
                val recyclerViewHolder2 = viewHolder as recyclerViewHolder3
                recyclerViewHolder2.bindData(position)
            }
        }
    }

    // 0: header, 1: menu items, 2: the two footer rows
    override fun getItemViewType(position: Int): Int {
        // Example with 5 entries, which gives a count of 8: position 0 is the header, positions 1
        // to 5 are entries, and positions 6 and 7 are footers.
        return if (position == 0) {
            0
        } else if(position == list.size + 1 || position == list.size + 2){
            2
        } else{
            1
        }
    }

    override fun getItemCount(): Int {
        // One header plus two footers, so an empty list still shows three rows.
        return list.size + 3
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private  val nickname: NickName = itemView.findViewById(R.id.nickname)
        private  val head: ImageView
        private  val qrcode: ImageView
        fun bindData() {
            nickname.setText(AppApplication.userinfo.nickname, AppApplication.userinfo.level,AppApplication.userinfo.role,AppApplication.userinfo.membership)
            val url: String? = AppApplication.userinfo.head
            GlideUtil.loadImage(itemView.context,url!!,head,true,0, dp2px(50,itemView.context))
            // The header reports the fixed key "个人主页" instead of an entry's text.
            itemView.setOnClickListener {
                listener?.onclick("个人主页")
            }
        }
        /**
         * The qrcode click depends on nothing bound per position, so it is wired once per holder.
         * It starts CreateCodeFragment through an Intent built from the fragment's context.
         */
        init {
            head = itemView.findViewById(R.id.head)
            qrcode = itemView.findViewById(R.id.qrcode)
            qrcode.setOnClickListener {
                val intent = Intent(context.context,CreateCodeFragment::class.java)
                context.context?.startActivity(intent)
            }
        }
    }

    inner class recyclerViewHolder2(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView
        private val textView: TextView
        private val countB: TextView
        private val tip: TextView
        /**
         * Each holder has its own handler, so a later bind of this holder can cancel the delayed
         * hint it posted.
         */
        private val hintHandler = Handler(Looper.getMainLooper())
        private var hintPopup: EasyPopup? = null
        fun bindData(position: Int) {
            // Every bind first cancels any pending hint and dismisses a popup shown for the
            // previous entry. Without this, a recycled holder could show the avatar hint beside an
            // unrelated row.
            hintHandler.removeCallbacksAndMessages(null)
            hintPopup?.dismiss()
            hintPopup = null
            // Minus one skips the header row, so position 1 reads list[0].
            val selectitem = list[position - 1]
            textView.text = selectitem.text
            itemView.setOnClickListener {
                listener?.onclick(selectitem.text)
            }
            // These two entries show the tip view and hide both the icon and the count.
            if (selectitem.text == "社区礼仪规范认证" || selectitem.text == "入门教程"){
                tip.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                countB.visibility = View.GONE
            }else {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(selectitem.image)
                tip.visibility = View.GONE
                if (selectitem.text == "我的草稿箱"){
                    countB.visibility = View.VISIBLE
                    if (context.context != null) {
                        // The draft count is queried on every bind of this entry, and a null
                        // result shows as 0. The local list shadows the adapter's list.
                        val list = (DraftBoxDao().queryAllListBy("id") ?: emptyList()).toMutableList()
                        countB.text = list.size.toString()
                    }
                }else{
                    countB.visibility = View.GONE
                }
                if (selectitem.text == "编辑资料"){
                    // The hint appears only when the user's head value is an empty string. It is
                    // posted 200 ms later and is dropped if the icon has left the window or the
                    // fragment has no activity by then.
                    if (AppApplication.userinfo.head == ""){
                            val mainLooper = Looper.getMainLooper()
                            val handler = hintHandler
                            handler.postDelayed({
                                if (!imageView.isAttachedToWindow) return@postDelayed
                                val activity = (context as Fragment).activity ?: return@postDelayed
                                activity.runOnUiThread {
                                    val view =
                                        popupView(context.context!!)
                                    view.setTint()
                                    val textV = TextView(context.context)
                                    textV.text = "此处修改头像和昵称啦"
                                    textV.gravity = Gravity.CENTER
                                    textV.setTextColor(context.context!!.getColor(R.color.white))
                                    textV.layoutParams =
                                        LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            dp2px(45, context.context!!),
                                            0f
                                        )
                                    view.addSubview(textV)
                                    val popupWindow = EasyPopup.create()
                                        .setContentView(view)
                                        .setAnimationStyle(R.style.LeftBottomPopAnim)
                                        .setFocusable(false)
                                        .apply()
                                    // The popup is kept so the next bind of this holder can
                                    // dismiss it.
                                    hintPopup = popupWindow
                                    // The popup is anchored to the entry icon, shifted 30 px along
                                    // x and 10 dp upward.
                                    popupWindow.showAtAnchorView(
                                        imageView, 1,
                                        3,
                                        30, -dp2px(10, context.context!!)
                                    )
                                }
                            }, 200)
                    }
                }
            }
        }

        init {
            textView = itemView.findViewById(R.id.text)
            imageView = itemView.findViewById(R.id.imageView)
            countB =  itemView.findViewById(R.id.countB)
            tip =  itemView.findViewById(R.id.tip)
        }
    }
    /**
     * Holder for both footer rows. Only the first footer, at list.size + 1, shows the version
     * text.
     */
    inner class recyclerViewHolder3(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val textView: TextView
        fun bindData(position: Int) {
            if (position == list.size + 1){
                // util.getVersion needs the fragment's activity, and the !! requires the fragment
                // to be attached when this row binds.
                textView.text = "版本V"+ util.getVersion(context.activity!!) +"\nApp备案:京ICP备2021005324号-2A"
            }else{
                // Both footer positions share this view type and can swap holders, so the text is
                // reset here.
                textView.text = ""
            }
        }

        init {
            textView = itemView.findViewById(R.id.text)
        }
    }
}
