package tech.pelvira.www.nani.chanage

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.toupiao
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.util

class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {



    override var adapter: ChanageMemberAdapter? = null

    private var chanageId: Int = 0

    private var inflate: View? = null
    private var dialog: AlertDialog? = null

    var joinmemberList: ArrayList<chanagemember>? = null
        private set


    var isUp: Boolean = false

    /**
     * This value is persisted through Preference and defaults to 0 when nothing is stored.
     */
    var isAutoOpenMai: Int by Preference("isAutoOpenMai", 0)




    /**
     * 弹窗 投票
     */
    private fun onMessageEventClick(data: chanagestatus, convertView: View) {
        // Nothing is shown when the status has no vote attached.
        data.toupiao?.let { popToupiao(it) }
    }


    fun operateOutline(voteId: Int, type: Int, memberId: Int) {
        Fuel.post(
            "/letout/toupiao",
            listOf(
                "voteId" to voteId,
                "type" to type,
                "memberId" to memberId
            )
        )
            .responseObject<res_general> { _, _, (data, error) ->
                error?.let {
                    // Unlisted status codes fall back to the generic error message.
                    when (it.response.statusCode) {
                        424 -> T.show("保密状态不能添加线下同意")
                        425 -> T.show("判定者已经是线下同意")
                        426 -> T.show("转赠对象没有投票权利")
                        427 -> T.show("判定者不能是线下判定")
                        428 -> T.show("转赠给被转赠者")
                        429 -> T.show("已经死亡")
                        430 -> T.show("已经失去投票权利")
                        431 -> T.show("转赠对象是永久无投票权")
                        else -> T.show("操作出错")
                    }

                }
                data?.let {
                    T.show("操作成功")
                }
            }
    }

    fun operateTool(tag: Int) {
        // Only tag 3 is handled. Other tags do nothing.
        if (tag == 3) {
            //投票
            showToupiao()
        }
    }

    fun operateTool(type: String, text: String, status: Int) {

        Fuel.post(
            "${UrlList.CHANAGE}/tool/$chanageId",
            listOf(
                "text" to text,
                "type" to type,
                "status" to status
            )
        )
            .responseObject<res_general> { _, _, result ->
                result.success {
                    T.show("操作完成")
                }
                result.failure {
                    // Only codes 435 to 446 show a message. There is no else branch, so other
                    // failure codes show nothing.
                    when (it.response.statusCode) {
                        435 -> T.show("404没人啦,操作不存在者")
                        436 -> T.show("405你已经死了，操作者已经死亡")
                        437 -> T.show("435.该目标必须是在线者，操作目标不是在线")
                        438 -> T.show("436.该目标已经在狱中，操作目标已在狱中")

                        439 -> T.show("439.功勋值不够，功勋值不够")
                        440 -> T.show("440.目标剩余行动，目标剩余行动不够")
                        441 -> T.show("441.公爵无法下")
                        442 -> T.show("442.会员无法下")
                        443 -> T.show("加入时间未到")
                        444 -> T.show("444.目标已死亡，目标已死亡")
                        445 -> T.show("445.目标已应一半界限")
                        446 -> T.show("446.目标已超过界限")
                    }

                }
            }

    }

    /**
     * Voting is allowed by vote type: 0 lets anyone vote, 1 checks the user's roleId against ids,
     * 2 checks the user's member type against ids, and 3 allows only users for whom isXianshang is
     * false. Any other type returns false.
     */
    fun canVote11(toupiaoData: toupiao): Boolean {
        var canVote = true
        if (toupiaoData.type == 0) {
            //所有人都可以
        } else if (toupiaoData.type == 1) {

            //如果不在剧组，则不可以
            canVote = adapter?.joinmemberList?.let {
                var result = false
                for (i in it) {
                    if (i.memberId == AppApplication.userinfo.id) {
                        // ids is compared as comma-separated exact strings. For example, "2,5"
                        // matches roleId 5, but "2, 5" would not because of the leading space.
                        toupiaoData.ids.split(",").forEach {
                            if (it == i.roleId.toString())
                                result = true
                        }
                    }
                }
                result
            } ?: false

        } else if (toupiaoData.type == 2) {

            //如果不在剧组，则不可以
            canVote = adapter?.joinmemberList?.let {
                var result = false
                for (i in it) {
                    if (i.memberId == AppApplication.userinfo.id) {

                        toupiaoData.ids.split(",").forEach {
                            if (it == i.type.toString())
                                result = true
                        }
                    }
                }
                result
            } ?: false

        } else if (toupiaoData.type == 3) {
            if (isXianshang(AppApplication.userinfo.id))
                canVote = false
            else
                canVote = true

        } else {
            canVote = false
        }
        //如果已经投过，则不可以
        for (i in toupiaoData.items) {
            for (j in i.votes) {
                if (j.memberId == AppApplication.userinfo.id) {
                    canVote = false
                }
            }
        }

        return canVote
    }

    fun popToupiao(toupiaoData: toupiao) {
        val inflateReport = LayoutInflater.from(this)
            .inflate(R.layout.fragment_tiaozhan_sub, window.decorView as ViewGroup, false)


        inflateReport.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@PersonalChannelActivity)
            val adapter = PopMultiToupiaoAdapter(
                this@PersonalChannelActivity
            )
            adapter.setData(toupiaoData)
            // The vote permission is computed once when the popup opens and is not refreshed while
            // it stays open.
            adapter.canVote = canVote11(toupiaoData)
            setAdapter(adapter)
        }

        util.popBottomCustomView(this, inflateReport)


    }

    fun popMai() {
        val inflateReport = LayoutInflater.from(this)
            .inflate(R.layout.fragment_tiaozhan_sub, window?.decorView as ViewGroup, false)
        inflateReport.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@PersonalChannelActivity)
            val chanageList = subData.positionList
            val adapter = PopMaiListAdapter(this@PersonalChannelActivity,
                false, chanageList, this@PersonalChannelActivity.adapter?.joinmemberList ?: arrayListOf(),
                object : OnItemClickListener {
                    override fun onclick(currentText: String, chooseType: Int) {
                        // The sheet is dismissed before navigating. The reference is weak, so it
                        // may already be cleared.
                        popMai?.get()?.dismiss()
                        // chooseType is stored before goYaoqing or goJoin run, so both see the
                        // chosen value.
                        this@PersonalChannelActivity.chooseType = chooseType
                        // The invite option is matched against the localized string, while join is
                        // matched against a literal.
                        if (currentText == getString(R.string.yaoqing)) {
                            goYaoqing()
                        } else if (currentText == "加入") {
                            goJoin()
                        }

                    }

                })
            setAdapter(adapter)
        }

        // The dialog is held weakly so this field alone does not keep it alive after it is
        // dismissed.
        popMai = WeakReference(
            util.popBottomCustomView(
                this,
                inflateReport
            )
        )

    }

    var popMai: WeakReference<BottomSheetDialog>? = null




}
