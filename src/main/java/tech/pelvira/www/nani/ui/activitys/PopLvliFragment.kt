/*
 * Bottom sheet that collects a name and up to nine picked images, then submits them through
 * SubmitPresenter to the /renzhen path. initData runs from onViewCreated and wires the image grid,
 * the placeholder chosen by type and the submit button. On submit the text is checked, and the
 * first picked image is resolved to a file. That file is compressed with Luban on an io thread and
 * passed to the presenter on the main thread. The presenter answers through the presenterRe
 * callbacks, which show a tip, dismiss on success and reset the button in onFinnally.
 */
package tech.pelvira.www.nani.ui.activitys

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnSelect
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.jubao.GridItemAdapter
import tech.pelvira.www.nani.utils.MediaUtil
import tech.pelvira.www.nani.utils.UriTool
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.edittextView

import top.zibin.luban.Luban

class PopLvliFragment(context: Context) : BottomSheetDialogFragment(), presenterRe {

    /**
     * A value of 1 picks the first wording in the placeholder and the empty or too-long tips, and
     * any other value picks the second; it is also sent as the type param. Set it before
     * onViewCreated, because the placeholder is applied only once.
     */
    var type=1
    override fun onSuccess(item: returnData) {

        // A callback can arrive after the sheet detaches; the context check then skips the tip and
        // the dismiss.
        if (context!=null){
            util.showTip("提交成功，请等待审核")
            dismiss()
        }
    }

    override fun onFail(msg: String) {
        if (context!=null){
            util.showTip(msg)
        }
    }

    override fun onFinnally() {
        // This can run after the view is gone, including from the compression error handler, so it
        // returns early instead of letting requireView throw.
        if (view==null) return
        requireView().findViewById<LoadingButton>(R.id.submitBtn).setLoading(false)
        requireView().findViewById<LoadingButton>(R.id.submitBtn).visibility=View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(activity, R.layout.fragment_renzhen, null)
    }

    lateinit var presenter: SubmitPresenter

    lateinit var adapter: GridItemAdapter
    @SuppressLint("SetTextI18n")
    fun initData(){
        presenter= SubmitPresenter(WeakReference(this))
        requireView().findViewById<LoadingButton>(R.id.submitBtn).visibility=View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager= GridLayoutManager(context,3)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
            SpaceItemDecoration(15)
        )
        adapter= GridItemAdapter(this,object :OnItemClickListener{
            override fun onclick(text: String, index: Int) {

                // The last argument is 9 minus the images already held, e.g. 4 held leaves 5.
                // Below Android Q each result becomes a file Uri from realPath; from Q on, its
                // path is parsed.
                MediaUtil.openPhotoes(activity!!,this@PopLvliFragment,object : OnSelect {
                    override fun onclick(arr: ArrayList<LocalMedia>) {
                        arr.forEach {
                            adapter.list.add(  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                Uri.fromFile(File(it?.realPath ?: ""))
                            } else {
                                Uri.parse(it?.path)
                            })

                        }
                        adapter.notifyDataSetChanged()
                    }
                },(9-adapter.list.size))
            }
        })
        requireView().findViewById<edittextView>(R.id.edittext).setPlaceholder(
            if(type==1)"请填写履历称号(至少16队比赛)，例如***杯冠军队，请不要一次上传多条履历，多条履历请分多次申请认证"
            else "社团认证应包含学校社团证明相关文件和社长信息，战队认证应包含战队规章制度和战队成员及教练介绍")
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter=adapter
        requireView().findViewById<LoadingButton>(R.id.submitBtn).setOnClickListener {
            if(util.isEmpty(requireView().findViewById<edittextView>(R.id.edittext)))return@setOnClickListener
            if(requireView().findViewById<edittextView>(R.id.edittext).text.trim().toString().isEmpty()){
                return@setOnClickListener util.showTip((if(type==1) "称号" else "社团/战队名")+"不能为空")
            }else if(requireView().findViewById<edittextView>(R.id.edittext).text.trim().toString().length>=100){
                return@setOnClickListener util.showTip((if(type==1) "称号" else "社团/战队名")+"不能超过100字")
            }
            val params=listOf(
                "type" to type,
                "name" to requireView().findViewById<edittextView>(R.id.edittext).text.trim().toString(),
                "contentType" to "image"
            )
            // Loading starts before the image check, so every early exit below must clear it
            // again.
            requireView().findViewById<LoadingButton>(R.id.submitBtn).setLoading(true)
            if(adapter.list.size==0){
                util.showTip("请上传认证文件")
                requireView().findViewById<LoadingButton>(R.id.submitBtn).setLoading(false)
            }else{
                try {
                    // Only the first picked image is sent; if no file can be resolved, the elvis
                    // branch just stops loading.
                    UriTool.getFileByUri(requireContext(),adapter.list[0])?.apply {
                        Flowable.just(this)
                            .observeOn(Schedulers.io()) // 设置子线程用于压缩
                            .map {
                                @SuppressLint("CheckResult")
                                val result = Luban.with(context).load(it).get()
                                result
                            }
                            .observeOn(AndroidSchedulers.mainThread()) // 设置主线程用于数据处理
                            .subscribe({
                                // A compression error goes to onFinnally, which resets the button
                                // without showing a tip.
                                presenter.submitWithImgsNew("/renzhen",params,it)
                            }, { onFinnally() })
                    } ?: requireView().findViewById<LoadingButton>(R.id.submitBtn).setLoading(false)

                }catch ( e:Exception){
                    // Exceptions thrown while resolving the Uri or building the chain land here.
                    // Errors inside the stream go to the subscribe error callback.
                    util.showTip("该图片已损坏")
                    requireView().findViewById<LoadingButton>(R.id.submitBtn).setLoading(false)
                }
            }
        }
    }
    inner class SpaceItemDecoration // 在构造函数中传入space参数，表示要设置的边距大小
    // 构造方法，接收一个参数作为边距大小
        (private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = space
            outRect.bottom = space
            // 对于每一行来说，第一列的左边距是0，其余列的左边距是space
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0
            }
        }
    }

    /**
     * Progress reports are ignored; the button's loading state is the only feedback.
     */
    override fun onLoading(title: String, num: Float) {

    }

}
