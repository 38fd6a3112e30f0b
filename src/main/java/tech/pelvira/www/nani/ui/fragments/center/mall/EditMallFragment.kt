/*
 * Loads the current mall prices with a GET to UrlList.MALL plus "/my" and fills four pairs of
 * EditTexts, each pair being a gold amount and a description. After a successful load it shows the
 * submit button, which posts all eight fields to "/edit" through SubmitPresenter. The presenterRe
 * callbacks report the save result as toasts and end the button's loading state. initData must run
 * first, because getData creates the presenter and attaches the click handler only after the data
 * arrives.
 */
package tech.pelvira.www.nani.ui.fragments.center.mall

import android.view.View
import android.widget.EditText

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.Deal
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.net.res_deal
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.LoadingView

class EditMallFragment : BaseFragment() , presenterRe {
    var headT: String = ""
    /**
     * The toast is shown only while the fragment still has a context.
     */
    override fun onSuccess(item : returnData){
        if (context  != null){
            myToast("保存成功")
        }

    }
    override fun onFail(msg: String) {

        myToast(msg)
    }

    override fun onFinnally() {


        // This stops the spinner that the click handler started, and it does nothing once the
        // activity is gone.
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun initView(): View? {

        return View.inflate(activity, R.layout.mall_edit, null)
    }
    /**
     * This is assigned only in getData, which is also where the only click listener using it is
     * set, so a click cannot reach it before it is set.
     */
    lateinit var presenter: SubmitPresenter
    override fun initData() {
        //发起网络 等待回复


        val gson =  Gson()
        // Gson parses the whole body as res_deal, and the callback below handles both success and
        // failure.
        Fuel.get("${UrlList.MALL}/my").response(object : ResponseDeserializable<res_deal> {
            override fun deserialize(reader: Reader) = gson.fromJson<res_deal>(reader, object : TypeToken<res_deal>() {}.type)
        }) { request, response, result ->
            //处理状态
            context?.run {

                // The loading view is hidden before the branch on the result, so it is hidden on
                // failure as well as on success.
                view?.findViewById<LoadingView>(R.id.loading1)?.visibility=View.GONE
            }
            when (result) {
                is Result.Failure -> {
                    // When localizedMessage is null, the exception's toString is used, so the
                    // contains check below always has a string to test.
                    val ex = result.error.localizedMessage ?: result.error.toString()
                    //把失败的类型告诉他们
                    //获取不到时显示开小差
                    if (ex.contains("Unable to resolve host")) {

                        myToast( "网络可能断开了")

                    } else {

                        myToast("服务器开小差了")
                    }

                }
                is Result.Success -> {
                    val data = result.get()


                    //成功
                    if(data.status == 200){

                        getData(data.data)




                    }else {
                        myToast(data.msg)
                    }



                }
            }
        }



    }

    /**
     * Each Deal is matched to a field pair by type: 1 to biangao, 2 to jiaolian, 5 to mobian and 9
     * to pingwei. Other types are ignored, a repeated type overwrites the earlier one, and a
     * missing type leaves its fields untouched.
     */
    fun getData(data: ArrayList<Deal>) {
        //初始数据

        if (view != null) context?.run {
            data.forEach {
                when(it.type){
                    1 -> {
                        requireView().findViewById<EditText>(R.id.biangao).setText(it.gold.toString())
                        requireView().findViewById<EditText>(R.id.biangaoT).setText(it.des)
                    }
                    2 -> {
                        requireView().findViewById<EditText>(R.id.jiaolian).setText(it.gold.toString())
                        requireView().findViewById<EditText>(R.id.jiaolianT).setText(it.des)
                    }
                    5 -> {
                        requireView().findViewById<EditText>(R.id.mobian).setText(it.gold.toString())
                        requireView().findViewById<EditText>(R.id.mobianT).setText(it.des)
                    }
                    9 -> {
                        requireView().findViewById<EditText>(R.id.pingwei).setText(it.gold.toString())
                        requireView().findViewById<EditText>(R.id.pingweiT).setText(it.des)
                    }
                }

            }




            //更新
            presenter = SubmitPresenter(WeakReference(this@EditMallFragment))
            activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setVisibility(View.VISIBLE)
            // Setting the listener again replaces the one set before.
            activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setOnClickListener {
                activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)
                // The fields are read when the button is clicked, so the user's edits are sent.
                // The biangao fields go out under the yuegao keys.
                presenter.submit(UrlList.MALL+"/edit", listOf("pingweiGold" to requireView().findViewById<EditText>(R.id.pingwei).text
                        , "jiaolianGold" to requireView().findViewById<EditText>(R.id.jiaolian).text, "mobianGold"  to requireView().findViewById<EditText>(R.id.mobian).text, "yuegaoGold"  to requireView().findViewById<EditText>(R.id.biangao).text,
                        "pingweiGoldT" to requireView().findViewById<EditText>(R.id.pingweiT).text
                        , "jiaolianGoldT" to requireView().findViewById<EditText>(R.id.jiaolianT).text, "mobianGoldT"  to requireView().findViewById<EditText>(R.id.mobianT).text, "yuegaoGoldT"  to requireView().findViewById<EditText>(R.id.biangaoT).text
                        ))


            }


        }


    }



}
