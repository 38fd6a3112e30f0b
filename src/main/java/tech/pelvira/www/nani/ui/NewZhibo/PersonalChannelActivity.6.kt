package tech.pelvira.www.nani.ui.NewZhibo

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiPosition
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.utils.util

// This file shows part of the PersonalChannelActivity class. This part shows the channel
// template popup and pushes gift and microphone updates to the member adapter.
// Members used here, declared in other parts:
//   fun getRoleFromType(i: Int): Int
//   fun isZhuchi(): Boolean
//   fun getTemplateData(): ArrayList<LiuchenContent>
//   subData: chanage
open class PersonalChannelActivity :
    BaseActivity(),
    MediaBean.MediaListener,
    ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe,
    BaseChanage {


    private lateinit var inflate: View


    private lateinit var joinmemberList: ArrayList<chanagemember>


    private var chanageId = 0


    private var popTem: WeakReference<BottomSheetDialog>? = null


    var adapterS: PopTemplateListAdapter? = null
        private set
    private var popView: View?=null


    open var adapter: ChanageMemberAdapter? = null


    /**
     * Shows the template list in a bottom sheet. If the sheet from an earlier call is still
     * showing, only a new adapter is bound into the existing popView. Otherwise a new sheet is
     * inflated and shown.
     */
    fun showCard(needCheck:Boolean) {
        var boll=false
        val list = getTemplateData()
        for (i in list) {
            if (i.coll==1) {
                boll=true
            }
        }
        // With needCheck set, nothing is shown unless at least one template item has coll == 1.
        if (needCheck) {
            if (!boll) {
                return
            }
        }
        // popTem is a weak reference, so a dismissed or collected dialog falls through to building
        // a new sheet.
        if (popTem?.get()?.isShowing == true) {
            var recyclerView:RecyclerView?=null
            var caozhi:ImageView?=null
            if (popView!=null){
                recyclerView = popView!!.findViewById<RecyclerView>(R.id.bottom_template)
                caozhi=popView!!.findViewById<ImageView>(R.id.caozhi)
            }
            caozhi?.setBackgroundResource(R.drawable.caozhi)
            var background:FrameLayout?=null
            if (popView!=null){
                background = popView!!.findViewById<FrameLayout>(com.core.libs.R.id.content)
            }
            background?.setBackgroundResource(0)
            recyclerView?.layoutManager = LinearLayoutManager(this)
            adapterS=
                PopTemplateListAdapter(this,subData.templateId,isZhuchi(),chanageId,list, OnItemInt2ClickListener { position, id ->
                    if (id==2){

                        // Id 2 opens the web preview, which is reserved for members (membership !=
                        // 0). Any other id is stored as the item's coll value.
                        if (AppApplication.userinfo.membership==0){
                            util.showTip("该功能仅对会员开放")
                            return@OnItemInt2ClickListener
                        }

                            val intent=Intent(this@PersonalChannelActivity,WebActivity::class.java)
                            intent.putExtra("type","网页")
                            // saizhiCaiyong 2 selects the "templatewhole" page and 1 selects
                            // "template". Any other value starts WebActivity with no url extra.
                            if (subData.saizhiCaiyong==2){
                                intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/templatewhole?templateId="+subData.templateId+"&saizhiId="+subData.saizhi_id+"&token="+ AppApplication.userinfo.token+"&isPreview=true")


                            }else if (subData.saizhiCaiyong==1){
                                intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/template?templateId="+subData.templateId+"&saizhiId="+subData.saizhi_id+"&token="+ AppApplication.userinfo.token+"&isPreview=true")

                            }
                            startActivity(intent)
                    }else {
                        list[position].coll=id
                        adapterS?.notifyItemChanged(position)
                    }
                })
            recyclerView?.adapter=    adapterS

        } else {


            // The empty-list check only runs when a new sheet is built. Refreshing a showing sheet
            // accepts an empty list.
            if (list.size==0){
                myToast("没有题目")
                return
            }
            val inflaterr = LayoutInflater.from(this)
            val containers = window?.decorView as ViewGroup
            popView = inflaterr.inflate(R.layout.sub_detail_pop, containers, false)
            var recyclerView:RecyclerView?=null
            var caozhi:ImageView?=null
            if (popView!=null){
                recyclerView = popView!!.findViewById<RecyclerView>(R.id.bottom_template)
                caozhi=popView!!.findViewById<ImageView>(R.id.caozhi)
            }
            caozhi?.setBackgroundResource(R.drawable.caozhi)
            var background:FrameLayout?=null
            if (popView!=null){
                background = popView!!.findViewById<FrameLayout>(com.core.libs.R.id.content)
            }
            background?.setBackgroundResource(0)
            recyclerView?.layoutManager = LinearLayoutManager(this)
            adapterS=
                PopTemplateListAdapter(this,subData.templateId,isZhuchi(),chanageId,list, OnItemInt2ClickListener { position, id ->
                    if (id==2){
                        if (AppApplication.userinfo.membership==0){
                            util.showTip("该功能仅对会员开放")
                            return@OnItemInt2ClickListener

                        }
                        val intent=Intent(this@PersonalChannelActivity,WebActivity::class.java)
                        intent.putExtra("type","网页")
                        if (subData.saizhiCaiyong==2){
                            intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/templatewhole?templateId="+subData.templateId+"&saizhiId="+subData.saizhi_id+"&token="+ AppApplication.userinfo.token+"&isPreview=true")


                        }else if (subData.saizhiCaiyong==1){
                            intent.putExtra("url",AppConfig.h5STATICDOMAIN+"/saizhi/template?templateId="+subData.templateId+"&saizhiId="+subData.saizhi_id+"&token="+ AppApplication.userinfo.token+"&isPreview=true")

                        }
                        startActivity(intent)
                    }else {
                        list[position].coll = id
                        adapterS?.notifyItemChanged(position)
                    }
                })
            recyclerView?.adapter=    adapterS
            // The dialog is held weakly, and popView keeps the inflated view for the refresh path
            // above.
            popTem= WeakReference(util.popBottomCustomView(this,popView!!))
            // Makes the bottom-sheet container transparent so the layout's own background shows.
            popTem?.get()?.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.trans)
        }
    }
    /**
     * Sends a partial-update payload (id 2 carrying the gift) to the row of the member with this
     * memberId. An empty or null adapter list means nothing is notified.
     */
    fun updateGift(memberId: Int, gift: String) {
        val update = updatetype().apply { id = 2; this.gift = gift }
        val joinmemberList = adapter?.joinmemberList ?: arrayListOf()
        for (joinmemberList in joinmemberList) {
            if (joinmemberList.memberId == memberId) {
                if (joinmemberList.type == 0) { //主持
                    // Row layout: the host (type 0) is row 0. Default guests sit at type + 1, so
                    // type 3 maps to row 4. Random guests sit at the positionList index + 2.
                    adapter?.notifyItemChanged(0, update)
                } else { //嘉宾
                    if (subData.saizhiRandom == 1) { // 随机类型
                        for (index in subData.positionList.indices) {
                            // Every positionList entry must be a SaizhiPosition, or this cast
                            // throws. If several entries share the same position, each of their
                            // rows is notified.
                            if ((subData.positionList[index] as SaizhiPosition).position == joinmemberList.type) {
                                adapter?.notifyItemChanged(index + 2, update)
                            }
                        }
                    } else { // 默认类型
                        adapter?.notifyItemChanged(joinmemberList.type + 1, update)
                    }
                }
            }
        }
    }

    /**
     * Sends a microphone payload (id 3, volume = status, role derived from type) to every member
     * whose type matches. Matching is by seat type, not memberId.
     */
    fun updateMai(type: Int, status: Int) {
        val update = updatetype().apply {
            this.role = this@PersonalChannelActivity.getRoleFromType(type); this.id = 3; volume = status
        }
        val joinmemberList = adapter?.joinmemberList ?: arrayListOf()
        for (joinmemberList in joinmemberList) {
            if (joinmemberList.type == type) {
                if (joinmemberList.type == 0) { //主持
                    adapter?.notifyItemChanged(0, update)
                } else { //嘉宾
                    if (subData.saizhiRandom == 1) { // 随机类型
                        for (index in subData.positionList.indices) {
                            if ((subData.positionList[index] as SaizhiPosition).position == joinmemberList.type) {
                                adapter?.notifyItemChanged(index + 2, update)
                            }
                        }
                    } else { // 默认类型
                        adapter?.notifyItemChanged(joinmemberList.type + 1, update)
                    }
                }
            }
        }
    }

}
