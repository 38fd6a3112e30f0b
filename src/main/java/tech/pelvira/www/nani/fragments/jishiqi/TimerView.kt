/*
 * Shows one SaizhiTimer as a LinearLayout with a countdown widget, a start/pause button, a
 * settings button, a name row and an automatic label. Local taps go through agrStartFunc, which
 * moves status among 0 or 5 (not started), 2 (counting after a start), 3 (paused) and 4 (counting
 * after a resume). The settings popup edits the duration and the participants. Both paths end by
 * passing the mutated data to delegate.setStatus. Incoming state flows the other way through
 * setStatus and the data setter, which stop, restart or pause the countdown to match the item.
 * is_auto and isZhuchi decide which buttons and labels are visible. getJishi turns fayan_ids with
 * roleList or positionList into the participant text that the label, the name row and the popup
 * show.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.ViewTimerBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTimer
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class TimerView : LinearLayout {

    /**
     * The JVM getter is renamed so the explicit getBinding() below does not clash with the
     * property's generated accessor. binding is assigned in the constructor, and the data, is_auto
     * and isZhuchi setters all dereference it.
     */
    @get:JvmName("bindingValue")
    var binding:ViewTimerBinding
    fun getBinding() = binding
    fun getData() = data
    fun setData(value: SaizhiTimer) { data = value }
    /**
     * The same JvmName renaming applies here, so getData and setData can exist beside the
     * property.
     */
    @get:JvmName("dataValue") @set:JvmName("dataValue")
    var data = SaizhiTimer()
        set(value) {
            // Only the first real timer drives the countdown display here
            if (field.id == 0) {
                // The check reads the stored timer's id before it is replaced. Once a timer with a
                // nonzero id has been stored, later assignments skip this block and only refresh
                // the view, and setStatus does the countdown work itself.
                binding.agrTime.stop()
                binding.agrTime.updateShow(value.duration.toLong() * 1000)
                if (value.status == 2) {
                    startAgreeC()
                    binding.agrStartBtn.text = context.getString(R.string.zanting)
                } else if (value.status == 3) {
                    // Status 3 still calls startAgreeC to position the countdown and install its
                    // interval listener, then pauses at once. The display then holds the remaining
                    // time and shows the kaishi label.
                    startAgreeC()
                    binding.agrTime.pause()
                    binding.agrStartBtn.text = context.getString(R.string.kaishi)
                } else if (value.status == 4) {
                    startAgreeC()
                    binding.agrStartBtn.text = context.getString(R.string.zanting)
                }
            }

            // field is assigned after the countdown work, so updateView below reads the new timer.
            field = value

            updateView()
        }

    @set:JvmName("delegateValue")
    var delegate: NewTimerViewDelegate? = null
    fun setDelegate(value: NewTimerViewDelegate?) { delegate = value }

    var is_auto: Int = 0
        set(value) {
            field = value
            // A value of 1 hides the manual start button and shows the participants from getJishi.
            // Any other value restores the start button, but only when isZhuchi is true.
            if (field == 1) {
                //自动计时隐藏开始暂停按钮
                binding.agrStartBtn.visibility = View.GONE

                //显示自动发言标签
                if (getJishi() != "") {
                    binding.autoLabel.visibility = View.VISIBLE
                    binding.autoLabel.text = getJishi() + context.getString(R.string.fayan)
                    // With repeat_type 1 the label is the single current speaker, so that text
                    // also replaces the name row.
                    if (data.repeat_type == 1) {
                        binding.name.text = getJishi() + context.getString(R.string.fayan)
                    }
                } else {
                    binding.autoLabel.visibility = View.GONE
                }
            } else {
                //如果是主持人显示开始暂停按钮
                if (isZhuchi) {
                    binding.agrStartBtn.visibility = View.VISIBLE
                }

                //隐藏自动发言标签
                binding.autoLabel.visibility = View.GONE
            }
        }

    @set:JvmName("roleListValue")
    var roleList = ArrayList<SaizhiRole>()
    fun setRoleList(value: ArrayList<SaizhiRole>) { roleList = value }
    @set:JvmName("positionListValue")
    var positionList = ArrayList<SaizhiPosition>()
    fun setPositionList(value: ArrayList<SaizhiPosition>) { positionList = value }

    fun setZhuchi(value: Boolean) { isZhuchi = value }
    @set:JvmName("isZhuchiValue")
    var isZhuchi = true
        set(value) {
            // When true, the settings button appears, and the start button appears too unless
            // is_auto is 1. When false, both buttons are hidden whatever is_auto is.
            field = value
            if (field) {
                if (is_auto == 0) {
                    binding.agrStartBtn.visibility = View.VISIBLE
                }
                binding.settingBtn.visibility = View.VISIBLE
            } else {
                binding.agrStartBtn.visibility = View.GONE
                binding.settingBtn.visibility = View.GONE
            }
        }

    var isNoTime = false

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Passing true as the last argument makes the inflated timer layout a child of this
        // LinearLayout.
        binding = ViewTimerBinding.inflate(LayoutInflater.from(context), this, true)

        binding.agrStartBtn.setOnClickListener {
            agrStartFunc()
        }

        binding.settingBtn.setOnClickListener {
            // Settings are refused during automatic timing or while the countdown is counting
            // (status 2 or 4). Duration edits therefore happen only on a paused or unstarted
            // timer.
            if (is_auto == 1) {
                util.showTip(this.context.getString(R.string.zhengzaizidongjishi))
                return@setOnClickListener
            }

            if (data.status == 2 || data.status == 4) {
                util.showTip(this.context.getString(R.string.qingxianzantingshijian))
                return@setOnClickListener
            }

            val view = View.inflate(this.context, R.layout.setting_timer, null)
            val reduce = view.findViewById<ImageView>(R.id.reduce)
            val increase = view.findViewById<ImageView>(R.id.increase)
            val num = view.findViewById<TextView>(R.id.num)
            val resetBtn = view.findViewById<MyTextView>(R.id.resetBtn)

            val canyu = view.findViewById<TextView>(R.id.canyu)
            val line4 = view.findViewById<LinearLayout>(R.id.line4)

            canyu.setOnClickListener {
                val arr = arrayListOf(this.context.getString(R.string.jiaose), this.context.getString(R.string.weizhi))
                // Index 0 of the bottom choice selects participants by role, and index 1 selects
                // them by position number.
                util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(), arr, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        when(index) {
                            0 -> {
                                val arr = ArrayList<String>()
                                roleList.forEach { role ->
                                    arr.add(role.name)
                                }
                                util.popBottomMultiView(ActivityUtil.getInstance().topActivity ?: Activity(), arr, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var nameStr = ""
                                        var idStr = ""
                                        // Each chosen name is compared with every role, so two
                                        // roles sharing a name both add their ids. The ids follow
                                        // selection order.
                                        arr.forEach { name ->
                                            roleList.forEach { role ->
                                                if (role.name == name) {
                                                    nameStr += ("," + name)
                                                    idStr += ("," + role.id)
                                                }
                                            }
                                        }

                                        // Each piece starts with a comma, so substring(1) drops
                                        // only the leading one. An empty selection leaves canyu
                                        // and data unchanged. Example: picking roles with ids 3
                                        // and 7 gives idStr ",3,7" and fayan_ids "3,7".
                                        if (nameStr != "") {
                                            canyu.text = nameStr.substring(1)
                                            data.fayan_ids = idStr.substring(1)
                                            data.fayan_type = 0

                                            updateData()
                                        }
                                    }

                                })
                            }

                            1 -> {
                                val arr = ArrayList<String>()
                                // Positions are offered as 1-based numbers, and the chosen numbers
                                // themselves become fayan_ids with fayan_type 1.
                                positionList.forEachIndexed { index, _ ->
                                    arr.add("${index + 1}")
                                }
                                util.popBottomMultiView(ActivityUtil.getInstance().topActivity ?: Activity(), arr, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var nameStr = ""
                                        var idStr = ""
                                        arr.forEach { name ->
                                            nameStr += ("," + name + "号")
                                            idStr += ("," + name)
                                        }

                                        if (nameStr != "") {
                                            canyu.text = nameStr.substring(1)
                                            data.fayan_ids = idStr.substring(1)
                                            data.fayan_type = 1

                                            updateData()
                                        }
                                    }

                                })

                            }
                        }
                    }

                })
            }

            increase.setOnClickListener {
                // getRemainTime is in milliseconds, and the new duration is the whole seconds left
                // plus 30. For example, 95,400 ms gives 95 + 30 = 125 s. Status 5 makes the next
                // start tap take agrStartFunc's first branch.
                val time = binding.agrTime.getRemainTime()

                num.text = "${(time/1000 + 30)}"

                binding.agrStartBtn.text = this.context.getString(R.string.kaishi)
                data.duration = (time/1000 + 30).toDouble()
                data.status = 5
                updateData()
            }

            reduce.setOnClickListener {
                val time = binding.agrTime.getRemainTime()
                // Subtracting 30 is clamped at 0: 20 s left gives 0, and 45 s left gives 15.
                val num1 = if ((time/1000 - 30) > 0) { ((time/1000) - 30)} else { 0L }
                num.setText("$num1")

                binding.agrStartBtn.text = this.context.getString(R.string.kaishi)
                data.duration = num1.toDouble()
                data.status = 5
                updateData()
            }

            // The popup opens showing the whole seconds remaining and the current participant
            // text.
            var remainSecond = binding.agrTime.getRemainTime()/1000
            num.setText("$remainSecond")

            canyu.setText(getJishi())

            val popWindow = PopupWindow(view)
            popWindow.isFocusable = true
            popWindow.width = 280.dp2px(this.context)
            popWindow.height = LayoutParams.WRAP_CONTENT

            popWindow.showAsDropDown(binding.settingBtn)

            // reset() only restores the local data and display. The delegate is told separately
            // with the reset timer before the popup closes.
            resetBtn.setOnClickListener {
                reset()
                delegate?.reset(data)
                popWindow.dismiss()
            }
        }
    }

    /**
     * Builds the participant text from the comma-separated fayan_ids. fayan_type 0 treats them as
     * role ids and fayan_type 1 as position numbers. repeat_type 0 lists every participant, while
     * repeat_type 1 lists only the one equal to current_id. Any other combination returns an empty
     * string.
     */
    fun getJishi(): String {

        if (data.repeat_type == 0) {
            if (data.fayan_type == 0) {
                val ids = data.fayan_ids.split(",")
                var str = ""

                // Names come out in roleList order, not fayan_ids order, and ids that match no
                // role are skipped.
                roleList.forEach { role ->
                    ids.forEach { id ->
                        if (id == role.id.toString()) {
                            str += ",${role.name}"
                        }
                    }
                }

                if (str != "") {
                    // With 5 roles, 5 or more selected ids count as everyone.
                    if (ids.size >= roleList.size) {
                        return context.getString(R.string.suoyouren)
                    }
                    return str.substring(1)
                } else {
                    return str
                }
            }

            if (data.fayan_type == 1) {
                val ids = data.fayan_ids.split(",")
                var str = ""

                // Position numbers are not checked against positionList. Each id is followed by
                // R.string.hao and joined with commas, so "2,5" yields two entries.
                ids.forEach { id ->
                    str += ",${id}${context.getString(R.string.hao)}"
                }

                if (str != "") {
                    // The suoyouren text replaces the list once the number of ids reaches
                    // positionList's size.
                    if (ids.size >= positionList.size) {
                        return context.getString(R.string.suoyouren)
                    }
                    return str.substring(1)
                } else {
                    return str
                }
            }
        } else if (data.repeat_type == 1) {
            if (data.fayan_type == 0) {
                val ids = data.fayan_ids.split(",")
                var str = ""

                roleList.forEach { role ->
                    ids.forEach { id ->
                        if (id == role.id.toString() && id == data.current_id) {
                            str += ",${role.name}"
                        }
                    }
                }

                if (str != "") {
                    return str.substring(1)
                } else {
                    return str
                }
            }

            if (data.fayan_type == 1) {
                val ids = data.fayan_ids.split(",")
                var str = ""

                // As with roles, only the position equal to current_id is shown, followed by
                // R.string.hao.
                ids.forEach { id ->
                    if (id == data.current_id) {
                        str += ",${id}${context.getString(R.string.hao)}"
                    }
                }

                if (str != "") {
                    return str.substring(1)
                } else {
                    return str
                }
            }
        }

        return ""
    }

    /**
     * Restores status 5 and originDuration without notifying the delegate, so callers must do
     * that. The display is stopped and set to originDuration seconds converted to milliseconds.
     */
    fun reset() {
        data.status = 5
        data.duration = "${data.originDuration}".toDouble()
        binding.agrTime.stop()
        binding.agrTime.updateShow(data.originDuration.toLong() * 1000)
    }

    /**
     * Used after local edits: the view is refreshed first, then the mutated data goes to
     * delegate.setStatus.
     */
    fun updateData() {
        updateView()
        delegate?.setStatus(data)
    }

    fun updateView() {
        // duration is in seconds and the widget takes milliseconds, so 125.0 shows 125,000.
        binding.agrTime.updateShow(data.duration.toLong() * 1000)

        // In automatic mode with repeat_type 1, the stored name is overwritten with the current
        // speaker. The changed data.name is what later reaches the delegate.
        if ((getJishi() != "") && is_auto == 1 && data.repeat_type == 1) {
            data.name = getJishi()
        }

        if (util.isEmpty(data.name)) {
            binding.nameD.visibility = View.GONE
        } else {
            binding.nameD.visibility = View.VISIBLE
            binding.name.text = data.name
        }

        // This repeats the is_auto setter's visibility rules, so a refresh after new data keeps
        // the buttons and label consistent.
        if (is_auto == 1) {
            binding.agrStartBtn.visibility = View.GONE
            if (getJishi() == "") {
                binding.autoLabel.visibility = View.GONE
            } else {
                binding.autoLabel.visibility = View.VISIBLE
                binding.autoLabel.text = getJishi() + context.getString(R.string.fayan)
                if (data.repeat_type == 1) {
                    binding.name.text = getJishi() + context.getString(R.string.fayan)
                }
            }
        } else {
            binding.autoLabel.visibility = View.GONE
            //如果是主持人显示开始暂停按钮
            if (isZhuchi) {
                binding.agrStartBtn.visibility = View.VISIBLE
            }
        }
    }

    fun startAgreeC() {
        // Starts from the remaining time already on the display, so a call after a pause resumes
        // rather than restarts. Each call installs the interval listener again.
        binding.agrTime.start(binding.agrTime.getRemainTime())
        val weakReference = WeakReference<TimerView>(this)
        binding.agrTime.setOnCountdownIntervalListener(1) { cv, remainTime ->
            if (weakReference.get() != null && weakReference.get()!!.data != null) {
                // Cues play only for timers with repeat_type 0 under manual control. remainTime is
                // divided as an integer, so the first cue fires while 5,000–5,999 ms remain and
                // the second while 31,000–31,999 ms remain.
                if (weakReference.get()!!.data.repeat_type == 0 && is_auto == 0) {
                    if ((remainTime / 1000).toFloat() == 5F) { //最后五秒倒计时提醒
                        util.playDaojishi5(weakReference.get()!!.context)
                    }

                    if ((remainTime / 1000).toFloat() == 31F) { //还有30秒
                        util.playDaojishi30(weakReference.get()!!.context)
                    }
                }
            }
        }
    }

    fun agrStartFunc() {
        // The order of the checks maps each state to one transition: 0 or 5 start and become 2, 2
        // or 4 pause and become 3, and 3 resumes and becomes 4.
        if (data.status == 0 || data.status == 5) {
            startAgreeC()
            binding.agrStartBtn.text = context.getString(R.string.zanting)
            data.status = 2
        } else if (data.status == 2 || data.status == 4) {
            binding.agrTime?.pause()
            binding.agrStartBtn.text = context.getString(R.string.kaishi)
            data.status = 3
        }
        else if (data.status == 3) {
            startAgreeC()
            binding.agrStartBtn.text = context.getString(R.string.zanting)
            data.status = 4
        }

        // Any status outside 0, 2, 3, 4 and 5 changes nothing above. Even then, duration is
        // rewritten to the whole seconds left, so 59,700 ms becomes 59.0, and the delegate is
        // still notified.
        data.duration = ((binding.agrTime.getRemainTime()/1000).toDouble())

        delegate?.setStatus(data)
    }

    fun setStatus(item: SaizhiTimer) {

        // Status 5 always stops the countdown and shows the item's duration, even if the local
        // status already matches.
        if (item.status == 5) {
            binding.agrTime.stop()
            binding.agrTime.updateShow(item.duration.toLong() * 1000)

        } else if ((data.status != item.status) || (item.repeat_type == 1)) {
            binding.agrTime.stop()
            binding.agrTime.updateShow(item.duration.toLong() * 1000)

            if (item.status == 2) {
                startAgreeC()
                binding.agrStartBtn.text = context.getString(R.string.zanting)
            } else if (item.status == 3) {
                startAgreeC()
                binding.agrTime.pause()
                binding.agrStartBtn.text = context.getString(R.string.kaishi)
            } else if (item.status == 4) {
                startAgreeC()
                binding.agrStartBtn.text = context.getString(R.string.zanting)
            }

            // This writes into the current data object before it is replaced below.
            data.status = item.status
        }

        // This goes through the data setter, which restarts the countdown from the item only while
        // the stored timer's id is 0 and then refreshes the view.
        data = item
    }

}
