/*
 * Holds only a list of qiniu_items, with no status or message, starting empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.qiniu_items

class res_qiniu {
    var items:ArrayList<qiniu_items> = ArrayList()
}
