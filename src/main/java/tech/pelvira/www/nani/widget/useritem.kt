/*
 * A RelativeLayout row that inflates item_userinfo and fills it for several list contexts: each
 * setter takes a user record (or a group message) and writes the avatar, the nickname line, the
 * focus control and the brief. It then shows or hides the action buttons that context needs and
 * wires their clicks back to the caller's fragment, adapter or listener. Most setters also make a
 * tap on the row open MemberCenterActivity with the user's id. The view is also the presenterRe
 * callback target for the forward request built in setChooseData. setGroupData instead sends its
 * transfer and removal requests directly with Fuel and parses the replies with Gson.
 */
package tech.pelvira.www.nani.widget

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.item_userinfo.view.*
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.groupmessage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.home.group.GroupMemberListAdapter
import tech.pelvira.www.nani.fragments.chanageonline.ChanageOnlineFragment
import tech.pelvira.www.nani.ui.saishi.BaomingFragment
import tech.pelvira.www.nani.zhuanfa.focus.YaoqingFocusFragment
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

class useritem : RelativeLayout, presenterRe {
    /**
     * All three constructors inflate the same layout into this view, so the synthetic references
     * used below (head, nickname, add, brief and the buttons) resolve whichever constructor is
     * called.
     */
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.item_userinfo, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.item_userinfo, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_userinfo, this)
    }

    /**
     * Read once, on first access, from whichever activity is on top at that moment, and cached for
     * the life of this view. It is 0 when the extra is absent and null only when there is no top
     * activity.
     */
    val groupMember: Int? by lazy {
        ActivityUtil.getInstance().topActivity?.let { it.intent.getIntExtra("groupMember", 0) }
    }

    /**
     * Plain member row. The focus control gets the user's id, so its follow toggle acts for this
     * user.
     */
    fun setData(item: userinfo) {
        head.setData(item.head)
        head.setMemberId(item.id)
        head.setCornerId(item.cornerId)

        //设置昵称，等级，圈内身份
        nickname.setText(item.nickname, item.level, item.role,item.membership)
        //关注区域
        add.setFocus(item.isFocus)
        add.setMemberId(item.id)
        //设置擅长内容
        brief.setText(item.brief)

        setOnClickListener {
            var intent = Intent(context, MemberCenterActivity::class.java)
            intent.putExtra("memberId", item.id)
            context.startActivity(intent)
        }
    }

    /**
     * Three-way layout. In choose mode only chooseBtn is offered. Otherwise, if this row is the
     * current user, or the fragment's memberId is the current user, quitBtn is offered. Both
     * buttons call frag.onLongClick(item). Example: current user 7 and frag.memberId 7 with
     * isChoose false gives every row a quitBtn. Any other case hides both buttons and shows the
     * focus control instead.
     */
    fun setSaishi(item: userinfo, frag: BaomingFragment) {
        head.setData(item.head)
        head.setMemberId(item.id)
        head.setCornerId(item.cornerId)

        //设置昵称，等级，圈内身份
        nickname.setText(item.nickname, item.level, item.role,item.membership)
        if (frag.isChoose) {
            chooseBtn.visibility = View.VISIBLE
            chooseBtn.setOnClickListener {
                frag.onLongClick(item)
            }
            add.visibility = View.GONE
        } else if (item.id == AppApplication.userinfo.id || frag.memberId == AppApplication.userinfo.id) {
            quitBtn.visibility = View.VISIBLE
            quitBtn.setOnClickListener {
                frag.onLongClick(item)
            }
            add.visibility = View.GONE
        } else {
            chooseBtn.visibility = View.GONE
            quitBtn.visibility = View.GONE
            add.visibility = View.VISIBLE
            //关注区域
            add.setFocus(item.isFocus)
            add.setMemberId(item.id)
        }
        //设置擅长内容
        brief.setText(item.brief)

        setOnClickListener {
            var intent = Intent(context, MemberCenterActivity::class.java)
            intent.putExtra("memberId", item.id)
            context.startActivity(intent)
        }
    }

    /**
     * Fills only the avatar, using the sender fields of a group message; the other views keep
     * whatever they already show.
     */
    fun setRank1(item: groupmessage) {
        head.setData(item.sendFromHead)
        head.setMemberId(item.memberId)
        head.setCornerId(item.sendFromCornerId)
    }

    /**
     * Blacklist row. The focus control is reused as the blacklist toggle: type "black", state
     * forced to 1 and the "/setBlack/new" path. The row also switches to a transparent background
     * with white text, and the result button is hidden.
     */
    fun setBlack(item: userinfo) {
        head.setData(item.head)
        head.setMemberId(item.id)
        head.setCornerId(item.cornerId)

        //设置昵称，等级，圈内身份
        nickname.setText(item.nickname, item.level, item.role,item.membership,true)
        //关注区域
        add.setType("black")
        add.setFocus(1)
        add.setMemberId(item.id)
        add.setUrl("/setBlack/new")
        //设置擅长内容
        brief.setText(item.brief)

        content.setBackgroundColor(context.getColor(R.color.trans))
        brief.setTextColor(context.getColor(R.color.white))
        line.setBackgroundColor(context.getColor(R.color.gray0))
        chanage_result.visibility = View.GONE
    }

    /**
     * Ranking row where brief shows the intimacy total. The apply button is enabled only once the
     * total reaches a threshold: 2000 when type is 0 and 1500 for any other type. Example: a total
     * of 1800 with type 0 gives a grey, disabled button; with type 1 it gives a blue, enabled one.
     */
    fun setRank(item: userinfo, type: Int,listener:OnItemIntClickListener? = null,index:Int=0) {
        head.setData(item.head)
        head.setMemberId(item.id)
        head.setCornerId(item.cornerId)

        //设置昵称，等级，圈内身份
        nickname.setText(item.nickname,item.level,item.role,item.membership,true)
        add.visibility = View.GONE
        Log.e("item.total",item.total.toString())
        // When util.isEmpty reports the total as empty, the label falls back to 0.
        if (!util.isEmpty(item.total)) {
            brief.setText("亲密度:" + item.total)
        } else {
            brief.setText("亲密度:0")
        }

        content.setBackgroundColor(context.getColor(R.color.trans))
        brief.setTextColor(context.getColor(R.color.white))
        chanage_result.visibility = View.VISIBLE
        line.setBackgroundColor(context.getColor(R.color.gray0))
        chanage_result.setText("申请")
        chanage_result.setTextColor(context.getColor(R.color.white))
        if (item.total < 2000&&type ==0|| item.total < 1500&&type !=0) {//亲密度未达门槛时不可申请
            chanage_result.setEnabled(false)
            chanage_result.setBackgroundResource(R.drawable.grey_corner_gray)
        } else {
            chanage_result.setEnabled(true)
            // Passes only the user id to the listener; a null listener leaves the click doing
            // nothing.
            chanage_result.setOnClickListener {
                listener?.onclick(item.id)

            }

            chanage_result.setBackgroundResource(R.drawable.blue_corner_30)
        }
        setOnClickListener {
            var intent = Intent(context, MemberCenterActivity::class.java)
            intent.putExtra("memberId", item.id)
            context.startActivity(intent)
        }
    }

    /**
     * Callbacks from the SubmitPresenter created in setChooseData. Success shows a tip and
     * finishes the activity that is on top at callback time.
     */
    override fun onSuccess(item: returnData) {
        util.showTip("发送成功")
        ActivityUtil.getInstance().topActivity?.finish()
    }

    override fun onLoading(title: String, num: Float) {

    }

    /**
     * The failure message is shown with the second argument 1, the same form used for the other
     * error tips in this class.
     */
    override fun onFail(msg: String) {
        util.showTip(msg, 1)
    }

    override fun onFinnally() {
    }

    fun setZengsong(item: userinfo,fragment:YaoqingFocusFragment){
        head.setData(item.head)
        yaoqingBtn.visibility = View.VISIBLE
        head.setMemberId(item.id)
        head.setCornerId(item.cornerId)

        //设置昵称，等级，圈内身份
        nickname.setText(item.nickname, item.level, item.role,item.membership)
        //关注区域
        add.visibility = View.GONE
        //设置擅长内容
        brief.setText(item.brief)
        if (fragment.activity?.intent?.getStringExtra("typeS")=="aite"){
            yaoqingBtn.setText("@他")
        }
        yaoqingBtn.setOnClickListener {
            fragment.zengsong(item)
        }
    }

    /**
     * Same layout as setZengsong, with a further "zengsong" case that relabels the button. Here a
     * click goes to fragment.yaoqingOne.
     */
    fun setYaoqingData(item: userinfo, fragment: YaoqingFocusFragment) {
        head.setData(item.head)
        yaoqingBtn.visibility = View.VISIBLE
        head.setMemberId(item.id)
        head.setCornerId(item.cornerId)

        //设置昵称，等级，圈内身份
        nickname.setText(item.nickname, item.level, item.role,item.membership)
        //关注区域
        add.visibility = View.GONE

        //设置擅长内容
        brief.setText(item.brief)

        if (fragment.activity?.intent?.getStringExtra("typeS")=="aite"){
            yaoqingBtn.setText("@他")
        } else if (fragment.activity?.intent?.getStringExtra("typeS")=="zengsong"){
            yaoqingBtn.setText("选择")
        }

        yaoqingBtn.setOnClickListener {
            fragment.yaoqingOne(item)
        }
    }

    /**
     * The mute button appears only when fragment.isZhuchi is true. Its label and style follow
     * isJinyan: 1 shows the grey unmute state, any other value shows the blue mute state. The
     * click passes the user and the position i through to fragment.opt. No row-tap listener is set
     * here.
     */
    fun setOnlineData(item: userinfo, fragment: ChanageOnlineFragment, i: Int) {
        head.setData(item.head)
        head.setMemberId(item.id)
        head.setCornerId(item.cornerId)

        //设置昵称，等级，圈内身份
        nickname.setText(item.nickname, item.level, item.role,item.membership)
        //关注区域
        add.visibility = View.GONE

        //设置擅长内容
        brief.setText(item.brief)

        // The else branch hides the button explicitly, so non-hosts never see it, whatever state
        // this view was in before.
        if (fragment.isZhuchi) {
            yaoqingBtn.visibility = View.VISIBLE
            if (item.isJinyan == 1) {
                yaoqingBtn.setText("取消禁言")
                yaoqingBtn.setTextColor(context.getColor(R.color.gray1))
                yaoqingBtn.setBackgroundResource(R.drawable.grey_corner_40dp)
            } else {
                yaoqingBtn.setText("禁言")
                yaoqingBtn.setBackgroundResource(R.drawable.blue_corner_17)
                yaoqingBtn.setTextColor(context.getColor(R.color.white))
            }
            yaoqingBtn.setOnClickListener {
                fragment.opt(item, i)
            }
        } else {
            yaoqingBtn.visibility = View.GONE
        }


    }

    /**
     * Forward target row. A tap asks for confirmation, then submits a message to UrlList.MESSAGE +
     * "New" addressed to this user.
     */
    fun setChooseData(item: userinfo) {
        head.setData(item.head)
        head.setMemberId(item.id)
        head.setCornerId(item.cornerId)

        //设置昵称，等级，圈内身份
        nickname.setText(item.nickname, item.level, item.role,item.membership)
        //关注区域
        add.setFocus(item.isFocus)
        add.setMemberId(item.id)

        //设置擅长内容
        brief.setText(item.brief)

        //转发请求
        setOnClickListener {
            AlertDialog.Builder(context)
                    .setMessage("确认转发给该用户？")
                    .setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }.setPositiveButton("确定") { dialog, which ->
                        var presenter = SubmitPresenter(WeakReference(this))
                        // type, text and transferId come from the intent of the activity on top
                        // when the user confirms, not when the row was bound. transferId is 0 if
                        // "toId" is absent. With no top activity, nothing is sent.
                        ActivityUtil.getInstance().topActivity?.let { it ->
                            presenter.submit(UrlList.MESSAGE + "New", listOf("type" to it.intent.getStringExtra("type"), "sendTo" to item.id, "text" to it.intent.getStringExtra("text"), "transferId" to it.intent.getIntExtra("toId", 0)))

                        }

                    }.show()
        }
    }

    /**
     * Group member row. The owner is the member whose id equals groupMember, and that member's
     * nickname gets the "(群主)" suffix.
     */
    fun setGroupData(item: userinfo, adapter: GroupMemberListAdapter) {
        head.setData(item.head)
        brief.setText(item.brief)
        head.setMemberId(item.id)
        head.setCornerId(item.cornerId)
        val memberId = item.id
        if (groupMember != null && memberId == groupMember) {
            nickname.setText(item.nickname + "(群主)", item.level, item.role,item.membership)
        } else {
            nickname.setText(item.nickname, item.level, item.role,item.membership)
        }

        // Start from the plain member layout; only the branch below turns on the management
        // buttons.
        removeBtn.visibility = View.GONE
        transferBtn.visibility = View.GONE
        add.visibility = View.VISIBLE
        // Management buttons appear only when the current user is the group owner, and the inner
        // check leaves them off the owner's own row. Example: groupMember 5 and current user 5
        // give row 9 remove and transfer buttons, while row 5 keeps the focus control. INVISIBLE
        // rather than GONE keeps the focus control's space in the layout.
        if (groupMember != null && groupMember == AppApplication.userinfo.id) {
            if (groupMember == null || groupMember != item.id) {
                removeBtn.visibility = View.VISIBLE
                transferBtn.visibility = View.VISIBLE
                add.visibility = View.INVISIBLE

                ActivityUtil.getInstance().topActivity?.let { topActivity ->
                    var groupId = topActivity.intent?.getIntExtra("groupId", 0)?:0

                    transferBtn.setOnClickListener {
                        AlertDialog.Builder(it.context)
                                .setMessage("确定将群主转给该成员?")
                                .setNegativeButton("取消") { dialog, _ ->
                                    dialog.dismiss()
                                }.setPositiveButton("确定") { _, _ ->
                                    Fuel.post(UrlList.GROUPTRANSFER + "/" + groupId, listOf("transferId" to (item.id))).response(object : ResponseDeserializable<res_general> {
                                        override fun deserialize(reader: Reader): res_general {
                                            val gson = Gson()
                                            return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                                        }

                                    }) { request, response, result ->
                                        when (result) {
                                            is Result.Success -> {
                                                val data = result.value
                                                if (data.status == 200) {
                                                    util.showTip("操作成功,需重新进入群主页可见更新")
                                                } else {
                                                    util.showTip(data.msg, 1)
                                                }
                                            }
                                            is Result.Failure -> {
                                                val ex = result.error
                                                // Host-resolution failures are reported as a lost
                                                // network. Any other failure shows its localized
                                                // message, or the exception text when there is none.
                                                if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                                    util.showTip("网络可能断开了", 1)
                                                } else {
                                                    util.showTip(ex.localizedMessage ?: ex.toString())
                                                }
                                            }
                                        }
                                    }
                                }.show()
                    }
                    removeBtn.setOnClickListener {
                        AlertDialog.Builder(it.context)
                                .setMessage("确定移除该成员?")
                                .setNegativeButton("取消") { dialog, _ ->
                                    dialog.dismiss()
                                }.setPositiveButton("确定") { _, _ ->
                                    Fuel.put(UrlList.GROUPATTEND + "/" + groupId, listOf("isAttend" to 0, "memberId" to (item.id))).response(object : ResponseDeserializable<res_general> {
                                        override fun deserialize(reader: Reader): res_general {
                                            val gson = Gson()
                                            return gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                                        }
                                    }) { request, response, result ->
                                        when (result) {
                                            is Result.Success -> {
                                                val data = result.value
                                                if (data.status == 200) {
                                                    util.showTip("删除成功")
                                                    adapter.deleteOne(item.id)
                                                } else {
                                                    util.showTip(data.msg, 1)
                                                }
                                            }
                                            is Result.Failure -> {
                                                val ex = result.error
                                                if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                                    util.showTip("网络可能断开了", 1)
                                                } else {
                                                    util.showTip(ex.localizedMessage ?: ex.toString())
                                                }
                                            }
                                        }
                                    }
                                }.show()
                    }
                }
            }
        }
        //关注区域
        add.setFocus(item.isFocus)
        add.setMemberId(item.id)

        // Row tap opens the member centre for this user.
        setOnClickListener {
            var intent = Intent(context, MemberCenterActivity::class.java)
            intent.putExtra("memberId", item.id)
            context.startActivity(intent)
        }
    }
}
