/*
 * Compares a polled status response with what the fragment shows and refreshes only what changed.
 * The current agenda item is checked first against the item at the timer view's currentIndex, and
 * any difference calls getData(false) and stops. Otherwise members are checked against the
 * adapter's list, and a changed field, missing member or count difference makes the parent
 * activity rebuild its collection data.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.utils.util

//同步会场
class SyncStatusAction(private val result: Result<res_chanagestatus, FuelError>, private val fragment: MainChanageFragment) : (res_chanagestatus) -> Unit {
    override fun invoke(it: res_chanagestatus) {
        // Reads the outer result rather than the lambda argument; get throws if the request
        // failed.
        val status = result.get()
        // Stops when the fragment is detached, since the checks below read its binding and
        // adapter.
        if (fragment.context == null) return
        if (status.status == 200) {
            var is_need_update = false
            var is_need_init_coll = false
            status.current?.let {currentdata->
                //说明正在进行没开始
                if (fragment.subData.status < 2) {//未开始
                    //更新状态
                    is_need_update = true
                }else if (currentdata.id != fragment.binding.newJishiView.data.liuchen[fragment.binding.newJishiView.currentIndex].id){
                    is_need_update = true
                }else if (currentdata.fayan_ids != fragment.binding.newJishiView.data.liuchen[fragment.binding.newJishiView.currentIndex].fayan_ids || currentdata.fayan_type!=fragment.binding.newJishiView.data.liuchen[fragment.binding.newJishiView.currentIndex].fayan_type){
                    //还是发言顺序被修改了
                    is_need_update = true
                }else if (currentdata.is_qiangmai!= fragment.binding.newJishiView.data.liuchen[fragment.binding.newJishiView.currentIndex].is_qiangmai) {
                    is_need_update = true
                }else{
                    // Each server timer must match a shown timer by timerId with the same status;
                    // a missing id or differing status marks the view stale.
                    forl@for (statuc in currentdata.timers){
                        for (it in fragment.binding.newJishiView.timerViews){
                            if (statuc.timerId == it.data.timerId){
                                //状态不一致
                                if (statuc.status != it.data.status){
                                    is_need_update = true
                                }
                                //找了直接跳出
                                continue@forl
                            }
                        }
                        //没有找到那说明不一样，需要刷新
                        is_need_update = true
                    }
                }
            }
            if (is_need_update){
                //正在进行中，需要更新信息
                fragment.getData(false)
                return
            }
            // Every server member must be found in the adapter list by id; the first differing
            // field or missing member triggers one rebuild and returns.
            forIn@for (join in status.members){
                for (this1 in fragment.adapter?.joinmemberList ?: arrayListOf()) {
                    //找到了人员信息
                    if (join.id == this1.id) {
                        if (join.isOut != this1.isOut) is_need_init_coll = true
                        if (join.type != this1.type) is_need_init_coll = true
                        if (join.is_forbidden != this1.is_forbidden) is_need_init_coll = true
                        // A talk-state change on the current user's own entry is ignored.
                        if (join.isTalk != this1.isTalk && join.memberId!=AppApplication.userinfo.id) {
                            is_need_init_coll =
                                    true
                        }
                        if (is_need_init_coll) {
                            fragment.parentActivity?.initCollData()
                            return
                        }
                        continue@forIn
                    }
                }
                //这这里查找了所有的都没有找到，那就说明人员列表发生了改变
                fragment.parentActivity?.initCollData()
                return
            }
            //直接对比人数，我就不信了
            if (!(fragment.adapter?.joinmemberList?.run{
                        return@run status.members.size==this.size
                    } == true)){
                //这里不一样了
                fragment.parentActivity?.initCollData()
            }
        } else {
            util.showTip(status.msg, 1)
        }
    }
}
