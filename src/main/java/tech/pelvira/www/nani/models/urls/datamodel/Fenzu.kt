/*
 * Mutable record: ids, name, created text and an isColl flag defaulting to false.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Fenzu() {
var id = 0
var isColl = false
var saishi_id = 0
var name = ""
var created = ""
}
