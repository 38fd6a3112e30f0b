/*
 * Binds a two-column grid of seats for a session, where each item is half the screen wide and even
 * positions lay their content out on the left while odd positions mirror it to the right. Position
 * 0 is the host seat, position 1 is always hidden, and each position from 2 up reads its seat from
 * subData.positionList[position - 2]. A full bind scans joinmemberList for the member sitting in
 * that seat and shows that member's avatar, speaking ripple, badges and click actions, or shows an
 * empty add or lock seat when nobody matches. Partial updates arrive as updatetype payloads and
 * change only the volume icon, ripple, gift animation or tags. subData must be assigned before
 * binding, and frag supplies the host flag, permission checks and session status that decide names
 * and which seats can be joined.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.Reader
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WaveView.BasicRippleView
import tech.pelvira.www.nani.intl.OnItemClickListenerChanage
import tech.pelvira.www.nani.intl.OnItemClickViewListener
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.NewZhibo.BaseChanage
import tech.pelvira.www.nani.utils.BaseClickListener
import tech.pelvira.www.nani.utils.GlideApp
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.tag.TagList

/**
 * listener handles taps on empty seats, and listener2 handles taps on an occupied seat's avatar
 * and on its memo icon.
 */
class ChanageMemberAdapter(   val context: Context,var frag: BaseChanage, var joinmemberList: ArrayList<chanagemember>, private val listener: OnItemClickViewListener?, val listener2: OnItemClickListenerChanage?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * Drives the item count and the seat lookup in bindData2, which reads positionList with an
     * offset of 2.
     */
    var subData: chanage =chanage()
    var list:ArrayList<String> =ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_chanage_member, viewGroup, false)
        return recyclerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as recyclerViewHolder
        holder.bindData2(i)
    }
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind; otherwise each payload is applied in order
        // without redrawing the rest of the item.
        if (payloads.isEmpty()){
            this.onBindViewHolder(holder, position)
        }else{
            for (o in payloads) {
                // Every payload is cast to updatetype, and ids outside 1 to 4 change nothing.
                val vo = o as updatetype
                if (vo.id==1){
                    val holder = holder as recyclerViewHolder
                    holder.setVolume(vo.volume)
                }else
                if (vo.id==2){
                    val holder = holder as recyclerViewHolder
                    holder.showGift(vo.gift)
                }else
                if (vo.id==3){
                    val holder = holder as recyclerViewHolder
                    // For id 3 the volume field carries the on/off state that setMai reads as its
                    // type, so volume 0 stops the ripple.
                    holder.setMai(vo.volume,vo.role)
                }else
                if (vo.id==4){
                    val holder = holder as recyclerViewHolder
                    // For id 4 the gift field carries a comma-separated tag string.
                    holder.showTag(vo.gift)
                }
            }
        }
    }

    override fun getItemCount(): Int {
         // With no fixed seat count the two leading slots are added to the seat list, so 6 seats
         // give 8 items; otherwise saizhiRenshu is used as is.
         if (subData.saizhiRenshu==0){
             return subData.positionList.size+2
         }else{
             return subData.saizhiRenshu
         }

    }

    /**
     * Holds the views of one seat; because holders are recycled, bindData2 resets layout rules and
     * indicators on every bind.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

         lateinit var addBtn: Head
         lateinit var name: TextView
         lateinit var biyou: TextView
         lateinit var mai: ImageView
         lateinit var basicWaterWave: BasicRippleView
         lateinit var contentView: ConstraintLayout
         lateinit var volume: ImageView
         lateinit var memo: ImageView
         lateinit var bestOne: ImageView
         lateinit var noword: ImageView
         lateinit var isOut: ImageView
         lateinit var taotai: TextView
         lateinit var  imageGift:ImageView
         lateinit var  svgaHeadPlayer: SVGAImageView
         lateinit var  tagList: TagList

        init {
            tagList= itemView.findViewById(R.id.tagList11)
            imageGift= itemView.findViewById(R.id.imageGift)
            addBtn= itemView.findViewById(R.id.addBtn)
            isOut= itemView.findViewById(R.id.isOut)
            name= itemView.findViewById(R.id.name)
            biyou= itemView.findViewById(R.id.biyou)
            mai= itemView.findViewById(R.id.mai)
            contentView= itemView.findViewById(R.id.contentView)
            basicWaterWave= itemView.findViewById(R.id.basicWaterWave)
            noword= itemView.findViewById(R.id.noword)
            volume= itemView.findViewById(R.id.volume)
            bestOne= itemView.findViewById(R.id.bestOne)
            memo= itemView.findViewById(R.id.memo)
            taotai= itemView.findViewById(R.id.taotai)
            svgaHeadPlayer=  itemView.findViewById<SVGAImageView>(R.id.svgaHeadPlayer1)
            // The shared SVGA parser is initialised with the item's context each time a holder is
            // created, before showGift decodes through it.
            SVGAParser.shareParser().init(itemView.context)
            // One loop, and clearing on stop or detach, make the gift animation disappear once it
            // finishes instead of staying on its last frame.
            svgaHeadPlayer!!.setLoops(1)
            svgaHeadPlayer!!.setClearsAfterDetached(true)
            svgaHeadPlayer!!.setClearsAfterStop(true)
        }
        fun showGift(file:String)
        {
            // The file name is resolved from the app's assets; a decode error is ignored and
            // nothing plays.
            SVGAParser.shareParser().decodeFromAssets(file!!, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // The context is passed weakly so the playback helper does not hold the view's
                    // context alive.
                    SvgaUtil.playSvga(WeakReference(itemView.context),videoItem,svgaHeadPlayer)
                }
                override fun onError() {
                }
            })
        }
        fun showTag(tag:String)
        {
            // An empty string hides the tag row; otherwise "a,b" becomes two tags.
            if (util.isEmpty(tag)){
                tagList!!.visibility=View.GONE
            }else{
                tagList!!.visibility=View.VISIBLE
                tagList.showTag(  ArrayList<String>(tag.split(",")))
            }
        }

        fun setMai(type:Int,role:Int)
        {
            if (type==0){
                basicWaterWave.visibility=View.INVISIBLE
                basicWaterWave.onStop()
            }else{
                basicWaterWave.visibility=View.VISIBLE
                // Roles 4 to 9 each pick their own colour and roles below 4 use white; a role
                // above 9 skips setColor and keeps whatever colour the ripple had before.
                if (role>=4)
                {
                    if (role==4){
                        basicWaterWave.setColor(context.getColor(R.color.NicknameColor4))
                    }else if (role==5){
                        basicWaterWave.setColor(context.getColor(R.color.NicknameColor5))

                    }else if (role==6){
                        basicWaterWave.setColor(context.getColor(R.color.NicknameColor6))

                    }else if (role==7){
                        basicWaterWave.setColor(context.getColor(R.color.NicknameColor7))

                    }else if (role==8){
                        basicWaterWave.setColor(context.getColor(R.color.NicknameColor8))

                    }else if (role==9){
                        basicWaterWave.setColor(context.getColor(R.color.NicknameColor9))

                    }
                }else{
                    basicWaterWave.setColor(context.getColor(R.color.white))
                }
                basicWaterWave!!.onStart(true)
            }
        }
        fun setVolume(num:Int)
        {
            // Zero or negative volume hides the icon; otherwise the level picks one of six images,
            // e.g. 50 fails the checks below 30 and below 45 but passes below 55, so it shows
            // micro2.
            if (num>0){
                volume!!.visibility=View.VISIBLE
                if (num<30){
                    volume!!.setImageResource(R.drawable.micro)
                }else if (num<45){
                    volume!!.setImageResource(R.drawable.micro1)
                }else if (num<55){
                    volume!!.setImageResource(R.drawable.micro2)
                }else if (num<70){
                    volume!!.setImageResource(R.drawable.micro3)
                }else if (num<80){
                    volume!!.setImageResource(R.drawable.micro4)
                }else{
                    volume!!.setImageResource(R.drawable.micro5)
                }
            }else{
                volume!!.visibility=View.GONE
            }
        }
        @SuppressLint("SetTextI18n")
        fun bindData2( i: Int) {
            var position=i
            // Resets the ripple colour so a recycled holder does not carry over the previous
            // seat's colour.
            basicWaterWave!!.setRippleColor(itemView.context.getColor(R.color.white))

            val layoutParams =itemView!!.layoutParams
            val screenWidthPx:Int=ScreenUtil.getScreenWidthPx(context)
            val layoutParams2=contentView!!.layoutParams as RelativeLayout.LayoutParams

            val layoutParams3=volume!!.layoutParams as ConstraintLayout.LayoutParams
            val layoutParams4=mai!!.layoutParams as ConstraintLayout.LayoutParams
            val layoutParams5=biyou!!.layoutParams as ConstraintLayout.LayoutParams
            val layoutParams6=noword!!.layoutParams as ConstraintLayout.LayoutParams

            // Two seats share each row, so each item takes half the screen width.
            layoutParams.width=screenWidthPx/2
            // Keeps the seat's position value for the add-seat click; it stays 0 for the host
            // slot.
            var choosetype=0
            // Both branches set every rule on both sides, so a holder that moves between an even
            // and an odd position drops the rules of its old side.
            if (position % 2 == 0) {
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_END)

                layoutParams3.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams3.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

                layoutParams4.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams4.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams4.marginEnd=dp2px(7, context)

                layoutParams6.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams6.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams6.marginEnd=dp2px(7, context)

                layoutParams5.rightToRight = ConstraintLayout.LayoutParams.UNSET
                layoutParams5.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams5.marginStart=dp2px(7, context)
            } else {
                layoutParams2.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END)

                layoutParams3.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams3.rightToRight = ConstraintLayout.LayoutParams.UNSET

                layoutParams4.rightToRight = ConstraintLayout.LayoutParams.UNSET
                layoutParams4.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams4.marginStart=dp2px(7, context)

                layoutParams6.rightToRight = ConstraintLayout.LayoutParams.UNSET
                layoutParams6.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams6.marginStart=dp2px(7, context)

                layoutParams5.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams5.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                layoutParams5.marginEnd=dp2px(7, context)
            }
            // The edited params are assigned back so each view lays itself out again with the new
            // constraints.
            volume!!.layoutParams = layoutParams3
            mai!!.layoutParams = layoutParams4
            biyou!!.layoutParams = layoutParams5
            noword!!.layoutParams = layoutParams6
            contentView!!.layoutParams = layoutParams2

            itemView!!.layoutParams = layoutParams

            // Slot 0 is the host, slot 1 is hidden, the rest map to positionList
            if (position==0||position==1){
                if (position==0){
                    itemView!!.visibility=View.VISIBLE
                    name!!.text="主持人"
                    mai!!.visibility=View.VISIBLE
                }else{
                    itemView!!.visibility=View.GONE
                }
            }else{
                choosetype=subData.positionList[position-2].position
                itemView!!.visibility=View.VISIBLE
                if (subData.positionList[position-2].is_niming==1 ){
                    // An anonymous seat shows its number instead of a role name, counting from 1
                    // at position 2, so position 3 shows 2 followed by the suffix.
                    name!!.text=(position-1).toString()+"号"
                }else{
                    name!!.text=subData.positionList[position-2].roleName
                }


                // Whether the mic icon shows depends on frag.canFayan for this seat's position
                // value.
                if (position==0|| frag.canFayan(subData.positionList[position-2].position.toString())){
                    mai!!.visibility=View.VISIBLE
                }else{
                    mai!!.visibility=View.GONE
                }
            }
            // These indicators are cleared before the member scan, so an empty seat or a member
            // without these flags shows none of them.
            isOut.visibility=View.GONE
            volume!!.visibility=View.GONE
            noword!!.visibility=View.GONE
            memo!!.visibility=View.GONE
            basicWaterWave.visibility=View.INVISIBLE
            basicWaterWave!!.onStop()
            imageGift!!.visibility=View.GONE
            taotai!!.visibility=View.GONE
            tagList!!.visibility=View.GONE
            bestOne!!.visibility=View.GONE

            // Only the first matching member is used, because the match branch returns when it
            // finishes.
            for (vo in joinmemberList){
                // && binds tighter than ||, so the host slot matches members of type 0, positions
                // 2 and up match on the seat's position value, and position 1 never matches.
                if (position==0&&vo.type==0||position>1 && vo.type==subData.positionList[position-2].position) {
                    // A secret member gets an empty head and corner id instead of their own.
                    if (vo.is_secret==1){
                        addBtn!!.setData("")
                        addBtn!!.setCornerId("")
                    }else{
                        addBtn!!.setData(vo.head)
                        addBtn!!.setCornerId(vo.cornerId)
                    }
                    if (vo!!.isTalk==1){
                        basicWaterWave!!.visibility=View.VISIBLE
                        if (vo.role>=4)
                        {
                            if (vo.role==4){
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor4))
                            }else if (vo.role==5){
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor5))

                            }else if (vo.role==6){
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor6))

                            }else if (vo.role==7){
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor7))

                            }else if (vo.role==8){
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor8))

                            }else if (vo.role==9){
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor9))

                            }
                        }else{
                            basicWaterWave.setColor(context.getColor(R.color.white))
                        }
                        basicWaterWave!!.onStart(true)
                    }else{
                        basicWaterWave!!.visibility=View.INVISIBLE
                        basicWaterWave!!.onStop()
                    }

                    // This uses frag.subData, which is a separate object from the adapter's
                    // subData; only when its status is 2 can the role name replace the anonymous
                    // number.
                    if (position>=2&&frag.subData.status==2){
                        // When the viewer is this anonymous member with selfcansee 1 and the
                        // stage's is_anonymous is 0, the role name is shown directly; otherwise it
                        // needs the host in manual mode, the member's show_name flag, or
                        // frag.getCansee for the role.
                        if (!(subData.positionList[position-2].is_niming==1&&vo.memberId==AppApplication.userinfo.id&&vo.selfcansee==1&&frag.subData!!.liuchenStatus?.is_anonymous==0)){
                            if (frag.isZhuchi&&frag.subData!!.saizhiAuto==0||vo!!.show_name==1|| frag.getCansee(vo.roleId)){
                                name!!.text=subData.positionList[position-2].roleName
                            }
                        }else{
                            name!!.text=subData.positionList[position-2].roleName
                        }
                    }
                    if (vo.taotai==1){
                        taotai!!.visibility=View.VISIBLE
                    }
                    if (vo.emotion_id>0){
                        imageGift!!.visibility=View.VISIBLE
                        // The drawable is found by name, so emotion id 3 loads the resource named
                        // e3.
                        val drawable = context.resources.getIdentifier( "e"+vo.emotion_id, "drawable", context.packageName)
                        GlideApp.with(context).load(drawable).into(imageGift)
                    }
                    if (vo.is_show_memo>0){
                        memo!!.visibility=View.VISIBLE
                    }
                    if (vo.isOut==1){
                        isOut!!.visibility=View.VISIBLE
                    }else{
                        isOut!!.visibility=View.GONE
                    }
                    if (vo.is_forbidden==1){
                        noword!!.visibility=View.VISIBLE
                    }else{
                        noword!!.visibility=View.GONE
                    }
                    if (vo.is_best==1){
                        bestOne!!.visibility=View.VISIBLE
                    }else{
                        bestOne!!.visibility=View.GONE
                    }

                    // The listener is replaced on every bind, so a recycled avatar never keeps the
                    // previous member's actions.
                    addBtn!!.setOnClickListener(object : BaseClickListener() {
                        override fun onSingleClick(view: View?) {
                            if (listener2 != null) {
                                listener2!!.onclick(vo, addBtn)
                            }
                        }
                        override fun onDoubleClick(view: View?) {
                                // A double tap on someone else's avatar vibrates, pulses the
                                // avatar and sends a request; a double tap on your own avatar does
                                // nothing.
                                if (AppApplication.userinfo.id!=vo.memberId){
                                    // Waveform timings and amplitudes pair up by index: no delay,
                                    // then three 20 ms pulses at amplitude 200 with 100 ms gaps;
                                    // -1 means it does not repeat.
                                    val pattern = longArrayOf(0, 20, 100, 20, 100,20)
                                    val amplitudes = intArrayOf(0, 200, 0, 200, 0,200)
                                    val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, -1))
                                    } else {
                                        // Before API 26 only the timing pattern is used, since
                                        // per-step amplitudes need VibrationEffect.
                                        vibrator.vibrate(pattern, -1)
                                    }
                                    val animator1: ObjectAnimator = ObjectAnimator.ofFloat(addBtn,"scaleX",1.0F,0.6f).setDuration(150)
                                    val animator2: ObjectAnimator = ObjectAnimator.ofFloat(addBtn,"scaleX",0.6f,1.0F).setDuration(150)
                                    val animator3: ObjectAnimator = ObjectAnimator.ofFloat(addBtn,"scaleY",1.0f,0.6f).setDuration(150)
                                    val animator4: ObjectAnimator = ObjectAnimator.ofFloat(addBtn,"scaleY",0.6f,1.0F).setDuration(150)

                                    var set = AnimatorSet()
                                    // Each axis shrinks to 0.6 in 150 ms and then grows back, so
                                    // the pulse lasts 300 ms with X and Y in step.
                                    set.play(animator2).after(animator1)
                                    set.play(animator4).after(animator3)
                                    set.start()
                                    // The response is parsed into res_general through Gson, and
                                    // the callback does nothing with the result.
                                    Fuel.post("/paipai", arrayListOf("chanageId" to vo.chanageId, "memberId" to vo.memberId)).
                                        response(object: ResponseDeserializable<res_general> {
                                            override fun deserialize(reader: Reader) = Gson().fromJson(reader, object : TypeToken<res_general>() {}.type) as res_general
                                        }) {
                                                request, response, result ->
                                        }

                                }
                        }
                    })

                    memo!!.setOnClickListener{
                        if (listener2 != null) {
                            listener2!!.onClickMemo(vo.memberId)
                        }

                    }
                    biyou!!.visibility=View.GONE
                    // Tags show when the member has any, and on quanziType 5 only the host sees
                    // them.
                    if  (  (frag.isZhuchi&&subData.quanziType==5|| subData.quanziType!=5) &&!util.isEmpty(vo.tags)) {
                      showTag(vo.tags)
                    }

                    // Returning here skips the empty-seat setup below.
                    return
                }
            }
            // No member sits in this slot
            if (frag.subData.isPersonal==1){
                biyou!!.visibility=View.GONE
            }
            else
            if (position==0){
                biyou!!.visibility=View.VISIBLE
            }
            else if (position>1){
                    if (subData.positionList[position-2].is_need==0){
                        biyou!!.visibility=View.GONE
                    }else{
                        biyou!!.visibility=View.VISIBLE
                    }
               }
             // Clears any corner badge left by a member who sat in this holder before.
             addBtn!!.setCornerId( "")

                // The seat can be joined when the current stage allows shangmai or when the stage
                // status is empty; the click passes the seat's position value to listener.
                if (frag!!.subData!!.liuchenStatus?.shangmai==1||util.isEmpty(frag.subData.liuchenStatus)){
                    addBtn!!.setHead(R.drawable.add1,R.drawable.transfer_white_corner_30)
                    addBtn!!.setOnClickListener{
                        if (listener != null) {
                            listener!!.onclick("",choosetype,addBtn)
                        }

                }
                }else{
                     // A locked seat also hides the mic, and its empty click listener replaces any
                     // earlier one so taps do nothing.
                     addBtn!!.setHead(R.drawable.lock2,R.drawable.transfer_white_corner_30)
                     mai!!.visibility=View.GONE
                     addBtn!!.setOnClickListener{
                     }
                }
            // Runs on both empty-seat paths, after the head image has been set.
            addBtn!!.setSize()
        }
    }
}
