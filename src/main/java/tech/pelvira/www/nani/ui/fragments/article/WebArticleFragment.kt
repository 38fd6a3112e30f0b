/*
 * Shows one article in the inherited web view and adds article controls around it. initData reads
 * the article id from the hosting activity's intent and points the web view at the static article
 * page. It then fetches the article record with Fuel and Gson. Only when that fetch succeeds does
 * it reveal the bottom bar, wire the like button and toolbar icons, and call the parent initData.
 * The delete menu, the share sheet and postGift all use articleId. The share actions also read
 * articleData. Both sheets are inflated once, cached in fields, and shown in the bottom sheet
 * layout found through the top activity.
 */
package tech.pelvira.www.nani.ui.fragments.article

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.flipboard.bottomsheet.BottomSheetLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.tauth.Tencent

import java.io.Reader

import org.jetbrains.anko.padding

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.BaseUiListener
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.article
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_article
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.adapters.SelectItemAdapter
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.ui.fragments.WebViewFragment
import tech.pelvira.www.nani.zhuanfa.ZhuanfaActivity
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.weiboapi.WBShareActivity
import tech.pelvira.www.nani.widget.LikeButton
import tech.pelvira.www.nani.widget.TipView

class WebArticleFragment : WebViewFragment() {
	/**
	 * Zero when the intent has no "articleId" extra; the page URL and requests are still built
	 * with it.
	 */
	var articleId = 0
	/**
	 * It is assigned only in initData's successful callback, and the share icon gets its click
	 * listener only after that assignment.
	 */
	lateinit var articleData: article
	// Bottom sheet host of the WebActivity on top, if any
	override val bottomSheetLayout by lazy {
		// A lazy value is computed on first access only, so the result is fixed for the fragment's
		// lifetime; when it is null, every show and dismiss call made through ?. does nothing.
		if (ActivityUtil.instance.getTopActivity() is WebActivity) {
			(ActivityUtil.instance.getTopActivity() as WebActivity).findViewById<BottomSheetLayout>(R.id.bottomSheetLayout)
		} else {
			null
		}
	}


	/**
	 * Cached edit/delete sheet, created on the first showMenu call and reshown afterwards.
	 */
	var bottomSheetView: View? = null
	var bottomSheetView6: View? = null
	/**
	 * Overrides the parent's property so that showShare here fills and reuses it.
	 */
	override var bottomSheetView1: View? = null

	override fun initData() {


		// Falls back to 0 when the fragment has no activity or the extra is missing.
		articleId = activity?.intent?.getIntExtra("articleId", 0) ?: 0

		// The id is the bare query string, so id 42 gives STATICDOMAIN +
		// "/static/article.html?42".
		this.setUrl(AppConfig.STATICDOMAIN + "/static/article.html?" + articleId)
		activity?.findViewById<ImageView>(R.id.more1)?.setImageResource(R.drawable.share_img)
		// Gets ARTICLE/<id> and parses the whole body into res_article with Gson; every UI step
		// below runs inside this callback.
		Fuel.get(UrlList.ARTICLE + "/" + articleId).responseObject(object : ResponseDeserializable<res_article> {
			override fun deserialize(reader: Reader): res_article? {
				return Gson().fromJson(reader, object : TypeToken<res_article>() {}.type)
			}
		}) { _, _, result ->
			when (result) {
				is Result.Success -> {
					val msg = result.value
					// status is the server's own code in the body. A non-200 value shows the
					// server message and skips the wiring below, including super.initData.
					if (msg.status == 200) {
						// An empty list is treated as a missing article: a toast is shown and the
						// activity is finished. Only the first element is used.
						if (msg.data.size > 0) {
							// When the fragment has no context by the time the response arrives,
							// all of this is skipped. The context is also passed to dp2px.
							context?.let {
								articleData = msg.data[0]
								this.requireView().findViewById<ConstraintLayout>(R.id.bottomV).visibility = View.VISIBLE
								this.requireView().findViewById<LikeButton>(R.id.like_btn).setLiked(articleData.isLiked)
								this.requireView().findViewById<LikeButton>(R.id.like_btn).setNums(articleData.likes)
								// The like endpoint is built from the record's own id, not from
								// the intent's articleId.
								this.requireView().findViewById<LikeButton>(R.id.like_btn).setUrl(UrlList.ARTICLE + "/like/" + articleData.id)
								// The owner menu appears only for the signed-in author. The != 0
								// test keeps a member_id of 0 from matching a user id of 0.
								if (articleData.member_id == AppApplication.userinfo.id && articleData.member_id != 0) {
									activity?.findViewById<ImageView>(R.id.more)?.setOnClickListener {
										showMenu()
									}
									activity?.findViewById<ImageView>(R.id.more)?.visibility = View.VISIBLE
								}
								activity?.findViewById<ImageView>(R.id.more1)?.visibility = View.VISIBLE
								activity?.findViewById<ImageView>(R.id.more1)?.padding = dp2px(
									8,
									it
								)
								activity?.findViewById<ImageView>(R.id.more1)?.setOnClickListener {
									showShare()
								}
								// The parent setup runs only after the record has been applied, so
								// it never runs for a failed, empty or non-200 response.
								super.initData()
							}
						} else {
							Toast.makeText(AppApplication.instance.applicationContext, "此文章不存在", Toast.LENGTH_SHORT).show()
							activity?.finish()
						}
					} else {
						TipView.instance?.show(msg.msg, 1)
					}
				}
				is Result.Failure -> {
					// Failures are sorted by message text. Text containing "Unable to resolve
					// host" gets the network toast, and anything else gets the server toast. A
					// null localizedMessage falls back to toString.
					val msg = result.error.localizedMessage ?: result.error.toString()
					if (msg.contains("Unable to resolve host")) {
						myToast("网络可能断开了")
					} else {
						myToast("服务器开小差了")
					}
				}
			}
		}
	}

	fun showMenu() {
		// The labels double as action keys, because onclick compares the text. Renaming an entry
		// here needs the same change there.
		var list = arrayListOf("编辑", "删除")

		if (bottomSheetView == null) {
			// The parent is passed for layout params only and the view is not attached (false);
			// the bottom sheet attaches it.
			var view = LayoutInflater.from(context).inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
			bottomSheetView = view

			var recyclerView_subActivity: RecyclerView = view!!.findViewById<View>(R.id.subfloor_recycle) as RecyclerView
			recyclerView_subActivity.layoutManager = LinearLayoutManager(context)

			val subAdapter: SubDetailPopAdapter? = SubDetailPopAdapter(context, null, list, object : OnItemClickListener {
				override fun onclick(text: String, index: Int) {
					// The sheet is closed before any action, so the confirm dialog appears alone.
					bottomSheetLayout?.dismissSheet()
					if (text == "删除") {
						context?.let {
							AlertDialog.Builder(it).setMessage("确认删除该文？").setNegativeButton("取消") { dialog, which ->
								dialog.dismiss()
							}.setPositiveButton("确定") { dialog, which ->
								Fuel.delete(UrlList.ARTICLE + "/" + articleId).responseObject(object : ResponseDeserializable<res_general> {
									override fun deserialize(reader: Reader): res_general? {
										return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
									}

								}) { _, _, result ->
									when (result) {
										is Result.Success -> {
											val msg = result.value
											// On status 200 the activity is finished, after a
											// toast posted on the application context. Any other
											// status shows the server message and keeps the
											// activity open.
											if (msg.status == 200) {
												Toast.makeText(AppApplication.instance.applicationContext, "删除成功", Toast.LENGTH_SHORT).show()
												activity?.finish()
											} else {
												myToast(msg.msg)
											}
										}
										is Result.Failure -> {
											val msg = result.error.localizedMessage ?: result.error.toString()
											if (msg.contains("Unable to resolve host")) {
												myToast("网络可能断开了")
											} else {
												myToast("服务器开小差了")
											}
										}
									}
								}
							}.show()
						}
					} else if (text == "编辑") {

					}
				}
			})
			recyclerView_subActivity.adapter = subAdapter

			bottomSheetLayout?.showWithSheetView(view)
		} else {

			bottomSheetLayout?.showWithSheetView(bottomSheetView)

		}
	}

	override fun showShare() {
		// Same build-once pattern as showMenu, with bottomSheetView1 as the cache.
		if (bottomSheetView1 == null) {
			var view = LayoutInflater.from(context).inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
			bottomSheetView1 = view

			var recyclerView_subActivity: RecyclerView = view!!.findViewById<View>(R.id.subfloor_recycle) as RecyclerView
			recyclerView_subActivity.layoutManager = LinearLayoutManager(context)

			// Entries with 0 carry no icon. onclick branches on the label text, not on the index.
			val subAdapter: SelectItemAdapter? = SelectItemAdapter(
				context, null, arrayListOf(
					selectitem("转发给用户", 0),
					selectitem("转发动态", 0),
					selectitem("分享给微信好友", R.drawable.share_weixin),
					selectitem("分享到朋友圈", R.drawable.share_friends),
					selectitem("分享到qq", R.drawable.qq),
					selectitem("分享到qq空间", R.drawable.qq_zone),
					selectitem("分享到微博", R.drawable.share_weibo)
				), object : OnItemClickListener {
					override fun onclick(text: String, index: Int) {
						if (text == "分享给微信好友") {
							// This call differs from the "分享到朋友圈" one only in the boolean: false
							// here, true there. Both link to share_article.html with the article
							// id and use the logo bitmap.
							WXShareManager.getInstance(context).shareUrlToWX(false, AppConfig.STATICDOMAIN + "/static/share_article.html?" + articleId, BitmapFactory.decodeResource(resources, R.drawable.logo), articleData.title, "分享了来自论否App的内容")
						} else if (text == "分享到qq") {
							// req_type is put as an int here. The Qzone branch below passes it as
							// a string and sends the image as a list. A Tencent SDK instance is
							// created on each tap.
							val params = Bundle()
							params.putInt("req_type", 1);
							params.putString("title", articleData.title);
							params.putString("summary", "来自论否app的分享");
							params.putString("targetUrl", AppConfig.STATICDOMAIN + "/static/share_article.html?" + articleId);
							params.putString("imageUrl", "https://static.example/159187899110501_724@724");
							params.putString("appName", "论否app");
							Tencent.createInstance(
								"YOUR_QQ_APP_ID",
								context,
								"tech.pelvira.www.nani.fileprovider"
							).shareToQQ(activity, params, BaseUiListener());
						} else if (text == "分享到qq空间") {
							val params = Bundle()
							params.putString("req_type", 1.toString());
							params.putString("title", articleData.title);
							params.putString("summary", "来自论否app的分享");
							params.putString("targetUrl", AppConfig.STATICDOMAIN + "/static/share_article.html?" + articleId);
							params.putString("appName", "论否app");
							val urls = arrayListOf("https://static.example/159187899110501_724@724");
							params.putStringArrayList("imageUrl", urls);
							Tencent.createInstance(
								"YOUR_QQ_APP_ID",
								context,
								"tech.pelvira.www.nani.fileprovider"
							).shareToQzone(activity, params, BaseUiListener());
						} else if (text == "分享到朋友圈") {
							WXShareManager.getInstance(context).shareUrlToWX(true, AppConfig.STATICDOMAIN + "/static/share_article.html?" + articleId, BitmapFactory.decodeResource(resources, R.drawable.logo), articleData.title, "分享了来自论否App的内容")
						} else if (text == "分享到微博") {
							// The share link and title are handed to WBShareActivity as extras.
							var mIntent = Intent(context, WBShareActivity::class.java)
							mIntent.putExtra("url", AppConfig.STATICDOMAIN + "/static/share_article.html?" + articleId)
							mIntent.putExtra("title", articleData.title)
							startActivity(mIntent)
						} else if (text == "转发动态") {
							// Opens WebActivity for a result with request code 20, naming the
							// article as the forwarded item. The title travels under the "url"
							// key.
							startActivityForResult(
								Intent(context, WebActivity::class.java).apply {
									putExtra("type", "发布动态")
									putExtra("transferId", articleData.id)
									putExtra("transferType", "article")
									putExtra("type", "发布动态")
									putExtra("url", articleData.title)
								},
								20
							)
						} else if (text == "转发给用户") {
							startActivity(
								Intent(context, ZhuanfaActivity::class.java).apply {
									putExtra("type", "article")
									putExtra("text", articleData.title)
									// toId carries the intent's articleId rather than
									// articleData.id.
									putExtra("toId", articleId)
								}
							)
						}
						// Runs after every tap, including labels that match no branch.
						bottomSheetLayout?.dismissSheet()
					}
				}
			)
			recyclerView_subActivity.adapter = subAdapter

			bottomSheetLayout?.showWithSheetView(view)
		} else {

			bottomSheetLayout?.showWithSheetView(bottomSheetView1)

		}

	}

	fun popGifts() {
	}

	fun postGift(memberId: Int, gold: Int) {
		// Posts the article id, amount, recipient and a fixed type of "article" as form parameters
		// to the reward endpoint.
		Fuel.post(UrlList.REWARD, listOf("articleId" to articleId, "gold" to gold, "memberId" to memberId, "type" to "article")).responseObject(object : ResponseDeserializable<res_general> {
			override fun deserialize(reader: Reader): res_general? {
				return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
			}

		}) { _, _, result ->
			result.success {
				// This block runs only for a Success, so get() returns the parsed body. Failures
				// are handled by the check below.
				val msg = result.get()
				if (msg.status == 200) {
					myToast("送出成功")
					// Only a 200 status closes the sheet. Other statuses keep it open and show the
					// server message.
					bottomSheetLayout?.dismissSheet()
				} else {
					TipView.instance?.show(msg.msg, 1)
				}
			}
			if (result is Result.Failure) {
				val msg = result.error.localizedMessage ?: result.error.toString()
				if (msg?.contains("Unable to resolve host") == true) {
					myToast("网络可能断开了")
				} else {
					myToast("服务器开小差了")
				}
			}

		}
	}
}
