/*
 * Loads saizhi entries from the "/liuchen/alllist" endpoint and shows them in up to three lists,
 * from which the user can open, adopt or create one. initData reads the launching activity's
 * extras into quanziId, quanziType, onlySaizhi and chanageData, styles the WebActivity navigation
 * bar, then calls update, whose parsed response feeds initView to build the adapters. Item taps
 * route to goCenter, caiyong or goSaizhi, and the center screen's result returns through
 * onActivityResult into caiyong. When onlySaizhi is 1, caiyong submits through SubmitPresenter,
 * whose onSuccess, onFail and onFinnally callbacks report messages, set the activity result and
 * clear isLoading.
 */
package tech.pelvira.www.nani.fragments.liuchen.saizhi

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.ref.WeakReference
import java.util.Locale
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.FragmentSaizhiRecommendBinding
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.intl.presenterRe
import tech.pelvira.www.nani.models.urls.datamodel.chanage
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.saizhi
import tech.pelvira.www.nani.models.urls.net.res_saizhi
import tech.pelvira.www.nani.presenters.SubmitPresenter
import tech.pelvira.www.nani.saizhi.SaizhiCenterActivity
import tech.pelvira.www.nani.utils.util

class RecommendSaizhiFragment : BaseFragment(), presenterRe{
    lateinit var binding: FragmentSaizhiRecommendBinding

    /**
     * Created on first use with a WeakReference to this fragment, so the presenter holds no strong
     * reference to it; its submit results come back through onSuccess, onFail and onFinnally
     * below.
     */
    val delegate:SubmitPresenter by lazy { SubmitPresenter(WeakReference<presenterRe>(this)) }
    /**
     * Replaced by the "chanageData" extra in initData when present. caiyong writes the chosen
     * saizhi into it, and onSuccess uses id == 0 to pick the create toast over the modify toast.
     */
    var chanageData = chanage()
    var quanziType = 0
    /**
     * Set just before delegate.submit in caiyong and cleared in onFinnally, so a second adopt tap
     * in between only shows a toast.
     */
    var isLoading = false
    var quanziId = 0
    /**
     * 1 makes caiyong submit directly instead of opening theme selection, and also enables the
     * create button.
     */
    var onlySaizhi = 0

    /**
     * Launcher for the create pages opened from the navigation button; only its result handler
     * reloads the lists.
     */
    lateinit var startActivity11 : ActivityResultLauncher<Intent>

    override fun initView(inflater: LayoutInflater): View {

        binding = FragmentSaizhiRecommendBinding.inflate(inflater)
        val view = binding.root

        // A cancelled return, or a RESULT_OK return without an Intent, leaves the lists unchanged;
        // only RESULT_OK with data triggers update.
        startActivity11 = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult ->

                if (result.data!=null && result.resultCode == Activity.RESULT_OK){
                    update()

                }

            })
        return view
    }

    override fun initData() {
        if (activity != null){
            // Every missing extra defaults to 0, and a missing chanageData falls back to a fresh
            // chanage, so later reads never see null.
            onlySaizhi= activity!!.intent.getIntExtra("onlySaizhi",0)
            quanziId= activity!!.intent.getIntExtra("quanziId",0)
            quanziType= activity!!.intent.getIntExtra("quanziType",0)
            chanageData= activity!!.intent.getParcelableExtra("chanageData")?:chanage()
            (activity as WebActivity).binding.navi.binding.back.setImageResource(R.drawable.back_white)
            (activity as WebActivity).binding.navi.setBackgroundColor(requireContext().getColor(R.color.black0))

        }

        // The create button appears only inside a WebActivity, and only when a quanziId was passed
        // or onlySaizhi is 1.
        if (activity is WebActivity && (quanziId != 0 || onlySaizhi == 1)){
            (activity as WebActivity).binding.navi.binding.btnM.visibility = View.VISIBLE
            (activity as WebActivity).binding.navi.binding.btnT.text = getString(R.string.chuangjiansaizhi)
            (activity as WebActivity).binding.navi.binding.btnI.setImageResource(R.drawable.edit)
            (activity as WebActivity).binding.navi.binding.btnM.setOnClickListener{
                // For a personal chanage in onlySaizhi mode, a bottom picker offers three choices,
                // each mapped to its own fixed quanziId and quanziType pair in the URL. Otherwise
                // the URL uses this fragment's own quanziId and quanziType.
                if (onlySaizhi == 1 && chanageData.isPersonal() == 1){

                    util.popBottomView(activity as WebActivity, listOf("狼人杀","血染钟楼","其他娱乐玩法"),object :OnItemClickListener{
                        override fun onclick(text: String,index:Int) {

                            val intent = Intent(context, WebActivity::class.java)

                            intent.putExtra("type", getString(R.string.wangye))
                            // Indexes 0 and 1 have their own pairs, and every other index falls to
                            // else. These picker URLs carry no language parameter.
                            when(index){
                                0 -> intent.putExtra("url",
                                    AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token +"&quanziId=${4}&quanziType=${2}")
                                1 -> intent.putExtra("url",
                                    AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token +"&quanziId=${5}&quanziType=${5}")
                                else -> intent.putExtra("url",
                                    AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token +"&quanziId=${12}&quanziType=${4}")
                            }


                            startActivity11.launch(intent)
                        }

                    })
                }else{
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("type",getString(R.string.wangye))
                    // The device language is sent as-is except "zh", which becomes "cn"; for
                    // example "en" stays "en".
                    intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/saizhi/create?token=" + AppApplication.userinfo.token +"&quanziId=${quanziId}&quanziType=${quanziType}&language="+(if (Locale.getDefault().language == "zh") "cn" else Locale.getDefault().language))
                    startActivity11.launch(intent)
                }


            }
        }
        // Runs whether or not the host is a WebActivity, so the lists load even when the create
        // button stays hidden.
        update()
    }


    fun update() {
        // typeS is fixed at 11. isPersonal and quanziId come from the state filled in by initData,
        // so this must run after those extras are read. The body is parsed by Gson straight into
        // res_saizhi.
        Fuel.get("/liuchen/alllist?typeS=11&isPersonal=" + chanageData.isPersonal() + "&quanziId=" + quanziId)
            .response(object : ResponseDeserializable<res_saizhi> {
                override fun deserialize(reader: Reader): res_saizhi? {
                    return Gson().fromJson(reader, object : TypeToken<res_saizhi>() {}.type)
                }
            }){ _, _, result ->
                if (context!=null){
                    // Guarded by the context check so the loading view is touched only while the
                    // fragment is still attached.
                    binding.loading.visibility = View.GONE
                }


                when (result) {
                    is Result.Failure -> {
                        val ex = result.getException()
                        var msg = ex.localizedMessage ?: ex.toString()
                        // A host-resolution failure is replaced with the localized network
                        // message. Any other failure shows the exception's own localized message.
                        if (msg.contains("Unable to resolve host")){
                            msg = AppApplication.instance.getString(R.string.wangluokenengduankaile)
                            myToast(msg)
                        }else{
                            myToast(ex.localizedMessage)

                        }


                    }
                    is Result.Success -> {


                        // This status comes from the parsed body, not the HTTP code. Only 200
                        // passes data and recentList to initView; any other value shows the body's
                        // msg.
                        if (result.get().status == 200){

                            initView(result.get().data,result.get().recentList)


                        }else{

                            myToast(result.get().msg)

                        }




                    }
                }
            }
    }

    /**
     * Opens the timer page for the given id in a WebActivity, passing the user token in the query.
     * No result is expected.
     */
    fun goSaizhi(saizhiId:Int){
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("type", getString(R.string.wangye))
        intent.putExtra("url", AppConfig.h5STATICDOMAIN + "/timer?id=" + saizhiId + "&token=" + AppApplication.userinfo.token)
        startActivity(intent)
    }
    /**
     * List taps always pass type 3 with zero template and subject ids.
     */
    fun caiyong(saizhiId:Int,templateId:Int,subjectId:Int,type:Int,titleS:String){
        if (onlySaizhi == 1){
            if (isLoading){
                myToast(getString(R.string.zhengzaifasong))
                return
            }
            isLoading= true

            // With onlySaizhi == 1 the choice is sent to "/changeSaizhi" together with
            // chanageData.id. The outcome arrives in onSuccess or onFail.
            delegate.submit("/changeSaizhi",listOf(
                "templateId" to templateId,
                "templateType" to type,
                "saizhi_id" to saizhiId,
                "chanageId" to (chanageData.id),

                ))
        }else{
            chanageData.saizhi_id = saizhiId
            // Type 3 keeps whatever subject and template chanageData already holds. For example,
            // caiyong(7, 0, 0, 3, name) only sets saizhi_id to 7 and saizhiQuanziId to quanziId.
            if (type != 3){
                chanageData.subjectId = subjectId
                chanageData.templateId = templateId
                chanageData.templateType = type
            }
            chanageData.saizhiQuanziId = quanziId


            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("type",getString(R.string.xuanzezhuti))
            // The updated chanageData goes to the theme-selection page.
            intent.putExtra("chanageData",chanageData)
            this.getStartActivityForNothing().launch(intent)
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only request code 30, which goCenter uses. Extras that are absent read as 0 and
        // titleS as empty.
        if (resultCode == Activity.RESULT_OK && requestCode == 30) {
            if (!util.isEmpty(data)) {
                data?.apply {
                    val saizhiId= getIntExtra("saizhiId",0)
                    val templateId= getIntExtra("templateId",0)
                    val subjectId1 = getIntExtra("subjectId",0)
                    // A subjectId of 0 falls back to the one already in chanageData; for example,
                    // a missing extra with chanageData.subjectId = 9 gives 9.
                    val subjectId= if (subjectId1 == 0) chanageData.subjectId else subjectId1
                    val type= getIntExtra("type",0)
                    val titleS= getStringExtra("titleS")?:""

                    caiyong(saizhiId,templateId,subjectId,type,titleS)
                }

            }

        }

    }

    fun goCenter(saizhiId:Int) {
        val intent = Intent(context, SaizhiCenterActivity::class.java)
        intent.putExtra("saizhiId",saizhiId)
        // Forwards this fragment's own "subjectId" argument to the center screen.
        intent.putExtra("subjectId",arguments?.getInt("subjectId",0))

        // Request code 30 links this launch to the branch in onActivityResult.
        startActivityForResult(intent, 30)
    }

    fun initView(data:ArrayList<saizhi>,data11:ArrayList<saizhi>){
        if (context == null) return
            // data1 collects recommended entries and data2 the current user's own non-recommended
            // ones. The recommend check comes first, so a recommended entry of the user's appears
            // only in data1, and entries matching neither test are dropped.
            val data1 = ArrayList<saizhi>()
            val data2 = ArrayList<saizhi>()
            data.forEach { saizhi ->
                if (saizhi.recommend == 1){

                    data1.add(saizhi)
                }else if(saizhi.memberId == AppApplication.userinfo.id){
//                    保存我的赛制
                    data2.add(saizhi)

                }
            }
            // recentList fills the first list. When it is empty, that section's container is
            // hidden and no adapter is set.
            if (data11.size == 0) {
                binding.div.visibility = View.GONE
            }else{
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter =
                    RecommendAdapter(context,  data11, object : RecommendAdapter.OnItemClickListener {

                        override fun onclick(item: saizhi,type:Int) {
                            // Tap type 0 opens the center screen, 1 adopts the entry and 2 opens
                            // the timer page; any other type does nothing. The other two lists
                            // below map taps the same way.
                            when(type){
                                0 -> {

                                    goCenter(item.id)
                                }
                                1 -> {

                                    caiyong(item.id,0,0,3,item.name)
                                }
                                2 -> {

                                    goSaizhi(item.id)
                                }
                            }
                        }
                    })

            }


            binding.recyclerView1.layoutManager = LinearLayoutManager(context)
            // The recommended list always gets an adapter, even an empty one, and its container
            // visibility is never changed here.
            binding.recyclerView1.adapter =
                RecommendAdapter(context,  data1, object : RecommendAdapter.OnItemClickListener {

                    override fun onclick(item: saizhi,type:Int) {
                        when(type){
                            0 -> {

                                goCenter(item.id)
                            }
                            1 -> {

                                caiyong(item.id,0,0,3,item.name)
                            }
                            2 -> {

                                goSaizhi(item.id)
                            }
                        }

                    }
                })

            // The user's own section is shown only when at least one entry matched, and is hidden
            // otherwise.
            if (data2.size >0){
                binding.div5.visibility = View.VISIBLE
                binding.recyclerView5.layoutManager = LinearLayoutManager(context)
                binding.recyclerView5.adapter =
                    RecommendAdapter(context, data2, object : RecommendAdapter.OnItemClickListener {

                        override fun onclick(item: saizhi,type:Int) {
                            when(type){
                                0 -> {

                                    goCenter(item.id)
                                }
                                1 -> {

                                    caiyong(item.id,0,0,3,item.name)
                                }
                                2 -> {

                                    goSaizhi(item.id)
                                }
                            }
                        }
                    })

            }else{
                binding.div5.visibility =View.GONE

            }
    }

    override fun onSuccess(item: returnData) {
        super.onSuccess()

        // A non-zero id means the server returned a record. The toast says created when
        // chanageData had no id yet and modified otherwise, and the result carries a returnData
        // holding only that id.
        if (item.id != 0){

            if (chanageData.id == 0){
                myToast(getString(R.string.chuangjianchenggong))
            }else{
                myToast(getString(R.string.xiugaichenggong))

            }

            var intent1 = Intent()
            intent1.putExtra("returnData",returnData().apply {
                id = item.id
            })
            activity?.apply {
                activity?.setResult(Activity.RESULT_OK,intent1)

            }
        }else{
            // Without an id, the result is still RESULT_OK but carries no Intent.
            activity?.setResult(Activity.RESULT_OK)

        }
        // Closes the host activity after every successful submit, with or without an id.
        activity?.finish()


    }

    override fun onFinnally() {
        super.onFinnally()

        // Stops the submit button's loading state, which assumes the host is a WebActivity.
        // Clearing isLoading afterwards lets caiyong submit again.
        if (activity != null){
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)

        }
        isLoading= false

    }

    override fun onFail(msg: String) {
        super.onFail(msg)
        // Shows the server or error message and stops the submit button spinner, but leaves
        // isLoading unchanged.
        myToast(msg)


        if (activity != null){
            (activity as WebActivity).binding.navi.binding.submitBtn.setLoading(false)

        }
    }


}
