/*
 * A bottom sheet with one switch that shows and saves the user's showName preference. initData
 * sets the switch from data.showName, then watches it; each toggle calls setData(0). setData posts
 * the type and the switch state (1 or 0) to "/renzhenSetting". When the reply has status 200 it
 * shows a tip and passes the type and state to listener. The presenterRe callbacks do nothing,
 * except onFail, which shows the message while a context is attached.
 */
package tech.pelvira.www.nani.ui.activitys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kyleduo.switchbutton.SwitchButton
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util

/**
 * The data field is read only once, in initData, to set the switch's starting position; saving
 * does not write back to it.
 */
class PopShimingSettingFragment (var data: userinfo): BottomSheetDialogFragment() , presenterRe{
    /**
     * The host sets this listener. It is called only after a save succeeds for type 0, with the
     * type and the switch state encoded as 1 or 0.
     */
    var listener: OnItemInt2ClickListener? = null
    override fun onSuccess(item: returnData) {



    }

    override fun onFinnally() {
    }

    override fun onFail(msg: String) {
        // Skips the tip once the fragment is detached and has no context.
        if (context != null) {
            util.showTip(msg)


        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initData needs the inflated view because it calls view!!, so it runs here and not in
        // onCreateView.
        initData()

    }
    override fun onLoading(title: String, num: Float) {
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {


        return View.inflate(activity, R.layout.setting_renzhen, null)

    }

    /**
     * Reads the switch when called, so the view must exist. For example, type 0 with the switch on
     * posts ("type" to 0, "showName" to 1).
     */
    fun setData(type:Int){
        val gson = Gson()
        Fuel.post("/renzhenSetting", arrayListOf("type" to type,"showName" to (if(view!!.findViewById<SwitchButton>(R.id.switchB).isChecked)1 else 0))).response(
            object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general? =
                    gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
            }){ request, response, result ->

            when (result) {
                is Result.Success -> {
                    val data = result.value
                    // Only status 200 counts as saved; any other status shows the server's msg.
                    if (data.status ==200) {
                        if (context != null) {
                            util.showTip("设置成功")
                            // Re-reads the switch when the reply arrives and passes its current
                            // state, not the posted one.
                            if(type == 0){
                                listener?.onclick(type,(if(view!!.findViewById<SwitchButton>(R.id.switchB).isChecked)1 else 0))
                            }
                        }
                    }else{
                        util.showTip(data.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error.localizedMessage ?: result.error.toString()

                    // A host-resolution error gets its own connectivity tip; every other failure
                    // gets the generic server tip.
                    if (ex.contains("Unable to resolve host")) {
                        util.showTip("网络可能断开了")
                    } else {
                        util.showTip("服务器开小差了")
                    }
                }
            }
        }
    }
    fun initData() {
        // The state is set before the change listener is attached, so showing the saved value does
        // not post a save.
        view!!.findViewById<SwitchButton>(R.id.switchB).isChecked = data.showName == 1
        view!!.findViewById<SwitchButton>(R.id.switchB).setOnCheckedChangeListener { buttonView, isChecked ->
            setData(0)
        }

    }

}
