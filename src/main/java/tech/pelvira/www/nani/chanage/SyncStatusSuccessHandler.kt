/*
 * Compares a status poll result with what PersonalChannelActivity currently shows and triggers a
 * reload at the first difference. The timer step is checked first, and any mismatch calls
 * getData(false). Otherwise the server's members are checked against the adapter's joinmemberList,
 * and any mismatch calls initCollData. Each return sits inside inline apply and forEach lambdas,
 * so it leaves invoke, and at most one reload runs per call.
 */
package tech.pelvira.www.nani.chanage

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_chanagestatus
import tech.pelvira.www.nani.utils.util

internal class SyncStatusSuccessHandler(
    private val result: Result<res_chanagestatus,
            FuelError>,
    private val outerActivity: PersonalChannelActivity
) : (res_chanagestatus) -> Unit {

    override fun invoke(it: res_chanagestatus) {
        // The response is read from the captured result, not from the invoke parameter.
        val res = result.get()
        outerActivity.apply {
            if (res.status == 200) {
                // The word list is refreshed only when subData.saizhiDingzhi is 1, whatever the
                // later checks find.
                if (subData.saizhiDingzhi == 1) {
                    updateWord(res.wordList)
                }
                //判断是否更新了计时
                val cTimer = res.current
                if (cTimer != null) {
                    // The server step is compared with liuchen at newJishiView.currentIndex, which
                    // must be a valid index or the lookup throws. A different step id also shows
                    // the tongbuzhuangtai toast.
                    if (cTimer.id != binding.newJishiView.data.liuchen[binding.newJishiView.currentIndex].id) {
                        myToast(getString(R.string.tongbuzhuangtai))
                        getData(false)
                        return
                    } else if (cTimer.fayan_ids != binding!!.newJishiView.data.liuchen[binding!!.newJishiView.currentIndex].fayan_ids
                        || cTimer.fayan_type != binding!!.newJishiView.data.liuchen[binding!!.newJishiView.currentIndex].fayan_type
                    ) {
                        getData(false)
                        return
                    } else if (cTimer.is_qiangmai != binding!!.newJishiView.data.liuchen[binding!!.newJishiView.currentIndex].is_qiangmai) {
                        getData(false)
                        return
                    } else {
                        // Each server timer needs a timer view with the same timerId and status,
                        // or the data is reloaded. Local views with no server counterpart are not
                        // detected here.
                        for (i in cTimer.timers) {
                            var isEq = false
                            for (l in binding!!.newJishiView.timerViews) {
                                if (i.timerId == l.data.timerId) {
                                    isEq = true
                                    if (i.status != l.data.status) {
                                        getData(false)
                                        return
                                    }
                                    break
                                }
                            }
                            if (!isEq) {
                                getData(false)
                                return
                            }
                        }
                    }
                }
                //判断成员情况
                res.members.forEach { member ->
                    val joinmemberList =
                        adapter?.joinmemberList ?: arrayListOf()
                    var isEq = false
                    for (item in joinmemberList) {
                        if (member.id == item.id) {
                            isEq = true
                            if (member.isOut != item.isOut) {
                                initCollData()
                                return
                            }
                            if (member.type != item.type) {
                                //更新成员情况
                                initCollData()
                                return
                            }
                            if (member.is_forbidden != item.is_forbidden) {
                                //更新成员禁言
                                initCollData()
                                return
                            }
                            // The current user's isTalk is skipped here, because
                            // PersonalChannelRtcDelegate updates that field locally on publish
                            // changes.
                            if (member.isTalk != item.isTalk && member.memberId != AppApplication.userinfo.id) {
                                //更新成员连麦状态
                                initCollData()
                                return
                            }
                            break
                        }
                    }
                    // A server member whose id is not in the local list also forces initCollData.
                    if (!isEq) {
                        initCollData()
                        return
                    }
                }
                // This is reached only when every server member matched. A null adapter or a
                // different count, for example 3 server members against 4 local entries, still
                // reloads.
                val joinmemberList = adapter?.joinmemberList
                if (joinmemberList == null || res.members.size != joinmemberList.size) {
                    initCollData()
                }
            } else {
                // Non-200 responses only show res.msg and leave the screen unchanged.
                util.showTip(res.msg, 1)
            }
        }
    }
}
