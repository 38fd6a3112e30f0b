package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import java.util.ArrayList
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.models.urls.net.res_base
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.ui.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class PersonalChannelActivity : BaseActivity(), presenterRe, MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener, BaseChanage {

    private var chanageId = 0
    private var inflate: View? = null
    private var dialog: AlertDialog? = null
    private var joinmemberList: ArrayList<chanagemember>? = null
    private var adapter: ChanageMemberAdapter? = null
    var popView: View? = null //定义一个pop view用于加载自定义popview
    var popTem: WeakReference<BottomSheetDialog>? = null //定义一个底部弹出的dialog窗口
    var adapterS: PopTemplateListAdapter? = null //定义模板适配器
    /**
     * Setting this also updates the skip button: it is shown only in auto mode, before the last
     * step, and when the step can be skipped.
     */
    var isShowNextBtn: Boolean = false //是否显示下一阶段
        set(value) {
            field = value
            if (value) {
                val newJishiView = findViewById<NewJishiView>(R.id.newJishiView)
                if (subData.is_auto() == 1 && newJishiView.currentIndex < newJishiView.data.liuchen.size - 1 && subData.liuchenStatus?.canStep == 1) {
                    findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.VISIBLE
                } else {
                    findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.GONE
                }
            } else {
                findViewById<MyTextView>(R.id.tiaoguoBtn).visibility = View.GONE
            }
        }

    fun getLost(needReset: Boolean = false) {
        // An id of 0 means no room data has loaded yet, so there is nothing to refresh.
        if (subData.id == 0) {
            return
        }
        chatFragment.getLost()
        getData(false, needReset)
    }

    fun syncS() {
        val newJishiView = findViewById<NewJishiView>(R.id.newJishiView)
        // Once the step index passes the last step there is no status left to poll.
        if (newJishiView.currentIndex >= newJishiView.data.liuchen.size) {
            return
        }
        Fuel.get("/getNewStatus?chanageId=${chanageId}")
            .responseObject<res_chanagestatus> { _, _, result ->
                result.success {
                    if (it.success) {
                        getData(false)
                    }
                }
                result.failure {
                    Log.e("asdf", it.message ?: "")
                }
            }
    }

    fun getData(isFirst: Boolean, needReset: Boolean = false) {
        Fuel.get(UrlList.CHANAGE + UrlList.SUBJECT + "/" + chanageId)
            .responseObject<chanage> { _, _, result ->
                result.success {
                    initData1(it, isFirst, needReset)
                }
                result.failure {
                    Log.e("asdf", it.message ?: "")
                }
            }
    }

    /**
     * isFirst decides between the entry checks with building the screen, or only refreshing data
     * on the screen already built.
     */
    fun initData1(data: chanage, isFirst: Boolean, needReset: Boolean) {
        subData = data
        chanageId = subData.id
        if (isFirst) {
            // canCome 2 closes the screen at once; canCome 1 blocks entry behind a dialog that
            // cannot be cancelled.
            if (subData.canCome == 2) {
                this.finish()
                return
            } else if (subData.canCome == 1) {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("type", "会员中心")
                val dialog_can_in = AlertDialog.Builder(this)
                    .setCancelable(false)
                    .create()
                // The view is set after show() so the AlertDialog's own layout, installed when it
                // is shown, does not replace it.
                dialog_can_in.show()
                val dialog_can_in_view = LayoutInflater.from(this).inflate(tech.pelvira.www.nani.R.layout.can_inroom, null)
                dialog_can_in.setContentView(dialog_can_in_view)
                val cancel_can_in = dialog_can_in_view.findViewById<MyTextView>(R.id.cancel_can_in)
                val huiyuan_can_in = dialog_can_in_view.findViewById<LinearLayout>(R.id.huiyuan_can_in)
                val yinsi_can_in = dialog_can_in_view.findViewById<MyTextView>(R.id.zhifuBtn)
                if (subData.room_cards > 0) {
                    yinsi_can_in.text = "使用一张房卡"
                }
                cancel_can_in.setOnClickListener {
                    this@PersonalChannelActivity.finish()
                }
                huiyuan_can_in.setOnClickListener {
                    startActivity(intent)
                    finish()
                }
                yinsi_can_in.setOnClickListener {
                    // Disabled until the request ends so repeated taps cannot send several
                    // purchases; it is enabled again on success or failure.
                    yinsi_can_in.isEnabled = false
                    Fuel.post(UrlList.CHANAGE + "/bugRoom", listOf("chanageId" to chanageId))
                        .responseObject<res_base> { _, _, result ->
                            result.success {
                                if (it.success) {
                                    initCollData()
                                    dialog_can_in.dismiss()
                                }
                                yinsi_can_in.isEnabled = true
                            }
                            result.failure {
                                yinsi_can_in.isEnabled = true
                                Log.e("asdf", it.message ?: "")
                            }
                        }
                }
                // The main view is not built here; a successful purchase loads the data into the
                // screen instead.
                return
            }
            initMainView()
        } else {
            if (needReset) {
                resetStatus(subData)
            }
            initCollData()
        }
    }

    fun updateT(type: Int, tag: String) {
        val ut = updatetype()
        ut.id = 4
        ut.gift = tag
        // Adapter rows: seat 0 is row 0. In random seating the seat is matched through
        // positionList, so list index 1 becomes row 3; otherwise seat 3 is row 4.
        if (type == 0) {
            adapter?.notifyItemChanged(0, ut)
        } else {
            if (subData.saizhiRandom == 1) {
                repeat(subData.positionList.size) {
                    if ((subData.positionList[it] as SaizhiPosition).position == type) {
                        adapter?.notifyItemChanged(it + 2, ut)
                    }
                }
            } else {
                adapter?.notifyItemChanged(type + 1, ut)
            }
        }
    }  // 礼物

    fun updateMember(type: Int) {
        subData.positionList.forEach {
            // If a matching seat has canseeRoles set, the whole list is refreshed instead of one
            // row.
            if (it.position == type && !util.isEmpty(it.canseeRoles)) {
                adapter?.notifyDataSetChanged()
                return
            }
        }
        if (type == 0) {
            adapter?.notifyItemChanged(0)
        } else {
            if (subData.saizhiRandom == 1) {
                repeat(subData.positionList.size) {
                    if ((subData.positionList[it] as SaizhiPosition).position == type) {
                        adapter?.notifyItemChanged(it + 2)
                    }
                }
            } else {
                adapter?.notifyItemChanged(type + 1)
            }
        }
    }  // 更新单个成员

    fun updateV(type: Int, volume: Int) {
        val ut = updatetype()
        ut.id = 1
        ut.volume = volume
        if (type == 0) {
            adapter?.notifyItemChanged(0, ut)
        } else {
            if (subData.saizhiRandom == 1) {
                repeat(subData.positionList.size) {
                    if ((subData.positionList[it] as SaizhiPosition).position == type) {
                        adapter?.notifyItemChanged(it + 2, ut)
                    }
                }
            } else {
                adapter?.notifyItemChanged(type + 1, ut)
            }
        }
    }

    fun maiPosition(roleId: Int): Int {
        // A seat taken by a joined member is skipped and the search goes on to the next seat with
        // the same role.
        l1@ for (p in subData.positionList) {
            if (p.roleId == roleId) {
                val position = p.position
                val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
                for (member in jmemList) {
                    if (member.type == position) {
                        continue@l1
                    }
                }
                return position
            }
        }
        // 0 means the role has no free seat.
        return 0
    } // 返回角色对应的空闲位置

    fun isInJinmai(i: Int): Boolean {
        // With no adapter the list is empty, so this and the checks below return false.
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.memberId == i && it.is_forbidden() == 1) {
                return true
            }
        }
        return false
    } // 是否在禁麦名单里

    fun isTaotai(i: Int): Boolean {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.memberId == i && it.taotai == 1) {
                return true
            }
        }
        return false
    } // 是否已被淘汰

    fun isXuanshou(i: Int): Boolean {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.memberId == i && it.type != 0) { //该房间用户已经是选手，直接返回
                return true
            }
        }
        return false
    }

    fun isNiming(): Boolean {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            if (it.is_secret() == 1 && it.memberId == AppApplication.userinfo.id) {
                return true
            }
        }
        return false
    } // 我是否在匿名麦上

    fun canInSimi(): Boolean {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            // The range is inclusive: seats 9, 10, 11, 12 and 13.
            if (it.type in 9..13 && it.memberId == AppApplication.userinfo.id) { // 9~13号位可听秘密麦
                return true
            }
        }
        return false
    } // 是否能去听秘密麦

    fun isBianshou(): Int {
        val jmemList = adapter?.joinmemberList ?: arrayListOf<chanagemember>()
        jmemList.forEach {
            // Only seats below 9 count. An even seat gives 3 and an odd seat gives 2, so seat 4
            // gives 3 and seat 5 gives 2; 0 means no such seat.
            if (it.type < 9 && it.memberId == AppApplication.userinfo.id) {
                return if (it.type % 2 == 0) 3 else 2  // 返回本方向
            }
        }
        return 0
    }  //是否属于辩手

    fun isNeed(p: Int): Boolean {
        subData.positionList.forEach {
            if (it.is_need() == 1 && p == it.position) { // 该岗位必填
                return true
            }
        }
        return false
    }

    fun getNeedNum(): Int {
        // The count starts at 1, so two required seats give 3.
        var max = 1
        subData.positionList.forEach {
            if (it.is_need() == 1) {  // 必填位置数加一
                max++
            }
        }
        return max
    }
}
