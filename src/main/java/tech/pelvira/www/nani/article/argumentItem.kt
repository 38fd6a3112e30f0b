/*
 * Builds one row from the article_item layout and fills it from either an argument or a
 * noticelist. setData(argument) sets the lock badge, author header, time, reply count, tag chip, a
 * text-only title and the first inline image, and makes a tap open ArticleInfoActivity for the
 * item's id. The overload that takes a launcher calls setData(argument) first and then replaces
 * the tap handler, so the result goes back through the caller's launcher. setNoticeData hides the
 * lock, reply count, tag chip and image, and shows the notice text unchanged. Both setters set the
 * visibility of those four parts on every call, so one row can be refilled either way.
 */
package tech.pelvira.www.nani.article

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.argument
import tech.pelvira.www.nani.models.urls.datamodel.noticelist
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class argumentItem : RelativeLayout {

    /**
     * Every constructor inflates article_item into this RelativeLayout, which is what lets the
     * findViewById calls below find the row's children.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.article_item, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.article_item, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.article_item, this)
    }

    fun setData(data: argument) {
        // The badge is hidden only for public items with status 0. For example, isPublic 0 shows
        // 私密, and isPublic 1 with status 1 shows 未审核. Any other combination shows the badge and
        // leaves the label text as it was.
        if ((data.isPublic == 1 )&&(data.status == 0)){
            findViewById<LinearLayout>(R.id.lockImg).isVisible = false
        }else{
            findViewById<LinearLayout>(R.id.lockImg).isVisible = true
            if ( data.isPublic == 0){
                findViewById<MyTextView>(R.id.isPublicT).text ="私密"
            }else if (data.status == 1){
                findViewById<MyTextView>(R.id.isPublicT).text ="未审核"
            }
        }
        // A null head is passed on as an empty string.
        findViewById<Head>(R.id.head).setData(data.head ?: "")
        findViewById<Head>(R.id.head).setMemberId(data.memberId)
        findViewById<Head>(R.id.head).setCornerId(data.cornerId)
        findViewById<NickName>(R.id.nickname).setText(data.nickname, data.level, data.role,data.membership)
        findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(data.createTime))
        if (data.isPublic==1){
            findViewById<MyTextView>(R.id.pinglun).isVisible=true
            // Counts below 1000 are shown as they are. Larger counts are shown in thousands with
            // one decimal: 1530 gives 1.53, which formats to "1.5", so the label reads "1.5k回复".
            // Locale.ROOT keeps '.' as the separator, so the toFloat parse succeeds.
            findViewById<MyTextView>(R.id.pinglun).text =
                "${if (data.pingluns < 1000) data.pingluns else DecimalFormat(".0", DecimalFormatSymbols(Locale.ROOT)).format((data.pingluns / 1000f))
                    .toFloat().toString() + "k"}回复"
        }else{
            findViewById<MyTextView>(R.id.pinglun).isVisible=false
        }

        // The launcher overload of setData replaces this handler when it is used.
        this.setOnClickListener {
            val intent = Intent(context, ArticleInfoActivity::class.java)
            intent.putExtra("articleId", data.id)
            context.startActivity(intent)

        }
         // The tag chip opens WebActivity as a tag diary. argumentFragment there reads the
         // queryStr "tag=<tag>" from the intent and uses it as its list query.
         if (util.isEmpty(data.tag)){
            findViewById<LinearLayout>(R.id.tagT).isVisible=false
         }else{
             findViewById<LinearLayout>(R.id.tagT).isVisible=true
             findViewById<MyTextView>(R.id.tagTitle).text = data.tag
             findViewById<LinearLayout>(R.id.tagT).setOnClickListener {
                 val intent = Intent(context, WebActivity::class.java)
                 intent.putExtra("type", "标签日记")
                 intent.putExtra("titles", data.tag)
                 intent.putExtra("queryStr", "tag=${data.tag}")
                 context.startActivity(intent)
             }
         }

        var title =""
        // Keeps whitespace, CJK ideographs in the range U+4E00 to U+9FA5 and the listed Chinese
        // punctuation. Latin letters, digits and HTML markup characters all fail to match and are
        // dropped.
        val pattern = "[\\s\u4e00-\u9fa5。；，：“”（）、？《》]"
        // Each match is a single character appended in order, and the loop stops once title
        // reaches 80 characters, so the title is at most 80 characters long.
        for ( item in pattern.toRegex().findAll(data.conditionText).toList()){
            title+=item.value
            if (title.length>=80){
                 break
            }
        }
        findViewById<MyTextView>(R.id.titles).text =title
        //获取第一个图片
        val imgPattern = "<img src=\"([^\"]+)\""
        // This only matches a double-quoted src written directly after "<img ".
        var imgList = imgPattern.toRegex().findAll(data.conditionText).toList()
        // The image is hidden first, so a row refilled for an item without an image does not keep
        // showing the old one.
        findViewById<ImageView>(R.id.headImg).isVisible = false
        // return@breaking leaves the run block after the first usable match, so at most one image
        // is loaded.
        run breaking@ {
            imgList.forEach {
                       if (it.groupValues.size<2){
                           return@forEach
                       }
                    // The last group value is the captured src URL.
                    GlideUtil.loadImage(context,it.groupValues[it.groupValues.size-1],findViewById<ImageView>(R.id.headImg))
                    findViewById<ImageView>(R.id.headImg).isVisible = true
                    return@breaking
            }
        }

    }

    /**
     * The same row on a subject's page: a tap opens the note through the page's launcher, whose
     * RESULT_OK reloads the subject.
     */
    fun setData(data: argument, startActivity: ActivityResultLauncher<Intent>) {
        setData(data)
        // This handler is set after setData, so it replaces the plain startActivity handler that
        // setData installed.
        this.setOnClickListener {
            val intent = Intent(context, ArticleInfoActivity::class.java)
            intent.putExtra("articleId", data.id)
            startActivity.launch(intent)
        }
    }

    /**
     * A notice about an argument, as the arguments notice list shows it: who, when and its words;
     * a tap opens it.
     */
    fun setNoticeData(item: noticelist) {
        // Notices have no lock, replies, tag or image, so these are hidden in case the row last
        // showed an argument.
        findViewById<LinearLayout>(R.id.lockImg).isVisible = false
        findViewById<MyTextView>(R.id.pinglun).isVisible = false
        findViewById<LinearLayout>(R.id.tagT).isVisible = false
        findViewById<ImageView>(R.id.headImg).isVisible = false
        findViewById<Head>(R.id.head).setData(item.head)
        findViewById<Head>(R.id.head).setMemberId(item.memberId)
        findViewById<Head>(R.id.head).setCornerId(item.cornerId)
        findViewById<NickName>(R.id.nickname).setText(item.nickname, item.level, item.role, item.membership)
        findViewById<MyTextView>(R.id.time).text = TimeUtil.getTimeFormatText(item.createTime)
        // The notice text is shown whole, without the 80-character filtering that setData applies.
        findViewById<MyTextView>(R.id.titles).text = item.conditionText
        this.setOnClickListener {
            val intent = Intent(context, ArticleInfoActivity::class.java)
            intent.putExtra("articleId", item.id)
            context.startActivity(intent)
        }
    }
}
