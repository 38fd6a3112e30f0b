/*
 * Builds a debate-timer flow from editable steps, or from a predefined rule set picked in another
 * screen, and passes the result on for sound preview. The adapter holds the editable
 * CreateLiuchenItem list plus an optional chosen saizhi, and when chooseSaizhi is set it takes
 * precedence over the list. initData must run before the other methods, since it creates the
 * adapter that insertOne, deleteOne, createItem and onActivityResult all dereference. Both
 * launched activities use request code 20, and onActivityResult reacts only to results carrying a
 * saizhi.
 */
package tech.pelvira.www.nani.ui.fragments.jishiqi

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.chanagetime
import tech.pelvira.www.nani.models.urls.datamodel.jishiqi
import tech.pelvira.www.nani.models.urls.datamodel.keyvalues
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.ui.activitys.BaseReturnActivity
import tech.pelvira.www.nani.ui.fragments.publishSub.saizhi.CreateLiuchenItem
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util

class CreateMoshiFragment : BaseFragment() {
    /**
     * Created in initData; its item list and chooseSaizhi are the state shared by all methods
     * here.
     */
    lateinit var adapter: CreateMoshiAdapter
    var isLoading=false
    /**
     * Read from the launching intent in initData; the next-step handler fills a separate local
     * copy read from the same extra.
     */
    var data:jishiqi?=null
    override fun initView(): View? {
        val view=View.inflate(activity,R.layout.fragment_tiaozhan_sub,null)
        return view
    }

    /**
     * Called through the adapter's first callback, which supplies the tag; the new item's own
     * delete callback later removes it by that same tag.
     */
    fun insertOne(tag:String){
        activity?.let {
            // The keyboard is hidden only when some view currently holds focus.
            it.currentFocus?.also{currentFocus->
                AppUtil.hideInputMethod(requireContext(), currentFocus)
            }
        }

        var p=CreateLiuchenItem(context,4,object:OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                deleteOne(tag)
            }
        })
        p.refresh()
        adapter.list!!.add(p)
        p.tag=tag
        // Adding a custom step abandons a chosen rule set, so the whole list is redrawn instead of
        // a single insertion.
        if(adapter.chooseSaizhi!=null){
            adapter.chooseSaizhi=null
            adapter.notifyDataSetChanged()
        }else
            adapter.notifyItemInserted(adapter.list!!.size+1)
    }

    /**
     * Removes only the first item whose tag matches; an unmatched tag changes nothing.
     */
    fun deleteOne(tag:String){
        for(i in 0 until adapter.list!!.size){
            if(adapter.list!![i].tag!=null && adapter.list!![i].tag==tag){
                adapter.list!!.removeAt(i)
                // The notified position is the list index shifted by two.
                adapter.notifyItemRemoved(i+2)
                // Reassigning the adapter makes the RecyclerView rebind all rows after the
                // removal.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
                break
            }

        }
    }


    /**
     * Used when loading a predefined flow; the tag is the list size before adding, so successive
     * calls give "0", "1", "2" and so on. No adapter notification happens here, because the caller
     * refreshes once after all items are added.
     */
    fun createItem(key: chanagetime){
        var tag=adapter.list!!.size.toString()
        var p=CreateLiuchenItem(context,4,object:OnItemClickListener{
            override fun onclick(text: String, index: Int) {
                deleteOne(tag)
            }
        })
        p.setDefaultData(key)
        adapter.list!!.add(p)
        p.tag=tag
    }


    override fun initData() {

        activity?.let {

            it.findViewById<TextView>(R.id.mtitle).setTextColor(resources.getColor(R.color.colorBlue))
            it.findViewById<TextView>(R.id.mtitle).setText("使用说明")
            it.findViewById<TextView>(R.id.mtitle).setOnClickListener{
                AlertDialog.Builder(requireContext()).setTitle("使用说明").setMessage("关于大赛计时器\n" +
                        "为了方便辩手们更快的使用此计时器，我们专门收录了7种赛制，有：世锦赛赛制、新国辩赛制、捭阖杯赛制、学校校赛赛制、华语网辩赛制、武大金秋赛制和浙江省赛赛制，若以上赛制无法满足您的需求，可以点击“大赛计时器”中右上角的“创建”按钮，创建专属于您的计时器，创建后会保存到“论否计时器”内，方便您下次直接使用；若现阶段的计时器无法满足您的定制需求，可以私戳客服进行更改。\n" +
                        "关于定制计时器\n" +
                        "当您在定制计时器时，请填写“阶段环节”和下方的各项信息，确保计时器的顺利运行；在此定制计时器无法保存到软件内，下次使用时还需要您重新定制。\n" +
                        "计时模式详解\n" +
                        "“论否计时器”目前支持四种模式的计时:只对正方计时，只对反方计时，双方共用时间，双方分别计时。\n" +
                        "1.只对正\u00a0(反)方计时:该模式下只会对正(反)方计时，反(正)方计时功能将处于不可用的状态；\n" +
                        "2.双方共用时间:\u00a0该模式下双方共用正(反)设置框中的时间；\n" +
                        "3.双方分别计时:该模式下双方分别计时，本方时间用完则本方对应计时功能处于不可用状态，不可重新启用!\n" +
                        "铃声试听帮助\n" +
                        "计时过程中设置了四种提示铃声，分别为距离结束30s提示铃声，单次结束时间到提示铃声，总时间仅剩5s提示铃声和发言时间到警示铃声。单次结束时间到提示铃声响起时，该方辩手应停止发言，开始由另一方辩手发言并计时。\n" +
                        "注意:\u00a0如果试听某一铃声时点击下一个按钮过快，再次点击本按钮时会从上次未结束的点继续播放，直至该铃声播放完毕。\n" +
                        "祝您使用愉快\n")
                    .setNegativeButton("取消"
                    ) { dialog:DialogInterface, which:Int ->
                        dialog.dismiss()
                    }
                    .show()
            }
            data=it.intent.getParcelableExtra("extraKey")
            requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager= LinearLayoutManager(context)
            // Adds 10dp of space below every row.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(dp2px(10,requireContext())))
            adapter= CreateMoshiAdapter(requireContext(),object:OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    insertOne(text)
                }
            },object:OnItemClickListener{
                override fun onclick(text: String, index: Int) {
                    val intent= Intent(context,BaseReturnActivity::class.java)
                    intent.putExtra("type","预定义流程")
                    intent.putExtra("typeS",0)
                    intent.putExtra("typeS1",0)
                    startActivityForResult(intent,20)
                }
            })
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter

            // This local value shadows the field and is the one the click handler fills and
            // forwards.
            var data=it.intent.getParcelableExtra<jishiqi>("extraKey")
            it.findViewById<TextView>(R.id.nextStep).visibility=View.VISIBLE
            it.findViewById<TextView>(R.id.nextStep).setOnClickListener{

                // A chosen rule set is forwarded as is, with a null name replaced by an empty
                // string; only custom lists are validated.
                if(adapter.chooseSaizhi!=null){
                    data!!.name=if(adapter.chooseSaizhi?.name==null) "" else adapter.chooseSaizhi?.name!!
                    data!!.liuchen= adapter.chooseSaizhi?.list ?: ArrayList()

                }else{
                    // A custom flow needs at least two steps.
                    if(adapter.list!!.size<2){
                        myToast("流程不能少于2个")
                        return@setOnClickListener
                    }
                    // Reset on every click, so a list left partly filled by an aborted attempt is
                    // discarded.
                    data!!.liuchen= ArrayList()
                    var time=0
                    for(item in adapter.list!!){
                        var d=item.data
                        // Checks run in this order, and the first failing one shows its message
                        // and aborts the click.
                        if(d.name.length==0){myToast("流程尚未命名");return@setOnClickListener}
                        if(d.name.length>12){myToast("流程名不超过12个字符");return@setOnClickListener}
                        if(d.moshi==0){myToast("发言模式未选");return@setOnClickListener}
                        if(d.canyu.size==0){myToast("${d.name} 发言人未选");return@setOnClickListener}
                        if(d.agrTime==0 && d.oppTime==0 ){myToast("${d.name} 发言时长未选");return@setOnClickListener}

                        var p=""
                        for(key in d.canyu){
                            p+="|"+key.value
                        }
                        // Both sides' times are summed over all steps; for example steps of
                        // 1000/1000 and 2000/2000 total 6000, which passes, while 6001 is
                        // rejected.
                        time+=d.agrTime+d.oppTime
                        data!!.liuchen.add(d)
                    }
                    if(time>6000){
                        myToast("总时长不超过60分钟")
                        return@setOnClickListener
                    }
                }

                val intent=Intent(context, BaseReturnActivity::class.java)
                intent.putExtra("type","试听声音")
                intent.putExtra("extraKey",data)
                startActivityForResult(intent,20)
            }
        }

    }

    /**
     * Only the bottom offset is set, so space appears below each row and none above the first.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both launched activities share request code 20; cancelled results or results without an
        // intent are ignored.
        if(resultCode== Activity.RESULT_OK && requestCode==20 && data!=null){
            var p=data.getParcelableExtra<saizhi>("saizhi")
            // Existing steps and any chosen rule set are dropped before the new one is applied.
            adapter.list= ArrayList()
            adapter.chooseSaizhi=null
            for(item in p!!.list){
                // Items with empty types are skipped entirely and get neither canyu nor a row.
                if(util.isEmpty(item.types)) continue
                // Types is a "|"-separated list of codes "1" to "8"; other codes are ignored. With
                // typeS 0 the codes alternate affirmative and negative speakers in order, e.g.
                // "1|4" gives 正方一辩 and 反方二辩; otherwise they become numbered labels. Each entry
                // gets value 1.
                var list=item.types!!.split("|")
                var li=ArrayList<keyvalues>()
                for(key in list){

                    when(key){
                        "1"->li.add(keyvalues(if(p.typeS ==0) "正方一辩" else "一号",1))
                        "2"->li.add(keyvalues(if(p.typeS ==0) "反方一辩" else "二号",1))
                        "3"->li.add(keyvalues(if(p.typeS ==0) "正方二辩" else "三号",1))
                        "4"->li.add(keyvalues(if(p.typeS ==0) "反方二辩" else "四号",1))
                        "5"->li.add(keyvalues(if(p.typeS ==0) "正方三辩" else "五号",1))
                        "6"->li.add(keyvalues(if(p.typeS ==0) "反方三辩" else "六号",1))
                        "7"->li.add(keyvalues(if(p.typeS ==0) "正方四辩" else "七号",1))
                        "8"->li.add(keyvalues(if(p.typeS ==0) "反方四辩" else "八号",1))
                    }
                }
                item.canyu=li
                // A nonzero memberId turns every remaining step into an editable item.
                if(p.memberId!=0)createItem(item)
            }

            if(p.memberId!=0){
                adapter.notifyDataSetChanged()
            }else{
                // With memberId 0 the rule set is kept whole as chooseSaizhi and the list stays
                // empty; reassigning the adapter redraws everything.
                adapter.chooseSaizhi=p
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
            }

        }
    }


}
