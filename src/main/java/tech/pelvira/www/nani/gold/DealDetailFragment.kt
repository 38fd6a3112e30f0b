/*
 * Shows one deal, loaded by the deal id in the host activity's intent, and offers actions on it.
 * initData calls getData, which hides the action buttons, fetches the deal list and hands its
 * first record to updateData. updateData stores that record in dealData, fills the status, type,
 * fee and time views and attaches the click listeners. finish, cancel and confirmcancel post
 * dealData.id and call getData again on success, so they depend on updateData having run first;
 * shensu and comment open WebActivity with ids from dealData.
 */
package tech.pelvira.www.nani.gold

import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentDealBinding
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.models.urls.net.res_deal
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.util

class DealDetailFragment: BaseFragment() {
    /**
     * Set in initView; since it is lateinit, any access before the view is inflated throws.
     */
    lateinit var binding: FragmentDealBinding
    /**
     * Assigned only in updateData; every action method reads it, and the listeners that call them
     * are attached only after it is set.
     */
    lateinit var dealData: Deal

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentDealBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        super.initData()
        view?.setBackgroundColor(context!!.getColor(R.color.lighterColor))
        getData()
    }

    fun getData() {
        // Each load starts with the five action buttons hidden; of these, updateData shows only
        // commentBtn again.
        binding.finishBtn.visibility = View.GONE
        binding.cancelBtn.visibility = View.GONE
        binding.confirmCancelBtn.visibility = View.GONE
        binding.commentBtn.visibility = View.GONE
        binding.shensuBtn.visibility = View.GONE
        // A missing extra and a missing activity both give 0, which is still sent, e.g. DEALINFO +
        // "?deal_id=0".
        val deal_id = activity?.intent?.getIntExtra("deal_id",0) ?:0
        val url = UrlList.DEALINFO + "?deal_id=" + deal_id
        Fuel.get(url)
            .responseObject<res_deal>(Gson()) { _, _, result ->
                when(result){
                    is Result.Failure -> {
                        // On a network or parse failure, loading stays visible and main stays
                        // hidden.
                        myToast("请求失败")
                    }
                    is Result.Success -> {
                        val res_deal = result.value
                        // Only status 200 updates the views; any other status shows the server's
                        // msg.
                        if(res_deal.status == 200){
                            // The response arrives asynchronously, so the host may have closed by
                            // then.
                            if(activity == null){
                                return@responseObject //界面以及被关闭，不再处理数据
                            }
                            binding.loading.visibility = View.GONE
                            binding.main.visibility = View.VISIBLE
                            // An empty data list closes the host activity; when there are several
                            // records, only the first is shown.
                            if(res_deal.data.size > 0){
                                updateData(res_deal.data[0])
                            }else{
                                activity?.finish()
                            }
                        }else{
                            myToast(res_deal.msg)
                        }
                    }
                }
            }
    }

    fun updateData(item: Deal ){
        dealData = item
        // dealData is stored before this check, so the action methods still have a deal if the
        // fragment is detached.
        context?:return
        binding.nickname.setText(item.nickname ,item.level ,item.role ,item.membership )
        binding.head.setData(item.head)
        binding.head.setMemberId(item.member_id)
        binding.head.setCornerId(item.cornerId)
        // Statuses 3 and 4 share the gray style; only they can show the comment button. The
        // others (1 under way, 2 cancel awaiting confirmation, 5 frozen) take the purple style.
        if(item.status == 4 || item.status == 3){
            binding.status.setBackgroundResource(R.drawable.gray_corner_half)
            binding.status.setTextColor(context!!.getColor(R.color.gray0))

            //已结束
            if(item.status == 4){
                binding.status.text = requireContext().getString(R.string.yijieshu)
            }else if(item.status == 3){
                binding.status.text = requireContext().getString(R.string.yiquxiao)
            }

            //评价
            if(item.member_id == AppApplication.userinfo.id && ((item.type == 1)||
                        (item.type == 2)|| (item.type == 3)|| (item.type == 5)||
                        (item.type == 8)|| (item.type == 9)|| (item.type == 11)||
                        (item.type == 12) ) ){
                // Reached only for status 3 or 4 when the logged-in user's id equals
                // item.member_id and the type is 1, 2, 3, 5, 8, 9, 11 or 12, e.g. own deal, status
                // 4, type 5 shows it; type 4 leaves it hidden.
                binding.commentBtn.visibility = View.VISIBLE
            }
        }else{
            binding.status.setBackgroundResource(R.drawable.purple_corner_half1)
            binding.status.setTextColor(context!!.getColor(R.color.purpleColor))
            // A status other than 1, 2 or 5 still gets the purple style but keeps the status text
            // from the layout.
            if(item.status == 1){
                binding.status.text = requireContext().getString(R.string.zhengzaijinxing)
            }else if(item.status == 2){
                binding.status.text = requireContext().getString(R.string.quxiaodaiqueren)
            }else if(item.status == 5){
                binding.status.text = requireContext().getString(R.string.dongjie)
            }
        }

        // An empty remark leaves the view's existing text in place.
        if(!util.isEmpty(item.remark)){
            binding.remark.text = item.remark
        }

        // All five types show the title and open the chat preview by chanage_id on tap; only 3 and
        // 6 set a type label, while 4, 10 and 11 keep the existing type text.
        if(item.type == 3 || item.type == 4||item.type == 6||item.type == 10||item.type == 11){
            binding.content.visibility =View.VISIBLE
            binding.content.text = item.title
            if(item.type == 3){
                binding.type.text = requireContext().getString(R.string.bianlunhuifang)
            }else if (item.type == 6){
                binding.type.text = requireContext().getString(R.string.yuyinfangliwu)
            }

            //点击进入
            binding.con.setOnClickListener {
                val intent = Intent(context, PreviewChanageChatActivity ::class.java)
                intent.putExtra("chanageId",item.chanage_id)
                startActivity(intent)
            }
        }else if(item.type == 13 ) {
            // Types 13 and 16 hide the content line and show only a type label.
            binding.content.visibility = View.GONE
            binding.type.text = requireContext().getString(R.string.daojuka)
        }else if(item.type == 16 ){
            binding.content.visibility = View.GONE
            binding.type.text = requireContext().getString(R.string.gerenliwu)
        }else if(item.type == 20 ){
            // Type 20 behaves like the first group, with its own label and the same chanage_id
            // navigation.
            binding.type.text = requireContext().getString(R.string.yaoqingdashang)
            binding.content.visibility = View.VISIBLE
            binding.content.text = item.title
            //点击进入
            binding.con.setOnClickListener {
                val intent = Intent(context, PreviewChanageChatActivity ::class.java)
                intent.putExtra("chanageId",item.chanage_id)
                startActivity(intent)
            }
        }else if(item.type == 21){
            // Types 21, 22 and 28 show a fixed string in content and leave the type label
            // untouched; any other type changes neither view.
            binding.content.visibility = View.VISIBLE
            binding.content.text = requireContext().getString(R.string.shanchushixinjilu)
        }else if(item.type == 22){
            binding.content.visibility = View.VISIBLE
            binding.content.text =  requireContext().getString(R.string.zhuangban)
        }else if(item.type == 28){
            binding.content.visibility = View.VISIBLE
            binding.content.text =  requireContext().getString(R.string.daojuka)
        }
        // e.g. gold 50 gives the zonggong string, " 50 ", then the lunfoubi string.
        binding.fee.text = requireContext().getString(R.string.zonggong) +" "+ item.gold +" " + requireContext().getString(R.string.lunfoubi)
        // e.g. id 123 gives "No.123 - " followed by created as formatted by TimeUtil.
        binding.time.text = "No." + item.id + " - " + TimeUtil.getTimeFormatText(item.created)

        // These listeners are set again on every updateData; each call replaces the previous
        // listener, so taps act on the latest dealData.
        binding.confirmCancelBtn.setOnClickListener {
            confirmcancel()
        }

        binding.shensuBtn.setOnClickListener {
            shensu()
        }
        binding.commentBtn.setOnClickListener {
            comment()
        }
    }

    /**
     * Posts deal_id as a form parameter; on status 200 shows a tip and reloads via getData,
     * otherwise shows the server msg with the extra argument 1.
     */
    fun finish(){
        val pares = listOf(
            "deal_id" to dealData.id
        )

        Fuel.post(UrlList.FINISHDEAL, pares).
        responseObject<res_general>(Gson()) { _, _, result ->
            result.success {
                val res = result.get()
                if(res.status == 200){
                    util.showTip("支付成功" )
                    getData()
                }else{
                    util.showTip(res.msg,1)
                }
            }
            result.failure {
                // localizedMessage can be null; comparing with true treats null as no match, so
                // the else branch gets the null message.
                if(it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile),1)
                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    /**
     * Same request and response handling as finish, sent to the cancel endpoint.
     */
    fun cancel(){
        val pares = listOf(
            "deal_id" to dealData.id
        )

        Fuel.post(UrlList.CANCELDEAL, pares).
        responseObject<res_general>(Gson()) { _, _, result ->
            result.success {
                val res = result.get()
                if(res.status == 200){
                    util.showTip("取消成功" )
                    getData()
                }else{
                    util.showTip(res.msg,1)
                }
            }
            result.failure {
                if(it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile),1)
                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    /**
     * Called from confirmCancelBtn; same handling as cancel, sent to the endpoint that agrees to a
     * pending cancel.
     */
    fun confirmcancel(){
        val pares = listOf(
            "deal_id" to dealData.id
        )

        Fuel.post(UrlList.AGREECANCELDEAL, pares).
        responseObject<res_general>(Gson()) { _, _, result ->
            result.success {
                val res = result.get()
                if(res.status == 200){
                    util.showTip("取消成功" )
                    getData()
                }else{
                    util.showTip(res.msg,1)
                }
            }
            result.failure {
                if(it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile),1)

                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }


    /**
     * Opens WebActivity with a fixed type string and the deal id as extras.
     */
    fun shensu(){
        val intent = Intent(context,WebActivity::class.java)
        intent.putExtra("type","申述")
        intent.putExtra("deal_id",dealData.id)
        startActivity(intent)
    }

    /**
     * All five related ids are sent whatever the deal's type, next to a fixed type string.
     */
    fun comment(){
        val intent = Intent(context, WebActivity ::class.java)
        intent.putExtra("type","评价")
        intent.putExtra("service_id",dealData.service_id)
        intent.putExtra("chanage_id",dealData.chanage_id)
        intent.putExtra("argument_id",dealData.argument_id)
        intent.putExtra("review_id",dealData.review_id)
        intent.putExtra("course_id",dealData.course_id)
        startActivity(intent)
    }
}
