/*
 * Provides a toggle view for membership of one group. A click sends a PUT to
 * UrlList.GROUPATTEND/groupId with the current user's id and an isAttend flag derived from
 * isFocus, then updates isFocus from the res_general reply. Setting isFocus redraws the icon, text
 * and background and passes the new value to listener. setFull switches to a separate grey look
 * with no icon. groupId must be non-zero before clicks do anything, and memberId decides whether
 * the button is shown at all.
 */
package tech.pelvira.www.nani.home.group

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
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
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.databinding.AddButtonBinding
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.util

class AddGroupButton : LinearLayout {
    /**
     * Inflates AddButtonBinding attached to this layout, then installs the click handler. The
     * other two constructors repeat exactly this setup, so the view behaves the same however it is
     * constructed.
     */
    constructor(context: Context) : super(context) {
        binding = AddButtonBinding.inflate(LayoutInflater.from(context), this, true)
        setOnClickListener {
            // A groupId of 0, the default, means no group has been set, so the click is ignored
            // and no request is sent.
            if (groupId == 0) return@setOnClickListener
            // The button is disabled while the request is in flight, so repeated taps cannot send
            // a second PUT.
            isEnabled = false
            // isAttend is the inverse of the current state: isFocus 1 sends isAttend 0, and
            // isFocus 0 sends 1. Any positive isFocus counts as the set state.
            val reqBodyParams = listOf("isAttend" to (if (isFocus > 0) 0 else 1), "memberId" to AppApplication.userinfo.id)
            Fuel.put(UrlList.GROUPATTEND + "/" + groupId, reqBodyParams).response(object : ResponseDeserializable<res_general> {
                // Gson parses the whole response body as one res_general.
                override fun deserialize(reader: Reader) = Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }, { _, _, re ->
                re.success {
                    val resgeneral = re.get()
                    // Only status 200 changes state. Any other status shows resgeneral.msg as a
                    // tip and leaves isFocus as it was.
                    if (resgeneral.status == 200) {
                        // This reads isFocus as it is when the reply arrives, so a state of 1
                        // becomes 0 after a successful request. The reset is posted to the top
                        // activity's UI thread and does not happen at all when ActivityUtil has no
                        // top activity.
                        if (isFocus > 0) {
                            ActivityUtil.instance.topActivity?.runOnUiThread {
                                isFocus = 0
                            }
                        } else {
                            // From state 0, a result of 1 sets the button to 1. Any other result
                            // keeps isFocus at 0 and only shows R.string.shenqingtongguo.
                            if (resgeneral.result == 1) {
                                isFocus = 1
                            } else {
                                util.showTip(context.getString(R.string.shenqingtongguo))
                            }
                        }
                    } else {
                        util.showTip(resgeneral.msg, 1)
                    }
                }
                re.failure {
                    // Falls back to the error's toString when it has no message.
                    util.showTip(it.message ?: it.toString(), 1)
                }
                // This runs after both the success and the failure handling, so the button is
                // usable again whatever the outcome.
                isEnabled = true
            })
        }
    }

    /**
     * Same setup as the one-argument constructor. This is the signature LayoutInflater calls when
     * the view is declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = AddButtonBinding.inflate(LayoutInflater.from(context), this, true)
        setOnClickListener {
            if (groupId == 0) return@setOnClickListener
            isEnabled = false
            val reqBodyParams = listOf("isAttend" to (if (isFocus > 0) 0 else 1), "memberId" to AppApplication.userinfo.id)
            Fuel.put(UrlList.GROUPATTEND + "/" + groupId, reqBodyParams).response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader) = Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }, { _, _, re ->
                re.success {
                    val resgeneral = re.get()
                    if (resgeneral.status == 200) {
                        if (isFocus > 0) {
                            ActivityUtil.instance.topActivity?.runOnUiThread {
                                isFocus = 0
                            }
                        } else {
                            if (resgeneral.result == 1) {
                                isFocus = 1
                            } else {
                                util.showTip(context.getString(R.string.shenqingtongguo))
                            }
                        }
                    } else {
                        util.showTip(resgeneral.msg, 1)
                    }
                }
                re.failure {
                    util.showTip(it.message ?: it.toString(), 1)
                }
                isEnabled = true
            })
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = AddButtonBinding.inflate(LayoutInflater.from(context), this, true)
        setOnClickListener {
            if (groupId == 0) return@setOnClickListener
            isEnabled = false
            val reqBodyParams = listOf("isAttend" to (if (isFocus > 0) 0 else 1), "memberId" to AppApplication.userinfo.id)
            Fuel.put(UrlList.GROUPATTEND + "/" + groupId, reqBodyParams).response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader) = Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
            }, { _, _, re ->
                re.success {
                    val resgeneral = re.get()
                    if (resgeneral.status == 200) {
                        if (isFocus > 0) {
                            ActivityUtil.instance.topActivity?.runOnUiThread {
                                isFocus = 0
                            }
                        } else {
                            if (resgeneral.result == 1) {
                                isFocus = 1
                            } else {
                                util.showTip(context.getString(R.string.shenqingtongguo))
                            }
                        }
                    } else {
                        util.showTip(resgeneral.msg, 1)
                    }
                }
                re.failure {
                    util.showTip(it.message ?: it.toString(), 1)
                }
                isEnabled = true
            })
        }
    }

    lateinit var binding: AddButtonBinding

    /**
     * Shows the full look: the icon is hidden and cleared, and R.string.yiman appears in the light
     * colour on the grey background. It does not change isFocus, so a later isFocus assignment
     * draws over it.
     */
    fun setFull() {
        binding.img.visibility = View.GONE
        binding.img.setImageResource(0)
        binding.text.setTextColor(context.getColor(R.color.lightColor))
        binding.text.text = context.getString(R.string.yiman)
        binding.main.setBackgroundResource(R.drawable.button_grey_corner)
    }

    /**
     * The setter is renamed on the JVM because Kotlin names the setter of an is-prefixed property
     * setFocus, which would clash with the explicit setFocus below. The other JvmName annotations
     * avoid the same clash for their set functions.
     */
    @set:JvmName("focusValue")
    var isFocus: Int = 0
        set(value) {
            // The icon is hidden in both states, but its image and tint are still updated for
            // each.
            binding.img.visibility = View.GONE
            if (value == 0) {
                binding.img.setImageResource(R.drawable.add)
                binding.img.imageTintList = ColorStateList.valueOf(context.getColor(R.color.colorBlue))
                binding.text.setTextColor(context.getColor(R.color.colorBlue))
                binding.text.text = context.getString(R.string.jiaru)
                binding.main.setBackgroundResource(R.drawable.button_blue_corner)
            } else {
                binding.img.setImageResource(R.drawable.checked)
                binding.img.imageTintList = ColorStateList.valueOf(context.getColor(R.color.lightColor))
                binding.text.setTextColor(context.getColor(R.color.lightColor))
                binding.text.text = context.getString(R.string.yijiaru)
                binding.main.setBackgroundResource(R.drawable.button_grey_corner)
            }
            // listener runs before field is assigned, so inside the listener isFocus still returns
            // the old value. The new value reaches it only as the argument.
            listener.invoke(value)
            field = value
        }

    fun setFocus(isFocus: Int) {
        this.isFocus = isFocus
    }

    @set:JvmName("memberIdValue")
    var memberId: Int = -1
        set(value) {
            // The view becomes INVISIBLE, keeping its layout space, when memberId equals
            // AppApplication.userinfo.id. It becomes VISIBLE for any other id.
            visibility = if (value == AppApplication.userinfo.id) View.INVISIBLE
            else View.VISIBLE
            field = value
        }

    fun setMemberId(memberId: Int) {
        this.memberId = memberId
    }

    /**
     * Used as the last path segment of the PUT. It stays 0 until setGroupId is called, which keeps
     * clicks from sending anything.
     */
    @set:JvmName("groupIdValue")
    var groupId: Int = 0

    fun setGroupId(groupId: Int) {
        this.groupId = groupId
    }
    /**
     * Called with every new isFocus value, including values set from a network reply. By default
     * it does nothing.
     */
    @set:JvmName("listenerValue")
    var listener: (Int) -> Unit = {

    }

    fun setListener(listener: (Int) -> Unit) {
        this.listener = listener
    }
}
