/*
 * Collects a text description and optional pictures and submits them as feedback through
 * SubmitPresenter. initData does all wiring, but only when the host is a WebActivity. It sets up a
 * three-column picture grid whose clicks open the photo picker, reads report ids from the activity
 * intent, and binds the submit button. On submit the text is checked, the button goes into loading
 * state, and the presenter receives either the fields alone or the fields plus one image
 * compressed with Luban. The presenter answers through onSuccess, onFail and onFinnally, which
 * show a toast, close the activity or clear the loading state.
 */
package tech.pelvira.www.nani.ui.fragments.jubao

import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.adapters.GridItemAdapter
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.edittextView

import top.zibin.luban.Luban

class FeedBackFragment : BaseFragment(), presenterRe {
    var type = ""
    /**
     * Created in initData only when the host is a WebActivity; the picker callback and the submit
     * click both read its list, so they depend on that setup having run.
     */
    lateinit var adapter: GridItemAdapter
    lateinit var presenter: SubmitPresenter
    override fun onSuccess(item: returnData) {
        myToast("提交成功,感谢您的反馈")
        // Closing waits one second so the success toast is seen before the screen goes away.
        Handler(Looper.getMainLooper()).postDelayed({
            activity?.finish()
        }, 1000)
    }

    override fun onFail(msg: String) {
        myToast(msg)
    }

    override fun onFinnally() {
        // The presenter calls this after either outcome so the button leaves its loading state;
        // the null-safe lookup copes with a detached fragment.
        activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
    }

    override fun initView(): View {
        return View.inflate(activity, R.layout.fragment_feedback, null)
    }


    override fun initData() {
        // The presenter holds this fragment only through a WeakReference, so a pending request
        // does not keep a closed screen in memory.
        presenter = SubmitPresenter(WeakReference(this))
        if (activity is WebActivity) {
            requireActivity().findViewById<LoadingButton>(R.id.submitBtn).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                GridLayoutManager(context, 3)
            requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
                SpaceItemDecoration(15))
            // A grid click opens the picker with a limit of 9 minus the pictures already chosen,
            // so after picking 4 there is room for 5 more.
            adapter = GridItemAdapter(this, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    MediaUtil.openPhotoes(activity!!,
                        this@FeedBackFragment,
                        object : OnSelect {
                            override fun onclick(arr: ArrayList<LocalMedia>) {
                                for (e in arr) {
                                    adapter.list.add(when {
                                        // From Android 10 the picker's path is parsed as a Uri
                                        // string; older versions build a file Uri from the real
                                        // path, using an empty path when it is null.
                                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                                            Uri.parse(e?.path)
                                        }
                                        else -> {
                                            Uri.fromFile(File(e?.realPath ?: ""))
                                        }
                                    })
                                }
                                adapter.notifyDataSetChanged()
                            }
                        }, 9 - adapter.list.size
                    )
                }
            })
            requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
            // Later lines in this block read the intent and button through this typed local
            // instead of the fragment's activity property.
            val activity = when (activity) {
                is WebActivity -> {
                    (activity as WebActivity)
                }
                else -> {
                    null
                }
            }
            //取出具体理由信息
            val argumentId = activity?.intent?.getIntExtra("argumentId", 0) ?: 0
            val subjectId = activity?.intent?.getIntExtra("subjectId", 0) ?: 0
            val reasonId = activity?.intent?.getIntExtra("reasonId", 0) ?: 0
            val toMemberId = activity?.intent?.getIntExtra("toMemberId", 0) ?: 0
            val chanageId = activity?.intent?.getIntExtra("chanageId", 0) ?: 0
            val shensu = activity?.intent?.getIntExtra("shensu", 0) ?: 0
            activity?.findViewById<LoadingButton>(R.id.submitBtn)
                ?.setOnClickListener {
                    // A field that util.isEmpty rejects stops the click silently, while text that
                    // is blank after trimming shows a toast instead.
                    if (util.isEmpty(requireView().findViewById(R.id.edittext))) {
                        return@setOnClickListener
                    } else if (requireView().findViewById<edittextView>(R.id.edittext)
                            .text.trim().toString().isEmpty()
                    ) {
                        myToast("描述不能为空")
                        return@setOnClickListener
                    }
                    // These pairs are the request fields; contentType is image even when no
                    // picture is attached.
                    val arr = listOf(
                        "type" to activity?.intent?.getStringExtra("type"),
                        "contentType" to "image",
                        "subjectId" to subjectId,
                        "chanageId" to chanageId,
                        "shensu" to shensu,
                        "memberId" to AppApplication.userinfo.id,
                        "toMemberId" to toMemberId,
                        "reasonId" to reasonId,
                        "argumentId" to argumentId,
                        "text" to requireView().findViewById<edittextView>(R.id.edittext)
                            .text.trim().toString(),
                    )
                    // The failure branches below and the presenter's onFinnally callback switch
                    // loading off again.
                    activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(true)

                    // With no pictures the fields go out directly; otherwise the first entry of
                    // the picture list is turned into a file, compressed and attached.
                    if (adapter.list.size==0){
                        presenter.submit(UrlList.FEEDBACK, arr)
                    }else{
                        try {
                            val uriTool = UriTool
                            val it = requireContext()
                                val e =  adapter.list[0]
                                // A Uri that UriTool cannot map to a file yields null and is
                                // reported as a broken picture.
                                val file = uriTool.getFileByUri(it, e)
                                if (file != null) {
                                    // Compression runs on the io scheduler and its result comes
                                    // back on the main thread before the presenter is called; a
                                    // compression error resets the button and shows the same
                                    // broken-picture toast.
                                    Flowable.just(file)
                                        .observeOn(Schedulers.io())
                                        .map { value ->
                                            Luban.with(context)
                                                .load(value)
                                                .get()
                                        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ value ->
                                            presenter.submitWithImgsNew(UrlList.FEEDBACK, arr, value)
                                        }, {
                                            activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
                                            myToast("该图片已损坏")
                                        })
                                } else {
                                    activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
                                    myToast("该图片已损坏")
                                }
                        }catch (e:Exception){
                            // Exceptions thrown while resolving the Uri end the same way as a null
                            // file.
                            activity?.findViewById<LoadingButton>(R.id.submitBtn)?.setLoading(false)
                            myToast("该图片已损坏")
                        }
                    }
                }
        }
    }

    /**
     * Progress reports from the presenter are ignored.
     */
    override fun onLoading(title: String, num: Float) {
    }

    /**
     * Gives each grid cell a left and bottom gap of space pixels, except that the first column
     * gets no left gap.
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
            // 由于每行都只有3个，所以第一个都是3的倍数，把左边距设为0
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                // With space 15, positions 0, 3 and 6 get left 0, while position 4 gets left 15.
                outRect.left = 0
            }
        }
    }
}
