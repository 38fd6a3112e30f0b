/*
 * Runs a qualification quiz inside WebActivity: it loads questions of the current type from the
 * server, lets the user pick one answer per question, and checks the score locally when the
 * toolbar button is pressed. Picks go through the adapter's click callback into the shared list,
 * and the submit handler reads that same list. A passing score is posted to the server, which
 * upgrades the cached user's level. A failing score locks the quiz and has the adapter highlight
 * the wrong answers.
 */
package tech.pelvira.www.nani.ui.fragments.center.renzhen

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import java.io.Reader
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.dao.UserDao
import tech.pelvira.www.nani.models.urls.datamodel.Question
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_question
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.RenzhenAdapter
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.MyTextView

class RenzhenFragment : BaseFragment() {

    /**
     * Set only after a failed check; it then blocks any later submit and any change of answer.
     */
    var isSubmit = false
    var rvPopAdapter: RenzhenAdapter? = null
    /**
     * Replaced by the server's question list after loading; picks and correctness flags are
     * written into its items.
     */
    var list: ArrayList<Question> = ArrayList()
    /**
     * Question type, sent as the query parameter when loading, as the form field when submitting,
     * and passed to the adapter.
     */
    var type = 1

    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_tiaozhan_sub, null)
    }

    /**
     * All loading and button wiring happen only when the host is WebActivity; any other host gets
     * just the base initialisation.
     */
    override fun initData() {
        activity?.run {
            if(this is WebActivity){

                // Reuses the activity's next-step button as the submit button for this quiz.
                findViewById<MyTextView>(R.id.nextStep).visibility = View.VISIBLE
                findViewById<MyTextView>(R.id.nextStep).text = "提交"
                findViewById<MyTextView>(R.id.nextStep).setOnClickListener {
                    if(isSubmit){
                        myToast("已提交过答案，请退出页面重做")
                        return@setOnClickListener
                    }
                    // Blocks submitting before the question request has filled the list.
                    if(list.size == 0){
                        myToast("题目未加载")
                        return@setOnClickListener
                    }
                    // A choose_one of 0 means unanswered, so a single unanswered question stops
                    // the check.
                    for (item in list) {
                        if (item.choose_one == 0){
                            myToast("题目没做完")
                            return@setOnClickListener
                        }
                    }
                    // Counts wrong answers; for example, 10 questions with 2 wrong gives 2 >= 2.0,
                    // which fails, while 1 wrong passes.
                    var result = 0
                    for ( item in list){
                        if(item.is_right == 0){
                            result++
                        }
                    }
                    // Fails when at least 20% of the answers are wrong
                    if(result >= list.size*0.2){
                        myToast("成绩不合格，错误${result}题，已用红色底色标示")
                        isSubmit = true
                        // The adapter also gets the flag so that after the refresh it can mark the
                        // wrong answers with a red background.
                        rvPopAdapter?.isSubmit = true
                        rvPopAdapter?.notifyDataSetChanged()
                        return@setOnClickListener
                    }

                    // Disabled while the request is in flight so a second tap cannot post twice;
                    // the callback enables it again whatever the outcome.
                    findViewById<MyTextView>(R.id.nextStep).isEnabled =false

                    val gson = Gson()
                    Fuel.post(UrlList.AUTHQUESTION, listOf("type" to type)).response(object : ResponseDeserializable<res_general> {
                        override fun deserialize(reader: Reader): res_general? =
                            gson.fromJson(reader, object : TypeToken<res_general>() {}.type)
                    }){ request, response, result ->
                        findViewById<MyTextView>(R.id.nextStep).isEnabled =true
                            result.success {
                                it.run {
                                    if (status == 200) {
                                        // Runs only while the fragment still has a context.
                                        context?.let {
                                            // The level is set on the cached user before it is
                                            // saved and before the update event is posted, so
                                            // anyone reacting to the event sees the new value.
                                            AppApplication.userinfo.bianshouLevel = 3
                                            UserDao().updateuserinfo(AppApplication.userinfo)
                                            EventBus.getDefault().post(noticeEvent("updateUser"))
                                            val intent = Intent()
                                            // Returns RESULT_OK so the calling screen can tell the
                                            // quiz was passed.
                                            activity?.setResult(Activity.RESULT_OK, intent)
                                            activity?.finish()
                                        }
                                    } else {
                                        // A non-200 status shows the server's message and leaves
                                        // the user on the quiz.
                                        myToast(msg)
                                    }
                                }
                            }
                            result.failure {
                                var err = it.localizedMessage ?: it.toString()
                                // An unresolvable host is treated as a lost connection and shown
                                // as a short network tip; any other error text is shown as it is.
                                if (err.contains("Unable to resolve host")){
                                    util.showTip("网络可能断开了",1)
                                }else{
                                    util.showTip(err)
                                }
                            }
                    }
                }

                val gson = Gson()
                Fuel.get(UrlList.AUTHQUESTIONLIST.plus("?type=${type}")).response(object : ResponseDeserializable<res_question> {
                    override fun deserialize(reader: Reader): res_question? =
                        gson.fromJson(reader, object : TypeToken<res_question>() {}.type)
                }) { request, response, result ->
                    when (result) {
                        is Result.Success -> {
                            result.value.run {
                                if (status == 200) {
                                    // The adapter is built only after data arrives, so the
                                    // question list must be set before updateView runs.
                                    list = data
                                    updateView()
                                } else {
                                    myToast(msg)
                                }

                            }
                        }
                        is Result.Failure -> {
                            val error = result.error
                            // Every transport or parsing failure shows the same generic toast.
                            myToast("服务器开小差了")
                        }
                    }
                }
            }
        }

        super.initData()
    }

    fun updateView() {
        context?.apply {
            // Needs the fragment's view to exist already, because view!! throws otherwise.
            view!!.findViewById<RecyclerView>(R.id.recyclerView).run {
                layoutManager = LinearLayoutManager(this@RenzhenFragment.context)
                // The adapter shares the same list, so edits made in the callback show up in the
                // submit check.
                rvPopAdapter = RenzhenAdapter(this@apply, type, list, object : RenzhenAdapter.OnItemClickListener {
                    override fun onclick(row: Int, position: Int) {
                        if(isSubmit){
                            myToast("已提交过答案，此更改已无效")
                            return
                        }
                        list[position].choose_one = row
                        // row is 1-based, because 0 means unanswered; picking row 2 reads
                        // answers[1] and copies its correctness onto the question.
                        if (list[position].answers!![row-1].is_right == 1) {
                            list[position].is_right = 1
                        } else {
                            list[position].is_right = 0
                        }                    }
                })
                adapter = rvPopAdapter
            }
        }



    }
}
