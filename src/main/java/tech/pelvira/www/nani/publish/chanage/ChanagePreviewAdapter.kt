/*
 * Renders a preview of one chanage record as a single header row: the adapter always reports one
 * item, always inflates preview_chanage_head, and the holder's bindData reads the adapter's shared
 * data field each time it binds. bindData first fills the optional AI-judge fee block, then picks
 * one of two layouts: the personal booking view when isPersonal is 1, or else the debate view with
 * cover image, article excerpt, argument rows and applicant lists. No user action is handled here;
 * every click is forwarded to the OnItemClick3Listener as a string key such as "buyai",
 * "cancelbuyai", "赛制", "yaoqing", "2", "3" or "4", sometimes with an id and index. setData only
 * swaps the field, so a new record shows up on the next bind.
 */
package tech.pelvira.www.nani.publish.chanage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.fragments.chanage.ApplyListAdapter
import tech.pelvira.www.nani.fragments.chanage.ApplyListGroupAdapter
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.Argus
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

class ChanagePreviewAdapter(val context: Context, private val listener: OnItemClick3Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The setter is renamed on the JVM because the property's default setter and the explicit
     * setData(chanage) below would otherwise have the same JVM signature and fail to compile.
     */
    @set:JvmName("dataValue")
    var data: chanage = chanage()

    /**
     * Only replaces the record; it does not notify the RecyclerView, so what is on screen changes
     * only when the row is bound again.
     */
    fun setData(data: chanage) {
        this.data = data
    }

    /**
     * The base implementation returns 0 for every position, so every row shares one view type and
     * onCreateViewHolder can ignore viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * Always builds the header holder from preview_chanage_head, whatever viewType is passed.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return recyclerViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.preview_chanage_head,
                        viewGroup,
                        false
                )
        )

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData()
    }

    /**
     * The whole record is shown as one row, so position is never used when binding.
     */
    override fun getItemCount(): Int {
        return 1
    }


    /**
     * Each view is looked up once when the holder is created and reused on every bindData call.
     * Many views are only shown or hidden on some branches, so a view keeps whatever state the
     * layout or an earlier bind left when its branch is not taken.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val pingwei = itemView.findViewById<LinearLayout>(R.id.pingwei)
        private val pingweiZ = itemView.findViewById<LinearLayout>(R.id.pingweiZ)
        private val oneGold = itemView.findViewById<MyTextView>(R.id.oneGold)
        private val allBuy = itemView.findViewById<LinearLayout>(R.id.allBuy)
        private val allGold = itemView.findViewById<MyTextView>(R.id.allGold)
        private val yuyues = itemView.findViewById<MyTextView>(R.id.yuyues)
        private val applyListDiv = itemView.findViewById<LinearLayout>(R.id.applyListDiv)
        private val yuyueRecy = itemView.findViewById<RecyclerView>(R.id.yuyueRecy)
        private val yuyueTime = itemView.findViewById<MyTextView>(R.id.yuyueTime)
        private val nickname1 = itemView.findViewById<NickName>(R.id.nickname1)
        private val time1 = itemView.findViewById<TextView>(R.id.time1)
        private val head1 = itemView.findViewById<Head>(R.id.head1)
        private val bianlunL = itemView.findViewById<LinearLayout>(R.id.bianlunL)
        private val yuleL = itemView.findViewById<LinearLayout>(R.id.yuleL)
        private val quickRumen = itemView.findViewById<ImageView>(R.id.quickRumen)
        private val saishi = itemView.findViewById<ImageView>(R.id.saishiImg)
        private val isMulti = itemView.findViewById<MyTextView>(R.id.isMulti)
        private val fenzushuomin = itemView.findViewById<MyTextView>(R.id.fenzushuomin)
        private val shuomin = itemView.findViewById<MyTextView>(R.id.shuomin)
        private val remark = itemView.findViewById<TextView>(R.id.remark)
        private val remarkDiv = itemView.findViewById<LinearLayout>(R.id.remarkDiv)
        private val backDiv = itemView.findViewById<LinearLayout>(R.id.backDiv)
        private val des = itemView.findViewById<TextView>(R.id.des)
        private val nickname = itemView.findViewById<NickName>(R.id.nickname)
        private val time = itemView.findViewById<TextView>(R.id.time)
        private val head = itemView.findViewById<Head>(R.id.head)
        private val is_organize = itemView.findViewById<TextView>(R.id.is_organize)
        private val saizhi1 = itemView.findViewById<LinearLayout>(R.id.saizhi1)
        private val isSuiliao = itemView.findViewById<RelativeLayout>(R.id.isSuiliao)
        private val argus = itemView.findViewById<LinearLayout>(R.id.argus)
        private val bianlun = itemView.findViewById<LinearLayout>(R.id.bianlun)
        private val name = itemView.findViewById<TextView>(R.id.name)
        private val nameBtn = itemView.findViewById<LinearLayout>(R.id.nameBtn)
        private val planTime = itemView.findViewById<TextView>(R.id.planTime)
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val titleDiv = itemView.findViewById<LinearLayout>(R.id.titleDiv)
        private val applyList = itemView.findViewById<RecyclerView>(R.id.applyList)
        private val zhanduiList = itemView.findViewById<RecyclerView>(R.id.zhanduiList)

        /**
         * Builds the label shown in is_organize. A saizhi of 1 gives the surenju string alone; any
         * other value gives lurenju, a bullet and the text util.filterJiaose returns for level.
         */
        @SuppressLint("SetTextI18n")
        fun filterType(saizhi: Int, level: Int): String {
            return if (saizhi == 1)
                context.getString(R.string.surenju)
            else
                context.getString(R.string.lurenju) + " • " + util.filterJiaose(level)

        }

        @SuppressLint("SetTextI18n")
        fun bindData() {

            // AI-judge block: the total fee is the per-voice fee times the number of roles with
            // voice switched on, and the buttons depend on whether the fee is already paid and by
            // whom.
            if (data.isAi == 1) {
                pingwei.visibility = View.VISIBLE
                pingweiZ.visibility = View.GONE
                // Counts roleList entries whose is_voice is 1; an empty list gives 0.
                var counts=0
                data.roleList.forEach {
                    if (it.is_voice ==1){
                      counts++
                    }
                }
                // Only counts of 2, 4, 6 or 8 rewrite allGold. For example aiGold 5 with four
                // voiced roles shows zanzhu, 20, then lunfoubi. Any other count leaves the
                // previous text in place.
                when (counts) {
                    2 -> {
                        allGold.text =
                            context.getString(R.string.zanzhu) + " " + data.aiGold * 2 + " " + context.getString(
                                R.string.lunfoubi
                            )
                    }
                    4 -> {
                        allGold.text =
                            context.getString(R.string.zanzhu) + " " + data.aiGold * 4 + " " + context.getString(
                                R.string.lunfoubi
                            )
                    }
                    6 -> {
                        allGold.text =
                            context.getString(R.string.zanzhu) + " " + data.aiGold * 6 + " " + context.getString(
                                R.string.lunfoubi
                            )
                    }
                    8 -> {
                        allGold.text =
                            context.getString(R.string.zanzhu) + " " + data.aiGold * 8 + " " + context.getString(
                                R.string.lunfoubi
                            )
                    }
                }

                // is_zhuanxie takes precedence over is_voice: oneGold is shown with its text and
                // click listener untouched.
                if (data.is_zhuanxie == 1) {
                    oneGold.visibility = View.VISIBLE
                    allBuy.visibility = View.GONE
                } else if (data.is_voice == 1) {

                    // Only the member who paid sees the tappable text that sends "cancelbuyai";
                    // everyone else gets the plain paid notice.
                    if (data.pingweiMemberId == AppApplication.userinfo.id) {
                        oneGold.text = data.pingweiNickname + " " + context.getString(R.string.yizhifupingweifeidianji)
                        oneGold.setOnClickListener {
                            listener.onclick("cancelbuyai")
                        }
                    } else {
                        oneGold.text = data.pingweiNickname + "  " + context.getString(R.string.yizhifupingweifei)
                        // The listener is cleared because a rebound view could still hold the
                        // cancel lambda from an earlier bind.
                        oneGold.setOnClickListener(null)
                    }
                    oneGold.visibility = View.VISIBLE
                    allBuy.visibility = View.GONE
                } else {
                    oneGold.visibility = View.GONE
                    allBuy.visibility = View.VISIBLE
                    // The click is attached to allGold itself, not to the allBuy container, and
                    // sends "buyai" with no id.
                    allGold.setOnClickListener {
                        listener.onclick("buyai")
                    }
                }


            } else {
                pingwei.visibility = View.GONE
            }

            if (data.isPersonal == 1) {
                bianlunL.visibility = View.GONE
                yuleL.visibility = View.VISIBLE

                title.text = data.yuyueTitle

                isSuiliao.visibility = View.GONE

                // Cleared before adding the description view so that rebinding does not stack
                // duplicate children in argus.
                argus.removeAllViews()
                val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                params.topMargin = dp2px(10, context)
                val des = MyTextView(context)
                des.text = data.yuyueDes
                des.layoutParams = params
                des.setTextColor(context.getColor(R.color.lightColor))
                argus.addView(des)

                // The booked count is the size of data.apply, which is also the list handed to the
                // five-column grid below.
                yuyues.text = context.getString(R.string.yiyuyue) + " " + data.apply.size
                val adapter = YuyueListAdapter(context, data.apply)
                yuyueRecy.layoutManager = GridLayoutManager(context, 5)
                yuyueRecy.adapter = adapter
                this.nickname1.setText(
                    data.nickname,
                    data.level,
                    data.role,
                    data.membership
                )
                time1.text = TimeUtil.getTimeFormatText(data.createAt) + context.getString(R.string.chuangjian)
                head1.setData(data.head)
                head1.memberId = data.memberId
                head1.cornerId = data.cornerId
                yuyueTime.text = TimeUtil.getTimeFormatText(data.plan_time)


            } else {
                bianlunL.visibility = View.VISIBLE
                yuleL.visibility = View.GONE
                if (util.isEmpty(data.quickRumen)) {
                    quickRumen.visibility = View.GONE
                } else {
                    quickRumen.visibility = View.VISIBLE
                    GlideUtil.loadImage(context, data.quickRumen, quickRumen, true)

                    // Width and height are read from the image name. A name such as "img_800_400"
                    // splits into exactly three parts: [1] is the width and [2] is the height. Any
                    // other part count, including a name with an "@" suffix, or sizes that are not
                    // numbers or a zero width, falls back to full width by 200dp.
                    val chanageImg = data.quickRumen.split("_", "@")
                    val layoutParams: ViewGroup.LayoutParams = quickRumen.layoutParams   //取控件当前的布局参数
                    // Target width is the screen width minus 30dp. For example, a 1080px screen at
                    // density 3 gives 1080 - 90 = 990px.
                    val mWidth: Int = ScreenUtil.getScreenWidthPx(context) - dp2px(30, context)
                    if (chanageImg.size == 3 && (chanageImg[1].toIntOrNull() ?: 0) > 0 && chanageImg[2].toIntOrNull() != null) {
                        val w = chanageImg[1].toInt()
                        val h = chanageImg[2].toInt()
                        layoutParams.width = mWidth
                        // Height keeps the image's aspect ratio with integer division. For
                        // example, with mWidth 990 and parts 800 and 400, the height is 990 * 400
                        // / 800 = 495px.
                        layoutParams.height = mWidth * h / w
                        quickRumen.layoutParams = layoutParams //使设置好的布局参数应用到控件

                    } else {

                        // The fallback uses the same width as mWidth, with a fixed 200dp height.
                        layoutParams.width = ScreenUtil.getScreenWidthPx(context) - dp2px(30, context)
                        layoutParams.height = dp2px(200, context)
                        quickRumen.layoutParams = layoutParams
                    }
                }

                // backDiv is only made visible here; with an articleId of 0 its visibility and des
                // text stay as they were.
                if (data.articleId != 0) {
                    backDiv.visibility = View.VISIBLE
                    // Long articles are cut to their first 300 characters and the chakangengduo
                    // string is appended. Only that appended string becomes a blue clickable span
                    // that opens ArticleInfoActivity with this articleId. Shorter content is shown
                    // whole with no link.
                    if (len(data.articleContent) > 300) {
                        val text = data.articleContent.substring(0, 300)
                        val spannable = MySpannableString(
                                context,
                                text + context.getString(R.string.chakangengduo)
                        )
                        spannable
                                .first(context.getString(R.string.chakangengduo))
                                .onClick(
                                        this.des
                                ) {

                                    val intent = Intent(context, ArticleInfoActivity::class.java)
                                    intent.putExtra("articleId", data.articleId)
                                    context.startActivity(intent)

                                }
                                .textColor(R.color.colorBlue)
                        this.des.text = spannable

                    } else {
                        this.des.text = data.articleContent
                    }
                }

                if (util.isEmpty(data.remark)) {
                    remarkDiv.visibility = View.GONE
                } else {

                    remarkDiv.visibility = View.VISIBLE
                    remark.text = data.remark
                }

                // isMulti is shown if either flag is 1, but its text is replaced only for
                // saizhiYouxi. A saizhiMulti-only record keeps the layout's default text.
                if (data.saizhiMulti == 1 || data.saizhiYouxi == 1) {
                    if (data.saizhiYouxi == 1) {
                        isMulti.text = context.getString(R.string.buxianguanzhong)
                    }
                    isMulti.visibility = View.VISIBLE
                } else {
                    isMulti.visibility = View.GONE
                }

                this.nickname.setText(
                    data.nickname,
                    data.level,
                    data.role,
                    data.membership
                )
                time.text = TimeUtil.getTimeFormatText(data.createAt) + " " + context.getString(R.string.chuangjian)
                head.setData(data.head)
                head.memberId = data.memberId
                head.cornerId = data.cornerId

                // A value of 2 adds a two-column team grid built by ApplyListAdapter. Its clicks
                // are forwarded as "3" with both the id and the index.
                if (data.is_organize == 2) {
                    zhanduiList.visibility = View.VISIBLE
                    zhanduiList.layoutManager = GridLayoutManager(context, 2)
                    val adapter = ApplyListAdapter(context, data, true, object :
                        OnItemInt2ClickListener {
                        override fun onclick(id: Int, index: Int) {
                            listener.onclick("3", id, index)
                        }
                    })
                    zhanduiList.adapter = adapter
                    fenzushuomin.visibility = View.VISIBLE
                }
                // The raw is_organize value is passed as filterType's saizhi, so only a value of 1
                // gives the surenju label.
                is_organize.text = filterType(data.is_organize, data.chanage_level)
                if (data.is_organize == 1) {
                    applyListDiv.visibility = View.GONE
                    shuomin.visibility = View.GONE
                    shuomin.visibility = View.GONE
                }



                // Cleared first so repeated binds rebuild the argument rows instead of appending
                // to them.
                argus.removeAllViews()
                for (i in 0 until data.argus.size) {
                    val mArg: Any = data.argus[i]
                    // Every element must be an Argus; the cast throws ClassCastException
                    // otherwise, and after it the compiler treats mArg as Argus.
                    mArg as Argus


                    // Each argument becomes one horizontal row holding a label view and the
                    // argument text, 10dp below the previous row.
                    val childL = LinearLayout(context)
                    val params = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    params.topMargin = dp2px(10, context)
                    childL.layoutParams = params

                    val view1 = MyTextView(context)

                    // When saizhiTypeS is 0, the first two arguments are labelled as the
                    // affirmative and negative sides and later ones are numbered. For example,
                    // three arguments give zhengfang, fanfang and guandian 3. Any other
                    // saizhiTypeS numbers every argument from 1.
                    if (data.saizhiTypeS == 0) {   //正反方
                        when (i) {
                            0 -> view1.text = context.getString(R.string.zhengfang)
                            1 -> view1.text = context.getString(R.string.fanfang)
                            else -> view1.text = context.getString(R.string.guandian) + " " + (i + 1)
                        }
                    } else {
                        view1.text = context.getString(R.string.guandian) + " " + (i + 1)
                    }
                    view1.setTextColor(context.getColor(R.color.lightColor))
                    val view2 = MyTextView(context)
                    view2.text = mArg.text
                    val params2 = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                    // A 5dp start margin separates the argument text from its label.
                    params2.marginStart = dp2px(5, context)
                    view2.layoutParams = params2
                    view2.setTextColor(context.getColor(R.color.lightColor))
                    childL.addView(view1)
                    childL.addView(view2)
                    argus.addView(childL)
                }

                title.text = data.title
                planTime.text = TimeUtil.getTimeFormatText(data.plan_time)
                // With a subject the title row opens SubjectDetailActivity. Without one, isSuiliao
                // is hidden and the title row gets no click listener here.
                if (data.subjectId != 0) {
                    titleDiv.setOnClickListener {
                        val intent = Intent(context, SubjectDetailActivity::class.java)
                        intent.putExtra("subjectId", data.subjectId)
                        context.startActivity(intent)
                    }
                } else {
                    isSuiliao.visibility = View.GONE
                }
                name.text = data.name
                // Tapping the rule-set name forwards the "赛制" key with no id.
                nameBtn.setOnClickListener {
                    listener.onclick("赛制")
                }

                val adapter = ApplyListGroupAdapter(context, data, object : OnItemInt2ClickListener {
                    override fun onclick(id: Int, index: Int) {
                        // Applicant-list clicks are routed by index: 2 sends "yaoqing", 3 sends
                        // "4", and any other index sends "2". Each passes only the id, not the
                        // index.
                        when (index) {
                            2 -> listener.onclick("yaoqing", id)
                            3 -> listener.onclick("4", id)
                            else -> listener.onclick("2", id)
                        }
                    }
                })
                applyList.layoutManager = LinearLayoutManager(context)
                applyList.adapter = adapter
            }


        }
    }

    /**
     * A second holder type for a row whose name, xuhao and duration views are hidden and whose
     * canyu view shows the record's des text.
     */
    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name = itemView.findViewById<TextView>(R.id.name)
        private val xuhao = itemView.findViewById<TextView>(R.id.xuhao)
        private val canyu = itemView.findViewById<TextView>(R.id.canyu)
        private val duration = itemView.findViewById<TextView>(R.id.duration)

        /**
         * position is not read; the text comes from the adapter's shared data field.
         */
        fun bindData(position: Int) {
            xuhao.visibility = View.GONE
            name.visibility = View.GONE
            duration.visibility = View.GONE
            canyu.text = data.des

        }
    }


}
