package tech.pelvira.www.nani.ui.NewZhibo

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.chanagestatus
import tech.pelvira.www.nani.models.urls.datamodel.toupiao
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.chanage.ChanageMemberAdapter
import tech.pelvira.www.nani.utils.Preference
import tech.pelvira.www.nani.utils.ToastUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Toupiao.PopMultiToupiaoAdapter

open class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener, presenterRe, BaseChanage {
    var isUp: Boolean = false
    var popMai: WeakReference<BottomSheetDialog>? = null
    override var adapter: ChanageMemberAdapter? = null
    var joinmemberList: java.util.ArrayList<chanagemember>? = null

    private var chanageId: Int = 0
    private var inflate: View? = null

    private var dialog: AlertDialog? = null
    private var bottomSheetView10: View? = null

    // Clears the member's emotion on the UI thread and refreshes that member group
    private fun clearEmotion(key: chanagemember) {
        runOnUiThread {
            // Done on the UI thread before updateMember, so the refresh of that member's group
            // sees emotion_id 0.
            key.emotion_id = 0
            updateMember(key.type)
        }
    }

    /**
     * With no toupiao on the status, the click does nothing.
     */
    private fun toupiaoClickListener(status: chanagestatus) = View.OnClickListener {
        status.toupiao?.let { popToupiao(it) }
    }

    private fun playLihuaAnimation() {
        runOnUiThread {
            val svgaParser = SVGAParser.shareParser()
            findViewById<SVGAImageView>(R.id.svgaPlayer).apply {
                clearsAfterDetached = true
                clearsAfterStop = true
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            svgaParser.decodeFromAssets("lihua.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val svgaPlayer = findViewById<SVGAImageView>(R.id.svgaPlayer)
                    svgaPlayer.visibility = View.VISIBLE
                    val drawable = SVGADrawable(videoItem)
                    svgaPlayer.setImageDrawable(drawable)
                    svgaPlayer.startAnimation()
                }

                override fun onError() {
                    // If the asset fails to decode, the player view is hidden instead of showing a
                    // stale frame.
                    findViewById<SVGAImageView>(R.id.svgaPlayer).visibility = View.GONE
                }
            })
        }
    }

    fun operateTool(tag: Int) {
        when (tag) {
            1 -> {
                // Picks a role index from 0 up to size - 1. An empty roleList gives an empty
                // range, and random() then throws NoSuchElementException.
                val ranIndex = (0 until getSubData().roleList.size).random()
                var name = ""
                getSubData().roleList.forEachIndexed { index, data ->
                    if (index == ranIndex) {
                        name = data.name
                    }
                }
                operateTool("random", "${AppApplication.userinfo.nickname} 抽了个签,${name}中签", 0)
            }
            2 -> {
                // Positions are drawn from 1 to size, so the announced number counts from one, not
                // zero. An empty positionList throws the same way.
                val positionList = (1..getSubData().positionList.size).random()
                operateTool("random", "${AppApplication.userinfo.nickname} 抽了个签,${positionList}号位置中签", 0)
            }
            3 -> {
                showToupiao()
            }
        }
    }

    fun operateTool(type: String, text: String, status: Int) {
        // Posts to the tool endpoint for the current channel. A successful reply is ignored, and
        // only a failure shows a toast.
        Fuel.post(UrlList.CHANAGE + "/tool/" + chanageId, listOf("text" to text, "type" to type, "status" to status))
                .responseObject<outlineRes> { request, response, result ->
                    result.fold({
                    }, {
                        ToastUtil.showToast("网络开小差了" + it.localizedMessage)
                    })
                }
    }

    /**
     * Type 1 allows members whose roleId is listed in ids, type 2 those whose position type is
     * listed, and type 3 those for whom isXianshang is false. Type 0 is open to all, and any other
     * type is closed. A vote already cast always overrides all of these.
     */
    fun canVote11(toupiaoData: toupiao): Boolean {
        var rval = true
        if (toupiaoData.type == 1) {
            //选择人
            rval = false
            (adapter?.joinmemberList ?: ArrayList<chanagemember>()).forEach {
                if (it.memberId == AppApplication.userinfo.id) {
                    // ids is a comma-separated list compared as text, so an entry with spaces or
                    // padding never matches.
                    toupiaoData.ids.split(",").forEach { rid ->
                        if (rid == it.roleId.toString()) {
                            rval = true
                        }
                    }
                }
            }
        } else if (toupiaoData.type == 2) {
            //选位置
            rval = false
            (adapter?.joinmemberList ?: ArrayList<chanagemember>()).forEach {
                if (it.memberId == AppApplication.userinfo.id) {
                    toupiaoData.ids.split(",").forEach { rid ->
                        if (rid == it.type.toString()) {
                            rval = true
                        }
                    }
                }
            }
        } else if (toupiaoData.type == 3) {
            rval = !isXianshang(AppApplication.userinfo.id)
        } else if (toupiaoData.type != 0) {
            //非开放，暂时不能投
            rval = false
        }
        // Anyone who already voted on an item cannot vote again
        toupiaoData.items.forEach {
            it.votes.forEach {
                if (it.memberId == AppApplication.userinfo.id) {
                    rval = false
                }
            }
        }
        return rval
    }

    fun operateOutline(voteId: Int, type: Int, memberId: Int) {
        Fuel.post("/letout/toupiao", listOf("voteId" to voteId, "type" to type, "memberId" to memberId))
                .responseObject<outlineRes> { request, response, result ->
                    result.fold({
                        // A reply that parses but is not ok() still shows the error toast with its
                        // msg.
                        if (it.ok()) {
                            ToastUtil.showToast("操作完成")
                        } else {
                            ToastUtil.showToast("网络开小差了" + it.msg)
                        }
                    }, {
                        ToastUtil.showToast("网络开小差了" + it.localizedMessage)
                    })
                }
    }

    fun popToupiao(data: toupiao) {

        // The sheet view is inflated once and reused. Each call replaces only its layout manager
        // and adapter.
        if (bottomSheetView10 == null)
            bottomSheetView10 = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window.decorView as ViewGroup, false)
        val cl_content = bottomSheetView10!!.findViewById<RecyclerView>(R.id.memberList)
        cl_content.layoutManager = LinearLayoutManager(this);

        val adapter = PopMultiToupiaoAdapter(this)
        adapter.setData(data)
        adapter.setCanVote(canVote11(data))

        cl_content.adapter = adapter
        val bottomSheetLayout = findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
        bottomSheetLayout.setShouldDimContentView(true)
        bottomSheetLayout.showWithSheetView(bottomSheetView10)
    }

    fun popMai() {

        // Unlike popToupiao, this inflates a fresh view on every call.
        val view = LayoutInflater.from(this).inflate(R.layout.sub_detail_pop, window?.decorView as ViewGroup, false)
        val content = view.findViewById<RecyclerView>(R.id.memberList)
        content.layoutManager = LinearLayoutManager(this);
        val positionList = getSubData().positionList
        val list = adapter?.joinmemberList ?: ArrayList<chanagemember>()
        val clickListener = object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
                popMai?.get()?.dismiss()
                // The chosen index is recorded for every click, even when the text is neither "邀请"
                // nor "加入".
                setChooseType(index)
                when (text) {
                    "邀请" -> {
                        goYaoqing()
                    }
                    "加入" -> {
                        goJoin()
                    }
                }
            }
        }
        val adapter1 = PopMaiListAdapter(this, false, positionList, list, clickListener)
        content.adapter = adapter1

        // Held weakly, so the click listener's dismiss does nothing once the dialog is gone.
        popMai = WeakReference(util.popBottomCustomView(this, view))
    }

    /**
     * Persisted through Preference under "isAutoOpenMai", defaulting to 0.
     */
    var isAutoOpenMai: Int by Preference("isAutoOpenMai", 0)

}
