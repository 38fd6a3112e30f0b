/*
 * Shows the details of one order. It reads a deal id from the hosting activity's intent, fetches
 * that deal from the server, and fills the layout according to the deal's status and type codes.
 * getData hides every action button, requests the deal, and passes the first returned record to
 * updateData. updateData stores the record in dealData, styles the status badge, shows only the
 * buttons allowed for the current user, and sets the click handlers. The finish, cancel and
 * confirm-cancel handlers post the stored deal id and, on a 200 status, call getData again so the
 * screen is rebuilt from the new state.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.wang.avi.AVLoadingIndicatorView
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.models.urls.net.res_deal
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.MemberCenterActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName
import tech.pelvira.www.nani.zhihupagelikedemo.LilunActivity

/**
 * Reads the deal id only from the host activity's intent extra "deal_id", so the activity must be
 * started with that extra for a real deal to load.
 */
class DealDetailFragment : BaseFragment() {

    /**
     * The deal currently on screen. finish, cancel, confirmcancel, shensu and comment all read it,
     * so they may only run after updateData has assigned it. Reading it earlier throws
     * UninitializedPropertyAccessException. In this class they are only reached through listeners
     * that updateData itself sets.
     */
    lateinit var dealData: Deal

    /**
     * Inflated without a parent, so layout params from a container are not applied at inflation
     * time.
     */
    override fun initView(): View? {
        // 订单详情
        return View.inflate(activity, R.layout.fragment_deal, null)
    }

    /**
     * Loads the deal as soon as the base class finishes its own data setup.
     */
    override fun initData() {
        super.initData()
        // context!! throws if the fragment is no longer attached when this runs.
        view?.setBackgroundColor(context!!.getColor(R.color.lighterColor))

        getData()
    }

    /**
     * Re-entrant refresh: initData calls it, and so does every successful finish, cancel or
     * confirm-cancel, which re-renders the deal in its new state.
     */
    fun getData() {
        // Returns early when the view is gone, because every later step looks up widgets through
        // requireView(), which would throw.
        if (view == null) return
        // All five action buttons are hidden first. updateData only ever makes buttons visible, so
        // without this reset a button from an earlier state, such as cancel after the deal has
        // been cancelled, would stay on screen after a refresh.
        requireView().findViewById<MyTextView>(R.id.finishBtn).visibility = View.GONE
        requireView().findViewById<MyTextView>(R.id.cancelBtn).visibility = View.GONE
        requireView().findViewById<MyTextView>(R.id.confirmCancelBtn).visibility = View.GONE
        requireView().findViewById<MyTextView>(R.id.commentBtn).visibility = View.GONE
        requireView().findViewById<MyTextView>(R.id.shensuBtn).visibility = View.GONE

        // Stays 0 when there is no activity, no intent or no "deal_id" extra. The request is still
        // sent with deal_id=0.
        var dealId = 0
        if (activity != null && activity!!.intent != null) {
            dealId = activity!!.intent.getIntExtra("deal_id", 0)
        }

        // GET with the id in the query string, for example DEALINFO + "?deal_id=42". The JSON body
        // is parsed into res_deal through Gson.
        Fuel.get(UrlList.DEALINFO.plus("?deal_id=$dealId"))
            .responseObject<res_deal> { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        // An HTTP-level success can still carry an application error. Only status
                        // 200 in the body counts as success here.
                        if (result.value.status == 200) {
                            // If the fragment has lost its activity by the time the response
                            // arrives, the response is dropped, and the loading indicator and main
                            // layout are left unchanged.
                            if (activity != null) {
                                requireView().findViewById<AVLoadingIndicatorView>(R.id.loading).visibility =
                                    View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.main).visibility = View.VISIBLE
                                // data is a list, and only its first element is rendered. An empty
                                // list means no such deal, and the host activity is closed instead
                                // of showing an empty page.
                                if(result.value.data.isNotEmpty()){
                                    updateData(result.value.data[0])
                                }else{
                                    activity?.finish()
                                }
                            }
                        } else {
                            // Shows the server's own message for any non-200 status. The loading
                            // indicator stays visible in this case.
                            myToast(result.value.msg)
                        }
                    }
                    is Result.Failure -> {
                        // Transport or parsing failure. Only a generic toast is shown, and the
                        // screen keeps its loading state.
                        myToast("请求失败")
                    }
                }
            }
    }

    /**
     * Renders one deal and sets all click handlers. It is called once per successful fetch, so
     * handlers are reassigned on every refresh.
     */
    fun updateData(item: Deal) {
        // Stored first so that the button handlers set further down act on this deal's id.
        dealData = item

        // Skips all rendering when the fragment is detached. dealData is still updated in that
        // case.
        if (context != null) {
            // 头像
            requireView().findViewById<NickName>(R.id.nickname).setText(item.nickname, item.level, item.role, item.membership)
            // The avatar gets the image, the member id and the corner id from the deal's own
            // member fields.
            requireView().findViewById<Head>(R.id.head).setData(item.head)
            requireView().findViewById<Head>(R.id.head).setMemberId(item.member_id)
            requireView().findViewById<Head>(R.id.head).setCornerId(item.cornerId)

            // 状态
            if (item.status == 4 || item.status == 3) {
                // Statuses 3 (cancelled) and 4 (ended) are the closed states and use the gray
                // badge. Every other status uses the purple badge below.
                requireView().findViewById<MyTextView>(R.id.status)
                    .setBackgroundResource(R.drawable.gray_corner_half)
                requireView().findViewById<MyTextView>(R.id.status).setTextColor(context!!.getColor(R.color.gray0))
                if (item.status == 4) {
                    requireView().findViewById<MyTextView>(R.id.status).text = "已结束"
                } else if (item.status == 3) {
                    requireView().findViewById<MyTextView>(R.id.status).text = "已取消订单"
                }

                // The comment button appears only for the deal's own member_id, and only for type
                // codes 1, 2, 3, 5, 8, 9, 11 and 12. For example, status 4 with type 7 shows no
                // button, and status 4 with type 8 shows it to the owner.
                if (item.member_id == AppApplication.userinfo.id) {
                    // 自己可以评价
                    if (item.type == 1 || item.type ==2 || item.type == 3 || item.type == 5 || item.type == 8 || item.type == 9 || item.type == 11 || item.type == 12) {
                        requireView().findViewById<MyTextView>(R.id.commentBtn).visibility = View.VISIBLE
                    }
                }
            } else {
                // Open states: 1 in progress, 2 cancel awaiting confirmation, 5 frozen. Any other
                // code gets the purple style but keeps the layout's default status text.
                requireView().findViewById<MyTextView>(R.id.status)
                    .setBackgroundResource(R.drawable.purple_corner_half1)
                requireView().findViewById<MyTextView>(R.id.status)
                    .setTextColor(context!!.getColor(R.color.purpleColor))
                // In progress: only the deal's member_id sees the finish button, while the cancel
                // button is shown to every viewer.
                if (item.status == 1) {
                    requireView().findViewById<MyTextView>(R.id.status).text = "正在进行"

                    // 本人订单可确认完成
                    if (item.member_id == AppApplication.userinfo.id) {
                        requireView().findViewById<MyTextView>(R.id.finishBtn).visibility = View.VISIBLE
                    }

                    requireView().findViewById<MyTextView>(R.id.cancelBtn).visibility = View.VISIBLE
                } else if (item.status == 2) {
                    // Cancel awaiting confirmation. Types 17 to 20 get neither the appeal button
                    // nor the confirm-cancel button.
                    requireView().findViewById<MyTextView>(R.id.status).text = "取消待确认"

                    if (item.type != 17 && item.type != 18 && item.type != 19 && item.type != 20) {
                        requireView().findViewById<MyTextView>(R.id.shensuBtn).visibility = View.VISIBLE
                        // Only the counterpart, whose id is mpid, may confirm the cancellation, so
                        // the member who requested it sees just the appeal button.
                        if (item.mpid == AppApplication.userinfo.id) {
                            requireView().findViewById<MyTextView>(R.id.confirmCancelBtn).visibility = View.VISIBLE
                        }
                    }
                } else if (item.status == 5) {
                    // Frozen deals show the badge and no action buttons at all.
                    requireView().findViewById<MyTextView>(R.id.status).text = "冻结"
                }
            }


            // 备注
            if(!util.isEmpty(item.remark)){
            // An empty remark leaves the remark view with its layout default rather than setting
            // an empty string.
            requireView().findViewById<MyTextView>(R.id.remark).setText(item.remark)
            }

            // Types 1, 2, 5 and 9 are deals with a counterpart person. Their avatar and nickname
            // are shown, and tapping the row opens that person's member page.
            if (item.type == 1 || item.type == 2 || item.type == 5 || item.type == 9) {
                // Unlike the main nickname, the counterpart's nickname is set without a membership
                // value, and its avatar gets no corner id.
                requireView().findViewById<NickName>(R.id.nickname1).setText(item.mpnickname, item.mplevel, item.mprole)
                requireView().findViewById<Head>(R.id.head1).setData(item.mphead)
                requireView().findViewById<Head>(R.id.head1).setMemberId(item.mpid)
                requireView().findViewById<Head>(R.id.head1).visibility = View.VISIBLE
                requireView().findViewById<NickName>(R.id.nickname1).visibility = View.VISIBLE



                if (item.type == 1) {
                    requireView().findViewById<MyTextView>(R.id.type).text = "辩稿"
                } else if (item.type == 2) {
                    requireView().findViewById<MyTextView>(R.id.type).text = "教练"
                } else if (item.type == 5) {
                    requireView().findViewById<MyTextView>(R.id.type).text = "模辩"
                } else if (item.type == 9) {
                    requireView().findViewById<MyTextView>(R.id.type).text = "评委"
                }

                // Opens the counterpart's page using mpid, not member_id.
                requireView().findViewById<LinearLayout>(R.id.con).setOnClickListener {
                    val i = Intent(context, MemberCenterActivity::class.java)
                    i.putExtra("memberId", item.mpid)
                    startActivity(i)
                }
            }else if(item.type == 3 || item.type == 4 || item.type == 6 || item.type == 10 || item.type == 11){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = item.title

                if (item.type == 3 ) {
                    requireView().findViewById<MyTextView>(R.id.type).text = "回放语音"
                } else if (item.type == 4 ) {
                    requireView().findViewById<MyTextView>(R.id.type).text = "语音房"
                } else if (item.type == 6) {
                    requireView().findViewById<MyTextView>(R.id.type).text = "语音房打赏"
                } else if (item.type == 10) {
                    requireView().findViewById<MyTextView>(R.id.type).text = "上座卡/房卡"
                } else if (item.type == 11) {
                    requireView().findViewById<MyTextView>(R.id.type).text = "感想稿"
                    // Type 11 replaces the title set above with titleReview.
                    requireView().findViewById<MyTextView>(R.id.content).text = item.titleReview
                }

                requireView().findViewById<LinearLayout>(R.id.con).setOnClickListener {
                    val i = Intent(context, PreviewChanageChatActivity::class.java)
                    i.putExtra("chanageId", item.chanage_id)
                    startActivity(i)
                }
            } else if (item.type == 12) {
                // Courses show the course name, and the row gets no click handler.
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.type).text = "课程"

                requireView().findViewById<MyTextView>(R.id.content).text = item.courseName
            } else if(item.type == 13){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.type).text = "道具卡"
                // Prop cards: the content text comes from cardType. A cardType outside 1 to 4
                // leaves the content view with whatever text it already had.
                if(item.cardType == 1){
                    requireView().findViewById<MyTextView>(R.id.content).text = "上座卡/房卡"
                }else if(item.cardType == 2){
                    requireView().findViewById<MyTextView>(R.id.content).text = "加时卡"
                }else if(item.cardType == 3){
                    requireView().findViewById<MyTextView>(R.id.content).text = "转写卡"
                }else if(item.cardType == 4){
                    requireView().findViewById<MyTextView>(R.id.content).text = "转写卡"
                }
            }else if(item.type == 14){
                // Types 14, 15 and 16 show fixed labels only, with no click handler.
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.type).text = "报名费"
                requireView().findViewById<MyTextView>(R.id.content).text = "活动"
            }
            else if(item.type == 15){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.type).text = "付费"
                requireView().findViewById<MyTextView>(R.id.content).text = "题目"
            }
            else if(item.type == 16){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.type).text = "礼物"
                requireView().findViewById<MyTextView>(R.id.content).text = "个人"
            }else if (item.type == 7 ) {
                // Works open WebActivity with the article id and the type label "作品", which is the
                // same text written to the type view.
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = item.article_title
                requireView().findViewById<MyTextView>(R.id.type).text = "作品"

                requireView().findViewById<LinearLayout>(R.id.con).setOnClickListener {
                    val i = Intent(context, WebActivity::class.java)
                    i.putExtra("articleId", item.article_id)
                    i.putExtra("type", "作品")
                    startActivity(i)
                }
            } else if (item.type == 8) {
                // Argument drafts open LilunActivity with argument_id.
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = item.argument_title
                requireView().findViewById<MyTextView>(R.id.type).text = "立论稿"

                requireView().findViewById<LinearLayout>(R.id.con).setOnClickListener {
                    val i = Intent(context, LilunActivity::class.java)
                    i.putExtra("argumentId", item.argument_id)
                    startActivity(i)
                }
            } else if (item.type == 17){
                // Types 17 to 20 show the title and open the chat preview for chanage_id, the same
                // as the 3/4/6/10/11 group. They differ only in the type label.
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.type).text = "报名费"
                requireView().findViewById<MyTextView>(R.id.content).text = item.title

                requireView().findViewById<LinearLayout>(R.id.con).setOnClickListener {
                    val i = Intent(context, PreviewChanageChatActivity::class.java)
                    i.putExtra("chanageId", item.chanage_id)
                    startActivity(i)
                }
            }else if (item.type == 18){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.type).text = "押金"
                requireView().findViewById<MyTextView>(R.id.content).text = item.title

                requireView().findViewById<LinearLayout>(R.id.con).setOnClickListener {
                    val i = Intent(context, PreviewChanageChatActivity::class.java)
                    i.putExtra("chanageId", item.chanage_id)
                    startActivity(i)
                }
            }else if (item.type == 19){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.type).text = "门票"
                requireView().findViewById<MyTextView>(R.id.content).text = item.title

                requireView().findViewById<LinearLayout>(R.id.con).setOnClickListener {
                    val i = Intent(context, PreviewChanageChatActivity::class.java)
                    i.putExtra("chanageId", item.chanage_id)
                    startActivity(i)
                }
            }else if (item.type == 20){
                requireView().findViewById<MyTextView>(R.id.type).text = "邀请打赏"
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = item.title

                requireView().findViewById<LinearLayout>(R.id.con).setOnClickListener {
                    val i = Intent(context, PreviewChanageChatActivity::class.java)
                    i.putExtra("chanageId", item.chanage_id)
                    startActivity(i)
                }
            }else if(item.type ==21){
                // Types 21 to 31 set only the content text. The type view keeps whatever text it
                // had before.
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "删除失信记录"
            }else if(item.type ==22){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "装扮"
            }else if(item.type ==23){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "赛事赞助"
            }else if(item.type ==24){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "英语口语"
            }else if(item.type ==25){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "赠送会员"
            }else if(item.type ==26){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "极速出击加时"
            }else if(item.type ==27){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "极速出击参考"
            }else if(item.type ==28){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "道具卡"
            }else if(item.type ==29){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "极速问答加时"
            }else if(item.type ==30){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "评委费"
            }else if(item.type ==31){
                requireView().findViewById<MyTextView>(R.id.content).visibility = View.VISIBLE
                requireView().findViewById<MyTextView>(R.id.content).text = "短信费"
            }


            // 订单信息
            requireView().findViewById<MyTextView>(R.id.fee).text = "总共" + item.gold + "论否币"
            // Shows the id and the formatted creation time. For example, id 1024 gives "No.1024 -
            // " followed by the text from TimeUtil.getTimeFormatText(created). The fee line above
            // reads, for example, "总共30论否币" for a gold value of 30.
            requireView().findViewById<MyTextView>(R.id.time).text = "No." + item.id + " - " + TimeUtil.getTimeFormatText(
                item.created
            )

            // 点击事件
            requireView().findViewById<MyTextView>(R.id.finishBtn).setOnClickListener {
                // Asks for confirmation before paying. Inside the lambda, finish() is this
                // fragment's finish method below, which posts FINISHDEAL; it is not the activity's
                // finish.
                AlertDialog.Builder(requireContext()).setMessage("请在服务完成之后再确认支付订单")
                    .setNegativeButton("取消") { i, _ ->
                        i.dismiss()
                    }
                    .setPositiveButton("继续确认") { _, _ ->
                        finish()
                    }.show()
            }

            // Cancelling also goes through a confirmation dialog before cancel() posts the
            // request.
            requireView().findViewById<MyTextView>(R.id.cancelBtn).setOnClickListener {
                AlertDialog.Builder(requireContext()).setMessage("确定取消订单吗？")
                    .setNegativeButton("取消") { i, _ ->
                        i.dismiss()
                    }
                    .setPositiveButton("确定") { _, _ ->
                        cancel()
                    }.show()
            }

            // Confirming a cancellation sends the request immediately, with no dialog.
            requireView().findViewById<MyTextView>(R.id.confirmCancelBtn).setOnClickListener {
                confirmcancel()
            }

            // The appeal is handled in a web page and not in this fragment.
            requireView().findViewById<MyTextView>(R.id.shensuBtn).setOnClickListener {
                shensu()
            }

            // Evaluation also happens in WebActivity. comment() passes along all the ids the page
            // might need.
            requireView().findViewById<MyTextView>(R.id.commentBtn).setOnClickListener {
                comment()
            }
        }

    }


    /**
     * Marks the deal as completed and paid. It posts deal_id as a form parameter and refreshes the
     * screen on success.
     */
    fun finish() {
        // dealData.id comes from the last updateData call, so the request targets the deal
        // currently on screen.
        Fuel.post(UrlList.FINISHDEAL, listOf("deal_id" to dealData.id)).responseObject<res_general>{ _,_,result ->
            result.success {
                // result.get() is safe here because the success block only runs for a successful
                // result. The 200 check is the application status inside the body.
                if(result.get().status == 200){
                    util.showTip("支付成功")
                    // The refetch re-renders the new status and the buttons that go with it,
                    // because getData hides all buttons before updateData shows the allowed ones.
                    getData()
                }else{
                    // The server's message is shown with an extra argument of 1, the same one used
                    // for the network-down tip.
                    util.showTip(result.get().msg,1)
                }
            }

            // The failure block runs only for failed results. It receives the exception, whose
            // message decides which tip is shown.
            result.failure {
                // A failed DNS lookup is reported with a message containing "Unable to resolve
                // host", so that case gets a friendlier network tip. Any other failure shows the
                // raw message.
                if(it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了",1)
                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    /**
     * Same request, response handling and refresh steps as finish, but posts to CANCELDEAL. On
     * success the deal usually comes back in status 2, cancel awaiting confirmation.
     */
    fun cancel() {
        Fuel.post(UrlList.CANCELDEAL, listOf("deal_id" to dealData.id)).responseObject<res_general>{ _,_,result ->
            result.success {
                if(result.get().status == 200){
                    util.showTip("取消成功")
                    // Refetching hides the cancel button, so it cannot be pressed again for the
                    // new state.
                    getData()
                }else{
                    util.showTip(result.get().msg,1)
                }
            }

            result.failure {
                if(it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了",1)
                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    /**
     * Used by the counterpart, mpid, to accept a pending cancellation. It posts to AGREECANCELDEAL
     * with the same handling as cancel.
     */
    fun confirmcancel() {
        Fuel.post(UrlList.AGREECANCELDEAL, listOf("deal_id" to dealData.id)).responseObject<res_general>{ _,_,result ->
            result.success {
                if(result.get().status == 200){
                    util.showTip("取消成功")
                    // After the refresh the deal is rendered from whatever status the server now
                    // reports.
                    getData()
                }else{
                    util.showTip(result.get().msg,1)
                }
            }

            result.failure {
                if(it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip("网络可能断开了",1)
                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    /**
     * Passes the deal id under "deal_id" with type "申述", so WebActivity can tell this request
     * apart from an evaluation.
     */
    fun shensu() {
        val i = Intent(context, WebActivity::class.java)
        i.putExtra("type", "申述")
        i.putExtra("deal_id", dealData.id)
        startActivity(i)
    }

    /**
     * Sends every related id at once, whichever ones the deal's type actually uses. Ids the deal
     * does not use are passed as whatever dealData holds for them.
     */
    fun comment() {
        val i = Intent(context, WebActivity::class.java)
        i.putExtra("type", "评价")
        i.putExtra("service_id", dealData.service_id)
        i.putExtra("chanage_id", dealData.chanage_id)
        i.putExtra("argument_id", dealData.argument_id)
        i.putExtra("review_id", dealData.review_id)
        i.putExtra("course_id", dealData.course_id)
        startActivity(i)
    }
}
