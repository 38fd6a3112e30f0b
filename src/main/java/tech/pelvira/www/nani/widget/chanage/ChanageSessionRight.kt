/*
 * Binds one chat message from a list into a right-side session row, choosing which child views to
 * show from the message's type string. setData first passes time, text and member id to the base
 * class and registers a rollback callback. It then either collapses the row to a single status
 * line for "roll_back" and "notice" entries, or fills in head, nickname and time and sets up the
 * content area for text, voice, image, video or link-like types. A message that follows one from
 * the same member hides the repeated header, unless the earlier entry was itself a status line.
 */
package tech.pelvira.www.nani.widget.chanage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.view.listener.OnBigImageLongClickListener

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseSessionRight
import tech.pelvira.www.nani.intl.ItemStatusListener
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.ui.activitys.JiaoZiVideoPlayActivity
import tech.pelvira.www.nani.chat.chanage.SimiChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.VoiceButton

/**
 * is_light picks the time label color and is also passed to the nickname view when its text is
 * set.
 */
class ChanageSessionRight(context: Context, var is_light:Boolean): BaseSessionRight(context) {
    /**
     * position must be a valid index into data; the grouping check also reads the entry at
     * position-1 when position is above zero.
     */
    fun setData(data:List<subjectchatmessage>,position:Int){
        val item = data[position]
        setTimeStr(item.time?:"")
        setTextStr(item.text)
        setMemberId(item.memberId)
        // The top activity is looked up only when the callback fires, so nothing happens if it is
        // not a SimiChatActivity at that moment.
        setRollBack(object : ItemStatusListener {
            override fun onFinish() {
                (ActivityUtil.instance?.topActivity as? SimiChatActivity)?.sendRollback(item.id)
            }
        })
        // A rollback entry shows only its text in the time label and returns before any header or
        // content setup.
        if(item.type == "roll_back"){
            findViewById<MyTextView>(R.id.time).visibility = View.VISIBLE
            findViewById<Head>(R.id.head).visibility = View.GONE
            findViewById<ImageView>(R.id.subject).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.mainContent).visibility =  View.GONE
            findViewById<MyTextView>(R.id.time).text = item.text
            return
        }else  if(item.type == "notice"){
            findViewById<MyTextView>(R.id.time).visibility = View.VISIBLE
            findViewById<Head>(R.id.head).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.mainContent).visibility = View.GONE
            // The status color set here persists on the reused label, which is why the normal path
            // below sets the time color again in both branches.
            findViewById<MyTextView>(R.id.time).setTextColor(context!!.getColor(R.color.chanage_chat_status))
            findViewById<MyTextView>(R.id.time).text = item.text
            return
        }else  if(position>0&&item.memberId == data.get(position-1).memberId
                &&data.get(position-1).type!="notice"&&data.get(position-1).type!="roll_back"){
            // Grouping rule: if entries 3 and 4 both come from member A and entry 3 is a normal
            // message, row 4 hides time and nickname. INVISIBLE keeps the head's space so the
            // bubble stays aligned with the row above.
            findViewById<MyTextView>(R.id.time).visibility = View.GONE
            findViewById<Head>(R.id.head).visibility = View.INVISIBLE
            findViewById<NickName>(R.id.nickname).visibility = View.GONE
        }else{
            findViewById<MyTextView>(R.id.time).visibility = View.VISIBLE
            findViewById<Head>(R.id.head).visibility = View.VISIBLE
            findViewById<NickName>(R.id.nickname).visibility = View.VISIBLE
        }
        GlideUtil.loadImage(context!!,data.get(position).sendFromHead, findViewById<Head>(R.id.head))
        findViewById<Head>(R.id.head).setMemberId(item.memberId)
        findViewById<NickName>(R.id.nickname).setMembership(item.sendMembership)
        findViewById<NickName>(R.id.nickname).setText(data.get(position).sendnickname,data.get(position).sendlevel,data.get(position).sendrole,is_light)
        findViewById<MyTextView>(R.id.time).text = TimeUtil.getTimeFormatText(item.time)+" "+(item.statusName?:"")

        // Both branches set a color, so a label that was tinted by an earlier notice row gets
        // reset.
        if(!is_light){
            findViewById<MyTextView>(R.id.time).setTextColor(context!!.getColor(R.color.lightColor))
        }else{
            findViewById<MyTextView>(R.id.time).setTextColor(context!!.getColor(R.color.lighterColor))
        }

        //内容主体
        findViewById<ConstraintLayout>(R.id.mainContent).visibility = View.VISIBLE
        GlideUtil.loadImage(context!!,data.get(position).sendFromHead, findViewById<Head>(R.id.head))
        findViewById<Head>(R.id.head).setMemberId(item.memberId)
        findViewById<NickName>(R.id.nickname).setMembership(item.sendMembership)
        findViewById<NickName>(R.id.nickname).setText(data.get(position).sendnickname,data.get(position).sendlevel,data.get(position).sendrole,is_light)
        findViewById<MyTextView>(R.id.time).text = TimeUtil.getTimeFormatText(item.time)+" "+(item.statusName?:"")
        if(item.type == "text"){
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).text = item.text
            // Clearing the click listener stops a handler left by an earlier image or link binding
            // on this reused view from firing.
            findViewById<MyTextView>(R.id.text).setOnClickListener(null)
        }else if(item.type == "voice"){
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            // The text is split on underscores and the second piece is the duration; for "abc_12"
            // the duration is "12". The whole unsplit text is still passed as the url.
            val arr = item.text.split("_")
            if(arr.size>1){
                findViewById<VoiceButton>(R.id.voiceBtn).setDuration(arr[1])
            }
            findViewById<VoiceButton>(R.id.voiceBtn).setUrl(item.text)
        }else if(item.type == "image"){
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            // The play overlay is hidden here because only the video branch shows it.
            findViewById<ImageView>(R.id.video).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            // Size is read only when splitting on "_" and "@" gives exactly three numeric pieces,
            // with the width in the second piece and the height in the third. Anything else falls
            // back to a square box.
            val arr = item.text.split("_","@")
            val params = findViewById<ImageView>(R.id.image).layoutParams
            val maxsize = dp2px(150,context!!)
            if(arr.size==3 && arr[1].toIntOrNull() != null && arr[2].toIntOrNull() != null){
                var imgwidth = Integer.parseInt(arr[1])
                var imgheight = Integer.parseInt(arr[2])
                // Only the width is capped. With maxsize 450 px, a 900x600 image becomes 450x300
                // through integer math, a 300x800 image keeps its size, and a height over maxsize
                // is allowed.
                if(imgwidth>maxsize){
                    params.width = maxsize
                    params.height = maxsize*imgheight/imgwidth
                }else{
                    params.width = imgwidth
                    params.height = imgheight
                }
            }else{
                params.width = maxsize
                params.height = maxsize
            }
            findViewById<ImageView>(R.id.image).layoutParams = params
            GlideUtil.loadImage(context!!,item.text, findViewById<ImageView>(R.id.image))
            findViewById<ImageView>(R.id.image).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The preview is opened on the current top activity, and that activity is
                    // non-null asserted when the image is tapped.
                    ImagePreview
                            .getInstance()
                            .setContext(ActivityUtil.instance?.topActivity!!)
                            .setImage(item.text)
                            .setBigImageLongClickListener(object : OnBigImageLongClickListener {
                                override fun onLongClick(
                                    activity: Activity,
                                    view: View?,
                                    position: Int
                                ): Boolean {
                                    // The long press is handed to util.ImageLong with the image
                                    // text, and returning true marks the event as handled.
                                    util.ImageLong(activity,item.text)
                                    return true
                                }

                            }).start()
                }
            })
        }else if(item.type== "video"){
            findViewById<MyTextView>(R.id.text).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.VISIBLE
            // A video shows the same image box as an image, with the play overlay visible and a
            // fixed square size.
            findViewById<ImageView>(R.id.video).visibility = View.VISIBLE
            val params = findViewById<ImageView>(R.id.image).layoutParams
            val maxsize = dp2px(150,context!!)
            params.width = maxsize
            params.height = maxsize
            findViewById<ImageView>(R.id.image).layoutParams = params
            // The thumbnail is requested with "img" appended to the message text, while the player
            // below gets the text unchanged.
            GlideUtil.loadImage(context!!,item.text+"img", findViewById<ImageView>(R.id.image))
            findViewById<ImageView>(R.id.image).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(context, JiaoZiVideoPlayActivity::class.java)
                    // The player activity reads the video address from the "url" extra.
                    intent.putExtra("url",item.text)
                    context.startActivity(intent)
                }
            })
        }else if(item.type=="subject"||item.type=="chanage"||item.type=="article"||item.type=="url"){
            // Subject, chanage, article and url messages share one presentation: blue text with
            // the subject icon visible.
            findViewById<MyTextView>(R.id.text).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.subject).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.imageDiv).visibility = View.GONE
            findViewById<VoiceButton>(R.id.voiceBtn).visibility = View.GONE
            findViewById<MyTextView>(R.id.text).text = item.text
            findViewById<MyTextView>(R.id.text).setTextColor(resources!!.getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.text).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Taps on an empty message text do nothing.
                    if(item.text==""){
                        return
                    }
                    // goSubject receives the type (or an empty string when type is null), two zero
                    // arguments and the item's url.
                    goSubject(item.type?:"",0,0,item.url)
                }
            })
        }
    }
}
