/*
 * Shows a list of chanage items through a TiaozhanListAdapter and a TiaozhanListPresenter, whose
 * URL and query parameters come from the fragment arguments. getSpecialAdapter and
 * getSpecialPresenter store what they build in the lateinit fields adapterS and pres. update11 can
 * rebuild the parameters and reload only after pres has been set.
 */
package tech.pelvira.www.nani.yuyin

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.presenters.TiaozhanListPresenter

open class TiaozhanListFragment : BaseListFragment<chanage>() {


    override fun getList(response: List<chanage>): List<chanage> {
        return response
    }

    /**
     * The adapter copies isTrans when it is built, so setTrans must be called before this to have
     * any effect.
     */
    override fun getSpecialAdapter(): BaseListAdapter<chanage>? {
        adapterS = TiaozhanListAdapter(null,isTrans)
        return adapterS
    }
    var isOnlyQuanzi = 0
    /**
     * The JVM setter is renamed because Kotlin would otherwise name it setTrans, which clashes
     * with the method below.
     */
    @set:JvmName("transValue")
    var isTrans:Boolean = false

    fun setTrans(isTrans: Boolean) {
        this.isTrans = isTrans
    }
    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        // The URL comes from the arguments first, then from the activity intent's url extra, and
        // is otherwise an empty string.
        val url = arguments?.getString("url") ?: activity?.intent?.getStringExtra("url") ?: ""
        pres = TiaozhanListPresenter(this, url)

        // Both ids equal 0 (for example when neither key is present) gives the current user's
        // filtered list. A nonzero saizhiId queries by that id alone. A nonzero memberId, or null
        // arguments, takes the else branch.
        if(arguments?.getInt("memberId")==0) {
            if(arguments?.getInt("saizhiId") ==0) {
                pres.setParams(
                    listOf(
                        "isOnlyQuanzi" to isOnlyQuanzi,
                        "type" to (arguments?.getInt("type") ?: 0),
                        "groupId" to (arguments?.getInt("groupId") ?: 0),
                        "memberId" to (AppApplication.userinfo.id),
                        "isHistory" to (arguments?.getInt("isHistory") ?: 0))
                )
            }else{   //  赛制
                pres.setParams(
                    listOf(
                        "saizhiId" to (arguments?.getInt("saizhiId") ?: 0),
                        "isHistory" to (arguments?.getInt("isHistory") ?: 0))
                )
            }
        }else{
            pres.setParams(
                    listOf(
                            "type" to (arguments?.getInt("type") ?: 0),
                            "memberId" to (arguments?.getInt("memberId") ?: AppApplication.userinfo.id))
            )
        }
        return pres
    }

    fun update11(){
        // Without this guard, calling update11 before getSpecialPresenter would throw on the
        // uninitialized lateinit field.
        if(::pres.isInitialized) {
            // This always uses the group parameter set, so a changed isOnlyQuanzi takes effect on
            // the reload.
            pres.setParams(
                listOf(
                    "isOnlyQuanzi" to isOnlyQuanzi,
                    "type" to (arguments?.getInt("type") ?: 0),
                    "groupId" to (arguments?.getInt("groupId") ?: 0),
                    "memberId" to AppApplication.userinfo.id,
                    "isHistory" to (arguments?.getInt("isHistory") ?: 0)
                )
            )
            updateData()
        }
    }

    lateinit var adapterS:TiaozhanListAdapter
    lateinit var pres:TiaozhanListPresenter

    override fun initData() {
        super.initData()
        view?.setBackgroundColor(context?.getColor(R.color.trans)?:0)
    }

    override fun refreshData() {
        updateData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
    }

    // 滚动列表到底部
    fun scrollToBottom(){
        // This does nothing while binding or its recyclerView is null.
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

}
