/*
 * Binds one chanage record into an inflated row layout and decides where a tap on the row leads.
 * setData must be called before the row is usable. It rebuilds the stacked applicant avatars, sets
 * labels, colours and visibilities from the record's fields, and installs a throttled click
 * listener. Because a row can be rebound, each call first resets the views it toggles, so what is
 * shown depends only on the given item. filterType supplies the match-type label when the record
 * has no saishi_id.
 */
package tech.pelvira.www.nani.yuyin.zhibo

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.databinding.ItemTiaozhanDarkBinding
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head

class DarkTiaozhanItemView: RelativeLayout {

    var binding: ItemTiaozhanDarkBinding
    /**
     * Set to the bound item on each setData call; reading it before the first call throws.
     */
    lateinit var list: chanage
    lateinit var frag: ZhiboFragment

    constructor(context: Context) : super(context){
        binding = ItemTiaozhanDarkBinding.inflate(LayoutInflater.from(context), this, true)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ItemTiaozhanDarkBinding.inflate(LayoutInflater.from(context), this, true)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ItemTiaozhanDarkBinding.inflate(LayoutInflater.from(context), this, true)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * When frag is given, taps are handed to its goChange; when it is null, the listener opens an
     * activity itself. item.is_coll is dereferenced with !!, and so is item.quanziType when
     * saishi_id is 0, so both must be non-null in those cases.
     */
    fun setData(item: chanage, frag: ZhiboFragment?=null) {
        // Avatars from a previous bind are removed before the new ones are added.
        binding.canyuT.removeAllViews()
        binding.vip.visibility=GONE
        for (mindex in item.apply.withIndex()){
            val hd= Head(context)
            var margin=0
            // Each avatar is 40dp square, pinned to the parent's right edge and pushed left by
            // index*20dp, so neighbours overlap by half. For example, index 0 touches the edge and
            // index 2 ends 40dp from it.
            val params= ConstraintLayout.LayoutParams(dp2px(40,context),dp2px(40,context))
            params.topToTop=ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID
            params.rightToRight=ConstraintLayout.LayoutParams.PARENT_ID
            margin=dp2px(mindex.index*20,context)
            params.marginEnd=margin
            hd.layoutParams=params
            binding.canyuT.addView(hd)
            // Anonymous records (saizhiNiming 1) show a blank head without the applicant's ids.
            // vip is shown only when apply has at least one entry.
            if(item.saizhiNiming==1){
                hd.setData("")
            }else{
                val head=mindex.value
                hd.memberId=head.memberId
                hd.cornerId=head.cornerId
                hd.setData(head.head,2)
            }
            binding.vip.visibility=VISIBLE
        }

        // The hot badge needs goldT above 20: 21 shows it, 20 hides it.
        if(!util.isEmpty(item.goldT) && item.goldT>20){
            binding.hotBtn.visibility= VISIBLE
            binding.hotText.text=item.goldT.toString()
        }else{
            binding.hotBtn.visibility= GONE
        }

        // Collected records and records with id 0 keep the row but collapse the main content to
        // zero height.
        if(item.is_coll!! || item.id==0){
            binding.mainContent.layoutParams=RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0)
        }else{
            binding.mainContent.layoutParams=RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        this.list=item

        binding.yuyues.text=item.yuyues.toString()
        // A non-zero saishi_id shows the event name in the light purple style; otherwise
        // filterType builds the label from is_organize and chanage_level.
        if (item.saishi_id!=0){
            binding.saizhi.text=item.saishiName
            binding.saizhi.setTextColor(context.getColor(R.color.PurpleColor10))
            binding.saizhi1.setBackgroundResource(R.drawable.light_purple_corner1)
            binding.saizhi.setOnClickListener {

            }
            binding.saishiImg.visibility= VISIBLE
        }else{
            binding.saishiImg.visibility= GONE
            binding.saizhi.text= filterType(item.is_organize,item.chanage_level,item.quanziType!!)
            binding.saizhi.setTextColor(context.getColor(R.color.PurpleColor1))
            binding.saizhi1.setBackgroundResource(R.drawable.purple_corner_15_1)
        }

        // Ignore clicks within one second of the previous accepted click
        var lastClickTime: Long = System.currentTimeMillis()
        this.setOnClickListener {
            val curClickTime: Long = System.currentTimeMillis()
            val interval = curClickTime - lastClickTime
            // lastClickTime starts at bind time, so a tap within one second of setData is ignored
            // too. A negative interval, caused by the clock moving back, is accepted so the row
            // cannot stay blocked.
            if (interval < 0 || interval > 1000) {
                lastClickTime=curClickTime

                if(frag!=null){
                    frag.goChange(item)
                }else{
                    // Without a fragment, the target is chosen in this order: status below 2 opens
                    // the preview, personal channels open PersonalChannelActivity, rooms with a
                    // password go through the preview, and the rest open ChanageChatActivity
                    // directly. Each branch passes item.id as chanageId, and nothing opens when
                    // there is no top activity.
                    if(item.status<2){
                        val intent= Intent(context, PreviewChanageChatActivity::class.java)
                        intent.putExtra("chanageId",item.id)
                        ActivityUtil.getInstance().topActivity?.startActivity(intent)
                    }else{
                        if(item.isPersonal() == 1){
                            val intent= Intent(context, PersonalChannelActivity::class.java)
                            intent.putExtra("chanageId",item.id)
                            ActivityUtil.getInstance().topActivity?.startActivity(intent)
                        }else{
                            if(!util.isEmpty(item.password)){
                                val intent= Intent(context, PreviewChanageChatActivity::class.java)
                                intent.putExtra("chanageId",item.id)
                                ActivityUtil.getInstance().topActivity?.startActivity(intent)
                            }else{
                                val intent= Intent(context, ChanageChatActivity::class.java)
                                intent.putExtra("chanageId",item.id)
                                ActivityUtil.getInstance().topActivity?.startActivity(intent)
                            }
                        }
                    }
                }

            }
        }

        if(item.subjectId==0){
            binding.sub.text=item.chanage_title
        }else{
            binding.sub.text=item.title
        }
        binding.type.text=item.name
        if(item.quanziType==1){
            binding.type.setTextColor(context.getColor(R.color.PurpleColor1))
            binding.typeDiv.setBackgroundResource(R.drawable.purple_corner_15_1)
        }else{
            binding.type.setTextColor(context.getColor(R.color.SunsetOrange8))
            binding.typeDiv.setBackgroundResource(R.drawable.light_orange_corner_20_2)
        }

        if(util.isEmpty(item.password)){
            binding.lock.visibility= GONE
        }else{
            binding.lock.visibility= VISIBLE
        }

        // These are the status-area defaults; the branches below only switch single views on or
        // off.
        binding.loading.visibility= GONE
        binding.yuyueDiv.visibility= VISIBLE
        binding.type.visibility= VISIBLE
        binding.saizhi1.visibility= VISIBLE
        binding.personl.visibility= GONE

        // Finished records (is_finish 1 or more) replace the booking area with a status label.
        // Non-personal rooms show R.string.yiquxiao above 1 and R.string.yijieshu at 1. Personal
        // ones switch the title to yuyueTitle and hide the type tags.
        if(item.is_finish>=1){
            binding.statusD.visibility= VISIBLE
            binding.yuyueDiv.visibility= GONE
            if(item.isPersonal() == 0){
                if(item.is_finish>1){
                    binding.status.text=context.getString(R.string.yiquxiao)
                }else{
                    binding.status.text=context.getString(R.string.yijieshu)
                }
            }else{
                binding.sub.text=item.yuyueTitle
                binding.status.text=context.getString(R.string.yuyue)
                binding.type.visibility= GONE
                binding.saizhi1.visibility= GONE
            }
        }else{
                // For unfinished records, status 1 shows the preparing text. Any other non-zero
                // status shows either the full-room text or the online count with the person icon,
                // plus the loading indicator. Status 0 hides the status area and keeps the booking
                // area.
                if(item.status!=0){
                    binding.statusD.visibility= VISIBLE
                    if(item.status==1){
                        binding.status.text=context.getString(R.string.zhengzaizhunbei)
                    }else{
                        // The full-room text is shown only to users with membership 0, in rooms
                        // without a password where positionNums is at most onlines, e.g. 8 seats
                        // with 8 online.
                        if (AppApplication.userinfo.membership==0 && item.positionNums<=item.onlines && util.isEmpty(item.password)){
                            binding.status.text=context.getString(R.string.renshuyiman)
                        }else{
                            binding.status.text=item.onlines.toString()
                            binding.personl.visibility=VISIBLE
                        }
                        binding.loading.visibility= VISIBLE
                    }
                    binding.yuyueDiv.visibility= GONE
                    if(item.isPersonal() == 1 && item.is_finish==0){
                        binding.saizhi1.visibility= GONE
                    }
                }else{
                    binding.statusD.visibility= GONE
                }
        }

        binding.headImg.memberId=item.memberId
        binding.headImg.cornerId=item.cornerId
        binding.headImg.setData(item.head)

        binding.planTime.text=TimeUtil.getTimeFormatText(item.plan_time)

        // The time is hidden when plan_time is empty, and also for a personal channel that is live
        // and unfinished (status 2, is_finish 0).
        if(!util.isEmpty(item.plan_time) && !(item.isPersonal() == 1 && item.status==2 && item.is_finish==0)){
            binding.time.visibility= VISIBLE
            binding.planTime.visibility= VISIBLE
        }else{
            binding.time.visibility= GONE
            binding.planTime.visibility= GONE
        }

        binding.type.text=item.name

        if(item.is_baoming==1){
            binding.baoming.visibility= VISIBLE
        }else{
            binding.baoming.visibility= GONE
        }

    }

    /**
     * With quanziType 1, is_organize 2 and the default case append " • " and
     * util.filterJiaose(level). Other quanziType values get the same labels without the level, and
     * is_organize 1 and 3 give the same text in both paths.
     */
    fun filterType(is_organize :Int,level :Int,quanziType:Int) : String{
        if(quanziType==1){
            when(is_organize){
                1 ->{
                    return context.getString(R.string.surenju)
                }
                2 ->{
                    return "社团赛"+ " • "+ util.filterJiaose(level)
                }
                3 ->{
                    return "预约组局"
                }
                else ->{
                    return context.getString(R.string.lurenju)+ " • "+util.filterJiaose(level)
                }
            }
        }
        when(is_organize){
            1 ->{
                return context.getString(R.string.surenju)
            }
            2 ->{
                return "社团赛"
            }
            3 ->{
                return "预约组局"
            }
            else ->{
                return context.getString(R.string.lurenju)
            }
        }
    }

}
