/*
 * Builds the rows of a room-creation settings form and keeps every choice in the adapter's own
 * public fields, where the owning screen can read them. Each position is also its view type, so
 * onCreateViewHolder picks a layout by position. The holders write back through inner-class
 * access: the password watcher, the type and level pop-up menus, the gold counter and the date
 * picker each assign one field. Only the type and level rows need onBindViewHolder. The other rows
 * wire their listeners in their init blocks. The level row exists only when isBianlun is true,
 * because the item count then rises from 4 to 5.
 */
package tech.pelvira.www.nani.ui.fragments.liuchen

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.kyleduo.switchbutton.SwitchButton

import java.util.Date

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.BackImg
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.CountNum
import tech.pelvira.www.nani.widget.CountNumDelegate
import tech.pelvira.www.nani.widget.chanage.RoomTypeItem
import tech.pelvira.www.nani.widget.edittextView

/**
 * isBianlun decides whether the fifth row, the level row, is shown. listener is called when the
 * background-image holder's content is clicked.
 */
class PreviewTiaozhanAdapter(
    private val context: Activity,
    private val isBianlun: Boolean = false,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the picked menu index plus one, so it is 1 to 3 after a choice. The value 3 makes the
     * baoming section visible.
     */
    var chooseType = 0
    /**
     * Written only by recyclerViewHolder1, which stores the raw index from RoomTypeItem.
     */
    var room_type = 0
    var chooseDate = Date()
    var password = ""
    /**
     * One editor is created with the adapter and handed to the position-3 holder as its whole item
     * view. Its content therefore lives as long as the adapter.
     */
    val remark = edittextView(context)
    /**
     * Starts at 2, but is overwritten with the user's bianshouLevel when the level holder is
     * created. A menu pick later sets it to 1 to 4.
     */
    var level = 2
    lateinit var is_record: SwitchButton
    /**
     * Starts at 10 to match the counter's initial value set in recyclerViewHolder.
     */
    var gold = 10
    var chooseArticleData = BackImg()
    /**
     * Built once, by the first time-row holder, and then reused. Its minimum date is therefore the
     * moment it was built.
     */
    var dateDialog: SingleDateAndTimePickerDialog.Builder? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // i equals the adapter position because getItemViewType returns the position unchanged.
        // Position 2 matches no branch, so it falls to else and gets the time row.
        return when (i) {
            //私密密码房设置
            0 -> {
                val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.tiaozhan_simi, viewGroup, false)
                recyclerViewHolder5(inflate)
            }
            //选择房类型
            1 -> {
                val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.saizhi_type_create, viewGroup, false)
                recyclerViewHolder(inflate)
            }
            //房主公告
            3 -> {
                // Full width, a fixed height of 100dp converted to pixels, and zero weight.
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(100, context),
                    0f
                )
                remark.setLayoutParams(params)
                remark.setPlaceholder("房主公告")
                remark.setNumL("100")
                recyclerViewHolder6(remark)
            }
            //设置级别
            4 -> {
                val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.chanage_level, viewGroup, false)
                recyclerViewHolder8(inflate)
            }
            //设置时间
            else -> {
                val inflate = LayoutInflater.from(viewGroup.context).inflate(R.layout.tiaozhan_shijian, viewGroup, false)
                recyclerViewHolder4(inflate)
            }
        }
    }

    /**
     * Rows 1 and 4 re-attach their click handlers here. Rows 0, 2 and 3 set up everything once in
     * their constructors and need nothing per bind.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        when (i) {
            1 -> (viewHolder as recyclerViewHolder).bindData()
            4 -> (viewHolder as recyclerViewHolder8).bindData()
        }
    }

    override fun getItemCount(): Int {
        return if (isBianlun) 5 else 4
    }

    //position即类型：0为私密密码，1为房类型，2为时间，3为公告，4为级别
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * 私密密码房设置
     */
    inner class recyclerViewHolder5(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: EditText = itemView.findViewById(R.id.audit1)
        private val label1: TextView = itemView.findViewById(R.id.label1)
        private val des: TextView = itemView.findViewById(R.id.des)

        init {
            // A membership above 0 shows the 150-coin price. Otherwise the 200-coin price is
            // shown, with the member price also noted.
            if (AppApplication.userinfo.membership > 0) {
                label1.text = "私密密码房/150论否币"
                des.text =
                    "设置密码即认为开通私密密码房，需支付150论否币，发布后自动扣除，删除未开房间可退返，该房需要输入密码进入，且不会公开语音房，不限制观众人数\n注意:非私密房的语音房回放是不能删除的，而且语音房和语音房回放会作为本app对参与人之外的收费项目，望知晓"
            } else {
                label1.text = "私密密码房/200论否币"
                des.text =
                    "设置密码即认为开通私密密码房，需支付200论否币/150论否币(会员价)，发布后自动扣除，删除未开房间可退返，该房需要输入密码进入，且不会出现在语音首页，不限制观众人数\n注意:非私密房的语音房回放是不能删除的，而且语音房和语音房回放会作为本app对参与人之外的收费项目，望知晓"
            }
            textView.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Every edit overwrites password with the full current text. A null Editable
                    // stores "".
                    password = s?.toString() ?: ""
                }
            })
        }
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var des11: TextView
        var textT: TextView
        var countNum: CountNum
        var baoming: LinearLayout

        init {
            des11 = itemView.findViewById(R.id.des11)
            textT = itemView.findViewById(R.id.text)
            countNum = itemView.findViewById(R.id.countNum)
            baoming = itemView.findViewById(R.id.baoming)
            // The counter starts at 10, moves in steps of 10 and has its minimum set to 10. For
            // example, two increments go 10 → 20 → 30, and each change reaches gold through the
            // delegate.
            countNum.setNums(10)
            countNum.setStep(10)
            countNum.setMinNum(10)
            // Users with bianshouLevel 4 or higher get the longer description of the three room
            // kinds.
            if (AppApplication.userinfo.bianshouLevel >= 4) {
                des11.text =
                    "路人场:路人场，先报先得\n熟人场:熟人场，非路人场，由房主指定邀请参加\n专业社团局:熟人场，只能由社团队长报名，参赛方只能是双方队员"
            }
        }

        fun bindData() {

                // A pick at index i stores i + 1. For example, "房主熟人场" at index 1 stores 2 and
                // hides baoming.
                textT.setOnClickListener {
                    val items = arrayListOf("路人场", "房主熟人场", "专业社团局")
                    util.popBottomView(
                        context,
                        items,
                        object : OnItemClickListener {
                            override fun onclick(str: String, i: Int) {
                                chooseType = i + 1
                                textT.text = items[i]
                                if (chooseType == 3) {
                                    baoming.visibility = View.VISIBLE
                                } else {
                                    baoming.visibility = View.GONE
                                }
                            }
                        }
                    )
                }

            // Re-applied on every bind, so a rebound row shows baoming according to the stored
            // chooseType rather than the layout's default.
            if (chooseType == 3) {
                baoming.visibility = View.VISIBLE
            } else {
                baoming.visibility = View.GONE
            }
            // Each bind replaces the delegate. Every count change is copied into gold, which the
            // owner reads.
            countNum.setDelegate(object : CountNumDelegate {
                override fun onNumChange(numView: CountNum?, count: Int) {
                    gold = count
                }
            })
        }
    }

    /**
     * 级别选择
     */
    inner class recyclerViewHolder8(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textT: TextView = itemView.findViewById(R.id.text)

        init {
            // Seeds level from the user's own level, so the form defaults to it until a menu pick.
            level = AppApplication.userinfo.bianshouLevel
            textT.text = util.filterJiaoseChang(AppApplication.userinfo.bianshouLevel)
        }

        fun bindData() {
            textT.setOnClickListener {
                util.popBottomView(context, listOf(
                    "娱乐级", "白银专业级", "黄金专业级", "铂金专业级"
                ), object : OnItemClickListener {
                    override fun onclick(str: String, i: Int) {
                        // Index 0 to 3 maps to level 1 to 4. For example, "黄金专业级" at index 2
                        // stores 3, and the label shows the picked text.
                        level = i + 1
                        textT.text = str
                    }
                })
            }
        }
    }

    /**
     * 背景图选择
     */
    inner class recyclerViewHolder2(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val text: TextView
        private val img: ImageView
        private val content: RelativeLayout

        init {
            text = itemView.findViewById(R.id.text)
            img = itemView.findViewById(R.id.backImg)
            content = itemView.findViewById(R.id.content)
            // The click is forwarded to the adapter's listener with empty text and index 0,
            // leaving the owning screen to handle the choice.
            content.setOnClickListener { listener.onclick("", 0) }
        }

        fun bindData() {
            if (chooseArticleData.previewUrl != "") {
                GlideUtil.loadImage(context, chooseArticleData.previewUrl, img, false)
            }
        }
    }

    /**
     * 房间类型选择
     */
    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData() {
            // The item view itself must be a RoomTypeItem, or this cast throws ClassCastException.
            val roomTypeItem: RoomTypeItem = itemView as RoomTypeItem
            roomTypeItem.setListener(object : OnItemClickListener {
                override fun onclick(str: String, i: Int) {
                    // Stores the raw index i, unlike chooseType and level, which add one.
                    room_type = i
                }
            })
        }
    }

    /**
     * 时间选择
     */
    inner class recyclerViewHolder4(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.audit1)

        init {
            // Only the first time holder creates the builder. Later holders reuse the shared
            // instance and its original minimum date.
            if (dateDialog == null) {
                dateDialog = SingleDateAndTimePickerDialog.Builder(context)
                    .bottomSheet()
                    .curved()
                    .minDateRange(Date())
                    .backgroundColor(itemView.context.getColor(R.color.lighterColor))
                    .mainColor(itemView.context.getColor(R.color.colorBlue))
                    .displayAmPm(false)
            }
            // Shows the current chooseDate, which is the adapter's creation time until a pick,
            // formatted by TimeUtil.
            textView.text = TimeUtil.dateToString(chooseDate)
            textView.setOnClickListener {
                // Each click resets the default date to the stored choice and installs a fresh
                // listener before display. The picker therefore opens on the last selection and
                // writes the new date back to both chooseDate and the label.
                dateDialog?.defaultDate(chooseDate)?.listener { date: Date ->
                    chooseDate = date
                    textView.text = TimeUtil.dateToString(chooseDate)
                }?.display()
            }
        }
    }

    /**
     * 房主公告
     */
    inner class recyclerViewHolder6(itemView: View) : RecyclerView.ViewHolder(itemView)
}
