/*
 * Shows one entry of a chanage's liuchen list at a time. For the entry at currentIndex it fills
 * binding.middle with a TimerView per timer and a VoteView per visible vote, and gives the host
 * buttons to move between entries. The children report through setStatus and reset, which store
 * the new timer or vote in data; NewSetStatus then hands the current entry, a type code and
 * is_auto to the NewJishiViewDelegate. Outside updates arrive through updateStatus, which
 * refreshes the children in place or moves currentIndex and rebuilds them. setMainChanage and
 * setData must come first, since the handlers read the lateinit MainChanage and
 * data.liuchen[currentIndex].
 */
package tech.pelvira.www.nani.fragments.jishiqi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.google.gson.Gson
import com.kyleduo.switchbutton.SwitchButton
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.chanage.BaseChanage
import tech.pelvira.www.nani.databinding.NewViewJishiBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuChen
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenContent
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVote
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTimer
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

/**
 * Implements both child delegate interfaces so each TimerView and VoteView it creates can be given
 * this view through setDelegate(this). The overrides at the end of the class are those callbacks.
 */
class NewJishiView : LinearLayout, NewTimerViewDelegate, NewVoewViewDelegate {

    /**
     * The JVM getter and setter are renamed so the explicit setMainChanage function does not clash
     * with the setter Kotlin would generate. mainChanage below is a read-only alias. Reading
     * either before a value is set throws UninitializedPropertyAccessException.
     */
    @get:JvmName("mainChanageValue") @set:JvmName("mainChanageValue")
    lateinit var MainChanage: BaseChanage
    val mainChanage: BaseChanage get() = MainChanage
    fun setMainChanage(value: BaseChanage) { MainChanage = value }
    /**
     * The getter is renamed so getCurrentIndex can be declared. The index points into
     * data.liuchen. chanageStatus pulls it back into 0..size-1, and nextC wraps from the last
     * entry to 0.
     */
    @get:JvmName("currentIndexValue")
    var currentIndex = 0
    fun getCurrentIndex() = currentIndex
    // Step index for which the AI-judgment sheet was last shown; -1 when none.
    private var aiAskedIndex = -1
    /**
     * Both lists mirror the children now inside binding.middle and are replaced by new lists on
     * every rebuild. A reference kept from before a rebuild points at views already removed from
     * the layout.
     */
    lateinit var timerViews: ArrayList<TimerView>
    lateinit var voteViews: ArrayList<VoteView>
    /**
     * Getter renamed so the explicit getBinding function can exist alongside it.
     */
    @get:JvmName("bindingValue")
    lateinit var binding: NewViewJishiBinding
    fun getBinding() = binding
    /**
     * The backing value is only changed inside setZhuchi, which also updates the children and the
     * navigation buttons.
     */
    @get:JvmName("isZhuchiValue")
    var isZhuchi: Boolean = true
        private set
    /**
     * Alias that routes both directions through isZhuchi() and setZhuchi, so assigning true still
     * yields false while data.saizhiAuto is 1. The setter's JVM name is changed to avoid clashing
     * with setZhuchi.
     */
    var zhuchi: Boolean
        get() = isZhuchi()
        @JvmName("zhuchiValue") set(value) = setZhuchi(value)
    /**
     * Starts as an empty chanage. setData treats an id of 0 as nothing loaded yet, and only then
     * rebuilds the children.
     */
    @get:JvmName("dataValue")
    var data = chanage()
        private set
    /**
     * Receives every NewSetStatus report. While it is null the reports are dropped, because the
     * calls use a safe call.
     */
    @set:JvmName("delegateValue")
    var delegate : NewJishiViewDelegate? = null
    fun setDelegate(value: NewJishiViewDelegate?) { delegate = value }

    /**
     * Inflates the layout attached to this view and wires the buttons. The other two constructors
     * repeat the same wiring, so a change to a handler has to be made in all three.
     */
    constructor(context: Context) : super(context) {
        binding = NewViewJishiBinding.inflate(LayoutInflater.from(getContext()), this, true)
        // nextBtn and nextBtnT run the same step. The visibility code shows nextBtnT instead of
        // nextBtn when currentIndex is the last entry, where nextC wraps back to entry 0.
        binding.nextBtn.setOnClickListener {
            nextC()
        }
        binding.previewBtn.setOnClickListener {
            lastC()
        }
        binding.nextBtnT.setOnClickListener {
            nextC()
        }
        // The settings popup is inflated fresh on each click. Its switches are seeded from data
        // each time rather than kept between openings.
        binding.settingBtn11.setOnClickListener {
            val root = View.inflate(this.getContext(), R.layout.setting_liuchen, null)
            val switchButton = root.findViewById<SwitchButton>(R.id.switchB)
            val switchButton1 = root.findViewById<SwitchButton>(R.id.switchAuto)
            val canyu = root.findViewById<TextView>(R.id.canyu)
            canyu.text = binding.canyu.text
            // Reflects is_qiangmai of the current entry. Toggling writes 1 or 0 into data and
            // calls updateData, which redraws the labels and reports with type 2.
            switchButton.isChecked = getData().liuchen[currentIndex].is_qiangmai == 1
            switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
                getData().liuchen[currentIndex].is_qiangmai = if (isChecked) {
                    1
                } else {
                    0
                }
                updateData()
            }
            // Reflects data.is_auto. Toggling writes it to data and to every TimerView. It then
            // stops each timer view that belongs to the current entry or to timerList, and reports
            // with type 3.
            switchButton1.isChecked = getData().is_auto == 1
            switchButton1.setOnCheckedChangeListener { buttonView, isChecked ->
                getData().is_auto = if (isChecked) {
                    1
                } else {
                    0
                }
                // Sets is_auto on all children before the pause loop below runs over the same
                // list.
                for (item in timerViews) {
                    item.is_auto = if (isChecked) {
                        1
                    } else {
                        0
                    }
                }
                // Each timer view is matched by id first in the current entry's timers and then in
                // timerList. On a match its status becomes 3, the countdown pauses and the button
                // text returns to the start label. The view's data is stored back, and duration
                // gets the remaining time divided by 1000, e.g. 45000 gives 45.0.
                for (item in timerViews) {
                    for (i in 0..getData().liuchen[currentIndex].timers.size-1) {
                        if (item.getData().id == getData().liuchen[currentIndex].timers[i].id) {
                            item.getData().status = 3
                            item.getBinding().agrTime?.pause()
                            item.getBinding().agrStartBtn.text = context.getString(R.string.kaishi)
                            getData().liuchen[currentIndex].timers[i] = item.getData()
                            getData().liuchen[currentIndex].timers[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                        }
                    }
                    for (i in 0..getData().timerList.size-1) {
                        if (item.getData().id == getData().timerList[i].id) {
                            item.getData().status = 3
                            item.getBinding().agrTime?.pause()
                            item.getBinding().agrStartBtn.text = context.getString(R.string.kaishi)
                            getData().timerList[i] = item.getData()
                            getData().timerList[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                        }
                    }
                }
                // Reports once after all views are paused, not once per timer.
                NewSetStatus(3)
            }
            // Offers three labels in a bottom sheet over the top activity. The picked text only
            // replaces this popup's canyu label.
            canyu.setOnClickListener {
                var value: String? = null
                val items = arrayListOf(context.getString(R.string.jiaose),context.getString(R.string.weizhi),context.getString(R.string.jishiqicanyuren))
                util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(), items,object: OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        value = text
                        canyu.text = value
                    }
                })
            }
            // Focusable so the popup's switches and label take input. It is sized to its content
            // and shown below settingBtn11.
            val popupWindow = PopupWindow(root)
            popupWindow.isFocusable = true
            popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
            popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
            popupWindow.showAsDropDown(binding.settingBtn11)
        }
        // The tag is set by updateZhuchi. Tags 0 and 1 post /changeSaizhi with restart equal to
        // the tag and ignore the reply, and tag 2 opens WebActivity. Any other tag, including
        // none, does nothing.
        binding.startBtn.setOnClickListener {
            if (it.tag == 1 || it.tag == 0) {
                Fuel.post("/changeSaizhi", listOf("chanageId" to MainChanage.subData.id, "restart" to it.tag)).responseObject<Any>(
                    Gson()) { _, _, _ -> }
            } else if (it.tag == 2) {
                // The extras carry a fixed type string, subData.id as chanageId, onlySaizhi 2 and
                // subData.saizhi_id.
                val intent = Intent(
                    getContext(),
                    WebActivity::class.java
                )
                intent.putExtra("type","题目")
                intent.putExtra("chanageId",MainChanage.subData.id)
                intent.putExtra("onlySaizhi",2)
                intent.putExtra("saizhiId",MainChanage.subData.saizhi_id)
                getContext().startActivity(intent)
            }
        }
        // Created last. The handlers above only touch these lists when clicked, after construction
        // has finished.
        timerViews = arrayListOf()
        voteViews = arrayListOf()
    }

    /**
     * Same wiring as the one-argument constructor. This is the form LayoutInflater calls when the
     * view is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        binding = NewViewJishiBinding.inflate(LayoutInflater.from(getContext()), this, true)
        binding.nextBtn.setOnClickListener {
            nextC()
        }
        binding.previewBtn.setOnClickListener {
            lastC()
        }
        binding.nextBtnT.setOnClickListener {
            nextC()
        }
        binding.settingBtn11.setOnClickListener {
            val root = View.inflate(this.getContext(), R.layout.setting_liuchen, null)
            val switchButton = root.findViewById<SwitchButton>(R.id.switchB)
            val switchButton1 = root.findViewById<SwitchButton>(R.id.switchAuto)
            val canyu = root.findViewById<TextView>(R.id.canyu)
            canyu.text = binding.canyu.text
            switchButton.isChecked = getData().liuchen[currentIndex].is_qiangmai == 1
            switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
                getData().liuchen[currentIndex].is_qiangmai = if (isChecked) {
                    1
                } else {
                    0
                }
                updateData()
            }
            switchButton1.isChecked = getData().is_auto == 1
            switchButton1.setOnCheckedChangeListener { buttonView, isChecked ->
                getData().is_auto = if (isChecked) {
                    1
                } else {
                    0
                }
                for (item in timerViews) {
                    item.is_auto = if (isChecked) {
                        1
                    } else {
                        0
                    }
                }
                for (item in timerViews) {
                    for (i in 0..getData().liuchen[currentIndex].timers.size-1) {
                        if (item.getData().id == getData().liuchen[currentIndex].timers[i].id) {
                            item.getData().status = 3
                            item.getBinding().agrTime?.pause()
                            item.getBinding().agrStartBtn.text = context.getString(R.string.kaishi)
                            getData().liuchen[currentIndex].timers[i] = item.getData()
                            getData().liuchen[currentIndex].timers[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                        }
                    }
                    for (i in 0..getData().timerList.size-1) {
                        if (item.getData().id == getData().timerList[i].id) {
                            item.getData().status = 3
                            item.getBinding().agrTime?.pause()
                            item.getBinding().agrStartBtn.text = context.getString(R.string.kaishi)
                            getData().timerList[i] = item.getData()
                            getData().timerList[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                        }
                    }
                }
                NewSetStatus(3)
            }
            canyu.setOnClickListener{
                var value: String? = null
                val items = arrayListOf(context.getString(R.string.jiaose),context.getString(R.string.weizhi),context.getString(R.string.jishiqicanyuren))
                util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(), items,object: OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        value = text
                        canyu.text = value
                    }
                })
            }
            val popupWindow = PopupWindow(root)
            popupWindow.isFocusable = true
            popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
            popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
            popupWindow.showAsDropDown(binding.settingBtn11)
        }
        binding.startBtn.setOnClickListener {
            if (it.tag == 1 || it.tag == 0) {
                Fuel.post("/changeSaizhi", listOf("chanageId" to MainChanage.subData.id, "restart" to it.tag)).responseObject<Any>(
                    Gson()) { _, _, _ -> }
            } else if (it.tag == 2) {
                val intent = Intent(
                    getContext(),
                    WebActivity::class.java
                )
                intent.putExtra("type","题目")
                intent.putExtra("chanageId",MainChanage.subData.id)
                intent.putExtra("onlySaizhi",2)
                intent.putExtra("saizhiId",MainChanage.subData.saizhi_id)
                getContext().startActivity(intent)
            }
        }
        timerViews = arrayListOf()
        voteViews = arrayListOf()
    }
    /**
     * Same wiring again, for callers that also pass a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = NewViewJishiBinding.inflate(LayoutInflater.from(getContext()), this, true)
        binding.nextBtn.setOnClickListener {
            nextC()
        }
        binding.previewBtn.setOnClickListener {
            lastC()
        }
        binding.nextBtnT.setOnClickListener {
            nextC()
        }
        binding.settingBtn11.setOnClickListener {
            val root = View.inflate(this.getContext(), R.layout.setting_liuchen, null)
            val switchButton = root.findViewById<SwitchButton>(R.id.switchB)
            val switchButton1 = root.findViewById<SwitchButton>(R.id.switchAuto)
            val canyu = root.findViewById<TextView>(R.id.canyu)
            canyu.text = binding.canyu.text
            switchButton.isChecked = getData().liuchen[currentIndex].is_qiangmai == 1
            switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
                getData().liuchen[currentIndex].is_qiangmai = if (isChecked) {
                    1
                } else {
                    0
                }
                updateData()
            }
            switchButton1.isChecked = getData().is_auto == 1
            switchButton1.setOnCheckedChangeListener { buttonView, isChecked ->
                getData().is_auto = if (isChecked) {
                    1
                } else {
                    0
                }
                for (item in timerViews) {
                    item.is_auto = if (isChecked) {
                        1
                    } else {
                        0
                    }
                }
                for (item in timerViews) {
                    for (i in 0..getData().liuchen[currentIndex].timers.size-1) {
                        if (item.getData().id == getData().liuchen[currentIndex].timers[i].id) {
                            item.getData().status = 3
                            item.getBinding().agrTime?.pause()
                            item.getBinding().agrStartBtn.text = context.getString(R.string.kaishi)
                            getData().liuchen[currentIndex].timers[i] = item.getData()
                            getData().liuchen[currentIndex].timers[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                        }
                    }
                    for (i in 0..getData().timerList.size-1) {
                        if (item.getData().id == getData().timerList[i].id) {
                            item.getData().status = 3
                            item.getBinding().agrTime?.pause()
                            item.getBinding().agrStartBtn.text = context.getString(R.string.kaishi)
                            getData().timerList[i] = item.getData()
                            getData().timerList[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                        }
                    }
                }
                NewSetStatus(3)
            }
            canyu.setOnClickListener {
                var value: String? = null
                val items = arrayListOf(context.getString(R.string.jiaose),context.getString(R.string.weizhi),context.getString(R.string.jishiqicanyuren))
                util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(), items,object: OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        value = text
                        canyu.text = value
                    }
                })
            }
            val popupWindow = PopupWindow(root)
            popupWindow.isFocusable = true
            popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
            popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
            popupWindow.showAsDropDown(binding.settingBtn11)
        }
        binding.startBtn.setOnClickListener {
            if (it.tag == 1 || it.tag == 0) {
                Fuel.post("/changeSaizhi", listOf("chanageId" to MainChanage.subData.id, "restart" to it.tag)).responseObject<Any>(
                    Gson()) { _, _, _ -> }
            } else if (it.tag == 2) {
                val intent = Intent(
                    getContext(),
                    WebActivity::class.java
                )
                intent.putExtra("type","题目")
                intent.putExtra("chanageId",MainChanage.subData.id)
                intent.putExtra("onlySaizhi",2)
                intent.putExtra("saizhiId",MainChanage.subData.saizhi_id)
                getContext().startActivity(intent)
            }
        }
        timerViews = arrayListOf()
        voteViews = arrayListOf()
    }

    /**
     * Returns the live chanage, not a copy. Most methods here change its liuchen, timerList and
     * is_auto in place through this getter.
     */
    fun getData(): chanage {
        return data
    }

    /**
     * On first load, when the current data still has id 0, the new value is installed and the
     * children are built with chanageStatus(true); the settings button is hidden for saizhiCaiyong
     * 1. Later calls only swap the object. currentIndex is kept, and the children keep their old
     * data until updateStatus or chanageStatus rebuilds them.
     */
    fun setData(value: chanage) {
        if (getData().id == 0) {
            this.data = value
            chanageStatus(true)
            if (data.saizhiCaiyong == 1) {
                binding.settingBtn11.visibility = View.GONE
            }
        } else {
            this.data = value
        }
        // Checked on every call, so a chanage with saizhiAuto 1 ends with the host buttons hidden.
        if (value.saizhiAuto == 1) {
            setZhuchi(false)
        }
    }

    fun isZhuchi(): Boolean {
        return isZhuchi
    }

    /**
     * saizhiAuto 1 overrides the argument with false. For a host, settingBtn11 shows unless
     * saizhiCaiyong is 1, and previewBtn shows past entry 0. For the next buttons, a single entry
     * shows neither, the last entry shows nextBtnT and any other entry shows nextBtn; e.g. 3
     * entries at index 2 gives nextBtnT. A non-host loses all four buttons.
     */
    fun setZhuchi(value: Boolean) {
        if (getData().saizhiAuto == 1) {
            isZhuchi = false
        } else {
            isZhuchi = value
        }
        if (isZhuchi) {
            for (item in timerViews) {
                item.setZhuchi(true)
            }
            for (item in voteViews) {
                item.setZhuchi(true)
            }
            if (getData().saizhiCaiyong == 1) {
                binding.settingBtn11.visibility = View.GONE
            } else {
                binding.settingBtn11.visibility = View.VISIBLE
            }
            if (currentIndex <= 0) {
                binding.previewBtn.visibility = View.GONE
            } else {
                binding.previewBtn.visibility = View.VISIBLE
            }
            if (getData().liuchen.size == 1) {
                binding.nextBtn.visibility = View.GONE
                binding.nextBtnT.visibility = View.GONE
            } else if (currentIndex == getData().liuchen.size - 1) {
                binding.nextBtn.visibility = View.GONE
                binding.nextBtnT.visibility = View.VISIBLE
            } else {
                binding.nextBtn.visibility = View.VISIBLE
                binding.nextBtnT.visibility = View.GONE
            }
        } else {
            for (item in timerViews) {
                item.setZhuchi(false)
            }
            for (item in voteViews) {
                item.setZhuchi(false)
            }
            binding.settingBtn11.visibility = View.GONE
            binding.previewBtn.visibility = View.GONE
            binding.nextBtn.visibility = View.GONE
            binding.nextBtnT.visibility = View.GONE
        }
    }

    /**
     * Redraws the labels and start button without rebuilding the children, then reports with type
     * 2.
     */
    fun updateData() {
        updateContent()
        NewSetStatus(2)
    }

    /**
     * setData may already rebuild for the old currentIndex when the previous data had id 0.
     * Resetting the index to 0 and calling chanageStatus(true) then rebuilds for the first entry,
     * without a type 4 report.
     */
    fun resetData(data: chanage) {
        setData(data)
        currentIndex = 0
        chanageStatus(true)
        // chanageStatus sets the preview and next buttons without checking the host flag, so
        // setZhuchi(false) runs again to hide them for saizhiAuto 1.
        if (data.saizhiAuto == 1) {
            setZhuchi(false)
        }
    }

    /**
     * Does nothing on the first entry, so it never wraps. Otherwise it saves the children's state
     * into the current entry and timerList and moves back one. chanageStatus then rebuilds the
     * children and reports type 4.
     */
    fun lastC() {
        if (currentIndex == 0) {
            return
        }
        // Each shown timer is stored with status 0, and its remaining time divided by 1000 becomes
        // duration, both in the entry's timers and in timerList. A later rebuild of that entry
        // gets this duration rather than the earlier one.
        for (item in timerViews) {
            for (i in 0..getData().liuchen[currentIndex].timers.size-1) {
                if (item.getData().id == getData().liuchen[currentIndex].timers[i].id) {
                    item.getData().status = 0
                    getData().liuchen[currentIndex].timers[i] = item.getData()
                    getData().liuchen[currentIndex].timers[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                }
            }
            for (i in 0..getData().timerList.size-1) {
                if (item.getData().id == getData().timerList[i].id) {
                    item.getData().status = 0
                    getData().timerList[i] = item.getData()
                    getData().timerList[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                }
            }
        }
        // Votes are copied back by id, so changes held in the vote views survive the rebuild.
        for (item in voteViews) {
            for (i in 0..getData().liuchen[currentIndex].toupiao.size-1) {
                if (item.getData().id == getData().liuchen[currentIndex].toupiao[i].id) {
                    getData().liuchen[currentIndex].toupiao[i] = item.getData()
                }
            }
        }
        currentIndex -= 1
        chanageStatus()
    }

    /**
     * Saves the children's state the same way lastC does, then advances. From the last entry it
     * wraps to 0, e.g. with 3 entries the index goes 0, 1, 2, 0. chanageStatus then rebuilds and
     * reports type 4.
     */
    fun nextC() {
        // The countdowns are not paused here. The views are removed when updateLiuChen rebuilds.
        for (item in timerViews) {
            for (i in 0..getData().liuchen[currentIndex].timers.size-1) {
                if (item.getData().id == getData().liuchen[currentIndex].timers[i].id) {
                    item.getData().status = 0
                    getData().liuchen[currentIndex].timers[i] = item.getData()
                    getData().liuchen[currentIndex].timers[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                }
            }
            for (i in 0..getData().timerList.size-1) {
                if (item.getData().id == getData().timerList[i].id) {
                    item.getData().status = 0
                    getData().timerList[i] = item.getData()
                    getData().timerList[i].duration = (item.getBinding().agrTime.getRemainTime()/1000).toDouble()
                }
            }
        }
        for (item in voteViews) {
            for (i in 0..getData().liuchen[currentIndex].toupiao.size-1) {
                if (item.getData().id == getData().liuchen[currentIndex].toupiao[i].id) {
                    getData().liuchen[currentIndex].toupiao[i] = item.getData()
                }
            }
        }
        if (currentIndex == getData().liuchen.size - 1) {
            currentIndex = 0
        } else {
            currentIndex += 1
        }
        chanageStatus()
    }

    /**
     * Returns true when any comma-separated position in the argument is named by a vote of the
     * current entry; otherwise it returns what canFayan returns. Type 1 votes list role ids,
     * matched through positionList. Type 2 votes list positions, matched through
     * MainChanage.getRealPosition. Example: position "3,5" and a type 1 vote with ids "2,7" give
     * true when positionList maps position 5 to roleId 7.
     */
    fun canTiaoguo(position:String): Boolean {
        // Empty input returns false at once and skips canFayan as well.
        if (util.isEmpty(position)) {
            return false
        }
        val po = position.split(",")
        for (item in po) {
            for (itemvo in getData().liuchen[currentIndex].toupiao) {
                val ids = itemvo.ids.split(",");
                if (itemvo.type == 1) {
                    for (wei in getData().positionList) {
                        if (wei.position.toString() == item) {
                            for (id in ids) {
                                if (wei.roleId.toString() == id) {
                                    return true
                                }
                            }
                        }
                    }
                } else if (itemvo.type == 2) {
                    for (id in ids) {
                        if (MainChanage.getRealPosition(item) == id) {
                            return true
                        }
                    }
                }
            }
        }
        return canFayan(position)
    }

    /**
     * Decides by the current entry's fayan_type. Type 0 treats fayan_ids as role ids matched
     * through positionList, type 1 treats them as positions matched through getRealPosition, and
     * type 2 asks each shown TimerView instead. Any other fayan_type, or no match, gives false.
     */
    fun canFayan(position:String): Boolean {
        if (util.isEmpty(position)) {
            return false
        }
        val po = position.split(",")
        for (item in po) {
            if (getData().liuchen[currentIndex].fayan_type == 0) {
                val ids = getData().liuchen[currentIndex].fayan_ids.split(",");
                for (wei in getData().positionList) {
                    if (wei.position.toString() == item) {
                        for (id in ids) {
                            if (wei.roleId.toString() == id) {
                                return true
                            }
                        }
                    }
                }
            } else if (getData().liuchen[currentIndex].fayan_type == 1) {
                val ids = getData().liuchen[currentIndex].fayan_ids.split(",");
                for (id in ids) {
                    if (MainChanage.getRealPosition(item) == id) {
                        return true
                    }
                }
            } else if (getData().liuchen[currentIndex].fayan_type == 2) {
                // Reads the timers from timerViews, so only timers currently on screen count.
                // repeat_type 0 checks the timer's whole fayan_ids list. repeat_type 1 accepts
                // only its current_id, as a role id or a position depending on the timer's
                // fayan_type.
                for (itemtm in timerViews) {
                    val ids = itemtm.getData().fayan_ids.split(",");
                    if (itemtm.getData().repeat_type == 0) {
                        if (itemtm.getData().fayan_type == 0) {
                            for (wei in getData().positionList) {
                                if (wei.position.toString() == item) {
                                    for (id in ids) {
                                        if (wei.roleId.toString() == id) {
                                            return true
                                        }
                                    }
                                }
                            }
                        } else if (itemtm.getData().fayan_type == 1) {
                            for (id in ids) {
                                if (MainChanage.getRealPosition(item) == id) {
                                    return true
                                }
                            }
                        }
                    }else if (itemtm.getData().repeat_type == 1) {
                        if (itemtm.getData().fayan_type == 0) {
                            for (wei in getData().positionList) {
                                if (wei.position.toString() == item) {
                                    if (wei.roleId.toString() == itemtm.getData().current_id){
                                        return true
                                    }
                                }
                            }
                        } else if (itemtm.getData().fayan_type == 1) {
                            if (MainChanage.getRealPosition(item) == itemtm.getData().current_id){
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
     * Gathers the contents of entries up to and including currentIndex that the member may see:
     * show_type 0 when its roleId is in show_ids, 1 when its real position is, and 3 for everyone.
     * show_type 2 is never returned. Contents of the current entry are flagged with setColl(1).
     * Later entries are skipped, so the list grows as the index advances.
     */
    fun xiansuo(itemm:chanagemember):ArrayList<LiuchenContent> {
        var contentlist = arrayListOf<LiuchenContent>()
        for (index in 0..getData().liuchen.size-1) {
            val item = getData().liuchen[index]
            if (index <= currentIndex) {
                for (item2 in item.contents) {
                    // A Gson round trip gives a separate object, so setColl and the show_name
                    // filled in below do not change the contents stored in data.
                    val item1 = Gson().fromJson(Gson().toJson(item2,LiuchenContent::class.java),LiuchenContent::class.java)
                    if (item2.show_type == 0) {
                        val ids = item2.show_ids.split(",")
                        for (id in ids) {
                            if (id == itemm.roleId.toString()) {
                                if (currentIndex == index) {
                                    item1.setColl(1)
                                }
                                contentlist.add(item1)
                                // Stops after the first matching id, so a content is added at most
                                // once.
                                break
                            }
                        }
                    } else if (item2.show_type == 1) {
                        val ids = item2.show_ids.split(",")
                        for (id in ids) {
                            if (id == MainChanage.getRealPosition(itemm.type)) {
                                if (currentIndex == index) {
                                    item1.setColl(1)
                                }
                                contentlist.add(item1)
                                break
                            }
                        }
                    } else if (item2.show_type == 3) {
                        if (currentIndex == index) {
                            item1.setColl(1)
                        }
                        contentlist.add(item1)
                    }
                }
            }
        }
        // Fills show_name only where it is empty. show_type 0 joins the names of roles found in
        // roleList, in show_ids order. show_type 1 appends the R.string.hao text to each id.
        // show_type 2 and 3 use the host and everyone labels. Example: show_type 1 with show_ids
        // "4,9" gives "4" plus hao, a comma, then "9" plus hao.
        for (item in contentlist) {
            if (item.show_name == "") {
                val ids = item.show_ids.split(",")
                for (id in ids) {
                    if (item.show_type == 0) {
                        for (item1 in getData().roleList) {
                            if (item1.id.toString() == id) {
                                if (item.show_name == "") {
                                    item.show_name = item1.name.toString()
                                } else {
                                    item.show_name += ("," + item1.name)
                                }
                                break
                            }
                        }
                    } else if (item.show_type == 1) {
                        if (item.show_name == "") {
                            item.show_name = id + context.getString(R.string.hao)
                        } else {
                            item.show_name += ("," + id + context.getString(R.string.hao))
                        }
                    } else if (item.show_type == 2) {
                        item.show_name = context.getString(R.string.zhuchiren)
                    } else if (item.show_type == 3) {
                        item.show_name = context.getString(R.string.suoyouren)
                    }
                }
            }
        }
        // Returns a new list object holding the same copied items.
        return ArrayList(contentlist)
    }

    /**
     * Works like xiansuo but with no visibility filter and no copying. setColl(1) and the filled
     * show_name are written onto the content objects inside data. A name filled once is kept, and
     * the empty-name check skips it on later calls.
     */
    fun xiansuoZhuchi():ArrayList<LiuchenContent> {
        var contentlist = arrayListOf<LiuchenContent>()
        for (index in 0..getData().liuchen.size-1) {
            val item = getData().liuchen[index]
            if (index <= currentIndex) {
                for (item2 in item.contents) {
                    if (currentIndex == index) {
                        item2.setColl(1)
                    }
                    contentlist.add(item2)
                }
            }
        }
        // Same name filling as in xiansuo.
        for (item in contentlist) {
            if (item.show_name == "") {
                val ids = item.show_ids.split(",")
                for (id in ids) {
                    if (item.show_type == 0) {
                        for (item1 in getData().roleList) {
                            if (item1.id.toString() == id) {
                                if (item.show_name == "") {
                                    item.show_name = item1.name.toString()
                                } else {
                                    item.show_name += ("," + item1.name)
                                }
                                break
                            }
                        }
                    } else if (item.show_type == 1) {
                        if (item.show_name == "") {
                            item.show_name = id + context.getString(R.string.hao)
                        } else {
                            item.show_name += ("," + id + context.getString(R.string.hao))
                        }
                    } else if (item.show_type == 2) {
                        item.show_name = context.getString(R.string.zhuchiren)
                    } else if (item.show_type == 3) {
                        item.show_name = context.getString(R.string.suoyouren)
                    }
                }
            }
        }
        return ArrayList(contentlist)
    }

    /**
     * Applies a status pushed from outside. is_auto is copied to data and to every timer view
     * first. An empty liuchen list is replaced by the incoming one, and the method returns false
     * if that is empty too. A null currentLiuchen, or one with id 0, returns false. The result is
     * true only when the incoming liuchenId names an entry after the current one.
     */
    fun updateStatus(currentLiuchen: LiuChen?, is_auto:Int, liuchen:ArrayList<LiuChen>, updateType:String = ""):Boolean {
        getData().is_auto = is_auto
        for (item in timerViews) {
            item.is_auto = is_auto
        }
        if (getData().liuchen.size == 0) {
            if (liuchen.size == 0) {
                return false
            }
            getData().liuchen = liuchen
        }
        if (currentLiuchen == null || currentLiuchen.id == 0) {
            return false
        }
        // The incoming status is matched by its liuchenId against the entry's id. Its own id is
        // then overwritten with liuchenId before it is stored.
        if (getData().liuchen[currentIndex].id == currentLiuchen.liuchenId) {
            // Except for "votes" updates, each timer view takes the incoming timer with the same
            // id. A "votes" update keeps the entry's current timers instead.
            if (updateType != "votes") {
                for (item in timerViews) {
                    for (timer in currentLiuchen.timers) {
                        if (item.getData().id == timer.id) {
                            item.setStatus(timer)
                        }
                    }
                }
            } else  {
                currentLiuchen.timers = getData().liuchen[currentIndex].timers
            }
            // Except for "timer" updates, each visible incoming vote updates the view with the
            // same id. When that view's ids, vote_ids, type or vote_type differ from the incoming
            // vote and saizhiAuto is 1, popCheck is called on it.
            if (updateType != "timer") {
                l1@for (vote in currentLiuchen.toupiao) {
                    if (vote.isHide == 0 || (vote.isHide == 1 && canVote11(vote))) {
                        for (item in voteViews) {
                            if (item.getData().id == vote.id) {
                                var istime = false
                                if (!(item.getData().ids == vote.ids && item.getData().vote_ids == vote.vote_ids && item.getData().type == vote.type && item.getData().vote_type == vote.vote_type)) {
                                    istime = true
                                }
                                item.setData(vote)
                                item.updateCanyu()
                                if (getData().saizhiAuto == 1 && istime) {
                                    item.popCheck()
                                }
                                continue@l1
                            }
                        }
                        // Reached when a visible vote has no view yet. All vote views are removed
                        // and rebuilt from every visible incoming vote, then the loop stops.
                        // Example: there is a view for vote A only and A and B arrive; A is
                        // updated, B finds no view, and both are rebuilt.
                        for (itemm in voteViews) {
                            (itemm.parent as ViewGroup).removeView(itemm)
                        }
                        voteViews = arrayListOf()
                        for (itemvo in currentLiuchen.toupiao) {
                            if (itemvo.isHide == 0 || (itemvo.isHide == 1 && canVote11(itemvo))) {
                                val voteView = VoteView(context,MainChanage)
                                val params = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                                params.weight = 1.0f
                                voteView.setLayoutParams(params)
                                voteView.setData(itemvo)
                                voteView.setZhuchi(isZhuchi())
                                voteView.setDelegate(this)
                                voteViews.add(voteView)
                                binding.middle.addView(voteView)
                                if (getData().saizhiAuto == 1) {
                                    voteView.popCheck()
                                }
                            }
                        }
                        break@l1
                    }
                }
            } else {
                // A "timer" update keeps the entry's stored votes.
                currentLiuchen.toupiao = getData().liuchen[currentIndex].toupiao
            }
            currentLiuchen.id = currentLiuchen.liuchenId
            // Incoming timers that also exist in timerList are moved there and dropped from the
            // entry. Walking the indices downward keeps removeAt from shifting items not yet
            // visited. Example: timers t1, t2 and t3, with t1 and t3 in timerList, leave only t2.
            for (i in (currentLiuchen.timers.size-1) downTo 0) {
                for (ii in 0..getData().timerList.size-1) {
                    if ( i <= currentLiuchen.timers.size-1 && ii<=getData().timerList.size) {
                        if (currentLiuchen.timers[i].id == getData().timerList[ii].id) {
                            getData().timerList[ii] = currentLiuchen.timers[i]
                            currentLiuchen.timers.removeAt(i)
                            break
                        }
                    }
                }
            }
            // The incoming contents are replaced by the stored ones before the entry is swapped
            // in. Only the labels are redrawn, not the children, and the method returns false
            // here.
            currentLiuchen.contents = getData().liuchen[currentIndex].contents
            getData().liuchen[currentIndex] = currentLiuchen
            updateContent()
            return false
        } else {
            // Switches to the entry with the matching id. With duplicate ids the last one wins.
            // With no match, currentIndex stays and that entry is overwritten by the incoming one.
            var isAdd = false
            for (index in 0..getData().liuchen.size-1) {
                if (getData().liuchen[index].id == currentLiuchen.liuchenId) {
                    if (currentIndex < index) {
                        isAdd = true
                    }
                    currentIndex = index
                }
            }
            // Copy taken before the timerList timers are removed below, so the rebuild gets every
            // incoming timer. isAddTimer false keeps updateLiuChen from adding the timerList ones
            // a second time.
            val arrtime = ArrayList(currentLiuchen.timers)
            for (i in (currentLiuchen.timers.size-1) downTo 0) {
                for (ii in 0..getData().timerList.size-1) {
                    if (currentLiuchen.timers[i].id == getData().timerList[ii].id) {
                        getData().timerList[ii] = currentLiuchen.timers[i]
                        currentLiuchen.timers.removeAt(i)
                        break
                    }
                }
            }
            currentLiuchen.id = currentLiuchen.liuchenId
            currentLiuchen.contents = getData().liuchen[currentIndex].contents
            getData().liuchen[currentIndex] = currentLiuchen
            updateLiuChen(arrtime,ArrayList(currentLiuchen.toupiao),false,false)
            return isAdd
        }
    }

    /**
     * Removes each current child from its parent. It then creates one TimerView per timer in
     * timerData, and, when isAddTimer is true, one per timerList timer named by the current
     * entry's timerarr, or by its timerId when timerarr is empty. Vote views follow, with hidden
     * votes kept only when canVote11 allows them. Ends with updateContent.
     */
    private fun updateLiuChen(timerData:ArrayList<SaizhiTimer>,voteData:ArrayList<LiuchenVote>,isInit:Boolean,isAddTimer:Boolean = true) {
        for (it in timerViews) {
            (it.parent as ViewGroup).removeView(it)
        }
        timerViews = arrayListOf()
        for (it in voteViews) {
            (it.parent as ViewGroup).removeView(it)
        }
        voteViews = arrayListOf()
        var data = ArrayList(timerData)
        // Example: a timerarr with timerIds 5 and 7, and a timerList holding timers 5, 6 and 7,
        // add 5 and 7 after the entry's own timers.
        if (isAddTimer) {
            for (it in getData().timerList) {
                if (getData().liuchen[currentIndex].timerarr.size > 0) {
                    for (arr in getData().liuchen[currentIndex].timerarr) {
                        if (it.id == arr.timerId) {
                            data.add(it)
                        }
                    }
                } else {
                    if (it.id == getData().liuchen[currentIndex].timerId) {
                        data.add(it)
                    }
                }

            }
        }
        for (index in 0..data.size-1) {
            val timerView = TimerView(context)
            // Width 0 with weight 1 lets the children share the row's width by weight, equally
            // when every child has weight 1.
            val params = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.weight = 1.0f
            timerView.setLayoutParams(params)
            timerView.setData(data[index])
            timerView.setPositionList(getData().positionList)
            timerView.setRoleList(getData().roleList)
            timerView.setDelegate(this)
            // The host flag and is_auto are applied when each view is created. Later changes have
            // to be pushed to timerViews separately, as setZhuchi and the auto switch do.
            timerView.setZhuchi(isZhuchi())
            timerView.is_auto = getData().is_auto
            timerViews.add(timerView)
            binding.middle.addView(timerView)
        }
        for (vote in voteData) {
            if (vote.isHide == 0 || (vote.isHide == 1 && canVote11(vote))) {
                val voteView = VoteView(context,MainChanage)
                val params = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.weight = 1.0f
                voteView.setLayoutParams(params)
                voteView.setData(vote)
                voteView.setZhuchi(isZhuchi())
                voteView.setDelegate(this)
                voteViews.add(voteView)
                binding.middle.addView(voteView)
                // With saizhiAuto 1, each new vote view runs popCheck as soon as it is added.
                if (getData().saizhiAuto == 1) {
                    voteView.popCheck()
                }
            }
        }
        updateContent()
    }

    /**
     * Decides whether the user whose id is in AppApplication.userinfo may vote, which also decides
     * whether a vote with isHide 1 is shown. Type 0 allows anyone. Type 1 needs that user's joined
     * member, with taotai 0, to have a roleId in ids, and type 2 needs its real position in ids.
     * Type 3 is allowed unless MainChanage.isXianshang is true for the user. Any other type is
     * refused. An existing vote by the user in items refuses in every case.
     */
    fun canVote11(data: LiuchenVote):Boolean {
        var canVote = true
        if (data.type != 0) {
            if (data.type == 1) {
                // A null adapter yields an empty list, so types 1 and 2 then return false.
                val peoples = MainChanage.adapter?.joinmemberList ?: arrayListOf()
                canVote = false
                for (item in peoples) {
                    if (item.memberId == AppApplication.userinfo.id) {
                        val ids = data.ids.split(",")
                        for (id in ids) {
                            if (id == item.roleId.toString() && item.taotai == 0) {
                                canVote = true
                            }
                        }
                    }
                }
            } else if (data.type == 2) {
                val peoples = MainChanage.adapter?.joinmemberList ?: arrayListOf()
                canVote = false
                for (item in peoples) {
                    if (item.memberId == AppApplication.userinfo.id) {
                        val ids = data.ids.split(",")
                        for (id in ids) {
                            if (id == MainChanage.getRealPosition(item.type) && item.taotai == 0) {
                                canVote = true
                            }
                        }
                    }
                }
            } else if (data.type != 3 || MainChanage.isXianshang(AppApplication.userinfo.id)) {
                canVote = false
            }
        }
        // Example: for a type 1 vote with ids "2,5", where the user's member has roleId 5 and
        // taotai 0, the result is true until the user's memberId appears among any item's votes.
        for (terms in data.items) {
            for (voter in terms.votes) {
                if (voter.memberId == AppApplication.userinfo.id) {
                    canVote = false
                }
            }
        }
        return canVote
    }

    /**
     * Shows startBtn only for a host whose chanage has saizhiDingzhi 1, 2, 3 or 5, or whose
     * current entry has is_voice 2 while subData.is_voice is 1. saizhiDingzhi 3 is checked first,
     * then 1, 2 and 5. The tag stored here selects the action of the click handler set in the
     * constructors.
     */
    fun updateZhuchi() {
        if (MainChanage.isZhuchi() && (getData().saizhiDingzhi == 1 ||
                getData().saizhiDingzhi == 2 ||
                    getData().saizhiDingzhi == 3 ||
                    getData().saizhiDingzhi == 5 ||
                    (getData().liuchen.size > 0 &&
                            getData().liuchen[currentIndex].is_voice == 2 &&
                            MainChanage.subData.is_voice == 1 ))) {
            if (getData().saizhiDingzhi == 3) {
                binding.startBtn.text = context.getString(R.string.xuanti)
                binding.startBtn.tag = 2
                binding.startBtn.visibility = View.VISIBLE
            } else if (getData().saizhiDingzhi == 1 || getData().saizhiDingzhi == 2 || getData().saizhiDingzhi == 5) {
                // Entry 0 offers the start label with tag 0. Any later entry offers the restart
                // label with tag 1, which the click sends as restart.
                if (currentIndex == 0) {
                    binding.startBtn.text = context.getString(R.string.kaishi)
                    binding.startBtn.tag = 0
                } else {
                    binding.startBtn.text = context.getString(R.string.chongkai)
                    binding.startBtn.tag = 1
                }
                binding.startBtn.visibility = View.VISIBLE
            } else {
                // This branch is reached only through the voice condition. It hides the button and
                // asks the yes/no question once each time the host arrives at such a step; only the
                // yes choice posts to /pingweiAI. The response is ignored.
                binding.startBtn.visibility = View.GONE
                // updateContent runs on every refresh, including each updateStatus. The index
                // check keeps the sheet from reappearing while the host stays on the same entry.
                if (aiAskedIndex != currentIndex) {
                aiAskedIndex = currentIndex
                util.popBottomView(ActivityUtil.getInstance().topActivity ?: Activity(), listOf(context.getString(R.string.shi), context.getString(R.string.fou)),object:
                    OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        if (text == context.getString(R.string.shi)) {
                            Fuel.post("/pingweiAI", listOf("chanageId" to MainChanage.subData.id)).responseObject<Any>(
                                Gson()
                            ) { _, _, _ -> }
                        }
                    }
                },context.getString(R.string.quedinggaichangbianlun))
                }
            }
        } else {
            // Clearing the marker lets the sheet appear again when a qualifying entry is reached
            // later, even at the same index.
            aiAskedIndex = -1
            binding.startBtn.visibility = View.GONE
        }
    }

    /**
     * Refreshes the start button, then fills status and canyu, then sets the navigation buttons.
     * With saizhiCaiyong 1 the labels come from the first show_type 3 content found by xiansuo.
     * Otherwise they come from the current entry's name and its fayan settings.
     */
    private fun updateContent() {
        updateZhuchi()
        if (getData().saizhiCaiyong == 1) {
            // The blank member only matters for matching show_type 0 and 1. The loop reads just
            // the show_type 3 items, which need no match.
            for (item in xiansuo(chanagemember())) {
                if (item.show_type == 3) {
                    binding.status.text = item.show_name
                    binding.canyu.text = item.content
                    break
                }
            }
        } else {
            val liuchen = getData().liuchen[currentIndex]
            binding.status.text = liuchen.name
            // Each fayan_type first writes a not-set label, which stays when nothing below
            // matches.
            if (liuchen.fayan_type == 0) {
                binding.canyu.text = context.getString(R.string.weishezhifayanren)
                val ids = liuchen.fayan_ids.split(",")
                var roles = ""
                // Names follow roleList order, not fayan_ids order. Ids "3,1" with roles 1 "A" and
                // 3 "C" give ",A,C", and substring(1) drops the leading comma.
                for (it in getData().roleList) {
                    for (id in ids) {
                        if (id == it.id.toString()) {
                            roles += ("," + it.name)
                        }
                    }
                }
                if (roles != "") {
                    // Role names give way to the "all" label once 12 or more ids are set, or when
                    // ids reach roleList.size, e.g. 8 of 8 roles.
                    if (ids.size < 12 && ids.size < getData().roleList.size) {
                        binding.canyu.text = roles.substring(1)
                    } else {
                        binding.canyu.text = context.getString(R.string.suoyouren)
                    }
                }
            } else if (liuchen.fayan_type == 1) {
                binding.canyu.text = context.getString(R.string.weishezhifayanrenweizhi)
                var positions = ""
                val ids = liuchen.fayan_ids.split(",")
                for (it in ids) {
                    positions += ("," + it + context.getString(R.string.hao))
                }
                // Example: fayan_ids "1,2,3" with 8 positions and saizhiRenshu 10 shows the three
                // positions. Eight ids in the same setup match both the positionList size and
                // saizhiRenshu minus 2, and show the everyone label instead.
                if (positions != "") {
                    if (ids.size < 12 && ids.size != MainChanage.subData.positionList.size && (ids.size == 0 || ids.size != (MainChanage.subData.saizhiRenshu-2))) {
                        binding.canyu.text = positions.substring(1)
                    } else {
                        binding.canyu.text = context.getString(R.string.suoyouren)
                    }
                }
            } else if (liuchen.fayan_type == 2) {
                binding.canyu.text = context.getString(R.string.weishezhizhidingfayanren)
                // Names and positions of all timers accumulate into one text
                var fayan = ""
                // Each timer that produces text writes canyu again, so the last such timer sets
                // the label. Its everyone check compares only that timer's id count with the
                // roleList or positionList size.
                for (item in liuchen.timers) {
                    if (item.fayan_type == 0) {
                        val ids = item.fayan_ids.split(",")
                        for (it in getData().roleList) {
                            for (id in ids) {
                                if (id == it.id.toString()) {
                                    fayan += ("," + it.name)
                                }
                            }
                        }
                        if (fayan != "") {
                            if (ids.size >= getData().roleList.size) {
                                binding.canyu.text = context.getString(R.string.suoyouren)
                            } else {
                                binding.canyu.text = fayan.substring(1)
                            }
                        }
                    } else if (item.fayan_type == 1) {
                        val ids = item.fayan_ids.split(",")
                        for (it in ids) {
                            fayan += ("," + it + context.getString(R.string.hao))
                        }
                        if (fayan != "") {
                            if (ids.size >= getData().positionList.size) {
                                binding.canyu.text = context.getString(R.string.suoyouren)
                            } else {
                                binding.canyu.text = fayan.substring(1)
                            }
                        }
                    }
                }
            } else {
                binding.canyu.text = context.getString(R.string.weishezhifayanfangshi)
            }
        }
        // Unlike chanageStatus, this shows the navigation buttons only for a host. For others it
        // only hides them, leaving whatever setZhuchi last set.
        if (currentIndex <= 0) {
            binding.previewBtn.visibility = View.GONE
        } else if (isZhuchi()) {
            binding.previewBtn.visibility = View.VISIBLE
        }
        if (getData().liuchen.size == 1) {
            binding.nextBtn.visibility = View.GONE
            binding.nextBtnT.visibility = View.GONE
        } else if (currentIndex == getData().liuchen.size-1) {
            binding.nextBtn.visibility = View.GONE
            if (isZhuchi()) {
                binding.nextBtnT.visibility = View.VISIBLE
            }
        } else if (isZhuchi()) {
            binding.nextBtn.visibility = View.VISIBLE
            binding.nextBtnT.visibility = View.GONE
        }
    }

    /**
     * Clamps currentIndex into the list: below 0 becomes 0, and past the end becomes the last
     * entry. With no entries a tip is shown and nothing is rebuilt. It sets the navigation buttons
     * without checking the host flag, then rebuilds the children for the entry and, unless isInit,
     * reports type 4.
     */
    fun chanageStatus(isInit:Boolean = false) {
        if (currentIndex < 0) {
            currentIndex = 0
        } else if (currentIndex > getData().liuchen.size - 1) {
            if (getData().liuchen.size > 0) {
                currentIndex = getData().liuchen.size - 1
            } else {
                util.showTip(context.getString(R.string.meiyouliuchen))
            }
        }
        if (currentIndex <= 0) {
            binding.previewBtn.visibility = View.GONE
        } else {
            binding.previewBtn.visibility = View.VISIBLE
        }
        if (getData().liuchen.size != 0) {
            if (getData().liuchen.size == 1) {
                binding.nextBtn.visibility = View.GONE
                binding.nextBtnT.visibility = View.GONE
            } else if (currentIndex == getData().liuchen.size-1) {
                binding.nextBtn.visibility = View.GONE
                binding.nextBtnT.visibility = View.VISIBLE
            } else {
                binding.nextBtn.visibility = View.VISIBLE
                binding.nextBtnT.visibility = View.GONE
            }
            if (getData().liuchen.size > currentIndex && currentIndex >= 0) {
                updateLiuChen(getData().liuchen[currentIndex].timers,getData().liuchen[currentIndex].toupiao,isInit)
                if (!isInit) {
                    NewSetStatus(4)
                }
            }
        }
    }

    /**
     * Type codes passed in this file: 0 timer status, 1 timer reset, 2 settings change, 3 auto
     * switch, 4 entry change, 5 vote change. When timerList has timers, the delegate gets a Gson
     * copy of the current entry with the referenced timerList timers appended, by timerarr or by
     * timerId when timerarr is empty; the stored entry is not extended. Otherwise the delegate
     * gets the stored entry itself.
     */
    fun NewSetStatus(type: Int) {
        if (getData().timerList.size > 0) {
            val newData =  Gson().toJson(getData().liuchen[currentIndex],LiuChen::class.java)
            val liuchen = Gson().fromJson(newData,LiuChen::class.java)
            for (item in 0..getData().timerList.size-1) {
                if (getData().liuchen[currentIndex].timerarr.size > 0) {
                    for (arr in getData().liuchen[currentIndex].timerarr) {
                        if (getData().timerList[item].id == arr.timerId) {
                            liuchen.timers.add(getData().timerList[item])
                        }
                    }
                } else {
                    if (getData().timerList[item].id == getData().liuchen[currentIndex].timerId) {
                        liuchen.timers.add(getData().timerList[item])
                    }
                }
            }
            delegate?.setStatus(liuchen,type,getData().is_auto)
        } else {
            delegate?.setStatus(getData().liuchen[currentIndex],type,getData().is_auto)
        }
    }

    /**
     * TimerView callback. It replaces the timer with the same id in the current entry and in
     * timerList, then reports type 0. It expects currentIndex to point at a loaded entry.
     */
    override fun setStatus(data: SaizhiTimer) {
        for (i in 0..getData().liuchen[currentIndex].timers.size-1) {
            if (getData().liuchen[currentIndex].timers[i].id == data.id) {
                getData().liuchen[currentIndex].timers[i] = data
            }
        }
        if (getData().timerList.size > 0) {
            for (i in 0..getData().timerList.size-1) {
                if (getData().timerList[i].id == data.id) {
                    getData().timerList[i] = data
                }
            }
        }
        NewSetStatus(0)
    }

    /**
     * Same replacement as setStatus, for a reset timer, reported as type 1 so the delegate can
     * tell the two apart.
     */
    override fun reset(data: SaizhiTimer) {
        for (i in 0..getData().liuchen[currentIndex].timers.size-1) {
            if (data.id == getData().liuchen[currentIndex].timers[i].id) {
                getData().liuchen[currentIndex].timers[i] = data
            }
        }
        for (i in 0..getData().timerList.size-1) {
            if (getData().timerList[i].id == data.id) {
                getData().timerList[i] = data
            }
        }
        NewSetStatus(1)
    }

    /**
     * VoteView callback. It returns silently when currentIndex is outside the list. Otherwise it
     * replaces the vote with the same id in the entry's toupiao and reports type 5.
     */
    override fun setStatus(data: LiuchenVote) {
        if (currentIndex < 0 || currentIndex > getData().liuchen.size-1) {
            return
        }
        for (i in 0..getData().liuchen[currentIndex].toupiao.size-1) {
            if (getData().liuchen[currentIndex].toupiao[i].id == data.id) {
                getData().liuchen[currentIndex].toupiao[i] = data
            }
        }
        NewSetStatus(5)
    }
}
