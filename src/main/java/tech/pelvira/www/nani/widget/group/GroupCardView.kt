/*
 * Builds a card holding a horizontally scrolling list of groups plus a search button, and fills
 * the list from a network request. All three constructors repeat the same setup: inflate the
 * binding, give the RecyclerView a horizontal GridLayoutManager, attach a GridCardAdapter, and
 * wire the search button to open SearchActivity. update() depends on that setup because it writes
 * into adapter. It fetches JSON with Fuel, parses it with Gson into res_group and hands the parsed
 * list to the adapter.
 */
package tech.pelvira.www.nani.widget.group

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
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

import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.databinding.GroupCardBinding
import tech.pelvira.www.nani.home.group.GridCardAdapter
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_group
import tech.pelvira.www.nani.search.SearchActivity

class GroupCardView : RelativeLayout {
    lateinit var binding: GroupCardBinding
    lateinit var adapter: GridCardAdapter
    constructor(context: Context) : super(context) {
        binding = GroupCardBinding.inflate(LayoutInflater.from(this.context), this, true)
        // A span count of 1 with horizontal orientation lays the items out as a single row that
        // scrolls sideways.
        binding.recyclerView.layoutManager = GridLayoutManager(this.context, 1).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        // The click callback has an empty body, so tapping a card inside this view triggers
        // nothing here.
        adapter = GridCardAdapter(this.context, true, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {

            }
        })
        binding.recyclerView.adapter = adapter
        binding.search.setOnClickListener {
            val intent = Intent(this.context, SearchActivity::class.java)
            // SearchActivity receives defaultIndex 2 as an Intent extra, and that activity decides
            // what the value selects.
            intent.putExtra("defaultIndex", 2)
            this.context.startActivity(intent)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = GroupCardBinding.inflate(LayoutInflater.from(this.context), this, true)
        binding.recyclerView.layoutManager = GridLayoutManager(this.context, 1).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        adapter = GridCardAdapter(this.context, true, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {

            }
        })
        binding.recyclerView.adapter = adapter
        binding.search.setOnClickListener {
            val intent = Intent(this.context, SearchActivity::class.java)
            intent.putExtra("defaultIndex", 2)
            this.context.startActivity(intent)
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = GroupCardBinding.inflate(LayoutInflater.from(this.context), this, true)
        binding.recyclerView.layoutManager = GridLayoutManager(this.context, 1).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        adapter = GridCardAdapter(this.context, true, object : OnItemClickListener {
            override fun onclick(text: String, index: Int) {

            }
        })
        binding.recyclerView.adapter = adapter
        binding.search.setOnClickListener {
            val intent = Intent(this.context, SearchActivity::class.java)
            intent.putExtra("defaultIndex", 2)
            this.context.startActivity(intent)
        }
    }

    fun update() {
        val gson = Gson()
        // The path and query string are fixed, so every call sends the same GET request.
        Fuel.get(UrlList.GROUP + "/1/20?type=2")
            .response(object : ResponseDeserializable<res_group> {
                override fun deserialize(reader: Reader): res_group? {
                    // The anonymous TypeToken subclass gives Gson the full res_group type, and
                    // Gson reads directly from the response stream.
                    return gson.fromJson(reader, object : TypeToken<res_group>() {}.type)
                }
            }) { req, res, result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.get()
                        // The adapter gets data.data, the list field of the parsed response.
                        // notifyDataSetChanged then makes the RecyclerView rebind every row,
                        // because no finer-grained change is reported.
                        adapter.setList(data.data)
                        adapter.notifyDataSetChanged()
                    }

                    is Result.Failure -> {
                        // request errors are ignored
                    }
                }
            }
    }
}
