/*
 * Builds a bottom sheet for rating member memberId, with a list loaded from "/characterList" and
 * three sliders. When the activity is created, initData fetches the list. Only a reply whose body
 * status is 200 stores it in libraryList and calls initViews, so no adapter or slider listener
 * exists until that request succeeds. Tapping a list entry posts its id to "/memberCharacter"
 * through dafen1. Releasing a slider posts a 1..5 score with category 0, 1 or 2 to "/memberDafen"
 * through dafen. Every request reports its outcome with util.showTip, and memberId is the state
 * all posts share.
 */
package tech.pelvira.www.nani.ui.NewZhibo

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import kotlinx.android.synthetic.main.fragment_dafen.*

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.models.urls.datamodel.library
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_library
import tech.pelvira.www.nani.ui.adapters.ReasonTypePopAdapter
import tech.pelvira.www.nani.utils.util

/**
 * The constructor takes the member id and two flags as plain parameters and copies them into
 * properties, because plain parameters are not kept as fields.
 */
class PopDafenFragment(member:Int,pingwei:Boolean=false,leader:Boolean=false) : BottomSheetDialogFragment() {
    /**
     * Every post in dafen and dafen1 sends this value as "memberId".
     */
    var memberId = member
    /**
     * Starts empty and is replaced only by initData after a status-200 reply. initViews hands it
     * to the adapter, so the list shows whatever was loaded before initViews ran.
     */
    var libraryList: List<library> = listOf()
    /**
     * isPingwei and isLeader are read only in initViews, where they decide whether the pingwei and
     * leader views are VISIBLE or GONE.
     */
    var isPingwei=pingwei
    var isLeader=leader

    /**
     * Inflates fragment_dafen with no parent. The synthetic view properties used in initViews
     * resolve against this returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(activity, R.layout.fragment_dafen, null)
    }

    /**
     * Loading starts here rather than in onCreateView, so the fragment_dafen view already exists
     * by the time initViews touches it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
    }

    /**
     * Uses a callback-based GET. On a failure or a non-200 status only a tip is shown and
     * initViews is never called, so the sliders and list get no listeners or adapter.
     */
    fun initData() {
        Fuel.get("/characterList")
            .response(object : ResponseDeserializable<res_library> {
                override fun deserialize(reader: Reader): res_library {
                    // Parses the whole body as res_library; the anonymous TypeToken subclass
                    // carries the full type to Gson.
                    return Gson().fromJson(reader, object : TypeToken<res_library>() {}.type)
                }
            }) { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        var message = result.getException().localizedMessage
                        // A message containing "Unable to resolve host" gets a fixed tip with a
                        // second argument of 1. Any other failure shows the exception's own
                        // message.
                        if (message.contains("Unable to resolve host")) {
                            util.showTip("网络可能断开了", 1)
                        } else {
                            util.showTip(result.getException().localizedMessage)
                        }
                    }
                    is Result.Success -> {
                        var top = result.get()
                        // The body's status field decides success apart from the HTTP result. A
                        // parsed reply with any other status shows top.msg instead.
                        if (top.status == 200) {
                            libraryList = top.data
                            initViews()
                        } else {
                            util.showTip(top.msg, 1)
                        }
                    }
                }
            }

    }

    fun initViews() {
        // The reply can arrive after the fragment is detached. With no activity the whole setup is
        // skipped, so the synthetic views are not touched.
        if (activity != null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            if(isPingwei){
                pingwei.visibility=View.VISIBLE
            }else{
                pingwei.visibility=View.GONE
            }
            if(isLeader){
                leader.visibility=View.VISIBLE
            }else{
                leader.visibility=View.GONE
            }
            // Each click on an entry sends that entry's id to dafen1, one request per click, with
            // no check for repeats.
            var adapter = ReasonTypePopAdapter(context,libraryList,object:ReasonTypePopAdapter.OnItemClickListener{
                override fun onclick(data: library) {
                    dafen1(data.id)
                }
            })
            recyclerView.adapter=adapter
            // Each slider maps progress 1..100 onto 1..5 stars and submits the score for its category
            slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Runs on every progress change, whether by drag or by code, and only updates
                    // the stars. For example, progress 35 is above 20 and at most 40, so it gives
                    // 2 stars. Progress above 100 matches no branch and leaves the stars
                    // unchanged.
                    if (seekBar.progress == 0) {
                        rating.rating = 0f
                    } else if (seekBar.progress <= 20) {
                        rating.rating = 1f
                    } else if (seekBar.progress <= 40) {
                        rating.rating = 2f
                    } else if (seekBar.progress <= 60) {
                        rating.rating = 3f
                    } else if (seekBar.progress <= 80) {
                        rating.rating = 4f
                    } else if (seekBar.progress <= 100) {
                        rating.rating = 5f
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                // Submits only when the finger lifts, so one drag sends one request, and progress
                // 0 sends nothing. For example, releasing at 81 calls dafen(5,0).
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (seekBar.progress > 0) {
                        if (seekBar.progress <= 20) {
                            dafen(1,0)
                        } else if (seekBar.progress <= 40) {
                            dafen(2,0)
                        } else if (seekBar.progress <= 60) {
                            dafen(3,0)
                        } else if (seekBar.progress <= 80) {
                            dafen(4,0)
                        } else if (seekBar.progress <= 100) {
                            dafen(5,0)
                        }
                    }
                }
            })
            // The stars start at 0 whatever the slider's starting position is, until its progress
            // changes.
            rating.setRating(0f)
            // Uses the same mapping as slider but drives rating1 and submits with category 1.
            slider1.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (seekBar.progress == 0) {
                        rating1.rating = 0f
                    } else if (seekBar.progress <= 20) {
                        rating1.rating = 1f
                    } else if (seekBar.progress <= 40) {
                        rating1.rating = 2f
                    } else if (seekBar.progress <= 60) {
                        rating1.rating = 3f
                    } else if (seekBar.progress <= 80) {
                        rating1.rating = 4f
                    } else if (seekBar.progress <= 100) {
                        rating1.rating = 5f
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (seekBar.progress > 0) {
                        if (seekBar.progress <= 20) {
                            dafen(1,1)
                        } else if (seekBar.progress <= 40) {
                            dafen(2,1)
                        } else if (seekBar.progress <= 60) {
                            dafen(3,1)
                        } else if (seekBar.progress <= 80) {
                            dafen(4,1)
                        } else if (seekBar.progress <= 100) {
                            dafen(5,1)
                        }
                    }
                }
            })
            rating1.setRating(0f)
            // Uses the same mapping again, driving rating2 and submitting with category 2.
            slider2.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (seekBar.progress == 0) {
                        rating2.rating = 0f
                    } else if (seekBar.progress <= 20) {
                        rating2.rating = 1f
                    } else if (seekBar.progress <= 40) {
                        rating2.rating = 2f
                    } else if (seekBar.progress <= 60) {
                        rating2.rating = 3f
                    } else if (seekBar.progress <= 80) {
                        rating2.rating = 4f
                    } else if (seekBar.progress <= 100) {
                        rating2.rating = 5f
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (seekBar.progress > 0) {
                        if (seekBar.progress <= 20) {
                            dafen(1,2)
                        } else if (seekBar.progress <= 40) {
                            dafen(2,2)
                        } else if (seekBar.progress <= 60) {
                            dafen(3,2)
                        } else if (seekBar.progress <= 80) {
                            dafen(4,2)
                        } else if (seekBar.progress <= 100) {
                            dafen(5,2)
                        }
                    }
                }
            })
            rating2.setRating(0f)
        }
    }

    /**
     * num is the 1..5 score from a slider and category is the slider's index 0, 1 or 2. Each call
     * is an independent POST, so moving a slider twice sends two scores.
     */
    fun dafen(num: Int, category: Int) {
        // Sends memberId, the score as "type" and the category as "category" in the parameter
        // list.
        Fuel.post("/memberDafen", listOf("memberId" to memberId, "type" to num, "category" to category))
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                }
            }) { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        // Unlike initData, any failure other than an unresolved host shows a fixed
                        // tip rather than the exception message.
                        var message = result.getException().localizedMessage
                        if (message.contains("Unable to resolve host")) {
                            util.showTip("网络可能断开了")
                        } else {
                            util.showTip("服务器开小差了")
                        }
                    }
                    is Result.Success -> {
                        var topResponse = result.get()
                        // Only a body status of 200 shows the thank-you tip; any other status
                        // shows the server's msg.
                        if (topResponse.status == 200) {
                            util.showTip("提交成功,谢谢您的评价")
                        } else {
                            util.showTip(topResponse.msg)
                        }
                    }
                }
            }

    }

    /**
     * Posts the chosen entry's id with memberId to "/memberCharacter". Failures and statuses are
     * reported by the same rules as dafen, with its own success tip.
     */
    fun dafen1(charId: Int) {
        Fuel.post("/memberCharacter", listOf("memberId" to memberId, "characterId" to charId))
            .response(object : ResponseDeserializable<res_general> {
                override fun deserialize(reader: Reader): res_general {
                    return Gson().fromJson(reader, object : TypeToken<res_general>() {}.type)
                }
            }) { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        var message = result.getException().localizedMessage
                        if (message.contains("Unable to resolve host")) {
                            util.showTip("网络可能断开了")
                        } else {
                            util.showTip("服务器开小差了")
                        }
                    }
                    is Result.Success -> {
                        var topResponse = result.get()
                        if (topResponse.status == 200) {
                            util.showTip("提交成功,谢谢您的认可")
                        } else {
                            util.showTip(topResponse.msg)
                        }
                    }
                }
            }

    }

    /**
     * Adds space pixels below every item. Because it is an inner class, each instance holds a
     * reference to the fragment.
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only the bottom offset is set; top, left and right are left as they are.
            outRect.bottom = space

        }
    }
}
