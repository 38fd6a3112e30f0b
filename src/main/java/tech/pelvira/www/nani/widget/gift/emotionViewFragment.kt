/*
 * Shows a bottom-sheet dialog whose ViewPager2 holds one page, a GiftListFragment, and sends a
 * reward request when that page reports a gift. onViewCreated first wires the pager and then
 * stores chanageId. postGift posts chanageId, the current user's id and the picked id to
 * UrlList.REWARD. It closes the dialog on status 200 and shows a tip otherwise.
 */
package tech.pelvira.www.nani.widget.gift

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.keyboard.emoticon.EmoticonBean
import tech.pelvira.www.nani.keyboard.emotionView
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.fragments.GiftListFragment
import tech.pelvira.www.nani.utils.util

import tech.pelvira.www.nani.utils.pagerAdapter

class emotionViewFragment(context: Context, var chanageId: Int) : BottomSheetDialogFragment() {
    /**
     * Holds a single title, matching the single page built in list.
     */
    val titles: List<String> = arrayListOf("表情")

    /**
     * Built on first use, so the page fragment is created when initData first reads list.
     */
    val list by lazy {
        // Weak reference so the page's listener does not keep this dialog alive
        val weakSelf = WeakReference(this)
        arrayListOf<Fragment>(
            GiftListFragment(
                1,
                object : emotionView.OnEmoticonListener {
                    override fun onEmoticonItemClicked(bean: EmoticonBean?) {
                    }

                    // Only sendGift acts; gold is dropped and only id goes to the server.
                    override fun sendGift(gold: Int, id: Int) {
                        weakSelf.get()?.postGift(id)
                    }

                    override fun sendOk() {
                    }

                    override fun sendCancel() {
                    }

                    override fun sendImage(str: String) {
                    }
                }
            )
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        updateData(chanageId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return View.inflate(activity, R.layout.pop_emotion_view, null)
    }

    fun initData() {
        // requireView throws if no view exists yet, so this must run after onCreateView, which
        // onViewCreated ensures.
        requireView()?.findViewById<ViewPager2>(R.id.vp)?.adapter =
            pagerAdapter(this, ArrayList(list))
        requireView()?.findViewById<ViewPager2>(R.id.vp)?.offscreenPageLimit = 1
    }

    /**
     * postGift reads chanageId when it sends, so a later call here changes the target of the next
     * gift.
     */
    fun updateData(chanageId: Int) {
        this.chanageId = chanageId

    }

    fun postGift(emotion_id: Int) {
        Fuel.post(
            UrlList.REWARD,
            listOf(
                "chanageId" to chanageId,
                "memberId" to arrayListOf(AppApplication.userinfo.id),
                "type" to "chanage",
                "emotion_id" to emotion_id
            )
        ).response(object : ResponseDeserializable<res_general> {
            override fun deserialize(reader: Reader): res_general? =
                Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
        }) { request, response, result ->
            result.success {
                // A parsed reply counts as success only with status 200; any other status shows
                // the server's msg and keeps the dialog open.
                if (it.status == 200) {
                    dismiss()
                } else {
                    util.showTip(it.msg, 1)
                }
            }
            result.failure {
                // A failed host lookup is treated as lost connectivity; every other failure gets a
                // generic server tip.
                if (it.localizedMessage?.contains("Unable to resolve host") == true)
                    util.showTip("网络可能断开了", 1)
                else
                    util.showTip("服务器开小差了", 1)
            }
        }
    }
}
