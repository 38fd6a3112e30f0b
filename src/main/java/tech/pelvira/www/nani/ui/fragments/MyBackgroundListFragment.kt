/*
 * Shows a two-column grid of background images fetched from "/getMyBackImg", filtered by a type
 * taken from the host activity's intent. Each resume runs getData, which builds a new adapter
 * whose click listener switches on type. With type 100 a tap posts to "/caiyong" and then reloads
 * the list through updateData. With any other type it returns the tapped item's url and previewUrl
 * to the caller and finishes the activity. Network failures show one of two toasts, depending on
 * whether the host name could be resolved.
 */
package tech.pelvira.www.nani.ui.fragments

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.net.res_BackImg
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.zhuangban.MyBackgroundListAdapter
import tech.pelvira.www.nani.widget.MyTextView

class MyBackgroundListFragment : BaseFragment() {
    lateinit var adapter: MyBackgroundListAdapter
    /**
     * 100 selects the apply-on-tap mode; any other value makes a tap return the chosen image to
     * the calling activity.
     */
    var type = 100

    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
    }

    override fun initData() {
        //布局单位 和 方向
        val grid = GridLayoutManager(context, 2)
        grid.orientation = GridLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = grid

        // Falls back to 100 both when the extra is absent and when the fragment has no activity.
        type = activity?.intent?.getIntExtra("typeS", 100) ?: 100

        view?.setBackgroundColor(context!!.getColor(R.color.black0))
        requireView().findViewById<LinearLayout>(R.id.content).setBackgroundColor(requireContext().getColor(R.color.black0))

        requireView().findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(requireContext().getColor(R.color.trans))
        // Only when hosted by WebActivity, the host's toolbar, back icon and title are restyled to
        // a dark background with white foreground to match this screen.
        if (activity is WebActivity) {
            (activity as WebActivity).findViewById<ConstraintLayout>(R.id.navii).setBackgroundColor(requireContext().getColor(R.color.black0))
            (activity as WebActivity).findViewById<ImageView>(R.id.back).imageTintList = ColorStateList.valueOf(context!!.getColor(R.color.white))
            (activity as WebActivity).findViewById<MyTextView>(R.id.mtitle).setTextColor(requireContext().getColor(R.color.white))
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume replaces the adapter each time, so the list reflects changes
        // made while the fragment was hidden.
        getData()
    }

    fun updateData() {
        // Sends the same request as getData but keeps the existing adapter and only swaps its
        // list. It must run only after getData has assigned the lateinit adapter, or accessing it
        // throws.
        Fuel.get("/getMyBackImg?type=$type").response(object : ResponseDeserializable<res_BackImg> {
            override fun deserialize(reader: Reader): res_BackImg {
                return Gson().fromJson(reader, object : TypeToken<res_BackImg>() {}.type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val value = result.value
                    if (value.status == 200) {
                        // The callback can arrive after the fragment has detached, so a null
                        // context means the UI update is skipped.
                        if (context != null) {
                            adapter.setList(value.data)
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        myToast(value.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.getException()
                    // A failed host lookup usually means the device is offline, so that case gets
                    // its own message and every other failure gets a generic one.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }
    }


    fun getData() {

        Fuel.get("/getMyBackImg?type=$type").response(object : ResponseDeserializable<res_BackImg> {
            override fun deserialize(reader: Reader): res_BackImg {
                return Gson().fromJson(reader, object : TypeToken<res_BackImg>() {}.type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {
                    val value = result.value
                    if (value.status == 200) {
                        if (context != null) {

                            // The listener captures this response's value, so an index in the
                            // return branch is looked up in the list from the request that built
                            // this adapter.
                            adapter = MyBackgroundListAdapter(context!!, type, object : OnItemInt2ClickListener {
                                override fun onclick(id: Int, index: Int) {
                                    // In apply mode the listener's second argument is sent as the
                                    // "type" form field of the "/caiyong" request.
                                    if (type == 100) {
                                        Fuel.post("/caiyong", listOf("id" to id, "type" to index)).response(object : ResponseDeserializable<res_general> {
                                            override fun deserialize(reader: Reader): res_general {
                                                return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                                            }
                                        }) { _, _, result ->
                                            when (result) {
                                                is Result.Success -> {
                                                    val value = result.value
                                                    if (value.status == 200) {
                                                        if (context != null) {
                                                            // After the server accepts the request, the list is
                                                            // reloaded into the same adapter rather than
                                                            // rebuilt, keeping the current RecyclerView binding.
                                                            updateData()
                                                        }

                                                    } else {
                                                        // A reply other than 200 shows the server's own
                                                        // message instead of the generic failure text.
                                                        myToast(value.msg)
                                                    }
                                                }
                                                is Result.Failure -> {
                                                    val ex = result.getException()
                                                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                                                        myToast("网络可能断开了")
                                                    } else {
                                                        myToast("服务器开小差了")
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // The chosen image is handed back through the activity
                                        // result, so the caller receives both the full url and the
                                        // preview url.
                                        val data = Intent()
                                        data.putExtra("url", value.data[index].url)
                                        data.putExtra("previewUrl", value.data[index].previewUrl)
                                        activity?.setResult(Activity.RESULT_OK, data)
                                        activity?.finish()
                                    }
                                }
                            })

                            adapter.setList(value.data)
                            // Assigning the new adapter here, after its list is set, makes the
                            // grid show the fetched items as soon as it binds.
                            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

                        }
                    } else {
                        // A non-200 status leaves the current grid as it is and only reports the
                        // server's message.
                        myToast(value.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.getException()
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    } else {
                        myToast("服务器开小差了")
                    }
                }
            }
        }

    }
}
