/*
 * Shows one question and its answers in a RecyclerView: row 0 is the question and each later row
 * is one answer, with answer n at row n. getItemCount decides how many rows appear from the
 * question's id and type and the showResult flag. onBindViewHolder sends row 0 to the question
 * holder and row n to the answer holder with answers[n-1]. Both holders lay out comma-separated
 * images in a grid and open a full-screen preview on tap. Answer rows are either highlighted from
 * chooseIds, with taps forwarded to listener, or coloured as results once showResult is true.
 */
package tech.pelvira.www.nani.ui.question

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnItemIntClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Answer
import tech.pelvira.www.nani.models.urls.datamodel.Question
import tech.pelvira.www.nani.zhuti.ImgListItemAdapter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class QuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private val context: Context
    /**
     * Holds the question and its answers; rows are built from it on each bind, so call
     * notifyDataSetChanged after replacing it.
     */
    var data: Question = Question()
    var showResult: Boolean = false     //显示最后结果（已答完）
    /**
     * Receives the row position of a tapped answer, only while showResult is false.
     */
    var listener: OnItemIntClickListener
    /**
     * Holds row positions, not answer ids: the first answer is row 1, so choosing it means adding
     * 1 here.
     */
    var chooseIds: ArrayList<Int> = ArrayList()

    constructor(context: Context, listener: OnItemIntClickListener) : super() {
        this.context = context
        this.listener = listener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // View type equals the row position, so 0 always means the question row and any other
        // value means an answer row.
        if (viewType == 0) {
            val view: View = LayoutInflater.from(context).inflate(R.layout.question_item, viewGroup, false)
            holder = recyclerViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(context).inflate(R.layout.answer_item, viewGroup, false)
            holder = recyclerViewHolder1(view)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType: row 0 always gets a recyclerViewHolder and every
        // other row a recyclerViewHolder1.
        if(position==0){
            (viewHolder as recyclerViewHolder).bindData(data)
        }
        else {
            (viewHolder as recyclerViewHolder1).bindData(data.answers[position-1],position)
        }

    }

    override fun getItemCount(): Int {                      //只显示问题：1 显示答案：data.answers.size + 1
        // With 3 answers, type 0 and showResult false this gives 1 row; setting showResult or a
        // positive type gives 4.
        return if(data.id==0) 0 else if(data.type>0||showResult) data.answers.size + 1 else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Each row gets its own view type, so a holder is only reused for the same row number.
        return position
    }

    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var head: Head
        lateinit var nickname: NickName
        lateinit var name: MyTextView
        lateinit var imgList: RecyclerView

        fun bindData( data: Question){
            head.memberId = data.memberId
            head.cornerId = data.cornerId
            head.setData(data.head)
            nickname.setText(data.nickname, data.level, data.role, data.membership, true)
            name.setText(data.text)


            // Only the "image" type shows the grid; any other value hides it.
            if (data.questionType == "image") {
                imgList.visibility = View.VISIBLE
                val arrs = ArrayList(data.attachImg.split(","))
                // w is one third of the screen width minus dp2px(30); with a 1080 px screen and
                // dp2px returning 90, w is 330.
                val w = (ScreenUtil.getScreenWidthPx(context) - dp2px(30, context)) / 3
                if (arrs.size == 1) {
                    // A single image uses 1 span, and the list is narrowed to one cell width so
                    // the image stays cell-sized.
                    imgList.layoutManager = GridLayoutManager(context, 1)
                    imgList.layoutParams.width = w
                } else if (arrs.size == 2) {
                    // Two images get two spans in a list 2 * w wide, so each image keeps the same
                    // cell width as a single image.
                    imgList.layoutManager = GridLayoutManager(context, 2)
                    imgList.layoutParams.width = w * 2
                } else {
                    // Three or more images wrap in rows of three across the full width, for
                    // example 4 images give two rows.
                    imgList.layoutManager = GridLayoutManager(context, 3)
                    imgList.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // A new adapter is made on each bind, so the click handler always refers to this
                // bind's arrs.
                var imgListAdapter: ImgListItemAdapter = ImgListItemAdapter(context, false, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        val topActivity = ActivityUtil.getInstance().topActivity
                        // The preview opens only when ActivityUtil reports a top activity;
                        // otherwise the tap does nothing.
                        if (topActivity != null) {
                            ImagePreview
                                    .getInstance()
                                    .setShowDownButton(false)
                                    .setContext(topActivity)
                                    .setIndex(index)
                                    .setImageList(arrs)
                                    .setBigImageLongClickListener { context, view, position ->
                                        util.ImageLong(context, arrs[position])
                                        // Returning true marks the long press as handled after
                                        // util.ImageLong gets the URL at that preview position.
                                        true
                                    }
                                    .start()

                        }

                    }

                })

                imgList.adapter = imgListAdapter
                imgListAdapter.setList(arrs)
            } else {
                imgList.visibility = View.GONE
            }
        }


        init {
            // Views are looked up once per holder here, before any bindData call uses the lateinit
            // fields.
            head = itemView.findViewById(R.id.head)
            nickname = itemView.findViewById(R.id.nickname)
            name = itemView.findViewById(R.id.name)
            imgList = itemView.findViewById(R.id.imgList)
        }
    }

    inner class recyclerViewHolder1(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var text: MyTextView
        lateinit var xuhao: MyTextView
        lateinit var imgList: RecyclerView
        lateinit var content: LinearLayout

        fun bindData( data: Answer,position: Int){
            // The row position doubles as the answer's ordinal, so the first answer shows "1".
            xuhao.setText("$position")
            text.setText(data.text)
            if (data.answerType == "image") {
                imgList.visibility = View.VISIBLE
                // Splits attachImg and sizes the grid in the same way as the question row.
                val arrs = ArrayList(data.attachImg.split(","))
                val w = (ScreenUtil.getScreenWidthPx(context) - dp2px(30, context)) / 3
                if (arrs.size == 1) {
                    imgList.layoutManager = GridLayoutManager(context, 1)
                    imgList.layoutParams.width = w
                } else if (arrs.size == 2) {
                    imgList.layoutManager = GridLayoutManager(context, 2)
                    imgList.layoutParams.width = w * 2
                } else {
                    imgList.layoutManager = GridLayoutManager(context, 3)
                    imgList.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                var imgListAdapter: ImgListItemAdapter = ImgListItemAdapter(context, false, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        val topActivity = ActivityUtil.getInstance().topActivity
                        if (topActivity != null) {
                            ImagePreview
                                    .getInstance()
                                    .setShowDownButton(false)
                                    .setContext(topActivity)
                                    .setIndex(index)
                                    .setImageList(arrs)
                                    .setBigImageLongClickListener { context, view, position ->
                                        util.ImageLong(context, arrs[position])
                                        true
                                    }
                                    .start()

                        }

                    }

                })

                imgList.adapter = imgListAdapter
                imgListAdapter.setList(arrs)
            } else {
                imgList.visibility = View.GONE
            }

            if(showResult) {
                // A positive question type marks the answer with is_right 1 in green and any other
                // value in white.
                if(this@QuestionAdapter.data.type>0) {
                    if (data.is_right == 1)
                        content.setBackgroundResource(R.drawable.green_corner_border_10)
                    else
                        content.setBackgroundResource(R.drawable.white_corner_border_10)
                }
                else {
                    // For type 0 the ordinal label is replaced and the background cleared.
                    xuhao.setText("回答:")
                    content.setBackgroundResource(0)
                }
            }
            else {
                // Blue marks rows whose position is in chooseIds; a row is only re-coloured when
                // it is bound again.
                if(chooseIds.contains(position))
                    content.setBackgroundResource(R.drawable.blue_corner_border_10)
                else
                    content.setBackgroundResource(R.drawable.white_corner_border_10)
                // Sends the row position, not an answer id, so the receiver must subtract 1 to
                // index answers.
                content.setOnClickListener { view: View ->
                    this@QuestionAdapter.listener.onclick(position)
                }
            }

        }


        init {

            // Each view is found once here for the lifetime of the holder.
            xuhao=itemView.findViewById(R.id.xuhao)
            text = itemView.findViewById(R.id.text)
            imgList = itemView.findViewById(R.id.imgList)
            content = itemView.findViewById(R.id.content)
        }
    }

}
