/*
 * Files a complaint against a deal. Each of the three submit overrides builds an ordered list of
 * form pairs and hands it to the delegate with the COMPLAINTDEAL endpoint; they differ in whether
 * images, a video or no attachment go along. deal_id is read in initData, and every request sends
 * it, so a missing extra is sent as 0.
 */
package tech.pelvira.www.nani.gold

import android.net.Uri

import java.io.File

import tech.pelvira.www.nani.UrlList

class ShensuFragment : BaseSubmitFragment() {
    var deal_id = 0

    override fun initData() {
        super.initData()
        // the order DealDetailFragment's 申诉 sends as the "deal_id" extra
        deal_id = activity?.intent?.getIntExtra("deal_id", 0) ?: 0
    }
    override fun submitImgs(quote: String, text: String, type: String, seconds: String, files: List<File>) {
        // The quote field comes from the inherited url, not from the quote parameter, and
        // conditionType is sent as "text" whatever type is passed.
        val map = arrayListOf<Pair<String, String>>()
        map.add("quote" to url)
        map.add("conditionText" to text)
        map.add("conditionType" to "text")
        // Only the image variant carries seconds; the video and text-only requests leave it out.
        map.add("seconds" to seconds)
        map.add("deal_id" to deal_id.toString())
        delegate.submitWithImgsNew(url = UrlList.COMPLAINTDEAL, params = map, files = files)

    }

    override fun submitVideos(quote: String, text: String, type: String, file: Uri) {
        val map = arrayListOf<Pair<String, String>>()
        map.add("quote" to url)
        map.add("conditionText" to text)
        map.add("conditionType" to "text")
        map.add("deal_id" to deal_id.toString())
        delegate.submitWithVideo(url = UrlList.COMPLAINTDEAL, uri = file, map)
    }

    override fun submitNoImg(quote: String, text: String, type: String) {
        val map = arrayListOf<Pair<String, String>>()
        map.add("quote" to url)
        map.add("conditionText" to text)
        map.add("conditionType" to "text")
        map.add("deal_id" to deal_id.toString())
        delegate.submitWithNoImg(url = UrlList.COMPLAINTDEAL, params = map)
    }
}
