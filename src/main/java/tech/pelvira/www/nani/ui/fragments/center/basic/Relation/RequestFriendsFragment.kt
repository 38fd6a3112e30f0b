/*
 * Shows the current user's friend list on a black background and lets each row send a relation
 * request. initData builds on FocusFragment's setup by restyling the WebActivity header and making
 * its button open a help dialog. getSpecialPresenter loads the list from the user-specific
 * friend-list URL. getSpecialAdapter builds the rows; a row click posts /requestRelation with Fuel
 * and shows the outcome as a tip.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic.Relation

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.FocusFragment
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class RequestFriendsFragment : FocusFragment() {
    override fun initData() {
        super.initData()
        // The context!! calls here throw if the fragment is not attached when initData runs.
        view?.setBackgroundColor(context!!.getColor(R.color.black0))
        // The header is restyled only when the host is a WebActivity; any other host keeps its own
        // header and gets no help button.
        if (activity is WebActivity) {
            (activity as WebActivity).findViewById<LinearLayout>(R.id.btnM).visibility = View.VISIBLE
            (activity as WebActivity).findViewById<MyTextView>(R.id.btnT).setText("好感度")
            (activity as WebActivity).findViewById<MyTextView>(R.id.btnT).setTextSize(13f)
            (activity as WebActivity).findViewById<ImageView>(R.id.btnI).setImageResource(R.drawable.question)
            (activity as WebActivity).findViewById<LinearLayout>(R.id.btnM).setBackgroundColor(0)
            (activity as WebActivity).findViewById<ImageView>(R.id.btnI)
                .apply { dp2px(4, requireContext()).let { setPadding(it, it, it, it) } }
            (activity as WebActivity).findViewById<ConstraintLayout>(R.id.navii).setBackgroundColor(context!!.getColor(R.color.black0))
            (activity as WebActivity).findViewById<ImageView>(R.id.back).imageTintList = ColorStateList.valueOf(context!!.getColor(R.color.white))
            (activity as WebActivity).findViewById<LinearLayout>(R.id.btnM).setOnClickListener {


                // The dialog has a fixed title and body text, so tapping the button shows the same
                // explanation every time.
                util.popDialog(requireActivity(),"好感度","什么是亲密度:\n" +
                        "亲密度表示的是你与好友(相互关注)之间的亲密程度，互动越多亲密度越高，\n" +
                        "\n" +
                        "亲密度申请:\n" +
                        "当你们的亲密度达到1500(cp为2000)时，就可以由任意一方向对方发起申请激活亲密关系，如果对方同意，你们就相互认证为一种亲密关系了\n" +
                        "\n" +
                        "亲密度增加:\n" +
                        "私聊互动，每日最多增加50亲密度\n" +
                        "动态互动，点赞，评论每日最多增加50亲密度\n" +
                        "语音互动，所有预约房，和娱乐房的谁是卧底，阿瓦隆2种玩法，每日最多增加100亲密度\n" +
                        "互赠礼物，礼物价值为新增亲密度，每日无上限\n" +
                        "\n" +
                        "亲密度衰减：\n" +
                        "长时间不互动，那么亲密度会衰减，具体规则为如果连续15天亲密度未增加，第16天亲密度减300左右，第17天亲密度减400左右，依次类推，如果已经激活亲密关系，当亲密度为0，亲密关系自动解除\n" +
                        "注意:贡献等级达到6级可免衰减\n" +
                        "\n" +
                        "亲密度解除:\n" +
                        "取消关注会清空亲密度，且解除亲密关系\n" +
                        "解除亲密关系会清空亲密度")
            }
        }
    }


    override fun getSpecialAdapter(): BaseListAdapter<userinfo> {
        // The type stays 0 when there is no activity, no intent, or no "typeS" extra.
        var type = 0
        activity?.let {
            type = it.intent?.getIntExtra("typeS",0)?:0
        }
        // The same type is passed to the adapter for display and sent with every request, so rows
        // and requests always agree on the relation kind.
        return RequestRankAdapter(type, object : OnItemIntClickListener {
            override fun onclick(id: Int) {
                // The id passed in by the row becomes toId, and type is the value captured when
                // the adapter was built, not read again at click time.
                Fuel.post("/requestRelation", listOf("type" to type, "toId" to id)).also {
                    it.response(object : ResponseDeserializable<res_general> {
                        // Gson parses the response body into res_general, which gives the code its
                        // status and msg.
                        override fun deserialize(reader: Reader): res_general {
                            val collectionType = object : TypeToken<res_general>() {}.type
                            return Gson().fromJson(reader, collectionType)
                        }
                    }) { request, response, result ->
                        result.success {
                            result.get().let {
                                // Only status 200 counts as accepted. Any other status shows the
                                // server's msg for a longer duration.
                                if (it.status == 200) {
                                    util.showTip("申请成功，等待对方通过")
                                } else {
                                    util.showTip(it.msg, android.widget.Toast.LENGTH_LONG)
                                }
                            }
                        }
                        result.failure {
                            // Failures are told apart only by message text: a host-resolution
                            // error is reported as a lost network. Every other failure, including
                            // a null message, is reported as a server problem.
                            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                util.showTip("网络可能断开了", android.widget.Toast.LENGTH_LONG)
                            } else {
                                util.showTip("服务器开小差了", android.widget.Toast.LENGTH_LONG)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun getSpecialPresenter(): BaseListPresenter<userinfo> {
        // The current user's id is appended after a slash, so AppApplication.userinfo must be set
        // before this runs.
        return FocusOrFollowPresenter(this, UrlList.FRIENDLISTS + "/" + AppApplication.userinfo.id)
    }
}
