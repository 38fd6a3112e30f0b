package tech.pelvira.www.nani.chanage

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.lang.ref.WeakReference
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.adapters.GridPopListAdapter
import tech.pelvira.www.nani.base.BaseActivity
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.keyboard.ChatKeyboardLayout
import tech.pelvira.www.nani.keyboard.media.MediaBean
import tech.pelvira.www.nani.models.urls.datamodel.WordList
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.chanagemember
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.utils.AppUtil
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util

open class PersonalChannelActivity:BaseActivity(),BaseChanage,presenterRe,ChatKeyboardLayout.OnChatKeyBoardListener,
    MediaBean.MediaListener {
    private val TAG = ""
    var popShare: WeakReference<BottomSheetDialog>? = null
    var list: List<String> = ArrayList()


    @SuppressLint("NotifyDataSetChanged")
    fun chanageStatusNew(item: chanage) {
        if(item.is_finish() >= 1){
            getSubData().set_finish(item.is_finish());
            getBinding().keyboardLayout.voiceBtn.canEnabled  = false
            stopStreaming()
            fuqiu.getInstance()?.reset()
            for (member in adapter?.getJoinmemberList() ?: arrayListOf<chanagemember>()){
                // A best_canyu of 0 means no best member, so the flag is only set on a non-zero
                // seat match.
                if(item.getBest_canyu()  != 0 && item.getBest_canyu()  == member.getType()){
                    member.set_best( 1);
                }
                member.setCanTalk(0);
                member.setTalk(0);
            }
            adapter?.notifyDataSetChanged()
            getBinding().keyboardLayout.voiceBtn.canEnabled = false
            setShowNextBtn(false)
            if (getSubData()
                    .getMemberId() == AppApplication.getUserinfo().getId()
            ) {
                goModify()
            }
            getBinding().previewDiv.visibility = View.GONE
            getBinding().newJishiView.setZhuchi(false)
            getBinding().newJishiView.updateStatus(item.getLiuchenStatus(),item.is_auto(),getSubData().getLiuchen(),item.updateType)
            getBinding().loading2.visibility=View.GONE
        }
        else if(item.getStatus() ==2){
            // Returns before the status is saved at the end, so a reset leaves the stored status
            // unchanged.
            if(item!!.getReset() ==1){
                getLost(true)
                return;
            }
            getBinding().nets.visibility = View.VISIBLE
            val newLiuchenStatus = item.getLiuchenStatus()
            if(newLiuchenStatus != null){
                val liuchenStatus = getSubData().getLiuchenStatus()
                // isSame and fayanSame compare against the stored stage, so both must be computed
                // before setLiuchenStatus below overwrites it; otherwise every update would count
                // as the same stage. The mp3 check further down also reads the old stage for the
                // same reason.
                val isSame = liuchenStatus != null && liuchenStatus!!.getLiuchenId() == newLiuchenStatus.getLiuchenId()
                var fayanSame = newLiuchenStatus.getFayan_ids() == getSubData().getLiuchenStatus()?.getFayan_ids()
                if(!util.isEmpty(item!!.getXuhao())){
                    getSubData().setXuhao(item!!.getXuhao())
                }
                if(!isSame || item.is_auto()==1){
                    if(!util.isEmpty(newLiuchenStatus.tips)){
                        util.showTip(newLiuchenStatus.tips)
                    }
                    if(!util.isEmpty(newLiuchenStatus.mp3) && newLiuchenStatus.mp3!=getSubData().getLiuchenStatus()?.mp3){
                        util.playTips1(this,newLiuchenStatus.mp3,newLiuchenStatus.id)
                    }
                }
                getSubData().setLiuchenStatus(newLiuchenStatus)

                updateDui()
                if(!isZhuchi()){
                    if(newLiuchenStatus!!.is_qiangmai() >0 ){
                        // is_qiangmai is stored only after this block, so the toast and the stream
                        // stop fire once, on the change from 0 to a positive value, and not on
                        // every later update.
                        if(getSubData().is_qiangmai() ==0){
                            myToast(getString(R.string.yikaiqiqiangmai))
                            stopStreaming()
                        }
                        getBinding().keyboardLayout.voiceBtn.setQiangMai(true)
                    }else{
                        getBinding().keyboardLayout.voiceBtn.setQiangMai(false)
                    }
                }
                getSubData().set_qiangmai(newLiuchenStatus.is_qiangmai())

                // set_auto runs later, so this detects the change of is_auto from 0 to 1 and
                // announces it once.
                if(item.is_auto() == 1 && getSubData().is_auto() == 0){
                    if( fuqiu.getInstance()?.isStreaming() == true ){
                        qiangmai(1)
                    }
                    myToast(getString(R.string.yikaiqizidongjishi))
                }
                if(item.is_auto() == 1){
                    // Stops after the first timer with status 5 while streaming, so qiangmai(1) is
                    // sent at most once per update.
                    for (timer in newLiuchenStatus!!.getTimers()) {
                        if(timer.status == 5){
                            if(fuqiu.getInstance()?.isStreaming() == true  ){
                                qiangmai(1)
                                break
                            }
                        }
                    }

                }
                getSubData().set_auto(item.is_auto())
                if(!isZhuchi()){
                    getBinding().newJishiView.setZhuchi(false)
                    if(getBinding().newJishiView.updateStatus(item.getLiuchenStatus(),item.is_auto(),getSubData().getLiuchen(),item.updateType)){
                        showCard(true)
                    }
                }else if(item.is_auto() == 1){
                    if(getBinding().newJishiView.updateStatus(item.getLiuchenStatus(),item.is_auto(),getSubData().getLiuchen(),item.updateType)){
                        showCard(true)
                    }
                }
                if(!util.isEmpty(item.getLiveUrl()) ){
                    showCard(true)
                }
                if(!util.isEmpty(newLiuchenStatus.attachImg)){
                    // The view tag holds the last loaded URL, so repeated updates with the same
                    // image skip the reload.
                    if(getBinding().backImage.tag != newLiuchenStatus.attachImg){
                        getBinding().backImage.tag = newLiuchenStatus.attachImg
                        GlideUtil.loadImage(this,newLiuchenStatus.attachImg,getBinding().backImage,false,R.drawable.chanage_back1)
                    }
                }else if(!util.isEmpty(getSubData().getBackImg())){
                    if(getBinding().backImage.tag != getSubData().getBackImg()){
                        getBinding().backImage.tag = getSubData().getBackImg()
                        GlideUtil.loadImage(this,getSubData().getBackImg(),getBinding().backImage,false,R.drawable.chanage_back1)
                    }
                }else{
                    getBinding().backImage.setImageResource(R.drawable.chanage_back1)
                }
                startRtc()
                // Member flags are rebuilt when the stage changes, when the stage stays the same
                // but the speaker ids change, or always when saizhiAuto is 1.
                if(!isSame || (isSame && !fayanSame) || getSubData().getSaizhiAuto() == 1){//自动模式阶段不变 切换下一个发言人
                    val memberList = adapter?.getJoinmemberList()?: arrayListOf<chanagemember>();
                    for (member in memberList){
                        // Talk flags are cleared only for a non-host and only on a stage change.
                        if(!isSame && !isZhuchi()){
                            member.setTalk(0)
                        }
                        if(canFayan(member.type.toString()) ){
                            member!!.setCanTalk( 1);
                        }else{
                            member!!.setCanTalk( 0);
                        }
                        if(item.getBest_canyu()  != 0 && item.getBest_canyu()  == member.getType()){
                            member!!.set_best(1);
                        }
                        // Forbidden flags are lifted only when a new stage arrives with words.
                        if(item.getWordList().size >0 && !isSame){
                            member!!.set_forbidden( 0);
                        }
                    }
                    adapter?.notifyDataSetChanged();
                }

                if(isZhuchi()){
                    getBinding().keyboardLayout.voiceBtn.canEnabled = true
                }else{
                    // A non-host who is still streaming is cut off when the stage changes.
                    if(fuqiu.getInstance()?.isStreaming() == true && !isSame){
                        stopStreaming()
                        myToast(getString(R.string.yiqiehuanjieduanzidongtingzi))
                    }
                    if(canFayan(getPosition(AppApplication.getUserinfo().getId()))){
                        getBinding().keyboardLayout.voiceBtn.canEnabled = true
                        // The "your turn" prompt fires only on a stage change or in saizhiAuto
                        // mode, and only when not streaming and not anonymous. The default sound
                        // plays only when the stage has no mp3 of its own.
                        if(!isSame || getSubData().getSaizhiAuto() == 1){
                            if( fuqiu.getInstance()?.isStreaming() !=  true &&  newLiuchenStatus.is_anonymous() ==0 ){
                                myToast(getString(R.string.lundaoninfayan))
                                if(util.isEmpty(newLiuchenStatus!!.mp3)){
                                    util.playFayan(this)
                                }
                            }
                        }
                        if(getSubData().getSaizhiAuto() == 1 ||( getSubData().is_auto() == 0 && isAutoOpenMai() == 1 ) ){
                            if( isChanganMai() == 0){
                                startStreaming()
                            }
                        }

                    }else{
                        getBinding().keyboardLayout.voiceBtn.canEnabled = false
                        if(fuqiu.getInstance()?.isStreaming() ==  true   ){
                            stopStreaming()
                        }
                    }
                }


                if(canTiaoguo(getPosition(AppApplication.getUserinfo().getId()))){
                    setShowNextBtn(true)
                }else{
                    setShowNextBtn(false)
                }
            }
            if(item.getWordList().size > 0  && getPosition(AppApplication.getUserinfo().getId()) != "0" ){
                updateWord(item.getWordList())
            }
        }
        else if(item.getStatus()  ==0 ){
            if (getSubData()
                    .getMemberId() == AppApplication.getUserinfo().getId()
            ) {
                goModify()
            }
        }else{
            startRtc()
        }
        getSubData().setStatus(item.getStatus())
        fuqiu.getInstance()?.getChanageData()?.setStatus(item.getStatus())
    }

    /**
     * Type 0 takes normalWord, any other type takes wodiWord. The entry's position must equal the
     * whole getPosition string, for example "3", and only the first differing word is shown.
     */
    fun updateWord(wordList:ArrayList<WordList>){
        for (word in wordList){
            var myCi = (if( word.type == 0) word.normalWord else word.wodiWord).toString()
            if(word.getPosition() .toString() == getPosition(AppApplication.getUserinfo().getId())){
                if(myCi != getSubData().getTitle()){
                    showWord(myCi)
                    return
                }
            }
        }
    }
    fun showWord(ci:String){
        getBinding().wordBtn.visibility = View.VISIBLE
        getBinding().wordBtn.text = ci
        getSubData().title = ci;
        myToast(getString(R.string.yiqiehuanxinci))
    }
    /**
     * Joins the user's seat types in list order and skips type 0. Seats 2 and 5 give "2,5"; no
     * seat, or no adapter, gives "".
     */
    fun getPosition(id:Int):String{
        var str = ""
        for (member in adapter?.getJoinmemberList() ?: arrayListOf<chanagemember>()){
            if(member!!.getMemberId()== id && member!!.type != 0){
                if(str == ""){
                    str = member!!.type.toString()
                }else str = str+","+member.type.toString()
            }
        }
        return str
    }

    /**
     * Mode 2 only resets fuqiu. Nothing starts while getCanCome is 1. Each call replaces the fuqiu
     * delegate.
     */
    fun startRtc(needPublish:Boolean = false){
        if(getSubData().getMode() ==2 ){
            fuqiu.getInstance()?.reset()
            return;
        }
        Log.e(TAG,"startRtc11")
        if(getSubData().getCanCome() !=1){
            if( fuqiu.getInstance()?.isStreaming() == true){
                getBinding().keyboardLayout.voiceBtn.isStreaming = true
            }else getBinding().keyboardLayout.voiceBtn.isStreaming = false
            // The delegate holds the activity weakly, and most callbacks return early once it is
            // gone or destroyed before touching the binding.
            val weakRefer = WeakReference(this)
            fuqiu.getInstance()?.setDelegate(object : FuqiuDelegate{
                override fun updateTime(time: String, time2: String) {
                    if(weakRefer.get() != null && !weakRefer.get()!!.isDestroyed){
                        getBinding().rtcTime.text = time2
                        getBinding().rtcTimeNew.text = time2
                    }

                }

                override fun streamStatusDidChange(status: Int) {
                    if(weakRefer.get()==null || weakRefer.get()!!.isDestroyed)return
                    if(status == 1){
                        getBinding().keyboardLayout.refreshLoading(true)
                    }else{
                        getBinding().keyboardLayout.refreshLoading(false)
                    }
                }

                override fun rttDidLeaved() {
                    if(weakRefer.get() != null && !weakRefer.get()!!.isDestroyed){
                        if(!util.isEmpty(  getSubData().getZhiling()) ){
                            util.openCamera(weakRefer.get(),getSubData().getZhiling(),false,AppApplication.isMiniapp(weakRefer.get()))
                            // The zhiling is cleared after opening the camera so it is used only
                            // once; the return skips the reconnect paths.
                            getSubData().setZhiling("")
                            return;
                        }
                        if(util.isPersonal(getSubData().getType()) && fuqiu.getInstance()?.getIs_connecting() != true){
                            if(getSubData().getStatus()==1 && getBinding().newJishiView.isZhuchi && getBinding().newJishiView.isAuto){
                                fuqiu.getInstance()?.startRtc(
                                    getSubData(), isXianshang(AppApplication.getUserinfo().getId()),
                                    false,true);
                            }
                        }else if(getSubData().getStatus()==1 && !util.isEmpty(  getSubData().getOngoingUrl()) && fuqiu.getInstance()?.getIs_connecting() != true){
                            fuqiu.getInstance()?.stopRtmp()
                            val url = getSubData().getOngoingUrl()
                            // The ongoing URL moves to the connect URL and is cleared, so a later
                            // leave event does not reconnect to it again.
                            getSubData().setOngoingUrl("")
                            getSubData().setConnectUrl(url)
                            // The two SRS URLs go through a canStreaming request, after dropping
                            // queued requests, instead of starting RTMP directly.
                            if(url == such.SRSPLayUrl || such.SRSStreamUrl == url){
                                fuqiu.getInstance()?.queue?.cancelAll()
                                fuqiu.getInstance()?.queue?.add(
                                    fuqiu.getInstance()!!.http.canStreaming(fuqiu.getInstance()?.getChanageData()?.getTaskId())
                                )
                            }else {
                                fuqiu.getInstance()?.startRtmp(url)
                            }
                        }else if(!util.isEmpty(  getSubData().getZhilingUrl()) ){
                            fuqiu.getInstance()?.startRtmp(getSubData().getZhilingUrl())
                            // Cleared so this URL starts only once.
                            getSubData().setZhilingUrl("")
                            fuqiu.getInstance()?.queue?.add(
                                fuqiu.getInstance()!!.http.canStreaming(fuqiu.getInstance()?.getChanageData()?.getTaskId())
                            )
                        }

                    }
                }

                override fun checkStreamDidSuccess() {
                    if(weakRefer.get()==null || weakRefer.get()!!.isDestroyed)return
                    if(!util.isEmpty(getSubData().getOngoingUrl())){
                        fuqiu.getInstance()?.autoStream()
                        getBinding().loading.visibility = View.GONE
                    }

                    if(!fuqiu.getInstance()!!.getIs_connecting()){
                        // && binds tighter than ||, so this reads saizhiAuto == 1 OR (is_auto == 0
                        // AND isAutoOpenMai == 1), the same rule as in chanageStatusNew.
                        if (getSubData().getSaizhiAuto() == 1 || getSubData().is_auto() == 0 && isAutoOpenMai() == 1 ) {
                            if(isChanganMai() == 0){
                                getBinding().keyboardLayout.voiceBtn.isStreaming = false
                                startStreaming()
                            }

                        }else{
                            qiangmai(1)
                        }
                    }else{
                            getBinding().keyboardLayout.voiceBtn.isStreaming = true
                    }

                }

                override fun timerStart(time: String, time2: String,timeOut:Int) {
                    if(weakRefer.get()==null || weakRefer.get()!!.isDestroyed)return

                    // Timer text is added to the list only in modes 1 and 3.
                    if(fuqiu.getInstance()?.chanageData != null  && ( fuqiu.getInstance()?.chanageData!!.getMode() ==3|| fuqiu.getInstance()?.chanageData!!.getMode() ==1) ){
                        adapter?.addTime(time2)
                    }
                }

                override fun streamDidStop() {
                    if(weakRefer.get()==null || weakRefer.get()!!.isDestroyed)return
                    getBinding().keyboardLayout.voiceBtn.isStreaming = true
                }

                override fun rtcConnect(arg0: Int, p1: Int) {
                    if(weakRefer.get()==null || weakRefer.get()!!.isDestroyed)return

                }

                override fun shengmaiClose() {
                    if(weakRefer.get()==null || weakRefer.get()!!.isDestroyed)return
                }

                override fun shengMaiDidreset() {
                    leaveChannel()
                }

                override fun shengMaiDidTaskCancel(id: Int) {
                    if(id !=  getSubData().getId())return
                }

                override fun rtcDidLeaved() {
                    if(weakRefer.get()==null || weakRefer.get()!!.isDestroyed)return
                    // Leaving RTC closes the screen only in modes 1 and 3.
                    if(fuqiu.getInstance()?.chanageData  !=null &&( fuqiu.getInstance()?.chanageData!!.getMode() ==3||fuqiu.getInstance()?.chanageData!!.getMode() ==1)  ){
                        leaveChannel()
                        finishActiviry()
                    }
                }





                override fun onUserJoined(p0: Int) {
                    if(isZhuchi() && getBinding().loading.visibility == View.VISIBLE){
                        // After 2000 ms, loading is checked again, so the zhiling flag is set only
                        // if loading is still showing.
                        delay(2000){
                            if(getBinding().loading.visibility == View.VISIBLE){
                                getBinding().loading.visibility = View.GONE
                                fuqiu.getInstance()?.getChanageData()!!.setIs_need_zhiling(1)
                            }
                        }
                    }
                }

                override fun showUserCount(localNum: Int) {
                    if(weakRefer.get()==null || weakRefer.get()!!.isDestroyed)return
                    getBinding().usersNum.text = ((localNum) ?:0).toString()
                    getBinding().usersNum2.text = ((localNum) ?:0).toString()
                }


            })
            fuqiu.getInstance()?.startRtc(
                getSubData(), isXianshang(AppApplication.getUserinfo().getId()),
                needPublish);

        }

    }

    override fun onKeyboardDown() {
        var view = currentFocus
        if (view != null) {
            AppUtil.hideInputMethod(this, view!!)
        }
        getBinding().keyboardLayout.topStatus.visibility = View.GONE;
        getBinding().keyboardLayout.bottomStatus.visibility = View.VISIBLE

    }
    fun goSimi(){
        val view = LayoutInflater.from(this).inflate(
            R.layout.fragment_tiaozhan_sub,
            getWindow().getDecorView() as ViewGroup, false)
        val  recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView;
        recyclerView.setLayoutManager(GridLayoutManager(this, 4))
        val list = arrayListOf<selectitem>(
            selectitem("微信", R.mipmap.weixin),
            selectitem("朋友圈", R.mipmap.pengyouquan), selectitem("qq", R.mipmap.qq),
            selectitem("qq空间", R.mipmap.qq_zone), selectitem(getString(R.string.jubao), R.mipmap.jubao)
        )
        if(AppApplication.getUserinfo().getMembership() >= 1 && (AppApplication.getUserinfo().getId() != getSubData().getMemberId())){
        }
        // Position 4 reports, position 5 invites, and any other position is shifted down by one
        // for share, so position 2 calls share(1).
        recyclerView.setAdapter(
            GridPopListAdapter(this, list) { position: Int, item: selectitem ->
                if (position == 5) {
                    showInvite(
                        fuqiu.getInstance()!!.chanageData!!.getZhuchiAvater(),
                        fuqiu.getInstance()!!.getChanageData()!!.title, "放1"
                    )
                } else if (position == 4) {
                    showJubao()
                } else share(position - 1)
                // popShare is assigned right after the dialog is built, before any item can be
                // clicked.
                popShare!!.get()!!.dismiss()
            })
        val dialog = util.popBottomCustomView(this, view)
        // Held weakly so this field does not keep the dismissed dialog alive.
        popShare = WeakReference<BottomSheetDialog>(dialog)
    }
}
