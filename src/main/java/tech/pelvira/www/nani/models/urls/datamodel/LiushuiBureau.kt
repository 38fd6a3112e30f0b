package tech.pelvira.www.nani.models.urls.datamodel

/** One move of a room's liushui bureau: the team index its placeholder seat joins at. */
class LiushuiBureau {
    @get:JvmName("duiwuIndex2Value")
    var duiwuIndex2 = 0
    fun getDuiwuIndex2(): Int = duiwuIndex2
}
