/*
 * Wraps a reply as status, msg and a list of SaishiMessage, with each field defaulting to zero or
 * empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.SaishiMessage

class res_SaishiMessage {
     var status = 0
     var msg : String = ""
    var data: ArrayList<SaishiMessage> = ArrayList<SaishiMessage>()
}
