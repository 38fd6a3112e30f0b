/*
 * Drives a two-sided countdown board that steps through the phases listed in data.liuchen, with
 * one CountdownView for each side (agrTime and oppTime). Assigning data, the next and previous
 * buttons, reset and setStatus all lead into chanageStatus, which loads the clock times, captions
 * and start buttons for currentIndex. The start, pause and continue state of each side is held in
 * its button's text. Every local action is reported through delegate.status as the phase index,
 * both remaining times in whole seconds and one status code per side. setStatus applies a reported
 * state by moving to its phase and then starting, pausing or setting the clocks to match.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import kotlinx.android.synthetic.main.view_jishi.view.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.countdownview.CountdownView
import tech.pelvira.www.nani.countdownview.DynamicConfig
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.chanagetime
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageUtil
import tech.pelvira.www.nani.utils.Weak
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

class JishiView: LinearLayout {

    /**
     * Same as assigning data, so it also runs the setter's relabelling and phase reload.
     */
    fun setData(value: chanage) { data = value }
    /**
     * The setter is renamed for the JVM because its default name, setData, would clash with the
     * setData function above.
     */
    @set:JvmName("dataValue")
    var data = chanage()
        set(value) {
            // The field is stored before chanageStatus runs, because chanageStatus reads
            // data.liuchen, data.type, data.name and data.saizhi.
            field = value
            // Only type 1 relabels the two side captions; any other type keeps whatever text the
            // layout or an earlier assignment set.
            if (value.type == 1){
                findViewById<MyTextView>(R.id.label1).text = "陈述"
                findViewById<MyTextView>(R.id.label2).text = "提问"
            }
            // Reloads the phase at the existing currentIndex and reports it to the delegate, but
            // plays no tip sound because isPlay is false. currentIndex is not reset, so new data
            // opens at whatever phase was showing.
            chanageStatus(true, true, false)
        }

    /**
     * Index into data.liuchen of the phase on screen. lastC keeps it at 0 or above, and setStatus
     * sets it to a reported status minus 2.
     */
    var currentIndex = 0

    var delegate: JishiViewDelegate? by Weak()

    /**
     * Last local action code for each side: 2 after start, 3 after pause and 4 after continue. The
     * add and reduce handlers send the other side's value alongside code 5 for the side they
     * adjust.
     */
    var agrStatus = 0
    var oppStatus = 0

    /**
     * Last remote code applied by setStatus for each side, kept apart from agrStatus and
     * oppStatus. setStatus skips a report whose code equals this value, unless the code is 5.
     */
    var agr_status = 0
    var opp_status = 0

    /**
     * Only true changes the views: both clocks, the phase, participant and side captions turn
     * white, and previewBtn is hidden. Setting false just stores the flag, which the interval
     * listeners read to choose white or black0. chanageStatus sets previewBtn's visibility again
     * on every phase load.
     */
    var isLight = false
        set(value) {
            if (value) {
                val oppBuilder = DynamicConfig.Builder()
                oppBuilder.setTimeTextColor(resources.getColor(R.color.white))
                oppBuilder.setSuffixTextColor(resources.getColor(R.color.white))
                oppTime.dynamicShow(oppBuilder.build())
                val agrBuilder = DynamicConfig.Builder()
                agrBuilder.setTimeTextColor(resources.getColor(R.color.white))
                agrBuilder.setSuffixTextColor(resources.getColor(R.color.white))
                agrTime.dynamicShow(agrBuilder.build())
                status.setTextColor(resources.getColor(R.color.white))
                canyu.setTextColor(resources.getColor(R.color.white))
                label1.setTextColor(resources.getColor(R.color.white))
                label2.setTextColor(resources.getColor(R.color.white))
                previewBtn.visibility = View.INVISIBLE
            }
            field = value
        }

    /**
     * Set by noTime; it only changes the wording of the next-phase confirmation.
     */
    var isNoTime = false

    /**
     * The layout is inflated first because the synthetic references such as nextBtn are looked up
     * in it.
     */
    constructor(context: Context): super(context){
        inflate(context, R.layout.view_jishi, this)
        // Moves on at once only when both clocks show exactly 0 ms; otherwise it asks for
        // confirmation, with a message chosen by isNoTime.
        nextBtn.setOnClickListener {
            if (agrTime.remainTime == 0L && oppTime.remainTime == 0L){
                nextC()
            } else {
                AlertDialog.Builder(context)
                    .setMessage((if (isNoTime) "确定进入下一阶段？" else "该流程时间尚未用完确定进入下一阶段？"))
                    .setNegativeButton("取消") { dialog, _ -> dialog!!.dismiss() }
                    .setPositiveButton("确定") { _, _ -> nextC() }
                    .show()
            }
        }
        previewBtn.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage("确定跳回上一阶段？")
                .setNegativeButton("取消") { dialog, _ -> dialog!!.dismiss() }
                .setPositiveButton("确定") { _, _ -> lastC() }
                .show()
        }

        agrStartBtn.setOnClickListener {
            agrStartFunc()
        }
        oppStartBtn.setOnClickListener {
            oppStartFunc()
        }
        allStartBtn.setOnClickListener {
            allStartFunc()
        }
        // Reset reloads the current phase through chanageStatus(false), which also plays the tip
        // sound and reports code 1 for both sides.
        resetBtn.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage("确定重置该阶段？")
                .setNegativeButton("取消") { dialog, _ -> dialog!!.dismiss() }
                .setPositiveButton("确定") { _, _ ->
                    chanageStatus(false)
                }
                .show()
        }

        // Time can only be changed while the clock is not running, which is read from the button
        // showing the pause label.
        agrAdd.setOnClickListener {
            if (agrStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else {
                // Adds 30 s after dropping the milliseconds: 95,400 ms gives 95 + 30 = 125 s,
                // shown as 125,000 ms.
                agrTime.updateShow((agrTime.remainTime / 1000 + 30) * 1000)
                // The label goes back to start, so the next press runs startAgreeC from the new
                // time instead of restart.
                agrStartBtn.text = "开始"
                // Reports code 5 for the adjusted side and the other side's last local code.
                delegate?.status(currentIndex,agrTime.remainTime / 1000, 5,oppTime.remainTime / 1000,oppStatus)
            }
        }
        agrReduce.setOnClickListener {
            if (agrStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else{
                // Only reduces when at least 30 whole seconds remain: 29,900 ms divides to 29 and
                // nothing changes, while 45 s becomes 15 s.
                if (agrTime.remainTime / 1000 >= 30) {
                    agrTime.updateShow((agrTime.remainTime / 1000 - 30) * 1000)
                    agrStartBtn.text = "开始"
                    delegate?.status(currentIndex,agrTime.remainTime / 1000,5,oppTime.remainTime / 1000,oppStatus)
                }
            }
        }
        // Mirror of the agree-side handlers for the opposite clock, with code 5 in the last slot
        // of the report.
        oppAdd.setOnClickListener {
            if (oppStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else {
                oppTime.updateShow((oppTime.remainTime / 1000 + 30) * 1000)
                oppStartBtn.text = "开始"
                delegate?.status(currentIndex,agrTime.remainTime / 1000,agrStatus,oppTime.remainTime / 1000,5)
            }
        }
        oppReduce.setOnClickListener {
            if (oppStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else if (oppTime.remainTime / 1000 >= 30){
                oppTime.updateShow((oppTime.remainTime / 1000 - 30) * 1000)
                oppStartBtn.text = "开始"
                delegate?.status(currentIndex,agrTime.remainTime / 1000,agrStatus,oppTime.remainTime / 1000,5)
            }
        }
    }

    /**
     * Repeats the one-argument constructor's inflation and listener wiring; a change to any
     * handler has to be made in all three constructors to keep them alike.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(context, R.layout.view_jishi, this)
        nextBtn.setOnClickListener {
            if (agrTime.remainTime == 0L && oppTime.remainTime == 0L){
                nextC()
            } else {
                AlertDialog.Builder(context)
                    .setMessage((if (isNoTime) "确定进入下一阶段？" else "该流程时间尚未用完确定进入下一阶段？"))
                    .setNegativeButton("取消") { dialog, _ -> dialog!!.dismiss() }
                    .setPositiveButton("确定") { _, _ -> nextC()
                    }
                    .show()
            }
        }
        previewBtn.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage("确定跳回上一阶段？")
                .setNegativeButton("取消") { dialog, _ -> dialog!!.dismiss() }
                .setPositiveButton("确定") { _, _ -> lastC() }
                .show()
        }

        agrStartBtn.setOnClickListener {
            agrStartFunc()
        }
        oppStartBtn.setOnClickListener {
            oppStartFunc()
        }
        allStartBtn.setOnClickListener {
            allStartFunc()
        }
        resetBtn.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage("确定重置该阶段？")
                .setNegativeButton("取消") { dialog, _ -> dialog!!.dismiss() }
                .setPositiveButton("确定") { _, _ ->
                    chanageStatus(false)
                }
                .show()
        }

        agrAdd.setOnClickListener {
            if (agrStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else {
                agrTime.updateShow((agrTime.remainTime / 1000 + 30) * 1000)
                agrStartBtn.text = "开始"
                delegate?.status(currentIndex,agrTime.remainTime / 1000, 5,oppTime.remainTime / 1000,oppStatus)
            }
        }
        agrReduce.setOnClickListener {
            if (agrStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else{
                if (agrTime.remainTime / 1000 >= 30) {
                    agrTime.updateShow((agrTime.remainTime / 1000 - 30) * 1000)
                    agrStartBtn.text = "开始"
                    delegate?.status(currentIndex,agrTime.remainTime / 1000,5,oppTime.remainTime / 1000,oppStatus)
                }
            }
        }
        oppAdd.setOnClickListener {
            if (oppStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else {
                oppTime.updateShow((oppTime.remainTime / 1000 + 30) * 1000)
                oppStartBtn.text = "开始"
                delegate?.status(currentIndex,agrTime.remainTime / 1000,agrStatus,oppTime.remainTime / 1000,5)
            }
        }
        oppReduce.setOnClickListener {
            if (oppStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else if (oppTime.remainTime / 1000 >= 30){
                oppTime.updateShow((oppTime.remainTime / 1000 - 30) * 1000)
                oppStartBtn.text = "开始"
                delegate?.status(currentIndex,agrTime.remainTime / 1000,agrStatus,oppTime.remainTime / 1000,5)
            }
        }
    }

    /**
     * Same wiring again, for the constructor that also takes a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_jishi, this)
        nextBtn.setOnClickListener {
            if (agrTime.remainTime == 0L && oppTime.remainTime == 0L){
                nextC()
            } else {
                AlertDialog.Builder(context)
                    .setMessage((if (isNoTime) "确定进入下一阶段？" else "该流程时间尚未用完确定进入下一阶段？"))
                    .setNegativeButton("取消") { dialog, _ -> dialog!!.dismiss() }
                    .setPositiveButton("确定") { _, _ -> nextC()
                    }
                    .show()
            }
        }
        previewBtn.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage("确定跳回上一阶段？")
                .setNegativeButton("取消") { dialog, _ -> dialog!!.dismiss() }
                .setPositiveButton("确定") { _, _ -> lastC() }
                .show()
        }

        agrStartBtn.setOnClickListener {
            agrStartFunc()
        }
        oppStartBtn.setOnClickListener {
            oppStartFunc()
        }
        allStartBtn.setOnClickListener {
            allStartFunc()
        }
        resetBtn.setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage("确定重置该阶段？")
                .setNegativeButton("取消") { dialog, _ -> dialog!!.dismiss() }
                .setPositiveButton("确定") { _, _ ->
                    chanageStatus(false)
                }
                .show()
        }

        agrAdd.setOnClickListener {
            if (agrStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else {
                agrTime.updateShow((agrTime.remainTime / 1000 + 30) * 1000)
                agrStartBtn.text = "开始"
                delegate?.status(currentIndex,agrTime.remainTime / 1000, 5,oppTime.remainTime / 1000,oppStatus)
            }
        }
        agrReduce.setOnClickListener {
            if (agrStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else{
                if (agrTime.remainTime / 1000 >= 30) {
                    agrTime.updateShow((agrTime.remainTime / 1000 - 30) * 1000)
                    agrStartBtn.text = "开始"
                    delegate?.status(currentIndex,agrTime.remainTime / 1000,5,oppTime.remainTime / 1000,oppStatus)
                }
            }
        }
        oppAdd.setOnClickListener {
            if (oppStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else {
                oppTime.updateShow((oppTime.remainTime / 1000 + 30) * 1000)
                oppStartBtn.text = "开始"
                delegate?.status(currentIndex,agrTime.remainTime / 1000,agrStatus,oppTime.remainTime / 1000,5)
            }
        }
        oppReduce.setOnClickListener {
            if (oppStartBtn.text == "暂停") {
                TipView.getInstance()?.show("请先暂停时间")
            } else if (oppTime.remainTime / 1000 >= 30){
                oppTime.updateShow((oppTime.remainTime / 1000 - 30) * 1000)
                oppStartBtn.text = "开始"
                delegate?.status(currentIndex,agrTime.remainTime / 1000,agrStatus,oppTime.remainTime / 1000,5)
            }
        }
    }

    /**
     * With notime true only the step view appears. Otherwise the start-all row, button row,
     * time-adjust row, step view and reset button all become visible, which are the same five
     * views that updateView hides.
     */
    fun showZhuchi(notime: Boolean){
        if (notime){
            step.visibility = View.VISIBLE
        } else {
            allStart.visibility = View.VISIBLE
            btn.visibility = View.VISIBLE
            operateTime.visibility = View.VISIBLE
            step.visibility = View.VISIBLE
            resetBtn.visibility = View.VISIBLE
        }
    }

    fun updateView(){
        allStart.visibility = View.GONE
        btn.visibility = View.GONE
        operateTime.visibility = View.GONE
        step.visibility = View.GONE
        resetBtn.visibility = View.GONE
    }

    /**
     * Hides the middle area and the reset button and sets isNoTime, which changes the next-phase
     * confirmation text.
     */
    fun noTime() {
        middle.visibility = View.GONE
        resetBtn.visibility = View.GONE
        isNoTime = true
    }

    /**
     * Without braces the if covers only the finishBtn listener. Hiding both clocks and showing a
     * best-one marker run for every caller.
     */
    fun setResult(type: Int, isZhuchi: Boolean){
        if (isZhuchi)
            finishBtn.setOnClickListener {
                // Posts an empty parameter list to the finish path for this data id, and Gson
                // parses the body into res_general.
                Fuel.post(UrlList.CHANAGE + "/finish/" + data.id.toString(), mutableListOf())
                    .response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general {
                            return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                        }
                    }){ request, response, result ->
                        result.success{
                            val re = result.get()
                            // A body status of 200 hides finishBtn; any other status shows the
                            // returned msg.
                            if (re.status == 200) {
                                finishBtn.visibility = View.GONE
                            } else
                                TipView.getInstance()?.show(re.msg, 1)
                        }
                        result.failure {
                            // A failure whose message mentions an unresolved host gets the
                            // network-off tip, and every other failure gets the server tip.
                            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                TipView.getInstance()?.show("网络可能断开了", 1)
                            } else {
                                TipView.getInstance()?.show("服务器开小差了", 1)
                            }
                        }
                    }
            }
        agrTime.visibility = View.GONE
        oppTime.visibility = View.GONE
        // type 1 marks bestOne1 and any other value marks bestOne2. The other marker is made
        // INVISIBLE, so it still takes its space in the layout.
        if (type == 1){
            bestOne1.visibility = View.VISIBLE
            bestOne2.visibility = View.INVISIBLE
        } else {
            bestOne2.visibility = View.VISIBLE
            bestOne1.visibility = View.INVISIBLE
        }
    }

    fun playFinish() {
        // The cues play through util's one shared SoundPool, which loads each sound once.
        util.playFinish(context)
    }

    /**
     * Called by the interval listeners when 6 whole seconds remain, that is 6000 to 6999 ms.
     */
    fun playDaojishi5() {
        util.playDaojishi5(context)
    }

    /**
     * Called by the interval listeners when 31 whole seconds remain.
     */
    fun playDaojishi30() {
        util.playDaojishi30(context)
    }

    fun playDanci() {
        util.playDanci(context)
    }

    /**
     * Starts the agree clock from the time it currently shows, then attaches a listener that
     * recolours the digits and plays cues as the time runs down.
     */
    fun startAgreeC(){
        agrTime.start(agrTime.remainTime)
        val countdownIntervalListener = object: CountdownView.OnCountdownIntervalListener {
            // Each callback rebuilds the colour config. Red shows only from 1001 to 4999 ms
            // because both bounds are strict; otherwise the text is white when isLight is set and
            // black0 when it is not.
            override fun onInterval(cv: CountdownView, remainTime: Long) {
                // 剩余1到5秒之间时显示红色
                if (remainTime > 1000 && remainTime < 5000) {
                    val dynamicConfigBuilder = DynamicConfig.Builder()
                    dynamicConfigBuilder
                        .setTimeTextColor(resources.getColor(R.color.red7))
                        .setSuffixTextColor(resources.getColor(R.color.red7))
                    agrTime.dynamicShow(dynamicConfigBuilder.build())
                } else {
                    val dynamicConfigBuilder = DynamicConfig.Builder()
                    dynamicConfigBuilder
                        .setTimeTextColor(resources.getColor(if (isLight) R.color.white else R.color.black0))
                        .setSuffixTextColor(resources.getColor(if (!isLight) R.color.black0 else R.color.white))
                    agrTime.dynamicShow(dynamicConfigBuilder.build())
                }
                // Integer division makes each cue match a whole second: 6 covers 6000 to 6999 ms,
                // 31 covers 31000 to 31999 ms and 1 covers 1000 to 1999 ms.
                if (remainTime / 1000 == 6L) {
                    playDaojishi5()
                }
                if (remainTime / 1000 == 31L) {
                    playDaojishi30()
                }
                if (remainTime / 1000 == 1L) {
                    playFinish()
                }
            }
        }
        agrTime.setOnCountdownIntervalListener(1, countdownIntervalListener)
    }

    /**
     * Same as startAgreeC, applied to the opposite clock.
     */
    fun startOppC(){
        oppTime.start(oppTime.remainTime)
        val countdownIntervalListener = object: CountdownView.OnCountdownIntervalListener {
            override fun onInterval(cv: CountdownView, remainTime: Long) {
                // 剩余1到5秒之间时显示红色
                if (remainTime > 1000 && remainTime < 5000) {
                    val dynamicConfigBuilder = DynamicConfig.Builder()
                    dynamicConfigBuilder
                        .setTimeTextColor(resources.getColor(R.color.red7))
                        .setSuffixTextColor(resources.getColor(R.color.red7))
                    oppTime.dynamicShow(dynamicConfigBuilder.build())
                } else {
                    val dynamicConfigBuilder = DynamicConfig.Builder()
                    dynamicConfigBuilder
                        .setTimeTextColor(resources.getColor(if (isLight) R.color.white else R.color.black0))
                        .setSuffixTextColor(resources.getColor(if (!isLight) R.color.black0 else R.color.white))
                    oppTime.dynamicShow(dynamicConfigBuilder.build())
                }
                if (remainTime / 1000 == 6L) {
                    playDaojishi5()
                }
                if (remainTime / 1000 == 31L) {
                    playDaojishi30()
                }
                if (remainTime / 1000 == 1L) {
                    playFinish()
                }
            }
        }
        oppTime.setOnCountdownIntervalListener(1, countdownIntervalListener)
    }

    /**
     * The button text is the state. Start runs startAgreeC and hides the adjust buttons, pause
     * pauses the clock and shows them, and continue restarts it and keeps them shown. With any
     * other text nothing changes, but the report below is still sent.
     */
    fun agrStartFunc(){
        if (agrStartBtn.text == "开始") {
            startAgreeC()
            agrStartBtn.text = "暂停"
            agrStatus = 2
            agrReduce.visibility = View.INVISIBLE
            agrAdd.visibility = View.INVISIBLE
        } else if (agrStartBtn.text == "暂停") {
            agrTime?.pause()
            agrStartBtn.text = "继续"
            agrStatus = 3
            agrReduce.visibility = View.VISIBLE
            agrAdd.visibility = View.VISIBLE
        } else if (agrStartBtn.text == "继续") {
            agrTime.restart()
            agrStartBtn.text = "暂停"
            agrStatus = 4
            agrReduce.visibility = View.VISIBLE
            agrAdd.visibility = View.VISIBLE
        }
        // Sends the agree code with 0 in the opposite slot, not oppStatus.
        delegate?.status(currentIndex,agrTime.remainTime / 1000,agrStatus,oppTime.remainTime / 1000,0)
    }

    fun oppStartFunc() {
        if (oppStartBtn.text == "开始") {
            startOppC()
            oppStartBtn.text = "暂停"
            oppStatus = 2
            oppReduce.visibility = View.INVISIBLE
            oppAdd.visibility = View.INVISIBLE
        } else if (oppStartBtn.text == "暂停") {
            oppTime.pause()
            oppStartBtn.text = "继续"
            oppStatus = 3
            oppReduce.visibility = View.VISIBLE
            oppAdd.visibility = View.VISIBLE
        } else if (oppStartBtn.text == "继续") {
            oppTime.restart()
            oppStartBtn.text = "暂停"
            oppStatus = 4
            oppReduce.visibility = View.VISIBLE
            oppAdd.visibility = View.VISIBLE
        }
        // Mirror image of the agree side: 0 goes in the agree slot.
        delegate?.status(currentIndex,agrTime.remainTime / 1000,0,oppTime.remainTime / 1000,oppStatus)
    }

    /**
     * Drives both clocks through the same three-state cycle using allStartBtn's text. It leaves
     * agrStatus, oppStatus and the per-side button labels as they are and reports the fixed codes
     * 2, 3 or 4 for both sides.
     */
    fun allStartFunc() {
        if (allStartBtn.text == "开始") {
            startAgreeC()
            startOppC()
            allStartBtn.text = "暂停"
            agrReduce.visibility = View.INVISIBLE
            agrAdd.visibility = View.INVISIBLE
            oppReduce.visibility = View.INVISIBLE
            oppAdd.visibility = View.INVISIBLE
            delegate?.status(currentIndex,agrTime.remainTime / 1000,2,oppTime.remainTime / 1000,2)
        } else if (allStartBtn.text == "暂停") {
            oppTime.pause()
            agrTime.pause()
            allStartBtn.text = "继续"
            agrReduce.visibility = View.VISIBLE
            agrAdd.visibility = View.VISIBLE
            oppReduce.visibility = View.VISIBLE
            oppAdd.visibility = View.VISIBLE
            delegate?.status(currentIndex,agrTime.remainTime / 1000,3,oppTime.remainTime / 1000,3)
        } else if (allStartBtn.text == "继续") {
            oppTime.restart()
            agrTime.restart()
            allStartBtn.text = "暂停"
            agrReduce.visibility = View.VISIBLE
            agrAdd.visibility = View.VISIBLE
            oppReduce.visibility = View.VISIBLE
            oppAdd.visibility = View.VISIBLE
            delegate?.status(currentIndex,agrTime.remainTime / 1000,4,oppTime.remainTime / 1000,4)
        }
    }

    /**
     * At index 0 nothing happens. Otherwise it undoes what setResult showed, bringing the clocks
     * back and hiding the finish and best-one views, then steps back and reloads with isNext
     * false.
     */
    fun lastC(){
        if (currentIndex > 0) {

            findViewById<CountdownView>(R.id.agrTime).visibility = View.VISIBLE
            findViewById<CountdownView>(R.id.oppTime).visibility = View.VISIBLE

            findViewById<MyTextView>(R.id.finishBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.bestOne1).visibility = View.GONE
            findViewById<MyTextView>(R.id.bestOne2).visibility = View.GONE
            currentIndex--
            chanageStatus(false)
        }
    }

    /**
     * There is no upper-bound check here. chanageStatus hides nextBtn on the last phase and skips
     * the phase content when the index is past the end.
     */
    fun nextC(){
        currentIndex++
        chanageStatus(true)
    }

    /**
     * A reported status n of 2 or more means phase n - 2, so status 4 is index 2. A status below 2
     * resets the view to phase 0.
     */
    fun setStatus(item: chanagestatus){
        Log.e("test123456", currentIndex.toString())
        Log.e("test1234567", item.status.toString())
        // Same phase: each side is handled on its own. Code 5 only stops the clock and shows the
        // reported seconds. Any other code that differs from the last applied one stops the clock
        // and shows the seconds, then starts it for 2 or 4, or starts and immediately pauses it
        // for 3 so the label reads continue.
        if (item.status - 2 == currentIndex){
            if (item.agr_status == 5){
                agrTime?.stop()
                agrTime.updateShow(item.agr_time * 1000L)
            } else if (agr_status != item.agr_status) {
                agrTime?.stop()
                agrTime.updateShow(item.agr_time * 1000L)
                if (item.agr_status == 2){
                    startAgreeC()
                    agrStartBtn.text = "暂停"
                } else if (item.agr_status == 3){
                    startAgreeC()
                    agrTime?.pause()
                    agrStartBtn.text = "继续"
                } else if (item.agr_status == 4){
                    startAgreeC()
                    agrStartBtn.text = "暂停"
                }
                // Recorded only on this path. A code 5 report leaves agr_status unchanged, so a
                // later repeat of the earlier code is still skipped.
                this.agr_status = item.agr_status
            }
            if (item.opp_status == 5){
                oppTime?.stop()
                oppTime.updateShow(item.opp_time * 1000L)
            } else if (opp_status != item.opp_status) {
                oppTime?.stop()
                oppTime.updateShow(item.opp_time * 1000L)
                if (item.opp_status == 2){
                    startOppC()
                    oppStartBtn.text = "暂停"
                } else if (item.opp_status == 3){
                    startOppC()
                    oppTime?.pause()
                    oppStartBtn.text = "继续"
                } else if (item.opp_status == 4){
                    startOppC()
                    oppStartBtn.text = "暂停"
                }
                this.opp_status = item.opp_status
            }
        } else {
            // Different phase: the view moves there without notifying the delegate, then recurses
            // once to apply the clock codes. The recursion stops because currentIndex now equals
            // status - 2.
            if (item.status >= 2){
                // isNext tells chanageStatus which way the jump went, which decides whether saved
                // times come back on the 正方三辩小结 phase.
                val isNext = item.status - 2 > currentIndex
                currentIndex = item.status - 2
                chanageStatus(isNext, false)
                // When both codes are 0 there is no clock state to apply, so the phase times just
                // loaded stay.
                if (item.agr_status != 0 || item.opp_status != 0)
                    setStatus(item)
            } else {
                // A status below 2 shows the first phase without reporting it.
                currentIndex = 0
                chanageStatus(false, false)
            }
        }
    }

    /**
     * Returns true when type is one of the |-separated entries of the current phase's types; for
     * example, types "A|B" with type "B" gives true. currentIndex must be a valid index into
     * data.liuchen, or the lookup throws.
     */
    fun canFayan(type: String): Boolean {
        val item = data.liuchen[currentIndex]
        if (util.isEmpty(item.types))
            return false
        if (item.types.split("|").contains(type))
            return true
        return false
    }

    var agrLastTime = 0L //自由辩论前剩余的时间，结辩和小结时恢复
    var oppLastTime = 0L

    /**
     * Loads phase currentIndex onto the view. isNext gives the direction of the move, isNotify
     * controls the code-1 report to the delegate and isPlay controls the tip sound.
     */
    fun chanageStatus(isNext: Boolean, isNotify: Boolean = true, isPlay: Boolean = true){
        if (isPlay)
            util.playTips(context)
        // previewBtn is set before the empty check, so it updates even when there are no phases.
        if (currentIndex <= 0){
            findViewById<ImageView>(R.id.previewBtn).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.previewBtn).visibility = View.VISIBLE
        }
        // With no phases, nothing below is touched.
        if (data.liuchen.size == 0)
            return
        if (currentIndex == data.liuchen.size - 1){
            findViewById<ImageView>(R.id.nextBtn).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.nextBtn).visibility = View.VISIBLE
        }
        // An index outside liuchen skips everything below, including the delegate report.
        if (data.liuchen.size > currentIndex && currentIndex >= 0) {
            val item = data.liuchen[currentIndex]
            findViewById<MyTextView>(R.id.status).text = item.name
            // canyu is recomputed from the phase's types on every load and written back into the
            // phase item.
            item.canyu = ChanageUtil.filterCanyu(item.types, data.type == 0)
            var filter = ""
            var shouxuan = 0
            // Builds the list with a leading comma that substring(1) removes: keys A and B give
            // ",A,B" and then "A,B".
            item.canyu.forEach {
                filter += ",${it.key}"
                if (it.value < 9)
                    shouxuan++
            }
            // When canyu is empty, the caption keeps the previous phase's text.
            if (filter != "") {
                // Checked in order. With saizhi 4, exactly 8 entries valued below 9 show 全体选手;
                // failing that, 13 or more entries show 全体成员; otherwise the joined keys are shown.
                if (shouxuan == data.saizhi * 2)
                    findViewById<MyTextView>(R.id.canyu).text = "全体选手"
                else if (item.canyu.size >= data.saizhi * 2 + 5)
                    findViewById<MyTextView>(R.id.canyu).text = "全体成员"
                else
                    findViewById<MyTextView>(R.id.canyu).text = filter.substring(1)
            }

            // The adjust buttons are shown on every phase load, even when a clock is still
            // running.
            oppReduce.visibility = View.VISIBLE
            oppAdd.visibility = View.VISIBLE
            agrReduce.visibility = View.VISIBLE
            agrAdd.visibility = View.VISIBLE
            // For data whose name contains 新国辩赛制, clock time carries across phases instead of each
            // phase setting its own times.
            if (data.name.contains("新国辩赛制")){
                // Phase 0 gives each side 17 minutes (1,020,000 ms) and shows only the two
                // separate start buttons, without stopping the clocks or resetting the labels. The
                // later branches here do not set these visibilities, so they stay as set here.
                if (currentIndex == 0){
                    agrTime.updateShow(17 * 60 * 1000L)
                    oppTime.updateShow(17 * 60 * 1000L)
                    allStartBtn.visibility = View.INVISIBLE
                    oppStartBtn.visibility = View.VISIBLE
                    agrStartBtn.visibility = View.VISIBLE
                } else {
                    // Entering 自由辩论 saves each side's remaining time before replacing it with 4
                    // minutes (240,000 ms).
                    if (item.name == "自由辩论") {
                        agrLastTime = findViewById<CountdownView>(R.id.agrTime).remainTime
                        oppLastTime = findViewById<CountdownView>(R.id.oppTime).remainTime
                        agrTime.stop()
                        oppTime.stop()
                        agrStartBtn.text = "开始"
                        oppStartBtn.text = "开始"
                        allStartBtn.text = "开始"
                        agrTime.updateShow(4 * 60 * 1000L)
                        oppTime.updateShow(4 * 60 * 1000L)
                    } else if (item.name == "反方四辩结辩" || (item.name == "正方三辩小结" && !isNext)) {
                        agrTime.stop()
                        oppTime.stop()
                        agrStartBtn.text = "开始"
                        oppStartBtn.text = "开始"
                        allStartBtn.text = "开始"
                        agrTime.updateShow(agrLastTime)
                        oppTime.updateShow(oppLastTime)
                    } else {
                        // Other phases stop the clocks and reset the labels but keep the times
                        // shown, so the remaining time carries into this phase.
                        agrTime.stop()
                        oppTime.stop()
                        agrStartBtn.text = "开始"
                        oppStartBtn.text = "开始"
                        allStartBtn.text = "开始"
                    }
                }
            } else {
                // All other data uses the phase's own agrTime and oppTime, given in seconds.
                agrTime.stop()
                oppTime.stop()
                agrStartBtn.text = "开始"
                oppStartBtn.text = "开始"
                allStartBtn.text = "开始"
                agrTime.updateShow(item.agrTime * 1000L)
                oppTime.updateShow(item.oppTime * 1000L)
                // moshi picks the start control: 1 agree only, 2 opposite only, 3 start-all only,
                // 4 both separate buttons, and any other value none.
                if (item.moshi == 1){
                    allStartBtn.visibility = View.INVISIBLE
                    oppStartBtn.visibility = View.INVISIBLE
                    agrStartBtn.visibility = View.VISIBLE
                } else if (item.moshi == 2){
                    allStartBtn.visibility = View.INVISIBLE
                    oppStartBtn.visibility = View.VISIBLE
                    agrStartBtn.visibility = View.INVISIBLE
                } else if (item.moshi == 3){
                    allStartBtn.visibility = View.VISIBLE
                    oppStartBtn.visibility = View.INVISIBLE
                    agrStartBtn.visibility = View.INVISIBLE
                } else if (item.moshi == 4) {
                    allStartBtn.visibility = View.INVISIBLE
                    oppStartBtn.visibility = View.VISIBLE
                    agrStartBtn.visibility = View.VISIBLE
                } else {
                    allStartBtn.visibility = View.INVISIBLE
                    oppStartBtn.visibility = View.INVISIBLE
                    agrStartBtn.visibility = View.INVISIBLE
                }
            }
            if (isNotify)
                // Code 1 for both sides marks a phase load. setStatus passes isNotify false, so
                // loading a reported phase sends no report.
                delegate?.status(currentIndex, agrTime.remainTime / 1000, 1, oppTime.remainTime / 1000, 1)
        }
    }

}
