/*
 * Fetches library entries from the server, splits them into two groups by contentType and shows
 * each group in its own two-column grid. Tapping any entry opens WebActivity for that entry.
 * initData sends the request through Fuel and decodes the body with
 * LibraryListResponseDeserializer. The callback hides the loading view, shows failures as toasts
 * and, on status 200, passes the entries to initView(data). Both the callback and initView check
 * context and view first, because the response can arrive after the fragment's view is gone.
 */
package tech.pelvira.www.nani.ui.fragments.library

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.google.gson.Gson

import java.util.ArrayList

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.library
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.widget.LoadingView

class LibraryListFragment : BaseFragment() {
    override fun initView(): View? {
        return View.inflate(activity, tech.pelvira.www.nani.R.layout.fragment_library_list, null)
    }

    override fun initData() {
        "${UrlList.REASONTYPE}?type=新谬误,新论证"
                .httpGet()
                .response(LibraryListResponseDeserializer(Gson())) { _, _, result ->
                    if (context != null && view != null)
                        // This check guards only the loading view. Toasts and initView(data) still
                        // run, and initView makes its own check.
                        requireView().findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                    when (result) {
                        is Result.Failure -> {
                            val ex = result.getException()
                            // A host-resolution failure gets a fixed message. Any other failure
                            // shows its localized message, or its toString when that message is
                            // null.
                            if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                myToast("网络可能断开了")
                            } else {
                                myToast(ex.localizedMessage ?: ex.toString())
                            }
                        }
                        is Result.Success -> {
                            val data = result.get()
                            // A successful HTTP call can still carry a non-200 status in the body.
                            // In that case the body's msg is shown and no list is built.
                            if (data.status == 200) {
                                initView(data.data)
                            } else {
                                myToast(data.msg)
                            }
                        }
                    }
                }
    }

    /**
     * Entries whose type is "无理由" are skipped. Of the rest, contentType "新谬误" goes to fallacyList
     * and "新论证" goes to reasonList, and any other contentType is dropped. For example, three
     * entries with contentType "新谬误", "新论证" and some third value give one entry in each list.
     */
    fun initView(data: ArrayList<library>) {
        if (context != null && view != null) {
            val reasonList: ArrayList<library> = ArrayList()
            val fallacyList: ArrayList<library> = ArrayList()
            for (library in data) {
                if (library.type == "无理由") {
                    continue
                } else if (library.contentType == "新谬误") {
                    fallacyList.add(library)
                } else if (library.contentType == "新论证") {
                    reasonList.add(library)
                }
            }

            // recyclerView holds reasonList and recyclerView1 holds fallacyList, each laid out two
            // columns wide.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 2)
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = LibraryListAdapter(context, reasonList, object : OnItemIntClickListener {
                override fun onclick(i: Int) {
                    // Both grids build the same intent: type "专题" with the tapped entry's id as
                    // libraryId.
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "专题")
                    intent.putExtra("libraryId", i)
                    context?.startActivity(intent)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = GridLayoutManager(context, 2)
            requireView().findViewById<RecyclerView>(R.id.recyclerView1).adapter = LibraryListAdapter(context, fallacyList, object : OnItemIntClickListener {
                override fun onclick(i: Int) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type", "专题")
                    intent.putExtra("libraryId", i)
                    context?.startActivity(intent)
                }
            })
        }
    }
}
