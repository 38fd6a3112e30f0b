package tech.pelvira.www.nani.chanage

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zyyoona7.popup.EasyPopup
import java.lang.ref.WeakReference
import java.util.Date

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.TagList
import tech.pelvira.www.nani.widget.gift.emotionViewFragment
import tech.pelvira.www.nani.widget.gift.giftViewFragment
import tech.pelvira.www.nani.widget.popupView

open class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {
    private var chanageId: Int = -1
    private var inflate: View? = null
    private var popHead: WeakReference<BottomSheetDialog>? = null
    private var joinmemberList = ArrayList<chanagemember>()

    /**
     * 头像功能弹窗
     */
    var mCirclePop: EasyPopup? = null
    private var list: List<String>? = null

    /**
     * 频道数据加载完成后初始化界面，满足条件时自动加入频道
     */
    fun finfishCollection() {
        // Data can arrive after the screen is closing, so all view work and the auto-join are
        // skipped once the activity is finishing or destroyed.
        if (!isDestroyed && !isFinishing) {
            binding.keyboardLayout.toolB.setOnClickListener { popToolView() }
            if (isZhuchi()) {
                // The card is shown only when updateStatus reports true for the current
                // liuchenStatus, is_auto and liuchen values.
                if (binding.newJishiView.updateStatus(subData.liuchenStatus, subData.is_auto, subData.liuchen)) {
                    showCard(true)
                }
            }
            binding.recy.setZhuchi(isZhuchi())
            binding.recy.setPersonal(true)
            updateRole()
            binding.newJishiView.setZhuchi(isZhuchi())
            chanageStatusNew(subData)
            SocketService.getInstance().joinChanage(chanageId, 0, 0)
            binding.loading1.visibility = View.GONE
            // Auto-join needs all four: status below 2, is_baoming above 0, isXianshang false for
            // the current user, and the current time at or after plan_time.
            if (subData.status < 2 && subData.is_baoming > 0
                && !isXianshang(AppApplication.userinfo.id)
                && Date().compareTo(TimeUtil.stringtoDate(subData.plan_time)) >= 0
            ) {
                // The join result is ignored on both success and failure, so a failed join leaves
                // no trace here.
                Fuel.post(
                    UrlList.JOINCHANAGE,
                    listOf(
                        "chanageId" to chanageId,
                        "memberId" to AppApplication.userinfo.id,
                        "type" to maiPosition(subData.canyu_type)
                    )
                ).responseObject<res_general> { _, _, result ->
                    result.success { }
                    result.failure { }
                }
            }
        }
    }

    /**
     * 聊天自定义表情框
     */
    fun popEmotions() {
        val fragment = emotionViewFragment(this, chanageId)
        fragment.show(supportFragmentManager, "dialog")
    }

    /**
     * 送礼物。
     */
    fun popGifts(userinfo: Userinfo?, list: ArrayList<chanagemember> = ArrayList()) {
        val fragment = giftViewFragment(this, chanageId, userinfo, list)
        fragment.show(supportFragmentManager, "dialog")
    }

    /**
     * 弹出个人头像功能窗口
     */
    fun popHead(item: chanagemember, view: View) {
        // The role menu appears only when saizhiCaiyong is 3, the user is the host, results are
        // not finished and the member holds a position. Every other case opens the profile.
        if (subData.saizhiCaiyong == 3 && isZhuchi()) {
            if (subData.is_finish == 0) {
                if (item.type != 0) {
                    //有赛制位置
                    val listTemp = ArrayList<String>()
                    listTemp.add(getString(R.string.gerenziliao))
                    listTemp.add(getString(R.string.jiaose))
                    //更换角色的荷载
                    val dataTemp = ArrayList<keyvalues>()
                    val keyTemp = ArrayList<String>()
                    //列出未用角色选项满足 任意条件就不展示 1、已出现的 2、已添加的。
                    l1@ for (position in subData.positionList) {
                        for (member in joinmemberList) {
                            if (member.type == position.position) {
                                continue@l1
                            }
                        }

                        for (key in dataTemp) {
                            if (key.key == position.roleName) {
                                continue@l1
                            }
                        }

                        keyTemp.add(position.roleName)
                        dataTemp.add(keyvalues(position.roleName, position.position))

                    }
                    // The reassign entry appears only when at least one unused role is left.
                    if (dataTemp.size > 0) {
                        listTemp.add(getString(R.string.chongxinfenpeijiaose))
                    }
                    // The label shows the action, not the state. Its click sends the opposite of
                    // show_name, so 1 is posted as 0.
                    listTemp.add(getString(if (item.show_name == 1) R.string.yincangjiaose else R.string.xianshijiaose))
                    listTemp.add(getString(if (item.taotai == 1) R.string.quxiaotaotai else R.string.taotai))
                    if (!util.isEmpty(subData.tags)) {
                        listTemp.add(getString(R.string.shezhizhuangtai))
                    }
                    listTemp.add(getString(R.string.sixin))

                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    val x = location[0]
                    val y = location[1]
                    // The popup opens on the side with more room. With a screen 2000 px tall, y =
                    // 1200 and height 100, there are 700 px below and 1200 above, so showTop is
                    // true.
                    val showTop = y > ScreenUtil.getScreenHeightPx(this) - y - view.height
                    val showRight = x > ScreenUtil.getScreenWidthPx(this) - x - view.width

                    // The popup view receives the inverse of showTop, together with showRight.
                    val parent = popupView(this, !showTop, showRight)
                    //菜单项
                    for (index in listTemp.indices) {
                        val layout = TextView(this)
                        layout.text = listTemp[index]
                        layout.gravity = Gravity.CENTER
                        layout.setTextColor(getColor(R.color.mainBlack))
                        // -1 is MATCH_PARENT, so each item spans the popup width at 45 dp tall.
                        layout.layoutParams =
                            LinearLayout.LayoutParams(-1, dp2px(45, this), 0f)
                        layout.setOnClickListener {
                            mCirclePop?.dismiss()
                            // Clicks are routed by comparing label text with string resources. Two
                            // resources with the same text would always take the first matching
                            // branch.
                            if (listTemp[index] == getString(R.string.gerenziliao)) {
                                clickHead(item)
                            } else if (listTemp[index] == getString(R.string.jiaose)) {
                                val sendMemberRole = getRole(item.memberId)
                                util.popDialog(
                                    this, getString(R.string.jiaose), sendMemberRole.roleDes
                                )
                            } else if (listTemp[index] == getString(R.string.chongxinfenpeijiaose)) {
                                util.popBottomView(
                                    this, keyTemp, popHeadItemClick(
                                        this, item, dataTemp
                                    )
                                )
                            } else if (listTemp[index] == getString(R.string.yincangjiaose) || listTemp[index] == getString(
                                    R.string.xianshijiaose
                                )
                            ) {
                                //切换角色名显示
                                Fuel.post(
                                    UrlList.CHANAGE + "/tool/" + subData.id,
                                    listOf(
                                        "type" to "showName",
                                        "memberId" to item.memberId,
                                        "status" to if (item.show_name == 1) 0 else 1
                                    )
                                ).responseObject<res_general> { _, _, _ ->
                                }
                            } else if (listTemp[index] == getString(R.string.quxiaotaotai) || listTemp[index] == getString(
                                    R.string.taotai
                                )
                            ) {
                                //切换淘汰状态
                                Fuel.post(
                                    UrlList.CHANAGE + "/tool/" + subData.id,
                                    listOf(
                                        "type" to "taotai",
                                        "memberId" to item.memberId,
                                        "status" to if (item.taotai == 1) 0 else 1
                                    )
                                ).responseObject<res_general> { _, _, _ ->
                                }
                            } else if (listTemp[index] == getString(R.string.shezhizhuangtai)) {
                                //设置状态
                                chooseId = item.id
                                popStatus(item.tags)
                            } else if (listTemp[index] == getString(R.string.sixin)) {
                                //私信功能
                                val intent = Intent(
                                    this@PersonalChannelActivity, SessionActivity::class.java
                                )
                                intent.putExtra("chatWith", item.memberId)
                                startActivity(intent)
                            }
                        }
                        parent.addSubview(layout)
                    }
                    if (showTop) {
                        mCirclePop =
                            EasyPopup.create().setContentView(parent).setAnimationStyle(R.style.RightBottomPopAnim)
                                //是否允许点击PopupWindow之外的地方消失
                                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.3f).apply()
                        // The two branches differ only in animation style and the vertical
                        // placement argument.
                        mCirclePop?.showAtAnchorView(view, 1, 0, 0, 0)
                    } else {
                        mCirclePop =
                            EasyPopup.create().setContentView(parent).setAnimationStyle(R.style.RightTop2PopAnim)
                                //是否允许点击PopupWindow之外的地方消失
                                .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.3f).apply()
                        mCirclePop?.showAtAnchorView(view, 2, 0, 0, 0)
                    }

                } else {
                    //不是剧本身份。看资料
                    clickHead(item)
                }
            } else {
                //已发布结果。看资料
                clickHead(item)
            }
        } else {
            clickHead(item)
        }
    }

    /**
     * This field is set just before popStatus opens. The tag listener reads it at click time, so
     * it always targets the member whose menu was opened last.
     */
    var chooseId = 0

    /** 状态窗 */
    fun popStatus(tag: String?) {
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.pop_tag, window?.decorView as ViewGroup, false)
        val taglist = layout.findViewById<TagList>(R.id.tagList)

        //所有标签
        val list = subData.tags.split(",")
        taglist.showTag(list.toCollection(ArrayList()))
        //已选择的标签
        if (tag != null && tag != "") taglist.setSelectKeyword(tag.split(",").toCollection(ArrayList()))

        taglist.setOnClickListener(object : TagList.ItemClickListener {
            override fun onClick(currentSelectedkeywords: String, allSelectedKeywords: List<String>) {
                // Every click posts the full current selection joined with commas, not just the
                // tag that was clicked.
                postTag(chanageId, taglist.selectKeyword.joinToString(","), chooseId)
            }
        })
        util.popBottomCustomView(this, layout)

    }

    fun postTag(chanageId: Int, tags: String, chanageMemberId: Int) {
        Fuel.post("/addTag",
            arrayListOf<Pair<String, Any?>>("chanageId" to chanageId, "tags" to tags, "chanageMemberId" to chanageMemberId)
        ).responseObject<res_general> { _, _, _ ->
        }
    }

}
