/*
 * Holds a task's type, daily, status and totals counts, plus des and reward text.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Task {
    var type: Int = 0
    var daily: Int = 0
    var status: Int = 0
    var totals: Int = 0
    var des: String = ""
    var reward: String = ""
}
