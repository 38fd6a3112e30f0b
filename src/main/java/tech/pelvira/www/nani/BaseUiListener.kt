package tech.pelvira.www.nani

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import tech.pelvira.www.nani.utils.util

/**
 * Hears how a share to QQ ended; a failure is shown as a tip.
 */
class BaseUiListener : IUiListener {
    override fun onError(error: UiError) {
        util.showTip("分享失败:" + error.errorMessage, 1)
    }
}
