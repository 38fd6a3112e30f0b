/*
 * Shows a settings list whose rows are localized labels, and reacts to a tapped row by matching
 * its label text. Most rows open WebActivity with a "type" extra, and the agreement and privacy
 * rows also pass a URL. The account actions call the server through Fuel. When the server returns
 * status 200, they hand the host activity a result Intent holding a returnData of type 20 and
 * finish it. initView must run before initData, because initData uses the lateinit binding.
 */
package tech.pelvira.www.nani.center.setting

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.gson.responseObject
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.success
import java.io.File
import tech.pelvira.www.nani.AppApplication
import tech.pelvira.www.nani.R
import tech.pelvira.www.nani.WebActivity
import tech.pelvira.www.nani.base.BaseFragment
import tech.pelvira.www.nani.center.ChangePassActivity
import tech.pelvira.www.nani.config.AppConfig
import tech.pelvira.www.nani.databinding.FragmentTiaozhanSubBinding
import tech.pelvira.www.nani.fragments.center.setting.SettingAdapter
import tech.pelvira.www.nani.intl.OnItemClickListener
import tech.pelvira.www.nani.models.urls.datamodel.returnData
import tech.pelvira.www.nani.models.urls.datamodel.selectitem
import tech.pelvira.www.nani.models.urls.net.res_general
import tech.pelvira.www.nani.utils.GlideUtil
import tech.pelvira.www.nani.utils.util

class SettingFragment : BaseFragment() {
    /**
     * Assigned only in initView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentTiaozhanSubBinding

    override fun initView(inflater: LayoutInflater): View {
        binding = FragmentTiaozhanSubBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Adds the byte sizes of the audio cache folder and the Glide disk-cache folder, then formats
     * the sum through GlideUtil. If either step throws, it returns an empty string, so the row
     * label ends in "()".
     */
    fun getAllCacheSize(context: Context):String{
        var totalSize = 0.0
        try {
            totalSize += GlideUtil.getFolderSize(util.getAudioCacheDir(context))
            // Builds the path of the Glide disk-cache subfolder inside the app's cache directory.
            totalSize += GlideUtil.getFolderSize(File(context.cacheDir.toString() + "/" + "image_manager_disk_cache"))
            return GlideUtil.getFormatSize(totalSize)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Clears the image caches through GlideUtil, then deletes the contents of the audio cache
     * folder that getAllCacheSize also measures.
     */
    fun CleanAllCache(){
        GlideUtil.clearImageAllCache(requireContext())
        val path = util.getAudioCacheDir(requireContext()).path
        GlideUtil.deleteFolderFile(path, false)
    }


    /**
     * Sends a POST to "/zuxiao". It runs only after both confirmation dialogs in initData are
     * accepted.
     */
    fun zuxiao(){
        Fuel.post("/zuxiao").responseObject<res_general>{
            _, response, result->
            result.success {
                // If the body parses to null, the `!!` on the next line throws inside the
                // callback.
                val data=result.get()
                // Only status 200 counts as success. Any other status shows the server's msg as a
                // tip.
                if (data!!.status==200){
                    val dd=Intent()
                    // This returnData shadows the parsed response, so `data` below refers to the
                    // result object.
                    val data= returnData()
                    data.type=20
                    dd.putExtra("returnData",data)
                    // The safe calls make this a no-op if the fragment is detached when the
                    // response arrives.
                    activity?.setResult(Activity.RESULT_OK,dd)
                    activity?.finish()
                }else{
                    util.showTip(data.msg,1)
                }
            }
            result.failure {
                // A failure message containing "Unable to resolve host" gets the localized
                // network-disconnected tip. Any other failure shows its raw message.
                if (it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile),1)
                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }


    /**
     * Follows the same flow as zuxiao but sends a GET to "/loginOut". On success it returns the
     * same type 20 result, so the caller cannot tell logout from account cancellation.
     */
    fun loginout(){
        Fuel.get("/loginOut").responseObject<res_general>{
            _, response, result->
            result.success {
                val data=result.get()
                if (data!!.status==200){
                    val dd=Intent()
                    val data= returnData()
                    data.type=20
                    dd.putExtra("returnData",data)
                    activity?.setResult(Activity.RESULT_OK,dd)
                    activity?.finish()
                }else{
                    util.showTip(data.msg,1)
                }
            }
            result.failure {
                if (it.localizedMessage?.contains("Unable to resolve host") == true){
                    util.showTip(AppApplication.instance.getString(R.string.wangluokenengduankaile),1)
                }else{
                    util.showTip(it.localizedMessage)
                }
            }
        }
    }

    /**
     * Builds the rows and a new adapter. Each call, including the one after clearing the cache,
     * replaces the previous adapter.
     */
    override fun initData() {
        // The cache label includes the current size, for example "Clear cache(12.5MB)". It is
        // computed once here and captured by the click handler.
        val cachesT=getString(R.string.qinglihuancun)+"("+ getAllCacheSize(requireContext())+")"
        val selectitems= arrayOf(
                selectitem(getString(R.string.wodeshixinjilu)),
                selectitem(cachesT),
                selectitem(getString(R.string.jianyihuobaogao)),
                selectitem(getString(R.string.tongzhishezhi)),
                selectitem(requireContext().getString(R.string.qingshaonian)),
                selectitem(getString(R.string.heimingdanguanli)),
                selectitem(getString(R.string.bangdingshouji)),
                selectitem(getString(R.string.agreement)),
                selectitem(getString(R.string.yinsixieyi)),
                selectitem(getString(R.string.zuxiaozhanghao)),
                selectitem(getString(R.string.tuichudenglu))
        )
        // Copies the array into an ArrayList for the adapter.
        var tettt=arrayListOf<selectitem>(*selectitems)
        binding.recyclerView?.layoutManager= LinearLayoutManager(context)
        // The listener receives the tapped row's label. The when compares it against freshly
        // resolved strings in order, so if two labels were equal, the earlier branch would win.
        val adapter=SettingAdapter(requireContext(), tettt,object:OnItemClickListener{
            override fun onclick(item: String, position: Int) {
                when(item){
                    getString(R.string.tuichudenglu)->{
                        loginout()
                    }
                    // Matches only the exact label built in this call. After clearing, initData
                    // runs again to recompute the size and rebuild the list.
                    cachesT->{
                        CleanAllCache()
                        initData()
                    }
                    getString(R.string.heimingdanguanli)->{
                        val intent=Intent(getContext(),WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.heimingdanguanli))
                        startActivity(intent)
                    }
                    // Resolves the same resource as getString, so it matches the label built
                    // above.
                    requireContext().getString(R.string.qingshaonian)->{
                        val intent=Intent(getContext(),WebActivity::class.java)
                        intent.putExtra("type", requireContext().getString(R.string.qingshaonian))
                        startActivity(intent)
                    }
                    // The agreement and privacy rows pass the wangye type plus a page URL under
                    // AppConfig.DOMAIN. The other web rows pass only their own label as the type.
                    getString(R.string.agreement)->{
                        val intent=Intent(getContext(),WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.wangye))
                        intent.putExtra("url",AppConfig.DOMAIN+"/static/agreement.html")
                        startActivity(intent)
                    }
                    getString(R.string.yinsixieyi)->{
                        val intent=Intent(getContext(),WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.wangye))
                        intent.putExtra("url",AppConfig.DOMAIN+"/static/secret.html")
                        startActivity(intent)
                    }
                    getString(R.string.jianyihuobaogao)->{
                        val intent=Intent(getContext(),WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.jianyihuobaogao))
                        startActivity(intent)
                    }
                    // The phone-binding row opens ChangePassActivity with no extras.
                    getString(R.string.bangdingshouji)->{
                        val intent=Intent(getContext(),ChangePassActivity::class.java)
                        startActivity(intent)
                    }
                    getString(R.string.tongzhishezhi)->{
                        val intent=Intent(getContext(),WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.tongzhishezhi))
                        startActivity(intent)
                    }
                    getString(R.string.wodeshixinjilu)->{
                        val intent=Intent(getContext(),WebActivity::class.java)
                        intent.putExtra("type", getString(R.string.wodeshixinjilu))
                        startActivity(intent)
                    }
                    getString(R.string.zuxiaozhanghao)->{
                        // Asks for confirmation twice. Only the second dialog's positive button
                        // calls zuxiao, and either negative button just dismisses its dialog.
                        AlertDialog.Builder(getContext())
                            .setMessage(getString(R.string.zuxiaozhanghao))
                            .setNegativeButton(getString(R.string.quxiao),
                                DialogInterface.OnClickListener { dialog, which ->
                                    dialog.dismiss()
                                })
                            .setPositiveButton(getString(R.string.confirm), DialogInterface.OnClickListener { dialog, which ->
                                AlertDialog.Builder(getContext())
                                    .setMessage(getString(R.string.zaiciquerenshifouzuxiao))
                                    .setNegativeButton(getString(R.string.quxiao),
                                        DialogInterface.OnClickListener { dialog, which ->
                                            dialog.dismiss()
                                        })
                                    .setPositiveButton(getString(R.string.confirm), DialogInterface.OnClickListener { dialog, which ->
                                        zuxiao()

                                    })
                                    .show()
                            }).show()
                    }
                }
            }
        })
        // Attaches the adapter built in this call, which holds the captured cache label.
        binding.recyclerView?.adapter=adapter
    }
}
