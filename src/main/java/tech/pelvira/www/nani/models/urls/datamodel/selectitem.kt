/*
 * Plain holder for an option's text, image, tint flag and optional size and color.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class selectitem(
    var text:String="",
    var image:Int=0,
    var isTint:Boolean=true,
    var size:Float?=null,
    var color:Int?=null
) {
}
