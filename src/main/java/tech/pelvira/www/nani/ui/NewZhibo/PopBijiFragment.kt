/*
 * Shows a bottom sheet whose single child slot, fragment11, switches between the current member's
 * article list, a web page for one article, and a publish page. The list opens first, and its item
 * callback picks a view or edit URL and swaps in a web fragment. Leaving the list shows the return
 * button and hides close; returning reverses this and refreshes the list. Dismissal reports code 2
 * to the optional listener.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.intl.OnItemStatusClickListener
import tech.pelvira.www.nani.ui.fragments.WebViewFragment
import tech.pelvira.www.nani.ui.fragments.article.PublishArticleFragment
import tech.pelvira.www.nani.ui.fragments.center.article.MyArticleListFragment

class PopBijiFragment : BottomSheetDialogFragment() {
    /**
     * Told 2 on each dismissal; when null, dismissal notifies no one.
     */
    var listenter: OnItemStatusClickListener? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData calls requireView, so it must run here, once the view exists.
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(activity, R.layout.pop_notebook, null)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listenter?.onclick(2)
    }

    /**
     * The list and publish fragments are built once per view and reused by the return and publish
     * buttons, so returning shows the same list instance.
     */
    fun initData() {
        var fr = PublishArticleFragment()
        val detailFragment = MyArticleListFragment()
        var b = Bundle()
        b.putInt("memberId",AppApplication.userinfo.id)
        detailFragment.arguments=b
        // Weak reference so the list's callback does not keep this dialog alive
        val sc =  WeakReference<PopBijiFragment>(this)
        detailFragment.listener = object :OnItemInt2ClickListener{
            // type is used as the article id and type1 picks the mode: type1 0 opens the read
            // page, for example 42 gives "/article/42", and any other value opens the edit page
            // with token and memberId.
            override fun onclick(type: Int,type1:Int) {
                val webViewFragment = WebViewFragment()
                webViewFragment.isBack = false
                var text = ""
                if (type1==0){
                    text = "/article/"+type
                }else{
                    text = "/article/edit?articleId=$type&token=${AppApplication.userinfo.token}&memberId=${AppApplication.userinfo.id}"
                }
                webViewFragment.url = AppConfig.h5STATICDOMAIN + text
                // If the dialog is gone, the web fragment is built but never shown.
                sc.get()?.let {
                    it.childFragmentManager.beginTransaction().replace(R.id.fragment11,webViewFragment).commitAllowingStateLoss()
                    it.requireView().findViewById<ImageView>(R.id.returnB).visibility = View.VISIBLE
                    it.requireView().findViewById<ImageView>(R.id.close).visibility = View.GONE
                }
            }

        }
        // The publish URL takes the token and id as they are at setup.
        fr.url =  AppConfig.h5STATICDOMAIN + "/article/edit?token="+AppApplication.userinfo.token+"&memberId="+AppApplication.userinfo.id
        // commitAllowingStateLoss still commits after state is saved, but that change may be lost
        // on restore.
        childFragmentManager.beginTransaction().replace(R.id.fragment11,detailFragment).commitAllowingStateLoss()
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.returnB).setOnClickListener {
            childFragmentManager.beginTransaction().replace(R.id.fragment11,detailFragment).commitAllowingStateLoss()
            requireView().findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.returnB).visibility = View.GONE
            // Reloads the list, which may have changed while the web or publish page was showing.
            detailFragment.refreshData()
        }
        requireView().findViewById<ImageView>(R.id.publishBtn).setOnClickListener {
            childFragmentManager.beginTransaction().replace(R.id.fragment11,fr).commitAllowingStateLoss()
            requireView().findViewById<ImageView>(R.id.returnB).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.close).visibility = View.GONE
        }
    }
}
