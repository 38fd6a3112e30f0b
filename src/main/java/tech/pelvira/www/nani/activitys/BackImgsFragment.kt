/*
 * Lets the user collect up to nine images in a three-column grid and submit them when the host
 * WebActivity's submit button is tapped. The grid starts with the host intent's comma-separated
 * "attachImg" extra. On submit, entries whose URI text contains "http" are joined into a "names"
 * parameter; the rest are resolved to files, compressed with Luban on an io thread and uploaded
 * with it. SubmitPresenter answers through the presenterRe callbacks: success returns the names to
 * the calling activity and finishes it, failure shows a toast, and onFinnally clears the button's
 * loading state. initData reads the binding, so it needs initView to have run first.
 */
package tech.pelvira.www.nani.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import top.zibin.luban.Luban

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.jubao.GridItemAdapter
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.dp2px

import tech.pelvira.www.nani.utils.UriTool

class BackImgsFragment:BaseFragment(),presenterRe {

    lateinit var binding:FragmentTiaozhanSubBinding
    /**
     * Returns the result as a "names" extra with RESULT_OK and closes the host activity.
     */
    override fun onSuccess(item: returnData) {
        val intent= Intent()
        // An upload answers with the names it sent; a wall of remote images only is sent by name
        // alone, and that answer carries none, so the names sent go back.
        intent.putExtra("names",if(item.names=="") sentNames else item.names)
        this.activity?.setResult(Activity.RESULT_OK,intent)
        this.activity?.finish()
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    /**
     * Stops the submit button's spinner. It is also called directly when compression fails, so the
     * button does not stay loading after that error.
     */
    override fun onFinnally() {
        if(this.activity!=null){
            var activity=this.activity as WebActivity
            activity!!.binding.navi.binding.submitBtn.setLoading(false)
        }

    }

    override fun initView(inflater: LayoutInflater): View {
        binding= FragmentTiaozhanSubBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onLoading(title: String, num: Float) {

    }
    lateinit var adapter: GridItemAdapter
    var type:String = ""
    /**
     * Set only on a submit that carries remote URLs alone, so onSuccess has names to return when
     * the answer's names is empty.
     */
    var sentNames = ""
    lateinit var presenter: SubmitPresenter
    override fun initData() {
        // Puts a 15dp margin on every side of the grid. The cast needs the RecyclerView's parent
        // to be a LinearLayout.
        val lp=binding!!.recyclerView.layoutParams as LinearLayout.LayoutParams
        lp.setMargins(dp2px(15, requireContext()),dp2px(15, requireContext()),dp2px(15, requireContext()),dp2px(15, requireContext()))
        binding!!.recyclerView.layoutParams=lp
        presenter= SubmitPresenter(WeakReference(this@BackImgsFragment))
        // Grid, adapter and submit listener are set up only under a WebActivity host; under any
        // other host the fragment stays empty.
        if(this.activity is WebActivity){
            (this.activity as WebActivity).binding.navi.binding.submitBtn.visibility=View.VISIBLE
            binding!!.recyclerView.layoutManager=GridLayoutManager(context,3)
            binding!!.recyclerView.addItemDecoration(SpaceItemDecoration(10))
            adapter=GridItemAdapter(this,object:OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    // The picker limit is worked out at click time as 9 minus the images already
                    // listed; with 4 shown, at most 5 more can be picked.
                    MediaUtil.openPhotoes(
                        this@BackImgsFragment.activity!!,
                        this@BackImgsFragment,
                        object:OnSelect{
                            override fun onclick(arr: ArrayList<LocalMedia>) {
                                for(item in arr){
                                    // From Q on, the picked path is parsed as a URI. Before Q,
                                    // realPath is wrapped as a file URI, or an empty path when
                                    // realPath is null.
                                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                                        this@BackImgsFragment.adapter!!.list.add(Uri.parse(item?.path))
                                    }else{
                                        this@BackImgsFragment.adapter!!.list.add(Uri.fromFile(File(item?.realPath?:"")))
                                    }
                                }
                                this@BackImgsFragment.adapter!!.notifyDataSetChanged()
                            }

                        },9-this@BackImgsFragment.adapter!!.list.size
                    )
                }

            })
            // Shared by every tap of the submit button, so it is cleared at the start of each
            // submit.
            var list= arrayListOf<Pair<String, Any>>()
            val v=this@BackImgsFragment.activity?.intent?.getStringExtra("attachImg")
            if(v!=null){
                val arr=v!!.split(",")
                for(i in arr){
                    adapter!!.list.add(Uri.parse(i))
                }
            }
            binding!!.recyclerView.adapter=adapter
            (this.activity as WebActivity).binding.navi!!.binding.submitBtn.setOnClickListener {
                // Remote images are passed on by URL, local ones are compressed and uploaded
                list.clear()
                var fs= arrayListOf<File>()
                var needs="";
                for(item in adapter.list){
                    // A plain substring test, so "https" URLs also count as remote.
                    if(item.toString().contains("http")){
                        if(needs==""){
                            needs="${item}"
                        }else{
                            // Two remote entries u1 and u2 give needs = "u1,u2".
                            needs="${needs},${item}"
                        }
                    }else{
                        // A local URI that cannot be resolved to a file is dropped without notice.
                        var f=UriTool.getFileByUri(requireContext(),item)
                        if(f!=null){
                            fs.add(f)
                        }
                    }
                }
                if(needs!=""){
                    list.add(Pair("names",needs!!))
                }
                // Sent on every submit, whether or not "names" was added.
                list.add(Pair("type","image"))
                // With no local file the remote URLs alone are sent by name; with neither, only a
                // toast is shown.
                if(fs.size==0 && needs==""){
                    myToast(requireContext().getString(
                        R.string.neirongbunengweikong))
                }else if(fs.size==0){
                    sentNames=needs
                    (this.activity as WebActivity)!!.binding.navi.binding.submitBtn.setLoading(true)
                    presenter.submit(UrlList.BACKVIEWIMG, list)
                }else{
                    (this.activity as WebActivity)!!.binding.navi.binding.submitBtn.setLoading(true)
                    // The observeOn(io) before map runs Luban's blocking get() off the main
                    // thread. The compressed files then reach the presenter on the main thread.
                    Flowable.just(fs)
                        .observeOn(Schedulers.io())
                        .map {
                            Luban.with(context)
                                .load(it)
                                .get();
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            presenter.submitWithImgsNew(UrlList.BACKVIEWIMG, list, it)
                        }, {
                            // A compression error only resets the button; no message is shown.
                            onFinnally()
                        })

                }
            }
        }

    }
    /**
     * Spaces the grid cells: every cell gets space pixels on its left and bottom, but cells whose
     * position is a multiple of 3 (the first column of the three-column grid) get no left gap.
     * Position 3 gets left 0; position 4 gets left 10.
     */
    inner class SpaceItemDecoration(private val space: Int) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = space
            outRect.bottom = space
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0
            }
        }

    }
}
