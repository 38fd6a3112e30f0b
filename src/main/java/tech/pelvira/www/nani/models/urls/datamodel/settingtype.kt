/*
 * Carries only a type string, which is empty by default.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class settingtype {
    var type: String = ""
}
