/*
 * Callback taking a current index plus a time and status each for agr and opp.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

interface JishiViewDelegate {
    fun status(currentIndex: Int, agrTime: Long, agr_status: Int, oppTime: Long, opp_status: Int)
}
