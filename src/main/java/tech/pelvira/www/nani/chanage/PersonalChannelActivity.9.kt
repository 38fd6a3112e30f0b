package tech.pelvira.www.nani.chanage

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.OnItemClick3Listener
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.Userinfo
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.utils.util

class PersonalChannelActivity : BaseActivity(), MediaBean.MediaListener, ChatKeyboardLayout.OnChatKeyBoardListener,
    presenterRe, BaseChanage {
    private var inflate: View? = null
   private var adapter: ChanageMemberAdapter? = null


    private var chanageId: Int = 0




    private var list: List<String>? = null


    private var dialog: AlertDialog? = null

    private var joinmemberList: ArrayList<chanagemember>? = ArrayList()




    private  var popTool: WeakReference<BottomSheetDialog>? = null


    fun setPopTool(popTool: WeakReference<BottomSheetDialog>?){
        this.popTool = popTool
    }


    fun popToolView() {
        val inflater: LayoutInflater = LayoutInflater.from(this@PersonalChannelActivity)
        // Inflating against the decor view lets the sheet's root layout params resolve, while
        // attachToRoot false leaves attaching to the bottom sheet dialog.
        val bottomSheetView: View = inflater.inflate(R.layout.fragment_tiaozhan_sub, window.decorView as ViewGroup, false)
        val recyclerView: RecyclerView = bottomSheetView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this@PersonalChannelActivity)

        val data = subData.positionList


        val popToolAdapter = PopToolAdapter(this@PersonalChannelActivity, isZhuchi(), true, false, isXianshang(AppApplication.userinfo.id), subData,object : OnItemClickListener {
            override fun onclick(s: String, index: Int) {
                // Options 2, 3, 4 and 5 dismiss the tool sheet before opening the next one; 6, 7
                // and 30 leave it open.
                when (index) {
                    2 -> {
                        popTool?.get()?.dismiss()
                        popSh()
                    }
                    6 -> {
                        val intent = Intent(this@PersonalChannelActivity, WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.beibao))
                        intent.putExtra("typeS", 0)
                        // Launched through startActivity3, so the result is handled by that
                        // launcher rather than here.
                        startActivity3.launch(intent)
                    }
                    3 -> {
                        popTool?.get()?.dismiss()
                        val ss: Array<String> = arrayOf(
                            getString(R.string.guanbi),
                            getString(R.string.xionghaizi),
                            getString(R.string.luoli),
                            getString(R.string.dashu),
                            getString(R.string.zhongjinshu),
                            getString(R.string.ganmao),
                            getString(R.string.waiyuqiang),
                            getString(R.string.kunshou),
                            getString(R.string.feizhai),
                            getString(R.string.qiangdianliu),
                            getString(R.string.zhongjinshu),
                            getString(R.string.kongling)
                        )
                        val list: List<String> = ss.toList()
                        util.popBottomView(
                            this@PersonalChannelActivity,
                            list,
                            TypeSelectListener()
                        )
                    }
                    7 -> {
                        // Toggles between 1 and 0; any non-zero value, not only 1, becomes 0.
                        subData.is_fayan = if (subData.is_fayan == 0) 1 else 0

                    }
                    4 -> {
                        popTool?.get()?.dismiss()
                        val ss: Array<String> = arrayOf(
                            getString(R.string.guanbi),
                            "KTV",
                            getString(R.string.xiaofangjian),
                            getString(R.string.dahuitang),
                            getString(R.string.diceng),
                            getString(R.string.hongliang),
                            getString(R.string.jinshusheng),
                            getString(R.string.cixing)
                        )
                        val list: List<String> = ss.toList()
                        util.popBottomView(
                            this@PersonalChannelActivity,
                            list,
                            SceneSelectListener()
                        )
                    }

                    5 -> {
                        popTool?.get()?.dismiss()
                        operateTool(3)
                    }
                    30 -> {
                        // Long press on the voice button is only enabled in hold-to-talk mode
                        binding.keyboardLayout.voiceBtn.setLongPress(isChanganMai == 1)
                    }
                }
            }
        })

        recyclerView.adapter = popToolAdapter
        // Only a weak reference is kept, so the activity never holds the dialog alive after it is
        // gone; every dismiss goes through get() and is skipped once it has been collected.
        popTool = WeakReference(util.popBottomCustomView(this@PersonalChannelActivity, bottomSheetView))
    }

    private var bottomSheetView11: View? = null

    fun getBottomSheetView11(): View?{
        return bottomSheetView11
    }
    fun setBottomSheetView11(bottomSheetView11: View?){
        this.bottomSheetView11 = bottomSheetView11

    }


    private var isRecord: Boolean = false

    fun isRecord(): Boolean{
        return isRecord
    }
    fun setRecord(isRecord: Boolean){
        this.isRecord = isRecord
    }

     fun updateRole() {
        if (subData.quanziYouxi == 1) {
            binding.memo1.text = getString(R.string.jiaose)
            binding.yinxiao.setImageResource(R.drawable.question)
            binding.memosL1.visibility = View.VISIBLE
        } else {
            binding.memosL1.visibility = View.GONE
        }
        // Shown by default and hidden again by whichever saizhi_id branch matches; each of the
        // three special views is also hidden when its id does not match, so calling this again
        // after saizhi_id changes restores the default.
        binding.newJishiView.visibility = View.VISIBLE
        if (subData.saizhi_id == 2833) {
            binding.newJishiView.visibility = View.GONE
            binding.paipai.visibility = View.VISIBLE
            binding.paipai.initData(chanageId)
            binding.paipai.setListener(object : OnItemClick3Listener {
                override fun onclick(s: String, id: Int, operate: Int) {
                    operatePai(operate, id, s)
                }

            })
        } else {
            binding.paipai.visibility = View.GONE
        }

        if (subData.saizhi_id == 2834) {
            binding.newJishiView.visibility = View.GONE
            binding.pkView.visibility = View.VISIBLE
            binding.pkView.initData(chanageId)
            binding.pkView.setListener(object : OnItemClick3Listener {
                override fun onclick(s: String, id: Int, operate: Int) {
                    operatePai(operate, id, s)
                }

            })
        } else {
            binding.pkView.visibility = View.GONE
        }
        if (subData.saizhi_id == 3496) {
            binding.newJishiView.visibility = View.GONE
            binding.cpView.visibility = View.VISIBLE
            binding.cpView.initData(chanageId)
            binding.cpView.setListener(object : OnItemClick3Listener {
                override fun onclick(s: String, id: Int, operate: Int) {
                    operatePai(operate, id, s)
                }

            })
        } else {
            binding.cpView.visibility = View.GONE
        }
    }

    /**
     * operate 0 puts a member on slot id, 1 takes player id off, 2 opens gifts for player id with
     * s as the head; any other value does nothing.
     */
    fun operatePai(operate: Int, id: Int, s: String) {
        when (operate) {
            // Host picks a member to put on the given slot
            0 -> {
                if (isZhuchi()) {
                    val list1: ArrayList<String> = java.util.ArrayList()
                    // Without an adapter the list is empty and the picker shows no names.
                    val joinmemberList: ArrayList<chanagemember> = adapter?.joinmemberList ?: ArrayList()
                    for (model in joinmemberList) {
                        list1.add(model.nickname)
                    }
                    util.popBottomView(this, list1, object : OnItemClickListener {
                        override fun onclick(s: String, index: Int) {
                            // The picker index matches this list because list1 was built from it
                            // in the same order.
                            val joinmemberList: ArrayList<chanagemember> = adapter?.joinmemberList ?: ArrayList()
                            operatePaipai(1, joinmemberList[index].memberId, chanageId, id)
                        }
                    }, getString(R.string.qingxuanzeshangpai))
                } else {
                    myToast(getString(R.string.zhiyouzhuchirenkeyi))
                }
            }
            // Host confirms taking the player off
            1 -> {
                if (isZhuchi()) {
                    util.popBottomView(this, listOf(getString(R.string.shi),getString(R.string.fou)), object : OnItemClickListener {
                        override fun onclick(text: String, index: Int) {
                            // The choice is matched by its localized text, so only the first
                            // option triggers the removal.
                            if (text == getString(R.string.shi)) {
                                operatePaipai(0, id, chanageId)
                            }
                        }
                    }, getString(R.string.shifouxiamaigaiwanjia))
                }

            }
            // Send a gift to the player
            2 -> {
                // Only id and head are filled in; every other Userinfo field keeps its default.
                val userinfo = Userinfo()
                userinfo.id = id
                userinfo.head = s

                popGifts(userinfo)
            }
        }
    }


    inner class  SliderListener1: SeekBar.OnSeekBarChangeListener {


        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }
        /**
         * Volume is written only when the drag ends, not on every progress change. The current
         * songBean is copied into songBean1 first, so nothing is set when there is no current
         * song. Progress is inverted, e.g. progress 30 gives volume 70.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val songBean1 = MusicPlayerService.songBean
            MusicPlayerService.songBean1 = songBean1
            MusicPlayerService.songBean1?.let {
                MusicPlayerService.songBean1?.volume = 100-seekBar.progress
            }
        }
    }
    inner class  SliderListener2: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val songBean1 = MusicPlayerService.songBean
            MusicPlayerService.songBean1 = songBean1
            MusicPlayerService.songBean1?.let {
                MusicPlayerService.songBean1?.volume = 100-seekBar.progress
            }
        }
    }
    inner class  SliderListener3: SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            val songBean1 = MusicPlayerService.songBean
            MusicPlayerService.songBean1 = songBean1
            MusicPlayerService.songBean1?.let {
                MusicPlayerService.songBean1?.volume = 100-seekBar.progress
            }
        }
    }



     /**
      * The voice sheet view is inflated and its sliders wired only once, then reused on every
      * later call.
      */
     fun popSh() {

        if (null == bottomSheetView11) {
            val inflater: LayoutInflater = LayoutInflater.from(this@PersonalChannelActivity)
            bottomSheetView11 = inflater.inflate(R.layout.chanage_voice, window.decorView as ViewGroup, false)

            var slider1 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider1)
            var slider2 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider2)
            var slider3 = bottomSheetView11!!.findViewById<SeekBar>(R.id.slider3)

            slider1.max = 100
            // Starting at 100 means a drag that ends without moving writes volume 0 (100 - 100).
            slider1.progress = 100
        slider1.setOnSeekBarChangeListener(SliderListener1())

            slider2.max = 100
            slider2.progress = 100
            slider2.setOnSeekBarChangeListener(SliderListener2())

            slider3.max = 100
            slider3.progress = 100
            slider3.setOnSeekBarChangeListener(SliderListener3())
        }else{
            // Detach the cached view from its previous dialog before showing it again
            val parent =  bottomSheetView11!!.parent as ViewGroup
            // A view can have only one parent, so it must leave the previous dialog's container
            // before the new dialog adds it; the cast assumes it is still attached there.
            parent.removeView(bottomSheetView11)
        }
        // Replaces the tool sheet reference, so later dismiss calls act on this sheet.
        popTool = WeakReference(util.popBottomCustomView(this@PersonalChannelActivity, bottomSheetView11!!))
    }

}
