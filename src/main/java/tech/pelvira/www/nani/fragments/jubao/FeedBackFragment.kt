/*
 * Collects a text description and up to nine picked images for a feedback or report entry, then
 * submits them through SubmitPresenter, which answers through the presenterRe callbacks. initData
 * runs after initView has inflated the binding. It wires the host WebActivity's submit button, the
 * three-column image grid and the photo picker. Picked images are kept as Uris in the adapter's
 * list. On submit, the text and intent extras become the request parameters, and when images exist
 * only the first is resolved to a file, compressed off the main thread and sent.
 */
package tech.pelvira.www.nani.fragments.jubao

import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import top.zibin.luban.Luban

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.databinding.FragmentFeedbackBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.jubao.GridItemAdapter
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util

import tech.pelvira.www.nani.utils.UriTool

class FeedBackFragment : BaseFragment(), presenterRe {
    lateinit var adapter: GridItemAdapter
    /**
     * Report category set by JubaoListFragment before this fragment is added; when it stays empty
     * the submit handler falls back to the host intent's "type" extra.
     */
    var type: String = ""
    override fun onSuccess(item: returnData) {
        util.showTip(item.msg)
        activity?.finish()
    }

    override fun onFail(msg: String) {
        util.showTip(msg)
    }

    override fun onLoading(title: String, num: Float) {
    }

    /**
     * Clears the spinner started on the submit button; the cast assumes the host is a WebActivity,
     * matching the check in initData.
     */
    override fun onFinnally() {
        activity?.let {
            (it as WebActivity).binding.navi.binding.submitBtn.setLoading(false)
        }
    }
    lateinit var presenter: SubmitPresenter

    lateinit var binding: FragmentFeedbackBinding


    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentFeedbackBinding.inflate(inflater)
        return binding.root
    }

    override fun initData() {
        presenter = SubmitPresenter(WeakReference(this))
        // All setup below, including the submit listener, happens only under a WebActivity host;
        // otherwise adapter is never initialised.
        if (activity is WebActivity) {
            val ac = activity as WebActivity
            ac.binding.navi.binding.submitBtn.visibility = View.VISIBLE
            binding.recyclerview.layoutManager = GridLayoutManager(context, 3)
            binding.recyclerview.addItemDecoration(SpaceItemDecoration(15))
            adapter = GridItemAdapter(this, object : OnItemClickListener {
                override fun onclick(text: String, index: Int) {
                    // The picker limit is the room left out of nine; for example, with 4 images
                    // already in the list it allows 5 more.
                    MediaUtil.openPhotoes(activity!!, this@FeedBackFragment, object : OnSelect {
                        override fun onclick(arr: ArrayList<LocalMedia>) {
                            arr.forEach {
                                // On Android 10 and above the media path string is parsed directly
                                // as a Uri; older versions build a file Uri from realPath.
                                adapter.list.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Uri.parse(it?.path)
                                } else {
                                    Uri.fromFile(
                                        File(
                                            it?.realPath ?: ""
                                        )
                                    )
                                })
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }, 9 - adapter.list.size)
                }
            })
            binding.recyclerview.adapter = adapter
            val articleId = ac.intent.getIntExtra("articleId", 0)
            val preCommentId = ac.intent.getIntExtra("toMemberId", 0)
            val shensu = ac.intent.getIntExtra("shensu", 0)
            ac.binding.navi.binding.submitBtn.setOnClickListener {
                // Nothing happens when util.isEmpty returns true; a description that trims to zero
                // length shows the empty-description toast instead.
                if (!util.isEmpty(binding.edittext)) {
                    if (binding.edittext.text.trim().toString().len() != 0) {
                        val parmas = listOf(
                            "type" to type.ifEmpty { ac.intent.getStringExtra("type") },
                            "contentType" to "image",
                            "articleId" to articleId,
                            "shensu" to shensu,
                            "memberId" to AppApplication.userinfo.id,
                            "toMemberId" to preCommentId,
                            "text" to binding.edittext.text.trim().toString()
                        )
                        // Loading starts before branching; each local failure below clears it
                        // again, while presenter requests rely on onFinnally.
                        ac.binding.navi.binding.submitBtn.setLoading(true)
                        if (adapter.list.size == 0) {
                            presenter.submit("/feedbackNew", parmas)
                        } else
                            try {
                                // Only adapter.list[0] is sent even when several images were
                                // picked; an exception while resolving it lands in the catch
                                // below.
                                val file = UriTool.getFileByUri(
                                    this.requireContext(),
                                    adapter.list[0]
                                )
                                // compress the first image off the main thread, then submit it
                                if (file != null)
                                    // just emits on the click thread, so observeOn(io) is what
                                    // moves the blocking Luban compression off the main thread;
                                    // the result then switches back to main before the presenter
                                    // call.
                                    Flowable.just(file).observeOn(Schedulers.io()).map {
                                        Luban.with(context).load(it).get()
                                    }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                                        presenter.submitWithImgsNew(
                                            "/feedbackNew",
                                            parmas,
                                            it
                                        )
                                    }, {
                                        ac.binding.navi.binding.submitBtn.setLoading(false)
                                        myToast("该图片已损坏")
                                    })
                                else {
                                    ac.binding.navi.binding.submitBtn.setLoading(false)
                                    myToast("该图片已损坏")
                                }
                            } catch (e: Exception) {
                                ac.binding.navi.binding.submitBtn.setLoading(false)
                                myToast("该图片已损坏")
                            }
                    } else
                        myToast("描述不能为空")
                }
            }
        }
    }

    /**
     * Adds space pixels to the left and bottom of every cell, then zeroes the left for positions
     * divisible by the grid's span count of 3; with space 15, positions 0, 3 and 6 get a left of 0
     * and position 1 gets 15.
     */
    inner class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = space
            outRect.bottom = space
            // 设置底部间隙
            // 除去每行左边没间隙
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0// 表示横向最左边一列
            }
        }
    }

}
