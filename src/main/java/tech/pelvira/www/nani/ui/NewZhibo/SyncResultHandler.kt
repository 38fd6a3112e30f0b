/*
 * Compares a room-status response with what the host activity currently shows, and triggers one
 * reload at the first mismatch. Step state is checked against NewJishiView: step id, fayan_ids,
 * fayan_type, is_qiangmai and timer statuses. A mismatch there calls getData(false). Members are
 * checked against adapter.joinmemberList, and a mismatch there calls initCollData. Step checks run
 * first, so a step mismatch returns before members are compared. A non-200 status only shows the
 * response message.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.fragments.jishiqi.NewJishiView
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.utils.util

class SyncResultHandler(
    private val result: Result<res_chanagestatus, FuelError>,
    private val hostActivity: PersonalChannelActivity
) : (res_chanagestatus) -> Unit {

    override fun invoke(it: res_chanagestatus) {
        // The response comes from the stored result; get() returns its success value and throws
        // the FuelError if the request failed.
        val dd = result.get()
        hostActivity?.apply {
            if (dd.status == 200) {

                // The word list is refreshed only when saizhiDingzhi is 1; subData must be
                // non-null here.
                if (subData!!.saizhiDingzhi == 1) {
                     updateWord(dd.wordList)
                }
                // Without a current step, all step checks are skipped and only members are
                // compared.
                if (dd.current != null) {
                    // Each comparison reads the step at NewJishiView's currentIndex in
                    // data.liuchen. A different step id is the only mismatch that also shows a
                    // toast.
                    if (dd.current!!.id != (findViewById<NewJishiView>(R.id.newJishiView).data.liuchen.get(
                            findViewById<NewJishiView>(
                                R.id.newJishiView
                            ).currentIndex
                        ).id)
                    ) {
                        myToast("同步流程状态")
                        getData(false)
                        return
                    }
                    if (dd.current!!.fayan_ids != (findViewById<NewJishiView>(R.id.newJishiView).data.liuchen.get(
                            findViewById<NewJishiView>(
                                R.id.newJishiView
                            ).currentIndex
                        ).fayan_ids)
                        || dd.current!!.fayan_type != (findViewById<NewJishiView>(R.id.newJishiView).data.liuchen.get(
                            findViewById<NewJishiView>(
                                R.id.newJishiView
                            ).currentIndex
                        ).fayan_type)
                    ) {

                        getData(false)
                        return
                    }
                    if (dd.current!!.is_qiangmai() != (findViewById<NewJishiView>(R.id.newJishiView).data.liuchen.get(
                            findViewById<NewJishiView>(
                                R.id.newJishiView
                            ).currentIndex
                        ).is_qiangmai())
                    ) {

                        getData(false)
                        return

                    }
                    // Every server timer must appear in timerViews by timerId with the same
                    // status. If no view has that timerId, y stays 0, which also forces a reload.
                    // Extra local timer views are not checked.
                    for (item in dd.current!!.timers) {
                        var y = 0
                        for (item2 in (findViewById<NewJishiView>(R.id.newJishiView).timerViews)) {
                            if (item.timerId == item2.data.timerId) {

                                if (item.status != item2.data.status) {
                                    getData(false)
                                    return
                                } else {
                                    y = 1
                                    break
                                }
                            }
                        }
                        if (y == 0) {
                            getData(false)
                            return
                        }
                    }

                }
                // A server member matches a local one by id. The returns inside forEach exit
                // invoke, because forEach is inline.
                for (item in dd.members) {
                    var y = 0
                    (adapter?.joinmemberList ?: ArrayList()).forEach{
                        if(item.id==it.id){
                            y = 1
                            if(item.isOut!=it.isOut){
                                initCollData()
                                return


                            }else if(item.type!=it.type){
                                initCollData()
                                return
                            }else if(item.is_forbidden()!=it.is_forbidden()){
                                initCollData()
                                return
                            }else if(item.isTalk!=it.isTalk){
                                // A differing isTalk is ignored for the current user, whose flag
                                // RtcDelegate sets locally on publish and unpublish.
                                if(item.memberId!=AppApplication.userinfo.id) {
                                    initCollData()
                                    return
                                }
                            }
                        }
                    }
                    if(y!=1){
                        initCollData()
                        return
                    }
                }
                // Catches local members the server no longer lists. Example: three server members
                // all matched against four local ones gives 3 != 4 and a reload. With no adapter,
                // even an empty member list reloads, since 0 differs from null.
                if(dd.members.size!=adapter?.joinmemberList?.size){
                    initCollData()
                }
            } else {
                // Non-200 responses change no state; the server message is shown through
                // util.showTip with argument 1.
                util.showTip(dd.msg, 1)

            }

        }
    }
}
