/*
 * Compares a polled status response with what the fragment shows and triggers at most one refresh
 * when they differ. The model is read from the held Result, not from the invoke argument. Timer
 * checks run first against the NewJishiView's current flow step and timer views and reload through
 * getData(false). Member checks then compare against the adapter's joinmemberList and reload
 * through parentActivity.initCollData(). Each check returns right after its refresh, so the later
 * checks are skipped.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.MainChanageFragment
import tech.pelvira.www.nani.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.utils.util

private class SyncStatusHandler(
    private val result: Result<res_chanagestatus, FuelError>,
    private val fragment: MainChanageFragment,
) : (res_chanagestatus) -> Unit {

    override fun invoke(p1: res_chanagestatus) {
        val model = result.get()
        // A fragment without a context is detached, so nothing is compared or shown.
        if (fragment.context == null) return
        if (model.status == 200) {
            // Only a flag value of 1 pushes the word list to the parent activity, and this runs
            // before any early return.
            if (fragment.subData.saizhiDingzhi == 1) {
                fragment.parentActivity?.updateWord(model.wordList)
            }
            val currentTimer = model.current
            if (currentTimer != null) {
                // While subData.status is below 2, for example 0 or 1, any current timer forces a
                // reload without comparing fields.
                if (fragment.subData.status < 2) {
                    fragment.getData(false)
                    return
                }
                // The step on screen is liuchen[currentIndex]. The view must exist and
                // currentIndex must be a valid index into liuchen for these lookups to succeed.
                if (currentTimer.id != fragment.view!!
                        .findViewById<NewJishiView>(R.id.newJishiView)
                        .data.liuchen[fragment.view!!
                        .findViewById<NewJishiView>(R.id.newJishiView).currentIndex].id
                ) {
                    fragment.getData(false)
                    return
                }
                // A change in either the speaker ids or the speaking type counts as a different
                // step.
                if (currentTimer.fayan_ids != fragment.view!!
                        .findViewById<NewJishiView>(R.id.newJishiView)
                        .data.liuchen[fragment.view!!
                        .findViewById<NewJishiView>(R.id.newJishiView).currentIndex].fayan_ids ||
                    currentTimer.fayan_type != fragment.view!!
                        .findViewById<NewJishiView>(R.id.newJishiView)
                        .data.liuchen[fragment.view!!
                        .findViewById<NewJishiView>(R.id.newJishiView).currentIndex].fayan_type
                ) {
                    fragment.getData(false)
                    return
                }
                if (currentTimer.is_qiangmai != fragment.view!!
                        .findViewById<NewJishiView>(R.id.newJishiView)
                        .data.liuchen[fragment.view!!
                        .findViewById<NewJishiView>(R.id.newJishiView).currentIndex].is_qiangmai
                ) {
                    fragment.getData(false)
                    return
                }
                // Each server timer needs a local timer view with the same timerId and the same
                // status. A missing view or a changed status reloads.
                for (item in currentTimer.timers) {
                    var isFind = false
                    for (one in fragment.view!!
                        .findViewById<NewJishiView>(R.id.newJishiView)
                        .timerViews) {
                        if (item.timerId == one.data.timerId) {
                            isFind = true
                            if (item.status != one.data.status) {
                                fragment.getData(false)
                                return
                            }
                            // The first matching timerId decides the result, and the scan stops
                            // there.
                            break
                        }
                    }
                    if (!isFind) {
                        fragment.getData(false)
                        return
                    }
                }
            }
            // Members are matched by id. With a null adapter the fallback list is empty, so the
            // first server member counts as missing.
            for (item in model.members) {
                var isFind = false
                for (item2 in fragment.adapter?.joinmemberList ?: arrayListOf()) {
                    if (item.id == item2.id) {
                        isFind = true
                        if (item.isOut != item2.isOut) {
                            fragment.parentActivity?.initCollData()
                            return
                        }
                        if (item.type != item2.type) {
                            fragment.parentActivity?.initCollData()
                            return
                        }
                        if (item.is_forbidden != item2.is_forbidden) {
                            fragment.parentActivity?.initCollData()
                            return
                        }
                        // A talk-state change of the current user alone does not trigger a reload
                        if (item.isTalk != item2.isTalk && item.memberId != AppApplication.userinfo.id) {
                            fragment.parentActivity?.initCollData()
                            return
                        }
                        break
                    }
                }
                if (!isFind) {
                    fragment.parentActivity?.initCollData()
                    return
                }
            }
            // The loop only proves that every server member exists locally. This size check
            // catches extra local entries, for example 3 server members against 4 shown.
            if (fragment.adapter?.joinmemberList == null || model.members.size != fragment.adapter?.joinmemberList?.size) {
                fragment.parentActivity?.initCollData()
                return
            }
        } else {
            util.showTip(model.msg, 1)
        }
    }

}
