/*
 * Renders one vote as a card inside a BaseChanage session, lets the settings popup edit that vote,
 * and opens a bottom sheet that lists the options and the votes already cast. Replacing data
 * redraws the card through updateView. The settings controls instead change the same LiuchenVote
 * object in place and pass it to the delegate through updateData, without redrawing. canVote11
 * uses the current user's joinmemberList entry and any votes already recorded to choose the check
 * button's label. check turns vote_type, vote_ids and vote_items into LiuchenVoteItems, and
 * popToupiao shows them and loads the recorded votes with Fuel. MainChanage must be assigned
 * before data is set or any button is used, because almost every path reads its subData, adapter
 * or helpers.
 */
package tech.pelvira.www.nani.fragments.jishiqi

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.Result
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kyleduo.switchbutton.SwitchButton
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.chanage.BaseChanage
import tech.pelvira.www.nani.chanage.isZhuchi
import tech.pelvira.www.nani.databinding.ViewVoteBinding
import tech.pelvira.www.nani.intl.OnItemClickEdListener
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.OnPassClickListener
import tech.pelvira.www.nani.intl.OnReturnListener
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVote
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVoteItems
import tech.pelvira.www.nani.models.urls.datamodel.LiuchenVoteMembers
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.models.urls.net.res_liuchen_vote_member
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.len
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.LoadingButton
import tech.pelvira.www.nani.widget.MyTextView

/**
 * Each constructor inflates ViewVoteBinding into this view, makes settingVoteBtn build a new
 * settings popup on every tap, and makes checkBtn call check. The three constructors differ only
 * in the arguments passed to super and in whether they assign MainChanage.
 */
class VoteView : LinearLayout {
    /**
     * Java-style accessor that returns the property's own object, so whatever the caller changes
     * is what this view also sees.
     */
    fun getData() = data
    /**
     * Goes through the property setter, so it also triggers updateView.
     */
    fun setData(value: LiuchenVote) { data = value }
    /**
     * The generated getter and setter are renamed to dataValue on the JVM so they do not clash
     * with the explicit getData and setData functions above.
     */
    @get:JvmName("dataValue") @set:JvmName("dataValue")
    var data = LiuchenVote()
        set(value) {
            // Only assigning a whole new vote redraws the card. In-place edits such as data.type
            // or data.items leave the card unchanged until updateView runs again.
            field = value
            updateView()
        }

    /**
     * Weak reference to the vote bottom sheet. popToupiao checks it so that a tap while the sheet
     * is showing does not open a second one, and the adapter callback dismisses the sheet through
     * it.
     */
    var bottomPop: WeakReference<BottomSheetDialog>? = null
    /**
     * The most recent settings popup. Each tap on settingVoteBtn replaces it, and reset dismisses
     * whichever popup it holds when the server answers with status 200.
     */
    var mPopWindow: PopupWindow? = null


    /**
     * Explicit Java-style setter that goes through the property setter, so the button's visibility
     * follows the value.
     */
    fun setZhuchi(value: Boolean) { isZhuchi = value }
    /**
     * The setter is renamed because a Boolean property named isZhuchi would otherwise get a JVM
     * setter setZhuchi, which clashes with the function above. The initial true does not run the
     * setter, so settingVoteBtn keeps its layout visibility until a value is assigned.
     */
    @set:JvmName("isZhuchiValue")
    var isZhuchi = true
        set(value) {
            field = value
            // Uses GONE rather than INVISIBLE, so a hidden button gives up its space in the row.
            if (value) {
                binding.settingVoteBtn.visibility = View.VISIBLE
            } else {
                binding.settingVoteBtn.visibility = View.GONE
            }
        }

    /**
     * Renamed on the JVM for the same clash, here with setDelegate. The delegate receives the
     * whole vote after every settings change.
     */
    @set:JvmName("delegateValue")
    var delegate: NewVoewViewDelegate? = null
    fun setDelegate(value: NewVoewViewDelegate?) { delegate = value }

    /**
     * lateinit, so reading it before assignment throws UninitializedPropertyAccessException. The
     * first two constructors set it and the third does not, so a view made by the third must have
     * it assigned before data is set or any button is used.
     */
    lateinit var MainChanage: BaseChanage
    /**
     * Assigned at the start of every constructor, before any listener is attached. The isZhuchi
     * setter and updateView both write through it.
     */
    lateinit var binding: ViewVoteBinding

    /**
     * Hands the already-changed vote to the delegate and does nothing when no delegate is set.
     * Every settings control calls it right after writing a field.
     */
    fun updateData() {
        delegate?.setStatus(this.data)
    }

    /**
     * Asks the server to reset this vote, passing data.id and MainChanage.subData.id as query
     * values, and parses the reply as res_general.
     */
    fun reset() {
        Fuel.get("/resetVote?voteId=${data.id}&chanageId=${MainChanage.subData.id}").responseObject<res_general> { _, _, result ->
            when (result) {
                is Result.Failure -> {
                    // localizedMessage falls back to toString(), so ex always holds text.
                    val error = result.error
                    val ex = error.localizedMessage ?: error.toString()
                    // A host-resolution failure shows the wangluokenengduankaile string resource
                    // in place of the raw exception text. Any other failure shows its message as
                    // it is.
                    if (ex!!.contains("Unable to resolve host")) {
                        util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                    } else {
                        util.showTip(ex)
                    }
                }
                is Result.Success -> {
                    val data1 = result.get()
                    // Only status 200 closes the settings popup. Any other status shows the
                    // server's msg and leaves the popup open.
                    when (data1.status) {
                        200 -> {
                            mPopWindow?.dismiss()
                        }
                        else -> util.showTip(data1.msg)
                    }
                }
            }
        }
    }

    /**
     * Constructor for building the view in code. It stores MainChanage before inflating so that
     * the settings and check paths can read it.
     */
    constructor(context: Context, MainChanage1: BaseChanage) : super(context) {
        MainChanage = MainChanage1
        // attachToRoot is true, so the layout's views are added directly into this LinearLayout.
        binding = ViewVoteBinding.inflate(LayoutInflater.from(context), this, true)
        // Every tap inflates a fresh setting_vote layout and creates a new PopupWindow. The
        // widgets found below belong to this tap only, and their listeners capture them together
        // with data.
        binding.settingVoteBtn.setOnClickListener {
            val contentView = View.inflate(context, R.layout.setting_vote, null)
            val switchB = contentView.findViewById<SwitchButton>(R.id.switchB)
            val switchB1 = contentView.findViewById<SwitchButton>(R.id.switchB1)
            val canyu = contentView.findViewById<TextView>(R.id.canyu)
            val canyu1 = contentView.findViewById<TextView>(R.id.canyu1)
            val resetVoteBtn = contentView.findViewById<MyTextView>(R.id.resetVoteBtn)
            // The participant field is copied from the card's canyu label, which updateCanyu fills
            // from voteCanyu. canyu1 is computed fresh from voteCanyu.
            canyu.text = binding.canyu.text
            canyu1.text = voteCanyu

            // The switches mirror 1/0 flags on data, and any stored value other than 1 shows as
            // off.
            switchB.isChecked = data.show_toupiaoren == 1
            // Reads the state back from the switch, which equals isChecked inside this callback,
            // stores it as 1 or 0, and then notifies the delegate.
            switchB.setOnCheckedChangeListener { buttonView, isChecked ->
                data.show_toupiaoren = if (switchB.isChecked) 1 else 0
                updateData()
            }
            switchB1.isChecked = data.show_result == 1
            switchB1.setOnCheckedChangeListener { buttonView, isChecked ->

                data.show_result = if (switchB1.isChecked) 1 else 0
                updateData()
            }

            resetVoteBtn.setOnClickListener {
                reset()
            }
            // Participant menu. The chosen index decides data.type: indexes 0 and 3 are stored
            // directly, 1 is stored after roles are picked and 2 after positions are picked.
            // canVote11 later reads this type together with data.ids.
            canyu.setOnClickListener {
                val texts = arrayListOf(context.getString(R.string.suoyourenhanguanzhong), context.getString(R.string.zhidingjiaose), context.getString(R.string.zhidingweizhi), context.getString(R.string.guanzhong))
                util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        when (index) {
                            // Indexes 0 and 3 need no second pick, so the type is stored at once
                            // and data.ids keeps its previous contents.
                            0, 3 -> {
                                canyu.text = context.getString(if (index == 0) R.string.suoyourenhanguanzhong else R.string.guanzhong)
                                data.type = index
                                updateData()
                                // Updates the card's label directly, because changing data in
                                // place does not run updateView.
                                binding.canyu.text = canyu.text
                            }
                            1 -> {
                                val texts = ArrayList<String>()
                                // The menu lists role names in roleList order, and the picker
                                // returns names rather than ids.
                                for (role in MainChanage.subData.roleList) {
                                    texts.add(role.name)
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        // Maps names back to ids by scanning roleList. There is no
                                        // break, so a name shared by two roles adds both ids.
                                        // Example: picking A and B, where A has id 5 and B has id
                                        // 9, gives ",A,B" and ",5,9".
                                        for (i in arr) {
                                            for (role in MainChanage.subData.roleList) {
                                                if (role.name == i) {
                                                    result1 += ",$i"
                                                    result2 += ",${role.id}"
                                                }
                                            }
                                        }
                                        // An empty pick leaves type, ids and both labels
                                        // unchanged. substring(1) removes the leading comma, so
                                        // the example above is stored as "A,B" and "5,9".
                                        if (result1 != "") {
                                            canyu.text = result1.substring(1)
                                            binding.canyu.text = result1.substring(1)
                                            data.ids = result2.substring(1)

                                            data.type = 1
                                            updateData()
                                        }

                                    }

                                })
                            }
                            2 -> {
                                val texts = ArrayList<String>()
                                // Offers the numbers 1 to positionList.size as strings. With an
                                // empty list the range 0..-1 is empty and the menu has no entries.
                                for (i in 0..MainChanage.subData.positionList.size - 1) {
                                    texts.add("${i + 1}")
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        // Stores the picked numbers as they are. Example: with
                                        // three positions, picking 1 and 3 gives the label "1号,3号"
                                        // and the ids "1,3".
                                        for (i in arr) {
                                            result1 += ",${i}号"
                                            result2 += ",$i"
                                        }
                                        if (result1 != "") {
                                            canyu.text = result1.substring(1)
                                            binding.canyu.text = result1.substring(1)
                                            data.ids = result2.substring(1)

                                            data.type = 2
                                            updateData()
                                        }
                                    }

                                })
                            }
                        }
                    }
                })
            }
            // Vote-target menu. Index 0 picks roles (vote_type 0), index 1 picks positions
            // (vote_type 1) and index 2 takes free text (vote_type 2). These are the three cases
            // that voteCanyu and check handle.
            canyu1.setOnClickListener {
                val texts = arrayListOf(context.getString(R.string.zhidingjiaose), context.getString(R.string.zhidingweizhi), context.getString(R.string.zidingyi))
                util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        when (index) {
                            0 -> {
                                val texts = ArrayList<String>()
                                for (role in MainChanage.subData.roleList) {
                                    texts.add(role.name)
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        // Uses the same name-to-id mapping as the participant menu
                                        // but writes vote_ids and vote_type. Only canyu1 is
                                        // relabelled, and the card label stays as it is.
                                        for (i in arr) {
                                            for (role in MainChanage.subData.roleList) {
                                                if (role.name == i) {
                                                    result1 += ",$i"
                                                    result2 += ",${role.id}"
                                                }
                                            }
                                        }
                                        if (result1 != "") {
                                            canyu1.text = result1.substring(1)
                                            data.vote_ids = result2.substring(1)

                                            data.vote_type = 0
                                            updateData()
                                        }

                                    }

                                })
                            }
                            1 -> {
                                val texts = ArrayList<String>()
                                for (i in 0..MainChanage.subData.positionList.size - 1) {
                                    texts.add("${i + 1}")
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        for (i in arr) {
                                            result1 += ",${i}号"
                                            result2 += ",$i"
                                        }
                                        // vote_ids receives bare position numbers. check later
                                        // compares them with getRealPosition and converts them
                                        // with toInt().
                                        if (result1 != "") {
                                            canyu1.text = result1.substring(1)
                                            data.vote_ids = result2.substring(1)

                                            data.vote_type = 1
                                            updateData()
                                        }
                                    }

                                })
                            }
                            2 -> {
                                // dialog is declared before popPass is called, so the click
                                // listener, which runs only later, can dismiss the dialog that
                                // popPass returns.
                                var dialog: AlertDialog? = null
                                dialog = util.popPass(context, context.getString(R.string.xuanxiangyiyingwen), data.vote_items, context.getString(R.string.confirm), object : OnPassClickListener {
                                    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                                        // Text containing the full-width bar is rejected with a
                                        // tip and the dialog stays open. check splits vote_items
                                        // on the ASCII "|" only.
                                        if (text.contains("｜")) {
                                            util.showTip(context.getString(R.string.qingshiyongyingwenfengefu))
                                            return
                                        }
                                        // Text is saved only when len() is above zero. vote_ids is
                                        // cleared because custom options are identified by their
                                        // index, not by an id.
                                        if (text.len() > 0) {

                                            canyu1.text = text

                                            data.vote_items = text
                                            data.vote_ids = ""
                                            data.vote_type = 2
                                            updateData()
                                            dialog?.dismiss()
                                        } else {
                                            util.showTip(context.getString(R.string.neirongbunengweikong))
                                        }

                                    }
                                })

                            }
                        }
                    }
                })
            }
            // The popup is created after all its listeners are attached and is shown below
            // settingVoteBtn. The reference is kept so that reset can close it.
            mPopWindow = PopupWindow(contentView)
            mPopWindow?.isFocusable = true                               //让POPwindow获取焦点,即除了它自己之外不做其它响应
            // Fixed width of 280 dp converted to pixels, while the height wraps the content.
            mPopWindow?.width = 280.dp2px(context)
            mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mPopWindow?.showAsDropDown(binding.settingVoteBtn)
        }

        // checkBtn opens the vote sheet through check whatever canVote11 returns. Only the
        // button's label changes with that result.
        binding.checkBtn.setOnClickListener {
            check()
        }
    }

    /**
     * Same setup as the first constructor, with attrs also passed to LinearLayout. MainChanage is
     * stored before inflation.
     */
    constructor(context: Context, attrs: AttributeSet?, MainChanage1: BaseChanage) : super(context, attrs) {
        MainChanage = MainChanage1
        binding = ViewVoteBinding.inflate(LayoutInflater.from(context), this, true)
        // Builds the same settings popup as the first constructor, so a change to this handler has
        // to be repeated in all three constructors.
        binding.settingVoteBtn.setOnClickListener {
            val contentView = View.inflate(context, R.layout.setting_vote, null)
            val switchB = contentView.findViewById<SwitchButton>(R.id.switchB)
            val switchB1 = contentView.findViewById<SwitchButton>(R.id.switchB1)
            val canyu = contentView.findViewById<TextView>(R.id.canyu)
            val canyu1 = contentView.findViewById<TextView>(R.id.canyu1)
            val resetVoteBtn = contentView.findViewById<MyTextView>(R.id.resetVoteBtn)
            canyu.text = binding.canyu.text

            // voteCanyu reads MainChanage for vote_types 0 and 1, which is why MainChanage is
            // assigned at the top of this constructor.
            canyu1.text = voteCanyu

            switchB.isChecked = data.show_toupiaoren == 1
            switchB.setOnCheckedChangeListener { buttonView, isChecked ->
                data.show_toupiaoren = if (switchB.isChecked) 1 else 0
                updateData()
            }
            switchB1.isChecked = data.show_result == 1
            switchB1.setOnCheckedChangeListener { buttonView, isChecked ->

                data.show_result = if (switchB1.isChecked) 1 else 0
                updateData()
            }

            resetVoteBtn.setOnClickListener {
                reset()
            }
            canyu.setOnClickListener {
                val texts = arrayListOf(context.getString(R.string.suoyourenhanguanzhong), context.getString(R.string.zhidingjiaose), context.getString(R.string.zhidingweizhi), context.getString(R.string.guanzhong))
                util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        when (index) {
                            0, 3 -> {
                                canyu.text = context.getString(if (index == 0) R.string.suoyourenhanguanzhong else R.string.guanzhong)
                                data.type = index
                                updateData()
                                binding.canyu.text = canyu.text
                            }
                            1 -> {
                                val texts = ArrayList<String>()
                                for (role in MainChanage.subData.roleList) {
                                    texts.add(role.name)
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        for (i in arr) {
                                            for (role in MainChanage.subData.roleList) {
                                                if (role.name == i) {
                                                    result1 += ",$i"
                                                    result2 += ",${role.id}"
                                                }
                                            }
                                        }
                                        if (result1 != "") {
                                            canyu.text = result1.substring(1)
                                            binding.canyu.text = result1.substring(1)
                                            data.ids = result2.substring(1)

                                            data.type = 1
                                            updateData()
                                        }

                                    }

                                })
                            }
                            2 -> {
                                val texts = ArrayList<String>()
                                for (i in 0..MainChanage.subData.positionList.size - 1) {
                                    texts.add("${i + 1}")
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        for (i in arr) {
                                            result1 += ",${i}号"
                                            result2 += ",$i"
                                        }
                                        if (result1 != "") {
                                            canyu.text = result1.substring(1)
                                            binding.canyu.text = result1.substring(1)
                                            data.ids = result2.substring(1)

                                            data.type = 2
                                            updateData()
                                        }
                                    }

                                })
                            }
                        }
                    }
                })
            }
            // Target choices write vote_type, vote_ids and vote_items, and never the type and ids
            // fields that the participant menu uses.
            canyu1.setOnClickListener {
                val texts = arrayListOf(context.getString(R.string.zhidingjiaose), context.getString(R.string.zhidingweizhi), context.getString(R.string.zidingyi))
                util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        when (index) {
                            0 -> {
                                val texts = ArrayList<String>()
                                for (role in MainChanage.subData.roleList) {
                                    texts.add(role.name)
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        for (i in arr) {
                                            for (role in MainChanage.subData.roleList) {
                                                if (role.name == i) {
                                                    result1 += ",$i"
                                                    result2 += ",${role.id}"
                                                }
                                            }
                                        }
                                        if (result1 != "") {
                                            canyu1.text = result1.substring(1)
                                            data.vote_ids = result2.substring(1)

                                            data.vote_type = 0
                                            updateData()
                                        }

                                    }

                                })
                            }
                            1 -> {
                                val texts = ArrayList<String>()
                                for (i in 0..MainChanage.subData.positionList.size - 1) {
                                    texts.add("${i + 1}")
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        for (i in arr) {
                                            result1 += ",${i}号"
                                            result2 += ",$i"
                                        }
                                        if (result1 != "") {
                                            canyu1.text = result1.substring(1)
                                            data.vote_ids = result2.substring(1)

                                            data.vote_type = 1
                                            updateData()
                                        }

                                    }

                                })
                            }
                            2 -> {
                                var dialog: AlertDialog? = null
                                // popPass receives data.vote_items as its starting text, so the
                                // dialog opens with the current custom options.
                                dialog = util.popPass(context, context.getString(R.string.xuanxiangyiyingwen), data.vote_items, context.getString(R.string.confirm), object : OnPassClickListener {
                                    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                                        if (text.contains("｜")) {
                                            util.showTip(context.getString(R.string.qingshiyongyingwenfengefu))
                                            return
                                        }
                                        if (text.len() > 0) {
                                            canyu1.text = text

                                            data.vote_items = text
                                            data.vote_ids = ""
                                            data.vote_type = 2
                                            updateData()
                                            dialog?.dismiss()
                                        } else {
                                            util.showTip(context.getString(R.string.neirongbunengweikong))
                                        }
                                    }
                                })

                            }
                        }
                    }
                })
            }
            // Size, focus and anchor match the popup built in the first constructor.
            mPopWindow = PopupWindow(contentView)
            mPopWindow?.isFocusable = true                               //让POPwindow获取焦点,即除了它自己之外不做其它响应
            mPopWindow?.width = 280.dp2px(context)
            mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mPopWindow?.showAsDropDown(binding.settingVoteBtn)
        }

        // Apart from settingVoteBtn, this is the only listener attached to the card itself.
        binding.checkBtn.setOnClickListener {
            check()
        }
    }

    /**
     * Standard view constructor with a default style attribute. It inflates the layout and
     * attaches the same listeners but never assigns MainChanage, so that has to be done before any
     * path that reads it runs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewVoteBinding.inflate(LayoutInflater.from(context), this, true)
        binding.settingVoteBtn.setOnClickListener {
            val contentView = View.inflate(context, R.layout.setting_vote, null)
            val switchB = contentView.findViewById<SwitchButton>(R.id.switchB)
            val switchB1 = contentView.findViewById<SwitchButton>(R.id.switchB1)
            val canyu = contentView.findViewById<TextView>(R.id.canyu)
            val canyu1 = contentView.findViewById<TextView>(R.id.canyu1)
            val resetVoteBtn = contentView.findViewById<MyTextView>(R.id.resetVoteBtn)
            canyu.text = binding.canyu.text
            // For vote_type 0 or 1 this line reads MainChanage, so it throws while MainChanage is
            // still unassigned.
            canyu1.text = voteCanyu

            switchB.isChecked = data.show_toupiaoren == 1
            switchB.setOnCheckedChangeListener { buttonView, isChecked ->
                data.show_toupiaoren = if (switchB.isChecked) 1 else 0
                updateData()
            }
            switchB1.isChecked = data.show_result == 1
            switchB1.setOnCheckedChangeListener { buttonView, isChecked ->

                data.show_result = if (switchB1.isChecked) 1 else 0
                updateData()
            }

            resetVoteBtn.setOnClickListener {
                reset()
            }
            // The participant controls and the target controls edit separate fields: type and ids
            // on one side, vote_type, vote_ids and vote_items on the other.
            canyu.setOnClickListener {
                val texts = arrayListOf(context.getString(R.string.suoyourenhanguanzhong), context.getString(R.string.zhidingjiaose), context.getString(R.string.zhidingweizhi), context.getString(R.string.guanzhong))
                util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        when (index) {
                            0, 3 -> {
                                canyu.text = context.getString(if (index == 0) R.string.suoyourenhanguanzhong else R.string.guanzhong)
                                data.type = index
                                updateData()
                                binding.canyu.text = canyu.text
                            }
                            1 -> {
                                val texts = ArrayList<String>()
                                for (role in MainChanage.subData.roleList) {
                                    texts.add(role.name)
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        for (i in arr) {
                                            for (role in MainChanage.subData.roleList) {
                                                if (role.name == i) {
                                                    result1 += ",$i"
                                                    result2 += ",${role.id}"
                                                }
                                            }
                                        }
                                        if (result1 != "") {
                                            canyu.text = result1.substring(1)
                                            binding.canyu.text = result1.substring(1)
                                            data.ids = result2.substring(1)

                                            data.type = 1
                                            updateData()
                                        }

                                    }

                                })
                            }
                            2 -> {
                                val texts = ArrayList<String>()
                                for (i in 0..MainChanage.subData.positionList.size - 1) {
                                    texts.add("${i + 1}")
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        for (i in arr) {
                                            result1 += ",${i}号"
                                            result2 += ",$i"
                                        }
                                        // An empty position pick changes nothing, just as in the
                                        // other constructors.
                                        if (result1 != "") {
                                            canyu.text = result1.substring(1)
                                            binding.canyu.text = result1.substring(1)
                                            data.ids = result2.substring(1)

                                            data.type = 2
                                            updateData()
                                        }

                                    }

                                })
                            }
                        }
                    }
                })
            }
            canyu1.setOnClickListener {
                val texts = arrayListOf(context.getString(R.string.zhidingjiaose), context.getString(R.string.zhidingweizhi), context.getString(R.string.zidingyi))
                util.popBottomView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnItemClickListener {
                    override fun onclick(text: String, index: Int) {
                        when (index) {
                            0 -> {
                                val texts = ArrayList<String>()
                                for (role in MainChanage.subData.roleList) {
                                    texts.add(role.name)
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        for (i in arr) {
                                            for (role in MainChanage.subData.roleList) {
                                                if (role.name == i) {
                                                    result1 += ",$i"
                                                    result2 += ",${role.id}"
                                                }
                                            }
                                        }
                                        if (result1 != "") {
                                            canyu1.text = result1.substring(1)
                                            data.vote_ids = result2.substring(1)

                                            data.vote_type = 0
                                            updateData()
                                        }

                                    }

                                })
                            }
                            1 -> {
                                val texts = ArrayList<String>()
                                for (i in 0..MainChanage.subData.positionList.size - 1) {
                                    texts.add("${i + 1}")
                                }
                                util.popBottomMultiView(ActivityUtil.instance.topActivity ?: Activity(), texts, object : OnReturnListener {
                                    override fun onFinish(arr: ArrayList<String>) {
                                        var result1 = ""
                                        var result2 = ""
                                        for (i in arr) {
                                            result1 += ",${i}号"
                                            result2 += ",$i"
                                        }
                                        if (result1 != "") {
                                            canyu1.text = result1.substring(1)
                                            data.vote_ids = result2.substring(1)

                                            data.vote_type = 1
                                            updateData()
                                        }

                                    }

                                })
                            }
                            2 -> {
                                var dialog: AlertDialog? = null
                                dialog = util.popPass(context, context.getString(R.string.xuanxiangyiyingwen), data.vote_items, context.getString(R.string.confirm), object : OnPassClickListener {
                                    override fun onclick(text: String, loadingB: WeakReference<LoadingButton>) {
                                        if (text.contains("｜")) {
                                            util.showTip(context.getString(R.string.qingshiyongyingwenfengefu))
                                            return
                                        }
                                        if (text.len() > 0) {
                                            canyu1.text = text

                                            data.vote_items = text
                                            data.vote_ids = ""
                                            data.vote_type = 2
                                            updateData()
                                            dialog?.dismiss()
                                        } else {
                                            util.showTip(context.getString(R.string.neirongbunengweikong))
                                        }
                                    }
                                })

                            }
                        }
                    }
                })
            }
            // The popup is sized, focused and anchored the same way as in the other two
            // constructors.
            mPopWindow = PopupWindow(contentView)
            mPopWindow?.isFocusable = true                               //让POPwindow获取焦点,即除了它自己之外不做其它响应
            mPopWindow?.width = 280.dp2px(context)
            mPopWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mPopWindow?.showAsDropDown(binding.settingVoteBtn)
        }

        binding.checkBtn.setOnClickListener {
            check()
        }
    }

    /**
     * Unlike the checkBtn listener, this opens the sheet only when canVote11 lets the current user
     * vote.
     */
    fun popCheck() {

        if (canVote11()) {
            check()
        }
    }

    /**
     * Runs from the data setter. repeatLabel is always hidden here, and the name row collapses
     * whenever util.isEmpty reports the name as empty.
     */
    fun updateView() {

        binding.repeatLabel.visibility = View.GONE
        if (util.isEmpty(data.name)) {
            binding.name.text = ""
            binding.name.visibility = View.GONE
        } else {
            binding.name.text = data.name
            binding.name.visibility = View.VISIBLE
        }

        // updateCanyu has to run before the visibility test, because that test reads the label it
        // has just written.
        updateCanyu()
        if (util.isEmpty(binding.canyu.text)) {
            binding.canyu.visibility = View.GONE
        } else {
            binding.canyu.visibility = View.VISIBLE
        }
    }

    /**
     * The button label depends on canVote11, so it reflects data.items at the moment of this call.
     * Votes loaded later in popToupiao do not change it.
     */
    fun updateCanyu() {
        if (canVote11()) {
            binding.checkBtn.text = context.getString(R.string.xuanze)
        } else {
            binding.checkBtn.text = context.getString(R.string.chakan)
        }
        binding.canyu.text = voteCanyu
    }

    /**
     * Builds the target summary from vote_type: role names for type 0, position numbers with the
     * hao string for type 1, and the stored vote_items text for type 2. Any other vote_type gives
     * an empty string.
     */
    val voteCanyu: String
        get() {

            if (data.vote_type == 0) {
                // Splitting an empty vote_ids yields one empty entry, so texts.size is always at
                // least 1.
                val texts = data.vote_ids.split(",")
                // Returns the quanbujiaose string when there are 12 or more ids, or exactly as
                // many ids as roleList has roles. Example: with three roles and vote_ids "5,9,11"
                // the counts match, so no names are listed.
                if (texts.size >= 12 || texts.size == MainChanage.subData.roleList.size) {
                    return context.getString(R.string.quanbujiaose)
                }
                // Otherwise each id is matched to a role in vote_ids order, stopping at the first
                // match, and ids with no matching role are dropped. Example: "5,9" with roles 5
                // named A and 9 named B gives "A,B".
                var cantings = ""
                for (role in texts) {
                    for (min6 in MainChanage.subData.roleList) {
                        if (role == min6.id.toString()) {
                            if (cantings == "") {
                                cantings = min6.name
                            } else {
                                cantings += ",${min6.name}"
                            }
                            break
                        }
                    }
                }
                return cantings

            } else if (data.vote_type == 1) {
                val texts = data.vote_ids.split(",")
                // Returns the quanbuweizhi string for 12 or more entries, for as many entries as
                // positionList has, or when the count equals saizhiRenshu minus 2. Example:
                // saizhiRenshu 8 and vote_ids "1,2,3,4,5,6" give 6 entries, which equals 8 - 2.
                if (texts.size >= 12 || texts.size == MainChanage.subData.positionList.size || (texts.size != 0 && texts.size == MainChanage.subData.saizhiRenshu - 2)) {
                    return context.getString(R.string.quanbuweizhi)
                }
                // Otherwise each entry is printed as stored followed by the hao string, joined
                // with commas. The entries are not checked against positionList.
                var cantings = ""
                for (role in texts) {
                    if (cantings == "") {
                        cantings = role + context.getString(R.string.hao)
                    } else {
                        cantings += ",${role}" + context.getString(R.string.hao)
                    }
                }
                return cantings
            } else if (data.vote_type == 2) {
                // Custom options are returned exactly as stored, separators included.
                val texts = data.vote_items
                return texts
            }

            return ""
        }

    /**
     * Decides whether the current user may vote. data.type selects the rule for who may take part,
     * and any vote by this user already recorded in data.items then forces the result to false.
     */
    fun canVote11(): Boolean {
        var can = true
        if (data.type == 0) {
            can = true
        } else if (data.type == 1) {
            // For type 1, data.ids holds role ids. The user qualifies only if a joinmemberList
            // entry with their memberId has one of those role ids and taotai 0. A null adapter
            // gives an empty list, so the result is false.
            val texts = data.ids.split(",")
            can = false

            val bigc = MainChanage.adapter?.joinmemberList ?: arrayListOf()
            for (bigc in bigc) {

                if (bigc.memberId == AppApplication.userinfo.id) {
                    for (bc in texts) {
                        if (bc == bigc.roleId.toString() && bigc.taotai == 0) {
                            can = true
                        }
                    }
                }

            }
        } else if (data.type == 2) {
            // Type 2 compares getRealPosition(type) of the user's entry with the stored position
            // numbers, under the same taotai 0 condition.
            val texts = data.ids.split(",")
            can = false

            val bigc = MainChanage.adapter?.joinmemberList ?: arrayListOf()
            for (bigc in bigc) {

                if (bigc.memberId == AppApplication.userinfo.id) {
                    for (bc in texts) {

                        if (bc == MainChanage.getRealPosition(bigc.type) && bigc.taotai == 0) {
                            can = true
                        }
                    }
                }

            }
        } else if (data.type == 3) {

            // Type 3 allows the user exactly when isXianshang returns false for their id. Any type
            // other than 0 to 3 denies.
            if (MainChanage.isXianshang(AppApplication.userinfo.id)) {
                can = false
            } else {
                can = true
            }
        } else {
            can = false
        }
        // Runs after the type rule, so a recorded vote always wins. break leaves only the inner
        // loop, which cannot change the result.
        for (item in data.items) {
            for (vote in item.votes) {
                if (vote.memberId == AppApplication.userinfo.id) {
                    can = false
                    break
                }
            }
        }
        return can
    }

    /**
     * Rebuilds data.items from the vote-target settings and opens the sheet. The previous items,
     * and any votes attached to them, are replaced.
     */
    fun check() {
        val opts = ArrayList<LiuchenVoteItems>()
        // Role targets: for each role id, only the first joinmemberList entry holding that role is
        // used, and then the scan moves on to the next id.
        if (data.vote_type == 0) {
            val texts = data.vote_ids.split(",")
            for (role in texts) {
                var bigc = MainChanage.adapter?.joinmemberList ?: arrayListOf()
                for (bigc in bigc) {

                    if (bigc.roleId.toString() == role) {
                        for (min6 in MainChanage.subData.roleList) {
                            if (role == min6.id.toString()) {
                                // Skips the entry when its cansee is 1 and it has the same role as
                                // the current user. The !! on getRole is reached only when cansee
                                // is 1 and throws if the user has no role. Entries whose taotai is
                                // not 0 are skipped as well.
                                if (bigc.cansee == 1 && MainChanage.getRole(AppApplication.userinfo.id)!!.roleId == bigc.roleId) {
                                    continue
                                }
                                if (bigc.taotai != 0) {
                                    continue
                                }
                                val liuchenVoteItems = LiuchenVoteItems()
                                liuchenVoteItems.id = min6.id
                                // The role name is left out only when is_niming() is 1 and
                                // show_name is 0. head and nickname are copied in every case.
                                if (bigc.is_niming() != 1 || bigc.show_name != 0) {
                                    liuchenVoteItems.name = min6.name
                                }
                                liuchenVoteItems.head = bigc.head
                                liuchenVoteItems.nickname = bigc.nickname
                                opts.add(liuchenVoteItems)
                            }
                        }
                        // break ends the member scan for this role id even when the entry was
                        // skipped above, so a second holder of the same role is never considered.
                        break
                    }
                }
            }
        } else if (data.vote_type == 1) {
            // Position targets: unlike roles, every entry whose real position matches is added, so
            // two entries at one position produce two items.
            val texts = data.vote_ids.split(",")
            for (role in texts) {
                var bigc = MainChanage.adapter?.joinmemberList ?: arrayListOf()
                for (bigc in bigc) {

                    if (MainChanage.getRealPosition(bigc.type) == role) {
                        if (bigc.cansee == 1 && MainChanage.getRole(AppApplication.userinfo.id)!!.roleId == bigc.roleId) {
                            continue
                        }
                        if (bigc.taotai != 0) {
                            continue
                        }

                        val liuchenVoteItems = LiuchenVoteItems()
                        // role.toInt() needs each stored entry to be a plain integer string;
                        // anything else throws NumberFormatException.
                        liuchenVoteItems.id = role.toInt()
                        liuchenVoteItems.name = role + context.getString(R.string.hao)
                        liuchenVoteItems.head = bigc.head
                        liuchenVoteItems.nickname = bigc.nickname
                        opts.add(liuchenVoteItems)
                    }
                }
            }
        } else if (data.vote_type == 2) {
            // Custom options: each piece between ASCII "|" characters becomes an item whose id is
            // its index. Example: "yes|no" gives ids 0 and 1. An empty vote_items still yields one
            // item with an empty name.
            val texts = data.vote_items.split("|")
            for (i in 0..texts.size - 1) {
                val liuchenVoteItems = LiuchenVoteItems()
                liuchenVoteItems.id = i
                liuchenVoteItems.name = texts[i]
                opts.add(liuchenVoteItems)
            }
        }
        // Assigning items does not go through the data setter, so the card is not redrawn.
        data.items = opts
        popToupiao()
    }

    /**
     * Shows the vote sheet at most once at a time, then loads the recorded votes and distributes
     * them over data.items.
     */
    fun popToupiao() {
        if (bottomPop?.get()?.isShowing ?: false) {
        } else {
            // Does nothing when ActivityUtil knows no top activity.
            ActivityUtil.instance.topActivity?.let {
                // The decor view serves only as the parent for layout parameters. attachToRoot is
                // false, and the view is handed to util.popBottomCustomView below.
                val contentView: View = LayoutInflater.from(context).inflate(R.layout.fragment_tiaozhan_sub, it.window?.decorView as ViewGroup, false)
                val users = contentView.findViewById<RecyclerView>(R.id.recyclerView)
                users.layoutManager = LinearLayoutManager(context)
                // The adapter's callback closes the sheet through bottomPop.
                val adapter = PopVoteAdapter(context, MainChanage.subData.id, object : OnItemClickEdListener {
                    override fun onclick() {
                        bottomPop?.get()?.dismiss()

                    }
                })
                adapter.data = data
                // zhuchi is forced to false when saizhiAuto is 1 and otherwise takes
                // MainChanage.isZhuchi.
                adapter.zhuchi = if (MainChanage.subData.saizhiAuto == 1) false else MainChanage.isZhuchi
                // Set from the rules before any votes are loaded. The server reply below can only
                // turn it off.
                adapter.canVote = canVote11()
                users.adapter = adapter

                // Only a weak reference to the returned dialog is kept.
                bottomPop = WeakReference(util.popBottomCustomView(it, contentView))
                // Votes are requested after the sheet is already showing, so the list first
                // appears without them and is redrawn when the request succeeds.
                Fuel.get("/voteInfo?voteId=${data.id}&chanageId=${MainChanage.subData.id}").responseObject<res_liuchen_vote_member> { _, _, result ->
                    when (result) {
                        is Result.Failure -> {
                            val error = result.error
                            val ex = error.localizedMessage ?: error.toString()
                            // Failures are reported the same way as in reset, and the sheet stays
                            // open with the items but no votes.
                            if (ex!!.contains("Unable to resolve host")) {
                                util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile))
                            } else {
                                util.showTip(ex)
                            }
                        }
                        is Result.Success -> {
                            val data1 = result.get()
                            when (data1.status) {
                                200 -> {
                                    var flag = false
                                    // For each item, collects the votes whose result points at it:
                                    // by index for custom options, by item id otherwise. Example:
                                    // items with ids 3 and 7 and votes with results 7, 3 and 7
                                    // give item 3 one vote and item 7 two.
                                    for (i in 0 until data.items.size) {
                                        val arr = ArrayList<LiuchenVoteMembers>()
                                        for (vote in data1.data) {
                                            if (data.vote_type == 2) {
                                                if (i == vote.result) {
                                                    arr.add(vote)
                                                }
                                            } else {
                                                if (data.items[i].id == vote.result) {
                                                    arr.add(vote)
                                                }
                                            }
                                            // flag is set only while votes are scanned for each
                                            // item, so with no items the user's own vote is never
                                            // seen and canVote keeps its earlier value.
                                            if (vote.memberId == AppApplication.userinfo.id) {
                                                flag = true
                                            }
                                        }
                                        // Each item's votes list is replaced, not added to.
                                        data.items[i].votes = arr
                                    }
                                    if (flag) {
                                        adapter.canVote = false
                                    }
                                    // Assigns the same data object again and redraws the whole
                                    // list.
                                    adapter.data = data
                                    adapter.notifyDataSetChanged()
                                }
                                else -> util.showTip(data1.msg)
                            }
                        }
                    }
                }
            }


        }
    }


}
