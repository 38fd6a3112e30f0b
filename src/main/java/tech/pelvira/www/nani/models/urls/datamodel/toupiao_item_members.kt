/*
 * Links a memberId to a voteItemId under its own id.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class toupiao_item_members {

    var id: Int = 0

    var voteItemId: Int = 0

    var memberId: Int = 0



}
