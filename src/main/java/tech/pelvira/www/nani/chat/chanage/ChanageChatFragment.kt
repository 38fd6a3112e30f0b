package tech.pelvira.www.nani.chat.chanage

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.UrlList
import tech.pelvira.www.nani.base.BaseListAdapter
import tech.pelvira.www.nani.base.BaseListFragment
import tech.pelvira.www.nani.base.BaseListPresenter
import tech.pelvira.www.nani.chanage.ChanageChatActivity
import tech.pelvira.www.nani.chanage.PersonalChannelActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.models.urls.datamodel.noticeEvent
import tech.pelvira.www.nani.models.urls.datamodel.subjectchatmessage
import tech.pelvira.www.nani.models.urls.datamodel.updatetype
import tech.pelvira.www.nani.models.urls.net.res_subjectchatmessage
import tech.pelvira.www.nani.presenters.SubjectChatPresenter
import tech.pelvira.www.nani.utils.ActivityUtil
import tech.pelvira.www.nani.utils.dp2px
import tech.pelvira.www.nani.utils.util
import tech.pelvira.www.nani.widget.fuqiuVoice

class ChanageChatFragment : BaseListFragment<subjectchatmessage>(true,false,true,true) {

    lateinit var adapterS:SubjectChatAdapter

    override fun getSpecialAdapter(): BaseListAdapter<subjectchatmessage> {
        // adapterS is assigned only here, so getLost checks isInitialized before using it.
        adapterS=SubjectChatAdapter(this, arguments?.getInt("is_secret")?:0,arguments?.getBoolean("is_light")?:false)
        return adapterS
    }

    override fun getSpecialPresenter(): BaseListPresenter<subjectchatmessage> {
        return SubjectChatPresenter(this, arguments?.getInt("chanageId")?:0, arguments?.getInt("is_secret")?:0)
    }

    override fun getList(response: List<subjectchatmessage>): List<subjectchatmessage> {
        return response
    }

    /**
     * Scrolls at once if the message is already loaded; otherwise asks the server for the messages
     * up to toId.
     */
    fun goId(toId:Int){
        for(i in 0 until adapterS.list.size){
            if(adapterS.list[i].id==toId){
                binding?.recyclerView?.scrollToPosition(i)
                return
            }
        }
        // An empty list gives no anchor id for the request, so nothing is fetched.
        if(activity!=null&&adapterS.list.size!=0){
            Fuel.get("${UrlList.SUBJECTCHAT}/${arguments?.getInt("chanageId")?:0}?type=chanage&toId=${toId}&id=${adapterS.list.last().id}&limit=${AppConfig.PAGELIMIT}&is_secret=${arguments?.getInt("is_secret")?:0}&isTransfer=false")
                .response(object : ResponseDeserializable<res_subjectchatmessage> {
                    override fun deserialize(reader: Reader): res_subjectchatmessage {
                        val type = object : TypeToken<res_subjectchatmessage>() {}.type
                        return Gson().fromJson(reader, type)
                    }
                }){ _, _, result ->
                    when(result){
                        is Result.Success ->{
                            if (result.value.status == 200) {
                                binding?.let {
                                    // After the update the view moves to the last index, the
                                    // oldest end of the list.
                                    adapterS.updateList(result.value.data as List<subjectchatmessage>,it.recyclerView, false)
                                    it.recyclerView.smoothScrollToPosition(adapterS.list.size-1)
                                }
                            } else {
                               myToast(result.value.msg)
                            }
                        }
                        is Result.Failure -> {}
                    }

            }

        }
    }

    var flag=false
    fun getLost(){
        // Returns early when there is no adapter yet, no host activity, no anchor message in
        // list[0], or no chanageId (0).
        if(!this::adapterS.isInitialized||activity==null||adapterS.list.size==0||(arguments?.getInt("chanageId")?:0)==0)return
        Fuel.get("${UrlList.CHANAGE}/chat/lost?chanageId=${arguments?.getInt("chanageId")?:0}&id=${adapterS.list[0]?.id}&is_secret=${arguments?.getInt("is_secret")?:0}")
            .response(object : ResponseDeserializable<res_subjectchatmessage> {
                override fun deserialize(reader: Reader): res_subjectchatmessage {
                    val type = object : TypeToken<res_subjectchatmessage>() {}.type
                    return Gson().fromJson(reader, type)
                }
            }){ _, _, result ->
                when(result){
                    is Result.Success ->{
                        if (result.value.status == 200) {
                            flag=false
                            // The fragment may have detached while the request ran; then the
                            // response is dropped.
                            context?:return@response
                            // Index 0 holds the newest message, so the fetched messages are
                            // flipped and placed ahead of it.
                            adapterS.list.addAll(0,(result.value.data as List<subjectchatmessage>).reversed())
                            // Setting the adapter again makes the whole list rebind after the bulk
                            // insert.
                            binding?.recyclerView?.adapter=adapterS
                            binding?.recyclerView?.scrollToPosition(0)
                        } else {
                            myToast(result.value.msg)
                        }
                    }
                    is Result.Failure -> {
                        myToast(result.error.message ?: result.error.toString())
                    }
                }

            }
    }

    @set:JvmName("personalValue")
    var isPersonal=false
    fun setPersonal(isPersonal: Boolean) { this.isPersonal = isPersonal }

    override fun initData() {
        super.initData()
        binding?.recyclerView?.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                if(activity is ChanageChatActivity){
                    (activity as ChanageChatActivity).keyboard11()
                }else  if(activity is PersonalChannelActivity){
                    (activity as PersonalChannelActivity).keyboard11()
                }else  if(activity is SimiChatActivity){
                    (activity as SimiChatActivity).keyboard11()
                }
            }
            // Returning false lets the RecyclerView still handle the touch for scrolling.
            false
        }
        if(arguments?.getBoolean("is_light")?:false){
            view?.setBackgroundColor(requireContext().getColor(R.color.trans))
        }else{
            view?.setBackgroundColor(requireContext().getColor(R.color.lighterColor))
        }
        // Matched by unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // The layout listener lives on the view tree, so it reaches the fragment through a weak
        // reference and stops once it is collected.
        val weakReference=WeakReference(this)
        binding?.refreshLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // One Rect is reused across layout passes.
            val r= Rect()
            override fun onGlobalLayout() {
                val t=weakReference.get()?:return
                t.context?:return
                t.binding?.recyclerView?.getGlobalVisibleRect(r)
                // Example: root 2000px, list bottom 1100, nav bar 100, 50dp = 150px at density 3
                // gives 650, over 100, so the list jumps to the newest message.
                val heightDiff = (t.activity?.window?.decorView?.rootView?.height?:0)- (r.bottom-0)- util.getNavigationBarHeight(t.requireContext())-dp2px(50,t.requireContext())
                if(t.adapterS.list.size>0){
                    if(heightDiff>100){
                        t.binding?.recyclerView?.scrollToPosition(0)
                    }
                }
            }
        })

        binding?.recyclerView?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if(newState== RecyclerView.SCROLL_STATE_IDLE){
                    // Once the newest message is in view, the new-message badge and its counter
                    // are cleared.
                    if((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()==0){
                        if(!util.isEmpty(binding?.newMsg)){
                            binding?.newMsg?.visibility=View.GONE
                            binding?.msgCount?.text="0"
                        }
                    }
                }

            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })
        binding?.newMsg?.setOnClickListener {
            binding?.recyclerView?.scrollToPosition(0)
            binding?.newMsg?.visibility=View.GONE
            binding?.msgCount?.text="0"
        }
    }
    fun scrollToBottom(){
        // Position 0 holds the newest message, so it is the bottom of the chat.
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destoryView()
        EventBus.getDefault().unregister(this)
    }

    override fun refreshData() {
        binding?.refreshLayout?.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: noticeEvent){
        when(msg.type){
            "chanageChat"->{
                val gson=Gson()
                val bean=gson.fromJson(msg.data.toString(),subjectchatmessage::class.java)
                // Messages from the other secret or non-secret stream are ignored.
                if(bean.is_secret()!=(arguments?.getInt("is_secret")?:0))return
                // Elvis binds tighter than ==, so chanageId is compared with the argument or 0.
                if(bean.chanageId==arguments?.getInt("chanageId")?:0&& util.isEmpty(bean.messageId)){
                    if(ActivityUtil.getInstance().topActivity is ChanageChatActivity){
                        if((arguments?.getInt("is_secret")?:0)>0){
                            val activity=ActivityUtil.getInstance().topActivity
                            (activity as ChanageChatActivity).updateCount(arguments?.getInt("is_secret")?:0)
                        }
                    }
                    if(bean.type=="notice"&&!util.isEmpty(bean.newJoinStr)){
                        // join notices are not added to the list
                    }else if(bean.type=="edittext"){
                        // Every entry with a matching id is updated, not just the first.
                        for(i in adapterS.list.size-1 downTo 0){
                            if(adapterS.list[i].id==bean.id){
                                adapterS.list[i].text=bean.text
                                val payload= updatetype()
                                payload.id=1
                                payload.gift=bean.text

                                // The payload lets the adapter do a partial bind instead of a full
                                // rebind.
                                adapterS.notifyItemChanged(i,payload)
                            }
                        }

                    }else if(bean.memberId!=0||util.isEmpty(bean.forMember)||bean.forMember==AppApplication.userinfo.id||bean.forMember==0){
                        if(adapterS.list.size==0){
                            adapterS.list.add(bean)
                            adapterS.notifyDataSetChanged()
                        }else if(bean.type=="roll_back"){
                            val i=adapterS.list.size
                            for(j in 0 until i){
                                if(adapterS.list[j].id==bean.id){
                                    // A roll_back replaces the entry with the same id in place; an
                                    // unknown id changes nothing.
                                    adapterS.list[j]=bean
                                    adapterS.notifyItemChanged(j)
                                    break
                                }
                            }
                        }else if(bean.id> adapterS.list[0].id){
                            adapterS.list.add(0,bean)
                            adapterS.notifyItemInserted(0)
                            // Every row is rebound, since all positions shift by one.
                            adapterS.notifyItemRangeChanged(0, adapterS.list.size)
                            binding?.let {
                                // Follows the new message when the list cannot scroll further that
                                // way or the user sent it; otherwise the badge counts it.
                                if(!it.recyclerView.canScrollVertically(1)||bean.memberId==AppApplication.userinfo.id){
                                    it.recyclerView.scrollToPosition(0)
                                }else{
                                    it.newMsg.visibility=View.VISIBLE
                                    // Relies on msgCount always holding a number; it is reset to
                                    // "0" elsewhere.
                                    it.msgCount.text=((it.msgCount.text.toString().toInt())+1).toString()
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fuqiuVoice.instance?.close()
    }

}
