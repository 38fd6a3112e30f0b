/*
 * Requests "/taskList" with Fuel and parses the body into res_task with Gson. The loaded tasks are
 * split across two lists: tasks with daily == 1 go to recyclerView and tasks with daily == 0 go to
 * recyclerView1. The loading view is hidden as soon as any response arrives, whether it succeeds
 * or fails, and every error is shown through myToast.
 */
package tech.pelvira.www.nani.ui.fragments.home.Zhuti.task

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_task.*
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.Task
import tech.pelvira.www.nani.models.urls.net.res_task

class TaskFragment : BaseFragment() {
    override fun initView(): View? = View.inflate(activity, R.layout.fragment_task, null)

    override fun initData() {
        Fuel.get("/taskList").response(object : ResponseDeserializable<res_task> {
            override fun deserialize(reader: Reader): res_task {
                // The TypeToken gives Gson the full res_task type to build from the response
                // stream.
                return Gson().fromJson(reader, object : TypeToken<res_task>() {}.type)
            }
        }) { _, _, result ->
            context?.let {
                loading.visibility = View.GONE
            }
            when (result) {
                is Result.Success -> {
                    var data = result.get()
                    // This checks the status field in the response body rather than the HTTP code;
                    // any value other than 200 shows the server's msg instead of the list.
                    if (data.status == 200) {
                        initView(data.data)
                    } else {
                        myToast(data.msg)
                    }
                }
                is Result.Failure -> {
                    // A failed host lookup gets the fixed "网络可能断开了" message; any other error shows
                    // its localized message, or toString when that is null.
                    if (result.error.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    } else {
                        myToast(result.error.localizedMessage ?: result.error.toString())
                    }
                }
            }
        }
    }

    /**
     * A task whose daily value is neither 0 nor 1 lands in neither list and is not shown.
     */
    fun initView(data: ArrayList<Task>) {
        context?.let {
            var dayly = ArrayList<Task>()
            var timeLess = ArrayList<Task>()
            data.forEach { task ->
                if (task.daily == 1) {
                    dayly.add(task)
                } else if (task.daily == 0) {
                    timeLess.add(task)
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(it)
            recyclerView.adapter = TaskAdapter(it, dayly)

            recyclerView1.layoutManager = LinearLayoutManager(it)
            recyclerView1.adapter = TaskAdapter(it, timeLess)
        }
    }
}
