/*
 * Inflates MygroupCardBinding into itself and hands the recyclerview a GridCardAdapter, which
 * stays empty until update() is called, since nothing loads at construction. update() sends one
 * GET, turns the body into res_group with Gson, and only on a successful request whose status is
 * 200 replaces the adapter's list and redraws it.
 */
package tech.pelvira.www.nani.widget.group

import android.content.Context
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
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.MygroupCardBinding
import tech.pelvira.www.nani.home.group.GridCardAdapter
import tech.pelvira.www.nani.models.urls.net.res_group
import tech.pelvira.www.nani.presenters.UrlList

/**
 * Head row of the "my groups" list: the groups the user belongs to, as one sideways row of cards.
 * update() loads them again.
 */
class MyGroupCardView(context: Context) : RelativeLayout(context) {
    val binding: MygroupCardBinding = MygroupCardBinding.inflate(LayoutInflater.from(context), this, true)
    val adapter = GridCardAdapter(context, true, null)

    init {
        // A span count of 1 with HORIZONTAL orientation puts every card one after another in a
        // single sideways row.
        binding.recyclerview.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        binding.recyclerview.adapter = adapter
    }

    fun update() {
        // The path asks for page 1 with AppConfig.PAGELIMIT items, and later pages are never
        // requested here.
        Fuel.get(UrlList.MYGROUPLIST + "/1/" + AppConfig.PAGELIMIT)
            .response(object : ResponseDeserializable<res_group> {
                override fun deserialize(reader: Reader): res_group? =
                    Gson().fromJson(reader, object : TypeToken<res_group>() {}.type)
            }) { _, _, result ->
                if (result is Result.Success && result.value.status == 200) {
                    // A failed request, or a status other than 200, skips this branch, so the
                    // cards already shown stay as they were.
                    adapter.setList(result.value.data)
                    adapter.notifyDataSetChanged()
                }
            }
    }
}
