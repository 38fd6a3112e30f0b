/*
 * Sends a complaint about a deal to UrlList.COMPLAINTDEAL through the base fragment's delegate,
 * using whichever of the image, video or text-only uploads the base class calls. Each path sends
 * quote taken from the url property, the text with conditionType fixed to text, and deal_id; only
 * the image path also sends seconds.
 */
package tech.pelvira.www.nani.ui.fragments.deal

import android.net.Uri
import java.io.File
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.fragments.BaseSubmitFragment

class ShensuFragment :BaseSubmitFragment(){

    /**
     * The caller sets this before any submit; if it doesn't, every request carries deal_id 0.
     */
    var deal_id = 0

    override fun submitImgs(quote:String,text: String, type: String, seconds: String, files: MutableList<File>) {
        val paramsList: ArrayList<Pair<String,String>> = arrayListOf(
            "quote" to this.url,
            "conditionText" to text,
            "conditionType" to "text",
            "seconds" to seconds
            )
        paramsList.add("deal_id" to deal_id.toString())
        delegate.submitWithImgsNew(UrlList.COMPLAINTDEAL, paramsList, files)
    }

    override fun submitVideos(quote: String,text: String, type: String, file: Uri) {
        val paramsList: ArrayList<Pair<String,String>> = arrayListOf(
            "quote" to this.url,
            "conditionText" to text,
            "conditionType" to "text"
            )
        paramsList.add("deal_id" to deal_id.toString())
        // Unlike the other two calls, this one passes the file before the parameters.
        delegate.submitWithVideo(UrlList.COMPLAINTDEAL, file, paramsList)
    }

    override fun submitNoImg(quote:String,text: String, type: String) {
        val paramsList :ArrayList<Pair<String,String>>  = arrayListOf(
            "quote" to this.url,
            "conditionText" to text,
            "conditionType" to "text" )
        paramsList.add("deal_id" to deal_id.toString())
        delegate.submitWithNoImg(UrlList.COMPLAINTDEAL,paramsList)
    }

}
