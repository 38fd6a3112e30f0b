/*
 * Callback set for TRTC room events (joining, publishing, remote video availability, volume lists,
 * network level) plus member changes through chanageBlack.
 */
package tech.pelvira.www.nani.widget

import com.tencent.trtc.TRTCCloudDef
import java.util.ArrayList
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember

interface FuqiuDelegate {
    fun onJoinOk();
    fun onPublished();
    fun onUserVideoAvailable(userId:String,available:Boolean);
    fun onVolume(list:ArrayList<TRTCCloudDef.TRTCVolumeInfo>);
    fun onNetStatus(level:Int);
    fun onJoinFail();
    fun onUnPublished();
    fun chanageBlack(itemBean: chanagemember);
}
