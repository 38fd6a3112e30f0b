/*
 * Wraps a reply as status, msg and a list of QuickChatMessage, with each field defaulting to zero
 * or empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.QuickChatMessage

class res_QuickChatMessage {
     var status = 0
     var msg : String = ""
    var data: ArrayList<QuickChatMessage> = ArrayList<QuickChatMessage>()
}
