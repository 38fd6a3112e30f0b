/*
 * Holds an id, a type and an int flag, all defaulted.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Tasks(var id: Int = 0, var type: String = "",var is_secret:Int=0)
