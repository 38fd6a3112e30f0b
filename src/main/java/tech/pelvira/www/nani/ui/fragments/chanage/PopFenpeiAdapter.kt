/*
 * Shows a list of Fenpei items in a RecyclerView and lets the user post a choice for one of them.
 * Only items whose renshu equals the adapter's renshu get a visible caiyong button. Tapping it
 * posts chanageId and the item's id to "/changeSaizhi" with Fuel. A reply with status 200 calls
 * the listener's onclick, and any other reply or failure shows a tip.
 */
package tech.pelvira.www.nani.ui.fragments.chanage

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickEdListener
import tech.pelvira.www.nani.models.urls.datamodel.Fenpei
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Suppressed because bindData builds the count text by joining a number with a string.
 */
@SuppressLint("SetTextI18n")
class PopFenpeiAdapter(private val context: Context, var data: ArrayList<Fenpei>, val renshu: Int, val chanageId: Int, val listener: OnItemClickEdListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Inflating with the parent but attachToRoot false gives correct layout params and leaves
        // attaching to the RecyclerView.
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_liuchen, viewGroup, false)
        return recyclerViewHolder(inflate) }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        (viewHolder as recyclerViewHolder).bindData(i)
    }

    /**
     * Being inner lets each holder read the adapter's data, renshu, chanageId and listener
     * directly.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var renshuT: MyTextView = itemView.findViewById(R.id.roles)
        var roleB: LinearLayout = itemView.findViewById(R.id.renshuB)
        var name: MyTextView = itemView.findViewById(R.id.name)
        var caiyong: MyTextView = itemView.findViewById(R.id.caiyong)
        var attachImg: ImageView = itemView.findViewById(R.id.attachImg)

        /**
         * Runs once per holder; bindData never shows these two views, so they stay hidden when
         * holders are reused.
         */
        init{
            roleB.visibility=View.GONE
            attachImg.visibility=View.GONE
        }

        fun bindData(position: Int) {
            // For an item with renshu 3 this shows "3" followed by the suffix character.
            renshuT.text=data[position].renshu.toString()+"人"
            name.text=data[position].text
            Log.e("test12345",renshu.toString())
            Log.e("test123456",data[position].renshu.toString())
            // The else branch must hide the button again, or a recycled holder could keep it
            // visible from an earlier matching item.
            if (data[position].renshu==renshu){
                caiyong.visibility=View.VISIBLE
                // Replaced on every bind, so a reused holder posts the id of its current item.
                caiyong.setOnClickListener{
                    Fuel.post("/changeSaizhi", listOf("chanageId" to chanageId ,"fenpeiId" to data[position].id))
                        .response(object : ResponseDeserializable<res_general>{
                            override fun deserialize(content: Reader): res_general? {
                                return Gson().fromJson(content,object : TypeToken<res_general>(){}.type)
                            } }) { _, _, result ->
                            when (result) {
                                is Result.Success -> {
                                    // A transport success can still carry an error status, so only
                                    // 200 calls onclick and any other status shows the server's
                                    // msg.
                                    if(result.get().status==200){
                                        listener.onclick()
                                    }else{
                                        util.showTip(result.get().msg)
                                    }
                                }
                                is Result.Failure -> {
                                    val ex = result.getException()
                                    // A null message makes the comparison false, so it falls
                                    // through to the generic tip.
                                    if(ex.localizedMessage?.contains("Unable to resolve host") == true){
                                        util.showTip("网络可能断开了")
                                    }else{
                                        util.showTip("服务器开小差了")
                                    }
                                }
                            }
                        }
                }
            }else{
                caiyong.visibility=View.GONE
            }
        }
    }
}
