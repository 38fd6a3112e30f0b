/*
 * Loads a list of auth_question items for the member whose id comes from the host activity's
 * intent and, when that member is the logged-in user, lets them post their answers back. initData
 * reads memberId and starts a GET to UrlList.MEMBERPINGWEI plus "/" plus memberId. When the host
 * is a WebActivity viewing its own user, it also wires the activity's nextStep button to POST. A
 * 200 reply replaces list, and updateView builds a new PingweiAdapter over it. The submit handler
 * later reads that same list field.
 */
package tech.pelvira.www.nani.ui.fragments.center.pingwei

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.auth_question
import tech.pelvira.www.nani.models.urls.net.res_auth_question
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.ui.adapters.PingweiAdapter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.TipView

class PingweiFragment: BaseFragment(){
    /**
     * Falls back to 0 when the intent has no "memberId" extra. It is compared with
     * AppApplication.userinfo.id both to show the submit button and to make the adapter editable.
     */
    var memberId:Int = 0
    /**
     * Stays null until the first successful GET reaches updateView. While it is null, a submit
     * posts an empty parameter list.
     */
    var rvPopAdapter: PingweiAdapter? = null
    /**
     * Replaced as a whole by the GET result, not merged, so submit reads whatever list the last
     * reply installed.
     */
    var list = ArrayList<auth_question>()

    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null) //填充View
    }

    override fun initData() {
        val activity = activity
        if (activity != null) {
            memberId = activity.intent.getIntExtra("memberId", 0)

            if(activity is WebActivity){
                //提交
                if(memberId == AppApplication.userinfo.id){
                    activity.findViewById<MyTextView>(R.id.nextStep).let {
                        it.visibility = View.VISIBLE
                        it.text = "提交"
                        it.setOnClickListener {
                            // One pair per question, keyed by its id as a string. For example,
                            // question 3 answered "A" and question 5 left empty give [("3","A"),
                            // ("5","")].
                            var params = ArrayList<Pair<String, String>> ()

                            if(rvPopAdapter!=null){
                                for( i in 0 until list.size){
                                    if(util.isEmpty(list[i].answers)){
                                        params.add(list[i].id.toString() to "")
                                    }else{
                                        params.add(list[i].id.toString() to list[i].answers)
                                    }
                                }
                            }

                            // Disabled while the POST is in flight so repeated taps cannot send
                            // duplicates. The callback re-enables it on both success and failure.
                            activity.findViewById<MyTextView>(R.id.nextStep).isEnabled = false
                            Fuel.post(UrlList.MEMBERPINGWEI, params)
                                .responseObject<res_general> { req, res, result ->
                                    activity.findViewById<MyTextView>(R.id.nextStep).isEnabled = true
                                    result.success {res ->
                                        if(res.status == 200){
                                            // Shows the toast only while the fragment still has a
                                            // context, since the reply may arrive after it has
                                            // been detached.
                                            context?.let {
                                                myToast("保存成功")
                                            }
                                        }else{
                                            myToast(res.msg)
                                        }
                                    }

                                    result.failure {
                                        val error =  it.localizedMessage ?: it.toString()
                                        // A host-resolution error is recognised by its message
                                        // text and shown as a network-down tip. Any other error
                                        // shows its own message.
                                        if (error.contains("Unable to resolve host")) {
                                            TipView.instance?.show("网络可能断开了", 1)
                                        } else {
                                            TipView.instance?.show(it.localizedMessage)
                                        }
                                    }
                                }
                        }}
                }

                //查询
                Fuel.get(UrlList.MEMBERPINGWEI + "/" + memberId)
                    .responseObject<res_auth_question>{ _, res, res_user ->

                        when(res_user){
                            is Result.Failure -> {
                                val error = res_user.error
                                // The error detail is not shown; every GET failure gets the same
                                // generic toast.
                                myToast("服务器开小差了")
                            }

                            is Result.Success -> {
                                val data = res_user.value
                                if(data.status == 200){
                                    list = data.data
                                    updateView()
                                } else{
                                    myToast(data.msg)
                                }
                            }
                        }
                    }
            }
        }
        // Called after both requests are started. Their callbacks run later, so list and the
        // adapter are not ready when this returns.
        super.initData()
    }

    fun updateView(){
        // Returns early without building an adapter if the fragment has lost its context or view,
        // even though list was already replaced.
        var mContext: Context = context?:return
        val mView: View = view ?: return
        mView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // The boolean passes edit rights to the adapter only when the viewed member is the
        // logged-in user.
        rvPopAdapter = PingweiAdapter(mContext, memberId == AppApplication.userinfo.id, list)
        mView.findViewById<RecyclerView>(R.id.recyclerView).adapter = rvPopAdapter
    }
}
