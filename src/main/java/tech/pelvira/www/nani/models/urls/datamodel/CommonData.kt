/*
 * A generic reply wrapper with status, msg and a nullable data of type T.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class CommonData<T> {
    var status: Int = 0
    var msg: String = ""
    var data: T? = null
}
