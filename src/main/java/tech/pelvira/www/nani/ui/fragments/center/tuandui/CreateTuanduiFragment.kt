/*
 * Gathers a team name, a person's name, a phone and a QQ number, then posts them to the team
 * request URL. The submit button belongs to the host WebActivity's layout, not to this fragment's
 * view, so initData shows it and attaches the click handler. A click reads the four fields, stops
 * at the first empty one, and otherwise sends a form POST through Fuel. Gson parses the reply into
 * res_userinfo. A body status of 200 closes the host activity; any other reply or a network
 * failure only shows a toast.
 */
package tech.pelvira.www.nani.ui.fragments.center.tuandui

import android.util.Log
import android.view.View
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.net.res_userinfo
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.edittextView

class CreateTuanduiFragment : BaseFragment() {

    override fun initView(): View? {
        return View.inflate(activity, R.layout.fragment_publish_tuandui, null)
    }

    /**
     * The lazy cast runs on first access, so the fragment must be attached to a WebActivity by
     * then, or the cast throws.
     */
    val parentActivity by lazy { activity as WebActivity }

    override fun initData() {
        // The button is looked up on the activity because it lives in the activity layout, outside
        // the fragment's inflated view.
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn).visibility = View.VISIBLE
        parentActivity.findViewById<LoadingButton>(R.id.submitBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Values are read when the button is clicked, not when the fragment starts. They
                // are trimmed first, so a field holding only spaces counts as empty.
                val tuanduiName = requireView().findViewById<edittextView>(R.id.tuanduiName).text.trim().toString()
                val name = requireView().findViewById<edittextView>(R.id.name).text.trim().toString()
                val phone = requireView().findViewById<edittextView>(R.id.phone).text.trim().toString()
                val qq = requireView().findViewById<edittextView>(R.id.qq).text.trim().toString()
                // Only the first empty field in this order gets a toast, because each check
                // returns from onClick.
                if(tuanduiName == ""){
                    myToast("团队名称不能为空")
                    return
                }
                if(name == ""){
                    myToast("您的名称不能为空")
                    return
                }
                if(phone == ""){
                    myToast("phone不能为空")
                    return
                }
                if(qq == ""){
                    myToast("qq不能为空")
                    return
                }

                // The four values go out as form parameters, in the order listed.
                Fuel.post(
                    UrlList.TUANDUIREQ, listOf("tuanduiName" to tuanduiName, "name" to name, "phone" to phone, "qq" to qq)
                ).response(object : ResponseDeserializable<res_userinfo> {
                    override fun deserialize(reader: Reader): res_userinfo? {
                        // The anonymous TypeToken gives Gson the full target type for the reply.
                        return Gson().fromJson(reader, object : TypeToken<res_userinfo>() {}.type)
                    }
                }) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            val res = result.get()
                            Log.e("res111", res.toString())
                            // This status is the one in the parsed body, which is separate from
                            // the HTTP status code.
                            if (res.status == 200) {
                                myToast(res.msg)
                                // The safe call does nothing if the fragment has already been
                                // detached when the reply arrives.
                                activity?.finish()
                            }else{
                                myToast(res.msg)
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.error
                            // localizedMessage may be null; comparing with == true sends null to
                            // the generic server-error toast.
                            if(ex.localizedMessage?.contains("Unable to resolve host") == true){
                                myToast("网络可能断开了")
                            }else{
                                myToast("服务器开小差了")
                            }
                        }
                    }
                }
            }
        })
    }
}
