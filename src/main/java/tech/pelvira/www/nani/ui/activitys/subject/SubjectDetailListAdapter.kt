/*
 * Shows a subject's detail page as a fixed list of five rows: a header, then four titled sections,
 * each wrapping a nested vertical RecyclerView for one of the subject's lists. getItemViewType
 * returns the position itself, so every row has its own view type, and onCreateViewHolder picks
 * the holder by position. A section whose list is empty gets a bare placeholder View instead of
 * the inflated subject_list layout. onBindViewHolder repeats the same size checks, so it never
 * casts that placeholder to a section holder. Each section holder builds a fresh nested adapter on
 * bind and shows a "more" link that opens WebActivity with extras naming the section.
 */
package tech.pelvira.www.nani.ui.activitys.subject

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.subject
import tech.pelvira.www.nani.presenters.UrlList
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.widget.headeritem

/**
 * data is a var, but nothing here calls a notify method, so a replaced subject only shows in rows
 * that are bound again; listener is handed down to the nested adapters.
 */
class SubjectDetailListAdapter(private val context: Context, var data: subject, private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The viewType equals the position, so case 0 is the header and cases 1 to 4 are the
        // chanageList, templateList, articleList and arguList sections, in that order.
        when(viewType){
            0->{
                val header=headeritem(context)
                return recyclerViewHolder(header)
            }
            1->{
                if(data.chanageList.size>0){
                    val view= LayoutInflater.from(context).inflate(R.layout.subject_list,viewGroup,false)
                    return recyclerViewHolder1(view)
                }
            }
            2->{
                if(data.templateList.size>0){
                    val view = LayoutInflater.from(context).inflate(R.layout.subject_list,viewGroup,false)
                    return recyclerViewHolder2(view)
                }
            }
            3->{
                if(data.articleList.size>0){
                    val view = LayoutInflater.from(context).inflate(R.layout.subject_list,viewGroup,false)
                    return recyclerViewHolder3(view)
                }
            }

            4->{
                if(data.arguList.size>0){
                    val view = LayoutInflater.from(context).inflate(R.layout.subject_list,viewGroup,false)
                    return recyclerViewHolder4(view)
                }
            }
        }
        // 没有数据的部分用空view占位
        val v= View(context)
        return recyclerViewHolder5(v)
    }

    /**
     * Holder for the empty placeholder; it has no bindData, and onBindViewHolder never casts it
     * because the list for its row is still empty.
     */
    inner class recyclerViewHolder5(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * The size checks here must stay identical to those in onCreateViewHolder, since they chose
     * the holder type for each position; for example, with templateList empty, position 2 holds a
     * recyclerViewHolder5 and the false check skips the cast.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        when(i){
            0->{
                (viewHolder as recyclerViewHolder).bindData()
            }
            1->{
                if(data.chanageList.size>0) {
                    (viewHolder as recyclerViewHolder1).bindData(i)
                }
            }

            2->{
                if(data.templateList.size>0){
                    (viewHolder as recyclerViewHolder2).bindData(i)
                }
            }

            3->{
                if(data.articleList.size>0){
                    (viewHolder as recyclerViewHolder3).bindData(i)
                }
            }

            4->{
                if(data.arguList.size>0){
                    (viewHolder as recyclerViewHolder4).bindData(i)
                }
            }
        }

    }

    /**
     * Returning the position makes each of the five rows its own type, so RecyclerView never
     * reuses a section holder for a different section.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Always five rows: one header and four sections, which are present even when their lists are
     * empty and then render as placeholders.
     */
    override fun getItemCount(): Int {
        return 5
    }

    /**
     * Header row; its itemView is the headeritem created in onCreateViewHolder, which receives the
     * whole subject.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData() {
            (itemView as headeritem).setData(data)
        }

    }
    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val name: TextView = itemView.findViewById(R.id.name)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        private val more: TextView = itemView.findViewById(R.id.more)

        /**
         * i is the adapter position and is unused; the title, nested list and more link all come
         * from data.
         */
        fun bindData(i: Int) {
            name.text = "语音房"

            // A new layout manager and adapter are set on every bind, so the nested list reflects
            // the current chanageList.
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = TiaoListAdapter(context,data.chanageList,listener)

            // The more link appears once the list has three or more items, so 3 items shows it and
            // 2 hides it; GONE also removes the space it takes up.
            if(data.chanageList.size>=3){
                more.visibility=View.VISIBLE
                more.setOnClickListener {

                    val intent=Intent(context,WebActivity::class.java)
                    intent.putExtra("type","语音房")
                    // This section passes a full url built from UrlList.CHANAGE and the subject
                    // id, so id 42 gives CHANAGE + "/list/new/42".
                    intent.putExtra("url",UrlList.CHANAGE+"/list/new/"+data.id)
                    context.startActivity(intent)

                }
            }else{
                more.visibility=View.GONE
            }

        }

    }

    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val name: TextView = itemView.findViewById(R.id.name)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        private val more: TextView = itemView.findViewById(R.id.more)

        fun bindData(i: Int) {
            name.text = "题目"


            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = TemplateListAdapter(context,data.templateList,listener)

            if(data.templateList.size>=3){
                more.visibility=View.VISIBLE

                more.setOnClickListener {

                    val intent=Intent(context,WebActivity::class.java)
                    intent.putExtra("type","题目")
                    // This section passes only the subject id and sends no url extra to
                    // WebActivity.
                    intent.putExtra("subjectId",data.id)
                    context.startActivity(intent)

                }
            }else{
                more.visibility=View.GONE
            }

        }

    }
    /**
     * Section backed by articleList; its more link sends a type string that differs from the title
     * it shows.
     */
    inner class recyclerViewHolder3(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val name: TextView = itemView.findViewById(R.id.name)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        private val more: TextView = itemView.findViewById(R.id.more)

        fun bindData(i: Int) {
            name.text = "笔记"



            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = ArticleListAdapter(context,data.articleList,listener)

            if(data.articleList.size>=3){
                more.visibility=View.VISIBLE
                more.setOnClickListener {

                    val intent=Intent(context,WebActivity::class.java)
                    intent.putExtra("type","主题笔记")
                    intent.putExtra("subjectId",data.id)
                    context.startActivity(intent)

                }
            }else{
                more.visibility=View.GONE
            }
        }

    }

    /**
     * Section backed by arguList, with the same layout and wiring as the other section holders.
     */
    inner class recyclerViewHolder4(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val name: TextView = itemView.findViewById(R.id.name)
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        private val more: TextView = itemView.findViewById(R.id.more)

        fun bindData(i: Int) {
            name.text = "观点"



            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = ArgumentListAdapter(context,data.arguList,listener)

            if(data.arguList.size>=30){
                more.visibility=View.VISIBLE
                more.setOnClickListener {

                    val intent=Intent(context,WebActivity::class.java)
                    intent.putExtra("type","主题观点")
                    intent.putExtra("subjectId",data.id)
                    context.startActivity(intent)

                }
            }else{
                more.visibility=View.GONE
            }
        }

    }

}
