/*
 * Shows the seats of a room as a two-column RecyclerView grid: slot 0 is the host seat, slot 1 is
 * always hidden, and every later slot maps to an entry of subData.positionList. A full bind runs
 * bindData2. It mirrors each cell's layout by column, resets every indicator, then fills the seat
 * from the first joinmemberList entry whose type matches that seat. When no entry matches, it
 * draws an empty seat with an add or lock button instead. Partial updates arrive as updatetype
 * payloads that touch only the volume icon, speaking ripple, gift animation or tags. Taps go out
 * through listener for empty seats and listener2 for occupied seats, and a double-tap on another
 * member vibrates, animates and posts to the server.
 */
package tech.pelvira.www.nani.chanage

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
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
import com.bumptech.glide.Glide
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
import tech.pelvira.www.nani.utils.BaseClickListener
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.SvgaUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.TagList

/**
 * frag supplies the live room state (frag.subData, isZhuchi) and the checks canFayan and getCansee
 * that bindData2 reads, while subData below is the adapter's own copy set through update;
 * bindData2 reads both.
 */
class ChanageMemberAdapter(
    val context: Context,
    var frag:BaseChanage,
    @get:JvmName("joinmemberListValue")
    var joinmemberList: ArrayList<chanagemember>,
    private val listener: OnItemClickViewListener?,
    val listener2: OnItemClickListenerChanage?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Its positionList and saizhiRenshu decide the item count and which role each slot stands for;
     * it stays a blank chanage() until update replaces it.
     */
    var subData: chanage = chanage()

    var list: ArrayList<String> = ArrayList()

    fun getJoinmemberList() = joinmemberList

    /**
     * Takes the room and its members as the room screen rebuilt them; a position of 0 or more
     * redraws that seat only.
     */
    fun update(subData: chanage, joinmemberList: ArrayList<chanagemember>, position: Int) {
        this.subData = subData
        this.joinmemberList = joinmemberList
        // A negative position stores the new lists without any notify call, so the grid shows them
        // only after a later notify or rebind.
        if (position >= 0) notifyItemChanged(position)
    }
    /**
     * Every slot, including the host and the hidden slot 1, uses the same item_chanage_member
     * layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return recyclerViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_chanage_member, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as recyclerViewHolder).bindData2(position)
    }

    /**
     * Payload binds let a single seat change one indicator without the full re-layout and reset
     * that bindData2 does.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a plain notifyItemChanged, so the whole seat is rebuilt.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (obj in payloads) {
                // Each payload is cast to updatetype, and its id picks the handler: 1 volume, 2
                // gift, 3 speaking ripple (volume is passed as the on/off status), 4 tags (the
                // gift field carries the comma list). Other ids do nothing.
                val map = obj as updatetype
                if (map.id == 1) {
                    (holder as recyclerViewHolder).setVolume(map.volume)
                } else if (map.id == 2) {
                    (holder as recyclerViewHolder).showGift(map.gift)
                } else if (map.id == 3) {
                    (holder as recyclerViewHolder).setMai(map.volume, map.role)
                } else if (map.id == 4) {
                    (holder as recyclerViewHolder).showTag(map.gift)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The +2 adds the host slot 0 and the hidden slot 1, so 6 positions give 8 items;
        // otherwise saizhiRenshu is used directly as the count, including those two slots.
        if (subData.saizhiRenshu == 0) {  //如果游戏的报名人数为0 ，那么显示全部位置
            return subData.positionList.size+2
        }
        return subData.saizhiRenshu
    }

    /**
     * Inner class, so it reads the adapter's context, frag, subData, joinmemberList and both
     * listeners directly.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var addBtn: Head
        lateinit var mai: ImageView
        lateinit var name: TextView
        lateinit var memo: ImageView
        lateinit var imageGift: ImageView
        lateinit var biyou: TextView
        lateinit var noword: ImageView
        lateinit var svgaHeadPlayer: SVGAImageView
        lateinit var contentView: ConstraintLayout
        lateinit var isOut: ImageView
        lateinit var volume: ImageView
        lateinit var basicWaterWave: BasicRippleView
        lateinit var taotai: TextView
        lateinit var bestOne: ImageView
        lateinit var tagList: TagList

        init {
            imageGift = itemView.findViewById(R.id.imageGift)
            addBtn = itemView.findViewById(R.id.addBtn)
            isOut = itemView.findViewById(R.id.isOut)
            name = itemView.findViewById(R.id.name)
            biyou = itemView.findViewById(R.id.biyou)
            mai = itemView.findViewById(R.id.mai)
            contentView = itemView.findViewById(R.id.contentView)
            basicWaterWave = itemView.findViewById(R.id.basicWaterWave)
            noword = itemView.findViewById(R.id.noword)
            volume = itemView.findViewById(R.id.volume)
            bestOne = itemView.findViewById(R.id.bestOne)
            memo = itemView.findViewById(R.id.memo)
            taotai = itemView.findViewById(R.id.taotai)
            svgaHeadPlayer = itemView.findViewById(R.id.svgaHeadPlayer1)
            tagList = itemView.findViewById(R.id.tagList11)

            // The shared parser needs a context before showGift can decode assets; the player runs
            // each animation once and clears its frame after stopping or detaching, so a recycled
            // cell shows no leftover gift.
            SVGAParser.shareParser().init(itemView.context)
            svgaHeadPlayer.setLoops(1);
            svgaHeadPlayer.setClearsAfterDetached(true)
            svgaHeadPlayer.setClearsAfterStop(true)
        }

        /**
         * Decodes the named SVGA asset and plays it over the avatar; a failed decode is ignored
         * and the cell stays unchanged.
         */
        fun showGift(gift: String) {
            SVGAParser.shareParser().decodeFromAssets(
                gift,
                object : SVGAParser.ParseCompletion {
                    override fun onError() {}
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        SvgaUtil.playSvga(WeakReference(itemView.context), videoItem, svgaHeadPlayer)
                    }
                })
        }

        /**
         * An empty tag string hides the tag row; otherwise the string is split on commas, so "a,b"
         * shows two tags "a" and "b".
         */
        fun showTag(tag: String) {
            if (util.isEmpty(tag)) {
                tagList.setVisibility(View.GONE)
                return
            } else {
                tagList.setVisibility(View.VISIBLE)
            }
            val list = ArrayList(tag.split(",").toMutableList())
            tagList.showTag(list)
        }


        /**
         * status 0 stops and hides the speaking ripple. Any other value starts it, coloured by
         * role: 4 to 9 map to NicknameColor4 to 9, and below 4 gives white.
         */
        fun setMai(status: Int, role: Int) {
            if (status == 0) {
                basicWaterWave.visibility = View.INVISIBLE
                basicWaterWave.onStop()
            } else {
                basicWaterWave.visibility = View.VISIBLE
                // A role above 9 matches no branch and keeps whatever colour the ripple last had.
                if (role >= 4) {
                    when (role) {
                        4 -> {
                            basicWaterWave.setColor(context.getColor(R.color.NicknameColor4))
                        }
                        5 -> {
                            basicWaterWave.setColor(context.getColor(R.color.NicknameColor5))
                        }
                        6 -> {
                            basicWaterWave.setColor(context.getColor(R.color.NicknameColor6))
                        }
                        7 -> {
                            basicWaterWave.setColor(context.getColor(R.color.NicknameColor7))
                        }
                        8 -> {
                            basicWaterWave.setColor(context.getColor(R.color.NicknameColor8))
                        }
                        9 -> {
                            basicWaterWave.setColor(context.getColor(R.color.NicknameColor9))
                        }
                    }
                } else {
                    basicWaterWave.setColor(context.getColor(R.color.white))
                }
                basicWaterWave.onStart(true)
            }
        }

        /**
         * Picks one of six mic levels from the volume value, e.g. 50 fails <30 and <45 but passes
         * <55, so micro2 is shown; 0 or below hides the icon.
         */
        fun setVolume(volumeData: Int) {
            if (volumeData > 0) {
                volume.visibility = View.VISIBLE
                if (volumeData < 30) {
                    volume.setImageResource(R.drawable.micro)
                } else if (volumeData < 45) {
                    volume.setImageResource(R.drawable.micro1)
                } else if (volumeData < 55) {
                    volume.setImageResource(R.drawable.micro2)
                } else if (volumeData < 70) {
                    volume.setImageResource(R.drawable.micro3)
                } else if (volumeData < 80) {
                    volume.setImageResource(R.drawable.micro4)
                } else {
                    volume.setImageResource(R.drawable.micro5)
                }
            } else {
                volume.visibility = View.GONE
            }
        }

        /**
         * Lays out the cell, resets all indicators, then either fills it from the matching member
         * and returns, or falls through to draw an empty seat.
         */
        fun bindData2(position: Int) {
            basicWaterWave.setRippleColor(itemView.context.getColor(R.color.white))
            val cons = itemView.layoutParams
            val width = ScreenUtil.getScreenWidthPx(context).toInt()
            val cons2: RelativeLayout.LayoutParams =
                contentView.layoutParams as RelativeLayout.LayoutParams
            val cons3: ConstraintLayout.LayoutParams =
                volume.layoutParams as ConstraintLayout.LayoutParams
            val cons4: ConstraintLayout.LayoutParams = mai.layoutParams as ConstraintLayout.LayoutParams
            val cons5: ConstraintLayout.LayoutParams = biyou.layoutParams as ConstraintLayout.LayoutParams
            val cons6: ConstraintLayout.LayoutParams =
                noword.layoutParams as ConstraintLayout.LayoutParams
            // Each cell takes half the screen width, which gives the two-column grid.
            cons.width = width / 2

            // Even slots sit in the left column with content aligned to the start, and the volume,
            // mic and muted icons pinned 7dp from the right edge with biyou on the left. Odd slots
            // mirror this.
            if (position % 2 == 0) {
                cons2.addRule(RelativeLayout.ALIGN_PARENT_START)
                cons2.removeRule(RelativeLayout.ALIGN_PARENT_END)
                cons3.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                cons3.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

                cons4.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                cons4.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                cons4.marginEnd = dp2px(7, context)

                cons5.rightToRight = ConstraintLayout.LayoutParams.UNSET
                cons5.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                cons5.marginStart = dp2px(7, context)

                cons6.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                cons6.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                cons6.marginEnd = dp2px(7, context)

            } else {
                cons2.addRule(RelativeLayout.ALIGN_PARENT_END)
                cons2.removeRule(RelativeLayout.ALIGN_PARENT_START)
                cons3.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                cons3.rightToRight = ConstraintLayout.LayoutParams.UNSET

                cons4.rightToRight = ConstraintLayout.LayoutParams.UNSET
                cons4.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                cons4.marginStart = dp2px(7, context)

                cons6.rightToRight = ConstraintLayout.LayoutParams.UNSET
                cons6.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                cons6.marginStart = dp2px(7, context)

                cons5.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                cons5.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                cons5.marginEnd = dp2px(7, context)
            }

            // The params objects were changed in place; assigning them back makes each view
            // request a new layout with the new rules.
            volume.layoutParams = cons3
            mai.layoutParams = cons4
            biyou.layoutParams = cons5
            noword.layoutParams = cons6
            contentView.layoutParams = cons2
            itemView.layoutParams = cons
            // The seat's role value, later passed to listener when an empty seat is tapped; it
            // stays 0 for the host slot.
            var role = 0

            // Slot 0 is the host and always shows the mic; slot 1 is hidden; slot n from 2 up
            // reads positionList[n-2].
            if (position == 0) {
                itemView.visibility = View.VISIBLE
                name.text = context.getString(R.string.zhuchiren)
                mai.visibility = View.VISIBLE
            } else if (position == 1) {
                itemView.visibility = View.GONE
            } else {
                role = subData.positionList[position - 2].position
                itemView.visibility = View.VISIBLE
                if (subData.positionList[position - 2].is_niming() == 1) {
                    // Anonymous seats show a number instead of a role name: slot 2 gives 1
                    // followed by the hao string, slot 3 gives 2, and so on.
                    name.text = (position - 1).toString() + context.getString(R.string.hao)
                } else {
                    name.text = subData.positionList[position - 2].roleName
                }
                // The mic shows only when frag.canFayan allows this seat's position to speak.
                if (position == 0||frag.canFayan(subData.positionList[position - 2].position.toString())) {
                    mai.visibility = View.VISIBLE
                } else {
                    mai.visibility = View.GONE
                }

            }
            // Holders are recycled, so every indicator is hidden first; otherwise a seat could
            // keep icons from the member it showed before.
            isOut.visibility = View.GONE
            volume.visibility = View.GONE
            noword.visibility = View.GONE
            memo.visibility = View.GONE
            basicWaterWave.visibility = View.INVISIBLE
            basicWaterWave.onStop()
            imageGift.visibility = View.GONE
            taotai.visibility = View.GONE
            tagList.visibility = View.GONE
            bestOne.visibility = View.GONE
            // Host slot 0 matches a member of type 0; slot n from 2 up matches a member whose type
            // equals positionList[n-2].position. Only the first match is used, because this branch
            // returns.
            for (key in joinmemberList) {
                //0：主持 1：其他
                if ((position == 0 && key.type == 0) || (position > 1 && key.type == subData.positionList[position - 2].position)) {
                    // Secret members get a blank avatar and corner badge instead of their own.
                    if (key.is_secret() == 1) {
                        addBtn.setData("")
                        addBtn.setCornerId("")
                    } else {
                        addBtn.setData(key.head)
                        addBtn.setCornerId(key.cornerId)
                    }
                    // Same colour mapping as setMai, so a full rebind and a type 3 payload draw
                    // the same ripple.
                    if (key.isTalk() == 1) {
                        basicWaterWave.visibility = View.VISIBLE
                        if (key.role >= 4) {
                            if (key.role == 4) {
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor4))
                            } else if (key.role == 5) {
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor5))
                            } else if (key.role == 6) {
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor6))
                            } else if (key.role == 7) {
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor7))
                            } else if (key.role == 8) {
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor8))
                            } else if (key.role == 9) {
                                basicWaterWave.setColor(context.getColor(R.color.NicknameColor9))
                            }
                        } else {
                            basicWaterWave.setColor(context.getColor(R.color.white))
                        }
                        basicWaterWave.onStart(true)
                    } else {
                        basicWaterWave.visibility = View.INVISIBLE
                        basicWaterWave.onStop()
                    }
                    if (position >= 2) {
                        // While frag's room has status 2, an anonymous label is swapped for the
                        // role name if any of these holds: the viewer is this member with
                        // selfcansee set and the current flow step is not anonymous, the viewer is
                        // host with saizhiAuto 0, show_name is 1, or frag.getCansee allows this
                        // roleId.
                        if (frag.subData.status == 2) {
                            val m = subData.positionList[position - 2]
                            val aaa = frag.subData.liuchenStatus
                            if ((m.is_niming() == 1 && key.memberId == AppApplication.userinfo.id  && key.selfcansee == 1&&(aaa!=null&&aaa.is_anonymous()==0))
                                ||(frag.isZhuchi&&frag.subData.saizhiAuto==0)||key.show_name==1
                                ||frag.getCansee(key.roleId)
                            ) {
                                name.text = subData.positionList[position - 2].roleName
                            }


                        }


                    }
                    if (key.taotai==1)
                    {
                        taotai.visibility=View.VISIBLE
                    }

                    // The emotion drawable is looked up by name, e.g. emotion_id 3 loads the
                    // drawable named e3.
                    if (key.emotion_id > 0) {
                        imageGift.visibility = View.VISIBLE
                        val layoutImageId: Int = context.getResources().getIdentifier(
                            "e" + key.emotion_id,
                            "drawable", context.getPackageName()
                        )
                        Glide.with(context).load(layoutImageId).into(imageGift)
                    }
                    if (key.is_show_memo() > 0) {
                        memo.visibility = View.VISIBLE
                    }
                    if (key.isOut() == 1) {
                        isOut.visibility = View.VISIBLE
                    } else {
                        isOut.visibility = View.GONE
                    }
                    if (key.is_forbidden() == 1) {
                        noword.visibility = View.VISIBLE
                    } else {
                        noword.visibility = View.GONE
                    }
                    if (key.is_best() == 1) {
                        bestOne.visibility = View.VISIBLE
                    } else {
                        bestOne.visibility = View.GONE
                    }

                    // Replaces any listener a recycled holder had; a single tap hands the member
                    // and avatar view to listener2.
                    addBtn.setOnClickListener(object : BaseClickListener() {
                        override fun onSingleClick(v: View) {
                            listener2?.onclick(key, addBtn)
                        }

                        override fun onDoubleClick(v: View) {
                            // Double-tapping your own seat does nothing.
                            if (AppApplication.userinfo.id != key.memberId) {
                                val mVibrator =
                                    context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                // Timings and amplitudes for createWaveform give three 20ms pulses
                                // at amplitude 200 with 100ms gaps; -1 plays the pattern once.
                                val pattern = longArrayOf(0, 20, 100, 20, 100, 20)   // 停止 开启 停止 开启
                                val repeat = intArrayOf(0, 200, 0, 200, 0, 200)
                                mVibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat, -1))

                                // Each axis shrinks to 0.6 over 150ms, then grows back over 150ms,
                                // so the avatar pulses for 300ms.
                                val scaleX = ObjectAnimator.ofFloat(addBtn, "scaleX", 1.0f, 0.6f)
                                    .setDuration(150)
                                val scaleX2 = ObjectAnimator.ofFloat(addBtn, "scaleX", 0.6f, 1.0f)
                                    .setDuration(150)
                                val scaleY = ObjectAnimator.ofFloat(addBtn, "scaleY", 1.0f, 0.6f)
                                    .setDuration(150)
                                val scaleY2 = ObjectAnimator.ofFloat(addBtn, "scaleY", 0.6f, 1.0f)
                                    .setDuration(150)
                                val animatorSet = AnimatorSet()
                                animatorSet.play(scaleX2).after(scaleX)
                                animatorSet.play(scaleY2).after(scaleY)
                                animatorSet.start()
                                // Sends the room and target member ids; the parsed res_general
                                // result is not used by the callback.
                                Fuel.post(
                                    "/paipai",
                                    arrayListOf(
                                        "chanageId" to key.chanageId,
                                        "memberId" to key.memberId,
                                    )
                                ).response(object : ResponseDeserializable<res_general> {
                                    val gson = Gson()
                                    override fun deserialize(reader: Reader): res_general {
                                        return gson.fromJson(
                                            reader,
                                            object : TypeToken<res_general>() {}.type
                                        )
                                    }
                                })
                                { request, response, result ->

                                }

                            }
                        }
                    })
                    // The memo icon tap passes only the member id to listener2.
                    memo.setOnClickListener {
                        listener2?.onClickMemo(key.memberId)
                    }
                    biyou.visibility = View.GONE
                    // In rooms with quanziType 5 only the host sees tags; in other room types
                    // everyone does.
                    if ((frag.isZhuchi && subData.quanziType == 5) || subData.quanziType != 5) {
                        if (!util.isEmpty(key.tags)) {
                            showTag(key.tags)
                        }
                    }

                    // Ends the bind for an occupied seat, so the empty-seat code below, including
                    // setSize, runs only for seats with no matching member.
                    return
                }
            }
            // Empty seat: personal rooms never show biyou; otherwise the host seat shows it, and
            // other seats show it when is_need is not 0.
            if (frag.subData.isPersonal()==1)
            {
                biyou.visibility=View.GONE
            }else{
                if (position == 0) {
                    biyou.visibility = View.VISIBLE
                } else if (position > 1) {
                    biyou.visibility =
                        if (subData.positionList[position - 2].is_need() == 0) View.GONE else View.VISIBLE
                }
            }

            // Clears any corner badge left from a member this holder showed before.
            addBtn.setCornerId("")
            val aaa=frag.subData.liuchenStatus
            // Taking a seat is offered when there is no flow state or the current step allows
            // shangmai; otherwise the seat shows a lock and hides its mic.
            if ((aaa!=null&&aaa.shangmai==1)||util.isEmpty(frag.subData.liuchenStatus)) {
                addBtn.setHead(R.drawable.add1, R.drawable.transfer_white_corner_30)
                addBtn.setOnClickListener {
                    listener?.onclick("", role, addBtn)
                }
            } else {
                addBtn.setHead(R.drawable.lock2, R.drawable.transfer_white_corner_30)
                mai.visibility=View.GONE
                // An empty listener is set so a recycled holder keeps no tap action from an
                // earlier binding.
                addBtn.setOnClickListener {}
            }
            // Reached only for empty seats, after the add or lock head is set.
            addBtn.setSize()
        }
    }


}
