/*
 * A LinearLayout-based button that shows whether the signed-in user belongs to a group and lets
 * them toggle it. Callers set groupId, memberId and the starting state through setFocus. A click
 * sends a PUT to the group-attend URL, and the server's answer updates the look through setFocus,
 * which also notifies the listener. The focus field holds the shown state, where 0 means not
 * joined and any other value means joined, and it decides which request the next click sends.
 * setFull switches to a grey full label without changing that state.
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
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

class AddGroupButton : LinearLayout {

    /**
     * Holds the state last passed to setFocus, and onClick reads it to choose between joining and
     * leaving.
     */
    private var focus : Int = 0

    /**
     * JvmName renames the generated setter so it does not clash on the JVM with the explicit
     * setGroupId below.
     */
    @set:JvmName("groupIdValue")
    var groupId=0

    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }


    /**
     * setFocus calls this with the new state before updating focus, so isFocus() inside it still
     * returns the old value.
     */
    @set:JvmName("listenerValue")
    var listener: (isFocus:Int) -> Unit = {

    }

    fun setListener(listener: (isFocus: Int) -> Unit) {
        this.listener = listener
    }

    /**
     * Hides the button when the member is the signed-in user; INVISIBLE keeps its space in the
     * layout, unlike GONE.
     */
    @set:JvmName("memberIdValue")
    var memberId=-1
    set(value) {
        if(value==AppApplication.userinfo.id){
            visibility=View.INVISIBLE
        }else{
            visibility=View.VISIBLE
        }

        field = value
    }

    fun setMemberId(memberId: Int) {
        this.memberId = memberId
    }


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Inflates the layout into this view, so the img, text and main ids looked up later sit
        // under it.
        inflate(context, R.layout.add_button, this)

        setOnClickListener { onClick(it) }
    }

    fun isFocus():Int{
        return focus
    }

    fun setFocus(isFocus:Int){
        // The icon stays GONE in both branches; only its drawable and tint change.
        findViewById<ImageView>(R.id.img).visibility=View.GONE

        if(isFocus==0){

            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.add)
            findViewById<ImageView>(R.id.img).imageTintList= ColorStateList.valueOf(context.getColor(R.color.colorBlue));

            findViewById<MyTextView>(R.id.text).setTextColor(context.getColor(R.color.colorBlue))
            findViewById<MyTextView>(R.id.text).text="加入"

            findViewById<LinearLayout>(R.id.main).setBackgroundResource(R.drawable.button_blue_corner)
        }else{
            findViewById<ImageView>(R.id.img).setImageResource(R.drawable.checked)
            findViewById<ImageView>(R.id.img).imageTintList= ColorStateList.valueOf(context.getColor(R.color.lightColor));
            findViewById<MyTextView>(R.id.text).setTextColor(context.getColor(R.color.lightColor))
            findViewById<MyTextView>(R.id.text).text="已加入"

            findViewById<LinearLayout>(R.id.main).setBackgroundResource(R.drawable.button_grey_corner)
        }

        listener(isFocus)

        focus=isFocus
    }

    fun setFull(){
        findViewById<ImageView>(R.id.img).visibility=View.GONE
        findViewById<ImageView>(R.id.img).setImageResource(0)
        findViewById<MyTextView>(R.id.text).setTextColor(context.getColor(R.color.lightColor))
        findViewById<MyTextView>(R.id.text).text = "已满"
        findViewById<LinearLayout>(R.id.main).setBackgroundResource(R.drawable.button_grey_corner)

    }



    // Toggles the current user's membership in the group on the server
    private fun onClick(view: View) {
        // A groupId of 0 means no group is set, so the click is ignored.
        if(groupId==0) return

        // Stays disabled until the response callback re-enables it at its end on both success and
        // failure, so repeated taps cannot send overlapping requests.
        this.isEnabled=false

        val gsonBuilder = Gson()
        // isAttend is 0 when currently joined, which asks to leave, and 1 otherwise; memberId
        // sends the signed-in user's id, not this view's memberId field.
        Fuel.put(
            UrlList.GROUPATTEND+"/"+groupId,
            parameters = listOf("isAttend" to if(isFocus()>0) 0 else 1,"memberId" to AppApplication.userinfo.id)
        )
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    val type_res = object : TypeToken<res_general>() {}.type
                    return gsonBuilder.fromJson(
                        reader,
                        type_res
                    )
                }

            }) { req, res, result ->
                result.success {
                    val data = result.get()
                    if (data.status == 200) {

                        if(isFocus()>0){
                            util.showTip("退出成功")
                            ActivityUtil.getInstance().topActivity?.runOnUiThread {
                                setFocus(0)
                            }
                        }else{
                            // On a join, a result of 1 means the user is in at once and the state
                            // flips; any other result means a request was filed, so the state is
                            // left unchanged.
                            if(data.result==1){
                                util.showTip("加入成功")
                                setFocus(1)

                            }else{
                                util.showTip("申请成功")

                            }

                        }

                    } else {
                        // A status other than 200 shows the server message, and a failed request
                        // shows the exception message or, if that is null, its string form.
                        util.showTip(data.msg, 1)
                    }
                }
                result.failure {
                    util.showTip(it.message ?: it.toString(), 1)
                }
                this.isEnabled=true
            }
    }
}
