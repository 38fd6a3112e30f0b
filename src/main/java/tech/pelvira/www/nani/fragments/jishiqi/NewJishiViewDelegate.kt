/*
 * Declares callbacks for a LiuChen status change and a plain update.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import tech.pelvira.www.nani.models.urls.datamodel.LiuChen

interface NewJishiViewDelegate {
    fun setStatus(data: LiuChen,type:Int,is_auto:Int)
    fun update()
}
