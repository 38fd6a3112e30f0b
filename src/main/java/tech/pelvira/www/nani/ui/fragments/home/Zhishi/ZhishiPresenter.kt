/*
 * Loads articles page by page from a url with Fuel and passes them to the attached view. loadDatas
 * fetches page 1 and resets p. loadMore fetches page p + 1 and advances p only on status 200, so a
 * rejected page is asked for again on the next call. Both send the same params and report failures
 * through onError.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhishi

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.base.BaseView
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.Article
import tech.pelvira.www.nani.models.urls.net.res_article

/**
 * Zhishi: 知识的presenter, 分页获取文章信息集合
 */
class ZhishiPresenter(
    var itemView: BaseView<List<Article>>?,
    val url: String
) : BaseListPresenter<Article> {
    /**
     * JvmName renames the generated setter so it does not clash on the JVM with the explicit
     * setParams below; the same holds for p and setP.
     */
    @set:JvmName("paramsValue")
    var params: List<Pair<String, Any>> = listOf()
    fun setParams(params: List<Pair<String, Any>>) { this.params = params }
    @set:JvmName("pValue")
    var p = 1

    fun setP(p: Int) {
        this.p = p
    }
    override fun loadDatas(arr: ArrayList<Article>) {
        Fuel.get("$url/1/${AppConfig.PAGELIMIT}", params).responseObject<res_article> { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val res = result.value
                    if (res.status == 200) {
                        itemView?.loadSuccess(res.data, true)
                        p = 1
                    } else itemView?.onError(res.msg)
                }
                is Result.Failure -> {
                    // A failed host lookup gets a fixed network-down message; any other error
                    // shows its localized message, or the error's toString when that message is
                    // null.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                }
            }
        }
    }

    override fun loadMore(arr: ArrayList<Article>) {
        // Example: after a refresh p is 1, so this asks for page 2 and, on success, p becomes 2.
        Fuel.get("$url/${p + 1}/${AppConfig.PAGELIMIT}", params).responseObject<res_article> { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val res = result.value
                    if (res.status == 200) {
                        itemView?.loadMore(res.data)
                        p++
                    } else itemView?.onError(res.msg)
                }
                is Result.Failure -> {
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true)
                        itemView?.onError("网络可能断开了")
                    else itemView?.onError(result.error.localizedMessage ?: result.error.toString())
                }
            }
        }
    }

    override fun destoryView() {
        // Responses still in flight afterwards reach no view, since every callback goes through
        // itemView?.
        if (itemView != null) itemView = null
    }
}
