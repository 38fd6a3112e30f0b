package tech.pelvira.www.nani.base

/**
 * RESPONSE is contravariant: a view written for a supertype can accept any narrower response.
 * A page given without isFirst is a first page.
 */
interface BaseView<in RESPONSE> {
    fun loadSuccess(reponse: RESPONSE, isFirst: Boolean = true)
    fun loadMore(datas: RESPONSE)
    fun onError(message: String?)
}
