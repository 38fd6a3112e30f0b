/*
 * A compound view that inflates a vote layout, lists vote options in a single-row horizontal
 * RecyclerView and submits a confirmed choice through LikeLeitaiOrNotPresenter, which reports back
 * through the presenterRe callbacks. setChanage (or setNums, which calls it) must run before
 * setData or reset, because those only update an adapter that already exists and do nothing while
 * it is null. The three-argument setData sets the permission flags checked when a vote is
 * confirmed, and onSuccess sets isOpt so later confirmations are refused.
 */
package tech.pelvira.www.nani.widget.taolun

import android.app.AlertDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.toupiao
import tech.pelvira.www.nani.presenters.LikeLeitaiOrNotPresenter
import tech.pelvira.www.nani.widget.TipView

class TaolunAgrButton : RelativeLayout, presenterRe {

    var adapter: TaolunAgrAdapter? = null

    /**
     * Set only by the three-argument setData, so a vote is refused until that call allows it.
     */
    var  canOpt = false

    var isShow = false

    /**
     * True once the user has voted; set from setNums, setData or a successful submission.
     */
    var isOpt = false

    var backOpt: ArrayList<toupiao> = ArrayList()

    /**
     * Holds the 1-based number of the option last submitted.
     */
    var  typeS = 0

    lateinit var likeArgOrNotPresenter: LikeLeitaiOrNotPresenter

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(),R.layout.like_taolun,this)
        // The view passes itself, so the presenter's results arrive in onSuccess, onFail and the
        // other callbacks below.
        likeArgOrNotPresenter= LikeLeitaiOrNotPresenter(this)
        backOpt = ArrayList()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(),R.layout.like_taolun,this)
        likeArgOrNotPresenter= LikeLeitaiOrNotPresenter(this)
        backOpt = ArrayList()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(),R.layout.like_taolun,this)
        likeArgOrNotPresenter = LikeLeitaiOrNotPresenter(this)
        backOpt = ArrayList()
    }


    fun setChanage(chanageData: chanage) {
        // Single-row horizontal list of vote options
        val glm = GridLayoutManager(context, 1)
        glm.orientation = RecyclerView.HORIZONTAL
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = glm;
        this.adapter = TaolunAgrAdapter(chanageData,object : OnItemClickListener {
            override fun onclick(text :String,index :Int) {
                AlertDialog.Builder(this@TaolunAgrButton.context).setMessage("确认投票?")
                    .setNegativeButton("放弃") { _, _ ->

                    }

                    .setPositiveButton("确定") { _, _ ->
                        if (!canOpt || isOpt){
                            TipView.getInstance()?.show("您没权限投票")
                            return@setPositiveButton
                        }
                        // The adapter index is 0-based and the submitted option is 1-based, e.g.
                        // index 2 sends option 3.
                        typeS=index+1
                        likeArgOrNotPresenter.submitChanage(chanageData.id,index+1)

                    }

                    .show()


            }
        })
        val rvs = findViewById<RecyclerView>(R.id.recyclerView)
        rvs.adapter=adapter
    }

    fun reset(){
        backOpt = ArrayList()
        this.isShow=false
        this.isOpt=false
        adapter?.setToupiao(arrayListOf())
        // A blank toupiao replaces the previous top option so no real item stays marked as the
        // maximum.
        adapter?.setMaxItem(toupiao())
        adapter?.notifyDataSetChanged()
    }

    fun setData(backOpt: ArrayList<toupiao>) {

        this.backOpt = backOpt
        this.isShow=true
        // Starts from a blank toupiao and uses strict >, so ties keep the earlier option, and if
        // no option exceeds the blank item's total, the blank item stays the maximum.
        var max : toupiao = toupiao()

        // Find the option with the most votes
        for (toupiao in backOpt){
            if (toupiao.total>max.total){
                max=toupiao
            }
        }

        adapter?.setToupiao(backOpt)
        adapter?.setMaxItem(max)
        adapter?.notifyDataSetChanged()

    }

    /**
     * The older room's form: nums numbered seats to vote for in room chanageId; isOpt 1 when the
     * user has voted already.
     */
    fun setNums(nums: Int, chanageId: Int, isOpt: Int) {
        setChanage(chanage().also {
            it.id = chanageId
            it.type = 1
            // Integer division, e.g. nums 7 gives saizhi 3.
            it.saizhi = nums / 2
        })
        this.isOpt = isOpt == 1
    }

    /**
     * The older room's form: the votes so far, with type 0 while the vote is open (a user who has
     * not voted, isOpt 0, may vote) and 1 once the room has ended.
     */
    fun setData(isOpt: Int, backOpt: ArrayList<toupiao>, type: Int) {
        this.isOpt = isOpt == 1
        // Voting is allowed only while open and not yet voted, e.g. type 0 with isOpt 0 gives
        // true, type 1 gives false.
        canOpt = type == 0 && isOpt == 0
        setData(backOpt)
    }

    override fun onSuccess(item: returnData) {
        TipView.getInstance()?.show("投票成功")
        // Later confirmations now fail the isOpt check and show the no-permission tip.
        this.isOpt=true

    }

    override fun onLoading(title: String, num: Float) {

    }

    override fun onFail(msg: String) {
        TipView.getInstance()?.show(msg,1)

    }

    override fun onFinnally() {


    }
}
