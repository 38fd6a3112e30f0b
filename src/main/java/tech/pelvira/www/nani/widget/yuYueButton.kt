/*
 * A text button that shows and toggles an on/off state, isYuyue, for the item held in chanageData,
 * kept in step with the server. Callers set chanageData and yuyues, then call setYuyue, which
 * stores the state and redraws the background, color and label. A click sends a PUT asking for the
 * opposite state. On a 200 status it notifies listener, adjusts yuyues and redraws through
 * setYuyue. For items whose isPersonal() is 0, it also adds or removes a calendar event.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.os.RemoteException
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.CalendarUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

class yuYueButton : TextView {

    @set:JvmName("listenerValue")
    var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * The count shown in the label while isYuyue is nonzero. The click handler adds or subtracts
     * one after each successful toggle.
     */
    @set:JvmName("yuyuesValue")
    var yuyues = 0

    fun setYuyues(yuyues: Int) {
        this.yuyues = yuyues
    }

    /**
     * 0 means off. setYuyue writes this value, and the click handler reads it to choose the
     * request and what follows.
     */
    private var isYuyue = 0

    /**
     * Holds a default instance until setChanageData is called. Its id forms the request path and
     * isPersonal() picks the label, so it should be set before setYuyue or any click.
     */
    @set:JvmName("chanageDataValue")
    var chanageData = chanage()

    fun setChanageData(chanageData: chanage) {
        this.chanageData = chanageData
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun isYuyue(): Int {
        return isYuyue

    }

    /**
     * Any nonzero value counts as on. Example: yuyues 5, isPersonal() 0 and value 1 give the grey
     * background with 5 in front of the label text.
     */
    fun setYuyue(value: Int) {
        isYuyue = value
        if (value == 0) {
            setBackgroundResource(R.drawable.button_blue_corner)
            setTextColor(context!!.getColor(R.color.colorBlue))
            if (chanageData.isPersonal() == 0) {
                text = "旁听"
            } else {
                text = "预约"
            }
        } else {
            setBackgroundResource(R.drawable.button_grey_corner)
            setTextColor(context!!.getColor(R.color.lightColor))
            if (chanageData.isPersonal() == 0) {

                text = yuyues.toString() + "旁听"
            } else {

                text = yuyues.toString() + "预约"
            }
        }
    }

    /**
     * Runs for every constructor. The click listener disables the view first so another tap can't
     * send a second request before the response arrives.
     */
    init {
        gravity = Gravity.CENTER
        textSize = 13f
        setOnClickListener {
            isEnabled = false
            val gson = Gson()
            // The path's last segment is the requested state, the inverse of the current one. With
            // id 42 and isYuyue 0, the URL ends in /yuyue/42/1?type=0.
            Fuel.put(

                UrlList.CHANAGE + "/yuyue/" + chanageData!!.id + '/' + (if (isYuyue() == 0) {
                    1
                } else {
                    0
                }) + "?type=" + 0, emptyList()).response(object : ResponseDeserializable<res_general> {
                // Parses the whole body with Gson into res_general, whose status and msg drive the
                // branches below.
                override fun deserialize(reader: Reader): res_general? {
                    return gson.fromJson<res_general>(
                        reader,
                        object : TypeToken<res_general>() {

                        }.type
                    )
                }
            }) { request, response, result ->
                result.success {
                    val status = result.get()
                    if (status.status == 200) {
                        // Called before the local state changes, so the listener still sees the
                        // old isYuyue.
                        listener?.onclick("", 0)
                        if (isYuyue() == 0) {
                            if (chanageData!!.isPersonal() == 0) {
                                util.showTip("预约成功,该辩题开始后会即时通知您")
                            } else {

                                util.showTip("预约成功,该房间开始后会即时通知您")
                            }
                            yuyues = yuyues + 1
                            // yuyues is changed first so setYuyue(1) draws the new count in the
                            // label.
                            setYuyue(1)
                            //添加到日程表中
                            if (chanageData!!.isPersonal() == 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && TimeUtil.calcTimeDis(
                                    chanageData!!.plan_time
                                ) <= -30
                            ) {
                                // The entry is added only when isPersonal() is 0, the API level is
                                // N or newer, and calcTimeDis(plan_time) is at most -30. A
                                // RemoteException is caught, so the toggle above still stands.
                                try {
                                    CalendarUtil.addCalendarEvent(
                                        context,
                                        "您预约了论否 app语音聊：" + chanageData!!.title,
                                        "",
                                        TimeUtil.getTimeLong(chanageData!!.plan_time),
                                        0
                                    )
                                } catch (e: RemoteException) {
                                }
                            }

                        } else {

                            //从日程表中删除
                            if (chanageData!!.isPersonal() == 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && TimeUtil.calcTimeDis(
                                    chanageData!!.plan_time
                                ) <= -30
                            ) {
                                try {
                                    // Uses the same title string built in the add branch, under
                                    // the same three conditions.
                                    CalendarUtil.deleteCalendarEvent(
                                        context, "您预约了论否 app语音聊：" + chanageData!!.title
                                    )
                                } catch (e: RemoteException) {
                                }
                            }
                            if (chanageData!!.isPersonal() == 0) {

                                util.showTip("已取消旁听")
                            } else {

                                util.showTip("已取消预约")
                            }
                            // Decremented before setYuyue(0) redraws. The off label shows no
                            // count, so the new value appears only after the next toggle on.
                            yuyues = yuyues - 1
                            setYuyue(0)
                        }
                    } else {
                        // Non-200 status: the server's msg is shown, and neither isYuyue nor
                        // yuyues changes.
                        util.showTip(status.msg, 1)

                    }

                }
                // This sits outside result.success, so the button is re-enabled after every
                // response, whether or not it succeeded.
                setEnabled(true)

            }
        }
    }

}
