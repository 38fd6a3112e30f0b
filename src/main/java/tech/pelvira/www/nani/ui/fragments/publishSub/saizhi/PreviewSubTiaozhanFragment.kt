/*
 * Builds the publish-a-challenge preview screen: a three-row list from PreviewTiaozhanAdapter plus
 * the host activity's nextStep button. On click, the button reads the format and mode chosen in
 * the adapter and checks both are set. Mode 3 is posted straight through SubmitPresenter, which
 * reports back via onFail, onSuccess and onFinnally. Any other mode opens BaseReturnActivity with
 * the same choices. initData must run before any click, because it creates the adapter the click
 * handler reads.
 */
package tech.pelvira.www.nani.ui.fragments.publishSub.saizhi

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.wang.avi.AVLoadingIndicatorView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.utils.dp2px

class PreviewSubTiaozhanFragment:BaseFragment(),presenterRe {
    /**
     * Assigned in initData; the nextStep click handler reads the user's choices from it, so it
     * must not be touched before initData runs.
     */
    lateinit var adapter:PreviewTiaozhanAdapter

    override fun initView(): View? {
        return View.inflate(activity,R.layout.fragment_tiaozhan_sub,null)
    }
    /**
     * Created only on the first direct submission, and wired to this fragment so results come back
     * through the callbacks below.
     */
    val delegate by lazy { SubmitPresenter(this) }
    override fun onFail(msg: String) {
        super.onFail(msg)
        myToast(msg)
    }

    /**
     * Marks the host activity RESULT_OK before finishing it, so whatever started that activity can
     * tell the challenge was published.
     */
    override fun onSuccess(code: Int) {
        super.onSuccess()
        myToast("发布成功")
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Runs after either outcome and undoes what the direct-submit branch did: shows submitBtn
     * again and hides the loading spinner.
     */
    override fun onFinnally() {
        super.onFinnally()
        activity?.findViewById<ImageView>(R.id.submitBtn)?.visibility= View.VISIBLE
        activity?.findViewById<AVLoadingIndicatorView>(R.id.loading)?.hide()
    }
    override fun initData() {
        // Leaves setup undone when the fragment is not attached; nextStep then gets no listener.
        val context=context?:return
        val activity=activity?:return

        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager= LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(dp2px(10,context)))
        val listener=object:OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                // Index 3 is the mode that submits directly, so the button label changes to the
                // submit wording; every other index restores the next-step label.
                if (index==3){
                    activity.findViewById<TextView>(R.id.nextStep).text="提交"
                }else{
                    activity.findViewById<TextView>(R.id.nextStep).text="下一步"
                }
            }

        }
        adapter= PreviewTiaozhanAdapter(context,listener)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter

        val subjectId=activity.intent.getIntExtra("subjectId",0)

        activity.findViewById<TextView>(R.id.nextStep).visibility= View.VISIBLE
        activity.findViewById<TextView>(R.id.nextStep).text="下一步"
        activity.findViewById<TextView>(R.id.nextStep).setOnClickListener {

            val saizhi=adapter.saizhi.chooseType
            // A chooseType of 0 means nothing is picked yet; the click stops with a toast and
            // nothing is sent.
            if (saizhi==0){
                myToast("请选择赛制")
                return@setOnClickListener
            }
            val type=adapter.moshi.chooseType
            if (type==0){
                myToast("请选择模式")
                return@setOnClickListener
            }
            // Mode 3 is submitted directly; the other modes continue on a further screen
            if (type==3){
                activity.findViewById<ImageView>(R.id.submitBtn).visibility=View.INVISIBLE
                activity.findViewById<AVLoadingIndicatorView>(R.id.loading).show()
                // The server value is the mode minus one, so mode 3 is sent as 2; the liuchen
                // schedule string is a fixed value passed through unchanged.
                delegate.submit(
                    UrlList.CHANAGE,
                    listOf(
                        "saizhi" to saizhi,
                        "type" to (type-1),
                        "subjectId" to subjectId,
                        "liuchen" to "开始准备:0:300,聊一聊:0:1800",
                        "isPublic" to adapter.isPublic)

                )
            }else{
                val intent= Intent(activity, BaseReturnActivity::class.java)
                intent.putExtra("type","发起挑战")
                intent.putExtra("subjectId",subjectId)
                // Same minus-one conversion as the direct submit, e.g. mode 2 travels as typeS 1.
                intent.putExtra("typeS",type-1)
                intent.putExtra("saizhi",saizhi)
                intent.putExtra("isPublic",adapter.isPublic)

                startActivityForResult(intent, 40)
            }
        }
    }
    inner class SpaceItemDecoration(private val space: Int):RecyclerView.ItemDecoration(){
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            // Only the bottom edge gets an offset, so each row has the 10dp gap below it and none
            // above.
            outRect.bottom=space
        }
    }
}
