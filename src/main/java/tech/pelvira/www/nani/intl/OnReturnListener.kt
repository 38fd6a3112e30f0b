/*
 * Callback that delivers an ArrayList of String values to implementers through onFinish.
 */
package tech.pelvira.www.nani.intl

interface OnReturnListener {
    fun  onFinish(arr: ArrayList<String>)
}
