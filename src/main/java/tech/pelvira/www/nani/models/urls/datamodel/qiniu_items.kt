/*
 * Mutable holder; Int fields default to 0, String fields (cmd inferred) to empty.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class qiniu_items{
    var code:Int = 0
    var desc:String = ""
    var hash:String = ""
    var key:String = ""
    var returnOld:Int = 0
    var cmd = ""
}
