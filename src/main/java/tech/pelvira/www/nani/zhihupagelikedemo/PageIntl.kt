/*
 * Callbacks a paging presenter uses to deliver loaded arguments or errors.
 */
package tech.pelvira.www.nani.zhihupagelikedemo

import tech.pelvira.www.nani.models.urls.datamodel.argument

interface PageIntl {
    fun loadSuccess(data:ArrayList<argument>,isFirst:Int)
    fun onError(msg:String)
}
