/*
 * Pairs a total and a title with a list of useronline entries, all starting empty or zero.
 */
package tech.pelvira.www.nani.models.urls.net

import java.util.ArrayList

import tech.pelvira.www.nani.models.urls.datamodel.useronline

class public_onlines {
    /**
     * Set apart from list, so nothing here keeps it equal to list.size.
     */
    var total = 0
    var title : String = ""
    var list: ArrayList<useronline> = ArrayList<useronline>()
}
