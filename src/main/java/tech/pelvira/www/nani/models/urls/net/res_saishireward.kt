/*
 * Holds a status, a message and SaishiReward items, starting at zero and empty.
 */
package tech.pelvira.www.nani.models.urls.net

import tech.pelvira.www.nani.models.urls.datamodel.SaishiReward

class res_saishireward {
    var status:Int = 0
    var msg:String = ""
    var data:ArrayList<SaishiReward> = ArrayList()
}
