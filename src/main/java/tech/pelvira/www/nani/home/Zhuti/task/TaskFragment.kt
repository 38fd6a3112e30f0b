/*
 * Loads the task list from the server and shows it in two lists. initView(inflater) creates the
 * binding. initData then sends GET /taskList, parses the body with Gson into res_task, and hides
 * the loading view. On status 200 it passes res.data to initView(data); otherwise, or when the
 * request fails, it shows a toast. initView(data) puts tasks with daily 1 in recyclerView and
 * tasks with daily 0 in recyclerView1. The binding must already exist when the callback runs.
 */
package tech.pelvira.www.nani.home.Zhuti.task

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTaskBinding
import tech.pelvira.www.nani.models.urls.datamodel.Task
import tech.pelvira.www.nani.models.urls.net.res_task

class TaskFragment : BaseFragment() {
    lateinit var binding: FragmentTaskBinding
    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTaskBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        val gson = Gson()
        // The anonymous ResponseDeserializable takes the body as a Reader and parses it into
        // res_task through a TypeToken.
        Fuel.get("/taskList").response(object : ResponseDeserializable<res_task> {
            override fun deserialize(reader: Reader): res_task {
                return gson.fromJson(reader, object : TypeToken<res_task>() {}.type)
            }
        }) { _: Request, res: Response,
            result: Result<res_task, FuelError> ->
            if (this.context != null) {
                binding.loading.visibility = View.GONE
            }
            when (result) {
                is Result.Success -> {
                    val res = result.value
                    if (res.status == 200) {
                        initView(res.data)
                    } else {
                        myToast(res.msg)
                    }
                }
                is Result.Failure -> {
                    val ex = result.error
                    // A failed host lookup gets a fixed message. Any other error shows
                    // localizedMessage, or toString when that is null.
                    if (ex.localizedMessage?.contains("Unable to resolve host") == true) {
                        myToast("网络可能断开了")
                    } else {
                        myToast(ex.localizedMessage ?: ex.toString())
                    }
                }
            }
        }
    }

    /**
     * This overload of initView does nothing when the fragment has no context. A task whose daily
     * is neither 0 nor 1 (for example 2) goes into neither list.
     */
    fun initView(data: ArrayList<Task>) {
        this.context?.let {
            val list1 = ArrayList<Task>()
            val list2 = ArrayList<Task>()
            data.forEach { task ->
                if (task.daily == 1) {
                    list1.add(task)
                } else if (task.daily == 0) {
                    list2.add(task)
                }
            }
            // Each call creates new layout managers and adapters, which replace any set earlier.
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(it)
                adapter = TaskAdapter(it, list1)
            }
            binding.recyclerView1.apply {
                layoutManager = LinearLayoutManager(it)
                adapter = TaskAdapter(it, list2)
            }
        }
    }
}
