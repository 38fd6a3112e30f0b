/*
 * Shows a three-column image grid that mixes images passed in by the host activity with ones the
 * user picks on the device, and submits them through SubmitPresenter. The grid and the submit
 * button are only set up when the host is a WebActivity, whose submit button drives the whole
 * flow. On click, entries containing "http" are joined into a "names" field, while the rest are
 * resolved to files, compressed with Luban on an io thread and uploaded with the form. The
 * presenter callbacks then return the names and finish, toast an error, or end the button's
 * loading state.
 */
package tech.pelvira.www.nani.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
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
import org.jetbrains.anko.margin
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.adapters.GridItemAdapter
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.widget.LoadingButton
import top.zibin.luban.Luban

class BackImgsFragment : BaseFragment(), presenterRe
{
    // Its Uri list holds exactly what gets submitted, and entries whose text contains "http" are
    // treated as remote.
    lateinit var adapter: GridItemAdapter
    var type = ""
    // Holds the joined names from the name-only submit, so that onSuccess can fall back to them
    // when the reply's names are empty.
    var sentNames = ""
    lateinit var presenter: SubmitPresenter

    override fun onSuccess(item: returnData)
    {
        val intent = Intent()
        intent.putExtra("names",if (item.names == "") sentNames else item.names)

        // The returned names go back to the caller in the "names" extra before the activity
        // closes. A wall of remote images only is sent by name alone, and that answer carries no
        // names, so the names sent go back.
        activity?.setResult(Activity.RESULT_OK,intent)
        activity?.finish()
    }

    override fun onFail(msg: String)
    {
        myToast(msg)
    }

    // Ends the loading state that the click handler put on the host's submit button; it is also
    // called directly when compression fails.
    override fun onFinnally()
    {
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }

    override fun onLoading(title: String, num: Float)
    {

    }

    override fun initView() = View.inflate(activity,R.layout.fragment_tiaozhan_sub,null)

    override fun initData()
    {
        // The cast requires the RecyclerView's parent in the layout to be a LinearLayout, and the
        // params are assigned back below so that the 15dp margin takes effect.
        val layoutParams = view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutParams
        (layoutParams as LinearLayout.LayoutParams).margin = dp2px(15,requireContext())

        view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutParams = layoutParams
        presenter = SubmitPresenter(WeakReference(this))
        if(activity is WebActivity)
        {
            (activity as WebActivity).findViewById<LoadingButton>(R.id.submitBtn).visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(context,3)
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.addItemDecoration(SpaceItemDecoration(10))
            adapter = GridItemAdapter(this,object :OnItemClickListener{
                override fun onclick(text: String, index: Int)
                {
                    // The picker's limit is nine minus the images already in the grid, so with 4
                    // shown it allows 5 more.
                    MediaUtil.openPhotoes(activity!!,this@BackImgsFragment,object:OnSelect{
                        override fun onclick(arr: ArrayList<LocalMedia>)
                        {
                            for (i in arr)
                            {
                                // On Android Q and later the picker's path is parsed as a Uri,
                                // while earlier versions wrap realPath as a file Uri.
                                adapter.list.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(i?.path) else Uri.fromFile(File(i?.realPath ?: "")))
                            }
                            adapter.notifyDataSetChanged()
                        }
                    },9 - adapter.list.size)
                }
            })
            // The comma-separated "attachImg" extra is split into one entry per item, so "a,b"
            // adds two images before the adapter is attached.
            if(activity?.intent?.getStringExtra("attachImg") != null)
            {
                for (i in activity?.intent?.getStringExtra("attachImg")!!.split(","))
                {
                    adapter.list.add(Uri.parse(i))
                }
            }
            view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
            // This list is reused across clicks and cleared at the start of each one, so fields
            // from an earlier attempt do not pile up.
            val list = ArrayList<Pair<String,String>>()
            (activity as WebActivity).findViewById<LoadingButton>(R.id.submitBtn).setOnClickListener{
                list.clear()
                val imglist = ArrayList<File>()
                var httpReturnString = ""
                // remote images are sent by name, local ones are uploaded as files
                adapter.list.forEach {it1 ->
                    if(it1.toString().contains("http"))
                    {
                        // Remote entries are comma-joined: the first one gives "u1" and the next
                        // gives "u1,u2".
                        when {
                            httpReturnString.toString() == "" -> {
                                httpReturnString += it1.toString()
                            }
                            else -> {
                                httpReturnString += ",$it1"
                            }
                        }
                    }
                    else
                    {
                        // Local Uris that resolve to no file are dropped without notice, so they
                        // are neither uploaded nor counted.
                        val uri = UriTool.getFileByUri(requireContext(),it1)
                        if(uri != null)
                            imglist.add(uri)
                    }
                }
                if(httpReturnString != "")
                    list.add(Pair("names",httpReturnString))
                list.add(Pair("type","image"))
                // With neither a remote name nor a local file there is nothing to send, so a toast
                // is shown and the button is left idle.
                if(imglist.size == 0 && httpReturnString == "")
                {
                    myToast("请选择图片")
                    return@setOnClickListener
                }
                (activity as WebActivity).findViewById<LoadingButton>(R.id.submitBtn).setLoading(true)
                if(imglist.size == 0)
                {
                    // remote images only: their names are sent without an upload
                    sentNames = httpReturnString
                    presenter.submit(UrlList.BACKVIEWIMG,list)
                    return@setOnClickListener
                }

                // Compression runs off the main thread and the result comes back to the main
                // thread for the presenter. On failure the error is shown and loading is ended
                // here, because no submit was started.
                Flowable.just(imglist).observeOn(Schedulers.io()).map { Luban.with(context).load(it).get() }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                    presenter.submitWithImgsNew(UrlList.BACKVIEWIMG,list, it)
                }, {
                    onFail(it.message ?: "")
                    onFinnally()
                })
            }
        }
    }

    inner class SpaceItemDecoration(private val space: Int): RecyclerView.ItemDecoration()
    {
        /**
         * The space value is used as raw pixels. Every cell gets it as a left and bottom gap,
         * except that cells at positions 0, 3, 6 and so on drop the left gap.
         */
        override fun getItemOffsets( outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
        {
            outRect.left = space
            outRect.bottom = space
            // first column of the 3-column grid gets no left gap
            if (parent.getChildLayoutPosition(view) % 3 == 0)
                outRect.left = 0
        }
    }
}
