/*
 * Displays a SaizhiTimer as a countdown with a name row and a speaker label, lets the host start,
 * pause, adjust and reset it, and reports changes to a NewTimerViewDelegate. Local actions go
 * through agrStartFunc or the settings popup. These edit data, and then updateData redraws through
 * updateView and passes data to delegate.setStatus. Outside state comes in through setStatus and
 * the data setter, which restart, pause or stop the CountdownView to match the status code. The
 * start button treats statuses 0 and 5 as not started, 2 and 4 as running and 3 as paused. The
 * speaker label comes from the jishi getter, which matches fayan_ids against roleList or against
 * positionList.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ihidea.multilinechooselib.MultiLineChooseLayout
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTimer
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Every constructor inflates view_timer into this layout and wires the same listeners. Because of
 * that, the findViewById lookups for agrTime, agrStartBtn, name, nameD, autoLabel and settingBtn
 * all resolve against that inflated tree.
 */
class TimerView:LinearLayout {
    /**
     * Constructor for code-created views. The settings handler builds a new popup and new
     * listeners on each tap, so nothing from an earlier popup is reused.
     */
    constructor(context: Context):super(context){
        View.inflate(getContext(), R.layout.view_timer,this)
        // Start, pause and resume all go through agrStartFunc, which also writes the remaining
        // time into data and notifies the delegate.
        findViewById<MyTextView>(R.id.agrStartBtn).setOnClickListener{
            agrStartFunc()
        }
        // The settings popup edits duration and speaker choice in place on data. Every edit ends
        // in updateData, so the delegate sees each change as soon as it is made.
        findViewById<ImageView>(R.id.settingBtn).setOnClickListener {
            // Settings are refused while auto timing is on (is_auto 1) and while status is 2 or 4,
            // which agrStartFunc treats as running. The user is told to stop auto timing or pause
            // first.
            if(is_auto==1){
                util.showTip("正在自动计时中不能修改设置,请先停止自动计时")
                return@setOnClickListener
            }
            if(data.status==2||data.status==4){util.showTip("请先暂停时间");return@setOnClickListener}
            // The popup is inflated with no parent. Its agrTime is a plain TextView that shares
            // its id with this layout's CountdownView. Bare findViewById calls below reach the
            // CountdownView, while view.findViewById reaches the popup's text.
            var view = View.inflate(getContext(), R.layout.setting_timer,null)
            var minus = view.findViewById<ImageView>(R.id.minus)
            var add = view.findViewById<ImageView>(R.id.add)
            var agrTime = view.findViewById<TextView>(R.id.agrTime)
            var resetBtn = view.findViewById<Button>(R.id.resetBtn)
            var type = view.findViewById<TextView>(R.id.type)
            var line = view.findViewById<LinearLayout>(R.id.line4)
            // The type text opens a bottom sheet with two modes. Index 0 picks speakers by role
            // and stores fayan_type 0. Index 1 picks them by position number and stores fayan_type
            // 1.
            type.setOnClickListener {
                var jishiStr  = arrayListOf("按角色","按位置")
                util.popBottomView(ActivityUtil.getInstance().topActivity?: Activity(),jishiStr,object:OnItemClickListener{
                    override fun onclick(str: String, position: Int) {
                        when(position){
                            0->{
                                // The dialog is declared before the listeners so that cancel and
                                // confirm can dismiss it. It is only created by show() at the end
                                // of this branch.
                                var dialog:AlertDialog?=null
                                var data = ArrayList<String>()
                                // Choice labels are role names in roleList order. This lets a
                                // selected index map straight back to roleList[index] for both the
                                // name and the id.
                                for(i in roleList){
                                    data.add(i.name)
                                }
                                var view = View.inflate(context,R.layout.multi_select,null)
                                var canel = view.findViewById<TextView>(R.id.cancel)
                                var confirm = view.findViewById<TextView>(R.id.confirm)
                                var selectLay = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                                canel.setOnClickListener{dialog?.dismiss()}
                                // Both strings are built with a leading comma, which substring(1)
                                // then drops. For example, picking indexes 0 and 2 of roles A, B,
                                // C shows "A,C" and stores the ids of those two roles. An empty
                                // selection leaves data unchanged and only closes the dialog.
                                confirm.setOnClickListener {
                                    var str = ""
                                    var idstr = ""
                                    selectLay.allItemSelectedIndex.forEach {
                                        str = "$str,${roleList[it].name}"
                                        idstr = "$idstr,${roleList[it].id}"
                                    }
                                    if(str!=""){
                                        type.text = str.substring(1)
                                        this@TimerView.data.fayan_ids = idstr.substring(1)
                                        this@TimerView.data.fayan_type = 0
                                        // updateData redraws the label through updateView and
                                        // sends the new fayan_ids and fayan_type to the delegate.
                                        updateData()
                                    }
                                    dialog?.dismiss()
                                }
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(data)
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object :MultiLineChooseLayout.OnItemClickListener{
                                    override fun onItemClick(index: Int, item: String?) {
                                    }
                                })
                                dialog = AlertDialog.Builder(context!!).setView(view).show()
                            }
                            1->{
                                var dialog:AlertDialog?=null
                                // Position choices are just the numbers 1 to positionList.size. An
                                // empty positionList gives an empty choice list, so nothing can be
                                // confirmed.
                                var data = ArrayList<String>()
                                (1..positionList.size).forEach {
                                    data.add(it.toString())
                                }
                                var view = View.inflate(context,R.layout.multi_select,null)
                                var canel = view.findViewById<TextView>(R.id.cancel)
                                var confirm = view.findViewById<TextView>(R.id.confirm)
                                var selectLay = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                                canel.setOnClickListener{dialog?.dismiss()}
                                confirm.setOnClickListener {
                                    var str = ""
                                    var idstr = ""
                                    // Indexes are zero-based, so index 0 is position 1. Picking
                                    // indexes 0 and 2 stores ids "1,3" and shows "1号,3号".
                                    selectLay.allItemSelectedIndex.forEach {
                                        str = "$str,${it+1}号"
                                        idstr = "$idstr,${it+1}"
                                    }
                                    if(str!=""){
                                        type.text = str.substring(1)
                                        this@TimerView.data.fayan_ids = idstr.substring(1)
                                        this@TimerView.data.fayan_type = 1
                                        updateData()
                                    }
                                    dialog?.dismiss()
                                }
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(data)
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object :MultiLineChooseLayout.OnItemClickListener{
                                    override fun onItemClick(index: Int, item: String?) {
                                    }
                                })
                                dialog = AlertDialog.Builder(context!!).setView(view).show()
                            }
                        }
                    }
                })
            }
            // Adds 30 s to the seconds left on this view's CountdownView, so 75 s left becomes
            // 105. The timer is set to status 5 with the button showing 开始 (start). updateData
            // then redraws the countdown from the new duration and notifies the delegate.
            add.setOnClickListener {
                var tiime = findViewById<CountdownView>(R.id.agrTime).remainTime/1000
                tiime += 30
                findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                agrTime.text = tiime.toString()
                data.duration = tiime.toDouble()
                data.status = 5
                updateData()
            }
            // Subtracts 30 s but floors at 0, because the subtraction runs only when the
            // difference is strictly positive. With 40 s left the result is 10; with 30 s or 20 s
            // left it is 0.
            minus.setOnClickListener {
                var tiime = 0L
                if(findViewById<CountdownView>(R.id.agrTime).remainTime/1000-30L>0L){
                    tiime = findViewById<CountdownView>(R.id.agrTime).remainTime/1000
                    tiime -= 30L
                }
                findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                agrTime.text = tiime.toString()
                data.duration = tiime.toDouble()
                data.status = 5
                updateData()
            }
            // The popup first shows whole seconds left, using integer division of milliseconds, so
            // 45 900 ms shows 45.
            agrTime.text = (findViewById<CountdownView>(R.id.agrTime).remainTime/1000).toString()
            // The label is taken from jishi at opening time, so it may read 所有人 or be empty when
            // no speakers are set.
            type.text = this.jishi
            // The popup is 280 dp wide, its height follows its content, and it is anchored below
            // the settings button.
            var pop = PopupWindow(view)
            pop.isFocusable = true
            pop.width = dp2px(280,getContext())
            pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
            pop.showAsDropDown(findViewById<ImageView>(R.id.settingBtn))
            // Reset restores originDuration locally first, then passes the restored data to
            // delegate.reset, then closes the popup. reset() itself does not notify the delegate.
            resetBtn.setOnClickListener {
                reset()
                delegate?.reset(data)
                pop.dismiss()
            }
        }
    }
    /**
     * Constructor used when the view is inflated from XML. It repeats the programmatic
     * constructor's inflation and listeners line for line, so any change to that wiring has to be
     * made in all three constructors.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    {
        View.inflate(getContext(), R.layout.view_timer,this)
        findViewById<MyTextView>(R.id.agrStartBtn).setOnClickListener{
            agrStartFunc()
        }
        findViewById<ImageView>(R.id.settingBtn).setOnClickListener {
            if(is_auto==1){
                util.showTip("正在自动计时中不能修改设置,请先停止自动计时")
                return@setOnClickListener
            }
            if(data.status==2||data.status==4){util.showTip("请先暂停时间");return@setOnClickListener}
            var view = View.inflate(getContext(), R.layout.setting_timer,null)
            var minus = view.findViewById<ImageView>(R.id.minus)
            var add = view.findViewById<ImageView>(R.id.add)
            var agrTime = view.findViewById<TextView>(R.id.agrTime)
            var resetBtn = view.findViewById<Button>(R.id.resetBtn)
            var type = view.findViewById<TextView>(R.id.type)
            var line = view.findViewById<LinearLayout>(R.id.line4)
            type.setOnClickListener {
                var jishiStr  = arrayListOf("按角色","按位置")
                // The bottom sheet is shown on the activity ActivityUtil reports as topmost. If
                // none is reported, a newly constructed Activity is passed instead.
                util.popBottomView(ActivityUtil.getInstance().topActivity?: Activity(),jishiStr,object:OnItemClickListener{
                    override fun onclick(str: String, position: Int) {
                        when(position){
                            0->{
                                var dialog:AlertDialog?=null
                                var data = ArrayList<String>()
                                for(i in roleList){
                                    data.add(i.name)
                                }
                                var view = View.inflate(context,R.layout.multi_select,null)
                                var canel = view.findViewById<TextView>(R.id.cancel)
                                var confirm = view.findViewById<TextView>(R.id.confirm)
                                var selectLay = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                                canel.setOnClickListener{dialog?.dismiss()}
                                confirm.setOnClickListener {
                                    var str = ""
                                    var idstr = ""
                                    selectLay.allItemSelectedIndex.forEach {
                                        str = "$str,${roleList[it].name}"
                                        idstr = "$idstr,${roleList[it].id}"
                                    }
                                    if(str!=""){
                                        type.text = str.substring(1)
                                        this@TimerView.data.fayan_ids = idstr.substring(1)
                                        this@TimerView.data.fayan_type = 0
                                        updateData()
                                    }
                                    dialog?.dismiss()
                                }
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(data)
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object :MultiLineChooseLayout.OnItemClickListener{
                                    override fun onItemClick(index: Int, item: String?) {
                                    }
                                })
                                dialog = AlertDialog.Builder(context!!).setView(view).show()
                            }
                            1->{
                                var dialog:AlertDialog?=null
                                var data = ArrayList<String>()
                                (1..positionList.size).forEach {
                                    data.add(it.toString())
                                }
                                var view = View.inflate(context,R.layout.multi_select,null)
                                var canel = view.findViewById<TextView>(R.id.cancel)
                                var confirm = view.findViewById<TextView>(R.id.confirm)
                                var selectLay = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                                canel.setOnClickListener{dialog?.dismiss()}
                                confirm.setOnClickListener {
                                    var str = ""
                                    var idstr = ""
                                    selectLay.allItemSelectedIndex.forEach {
                                        str = "$str,${it+1}号"
                                        idstr = "$idstr,${it+1}"
                                    }
                                    if(str!=""){
                                        type.text = str.substring(1)
                                        this@TimerView.data.fayan_ids = idstr.substring(1)
                                        this@TimerView.data.fayan_type = 1
                                        updateData()
                                    }
                                    dialog?.dismiss()
                                }
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(data)
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object :MultiLineChooseLayout.OnItemClickListener{
                                    override fun onItemClick(index: Int, item: String?) {
                                    }
                                })
                                dialog = AlertDialog.Builder(context!!).setView(view).show()
                            }
                        }
                    }
                })
            }
            // Status 5 matches what reset() sets. After an adjustment, agrStartFunc therefore
            // treats the timer as not started and starts it rather than resuming.
            add.setOnClickListener {
                var tiime = findViewById<CountdownView>(R.id.agrTime).remainTime/1000
                tiime += 30
                findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                agrTime.text = tiime.toString()
                data.duration = tiime.toDouble()
                data.status = 5
                updateData()
            }
            minus.setOnClickListener {
                var tiime = 0L
                // The check runs before anything changes, so a minus tap never stores a negative
                // duration.
                if(findViewById<CountdownView>(R.id.agrTime).remainTime/1000-30L>0L){
                    tiime = findViewById<CountdownView>(R.id.agrTime).remainTime/1000
                    tiime -= 30L
                }
                findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                agrTime.text = tiime.toString()
                data.duration = tiime.toDouble()
                data.status = 5
                updateData()
            }
            agrTime.text = (findViewById<CountdownView>(R.id.agrTime).remainTime/1000).toString()
            type.text = this.jishi
            var pop = PopupWindow(view)
            pop.isFocusable = true
            pop.width = dp2px(280,getContext())
            pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
            pop.showAsDropDown(findViewById<ImageView>(R.id.settingBtn))
            resetBtn.setOnClickListener {
                reset()
                delegate?.reset(data)
                pop.dismiss()
            }
        }
    }

    /**
     * Constructor with a default style attribute, wired the same way as the other two.
     */
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def) {
        View.inflate(getContext(), R.layout.view_timer,this)
        findViewById<MyTextView>(R.id.agrStartBtn).setOnClickListener{
            agrStartFunc()
        }
        findViewById<ImageView>(R.id.settingBtn).setOnClickListener {
            if(is_auto==1){
                util.showTip("正在自动计时中不能修改设置,请先停止自动计时")
                return@setOnClickListener
            }
            if(data.status==2||data.status==4){util.showTip("请先暂停时间");return@setOnClickListener}
            var view = View.inflate(getContext(), R.layout.setting_timer,null)
            var minus = view.findViewById<ImageView>(R.id.minus)
            var add = view.findViewById<ImageView>(R.id.add)
            var agrTime = view.findViewById<TextView>(R.id.agrTime)
            var resetBtn = view.findViewById<Button>(R.id.resetBtn)
            var type = view.findViewById<TextView>(R.id.type)
            var line = view.findViewById<LinearLayout>(R.id.line4)
            type.setOnClickListener {
                var jishiStr  = arrayListOf("按角色","按位置")
                util.popBottomView(ActivityUtil.getInstance().topActivity?: Activity(),jishiStr,object:OnItemClickListener{
                    override fun onclick(str: String, position: Int) {
                        when(position){
                            0->{
                                var dialog:AlertDialog?=null
                                var data = ArrayList<String>()
                                for(i in roleList){
                                    data.add(i.name)
                                }
                                var view = View.inflate(context,R.layout.multi_select,null)
                                var canel = view.findViewById<TextView>(R.id.cancel)
                                var confirm = view.findViewById<TextView>(R.id.confirm)
                                var selectLay = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                                canel.setOnClickListener{dialog?.dismiss()}
                                confirm.setOnClickListener {
                                    var str = ""
                                    var idstr = ""
                                    selectLay.allItemSelectedIndex.forEach {
                                        str = "$str,${roleList[it].name}"
                                        idstr = "$idstr,${roleList[it].id}"
                                    }
                                    if(str!=""){
                                        type.text = str.substring(1)
                                        this@TimerView.data.fayan_ids = idstr.substring(1)
                                        this@TimerView.data.fayan_type = 0
                                        updateData()
                                    }
                                    dialog?.dismiss()
                                }
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(data)
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object :MultiLineChooseLayout.OnItemClickListener{
                                    override fun onItemClick(index: Int, item: String?) {
                                    }
                                })
                                dialog = AlertDialog.Builder(context!!).setView(view).show()
                            }
                            1->{
                                var dialog:AlertDialog?=null
                                var data = ArrayList<String>()
                                (1..positionList.size).forEach {
                                    data.add(it.toString())
                                }
                                var view = View.inflate(context,R.layout.multi_select,null)
                                var canel = view.findViewById<TextView>(R.id.cancel)
                                var confirm = view.findViewById<TextView>(R.id.confirm)
                                var selectLay = view.findViewById<MultiLineChooseLayout>(R.id.flowLayout)
                                canel.setOnClickListener{dialog?.dismiss()}
                                confirm.setOnClickListener {
                                    var str = ""
                                    var idstr = ""
                                    selectLay.allItemSelectedIndex.forEach {
                                        str = "$str,${it+1}号"
                                        idstr = "$idstr,${it+1}"
                                    }
                                    if(str!=""){
                                        type.text = str.substring(1)
                                        this@TimerView.data.fayan_ids = idstr.substring(1)
                                        this@TimerView.data.fayan_type = 1
                                        updateData()
                                    }
                                    dialog?.dismiss()
                                }
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setList(data)
                                view.findViewById<MultiLineChooseLayout>(R.id.flowLayout).setOnItemClickListener(object :MultiLineChooseLayout.OnItemClickListener{
                                    override fun onItemClick(index: Int, item: String?) {
                                    }
                                })
                                dialog = AlertDialog.Builder(context!!).setView(view).show()
                            }
                        }
                    }
                })
            }
            add.setOnClickListener {
                var tiime = findViewById<CountdownView>(R.id.agrTime).remainTime/1000
                tiime += 30
                findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                agrTime.text = tiime.toString()
                data.duration = tiime.toDouble()
                data.status = 5
                updateData()
            }
            minus.setOnClickListener {
                var tiime = 0L
                if(findViewById<CountdownView>(R.id.agrTime).remainTime/1000-30L>0L){
                    tiime = findViewById<CountdownView>(R.id.agrTime).remainTime/1000
                    tiime -= 30L
                }
                findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                agrTime.text = tiime.toString()
                data.duration = tiime.toDouble()
                data.status = 5
                updateData()
            }
            // Both popup labels reflect the state at the moment the popup opens. They change only
            // through the popup's own controls, not when setStatus or the data setter run while it
            // is open.
            agrTime.text = (findViewById<CountdownView>(R.id.agrTime).remainTime/1000).toString()
            type.text = this.jishi
            var pop = PopupWindow(view)
            pop.isFocusable = true
            pop.width = dp2px(280,getContext())
            pop.height = ViewGroup.LayoutParams.WRAP_CONTENT
            pop.showAsDropDown(findViewById<ImageView>(R.id.settingBtn))
            resetBtn.setOnClickListener {
                reset()
                delegate?.reset(data)
                pop.dismiss()
            }
        }
    }
    /**
     * Filled by the host. roleList supplies names and ids for the role picker and for jishi. Of
     * positionList only its size is read, as the count of numbered positions.
     */
    var roleList = ArrayList<SaizhiRole>()
    var positionList = ArrayList<SaizhiPosition>()
    fun reset(){
        data.status = 5
        data.duration = data.originDuration.toString().toDouble()
        findViewById<CountdownView>(R.id.agrTime).stop()
        findViewById<CountdownView>(R.id.agrTime).updateShow(data.originDuration.toLong()*1000)
    }
    /**
     * The speaker label, recomputed on every read from data, roleList and positionList. updateView
     * and the is_auto setter read it several times each. It is "" for any repeat_type or
     * fayan_type other than 0 or 1.
     */
    val jishi:String
        get(){
            var str = ""
            var role_list = roleList
            var positions = positionList
            if(data.repeat_type==0){
                if(data.fayan_type==0){
                    // Each comma-separated id is compared with the role id as text. Names come out
                    // in roleList order, not fayan_ids order: ids "5,2" with roles listed as 2
                    // then 5 yield role 2's name first. Ids with no matching role add nothing.
                    val jishiIds = data.fayan_ids.split(",")
                    val roles = role_list//全部角色
                    str = ""
                    roles.forEach {role->//循环判断角色id
                        jishiIds.forEach {id->
                            if(id == role.id.toString()){
                                str = "$str,${role.name}"
                            }
                        }
                    }
                    if(str!=""){
                        // Role selections count as everyone when they reach the number of roles:
                        // 8 ids with 8 roles gives "所有人". Positions below need at least one id
                        // per position.
                        if(jishiIds.size>=roles.size){
                            str="所有人"
                        }else{
                            str = str.substring(1)
                        }
                    }
                }else if(data.fayan_type==1){
                    // Position labels need no lookup; every id just gets 号 appended, so "2,4"
                    // gives "2号,4号". With positionList holding two or fewer entries, the same ids
                    // collapse to 所有人.
                    val jishiIds = data.fayan_ids.split(",")
                    str = ""
                    jishiIds.forEach {id->
                        str = "$str,$id号"
                    }
                    if(str!=""){
                        if(jishiIds.size>=positions.size){
                            str="所有人"
                        }else{
                            str = str.substring(1)
                        }
                    }
                }
            }else if(data.repeat_type==1){
                // In repeat mode only the entry whose id equals current_id is kept. For example,
                // ids "1,2,3" with current_id "2" give "2号" in position mode. A current_id not in
                // fayan_ids gives "". There is no 所有人 collapse in this mode.
                if(data.fayan_type==0){
                    val jishiIds = data.fayan_ids.split(",")
                    val roles = role_list//全部角色
                    str = ""
                    roles.forEach {role->//循环判断角色id
                        jishiIds.forEach {id->
                            if(id == role.id.toString()){
                                if(id==data.current_id){
                                    str = "$str,${role.name}"
                                }
                            }
                        }
                    }
                    if(str!=""){
                        str = str.substring(1)
                    }
                }else if(data.fayan_type==1){
                    // Unlike the non-repeat branch, positionList is not consulted here; only the
                    // match with current_id matters.
                    val jishiIds = data.fayan_ids.split(",")
                    str = ""
                    jishiIds.forEach {id->
                        if(id==data.current_id){
                            str = "$str,$id号"
                        }
                    }
                    if(str!=""){
                        str = str.substring(1)
                    }
                }
            }
            return str
        }
    /**
     * Entry point after local edits. updateView runs first so that, in auto repeat mode, data.name
     * is already refreshed from jishi before the delegate receives data.
     */
    fun updateData(){
        this.updateView()
        delegate?.setStatus(data)
    }
    /**
     * Redraws from data. The countdown shows duration in milliseconds, so 90.0 shows 90 000. In
     * auto mode with repeat_type 1 and a non-empty label, data.name is overwritten with the label
     * before the name row is drawn.
     */
    fun updateView(){
        this.findViewById<CountdownView>(R.id.agrTime).updateShow(data.duration.toLong()*1000)
        if(this.jishi!=""&&is_auto==1&&data.repeat_type==1){
            data.name = this.jishi
        }
        // The name row is hidden whenever util.isEmpty reports the name as empty, and is otherwise
        // shown with that name.
        if(util.isEmpty(data.name)){
            this.findViewById<RelativeLayout>(R.id.nameD).visibility = View.GONE
        }else{
            this.findViewById<RelativeLayout>(R.id.nameD).visibility = View.VISIBLE
            this.findViewById<MyTextView>(R.id.name).text = data.name
        }
        // Auto mode hides the start button and shows "<label>发言" on autoLabel. With repeat_type 1,
        // that string also replaces the name text set just above.
        if(is_auto==1){
            this.findViewById<MyTextView>(R.id.agrStartBtn).visibility = View.GONE
            if(this.jishi!=""){
                this.findViewById<MyTextView>(R.id.autoLabel).visibility = View.VISIBLE
                this.findViewById<MyTextView>(R.id.autoLabel).text = "${this.jishi}发言"
                if(data.repeat_type==1){
                    this.findViewById<MyTextView>(R.id.name).text = "${this.jishi}发言"
                }
            }else{
                this.findViewById<MyTextView>(R.id.autoLabel).visibility = View.GONE
            }
        }else{
            // Manual mode shows the start button only for the host. Hiding it for non-hosts is
            // left to the isZhuchi setter.
            this.findViewById<MyTextView>(R.id.autoLabel).visibility = View.GONE
            if(this.isZhuchi) {
                this.findViewById<MyTextView>(R.id.agrStartBtn).visibility = View.VISIBLE
            }
        }
    }
    /**
     * Receives setStatus after every local change and reset from the settings reset button. It is
     * null-safe, so with no delegate the view only updates itself.
     */
    var delegate:NewTimerViewDelegate?=null
    /**
     * A value of 1 turns on auto timing. The setter applies the same visibility and label rules as
     * updateView's auto branch at once, but leaves the countdown and data untouched.
     */
    var is_auto:Int = 0
        set(value){
            field = value
            if(is_auto==1){
                findViewById<MyTextView>(R.id.agrStartBtn).visibility = View.GONE
                if(this.jishi!=""){
                    this.findViewById<MyTextView>(R.id.autoLabel).visibility = View.VISIBLE
                    this.findViewById<MyTextView>(R.id.autoLabel).text = "${this.jishi}发言"
                    if(data.repeat_type==1){
                        this.findViewById<MyTextView>(R.id.name).text = "${this.jishi}发言"
                    }
                }else{
                    this.findViewById<MyTextView>(R.id.autoLabel).visibility = View.GONE
                }
            }else{
                if(isZhuchi) {
                    this.findViewById<MyTextView>(R.id.agrStartBtn).visibility = View.VISIBLE
                }
                this.findViewById<MyTextView>(R.id.autoLabel).visibility = View.GONE
            }
        }
    /**
     * The countdown syncs only while the held timer's id is 0. The condition reads the old data,
     * because field is replaced afterwards. In that case the countdown is stopped and reloaded
     * from newData.duration. It is then started for statuses 2 and 4, started and paused for 3,
     * and left stopped for any other status.
     */
    var data = SaizhiTimer()
        set(newData){
            if(data.id==0){
                findViewById<CountdownView>(R.id.agrTime).stop()
                findViewById<CountdownView>(R.id.agrTime).updateShow(newData.duration.toLong()*1000)
                if(newData.status==2){
                    startAgreeC()
                    findViewById<MyTextView>(R.id.agrStartBtn).text = "暂停"
                }else if(newData.status==3){
                    startAgreeC()
                    findViewById<CountdownView>(R.id.agrTime).pause()
                    findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                }else if(newData.status==4){
                    startAgreeC()
                    findViewById<MyTextView>(R.id.agrStartBtn).text = "暂停"
                }
            }
            // The field is assigned before updateView so that the redraw and jishi read the new
            // timer.
            field = newData
            this.updateView()
        }
    var isNoTime = false
    /**
     * Host flag, true by default. true shows the settings button, and also the start button unless
     * auto timing is on; false hides both. The setter changes nothing but visibility.
     */
    var isZhuchi = true
        set(ifz){
            field = ifz
            if(field){
                if(is_auto==0) findViewById<MyTextView>(R.id.agrStartBtn).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.settingBtn).visibility = View.VISIBLE
            }else{
                findViewById<MyTextView>(R.id.agrStartBtn).visibility = View.GONE
                findViewById<ImageView>(R.id.settingBtn).visibility = View.GONE
            }
        }
    /**
     * Starts or resumes the CountdownView from its current remaining time, so it continues from
     * whatever updateShow or a pause left there. It then attaches the interval listener used for
     * the spoken cues.
     */
    fun startAgreeC(){
        findViewById<CountdownView>(R.id.agrTime).start(findViewById<CountdownView>(R.id.agrTime).remainTime)
        val self = WeakReference(this)
        findViewById<CountdownView>(R.id.agrTime).setOnCountdownIntervalListener(1, object : CountdownView.OnCountdownIntervalListener {
            override fun onInterval(cv: CountdownView, remainTime: Long) {
                // Cues play only in manual, non-repeating mode. Remaining milliseconds are cut to
                // whole seconds, so any value from 5000 to 5999 counts as 5 and plays the 5-second
                // cue. A value from 31 000 to 31 999 plays the 30-second cue.
                if(self.get()?.data?.repeat_type==0&&is_auto==0){
                    // whole seconds left
                    if((remainTime/1000).toFloat()==5F){
                        util.playDaojishi5(self.get()?.context!!)
                    }
                    if((remainTime/1000).toFloat()==31F){
                        util.playDaojishi30(self.get()?.context!!)
                    }
                }
            }
        })
    }
    /**
     * Applies outside state. Status 5 stops the countdown and shows item.duration. Otherwise the
     * countdown is rebuilt only when the status differs or repeat_type is 1, so a second status-2
     * update in non-repeat mode leaves the running countdown untouched.
     */
    fun setStatus(item :SaizhiTimer){
        if(item.status==5){
            findViewById<CountdownView>(R.id.agrTime).stop()
            findViewById<CountdownView>(R.id.agrTime).updateShow(item.duration.toLong()*1000)
        }else if(data.status!=item.status ||item.repeat_type==1){
            findViewById<CountdownView>(R.id.agrTime).stop()
            findViewById<CountdownView>(R.id.agrTime).updateShow(item.duration.toLong()*1000)
            if(item.status==2){
                startAgreeC()
                findViewById<MyTextView>(R.id.agrStartBtn).text = "暂停"
            }else if(item.status==3){
                startAgreeC()
                findViewById<CountdownView>(R.id.agrTime).pause()
                findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
            }else if(item.status==4){
                startAgreeC()
                findViewById<MyTextView>(R.id.agrStartBtn).text = "暂停"
            }
            // The status is written on the old object just before it is replaced.
            data.status = item.status
        }
        // The assignment goes through the data setter, which rebuilds the countdown once more if
        // the old timer's id is 0 and then calls updateView.
        data = item
    }
    /**
     * A toggle driven by data.status. 0 or 5 starts and sets 2; 2 or 4 pauses and sets 3; 3
     * resumes and sets 4. Any other status changes only the duration and calls the delegate.
     */
    fun agrStartFunc(){
        if(data.status!=0&&data.status!=5){
            if(data.status==2||data.status==4){
                findViewById<CountdownView>(R.id.agrTime)?.pause()
                findViewById<MyTextView>(R.id.agrStartBtn).text = "开始"
                data.status = 3
            }else if(data.status==3){
                startAgreeC()
                findViewById<MyTextView>(R.id.agrStartBtn).text = "暂停"
                data.status = 4
            }
        }else{
            startAgreeC()
            findViewById<MyTextView>(R.id.agrStartBtn).text = "暂停"
            data.status = 2
        }
        // The duration becomes the whole seconds left at the tap, so 45 600 ms gives 45.0. The
        // delegate receives the current point rather than the original length. updateView is not
        // called on this path.
        data.duration = (findViewById<CountdownView>(R.id.agrTime).remainTime/1000).toDouble()
        delegate?.setStatus(data)
    }
}
