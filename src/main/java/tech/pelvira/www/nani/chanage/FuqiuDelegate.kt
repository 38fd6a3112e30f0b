/*
 * Callbacks through which a real-time audio session reports join results, publish changes, network
 * level, video availability, per-user volumes and member updates to a listener.
 */
package tech.pelvira.www.nani.chanage

import com.tencent.trtc.TRTCCloudDef

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

interface FuqiuDelegate {
    fun onJoinOk()
    fun onPublished()
    fun onUnPublished()
    fun onNetStatus(level: Int)
    fun onJoinFail()
    fun onUserVideoAvailable(userId: String?, available: Boolean)

    fun onVolume(list: ArrayList<TRTCCloudDef.TRTCVolumeInfo>)
    fun chanageBlack(itemBean:chanagemember)
}
