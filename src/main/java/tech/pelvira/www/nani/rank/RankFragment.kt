/*
 * Runs one ranking page on FocusFragment's list machinery. The "type" argument goes both to the
 * RankAdapter and, as a request parameter, to a FocusOrFollowPresenter on UrlList.RANKLIST.
 * updateType stores a day value, sends it with the type and reloads. RankAdapter reads that day to
 * pick its row binding.
 */
package tech.pelvira.www.nani.rank

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.center.FocusFragment
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.presenters.FocusOrFollowPresenter

class RankFragment : FocusFragment() {

    override fun initData() {
        super.initData()
        view?.setBackgroundColor(requireContext().getColor(R.color.trans))
    }

    override fun getSpecialAdapter(): BaseListAdapter<Userinfo> {
        return RankAdapter(
            this,
            arguments?.getInt("type", 0) ?: 0
        )
    }

    /**
     * This one presenter instance is shared by getSpecialPresenter and updateType.
     */
    var pres: FocusOrFollowPresenter = FocusOrFollowPresenter(this, UrlList.RANKLIST)
    var day = 0
    override fun getSpecialPresenter(): BaseListPresenter<Userinfo> {
        // The first request carries only the type; a day parameter is sent only after updateType
        // runs. A missing arguments bundle sends a null type.
        pres.setParams(listOf("type" to (arguments?.getInt("type", 0))))
        return pres
    }



    fun updateType(day: Int) {

        var dayN = day
        var type = (arguments?.getInt("type", 0) ?: 0)
        // For types 4, 2 and 3, a day of 1 becomes 7. For example, updateType(1) on type 3 sends
        // day=7 and makes rows use setDataT, while type 5 keeps day 1.
        if (arrayListOf(4, 2, 3).contains(type)&&day==1) {
            dayN = 7
        }
        this.day = dayN
        pres.setParams(
            listOf(
                ("type" to (arguments?.getInt(
                    "type",
                    0
                ))),
                ("day" to this.day)
            )
        )

        updateData()

    }
}
