/*
 * Mutable record of three int fields, each defaulting to zero.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class chanagemai {

    var chanageId:Int=0
    var memberId:Int=0
    var status:Int=0
}
