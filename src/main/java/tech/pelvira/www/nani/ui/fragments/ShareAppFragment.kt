/*
 * Extends WebViewFragment with a share action. initData shows and labels the activity's nextStep
 * text view so that tapping it opens a bottom sheet with three share targets. The sheet view is
 * inflated once, stored in bottomSheetView1 and reused on later taps. The two WeChat choices
 * decode the app logo and pass AppConfig.DOMAIN to WXShareManager; the Weibo choice calls
 * util.shareWb.
 */
package tech.pelvira.www.nani.ui.fragments

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.SubDetailPopAdapter
import tech.pelvira.www.nani.utils.WXShareManager
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class ShareAppFragment : WebViewFragment(){
    fun showMenu() {
        // The view and its adapter are built only on the first call; later calls show the stored
        // view again.
        if (bottomSheetView1 == null) {
            val inflater = LayoutInflater.from(context)
            // The decor view supplies layout parameters, but attach is false, so the sheet layout
            // adds the view itself.
            bottomSheetView1 = inflater.inflate(R.layout.sub_detail_pop, activity?.window?.decorView as ViewGroup, false)
            val rv = bottomSheetView1!!.findViewById<View>(R.id.rv) as RecyclerView
            rv.layoutManager = LinearLayoutManager(context)

            val list = listOf("分享给微信好友","分享到朋友圈","分享到微博")
            rv.adapter = SubDetailPopAdapter(context, null, list, object :
                OnItemClickListener {
                override fun onclick(text: String, index: Int) {

                    // The sheet is closed before the chosen action runs.
                    bottomSheetLayout?.dismissSheet()
                    // Choices are matched on their label text, so these strings must stay equal to
                    // the entries in list.
                    when(text){
                        "分享给微信好友" ->{
                            var bit = BitmapFactory.decodeResource(resources, R.drawable.logo);
                            val ws = WXShareManager(context)
                            ws.shareUrlToWX(false, AppConfig.DOMAIN,bit,"一个不错的辩论推理APP","")
                        }
                        "分享到朋友圈"->{
                            var bit = BitmapFactory.decodeResource(resources, R.drawable.logo);
                            val ws = WXShareManager(context)
                            // Same call as the friend option except that true is passed here and
                            // false there.
                            ws.shareUrlToWX(true, AppConfig.DOMAIN,bit,"一个不错的辩论推理APP","")
                        }
                        "分享到微博"->{
                            util.shareWb(activity as Activity,AppConfig.DOMAIN,"一个不错的语音讨论APP")
                        }
                    }
                }
            })
        }
        bottomSheetLayout?.showWithSheetView(bottomSheetView1)
    }

    override fun initData() {
        super.initData()
        // If the activity is null or has no nextStep view, these safe calls do nothing and no
        // share button appears.
        activity?.findViewById<MyTextView>(R.id.nextStep)?.visibility = View.VISIBLE
        activity?.findViewById<MyTextView>(R.id.nextStep)?.text = "分享"
        activity?.findViewById<MyTextView>(R.id.nextStep)?.setOnClickListener {
            showMenu()
        }
    }
}
