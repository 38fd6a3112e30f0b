/*
 * Shows a bottom sheet where the user can pick an item from a server-supplied list and rate the
 * member identified by memberId on three sliders. onActivityCreated calls initData, which loads
 * the list from "/characterList". Only a successful load with status 200 stores libraryList and
 * calls initViews, which builds the RecyclerView adapter and the slider listeners. Tapping a list
 * item sends its id through dafen1 to "/memberCharacter". Releasing a slider sends a 1–5 score and
 * that slider's category index (0, 1 or 2) through dafen to "/memberDafen". memberId is sent with
 * both kinds of post, while isPingwei and isLeader only decide whether two views are shown.
 */
package tech.pelvira.www.nani.chanage

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.databinding.FragmentDafenBinding
import tech.pelvira.www.nani.models.urls.datamodel.library
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_library
import tech.pelvira.www.nani.utils.util

/**
 * The constructor values are plain properties: memberId is read at each post, and the two flags
 * are read once, when initViews runs.
 */
class PopDafenFragment(var memberId:Int,var isPingwei:Boolean = false,var isLeader:Boolean = false) :
    BottomSheetDialogFragment(){


    /**
     * Assigned in onCreateView; initViews dereferences it, so it must not run before the view
     * exists.
     */
    lateinit var binding: FragmentDafenBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDafenBinding.inflate(inflater)

        return binding.root
    }

    /**
     * Loading starts here rather than in onCreateView, so the binding is already set when the
     * network callback calls initViews.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initData()
    }

    /**
     * Stays an empty list until the first successful load; initViews hands this list to the
     * adapter once, so reassigning it later does not change what is displayed.
     */
    var libraryList:List<library> = listOf()
    /**
     * Fetches the list and builds the views only on success; if the request fails or the body has
     * a non-200 status, the user sees a tip and the sliders never get listeners.
     */
    fun initData(){
        "/characterList".httpGet()
            .responseObject<res_library> { request, response, result ->
                when(result){
                    is Result.Success->{
                        val data = result.value
                        // The body's own status field decides success here; a transport-level
                        // success with any other status still shows the server's msg.
                        if (data.status ==200){
                            libraryList = data.data
                            initViews()

                        }else{
                            util.showTip(data.msg,1)
                        }
                    }
                    is Result.Failure->{
                        // A host-resolution failure is recognised by message text and shown as the
                        // wangluokenengduankaile resource; other failures show the raw error
                        // message. If the fragment has no context, the callback returns without a
                        // tip.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                            util.showTip((context ?: return@responseObject).getString(R.string.wangluokenengduankaile),1)}
                        else{
                            util.showTip(result.error.localizedMessage)
                        }
                    }

                }

            }
    }

    /**
     * Item decoration that adds `space` pixels below every item and leaves the other three offsets
     * unchanged.
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {


        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = space
        }
    }

    fun initViews(){
        // The callback can arrive after the fragment has left its activity; in that case nothing
        // is built and the loaded list is just kept.
        if (activity != null){
            binding.recyclerView?.layoutManager = LinearLayoutManager(context)
            // Each click immediately posts the tapped item's id; repeated clicks post again each
            // time.
            val adapter = ReasonTypePopAdapter(context,libraryList,object:ReasonTypePopAdapter.OnItemClickListener{
                override fun onclick(item: library) {
                    dafen1(item.id)


                }

            })

            binding.recyclerView?.adapter = adapter
            // Shows the pingwei view only when the flag is set; GONE also removes its space from
            // the layout.
            if (isPingwei){
                binding.pingwei.visibility = View.VISIBLE
            }
            else{
                binding.pingwei.visibility = View.GONE
            }
            // Same rule for the leader view, driven by isLeader.
            if (isLeader){
                binding.leader.visibility = View.VISIBLE
            }
            else{
                binding.leader.visibility = View.GONE
            }
            // Each slider (0-100) maps to a 0-5 star rating and submits the score when released
            binding.slider.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Bands are checked from lowest to highest, so each progress value lands in
                    // the first band whose upper bound it does not exceed. For example, progress
                    // 45 fails the 20 and 40 checks and sets 3 stars. Progress above 100 matches
                    // no branch, so the stars keep their previous value.
                    if(seekBar.progress == 0){
                        binding.rating.setRating(0f)
                    }
                    else
                        if(seekBar.progress <= 20){
                            binding.rating.setRating(1f)
                        }

                    else
                    if(seekBar.progress <= 40){
                        binding.rating.setRating(2f)
                    }

                    else
                    if(seekBar.progress <= 60){
                    binding.rating.setRating(3f)
                }

                    else
                    if(seekBar.progress <= 80){
                        binding.rating.setRating(4f)
                    }

                    else
                    if(seekBar.progress <= 100){
                        binding.rating.setRating(5f)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // A release at 0 posts nothing. The bands match onProgressChanged, so the
                    // submitted score equals the stars shown: releasing at 45 calls dafen(3, 0).
                    if(seekBar.progress > 0){
                        when {
                            seekBar.progress <= 20 -> {
                                dafen(1,0)
                            }
                            seekBar.progress <= 40 -> {
                                dafen(2,0)
                            }
                            seekBar.progress <= 60 -> {
                                dafen(3,0)
                            }
                            seekBar.progress <= 80 -> {
                                dafen(4,0)
                            }
                            seekBar.progress <= 100 -> {
                                dafen(5,0)}
                        }
                    }
                }
            })
            // Clears the stars after the listener is attached; the slider's own position is not
            // changed here.
            binding.rating.setRating(0f)
            // Same banding as the first slider, but releases are sent with category 1 and drive
            // rating1.
            binding.slider1.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if(seekBar.progress == 0){
                        binding.rating1.setRating(0f)
                    }
                    else
                    if(seekBar.progress <= 20){
                        binding.rating1.setRating(1f)
                    }

                    else
                    if(seekBar.progress <= 40){
                        binding.rating1.setRating(2f)
                    }

                    else
                    if(seekBar.progress <= 60){
                        binding.rating1.setRating(3f)
                    }

                    else
                    if(seekBar.progress <= 80){
                        binding.rating1.setRating(4f)
                    }

                    else
                    if(seekBar.progress <= 100){
                        binding.rating1.setRating(5f)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                // Releasing at 81, for example, calls dafen(5, 1); every release above 0 sends a
                // new post, even if the score is unchanged.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if(seekBar.progress > 0){
                        when {
                            seekBar.progress <= 20 -> {
                                dafen(1,1)
                            }
                            seekBar.progress <= 40 -> {
                                dafen(2,1)
                            }
                            seekBar.progress <= 60 -> {
                                dafen(3,1)
                            }
                            seekBar.progress <= 80 -> {
                                dafen(4,1)
                            }
                            seekBar.progress <= 100 -> {
                                dafen(5,1)}
                        }
                    }
                }
            })
            binding.rating1.setRating(0f)

            // Third copy of the banding, writing to rating2 and posting with category 2.
            binding.slider2.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if(seekBar.progress == 0){
                        binding.rating2.setRating(0f)
                    }
                    else
                    if(seekBar.progress <= 20){
                        binding.rating2.setRating(1f)
                    }

                    else
                    if(seekBar.progress <= 40){
                        binding.rating2.setRating(2f)
                    }

                    else
                    if(seekBar.progress <= 60){
                        binding.rating2.setRating(3f)
                    }

                    else
                    if(seekBar.progress <= 80){
                        binding.rating2.setRating(4f)
                    }

                    else
                    if(seekBar.progress <= 100){
                        binding.rating2.setRating(5f)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                // Releasing at 20 falls in the first band and calls dafen(1, 2); releasing at 21
                // gives dafen(2, 2).
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if(seekBar.progress > 0){
                        when {
                            seekBar.progress <= 20 -> {
                                dafen(1,2)
                            }
                            seekBar.progress <= 40 -> {
                                dafen(2,2)
                            }
                            seekBar.progress <= 60 -> {
                                dafen(3,2)
                            }
                            seekBar.progress <= 80 -> {
                                dafen(4,2)
                            }
                            seekBar.progress <= 100 -> {
                                dafen(5,2)}
                        }
                    }
                }
            })
            binding.rating2.setRating(0f)
        }
    }

    /**
     * Posts memberId, the score as "type" and the slider index as "category". The user is told of
     * success only when the body status is 200; otherwise the server's msg is shown.
     */
    fun dafen(num:Int,category:Int){
        "/memberDafen".httpPost(arrayListOf("memberId" to memberId,"type" to num,"category" to category))
            .responseObject<res_general> { request, response, result ->
                when(result){
                    is Result.Success->{
                        val data = result.value
                        if (data.status == 200){
                            util.showTip("提交成功,谢谢您的评价")
                        }else{
                            util.showTip(data.msg)
                        }
                    }
                    is Result.Failure->{
                        // Unlike initData, non-DNS failures here show the fuwuqikaixiaochaile
                        // resource instead of the raw error text, and a missing context suppresses
                        // the tip in both branches.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                            util.showTip((context ?: return@responseObject).getString(R.string.wangluokenengduankaile))}
                        else{
                            util.showTip((context ?: return@responseObject).getString(R.string.fuwuqikaixiaochaile))
                        }
                    }

                }
            }
    }



    /**
     * Posts memberId with the chosen item's id as "characterId"; result handling matches dafen
     * apart from the success text.
     */
    fun dafen1(id:Int){
        "/memberCharacter".httpPost(arrayListOf("memberId" to memberId,"characterId" to id))
            .responseObject<res_general> { request, response, result ->
                when(result){
                    is Result.Success->{
                        val data = result.value
                        if (data.status == 200){
                            util.showTip("提交成功,谢谢您的认可")

                        }else{
                            util.showTip(data.msg)
                        }
                    }
                    is Result.Failure->{
                        // Same failure split as dafen: host-resolution text selects one resource
                        // string, and every other failure selects the other.
                        if (result.error.localizedMessage?.contains("Unable to resolve host") == true){
                            util.showTip((context ?: return@responseObject).getString(R.string.wangluokenengduankaile))}
                        else{
                            util.showTip((context ?: return@responseObject).getString(R.string.fuwuqikaixiaochaile))
                        }
                    }

                }

            }
    }

}
