package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.CommonData
import tech.pelvira.www.nani.models.urls.datamodel.CommonData2
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.SessionActivity
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.widget.tag.TagList

/**
 * Channel screen that builds bottom-sheet popups for tag editing and member profiles and posts
 * member actions with Fuel.
 */
open class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe,
    BaseChanage {

    /**
     * Held weakly so the click handlers can dismiss the open profile sheet without keeping a
     * closed dialog alive. Every use goes through ?.get()?, which does nothing once the sheet has
     * been collected.
     */
    private var popHead: WeakReference<BottomSheetDialog>? = null
    private var dialog: AlertDialog? = null

    private var inflate: View? = null

    private var chanageId = 0

    /**
     * 编辑tag
     * @param tag String?
     */
    fun popStatus(tag: String?) {
        val inflater = LayoutInflater.from(this)
        val viewGroup = window.decorView as ViewGroup
        val inflate1 = inflater.inflate(R.layout.pop_tag, viewGroup, false)
        val tagList = inflate1.findViewById<TagList>(R.id.tags)
        // Channel tags are stored comma-separated. An empty string still yields one empty tag,
        // because "".split(",") returns [""].
        val tags: List<String> = ArrayList(getSubData().tags.split(","))
        tagList.showTag(tags)

        // A null or empty tag leaves the preselection unset. Otherwise "a,b" preselects ["a",
        // "b"].
        if (tag != null && tag != "") {
            tagList.selectKeyword = ArrayList(tag.split(","))
        }
        tagList.setOnClickListener(object : TagList.ItemClickListener {
            override fun onClick(
                currentSelectedkeywords: String,
                allSelectedKeywords: List<String>
            ) {
                // Each click sends the whole current selection joined by commas, not just the
                // clicked keyword.
                postTag(getChanageId(), tagList.selectKeyword.joinToString(","), getChooseId())
            }

        })
        util.popBottomCustomView(this, inflate1 )

    }

    /**
     * The reply is parsed into CommonData<String> and then discarded, so a failed post leaves the
     * popup unchanged.
     */
    fun postTag(chanageId: Int, tags: String, chanageMemberId: Int) {
        Fuel.post(
            "/addTag",
            arrayListOf(
                "chanageId" to chanageId,
                "tags" to tags,
                "chanageMemberId" to chanageMemberId
            )
        )
            .response(object : ResponseDeserializable<CommonData<String>> {
                override fun deserialize(reader: Reader): CommonData<String>? {
                    return Gson().fromJson(reader, object : TypeToken<CommonData<String>>() {}.type)
                }

            }) { _, _, _ ->
            }
    }

    //成员资料弹窗
    fun clickHead(item: chanagemember) {
        val inflater = LayoutInflater.from(this)
        val viewGroup = window.decorView as ViewGroup
        val inflate1 = inflater.inflate(R.layout.check_person, viewGroup, false)
        val head = inflate1.findViewById<Head>(R.id.head)
        val nickName = inflate1.findViewById<NickName>(R.id.nickname)
        val brief = inflate1.findViewById<MyTextView>(R.id.brief)
        val nimingButton = inflate1.findViewById<Button>(R.id.niming)
        val letoutButton = inflate1.findViewById<Button>(R.id.letout)
        val jinmaiButton = inflate1.findViewById<Button>(R.id.jinmai)
        val voteButton = inflate1.findViewById<Button>(R.id.vote)
        val giftButton = inflate1.findViewById<ImageView>(R.id.gift)

        //评价
        val pingjiaLayout = inflate1.findViewById<LinearLayout>(R.id.pingjia)
        //好感度
        val haoganLayout = inflate1.findViewById<LinearLayout>(R.id.haogan)
        //人格
        val characterLayout = inflate1.findViewById<LinearLayout>(R.id.character)
        //好感btn
        val haoganBtnLayout = inflate1.findViewById<MyTextView>(R.id.haoganBtn)
        //好感text
        val haoganTextLayout = inflate1.findViewById<MyTextView>(R.id.haoganText)
        //人格Btn
        val rengeBtnLayout = inflate1.findViewById<MyTextView>(R.id.rengeBtn)
        //人格
        val rengeTextLayout = inflate1.findViewById<MyTextView>(R.id.rengeText)
        // The card opens a chat only for other members, so a user never starts a session with
        // themself.
        if (item.memberId != AppApplication.userinfo.id) {
            val card = inflate1.findViewById<LinearLayout>(R.id.card)
            card.setOnClickListener {
                val intent = Intent(this, SessionActivity::class.java)
                intent.putExtra("chatWith", item.memberId)
                startActivity(intent)
            }
        }
        //评位
        val pingwei  = inflate1.findViewById<LinearLayout>(R.id.pingwei1)
        val pingweiBtnLayout = inflate1.findViewById<MyTextView>(R.id.pingweiBtn)
        val pingweiTextLayout = inflate1.findViewById<MyTextView>(R.id.pingweiText)
        //领导力
        val leader  = inflate1.findViewById<LinearLayout>(R.id.leaderLayout)
        val leaderBtnLayout = inflate1.findViewById<MyTextView>(R.id.leaderBtn)
        val leaderTextLayout = inflate1.findViewById<MyTextView>(R.id.leaderText)

        // Members cannot rate themselves, so the rating entry is hidden on their own profile.
        if (item.memberId == AppApplication.userinfo.id) {
            pingjiaLayout.visibility = View.GONE

        } else {

            pingjiaLayout.visibility = View.VISIBLE
            pingjiaLayout.setOnClickListener {
                val personalChannel = PopDafenFragment(item.memberId)
                personalChannel.show(supportFragmentManager, "dialog")
            }
        }

        //评位
        if (item.scores_pingwei > 0F) {
            pingweiBtnLayout.text = item.scores_pingwei.toString() + "分"
            pingweiTextLayout.text = item.scoresPingweiNum.toString() + "人评价"
            pingwei.visibility = View.VISIBLE
        } else {
            pingwei.visibility = View.GONE
        }
        //领导力
        if (item.scores_leader > 0F) {
            leaderBtnLayout.text = item.scores_leader.toString() + "分"
            leaderTextLayout.text = item.scoresLeaderNum.toString() + "人评价"
            leader.visibility = View.VISIBLE
        } else {
            leader.visibility = View.GONE
        }


        if (item.scores > 0F) {
            haoganBtnLayout.text = item.scores.toString() + "好感"
            haoganTextLayout.text = item.scoresNum.toString() + "人评价"
            //评价
            haoganLayout.visibility = View.VISIBLE
        } else {
            haoganLayout.visibility = View.GONE
        }
        // The personality row shows only when character is non-empty. Its count is shown as
        // "<n>人认可".
        if(!util.isEmpty(item.character)){
            characterLayout.visibility = View.VISIBLE
            rengeTextLayout.text = item.characterNum.toString()+"人认可"
            rengeBtnLayout.text = item.character.toString()

        }else{
            characterLayout.visibility = View.GONE
        }


        // Both buttons start hidden. The online check further down is the only place that shows
        // them again.
        letoutButton.visibility = View.GONE
        jinmaiButton.visibility = View.GONE

        //自己是麦主
        if (getSubData().memberId == AppApplication.userinfo.id) {
            voteButton.visibility = View.VISIBLE
            //不能踢麦主自己
            if (item.memberId == getSubData().memberId) {
                voteButton.visibility = View.GONE
            }

            voteButton.text = "踢它下麦"

            voteButton.setOnClickListener {
                popHead?.get()?.dismiss()
                // This hits the same endpoint as leaving the mic queue. "tiren" set to 1 is what
                // marks it as a kick. "type" is 1 only when the member's type is 0 and isZhuchi()
                // is true, and 0 otherwise.
                Fuel.post(
                    UrlList.JOINCHANAGE,
                    listOf(
                        "chanageId" to chanageId,
                        "type" to if (item.type == 0 && isZhuchi()) {
                            1
                        } else {
                            0
                        },
                        "tiren" to 1,
                        "typeS" to 0,
                        "memberId" to item.memberId,
                        "memberType" to item.type,
                        "category" to 0
                    )
                ).response(
                    object : ResponseDeserializable<CommonData<String>> {
                        override fun deserialize(reader: Reader): CommonData<String>? {
                            return Gson().fromJson(
                                reader,
                                object : TypeToken<CommonData<String>?>() {}.type
                            )
                        }
                    })
                { _, _, _ ->
                }
            }


        } else {
            voteButton.visibility = View.GONE


        }
        /**
         * 送礼物
         */
        giftButton.setOnClickListener {
            popHead?.get()?.dismiss()
            // The gift popup receives a userinfo that carries only the id and head; all other
            // fields keep their defaults.
            val creceiver = userinfo()
            creceiver.id = item.memberId
            creceiver.head = item.head

            popGifts(creceiver)
        }

        // Anonymous members show memberId 0, no head, no corner badge and the name "匿名", so their
        // identity is not shown.
        if (item.is_secret == 1) {
            head.memberId = 0

            head.setData("")
            head.cornerId = ""
            nickName.setText("匿名", 0, 0, 0)
        } else {
            head.memberId = item.memberId
            head.cornerId = item.cornerId
            head.setData(item.head)
            nickName.setText(item.nickname, item.level, item.role, item.membership)
        }
        if (item.memberId == AppApplication.userinfo.id) {
            nimingButton.visibility = View.VISIBLE
            // The label reflects the current state, and the request sends the opposite: status 1
            // when not anonymous, 0 when anonymous.
            if (isNiming()) {

                nimingButton.text = "取消匿名"
            } else {
                nimingButton.text = "匿名"

            }
            nimingButton.setOnClickListener {
                Fuel.post(
                    UrlList.CHANAGE + "/tool/" + getSubData().id,
                    listOf(
                        "type" to "niming",
                        "memberId" to item.memberId,
                        "status" to if (!isNiming()) {
                            1
                        } else {
                            0
                        }

                    )
                ).response(object : ResponseDeserializable<CommonData2> {
                    override fun deserialize(reader: Reader): CommonData2? {
                        return Gson().fromJson(
                            reader,
                            object : TypeToken<CommonData2>(

                            ) {
                            }.type
                        )
                    }


                }) { _, _, _ ->
                }
            }
        } else {
            nimingButton.visibility = View.GONE
        }

        brief.text = item.brief
        //成员在线上且type>0
        if (isXianshang(item.memberId) && item.type > 0) {
            if (item.memberId == AppApplication.userinfo.id) {
                letoutButton.visibility = View.VISIBLE

            }
            //自己是麦主
            if (getSubData().memberId == AppApplication.userinfo.id) {
                letoutButton.visibility = View.VISIBLE
                jinmaiButton.visibility = View.VISIBLE
                // The label toggles on isInJinmai, so the same button both mutes and unmutes.
                jinmaiButton.text = if (isInJinmai(item.memberId)) {
                    "取消禁麦"
                } else {
                    "禁麦"
                }

            }
        }
        /**
         * 离开麦序
         */
        letoutButton.setOnClickListener {

            popHead?.get()?.dismiss()
            // This is the same request as the kick but without "tiren", which makes it a plain
            // leave.
            Fuel.post(
                UrlList.JOINCHANAGE,
                listOf(
                    "chanageId" to chanageId,
                    "type" to if (item.type == 0 && isZhuchi()) {
                        1
                    } else {
                        0
                    },
                    "typeS" to 0,
                    "memberId" to item.memberId,
                    "memberType" to item.type,
                    "category" to 0
                )
            ).response(
                object :
                    ResponseDeserializable<CommonData<chanage>> {
                    override fun deserialize(reader: Reader): CommonData<chanage>? {
                        return Gson().fromJson(
                            reader,
                            object : TypeToken<CommonData<chanage>?>() {}.type
                        )
                    }
                })
            { _, _, _ ->
            }
        }
        /**
         * 禁麦
         */
        jinmaiButton.setOnClickListener {

            clickHeadJinmai(item, it)

        }


        val bottomSheet: BottomSheetDialog = util.popBottomCustomView(this, inflate1)
        // The new sheet replaces any earlier reference, so only the most recent profile popup is
        // dismissed by the buttons.
        popHead = WeakReference(bottomSheet)
        val window =bottomSheet.window
        val bottomSheet1: View? = window?.findViewById(R.id.design_bottom_sheet)
        // Makes the Material sheet container transparent so only the layout's own background is
        // drawn.
        bottomSheet1?.setBackgroundResource(R.color.trans)

        syncS()
    }

}
