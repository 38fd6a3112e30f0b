/*
 * Groups two mutable userinfo lists, income and outcome, both starting empty.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class rank{
    var income : ArrayList<userinfo> = arrayListOf()
    var outcome : ArrayList<userinfo> = arrayListOf()
}
