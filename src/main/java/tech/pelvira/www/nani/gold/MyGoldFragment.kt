/*
 * Shows the user's gold balance and income figures fetched from the server, and sets up the
 * screen's buttons once that data arrives. getData requests UrlList.INCOME as res_income and, on
 * status 200, passes the Income to updateData. updateData stores the gold value in the shared
 * AppApplication.userinfo, saves it through UserDao, fills the text fields and attaches the click
 * listeners. tixian asks for confirmation, posts the chosen type to UrlList.GOLDTRANSFER and, on
 * status 200, calls getData again so the figures reload. initView must run first, since every
 * other method reads binding.
 */
package tech.pelvira.www.nani.gold

import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.chat.SessionActivity
import tech.pelvira.www.nani.databinding.FragmentGoldBinding
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.Income
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_income
import tech.pelvira.www.nani.utils.util

class MyGoldFragment : BasePayFragment()
{
    /**
     * Set only by initView; reading it before that throws because the property is lateinit.
     */
    lateinit var binding:FragmentGoldBinding

    override fun initView(inflater: LayoutInflater): View
    {
        binding= FragmentGoldBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The update flag is not read here, so every call sends the same request.
     */
    override fun getData(update:Boolean)
    {
         Fuel.get(UrlList.INCOME).responseObject<res_income>{_, _, result ->
             when(result)
             {
                 is Result.Failure ->{
                     // The network message is picked by matching the exception text; any other
                     // failure, including a parse error, shows the generic server message.
                     if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                         util.showTip("网络可能断开了")
                     }else{
                         util.showTip("服务器开小差了")
                     }
                 }
                 is Result.Success ->{
                     val resIncome=result.value
                     // Skips all work when the fragment is no longer attached by the time the
                     // reply arrives.
                     if (context!=null)
                     {
                         // Any status other than 200 shows the server's own msg and leaves the
                         // screen unchanged.
                         if (resIncome.status== 200)
                         {
                             updateData(resIncome.data)
                         }else
                             util.showTip(resIncome.msg)
                     }
                 }
             }
         }
    }

    fun updateData(data: Income)
    {
        // Listeners are set again on each call, replacing the ones from the previous load.
        if (context!=null)
        {
            binding.lianxi.setOnClickListener {
                val intent= Intent(context, SessionActivity::class.java)
                intent.putExtra("chatWith",1)
                intent.putExtra("title","客服")
                startActivity(intent)
            }

            // The gold value goes into the shared userinfo and is saved before display, so other
            // code reading userinfo gets the same number.
            AppApplication.userinfo.bug_gold=data.gold
            UserDao().updateuserinfo(AppApplication.userinfo)
            binding.bugGold.text=data.gold.toString()
            binding.chongzhi.setOnClickListener{
                util.showChongzhi(requireContext(),object :OnItemStatusClickListener{
                    override fun onclick(status: Int) {
                        if (context!=null)
                            // The shown balance is replaced by the int passed to the callback,
                            // while userinfo is left as it was.
                            binding.bugGold.text=status.toString()
                    }

                })
            }
            binding.gold1.text=data.chanage_income.toString()
            binding.gold2.text=data.yuegao_income.toString()
            binding.mingxi.setOnClickListener{
                val intent= Intent(context,WebActivity::class.java)
                intent.putExtra("type",requireContext().getString(R.string.shouzhimingxi))
                startActivity(intent)
            }
            binding.dingdan.setOnClickListener{
                val intent= Intent(context,MyDealActivity::class.java)
                context?.startActivity(intent)
            }
            // The two buttons differ only in type, for example type 0 shows the 0.4 confirmation
            // and type 1 the 0.8 one.
            binding.transfer.setOnClickListener {
                tixian(0)
            }
            binding.transfer1.setOnClickListener {
                tixian(1)
            }
        }
    }

    fun tixian(type:Int)
    {
        // Confirmation text with the conversion ratio of each transfer type
        var title1=""
        when(type)
        {
            0-> title1="确认以0.4比例转成可消费论否币"
            1-> title1="确认以0.8比例转成可消费论否币"
            2-> title1="确认以0.9比例转成可消费论否币"
        }
        AlertDialog.Builder(requireContext()).setMessage(title1).setNegativeButton(getString(R.string.quxiao),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            }).setPositiveButton(getString(R.string.confirm),
            object :DialogInterface.OnClickListener{
                override fun onClick(dialog: DialogInterface?, which: Int)
                {
                    // type is sent as a form parameter, and a 200 reply reloads the income so the
                    // balance and totals reflect the transfer.
                    Fuel.post(UrlList.GOLDTRANSFER, listOf("type" to type))
                        .responseObject<res_general> { request, response, result ->
                            result.success{
                                var res= result.get()
                                if (res.status== 200)
                                    getData(false)
                                else util.showTip(res.msg)
                            }

                            result.failure {
                                // Apart from the host-resolution case, the raw exception message
                                // is shown.
                                if (it.localizedMessage?.contains("Unable to resolve host") == true){
                                    util.showTip("网络可能断开了")
                                }else{
                                    util.showTip(it.localizedMessage)
                                }
                            }
                        }
                }

            }).show()
    }
}
