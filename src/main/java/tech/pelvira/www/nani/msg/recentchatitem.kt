/*
 * Inflates MsgUserBinding into itself and becomes a full-width list row. setData and setRecentData
 * both fill the row through show. setData adds the unread badge and a tap that opens
 * SessionActivity. setRecentData hides the badge and asks for confirmation before SubmitPresenter
 * posts the forward. The item is the presenterRe for that post: onSuccess shows a tip and finishes
 * the top activity, and onFail shows the message it receives.
 */
package tech.pelvira.www.nani.msg

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.databinding.MsgUserBinding
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.msgnoread
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.ui.adapters.msg.MsgAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

/**
 * One conversation: the peer's head and name, the last message, its time and the unread count.
 * In the messages tab a tap opens the chat; as a forward target a tap sends the top activity's
 * subject or room to the peer.
 */
class recentchatitem(context: Context) : RelativeLayout(context), presenterRe {
    val binding: MsgUserBinding = MsgUserBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // RecyclerView needs RecyclerView.LayoutParams on its children; these make the row span
        // the list's width and wrap its height.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    private fun show(item: msgnoread) {
        binding.head.setData(item.head)
        binding.head.setMemberId(item.id)
        binding.head.setCornerId(item.cornerId)
        binding.nickname.setText(item.nickname, item.level, item.role, item.membership)
        binding.time.text = TimeUtil.getTimeFormatText(item.time)
        // Media types show a bracketed label in place of text; for example, type "image" shows "["
        // plus the tupian string plus "]". Any other type shows text as it is.
        binding.msg.text = when (item.type) {
            "image" -> "[" + context.getString(R.string.tupian) + "]"
            "video" -> "[" + context.getString(R.string.shipin) + "]"
            "voice" -> "[" + context.getString(R.string.voice) + "]"
            else -> item.text
        }
    }

    fun setData(item: msgnoread, adapter: MsgAdapter, i: Int) {
        show(item)
        // The badge appears only for a positive count; zero hides it, and GONE also frees its
        // space.
        if (item.no_read > 0) {
            binding.noticeNum.text = item.no_read.toString()
            binding.noticeNum.visibility = View.VISIBLE
        } else {
            binding.noticeNum.visibility = View.GONE
        }
        setOnClickListener {
            // Reading the chat clears its unread count on the server too.
            item.no_read = 0
            // Rebinding position i runs setData again with no_read at 0, which hides the badge; i
            // has to still be this item's position.
            adapter.notifyItemChanged(i)
            val intent = Intent(context, SessionActivity::class.java)
            // SessionActivity gets the peer's id as chatWith and the nickname as title.
            intent.putExtra("chatWith", item.id)
            intent.putExtra("title", item.nickname)
            context.startActivity(intent)
        }
    }

    fun setRecentData(item: msgnoread) {
        show(item)
        binding.noticeNum.visibility = View.GONE
        setOnClickListener {
            AlertDialog.Builder(context)
                .setMessage("确认转发给该用户？")
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButton("确定") { _, _ ->
                    ActivityUtil.getInstance().topActivity?.let {
                        // Reads type, text and toId from the top activity's intent, and a missing
                        // toId gives transferId 0. The presenter holds this item only weakly, so a
                        // row that is already gone gets no callback. When there is no top
                        // activity, nothing is sent.
                        SubmitPresenter(WeakReference(this)).submit(UrlList.MESSAGE + "New", listOf("type" to it.intent.getStringExtra("type"), "sendTo" to item.id, "text" to it.intent.getStringExtra("text"), "transferId" to it.intent.getIntExtra("toId", 0)))
                    }
                }.show()
        }
    }

    override fun onSuccess(item: returnData) {
        util.showTip("发送成功")
        // Finishes whichever activity is on top when the reply arrives.
        ActivityUtil.getInstance().topActivity?.finish()
    }

    override fun onFail(msg: String) {
        util.showTip(msg, 1)
    }

    override fun onFinnally() {
    }
}
