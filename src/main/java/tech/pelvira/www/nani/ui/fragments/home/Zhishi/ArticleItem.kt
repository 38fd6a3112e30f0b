/*
 * Fills one zhishi_item row, either from an Article through setData or from a Topic through
 * setTopicData. For an article it shows the title, a view count that is shortened to a one-decimal
 * k form from 1000 up, and a text preview of up to 80 characters. The preview is built from the
 * Chinese characters, digits 1 to 9 and Chinese punctuation found in the content. The head image
 * comes from URLs found in the content: an image link is loaded as the picture, otherwise the
 * first dotted URL's extension picks an icon, and with no such URL the image is hidden. A tap
 * opens ArticleInfoActivity, or is handed to the fragment when one is given.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhishi

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.setPadding
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.zhishi_item.view.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.models.urls.datamodel.Topic
import tech.pelvira.www.nani.ui.fragments.center.article.MyArticleListFragment
import tech.pelvira.www.nani.ui.topic.TopicCenterActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.dp2px

class ArticleItem : RelativeLayout {
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.zhishi_item, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.zhishi_item, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.zhishi_item, this)
    }

    /**
     * When frag is left null, taps start ArticleInfoActivity with the article id. Otherwise the
     * fragment's onClick receives the item.
     */
    fun setData(item: Article, frag: MyArticleListFragment? = null) {
        if (item.status == 0) {
            status.visibility = View.GONE
        } else {
            status.visibility = View.VISIBLE
        }
        titles.text = item.title
        // Counts below 1000 print as they are. Larger counts are divided by 1000 and formatted
        // with one decimal using Locale.ROOT, so the separator is always a dot. For example, 1234
        // gives 1.2k.
        yuedu.text = "${if (item.views < 1000) item.views else "${DecimalFormat(".0", DecimalFormatSymbols(Locale.ROOT)).format(
            (item.views / 1000f)
        )}k"}阅读"
        // The listener is replaced on every call, so a reused row opens the article it was last
        // bound to.
        setOnClickListener {
            if (frag == null) {
                val intent = Intent(context, ArticleInfoActivity::class.java)
                intent.putExtra("articleId", item.id)
                context.startActivity(intent)
            } else {
                frag.onClick(item)
            }
        }
        // The regex finds http, https, ftp and file links whose body may include CJK ideographs.
        // The final character must not be punctuation such as . , ; : ! or ?, so trailing sentence
        // marks stay outside the match.
        val urlRegex = Regex("(https?|ftp|file)://[-A-Za-z0-9\u4e00-\u9fa5+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
        val matches = urlRegex.findAll(item.content).toList()

        // Each match is a single character: a digit 1 to 9 (zero is excluded), a CJK ideograph, or
        // one of the listed fullwidth punctuation marks. Latin letters, spaces and zero are
        // dropped, while digits inside URLs are kept.
        val contentRegex = Regex("[1-9\u4e00-\u9fa5\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff1f\u300a\u300b]")
        var link = ""
        val contentmatches = contentRegex.findAll(item.content).toList()
        // One character is added per match, and the loop stops as soon as the length reaches 80.
        // Content with 200 matching characters therefore shows only the first 80.
        for (i in contentmatches) {
            link += i.value
            if (link.length >= 80) break
        }
        content.text = link
        // The first pass scans every URL before any icon is chosen, so an image link wins even if
        // another kind of link comes earlier. For example, a .mp4 link followed by a .png link
        // loads the png.
        for (i in matches) {
            // The text after the last dot must be exactly the extension, so a link ending in
            // png?w=1 does not count as an image.
            val li = i.value.split(".")
            if (li.size >= 2) {
                val last = li[li.size - 1]
                // The extension after the last dot is matched case-sensitively. Returning here
                // skips the icon choice below.
                if (listOf("gif", "jpg", "jpeg", "bmp", "png").contains(last)) {
                    GlideUtil.loadImage(context, i.value, head_img)
                    // Clears the 30dp icon padding that this view may carry from an earlier item.
                    head_img.setPadding(0, 0, 0, 0)
                    head_img.visibility = View.VISIBLE
                    return
                }
            }
        }

        // Only the first URL that contains a dot decides the icon. Any such URL shows at least the
        // link icon and ends the method.
        for (i in matches) {
            val li = i.value.split(".")
            if (li.size >= 2) {
                val last = li[li.size - 1]

                if (listOf("mp3", "wma", "wav", "aac").contains(last)) {
                    head_img.setImageResource(R.drawable.voice1)
                    head_img.setPadding(dp2px(30,context))
                } else if (listOf("mp4", "flv", "wmv", "avi","mov","mkv","m4v","vob").contains(last)) {
                    head_img.setImageResource(R.drawable.video1)
                    head_img.setPadding(dp2px(30,context))
                } else if (listOf("zip", "rar", "doc","xlsx","docx","pdf","xls","ppt","pptx","txt").contains(last)) {
                    head_img.setImageResource(R.drawable.file)
                    head_img.setPadding(dp2px(30,context))
                } else {
                    head_img.setImageResource(R.drawable.link1)
                    head_img.setPadding(dp2px(30,context))
                }
                head_img.visibility = View.VISIBLE
                return
            }
        }

        // Reached only when no URL in the content contains a dot.
        head_img.visibility = View.GONE
    }

    /**
     * A topic in the topic list: its title, description and picture; a tap opens the topic.
     */
    fun setTopicData(item: Topic) {
        status.visibility = View.GONE
        titles.text = item.title
        content.text = item.description
        GlideUtil.loadImage(context, item.attachImg, head_img)
        head_img.visibility = if (item.attachImg == "") View.GONE else View.VISIBLE
        setOnClickListener {
            val intent = Intent(context, TopicCenterActivity::class.java)
            intent.putExtra("topicId", item.id)
            context.startActivity(intent)
        }
    }
}
