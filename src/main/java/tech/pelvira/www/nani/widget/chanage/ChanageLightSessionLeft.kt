/*
 * A RelativeLayout that inflates one chat-row layout and fills it, through setData, for the
 * message at index i of a list. setData first styles the bubble by whether the message has a
 * messageId, showing either a spinner or an original-text link and edit button. It then branches
 * on item.type: "roll_back" and "notice" show a single line of text, and every other type shows
 * avatar, nickname and a content panel whose children are toggled per type. Taps open a text
 * popup, an image preview, a video player, or goSubject, which picks an activity and starts it
 * from ActivityUtil's top activity. Each branch sets visibility only on the views it touches, so
 * if the same view is bound again, other views keep what the previous setData call gave them.
 */
package tech.pelvira.www.nani.widget.chanage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cc.shinichi.library.ImagePreview

import com.wang.avi.AVLoadingIndicatorView
import com.zyyoona7.popup.EasyPopup

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.ques.QuestionActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton
import tech.pelvira.www.nani.widget.popupView

class ChanageLightSessionLeft : RelativeLayout {
    /**
     * All three constructors inflate the same layout into this view, so every child id that
     * setData looks up exists whichever constructor built the view.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.chanage_session_left, this) }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.chanage_session_left, this) }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.chanage_session_left, this)
    }

    /**
     * i must be a valid index into data; when i is above 0, data[i-1] is also read to decide
     * whether this row repeats the previous sender.
     */
    fun setData(data:List<subjectchatmessage>, i:Int, is_secret: Int, isTransfer: Boolean) {
        var item = data[i]
        // A non-empty messageId selects the dark bubble and the isVoice bar. When is_finish is 1,
        // the originText link is shown, and the edit button appears only if the message's memberId
        // equals the logged-in user's id. Otherwise the loading spinner and label stand in for
        // both.
        if(!util.isEmpty(item.messageId)){
            this.findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.trans_black_corner_10dp)
            this.findViewById<LinearLayout>(R.id.isVoice).visibility = View.VISIBLE
            if(item.is_finish == 1){
                this.findViewById<MyTextView>(R.id.originText).visibility = View.VISIBLE;
                if(item.memberId == AppApplication.userinfo.id){
                    this.findViewById<ImageView>(R.id.editBtn).visibility = View.VISIBLE;
                }else{
                    this.findViewById<ImageView>(R.id.editBtn).visibility = View.GONE;
                }
                this.findViewById<AVLoadingIndicatorView>(R.id.loading).visibility = View.GONE;
                this.findViewById<MyTextView>(R.id.label).visibility = View.GONE;
            }else{
                this.findViewById<AVLoadingIndicatorView>(R.id.loading).visibility = View.VISIBLE;
                this.findViewById<MyTextView>(R.id.label).visibility = View.VISIBLE;
                this.findViewById<MyTextView>(R.id.originText).visibility = View.GONE;
                this.findViewById<ImageView>(R.id.editBtn).visibility = View.GONE;
            }
            // Tapping originText builds a popup holding one white, centred TextView with
            // item.originText, full width and 45dp tall. The popup is anchored to the originText
            // view and shifted up by 5dp through the negative y offset.
            this.findViewById<MyTextView>(R.id.originText).setOnClickListener{
                val popupiew = popupView(context,false);
                popupiew.setTint()
                val textView = TextView(context)
                textView.text = item.originText;
                textView.gravity = Gravity.CENTER
                textView.setTextColor( context.getColor(R.color.white))
                val height = dp2px(45,context)
                textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height,0F)
                popupiew.addSubview( textView)

                val popup = EasyPopup.create()
                    .setContentView(popupiew)
                    .setAnimationStyle(R.style.LeftBottomPopAnim)
                    .setFocusable(false) //是否允许点击 PopupWindow 之外的地方取消弹窗
                    .apply()
                popup.showAtAnchorView(this@ChanageLightSessionLeft.findViewById<MyTextView>(R.id.originText),
                    1, 3, 0, -dp2px(5,context) )
            }
            // The edit button hands the message id and current text to WebActivity under the
            // "修改文本" type extra.
            this.findViewById<ImageView>(R.id.editBtn).setOnClickListener{
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("type", "修改文本")
                intent.putExtra("id",item.id)
                intent.putExtra("text",item.text)
                context.startActivity(intent)
            }
        }else{
            // Messages without a messageId get the light bubble and no isVoice bar, and the
            // originText and edit listeners are left unset.
            this.findViewById<LinearLayout>(R.id.content).setBackgroundResource(R.drawable.white_corner_10dp_trans)
            this.findViewById<LinearLayout>(R.id.isVoice).visibility = View.GONE
        }
        // Only when is_secret is 0 are mainContent's start and end margins set, to 1 pixel
        // (LayoutParams margins are in pixels). Other values keep whatever margins the layout or
        // an earlier binding gave.
        if(is_secret == 0){
            var mainContent = this.findViewById<ConstraintLayout>(R.id.mainContent)
            var layoutParams = mainContent.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginEnd = 1
            layoutParams.marginStart = 1
            this.findViewById<ConstraintLayout>(R.id.mainContent).layoutParams = layoutParams
        }
        //内容字体颜色
        this.findViewById<MyTextView>(R.id.text).setTextColor(getContext().getColor(R.color.white))

        // These are the default avatar offset and row padding of 5dp top and bottom. The
        // grouped-sender case further down overrides both.
        this.findViewById<Head>(R.id.head).setMemberId(item.memberId);
        this.findViewById<Head>(R.id.head).setTop(dp2px(5,context))
        this.findViewById<ConstraintLayout>(R.id.main).setPadding(0,dp2px(5,context),0,dp2px(5,context))

        //时间字体颜色
        this.findViewById<MyTextView>(R.id.time).setTextColor(getContext().getColor(R.color.white))
        // A roll-back row shows only the time view, which carries item.text. The avatar, the
        // subject icon and the content panel are hidden.
        if(item.type == "roll_back"){
            this.findViewById<MyTextView>(R.id.time).visibility = View.VISIBLE;
            this.findViewById<Head>(R.id.head).visibility = View.GONE;
            this.findViewById<ImageView>(R.id.subject).visibility = View.GONE;
            this.findViewById<ConstraintLayout>(R.id.mainContent).visibility = View.GONE;
            this.findViewById<MyTextView>(R.id.time).text = item.text

        }else if(item.type == "notice"){
            this.findViewById<MyTextView>(R.id.time).visibility = View.VISIBLE;
            this.findViewById<Head>(R.id.head).visibility = View.GONE
            this.findViewById<ConstraintLayout>(R.id.mainContent).visibility = View.GONE;
            // The orange newJoinStr replaces the notice text only when it is non-empty and
            // memberId is non-zero and equals the current user's id. In every other case the
            // notice shows item.text in the white colour set just above.
            if(!util.isEmpty(item.newJoinStr) && item.memberId != 0 && item.memberId == AppApplication.userinfo.id){
                this.findViewById<MyTextView>(R.id.time).text = item.newJoinStr;
                this.findViewById<MyTextView>(R.id.time).setTextColor(getContext().getColor(R.color.orange))
            }else{
                this.findViewById<MyTextView>(R.id.time).text = item.text
            }

        }else{
            //判断上一条作者是不是和本条一致--如果是则隐藏头像以及文字
            if(i > 0 && item.memberId == data[i-1].memberId && data[i-1].type != "notice" && data[i-1].type != "roll_back"){
                this.findViewById<MyTextView>(R.id.time).visibility = View.GONE;
                this.findViewById<Head>(R.id.head).visibility = View.GONE
                this.findViewById<NickName>(R.id.nickname).visibility = View.GONE;
                this.findViewById<Head>(R.id.head).setTop(0)
                this.findViewById<ConstraintLayout>(R.id.main).setPadding(0,0,0,dp2px(5,context))
            }else{
                this.findViewById<MyTextView>(R.id.time).visibility = View.VISIBLE;
                this.findViewById<Head>(R.id.head).visibility = View.VISIBLE
                this.findViewById<NickName>(R.id.nickname).visibility = View.VISIBLE
            }
            // The avatar image and memberId are set even when the head is hidden by grouping, so
            // they are in place if a later binding shows it again.
            GlideUtil.loadImage(getContext(),item.sendFromHead,this.findViewById<Head>(R.id.head));
            this.findViewById<Head>(R.id.head).setMemberId(item.memberId);
            // In secret mode, or when statusName is empty, the sender's own nickname, level, role
            // and membership are shown. Otherwise a role label is built: a non-zero memberType
            // with a non-empty roleName gives "roleName•statusName", and an empty or zero
            // memberType gives "观众•statusName". A non-zero memberType with an empty roleName
            // leaves the nickname as it was.
            if(is_secret != 0 || util.isEmpty(item.statusName)){
                this.findViewById<NickName>(R.id.nickname).setMembership(item.sendMembership);
                this.findViewById<NickName>(R.id.nickname).setText(item.sendnickname,item.sendlevel,item.sendrole,true);
            }else{
                if(!util.isEmpty(item.memberType) && item.memberType != 0){
                    if(!util.isEmpty(item.roleName)){
                        this.findViewById<NickName>(R.id.nickname).setText(item.roleName+"•"+item.statusName,0,0,true);
                    }
                }else{
                    this.findViewById<NickName>(R.id.nickname).setText("观众•"+item.statusName,0,0,true);
                }

            }
            // The time text is the formatted item.time followed by a space and statusName, or an
            // empty string when statusName is null.
            this.findViewById<MyTextView>(R.id.time).setText(TimeUtil.getTimeFormatText(item.time)+" "+(item.statusName?:""))

            this.findViewById<MyTextView>(R.id.time).setTextColor(getContext().getColor(R.color.white))
            // For all these message types the content panel is shown and the time view ends up
            // hidden, whatever the grouping check above decided.
            this.findViewById<ConstraintLayout>(R.id.mainContent).visibility = View.VISIBLE;
            this.findViewById<MyTextView>(R.id.time).visibility = View.GONE;
            // Plain text clears the click listener and clickability, because a link-type binding
            // (subject, chanage, article, url) sets a listener on this same view.
            if(item.type == "text"){
                this.findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
                this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE;
                this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE;
                this.findViewById<ImageView>(R.id.video).visibility = View.GONE;
                this.findViewById<MyTextView>(R.id.text).text = item.text
                this.findViewById<ImageView>(R.id.subject).visibility = View.GONE;
                this.findViewById<MyTextView>(R.id.text).setOnClickListener(null)
                this.findViewById<MyTextView>(R.id.text).isClickable = false

            }else if(item.type == "voice"){
                this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE;
                this.findViewById<ImageView>(R.id.subject).visibility = View.GONE;
                this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE;
                this.findViewById<MyTextView>(R.id.text).visibility = View.GONE;
                this.findViewById<ImageView>(R.id.video).visibility = View.GONE;
                // The voice text is split on "_", and the second part is passed as the duration.
                // For example, "a_12_b" gives duration "12". The unsplit text is passed as the
                // URL.
                val parts = item.text.split("_")
                if(parts.size > 1){
                    this.findViewById<VoiceButton>(R.id.voiceBtn).setDuration(parts[1])
                }
                this.findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.text)

            }else if(item.type == "image"){
                this.findViewById<MyTextView>(R.id.text).visibility = View.GONE
                this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE;
                this.findViewById<ImageView>(R.id.video).visibility = View.GONE;
                this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE;
                this.findViewById<ImageView>(R.id.subject).visibility = View.GONE;

                // The image text is split on both "_" and "@", and exactly three parts read width
                // and height from parts 1 and 2. For example, "p_800@600" with max at 360 px gives
                // scale 800, so the width is 800*360/800=360 and the height is 600*360/800=270.
                // Multiplying before dividing keeps integer precision. Unparseable or non-positive
                // sizes, or any other part count, give a max-by-max square. Sizes within max are
                // used as raw pixels.
                var parts = item.text.split("_","@")
                val image = this.findViewById<ImageView>(R.id.image)
                val layoutParams = image.layoutParams
                val max = dp2px(120,context);
                if(parts.size == 3){
                    var x = parts[1].toIntOrNull() ?: 0;
                    var y = parts[2].toIntOrNull() ?: 0;

                    if(x <= 0 || y <= 0){
                        layoutParams.width = max
                        layoutParams.height = max
                    }
                    else if(x > max || y > max){
                        var scale = maxOf(x, y);
                        layoutParams.width = x*max/scale
                        layoutParams.height = y*max/scale
                    }
                    else{
                        layoutParams.width = x
                        layoutParams.height = y
                    }
                }else{
                    layoutParams.width = max
                    layoutParams.height = max
                }

                this.findViewById<ImageView>(R.id.image).layoutParams = layoutParams
                val url = item.text
                GlideUtil.loadImage(getContext(),url,this.findViewById<ImageView>(R.id.image));
                this.findViewById<ImageView>(R.id.image).setOnClickListener{
                    // The preview is started on ActivityUtil's top activity cast to Activity. Its
                    // long-press handler passes the image text to util.ImageLong and returns true
                    // so the press is consumed.
                    val instance = ImagePreview.getInstance()
                    instance.setContext(ActivityUtil.getInstance().topActivity as Activity).setImage(item.text)
                        .setBigImageLongClickListener { activity, view, position ->
                            util.ImageLong(activity, item.text)
                            true
                        }.start();
                }
            }else if(item.type == "video"){
                this.findViewById<MyTextView>(R.id.text).visibility = View.GONE
                this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE;
                this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE;
                this.findViewById<ImageView>(R.id.video).visibility = View.VISIBLE;
                this.findViewById<ImageView>(R.id.subject).visibility = View.GONE;
                val image = this.findViewById<ImageView>(R.id.image)
                val layoutParams = image.layoutParams
                // Video thumbnails always use a fixed 120dp square. The thumbnail URL is the video
                // text with "img" appended, while a tap passes the unmodified text to the player.
                val max = dp2px(120,context);
                layoutParams.width = max
                layoutParams.height = max
                this.findViewById<ImageView>(R.id.image).layoutParams = layoutParams
                val url = item.text+"img"
                GlideUtil.loadImage(getContext(),url,this.findViewById<ImageView>(R.id.image));
                this.findViewById<ImageView>(R.id.image).setOnClickListener{
                    val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                    intent.putExtra("url",item.text)
                    context.startActivity(intent)
                }
            }else if(item.type == "notice"){
                this.findViewById<MyTextView>(R.id.text).visibility = View.GONE
                this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE;
                this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE;
                this.findViewById<ImageView>(R.id.video).visibility = View.GONE;
            }else if(item.type == "subject" || item.type == "chanage" || item.type == "article" || item.type == "url"){
                this.findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE;
                this.findViewById<ImageView>(R.id.subject).visibility = View.VISIBLE;
                this.findViewById<ImageView>(R.id.video).visibility = View.GONE;
                this.findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE;
                this.findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE;

                this.findViewById<MyTextView>(R.id.text).text = item.text
                this.findViewById<MyTextView>(R.id.text).setTextColor(resources.getColor(R.color.orange))
                this.findViewById<MyTextView>(R.id.text).setOnClickListener {
                    if(item.text == "")return@setOnClickListener;
                    goSubject(item.type?:"",0,0,item.url)

                }
            }
        }
    }
    /**
     * The choice is made by type first: "chanage" goes to the chat preview with chanageId,
     * "article" goes to WebActivity with articleId, and "url" goes to WebActivity with the url.
     * Any other type falls through to subjectType: 5 opens XindeActivity, 1 opens QuestionActivity
     * for a result with request code 20, and anything else opens SubjectDetailActivity. With the
     * zeros passed from setData, a "subject" row reaches SubjectDetailActivity with subjectId 0.
     * Every start goes through the nullable top activity, so nothing opens when there is none.
     */
    fun goSubject(type:String,subjectType:Int,transferId:Int,url: String){
        if(type == "chanage") {
            val intent =
                Intent(getContext(), PreviewChanageChatActivity::class.java)
            intent.putExtra("chanageId", transferId)
            ActivityUtil.getInstance().topActivity?.startActivity(intent)
        }else if(type == "article"){
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra("type","笔记正文")
            intent.putExtra("articleId",transferId)
            ActivityUtil.getInstance().topActivity?.startActivity(intent)
        }else if(type == "url"){
            val intent = Intent(getContext(), WebActivity::class.java)
            intent.putExtra("type","网页")
            intent.putExtra("url",url)
            ActivityUtil.getInstance().topActivity?.startActivity(intent)
        }else if(subjectType == 5){
            val intent = Intent(getContext(), XindeActivity::class.java)
            intent.putExtra("subjectId", transferId)
            intent.putExtra("type","subject")
            ActivityUtil.getInstance().topActivity?.startActivity(intent)
        }else if(subjectType == 1){
            val intent = Intent(getContext(), QuestionActivity::class.java)
            intent.putExtra("subjectId", transferId)
            ActivityUtil.getInstance().topActivity?.startActivityForResult(intent,20)
        }else{
            val intent = Intent(getContext(), SubjectDetailActivity::class.java)
            intent.putExtra("subjectId", transferId)
            intent.putExtra("type","subject")
            ActivityUtil.getInstance().topActivity?.startActivity(intent)
        }
    }
}
