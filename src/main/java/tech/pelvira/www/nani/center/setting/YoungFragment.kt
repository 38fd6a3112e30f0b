/*
 * Lets the user create or enter a four-digit youth-mode password and then turn youth mode on or
 * off through the server. initData picks one of two password flows once, based on whether
 * AppApplication.userinfo.youngpass is empty. In the create flow the code is typed twice and sent
 * to /setYoungPass. In the verify flow it is checked against the stored value. Both flows end in
 * showSet, which swaps the password entry for a switch whose listener posts /setYoung. The
 * userinfo fields youngpass and isyoung change only when the server answers with status 200.
 */
package tech.pelvira.www.nani.center.setting

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentYoungBinding
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.util

class YoungFragment : BaseFragment() {
    lateinit var binding: FragmentYoungBinding

    /**
     * Holds the first four-digit entry in the create flow; empty means the first entry has not
     * been made yet. Nothing here clears it, so every later entry is compared with that first one.
     */
    var pass = ""

    /**
     * True while the switch is being set back in code, so its listener sends no request.
     */
    private var revertingSwitch = false

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentYoungBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        // The branch is decided once per initData call; an empty youngpass selects the create
        // flow, anything else the verify flow.
        if (util.isEmpty(AppApplication.userinfo.youngpass)) {
            binding.password.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(p0: Editable?) {
                    // Only a length of exactly four acts; at three or five characters the watcher
                    // does nothing.
                    if (p0.toString().length == 4) {
                        if (pass != "") {
                            if (pass == p0.toString()) {
                                val gson = Gson()
                                val parameters = listOf("pass" to pass)
                                // Fuel sends the pair list as form parameters; the callback
                                // handles both the network failure and the server's own status.
                                Fuel.post("/setYoungPass", parameters)
                                    .response(object :
                                        ResponseDeserializable<res_general> {
                                        // Parses the whole response body with Gson into
                                        // res_general, which supplies the status and msg fields
                                        // read below.
                                        override fun deserialize(reader: Reader): res_general {
                                            return gson.fromJson(
                                                reader,
                                                object : TypeToken<res_general>() {}.type
                                            )
                                        }
                                    }) { _, _, result ->
                                        when (result) {
                                            is Result.Failure -> {
                                                val msg = result.error.localizedMessage ?: result.error.toString()
                                                // A failure whose message mentions host resolution
                                                // is reported as a lost connection; every other
                                                // failure gets the generic server tip.
                                                if (msg?.contains("Unable to resolve host") == true) {
                                                    util.showTip("网络可能断开了")
                                                } else {
                                                    util.showTip("服务器开小差了")
                                                }
                                            }
                                            is Result.Success -> {
                                                val data = result.get()
                                                if (data.status == 200) {
                                                    // The response can arrive after the fragment is
                                                    // detached, and showSet calls requireContext, which
                                                    // would throw then.
                                                    // The local password is stored only after the server
                                                    // returns status 200.
                                                    AppApplication.userinfo.youngpass = pass
                                                    if (context != null) {
                                                        util.showTip("设置成功")
                                                        showSet()
                                                    }
                                                } else {
                                                    // A non-200 status shows the server's msg and leaves
                                                    // youngpass unset, so the create flow stays active.
                                                    util.showTip(data.msg)
                                                }
                                            }

                                        }
                                    }
                            } else {
                                // On a mismatch the field keeps its text and pass is kept, so the
                                // user must correct the entry to match the first one.
                                myToast("密码错误")
                            }
                        } else {
                            myToast("请再输入一次确认密码")
                            // pass is assigned before the field is cleared, because setText("")
                            // fires afterTextChanged again. With an empty length the watcher then
                            // does nothing.
                            pass = p0.toString()
                            binding.password.setText("")
                        }


                    }
                }

            })
        } else {
            // Verify flow: the check is purely local against the stored youngpass, and no request
            // is made.
            binding.des.setText("请输入密码")
            binding.password.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(p0: Editable?) {
                    if (p0.toString().length == 4) {
                        if (p0.toString() == AppApplication.userinfo.youngpass) {
                            showSet()

                        } else {
                            myToast("密码错误")
                        }
                    }
                }

            })
        }
    }

    /**
     * Assigning isChecked fires the change listener synchronously when the value differs. Setting
     * the flag around the assignment makes the listener return early, so restoring the switch
     * sends no second request.
     */
    private fun revertSwitch() {
        revertingSwitch = true
        binding.switchB.isChecked = AppApplication.userinfo.isyoung == 1
        revertingSwitch = false
    }

    fun showSet() {
        // requireContext throws if the fragment is no longer attached, which is why the callback
        // checks context before calling this.
        AppUtil.hideInputMethod(requireContext(), binding.password)
        binding.des.visibility = View.GONE
        binding.password.visibility = View.GONE
        binding.setYoung.visibility = View.VISIBLE
        binding.text11.setText("青少年模式开启后，用户只能使用适合青少年使用的功能，且会限制消费和使用时长，\n" +
                "\n" +
                "开启青少年模式，需设置独立密码，如忘记密码，可以通过设置中心-投诉与建议申诉找回\n" +
                "\n" +
                "消费限制:\n" +
                "青少年模式下将无法使用充值功能。\n" +
                "\n" +
                "时长限制:\n" +
                "青少年模式下，部分功能，如情景猜谜等功能，在每日晚22：00到早8：00之间将被限制使用")
        // The switch is set from isyoung before the listener is attached, so this initial state
        // sends no request.
        binding.switchB.isChecked = AppApplication.userinfo.isyoung==1
        binding.switchB.setOnCheckedChangeListener { _, isChecked ->
            if (revertingSwitch) return@setOnCheckedChangeListener
            // type is 1 for on and 0 for off, for example switching on sends isyoung=1.
            var type=if(isChecked) 1 else 0
            val gson = Gson()
            val parameters = listOf("isyoung" to type)
            Fuel.post("/setYoung", parameters)
                .response(object :
                    ResponseDeserializable<res_general> {
                    override fun deserialize(reader: Reader): res_general {
                        return gson.fromJson(
                            reader,
                            object : TypeToken<res_general>() {}.type
                        )
                    }
                }) { _, _, result ->
                    when (result) {
                        is Result.Failure -> {
                            val msg = result.error.localizedMessage ?: result.error.toString()
                            if (msg?.contains("Unable to resolve host") == true) {
                                util.showTip("网络可能断开了")
                            } else {
                                util.showTip("服务器开小差了")
                            }
                            // The switch was already moved by the user; it is put back to the
                            // stored isyoung because the server did not confirm.
                            revertSwitch()
                        }
                        is Result.Success -> {
                            val data = result.get()
                            if (data.status == 200) {
                                // isyoung changes only on status 200; on failure the switch is
                                // moved back to the stored state.
                                AppApplication.userinfo.isyoung = type
                                // The tip is shown only while attached; the stored isyoung above
                                // is updated either way.
                                if (context != null) {
                                    util.showTip("设置成功")
                                }
                            } else {
                                util.showTip(data.msg)
                                // A non-200 status leaves isyoung unchanged, so the switch is
                                // restored to match it.
                                revertSwitch()
                            }
                        }

                    }
                }
        }
    }
}
