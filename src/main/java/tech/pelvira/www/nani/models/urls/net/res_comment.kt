/*
 * Wraps a reply as status, msg and a list of comment, with each field starting empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.comment

class res_comment {
    var status = 0
    var msg : String = ""
    var data: ArrayList<comment> = ArrayList<comment>()
}
