package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiRole
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.service.SocketService
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.PopDuizhanAdapter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.fuqiu

class PersonalChannelActivity : BaseActivity() , MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener
    , presenterRe, BaseChanage {

    private var joinmemberList1 : java.util.ArrayList<chanagemember>? = null

    var popHead : WeakReference<BottomSheetDialog>? = null
    var popXiao : WeakReference<BottomSheetDialog>? = null


    private var chanageId:Int = 0

    private var dialog : AlertDialog? = null

    private var joinmemberList : java.util.ArrayList<chanagemember> ?= null

    private var adapter: ChanageMemberAdapter?=null

        fun showToupiao(){
        var intent = Intent(this, WebActivity::class.java)
        intent.putExtra("type", "投票")
        intent.putExtra("chanageId", chanageId)
        intent.putParcelableArrayListExtra("roleList", subData.roleList)
        intent.putParcelableArrayListExtra("positionList", subData.positionList)
        startActivity(intent)
    }

    fun startStreaming(){
        // The mic-ban check runs before the elimination check; when saizhiAuto is 1 a ban is
        // reported to the user as elimination.
        if(isInJinmai(AppApplication.getUserinfo().id)){
            if(subData.saizhiAuto == 1){
                myToast("您被淘汰了")
            }else{
                myToast("您被禁麦了")
            }
            return
        }
        if(isTaotai(AppApplication.getUserinfo().id)){
            myToast("您被淘汰了")
            return
        }
        // A null liuchenStatus counts as 0, so grabbing the mic is only blocked when is_qiangmai
        // is positive, the user is not the host, isXianshang holds for them and mai_type is
        // nonzero.
        if(subData.liuchenStatus?.is_qiangmai ?: 0 > 0 && !isZhuchi() && isXianshang(AppApplication.getUserinfo().id) && subData.mai_type != 0) {
            myToast("目前"+subData.mai_type +"号占用着麦位")
            return
        }
        fuqiu.getInstance()?.startPublish()
    }

    fun stopStreaming(){
        fuqiu.getInstance()?.stopPublish()
    }


    fun qiangmai(status:Int, restart:Int = 0){
        // Falls back to an empty list, so nothing is rejoined while the adapter is null.
        val joinmemberList = adapter?.joinmemberList ?: ArrayList()
        joinmemberList.forEach {
            // If the current user is marked out (isOut() == 1), they rejoin the channel over the
            // socket before the mic request is sent.
            if(it.memberId == AppApplication.getUserinfo().id && it.isOut() == 1){
                SocketService.getInstance().joinChanage(chanageId, 0)
            }
        }

        Fuel.post(UrlList.CHANAGE + "/mai/"+chanageId, listOf("status" to status))
            .responseObject { _, _, result: Result<res_general, FuelError> ->

            result.success {
                if(it.errcode == 0){
                    myToast(it.errmsg)
                    // The member list and adapter are updated on the handler's thread, not in the
                    // network callback.
                    myWeakHandler.post {
                        val memberList = adapter?.joinmemberList ?: ArrayList()
                        memberList.forEach {member ->
                            if(member.memberId == AppApplication.getUserinfo().id){
                                // `it` is the response here, so errcode is 0 in this branch; only
                                // a member whose isOut() is nonzero is flipped, and a value of 1
                                // becomes 0.
                                if(member.isOut() != it.errcode){
                                    member.isOut = (1 - member.isOut()) as Integer
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }else {
                    myToast(it.errmsg)
                }
            }

            result.failure {
                // A positive restart shows the failure through util.showTip instead of a toast.
                if(restart > 0){
                    util.showTip(it.message ?: "", 0)
                }else {
                    myToast(it.message ?: "")
                }

            }
        }
    }

    var isStoping = false


    //修改标题
    fun modifyT(){
        // Declared before the assignment so the callback can cancel the dialog once the title is
        // saved.
        var dialog : AlertDialog? = null
        dialog = util.popPass(this, "", subData.chanage_title, "修改", object : OnPassClickListener {
            override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                // Empty text is rejected before any request, and the loading state is never turned
                // on for it.
                if(util.isEmpty(text)){
                    util.showTip("内容不为空")
                    return
                }
                loadingB.get()?.setLoading(true)
                Fuel.post("/changeTitle", listOf("text" to text, "chanageId" to chanageId))
                        .responseObject<res_general> { _, _, result ->
                            result.success {
                                myToast(it.errmsg)

                                // Loading is cleared on both success and failure so the button
                                // does not stay busy.
                                loadingB.get()?.setLoading(false)
                                dialog?.cancel()
                            }
                            result.failure {
                                myToast(it.message ?: "")
                                loadingB.get()?.setLoading(false)
                            }
                        }
            }
        })

    }

    //阵营信息弹窗
    fun popDuizhan(){
        var view = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window?.decorView as ViewGroup, false)
        view.findViewById<RecyclerView>(R.id.recyclerview).apply {
            setBackgroundColor(getColor(R.color.black0))
            layoutManager = LinearLayoutManager(this@PersonalChannelActivity)
            // This cast requires the RecyclerView's parent in sub_detail_pop to be a FrameLayout.
            val params = layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = 0
            layoutParams = params
            var arr = ArrayList<SaizhiRole>()
            // Only roles held by at least one member are listed, with renshu set to that count;
            // role id 0 is never counted.
            subData.roleList.forEach {
                var i = 0
                this@PersonalChannelActivity.adapter?.joinmemberList?.forEach {f->
                    if(it.id == f.roleId && it.id != 0){
                        i+=1
                    }
                }
                if(i>0){
                    it.renshu = i
                    arr.add(it)
                }

            }
            if(arr.size == 0){
                myToast("暂无对局信息")
                // This returns from popDuizhan itself, because apply is inline, so no sheet is
                // shown when there is no role data.
                return
            }
            var text = getRole(AppApplication.getUserinfo().id)?.roleDes
            if(subData?.saizhi_id == 2743){
                // Seat numbers are 1-based positions of a member's type in xuhao; with xuhao
                // "5,3,8", a member of type 3 is shown as player 2.
                val rs = subData?.xuhao?.split(",")
                val joinmemberList = this@PersonalChannelActivity.adapter?.joinmemberList ?: ArrayList()
                joinmemberList.forEach {
                    if(it.memberId == AppApplication.getUserinfo().id) {
                        when(it.roleName){
                            "先知" -> {
                                val s = ArrayList<String>()
                                val b = ArrayList<String>()
                                // Red members go to s, except "隐王", who is listed with every blue
                                // member in b.
                                joinmemberList.forEach {l ->
                                    if(l.groupName == "红方"){
                                        if(l.roleName == "隐王"){
                                            rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) b.add((index+1).toString())}
                                        }else{
                                            rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) s.add((index+1).toString())}
                                        }
                                    }else if(l.groupName == "蓝方"){
                                        rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) b.add((index+1).toString())}
                                    }
                                }
                                // The extra seat line is appended under the role description, or
                                // replaces it when that description is empty.
                                if(!util.isEmpty(text)){
                                    text+="\n红方:${s.joinToString(",")}号玩家 蓝方:${b.joinToString(",")}号玩家"
                                }else {
                                    text="红方:${s.joinToString(",")}号玩家 蓝方:${b.joinToString(",")}号玩家"
                                }
                            }
                            "骑士" -> {
                                val s = ArrayList<String>()
                                joinmemberList.forEach {l ->
                                    if(l.roleName == "先知" || l.roleName == "假先知" ){
                                        rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) s.add((index+1).toString())}
                                    }
                                }
                                if(!util.isEmpty(text)){
                                    text+="\n${s.joinToString(",")}号玩家，一个是真先知，一个是假先知"
                                }else {
                                    text="${s.joinToString(",")}号玩家，一个是真先知，一个是假先知"
                                }
                            }
                            "假先知", "刺客", "隐王", "明妖" -> {
                                val s = ArrayList<String>()
                                joinmemberList.forEach {l ->
                                    if(l.roleName == "刺客" || l.roleName == "假先知" || l.roleName == "隐王" || l.roleName == "明妖"){
                                        rs?.forEachIndexed { index, ss -> if(ss == l.type.toString()) s.add((index+1).toString())}
                                    }
                                }
                                if(!util.isEmpty(text)){
                                    text+="\n${s.joinToString(",")}号玩家，属于红方阵营"
                                }else {
                                    text="${s.joinToString(",")}号玩家，属于红方阵营"
                                }
                            }
                        }
                    }
                }
            }
            val myroleName = getRole(AppApplication.getUserinfo().id)?.roleName

            // Inside apply this sets the RecyclerView's adapter, not the activity's; the
            // activity's adapter is only reached through this@PersonalChannelActivity.
            adapter = PopDuizhanAdapter(context, arr, text,myroleName)
        }
        util.popBottomCustomView(this, view).apply {
            // The bottom sheet container is made transparent so the inflated view's own background
            // shows.
            WeakReference(this).get()?.window?.findViewById<View?>(R.id.design_bottom_sheet)?.apply {
                setBackgroundResource(R.color.trans)
            }
        }
    }

}
