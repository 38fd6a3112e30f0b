/*
 * A RelativeLayout row for a group join request or invitation, with agree and disagree buttons.
 * setData stores the item and its adapter in lateinit fields that opt later reads, so setData must
 * run before any button press. opt posts the decision with Fuel. On a 200 status it removes the
 * matching row from the adapter's list; otherwise it shows the returned message or the error.
 */
package tech.pelvira.www.nani.widget.notice

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success

import kotlinx.android.synthetic.main.fragment_notice_req.view.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.ui.adapters.msg.NoticeReqAdapter
import tech.pelvira.www.nani.home.group.GroupCenterActivity
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

class NoticeReqItem : RelativeLayout {
    /**
     * Both fields are set only by setData, and reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: noticelist
    lateinit var adapter: NoticeReqAdapter

    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.fragment_notice_req, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.fragment_notice_req, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.fragment_notice_req, this)
    }

    fun setData(item: noticelist, adapter: NoticeReqAdapter) {
        this.data = item
        this.adapter = adapter
        // A typeR of 0 shows the applicant, and a head tap opens their member page. Any other
        // value shows the inviting group with zeros for level, role and membership, and a head tap
        // opens the group page.
        if (item.typeR == 0) {
            head.setData(item.head)
            nickname.setText(item.nickname, item.level, item.role, item.membership)
            time.text = TimeUtil.getTimeFormatText(item.createTime)
            text.text = "申请加入 " + item.groupName
            head.setOnClickListener {
                val intent = Intent(context, MemberCenterActivity::class.java)
                intent.putExtra("memberId", item.memberId)
                context.startActivity(intent)
            }
        } else {
            head.setData(item.groupHead)
            nickname.setText(item.groupName, 0, 0, 0)
            time.text = TimeUtil.getTimeFormatText(item.createTime)
            text.text = "邀请你加入"
            head.setOnClickListener {
                val intent = Intent(context, GroupCenterActivity::class.java)
                intent.putExtra("groupId", item.groupId)
                context.startActivity(intent)
            }
        }
        // The type sent is 1 for agree and 0 for disagree.
        agree.setOnClickListener {
            opt(1)
        }
        disagree.setOnClickListener {
            opt(0)
        }
    }

    fun opt(type: Int) {
        // The id is captured before the request because a later setData call during view recycling
        // can replace data before the response arrives.
        val id = data.id
        Fuel.post(UrlList.GROUPATTENDOPT, listOf("id" to data.id, "type" to type))
                .responseObject<res_general>() { _, _, result ->
                    result.success {
                        val rest = result.get()
                        if (rest.status == 200) {
                            // The row is found by id rather than by this view's position. Only the
                            // first match is removed and animated out, and when there is no match
                            // nothing changes.
                            for ((i, item) in adapter.list.withIndex()) {
                                if (item.id == id) {
                                    adapter.list.removeAt(i)
                                    adapter.notifyItemRemoved(i)
                                    break
                                }
                            }
                        } else {
                            // A non-200 status leaves the row in place and shows the server's
                            // message.
                            util.showTip(rest.msg, 1)
                        }
                    }
                    result.failure {
                        // The exception text is used when its message is null.
                        util.showTip(it.message ?: it.toString(), 1)
                    }
                    // This runs after both the success and the failure branch.
                    this.isEnabled = true
                }
    }
}
