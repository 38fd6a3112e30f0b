/*
 * Shows a member's profile details as a fixed set of RecyclerView rows: gifts, a second
 * gift-related list, relations, ratings and, for some profiles, a row of paid services. The
 * adapter holds one userinfo in data, and every inner holder reads that shared object (and the
 * hosting fragment) when it binds, so data must be assigned before the list is refreshed. The row
 * index is also used as the view type, so onCreateViewHolder and onBindViewHolder pick matching
 * holder classes from the position alone. Holders open popups, dialogs or other activities on
 * click, and one holder posts a new impression over the network with Fuel and Gson.
 */
package tech.pelvira.www.nani.ui.fragments.center.basic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Reader

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.models.urls.datamodel.MemberTag
import tech.pelvira.www.nani.models.urls.datamodel.userinfo
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.ui.activitys.PopYinxiangListAdapter
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.fragments.deal.MakeDealActivity
import tech.pelvira.www.nani.ui.groups.GroupCenterActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.gift.GiftList1Adapter
import tech.pelvira.www.nani.widget.gift.RelationListAdapter
import tech.pelvira.www.nani.widget.gift.ShouhuListAdapter
import tech.pelvira.www.nani.widget.tag.TagList

/**
 * The fragment supplies the context for inflating views and starting activities, and its activity
 * window for popups and dialogs; requireContext and requireActivity calls throw if it is detached.
 */
class BasicInfoAdapter (private val fragment: BaseFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Shared by every inner holder at bind time; replacing it does not rebind rows by itself, so
     * the caller has to notify the adapter afterwards.
     */
    var data : userinfo = userinfo()

    /**
     * Because getItemViewType returns the position, viewType 0 to 3 map to rows 0 to 3, and any
     * other value (only 4 is produced) falls to the service layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType :Int) : RecyclerView.ViewHolder{
        when(viewType) {
            0 -> {
                val view=LayoutInflater.from(fragment.context).inflate(R.layout.basicinfo_gift,viewGroup,false)
                return recyclerViewHolder2(view)
            }
            1 -> {
                val view=LayoutInflater.from(fragment.context).inflate(R.layout.basicinfo_shouhu,viewGroup,false)
                return recyclerViewHolder5(view)
            }
            2 -> {
                val view=LayoutInflater.from(fragment.context).inflate(R.layout.basicinfo_relations,viewGroup,false)
                return recyclerViewHolder3(view)
            }
            3 -> {
                val view=LayoutInflater.from(fragment.context).inflate(R.layout.basicinfo_pingjia,viewGroup,false)
                return recyclerViewHolder6(view)
            }
            else -> {
                val view=LayoutInflater.from(fragment.context).inflate(R.layout.basicinfo_service,viewGroup,false)
                return recyclerViewHolder4(view)

            }
        }

    }
    /**
     * Casts by position instead of by viewType, which only works while getItemViewType returns the
     * position unchanged; a different mapping would make these casts throw ClassCastException.
     */
    override fun onBindViewHolder(viewHolder:RecyclerView.ViewHolder,position :Int){

        when(position) {
            0 -> {
                val holderViewHolder=viewHolder as recyclerViewHolder2
                holderViewHolder.bindData()
            }
            1 -> {
                val holderViewHolder=viewHolder as recyclerViewHolder5
                holderViewHolder.bindData()

            }
            2 -> {
                val holderViewHolder=viewHolder as recyclerViewHolder3
                holderViewHolder.bindData()
            }
            3 -> {
                val holderViewHolder=viewHolder as recyclerViewHolder6
                holderViewHolder.bindData()
            }
            4 -> {
                val holderViewHolder=viewHolder as recyclerViewHolder4
                holderViewHolder.bindData()

            }
        }

    }
    /**
     * The fifth row (services) exists only when isEditor() returns 1; otherwise position 4 is
     * never created or bound.
     */
    override fun getItemCount()= if(data.isEditor()==1) 5 else 4

    /**
     * Each row has its own layout, so the index doubles as the view type and no two rows share a
     * recycled holder.
     */
    override fun getItemViewType(position: Int) = position


    /**
     * Holder for the impressions (tag) row; none of the branches of onCreateViewHolder creates it,
     * and its methods are called from outside this class through the click listeners it passes on.
     */
    inner class recyclerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        lateinit var yinxiang : LinearLayout
        lateinit var yinxiangImg : ImageView
        lateinit var yinxiangText : MyTextView
        lateinit var countB : MyTextView
        lateinit var noData : MyTextView
        lateinit var tagList : TagList
        lateinit var checkMore : RelativeLayout
        lateinit var goldText : MyTextView
        init {
            yinxiang= itemView.findViewById(R.id.yinxiang)
            yinxiangImg = itemView.findViewById(R.id.yinxiangImg)
            yinxiangText= itemView.findViewById(R.id.yinxiangText)
            countB= itemView.findViewById(R.id.countB)
            noData= itemView.findViewById(R.id.noData)
            tagList= itemView.findViewById(R.id.tagList)
            checkMore=itemView.findViewById(R.id.checkMore)
            goldText =itemView.findViewById(R.id.goldText)
        }

        /**
         * Rebuilds the tag chips and counters from the current data, for example after an
         * impression changes in a popup.
         */
        fun updateYin(){
            tagList.removeAllViews()
            var list = arrayListOf<String>()
            // Only tags with status 1 are shown, and at most the first five of them, each
            // formatted as "tag ·likes".
            data.tagList.forEach {
                if(it.status==1){
                    if(list.size<5)
                    list.add(it.tag+" ·"+it.likes)
                }
            }
            tagList.showTag(list)
            // i counts tags with status 0; the badge and the total below are derived from it.
            var i =0
            data.tagList.forEach {
                if(it.status==0){
                    i++
                }
            }
            // The pending count is shown only to the profile's owner and only when it is above
            // zero; in every other case the badge is hidden.
            if(data.id==AppApplication.userinfo.id&&i>0){
                countB.text=i.toString()
            }else countB.visibility=View.GONE
            // The total counts every tag whose status is not 0, e.g. 7 tags of which 2 have status
            // 0 gives 5.
            goldText.text="全部"+ (data.tagList.size-i)+"条印象"

        }

        /**
         * Opens a bottom popup listing every status-1 impression, in read-only mode (second
         * argument false).
         */
        fun showYinx() {
            val layoutInflater = LayoutInflater.from(fragment.context)
            val view = layoutInflater.inflate(R.layout.sub_detail_pop, fragment.activity?.window?.decorView as ViewGroup, false)

            val yinxiang = view.findViewById<RecyclerView>(2131231938)
            yinxiang.layoutManager = LinearLayoutManager(fragment.context)
            // Declared lateinit so the supplier lambda can refer to the adapter that is being
            // built in the same expression; the lambda only reads it later, after the assignment
            // has finished.
            lateinit var yinxiangListAdapter: PopYinxiangListAdapter
            val data = arrayListOf<MemberTag>()
            yinxiangListAdapter = PopYinxiangListAdapter(fragment.context, false, ShowYinxItemClickListener(data
                ,{
                    yinxiangListAdapter
                },this@BasicInfoAdapter,this@recyclerViewHolder) )

            // The list is passed to the click listener before it is filled; the listener keeps
            // that same list instance, so it sees the entries added here.
            this@BasicInfoAdapter.data.tagList.forEach {
                if(it.status==1){
                    data.add(it)
                }
            }
            yinxiangListAdapter.setList(data)
            yinxiang.adapter = yinxiangListAdapter
            util.popBottomCustomView(fragment.requireActivity() as Activity, view)
        }


        /**
         * Fills the impressions row and sets up what a tap on it does, which differs for the owner
         * and for other viewers.
         */
        fun bindData(){

            // Viewers of someone else's profile get the add icon and a plain label instead of the
            // owner's default look.
            if(data.id!=AppApplication.userinfo.id){
                yinxiangImg.setImageResource(R.drawable.addmore2)
                yinxiangText.text="印象"

            }

            var list = arrayListOf<String>()

            // With no tags at all, the else branch hides the chip list, shows the empty text and,
            // for the owner, hides the whole impressions button.
            if(data.tagList.size>0){

                // Counts status-0 tags as in updateYin, then collects up to five status-1 tags.
                var i =0
                data.tagList.forEach {
                    if(it.status==0){
                        i++
                    }
                }
                data.tagList.forEach {
                    if(it.status==1){
                        if(list.size<5)
                            list.add(it.tag+" ·"+it.likes)
                    }
                }

                // The nested if attaches only to the owner check: the badge appears just for the
                // owner with at least one status-0 tag.
                if(data.id==AppApplication.userinfo.id)
                    if(i>0){
                        countB.visibility=View.VISIBLE
                        countB.text=i.toString()
                    }

                // "See more" appears when more than four non-zero-status tags exist, e.g. 6
                // status-1 and 1 status-0 tags give 7 - 1 = 6 > 4, so the popup of the full list
                // becomes reachable.
                if(data.tagList.size-i>4){
                    goldText.text="全部"+ (data.tagList.size-i)+"条印象"
                    checkMore.visibility=View.VISIBLE
                    checkMore.setOnClickListener {
                        showYinx()
                    }
                }

                // The chip list is filled before its click listener is set, and the listener
                // receives this holder so it can call back into it.
                tagList.showTag(list)
                tagList.setOnClickListener(
                    BindTagClickListener(this@recyclerViewHolder))


            }else{
                tagList.visibility=View.GONE
                noData.visibility=View.VISIBLE
                if(data.id==AppApplication.userinfo.id){
                    yinxiang.visibility=View.GONE
                }

            }
            // The owner gets an editable list of all tags, and anyone else gets a dialog to submit
            // a new impression for this member.
            yinxiang.setOnClickListener OnClickListener@{
                if(data.id==AppApplication.userinfo.id){
                    val layoutInflater = LayoutInflater.from(fragment.context)
                    val view = layoutInflater.inflate(R.layout.sub_detail_pop, fragment.activity?.window?.decorView as ViewGroup, false)

                    val yinxiang = view.findViewById<RecyclerView>(2131231938)
                    yinxiang.layoutManager = LinearLayoutManager(fragment.context)
                    lateinit var yinxiangListAdapter: PopYinxiangListAdapter
                    // The editable variant (true) gets the whole tagList, status 0 included,
                    // unlike the read-only popup in showYinx.
                    yinxiangListAdapter = PopYinxiangListAdapter(fragment.context,true,BindYinxItemClickListener(this@BasicInfoAdapter,{
                        yinxiangListAdapter
                    },this@recyclerViewHolder) )
                    yinxiangListAdapter.setList(data.tagList)
                    yinxiang.adapter = yinxiangListAdapter
                    util.popBottomCustomView(fragment.requireActivity() as Activity, view)

                }else{
                    // alertDialog is local to each tap, so a new dialog is inflated and built
                    // every time the button is pressed.
                    var alertDialog:AlertDialog?=null

                    if (alertDialog == null) {
                        val inflate = LayoutInflater.from(fragment.context).inflate(R.layout.item_suiliao, fragment.requireActivity().window?.decorView as ViewGroup, false)
                        val sendBtn = inflate.findViewById<LoadingButton>(2131231805)
                        val content = inflate.findViewById<EditText>(2131232298)
                        sendBtn.text = "添加"
                        content.hint = "印象..."
                        // The listener is registered before alertDialog is assigned; this works
                        // because it can only run after show(), by which time the variable holds
                        // the dialog.
                        sendBtn.setOnClickListener {
                            // isLoading is set just before the request and cleared in its
                            // callback, so taps while a request is in flight are ignored.
                            if(sendBtn.isLoading){
                                return@setOnClickListener
                            }
                            // An empty entry shows a tip and sends nothing.
                            if(util.isEmpty(content.text)){
                                util.showTip("内容不为空")
                                return@setOnClickListener
                            }
                            val text = content.text.toString()

                            sendBtn.isLoading=true
                            // Posts the member id and text as form parameters and parses the body
                            // into res_general with Gson; error 0 counts as success.
                            Fuel.post("/addYinxiang", listOf("memberId" to data.id,"text" to text)).response(object: ResponseDeserializable<res_general> {
                                override fun deserialize(reader: Reader) = Gson().fromJson<res_general>(reader, object : TypeToken<res_general>() {}.type)
                            }){_,_,result->
                                sendBtn.isLoading=false
                                // On success the dialog closes; a non-zero error shows the
                                // server's message and leaves the dialog open for another try.
                                result.success {
                                    if (it.error == 0) {
                                        util.showTip("已发送")
                                        alertDialog?.dismiss()

                                    } else {
                                        util.showTip(it.message)
                                    }
                                }
                                // Transport or parse failures show a generic network tip, and the
                                // entered text remains in the field.
                                result.failure {
                                    util.showTip("网络异常，请稍后再试")
                                }
                            }
                        }
                        // The dialog wraps the inflated view and is only created here; show()
                        // below displays it.
                        alertDialog = with(AlertDialog.Builder(fragment.requireActivity() as Context)) {
                            setView(inflate)
                            create()
                        }
                    }
                    alertDialog?.show()
                }

            }


        }

    }


    /**
     * Holder for the member's group; none of the branches of onCreateViewHolder creates it.
     */
    inner class recyclerViewHolder1(itemView: View): RecyclerView.ViewHolder(itemView) {
        lateinit var groupB : LinearLayout
        lateinit var groupHead : ImageView
        lateinit var groupName : MyTextView
        lateinit var noData : MyTextView
        init {
            noData= itemView.findViewById(R.id.noData)
            groupB= itemView.findViewById(R.id.groupB)
            groupHead= itemView.findViewById(R.id.groupHead)
            groupName= itemView.findViewById(R.id.groupName)
        }

        fun bindData(){

            // With no group id the group block is hidden and the empty text is shown; otherwise
            // the avatar and name are loaded and a tap opens the group screen with that id.
            if(util.isEmpty(data.groupId)){
                groupB.visibility=View.GONE
                noData.visibility=View.VISIBLE
            }else{
                GlideUtil.loadImage(fragment.requireContext(),data.groupHead,groupHead)
                groupName.text=data.groupName
                groupB.setOnClickListener OnClickListener@{

                    val intent = Intent(fragment.context, GroupCenterActivity::class.java).apply {
                        putExtra("groupId",data.groupId)
                    }
                    fragment.context?.startActivity(intent)

                }

            }

        }

    }


    /**
     * Gift row: shows how many gifts the member has out of the full gift catalogue, plus a
     * horizontal strip of them.
     */
    inner class recyclerViewHolder2(itemView: View): RecyclerView.ViewHolder(itemView) {
        lateinit var recyclerView : RecyclerView

        lateinit var noData : MyTextView
        lateinit var giftCount : MyTextView
        init {
            noData= itemView.findViewById(R.id.noData)
            giftCount= itemView.findViewById(R.id.giftCount)
            recyclerView= itemView.findViewById(R.id.recyclerView)
        }

        fun bindData(){

            // Both counts come from list sizes, e.g. 3 member gifts and a catalogue of 20 give
            // "3/20".
            giftCount.text=data.gifts.size.toString()+'/'+ util.giftList.size

            if(data.gifts.size==0){
                recyclerView.visibility=View.GONE
                noData.visibility=View.VISIBLE
            }else{
                // A new layout manager and adapter are made on every bind, and the adapter is
                // given the whole userinfo rather than just the gift list.
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                recyclerView.visibility=View.VISIBLE
                noData.visibility=View.GONE
                val galleryAdapter = GiftList1Adapter(fragment.requireContext())
                galleryAdapter.setData(data)
                recyclerView.adapter= galleryAdapter

            }



        }

    }

    /**
     * Relations row: a horizontal strip of relations, or the empty text when there are none.
     */
    inner class recyclerViewHolder3(itemView: View): RecyclerView.ViewHolder(itemView) {
        lateinit var recyclerView : RecyclerView
        lateinit var noData : MyTextView
        lateinit var sendBtn : LinearLayout
        init {
            noData= itemView.findViewById(R.id.noData)
            recyclerView= itemView.findViewById(R.id.recyclerView)
            sendBtn= itemView.findViewById(R.id.sendBtn)
        }

        fun bindData(){
            if(data.relations.size==0){
                recyclerView.visibility=View.GONE
                noData.visibility=View.VISIBLE
            }else{
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                recyclerView.visibility=View.VISIBLE
                noData.visibility=View.GONE
                val galleryAdapter = RelationListAdapter(fragment.requireContext())
                galleryAdapter.setData(data)
                recyclerView.adapter= galleryAdapter

            }

            // The button is wired on both branches, so a web page for this member's relations can
            // be opened even when the list is empty.
            sendBtn.setOnClickListener OnClickListener@{
                val intent = Intent(fragment.context, WebActivity::class.java).apply {
                    putExtra("type","关系")
                    putExtra("memberId",data.id)
                }
                fragment.context?.startActivity(intent)

            }

        }

    }

    /**
     * Services row, present only when getItemCount returns 5; each paid service gets its own
     * button that leads to a deal screen.
     */
    inner class recyclerViewHolder4(itemView: View): RecyclerView.ViewHolder(itemView) {
        lateinit var noData : MyTextView
        lateinit var sendBtn : LinearLayout

        lateinit var yuegaoBtn : MyTextView
        lateinit var peilianBtn : MyTextView
        lateinit var mobianBtn : MyTextView
        lateinit var pingweiBtn : MyTextView

        init {
            noData= itemView.findViewById(R.id.noData)
            sendBtn= itemView.findViewById(R.id.sendBtn)

            yuegaoBtn= itemView.findViewById(R.id.yuegaoBtn)
            peilianBtn= itemView.findViewById(R.id.peilianBtn)
            mobianBtn= itemView.findViewById(R.id.mobianBtn)
            pingweiBtn= itemView.findViewById(R.id.pingweiBtn)

        }

        fun bindData(){

            // Only the profile's owner sees the button that opens the web page for setting up
            // services.
            if (data.id==AppApplication.userinfo.id){
                sendBtn.visibility=View.VISIBLE
                sendBtn.setOnClickListener OnClickListener@{

                    val intent = Intent(fragment.context, WebActivity::class.java).apply {
                        putExtra("type","设置服务")
                    }
                    fragment.context?.startActivity(intent)

                }

            }else{
                sendBtn.visibility=View.GONE
            }


            // Every button starts hidden and the empty text visible, so a rebind never keeps a
            // button from earlier data.
            noData.visibility=View.VISIBLE
            yuegaoBtn.visibility=View.GONE
            peilianBtn.visibility=View.GONE
            mobianBtn.visibility=View.GONE
            pingweiBtn.visibility=View.GONE
            // A service is offered only when its price is above zero; its button shows the price
            // and sends the matching service id to MakeDealActivity. For example, manuscriptGolds
            // 50 with the other prices at 0 shows just this button and hides the empty text.
            if(data.manuscriptGolds>0){

                yuegaoBtn.text="约稿(${data.manuscriptGolds}论否币/篇)"
                yuegaoBtn.visibility=View.VISIBLE
                yuegaoBtn.setOnClickListener OnClickListener@{

                    val intent = Intent(fragment.context, MakeDealActivity::class.java).apply {
                        putExtra("service_id",data.manuscriptId)
                    }
                    fragment.context?.startActivity(intent)

                }
                noData.visibility=View.GONE
            }
            if(data.sparringGolds>0){
                peilianBtn.visibility=View.VISIBLE
                peilianBtn.text="教练(${data.sparringGolds}论否币/场)"

                peilianBtn.setOnClickListener OnClickListener@{

                    val intent = Intent(fragment.context, MakeDealActivity::class.java).apply {
                        putExtra("service_id",data.sparringId)
                    }
                    fragment.context?.startActivity(intent)

                }
                noData.visibility=View.GONE
            }
            if(data.mobianGolds>0){
                mobianBtn.visibility=View.VISIBLE
                mobianBtn.text="模辩(${data.mobianGolds}论否币/场)"

                mobianBtn.setOnClickListener OnClickListener@{

                    val intent = Intent(fragment.context, MakeDealActivity::class.java).apply {
                        putExtra("service_id",data.mobianId)
                    }
                    fragment.context?.startActivity(intent)

                }
                noData.visibility=View.GONE
            }
            if(data.pingweiGolds>0){
                pingweiBtn.visibility=View.VISIBLE
                pingweiBtn.text="评委(${data.pingweiGolds}论否币/场)"

                pingweiBtn.setOnClickListener OnClickListener@{

                    val intent = Intent(fragment.context, MakeDealActivity::class.java).apply {
                        putExtra("service_id",data.pingweiId)
                    }
                    fragment.context?.startActivity(intent)

                }
                noData.visibility=View.GONE
            }



        }

    }

    /**
     * Second horizontal list row, built from data.shouhu in the same way as the gift and relation
     * rows.
     */
    inner class recyclerViewHolder5(itemView: View): RecyclerView.ViewHolder(itemView) {
        lateinit var recyclerView : RecyclerView
        lateinit var noData : MyTextView
        init {
            noData= itemView.findViewById(R.id.noData)
            recyclerView= itemView.findViewById(R.id.recyclerView)
        }

        fun bindData(){
            if(data.shouhu.size==0){
                recyclerView.visibility=View.GONE
                noData.visibility=View.VISIBLE
            }else{
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                recyclerView.visibility=View.VISIBLE
                noData.visibility=View.GONE
                val galleryAdapter = ShouhuListAdapter(fragment.requireContext())
                galleryAdapter.setData(data)
                recyclerView.adapter= galleryAdapter

            }

        }

    }


    /**
     * Rating row with four optional blocks: three numeric scores, each with the number of people
     * who gave it, and one character label with its approval count.
     */
    inner class recyclerViewHolder6(itemView: View): RecyclerView.ViewHolder(itemView) {
        lateinit var haogan : LinearLayout
        lateinit var haoganBtn : MyTextView
        lateinit var haoganText : MyTextView

        lateinit var character : LinearLayout
        lateinit var rengeBtn : MyTextView
        lateinit var rengeText : MyTextView

        lateinit var pingwei1 : LinearLayout
        lateinit var pingweiBtn : MyTextView
        lateinit var pingweiText : MyTextView

        lateinit var leader : LinearLayout
        lateinit var leaderBtn : MyTextView
        lateinit var leaderText : MyTextView

        init {

            haogan= itemView.findViewById(R.id.haogan)
            haoganBtn= itemView.findViewById(R.id.haoganBtn)
            haoganText= itemView.findViewById(R.id.haoganText)

            character= itemView.findViewById(R.id.character)
            rengeBtn= itemView.findViewById(R.id.rengeBtn)
            rengeText= itemView.findViewById(R.id.rengeText)

            pingwei1= itemView.findViewById(R.id.pingwei1)
            pingweiBtn= itemView.findViewById(R.id.pingweiBtn)
            pingweiText= itemView.findViewById(R.id.pingweiText)

            leader= itemView.findViewById(R.id.leader)
            leaderBtn= itemView.findViewById(R.id.leaderBtn)
            leaderText= itemView.findViewById(R.id.leaderText)

        }

        fun bindData(){

            // Each score block is shown only when its score is above zero, so a score of 0 or
            // below hides it along with its count.
            if(data.scores>0){
                haoganBtn.text="${data.scores}好感"
                haoganText.text="${data.scoresNum}人评价"
                haogan.visibility=View.VISIBLE

            }else{
                haogan.visibility=View.GONE
            }

            if(data.scores_pingwei>0){
                pingweiBtn.text="${data.scores_pingwei}好感"
                pingweiText.text="${data.scoresPingweiNum}人评价"
                pingwei1.visibility=View.VISIBLE

            }else{
                pingwei1.visibility=View.GONE
            }

            if(data.scores_leader>0){
                leaderBtn.text="${data.scores_leader}好感"
                leaderText.text="${data.scoresLeaderNum}人评价"
                leader.visibility=View.VISIBLE

            }else{
                leader.visibility=View.GONE
            }

            // The character block depends on whether the text is empty, not on a number; rengeBtn
            // shows the label and rengeText the number of people who agree.
            if(!util.isEmpty(data.character)){
                character.visibility=View.VISIBLE
                rengeText.text="${data.characterNum}人认可"
                rengeBtn.text="${data.character}"

            }else{
                character.visibility=View.GONE
            }

        }

    }



}
