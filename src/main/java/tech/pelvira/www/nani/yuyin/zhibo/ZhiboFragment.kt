/*
 * ZhiboFragment shows a list of chanage items that a TiaozhanPresenter loads from the hot chanage
 * endpoint, and it opens other screens when its rows and the ZhiboItemView buttons and tabs are
 * tapped. getSpecialPresenter creates the presenter and sends typeS, quanziId and isOnlyQuanzi as
 * request parameters. update11 and update22 send those parameters again and reload, but only after
 * the presenter exists. Several navigation methods first check for a logged-in user (nonzero id
 * and non-empty token) and show the login prompt if there is none.
 */
package tech.pelvira.www.nani.yuyin.zhibo

import android.content.Intent
import android.util.Log
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.activitys.chenghao.ChenhaoActivity
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.fragments.home.Zhibo.ZhiboAdapter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.presenters.TiaozhanPresenter
import tech.pelvira.www.nani.publish.chanage.PreviewChanageChatActivity
import tech.pelvira.www.nani.rank.RankActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.zhuangban.ZhuangbanActivity

class ZhiboFragment:BaseListFragment<chanage>() {

    lateinit var pres: TiaozhanPresenter
    /**
     * quanziId and isOnlyQuanzi are read only when parameters are built, so a change takes effect
     * on the next getSpecialPresenter, update11 or update22 call.
     */
    var quanziId = 0
    /**
     * Kotlin would name the generated setter of an "is" property setOnlyQuanzi, which has the same
     * JVM signature as the explicit method below, so the setter is renamed to avoid the clash.
     */
    @set:JvmName("onlyQuanziValue")
    var isOnlyQuanzi = 0

    fun setOnlyQuanzi(isOnlyQuanzi: Int) {
        this.isOnlyQuanzi = isOnlyQuanzi
    }
    /**
     * Kept behind a WeakReference so this fragment does not hold the dialog; callers of getPopModi
     * must handle get() returning null.
     */
    private var popModi: WeakReference<BottomSheetDialog>? = null

    /**
     * Same setter rename as isOnlyQuanzi, since the generated setter would clash with setTrans.
     */
    @set:JvmName("transValue")
    var isTrans = false

    fun setTrans(isTrans: Boolean) {
        this.isTrans = isTrans
    }

    fun goMall(){
        // Logged in means a nonzero user id and a non-empty token; otherwise the login prompt is
        // shown instead.
        if (AppApplication.userinfo.id != 0 && AppApplication.userinfo.token != "") {
            val intent = Intent(context, ZhuangbanActivity::class.java)
            context?.startActivity(intent)
        } else {
            util.showLogin(requireContext())
        }
    }

    fun goCard(){
        if (AppApplication.userinfo.id != 0 && AppApplication.userinfo.token != "") {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type", getString(R.string.daojuka))
            context?.startActivity(intent)
        } else {
            util.showLogin(requireContext())
        }
    }

    /**
     * Routing example: status 3, is_finish 0, isPersonal 0 and password "abc" opens the preview;
     * the same item with an empty password opens the chat screen directly. Status below 2 or a
     * finished item always goes to the preview.
     */
    fun goChange(item :chanage){
        if (item.status < 2 || item.is_finish == 1) {
            val intent = Intent(context, PreviewChanageChatActivity::class.java)
            intent.putExtra("chanageId", item.id)
            getStartActivityForUpdate().launch(intent)
        } else {
            if (item.isPersonal == 1) {
                val intent = Intent(context, PersonalChannelActivity::class.java)
                intent.putExtra("chanageId", item.id)
                // Started from the top activity instead of the result launcher, so returning from
                // the personal channel does not pass through getStartActivityForUpdate.
                ActivityUtil.instance.topActivity?.startActivity(intent)
            } else {
                if (!util.isEmpty(item.password)) {
                    val intent = Intent(context, PreviewChanageChatActivity::class.java)
                    intent.putExtra("chanageId", item.id)
                    getStartActivityForUpdate().launch(intent)
                } else {
                    val intent = Intent(context, ChanageChatActivity::class.java)
                    intent.putExtra("chanageId", item.id)
                    getStartActivityForUpdate().launch(intent)
                }
            }
        }
    }

    fun goQuan(){
        if (AppApplication.userinfo.id != 0 && AppApplication.userinfo.token != "") {
            val intent = Intent(context, ChenhaoActivity::class.java)
            intent.putExtra("memberId", AppApplication.userinfo.id)
            context?.startActivity(intent)
        } else {
            util.showLogin(requireContext())
        }
    }

    /**
     * Unlike goMall, goCard and goQuan, this opens the rank screen without a login check.
     */
    fun goRank(){
        val intent = Intent(context, RankActivity::class.java)
        intent.putExtra("typeS", 1)
        startActivity(intent)
    }

    fun setPopModi(popModi: WeakReference<BottomSheetDialog>?) {
        this.popModi = popModi
    }

    fun getPopModi(): WeakReference<BottomSheetDialog>? {
        return popModi
    }

    fun goHuifang1(){
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", requireContext().getString(R.string.bianlunhuifang))
        context?.startActivity(intent)
    }

    fun goHuifang(){
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", getString(R.string.wangye))
        intent.putExtra(
            "url",
            "${AppConfig.h5STATICDOMAIN}/library/guide"
        )
        startActivity(intent)
    }

    /**
     * typeS comes from the fragment arguments and falls back to 0 when no arguments are set.
     */
    override fun getSpecialPresenter(): BaseListPresenter<chanage>{
        pres = TiaozhanPresenter(this, "/hot${UrlList.CHANAGE}")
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
        if (isTrans) {
            view?.setBackgroundColor(context?.getColor(R.color.trans) ?: 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Skips teardown when getSpecialPresenter never ran, because reading an uninitialized
        // lateinit pres would throw.
        if (this::pres.isInitialized) {
            presenter.destoryView()
        }
    }

    override fun refreshData() {
        // Scrolls to the top before starting the refresh layout's auto refresh, so the reloaded
        // list is shown from its first row.
        binding?.recyclerView?.smoothScrollToPosition(0)
        binding?.refreshLayout?.autoRefresh()
    }

    /**
     * Rebuilds the parameters with typeS from the arguments; it does nothing if the presenter has
     * not been created yet.
     */
    fun update11() {
        if (this::pres.isInitialized) {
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
     * Like update11, but typeS comes from the caller, which is how the ZhiboItemView tabs switch
     * the list.
     */
    fun update22(typeS: Int) {
        Log.e("typeS", typeS.toString())
        if (this::pres.isInitialized) {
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

    /**
     * The unchecked cast passes the response through unchanged; a null or non-list response makes
     * the cast throw.
     */
    override fun getList(o: Any?): MutableList<*> {
        return getList(o as MutableList<chanage>)
    }

    override fun getList(response: MutableList<chanage>): MutableList<chanage> {
        return response
    }

    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        // The adapter receives this fragment so its rows can call goChange and the navigation
        // methods.
        return ZhiboAdapter(this)
    }
}
