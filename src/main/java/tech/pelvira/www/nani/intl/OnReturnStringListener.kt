/*
 * Callback that delivers a single String value to implementers through onFinish.
 */
package tech.pelvira.www.nani.intl

interface OnReturnStringListener {
    fun  onFinish(str: String)
}
