/*
 * Wraps a reply as status, msg and a list of SubjectHistory, with each field defaulting to zero or
 * empty.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.SubjectHistory

class res_SubjectHistory {
    var status = 0
    var msg : String = ""
    var data: ArrayList<SubjectHistory> = ArrayList<SubjectHistory>()
}
