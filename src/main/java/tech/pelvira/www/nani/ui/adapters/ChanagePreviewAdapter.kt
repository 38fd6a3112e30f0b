/*
 * Renders one preview header row for a `chanage` record inside a RecyclerView. The adapter always
 * reports a single item of view type 0, inflates preview_chanage_head for it, and the holder's
 * bindData reads the adapter's shared `data` field each time the row is bound. bindData first sets
 * up the paid-judge section when isAi is 1. It then takes either the personal branch (isPersonal
 * 1) or the full branch, which fills texts, images, template, article excerpt, argument rows and
 * nested apply lists. Some actions start activities through `context`; the rest are reported to
 * the listener as string keys, sometimes with integer arguments.
 */
package tech.pelvira.www.nani.ui.adapters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.shinichi.library.ImagePreview
import com.kyleduo.switchbutton.SwitchButton
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.article.ArticleInfoActivity
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.intl.OnItemInt2ClickListener
import tech.pelvira.www.nani.models.urls.datamodel.SaizhiTemplate
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.ui.activitys.WebActivity
import tech.pelvira.www.nani.ui.activitys.subject.SubjectDetailActivity
import tech.pelvira.www.nani.ui.fragments.chanage.ApplyListAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.ApplyListGroupAdapter
import tech.pelvira.www.nani.ui.fragments.chanage.YuyueListAdapter
import tech.pelvira.www.nani.ui.fragments.liuchen.saizhitemplate.TemplateItem
import tech.pelvira.www.nani.ui.saishi.SaishiCenterActivity
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.MySpannableString
import tech.pelvira.www.nani.utils.ScreenUtil
import tech.pelvira.www.nani.utils.TimeUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.Head
import tech.pelvira.www.nani.widget.MyTextView
import tech.pelvira.www.nani.widget.NickName

/**
 * `context` builds the views created in code, resolves colours and dp sizes, and starts
 * activities. `listener` receives every string-keyed event raised from the row or from its nested
 * adapters.
 */
class ChanagePreviewAdapter(val context: Context,
                            private val listener: OnItemClick3Listener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts as an empty chanage() so a bind before assignment still has an object to read. The
     * row shows whatever object is here at bind time, so after replacing it the row has to be
     * rebound to redraw.
     */
    var data: chanage = chanage()
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout's params resolve.
        return recyclerViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.preview_chanage_head, viewGroup, false))
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates recyclerViewHolder. Position is
     * ignored since there is only one row.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as recyclerViewHolder).bindData()
    }

    /**
     * Exactly one row: the whole preview is a single header item.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * A single view type, matching onCreateViewHolder, which ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Looks up all views once, at construction. The layout must contain every id used here; fields
     * with an explicitly declared type fail at construction if their id is missing.
     */
    inner class recyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var head: Head = itemView.findViewById<Head>(R.id.head)
        private var time: TextView = itemView.findViewById<TextView>(R.id.time)
        private var nickname: NickName = itemView.findViewById<NickName>(R.id.nickname)
        private var remark: TextView = itemView.findViewById<TextView>(R.id.remark)
        private var title: TextView = itemView.findViewById<TextView>(R.id.title)
        private var planTime = itemView.findViewById<TextView>(R.id.planTime)
        private var des: TextView = itemView.findViewById<TextView>(R.id.des)
        private var is_organize = itemView.findViewById<TextView>(R.id.is_organize)
        private var zhanduiList = itemView.findViewById<RecyclerView>(R.id.zhanduiList)
        private var name = itemView.findViewById<TextView>(R.id.name)
        private var shuomin = itemView.findViewById<MyTextView>(R.id.shuomin)
        private var backDiv = itemView.findViewById<LinearLayout>(R.id.backDiv)
        private var remarkDiv: LinearLayout = itemView.findViewById<LinearLayout>(R.id.remarkDiv)

        private var applyList = itemView.findViewById<RecyclerView>(R.id.applyList)
        private var saizhi1 = itemView.findViewById<LinearLayout>(R.id.saizhi1)
        private var serviceB = itemView.findViewById<MyTextView>(R.id.serviceB)
        private var titleDiv = itemView.findViewById<LinearLayout>(R.id.titleDiv)
        private var isMulti = itemView.findViewById<MyTextView>(R.id.isMulti)
        private var fenzushuomin = itemView.findViewById<MyTextView>(R.id.fenzushuomin)
        private var isSuiliao = itemView.findViewById<RelativeLayout>(R.id.isSuiliao)
        private var argus: LinearLayout = itemView.findViewById<LinearLayout>(R.id.argus)
        private var bianlun: LinearLayout = itemView.findViewById<LinearLayout>(R.id.bianlun)
        private var templates = itemView.findViewById<TemplateItem>(R.id.templates)
        private var templateDiv = itemView.findViewById<RelativeLayout>(R.id.templateDiv)
        private var quickRumen = itemView.findViewById<ImageView>(R.id.quickRumen)
        private var bianlunL = itemView.findViewById<LinearLayout>(R.id.bianlunL)
        private var yuleL = itemView.findViewById<LinearLayout>(R.id.yuleL)
        private var yuyueTime = itemView.findViewById<MyTextView>(R.id.yuyueTime)
        private var nickname1 = itemView.findViewById<NickName>(R.id.nickname1)
        private var time1 = itemView.findViewById<TextView>(R.id.time1)
        private var head1 = itemView.findViewById<Head>(R.id.head1)
        private var yuyueRecy = itemView.findViewById<RecyclerView>(R.id.yuyueRecy)
        private var yuyues = itemView.findViewById<MyTextView>(R.id.yuyues)
        private var allGold = itemView.findViewById<MyTextView>(R.id.allGold)
        private var allBuy = itemView.findViewById<LinearLayout>(R.id.allBuy)
        private var oneGold = itemView.findViewById<MyTextView>(R.id.oneGold)
        private var switchBtn = itemView.findViewById<SwitchButton>(R.id.switchBtn)
        private var saishi = itemView.findViewById<ImageView>(R.id.saishiImg)
        private var applyListDiv = itemView.findViewById<LinearLayout>(R.id.applyListDiv)
        private var pingwei = itemView.findViewById<LinearLayout>(R.id.pingwei)
        private var pingweiZ = itemView.findViewById<LinearLayout>(R.id.pingweiZ)
        /**
         * Builds the label for an is_organize value. 1 returns a fixed label with no level, 2 and
         * 3 return their own labels followed by util.filterJiaoseChang(level), and every other
         * value, including 0, falls to the else label with the level suffix.
         */
        fun filterType(saizhi: Int, level: Int): String {
            when (saizhi) {
                1 -> {
                    return "熟人场"
                }
                2 -> {
                    return "社团赛 • ${util.filterJiaoseChang(level)}"
                }
                3 -> {
                    return "高手带队局 • ${util.filterJiaoseChang(level)}"
                }
                else -> {
                    return "路人场 • ${util.filterJiaoseChang(level)}"
                }
            }
        }

        /**
         * Required because Context.getColor(int), used below for text colours, exists only from
         * API 23.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        fun bindData() {
            // The judge section is shown only for AI records; pingweiZ is hidden here and is not
            // touched in the other case.
            if (data.isAi == 1) {
                pingwei.visibility = View.VISIBLE
                pingweiZ.visibility = View.GONE
                // Counts roles flagged is_voice 1; that count is the multiplier for the total
                // shown on allGold.
                var count = 0
                for (j in data.roleList) {
                    if (j.is_voice == 1) {
                        count++
                    }
                }
                // Only counts 2, 4, 6 and 8 set texts. For example, aiGold 10 with count 4 gives
                // "10币/每人" and "赞助40币". For any other count neither text is assigned in this
                // block.
                when (count) {
                    2 -> {
                        oneGold.text = "${data.aiGold}币/每人"
                        allGold.text = "赞助${data.aiGold * 2}币"
                    }
                    4 -> {
                        oneGold.text = "${data.aiGold}币/每人"
                        allGold.text = "赞助${data.aiGold * 4}币"
                    }
                    6 -> {
                        oneGold.text = "${data.aiGold}币/每人"
                        allGold.text = "赞助${data.aiGold * 6}币"
                    }
                    8 -> {
                        oneGold.text = "${data.aiGold}币/每人"
                        allGold.text = "赞助${data.aiGold * 8}币"
                    }
                }

                // When is_zhuanxie is 1, oneGold is shown with whatever text the count block gave
                // it, and the buy area is hidden.
                if (data.is_zhuanxie == 1) {
                    //专写本
                    oneGold.visibility = View.VISIBLE
                    allBuy.visibility = View.GONE
                } else {
                    // is_voice 1 on the record means the judge fee is paid. Only the member whose
                    // id matches pingweiMemberId gets the cancel action.
                    if (data.is_voice == 1) {
                        //已经购买
                        if (data.pingweiMemberId == AppApplication.userinfo.id) {
                            oneGold.text = "${data.pingweiNickname} 已支付评委费，点击可取消"
                            oneGold.setOnClickListener {
                                listener.onclick("cancelbuyai")
                            }
                        } else {
                            oneGold.text = "${data.pingweiNickname} 已支付评委费"
                            // Clearing the listener removes a cancel handler left from an earlier
                            // bind when the current user is not the payer.
                            oneGold.setOnClickListener(null)
                        }

                        oneGold.visibility = View.VISIBLE
                        allBuy.visibility = View.GONE
                    } else {
                        oneGold.visibility = View.GONE
                        allBuy.visibility = View.VISIBLE
                        // Tapping the total raises "buyai"; the listener decides what buying
                        // means.
                        allGold.setOnClickListener {
                            listener.onclick("buyai")
                        }
                    }
                }

            } else {
                pingwei.visibility = View.GONE
            }


            // Personal branch: shows the yuleL block instead of bianlunL and fills only the
            // booking-related views.
            if (data.isPersonal == 1) {
                bianlunL.visibility = View.GONE
                yuleL.visibility = View.VISIBLE
                title.text = data.yuyueTitle
                isSuiliao.visibility = View.GONE
                // argus is emptied first so a rebind does not stack another description view on
                // top of the old one.
                argus.removeAllViews()
                // Wrap-content params with a 10 dp top margin, converted to pixels by dp2px for
                // the current screen.
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.topMargin = dp2px(10, context)
                val part = MyTextView(context)
                part.text = data.yuyueDes
                part.layoutParams = layoutParams
                part.setTextColor(context.getColor(R.color.lightColor))
                argus.addView(part)
                // The count shown is simply the size of data.apply.
                yuyues.text = "已预约${data.apply.size}人"
                // A new YuyueListAdapter over data.apply is created on every bind and laid out
                // five items per row.
                val adapter = YuyueListAdapter(context, data.apply)
                yuyueRecy.layoutManager = GridLayoutManager(context, 5)
                yuyueRecy.adapter = adapter

                // The second header (nickname1, time1, head1) receives the same creator fields as
                // the full branch's header.
                nickname1.setText(data.nickname, data.level, data.role, data.membership)
                time1.text = "${TimeUtil.getTimeFormatText(data.createAt)}创建"
                head1.setData(data.head)
                head1.memberId = data.memberId
                head1.cornerId = data.cornerId
                yuyueTime.text = TimeUtil.getTimeFormatText(data.plan_time)
            } else {
                // Full branch: shows bianlunL, hides yuleL and fills every section below.
                bianlunL.visibility = View.VISIBLE
                yuleL.visibility = View.GONE

                // quanziType 1 selects the first FAQ text. Any other value selects the second one
                // and also hides serviceB.
                if (data.quanziType == 1) {
                    shuomin.text = "    问：房间人数不齐怎么办？\n答：主持人可以更改人少的赛制或者推迟时间或者一人兼任多个角色\n\n" +
                            "问：预约有要求吗？\n答：没有要求，点预约就可以了\n\n" +
                            "问：时长？\n答：最长70分钟，超过需要加时\n\n" +
                            "问：如何开始？\n答：所有必有角色到齐点击开始按钮，开始之后才可以开启语音聊天\n\n" +
                            "问：如何局前讨论？\n答：报名之后会弹出分组讨论群\n\n" +
                            "问：缺少主持人怎么办?\n答：主持人可以由任意角色兼任，不会有缺少主持人情形\n\n" +
                            "问：报名了却不来怎么办？\n答：所有报名者必须到点来签到（会有自动签到成功提示）或者参加，不来签到的报名者会被记录失信名单，多次失信会根据失信程度禁止报名所有的局\n\n" +
                            "问：多个人报同一个位置怎么办？\n答：第一个报名者在开始3分钟内没来上麦的，后报名者作为替补才可以上麦\n"
                } else {
                    shuomin.text = "问：房间人数不齐怎么办？\n答：主持人可以更改人少的玩法或者推迟时间或者一人兼任多个角色\n\n" +
                            "问：预约有要求吗？\n答：没有要求，点预约就可以了\n\n" +
                            "问：时长？\n答：最长70分钟，超过需要加时\n\n" +
                            "问：如何开始？\n答：所有必有角色到齐点击开始按钮，开始之后才可以开启语音聊天\n\n" +
                            "问：缺少主持人怎么办?\n答：主持人可以由任意角色兼任，不会有缺少主持人情形\n\n" +
                            "问：报名了却不来怎么办？\n答：所有报名者必须到点来签到（会有自动签到成功提示）或者参加，不来签到的报名者会被记录失信名单，多次失信会根据失信程度禁止报名所有的局\n\n" +
                            "问：多个人报同一个位置怎么办？\n答：第一个报名者在开始3分钟内没来上麦的，后报名者作为替补才可以上麦\n\n" +
                            "问：抢麦，流程可发言人如何设置？\n答：主持人点击计时器右上角设置按钮即可设置抢麦，流程允许发言人"
                    serviceB.visibility = View.GONE
                }
                // The quick-guide image is hidden when its address is empty.
                if (util.isEmpty(data.quickRumen)) {
                    quickRumen.visibility = View.GONE
                } else {
                    quickRumen.visibility = View.VISIBLE
                    // Loads the image through GlideUtil before the click and sizing are set up.
                    GlideUtil.loadImage(context, data.quickRumen, quickRumen, true)
                    quickRumen.setOnClickListener {
                        // Opens a one-image preview starting at index 0, without a download
                        // button.
                        ImagePreview
                                .getInstance()
                                // 设置上下文
                                .setContext(context)
                                // 设置从第几张开始看（索引从0开始）
                                .setIndex(0)
                                .setImageList(arrayListOf(data.quickRumen))
                                .setShowDownButton(false)
                                .setBigImageLongClickListener { activity, view, position ->
                                    util.ImageLong(activity, data.quickRumen)
                                    // Returning true consumes the long press after util.ImageLong
                                    // handles it.
                                    true
                                }
                                // 开启预览
                                .start()
                    }
                    // The address is split on both "_" and "@" to read a width and a height from
                    // it. For example, "x_800@600" splits into ["x", "800", "600"].
                    val fenbianlis = data.quickRumen.split("_", "@")
                    val params = quickRumen.layoutParams
                    // Available width is the screen width minus 30 dp, the same width the fallback
                    // uses.
                    val left = ScreenUtil.getScreenWidthPx(context) - dp2px(30, context)
                    // Scaling needs exactly three parts, a positive width and an integer height.
                    // The positive-width check keeps the division below from dividing by zero.
                    // With 990 px available and 800×600, the height is 990*600/800 = 742 after
                    // integer division.
                    if (fenbianlis.size == 3 && (fenbianlis[1].toIntOrNull() ?: 0) > 0 && fenbianlis[2].toIntOrNull() != null) {
                        val w1 = fenbianlis[1].toInt()
                        val h1 = fenbianlis[2].toInt()
                        // 按地址中的宽高比例缩放图片
                        params.width = left
                        params.height = left * h1 / w1
                        quickRumen.layoutParams = params
                    } else {
                        // When the address holds no usable size, the image gets the full available
                        // width and a fixed 200 dp height.
                        params.width = ScreenUtil.getScreenWidthPx(context) - dp2px(30, context)
                        params.height = dp2px(200, context)
                        quickRumen.layoutParams = params
                    }

                }
                // A non-zero templateId shows the template block. It is built from the record's
                // template fields, while saizhiName takes data.name.
                if (data.templateId != 0) {
                    //流程
                    templateDiv.visibility = View.VISIBLE
                    val item = SaizhiTemplate()
                    item.name = data.templateName
                    item.des = data.templateDes
                    item.saizhiName = data.name
                    item.easy = data.templateEasy
                    item.plays = data.templatePlays
                    item.scores = data.templateScores
                    templates.setData(item, null, false)
                } else {
                    templateDiv.visibility = View.GONE
                }


                // With an article, content longer than 300 characters is cut to its first 300 and
                // followed by a blue "查看更多" span that opens ArticleInfoActivity for articleId. A
                // 450-character text shows 300 characters plus the link; text of exactly 300 is
                // shown whole. With articleId 0, backDiv's visibility is left as it was.
                if (data.articleId != 0) {
                    backDiv.visibility = View.VISIBLE
                    if (data.articleContent.length > 300) {
                        val item = data.articleContent.substring(0, 300)
                        val str = "$item查看更多"
                        val spannable = MySpannableString(context, str)
                        spannable.first("查看更多").onClick(des) {
                            val intent = Intent(context, ArticleInfoActivity::class.java)
                            intent.putExtra("articleId", data.articleId)
                            context.startActivity(intent)
                        }.textColor(R.color.colorBlue)
                        des.text = spannable
                    } else {
                        des.text = data.articleContent
                    }

                }
                // remarkDiv is hidden without a remark and shown with one.
                if (util.isEmpty(data.remark)) {
                    remarkDiv.visibility = View.GONE
                } else {
                    remarkDiv.visibility = View.VISIBLE
                    remark.text = data.remark
                }
                // isMulti is shown if either flag is 1, but its text is replaced only when
                // saizhiYouxi is 1; otherwise it keeps its existing text.
                if (data.saizhiMulti == 1 || data.saizhiYouxi == 1) {
                    if (data.saizhiYouxi == 1)
                        isMulti.text = "无需房卡，不限观众人数"
                    isMulti.visibility = View.VISIBLE
                } else {
                    isMulti.visibility = View.GONE
                }

                // Fills the creator header: nickname with level, role and membership, creation
                // time, avatar, member id and corner id.
                nickname.setText(data.nickname, data.level, data.role, data.membership)
                time.text = "${TimeUtil.getTimeFormatText(data.createAt)}创建"

                head.setData(data.head)
                head.memberId = data.memberId
                head.cornerId = data.cornerId
                // is_organize 2 shows a two-column team list and the grouping note. Clicks from it
                // reach the listener as "3" with both integers. Neither view is hidden by this
                // code for other values.
                if (data.is_organize == 2) {
                    zhanduiList.visibility = View.VISIBLE
                    zhanduiList.layoutManager = GridLayoutManager(context, 2)
                    val adapter2 = ApplyListAdapter(context, data, true, object : OnItemInt2ClickListener {
                        override fun onclick(i: Int, what: Int) {
                            listener.onclick("3", i, what)
                        }
                    })
                    zhanduiList.adapter = adapter2
                    fenzushuomin.visibility = View.VISIBLE
                }
                // A linked event turns the label purple, with its name and a tap that opens
                // SaishiCenterActivity for saishi_id. Otherwise the label comes from filterType;
                // colour, background and click are not reset in that case.
                if (data.saishi_id != 0) {
                    is_organize.text = "${data.saishiName}(点击查看)"
                    is_organize.setTextColor(context.getColor(R.color.purpleColor))
                    saizhi1.setBackgroundResource(R.drawable.light_purple_corner1)

                    is_organize.setOnClickListener {
                        context.startActivity(Intent(context, SaishiCenterActivity::class.java).putExtra(
                                "saishiId", data.saishi_id
                        ))
                    }
                    saishi.visibility = View.VISIBLE
                } else {
                    is_organize.text = filterType(data.is_organize, data.chanage_level)
                }
                // is_organize 1 hides the apply list area, the FAQ text and the service button.
                if (data.is_organize == 1) {
                    applyListDiv.visibility = View.GONE
                    shuomin.visibility = View.GONE
                    serviceB.visibility = View.GONE
                    shuomin.visibility = View.GONE
                }
                // Cleared first, then one horizontal row per argument: a side label followed by
                // the argument text.
                argus.removeAllViews()
                for ((i, j) in data.argus.withIndex()) {
                    val linearLayout = LinearLayout(context)
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.topMargin = dp2px(10, context)
                    linearLayout.layoutParams = layoutParams
                    val part = MyTextView(context)
                    // With saizhiTypeS 0, indexes 0 and 1 get the two fixed side labels and later
                    // ones are numbered from i+1; i = 2 gives "持方3". Any other type numbers every
                    // row, so i = 0 gives "持方1".
                    if (data.saizhiTypeS == 0) {
                        when (i) {
                            0 -> {
                                part.text = "正方"
                            }
                            1 -> {
                                part.text = "反方"
                            }
                            else -> {
                                part.text = "持方${i + 1}"
                            }
                        }
                    } else {
                        part.text = "持方${i + 1}"
                    }

                    part.setTextColor(context.getColor(R.color.lightColor))
                    // The argument text sits 5 dp after its label, in the same light colour.
                    val raw = MyTextView(context)
                    raw.text = j.text
                    val layoutParams2 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams2.marginStart = dp2px(5, context)
                    raw.layoutParams = layoutParams2
                    raw.setTextColor(context.getColor(R.color.lightColor))

                    linearLayout.addView(part)
                    linearLayout.addView(raw)
                    argus.addView(linearLayout)
                }
                title.text = data.title
                planTime.text = TimeUtil.getTimeFormatText(data.plan_time)
                // A linked subject makes the title area open SubjectDetailActivity. Without one,
                // isSuiliao is hidden and titleDiv's click is left as it was.
                if (data.subjectId != 0) {
                    titleDiv.setOnClickListener {
                        context.startActivity(Intent(context, SubjectDetailActivity::class.java).putExtra(
                                "subjectId", data.subjectId
                        ))
                    }
                } else {
                    isSuiliao.visibility = View.GONE
                }
                // needPosition 0 appends a note to the format name; any other value shows the name
                // alone.
                if (data.needPosition == 0) {
                    //无需上座卡
                    name.text = "${data.name}(无需上座卡)"
                } else {
                    name.text = data.name
                }

                // Tapping the format name raises "赛制" with no arguments.
                name.setOnClickListener {
                    listener.onclick("赛制")
                }
                // Maps the group adapter's click kinds to listener keys: what 2 sends "yaoqing", 3
                // sends "4" and any other value sends "2". The first integer is passed on each
                // time.
                val adapter = ApplyListGroupAdapter(context, data, object : OnItemInt2ClickListener {
                    override fun onclick(i: Int, what: Int) {
                        when (what) {
                            2 -> {
                                listener.onclick("yaoqing", i)
                            }
                            3 -> listener.onclick("4", i)
                            else -> listener.onclick("2", i)
                        }
                    }
                })
                // Opens WebActivity with a type extra and defaultIndex 2.
                serviceB.setOnClickListener {
                    context.startActivity(Intent(context, WebActivity::class.java).putExtra("type", "定制服务").putExtra("defaultIndex", 2))
                }

                // The apply groups use a plain vertical list, with a new adapter on each bind.
                applyList.layoutManager = LinearLayoutManager(context)
                applyList.adapter = adapter


            }



        }
    }


    /**
     * A second holder type whose bind hides xuhao, name and duration and puts data.des into canyu.
     * Its result depends only on data.des, not on the integer passed to bindData.
     */
    inner class recyclerViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var name = itemView.findViewById<TextView>(R.id.name)
        private var xuhao = itemView.findViewById<TextView>(R.id.xuhao)
        private var duration = itemView.findViewById<TextView>(R.id.duration)
        private var canyu = itemView.findViewById<TextView>(R.id.canyu)
        fun bindData(i: Int) {
            xuhao.visibility = View.GONE
            name.visibility = View.GONE
            duration.visibility = View.GONE
            canyu.text = data.des
        }
    }
}
