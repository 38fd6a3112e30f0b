/*
 * Shows a list of speaking-practice exercises grouped into three levels and opens the matching
 * practice screen when one is tapped. TrainingAdapter flattens the fragment's fixed sections list
 * into one list of header strings and TrainingItem rows, and each kind is bound by its own view
 * holder. A tap goes back through the click lambda to navigateToTraining, which requires a
 * non-empty login token and then picks a web page or a native screen by the item's type.
 * Separately, a global layout listener paints the toolbar title with a three-color gradient, and
 * onDestroyView removes it.
 */
package tech.pelvira.www.nani.ai

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.FragmentAiCoachBinding
import tech.pelvira.www.nani.databinding.ItemTrainingBinding
import tech.pelvira.www.nani.home.quick.QuickViewActivity
import tech.pelvira.www.nani.utils.util

class AICoachFragment : BaseFragment() {
    lateinit var binding: FragmentAiCoachBinding
    private lateinit var adapter: TrainingAdapter
    /**
     * Kept so onDestroyView can unregister the same listener instance; it is null before setup and
     * after teardown.
     */
    private var gradientListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Fixed content: the type field, not list position, decides where a tap leads. Types 0, 1 and
     * 2 share the generic page, while 4, 5 and 6 each have their own branch. Every entry here has
     * hasAPI true and isDisabled false, so each shows its tag and none reaches the unavailable
     * toast.
     */
    private val sections = listOf(
        TrainingSection(
            "入门表达", listOf(
                TrainingItem("绕口令", "基础发音训练", "打卡", R.drawable.record_voice_over, true, false, false,0),
                TrainingItem("朗读", "发音表达训练", "打卡", R.drawable.menu_book, true, false, false,1),
                TrainingItem(
                    "阅读复述",
                    "语言组织与表达能力训练",
                    "AI点评",
                    R.drawable.format_quote,
                    true,
                    false,
                    false,
                    2
                )
            )
        ),
        TrainingSection(
            "中级表达", listOf(
                TrainingItem(
                    "公众表达（演讲/授课/解说/分享）",
                    "进阶表达能力训练，根据AI提供的知识大纲进行知识讲解",
                    "AI点评",
                    R.drawable.campaign,
                    true,
                    false,
                    false,
                    4
                ),
                TrainingItem(
                    "限时表达",
                    "基础逻辑，及时应变训练",
                    "AI点评",
                    R.drawable.bolt,
                    true,
                    false,
                    false,
                    5
                )
            )
        ),
        TrainingSection(
            "高级表达", listOf(
                TrainingItem(
                    "辩论",
                    "进阶逻辑思辨能力训练",
                    "AI指导/AI评委",
                    R.drawable.flag,
                    true,
                    false,
                    false,
                    6
                )
            )
        )
    )

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentAiCoachBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        setupToolbarGradient()
    }

    private fun setupRecyclerView() {
        // The lambda is handed down to every TrainingViewHolder; disabled items only show a toast
        // and never reach navigation.
        adapter = TrainingAdapter(sections) { item ->
            if (item.isDisabled) {
                showToast("此功能暂不可用")
            } else {
                navigateToTraining(item)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    private fun setupToolbarGradient() {
        val title = binding.toolbarTitle
        // This listener stays until the view is destroyed, so it runs on every layout pass,
        // including after the title text changes.
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // Layout passes can still arrive after the fragment is detached; without a context the
            // color lookups below would fail, so such a pass is skipped.
            if (!isAdded) return@OnGlobalLayoutListener
            val context = context ?: return@OnGlobalLayoutListener

            // The gradient spans only the drawn text width, not the view width, so the three
            // colors stretch across the characters themselves.
            val width = title.paint.measureText(title.text.toString())
            // Runs from (0,0) to (width, textSize), a diagonal across the text; stops at 0, 0.5
            // and 1 put color2 in the middle, and CLAMP holds the end colors past either edge.
            val gradient = LinearGradient(
                0f,
                0f,
                width,
                title.textSize,
                intArrayOf(
                    ContextCompat.getColor(context, R.color.color1),
                    ContextCompat.getColor(context, R.color.color2),
                    ContextCompat.getColor(context, R.color.color3)
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            title.paint.shader = gradient
            // Changing the paint's shader does not redraw the view by itself, so it is
            // invalidated.
            title.invalidate()
        }
        gradientListener = listener
        title.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    override fun onDestroyView() {
        // The view is already out of its container here, so its own observer is a fresh one; the
        // listener sits on the window's, which every view of the window shares.
        gradientListener?.let { requireActivity().window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        // Clearing the reference means a later onDestroyView finds nothing to remove.
        gradientListener = null
        super.onDestroyView()
    }

    private fun navigateToTraining(item: TrainingItem) {
        // Login gate: an empty token opens the login flow and nothing else is launched.
        val token=AppApplication.userinfo.token
       if(util.isEmpty(token)){
           util.showLogin(requireContext())
           return
       }
       val type=item.type

        // Chinese locale is sent as "cn", other languages as their own code
        if(type==4){
            val intent=Intent(context, WebActivity::class.java).apply {
                putExtra("type", getString(R.string.wangye))

                val url="${AppConfig.h5STATICDOMAIN}/study/home?token=${AppApplication.userinfo.token}&language=${Locale.getDefault().language.takeIf{ it != "zh" } ?: "cn"}"

                putExtra("url", url)
            }
            startActivity(intent)
        }else if (type==5){
            // Type 5 is the only native screen and is started with no token or language extras.
            val intent=Intent(context, QuickViewActivity::class.java)
            startActivity(intent)
        }else if(type==6){
            val intent=Intent(context, WebActivity::class.java).apply {
                putExtra("type", getString(R.string.wangye))
                val url="${AppConfig.h5STATICDOMAIN}/debate/home?type=1&token=${AppApplication.userinfo.token}&language=${Locale.getDefault().language.takeIf { it!="zh" } ?: "cn"}"

                putExtra("url", url)
            }
            startActivity(intent)
        }else{
            // Types 0, 1 and 2 share one page and differ only by the type query value. For
            // example, type 2 on a Chinese device gives
            // .../kouyu/home?token=<token>&type=2&language=cn.
            val intent=Intent(context, WebActivity::class.java).apply {
                putExtra("type", getString(R.string.wangye))

                val url="${AppConfig.h5STATICDOMAIN}/kouyu/home?token=${AppApplication.userinfo.token}&type=${item.type}&language=${Locale.getDefault().language.takeIf { it!="zh" } ?: "cn"}"

                putExtra("url", url)
            }
            startActivity(intent)
        }
    }

    private fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Headers and exercises live in one list. The section contents are copied into items once at
     * construction, so later changes to a section's list are not seen.
     */
    class TrainingAdapter(
        private val sections: List<TrainingSection>,
        private val onItemClick: (TrainingItem) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items = mutableListOf<Any>()

        init {
            // With the fragment's data this yields nine rows: headers at 0, 4 and 7, and exercises
            // at 1-3, 5-6 and 8.
            sections.forEach { section ->
                items.add(section.title) // 标题项
                items.addAll(section.items) // 子项
            }
        }

        /**
         * Row kind is decided by the element's class: any String is a header (0) and everything
         * else is an exercise (1). onCreateViewHolder relies on these two values.
         */
        override fun getItemViewType(position: Int): Int {
            return when (items[position]) {
                is String -> 0
                else -> 1
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                // The stock single-line layout has a TextView as its root, and SectionViewHolder's
                // cast depends on that.
                SectionViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        android.R.layout.simple_list_item_1, parent, false
                    )
                )
            } else {
                TrainingViewHolder(
                    ItemTrainingBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    onItemClick
                )
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The casts match getItemViewType, since the holder class was chosen from the same
            // element's type.
            when (holder) {
                is SectionViewHolder -> holder.bind(items[position] as String)
                is TrainingViewHolder -> holder.bind(items[position] as TrainingItem)
            }
        }

        override fun getItemCount() = items.size

        class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(title: String) {
                (itemView as TextView).apply {
                    text = title
                    // Style is set in code because the platform layout carries no header styling.
                    textSize = 18f
                    setTextColor(Color.DKGRAY)
                }
            }
        }

        class TrainingViewHolder(
            private val binding: ItemTrainingBinding,
            private val onItemClick: (TrainingItem) -> Unit
        ) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Holders are recycled, so every branch below sets each property both ways. Leaving
             * one out would carry an earlier row's visibility, colors or icon over.
             */
            fun bind(item: TrainingItem) {
                binding.title.text = item.title
                binding.subtitle.text = item.subtitle

                if (item.hasAPI) {
                    binding.apiTag.visibility = View.VISIBLE
                    binding.apiTag.text = item.apiText
                } else {
                    binding.apiTag.visibility = View.GONE
                }

                // setImageResource returns Unit, so the elvis branch runs only when iconRes is
                // null, and resource 0 clears the image.
                item.iconRes?.let { resId ->
                    binding.icon.setImageResource(resId)
                } ?: binding.icon.setImageResource(0)

                // 设置禁用状态的视觉效果
                if (item.isDisabled) {
                    binding.title.setTextColor(Color.LTGRAY) // 使用硬编码颜色
                    binding.subtitle.setTextColor(Color.LTGRAY)
                    binding.icon.setColorFilter(Color.LTGRAY)
                } else {
                    binding.title.setTextColor(Color.BLACK)
                    binding.subtitle.setTextColor(Color.DKGRAY)
                    ContextCompat.getColor(binding.root.context, R.color.orange).also {
                        binding.icon.setColorFilter(it)
                    }
                }

                // Replaced on every bind so the listener reports the item now shown, not one from
                // an earlier binding.
                binding.root.setOnClickListener {
                    onItemClick(item)
                }
            }
        }
    }

    /**
     * A header string plus the exercises listed under it, in display order.
     */
    data class TrainingSection(
        val title: String,
        val items: List<TrainingItem>
    )

    /**
     * hasAPI controls whether apiText is shown, isDisabled greys the row and blocks navigation,
     * and type selects the destination in navigateToTraining.
     */
    data class TrainingItem(
        val title: String,
        val subtitle: String,
        val apiText: String, // API 提示文本
        @DrawableRes val iconRes: Int?,
        val hasAPI: Boolean,
        val hasRegistration: Boolean,
        val isDisabled: Boolean,
        val type: Int
    )
}
