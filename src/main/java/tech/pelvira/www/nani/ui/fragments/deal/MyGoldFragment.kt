/*
 * Fragment that shows the user's gold balance and income breakdown, and lets the user move income
 * into spendable currency. getData fetches income data and parses it with Gson, and on status 200
 * hands it to updateData. updateData writes the gold value into the shared
 * AppApplication.userinfo, saves it through UserDao, fills the labels and wires every button. The
 * three transfer buttons call tixian with types 0 to 2, which asks for confirmation, posts the
 * type, and on success calls getData again so the screen shows the new amounts.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.content.Intent
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import kotlinx.android.synthetic.main.fragment_gold.*

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.Income
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_income
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.SessionActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.utils.util

class MyGoldFragment: BasePayFragment() {
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_gold,null)
    }

    override fun getData(update: Boolean) {
        // The anonymous deserializer reads the whole response body into res_income through a Gson
        // TypeToken, so the callback receives a typed object.
        Fuel.get(UrlList.INCOME).response(object : ResponseDeserializable<res_income> {
            override fun deserialize(reader: Reader): res_income? {
                val gson = Gson()
                val type = object : TypeToken<res_income>() {

                }.type
                return gson.fromJson(reader, type)
            }
        }) { req, res, result ->
            when(result){
                is Result.Success->{
                    val res=result.value
                    // The callback can arrive after the fragment has lost its context or view, and
                    // updateData reads synthetic view references, so the result is dropped in that
                    // case.
                    if(context!=null && view!=null){
                        if (res.status == 200) {
                            updateData(res.data)
                        } else {
                            util.showTip(res.msg)
                        }
                    }
                }
                is Result.Failure->{
                    // A failure whose message contains the host-lookup text gets a
                    // network-specific tip, and every other failure gets one generic tip.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        util.showTip("网络可能断开了")
                    } else {
                        util.showTip("服务器开小差了")
                    }
                }
            }
        }
    }

    /**
     * Each call sets the click listeners again, and setOnClickListener replaces the old ones, so
     * repeated refreshes don't stack handlers.
     */
    fun updateData(data: Income) {
        if(context!=null){
            lianxi.setOnClickListener {
                val intent=Intent(context, SessionActivity::class.java)
                intent.putExtra("chatWith",1)
                intent.putExtra("title","客服")
                this@MyGoldFragment.startActivity(intent)
            }
            // The shared user info is updated before it is saved, so other code reading
            // AppApplication.userinfo sees the same balance as this screen.
            AppApplication.userinfo.bug_gold=data.gold
            UserDao().updateuserinfo(AppApplication.userinfo)
            bug_gold.text=data.gold.toString()
            chongzhi.setOnClickListener{
                // The status the callback reports is shown as the balance label only, and userinfo
                // is neither changed nor saved here.
                util.showChongzhi(context!!,object :
                    OnItemStatusClickListener {
                    override fun onclick(status: Int) {
                        if(context!=null){
                            bug_gold.text=status.toString()
                        }
                    }

                })
            }
            gold1.text=data.chanage_income.toString()
            gold2.text=data.yuegao_income.toString()
            // The extra income row appears only for a positive value: 0 hides it, and 5 shows it
            // with "5".
            if(data.saishi_income>0){
                kechen.visibility=View.VISIBLE
                gold4.text=data.saishi_income.toString()
            }else{
                kechen.visibility=View.GONE
            }
            mingxi.setOnClickListener {
                val intent=Intent(context,
                    WebActivity::class.java)
                intent.putExtra("type","收支记录")
                startActivity(intent)
            }
            dingdan.setOnClickListener {
                val intent=Intent(context, MyDealActivity::class.java)
                // This uses the safe call on context, so the tap does nothing if the fragment is
                // detached.
                this@MyGoldFragment.context?.startActivity(intent)
            }
            transfer.setOnClickListener{
                tixian(0)
            }
            transfer1.setOnClickListener{
                tixian(1)
            }
            transfer2.setOnClickListener{
                tixian(2)
            }
        }
    }

    /**
     * The type picks the ratio in the prompt: 0 gives 0.4, 1 gives 0.8 and 2 gives 0.9. Any other
     * value leaves the message empty, but the same request is still sent on confirm.
     */
    fun tixian(type:Int){
        var s=""
        when(type){
            0->{
                s="确认以0.4比例转成可消费论坛币"
            }
            1->{
                s="确认以0.8比例转成可消费论坛币"
            }
            2->{
                s="确认以0.9比例转成可消费论坛币"
            }
        }
        AlertDialog.Builder(requireContext())
            .setMessage(s)
            .setNegativeButton("取消"){
                dialog, which ->
                dialog.dismiss()
            }
            .setPositiveButton("确定"){
                dialog, which ->
                Fuel.post(UrlList.GOLDTRANSFER, listOf("type" to type))
                    .response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? {
                            val gson = Gson()
                            val type = object : TypeToken<res_general>() {

                            }.type
                            return gson.fromJson(reader, type)
                        }
                    }) { req, res, result ->
                        result.success {
                            val res_laba = result.get()
                            if (res_laba.status == 200) {
                                // A refetch instead of a local update lets the server's new gold
                                // and income totals reach the labels, and getData's own context
                                // check covers a detached fragment.
                                getData(false)
                            } else {
                                util.showTip(res_laba.msg)
                            }
                        }

                        result.failure {
                            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                util.showTip("网络可能断开了")
                            } else {
                                // Unlike getData, other transfer failures show the exception's own
                                // message.
                                util.showTip(it.localizedMessage)
                            }
                        }
                    }

            }
            .show()
    }
}
