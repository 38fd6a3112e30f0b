/*
 * Builds a header view that fills itself: on construction it inflates item_xuexiao and fetches a
 * group list over HTTP with Fuel, parsing the body with Gson into res_group. A non-empty result is
 * shown in the layout's RecyclerView as a single horizontal row through GridCardAdapter. An empty
 * result hides that list and reveals the nodata text, and a failed request shows a tip. All three
 * constructors run the same sequence, so every instance issues its own request.
 */
package tech.pelvira.www.nani.ui.fragments.find.xuexiao

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.net.res_group
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.home.group.GridCardAdapter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Holds no fields, and all its state lives in the inflated child views, which the callback looks
 * up by id when the request completes.
 */
class XuexiaoItem :RelativeLayout{
    constructor(ctx: Context?):super(ctx){
        // Inflation must come first because the callback below finds recyclerview and nodata among
        // these inflated children.
        View.inflate(this.context, R.layout.item_xuexiao,this)
        val gson=Gson()
        // The request runs asynchronously and the constructor returns before the callback, so the
        // view first appears with the layout's default content. The custom deserializer hands
        // Fuel's response Reader to Gson, using a TypeToken for the res_group type.
        Fuel.get(UrlList.GROUP+"/1/30?type=2").response(object:ResponseDeserializable<res_group>{
            override fun deserialize(reader: Reader): res_group= gson.fromJson(reader,object:
                TypeToken<res_group>() {}.type)
        }){
                request, _, result ->
            result.fold({
                    d ->
                if(d.data.size>0){
                    // A span count of 1 with HORIZONTAL orientation lays the cards out in one row
                    // that scrolls sideways.
                    val manager=GridLayoutManager(context,1)
                    manager.orientation=GridLayoutManager.HORIZONTAL
                    this.findViewById<RecyclerView>(R.id.recyclerview).layoutManager=manager
                    // The click listener is empty, so tapping a card does nothing here, and
                    // setList runs on the adapter before it is attached.
                    this.findViewById<RecyclerView>(R.id.recyclerview).adapter=GridCardAdapter(context,true,(object:OnItemClickListener{
                        override fun onclick(name: String, id: Int) {

                        }
                    })).apply { setList(d.data) }
                }else{
                    this.findViewById<RecyclerView>(R.id.recyclerview).visibility=View.GONE
                    this.findViewById<MyTextView>(R.id.nodata).visibility=View.VISIBLE
                }

            },{
                    err ->
                val msg=err.localizedMessage ?: err.toString()
                // A message containing the host-resolution failure text is replaced by a fixed tip
                // with the extra argument 1, and any other message is shown as it is.
                if (msg.contains("Unable to resolve host")){
                    util.showTip("网络可能断开了",1)
                }else{
                    util.showTip(msg)
                }
            })
        }
    }
    /**
     * Same inflate-and-fetch sequence as the single-argument constructor, with attrs passed to
     * RelativeLayout for inflation from XML.
     */
    constructor(ctx: Context?,attrs: AttributeSet?):super(ctx,attrs){
        View.inflate(this.context, R.layout.item_xuexiao,this)
        val gson=Gson()
        Fuel.get(UrlList.GROUP+"/1/30?type=2").response(object:ResponseDeserializable<res_group>{
            override fun deserialize(reader: Reader): res_group= gson.fromJson(reader,object:
                TypeToken<res_group>() {}.type)
        }){
                request, _, result ->
            result.fold({
                    d ->
                if(d.data.size>0){
                    val manager=GridLayoutManager(context,1)
                    manager.orientation=GridLayoutManager.HORIZONTAL
                    this.findViewById<RecyclerView>(R.id.recyclerview).layoutManager=manager
                    this.findViewById<RecyclerView>(R.id.recyclerview).adapter=GridCardAdapter(context,true,(object:OnItemClickListener{
                        override fun onclick(name: String, id: Int) {

                        }
                    })).apply { setList(d.data) }
                }else{
                    this.findViewById<RecyclerView>(R.id.recyclerview).visibility=View.GONE
                    this.findViewById<MyTextView>(R.id.nodata).visibility=View.VISIBLE
                }

            },{
                    err ->
                val msg=err.localizedMessage ?: err.toString()
                if (msg.contains("Unable to resolve host")){
                    util.showTip("网络可能断开了",1)
                }else{
                    util.showTip(msg)
                }
            })
        }
    }
    /**
     * Same sequence again, also passing the default style attribute int to RelativeLayout.
     */
    constructor(ctx: Context?,attrs: AttributeSet?,int: Int):super(ctx,attrs,int){
        View.inflate(this.context, R.layout.item_xuexiao,this)
        val gson=Gson()
        Fuel.get(UrlList.GROUP+"/1/30?type=2").response(object:ResponseDeserializable<res_group>{
            override fun deserialize(reader: Reader): res_group= gson.fromJson(reader,object:
                TypeToken<res_group>() {}.type)
        }){
                request, _, result ->
            result.fold({
                    d ->
                if(d.data.size>0){
                    val manager=GridLayoutManager(context,1)
                    manager.orientation=GridLayoutManager.HORIZONTAL
                    this.findViewById<RecyclerView>(R.id.recyclerview).layoutManager=manager
                    this.findViewById<RecyclerView>(R.id.recyclerview).adapter=GridCardAdapter(context,true,(object:OnItemClickListener{
                        override fun onclick(name: String, id: Int) {

                        }
                    })).apply { setList(d.data) }
                }else{
                    this.findViewById<RecyclerView>(R.id.recyclerview).visibility=View.GONE
                    this.findViewById<MyTextView>(R.id.nodata).visibility=View.VISIBLE
                }

            },{
                    err ->
                val msg=err.localizedMessage ?: err.toString()
                if (msg.contains("Unable to resolve host")){
                    util.showTip("网络可能断开了",1)
                }else{
                    util.showTip(msg)
                }
            })
        }
    }
}
