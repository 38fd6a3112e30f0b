/*
 * Shows a bottom sheet that fetches library entries for the type string typeS, lists them, and
 * hands back the one picked. onActivityCreated starts the request in initData, and the response
 * callback stores the entries in libraryList before calling initViews to build the adapter over
 * them. Tapping an entry closes the sheet and passes its type and id to listener, while server or
 * network errors appear as tips instead.
 */
package tech.pelvira.www.nani.ui.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.library
import tech.pelvira.www.nani.models.urls.net.res_library
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.ReasonTypePopAdapter
import tech.pelvira.www.nani.utils.util

/**
 * typeS is sent unchanged as the type query parameter of the request.
 */
class LibraryListFragment(var typeS: String): BottomSheetDialogFragment() {
    var libraryList:List<library> = emptyList()
    var type:Int = 0
    var argumentId:Int = 0
    var listener: OnItemClickListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return View.inflate(activity, R.layout.fragment_library,null)
    }

    /**
     * Runs after onCreateView, so the view lookups in initData find the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    fun initData(){
        activity?.title = ""
        // The body is parsed with Gson into res_library, and the callback runs when the request
        // finishes, after initData has returned.
        Fuel.get(UrlList.REASONTYPE, listOf("type" to typeS)).response(object : ResponseDeserializable<res_library> {
            override fun deserialize(reader: Reader): res_library? {
                return Gson().fromJson(reader, object : TypeToken<res_library>() {}.type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success<res_library, FuelError> -> {
                    val value = result.value
                    // Success is decided by the status field in the parsed body, not by the HTTP
                    // code; any other value shows the body's msg.
                    if (value.status == 200) {
                        libraryList = value.data
                        initViews()
                    } else {
                        util.showTip(value.msg, 1)
                    }
                }
                is Result.Failure<res_library, FuelError> -> {
                    val error = result.error
                    // localizedMessage can be null, so the error's string form is the fallback.
                    val msg = error.localizedMessage ?: error.toString()

                    // A failed host lookup gets a fixed network-disconnected tip, and every other
                    // failure shows its raw message.
                    if (msg.contains("Unable to resolve host")) {
                        util.showTip("网络可能断开了", 1)
                    } else {
                        util.showTip(msg)
                    }

                }
            }
        }
        // The close button is wired at once, so the sheet can be closed while the request is still
        // pending.
        view!!.findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
    }

    fun initViews(){
        // The callback may arrive after the fragment has left its activity, and then no list is
        // built.
        if (activity!=null){
            view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
            val adapter = ReasonTypePopAdapter(context,libraryList,object : ReasonTypePopAdapter.OnItemClickListener {
                override fun onclick(item: library) {
                    // The sheet closes before the listener gets the item's type and id.
                    dismiss()
                    listener?.onclick(item.type,item.id)
                }
            })
            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        }


    }
    /**
     * Adds space pixels below each item it decorates.
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = space
        }
    }
}
