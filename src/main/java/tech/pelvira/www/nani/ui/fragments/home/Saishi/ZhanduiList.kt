/*
 * A RelativeLayout that inflates mygroup_card and shows groups as cards in a horizontal strip
 * through GridCardAdapter. It starts a network request as soon as it is built. All three
 * constructors repeat the same steps in the same order: inflate, set the layout manager, create
 * the adapter, then call update. This order ensures the adapter exists before any response
 * arrives. update fetches from the GROUP endpoint, and Gson parses the body into res_group. On
 * success the adapter's list is replaced; on failure a tip is shown.
 */
package tech.pelvira.www.nani.ui.fragments.home.Saishi

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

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
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_group
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.GridCardAdapter
import tech.pelvira.www.nani.utils.util

class ZhanduiList : RelativeLayout {
    constructor(context: Context) : super(context){
        View.inflate(context, R.layout.mygroup_card, this);

        // A GridLayoutManager with one span and horizontal orientation lays the cards out in a
        // single row that scrolls sideways.
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(context, 1).apply { orientation = GridLayoutManager.HORIZONTAL }

        adapter = GridCardAdapter(context,true,object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
            }
        })
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        update()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        View.inflate(context, R.layout.mygroup_card, this);

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(context, 1).apply { orientation = GridLayoutManager.HORIZONTAL }


        adapter = GridCardAdapter(context,true,object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
            }
        })
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        update()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        View.inflate(context, R.layout.mygroup_card, this);

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = GridLayoutManager(context, 1).apply { orientation = GridLayoutManager.HORIZONTAL }


        adapter = GridCardAdapter(context,true,object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {
            }
        })
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter


        update()
    }

    /**
     * Has no initializer, so every constructor must assign it before calling update, because the
     * response callback reads it.
     */
    val adapter: GridCardAdapter


    fun update(){
        // The path suffix and type=1 query are fixed, so every instance requests the same data
        // whatever its context.
        Fuel.get(UrlList.GROUP + "/1/30?type=1").response(object :ResponseDeserializable<res_group>{
            override fun deserialize(reader: Reader): res_group? {
                // The anonymous TypeToken passes the full res_group type to Gson, which reads it
                // straight from the response stream.
                return Gson().fromJson(reader,object : TypeToken<res_group>(){}.type)

            }

        }){

                // Only the result is used; the request and raw response are ignored.
                _, _, result ->

            when (result) {
                is Result.Success -> {

                    // Replaces the whole list and redraws every item, rather than merging with
                    // cards already shown.
                    adapter.list = result.get().data
                    adapter.notifyDataSetChanged()


                }

                is Result.Failure -> {
                    // A failure to resolve the host is detected by substring and shown as a
                    // network-disconnected tip. Any other error shows its message, or its toString
                    // if the message is null.
                    if(result.error.localizedMessage?.contains("Unable to resolve host") == true)
                        util.showTip("网络可能断开了",1)
                    else util.showTip(result.error.localizedMessage ?: result.error.toString())

                }

            }


        }
    }


}
