/*
 * Shows the user's background images in a two-column grid, fetched from "/getMyBackImg" with a
 * type read from the hosting activity's intent. initData sets up the grid and dark colors, and
 * each onResume calls getData, which builds and attaches a new adapter. updateData refetches into
 * the existing adapter, so it relies on getData having succeeded first. Tapping an item either
 * applies it on the server and then refreshes the list, or returns the chosen image's URLs to the
 * calling activity and finishes it. Non-200 statuses and request failures are shown as toasts.
 */
package tech.pelvira.www.nani.fragments

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.net.res_BackImg
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.zhuangban.MyBackgroundListAdapter

class MyBackgroundListFragment: BaseFragment() {
        lateinit var binding:FragmentTiaozhanSubBinding
        /**
         * Stays 100 until initData reads the intent extra; the click handler uses this value to
         * pick its path.
         */
        var type=100
    override fun initView(inflater: LayoutInflater):View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {

        val manager = GridLayoutManager(requireContext(), 2)
        manager.orientation = GridLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = manager

        // A missing "typeS" extra or a detached fragment both give 100, so the request becomes
        // "/getMyBackImg?type=100".
        type = activity?.intent?.getIntExtra("typeS",100)?:100
        view?.setBackgroundColor(requireContext().getColor(R.color.black0))
        binding.content.setBackgroundColor(requireContext().getColor(R.color.black0))
        binding.recyclerView.setBackgroundColor(requireContext().getColor(R.color.trans))
        val activity = activity
        // Only a WebActivity host gets its navigation bar recolored: black bar, white back icon
        // and white title, to match the black page.
        if (activity is WebActivity) {
            activity.binding.navi.setBackgroundColor(
                requireContext().getColor(R.color.black0)
            )
            activity.binding.navi.binding.back.setImageResource(R.drawable.back_white)
            activity.binding.navi.binding.mtitle.setTextColor(requireContext().getColor(R.color.white))
        }

    }



    /**
     * Runs on every resume, including a return from another screen, so each resume rebuilds the
     * adapter from fresh data.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

        /**
         * Assigned only in getData's success path, so calling updateData before getData has
         * succeeded would throw UninitializedPropertyAccessException.
         */
        lateinit var adapter: MyBackgroundListAdapter

    /**
     * Reloads the same endpoint but keeps the current adapter and its click listener, only
     * swapping the list and redrawing.
     */
    fun updateData() {
        val gson = Gson()
        Fuel.get("/getMyBackImg?type="+type).response(object : ResponseDeserializable<res_BackImg> {
            override fun deserialize(reader: Reader): res_BackImg = gson.fromJson(reader,object : TypeToken<res_BackImg>(){}.type)
        }
        ){ _, _, result ->
            when(result){
                is Result.Success -> {
                    val res = result.value
                    if (res.status==200){
                        // The callback can arrive after the fragment has detached; a null context
                        // skips the adapter update, but a non-200 status still shows a toast.
                        if (context!=null){
                            adapter.setList(res.data)
                            adapter.notifyDataSetChanged()
                        }
                    }else{
                        myToast(res.msg)
                    }
                }
                is Result.Failure -> {
                    val error = result.error.localizedMessage ?: result.error.toString()
                    // A failed DNS lookup is recognized by its message text and gets the network
                    // message; every other failure, including a JSON parse error, gets the generic
                    // server message.
                    if (error.contains("Unable to resolve host")){
                        val  str = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                        myToast(str)
                    }else{
                        val  str = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                        myToast(str)
                    }

                }
            }
        }
    }



    fun getData() {

        val gson = Gson()
        Fuel.get("/getMyBackImg?type="+type).response(object : ResponseDeserializable<res_BackImg> {
            override fun deserialize(reader: Reader): res_BackImg = gson.fromJson(reader,object :TypeToken<res_BackImg>(){}.type)
        }
        ){ _, _, result ->
            when(result){
                is Result.Success -> {
                    val res = result.value
                    if (res.status==200){
                        if (context!=null){
                            // The listener captures this response's res, so a tapped index always
                            // refers to the list loaded by the same fetch that built this adapter.
                            adapter = MyBackgroundListAdapter(context!!,type,object:OnItemInt2ClickListener {
                                override fun onclick(id: Int, index: Int) {
                                    // Type 100 applies the background on the server; otherwise the pick is returned to the caller
                                    if (type==100){
                                        // Sends the item id, with the tapped position passed as
                                        // the "type" field, as POST parameters.
                                        Fuel.post("/caiyong", listOf(
                                            "id" to id,
                                            "type" to index
                                        )).response(object : ResponseDeserializable<res_general>{
                                            override fun deserialize(reader: Reader): res_general = gson.fromJson(reader, object:
                                                TypeToken<res_general>() {}.type)
                                        }){request , response , result ->

                                            when(result){
                                                is Result.Success ->{
                                                    val res = result.value
                                                    if (res.status==200){
                                                        if (context!=null){
                                                            // A successful apply reloads the list through
                                                            // updateData, so the shown state matches the server
                                                            // without replacing the adapter.
                                                            updateData()
                                                        }
                                                    }else{
                                                        // The server's own msg is shown for non-200
                                                        // statuses, while transport failures below use the
                                                        // local strings.
                                                        myToast(res.msg)
                                                    }
                                                }
                                                is Result.Failure -> {
                                                    val error = result.error.localizedMessage ?: result.error.toString()
                                                    if (error.contains("Unable to resolve host")){
                                                        val  str = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                                                        myToast(str)
                                                    }else{
                                                        val  str = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                                                        myToast(str)
                                                    }

                                                }
                                            }

                                        }
                                        // Ends the handler here so that applying on the server
                                        // never also finishes the activity with a result.
                                        return
                                    }
                                    val intent = Intent()
                                    // For example, tapping index 1 returns the second item's url
                                    // and previewUrl from the captured response.
                                    intent.putExtra("url",res.data[index].url)
                                    intent.putExtra("previewUrl",res.data[index].previewUrl)
                                    // The result is set before finish() so the caller receives
                                    // RESULT_OK with both extras.
                                    activity?.setResult(Activity.RESULT_OK,intent)
                                    activity?.finish()
                                }
                            })
                            adapter.setList(res.data)
                            // Attaching the adapter replaces any adapter left from an earlier
                            // resume.
                            binding.recyclerView.adapter = adapter
                        }
                    }else{
                        myToast(res.msg)
                    }
                }
                is Result.Failure -> {
                    // Uses the same error handling as updateData and the apply request, so all
                    // three calls show the same messages.
                    val error = result.error.localizedMessage ?: result.error.toString()
                    if (error.contains("Unable to resolve host")){
                        val  str = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                        myToast(str)
                    }else{
                        val  str = AppApplication.instance.getString(R.string.fuwuqikaixiaochaile)
                        myToast(str)
                    }

                }
            }
        }
    }
}
