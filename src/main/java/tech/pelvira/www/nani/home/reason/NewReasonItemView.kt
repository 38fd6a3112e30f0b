/*
 * Row view for one reason: setData fills a NewZhixunItemBinding with the text, a label built from
 * type, result and reasonType, the author, like state, and audio or link attachments. Each
 * constructor inflates the layout attached to this view, so binding is ready before setData.
 * Because adapters reuse rows, setData resets the quick time, image list, voice and link parts on
 * every call before showing what the item needs.
 */
package tech.pelvira.www.nani.home.reason

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.databinding.NewZhixunItemBinding
import tech.pelvira.www.nani.models.urls.datamodel.reason
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

class NewReasonItemView:RelativeLayout {
   lateinit var list: reason
   lateinit var binding:NewZhixunItemBinding
    constructor(context: Context?):super(context) {
        binding = NewZhixunItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

   constructor(
        context: Context?,
        attr: AttributeSet?
    ):super(context, attr) {
       binding = NewZhixunItemBinding.inflate(LayoutInflater.from(context), this, true)
   }

    constructor(
        context: Context?,
        attr: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attr, defStyleAttr) {
       binding = NewZhixunItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setData(item: reason, isTitle: Boolean = false) {
        // Title mode shows argumentText above the reason and clamps the body to five lines with a
        // trailing ellipsis. A tap opens ArticleInfoActivity for argumentId through the top
        // activity, and nothing starts when there is no top activity.
        if (isTitle) {
            binding.titleDiv.visibility = View.VISIBLE
            binding.titles.text = item.argumentText
            binding.text.text = item.text
            binding.text.maxLines = 5
            binding.text.ellipsize = TextUtils.TruncateAt.valueOf("END")
            setOnClickListener {
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", item.argumentId)
                ActivityUtil.getInstance().topActivity?.startActivity(intent)
            }
        } else {
            binding.text.text = item.text
            // The empty listener replaces any listener left from an earlier title-mode bind of
            // this reused view.
            setOnClickListener {
            }
        }

        // Type 1 uses the 质询 wording and other types use 论证. Result 1 or 2 appends the 有效 or 无效
        // verdict, and any other result leaves it off. For a non-1 type with a null reasonType,
        // the 论证 suffix is dropped as well.
        if (item.type == 1) {
            if (item.result == 1) binding.arguLabel.text =
                "${item.reasonType ?: "无理由"}质询 | 质询有效"
            else if (item.result == 2) binding.arguLabel.text =
                "${item.reasonType ?: "无理由"}质询 | 质询无效"
            else binding.arguLabel.text = "${item.reasonType ?: "无理由"}质询"
        } else {
            if (item.result == 1) binding.arguLabel.text =
                "${item.reasonType?.let { it + "论证" } ?: "无理由"} | 论证有效"
            else if (item.result == 2) binding.arguLabel.text =
                "${item.reasonType?.let { it + "论证" } ?: "无理由"} | 论证无效"
            else binding.arguLabel.text = "${item.reasonType?.let { it + "论证" } ?: "无理由"}"
        }

        list = item
        binding.des.text =
            "${TimeUtil.getTimeFormatText(item.createTime)} ${item.commentCount}条会话"
        binding.nickname.setText(item.nickname, item.level, item.role, item.membership)
        binding.likeBtn.liked = item.isLiked
        binding.likeBtn.nums = item.likes
        // Like requests go to REASONLIKE followed by a slash and the reason id.
        binding.likeBtn.url = UrlList.REASONLIKE + "/" + item.id

        binding.head.memberId = item.memberId
        binding.head.cornerId = item.cornerId
        binding.head.setData(item.head)

        if (util.isEmpty(item.text)) {
            binding.text.visibility = View.GONE
        } else {
            binding.text.visibility = View.VISIBLE
        }
        // Hidden first, so a reused row shows the timer only when this audio item has quickTime
        // above 0.
        binding.quickTime.visibility = View.GONE
        if (item.textType == "audio") {

            if (item.quickTime > 0) {
                binding.quickTime.visibility = View.VISIBLE
                binding.quickTime.text = "出击${item.quickTime}s"
            }
            binding.voiceBtn.visibility = View.VISIBLE
            binding.imgList.visibility = View.GONE
            binding.linkBtn.visibility = View.GONE
            // The second underscore-separated piece becomes the duration, so "a_12" gives "12",
            // while a value with no underscore leaves duration unset.
            val u = item.attachImg.split("_")
            if (u.size > 1) binding.voiceBtn.duration = u[1]

            binding.voiceBtn.url = item.attachImg

        } else {
            binding.imgList.visibility = View.GONE
            binding.linkBtn.visibility = View.GONE
            binding.voiceBtn.visibility = View.GONE
        }

        // Runs after both branches, so a non-empty quote shows the link button even though they
        // hid it.
        if (!util.isEmpty(item.quote)) {
            binding.linkBtn.visibility = View.VISIBLE
            binding.linkBtn.url = item.quote
        }
    }
}
