/*
 * setData hides the five count badges and gives each of the five entries a click that calls open
 * with a type string. open starts WebActivity with that string as an extra. Nothing here is loaded
 * from the network.
 */
package tech.pelvira.www.nani.widget.notice

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.databinding.MsgNoticeBinding
import tech.pelvira.www.nani.ui.adapters.msg.MsgAdapter

/**
 * The messages tab's first row: one entry a notice kind, each opening its list in WebActivity.
 * Nothing counts unread notices, so the badges stay hidden.
 */
class NoticePad(context: Context) : LinearLayout(context) {
    val binding: MsgNoticeBinding = MsgNoticeBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Item params make the pad span the list's width and take its content's height.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    fun setData(adapter: MsgAdapter) {
        // All five badges are hidden again on every setData, so a reused pad never shows a
        // leftover count.
        for (num in listOf(binding.argusNum, binding.xindeNum, binding.sysNum, binding.inviteNum, binding.reqNum)) {
            num.visibility = View.GONE
        }
        // These four types are resolved string resources, so the value sent is that string's text
        // in the current locale.
        binding.argus.setOnClickListener { open(context.getString(R.string.guandian)) }
        binding.xinde.setOnClickListener { open(context.getString(R.string.dongtaireply)) }
        binding.sys.setOnClickListener { open(context.getString(R.string.system)) }
        binding.invite.setOnClickListener { open(context.getString(R.string.yaoqing)) }
        // Unlike the other four, this type is a literal and does not change with the locale.
        binding.req.setOnClickListener { open("群申请") }
    }

    private fun open(type: String) {
        val intent = Intent(context, WebActivity::class.java)
        // The type travels under the "type" key, and the opened screen must read that same key.
        intent.putExtra("type", type)
        context.startActivity(intent)
    }
}
