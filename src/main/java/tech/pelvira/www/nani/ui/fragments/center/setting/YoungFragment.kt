/*
 * Gates the youth mode switch behind a four-digit password, then posts switch changes to the
 * server. When the cached user info has no password yet, the field runs a set-and-confirm flow and
 * posts the confirmed password. Otherwise the entry is checked locally against the cached
 * password. Both paths end in showSet, which hides the field, reveals the switch panel and wires
 * the switch to post its new state. The switch rolls back when a post fails. The cached user info
 * in AppApplication is updated only when the server reports status 200.
 */
package tech.pelvira.www.nani.ui.fragments.center.setting

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.kyleduo.switchbutton.SwitchButton
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class YoungFragment : BaseFragment() {
    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_young, null)
    }

    /**
     * The first four-digit entry during setup; empty means no first entry has been taken yet.
     * After a mismatch it keeps its value, so the next four digits are compared against it again.
     */
    var pass = ""
    /**
     * Set while revert changes the switch in code, so the listener skips that change instead of
     * posting it back to the server.
     */
    private var reverting = false

    override fun initData() {
        if (util.isEmpty(AppApplication.userinfo.youngpass)) {
            // No password yet: the first entry is stored, the second one must match it
            requireView().findViewById<EditText>(R.id.password).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The watcher runs on every edit, but only a length of exactly four acts. For
                    // example, "123" and "12345" are both ignored.
                    if (s.toString().length == 4) {
                        if (pass != "") {
                            if (pass == s.toString()) {
                                Fuel.post("/setYoungPass", arrayListOf("pass" to pass)).responseObject<res_general> { _, _, result ->
                                    when (result) {
                                        is Result.Failure -> {
                                            // A host-resolution failure shows a network-down tip,
                                            // and any other failure shows a server tip.
                                            result.error.localizedMessage.let {

                                                if (it?.contains("Unable to resolve host") == true) util.showTip("网络可能断开了") else util.showTip("服务器开小差了")
                                            }

                                        }
                                        is Result.Success -> {
                                            result.get().let {
                                                if (it.status == 200) {
                                                    // The cache is updated before the context check, so
                                                    // it matches the server even if the fragment has
                                                    // since detached.
                                                    AppApplication.userinfo.youngpass = pass
                                                    // A null context means the fragment is detached, and
                                                    // showSet would throw through requireView.
                                                    if (context != null) {
                                                        util.showTip("设置成功")
                                                        showSet()
                                                    }

                                                } else util.showTip(it.msg)
                                            }
                                        }
                                    }
                                }
                            } else {
                                myToast("密码错误")
                            }


                        } else {
                            myToast("请再输入一次确认密码")

                            // The first entry is stored before the field is cleared. Clearing
                            // fires afterTextChanged again with empty text, which the length check
                            // ignores.
                            pass = s.toString()
                            requireView().findViewById<EditText>(R.id.password).setText("")
                        }
                    }

                }


                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        } else {
            requireView().findViewById<MyTextView>(R.id.des).text = "请输入密码"
            requireView().findViewById<EditText>(R.id.password).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().length == 4) {
                        // This check is purely local against the cached password; no request is
                        // made.
                        if (s.toString() == AppApplication.userinfo.youngpass) {
                            showSet()
                        } else {
                            myToast("密码错误")
                        }
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    fun showSet() {
        AppUtil.hideInputMethod(requireContext(), requireView().findViewById<EditText>(R.id.password))
        requireView().findViewById<MyTextView>(R.id.des).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.password).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.setYoung).visibility = View.VISIBLE
        requireView().findViewById<MyTextView>(R.id.text11).text = "青少年模式开启后，用户只能使用适合青少年使用的功能，且会限制消费和使用时长，\n\n开启青少年模式，需设置独立密码，如忘记密码，可以通过设置中心-投诉与建议申诉找回\n\n消费限制:\n青少年模式下将无法使用充值功能。\n\n时长限制:\n青少年模式下，部分功能，如情景猜谜等功能，在每日晚22：00到早8：00之间将被限制使用"
        // The initial state is set before the listener is attached, so showing the panel does not
        // post anything.
        requireView().findViewById<SwitchButton>(R.id.switchB).isChecked = AppApplication.userinfo.isyoung == 1
        requireView().findViewById<SwitchButton>(R.id.switchB).setOnCheckedChangeListener { v, b ->
            if (reverting) return@setOnCheckedChangeListener
            // Restores the switch to the cached isyoung, which changes only after a successful
            // post. The flag makes the listener return early during the rollback.
            val revert = { reverting = true; v.isChecked = AppApplication.userinfo.isyoung == 1; reverting = false }
            Fuel.post("/setYoung", arrayListOf("isyoung" to if (b) 1 else 0)).responseObject<res_general> { _, _, result ->
                when (result) {
                    is Result.Failure -> {
                        result.error.localizedMessage.let {

                            // Same failure split as in setup; the switch is then rolled back
                            // below.
                            if (it?.contains("Unable to resolve host") == true) util.showTip("网络可能断开了") else util.showTip("服务器开小差了")
                        }
                        revert()
                    }
                    is Result.Success -> {
                        result.get().let {
                            if (it.status == 200) {
                                // The cached state follows the server only on status 200. Any
                                // other status shows the message and reverts.
                                AppApplication.userinfo.isyoung = if (b) 1 else 0
                                if (context != null) {
                                    util.showTip("设置成功")
                                }

                            } else { util.showTip(it.msg); revert() }
                        }
                    }
                }
            }
        }
    }
}
