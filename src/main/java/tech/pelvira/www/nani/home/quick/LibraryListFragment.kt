/*
 * Shows a bottom sheet that fetches library items from the server with Fuel, filtered by the
 * constructor's typeS, and lists them in a RecyclerView. The request starts in initData after the
 * view exists. A successful callback stores the parsed list and calls initViews to build the
 * adapter. A tapped row closes the sheet and passes that row's type and id to the caller's
 * listener.
 */
package tech.pelvira.www.nani.home.quick

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.chanage.ReasonTypePopAdapter
import tech.pelvira.www.nani.databinding.FragmentLibraryBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.library
import tech.pelvira.www.nani.models.urls.net.res_library
import tech.pelvira.www.nani.utils.util

class LibraryListFragment(var typeS: String) : BottomSheetDialogFragment() {

    lateinit var binding: FragmentLibraryBinding
    var type: Int = 0
    var argumentId: Int = 0
    /**
     * Starts empty and is replaced only when a response's body status is 200; initViews reads it.
     */
    var libraryList: List<library> = emptyList()
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLibraryBinding.inflate(inflater)
        return binding.root

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so binding is already set when initData attaches the close
        // listener.
        initData()
    }

    fun initData() {
        activity?.setTitle("")

        Fuel.get(
                UrlList.REASONTYPE,
                listOf(
                        "type" to typeS,
                )
        )
                .response(object : ResponseDeserializable<res_library> {
                    override fun deserialize(reader: Reader): res_library? {
                        val gson = Gson()
                        val type = object : TypeToken<res_library>() {

                        }.type
                        return gson.fromJson(reader, type)
                    }
                }) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            val data = result.get()
                            // The 200 checked here is the status field inside the JSON body, not
                            // the HTTP code; any other value shows the body's msg instead.
                            if (data.status == 200) {
                                libraryList = data.data
                                initViews()
                            } else  util.showTip(data.msg, 1)


                        }

                        is Result.Failure -> {
                            val e = result.error.localizedMessage ?: result.error.toString()
                            // Android reports a failed host lookup with this text, so offline
                            // devices get a fixed tip rather than the raw exception message.
                            if (e.contains("Unable to resolve host")){
                                util.showTip("网络可能断开了", 1)

                            }else{
                                util.showTip(e)
                            }
                        }
                    }
                }

        binding.close.setOnClickListener {
            this@LibraryListFragment.dismiss()
        }


    }

    /**
     * Renames the generated setter on the JVM so it does not clash with setListener below, which
     * has the same signature.
     */
    @set:JvmName("listenerValue")
    var listener: OnItemClickListener? = null
    fun setListener(listener: OnItemClickListener?) { this.listener = listener }

    fun initViews() {
        // The response can arrive after the fragment is detached; context would then be null, so
        // nothing is built.
        if (activity == null) return
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = ReasonTypePopAdapter(
                context,
                libraryList,
                object :
                        ReasonTypePopAdapter.OnItemClickListener {
                    override fun onclick(item: library) {
                        // Dismisses first, then forwards the tapped item's type and id; with no
                        // listener set, a tap only closes the sheet.
                        this@LibraryListFragment.dismiss()
                        listener?.onclick(item.type, item.id)
//                        data 传回去
                    }

                }

        )
        binding.recyclerView.adapter = adapter
    }

    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            // Adds space pixels below each item and leaves the other sides at zero.
            outRect.bottom = space
        }
    }
}
