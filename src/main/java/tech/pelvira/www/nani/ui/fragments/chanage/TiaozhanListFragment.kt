/*
 * A paged list of chanage items whose query depends on the arguments. getSpecialPresenter picks
 * one of three parameter sets by the memberId and saizhiId arguments. update11 applies the third
 * set again and reloads. isTrans and isOnlyQuanzi are read only when the adapter, presenter or
 * update11 runs, so they must be set before then.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import androidx.recyclerview.widget.RecyclerView
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.presenters.TiaozhanListPresenter
import tech.pelvira.www.nani.ui.adapters.TiaozhanListAdapter

open class TiaozhanListFragment : BaseListFragment<chanage>() {
    lateinit var adapterS: TiaozhanListAdapter
    lateinit var pres : TiaozhanListPresenter
    var isOnlyQuanzi = 0
    var isTrans = false

    override fun getSpecialAdapter(): BaseListAdapter<chanage> {
        // The adapter takes isTrans once, so changing it afterwards has no effect on rows.
        adapterS = TiaozhanListAdapter(null, isTrans)
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<chanage> {
        // An argument URL wins over the intent extra, and the fallback is an empty string.
        val url = arguments?.getString("url") ?: activity?.intent?.getStringExtra("url") ?: ""

        pres= TiaozhanListPresenter(this, url)
        // With no arguments at all, null != 0 is true, so this branch runs with type 0 and the
        // current user's id. An absent memberId reads as 0 and moves on.
        if (arguments?.getInt("memberId") != 0) {
            pres
                .setParams(
                    listOf(
                        "type" to (arguments?.getInt("type") ?: 0),
                        "memberId" to (arguments?.getInt("memberId") ?: AppApplication.userinfo.id)
                    )
                )

            return pres

        }else if (arguments?.getInt("saizhiId") !=0){
            pres
                .setParams(
                    listOf(
                        "saizhiId" to (arguments?.getInt("saizhiId") ?: 0),


                        "isHistory" to (arguments?.getInt("isHistory") ?: 0)
                    )
                )

            return pres

        } else {
            pres
                .setParams(
                    listOf(
                        "isOnlyQuanzi" to isOnlyQuanzi,
                        "type" to (arguments?.getInt("type") ?: 0),

                        "groupId" to (arguments?.getInt("groupId") ?: 0),

                        "memberId" to AppApplication.userinfo.id,

                        "isHistory" to (arguments?.getInt("isHistory") ?: 0)
                    )
                )

            return pres
        }
    }


    /**
     * The response is passed through unfiltered.
     */
    override fun getList(response: List<chanage>): List<chanage> {
        return response
    }

    /**
     * Does nothing until getSpecialPresenter has created pres. It always uses the third parameter
     * set, even if the fragment began with a memberId or saizhiId query.
     */
    fun update11(){
        if (this::pres.isInitialized){
            pres
                .setParams(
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
    override fun initData() {
        super.initData()
        // Without a context the colour becomes 0.
        if (isTrans) view?.setBackgroundColor(context?.getColor(R.color.trans) ?: 0)
    }

    fun scrollToBottom() {
        // Scrolls to position 0, the first item.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown and goes through the base class's presenter field.
        presenter.destoryView()
    }

    override fun refreshData() {
        // Reloads with the parameters already set, unlike update11, which resets them first.
        updateData()
    }

}
