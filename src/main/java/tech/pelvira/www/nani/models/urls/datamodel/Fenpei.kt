/*
 * Plain mutable record: an id, a renshu count, a saizhiId and text.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Fenpei(){
var id = 0
var renshu = 0
var saizhiId = 0
var text = ""
}
