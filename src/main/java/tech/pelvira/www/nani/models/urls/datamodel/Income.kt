/*
 * Mutable record of integer income figures, gold, isFirst and des, defaulting to zero or empty.
 */
package tech.pelvira.www.nani.models.urls.datamodel

class Income(){
    var chanage_income = 0
    var gold = 0
    var isFirst = 0
    var jiaolian_income = 0
    var kechen_income = 0
    var saishi_income = 0
    var work_income = 0
    var yuegao_income = 0
    var des = ""
}
