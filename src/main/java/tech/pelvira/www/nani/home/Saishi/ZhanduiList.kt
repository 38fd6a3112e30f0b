/*
 * Custom view that inflates a card layout holding a horizontal strip of group cards. When it is
 * built it requests a fixed group URL with Fuel, parses the reply into res_group with Gson, and
 * puts its data into a GridCardAdapter. A failed request shows a tip and leaves the adapter
 * unchanged. Call update again to refetch; each success replaces the whole list.
 */
package tech.pelvira.www.nani.home.Saishi

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.databinding.MygroupCardBinding
import tech.pelvira.www.nani.home.group.GridCardAdapter
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_group
import tech.pelvira.www.nani.utils.util

class ZhanduiList :  RelativeLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    lateinit var binding:MygroupCardBinding
    val adapter: GridCardAdapter
    /**
     * This runs for all three constructors. The adapter must exist before update(), because the
     * response callback writes into it.
     */
    init {

        binding= MygroupCardBinding.inflate(LayoutInflater.from(context), this, true)
        // A span count of 1 with horizontal orientation makes one row that scrolls sideways.
        binding.recyclerview.layoutManager= GridLayoutManager(context,1).apply {
            orientation=GridLayoutManager.HORIZONTAL
        }

        adapter = GridCardAdapter(context,true,object :
            OnItemClickListener {
            // Item clicks are accepted but do nothing.
            override fun onclick(text: String, index: Int) {
            }



        })

        binding.recyclerview.adapter=   adapter
        update()

    }
    fun update()
    {
        // The URL has no variable parts, so every call asks for the same data.
        val url=   UrlList.GROUP +"/1/30?type=1"


        Fuel.get(url)
            .response(object : ResponseDeserializable<res_group> {
                override fun deserialize(reader: Reader): res_group? {
                    // The TypeToken gives Gson the full res_group type to build from the reader.
                    return Gson().fromJson(reader, object : TypeToken<res_group>() {}.type)
                }
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {
                        val tmp = result.get()
                        // Assigning the list and calling notifyDataSetChanged rebinds every card,
                        // with no item-level diff.
                        adapter.list = tmp.data
                        adapter.notifyDataSetChanged()

                    }
                    is Result.Failure -> {
                        // A null message becomes an empty string. It then goes to the else branch
                        // and shows an empty tip.
                        val ex = result.getException().localizedMessage ?: ""
                        // Failures to resolve the host show a fixed network tip with the extra
                        // argument 1. Any other error shows its own message.
                        if (ex.contains("Unable to resolve host")) {
                            util.showTip("网络可能断开了",1)

                        } else {


                            util.showTip(ex)
                        }


                    }


                }
            }


    }


}
