/*
 * Shows a quiz of questions loaded from the server. The user's chosen answer for each question is
 * recorded through the adapter callback. The quiz is submitted only when every question has an
 * answer and the wrong count stays below a threshold. initData turns the host WebActivity's
 * navigation button into the submit action and starts loading the questions, and updateView builds
 * the adapter once they arrive. The fields isSubmit and list are shared by the button handler and
 * the item callback. A passing submission stores the new user level, posts an "updateUser" event
 * and closes the host with RESULT_OK.
 */
package tech.pelvira.www.nani.fragments.center.renzhen

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.adapters.RenzhenAdapter
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.Question
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_question
import tech.pelvira.www.nani.utils.util

class RenzhenFragment : BaseFragment() {
    lateinit var binding:FragmentTiaozhanSubBinding
    /**
     * Set to true only after a failing grade; from then on, both the button and item clicks just
     * show a toast.
     */
    var isSubmit = false
    var rvPopAdapter: RenzhenAdapter? = null
    var list: ArrayList<Question> = ArrayList()
    /**
     * Sent as a query parameter when fetching the list and as a form field when posting the
     * submission.
     */
    var type = 1

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        val webActivity = activity
        // The button wiring and the list request run only when the host is a WebActivity; any
        // other host gets an empty screen.
        if (webActivity != null && webActivity is WebActivity) {
            webActivity.binding.navi.binding.nextStep.visibility = View.VISIBLE
            webActivity.binding.navi.binding.nextStep.text =
                requireContext().getString(R.string.submit)
            webActivity.binding.navi.binding.nextStep.setOnClickListener {
                if (isSubmit) {
                    myToast(requireContext().getString(R.string.yitijiaochengji))
                    return@setOnClickListener
                }
                // An empty list means nothing has loaded, or the server returned no questions, so
                // the click does nothing.
                if (list.size == 0)
                    return@setOnClickListener
                for (question in list) {
                    // A choose_one of 0 means unanswered, because the item callback stores a
                    // 1-based row.
                    if (question.choose_one == 0) {
                        myToast(requireContext().getString(R.string.timumeizuowan))
                        return@setOnClickListener
                    }
                }

                //计算错误率
                var count = 0
                list.forEach {
                    if (it.is_right() == 0) {
                        count++;
                    }
                }
                // With 10 questions the limit is 2.0, so 2 wrong answers fail and 1 passes. With 3
                // questions the limit is 0.6, so a single wrong answer fails.
                if (count >= list.size * 0.2) {
                    myToast(
                        "${requireContext().getString(R.string.chengjibuhege)},${count} ${
                            requireContext().getString(R.string.tizuocuo)
                        },${requireContext().getString(R.string.yiyonghongse)}"
                    )
                    isSubmit = true
                    // Puts the adapter into its submitted state and redraws every row so the rows
                    // can reflect the grading.
                    rvPopAdapter?.isSubmit = true
                    rvPopAdapter?.notifyDataSetChanged()

                    return@setOnClickListener
                }


                // Disabled so a second post cannot start while this one is in flight; the callback
                // re-enables it on both success and failure.
                webActivity.binding.navi.binding.nextStep.isEnabled = false
                val gson = Gson()
                Fuel.post(UrlList.AUTHQUESTION, listOf("type" to this.type))
                    .responseObject<res_general>(gson) { request, response, result ->
                        webActivity.binding.navi.binding.nextStep.isEnabled = true
                        result.success {
                            if (it.status == 200) {
                                // Skips the level update and finish when the fragment is already
                                // detached by the time the response arrives.
                                if (context != null) {
                                    val dao = UserDao()
                                    // The level is saved before the event is posted, so
                                    // "updateUser" listeners read the new value.
                                    AppApplication.userinfo.bianshouLevel = 3
                                    dao.updateuserinfo(AppApplication.userinfo)
                                    //刷新
                                    EventBus.getDefault()
                                        .post(noticeEvent("updateUser"))
                                    val intent = Intent()
                                    activity?.setResult(Activity.RESULT_OK, intent)
                                    activity?.finish()
                                }
                            } else {
                                myToast(it.msg)
                            }

                        }
                        result.failure {
                            // Only a host-resolution failure gets the network tip; any other error
                            // shows its own message.
                            if (it.localizedMessage?.contains("Unable to resolve host") == true) {
                                util.showTip(
                                    AppApplication.instance.getString(R.string.wangluokenengduankaile),
                                    1
                                )
                            } else {
                                util.showTip(it.localizedMessage)
                            }
                        }


                    }

            }

            val gson = Gson()
            Fuel.get("${UrlList.AUTHQUESTIONLIST}?type=$type")
                .responseObject<res_question>(gson) { req, response, result ->
                    when (result) {
                        is Result.Success -> {
                            val res = result.value
                            if (res.status == 200) {
                                // Replaces the list reference, and updateView then hands this new
                                // list to a fresh adapter.
                                list = res.data
                                updateView()
                            } else {
                                myToast(res.msg)
                            }
                        }
                        is Result.Failure -> {
                            val ex = result.error
                            myToast(AppApplication.instance.getString(R.string.fuwuqikaixiaochaile))
                        }
                    }
                }
        }
        // Runs right after the request is started, not after it completes.
        super.initData()
    }


    /**
     * Without a context no adapter is created and rvPopAdapter stays null, so the submit handler's
     * adapter calls do nothing.
     */
    fun updateView() {
        val ctx = context
        if (ctx != null) {
            binding.recyclerView?.layoutManager = LinearLayoutManager(ctx)
            rvPopAdapter =
                RenzhenAdapter(ctx, type, list, object : RenzhenAdapter.OnItemClickListener {
                    override fun onclick(row: Int, position: Int) {
                        if (isSubmit) {
                            myToast(requireContext().getString(R.string.yitijiaochengji))
                            return
                        }
                        // Row is 1-based, so row 1 reads answers[0]. The question's right flag is
                        // copied from the chosen answer, which is what the submit handler counts.
                        list[position].choose_one = row
                        if (list[position].answers[row - 1].is_right() == 1) {
                            list[position].set_right(1)
                        } else {
                            list[position].set_right(0)
                        }
                    }
                })
            binding.recyclerView?.adapter = rvPopAdapter

        }
    }
}
