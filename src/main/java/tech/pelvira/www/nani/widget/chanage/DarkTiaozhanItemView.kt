/*
 * Renders one challenge entry as a dark card. Each constructor inflates item_tiaozhan_dark into
 * the view, and setData then fills that card from a chanage item. setData works in a fixed order:
 * rank badge and avatars, hot count, row height, match label, click route, titles, and finally the
 * status badge, which may hide views shown earlier in the same call. A row may be bound many
 * times, so setData resets visibilities and removes the avatars it added on the previous call
 * before adding new ones. filterType supplies the match label when the item has no saishi_id.
 */
package tech.pelvira.www.nani.widget.chanage

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.wang.avi.AVLoadingIndicatorView

import kotlinx.android.synthetic.main.item_tiaozhan_dark.view.*

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView

class DarkTiaozhanItemView : RelativeLayout {
    /**
     * Holds the item passed to the latest setData call and is assigned only there, so reading it
     * before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var list: chanage
    /**
     * Head views this class added to canyuT on the previous bind, kept so the next bind can remove
     * exactly those and leave the layout's own children in place.
     */
    private val addedHeads = mutableListOf<Head>()

    /**
     * All three constructors inflate the same layout, so the synthetic view references used in
     * setData exist whichever constructor is called.
     */
    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.item_tiaozhan_dark, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.item_tiaozhan_dark, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.item_tiaozhan_dark, this)
    }

    fun setData(item: chanage){
        // The rank badge is hidden when canyu is empty or saizhiTypeS is 8; otherwise only the
        // first canyu entry is read.
        if(item.canyu.size==0||item.saizhiTypeS==8){
            canyu.visibility = View.GONE
        }else{
            canyu.visibility = View.VISIBLE
            canyuNum.setText(""+ item.canyu[0].total +"×")
            // Levels 3 to 9 each set a label, level 3 in lightColor and the rest in orange; any
            // other level leaves the label text and colors from the previous bind untouched.
            if(item.canyu[0].bianshouLevel==3) {
                canyuText.setText("白银段")
                canyuText.setTextColor(context.getColor(R.color.lightColor))
                canyuNum.setTextColor(context.getColor(R.color.lightColor))
            }else if(item.canyu[0].bianshouLevel==4) {
                canyuText.setText("黄金段")
                canyuText.setTextColor(context.getColor(R.color.orange))
                canyuNum.setTextColor(context.getColor(R.color.orange))
            }else if(item.canyu[0].bianshouLevel==5) {
                canyuText.setText("铂金段")
                canyuText.setTextColor(context.getColor(R.color.orange))
                canyuNum.setTextColor(context.getColor(R.color.orange))
            }else if(item.canyu[0].bianshouLevel==6) {
                canyuText.setText("钻石段")
                canyuText.setTextColor(context.getColor(R.color.orange))
                canyuNum.setTextColor(context.getColor(R.color.orange))
            }else if(item.canyu[0].bianshouLevel==7) {
                canyuText.setText("大师段")
                canyuText.setTextColor(context.getColor(R.color.orange))
                canyuNum.setTextColor(context.getColor(R.color.orange))
            }else if(item.canyu[0].bianshouLevel==8) {
                canyuText.setText("宗师段")
                canyuText.setTextColor(context.getColor(R.color.orange))
                canyuNum.setTextColor(context.getColor(R.color.orange))
            }else if(item.canyu[0].bianshouLevel==9) {
                canyuText.setText("王者段")
                canyuText.setTextColor(context.getColor(R.color.orange))
                canyuNum.setTextColor(context.getColor(R.color.orange))
            }
        }

        // Up to three fixed avatars show the first three applicants; with two applicants head3 is
        // hidden, and with none the vip marker is hidden as well.
        if(item.apply.size>0){
            head1.visibility = View.VISIBLE
            // When saizhiNiming is 1 identities are not shown: the avatar gets an empty source and
            // no member or corner id.
            if(item.saizhiNiming==1){
                head1.setData("")
            }else{
                head1.setMemberId(item.apply[0].memberId)
                head1.setCornerId(item.apply[0].cornerId)
                head1.setData(item.apply[0].head, 2)
            }
            if(item.apply.size>1){
                head2.visibility = View.VISIBLE
                if(item.saizhiNiming==1){
                    head2.setData("")
                }else {
                    head2.setMemberId(item.apply[1].memberId)
                    head2.setCornerId(item.apply[1].cornerId)
                    head2.setData(item.apply[1].head, 2)
                }
            }else{
                head2.visibility = View.GONE
            }
            if(item.apply.size>2){
                head3.visibility = View.VISIBLE
                if(item.saizhiNiming==1){
                    head3.setData("")
                }else {
                    head3.setMemberId(item.apply[2].memberId)
                    head3.setCornerId(item.apply[2].cornerId)
                    head3.setData(item.apply[2].head, 2)
                }
            }else{
                head3.visibility = View.GONE
            }
            vip.visibility = View.VISIBLE
        }else{
            head3.visibility = View.GONE
            head2.visibility = View.GONE
            head1.visibility = View.GONE
            vip.visibility = View.GONE
        }

        // Each applicant gets a 40dp avatar anchored to the right of canyuT and shifted left by
        // 20dp per earlier avatar, so three applicants get margins of 0, 20 and 40dp and each
        // avatar covers half of the next.
        var margin = 0
        // Removing the previous bind's avatars first keeps a rebind from stacking new heads on top
        // of old ones.
        for (h in addedHeads) canyuT.removeView(h)
        addedHeads.clear()
        for(i in item.apply){
            val head = Head(context)
            head.layoutParams = ConstraintLayout.LayoutParams(dp2px(40 ,context), dp2px(40 ,context)).apply {
                this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                this.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                this.marginEnd = dp2px(margin*20 ,context)
            }
            canyuT.addView(head)
            addedHeads.add(head)
            if(item.saizhiNiming==1){
                head.setData("")
            }else {
                head.setMemberId(i.memberId)
                head.setCornerId(i.cornerId)
                head.setData(i.head, 2)
            }
            margin += 1
        }

        // The hot badge appears only when goldT is set and above 20; a value of 25 shows 25, while
        // 20 hides the badge.
        if(!util.isEmpty(item.goldT) && item.goldT > 20){
            hotBtn.visibility = View.VISIBLE
            hotText.setText("" + item.goldT.toString())
        }else{
            hotBtn.visibility = View.GONE
        }

        // Rows that are not is_coll and have a non-zero id take their content height; every other
        // row gets height 0 and so collapses out of view.
        if (!item.is_coll && item.id!=0) {
            mainContent.layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
        }else{
            mainContent.layoutParams =
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 0
                )
        }
        list = item
        yuyues.setText("" + item.yuyues + "人")
        // With a saishi_id the label shows the saishi name and opens SaishiCenterActivity; without
        // one the listener is cleared so a recycled row cannot still open the previous item's
        // saishi.
        if(item.saishi_id!=0){
            saizhi.setText(item.saishiName)
            saizhi.setTextColor(context.getColor(R.color.PurpleColor10))
            saizhi1.setBackgroundResource(R.drawable.light_purple_corner1)
            saizhi.setOnClickListener {
                var intent = Intent(context, SaishiCenterActivity::class.java)
                intent.putExtra("saishiId", item.saishi_id)
                context.startActivity(intent)
            }
            saishiImg.visibility = View.VISIBLE
        }else{
            saishiImg.visibility = View.GONE
            saizhi.setOnClickListener(null)
            saizhi.isClickable = false
            saizhi.setText(filterType(item.is_organize, item.chanage_level, item.quanziType))
            saizhi.setTextColor(context.getColor(R.color.PurpleColor1))
            saizhi1.setBackgroundResource(R.drawable.purple_corner_15_1)
        }

        // Clicks within one second of binding or of the previous click are ignored
        var lastClickTime: Long = System.currentTimeMillis()
        // lastClickTime is a fresh local for each bind and is captured by this listener, so a
        // rebind restarts the window; a negative gap, as when the clock is set back, falls outside
        // 0..1000 and is let through.
        this.setOnClickListener {
            val time = System.currentTimeMillis() - lastClickTime
            if (time in 0..1000) {
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            // Items with status 2 or more and is_finish not equal to 1 open a live screen:
            // personal ones PersonalChannelActivity, password-protected ones the preview, and the
            // rest ChanageChatActivity; all other items open the preview. Every route uses request
            // code 40 on the top activity and starts nothing if there is none.
            if(item.status>=2 && item.is_finish!=1){
                if (item.isPersonal==1) {
                    var intent =
                        Intent(
                            context,
                            PersonalChannelActivity::class.java
                        )
                    intent.putExtra("chanageId", item.id)
                    ActivityUtil.getInstance().topActivity?.startActivityForResult(intent, 40)
                } else if(!util.isEmpty(item.password)){
                    var intent =
                        Intent(
                            context,
                            PreviewChanageChatActivity::class.java
                        )
                    intent.putExtra("chanageId", item.id)
                    ActivityUtil.getInstance().topActivity?.startActivityForResult(intent, 40)
                }else {
                    var intent = Intent(
                        context,
                        ChanageChatActivity::class.java
                    )
                    intent.putExtra("chanageId", item.id)
                    ActivityUtil.getInstance().topActivity?.startActivityForResult(intent, 40)
                }
            }else{
                var intent = Intent(
                    context,
                    PreviewChanageChatActivity::class.java
                )
                intent.putExtra("chanageId", item.id)
                ActivityUtil.getInstance().topActivity?.startActivityForResult(intent, 40)
            }
        }
        // A subjectId of 0 picks chanage_title for the heading; any other value picks title.
        if(item.subjectId==0){
            findViewById<MyTextView>(R.id.sub).setText(item.chanage_title)
        }else {
            findViewById<MyTextView>(R.id.sub).setText(item.title)
        }
        type.setText(item.name)
        // quanziType 1 colors the type tag purple; any other value colors it orange.
        if(item.quanziType==1){
            type.setTextColor(context.getColor(R.color.PurpleColor1))
            typeDiv.setBackgroundResource(R.drawable.purple_corner_15_1)
        }else{
            type.setTextColor(context.getColor(R.color.SunsetOrange8))
            typeDiv.setBackgroundResource(R.drawable.light_orange_corner_20_2)
        }
        if(util.isEmpty(item.password)){
            lock.visibility = View.GONE
        }else{
            lock.visibility = View.VISIBLE
        }
        // These visibilities are reset before the status block because that block hides some of
        // them for finished or live items, and a recycled row would otherwise keep them hidden.
        findViewById<AVLoadingIndicatorView>(R.id.loading).visibility = View.GONE
        findViewById<MyTextView>(R.id.yuyues).visibility = View.VISIBLE
        type.visibility = View.VISIBLE
        saizhi1.visibility = View.VISIBLE


        // Finished items take precedence over status. For non-personal items, is_finish 1 and
        // is_finish above 1 give two different gray labels. Personal items instead swap the
        // heading to yuyueTitle and hide the type and match tags.
        if (item.is_finish >= 1) {
            statusD.visibility = View.VISIBLE
            yuyues.visibility = View.GONE
            if(item.isPersonal == 0) {
                if (item.is_finish > 1) {
                    findViewById<MyTextView>(R.id.status).setText("已取消")
                } else {
                    findViewById<MyTextView>(R.id.status).setText("已结束")
                }
                status.setTextColor(context.getColor(R.color.lightColor))
                statusD.setBackgroundResource(R.drawable.gray_corner_half)
            }else{
                sub.setText(item.yuyueTitle)
                status.setText("预约")
                type.visibility = View.GONE
                saizhi1.visibility = View.GONE
                status.setTextColor(context.getColor(R.color.PurpleColor1))
                statusD.setBackgroundResource(R.drawable.purple_corner_half_right)
            }
        }else if (item.status != 0) {
            statusD.visibility = View.VISIBLE
            status.setTextColor(context.getColor(R.color.PurpleColor1))
            statusD.setBackgroundResource(R.drawable.purple_corner_half_right)
            if (item.status == 1) {
                status.setText("正在准备")
            } else {
                var flage = true
                // A full room replaces the count only for a user with membership 0 and an item
                // without a password: positionNums 8 with 8 or more online shows the full label,
                // while 7 online shows the count 7.
                if(AppApplication.userinfo.membership==0){
                    if(item.positionNums <= item.onlines && util.isEmpty(item.password)){
                        status.setText("人数已满")
                        flage = false
                    }
                }
                if (flage) {
                    findViewById<MyTextView>(R.id.status).setText("" + item.onlines + "人")
                }
                findViewById<AVLoadingIndicatorView>(R.id.loading).visibility = View.VISIBLE
            }
            yuyues.visibility = View.GONE
            // Personal items hide the match tag while they are live and unfinished.
            if(item.isPersonal==1 && item.is_finish==0) {
                saizhi1.visibility = View.GONE
            }
        } else {
            statusD.visibility = View.GONE
        }

        headImg.setMemberId(item.memberId)
        headImg.setCornerId(item.cornerId)
        headImg.setData(item.head)
        planTime.setText(TimeUtil.getTimeFormatText(item.plan_time))
        // The time row shows when plan_time is set, except for a personal, unfinished item with
        // status 2.
        if(!util.isEmpty(item.plan_time) && !(item.isPersonal==1 && item.status==2 && item.is_finish==0)){
            time.visibility = View.VISIBLE
        }else{
            time.visibility = View.GONE
        }
        type.setText(item.name)
        // The baoming marker shows only when is_baoming is 1.
        if(item.is_baoming==1){
            baoming.visibility = View.VISIBLE
        }else{
            baoming.visibility = View.GONE
        }
    }

    /**
     * Builds the match label from is_organize: the values 1, 2 and 3 have their own labels and any
     * other value gets the default label. When quanziType is 1, the label for 2 and the default
     * label also get the text util.filterJiaoseChang returns for level, joined by a dot.
     */
    fun filterType(is_organize: Int, level: Int, quanziType: Int): String{
        if(quanziType==1){
            return when(is_organize){
                1 -> "熟人场"
                2 -> "社团赛 • " + util.filterJiaoseChang(level)
                3 -> "预约组局"
                else -> "路人场 • " + util.filterJiaoseChang(level)
            }
        }else{
            return when(is_organize){
                1 -> "熟人场"
                2 -> "社团赛"
                3 -> "预约组局"
                else -> "路人场"
            }
        }
    }
}
