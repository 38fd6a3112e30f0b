/*
 * Declares the callbacks for a LiuChen step: a plain update and a status report with a type and an
 * is_auto flag.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import tech.pelvira.www.nani.models.urls.datamodel.LiuChen

interface NewJishiViewDelegate {
    fun update()
    fun setStatus(data: LiuChen, type:Int, is_auto:Int)
}
