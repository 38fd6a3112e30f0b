package tech.pelvira.www.nani.ui.NewZhibo

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.zyyoona7.popup.EasyPopup
import java.io.Reader
import java.lang.ref.WeakReference
import java.util.Date
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.activitys.SessionActivity
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingView
import tech.pelvira.www.nani.widget.gift.emotionViewFragment
import tech.pelvira.www.nani.widget.gift.giftViewFragment
import tech.pelvira.www.nani.widget.onlineList
import tech.pelvira.www.nani.widget.popupView

class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe,BaseChanage  {
    private var chanageId =  0
    private lateinit var list: List<String>
    private lateinit var joinmemberList: ArrayList<chanagemember>
    private var popHead: WeakReference<BottomSheetDialog>? = null
    private var popTool: WeakReference<BottomSheetDialog>? = null

    var mCirclePop: EasyPopup? = null
    fun popHead(item: chanagemember, view: View) {
            // The menu appears only for a host when saizhiCaiyong is 3, the session is not
            // finished and the member's type is not 0. Every other tap goes straight to the
            // profile.
            if(subData.saizhiCaiyong == 3&& isZhuchi()&&subData.is_finish==0&& item.type!=0){
                // This local list shadows the field of the same name, and the click handler reads
                // list[index] from this local.
                var list =  ArrayList<String>()

                list.add("个人资料")
                list.add("角色介绍")
                val roles = java.util.ArrayList<keyvalues>()
                var roleNames = arrayListOf<String>()
                // Collect the roles not yet taken by a joined member, each name once
                subData.positionList.forEach { position ->
                    var status = false
                    joinmemberList.forEach {
                        if(it.type == position.position) status = true
                    }
                    roles.forEach {
                        if(it.key == position.roleName) status = true
                    }
                    if(!status){
                        roleNames.add(position.roleName)
                        roles.add(keyvalues(position.roleName,position.position))
                    }

                }
                // The reassign option is offered only when at least one role is still free.
                if(roles.size > 0) list.add("重新分配角色")
                // Each label reflects the member's current state, and its request sends the
                // opposite status: 1 when the flag is not 1, otherwise 0.
                list.add(if (item.show_name == 1)"隐藏角色"else"显示角色" )
                list.add(if (item.taotai == 1) "取消淘汰" else "淘汰")

                if(!util.isEmpty(subData.tags)) list.add("设置状态")
                list.add("私聊")
                val positionLocalData = IntArray(2)
                view.getLocationOnScreen(positionLocalData)
                var x = positionLocalData[0]
                val y = positionLocalData[1]
                // direc is false when there is more room above the view than below it. Example:
                // screen height 2000, view at y=1500 with height 100, so 1500 above against 400
                // below gives false. That case uses gravity 1 with the bottom animation; otherwise
                // gravity 2 with the top animation.
                val direc = if(y>ScreenUtil.getScreenHeightPx(this@PersonalChannelActivity)-y-view.height) false else true
                // right is true when there is more room to the left of the view than to its right.
                val right =x>ScreenUtil.getScreenWidthPx(this@PersonalChannelActivity)-x-view.width
                val contentView =
                    popupView(context = this, isTop = direc,isRight = right)
                list.forEachIndexed { index, s ->
                    val tv = TextView(this@PersonalChannelActivity)
                    tv.text = s
                    tv.gravity = Gravity.CENTER
                    tv.setTextColor(getColor(R.color.mainBlack))
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dp2px(45, this@PersonalChannelActivity),
                        0F
                    )
                    tv.layoutParams = layoutParams
                    tv.setOnClickListener {
                        mCirclePop?.dismiss()
                        // Actions are chosen by comparing the label text, so each string here must
                        // match the one added to the menu exactly.
                        if (list[index] == "个人资料") {
                            clickHead(item)
                        } else if (list[index] == "角色介绍") {
                            val role = getRole(item.memberId)
                            util.popDialog(this@PersonalChannelActivity,"角色介绍",role.roleDes)
                        } else if(list[index] == "重新分配角色"){
                            // roleNames and roles are appended together, so an index in the picker
                            // points at the same role in both lists.
                            util.popBottomView(this,roleNames,  RoleAssignListener(this,item,roles))
                        } else if(list[index] == "隐藏角色"||list[index] == "显示角色"){
                            Fuel.post(
                                UrlList.CHANAGE+"/tool/"+subData.id, listOf("type" to "showName","memberId" to item.memberId,"status" to if (item.show_name != 1) 1 else 0)
                            ).response(object : ResponseDeserializable<Any> {
                                override fun deserialize(reader: Reader): Any? {
                                    return Gson().fromJson(
                                        reader, object : com.google.gson.reflect.TypeToken<Any>() {}.type
                                    )
                                }
                            }, ShowNameResultHandler)
                        }else if(list[index] == "取消淘汰"||list[index] == "淘汰"){
                            Fuel.post(
                                UrlList.CHANAGE+"/tool/"+subData.id, listOf("type" to "taotai","memberId" to item.memberId,"status" to if (item.taotai != 1) 1 else 0)
                            ).response(object : ResponseDeserializable<Any> {
                                override fun deserialize(reader: Reader): Any? {
                                    return Gson().fromJson(
                                        reader, object : com.google.gson.reflect.TypeToken<Any>() {}.type
                                    )
                                }
                            }, TaotaiResultHandler)
                        }else if(list[index] == "设置状态"){
                            // chooseId is set to this member's id before popStatus opens.
                            chooseId = item.id
                            popStatus(item.tags)
                        }else if(list[index] == "私聊"){
                            var intent = Intent(this,SessionActivity::class.java)
                            intent.putExtra("chatWith",item.memberId)
                            startActivity(intent)
                        }

                    }
                    contentView?.addSubview(tv)
                }
                if(!direc){
                    mCirclePop =  EasyPopup.create()
                        .setContentView(contentView)
                        .setAnimationStyle(R.style.RightBottomPopAnim)
                        //是否允许点击PopupWindow之外的地方消失
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        //控制弹窗背景的暗度，取值范围 0.0f-1.0f
                        .setDimValue(0.3f)
                        .apply()
                        mCirclePop?.showAtAnchorView(view, 1, 0, 0, 0)
                }else{
                    mCirclePop =  EasyPopup.create()
                        .setContentView(contentView)
                        .setAnimationStyle(R.style.RightTop2PopAnim)
                        //是否允许点击PopupWindow之外的地方消失
                        .setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        //控制弹窗背景的暗度，取值范围 0.0f-1.0f
                        .setDimValue(0.3f)
                        .apply()
                        mCirclePop?.showAtAnchorView(view, 2, 0, 0, 0)
                }


            }else{
                clickHead(item)
            }
    }


    var chooseId = 0
    private var bottomSheetView11: View? = null
    fun popSh() {
        // The sheet view is inflated once and reused. On later calls it is first removed from its
        // old parent, because a view that still has a parent cannot be added again.
        if (bottomSheetView11 == null) {
            bottomSheetView11 = LayoutInflater.from(this)
                .inflate(R.layout.chanage_voice, window.decorView as ViewGroup, false)
            val slider = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider1)
            val slider1 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider2)
            val slider2 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider3)
            // All three sliders run from 0 to 100 and start at 100.
            slider.max = 100
            slider.progress = 100
            slider.setOnSeekBarChangeListener(VoiceBarListener())
            slider1.max = 100
            slider1.progress = 100
            slider1.setOnSeekBarChangeListener(VoiceBar1Listener())
            slider2.max = 100
            slider2.progress = 100
            slider2.setOnSeekBarChangeListener(VoiceBar2Listener())
        } else {
            (bottomSheetView11!!.parent as ViewGroup).removeView(bottomSheetView11)
        }
        val bottom = util.popBottomCustomView(this, bottomSheetView11!!)
        // Only a weak reference to the sheet is kept, so this field does not hold the dialog
        // alive.
        popTool = WeakReference(bottom)
    }

    override fun finfishCollection(){
        // The callback can arrive after the screen has closed, so nothing is touched once it is
        // destroyed or finishing.
        if(!isDestroyed&&!isFinishing){
            findViewById<ChatKeyboardLayout>(R.id.keyboardLayout).toolB.setOnClickListener {
                popToolView()
            }
            if(isZhuchi()){
                // The card is shown only when updateStatus reports true.
                if(findViewById<NewJishiView>(R.id.newJishiView).updateStatus(subData.liuchenStatus,subData.is_auto,subData.liuchen)){
                    showCard(true)
                }
            }
            findViewById<onlineList>(R.id.recy).setZhuchi(isZhuchi())
            findViewById<onlineList>(R.id.recy).setPersonal(true)
            updateRole()
            findViewById<NewJishiView>(R.id.newJishiView).setZhuchi(isZhuchi())
            chanageStatusNew(subData)
            SocketService.getInstance().joinChanage(
                id = chanageId, parentId = 0, ke = 0
            )
            findViewById<LoadingView>(R.id.loading1).visibility = View.GONE
            // Auto-join applies only while status is below 2, the session has sign-ups and the
            // current user is not already on it.
            if(subData.status  < 2 && subData.is_baoming > 0 && !isXianshang(AppApplication.userinfo.id)){
                val curDate =  Date()
                val startDate = TimeUtil.stringtoDate(subData.plan_time)
                // The join is sent only once the current time has reached plan_time, including the
                // exact moment. The result is only logged.
                if(curDate.compareTo(startDate)>=0){
                    Fuel.post(
                        UrlList.JOINCHANAGE, listOf("chanageId" to chanageId,"memberId" to AppApplication.userinfo.id,"type" to maiPosition(subData.canyu_type))
                    ).response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? {
                            return Gson().fromJson(
                                reader, object : com.google.gson.reflect.TypeToken<res_general>() {}.type
                            )
                        }
                    }) { request: Request, response: Response, result: Result<res_general, FuelError> ->
                        result.success {
                            LogUtils.e(it)
                        }
                        result.failure {
                            LogUtils.e(it)
                        }
                    }
                }

            }

        }
    }

    /**
     * With no list given, the gift dialog receives an empty member list.
     */
    fun popGifts(userinfo: userinfo?,list:ArrayList<chanagemember> = arrayListOf()) {
        val giftViewFragment = giftViewFragment(this, chanageId = chanageId,userinfo=userinfo,memberLlist = list)
        // The gift and emotion dialogs both use the tag "dialog".
        giftViewFragment.show(super.getSupportFragmentManager(), "dialog")
    }

    fun popEmotions() {
        val giftViewFragment = emotionViewFragment(this, chanageId = chanageId)
        giftViewFragment.show(super.getSupportFragmentManager(), "dialog")
    }


}
