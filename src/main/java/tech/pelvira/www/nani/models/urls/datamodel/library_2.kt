package tech.pelvira.www.nani.models.urls.datamodel

data class library_2(
        var id:Int=0,
        var des:String="",
        var type:String="",
        var contentType:String="") {

    /**
     * Prints the name "library", not the class name library_2.
     */
    override fun toString(): String {
        return "library(id=$id, des=$des, type=$type, contentType=$contentType)"
    }
}

/** The same class under the name its callers use. */
typealias library = library_2
