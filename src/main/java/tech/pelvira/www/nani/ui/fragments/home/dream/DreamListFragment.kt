/*
 * Lists subjects from UrlList.DREAMLIST through a SubjectPresenter, with rows drawn by
 * DreamListAdapter. initData turns the host WebActivity's submitBtn into an edit button that opens
 * another WebActivity for request code 101. An OK reply carrying returnData opens XindeActivity
 * for that item's id, just as goDetail does for a given id. dafen posts a subject id and a number
 * straight to the server with Fuel and toasts the outcome. The factory methods also keep the
 * adapter and presenter in adapterS and pres.
 */
package tech.pelvira.www.nani.ui.fragments.home.dream

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.models.urls.net.res_library
import tech.pelvira.www.nani.presenters.SubjectPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.subject.XindeActivity
import tech.pelvira.www.nani.utils.dp2px

class DreamListFragment: BaseListFragment<subject>() {

    override fun getSpecialAdapter(): BaseListAdapter<subject> {
        // adapterS is lateinit, so reading it before the base fragment calls this factory throws.
        return DreamListAdapter(this).apply {
            adapterS = this
        }
    }

    fun goDetail(id: Int) {
        startActivity(Intent(context, XindeActivity::class.java).apply {
            putExtra("subjectId", id)
        })
    }

    override fun initData() {
        super.initData()
        (activity as WebActivity).findViewById<ImageView>(R.id.submitBtn).visibility = View.VISIBLE
        // Each cast to WebActivity throws if another activity hosts this fragment, and context!!
        // throws once the fragment is detached.
        val padding = dp2px(3, this.context!!)
        (activity as WebActivity).findViewById<ImageView>(R.id.submitBtn).setPadding(padding, padding, padding, padding)
        (activity as WebActivity).findViewById<ImageView>(R.id.submitBtn).setImageResource(R.drawable.edit)
        (activity as WebActivity).findViewById<ImageView>(R.id.submitBtn).setOnClickListener {
            // The reply comes back to onActivityResult below under code 101.
            startActivityForResult(Intent(context, WebActivity::class.java).apply {
                putExtra("type", getString(R.string.fabudongtai))
                putExtra("typeS", 6)
            }, 101)
        }
    }


    override fun getList(response: List<subject>): List<subject> {
        return response
    }

    fun dafen(subjectId:Int, num:Int){
        Fuel.post(UrlList.SUBJECT + "/dafen", arrayListOf(
            "subjectId" to subjectId,
            "type" to num
        )).response(object : ResponseDeserializable<res_library> {
            // Gson reads the whole response body into a res_library.
            override fun deserialize(reader: Reader): res_library? {
                return Gson().fromJson(reader, object : TypeToken<res_library>() {}.type)
            }
        }) { _, _, result ->
            when(result){
                is Result.Success -> {
                    val packet = result.value
                    // Success is judged by the status field in the body, not by the HTTP code. Any
                    // other status shows the server's msg.
                    if(packet.status == 200){
                        myToast("提交成功,谢谢您的打分")
                    } else {
                        myToast(packet.msg)
                    }
                }
                is Result.Failure -> {
                    // Only a message naming host resolution counts as a lost connection. A null
                    // message compares unequal to true and falls through to the generic toast.
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true){
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 20 && resultCode == Activity.RESULT_OK){
            updateData()
        }
        if(requestCode == 101 && resultCode == Activity.RESULT_OK && data!=null){
            val intent = Intent(context, XindeActivity::class.java)
            // !! throws if the reply lacks a returnData parcelable.
            intent.putExtra("subjectId", data.getParcelableExtra<returnData>("returnData")!!.id)
            startActivity(intent)
        }
    }

    override fun getSpecialPresenter(): BaseListPresenter<subject> {
        return SubjectPresenter(this, UrlList.DREAMLIST).apply {
            pres = this
        }
    }

    /**
     * Both are set only inside getSpecialPresenter and getSpecialAdapter, and reading either
     * before those run throws UninitializedPropertyAccessException.
     */
    lateinit var pres:SubjectPresenter
    lateinit var adapterS:DreamListAdapter
}
