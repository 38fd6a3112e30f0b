/*
 * A sign-up button for one listed event, held in subData. A click either cancels an existing
 * sign-up or starts one. Starting one can mean first picking a role from a bottom list, and paying
 * events first ask for confirmation. applyFunc gates the request and applyFunc1 sends a PUT and
 * applies the reply. On success it flips isJoin, which restyles and relabels the button, tells the
 * listener, and adds or removes a calendar entry. Callers should set subData before isJoin,
 * because the isJoin setter reads subData.gold to build its label.
 */
package tech.pelvira.www.nani.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.RemoteException
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.CalendarUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

class applyButton:TextView {
    /**
     * The JvmName renames the property setter so it does not clash on the JVM with the explicit
     * setCanApply below. The same pattern holds for the other annotated properties. Only 0 changes
     * the look, to the grey closed style. Any other value just stores the number and leaves the
     * current style as it is.
     */
    @set:JvmName("canApplyValue")
    var canApply = 1 // 是否可报名
        set(value) {
            field = value
            if(value==0){
                this.setBackgroundResource(R.drawable.button_grey_corner)
                this.setTextColor(context.getColor(R.color.lightColor))
                this.text = "已过报名时间"
            }
        }

    fun setCanApply(canApply: Int) {
        this.canApply = canApply
    }

    @set:JvmName("joinValue")
    var isJoin = 0 // 是否已报名
        set(value) {
            // Both branches rewrite background, colour and text, so the label always matches the
            // last value set. With subData.gold 5 and value 0, the label becomes the sign-up text
            // plus "/5" and the coin word.
            field = value
            if(value==0){
                this.setBackgroundResource(R.drawable.button_blue_corner)
                this.setTextColor(context.getColor(R.color.colorBlue))
                if(subData.gold>0){
                    this.text = "报名/"+subData.gold+"论否币"
                }else{
                    this.text = "报名"
                }
            }else{
                this.setBackgroundResource(R.drawable.button_grey_corner)
                this.setTextColor(context.getColor(R.color.lightColor))
                this.text = "点击取消报名"
            }
        }

    fun setJoin(join: Int) {
        this.isJoin = join
    }

    @set:JvmName("listenerValue")
    var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    var chanageType = 0
    @set:JvmName("needGoldValue")
    var needGold = 0

    fun setNeedGold(needGold: Int) {
        this.needGold = needGold
    }

    @set:JvmName("subDataValue")
    var subData= chanage()

    fun setSubData(subData: chanage) {
        this.subData = subData
    }

    /**
     * After the AI judge is bought or cancelled (aiId -1, isBind false): the screen holding the
     * button reloads the room through its listener.
     */
    fun setBindAi(aiId: Int, isBind: Boolean) {
        this.listener?.onclick("ai", aiId)
    }

    /**
     * Each constructor installs the same click handler. The order of checks is: closed (ignore),
     * already joined (cancel via applyFunc(0,0)), role pick when saizhiRandom is 0, or a direct
     * join with typeS 0.
     */
    constructor(context: Context?) : super(context) {
        this.gravity = Gravity.CENTER
        this.textSize = 13f
        this.setOnClickListener {
            if(canApply==0){
                return@setOnClickListener
            }
            if (this.isJoin == 1) {
                this.applyFunc(0,0)
            } else {
                if(subData.saizhiRandom==0){
                    var tempAppList = ArrayList<String>()
                    subData.roleList.forEach {
                        tempAppList.add(it.name)
                    }
                    // The picked index addresses roleList directly, so the names list must keep
                    // roleList order. The chosen role's id becomes typeS, the canyu_type query
                    // value.
                    util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), tempAppList, object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            this@applyButton.confirmCanyu(subData.roleList[index].id)
                        }
                    })
                }else{
                    this.applyFunc(0,1)
                }
            }
        }
        this.canApply = 1
    }

    /**
     * Defaults type to 1, so a role picked from the list always requests a join.
     */
    fun confirmCanyu(typeS:Int,type:Int = 1){
        this@applyButton.applyFunc(typeS,type)
    }
    /**
     * Same behaviour as the one-argument constructor, used when the view is inflated from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.gravity = Gravity.CENTER
        this.textSize = 13f
        this.setOnClickListener {
            if(canApply==0){
                return@setOnClickListener
            }
            if (this.isJoin == 1) {
                this.applyFunc(0,0)
            } else {
                if(subData.saizhiRandom==0){
                    var tempAppList = ArrayList<String>()
                    subData.roleList.forEach {
                        tempAppList.add(it.name)
                    }
                    util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), tempAppList, object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            this@applyButton.confirmCanyu(subData.roleList[index].id)
                        }
                    })
                }else{
                    this.applyFunc(0,1)
                }
            }
        }
        this.canApply = 1
    }

    /**
     * Same behaviour again, with a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.gravity = Gravity.CENTER
        this.textSize = 13f
        this.setOnClickListener {
            if(canApply==0){
                return@setOnClickListener
            }
            if (this.isJoin == 1) {
                this.applyFunc(0,0)
            } else {
                if(subData.saizhiRandom==0){
                    var tempAppList = ArrayList<String>()
                    subData.roleList.forEach {
                        tempAppList.add(it.name)
                    }
                    util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), tempAppList, object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            this@applyButton.confirmCanyu(subData.roleList[index].id)
                        }
                    })
                }else{
                    this.applyFunc(0,1)
                }
            }
        }
        this.canApply = 1
    }

    /**
     * The button is disabled for the whole request and re-enabled on success, on a server error
     * and on a network failure. This stops a second click from sending a duplicate PUT. With
     * subData.id 42, isJoin11 1 and typeS 3, the URL ends "/yuyue/42/1?type=1&canyu_type=3".
     */
    fun applyFunc1(typeS:Int,isJoin11:Int){
        this.isEnabled = false
        var url = UrlList.CHANAGE
        url = "$url/yuyue/" + subData.id+"/"+isJoin11+"?type=1"
        url += "&canyu_type="+typeS
        Fuel.put(url, listOf<Pair<String, Any>>())
                .response(
                        object : ResponseDeserializable<res_general> {
                            override fun deserialize(reader: Reader): res_general {
                                val gson = Gson()
                                val type = object : TypeToken<res_general>() {}.type
                                return gson.fromJson(reader, type)
                            }
                        }
                ) { _, _, result ->
                    result.success { data ->
                        if (data.status == 200) {
                            // Only the isJoin11 value passed in decides whether this is a join or
                            // a cancel reply, not the server body.
                            if(isJoin11==1){
                                util.showTip("报名成功")
                                if(this.needGold!=0){
                                    this.needGold = 0
                                }
                                // Assigning isJoin runs its setter, which switches the button to
                                // the cancel style. The listener then gets the role id that was
                                // used.
                                this.isJoin = 1
                                this.listener?.onclick("",typeS)
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    // The calendar entry is only touched when TimeUtil.calcTimeDis
                                    // returns -30 or less, and only on Android N or later.
                                    if(TimeUtil.calcTimeDis(this.subData.plan_time)<=-30f){
                                        try {
                                            // The event title is the fixed prefix plus
                                            // subData.title. deleteCalendarEvent matches by the
                                            // same string, so both must keep the same format. A
                                            // RemoteException is dropped, so the sign-up result
                                            // still stands.
                                            CalendarUtil.addCalendarEvent(this.context,"您报名了论否 app语音聊："+this.subData.title,"",TimeUtil.getTimeLong(this.subData.plan_time),0)
                                        }catch (e:RemoteException){
                                        }
                                    }
                                }
                            }else{
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    if(TimeUtil.calcTimeDis(this.subData.plan_time)<=-30f){
                                        try {
                                            CalendarUtil.deleteCalendarEvent(this.context,"您报名了论否 app语音聊："+this.subData.title)
                                        }catch (e:RemoteException){
                                        }
                                    }
                                }
                                util.showTip("已取消报名")
                                this.isJoin = 0
                                this.listener?.onclick("", 0)
                            }
                        }else{
                            util.showTip(data.msg,1)
                            // These particular server messages tell the listener "saishi" with 1
                            // when the message mentions the etiquette test, and 0 otherwise.
                            if(data.msg=="请先报名赛事" || data.msg.contains("请先报名该社团") || data.msg.contains("辩论礼仪测试")){
                                this.listener?.onclick("saishi",if(data.msg.contains("辩论礼仪测试")) 1 else 0)
                            }
                        }
                    }
                    result.failure {
                        util.showTip("网络请求失败，请重试",1)
                    }
                    // This runs after both result branches, so the button is usable again whatever
                    // the outcome.
                    this@applyButton.isEnabled = true
                }
    }


    /**
     * Checks canApply again, because this method can be called directly and not only from a click.
     * Only a join on an event with gold above 0 asks for confirmation. A cancel goes straight to
     * the request.
     */
    fun applyFunc(typeS:Int,isJoin11:Int) {
        if(this.canApply==0){
            return
        }
        if(this.subData.gold>0 && isJoin11==1){
            // If there is no top activity, the method returns here without sending anything.
            util.popBottomView(
                    ActivityUtil.instance.topActivity ?: return@applyFunc, listOf("是", "否"),
                    object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            // Only the first option continues to applyFunc1. Choosing the other
                            // one, or dismissing, leaves the sign-up state unchanged.
                            if(text=="是"){
                                applyFunc1(typeS,isJoin11)
                            }
                        }
                    },
                    context = "该局需支付报名费"+this.subData.gold+"论否币，取消报名/或者取消比赛即可退，确定报名参加？"

            )
        }else{
            this.applyFunc1(typeS,isJoin11)
        }
    }
}
