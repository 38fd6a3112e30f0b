/*
 * Wraps a reply as status, msg and a list of Card, all defaulting to empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.Card

class res_card {
    var status = 0
     var msg : String = ""
    var data: ArrayList<Card> = ArrayList<Card>()
}
