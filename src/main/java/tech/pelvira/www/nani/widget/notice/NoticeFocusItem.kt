/*
 * Inflates FragmentNoticeViewBinding into itself and gives itself RecyclerView layout params, so
 * it can serve directly as a list item. setData fills the avatar, the name line, the relative
 * time, a fixed label and the text, then sets a new click listener.
 */
package tech.pelvira.www.nani.widget.notice

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.center.MemberCenterActivity
import tech.pelvira.www.nani.databinding.FragmentNoticeViewBinding
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.utils.TimeUtil

/**
 * Row for a new follower: who, and when; a tap opens their page.
 */
class NoticeFocusItem(context: Context) : RelativeLayout(context) {
    val binding: FragmentNoticeViewBinding = FragmentNoticeViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Item params make the row span the list's width and take its content's height.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    fun setData(item: noticelist) {
        binding.head.setMemberId(item.memberId)
        binding.head.setCornerId(item.cornerId)
        binding.head.setData(item.head)
        binding.nickname.setText(item.nickname, item.level, item.role, item.membership)
        binding.time.text = TimeUtil.getTimeFormatText(item.createTime)
        // The label is fixed text and does not come from the item.
        binding.label2.text = "关注了你"
        binding.text.text = item.text
        // The listener is set again on each setData and replaces the one before, so a recycled row
        // opens the memberId of the item bound last.
        setOnClickListener {
            val intent = Intent(context, MemberCenterActivity::class.java)
            intent.putExtra("memberId", item.memberId)
            context.startActivity(intent)
        }
    }
}
