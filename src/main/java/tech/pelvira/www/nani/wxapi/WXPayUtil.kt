package tech.pelvira.www.nani.wxapi

import java.util.UUID

/**
 * Order numbers of the payment requests.
 */
object WXPayUtil {
    /**
     * A fresh order number (32 letters and digits) on every call.
     */
    fun getOutTradeNo(): String = UUID.randomUUID().toString().replace("-", "")
}
