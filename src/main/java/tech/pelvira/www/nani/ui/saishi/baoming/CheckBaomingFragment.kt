/*
 * Adds accept and reject buttons to a web-view screen and posts the chosen decision to the server.
 * initData reuses the host activity's nextStep and nextStep1 labels and hides its more and more1
 * icons. Each button calls optResult with 1 or 0. optResult sends that value with ids from the
 * launching intent, parses the reply as res_general through Gson, and closes the activity only
 * when the status is 200.
 */
package tech.pelvira.www.nani.ui.saishi.baoming

import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.WebViewFragment
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class CheckBaomingFragment : WebViewFragment() {
    override fun initData() {
        super.initData()
        // Views are looked up on the host activity, not the fragment's own layout; if the activity
        // is null or lacks the id, the safe calls skip the step silently.
        activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
        activity?.findViewById<MyTextView>(R.id.nextStep)?.text = "同意"
        activity?.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener {
            optResult(1)
        }
        activity?.findViewById<MyTextView>(R.id.nextStep1)?.visibility = View.VISIBLE
        activity?.findViewById<MyTextView>(R.id.nextStep1)?.text = "拒绝"
        activity?.findViewById<MyTextView>(R.id.nextStep1)?.setOnClickListener {
            optResult(0)
        }

        activity?.findViewById<ImageView>(R.id.more1)?.visibility = View.GONE
        activity?.findViewById<ImageView>(R.id.more)?.visibility = View.GONE
    }

    // Sends the review decision: 1 accepts the registration, 0 rejects it
    fun optResult(type : Int) {
        // A missing extra falls back to 0, and a null activity yields null; either value is still
        // sent as a form field.
        var memberId = activity?.intent?.getIntExtra("memberId",0)
        var groupId = activity?.intent?.getIntExtra("groupId",0)
        var saishiId = activity?.intent?.getIntExtra("saishiId",0)
        // For example, pressing the accept button posts type=1 together with saishiId, groupId and
        // memberId.
        Fuel.post(UrlList.SAISHITONGGUO, listOf("saishiId" to saishiId,"type" to type,"groupId" to groupId,"memberId" to memberId))
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general? {
                    val data =
                        Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
                    return data
                }
            }) { request, response, result ->
                result.success {
                    val data = result.get()
                    // Any status other than 200 shows the server's msg for longer and keeps the
                    // screen open.
                    if (data.status == 200) {
                        util.showTip("操作成功")
                        activity?.finish()
                    } else {
                        util.showTip(data.msg, Toast.LENGTH_LONG)
                    }

                }
                // Request and parsing failures land here; the screen stays open so the user can
                // press a button again.
                result.failure {
                    util.showTip("操作失败", Toast.LENGTH_LONG)
                }
            }
    }
}
