/*
 * Result callback: onSuccess defaults to returnData(), onFail carries a message, onFinnally is
 * required, and onLoading is an optional no-op.
 */
package tech.pelvira.www.nani.intl

import tech.pelvira.www.nani.models.urls.datamodel.returnData

interface presenterRe {

    fun  onSuccess(item: returnData = returnData())

    fun onLoading(title:String,num:Float){}

    fun  onFail(msg:String)

    fun  onFinnally()
}
