/*
 * A data class of id, des, type and contentType, so equality compares all four.
 */
package tech.pelvira.www.nani.models.urls.datamodel

data class library(
        var id:Int=0,
        var des:String="",
        var type:String="",
        var contentType:String="")
