/*
 * A follow or block toggle button. It is a horizontal layout that inflates an icon, a label and a
 * background, and sends a PUT request when tapped. Callers set memberId, type and isFocus. The
 * isFocus setter restyles the views based on type, so type must be set before isFocus to get the
 * right look. Each tap disables the view, asks the server at url for the opposite state, and on
 * status 200 flips isFocus, which restyles the button again.
 */
package tech.pelvira.www.nani.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.success
import com.google.gson.Gson
import java.io.Reader
import kotlinx.android.synthetic.main.add_button.view.*
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.FocusOrNotPresenter

class AddButton:LinearLayout {

    /**
     * JvmName renames the generated property setter so it does not clash on the JVM with the
     * explicit setMemberId below; the type, focus and url properties do the same.
     */
    @set:JvmName("memberIdValue")
    var memberId:Int = 0
        set(value) {

            // Hides the button when the id matches the signed-in user, e.g. userinfo.id 42 with
            // value 42 gives GONE; any other id shows it.
            if (value == AppApplication.userinfo.id){
                visibility = View.GONE
            }else {
                visibility = View.VISIBLE
            }
            field = value
        }

    fun setMemberId(memberId: Int) {
        this.memberId = memberId
    }

    /**
     * The isFocus setter checks only for "black"; any other value, including the empty default,
     * gets the follow styling.
     */
    @set:JvmName("typeValue")
    var type:String = ""

    fun setType(type: String) {
        this.type = type
    }

    /**
     * Nonzero means already followed or blocked; assigning it only restyles the views and sends no
     * request.
     */
    @set:JvmName("focusValue")
    var isFocus:Int = 0
        set(value) {
            // Block mode hides the icon and switches between the blue block label and the grey
            // unblock label.
            if (type == "black"){
                img.visibility = View.GONE
                if (value == 0){
                    text.setTextColor(context.getColor(R.color.white))
                    text.text = "拉黑"
                    main.setBackgroundResource(R.drawable.blue_corner_20)
                }else{
                    text.setTextColor(context.getColor(R.color.lightColor))
                    text.text = "解除拉黑"
                    main.setBackgroundResource(R.drawable.button_grey_corner)
                }
            }else {
                // 0 shows the white add icon on blue; any other value shows the grey checked icon
                // with the followed label.
                if (value == 0) {
                    img.setImageResource(R.drawable.add)
                    img.imageTintList = ColorStateList.valueOf(context.getColor(R.color.white))
                    text.setTextColor(context.getColor(R.color.white))
                    text.text = "关注"
                    main.setBackgroundResource(R.drawable.blue_corner_20)
                } else {
                    img.setImageResource(R.drawable.checked)
                    img.imageTintList = ColorStateList.valueOf(context.getColor(R.color.lightColor))
                    text.setTextColor(context.getColor(R.color.lightColor))
                    text.text = "已关注"
                    main.setBackgroundResource(R.drawable.button_grey_corner)
                }
            }
            // The field is stored after the views change, and the next tap builds its request from
            // this new value.
            field = value }

    fun setFocus(focus: Int) {
        this.isFocus = focus
    }

    /**
     * The click handler appends status and id, so memberId 42 with isFocus 0 requests
     * "/focus/new?status=1&id=42".
     */
    @set:JvmName("urlValue")
    var url:String = "/focus/new"

    fun setUrl(url: String) {
        this.url = url
    }

    lateinit var focusOrNotPresenter: FocusOrNotPresenter

    constructor(context: Context?) : super(context) {
        View.inflate(context, R.layout.add_button,this)
        setOnClickListener {
            // The button stays disabled until the response callback runs, so a second tap cannot
            // send another request in between.
            this.isEnabled = false
            // Status is the requested state: 0 when isFocus is positive, otherwise 1.
            Fuel.put(url+"?status=${if (isFocus>0) 0 else 1}&id=${memberId}")
                    .let{
                        var gson: Gson = Gson()
                        // Gson parses the body into res_general through ResGeneralTypeToken.
                        it.response(object : ResponseDeserializable<res_general> {
                            override fun deserialize(reader: Reader): res_general {
                                return gson.fromJson(reader, ResGeneralTypeToken().type)
                            }
                        }) { request, response, result ->
                            result.success {
                                val res_general = result.get()
                                if(res_general.status == 200){
                                    // Local state changes only after the server accepts: 1 becomes
                                    // 0, and any other value becomes 1.
                                    if (isFocus == 1) isFocus = 0 else isFocus = 1
                                }else{
                                    // Any other status shows the server's msg and leaves isFocus
                                    // unchanged.
                                    tech.pelvira.www.nani.utils.util.showTip(res_general.msg, 1)
                                }
                            }
                            // This also runs for failed results, so a network or parse error
                            // re-enables the button with no tip and no state change.
                            this.isEnabled = true
                        }
                    }
        }
    }

    /**
     * The same setup as the one-argument constructor; this is the constructor used when the view
     * is inflated from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.add_button,this)
        setOnClickListener {
            this.isEnabled = false
            Fuel.put(url+"?status=${if (isFocus>0) 0 else 1}&id=${memberId}")
                    .let{
                        var gson: Gson = Gson()
                        it.response(object : ResponseDeserializable<res_general> {
                            override fun deserialize(reader: Reader): res_general {
                                return gson.fromJson(reader, ResGeneralTypeToken().type)
                            }
                        }) { request, response, result ->
                            result.success {
                                val res_general = result.get()
                                if(res_general.status == 200){
                                     if (isFocus == 1) isFocus = 0 else isFocus = 1
                                }else{
                                    tech.pelvira.www.nani.utils.util.showTip(res_general.msg, 1)
                                }
                            }
                            this.isEnabled = true
                        }
                    }
        }
    }

    /**
     * The same setup again, plus a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.add_button,this)
        setOnClickListener {
            this.isEnabled = false
            Fuel.put(url+"?status=${if (isFocus>0) 0 else 1}&id=${memberId}")
                    .let{
                        var gson: Gson = Gson()
                        it.response(object : ResponseDeserializable<res_general> {
                            override fun deserialize(reader: Reader): res_general {
                                return gson.fromJson(reader, ResGeneralTypeToken().type)
                            }
                        }) { request, response, result ->
                            result.success {
                                val res_general = result.get()
                                if(res_general.status == 200){
                                    if (isFocus == 1) isFocus = 0 else isFocus = 1

                                }else{
                                    tech.pelvira.www.nani.utils.util.showTip(res_general.msg, 1)
                                }
                            }
                            this.isEnabled = true
                        }
                    }
        }
    }

}
