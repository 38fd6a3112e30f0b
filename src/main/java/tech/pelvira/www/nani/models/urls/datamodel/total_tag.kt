/*
 * Keeps two tag lists, all and recent, both starting empty.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class total_tag {

    var all = ArrayList<tag>()

    var recent= ArrayList<tag>()

}
