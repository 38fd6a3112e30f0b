/*
 * Base chat-bubble layout that builds a long-press menu for a message view and routes taps on
 * shared content to the matching screens. Callers set memberId, timeStr, textStr and a listener
 * first, because initPop reads them when it picks the menu entries and again when an entry is
 * tapped. A menu tap does one of three things: it copies text, posts textStr to the emotion
 * endpoint, or reports to the listener. The listener gets 1 for the reply entry and 0 for either
 * recall entry. goSubject and goGroup build an Intent and start it from the top activity that
 * ActivityUtil reports.
 */
package tech.pelvira.www.nani.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.zyyoona7.popup.EasyPopup
import com.zyyoona7.popup.YGravity

import java.io.Reader

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.popupView

open class BaseSession : RelativeLayout {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Holds the popup last built by initPop, so that a menu entry's click can dismiss it before
     * acting.
     */
    var mCirclePop: EasyPopup? = null

    /**
     * The generated setter is renamed so that it does not clash on the JVM with the explicit
     * setMemberId below. The same applies to timeStr, textStr and rollBack.
     */
    @set:JvmName("memberIdValue")
    var memberId = 0

    fun setMemberId(memberId: Int) {
        this.memberId = memberId
    }

    @set:JvmName("timeStrValue")
    var timeStr = ""

    fun setTimeStr(timeStr: String) {
        this.timeStr = timeStr
    }

    @set:JvmName("textStrValue")
    var textStr = ""

    fun setTextStr(textStr: String) {
        this.textStr = textStr
    }

    /**
     * Receives 1 when the reply entry is tapped and 0 when either recall entry is tapped. While it
     * is null, those taps do nothing.
     */
    @set:JvmName("rollBackValue")
    var rollBack: OnItemIntClickListener? = null

    fun setRollBack(rollBack: OnItemIntClickListener?) {
        this.rollBack = rollBack
    }

    /**
     * A bubble of one's own: listener hears the recall (0); a reply (1) has nothing to do.
     */
    fun setRollBack(listener: ItemStatusListener) {
        this.rollBack = object : OnItemIntClickListener {
            override fun onclick(id: Int) {
                if (id == 0) listener.onFinish()
            }
        }
    }

    /**
     * Builds and shows the long-press menu for view. The copy entry appears only for a TextView,
     * the reply entry always appears, and the collect entry appears only for an ImageView. At most
     * one recall entry is added, and only when memberId equals the signed-in user's id.
     */
    fun initPop(view: View) {
        val categoryList = ArrayList<String>()
        if (view is TextView) {
            categoryList.add("\u590d\u5236")
        }
        categoryList.add("\u56de\u590d")
        if (view is ImageView) {
            categoryList.add("\u6536\u85cf\u8868\u60c5")
        }
        // The short recall entry wins when calcTimeDis for timeStr is above 0 and below 2.
        // Otherwise a user whose membership is 1 gets the longer recall entry while the value is
        // above 0 and below 30. For a value of 5, only the second branch can apply.
        if (TimeUtil.calcTimeDis(timeStr) > 0 && TimeUtil.calcTimeDis(timeStr) < 2 && memberId == AppApplication.userinfo.id) {
            categoryList.add("\u64a4\u56de")
        } else if (TimeUtil.calcTimeDis(timeStr) > 0 && TimeUtil.calcTimeDis(timeStr) < 30 && memberId == AppApplication.userinfo.id && AppApplication.userinfo.membership == 1) {
            categoryList.add("30\u5206\u949f\u64a4\u56de")
        }
        if (categoryList.size == 0) {
            return
        }
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        val x = location[0] //获取当前控件的x轴上位置
        val y = location[1] //获取当前控件的y轴上位置
        // isTop is true when there is more room above the view than below it. On a 2000 px screen,
        // y 1200 with height 200 leaves 600 below, so the menu goes above. isLeft compares the
        // room on the left and right in the same way.
        val isTop = y > ScreenUtil.getScreenHeightPx(context) - y - view.height
        val isLeft = x > ScreenUtil.getScreenWidthPx(context) - x - view.width

        if (context != null) {
            // The menu container is told whether it sits below the anchor, which is the inverse of
            // isTop, and whether it opens toward the left.
            var circleLL = popupView(context, !isTop, isLeft)

            for (i in 0 until categoryList.size) {
                var tv = TextView(context)
                tv.text = categoryList[i]
                tv.gravity = android.view.Gravity.CENTER
                tv.setTextColor(context.getColor(R.color.mainBlack))
                var height = dp2px(45, context)
                tv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height, 0.0f)
                // Entries are matched by their label text at click time, so a label changed in the
                // list above must also be changed in these comparisons.
                tv.setOnClickListener {
                    mCirclePop?.dismiss()
                    if (categoryList[i] == "\u590d\u5236") {
                        if (view is TextView) {
                            var clipString = view.text
                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // Copies the bubble's current text to the clipboard as plain text with
                            // an empty label.
                            val clip = ClipData.newPlainText("", clipString)
                            clipboard.primaryClip = clip
                        }
                    } else if (categoryList[i] == "\u56de\u590d") {
                        rollBack?.onclick(1)
                    } else if (categoryList[i] == "\u6536\u85cf\u8868\u60c5") {
                        val gson = Gson()
                        // Sends textStr as the names form field. Gson parses the response body
                        // using the type from ResGeneralToken.
                        Fuel.post(UrlList.EMOTION, listOf("names" to textStr)).response(object : ResponseDeserializable<res_general> {
                            override fun deserialize(reader: Reader): res_general? = gson.fromJson(reader, ResGeneralToken().type)
                        }) { request, response, result ->
                            result.success {
                                var data = result.get()
                                // Only status 200 counts as success. It posts an updateEmotion
                                // event on the default EventBus so that subscribers can reload,
                                // then shows a tip. Any other status shows the server's msg
                                // instead.
                                if (data.status == 200) {
                                    EventBus.getDefault().post(noticeEvent("updateEmotion"))
                                    util.showTip("\u6536\u85cf\u6210\u529f")
                                } else {
                                    util.showTip(data.msg, 1)
                                }
                            }
                            result.failure {
                                // Falls back to toString when the error has no localized message.
                                // A host-resolution failure gets its own tip.
                                var msg = it.localizedMessage ?: it.toString()
                                if (msg.contains("Unable to resolve host")) {
                                    util.showTip("\u7f51\u7edc\u53ef\u80fd\u65ad\u5f00\u4e86", 1)
                                } else {
                                    util.showTip(it.localizedMessage)
                                }
                            }
                        }
                    } else {
                        // Only the recall entries reach this branch, since every other label has
                        // its own branch above.
                        rollBack?.onclick(0)
                    }
                }
                circleLL.addSubview(tv)
            }
            // 纵向对齐：1 在锚点上方，2 在锚点下方
            if (isTop) {
                // Both branches build the same dimmed, focusable popup. They differ only in the
                // animation style and the vertical placement.
                mCirclePop = EasyPopup.create()
                        .setContentView(circleLL)
                        .setAnimationStyle(R.style.RightBottomPopAnim)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.3f)
                        .apply()
                mCirclePop?.showAtAnchorView(view, 1, 0, 0, 0)
            } else {
                mCirclePop = EasyPopup.create()
                        .setContentView(circleLL)
                        .setAnimationStyle(R.style.RightTop2PopAnim)
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.3f)
                        .apply()
                mCirclePop?.showAtAnchorView(view, YGravity.BELOW, 0, 0, 0)
            }
        }
    }

    /**
     * Opens the screen for a shared item, chosen by type. chanage and personal pass transferId as
     * chanageId, article passes it as articleId, and url passes only url. Any other type opens a
     * subject screen, where subjectType 5 selects XindeActivity. The Intent uses this view's
     * context but is started from the top activity, so nothing opens when there is no top
     * activity.
     */
    fun goSubject(type: String, subjectType: Int, transferId: Int, url: String) {
        if (type == "chanage") {
            val intent = Intent(context, PreviewChanageChatActivity::class.java)
            intent.putExtra("chanageId", transferId)
            ActivityUtil.instance.getTopActivity()?.startActivity(intent)
        } else if (type == "personal") {
            val intent = Intent(context, PersonalChannelActivity::class.java)
            intent.putExtra("chanageId", transferId)
            ActivityUtil.instance.getTopActivity()?.startActivity(intent)
        } else if (type == "article") {
            val intent = Intent(context, ArticleInfoActivity::class.java)
            intent.putExtra("articleId", transferId)
            ActivityUtil.instance.getTopActivity()?.startActivity(intent)
        } else if (type == "url") {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", "\u7f51\u9875")
            intent.putExtra("url", url)
            ActivityUtil.instance.getTopActivity()?.startActivity(intent)
        } else {
            if (subjectType == 5) {
                val intent = Intent(context, XindeActivity::class.java)
                intent.putExtra("subjectId", transferId)
                intent.putExtra("type", "subject")
                ActivityUtil.instance.getTopActivity()?.startActivity(intent)
            } else {
                val intent = Intent(context, SubjectDetailActivity::class.java)
                intent.putExtra("subjectId", transferId)
                intent.putExtra("type", "subject")
                ActivityUtil.instance.getTopActivity()?.startActivity(intent)
            }
        }

    }

    /**
     * Opens the group centre for transferId, started from the top activity as in goSubject.
     */
    fun goGroup(transferId: Int) {
        val intent = Intent(context, GroupCenterActivity::class.java)
        intent.putExtra("groupId", transferId)
        ActivityUtil.instance.getTopActivity()?.startActivity(intent)
    }
}
