/*
 * Lets the user pick a background image. It GETs "/getMyBackImgNew" with Fuel, parses the body
 * with Gson into res_BackImg, and shows the items in a two-column grid. Tapping an item puts that
 * item's "url" into a result Intent with RESULT_OK and finishes the host activity. The adapter is
 * created only inside a successful callback whose status is 200.
 */
package tech.pelvira.www.nani.ui.fragments

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.net.res_BackImg
import tech.pelvira.www.nani.ui.zhuangban.ArtBackgroundListAdapter

class ArtBackgroundListFragment : BaseFragment() {
    /**
     * Assigned only in getData's success branch, so it stays uninitialized until a successful
     * response arrives.
     */
    lateinit var adapter :ArtBackgroundListAdapter
    override fun initView(): View {
        return View.inflate(context, R.layout.fragment_recy,null)
    }

    override fun initData() {
        val manager = GridLayoutManager(context,2)
        manager.orientation = GridLayoutManager.VERTICAL
        // The layout manager is set first, and the adapter is attached later when the response
        // arrives.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        getData()

    }

    override fun onResume() {
        super.onResume()
    }
    fun getData(){
        "/getMyBackImgNew".httpGet()
            .response (object: ResponseDeserializable<res_BackImg> {
                override fun deserialize(reader: Reader): res_BackImg {
                    // A TypeToken supplies the full type of res_BackImg to Gson.
                    return Gson().fromJson(reader, object : TypeToken<res_BackImg>() {}.type)
                }
            }){_,_,result ->
                when(result){
                    is Result.Success ->{
                        val value = result.get()
                        // This checks the status field inside the parsed body; any other value
                        // shows value.msg as a toast.
                        if(value.status == 200){
                            // The adapter is built and attached only if the fragment still has a
                            // context and a view when the response arrives.
                            if(context!=null && view!=null){
                                adapter =ArtBackgroundListAdapter(context!!, object : OnItemInt2ClickListener{
                                    override fun onclick(id: Int, index: Int) {
                                        val data = Intent()
                                        // The index is looked up in value.data, the same list
                                        // passed to setList, so it matches the tapped position.
                                        data.putExtra("url",value.data[index].url)
                                        activity?.setResult(Activity.RESULT_OK,data)
                                        activity?.finish()
                                    }

                                });
                                adapter.setList(value.data)
                                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                            }
                        }
                        else myToast(value.msg)
                    }
                    is Result.Failure->{
                        val ex = result.getException()
                        // One toast is shown when the exception message contains "Unable to
                        // resolve host", and a different one for every other failure.
                        if(ex.localizedMessage?.contains("Unable to resolve host") == true)  myToast("网络可能断开了")
                        else myToast("服务器开小差了")
                    }
                }
            }
    }
}
