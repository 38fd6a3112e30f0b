/*
 * Shows one entry of data.liuchen at a time as a row of TimerView and VoteView children inside the
 * middle container, with navigation buttons, a settings popup and a start button around them.
 * currentIndex picks the entry; chanageStatus clamps it and rebuilds the children through
 * updateLiuChen, which ends in updateContent to refresh the labels, the start button and the
 * navigation visibility. Every change is first written into data and then reported by NewSetStatus
 * to delegate with a numeric type, whether it comes from the buttons, the settings switches or the
 * children calling back through the two delegate interfaces. updateStatus merges an entry received
 * from outside, either refreshing the shown children or moving to that entry. MainChanage must be
 * set before any entry is shown, and isZhuchi, forced off when saizhiAuto is 1, decides which
 * controls appear.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kyleduo.switchbutton.SwitchButton

import java.io.Reader

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVote
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTimer
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.ui.NewZhibo.BaseChanage
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Implements both child delegate interfaces so that each TimerView and VoteView built in
 * updateLiuChen or updateStatus can be given this view through setDelegate(this); their callbacks
 * land in the overrides at the end of the class.
 */
class NewJishiView : LinearLayout, NewTimerViewDelegate, NewVoewViewDelegate {
    /**
     * Must be assigned before data first receives a non-empty liuchen, before a start-button click
     * and before canVote11 or canTiaoguo run. updateZhuchi, the vote filter, the position lookups
     * and every VoteView constructor read it, and reading it unset throws.
     */
    lateinit var MainChanage: BaseChanage
    /**
     * Receives every NewSetStatus report; while it is null those reports are dropped, but data is
     * still updated locally.
     */
    var delegate: NewJishiViewDelegate? = null
    /**
     * The initializer sets the backing field directly, so the setter below runs only on later
     * assignments. The setter stores false whenever data.saizhiAuto is 1, so assigning true still
     * leaves the field false and takes the hiding branch. After storing, it pushes the value to
     * every child view and sets the settings, previous and next controls.
     */
    var isZhuchi: Boolean = true
        set(isZhuchi) {
            if (data.saizhiAuto == 1) {
                field = false
            } else {
                field = isZhuchi
            }

            // Reads the stored value rather than the argument, so the forced false above decides
            // the branch.
            if (this.isZhuchi) {
                for (timer in timerViews) {
                    timer.setZhuchi(true)
                }

                for (timer in voteViews) {
                    timer.setZhuchi(true)
                }

                // In this mode the settings button shows unless saizhiCaiyong is 1, which matches
                // the data setter that also hides it for saizhiCaiyong 1.
                if (this.data.saizhiCaiyong == 1) {
                    findViewById<LinearLayout>(R.id.settingBtn11).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.settingBtn11).visibility = View.VISIBLE
                }

                // The previous arrow needs a step behind the shown one, so index 0 hides it.
                if (currentIndex <= 0) {
                    findViewById<ImageView>(R.id.previewBtn).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.previewBtn).visibility = View.VISIBLE
                }

                // One step hides both next controls, the last step shows the text button nextBtnT,
                // and any other step shows the arrow. With 3 steps, index 0 shows only the arrow
                // and index 2 shows previewBtn and nextBtnT.
                if (data.liuchen.size == 1) {
                    findViewById<ImageView>(R.id.nextBtn).visibility = View.GONE
                    findViewById<MyTextView>(R.id.nextBtnT).visibility = View.GONE
                } else if (currentIndex == data.liuchen.size - 1) {
                    findViewById<ImageView>(R.id.nextBtn).visibility = View.GONE
                    findViewById<MyTextView>(R.id.nextBtnT).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.nextBtn).visibility = View.VISIBLE
                    findViewById<MyTextView>(R.id.nextBtnT).visibility = View.GONE
                }
            } else {
                // Outside this mode the children are switched over and all four controls are
                // hidden whatever currentIndex is.
                for (timer in timerViews) {
                    timer.setZhuchi(false)
                }

                for (timer in voteViews) {
                    timer.setZhuchi(false)
                }
                findViewById<LinearLayout>(R.id.settingBtn11).visibility = View.GONE
                findViewById<ImageView>(R.id.previewBtn).visibility = View.GONE
                findViewById<ImageView>(R.id.nextBtn).visibility = View.GONE
                findViewById<MyTextView>(R.id.nextBtnT).visibility = View.GONE
            }
        }

    /**
     * Filled by updateLiuChen and updateStatus, which detach old children by casting their parent
     * to ViewGroup, so each entry must stay attached to a container. It is assigned at the end of
     * every constructor; the click listeners set earlier read it only when they fire.
     */
    var timerViews: ArrayList<TimerView>
    var voteViews: ArrayList<VoteView>
    /**
     * The setter replaces the held value but rebuilds the children only while the held value still
     * has id 0, so only the first real assignment triggers chanageStatus(true). Later assignments
     * leave the shown children as they were until chanageStatus or resetData runs.
     */
    var data: chanage = chanage()
        set(data) {
            // The check reads the value held before replacement, while chanageStatus runs after
            // field is set and so already sees the new value.
            if (this.data.id == 0) {
                field = data
                this.chanageStatus(true)
                if (data.saizhiCaiyong == 1) {
                    findViewById<LinearLayout>(R.id.settingBtn11).visibility = View.GONE
                }
            } else {
                field = data
            }

            // Goes through the isZhuchi setter, which stores false and hides the controls.
            if (data.saizhiAuto == 1) {
                this.isZhuchi = false
            }
        }
    /**
     * Index into data.liuchen for the shown step. chanageStatus clamps it into 0..size-1, while
     * nextC, lastC and updateStatus move it.
     */
    var currentIndex: Int = 0

    // Step index for which the AI-judgment sheet was last shown; -1 when none.
    private var aiAskedIndex: Int = -1

    /**
     * Inflates new_view_jishi into this layout and wires its buttons. The other two constructors
     * repeat the same wiring for the View constructor variants.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.new_view_jishi, this)
        findViewById<ImageView>(R.id.nextBtn).setOnClickListener { nextC() }
        findViewById<ImageView>(R.id.previewBtn).setOnClickListener { lastC() }
        findViewById<MyTextView>(R.id.nextBtnT).setOnClickListener { nextC() }

        // Each click inflates a fresh setting_liuchen popup. The switch listeners read
        // currentIndex when they fire, not when the popup opened, so if the step changes while the
        // popup is open they act on the new step.
        findViewById<LinearLayout>(R.id.settingBtn11).setOnClickListener {
            val popViewxw = View.inflate(context, R.layout.setting_liuchen, null)
            val qiangmai = popViewxw.findViewById<SwitchButton>(R.id.switchButton)
            val auto = popViewxw.findViewById<SwitchButton>(R.id.switchAuto)
            val fayan = popViewxw.findViewById<TextView>(R.id.positionType)

            fayan.text = findViewById<MyTextView>(R.id.canyu).text

            // Needs data.liuchen to hold an entry at currentIndex; with an empty list this lookup
            // throws when the button is clicked.
            qiangmai.isChecked = data.liuchen[currentIndex].is_qiangmai() == 1
            // Writes 1 or 0 into the shown step and goes through updateData, so the labels refresh
            // and the delegate gets type 2.
            qiangmai.setOnCheckedChangeListener { buttonView, isChecked ->
                data.liuchen[currentIndex].set_qiangmai(if (qiangmai.isChecked) 1 else 0)
                updateData()
            }

            auto.isChecked = data.is_auto() == 1
            // Toggling applies the flag to data and to each timer child. It then pauses every
            // timer child that belongs to the shown step or to the shared timerList, and reports
            // type 3.
            auto.setOnCheckedChangeListener { buttonView, isChecked ->
                data.set_auto(if (auto.isChecked) 1 else 0)
                for (timer in this.timerViews) {
                    timer.set_auto(if (auto.isChecked) 1 else 0)
                }
                // A child whose id is in both lists is paused and stored twice, once in each list.
                for (timer in this.timerViews) {
                    for (j in 0 until this.data.liuchen[currentIndex].timers.size) {
                        if (timer!!.data!!.id == this.data.liuchen[currentIndex].timers[j].id) {
                            timer!!.data!!.setStatus(3)
                            val ca = timer!!.findViewById<CountdownView>(R.id.agrTime)
                            ca?.pause()
                            timer!!.findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                            this.data.liuchen[currentIndex].timers[j] = timer!!.data!!
                            // Stores the countdown's remainTime divided by 1000, so a remainTime
                            // of 45000 becomes a duration of 45.
                            this.data.liuchen[currentIndex].timers[j].setDuration(
                                timer!!.findViewById<CountdownView>(
                                    R.id.agrTime
                                ).remainTime / 1000
                            )
                        }
                    }
                    // Does the same pause and store for shared timers held in data.timerList,
                    // matched by id.
                    for (j in 0 until this.data.timerList.size) {
                        if (timer.data!!.id == this.data.timerList[j].id) {
                            timer.data!!.setStatus(3)
                            val ca = timer.findViewById<CountdownView>(R.id.agrTime)
                            ca?.pause()
                            timer.findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                            this.data.timerList[j] = timer.data!!
                            this.data.timerList[j]!!.setDuration(
                                timer.findViewById<CountdownView>(
                                    R.id.agrTime
                                ).remainTime / 1000
                            )
                        }
                    }

                }
                // Sent after all children are paused, so the report carries the stored durations.
                this.NewSetStatus(3)
            }

            // Prefilled from the canyu label. Each tap opens a three-choice bottom sheet, and
            // NewJishiViewItemListener, which is given this view and the label, handles the
            // choice. When no top activity is tracked, a bare Activity is passed instead.
            fayan.setOnClickListener {
                val items = arrayListOf<String>("按角色", "按位置", "计时器参与人")
                util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(), items, NewJishiViewItemListener(this@NewJishiView,fayan))
            }

            // Sized to its content and anchored below settingBtn11; it is focusable, so the popup
            // takes input focus while shown.
            val mPopWindow = PopupWindow(popViewxw)
            mPopWindow.isFocusable = true
            mPopWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT
            mPopWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
            mPopWindow.showAsDropDown(findViewById<LinearLayout>(R.id.settingBtn11))
        }

        // The tag set by updateZhuchi picks the action: 0 or 1 posts /changeSaizhi, 2 opens
        // WebActivity, and 3 or an unset tag does nothing.
        findViewById<MyTextView>(R.id.startBtn).setOnClickListener {
            if (it.tag == 1 || it.tag == 0) {
                // restart carries the tag itself, so it is 0 on the first step and 1 after it.
                Fuel.post("/changeSaizhi", listOf("chanageId" to MainChanage.subData.id, "restart" to it.tag)
                ).response(object : ResponseDeserializable<Any> {
                    // The body is parsed into generic Gson types so the handler can read keys
                    // without a model class.
                    override fun deserialize(reader: Reader): Any {
                        val type = object : TypeToken<Any>() {
                        }.type
                        return Gson().fromJson(reader, type)
                    }
                }) { _, _, res ->
                    val (data, _) = res
                    // A failed or empty result gives null data and ends the handler without a tip.
                    val obj = Gson().toJsonTree(data ?: return@response)
                    if (!obj.isJsonObject) {
                        return@response
                    }
                    var message = ""
                    // A reply without t counts as success. {"t":"fail","message":"busy"} shows
                    // busy, while {} or {"message":"x"} shows nothing.
                    var t = "success"
                    if (obj.asJsonObject["message"] != null) {
                        message = obj.asJsonObject["message"].asString
                    }
                    if (obj.asJsonObject["t"] != null) {
                        t = obj.asJsonObject["t"].asString
                    }
                    if (t != "success") {
                        util.showTip(message)
                    }
                }
            } else if (it.tag == 2) {
                // Opens the web page for the current chanage and its saizhi_id, passing the type,
                // onlySaizhi and id extras for WebActivity to read.
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "题目")
                intent.putExtra("chanageId", MainChanage.subData.id)
                intent.putExtra("onlySaizhi", 2)
                intent.putExtra("saizhiId", MainChanage.subData.saizhi_id)
                context.startActivity(intent)
            } else if (it.tag == 3) {
            }
        }
        timerViews = ArrayList()
        voteViews = ArrayList()
    }

    /**
     * Used when inflating from XML with attributes; it repeats the wiring of the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.new_view_jishi, this)
        findViewById<ImageView>(R.id.nextBtn).setOnClickListener { nextC() }
        findViewById<ImageView>(R.id.previewBtn).setOnClickListener { lastC() }
        findViewById<MyTextView>(R.id.nextBtnT).setOnClickListener { nextC() }

        findViewById<LinearLayout>(R.id.settingBtn11).setOnClickListener {
            val popViewxw = View.inflate(context, R.layout.setting_liuchen, null)
            val qiangmai = popViewxw.findViewById<SwitchButton>(R.id.switchButton)
            val auto = popViewxw.findViewById<SwitchButton>(R.id.switchAuto)
            val fayan = popViewxw.findViewById<TextView>(R.id.positionType)

            fayan.text = findViewById<MyTextView>(R.id.canyu).text

            qiangmai.isChecked = data.liuchen[currentIndex].is_qiangmai() == 1
            qiangmai.setOnCheckedChangeListener { buttonView, isChecked ->
                data.liuchen[currentIndex].set_qiangmai(if (qiangmai.isChecked) 1 else 0)
                updateData()
            }

            auto.isChecked = data.is_auto() == 1
            auto.setOnCheckedChangeListener { buttonView, isChecked ->
                data.set_auto(if (auto.isChecked) 1 else 0)
                for (timer in this.timerViews) {
                    timer.set_auto(if (auto.isChecked) 1 else 0)
                }
                for (timer in this.timerViews) {
                    for (j in 0 until this.data.liuchen[currentIndex].timers.size) {
                        if (timer!!.data!!.id == this.data.liuchen[currentIndex].timers[j].id) {
                            timer!!.data!!.setStatus(3)
                            val ca = timer!!.findViewById<CountdownView>(R.id.agrTime)
                            ca?.pause()
                            timer!!.findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                            this.data.liuchen[currentIndex].timers[j] = timer!!.data!!
                            this.data.liuchen[currentIndex].timers[j].setDuration(
                                timer!!.findViewById<CountdownView>(
                                    R.id.agrTime
                                ).remainTime / 1000
                            )
                        }
                    }
                    for (j in 0 until this.data.timerList.size) {
                        if (timer.data!!.id == this.data.timerList[j].id) {
                            timer.data!!.setStatus(3)
                            val ca = timer.findViewById<CountdownView>(R.id.agrTime)
                            ca?.pause()
                            timer.findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                            this.data.timerList[j] = timer.data!!
                            this.data.timerList[j]!!.setDuration(
                                timer.findViewById<CountdownView>(
                                    R.id.agrTime
                                ).remainTime / 1000
                            )
                        }
                    }

                }
                this.NewSetStatus(3)
            }

            fayan.setOnClickListener {
                val items = arrayListOf<String>("按角色", "按位置", "计时器参与人")
                util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(), items, NewJishiViewItemListener(this@NewJishiView,fayan))
            }

            val mPopWindow = PopupWindow(popViewxw)
            mPopWindow.isFocusable = true
            mPopWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT
            mPopWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
            mPopWindow.showAsDropDown(findViewById<LinearLayout>(R.id.settingBtn11))
        }

        findViewById<MyTextView>(R.id.startBtn).setOnClickListener {
            if (it.tag == 1 || it.tag == 0) {
                Fuel.post("/changeSaizhi", listOf("chanageId" to MainChanage.subData.id, "restart" to it.tag)
                ).response(object : ResponseDeserializable<Any> {
                    override fun deserialize(reader: Reader): Any {
                        val type = object : TypeToken<Any>() {
                        }.type
                        return Gson().fromJson(reader, type)
                    }
                }) { _, _, res ->
                    val (data, _) = res
                    val obj = Gson().toJsonTree(data ?: return@response)
                    if (!obj.isJsonObject) {
                        return@response
                    }
                    var message = ""
                    var t = "success"
                    if (obj.asJsonObject["message"] != null) {
                        message = obj.asJsonObject["message"].asString
                    }
                    if (obj.asJsonObject["t"] != null) {
                        t = obj.asJsonObject["t"].asString
                    }
                    if (t != "success") {
                        util.showTip(message)
                    }
                }
            } else if (it.tag == 2) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "题目")
                intent.putExtra("chanageId", MainChanage.subData.id)
                intent.putExtra("onlySaizhi", 2)
                intent.putExtra("saizhiId", MainChanage.subData.saizhi_id)
                context.startActivity(intent)
            } else if (it.tag == 3) {
            }
        }
        timerViews = ArrayList()
        voteViews = ArrayList()
    }

    /**
     * Used when inflating with a default style attribute. It repeats the wiring again, so any
     * change to the buttons must be made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.new_view_jishi, this)
        findViewById<ImageView>(R.id.nextBtn).setOnClickListener { nextC() }
        findViewById<ImageView>(R.id.previewBtn).setOnClickListener { lastC() }
        findViewById<MyTextView>(R.id.nextBtnT).setOnClickListener { nextC() }

        findViewById<LinearLayout>(R.id.settingBtn11).setOnClickListener {
            val popViewxw = View.inflate(context, R.layout.setting_liuchen, null)
            val qiangmai = popViewxw.findViewById<SwitchButton>(R.id.switchButton)
            val auto = popViewxw.findViewById<SwitchButton>(R.id.switchAuto)
            val fayan = popViewxw.findViewById<TextView>(R.id.positionType)

            fayan.text = findViewById<MyTextView>(R.id.canyu).text

            qiangmai.isChecked = data.liuchen[currentIndex].is_qiangmai() == 1
            qiangmai.setOnCheckedChangeListener { buttonView, isChecked ->
                data.liuchen[currentIndex].set_qiangmai(if (qiangmai.isChecked) 1 else 0)
                updateData()
            }

            auto.isChecked = data.is_auto() == 1
            auto.setOnCheckedChangeListener { buttonView, isChecked ->
                data.set_auto(if (auto.isChecked) 1 else 0)
                for (timer in this.timerViews) {
                    timer.set_auto(if (auto.isChecked) 1 else 0)
                }
                for (timer in this.timerViews) {
                    for (j in 0 until this.data.liuchen[currentIndex].timers.size) {
                        if (timer!!.data!!.id == this.data.liuchen[currentIndex].timers[j].id) {
                            timer!!.data!!.setStatus(3)
                            val ca = timer!!.findViewById<CountdownView>(R.id.agrTime)
                            ca?.pause()
                            timer!!.findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                            this.data.liuchen[currentIndex].timers[j] = timer!!.data!!
                            this.data.liuchen[currentIndex].timers[j].setDuration(
                                timer!!.findViewById<CountdownView>(
                                    R.id.agrTime
                                ).remainTime / 1000
                            )
                        }
                    }
                    for (j in 0 until this.data.timerList.size) {
                        if (timer.data!!.id == this.data.timerList[j].id) {
                            timer.data!!.setStatus(3)
                            val ca = timer.findViewById<CountdownView>(R.id.agrTime)
                            ca?.pause()
                            timer.findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                            this.data.timerList[j] = timer.data!!
                            this.data.timerList[j]!!.setDuration(
                                timer.findViewById<CountdownView>(
                                    R.id.agrTime
                                ).remainTime / 1000
                            )
                        }
                    }

                }
                this.NewSetStatus(3)
            }

            fayan.setOnClickListener {
                val items = arrayListOf<String>("按角色", "按位置", "计时器参与人")
                util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(), items, NewJishiViewItemListener(this@NewJishiView,fayan))
            }

            val mPopWindow = PopupWindow(popViewxw)
            mPopWindow.isFocusable = true
            mPopWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT
            mPopWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
            mPopWindow.showAsDropDown(findViewById<LinearLayout>(R.id.settingBtn11))
        }

        findViewById<MyTextView>(R.id.startBtn).setOnClickListener {
            if (it.tag == 1 || it.tag == 0) {
                Fuel.post("/changeSaizhi", listOf("chanageId" to MainChanage.subData.id, "restart" to it.tag)
                ).response(object : ResponseDeserializable<Any> {
                    override fun deserialize(reader: Reader): Any {
                        val type = object : TypeToken<Any>() {
                        }.type
                        return Gson().fromJson(reader, type)
                    }
                }) { _, _, res ->
                    val (data, _) = res
                    val obj = Gson().toJsonTree(data ?: return@response)
                    if (!obj.isJsonObject) {
                        return@response
                    }
                    var message = ""
                    var t = "success"
                    if (obj.asJsonObject["message"] != null) {
                        message = obj.asJsonObject["message"].asString
                    }
                    if (obj.asJsonObject["t"] != null) {
                        t = obj.asJsonObject["t"].asString
                    }
                    if (t != "success") {
                        util.showTip(message)
                    }
                }
            } else if (it.tag == 2) {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "题目")
                intent.putExtra("chanageId", MainChanage.subData.id)
                intent.putExtra("onlySaizhi", 2)
                intent.putExtra("saizhiId", MainChanage.subData.saizhi_id)
                context.startActivity(intent)
            } else if (it.tag == 3) {
            }
        }
        timerViews = ArrayList()
        voteViews = ArrayList()
    }

    /**
     * Refreshes the labels and the start button for the shown step, then reports type 2. The
     * qiangmai switch calls it after each toggle.
     */
    fun updateData() {
        this.updateContent()
        this.NewSetStatus(2)
    }

    /**
     * Replaces the whole data set and returns to the first step.
     */
    fun resetData(data: chanage) {
        // The setter may already rebuild the children at the old currentIndex when the held id is
        // 0. The reset and the chanageStatus(true) that follow make sure step 0 is shown, with no
        // type 4 report because isInit is true.
        this.data = data
        currentIndex = 0
        this.chanageStatus(true)
        if (data.saizhiAuto == 1) {
            this.isZhuchi = false
        }
    }

    /**
     * Goes back one step, first saving the state of the shown children into data so that returning
     * to this step restores them. It does nothing on the first step.
     */
    fun lastC() {
        if (currentIndex == 0) {
            return
        }
        // Timers are saved with status 0 and their remaining time, both in the step's own list and
        // in timerList when the id is shared.
        for (timer in timerViews) {
            for (j in 0 until data.liuchen[currentIndex].timers.size) {
                if (timer!!.data!!.id == data.liuchen[currentIndex].timers[j].id) {
                    timer!!.data!!.setStatus(0)
                    data.liuchen[currentIndex].timers[j] = timer!!.data!!
                    data.liuchen[currentIndex].timers[j].setDuration(
                        timer!!.findViewById<CountdownView>(
                            R.id.agrTime
                        ).remainTime / 1000
                    )
                }
            }
            for (j in 0 until data.timerList.size) {
                if (timer.data!!.id == data.timerList[j].id) {
                    timer.data!!.setStatus(0)
                    data.timerList[j] = timer.data!!
                    data.timerList[j]!!.setDuration(
                        timer.findViewById<CountdownView>(
                            R.id.agrTime
                        ).remainTime / 1000
                    )
                }
            }

        }

        // Vote children are copied back by id, without any status reset.
        for (timer in voteViews) {
            for (j in 0 until data.liuchen[currentIndex].toupiao.size) {
                if (timer!!.data!!.id == data.liuchen[currentIndex].toupiao[j].id) {
                    data.liuchen[currentIndex].toupiao[j] = timer!!.data!!
                }
            }
        }
        // chanageStatus without isInit rebuilds the children for the new index and reports type 4.
        currentIndex -= 1
        chanageStatus()
    }
    /**
     * Moves to the next step after saving timers and votes the same way lastC does. From the last
     * step it wraps to 0, so with 4 steps index 3 becomes 0 and index 1 becomes 2. It has no check
     * of its own on isZhuchi; only the button visibility limits who reaches it.
     */
    fun nextC() {
        for (timer in timerViews) {
            for (j in 0 until data.liuchen[currentIndex].timers.size) {
                if (timer!!.data!!.id == data.liuchen[currentIndex].timers[j].id) {
                    timer!!.data!!.setStatus(0)
                    data.liuchen[currentIndex].timers[j] = timer!!.data!!
                    data.liuchen[currentIndex].timers[j].setDuration(
                        timer!!.findViewById<CountdownView>(
                            R.id.agrTime
                        ).remainTime / 1000
                    )
                }
            }
            for (j in 0 until data.timerList.size) {
                if (timer.data!!.id == data.timerList[j].id) {
                    timer.data!!.setStatus(0)
                    data.timerList[j] = timer.data!!
                    data.timerList[j]!!.setDuration(
                        timer.findViewById<CountdownView>(
                            R.id.agrTime
                        ).remainTime / 1000
                    )
                }
            }

        }

        for (timer in voteViews) {
            for (j in 0 until data.liuchen[currentIndex].toupiao.size) {
                if (timer!!.data!!.id == data.liuchen[currentIndex].toupiao[j].id) {
                    data.liuchen[currentIndex].toupiao[j] = timer!!.data!!
                }
            }
        }
        if (currentIndex == data.liuchen.size - 1) {
            currentIndex = 0
        } else {
            currentIndex += 1
        }
        chanageStatus()
    }

    /**
     * Returns true when any id in the comma-separated position list is covered by a vote of the
     * shown step, and otherwise defers to canFayan. For example, with positionList holding
     * position 3 at roleId 7, a type 1 vote with ids "2,7" and position "3,5" gives true.
     */
    fun canTiaoguo(position: String): Boolean {
        // Input that util.isEmpty reports as empty gives false before any split.
        if (util.isEmpty(position)) {
            return false
        }
        val arr = position.split(",")
        for (id in arr) {
            for (vote in data.liuchen[currentIndex].toupiao) {
                val idarr = vote.ids.split(",")
                // Type 1 matches through the role seated at the position. Type 2 compares the
                // string from getRealPosition with the vote's ids.
                if (vote.type == 1) {
                    for (position in data.positionList) {
                        if (position.position.toString() == id) {
                            for (mid in idarr) {
                                if (position.roleId.toString() == mid) {
                                    return true
                                }
                            }
                        }
                    }
                } else if (vote.type == 2) {
                    for (mid in idarr) {
                        if (MainChanage.getRealPosition(id) == mid) {
                            return true
                        }
                    }
                }
            }
        }
        // Votes of other types, and steps without votes, fall through to the speaking rules.
        return canFayan(position)
    }
    /**
     * Checks each id in position against the speaking rules of the shown step and returns true on
     * the first match. fayan_type 0 matches by the role seated at that position, 1 by the position
     * from getRealPosition, and 2 by the rules of each current timer child; any other type gives
     * false.
     */
    fun canFayan(position: String): Boolean {
        if (util.isEmpty(position)) {
            return false
        }
        val arr = position.split(",")
        for (id in arr) {
            if (data.liuchen[currentIndex].fayan_type == 0) {
                val idarr = data.liuchen[currentIndex].fayan_ids.split(",")
                for (position in data.positionList) {
                    if (position.position.toString() == id) {
                        for (mid in idarr) {
                            if (position.roleId.toString() == mid) {
                                return true
                            }
                        }
                    }
                }
            } else if (data.liuchen[currentIndex].fayan_type == 1) {
                val idarr = data.liuchen[currentIndex].fayan_ids.split(",")
                for (mid in idarr) {
                    if (MainChanage.getRealPosition(id) == mid) {
                        return true
                    }
                }
            } else if (data.liuchen[currentIndex].fayan_type == 2) {
                // Reads the timer children rather than the step's timers list, so it reflects what
                // updateLiuChen built, including shared timers.
                for (timer in timerViews) {
                    val idarr = timer.data!!.fayan_ids.split(",")
                    // repeat_type 0 allows any id in the timer's fayan_ids. repeat_type 1 allows
                    // only the single current_id held by the timer, as a role for fayan_type 0 or
                    // a position for fayan_type 1. For example, repeat_type 1 with fayan_type 1
                    // and current_id "4" accepts only a position whose getRealPosition is "4".
                    if (timer.data!!.repeat_type == 0) {
                        if (timer.data!!.fayan_type == 0) {
                            for (position in data.positionList) {
                                if (position.position.toString() == id) {
                                    for (mid in idarr) {
                                        if (position.roleId.toString() == mid) {
                                            return true
                                        }
                                    }
                                }
                            }
                        } else if (timer.data!!.fayan_type == 1) {
                            for (mid in idarr) {
                                if (MainChanage.getRealPosition(id) == mid) {
                                    return true
                                }
                            }
                        }
                    } else if (timer.data!!.repeat_type == 1) {
                        if (timer.data!!.fayan_type == 0) {//角色
                            for (position in data.positionList) {
                                if (position.position.toString() == id && position.roleId.toString() == timer.data!!.current_id) {
                                    return true
                                }
                            }
                        } else if (timer.data!!.fayan_type == 1) {//位置
                            if (MainChanage.getRealPosition(id) == timer.data!!.current_id) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }
    /**
     * Builds the list of content entries a member may see, from the first step up to the shown
     * one. show_type 0 matches by the member's roleId, 1 by the member's position and 3 includes
     * everyone, while other show types are left out. Entries of the shown step are marked with
     * setColl(1), and empty show_name values are filled in afterwards.
     */
    fun xiansuo(itemm: chanagemember): ArrayList<LiuchenContent> {
        val newarr = ArrayList<LiuchenContent>()
        for (i in 0 until data.liuchen.size) {
            val item = data.liuchen[i]
            // Later steps are skipped, so content is revealed only as the index advances.
            if (i <= currentIndex) {
                for (content in item.contents) {
                    // The Gson round trip gives a separate copy, so setColl and setShow_name below
                    // change only the returned entries and leave data as it is.
                    val temp = Gson().toJson(content, LiuchenContent::class.java)
                    val five = Gson().fromJson(temp, LiuchenContent::class.java)
                    if (content.show_type == 0) {
                        val arr = content.show_ids.split(",")
                        // The labelled break adds each content at most once, even if the role id
                        // appears twice in show_ids.
                        jrq@ for (id in arr) {
                            if (id == itemm.roleId.toString()) {
                                if (currentIndex == i) {
                                    five.setColl(1)
                                }
                                newarr.add(five)
                                break@jrq
                            }
                        }

                    } else if (content.show_type == 1) {
                        val arr = content.show_ids.split(",")
                        jrq@ for (id in arr) {
                            if (id == MainChanage.getRealPosition(itemm.type)) {
                                if (currentIndex == i) {
                                    five.setColl(1)
                                }
                                newarr.add(five)
                                break@jrq
                            }
                        }

                    } else if (content.show_type == 3) {
                        if (currentIndex == i) {
                            five.setColl(1)
                        }
                        newarr.add(five)
                    }
                }
            }
        }
        // Builds a display name when none is set. Type 0 joins the matching role names with
        // commas, type 1 labels each id with the numbered suffix, and types 2 and 3 get fixed
        // labels. For example, show_type 1 with show_ids "2,5" gets "2号,5号".
        for (i in newarr) {
            if (i.show_name == "") {
                val arr = i.show_ids.split(",")
                rq2@ for (id in arr) {
                    if (i.show_type == 0) {
                        // Ids with no matching role add nothing, and the inner break stops at the
                        // first match for each id.
                        rq3@ for (p in data.roleList) {
                            if (p.id.toString() == id) {
                                if (i.show_name == "") {
                                    i.setShow_name(p.name.toString())
                                } else {
                                    i.setShow_name(i.show_name + "," + p.name)
                                }
                                break@rq3
                            }
                        }

                    } else if (i.show_type == 1) {
                        if (i.show_name == "") {
                            i.setShow_name(id + "号")
                        } else {
                            i.setShow_name(i.show_name + "," + id + "号")
                        }
                    } else if (i.show_type == 2) {
                        i.setShow_name("主持人")
                    } else if (i.show_type == 3) {
                        i.setShow_name("所有人")
                    }
                }
            }
        }
        return ArrayList(newarr)
    }

    /**
     * Walks the steps the same way xiansuo does, but returns every content of the steps up to the
     * shown one without filtering by member.
     */
    fun xiansuoZhuchi(): ArrayList<LiuchenContent> {
        val newarr = ArrayList<LiuchenContent>()
        for (i in 0 until data.liuchen.size) {
            val item = data.liuchen[i]
            if (i <= currentIndex) {
                for (content in item.contents) {
                    // Unlike xiansuo, no copy is made. setColl(1) and the names filled in below
                    // are written into data's own content objects and stay there, so later calls
                    // and later xiansuo copies carry them.
                    if (currentIndex == i) {
                        content.setColl(1)
                    }
                    newarr.add(content)
                }
            }
        }
        for (i in newarr) {
            if (i.show_name == "") {
                val arr = i.show_ids.split(",")
                rq2@ for (id in arr) {
                    if (i.show_type == 0) {
                        rq3@ for (p in data.roleList) {
                            if (p.id.toString() == id) {
                                if (i.show_name == "") {
                                    i.setShow_name(p.name.toString())
                                } else {
                                    i.setShow_name(i.show_name + "," + p.name)
                                }
                                break@rq3
                            }
                        }
                    } else if (i.show_type == 1) {
                        if (i.show_name == "") {
                            i.setShow_name(id + "号")
                        } else {
                            i.setShow_name(i.show_name + "," + id + "号")
                        }
                    } else if (i.show_type == 2) {
                        i.setShow_name("主持人")
                    } else if (i.show_type == 3) {
                        i.setShow_name("所有人")
                    }
                }
            }
        }
        return ArrayList(newarr)
    }

    /**
     * Merges a step update into data and the children, and returns true only when it moves
     * currentIndex forward. updateType "votes" keeps the local timers, "timer" keeps the local
     * votes, and the default empty string refreshes both.
     */
    fun updateStatus(currentLiuchen: LiuChen?, is_auto: Int, liuchen: ArrayList<LiuChen>, updateType: String = ""): Boolean {
        // The auto flag is applied even when the method then returns false.
        data.set_auto(is_auto)
        for (timer in this.timerViews) {
            timer.set_auto(is_auto)
        }
        // An empty local list adopts the given liuchen; if both are empty, nothing else happens.
        if (data.liuchen.size == 0) {
            if (liuchen.size == 0) {
                return false
            }
            data.setLiuchen(liuchen)
        }
        // A null update, or one with id 0, changes nothing more and returns false.
        if (currentLiuchen == null) {
            return false
        }
        if (currentLiuchen.id == 0) {
            return false
        }
        var isAdd = false
        // The update is for the step already shown, so its children are updated in place. The
        // match compares the local step id with the update's liuchenId, and the update's own id is
        // replaced by liuchenId further down.
        if (data.liuchen[currentIndex].id == currentLiuchen.liuchenId) {
            if (updateType != "votes") {
                // Each timer child takes the state of the incoming timer with the same id;
                // incoming timers with no child are ignored here.
                for (timer in this.timerViews) {
                    for (j in 0 until currentLiuchen.timers.size) {
                        if (timer.data!!.id == currentLiuchen.timers[j].id) {
                            timer.setStatus(currentLiuchen.timers[j])
                        }
                    }
                }
            } else {
                // Keeps the local timers on a votes-only update, so the replacement below keeps
                // them.
                currentLiuchen.setTimers(data.liuchen[currentIndex].timers)
            }
            if (updateType != "timer") {
                for (vote in currentLiuchen.toupiao) {
                    // Only votes with isHide 0, or with isHide 1 when canVote11 allows this user,
                    // are shown; any other isHide value is skipped. updateLiuChen uses the same
                    // filter.
                    if (vote.isHide == 1) {
                        if (!canVote11(vote)) {
                            continue
                        }
                    } else if (vote.isHide != 0) {
                        continue
                    }
                    var hasView = false
                    jrq@ for (view in this.voteViews) {
                        if (view.data!!.id == vote.id) {
                            // isjg is true when the vote's targets or types changed; with
                            // saizhiAuto 1, such a change triggers popCheck on the child.
                            val isjg = !(view.data!!.ids == vote.ids && view.data!!.vote_ids == vote.vote_ids && view.data!!.type == vote.type && view.data!!.vote_type == vote.vote_type)
                            view.setData(vote)
                            view.updateCanyu()
                            if (this.data.saizhiAuto == 1 && isjg) {
                                view.popCheck()
                            }
                            hasView = true
                            break@jrq
                        }
                    }
                    // a visible vote without a view: rebuild all vote views
                    if (!hasView) {
                        for (v in this.voteViews) {
                            (v.parent as ViewGroup).removeView(v)
                        }
                        this.voteViews = ArrayList()
                        for (vote1 in currentLiuchen.toupiao) {
                            if (vote1.isHide == 1) {
                                if (!canVote11(vote1)) {
                                    continue
                                }
                            } else if (vote1.isHide != 0) {
                                continue
                            }
                            val timerView = VoteView(context,MainChanage)
                            timerView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F)
                            timerView.setData(vote1)
                            timerView.setZhuchi(this.isZhuchi)
                            timerView.setDelegate(this)
                            this.voteViews.add(timerView)
                            findViewById<LinearLayout>(R.id.middle).addView(timerView)
                            if (this.data.saizhiAuto == 1) {
                                timerView.popCheck()
                            }
                        }
                        // The rebuild already covers every visible vote, so the outer loop stops
                        // here.
                        break
                    }
                }
            }
            else {
                // Keeps the local votes on a timer-only update.
                currentLiuchen.setToupiao(data.liuchen[currentIndex].toupiao)
            }
            currentLiuchen.setId(currentLiuchen.liuchenId)
            // Walks backward so that removeAt(i) never shifts an index still to be visited. Each
            // incoming timer that also exists in timerList replaces that shared entry and is
            // removed from the step, so the step keeps only its own timers. For example, incoming
            // timers [A, S] with S in timerList send S to timerList and leave the step with [A].
            for (i in currentLiuchen.timers.size - 1 downTo 0) {
                for (j in 0 until data.timerList.size) {
                    if (i <= currentLiuchen.timers.size - 1 && j <= data.timerList.size) {
                        if ((currentLiuchen.timers[i] as SaizhiTimer).id.equals((data.timerList[j] as SaizhiTimer).id)) {
                            data.timerList[j] = currentLiuchen.timers[i]
                            currentLiuchen.timers.removeAt(i)
                            break
                        }
                    }
                }
            }
            // Contents are never taken from the update. The local ones are kept, so the setColl
            // marks and names set on them remain.
            currentLiuchen.setContents(data.liuchen[currentIndex].contents)
            // Replaces the step object in place, then refreshes the labels without rebuilding the
            // children.
            data.liuchen[currentIndex] = currentLiuchen
            updateContent()
        } else {
            // The update is for another step, so currentIndex jumps to the last step with that id
            // and isAdd records a forward move. For example, index 1 with a match at 3 gives index
            // 3 and true, while a match at 0 gives false. With no match, the index stays and the
            // step there is replaced.
            for (i in 0 until data.liuchen.size) {
                if (data.liuchen[i].id == currentLiuchen.liuchenId) {
                    if (currentIndex < i) {
                        isAdd = true
                    }
                    currentIndex = i
                }
            }
            // Copies all incoming timers, shared ones included, before the loop below removes the
            // shared ones from the step.
            val temp = java.util.ArrayList(currentLiuchen.timers)
            for (i in currentLiuchen.timers.size - 1 downTo 0) {
                jrq@ for (j in 0 until data.timerList.size) {
                    if ((currentLiuchen.timers[i] as SaizhiTimer).id.equals((data.timerList[j] as SaizhiTimer).id)) {
                        data.timerList[j] = currentLiuchen.timers[i]
                        currentLiuchen.timers.removeAt(i)
                        break@jrq
                    }
                }
            }
            currentLiuchen.setId(currentLiuchen.liuchenId)
            currentLiuchen.setContents(data.liuchen[currentIndex].contents)
            data.liuchen[currentIndex] = currentLiuchen
            // The copy already holds the shared timers, so isAddTimer false keeps updateLiuChen
            // from adding them from timerList a second time. The children are rebuilt here, but no
            // NewSetStatus report follows.
            this.updateLiuChen(temp, java.util.ArrayList(currentLiuchen.toupiao), false, false)
        }
        return isAdd
    }
    /**
     * Replaces all timer and vote children of the middle container. It adds the given timers, plus
     * shared timers from timerList when isAddTimer is true, then the votes that pass the
     * visibility filter. Each child gets positions, roles, the delegate, isZhuchi and the auto
     * flag before it is added, and updateContent runs last.
     */
    private fun updateLiuChen(timerData: ArrayList<SaizhiTimer>, voteData: ArrayList<LiuchenVote>, isInit: Boolean, isAddTimer: Boolean = true) {
        // Every current child is detached first, which requires each one to still have a parent.
        for (timerView in timerViews) {
            (timerView.parent as ViewGroup).removeView(timerView)
        }
        timerViews = ArrayList()

        for (view in voteViews) {
            (view.parent as ViewGroup).removeView(view)
        }
        voteViews = ArrayList()

        // Works on a copy, so adding shared timers does not change the list that was passed in.
        val arr = java.util.ArrayList(timerData)

        if (isAddTimer) {
            for (timer1 in data.timerList) {
                // A step with timerarr entries links shared timers through each entry's timerId;
                // otherwise it links through its single timerId. For example, with timerarr empty
                // and timerId 9, the timerList entry with id 9 is added.
                if (data.liuchen[currentIndex].timerarr.size > 0) {
                    for (timer in data.liuchen[currentIndex].timerarr) {
                        if (timer1.id == timer.timerId) {
                            arr.add(timer1)
                        }
                    }
                } else {
                    if (timer1.id == data.liuchen[currentIndex].timerId) {
                        arr.add(timer1)
                    }
                }
            }
        }

        for (timer in arr) {
            val timerView = TimerView(context)
            // Zero width with weight 1 shares the row equally among all children.
            timerView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F)
            timerView.setData(timer)
            timerView.setPositionList(data.positionList)
            timerView.setRoleList(data.roleList)
            timerView.setDelegate(this)
            timerView.setZhuchi(this.isZhuchi)
            timerView.set_auto(this.data.is_auto())
            timerViews.add(timerView)
            findViewById<LinearLayout>(R.id.middle).addView(timerView)
        }

        for (vote in voteData) {
            if (vote.isHide == 1) {
                if (!canVote11(vote)) {
                    continue
                }
            } else if (vote.isHide != 0) {
                continue
            }
            val timerView = VoteView(context,MainChanage)
            timerView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F)
            timerView.setData(vote)
            timerView.setZhuchi(this.isZhuchi)
            timerView.setDelegate(this)
            voteViews.add(timerView)
            findViewById<LinearLayout>(R.id.middle).addView(timerView)

            // With saizhiAuto 1, each new vote child calls popCheck as it is added.
            if (this.data.saizhiAuto == 1) {
                timerView.popCheck()
            }
        }
        updateContent()
    }
    /**
     * Decides whether the current user, AppApplication.userinfo.id, may vote on this vote. Type 0
     * allows anyone, type 1 needs the user's member entry to hold a listed roleId with taotai 0,
     * and type 2 applies the same rule by position. Type 3 allows the user unless isXianshang
     * reports them, and other types refuse. A vote by the user in any item then refuses in every
     * case. For example, type 1 with ids "4,9" and the user at roleId 9 with taotai 0 and no prior
     * vote gives true.
     */
    fun canVote11(data: LiuchenVote): Boolean {
        var canv = true

        if (data.type == 0) {

        } else if (data.type == 1) {//按角色
            canv = false
            val arr = data.ids.split(",")
            // Without an adapter the member list is empty, so types 1 and 2 refuse.
            val members = MainChanage.adapter?.joinmemberList ?: java.util.ArrayList()
            for (member in members) {
                if (member.memberId == AppApplication.userinfo.id) {
                    for (id in arr) {
                        if (id == member.roleId.toString() && member.taotai == 0) {
                            canv = true
                        }
                    }
                }
            }
        } else if (data.type == 2) {//按位置
            canv = false
            val arr = data.ids.split(",")
            val members = MainChanage.adapter?.joinmemberList ?: java.util.ArrayList()
            for (member in members) {
                if (member.memberId == AppApplication.userinfo.id) {
                    for (id in arr) {
                        val pos = MainChanage.getRealPosition(member.type)
                        if (id == pos && member.taotai == 0) {
                            canv = true
                        }
                    }
                }
            }

        } else if (data.type == 3) {
            if (MainChanage.isXianshang(AppApplication.userinfo.id)) {
                canv = false
            }
        } else {
            canv = false
        }

        for (item in data.items) {
            for (mem in item.votes) {
                if (mem.memberId == AppApplication.userinfo.id) {
                    canv = false
                }
            }
        }
        return canv
    }
    /**
     * When MainChanage.isZhuchi() holds, sets the start button from saizhiDingzhi; otherwise it
     * hides the button and clears aiAskedIndex. Value 3 and values 1, 2 and 5 each set a tag that
     * the start-button click reads; the voice case alone hides the button and may show the sheet.
     */
    fun updateZhuchi() {
        // The voice part needs a non-empty liuchen, is_voice() equal to 2 on the shown step and
        // is_voice() equal to 1 on subData. It is the only reason to enter when saizhiDingzhi is
        // none of 1, 2, 3 or 5.
        if (MainChanage.isZhuchi() && (data.saizhiDingzhi == 1 || data.saizhiDingzhi == 2 || data.saizhiDingzhi == 3 || data.saizhiDingzhi == 5 || (data.liuchen.size > 0 && data.liuchen[currentIndex].is_voice() == 2 && MainChanage.subData.is_voice() == 1))) {
            if (data.saizhiDingzhi == 3) {
                findViewById<MyTextView>(R.id.startBtn).text = "选题"
                findViewById<MyTextView>(R.id.startBtn).tag = 2
                findViewById<MyTextView>(R.id.startBtn).visibility = View.VISIBLE
            } else if (data.saizhiDingzhi == 1 || data.saizhiDingzhi == 2 || data.saizhiDingzhi == 5) {
                // Tag 0 on the first step and 1 after it, so the click posts restart 0 or 1.
                if (currentIndex == 0) {
                    findViewById<MyTextView>(R.id.startBtn).text = "开始"
                    findViewById<MyTextView>(R.id.startBtn).tag = 0
                } else {
                    findViewById<MyTextView>(R.id.startBtn).text = "重开"
                    findViewById<MyTextView>(R.id.startBtn).tag = 1
                }
                findViewById<MyTextView>(R.id.startBtn).visibility = View.VISIBLE
            } else {
                // Reached only through the voice condition. The button is hidden and a yes/no
                // sheet asks before posting to /pingweiAI. It is asked once each time the host
                // arrives at such a step.
                findViewById<MyTextView>(R.id.startBtn).visibility = View.GONE
                // updateContent runs this on every refresh, such as each timer or vote report, so
                // without the stored index the sheet would reopen each time.
                if (aiAskedIndex != currentIndex) {
                aiAskedIndex = currentIndex
                // Only the "是" choice posts; any other choice posts nothing, and the step stays
                // marked as asked either way.
                util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(), listOf("是", "否"),object : OnItemClickListener {
                    override fun onclick(str: String, pos: Int) {
                        if (str == "是") {
                            Fuel.post("/pingweiAI", listOf("chanageId" to MainChanage.subData.id)
                            ).response(object : ResponseDeserializable<Any> {
                                override fun deserialize(reader: Reader): Any {
                                    val type = object : TypeToken<Any>() {
                                    }.type
                                    return Gson().fromJson(reader, type)
                                }
                            }) { _, _, res ->
                                val (data, _) = res
                                // Unlike the /changeSaizhi handler, any non-empty message is
                                // shown, whatever else the reply holds.
                                val obj = Gson().toJsonTree(data ?: return@response)
                                if (!obj.isJsonObject) {
                                    return@response
                                }
                                var message = ""
                                if (obj.asJsonObject["message"] != null) {
                                    message = obj.asJsonObject["message"].asString
                                }
                                if (message != "") {
                                    util.showTip(message)
                                }
                            }
                        }
                    }},"确定该场辩论已经结束并开始AI判定？")
                }
            }
        } else {
            // Cleared whenever the start conditions fail, so returning to a step that qualifies
            // asks again, even at the same index.
            aiAskedIndex = -1
            findViewById<MyTextView>(R.id.startBtn).visibility = View.GONE
        }
    }
    /**
     * Refreshes the start button, the status and canyu labels and the navigation controls for the
     * shown step. Outside saizhiCaiyong mode it needs an entry at currentIndex.
     */
    private fun updateContent() {
        run {
            this.updateZhuchi()
            // With saizhiCaiyong 1, the labels come from the first show_type 3 content that
            // xiansuo finds for a default member. The walk starts from the first step, so an
            // earlier step's entry wins over the shown one, and if none is found the labels keep
            // their text.
            if (data.saizhiCaiyong == 1) {
                for (c in this.xiansuo(chanagemember())) {
                    if (c.show_type == 3) {
                        findViewById<MyTextView>(R.id.status).text = c.show_name
                        findViewById<MyTextView>(R.id.canyu).text = c.content
                        break
                    }
                }

            } else {
                val liuchen = data.liuchen[currentIndex]
                findViewById<MyTextView>(R.id.status).text = liuchen.name

                // The placeholder text is set first and is overwritten only when a name is found;
                // ids not in roleList add nothing.
                if (liuchen.fayan_type == 0) {
                    findViewById<MyTextView>(R.id.canyu).text = "未设置发言人角色"
                    val arr = liuchen.fayan_ids.split(",")
                    var names = ""
                    for (p in 0 until data.roleList.size) {
                        val p = data.roleList[p]
                        rq2@ for (id in arr) {
                            if (id == p.id.toString()) {
                                names += "," + p.name
                            }
                        }
                    }
                    if (names != "") {
                        // Names are listed only for fewer than 12 ids and fewer than roleList.size;
                        // otherwise the all-label is shown. With 6 roles, 5 ids list names and 6
                        // ids show the all-label.
                        if (arr.size < 12 && arr.size < data.roleList.size) {
                            findViewById<MyTextView>(R.id.canyu).text = names.substring(1)
                        } else {
                            findViewById<MyTextView>(R.id.canyu).text = "所有人"
                        }
                    }

                } else if (liuchen.fayan_type == 1) {
                    findViewById<MyTextView>(R.id.canyu).text = "未设置发言人位置"
                    // Positions need no lookup, since each id becomes a numbered label directly.
                    val arr = liuchen.fayan_ids.split(",")
                    var names = ""
                    for (id in arr) {
                        names += "," + id + "号"
                    }
                    if (names != "") {
                        // Ids are listed only when there are fewer than 12 and the count equals
                        // neither the positionList size nor saizhiRenshu - 2. For example, with
                        // saizhiRenshu 10 and 10 positions, ids "1,2,3" give "1号,2号,3号", while 8
                        // ids give the all-label.
                        if (arr.size < 12 && arr.size != MainChanage.subData.positionList.size && (arr.size == 0 || arr.size != (MainChanage.subData.saizhiRenshu - 2))) {
                            findViewById<MyTextView>(R.id.canyu).text = names.substring(1)
                        } else {
                            findViewById<MyTextView>(R.id.canyu).text = "所有人"
                        }
                    }

                    //2:指定
                } else if (liuchen.fayan_type == 2) {
                    // Uses the step's own timers, not the shared ones. names is not reset between
                    // timers, so each timer's label includes the entries of earlier timers, and
                    // the last timer that sets canyu decides the text.
                    findViewById<MyTextView>(R.id.canyu).text = "未设置指定发言人"
                    var names = ""
                    for (timer in liuchen.timers) {

                        if (timer.fayan_type == 0) {//角色

                            val arr = timer.fayan_ids.split(",")

                            for (p in 0 until data.roleList.size) {
                                val p = data.roleList[p]
                                rq2@ for (id in arr) {
                                    if (id == p.id.toString()) {
                                        names += "," + p.name
                                    }
                                }
                            }
                            if (names != "") {
                                // Role timers show the all-label once the id count reaches the
                                // roleList size. With 4 roles, "1,2,3,4" shows it and "1,2" lists
                                // two names.
                                if (arr.size >= data.roleList.size) {
                                    findViewById<MyTextView>(R.id.canyu).text = "所有人"
                                } else {
                                    findViewById<MyTextView>(R.id.canyu).text = names.substring(1)
                                }
                            }
                        } else if (timer.fayan_type == 1) {//位置
                            val arr = timer.fayan_ids.split(",")
                            for (id in arr) {
                                names += "," + id + "号"
                            }
                            if (names != "") {
                                if (arr.size >= data.positionList.size) {
                                    findViewById<MyTextView>(R.id.canyu).text = "所有人"
                                } else {
                                    findViewById<MyTextView>(R.id.canyu).text = names.substring(1)
                                }
                            }
                        }
                    }

                } else {
                    findViewById<MyTextView>(R.id.canyu).text = "未设置发言方式"
                }
            }
        }

        // Unlike chanageStatus, this block makes controls visible only in isZhuchi mode. Outside
        // that mode it only hides controls, and a button that is already visible is left as it
        // was.
        if (currentIndex <= 0) {
            findViewById<ImageView>(R.id.previewBtn).visibility = View.GONE
        } else if (isZhuchi) {
            findViewById<ImageView>(R.id.previewBtn).visibility = View.VISIBLE
        }


        if (data.liuchen.size == 1) {
            findViewById<ImageView>(R.id.nextBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.nextBtnT).visibility = View.GONE
        } else if (currentIndex == data.liuchen.size - 1) {
            findViewById<ImageView>(R.id.nextBtn).visibility = View.GONE
            if (isZhuchi) {
                findViewById<MyTextView>(R.id.nextBtnT).visibility = View.VISIBLE
            }
        } else {
            if (isZhuchi) {
                findViewById<ImageView>(R.id.nextBtn).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.nextBtnT).visibility = View.GONE
            }
        }
    }
    /**
     * Clamps currentIndex, sets the navigation visibility and rebuilds the children for the shown
     * step, then reports type 4 unless isInit is set. The data setter and resetData pass isInit
     * true.
     */
    fun chanageStatus(isInit: Boolean = false) {
        // For example, with 3 steps, -2 becomes 0 and 5 becomes 2. With no steps the upper bound
        // size - 1 is -1, so any index shows the tip and stays unchanged.
        if (this.currentIndex < 0) {
            this.currentIndex = 0
        } else if (this.currentIndex > data.liuchen.size - 1) {
            if (data.liuchen.size > 0) {
                this.currentIndex = data.liuchen.size - 1
            } else {
                util.showTip("没有流程数据")
            }
        }

        // The visibility set in this method does not depend on isZhuchi.
        if (this.currentIndex <= 0) {
            findViewById<ImageView>(R.id.previewBtn).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.previewBtn).visibility = View.VISIBLE
        }

        // An empty list stops here, leaving the children untouched and sending no report.
        if (data.liuchen.size == 0) {
            return
        } else if (data.liuchen.size == 1) {
            findViewById<ImageView>(R.id.nextBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.nextBtnT).visibility = View.GONE
        } else if (this.currentIndex == data.liuchen.size - 1) {
            findViewById<ImageView>(R.id.nextBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.nextBtnT).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.nextBtn).visibility = View.VISIBLE
            findViewById<MyTextView>(R.id.nextBtnT).visibility = View.GONE
        }

        // After the clamp this holds whenever the list is non-empty; it guards the lookups that
        // follow.
        if (data.liuchen.size > currentIndex && currentIndex >= 0) {
            this.updateLiuChen(
                data.liuchen[currentIndex].timers,
                data.liuchen[currentIndex].toupiao,
                isInit
            )

            if (!isInit) {
                this.NewSetStatus(4)
            }

        }
    }
    /**
     * Reports the shown step to delegate with a type code. The callers in this class pass 0 for a
     * timer status, 1 for a timer reset, 2 for a settings change, 3 for a pause, 4 for a step
     * change and 5 for a vote change. When shared timers exist, the step sent is a copy extended
     * with them; otherwise the step itself is sent.
     */
    fun NewSetStatus(type: Int) {//3暂停
        if (data.timerList.size > 0) {
            // The Gson round trip gives a copy, so adding shared timers leaves data's step with
            // only its own timers.
            var json = Gson().toJson(data.liuchen[currentIndex], LiuChen::class.java)
            var liuchen = Gson().fromJson(json, LiuChen::class.java)
            for (i in 0 until data.timerList.size) {
                // Uses the same linking rule as updateLiuChen: the timerarr entries when present,
                // otherwise the single timerId.
                if (data.liuchen[currentIndex].timerarr.size > 0) {
                    for (timer in data.liuchen[currentIndex].timerarr) {
                        if (data.timerList[i].id == timer.timerId) {
                            liuchen.timers.add(data.timerList[i]!!)
                        }
                    }
                } else {
                    if (data.timerList[i].id == data.liuchen[currentIndex].timerId) {
                        liuchen.timers.add(data.timerList[i]!!)
                    }
                }
            }
            delegate?.setStatus(
                liuchen,
                type,
                data.is_auto()
            )
        } else {
            // Sent without copying, so the receiver gets data's own step object.
            delegate?.setStatus(
                data.liuchen[currentIndex], type,
                data.is_auto()
            )
        }
    }

    /**
     * Callback from a timer child. It stores the timer wherever its id matches, in the shown
     * step's list and in timerList, then reports type 0.
     */
    override fun setStatus(data: SaizhiTimer) {
        for (j in 0 until this.data.liuchen[currentIndex].timers.size) {
            if (this.data.liuchen[currentIndex].timers[j].id == data.id) {
                this.data.liuchen[currentIndex].timers[j] = data
            }
        }
        if (this.data.timerList.size > 0) {
            for (i in 0 until this.data.timerList.size) {
                if (this.data.timerList[i].id == data.id) {
                    this.data.timerList[i] = data
                }
            }
        }
        this.NewSetStatus(0)
    }

    /**
     * Callback for a timer reset. It stores the timer the same way setStatus does, but reports
     * type 1.
     */
    override fun reset(data: SaizhiTimer) {
        for (j in 0 until this.data.liuchen[currentIndex].timers.size) {
            if (data.id == this.data.liuchen[currentIndex].timers[j].id) {
                this.data.liuchen[currentIndex].timers[j] = data
            }
        }
        for (i in 0 until this.data.timerList.size) {
            if (this.data.timerList[i].id == data.id) {
                this.data.timerList[i] = data
            }
        }

        this.NewSetStatus(1)
    }

    /**
     * Callback from a vote child. It replaces the matching vote of the shown step and reports type
     * 5; votes have no shared list to update.
     */
    override fun setStatus(data: LiuchenVote) {
        for (i in 0 until this.data.liuchen[currentIndex].toupiao.size) {
            if (this.data.liuchen[currentIndex].toupiao[i].id == data.id) {
                this.data.liuchen[currentIndex].toupiao[i] = data
            }
        }
        this.NewSetStatus(5)
    }
}
