/*
 * Shows a refreshable list of chanage items that a TiaozhanPresenter loads from the "/hot"
 * endpoint, and links to several other screens. The presenter is built in getSpecialPresenter with
 * typeS, quanziId and isOnlyQuanzi. Only update11 or update22 push new values of these into the
 * presenter and reload, so changing the fields alone leaves the request as it was. isTrans chooses
 * both the adapter and a transparent background, so it has to be set before the base class asks
 * for the adapter. The quick-match bottom sheet leads to startMatch, and the server's reply
 * decides whether a channel screen opens or a toast shows.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhibo

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R.id
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.TiaozhanPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.NewZhibo.PersonalChannelActivity
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.chenghao.ChenhaoActivity
import tech.pelvira.www.nani.ui.fragments.home.rank.RankActivity
import tech.pelvira.www.nani.ui.zhuangban.ZhuangbanActivity
import tech.pelvira.www.nani.utils.util

class ZhiboFragment : BaseListFragment<chanage>() {

    /**
     * Assigned only in getSpecialPresenter; code that touches it checks isInitialized first.
     */
    lateinit var pres: TiaozhanPresenter
    var quanziId = 0
    var isTrans = false

    /**
     * Sent as a request parameter beside quanziId, and read only when the params are built.
     */
    var isOnlyQuanzi = 0

    /**
     * Items are passed through as they arrive, with no filtering or reordering.
     */
    override fun getList(response: List<chanage>): List<chanage> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        if (isTrans) {
            return ZhiboAdapter(this)
        } else {
            return ZhiboAdapter1(this)
        }
    }

    fun goMall(){
        // A user id of 0 or an empty token counts as logged out; goMall, goCard and goQuan all
        // stop here and show the login prompt instead of opening their screen.
        if (AppApplication.userinfo.id == 0 || AppApplication.userinfo.token == "") {
            util.showLogin(requireContext())
            return
        }
        val it = Intent(context, ZhuangbanActivity::class.java)
        context?.startActivity(it)
    }

    fun goCard(){
        if (AppApplication.userinfo.id == 0 || AppApplication.userinfo.token == "") {
            util.showLogin(requireContext())
            return
        }
        val it = Intent(context, WebActivity::class.java)
        it.putExtra("type","道具卡")
        context?.startActivity(it)
    }
    fun goQuan(){
        if (AppApplication.userinfo.id == 0 || AppApplication.userinfo.token == "") {
            util.showLogin(requireContext())
            return
        }
        val it = Intent(context, ChenhaoActivity::class.java)
        it.putExtra("memberId",AppApplication.userinfo.id)
        context?.startActivity(it)
    }
    /**
     * Unlike the shop, card and title entries, this one does no login check.
     */
    fun goRank(){
        val it = Intent(context, RankActivity::class.java)
        it.putExtra("typeS",1)
        startActivity(it)
    }


    /**
     * Held weakly, so each sheet option can dismiss the dialog without the fragment keeping it
     * alive.
     */
    var popModi: WeakReference<BottomSheetDialog>? = null

    fun goMatch(){
        val it = Intent(context, WebActivity::class.java)
        it.putExtra("type","大众裁判")
        startActivity(it)
    }

    fun goMatch1(){
        val inflater = LayoutInflater.from(context)
        val customView = inflater.inflate(
            tech.pelvira.www.nani.R.layout.change_quick,
            activity?.window?.decorView as ViewGroup,
            false
        )
        // Each option dismisses the sheet and starts a quick match of its type
        customView.findViewById<LinearLayout>(id.layout0).setOnClickListener {
            popModi?.get()?.dismiss()
            startMatch(1)
        }
        customView.findViewById<LinearLayout>(id.layout1).setOnClickListener {
            popModi?.get()?.dismiss()
            startMatch(2)
        }
        customView.findViewById<LinearLayout>(id.layout2).setOnClickListener {
            popModi?.get()?.dismiss()
            startMatch(3)
        }
        val popup = util.popBottomCustomView(requireActivity(), customView)
        popModi = WeakReference(popup)

        // Sets the sheet container's background to the transparent colour so that only the
        // inflated layout is drawn; nothing happens if the dialog is already gone.
        popModi?.get()?.window
            ?.findViewById<View>(tech.pelvira.www.nani.R.id.design_bottom_sheet)?.setBackgroundResource(tech.pelvira.www.nani.R.color.trans)
    }

    /**
     * The sheet option 1, 2 or 3 is posted as "type". A 200 status opens PersonalChannelActivity
     * with the returned id, any other status shows the server's msg, and a transport failure shows
     * one message when the host cannot be resolved and a general one otherwise.
     */
    fun startMatch(i:Int) {
        Fuel.post("/quickJoin", listOf("type" to i)).responseObject<res_general>() { _, _, result ->
            result.success {
                if (it.status == 200) {
                    // result.get() returns the same parsed body that the success block already
                    // received as it.
                    val result = result.get()
                    val intent = Intent(context, PersonalChannelActivity::class.java)
                    intent.putExtra("chanageId", result.id)
                    context?.startActivity(intent)
                } else {
                    myToast(it.msg)
                }
            }
            result.failure {
                if(it.localizedMessage?.contains("Unable to resolve host") == true){
                    myToast("网络可能断开了")
                }else {
                    myToast("服务器开小差了")
                }
            }
        }
    }


    fun goHuifang1(){
        val it = Intent(context, WebActivity::class.java)
        it.putExtra("type","语音房回放")
        context?.startActivity(it)
    }

    fun goHuifang(){
        val it = Intent(context, WebActivity::class.java)
        it.putExtra("type","网页")
        it.putExtra("url", AppConfig.H5STATICDOMAIN + "/library/guide")
        startActivity(it)
    }

    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        // The params are read at this moment, so later changes to quanziId or isOnlyQuanzi only
        // reach the request through update11 or update22. A missing typeS argument is sent as 0.
        pres = TiaozhanPresenter(this, "/hot" + UrlList.CHANAGE)
        pres.setParams(
            listOf(
                "typeS" to (arguments?.getInt("typeS") ?: 0),
                "quanziId" to quanziId,
                "isOnlyQuanzi" to isOnlyQuanzi
            )
        )
        return pres
    }

    override fun initData() {
        super.initData()
        if (isTrans == true) {
            // Falls back to colour 0 if the fragment has no context.
            this.view?.setBackgroundColor(context?.getColor(tech.pelvira.www.nani.R.color.trans) ?: 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // destoryView runs only after getSpecialPresenter has run, so a view torn down before the
        // presenter was built skips it.
        if (::pres.isInitialized) {
            presenter.destoryView()
        }
    }

    override fun refreshData() {
        // If util.isEmpty reports the list as empty, nothing is scrolled or refreshed.
        if(util.isEmpty(requireView().findViewById<RecyclerView>(tech.pelvira.www.nani.R.id.recyclerView))){
            return
        }
        requireView().findViewById<RecyclerView>(tech.pelvira.www.nani.R.id.recyclerView).smoothScrollToPosition(0)
        // Triggers the refresh layout's refresh as if the user had pulled it, after the list has
        // been scrolled back to the top.
        requireView().findViewById<SmartRefreshLayout>(tech.pelvira.www.nani.R.id.refreshLayout).autoRefresh()
    }

    /**
     * Sends the current quanziId and isOnlyQuanzi again, with typeS from the arguments, then
     * reloads; does nothing before the presenter exists.
     */
    fun update11() {
        if(::pres.isInitialized) {
            pres.setParams(
                listOf(
                    "typeS" to (arguments?.getInt("typeS") ?: 0),
                    "quanziId" to quanziId,
                    "isOnlyQuanzi" to isOnlyQuanzi
                )
            )
            updateData()
        }
    }

    /**
     * Works like update11, but typeS comes from the caller: update22(2) sends typeS=2 even when
     * the arguments hold 0.
     */
    fun update22(typeS: Int){
        Log.e("typeS", typeS.toString())
        if(::pres.isInitialized) {
            pres.setParams(
                listOf(
                    "typeS" to typeS,
                    "quanziId" to quanziId,
                    "isOnlyQuanzi" to isOnlyQuanzi
                )
            )
            updateData()
        }
    }
}
