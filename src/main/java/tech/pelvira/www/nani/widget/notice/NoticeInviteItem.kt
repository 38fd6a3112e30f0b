/*
 * Shows one invitation notice as a list row: the sender's avatar, nickname, time, an optional tip
 * amount, the message text, and either accept/decline buttons or a result label, depending on the
 * notice status. setData must run before any click, because it fills the lateinit data and adapter
 * that opt and the click handlers read. Accepting or declining posts to the server, and on a 200
 * status the matching entry in the adapter's list gets a new status and that row is redrawn.
 * Tapping the row opens one of three channel screens, chosen from the notice's fields.
 */
package tech.pelvira.www.nani.widget.notice

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import kotlinx.android.synthetic.main.fragment_notice_invite.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.ui.adapters.msg.NoticeInviteAdapter
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class NoticeInviteItem: RelativeLayout {
    lateinit var data: noticelist
    /**
     * Each constructor inflates the same layout into this view, so the synthetic references such
     * as head, agree and result point at its children.
     */
    constructor(context: Context) : super(context) { View.inflate(context, R.layout.fragment_notice_invite, this) }
    constructor(context: Context,  attrs: AttributeSet) : super(context, attrs) { View.inflate(context, R.layout.fragment_notice_invite, this) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { View.inflate(context, R.layout.fragment_notice_invite, this) }
    lateinit var adapter: NoticeInviteAdapter
    fun setData(item: noticelist, adapter: NoticeInviteAdapter) {
        this.data = item
        this.adapter = adapter
        head.setData(data.head)
        nickname.setText(data.nickname, data.level, data.role, data.membership)
        time.setText(TimeUtil.getTimeFormatText(data.createTime))
        head.setOnClickListener {
            val intent = Intent(context, MemberCenterActivity::class.java)
            intent.putExtra("memberId", item.memberId)
            context.startActivity(intent)
        }

        // The tip label shows only for a positive amount; zero or a negative value hides it.
        if (data.gold > 0) {
            golds.visibility = View.VISIBLE
            golds.setText("打赏${data.gold}论否币")
        }else {
            golds.visibility = View.GONE
        }

        // Status 1 and 2 each hide both buttons and show a fixed result text. Any other value
        // shows the buttons, so the user can answer.
        if (item.status == 1) {
            agree.visibility = View.GONE
            disagree.visibility = View.GONE
            result.text = "已同意"
            result.visibility = View.VISIBLE
        }else if (item.status == 2) {
            agree.visibility = View.GONE
            disagree.visibility = View.GONE
            result.text = "已拒绝"
            result.visibility = View.VISIBLE
        }else {
            result.visibility = View.GONE
            agree.visibility = View.VISIBLE
            disagree.visibility = View.VISIBLE
            // Accept sends type 1 and decline sends type 0.
            agree.setOnClickListener { opt(1) }
            disagree.setOnClickListener { opt(0) }
        }

        text.setText(item.text)

        // A personal notice (isPersonal() == 1) opens the personal channel. Otherwise a
        // chanageStatus below 2 opens the preview, and 2 or more opens the full chat. Every case
        // starts for result with request code 40 from the top activity, and nothing opens when
        // there is none.
        setOnClickListener {
            if (item.isPersonal() == 1) {
                val intent = Intent(context, PersonalChannelActivity::class.java)
                intent.putExtra("chanageId", item.chanageId)
                ActivityUtil.getInstance().getTopActivity()?.startActivityForResult(intent, 40);
            }else  if (item.chanageStatus < 2) {
                val intent = Intent(context, PreviewChanageChatActivity::class.java)
                intent.putExtra("chanageId", item.chanageId)
                ActivityUtil.getInstance().getTopActivity()?.startActivityForResult(intent, 40);
            }else {
                val intent = Intent(context, ChanageChatActivity::class.java)
                intent.putExtra("chanageId", item.chanageId)
                ActivityUtil.getInstance().getTopActivity()?.startActivityForResult(intent, 40);
            }
        }
    }

    // type 1 accepts the invitation, 0 declines it
    fun opt(type: Int) {
        val gson = Gson()
        // The body carries this notice's id and the chosen type.
        Fuel.post("/acceptYaoqing",
                listOf("id" to data.id,
                        "type" to type))
                .response(object : ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general { return gson.fromJson(reader, object: TypeToken<res_general>() {}.type) }}) { request, response, result ->
                    result.success {
                        // This local data shadows the field, so the loop below uses this.data to
                        // reach the notice.
                        val data = result.get()
                        if (data.status == 200) {
                            // Finds the notice by id in the adapter's list rather than assuming a
                            // position. Only the first match is changed.
                            for (i in 0 until adapter.list.size) {
                                if (adapter.list[i].id == this.data.id) {
                                    // Type 1 stores status 1, and any other type stores 2. For
                                    // example, opt(0) sets 2, and the redraw then shows the
                                    // declined result.
                                    adapter.list[i].status = if (type == 1) 1 else 2
                                    adapter.notifyItemChanged(i)
                                    break
                                }
                            }
                        }else {
                            // A reply without status 200 shows the server's message and leaves the
                            // list unchanged.
                            util.showTip(data.msg, 1)
                        }
                    }
                    // Runs for every response, failed ones included, setting this row view
                    // enabled.
                    this.isEnabled = true
                }
    }

}
